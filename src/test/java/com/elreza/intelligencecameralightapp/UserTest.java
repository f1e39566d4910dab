/*
 * Drives the app's user screens end to end under Robolectric, tapping views in the logged-in home
 * activity and checking the results both on screen and through direct HTTP calls to the local
 * server the app talks to. Each test starts with console(), which registers a place, logs in and
 * opens the user list (fragment tag "2"); the add, edit, view and record screens appear as
 * fragment "20", and the trigger screen as "25". The helpers fall into list navigation (expect,
 * filter, search), form filling (openAdd, pick, createGroup, save), dialog handling (choose,
 * pickRows) and a small JSON client (http, call, login, member). The fields home and place are set
 * by console() and read by the helpers, so console() must run first.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Consumer.fragment.ConsumerRecordFragment;
import com.elreza.intelligencecameralightapp.Statistics.fragment.DeviceNoticeTrigFragment;
import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Users, from the console's user menu. */
@RunWith(RobolectricTestRunner.class)
public class UserTest extends AppTest {
    /**
     * USERS and STATS are checked against the top-level menu uuids in a manager's login reply.
     * ADD, LOOK, EDIT and RECORD are checked against the children of USERS, in this order.
     */
    static final String USERS = "8b5d0946-0fc1-435f-8c45-46e7c20d4bce", STATS = "ac0b3c1a-c29c-4c26-b0a4-08add5365a1c";
    static final String ADD = "d6906851-3255-4c47-b07b-24406bd4d58a", LOOK = "57fbccfc-2939-4a99-85a2-a3c6a62663ec",
            EDIT = "776ac118-b24a-49e5-84d1-b4d752b9b3a0", RECORD = "f6b2c2c3-bce2-408d-9d45-bcb793b2569f";

    /**
     * The activity that frag(), pick() and the home checks work on; managerLogsInWithTheMenusGiven
     * replaces it after logging in again as the manager.
     */
    private FragmentActivity home;
    /**
     * Kept so that a test can delete this place from the local database before registering another
     * one.
     */
    private PlaceInfo place;

