package com.elreza.intelligencecameralightapp;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notification rules from the console's notice menu, their wizard and their trigger records. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends AppTest {

    /**
     * Sent as the Authorization header. It stays null until the first api call, which logs in
     * first unless that call is the login itself.
     */
    private String token;
    /**
     * Set by openNotices; fragment looks tags up in its fragment manager, so openNotices must run
     * before any screen is inspected.
     */
    private FragmentActivity console;

    @Test
    public void ruleCreatedThroughFiveStepsIsListed() throws Exception {
        // Two members, two devices and one terminal, so each picker has more than one entry to
        // choose from.
        String anna = add("member", "name", "Anna", "phone", "13900000001");
        add("member", "name", "Bob", "phone", "13900000002");
        String door = add("device", "deviceUnique", "CAM-DOOR");
        add("device", "deviceUnique", "CAM-GATE");
        add("terminal", "terminalSystemTypeUuid", "2c444688-8099-49d4-bc48-3e11f05c8557", "ip", "10.0.0.9");
        openNotices();
        Fragment step = wizardFromList();
        // 1 users: Anna, the first of the group "全部"; 2 time: not on Sundays; 3 devices: the door camera
        pickFirst(step, R.id.member_addgroup_subitem_rl, R.id.notice_irecyclerView);
        // next lets this step's lists settle, taps the forward button and returns the fragment
        // tagged "43".
        step = next(step, "43");
        // Every weekday starts ticked; this tap unticks Sunday, which is why the saved cycle is
        // "1,2,3,4,5,6" without 7.
        tap(step, R.id.tv_zhouri);
        step = next(step, "44");
        pickFirst(step, R.id.device_addgroup_subitem_rl, R.id.notice_device_irecyclerView);
        step = next(step, "45");
        // 4 who is told: Bob among the people, and the sender
        final ExpandableListView el = (ExpandableListView) step.getView().findViewById(R.id.elist);
        openGroup(el, 0);
        child(el, 0, 0, R.id.child_optitem_name);
        Dialog d = dialog();
        ExpandableListView tl = (ExpandableListView) d.findViewById(R.id.elist);
        openGroup(tl, 0);
        // In the picker, child 1 of group 0 is Bob, the second member added, while child 0 is
        // Anna.
        child(tl, 0, 1, R.id.member_addgroup_subitem_rl);
        d.findViewById(R.id.confirm_txt).performClick();
        // The picked entry is appended after the opener row, so the count goes from 1 to 2 and Bob
        // sits at child 1.
        waitFor(() -> el.getExpandableListAdapter().getChildrenCount(0) == 2);
        assertEquals("Bob(13900000002)", text(el.getExpandableListAdapter().getChildView(0, 1, true, null, el), R.id.chil_member_name));
        // ... and the push terminal among the terminal systems
        openGroup(el, 2);
        child(el, 2, 0, R.id.child_optitem_name);
        d = dialog();
        tl = (ExpandableListView) d.findViewById(R.id.elist);
        openGroup(tl, 0);
        child(tl, 0, 0, R.id.device_addgroup_subitem_rl);
        d.findViewById(R.id.confirm_txt).performClick();
        waitFor(() -> el.getExpandableListAdapter().getChildrenCount(2) == 2);
        // This switch is what the saved rule later shows as isNotificationFrom 1.
        tap(step, R.id.iv_notice_switch);
        step = next(step, "46");
        // 5 content, once only, a new group
        type(step.getView(), R.id.notice_data_et, "Anna at the door");
        // Once only is saved as rate 1.
        tap(step, R.id.onlyone_rb);
        // On the last step the forward button opens the group dialog; the rule is stored only
        // after a group is picked and confirmed there.
        tap(step, R.id.notice_head_down_tv);
        d = dialog();
        d.findViewById(R.id.tv_title_add).performClick();
        type(d.getWindow().getDecorView(), R.id.tv_groupname_message, "Front");
        d.findViewById(R.id.save_txt).performClick();
        RecyclerView groups = (RecyclerView) d.findViewById(R.id.deviceselect_recyclerview);
        // The newly saved group "Front" must be in the dialog's list before it can be clicked.
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        item(groups, 0).performClick();
        d.findViewById(R.id.confirm_txt).performClick();
        // After confirming, the list screen returns with one card; bind builds row 0 so its texts
        // can be read.
        View card = bind(listed(fragment("4"), 1), 0);
        assertEquals("Anna", text(card, R.id.notice_grid_sbdx_tv));
        assertEquals("Anna at the door", text(card, R.id.notice_grid_tznr_tv));

        // The only rule on the server, read back to check what each step sent.
        JsonObject rule = rules().get(0).getAsJsonObject();
        assertEquals("Anna at the door", rule.get("content").getAsString());
        assertEquals(1, rule.get("rate").getAsInt());
        assertEquals("1,2,3,4,5,6", rule.get("cycle").getAsString());
        assertEquals(1, rule.get("isNotificationFrom").getAsInt());
        assertEquals("Front", rule.get("groupName").getAsString());
        // fromUser and fromDevice hold the uuids that add returned when the items were created.
        assertEquals(anna, rule.getAsJsonArray("fromUser").get(0).getAsJsonObject().get("uuid").getAsString());
        JsonArray devs = rule.getAsJsonArray("fromDevice");
        assertEquals(1, devs.size());
        assertEquals(door, devs.get(0).getAsJsonObject().get("uuid").getAsString());
    }

    @Test
    public void stepChecksRefuseBadInput() throws Exception {
        add("member", "name", "Anna", "phone", "13900000001");
        add("device", "deviceUnique", "CAM-DOOR");
        openNotices();
        Fragment step = wizardFromList();
        // The users list is still empty, so the step refuses to go on and shows its toast.
        tap(step, R.id.notice_head_down_tv);
        assertEquals("请先添加识别对象", toast());
        pickFirst(step, R.id.member_addgroup_subitem_rl, R.id.notice_irecyclerView);
        step = next(step, "43");
        final TextView start = (TextView) step.getView().findViewById(R.id.tv_stime);
        // The time step fills its start time after loading; the fields are changed only after
        // that, so the fill cannot overwrite them.
        waitFor(() -> start.getText().length() > 0);
        // Switches to a custom date range, which enables the start and end date fields.
        tap(step, R.id.custom);
        type(step.getView(), R.id.startdate_tv, "2024-05-10");
        type(step.getView(), R.id.enddate_tv, "2024-05-01");
        tap(step, R.id.notice_head_down_tv);
        // The start date 2024-05-10 falls after the end date 2024-05-01, so the step refuses it.
        assertEquals("开始时间必须小于结束时间", toast());
        type(step.getView(), R.id.enddate_tv, "2024-5-x");
        tap(step, R.id.notice_head_down_tv);
        assertEquals("请输入正确的时间格式", toast());
        type(step.getView(), R.id.enddate_tv, "2024-05-20");
        // All seven days start ticked, so tapping each unticks every one; the step then asks for a
        // weekday.
        for (int day : new int[]{R.id.tv_zhouyi, R.id.tv_zhouer, R.id.tv_zhousan, R.id.tv_zhousi, R.id.tv_zhouwu,
                R.id.tv_zhouliu, R.id.tv_zhouri}) {
            tap(step, day);
        }
        tap(step, R.id.notice_head_down_tv);
        assertEquals("请选择周天", toast());
        // Ticking Monday alone leaves a cycle of "1", which the server holds afterwards.
        tap(step, R.id.tv_zhouyi);
        step = next(step, "44");
        tap(step, R.id.notice_head_down_tv);
        assertEquals("请先添加识别设备", toast());
        pickFirst(step, R.id.device_addgroup_subitem_rl, R.id.notice_device_irecyclerView);
        // The recipients step goes on without any entries being picked.
        step = next(next(step, "45"), "46");
        tap(step, R.id.notice_head_down_tv);
        assertEquals("请输入通知内容", toast());
        // The earlier steps had already sent their parts before the content was refused, so the
        // rule exists with the custom start date, cycle "1" and a JSON null content.
        JsonObject rule = rules().get(0).getAsJsonObject();
        assertEquals("2024-05-10", rule.get("startDate").getAsString());
        assertEquals("1", rule.get("cycle").getAsString());
        assertTrue(rule.get("content").isJsonNull());
    }

    @Test
    public void ruleIsViewedEditedAndDeleted() throws Exception {
        String anna = add("member", "name", "Anna", "phone", "13900000001");
        String door = add("device", "deviceUnique", "CAM-DOOR");
        // A rule with one user and one device and no group, made through the wizard's own calls.
        rule("Old text", anna, door, null);
        openNotices();
        Fragment list = fragment("4");
        listed(list, 1);
        // view: every step read-only, "返回" from the last one
        tapRow(list, 0, R.id.notice_grid_item_look_tv);
        Fragment step = fragment("42");
        // In view mode the step's add button is disabled.
        assertFalse(step.getView().findViewById(R.id.group_add_tv).isEnabled());
        step = next(next(next(next(step, "43"), "44"), "45"), "46");
        assertEquals("返回", text(step.getView(), R.id.notice_head_down_tv));
        assertEquals("Old text", text(step.getView(), R.id.notice_data_et));
        // In view mode the last step's forward button reads "返回" and leads back to the list, tag
        // "4".
        tap(step, R.id.notice_head_down_tv);
        list = fragment("4");
        // edit: through the steps to the content
        listed(list, 1);
        tapRow(list, 0, R.id.notice_grid_item_edit_tv);
        step = fragment("42");
        // The edit opens with the rule's existing user already listed.
        rows(step, R.id.notice_irecyclerView, 1);
        step = next(step, "43");
        final TextView start = (TextView) step.getView().findViewById(R.id.tv_stime);
        waitFor(() -> start.getText().length() > 0);
        step = next(step, "44");
        rows(step, R.id.notice_device_irecyclerView, 1);
        step = next(next(step, "45"), "46");
        type(step.getView(), R.id.notice_data_et, "New text");
        tap(step, R.id.notice_head_down_tv);
        // The confirmation dialog that follows the last step is accepted as it is.
        dialog().findViewById(R.id.confirm_txt).performClick();
        list = fragment("4");
        listed(list, 1);
        assertEquals("New text", text(bind((IRecyclerView) list.getView().findViewById(R.id.notice_irecyclerView), 0),
                R.id.notice_grid_tznr_tv));
        // The edit replaced the content of the same rule rather than adding a second one.
        assertEquals("New text", rules().get(0).getAsJsonObject().get("content").getAsString());
        // delete, after the confirmation
        tapRow(list, 0, R.id.notice_grid_item_delete_tv);
        dialog().findViewById(R.id.confirm_txt).performClick();
        rows(list, R.id.notice_irecyclerView, 0);
        assertEquals(0, rules().size());
    }

    /** The device step of a rule being edited lists the devices of the location its filter is set to. */
    @Test
    public void deviceStepListsTheChosenLocationsDevices() throws Exception {
        String anna = add("member", "name", "Anna", "phone", "13900000001");
        // Location "Hall" holds only CAM-DOOR; CAM-GATE is given no location.
        String hall = add("device/addLocation", "name", "Hall");
        String door = add("device", "deviceUnique", "CAM-DOOR", "deviceLocationUuid", hall);
        add("device", "deviceUnique", "CAM-GATE");
        JsonObject anyDevice = new JsonObject();
        anyDevice.addProperty("uuid", rule("Text", anna, door, null));
        // Adds a device entry posted as a group with fromUuid "-1"; with it the device step lists
        // both cameras before any filter is set.
        anyDevice.add("data", JsonParser.parseString("[{\"fromUuid\":\"-1\",\"isGroup\":1}]"));
        api("POST", "notification/device/add", anyDevice);
        Fragment step = editToDeviceStep();
        rows(step, R.id.notice_device_irecyclerView, 2);
        tap(step, R.id.sub_header_filter_content2_tv);
        Dialog d = dialog();
        RecyclerView locations = (RecyclerView) d.findViewById(R.id.deviceselect_recyclerview);
        // The location dialog lists two entries; the assertion below shows that index 1 is Hall.
        waitFor(() -> locations.getAdapter().getItemCount() == 2);
        item(locations, 1).performClick();
        d.findViewById(R.id.confirm_txt).performClick();
        assertEquals("Hall", text(step.getView(), R.id.sub_header_filter_content2_tv));
        // With the filter set to Hall only CAM-DOOR remains.
        rows(step, R.id.notice_device_irecyclerView, 1);
    }

    /** With a search text, a group ticked in a step's dialog without being opened adds its matching entries. */
    @Test
    public void searchedGroupTickedUnopenedAddsItsMatches() throws Exception {
        add("member", "name", "Anna", "phone", "13900000001");
        add("member", "name", "Bob", "phone", "13900000002");
        add("device", "deviceUnique", "CAM-DOOR");
        add("device", "deviceUnique", "CAM-GATE");
        add("terminal", "terminalSystemTypeUuid", "2c444688-8099-49d4-bc48-3e11f05c8557", "ip", "10.0.0.9");
        add("terminal", "terminalSystemTypeUuid", "2c444688-8099-49d4-bc48-3e11f05c8557", "ip", "10.0.0.7");
        openNotices();
        Fragment step = wizardFromList();
        tap(step, R.id.group_add_tv);
        // In the user step, searching "Anna" and ticking the unopened first group adds just Anna,
        // so one row appears.
        tickSearched(dialog(), R.id.tv_message, R.id.grouping_search_btn, "Anna", R.id.pater_selectall_cb);
        rows(step, R.id.notice_irecyclerView, 1);
        step = next(next(step, "43"), "44");
        tap(step, R.id.group_add_tv);
        // In the device step, "DOOR" matches only CAM-DOOR.
        tickSearched(dialog(), R.id.device_deviceloc_search_edt, R.id.device_deviceloc_search_btn, "DOOR", R.id.parent_selectall_cb);
        rows(step, R.id.notice_device_irecyclerView, 1);
        step = next(step, "45");
        final ExpandableListView el = (ExpandableListView) step.getView().findViewById(R.id.elist);
        openGroup(el, 0);
        child(el, 0, 0, R.id.child_optitem_name);
        // In the recipients' people group the search adds Bob after the opener row, so he is child
        // 1.
        tickSearched(dialog(), R.id.tv_message, R.id.grouping_search_btn, "Bob", R.id.pater_selectall_cb);
        waitFor(() -> el.getExpandableListAdapter().getChildrenCount(0) == 2);
        assertEquals("Bob(13900000002)", text(el.getExpandableListAdapter().getChildView(0, 1, true, null, el), R.id.chil_member_name));
        openGroup(el, 2);
        child(el, 2, 0, R.id.child_optitem_name);
        tickSearched(dialog(), R.id.device_deviceloc_search_edt, R.id.device_deviceloc_search_btn, "10.0.0.9", R.id.parent_selectall_cb);
        waitFor(() -> el.getExpandableListAdapter().getChildrenCount(2) == 2);
        // The saved rule holds only the searched matches, not every member or device of the ticked
        // group.
        JsonObject rule = rules().get(0).getAsJsonObject();
        assertEquals("Anna", rule.getAsJsonArray("fromUser").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("CAM-DOOR", rule.getAsJsonArray("fromDevice").get(0).getAsJsonObject().get("deviceUnique").getAsString());
    }

    /** A second group of the recipients' step tapped before the first one's recipients arrive gets none of them. */
    @Test
    public void recipientsStepKeepsEachGroupsOwnRecipients() throws Exception {
        String anna = add("member", "name", "Anna", "phone", "13900000001");
        String bob = add("member", "name", "Bob", "phone", "13900000002");
        String terminal = add("terminal", "terminalSystemTypeUuid", "2c444688-8099-49d4-bc48-3e11f05c8557", "ip", "10.0.0.9");
        JsonObject targets = new JsonObject();
        targets.addProperty("uuid", rule("Text", anna, add("device", "deviceUnique", "CAM-DOOR"), null));
        // targetType "1" adds Bob as a person to tell, and targetType "3" further down adds the
        // terminal.
        targets.addProperty("targetType", "1");
        targets.add("data", JsonParser.parseString("[{\"targetUuid\":\"" + bob + "\",\"isGroup\":0}]"));
        api("POST", "notification/target/add", targets);
        targets.addProperty("targetType", "3");
        targets.add("data", JsonParser.parseString("[{\"targetUuid\":\"" + terminal + "\",\"isGroup\":0}]"));
        api("POST", "notification/target/add", targets);
        Fragment step = editToDeviceStep();
        rows(step, R.id.notice_device_irecyclerView, 1);
        step = next(step, "45");
        final ExpandableListView el = (ExpandableListView) step.getView().findViewById(R.id.elist);
        final ExpandableListAdapter a = el.getExpandableListAdapter();
        // The step's groups load after a reply, so the test waits until group 2 exists.
        waitFor(() -> a.getGroupCount() > 2);
        el.performItemClick(a.getGroupView(0, false, null, el), el.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        // Group 2 is tapped straight after group 0, before group 0's recipients can have arrived.
        el.performItemClick(a.getGroupView(2, false, null, el), el.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 2);
        waitFor(() -> a.getChildrenCount(0) == 2);
        // The pause and idle let any late reply land before the counts are checked.
        Thread.sleep(300);
        idle();
        assertEquals("Bob(13900000002)", text(a.getChildView(0, 1, true, null, el), R.id.chil_member_name));
        // Group 2 still has a single child, so Bob's recipients did not land in it.
        assertEquals(1, a.getChildrenCount(2));
    }

    @Test
    public void listPagesFiltersByContentGroupAndDateRenamesAndDeletesGroup() throws Exception {
        String anna = add("member", "name", "Anna", "phone", "13900000001");
        String door = add("device", "deviceUnique", "CAM-DOOR");
        String front = add("notification/addGroup", "name", "Front");
        rule("Anna at the door", anna, door, front);
        // Ten more rules make eleven in all, one more than the page size of ten.
        for (int i = 0; i < 10; i++) {
            rule("Night watch " + i, anna, door, null);
        }
        openNotices();
        Fragment list = fragment("4");
        final IRecyclerView rv = listed(list, 10);
        // Switches the rows from the card layout to the list layout, whose ids start with
        // notice_list_.
        tap(list, R.id.header_exchange_tv);
        // Scrolling to the end loads the second page, bringing the count from 10 to 11.
        rv.scrollBy(0, 5000);
        waitFor(() -> rv.getIAdapter().getItemCount() == 11);
        View row = bind(rv, 0);
        // Newest comes first: row 0 is "Night watch 9", and row 10 is the first rule made, the one
        // in "Front".
        assertEquals("Night watch 9", text(row, R.id.notice_list_tznr_tv));
        // A rule with no group shows "不限".
        assertEquals("不限", text(row, R.id.notice_list_noticegroup_tv));
        assertEquals("Front", text(bind(rv, 10), R.id.notice_list_noticegroup_tv));

        // Only "Anna at the door" contains "door", so one row remains.
        type(list.getView(), R.id.search_edt, "door");
        tap(list, R.id.search_btn);
        rows(list, R.id.notice_irecyclerView, 1);
        type(list.getView(), R.id.search_edt, "");
        // No rule starts after 2099-01-01, so the list goes empty and shows its empty view.
        type(list.getView(), R.id.startdate_tv, "2099-01-01");
        tap(list, R.id.search_btn);
        waitFor(() -> list.getView().findViewById(R.id.empty_rl).getVisibility() == View.VISIBLE);
        type(list.getView(), R.id.startdate_tv, "");

        tap(list, R.id.sub_header_filter_content1_tv);
        Dialog d = dialog();
        // Index 1 of the group dialog is "Front"; filtering by it leaves its one rule and shows
        // the bar that renames and deletes the group.
        item((RecyclerView) d.findViewById(R.id.deviceselect_recyclerview), 1).performClick();
        d.findViewById(R.id.confirm_txt).performClick();
        tap(list, R.id.search_btn);
        rows(list, R.id.notice_irecyclerView, 1);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.device_group_rl).getVisibility());

        tap(list, R.id.group_modeify_tv);
        d = dialog();
        type(d.getWindow().getDecorView(), R.id.tv_message, "Gate");
        d.findViewById(R.id.confirm_txt).performClick();
        // The new name "Gate" must show in the filter and on the server.
        waitFor(() -> "分组名修改成功~".equals(toast()));
        assertEquals("Gate", text(list.getView(), R.id.sub_header_filter_content1_tv));
        assertEquals("Gate", api("GET", "notification/groupList", null).getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());

        // Deleting the group clears the filter back to "不限", and the list shows the first page of
        // ten again.
        tap(list, R.id.group_del_tv);
        dialog().findViewById(R.id.confirm_txt).performClick();
        waitFor(() -> "删除成功~".equals(toast()));
        rows(list, R.id.notice_irecyclerView, 10);
        assertEquals("不限", text(list.getView(), R.id.sub_header_filter_content1_tv));
        assertEquals(0, api("GET", "notification/groupList", null).getAsJsonArray("data").size());
    }

    @Test
    public void matchingCaptureMakesRecordAndCountOthersDoNot() throws Exception {
        String anna = add("member", "name", "Anna", "phone", "13900000001");
        String bob = add("member", "name", "Bob", "phone", "13900000002");
        String door = add("device", "deviceUnique", "CAM-DOOR");
        String gate = add("device", "deviceUnique", "CAM-GATE");
        String uuid = rule("Anna at the door", anna, door, null);
        JsonObject told = new JsonObject();
        told.addProperty("uuid", uuid);
        told.addProperty("targetType", "1");
        told.add("data", JsonParser.parseString("[{\"targetUuid\":\"" + bob + "\",\"isGroup\":0}]"));
        api("POST", "notification/target/add", told);
        // capture answers how many rules the capture triggered. Anna at the door matches the one
        // rule, and a second capture counts again.
        assertEquals("1", capture(anna, door));
        assertEquals("1", capture(anna, door));
        // Bob is only a person to tell, not a user of the rule; the gate is not its device; and
        // member "0" matches nothing, so each gives "0".
        assertEquals("0", capture(bob, door));
        assertEquals("0", capture(anna, gate));
        assertEquals("0", capture("0", door));

        openNotices();
        Fragment list = fragment("4");
        listed(list, 1);
        tapRow(list, 0, R.id.notice_grid_item_record_tv);
        final Fragment records = fragment("41");
        rows(records, R.id.device_irecyclerView, 2);
        // two triggers; the rule tells only once
        waitFor(() -> "1次".equals(text(records.getView(), R.id.statustics_3rd_tv)));
        assertEquals("2次", text(records.getView(), R.id.statustics_2nd_tv));
        IRecyclerView rv = (IRecyclerView) records.getView().findViewById(R.id.device_irecyclerView);
        View row = bind(rv, 0);
        // The device column shows deviceUnique followed by "/".
        assertEquals("CAM-DOOR/", text(row, R.id.noticerecord_item_device_tv));
        assertEquals("Anna at the door", text(row, R.id.noticerecord_item_tznr_tv));
        // Tapping the notified-people cell opens a dialog titled "通知对象" that lists Bob.
        row.findViewById(R.id.noticerecord_item_tzdx_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title_name).equals("通知对象"));
        assertEquals("Bob(13900000002)", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message));

        type(records.getView(), R.id.search_edt, "nobody");
        tap(records, R.id.search_btn);
        rows(records, R.id.device_irecyclerView, 0);
        // Going back hides the records fragment and shows the list again.
        tap(records, R.id.addconsumer_back);
        assertTrue(records.isHidden());
        assertFalse(list.isHidden());
    }

    @Test
    public void copiedRuleKeepsEverySettingAndBothFireOnlyInTheirTime() throws Exception {
        String anna = add("member", "name", "Anna", "phone", "13900000001");
        String door = add("device", "deviceUnique", "CAM-DOOR");
        String front = add("notification/addGroup", "name", "Front");
        String uuid = rule("Anna by day", anna, door, front);
        // weekdays in May 2024, 07:00 to 22:00
        api("POST", "notification/time", JsonParser.parseString("{\"uuid\":\"" + uuid + "\",\"isdate\":1,\"startDate\":\"2024-05-01\","
                + "\"endDate\":\"2024-05-31\",\"startTime\":\"07:00:00\",\"endTime\":\"22:00:00\",\"cycle\":\"1,2,3,4,5\"}").getAsJsonObject());
        openNotices();
        Fragment list = fragment("4");
        listed(list, 1);
        // Copying asks for confirmation, and the copy then appears as the newest of two rows.
        tapRow(list, 0, R.id.notice_grid_item_copy_tv);
        dialog().findViewById(R.id.confirm_txt).performClick();
        waitToast("复制成功~");
        View copy = bind(listed(list, 2), 0);
        assertEquals("Anna by day", text(copy, R.id.notice_grid_tznr_tv));
        assertEquals("Front", text(copy, R.id.notice_grid_noticegroup_tv));
        JsonObject rule = rules().get(0).getAsJsonObject();
        // The copy gets its own uuid but keeps the content, the group and the custom cycle.
        assertFalse(uuid.equals(rule.get("uuid").getAsString()));
        assertEquals("1,2,3,4,5", rule.get("cycle").getAsString());

        // Wednesday noon fires both; late in the evening, on a Sunday, or in June, neither
        assertEquals("2", capture(anna, door, "2024-05-15T12:00"));
        // 23:40 is after the 22:00 end time.
        assertEquals("0", capture(anna, door, "2024-05-15T23:40"));
        // 2024-05-19 is a Sunday, and 7 is not in the cycle "1,2,3,4,5".
        assertEquals("0", capture(anna, door, "2024-05-19T12:00"));
        // 2024-06-05 is past the end date 2024-05-31.
        assertEquals("0", capture(anna, door, "2024-06-05T12:00"));
    }

    // ------------------------------------------------------------------ helpers

    /** In step 1 or 3: the add dialog, the first entry of its first group, confirm; waits for the step's list. */
    private static void pickFirst(Fragment step, int rowId, int listId) throws Exception {
        tap(step, R.id.group_add_tv);
        Dialog d = dialog();
        ExpandableListView el = (ExpandableListView) d.findViewById(R.id.elist);
        openGroup(el, 0);
        child(el, 0, 0, rowId);
        d.findViewById(R.id.confirm_txt).performClick();
        // The step's list must then hold exactly the one entry that was picked.
        rows(step, listId, 1);
    }

    /** In an add dialog: searches for the text, ticks the first group's box unopened, confirms once its entries are in. */
    private static void tickSearched(Dialog d, int editId, int searchId, String text, int boxId) throws Exception {
        type(d.getWindow().getDecorView(), editId, text);
        d.findViewById(searchId).performClick();
        ExpandableListView el = (ExpandableListView) d.findViewById(R.id.elist);
        final ExpandableListAdapter a = el.getExpandableListAdapter();
        waitFor(() -> a.getGroupCount() > 0);
        // The box is clicked on a group view built fresh from the adapter, so the group is never
        // expanded; the wait that follows is for the group's children to load.
        a.getGroupView(0, false, null, el).findViewById(boxId).performClick();
        waitFor(() -> a.getChildrenCount(0) > 0);
        d.findViewById(R.id.confirm_txt).performClick();
    }

    private static void tapRow(Fragment list, int pos, int id) throws Exception {
        // Resets ClickTimeSpanUtil's last click time first, so a tap made soon after another is
        // not measured against it.
        unblockClicks();
        // The row is built by bind from the adapter, not taken from the screen.
        bind((IRecyclerView) list.getView().findViewById(R.id.notice_irecyclerView), pos).findViewById(id).performClick();
        idle();
    }

    /** A rule made with the wizard's own calls: user, time, device, content, group (may be null). */
    private String rule(String content, String user, String device, String group) throws Exception {
        JsonObject p = new JsonObject();
        // Uuid "0" makes user/add create a new rule and answer its uuid; every later call here
        // names that uuid.
        p.addProperty("uuid", "0");
        p.add("data", JsonParser.parseString("[{\"fromUuid\":\"" + user + "\",\"isGroup\":0}]"));
        String uuid = api("POST", "notification/user/add", p).get("data").getAsString();
        p.addProperty("uuid", uuid);
        // isdate 0 with 00:00 to 23:59 on all seven days, so any capture at any time falls inside
        // it.
        api("POST", "notification/time", JsonParser.parseString("{\"uuid\":\"" + uuid
                + "\",\"isdate\":0,\"startTime\":\"00:00:00\",\"endTime\":\"23:59:00\",\"cycle\":\"1,2,3,4,5,6,7\"}").getAsJsonObject());
        p.add("data", JsonParser.parseString("[{\"fromUuid\":\"" + device + "\",\"isGroup\":0}]"));
        api("POST", "notification/device/add", p);
        // Removes the device data so the content call sends only uuid, content and rate.
        p.remove("data");
        p.addProperty("content", content);
        // Rate "1" is the same value the once-only option saves.
        p.addProperty("rate", "1");
        api("POST", "notification/content", p);
        if (group != null) {
            p.addProperty("groupUuid", group);
            api("POST", "notification/addRelGroup", p);
        }
        return uuid;
    }

    private String capture(String member, String device) throws Exception {
        return capture(member, device, null);
    }

    /** The stand-in's camera call, now or at a local time; answers how many rules the capture triggered. */
    private String capture(String member, String device, String at) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("memberUuid", member);
        p.addProperty("deviceUuid", device);
        if (at != null) {
            // The local time is taken in the JVM's default zone and sent as epoch milliseconds;
            // without it no time property is sent at all.
            p.addProperty("time", LocalDateTime.parse(at).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        return api("POST", "camera/capture", p).getAsJsonObject("data").get("notificationCount").getAsString();
    }

    private JsonArray rules() throws Exception {
        // The first page of ten, newest first, so get(0) is the most recent rule.
        return api("GET", "notification?pageNum=1&pageSize=10", null).getAsJsonArray("data");
    }

    /**
     * Logs in to the console, lifts its cover once the first screen is in, waits for the first menu's
     * device list (each test has a device) and groups (their late replies would find that list gone), then opens the notice menu.
     */
    private void openNotices() throws Exception {
        // Saves the place and credentials that login then uses.
        place("Home", PHONE, PASSWORD);
        console = (FragmentActivity) login(true);
        waitFor(() -> IntelCameraApplication.mApplication.mHomePageConfigure != null);
        // Advances the main looper's clock by two seconds, so tasks posted with a delay also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        console.findViewById(R.id.up_btn).performClick();
        // Counts the devices on the server, so the first menu's list can be matched against it.
        final int devices = api("GET", "device?pageNum=1&pageSize=10", null).getAsJsonArray("data").size();
        final Fragment first = fragment("1");
        // mGroupSpinnerlist is private, so reflection reads it until it is no longer empty.
        final Field groups = first.getClass().getDeclaredField("mGroupSpinnerlist");
        groups.setAccessible(true);
        waitFor(() -> ((IRecyclerView) first.getView().findViewById(R.id.device_irecyclerView)).getIAdapter().getItemCount() == devices
                && !((List<?>) groups.get(first)).isEmpty());
        // The notice menu tap is cleared of the click timing first, as every tap here is.
        unblockClicks();
        console.findViewById(R.id.notice_rl).performClick();
        idle();
        fragment("4");
    }

    /** Opens the notice menu and the only rule's edit, and goes on to its device step. */
    private Fragment editToDeviceStep() throws Exception {
        openNotices();
        Fragment list = fragment("4");
        listed(list, 1);
        tapRow(list, 0, R.id.notice_grid_item_edit_tv);
        Fragment step = fragment("42");
        rows(step, R.id.notice_irecyclerView, 1);
        step = next(step, "43");
        final TextView start = (TextView) step.getView().findViewById(R.id.tv_stime);
        // The start time is filled after a reply; going on before then could send an empty time.
        waitFor(() -> start.getText().length() > 0);
        return next(step, "44");
    }

    private Fragment wizardFromList() throws Exception {
        tap(fragment("4"), R.id.header_add_tv);
        Fragment step = fragment("42");
        // On first use a guide covers the step; tapping botton_rl dismisses it.
        if (step.getView().findViewById(R.id.notice_guide_rl).getVisibility() == View.VISIBLE) {
            tap(step, R.id.botton_rl);
        }
        return step;
    }

    /** Waits until the list on the screen shows n rows, and checks that no second page lands on them. */
    private static IRecyclerView rows(Fragment f, int id, final int n) throws Exception {
        final IRecyclerView rv = (IRecyclerView) f.getView().findViewById(id);
        waitFor(() -> rv.getIAdapter().getItemCount() == n);
        // After the count is reached, the short sleep and idle give any extra page time to arrive;
        // the final assertion fails if one did.
        Thread.sleep(100);
        idle();
        assertEquals(n, rv.getIAdapter().getItemCount());
        return rv;
    }

    private static IRecyclerView listed(Fragment list, final int n) throws Exception {
        return rows(list, R.id.notice_irecyclerView, n);
    }

    /** The next step, once this one's own lists are in (a step with an empty list does not go on). */
    private Fragment next(Fragment step, String tag) throws Exception {
        // Pending replies are settled before the tap, because a step whose list is still empty
        // refuses to go on.
        settle();
        tap(step, R.id.notice_head_down_tv);
        return fragment(tag);
    }

    private Fragment fragment(final String tag) throws Exception {
        // A one-slot array, since the lambda cannot assign to a local variable.
        final Fragment[] f = new Fragment[1];
        waitFor(() -> {
            f[0] = console.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment counts only once it is resumed and has its view, so calls to findViewById
            // on it cannot hit a missing view.
            return f[0] != null && f[0].isResumed() && f[0].getView() != null;
        });
        return f[0];
    }

    private static void unblockClicks() throws Exception {
        Field last = ClickTimeSpanUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the owner passed is null.
        last.setLong(null, 0L);
    }

    private static void tap(Fragment f, int id) throws Exception {
        unblockClicks();
        f.getView().findViewById(id).performClick();
        idle();
        // The sleep lets work on other threads post back, and the second idle runs what they
        // posted.
        Thread.sleep(50);
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper up to the current clock time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() throws Exception {
        idle();
        Thread.sleep(100);
        idle();
        // Returns the most recently created dialog; callers rely on the action just before having
        // opened one.
        return ShadowDialog.getLatestDialog();
    }

    /** A click on the group row, as ExpandableListView hands it to its group listener; waits for its children. */
    private static void openGroup(final ExpandableListView el, final int g) throws Exception {
        final ExpandableListAdapter a = el.getExpandableListAdapter();
        waitFor(() -> a.getGroupCount() > g);
        // performItemClick with the group's flat position reaches the list's group click handling
        // the way a real tap would.
        el.performItemClick(a.getGroupView(g, false, null, el),
                el.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        waitFor(() -> a.getChildrenCount(g) > 0);
    }

    private static void child(ExpandableListView el, int g, int c, int id) {
        // The child row is built anew by the adapter, so the click reaches only what getChildView
        // itself set on it.
        el.getExpandableListAdapter().getChildView(g, c, false, null, el).findViewById(id).performClick();
        idle();
    }

    /** A row of a dialog's RecyclerView, as laid out on the screen. */
    private static View item(RecyclerView rv, int pos) {
        idle();
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so the
        // looper is idled first.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The row the list's adapter makes for an item. */
    @SuppressWarnings("unchecked")
    private static View bind(IRecyclerView rv, int pos) {
        RecyclerView.Adapter a = rv.getIAdapter();
        // A new holder is created and bound for the item; the row is not attached to the list.
        RecyclerView.ViewHolder h = a.onCreateViewHolder(rv, a.getItemViewType(pos));
        a.onBindViewHolder(h, pos);
        return h.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Creates an item through the stand-in's HTTP call (member, device, ...); answers its uuid. */
    private String add(String family, String... kv) throws Exception {
        JsonObject body = new JsonObject();
        // Pairs are key then value; an odd number of strings would index past the end of kv.
        for (int i = 0; i < kv.length; i += 2) {
            body.addProperty(kv[i], kv[i + 1]);
        }
        // The reply's data field is the new item's uuid.
        return api("POST", family, body).get("data").getAsString();
    }

    private JsonObject api(String method, String path, JsonObject body) throws Exception {
        // The login call itself is excluded, otherwise fetching the token would recurse forever.
        if (token == null && !path.equals("member/login")) {
            JsonObject login = new JsonObject();
            login.addProperty("phone", PHONE);
            login.addProperty("password", PASSWORD);
            token = api("POST", "member/login", login).getAsJsonObject("data").get("authtoken").getAsString();
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an HTTP error status, which fails the test. The "\\A"
        // delimiter makes next() read the whole body at once.
        try (InputStream in = c.getInputStream()) {
            JsonObject r = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            // The full reply is the failure message when errorCode is not 0.
            assertEquals(r.toString(), 0, r.get("errorCode").getAsInt());
            return r;
        }
    }
}
