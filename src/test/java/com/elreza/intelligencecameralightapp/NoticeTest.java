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
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24-J26: notification rules from the console's notice menu, their wizard and their trigger records. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends AppTest {

    private String token;
    private FragmentActivity console;

    @Test
    public void ruleCreatedThroughFiveStepsIsListed() throws Exception {
        String anna = add("member", "name", "Anna", "phone", "13900000001");
        add("member", "name", "Bob", "phone", "13900000002");
        String door = add("device", "deviceUnique", "CAM-DOOR");
        add("device", "deviceUnique", "CAM-GATE");
        openNotices();
        Fragment step = wizardFromList();
        // 1 users: Anna from the group "全部"
        tap(step, R.id.group_add_tv);
        Dialog d = dialog();
        ExpandableListView el = (ExpandableListView) d.findViewById(R.id.elist);
        openGroup(el, 0);
        child(el, 0, 0, R.id.member_addgroup_subitem_rl);
        d.findViewById(R.id.confirm_txt).performClick();
        rows(step, R.id.notice_irecyclerView, 1);
        step = next(step, "43");
        // 2 time: no Sunday
        tap(step, R.id.tv_zhouri);
        step = next(step, "44");
        // 3 devices: the door camera
        tap(step, R.id.group_add_tv);
        d = dialog();
        el = (ExpandableListView) d.findViewById(R.id.elist);
        openGroup(el, 0);
        child(el, 0, 0, R.id.device_addgroup_subitem_rl);
        d.findViewById(R.id.confirm_txt).performClick();
        rows(step, R.id.notice_device_irecyclerView, 1);
        step = next(step, "45");
        // 4 who is told: Bob among the people, and the sender
        el = (ExpandableListView) step.getView().findViewById(R.id.elist);
        openGroup(el, 0);
        child(el, 0, 0, R.id.child_optitem_name);
        d = dialog();
        ExpandableListView tl = (ExpandableListView) d.findViewById(R.id.elist);
        openGroup(tl, 0);
        child(tl, 0, 1, R.id.member_addgroup_subitem_rl);
        d.findViewById(R.id.confirm_txt).performClick();
        idle();
        tap(step, R.id.iv_notice_switch);
        step = next(step, "46");
        // 5 content, once only, a new group
        type(step.getView(), R.id.notice_data_et, "Anna at the door");
        tap(step, R.id.onlyone_rb);
        tap(step, R.id.notice_head_down_tv);
        d = dialog();
        d.findViewById(R.id.tv_title_add).performClick();
        type(d.getWindow().getDecorView(), R.id.tv_groupname_message, "Front");
        d.findViewById(R.id.save_txt).performClick();
        RecyclerView groups = (RecyclerView) d.findViewById(R.id.deviceselect_recyclerview);
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        item(groups, 0).performClick();
        d.findViewById(R.id.confirm_txt).performClick();
        Fragment list = fragment("4");
        IRecyclerView rv = (IRecyclerView) list.getView().findViewById(R.id.notice_irecyclerView);
        waitFor(() -> rv.getIAdapter().getItemCount() == 1);
        View card = bind(rv, 0);
        assertEquals("Anna", text(card, R.id.notice_grid_sbdx_tv));
        assertEquals("Anna at the door", text(card, R.id.notice_grid_tznr_tv));

        JsonObject rule = api("GET", "notification?pageNum=1&pageSize=10", null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Anna at the door", rule.get("content").getAsString());
        assertEquals(1, rule.get("rate").getAsInt());
        assertEquals("1,2,3,4,5,6", rule.get("cycle").getAsString());
        assertEquals(1, rule.get("isNotificationFrom").getAsInt());
        assertEquals("Front", rule.get("groupName").getAsString());
        assertEquals(anna, rule.getAsJsonArray("fromUser").get(0).getAsJsonObject().get("uuid").getAsString());
        JsonArray devs = rule.getAsJsonArray("fromDevice");
        assertEquals(1, devs.size());
        assertEquals(door, devs.get(0).getAsJsonObject().get("uuid").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    private void openNotices() throws Exception {
        place("Home", PHONE, PASSWORD);
        console = (FragmentActivity) login(true);
        ClickTimeSpanUtil.class.getName();
        unblockClicks();
        console.findViewById(R.id.notice_rl).performClick();
        idle();
        fragment("4");
    }

    private Fragment wizardFromList() throws Exception {
        tap(fragment("4"), R.id.header_add_tv);
        Fragment step = fragment("42");
        if (step.getView().findViewById(R.id.notice_guide_rl).getVisibility() == View.VISIBLE) {
            tap(step, R.id.botton_rl);
        }
        return step;
    }

    /** Waits until the list on the screen shows n rows. */
    private static void rows(Fragment f, int id, final int n) throws Exception {
        final IRecyclerView rv = (IRecyclerView) f.getView().findViewById(id);
        waitFor(() -> rv.getIAdapter().getItemCount() == n);
    }

    private Fragment next(Fragment step, String tag) throws Exception {
        tap(step, R.id.notice_head_down_tv);
        return fragment(tag);
    }

    private Fragment fragment(final String tag) throws Exception {
        final Fragment[] f = new Fragment[1];
        waitFor(() -> {
            f[0] = console.getSupportFragmentManager().findFragmentByTag(tag);
            return f[0] != null && f[0].isResumed() && f[0].getView() != null;
        });
        return f[0];
    }

    private static void unblockClicks() throws Exception {
        Field last = ClickTimeSpanUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private static void tap(Fragment f, int id) throws Exception {
        unblockClicks();
        f.getView().findViewById(id).performClick();
        idle();
        Thread.sleep(50);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() throws Exception {
        idle();
        Thread.sleep(100);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A click on the group row, as ExpandableListView hands it to its group listener; waits for its children. */
    private static void openGroup(final ExpandableListView el, final int g) throws Exception {
        final ExpandableListAdapter a = el.getExpandableListAdapter();
        waitFor(() -> a.getGroupCount() > g);
        el.performItemClick(a.getGroupView(g, false, null, el),
                el.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        waitFor(() -> a.getChildrenCount(g) > 0);
    }

    private static void child(ExpandableListView el, int g, int c, int id) {
        el.getExpandableListAdapter().getChildView(g, c, false, null, el).findViewById(id).performClick();
        idle();
    }

    /** A row of a plain RecyclerView, laid out. */
    private static View item(RecyclerView rv, int pos) {
        idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        return h.itemView;
    }

    /** The row the list's adapter makes for an item. */
    @SuppressWarnings("unchecked")
    private static View bind(IRecyclerView rv, int pos) {
        RecyclerView.Adapter a = rv.getIAdapter();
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
        for (int i = 0; i < kv.length; i += 2) {
            body.addProperty(kv[i], kv[i + 1]);
        }
        return api("POST", family, body).get("data").getAsString();
    }

    private JsonObject api(String method, String path, JsonObject body) throws Exception {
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
        try (InputStream in = c.getInputStream()) {
            JsonObject r = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            assertEquals(r.toString(), 0, r.get("errorCode").getAsInt());
            return r;
        }
    }
}