    /** Two users (one a manager with some menus) with every field, listed and filtered. */
    @Test
    public void addTwoUsersListAndFilter() throws Exception {
        console();
        // Confirms that the list starts with no members, so later exact-name checks see only the
        // users added here.
        waitEmpty();

        View f = openAdd("张三", "13911112222");
        pick(f.findViewById(R.id.consumer_showpic_img));
        pick(f.findViewById(R.id.consumer_recognitionpic_img));
        // Row 1 of the gender dialog reads "女", and the stored member later shows sex 2 for it.
        choose(f.findViewById(R.id.gender_tx), 1);
        assertEquals("女", text(f, R.id.gender_tx));
        type(f, R.id.addconsumer_idcard_et, "110101199001011234");
        type(f, R.id.addconsumer_nationality_et, "汉");
        tap(f.findViewById(R.id.consumer_jobval_et));
        // Ticking row index 2 of the job list gives "物业", which the server stores as jobId 3.
        pickRows(2);
        assertEquals("物业", text(f, R.id.consumer_jobval_et));
        // The returned group uuid is expected later in the member's joined fields.
        String group = createGroup(f, "一期");
        tap(f.findViewById(R.id.consumer_groupval_tv));
        // The group list dialog can be missing right after the tap, so the test waits for it
        // before ticking row 0.
        waitFor(() -> dialog().findViewById(R.id.group_listview) != null);
        pickRows(0);
        assertEquals("一期", text(f, R.id.consumer_groupval_tv));
        type(f, R.id.consumer_noteval_et, "三号楼");
        // The counter tracks the note's length: the three characters typed show as 3 of 200.
        assertEquals("备注（3/200）", text(f, R.id.consumer_notetitle_tv));
        tap(f.findViewById(R.id.consumer_addrelativephone_tv));
        // The related phone is typed into the dialog's message field and sent with the save,
        // coming back as relPhone.
        type(dlg(), R.id.tv_message, "13800001111");
        tap(dialog().findViewById(R.id.confirm_txt));
        // One tap of the alarm toggle shows up as alarmState 1.
        tap(f.findViewById(R.id.iv_alarm));
        save("张三");

        f = openAdd("李四", "13933334444");
        pick(f.findViewById(R.id.consumer_recognitionpic_img));
        tap(f.findViewById(R.id.iv_manage_on));
        // Switching the manager toggle on reveals the authority panel; the three boxes ticked next
        // set the menus checked after login.
        assertEquals(View.VISIBLE, f.findViewById(R.id.consumer_authority_rl).getVisibility());
        tap(f.findViewById(R.id.cb_yhgl));
        tap(f.findViewById(R.id.cb_scyh));
        tap(f.findViewById(R.id.cb_sjtj));
        // The list shows the newest member first, so the second user comes before the first.
        save("李四", "张三");

        JsonObject zs = member("张三"), ls = member("李四");
        // Expected joined values for the first user: alarmState 1, isManager 0, and the group
        // chosen in the form.
        assertEquals("110101199001011234|汉|3|物业|三号楼|13800001111|2|1|0|" + group + "|一期",
                join(zs, "idCrad", "nationality", "jobId", "jobName", "note", "relPhone", "sex", "alarmState", "isManager",
                        "groupUuid", "groupName"));
        // Both pictures come back from the server as 800 x 800 images (see image()).
        assertTrue(image(zs.get("showPic").getAsString()) && image(zs.get("comparisonPic").getAsString()));
        assertEquals(1, ls.get("isManager").getAsInt());
        // The manager's login reply carries USERS with all four child menus and STATS with none,
        // in the format built by menus().
        assertEquals("[" + USERS + "[" + ADD + ", " + LOOK + ", " + EDIT + ", " + RECORD + "], " + STATS + "[]]",
                menus(login("13933334444", "123456").getAsJsonArray("memberMenu")));

        // identity, group, keyword and date filters; list view
        filter(R.id.sub_header_filter_content2_tv, 1);
        // Row 1 of the second filter leaves only the manager.
        expect("李四");
        // Each filter is reset to row 0 before the next one is set, so the filters never combine.
        filter(R.id.sub_header_filter_content2_tv, 0);
        filter(R.id.sub_header_filter_content1_tv, 1);
        // Row 1 of the group filter picks the new group, which holds only the first user, and
        // shows the group panel.
        expect("张三");
        assertEquals(View.VISIBLE, lv().findViewById(R.id.device_group_rl).getVisibility());
        filter(R.id.sub_header_filter_content1_tv, 0);
        // Only the second user's phone contains "3333", so the keyword search leaves that user
        // alone.
        type(lv(), R.id.search_edt, "3333");
        search();
        expect("李四");
        type(lv(), R.id.search_edt, "");
        // A start date far in the future matches no one, so the list must become empty.
        type(lv(), R.id.startdate_tv, "2999-01-01");
        search();
        waitEmpty();
        type(lv(), R.id.startdate_tv, "");
        // header_exchange switches from grid to list rows; names() reads both kinds of name view,
        // so expect() still works.
        tap(lv().findViewById(R.id.header_exchange_tv));
        search();
        expect("李四", "张三");
        assertEquals(View.VISIBLE, lv().findViewById(R.id.list_memberlistheader).getVisibility());
    }

    /** The form's own checks, then the server's refusal of a phone already used. */
    @Test
    public void missingFieldsAndDuplicatePhoneRefused() throws Exception {
        console();
        addUser("张三", "13911112222");
        View f = openAdd("", "");
        // Each step fills in fill[i] before tapping save and expects msgs[i]. An empty fill row
        // keeps the fields as they were: step 0 has no name, step 1 has no phone, step 2 has a
        // seven-digit phone, step 3 has a valid phone that is already used but no picture. Because
        // step 3 gets the picture message, the form's own checks come before the server's.
        String[] msgs = {"用户名不能为空", "手机号不能为空", "请输入正确的手机号码", "请先上传识别头像"};
        String[][] fill = {{}, {"王五", ""}, {"王五", "1391111"}, {"王五", "13911112222"}};
        for (int i = 0; i < msgs.length; i++) {
            // The fields keep their text between steps, so they are typed again only when the row
            // gives values.
            if (fill[i].length > 0) {
                type(f, R.id.addconsumer_nameval_tv, fill[i][0]);
                type(f, R.id.addconsumer_phonenum_tv, fill[i][1]);
            }
            tap(f.findViewById(R.id.addconsumer_save_tv));
            assertEquals(msgs[i], toast());
        }
        // Once a picture is set, the form passes its own checks and the server refuses the
        // duplicate phone; the member count stays at 1.
        pick(f.findViewById(R.id.consumer_recognitionpic_img));
        tap(f.findViewById(R.id.addconsumer_save_tv));
        waitToast("手机号已存在");
        assertEquals(1, members().size());
    }

