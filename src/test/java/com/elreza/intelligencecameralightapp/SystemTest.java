/*
 * Drives the console's terminal system pages and checks each change both in the list the app shows
 * and in what the local server returns over HTTP. systems() places and logs into the app, opens
 * the system menu and returns list fragment "3"; the add, view and edit form shows as fragment
 * "30" and returns to "3" after saving. Helpers read list rows as five columns joined by "|", pick
 * dialog entries with choose(), and make direct HTTP calls that log in on first use and keep the
 * token in a field for the rest of the test. Windows are laid out by hand before RecyclerView
 * children are read, since rows only exist after a layout pass.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Terminal systems and their groups, from the console's system menu. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest extends AppTest {
    /**
     * Entry texts of the two system types in the type dialog; choose() matches rows by this exact
     * text.
     */
    static final String CAMERA = "摄像机";
    static final String PUSH = "推送接入";

    /**
     * Set by systems(); fragment() looks tags up in its fragment manager, so systems() must run
     * first.
     */
    FragmentActivity home;
    /** The stand-in's token for the test's own calls */
    String token;

    /** One system of each type added through the form, each seen under its own type tab. */
    @Test
    public void addOneOfEachTypeAndSeeThemByType() throws Exception {
        // Choosing the camera type shows the camera fields; a location and a group are first
        // created through their add dialogs and then chosen by name.
        Fragment list = systems();
        click(list, R.id.header_add_tv);
        Fragment add = fragment("30");
        choose(add.getView(), R.id.system_type_tv, CAMERA);
        assertEquals(View.VISIBLE, add.getView().findViewById(R.id.system_content_ll).getVisibility());
        fillCamera(add, "192.168.1.20", "AA:BB:CC:00:11:22");
        click(add, R.id.system_addloc_tv);
        edit("东门");
        choose(add.getView(), R.id.system_loc_tv, "东门");
        click(add, R.id.system_addgroup_tv);
        edit("一组");
        choose(add.getView(), R.id.system_group_tv, "一组");
        // a picture from the album
        click(add, R.id.content_img);
        // Takes the picture dialog's second option, then answers the started activity-for-result
        // with a select_result list holding one JPEG path.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_secondoptval);
        Intent picked = new Intent().putStringArrayListExtra("select_result", list(jpeg().getPath()));
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        click(add, R.id.sure_tv);
        // Columns are creation date, IP, MAC, location and group, the date being CommonUtils'
        // format of the current time.
        list = listed("添加成功");
        String today = CommonUtils.getDateStr(System.currentTimeMillis());
        assertEquals(list(today + "|192.168.1.20|AA:BB:CC:00:11:22|东门|一组"), rows(list));

        // The server copy keeps the fields the list does not show, and the uploaded picture is
        // served under image/ with its picUrl.
        JsonObject cam = terminals().get(0).getAsJsonObject();
        assertEquals("255.255.255.0|192.168.1.1|8080|http://notify.local/api|东门摄像机", cam.get("mask").getAsString() + "|"
                + cam.get("gateway").getAsString() + "|" + cam.get("port").getAsString() + "|"
                + cam.get("notificationApi").getAsString() + "|" + cam.get("note").getAsString());
        assertTrue(http("GET", "image/" + cam.get("picUrl").getAsString(), null).getResponseCode() == 200);

        // The push type hides the camera block and uses its own fields; its row shows the type
        // name and the notification address in the first two columns and leaves the other three
        // empty.
        click(list, R.id.header_add_tv);
        add = fragment("30");
        choose(add.getView(), R.id.system_type_tv, PUSH);
        assertEquals(View.GONE, add.getView().findViewById(R.id.system_content_ll).getVisibility());
        type(add.getView(), R.id.notice_other_edt, "http://push.local/hook");
        type(add.getView(), R.id.des_other_edt, "推送给物业");
        click(add, R.id.sure_other_tv);
        list = listed("添加成功");
        assertEquals(list(PUSH + "|http://push.local/hook|||"), rows(list));
        // The server holds both systems while the list shows only the chosen type; switching back
        // to the camera type shows the camera row alone.
        assertEquals(2, terminals().size());

        choose(list.getView(), R.id.system_type_tv, CAMERA);
        waitForRows(list, "|192.168.1.20|AA:BB:CC:00:11:22|东门|一组");
    }

    /** The form's own checks: each empty field is refused with its message and nothing reaches the server. */
    @Test
    public void formRefusesMissingFieldsWithItsMessages() throws Exception {
        // With every camera field but the IP, saving is refused for the IP; with the IP it is
        // refused for the location; the push form without a notification address is refused too.
        Fragment list = systems();
        click(list, R.id.header_add_tv);
        Fragment add = fragment("30");
        choose(add.getView(), R.id.system_type_tv, CAMERA);
        fillCamera(add, "", "AA:BB:CC:00:11:22");
        click(add, R.id.sure_tv);
        assertEquals("请输入IP地址", toast());
        type(add.getView(), R.id.system_ip_tv, "192.168.1.20");
        click(add, R.id.sure_tv);
        assertEquals("请选择设备位置", toast());
        choose(add.getView(), R.id.system_type_tv, PUSH);
        type(add.getView(), R.id.des_other_edt, "推送给物业");
        click(add, R.id.sure_other_tv);
        assertEquals("请输入通知接口", toast());
        // No loading spinner is left visible and the server still holds no terminal, so no request
        // went out.
        assertEquals(View.GONE, add.getView().findViewById(R.id.loading_progress).getVisibility());
        assertEquals(0, terminals().size());
    }

    /** View a system (read only), edit it (location and group kept), delete it. */
    @Test
    public void viewEditAndDeleteASystem() throws Exception {
        // Location, group and terminal are created over HTTP, so the app only has to list them.
        String loc = data("device/addLocation", "{name:'东门'}");
        String group = data("terminal/addGroup", "{name:'一组'}");
        String uuid = addTerminal("192.168.1.20", "AA:BB:CC:00:11:22", loc, group);
        Fragment list = systems();
        choose(list.getView(), R.id.system_type_tv, CAMERA);
        waitForRows(list, "|192.168.1.20|");

        // Look opens the form read-only, with the IP field disabled and the save view gone; back
        // returns to the list.
        clickRow(list, R.id.system_list_look_tv);
        Fragment look = fragment("30");
        assertEquals("192.168.1.20", text(look.getView(), R.id.system_ip_tv));
        assertFalse(look.getView().findViewById(R.id.system_ip_tv).isEnabled());
        assertEquals(View.GONE, look.getView().findViewById(R.id.sure_tv).getVisibility());
        click(look, R.id.back);
        assertTrue(list.isVisible());

        clickRow(list, R.id.system_list_edit_tv);
        // The edit form fills its group only after its lists load, and the group text ends with
        // ';'.
        final Fragment edit = fragment("30");
        // the form shows the system once its lists are in
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "一组;".equals(text(edit.getView(), R.id.system_group_tv));
            }
        });
        // After reselecting the location and changing IP and note, the server keeps the same uuid
        // and group and stores the new note.
        choose(edit.getView(), R.id.system_loc_tv, "东门");
        type(edit.getView(), R.id.system_ip_tv, "192.168.1.30");
        type(edit.getView(), R.id.des_edt, "换了IP");
        click(edit, R.id.sure_tv);
        list = listed("编辑成功");
        assertTrue(rows(list).get(0).endsWith("|192.168.1.30|AA:BB:CC:00:11:22|东门|一组"));
        JsonObject t = terminals().get(0).getAsJsonObject();
        assertEquals(uuid + "|换了IP|" + group, t.get("uuid").getAsString() + "|" + t.get("note").getAsString()
                + "|" + t.get("groupUuid").getAsString());

        // Deleting through the confirm dialog empties both the list and the server.
        clickRow(list, R.id.system_list_delete_tv);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm_txt);
        waitForRows(list);
        assertEquals(0, terminals().size());
    }

    /** Ten rows a page, the next page at the end of the list; location and MAC filters. */
    @Test
    public void listPagesAndFilters() throws Exception {
        // Eleven ungrouped terminals with IPs ending 0 to 10 and MACs AA:0 to AA:10; number 10 is
        // at the second location, the rest at the first.
        String east = data("device/addLocation", "{name:'东门'}");
        String west = data("device/addLocation", "{name:'西门'}");
        for (int n = 0; n <= 10; n++) {
            addTerminal("192.168.1." + n, "AA:" + n, n == 10 ? west : east, "");
        }
        final Fragment list = systems();
        choose(list.getView(), R.id.system_type_tv, CAMERA);
        final RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.systemlist_irecyclerView);
        // AA:0, the first added, is not on the first ten-row page, so each poll scrolls to the end
        // until the next page brings it in.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
                return rows(list).toString().contains("|AA:0|");
            }
        });
        // The location filter keeps the single terminal there; with it cleared, searching a MAC
        // text leaves AA:5's row.
        choose(list.getView(), R.id.sub_header_filter_content1_tv, "西门");
        click(list, R.id.search_btn);
        waitForRows(list, "|AA:10|西门|");
        choose(list.getView(), R.id.sub_header_filter_content1_tv, "不限");
        type(list.getView(), R.id.search_edt, "AA:5");
        click(list, R.id.search_btn);
        waitForRows(list, "|AA:5|东门|");
    }

    /** A group chosen in the filter gets its members from the dialog, is renamed, then deleted. */
    @Test
    public void groupMembersRenameAndDelete() throws Exception {
        // Two ungrouped terminals and one empty group; choosing the group in the filter gives an
        // empty list and shows the group tools.
        String loc = data("device/addLocation", "{name:'东门'}");
        String group = data("terminal/addGroup", "{name:'一组'}");
        String first = addTerminal("192.168.1.20", "AA:01", loc, "");
        String second = addTerminal("192.168.1.21", "AA:02", loc, "");
        final Fragment list = systems();
        choose(list.getView(), R.id.system_type_tv, CAMERA);
        waitForRows(list, "|AA:02|", "|AA:01|");
        choose(list.getView(), R.id.sub_header_filter_content2_tv, "一组");
        click(list, R.id.search_btn);
        waitForRows(list);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.group_sub_layout).getVisibility());

        // Ticking AA:01 puts it in the group, both in the list and on the server.
        members(list, "AA:01");
        waitForRows(list, "|AA:01|");
        assertEquals(first, group(group).get(0));
        // the dialog shows the members ticked: untick the first, tick the second
        members(list, "AA:01", "AA:02");
        waitForRows(list, "|AA:02|");
        assertEquals(list(second), group(group));

        // The rename dialog starts with the current name; afterwards the filter header, the
        // server's group list and the rows show the new one.
        click(list, R.id.group_modeify_tv);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("一组", text(rename.getWindow().getDecorView(), R.id.tv_message));
        edit("二组");
        waitToast("分组名修改成功~");
        assertEquals("二组", text(list.getView(), R.id.sub_header_filter_content2_tv));
        assertEquals("二组", call("GET", "terminal/groupList?", null).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("name").getAsString());
        waitForRows(list, "|二组");

        // Deleting the group resets the filter to its unlimited entry, hides the group tools,
        // lists both terminals again and leaves the server with no groups.
        click(list, R.id.group_del_tv);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm_txt);
        waitToast("删除成功~");
        waitForRows(list, "|AA:02|东门|", "|AA:01|东门|");
        assertEquals("不限", text(list.getView(), R.id.sub_header_filter_content2_tv));
        assertEquals(View.GONE, list.getView().findViewById(R.id.group_sub_layout).getVisibility());
        assertEquals(0, call("GET", "terminal/groupList?", null).getAsJsonArray("data").size());
        assertEquals(list(), group(group));
    }

    // ---------------------------------------------------------------- helpers

    void fillCamera(Fragment add, String ip, String mac) {
        // Fills every camera field except location, group and picture; an empty ip leaves that
        // field blank for the refusal check.
        View v = add.getView();
        type(v, R.id.system_ip_tv, ip);
        type(v, R.id.system_netmask_tv, "255.255.255.0");
        type(v, R.id.system_gateway_tv, "192.168.1.1");
        type(v, R.id.system_mac_tv, mac);
        type(v, R.id.system_port_tv, "8080");
        type(v, R.id.system_notice_tv, "http://notify.local/api");
        type(v, R.id.des_edt, "东门摄像机");
    }

    /** Waits for the toast and the list the form goes back to. */
    Fragment listed(String toast) throws Exception {
        // After the toast, waits for list fragment "3" to be visible with at least one row, so it
        // suits only saves that leave the list nonempty.
        waitToast(toast);
        final Fragment list = fragment("3");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !rows(list).isEmpty();
            }
        });
        return list;
    }

    /** Waits until the list shows one row for each text, in order, each row holding its text. */
    static void waitForRows(final Fragment list, final String... want) throws Exception {
        // The loop body runs only when the counts match, so an empty want waits for an empty list,
        // and two wanted texts against three rows keep waiting.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> rows = rows(list);
                for (int i = 0; i < rows.size() && rows.size() == want.length; i++) {
                    if (!rows.get(i).contains(want[i])) {
                        return false;
                    }
                }
                return rows.size() == want.length;
            }
        });
    }

    /** The rows the list shows, each its five columns joined with "|". */
    static List<String> rows(Fragment list) {
        // Lays out the whole window first so the RecyclerView has children to read.
        View root = list.getView();
        layout(root.getRootView());
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.systemlist_irecyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Children without an IP view are skipped, so only system rows count.
            if (row.findViewById(R.id.system_list_ip_tv) != null) {
                out.add(text(row, R.id.system_list_time_tv) + "|" + text(row, R.id.system_list_ip_tv) + "|"
                        + text(row, R.id.system_list_mac_tv) + "|" + text(row, R.id.system_list_loc_tv) + "|"
                        + text(row, R.id.system_list_group_tv));
            }
        }
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types into the latest EditDialog and confirms. */
    static void edit(String text) {
        // The EditDialog's tv_message holds the editable text, which the rename test also reads
        // for the old name.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(root, R.id.tv_message, text);
        click(root, R.id.confirm_txt);
    }

    /**
     * List equality compares elements, so this ArrayList matches the lists rows() and group()
     * return.
     */
    static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** A small JPEG on disk, as the picker hands back. */
    File jpeg() throws Exception {
        // An 8x8 bitmap compressed at quality 90 into a temp file, whose path goes into the picker
        // result.
        File f = File.createTempFile("pic", ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** Opens the group's member dialog, clicks the rows of these MACs under "all terminals", confirms. */
    void members(Fragment list, String... macs) throws Exception {
        // Waits until the dialog's first group has exactly two children, the two terminals the
        // group test creates, then expands it.
        click(list, R.id.group_add_tv);
        final Dialog d = ShadowDialog.getLatestDialog();
        final ExpandableListView groups = (ExpandableListView) d.findViewById(R.id.elist);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return groups.getExpandableListAdapter().getGroupCount() > 0
                        && groups.getExpandableListAdapter().getChildrenCount(0) == 2;
            }
        });
        groups.expandGroup(0);
        // Each MAC is matched against laid-out rows whose name starts with the MAC and '/'; an
        // absent MAC fails the test with that MAC as message.
        for (String mac : macs) {
            layout(d.getWindow().getDecorView());
            boolean found = false;
            for (int i = 0; i < groups.getChildCount(); i++) {
                View row = groups.getChildAt(i).findViewById(R.id.device_addgroup_subitem_rl);
                if (row != null && text(row, R.id.child_device_name).startsWith(mac + "/")) {
                    row.performClick();
                    found = true;
                    break;
                }
            }
            assertTrue(mac, found);
        }
        click(d.getWindow().getDecorView(), R.id.confirm_txt);
    }

    /**
     * Clicks the given view in the first laid-out row that has it and idles the main looper so the
     * fragment or dialog it opens appears; fails when no row has it.
     */
    void clickRow(Fragment list, int id) {
        View root = list.getView();
        layout(root.getRootView());
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.systemlist_irecyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View b = rv.getChildAt(i).findViewById(id);
            if (b != null) {
                b.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row");
    }

    /** The uuids of the terminals in this group, as the stand-in keeps them. */
    List<String> group(String group) throws Exception {
        // Keeps terminals whose groupUuid contains the group's uuid, so a terminal in several
        // groups still counts.
        List<String> out = new ArrayList<>();
        for (JsonElement e : terminals()) {
            if (e.getAsJsonObject().get("groupUuid").getAsString().contains(group)) {
                out.add(e.getAsJsonObject().get("uuid").getAsString());
            }
        }
        // Reversed so the result reads in the opposite order to the server's list.
        Collections.reverse(out);
        return out;
    }

    String addTerminal(String ip, String mac, String loc, String group) throws Exception {
        // Posts a full terminal with fixed mask, gateway, port, notification address and note; an
        // empty group string leaves it ungrouped, and the reply's data is the new uuid.
        return data("terminal", "{terminalSystemTypeUuid:'7a2e3d4f-1b2c-4d3e-8f40-000000000001',ip:'" + ip + "',mac:'" + mac
                + "',mask:'255.255.255.0',gateway:'192.168.1.1',port:'8080',deviceLocationUuid:'" + loc + "',groupUuid:'" + group
                + "',notificationApi:'http://notify.local/api',note:'东门摄像机',picUrl:''}");
    }

    /** A POST to the stand-in as another client would make it; returns its data. */
    String data(String path, String body) throws Exception {
        // Parsing the body text first lets callers write lenient JSON with unquoted keys and
        // single quotes; a nonzero errorCode fails the test.
        JsonObject reply = call("POST", path, JsonParser.parseString(body).getAsJsonObject());
        assertEquals(reply.toString(), 0, reply.get("errorCode").getAsInt());
        return reply.get("data").getAsString();
    }

    /** The terminals the stand-in keeps (all types). */
    JsonArray terminals() throws Exception {
        // A single page of up to 100, enough for every terminal these tests create.
        return call("GET", "terminal?pageNum=1&pageSize=100", null).getAsJsonArray("data");
    }

    JsonObject call(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = http(method, path, body);
        // Reads the whole response as one token and parses it; unlike data(), no errorCode is
        // checked.
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return JsonParser.parseString(in.next()).getAsJsonObject();
    }

    HttpURLConnection http(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort() + "/" + path).openConnection();
        c.setRequestMethod(method);
        // Logs in on first use and keeps the token for the rest of the test; the login request
        // itself skips this branch, which would otherwise recurse.
        if (token == null && !path.equals("member/login")) {
            token = call("POST", "member/login", JsonParser.parseString("{phone:'" + PHONE + "',password:'" + PASSWORD + "'}")
                    .getAsJsonObject()).getAsJsonObject("data").get("authtoken").getAsString();
        }
        // An empty header goes out while the token is still null, which happens only for the login
        // request.
        c.setRequestProperty("Authorization", token == null ? "" : token);
        if (body != null) {
            // setDoOutput comes before getOutputStream; the body is written here and the reply
            // read by the caller.
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        return c;
    }

    /** Logs in to the console and opens the system menu. */
    Fragment systems() throws Exception {
        // Each call logs in afresh and replaces home, so fragment() then searches the new
        // activity.
        place("Home", PHONE, PASSWORD);
        home = (FragmentActivity) login(true);
        uncover(home);
        click(home, R.id.system_rl);
        return fragment("3");
    }

    Fragment fragment(final String tag) throws Exception {
        // Polls until a fragment with this tag exists and is visible; in these tests "3" is the
        // system list and "30" the form.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.isVisible();
            }
        });
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void click(Fragment f, int id) {
        click(f.getView(), id);
    }

    static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    /** Opens the list dialog behind the view (once its list has loaded), ticks the rows with these texts, confirms. */
    static void choose(final View root, final int id, final String... names) throws Exception {
        // Clicks the view, takes the latest dialog and checks every name has a row; if one is
        // missing the dialog is dismissed and the click retried on the next poll, since its list
        // may still be loading.
        final Dialog[] d = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                click(root, id);
                d[0] = ShadowDialog.getLatestDialog();
                for (String name : names) {
                    if (row(d[0], name) == null) {
                        d[0].dismiss();
                        return false;
                    }
                }
                return true;
            }
        });
        // Once all rows are present, clicks each named row and then confirms.
        for (String name : names) {
            row(d[0], name).performClick();
        }
        click(d[0].getWindow().getDecorView(), R.id.confirm_txt);
    }

    static View row(Dialog d, String name) {
        View root = d.getWindow().getDecorView();
        layout(root);
        // Returns null rather than failing, so choose() can keep polling.
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.deviceselect_recyclerview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.child_device_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Forces a 1280x800 measure and layout on the window root so RecyclerView children exist
     * without a real screen.
     */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }
}
