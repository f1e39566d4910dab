/*
 * Exercises the console's device section through fragments found by tag in home's fragment
 * manager: "1" is the list, "10" the add, edit, view or records form, and "25" the trigger
 * records. Each test first calls console(), which makes a place, logs in, lifts the cover and
 * opens the device menu. That call sets home, which every helper relies on. Data is entered
 * through the UI with addDevice, pick and edit, then checked on the server through api(). api()
 * sends the auth token the app saved, so stored records and list rows can be compared. settle()
 * follows each asynchronous step so requests and layout catch up before assertions.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.elreza.intelligencecameralightapp.Device.fragment.DeviceDistinguishFragment;
import com.elreza.intelligencecameralightapp.Statistics.fragment.DeviceNoticeTrigFragment;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices from the console's device menu: list and filters, add/edit/view/delete, groups, records. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends AppTest {
    /**
     * Set by console(); every helper that looks up fragments or views goes through it.
     */
    private FragmentActivity home;

    @Test
    public void twoDevicesWithGroupAndLocationAreListedAndFiltered() throws Exception {
        console();
        addDevice("CAM-001", 0, "东门", "一楼");
        addDevice("CAM-002", 1, "西门", null);
        // The list shows the newest device first.
        assertEquals(Arrays.asList("CAM-002", "CAM-001"), shown());
        JSONObject d1 = stored("CAM-001");
        assertEquals("一楼", d1.getString("groupName"));
        assertEquals("东门", d1.getString("locationName"));
        // Type index 0 in the form is stored under this type name.
        assertEquals("人脸识别摄像机", d1.getString("deviceType"));
        // A device added without a group is stored with an empty groupName.
        assertEquals("", stored("CAM-002").getString("groupName"));

        choose(R.id.sub_header_filter_content1_tv, "一楼");
        search();
        assertEquals(Arrays.asList("CAM-001"), shown());
        // The group sub-layout with the rename, delete and add buttons appears only while a group
        // filter is active.
        assertEquals(View.VISIBLE, list().findViewById(R.id.group_sub_layout).getVisibility());
        // The 不限 entry clears the group filter before the location filter is tried alone.
        choose(R.id.sub_header_filter_content1_tv, "不限");
        choose(R.id.sub_header_filter_content2_tv, "西门");
        search();
        assertEquals(Arrays.asList("CAM-002"), shown());
        choose(R.id.sub_header_filter_content2_tv, "不限");
        // The search box matches part of a device number: 001 finds CAM-001 only.
        type(list(), R.id.search_edt, "001");
        search();
        assertEquals(Arrays.asList("CAM-001"), shown());

        type(list(), R.id.search_edt, "");
        tap(list().findViewById(R.id.startdate_tv));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePicker dp = (DatePicker) shadowOf(picker).getView();
        // A start date of tomorrow excludes every device added today, so the search must show the
        // empty layout.
        dp.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        search();
        assertEquals(View.VISIBLE, list().findViewById(R.id.empty_rl).getVisibility());
        tap(list().findViewById(R.id.startdate_tv));
        // The neutral button clears the date filter again.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        search();

        // Switches from the grid to the list layout; the order is unchanged, and list rows show
        // the location in member_list_mobile_tv.
        tap(list().findViewById(R.id.header_exchange_tv));
        settle();
        assertEquals(View.VISIBLE, list().findViewById(R.id.list_listheader).getVisibility());
        assertEquals(Arrays.asList("CAM-002", "CAM-001"), shown());
        assertEquals("西门", text(row("CAM-002"), R.id.member_list_mobile_tv));
    }

    @Test
    public void invalidDeviceIsRefusedWithTheCodesMessage() throws Exception {
        console();
        addDevice("CAM-001", 0, "东门", "一楼");
        tap(list().findViewById(R.id.header_add_tv));
        View add = frag("10").getView();
        settle();
        // The form's checks run in order: type, then number, then location; each toast names the
        // first missing field.
        tap(add.findViewById(R.id.sure_tv));
        assertEquals("请选择设备型号", toast());
        checkType(add, 2);
        tap(add.findViewById(R.id.sure_tv));
        assertEquals("请输入设备编号", toast());
        type(add, R.id.device_numval_tv, "CAM-001");
        tap(add.findViewById(R.id.sure_tv));
        assertEquals("请选择设备位置", toast());
        tap(add.findViewById(R.id.device_addressval_tv));
        pick("东门");
        tap(add.findViewById(R.id.sure_tv));
        settle();
        // The duplicate number passes the local checks and is refused by the server, hence the
        // settle before the toast.
        assertEquals("设备编号已存在", toast());
        tap(add.findViewById(R.id.device_addgroup_tv));
        edit("");
        // An empty group name is refused inside the dialog without a request.
        assertEquals("请输入分组名称", toast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).setText("一楼");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_txt));
        settle();
        // A group name already on the server is refused after the request.
        assertEquals("分组已存在", toast());
        assertTrue(frag("10").isVisible());
        // After the refusals the form is still open and the server still holds only the first
        // device.
        assertEquals(1, devices().length());
    }

    @Test
    public void deviceIsViewedEditedWithAPictureAndDeleted() throws Exception {
        console();
        addDevice("CAM-001", 0, "东门", "一楼");
        tap(row("CAM-001").findViewById(R.id.member_grid_item_look_tv));
        View look = frag("10").getView();
        settle();
        assertEquals("查看设备", text(look, R.id.header_title_tv));
        // View mode disables the number field and hides the save button.
        assertFalse(look.findViewById(R.id.device_numval_tv).isEnabled());
        assertEquals(View.GONE, look.findViewById(R.id.sure_tv).getVisibility());
        tap(look.findViewById(R.id.back));
        // Back from the form shows the list fragment again.
        assertTrue(frag("1").isVisible());

        tap(row("CAM-001").findViewById(R.id.member_grid_item_edit_tv));
        View edit = frag("10").getView();
        settle();
        assertEquals("编辑设备", text(edit, R.id.header_title_tv));
        // The form shows chosen groups joined with a trailing semicolon after each.
        assertEquals("一楼;", text(edit, R.id.device_groupval_tv));
        // a group made in the form keeps the groups chosen so far, each once
        tap(edit.findViewById(R.id.device_addgroup_tv));
        edit("二楼");
        tap(edit.findViewById(R.id.device_groupval_tv));
        assertTrue(pick("二楼"));
        tap(edit.findViewById(R.id.device_addgroup_tv));
        edit("三楼");
        // 三楼 was created but never picked, so the field still holds only the two chosen groups.
        assertEquals("一楼;二楼;", text(edit, R.id.device_groupval_tv));
        type(edit, R.id.device_numval_tv, "CAM-101");
        tap(edit.findViewById(R.id.content_img));
        // The dialog's second option starts an image picker for a result; the test answers it with
        // a real JPEG path under select_result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_secondoptval));
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        File jpg = new File(app.getCacheDir(), "door.jpg");
        FileOutputStream out = new FileOutputStream(jpg);
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(jpg.getPath()))));
        tap(edit.findViewById(R.id.sure_tv));
        settle();
        assertEquals("更新成功", toast());
        assertEquals(Arrays.asList("CAM-101"), shown());
        JSONObject d = stored("CAM-101");
        // The server stores the groups joined by semicolons without the trailing one the form
        // shows.
        assertEquals("一楼;二楼", d.getString("groupName"));
        assertTrue(d.getString("locationPic").endsWith(".jpg"));
        // The uploaded picture is served back under image/ with status 200.
        assertEquals(200, ((HttpURLConnection) new URL(base() + "image/" + d.getString("locationPic")).openConnection()).getResponseCode());

        tap(row("CAM-101").findViewById(R.id.member_grid_item_delete_tv));
        // Deleting asks for confirmation first; only the confirm button removes the device.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_txt));
        settle();
        assertEquals(new ArrayList<String>(), shown());
        assertEquals(0, devices().length());
    }

    @Test
    public void groupTakesDevicesIsRenamedAndDeleted() throws Exception {
        console();
        addDevice("CAM-001", 0, "东门", "一楼");
        addDevice("CAM-002", 0, "西门", null);
        choose(R.id.sub_header_filter_content1_tv, "一楼");
        search();
        assertEquals(Arrays.asList("CAM-001"), shown());

        tap(list().findViewById(R.id.group_add_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        settle();
        ExpandableListView groups = (ExpandableListView) dialog.findViewById(R.id.elist);
        // The add-to-group dialog lists two expandable groups, and the first is expanded to reach
        // its devices.
        assertEquals(2, groups.getCount());
        groups.expandGroup(0);
        settle();
        // Children are labelled by number and location; tapping the row selects CAM-002 for the
        // group.
        tap(child(groups, "CAM-002/西门").findViewById(R.id.device_addgroup_subitem_rl));
        tap(dialog.findViewById(R.id.confirm_txt));
        settle();
        // The filtered list now holds both devices of the group.
        assertEquals(Arrays.asList("CAM-002", "CAM-001"), shown());
        assertEquals("一楼", stored("CAM-002").getString("groupName"));

        tap(list().findViewById(R.id.group_modeify_tv));
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("一楼", text(rename.getWindow().getDecorView(), R.id.tv_message));
        ((TextView) rename.findViewById(R.id.tv_message)).setText("");
        tap(rename.findViewById(R.id.confirm_txt));
        // An empty new name is refused locally.
        assertEquals("请输入分组名称", toast());
        ((TextView) rename.findViewById(R.id.tv_message)).setText("二楼");
        tap(rename.findViewById(R.id.confirm_txt));
        settle();
        assertEquals("分组名修改成功~", toast());
        // After the rename, the filter label follows the new name, and the server moves the
        // group's devices with it.
        assertEquals("二楼", text(list(), R.id.sub_header_filter_content1_tv));
        assertEquals("二楼", stored("CAM-001").getString("groupName"));

        tap(list().findViewById(R.id.group_del_tv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_txt));
        settle();
        assertEquals("删除成功~", toast());
        // Deleting the group resets the filter to 不限 and keeps both devices, now without a group.
        assertEquals("不限", text(list(), R.id.sub_header_filter_content1_tv));
        assertEquals(Arrays.asList("CAM-002", "CAM-001"), shown());
        assertEquals(0, api("GET", "device/groupList", null).getJSONArray("data").length());
    }

    @Test
    public void deviceRecordsShowItsCapturesAndTheRulesEachTriggered() throws Exception {
        console();
        addDevice("CAM-001", 0, "东门", null);
        addDevice("CAM-002", 0, "西门", null);
        String d1 = stored("CAM-001").getString("uuid");
        // two rules for strangers: one on any device, one on the east door's
        rule("陌生人到访", "-1", 1);
        rule("东门有陌生人", d1, 0);
        // Two captures on CAM-001 and one on CAM-002.
        api("POST", "camera/capture", "{\"deviceUuid\":\"" + d1 + "\"}");
        api("POST", "camera/capture", "{\"deviceUuid\":\"" + d1 + "\"}");
        api("POST", "camera/capture", "{\"deviceUuid\":\"" + stored("CAM-002").getString("uuid") + "\"}");

        tap(row("CAM-001").findViewById(R.id.member_grid_item_record_tv));
        DeviceDistinguishFragment records = (DeviceDistinguishFragment) frag("10");
        settle();
        View v = records.getView();
        assertEquals("设备编号:CAM-001", text(v, R.id.statustics_1st1_tv));
        assertEquals("设备位置:东门", text(v, R.id.statustics_1st3_tv));
        // Captures at CAM-001: 2.
        assertEquals("2次", text(v, R.id.statustics_2nd_tv));
        // Triggers at CAM-001: 4, since each of its two captures matched both rules (2 × 2);
        // CAM-002's capture matched only the any-device rule and is not counted here.
        assertEquals("4次", text(v, R.id.statustics_3rd_tv));
        IRecyclerView rv = (IRecyclerView) v.findViewById(R.id.device_irecyclerView);
        // One row per capture of this device, so two.
        assertEquals(2, rv.getIAdapter().getItemCount());
        View first = bound(rv, 0);
        assertEquals("陌生人", text(first, R.id.staticstcs_item_name_tv));
        // The first capture's row shows 2, one for each rule it triggered.
        assertEquals("2", text(first, R.id.staticstcs_item_triggertimes_tv));

        // the capture's trigger records: both rules, on the capture's device; back to the device's records
        tap(first.findViewById(R.id.staticstcs_item_triggertimes_tv));
        settle();
        assertTrue(frag("25") instanceof DeviceNoticeTrigFragment);
        // The trigger list is added over the records fragment, which is hidden rather than
        // removed.
        assertTrue(records.isHidden());
        IRecyclerView trig = (IRecyclerView) frag("25").getView().findViewById(R.id.device_irecyclerView);
        assertEquals(2, trig.getIAdapter().getItemCount());
        assertEquals("CAM-001/东门", text(bound(trig, 0), R.id.noticerecord_item_device_tv));
        assertEquals(new HashSet<>(Arrays.asList("陌生人到访", "东门有陌生人")), new HashSet<>(Arrays.asList(
                text(bound(trig, 0), R.id.noticerecord_item_tznr_tv), text(bound(trig, 1), R.id.noticerecord_item_tznr_tv))));
        tap(frag("25").getView().findViewById(R.id.addconsumer_back));
        // Back removes the trigger fragment entirely and shows the records again.
        assertEquals(null, frag("25"));
        assertTrue(records.isVisible());
    }

    @Test
    public void listPagesOnWhenScrolledToTheEnd() throws Exception {
        console();
        addDevice("CAM-000", 0, "东门", null);
        String loc = stored("CAM-000").getString("deviceLocationUuid");
        // Eleven more devices made on the server, numbered with zero padding: n = 7 gives CAM-007
        // and n = 11 gives CAM-011.
        for (int n = 1; n <= 11; n++) {
            api("POST", "device", "{\"deviceTypeUuid\":\"6f1d2c3e-0a1b-4c2d-9e3f-000000000001\",\"deviceLocationUuid\":\""
                    + loc + "\",\"deviceUnique\":\"CAM-" + (n < 10 ? "00" : "0") + n + "\",\"groupUuid\":\"\"}");
        }
        // Reopening the device menu reloads the list from the server.
        tap(home.findViewById(R.id.device_rl));
        settle();
        IRecyclerView rv = (IRecyclerView) list().findViewById(R.id.device_irecyclerView);
        // The first page holds ten devices.
        assertEquals(10, rv.getIAdapter().getItemCount());
        // getAdapter() is the wrapped adapter, whose last position is past the items; scrolling
        // there makes the list fetch the next page, giving all twelve.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(12, rv.getIAdapter().getItemCount());
        List<String> all = new ArrayList<>();
        for (int n = 0; n < 12; n++) {
            all.add(text(bound(rv, n), R.id.member_grid_gender_tv));
        }
        // Newest first across both pages: CAM-011 on top and CAM-000 last, with twelve distinct
        // numbers, so no page repeats a row.
        assertEquals("CAM-011", all.get(0));
        assertEquals("CAM-000", all.get(11));
        assertEquals(12, new HashSet<>(all).size());
    }

    // ------------------------------------------------------------------ driving the app

    private void console() throws Exception {
        place("小区", PHONE, PASSWORD);
        home = (FragmentActivity) login(true);
        // uncover is AppTest's; the device menu is tapped only after it.
        uncover(home);
        tap(home.findViewById(R.id.device_rl));
        settle();
    }

    /** New device through AddDeviceFragment; a location or group not there yet is created from its dialogs. */
    private void addDevice(String number, int type, String location, String group) throws Exception {
        tap(list().findViewById(R.id.header_add_tv));
        View add = frag("10").getView();
        settle();
        checkType(add, type);
        type(add, R.id.device_numval_tv, number);
        tap(add.findViewById(R.id.device_addressval_tv));
        // A location not yet offered is created through the add-location dialog; the picker is
        // then reopened and must now list it.
        if (!pick(location)) {
            tap(add.findViewById(R.id.device_addloc_tv));
            edit(location);
            tap(add.findViewById(R.id.device_addressval_tv));
            assertTrue(pick(location));
        }
        // A null group skips the group picker; otherwise a missing group is created the same way
        // as a location.
        if (group != null) {
            tap(add.findViewById(R.id.device_groupval_tv));
            if (!pick(group)) {
                tap(add.findViewById(R.id.device_addgroup_tv));
                edit(group);
                tap(add.findViewById(R.id.device_groupval_tv));
                assertTrue(pick(group));
            }
        }
        tap(add.findViewById(R.id.sure_tv));
        settle();
        // The success toast confirms the server accepted the device.
        assertEquals("添加成功", toast());
    }

    private void checkType(View add, int index) throws Exception {
        RecyclerView types = (RecyclerView) add.findViewById(R.id.devicetyperecyclerview);
        // Ticks the checkbox of the type row at this adapter index, which must already be laid
        // out.
        tap(types.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.item_devicetype_cb));
        settle();
    }

    /** In the open DeviceSelectSthDialog: ticks the entry and confirms; false (dialog cancelled) when it is not there. */
    private boolean pick(String name) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog loads its entries asynchronously, so the rows are read only after settling.
        settle();
        for (View row : rows(d.findViewById(R.id.deviceselect_recyclerview), R.id.child_device_name)) {
            if (name.equals(text(row, R.id.child_device_name))) {
                tap(row);
                tap(d.findViewById(R.id.confirm_txt));
                return true;
            }
        }
        // Cancelling leaves no dialog open, so the caller can open another one.
        tap(d.findViewById(R.id.cancel_txt));
        return false;
    }

    private void edit(String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.tv_message)).setText(text);
        tap(d.findViewById(R.id.confirm_txt));
        // The dialog's confirm may send a request, so the call settles before the caller reads a
        // toast.
        settle();
    }

    private void choose(int filter, String name) throws Exception {
        tap(list().findViewById(filter));
        // Filter entries come from the same select dialog; a name not offered fails the test.
        assertTrue(pick(name));
    }

    private void search() throws Exception {
        tap(list().findViewById(R.id.search_btn));
        settle();
    }

    private View list() {
        return frag("1").getView();
    }

    private Fragment frag(String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Device numbers the list shows, top to bottom (grid or list view). */
    private List<String> shown() {
        List<String> out = new ArrayList<>();
        View rv = list().findViewById(R.id.device_irecyclerView);
        // Grid rows are read first and list rows second; only rows that are shown count, so the
        // layout in use supplies the numbers.
        for (View row : rows(rv, R.id.member_grid_gender_tv)) {
            out.add(text(row, R.id.member_grid_gender_tv));
        }
        for (View row : rows(rv, R.id.member_list_name_tv)) {
            out.add(text(row, R.id.member_list_name_tv));
        }
        return out;
    }

    private View row(String number) {
        View rv = list().findViewById(R.id.device_irecyclerView);
        for (View row : rows(rv, R.id.member_grid_gender_tv)) {
            if (number.equals(text(row, R.id.member_grid_gender_tv))) {
                return row;
            }
        }
        for (View row : rows(rv, R.id.member_list_name_tv)) {
            if (number.equals(text(row, R.id.member_list_name_tv))) {
                return row;
            }
        }
        // The message lists the numbers that were shown, to explain the failure.
        throw new AssertionError("no row " + number + " in " + shown());
    }

    /** The item rows of a RecyclerView (in adapter order) that hold a view with this id. */
    private static List<View> rows(View recycler, int id) {
        RecyclerView rv = (RecyclerView) recycler;
        List<View> out = new ArrayList<>();
        // Positions run over the wrapped adapter; header positions lack the id and are skipped.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            // Only rows laid out on screen have a view holder, so off-screen items are left out.
            if (h != null && h.itemView.findViewById(id) != null && h.itemView.isShown()) {
                out.add(h.itemView);
            }
        }
        return out;
    }

    /** The row of item n, scrolled into view. */
    private static View bound(RecyclerView rv, int n) throws Exception {
        // The wrapped adapter places item n of getIAdapter() at position n + 2, so that position
        // is scrolled to and read.
        rv.scrollToPosition(n + 2);
        settle();
        return rv.findViewHolderForAdapterPosition(n + 2).itemView;
    }

    private static View child(ExpandableListView list, String name) {
        // Searches only the children currently laid out, so the wanted child must be visible.
        for (int n = 0; n < list.getChildCount(); n++) {
            View v = list.getChildAt(n);
            if (v.findViewById(R.id.child_device_name) != null && name.equals(text(v, R.id.child_device_name))) {
                return v;
            }
        }
        throw new AssertionError("no child " + name);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ the stand-in, as the app's account

    private String base() {
        return "http://127.0.0.1:" + server.getHttpPort() + "/";
    }

    private JSONObject api(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setRequestMethod(method);
        // Sends the token the app saved at login, so the calls act as the app's account.
        c.setRequestProperty("Authorization", SharedPreferencesUtils.getSharedPreferences("authToken", app));
        // GET calls pass a null body and write nothing.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        JSONObject r = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        // Any nonzero errorCode fails the test, with the whole reply as the message.
        assertEquals(r.toString(), 0, r.getInt("errorCode"));
        return r;
    }

    /** A rule made with the wizard's own calls: strangers, seen by a device ("-1" with isGroup 1: any), with this content. */
    private void rule(String content, String device, int isGroup) throws Exception {
        // The first step creates the rule and returns its uuid in data; the device and content
        // steps attach to that uuid in this order.
        String rule = api("POST", "notification/user/add", "{\"uuid\":\"\",\"data\":[{\"fromUuid\":\"0\",\"isGroup\":1}]}").getString("data");
        api("POST", "notification/device/add", "{\"uuid\":\"" + rule + "\",\"data\":[{\"fromUuid\":\"" + device + "\",\"isGroup\":" + isGroup + "}]}");
        api("POST", "notification/content", "{\"uuid\":\"" + rule + "\",\"content\":\"" + content + "\",\"rate\":\"0\"}");
    }

    private JSONArray devices() throws Exception {
        // A page size of 100 returns every device of these tests in one reply.
        return api("GET", "device?pageSize=100", null).getJSONArray("data");
    }

    private JSONObject stored(String number) throws Exception {
        JSONArray all = devices();
        for (int n = 0; n < all.length(); n++) {
            if (number.equals(all.getJSONObject(n).getString("deviceUnique"))) {
                return all.getJSONObject(n);
            }
        }
        throw new AssertionError("not stored: " + number);
    }
}