    /** Edit with a related phone and a display picture picked and deleted again, view, delete. */
    @Test
    public void editViewRelatedPhoneDelete() throws Exception {
        console();
        addUser("张三", "13911112222");
        // The uuid is kept to prove that editing updates the same record and does not create a new
        // one.
        String uuid = member("张三").get("uuid").getAsString();

        tap(item("张三").findViewById(R.id.member_grid_item_edit_tv));
        View f = frag("20").getView();
        assertEquals("编辑用户|张三|男", text(f, R.id.header_title_tv) + "|" + text(f, R.id.addconsumer_nameval_tv) + "|" + text(f, R.id.gender_tx));
        tap(f.findViewById(R.id.consumer_addrelativephone_tv));
        type(dlg(), R.id.tv_message, "13800002222");
        tap(dialog().findViewById(R.id.confirm_txt));
        // In edit mode the linked phone is confirmed by its own toast before the form is saved.
        waitToast("关联成功");
        type(f, R.id.addconsumer_nameval_tv, "张三丰");
        type(f, R.id.consumer_noteval_et, "已搬走");
        choose(f.findViewById(R.id.gender_tx), 1);
        View show = f.findViewById(R.id.consumer_showpic_img);
        pick(show);
        // The close icon on the display picture asks for confirmation and then removes the picture
        // again.
        tap(show.findViewById(R.id.close_img));
        tap(dialog().findViewById(R.id.confirm_txt));
        // save() waits for the same success toast after an edit as after an add.
        save("张三丰");
        // The uuid is unchanged, and the new name, gender, note and related phone are all stored.
        assertEquals("张三丰|2|已搬走|13800002222|" + uuid, join(member("张三丰"), "name", "sex", "note", "relPhone", "uuid"));

        tap(item("张三丰").findViewById(R.id.member_grid_item_look_tv));
        f = frag("20").getView();
        assertEquals("查看用户|张三丰|女|已搬走", text(f, R.id.header_title_tv) + "|" + text(f, R.id.addconsumer_nameval_tv)
                + "|" + text(f, R.id.gender_tx) + "|" + text(f, R.id.consumer_noteval_et));
        // View mode disables the fields and hides the save button, but the related phone dialog
        // still shows the saved number.
        assertFalse(f.findViewById(R.id.addconsumer_nameval_tv).isEnabled());
        assertEquals(View.GONE, f.findViewById(R.id.addconsumer_save_tv).getVisibility());
        tap(f.findViewById(R.id.consumer_addrelativephone_tv));
        assertEquals("13800002222", text(dlg(), R.id.tv_message));
        tap(dialog().findViewById(R.id.confirm_txt));
        tap(f.findViewById(R.id.addconsumer_back));
        // Going back hides fragment "20" rather than removing it, so frag("20") still finds it.
        assertTrue(frag("20").isHidden());

        tap(item("张三丰").findViewById(R.id.member_grid_item_delete_tv));
        // Delete asks for confirmation first; once confirmed, both the list and the server must be
        // empty.
        assertEquals("删除用户确认", text(dlg(), R.id.tv_title_name));
        tap(dialog().findViewById(R.id.confirm_txt));
        expect();
        assertEquals(0, members().size());
    }

