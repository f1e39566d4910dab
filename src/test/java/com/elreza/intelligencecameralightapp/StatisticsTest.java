/*
 * Checks the console's statistics page against captures recorded through the local server's HTTP
 * API. Each test first logs in over HTTP for a token, creates devices, members, groups and
 * notification rules with add(), and records captures with capture(). It then places and logs into
 * the app and opens the statistics fragment, where statistics() waits for the first list to reach
 * a given row count. Each filter change goes through the pick dialog, date dialogs or keyword
 * field and the search button, followed by rows() to wait for the new count. row() offsets every
 * index by two to skip the list's header positions.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.elreza.intelligencecameralightapp.Statistics.fragment.DeviceNoticeTrigFragment;
import com.elreza.intelligencecameralightapp.Statistics.activity.StatisticsCaptureProcessActivity;
import com.elreza.intelligencecameralightapp.Statistics.fragment.StatisticsFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics: the capture list over all devices from the console, its counts, filters and paging. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends AppTest {

    /** A call to the stand-in as another client or a camera makes it (POST, or GET without a body); returns the reply. */
    static JsonObject call(AppTest t, String path, String token, String body) throws Exception {
        // The URL is built on the test server's HTTP port; the method stays GET unless a body is
        // given.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + t.server.getHttpPort() + "/" + path).openConnection();
        // A null token sends no Authorization header, as for the login call or a camera's capture
        // report.
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            // setDoOutput must be set before getOutputStream is called; writing the body is what
            // makes this a POST with content.
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token, which is parsed as a JSON object.
            JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            // Any nonzero errorCode fails the test with the full reply as message, so callers only
            // ever get successful replies.
            assertEquals(reply.toString(), 0, reply.get("errorCode").getAsInt());
            return reply;
        }
    }

    /**
     * Logs in with the shared PHONE and PASSWORD and returns data.authtoken for the calls that
     * follow.
     */
    static String token(AppTest t) throws Exception {
        return call(t, "member/login", null, "{phone:'" + PHONE + "',password:'" + PASSWORD + "'}")
                .getAsJsonObject("data").get("authtoken").getAsString();
    }

    /**
     * Set at the start of each test; add() sends it as the Authorization header, so it must be set
     * before the first add().
     */
    String token;

    String add(String path, String body) throws Exception {
        // The reply's data comes back as a string that callers pass on as the new object's uuid.
        return call(this, path, token, body).get("data").getAsString();
    }

    /** The camera stand-in records a capture of the member (null: a stranger) at noon of that day of January 2024. */
    void capture(String device, String member, int day) throws Exception {
        // clear() drops every field of the current time so only the fields set below count; month
        // index 0 is the first month, so day 10 gives noon on the 10th.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, 0, day, 12, 0);
        // memberUuid is left out altogether for a stranger; the time goes as epoch milliseconds.
        call(this, "camera/capture", null, "{deviceUuid:'" + device + "'," + (member == null ? "" : "memberUuid:'" + member + "',")
                + "time:" + c.getTimeInMillis() + "}");
    }

    static Fragment shown(Activity a) {
        // The fragment currently held in the container R.id.reight_fl, which is the page the
        // console shows.
        return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.reight_fl);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The console's statistics page, once its first list has arrived. */
    IRecyclerView statistics(Activity console, int rows) throws Exception {
        // Opens the statistics menu, waits for the expected first row count, then calls settle()
        // before the caller reads counters.
        click(console, R.id.statistics_rl);
        assertTrue(shown(console) instanceof StatisticsFragment);
        IRecyclerView list = (IRecyclerView) shown(console).getView().findViewById(R.id.device_irecyclerView);
        rows(list, rows);
        settle();
        return list;
    }

    static void rows(final IRecyclerView list, final int n) throws Exception {
        // Waits on the adapter count, then lays the list out at 1280x4000 so enough rows get view
        // holders for row() to find.
        waitFor(() -> list.getIAdapter().getItemCount() == n);
        layout(list, 1280, 4000);
    }

    static void layout(View v, int w, int h) {
        // Measuring and laying out by hand makes the RecyclerView bind its children; without a
        // layout pass findViewHolderForAdapterPosition gives null.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /** The row view of list item i (the list puts a refresh header and the filter header first). */
    static View row(IRecyclerView list, int i) {
        layout(list, 1280, 4000);
        // Adapter position i + 2 skips the two header positions, so item 0 is at position 2.
        return list.findViewHolderForAdapterPosition(i + 2).itemView;
    }

    /** Picks the entry named so in a DeviceSelectSthDialog and confirms. */
    static void pick(String name) {
        // Relies on the dialog opened by the caller's click being the latest dialog shown.
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = (RecyclerView) d.findViewById(R.id.deviceselect_recyclerview);
        layout(rv, 800, 2000);
        // Clicks each laid-out row whose name matches and then confirms; when no row matches,
        // nothing is clicked before the confirm.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(text(rv.getChildAt(i), R.id.child_device_name))) {
                rv.getChildAt(i).performClick();
            }
        }
        d.findViewById(R.id.confirm_txt).performClick();
    }

    /** Sets a date through the page's date dialog (null: clears it). */
    static void date(View header, int id, Integer day) {
        // The date view opens an AlertDialog whose neutral button clears the date and whose
        // positive button takes the picker's value.
        header.findViewById(id).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (day == null) {
            d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        } else {
            ((DatePicker) shadowOf(d).getView()).updateDate(2024, 0, day);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Idles the main looper so the header's date text is updated before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void capturesAtTwoDevicesCountedFilteredByDeviceAndDateAndOpened() throws Exception {
        // Two devices, one member and a rule tying that member to CAM-1 only; then the member is
        // captured at CAM-1 on day 10 and at CAM-2 on day 20, and a stranger at CAM-2 on day 20.
        token = token(this);
        String cam1 = add("device", "{deviceUnique:'CAM-1'}");
        String cam2 = add("device", "{deviceUnique:'CAM-2'}");
        String zhang = add("member", "{name:'张三',phone:'13900000001',sex:1}");
        String rule = add("notification/user/add", "{data:[{fromUuid:'" + zhang + "',isGroup:0}]}");
        add("notification/device/add", "{uuid:'" + rule + "',data:[{fromUuid:'" + cam1 + "',isGroup:0}]}");
        capture(cam1, zhang, 10);
        capture(cam2, zhang, 20);
        capture(cam2, null, 20);

        place("home", PHONE, PASSWORD);
        final Activity console = login(true);
        // All three captures are listed and the second counter shows 3; the third counter reaches
        // 1 only after a later update, so it is waited for.
        final IRecyclerView list = statistics(console, 3);
        assertEquals("3次", text(list, R.id.statustics_2nd_tv));
        waitFor(() -> "1次".equals(text(list, R.id.statustics_3rd_tv)));
        // Row 0 is the stranger's capture at CAM-2, and row 2 the member's day-10 capture at CAM-1
        // with its one trigger.
        View first = row(list, 0);
        assertEquals("陌生人", text(first, R.id.staticstcs_item_name_tv));
        assertEquals("CAM-2/", text(first, R.id.staticstcs_item_device_tv));
        assertEquals("张三", text(row(list, 2), R.id.staticstcs_item_name_tv));
        assertEquals("1", text(row(list, 2), R.id.staticstcs_item_triggertimes_tv));

        // by capture device
        list.findViewById(R.id.sub_header_filter_content1_tv).performClick();
        // Filtering by CAM-1 leaves one row and drops the total to 1.
        pick("CAM-1");
        assertEquals("CAM-1", text(list, R.id.sub_header_filter_content1_tv));
        list.findViewById(R.id.search_btn).performClick();
        rows(list, 1);
        assertEquals("CAM-1/", text(row(list, 0), R.id.staticstcs_item_device_tv));
        assertEquals("1次", text(list, R.id.statustics_2nd_tv));

        // back to every device, then by date
        list.findViewById(R.id.sub_header_filter_content1_tv).performClick();
        // With every device again, a range from day 15 to day 20 keeps both day-20 captures; a
        // start of day 21, after the end, gives the empty view and an adapter of 0 rows.
        pick("不限");
        date(list, R.id.startdate_tv, 15);
        date(list, R.id.enddate_tv, 20);
        assertEquals("2024-01-15", text(list, R.id.startdate_tv));
        list.findViewById(R.id.search_btn).performClick();
        rows(list, 2);
        assertEquals("CAM-2/", text(row(list, 1), R.id.staticstcs_item_device_tv));
        date(list, R.id.startdate_tv, 21);
        list.findViewById(R.id.search_btn).performClick();
        final View empty = shown(console).getView().findViewById(R.id.empty_rl);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getIAdapter().getItemCount());
        // With the start cleared and the end at day 10, only the day-10 capture remains, which the
        // detail checks below use.
        date(list, R.id.startdate_tv, null);
        date(list, R.id.enddate_tv, 10);
        list.findViewById(R.id.search_btn).performClick();
        rows(list, 1);

        // a row's picture opens that capture, its trigger count the trigger records
        row(list, 0).findViewById(R.id.staticstcs_item_header_iv).performClick();
        // The picture opens the capture detail activity with that capture's member, device and
        // trigger count.
        Activity detail = next(console);
        assertTrue(detail instanceof StatisticsCaptureProcessActivity);
        assertEquals("姓名：张三", text(detail.getWindow().getDecorView(), R.id.capture_process_name_tv));
        assertEquals("抓拍设备：CAM-1/", text(detail.getWindow().getDecorView(), R.id.capture_process_device_tv));
        assertEquals("触发通知：1次", text(detail.getWindow().getDecorView(), R.id.capture_process_trigger_tv));
        // The trigger count swaps in fragment "25" and hides the statistics fragment "5"; its list
        // holds the one trigger record, and its back view shows "5" again.
        row(list, 0).findViewById(R.id.staticstcs_item_triggertimes_tv).performClick();
        waitFor(() -> ((AppCompatActivity) console).getSupportFragmentManager().findFragmentByTag("25") instanceof DeviceNoticeTrigFragment);
        Fragment trig = ((AppCompatActivity) console).getSupportFragmentManager().findFragmentByTag("25");
        assertTrue(((AppCompatActivity) console).getSupportFragmentManager().findFragmentByTag("5").isHidden());
        settle();
        assertEquals(1, ((IRecyclerView) trig.getView().findViewById(R.id.device_irecyclerView)).getIAdapter().getItemCount());
        trig.getView().findViewById(R.id.addconsumer_back).performClick();
        settle();
        assertFalse(((AppCompatActivity) console).getSupportFragmentManager().findFragmentByTag("5").isHidden());
    }

    /** The notice-group filter ("all" first, then the groups, then strangers), the keyword, and the next page. */
    @Test
    public void groupKeywordAndPaging() throws Exception {
        // Eleven captures of the grouped member on days 1 to 11, one of the ungrouped member on
        // day 12 and one stranger on day 13, 13 in all.
        token = token(this);
        String cam = add("device", "{deviceUnique:'CAM-1'}");
        String owners = add("member/addGroup", "{name:'业主'}");
        String li = add("member", "{name:'李四',phone:'13900000002',groupUuid:'" + owners + "'}");
        String zhang = add("member", "{name:'张三',phone:'13900000001'}");
        for (int day = 1; day <= 11; day++) {
            capture(cam, li, day);
        }
        capture(cam, zhang, 12);
        capture(cam, null, 13);

        place("home", PHONE, PASSWORD);
        Activity console = login(true);
        // The first page holds 10 rows while the counter shows 13; scrolling to the last position
        // brings the adapter to all 13.
        IRecyclerView list = statistics(console, 10);
        assertEquals("13次", text(list, R.id.statustics_2nd_tv));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        rows(list, 13);

        // The group narrows the total to its 11 captures, of which the first page shows 10, with
        // the member still in row 9.
        list.findViewById(R.id.sub_header_filter_content2_tv).performClick();
        pick("业主");
        assertEquals("业主", text(list, R.id.sub_header_filter_content2_tv));
        list.findViewById(R.id.search_btn).performClick();
        rows(list, 10);
        assertEquals("11次", text(list, R.id.statustics_2nd_tv));
        assertEquals("李四", text(row(list, 9), R.id.staticstcs_item_name_tv));

        // The stranger entry leaves only the stranger's capture.
        list.findViewById(R.id.sub_header_filter_content2_tv).performClick();
        pick("陌生人");
        list.findViewById(R.id.search_btn).performClick();
        rows(list, 1);
        assertEquals("陌生人", text(row(list, 0), R.id.staticstcs_item_name_tv));

        // Back to the all entry, a keyword with the ungrouped member's name leaves one row,
        // checked through its phone column.
        list.findViewById(R.id.sub_header_filter_content2_tv).performClick();
        pick("全部");
        type(list, R.id.search_edt, "张三");
        list.findViewById(R.id.search_btn).performClick();
        rows(list, 1);
        assertEquals("13900000001", text(row(list, 0), R.id.staticstcs_item_mobile_tv));
    }
}