    /** A group made in the form, members put in with AddGroupMembersDialog, renamed, deleted. */
    @Test
    public void groupMembersRenameDelete() throws Exception {
        console();
        addUser("张三", "13911112222");
        View f = openAdd("李四", "13933334444");
        String group = createGroup(f, "一期");
        pick(f.findViewById(R.id.consumer_recognitionpic_img));
        save("李四", "张三");

        // The group was created in the form but never chosen for the second user, so filtering by
        // it shows no one.
        filter(R.id.sub_header_filter_content1_tv, 1);
        expect();
        tap(lv().findViewById(R.id.group_add_tv));
        final ExpandableListView groups = (ExpandableListView) dialog().findViewById(R.id.elist);
        // The add-members dialog lists two entries, and the first one reads "全部".
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("全部", ((TextView) groups.getExpandableListAdapter().getGroupView(0, false, null, groups)
                .findViewById(R.id.pater_name_tv)).getText().toString());
        // Clicking position 0 expands that entry; the wait ends once its two members are loaded.
        groups.performItemClick(null, 0, 0);
        waitFor(() -> groups.isGroupExpanded(0) && groups.getExpandableListAdapter().getChildrenCount(0) == 2);
        View row = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        // The first child row is the first user; ticking it and confirming adds that user to the
        // group.
        assertEquals("张三", text(row, R.id.child_member_name));
        tap(row.findViewById(R.id.member_addgroup_subitem_rl));
        tap(dialog().findViewById(R.id.confirm_txt));
        expect("张三");
        assertEquals(group, member("张三").get("groupUuid").getAsString());
        // The second user still has no groupUuid, so only the ticked member was added.
        assertFalse(member("李四").has("groupUuid"));
        // with a search text, the group box ticked unopened sends the members found
        tap(lv().findViewById(R.id.group_add_tv));
        final Dialog searched = dialog();
        final ExpandableListView found = (ExpandableListView) searched.findViewById(R.id.elist);
        // After a search, ticking the unopened entry's select-all box sends just the one member
        // found, and the dialog closes when confirmed.
        type(dlg(), R.id.tv_message, "张三");
        tap(searched.findViewById(R.id.grouping_search_btn));
        waitFor(() -> found.getExpandableListAdapter().getGroupCount() == 2);
        tap(found.getExpandableListAdapter().getGroupView(0, false, null, found).findViewById(R.id.pater_selectall_cb));
        waitFor(() -> found.getExpandableListAdapter().getChildrenCount(0) == 1);
        tap(searched.findViewById(R.id.confirm_txt));
        waitFor(() -> !searched.isShowing());
        assertEquals(group, member("张三").get("groupUuid").getAsString());

        // Renaming updates both the filter label and each member's groupName on the server.
        tap(lv().findViewById(R.id.group_modeify_tv));
        type(dlg(), R.id.tv_message, "二期");
        tap(dialog().findViewById(R.id.confirm_txt));
        waitToast("分组名修改成功~");
        assertEquals("二期", text(lv(), R.id.sub_header_filter_content1_tv));
        assertEquals("二期", member("张三").get("groupName").getAsString());

        // Deleting the group resets the group filter to "不限", shows every member again and leaves
        // the server's group list empty.
        tap(lv().findViewById(R.id.group_del_tv));
        tap(dialog().findViewById(R.id.confirm_txt));
        waitToast("删除成功~");
        expect("李四", "张三");
        assertEquals("不限", text(lv(), R.id.sub_header_filter_content1_tv));
        assertEquals(0, http("GET", "member/groupList", null).getAsJsonArray("data").size());
    }

    /** A manager saved with some menus logs in from the place list and gets exactly those. */
    @Test
    public void managerLogsInWithTheMenusGiven() throws Exception {
        console();
        addUser("张三", "13911112222");
        View f = openAdd("李四", "13933334444");
        pick(f.findViewById(R.id.consumer_recognitionpic_img));
        tap(f.findViewById(R.id.iv_manage_on));
        // Only these three authority boxes are ticked, and the visible home entries must match
        // that choice.
        tap(f.findViewById(R.id.cb_xjyh));
        tap(f.findViewById(R.id.cb_ckyh));
        tap(f.findViewById(R.id.cb_sjtj));
        save("李四", "张三");

        // The console's place is removed from the local database so that the next place and login
        // use the manager's phone.
        DBManager.getInstance(app).delPlaceInfo(place);
        place("李四的小区", "13933334444", "123456");
        home = (FragmentActivity) login(true);
        // Only the user and statistics entries may show on home for this manager; the other four
        // entries must be gone.
        int[] shown = {R.id.consumer_rl, R.id.statistics_rl}, hidden = {R.id.device_rl, R.id.system_rl, R.id.notice_rl, R.id.place_rl};
        for (int id : shown) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        for (int id : hidden) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        uncover(home);
        expect("李四", "张三");
        tap(item("张三").findViewById(R.id.member_grid_item_edit_tv));
        // Edit is refused with the no-auth toast, while view still opens the form.
        assertEquals(home.getString(R.string.no_auth), toast());
        tap(item("张三").findViewById(R.id.member_grid_item_look_tv));
        assertEquals("查看用户", text(frag("20").getView(), R.id.header_title_tv));
    }

    /** A user's captures and triggers, filtered by capture device; the trigger link. */
    @Test
    public void recordsAfterCaptures() throws Exception {
        console();
        addUser("张三", "13911112222");
        String member = member("张三").get("uuid").getAsString();
        // Only CAM-2 gets the location, and the notification rule links the member to CAM-1 alone.
        String loc = http("POST", "device/addLocation", "{name:'东门'}").get("data").getAsString();
        String cam1 = http("POST", "device", "{deviceUnique:'CAM-1'}").get("data").getAsString();
        String cam2 = http("POST", "device", "{deviceUnique:'CAM-2',deviceLocationUuid:'" + loc + "'}").get("data").getAsString();
        String rule = http("POST", "notification/user/add", "{data:[{fromUuid:'" + member + "',isGroup:0}]}").get("data").getAsString();
        http("POST", "notification/device/add", "{uuid:'" + rule + "',data:[{fromUuid:'" + cam1 + "',isGroup:0}]}");
        // Three captures of the member: CAM-1, CAM-2, CAM-1. The extra CAM-2 capture has no member
        // and must not count for this user.
        for (String cam : new String[]{cam1, cam2, cam1}) {
            http("POST", "camera/capture", "{deviceUuid:'" + cam + "',memberUuid:'" + member + "'}");
        }
        http("POST", "camera/capture", "{deviceUuid:'" + cam2 + "'}");

        tap(item("张三").findViewById(R.id.member_grid_item_record_tv));
        final View f = frag("20").getView();
        assertTrue(frag("20") instanceof ConsumerRecordFragment);
        assertEquals("姓名：张三", text(f, R.id.statustics_1st1_tv));
        final RecyclerView rv = (RecyclerView) f.findViewById(R.id.device_irecyclerView);
        // The expected totals are 3 captures and 2 triggers (both on CAM-1), in three rows whose
        // trigger counts are 1, 0, 1; the CAM-2 row has 0 because the rule does not cover it.
        waitFor(() -> "3次".equals(text(f, R.id.statustics_2nd_tv)) && "2次".equals(text(f, R.id.statustics_3rd_tv)) && texts(rv, R.id.staticstcs_item_triggertimes_tv).size() == 3);
        assertEquals(Arrays.asList("1", "0", "1"), texts(rv, R.id.staticstcs_item_triggertimes_tv));

        // Row 2 of the device filter is the location, which leaves the single CAM-2 capture
        // labelled "CAM-2/东门".
        choose(f.findViewById(R.id.sub_header_filter_content1_tv), 2);
        assertEquals("东门", text(f, R.id.sub_header_filter_content1_tv));
        tap(f.findViewById(R.id.search_btn));
        waitFor(() -> "1次".equals(text(f, R.id.statustics_2nd_tv)) && texts(rv, R.id.staticstcs_item_triggertimes_tv).size() == 1);
        assertEquals(Arrays.asList("CAM-2/东门"), texts(rv, R.id.staticstcs_item_device_tv));

        // Row 1 leaves two rows; tapping the second row's trigger count opens fragment "25" and
        // hides "20" until back is tapped.
        choose(f.findViewById(R.id.sub_header_filter_content1_tv), 1);
        tap(f.findViewById(R.id.search_btn));
        waitFor(() -> texts(rv, R.id.staticstcs_item_triggertimes_tv).size() == 2);
        tap(rows(rv, R.id.staticstcs_item_triggertimes_tv).get(1).findViewById(R.id.staticstcs_item_triggertimes_tv));
        assertTrue(frag("25") instanceof DeviceNoticeTrigFragment);
        assertTrue(frag("20").isHidden());
        tap(frag("25").getView().findViewById(R.id.addconsumer_back));
        assertFalse(frag("20").isHidden());
    }

    // ------------------------------------------------------------------ the console

    private void console() throws Exception {
        // Logs in as the console account, then opens the user list and waits for it to show empty.
        place = place("小区", PHONE, PASSWORD);
        home = (FragmentActivity) login(true);
        uncover(home);
        tap(home.findViewById(R.id.consumer_rl));
        expect();
    }

    /**
     * Returns null while no fragment with that tag has been added to home.
     */
    private Fragment frag(String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Fragment list() {
        return frag("2");
    }

    private View lv() {
        return list().getView();
    }

    /** Waits until the list shows exactly these names (newest first). */
    private void expect(final String... names) throws Exception {
        // The list must exist, have a view, not be hidden and show exactly these names in this
        // order. The hidden check stops a list left behind a form from matching.
        waitFor(() -> list() != null && list().getView() != null && !list().isHidden() && names().equals(Arrays.asList(names)));
    }

    private void waitEmpty() throws Exception {
        // Both the empty panel and an empty name list are required.
        waitFor(() -> lv().findViewById(R.id.empty_rl).getVisibility() == View.VISIBLE && names().isEmpty());
    }

    private List<String> names() {
        // Grid names come first, followed by list-row names, so one call covers either layout.
        RecyclerView rv = (RecyclerView) lv().findViewById(R.id.consumer_irecyclerView);
        List<String> names = texts(rv, R.id.member_grid_item_name_tv);
        names.addAll(texts(rv, R.id.member_list_name_tv));
        return names;
    }

    /** The list item (grid) showing this name. */
    private View item(String name) {
        RecyclerView rv = (RecyclerView) lv().findViewById(R.id.consumer_irecyclerView);
        // Matches a row by the index of its name text. A name that is absent gives index -1, and
        // get(-1) then throws.
        return rows(rv, R.id.member_grid_item_name_tv).get(texts(rv, R.id.member_grid_item_name_tv).indexOf(name));
    }

    private void filter(int id, int row) throws Exception {
        // choose() picks and confirms the row, and search() then applies it.
        choose(lv().findViewById(id), row);
        search();
    }

    /** A search once the list has shown the last one's answer (a late answer would land on the new list). */
    private void search() throws Exception {
        settle();
        tap(lv().findViewById(R.id.search_btn));
    }

    // ------------------------------------------------------------------ the form

    private View openAdd(String name, String phone) throws Exception {
        // The "新建用户" title confirms the form opened in add mode.
        tap(lv().findViewById(R.id.header_add_tv));
        View f = frag("20").getView();
        assertEquals("新建用户", text(f, R.id.header_title_tv));
        type(f, R.id.addconsumer_nameval_tv, name);
        type(f, R.id.addconsumer_phonenum_tv, phone);
        return f;
    }

    /** A plain user: name, phone and the recognition picture. */
    private void addUser(String name, String phone) throws Exception {
        View f = openAdd(name, phone);
        pick(f.findViewById(R.id.consumer_recognitionpic_img));
        // save(name) expects the list to show exactly this one name, so addUser only works when
        // the list is empty; later users go through openAdd and save with every name.
        save(name);
    }

    /** Saves the form; back on a new list showing these names. */
    private void save(String... names) throws Exception {
        // Waits for the success toast, then for the list to show exactly these names.
        tap(frag("20").getView().findViewById(R.id.addconsumer_save_tv));
        waitToast("添加成功");
        expect(names);
    }

    private String createGroup(View f, String name) throws Exception {
        // The new group's uuid is taken from the last entry of the server's group list.
        tap(f.findViewById(R.id.consumer_addgroup_tv));
        assertEquals("创建分组", text(dlg(), R.id.tv_title_name));
        type(dlg(), R.id.tv_message, name);
        tap(dialog().findViewById(R.id.confirm_txt));
        waitToast("添加分组成功");
        JsonArray groups = http("GET", "member/groupList", null).getAsJsonArray("data");
        return groups.get(groups.size() - 1).getAsJsonObject().get("uuid").getAsString();
    }

    /** Picks a picture for a picture slot through the app's image picker (album). */
    private void pick(View slot) throws Exception {
        // A blank 1200 x 900 JPEG is written to DCIM so the picker's grid has an image at position
        // 0.
        File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/face.jpg");
        pic.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", pic);
        tap(slot.findViewById(R.id.content_img));
        // The slot opens an options dialog, and its second option starts the album picker for a
        // result.
        tap(dialog().findViewById(R.id.tv_secondoptval));
        // The same start is also read off the plain started-activity queue, so later checks of
        // that queue begin after it.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).getNextStartedActivity();
        Activity picker = start(open);
        ((GridView) picker.findViewById(R.id.imageselector_grid)).performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs the main looper so that home processes the result; the close icon becomes visible
        // once the slot holds a picture.
        idle();
        assertEquals(View.VISIBLE, slot.findViewById(R.id.close_img).getVisibility());
    }

    // ------------------------------------------------------------------ dialogs

    private static Dialog dialog() {
        // Always the newest dialog shown, so each call reflects whichever dialog opened last.
        return ShadowDialog.getLatestDialog();
    }

    private static View dlg() {
        // The decor view lets findViewById reach any view in the dialog's window.
        return dialog().getWindow().getDecorView();
    }

    /** Once the screen's lists are in, opens its select dialog (DeviceSelectSthDialog, the gender one), picks a row and confirms. */
    private static void choose(View opener, int row) throws Exception {
        // settle() runs first so that the dialog opens with the screen's lists already loaded.
        settle();
        tap(opener);
        RecyclerView rv = (RecyclerView) dialog().findViewById(R.id.deviceselect_recyclerview);
        // Measuring and laying out at 800 x 2000 creates the view holders; without a layout,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 800, 2000);
        tap(rv.findViewHolderForAdapterPosition(row).itemView);
        tap(dialog().findViewById(R.id.confirm_txt));
    }

    /** Ticks rows of a list dialog (groups, jobs) and confirms. */
    private static void pickRows(int... rows) throws Exception {
        ListView lv = (ListView) dialog().findViewById(R.id.group_listview);
        for (int row : rows) {
            // The row view is built from the adapter and clicked with its own position as both
            // position and id.
            lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        }
        tap(dialog().findViewById(R.id.confirm_txt));
    }

    // ------------------------------------------------------------------ views

    private static void idle() {
        // Runs every task waiting on the main looper, such as posted UI updates and adapter
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The recycler's rows holding a view with this id. */
    private static List<View> rows(RecyclerView rv, int id) {
        // Idles first so that pending adapter changes are laid out. Only attached children are
        // counted, so rows outside the laid-out area are not returned.
        idle();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(id) != null) {
                out.add(rv.getChildAt(i));
            }
        }
        return out;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (View v : rows(rv, id)) {
            out.add(text(v, id));
        }
        return out;
    }

    // ------------------------------------------------------------------ the stand-in, as another client

    private JsonObject http(String method, String path, String body) throws Exception {
        // Logs in again as the console account on every call and fails with the whole reply unless
        // errorCode is 0.
        JsonObject reply = call(method, path, login(PHONE, PASSWORD).get("authtoken").getAsString(), body);
        assertEquals(reply.toString(), 0, reply.get("errorCode").getAsInt());
        return reply;
    }

    private JsonObject login(String phone, String password) throws Exception {
        // Returns only the reply's data object; errorCode is not checked here.
        return call("POST", "member/login", null, "{phone:'" + phone + "',password:'" + password + "'}").getAsJsonObject("data");
    }

    private JsonObject call(String method, String path, String token, String body) throws Exception {
        // The request goes to the server's HTTP port on localhost, with the token as the
        // Authorization header when one is given.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            // The body is sent as UTF-8 only when present; GET calls pass null.
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getInputStream();
        // The \A delimiter makes Scanner return the whole response as one token before it is
        // parsed as a JSON object.
        JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        in.close();
        return reply;
    }

    private JsonArray members() throws Exception {
        return http("GET", "member", null).getAsJsonArray("data");
    }

    private JsonObject member(String name) throws Exception {
        // Returns the first member whose name matches exactly, and throws an AssertionError when
        // none does.
        for (JsonElement e : members()) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no member " + name);
    }

    /** The server stores this picture as the picker hands it on: the 1200 x 900 photo cut square and scaled to 800 x 800. */
    private boolean image(String name) throws Exception {
        BufferedImage pic = ImageIO.read(new URL("http://127.0.0.1:" + server.getHttpPort() + "/image/" + name));
        // Requires a non-empty name and an 800 x 800 image read back from the server's image path.
        return !name.isEmpty() && pic.getWidth() == 800 && pic.getHeight() == 800;
    }

    private static String join(JsonObject o, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            // Values are joined with "|" and no leading separator; for example, name then sex
            // gives "张三丰|2".
            sb.append(sb.length() > 0 ? "|" : "").append(o.get(k).getAsString());
        }
        return sb.toString();
    }

    /** "uuid[child, ...]" for each menu. */
    private static String menus(JsonArray menus) {
        // Each menu becomes its uuid followed by the list's toString of its child uuids, such as
        // "uuid[a, b]" or "uuid[]" when it has none. The outer list's toString then wraps the
        // menus in brackets with ", " between them, as expected in the first test.
        List<String> out = new ArrayList<>();
        for (JsonElement e : menus) {
            List<String> children = new ArrayList<>();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("childMenu")) {
                children.add(c.getAsJsonObject().get("uuid").getAsString());
            }
            out.add(e.getAsJsonObject().get("uuid").getAsString() + children);
        }
        return out.toString();
    }
}
