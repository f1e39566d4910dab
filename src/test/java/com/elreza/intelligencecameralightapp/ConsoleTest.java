/*
 * Tests the HomePageActivity console that a logged-in place opens: its header, menu rows, first
 * fragment, cover screen, pushed captures and settings dialog. call() posts JSON straight to the
 * local server the way another client would. It seeds the cover banner, devices, members and a
 * manager, and confirms password changes on the server side. The app's own traffic goes through
 * AppTest's login(true) and clicks. A @Before hook makes Robolectric's MediaPlayer report a
 * playable clip for any source. The fragment in the reight_fl container shows which menu is
 * active.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Consumer.fragment.ConsumerListFragment;
import com.elreza.intelligencecameralightapp.Device.fragment.DeviceListFragment;
import com.elreza.intelligencecameralightapp.homepage.HomePageActivity;
import com.elreza.intelligencecameralightapp.homepage.layoutmanager.SubTestLayoutManager;
import com.elreza.intelligencecameralightapp.login.LoginActivity;
import com.elreza.intelligencecameralightapp.service.IntelligenceBackService;
import com.elreza.intelligencecameralightapp.widget.FirstPwdSettingDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The management console a long press on a place card opens. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTest extends AppTest {
    /**
     * The six rows of the left menu, checked together; a member's menu list decides which of them
     * are VISIBLE or GONE.
     */
    static final int[] MENUS = {R.id.device_rl, R.id.consumer_rl, R.id.system_rl, R.id.notice_rl, R.id.statistics_rl, R.id.place_rl};

    /** A call to the stand-in as another client (or a camera) would make it; returns the whole reply. */
    JsonObject call(String path, String token, String body) throws Exception {
        // Every call is a POST to the server's HTTP port with the path appended after a slash.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        // Login calls pass null and send no Authorization header; the others send the token from
        // token().
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        // Encoded as UTF-8 so Chinese names and banners reach the server intact.
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        // A Scanner delimited by \A reads the whole stream as one token; a reply that is not a
        // JSON object makes getAsJsonObject throw and fails the test.
        JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        in.close();
        return reply;
    }

    /** The capture sounds play (MediaPlayer.create gives null for media Robolectric doesn't know). */
    @Before
    public void sounds() {
        // Every data source reports a 1000 ms clip with no preparation delay, so the app's sound
        // calls get a player instead of failing.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource ds) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    static Fragment shown(Activity a) {
        // The console's fragments are swapped inside the container with id reight_fl.
        return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.reight_fl);
    }

    String token() throws Exception {
        // Logs in as the test account and returns data.authtoken from the reply, used as the
        // Authorization header for seeding calls.
        return call("member/login", null, "{phone:'" + PHONE + "',password:'" + PASSWORD + "'}").getAsJsonObject("data").get("authtoken").getAsString();
    }

    @Test
    public void longPressOpensConsoleWithMenusCoverAndPushes() throws Exception {
        String token = token();
        // Set before the app logs in, so the console fetches this picture and banner for its
        // cover.
        call("community/index", token, "{indexPic:'idx.jpg',indexBanner:'欢迎光临'}");
        place("home", PHONE, PASSWORD);
        final Activity console = login(true);
        assertTrue(console instanceof HomePageActivity);
        assertEquals("管理员", text(console, R.id.name_tv));
        assertEquals("智能相机·管理员", text(console, R.id.merchant_data_tv));
        assertEquals(View.VISIBLE, console.findViewById(R.id.merchant_logo_iv).getVisibility());
        for (int id : MENUS) {
            assertEquals(View.VISIBLE, console.findViewById(id).getVisibility());
        }
        // A full administrator starts on the device list.
        assertTrue(shown(console) instanceof DeviceListFragment);

        // the cover comes down with the first-screen banner
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Set once the console has fetched its home page configuration from the server.
                return IntelCameraApplication.mApplication.mHomePageConfigure != null;
            }
        });
        // The cover appears after a delay, so the main looper is advanced two seconds before
        // checking it.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, console.findViewById(R.id.coverlayout).getVisibility());
        assertEquals("欢迎光临", text(console, R.id.mainview_content_tips_tv));

        // a capture pushed over the socket shows on the cover and in its strip
        ServiceController<IntelligenceBackService> service = Robolectric.buildService(IntelligenceBackService.class,
                shadowOf(console).getNextStartedService()).create();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Polls the server's list of push clients until the service is connected; a
                // capture sent earlier would reach nobody.
                return ConsoleTest.this.call("standin/pushClients", null, "{}").getAsJsonArray("data").size() > 0;
            }
        });
        // Each creating call returns the new record's uuid in data, which the capture request then
        // names.
        String device = call("device", token, "{deviceUnique:'CAM-1',deviceTypeUuid:'6f1d2c3e-0a1b-4c2d-9e3f-000000000001'}").get("data").getAsString();
        String member = call("member", token, "{name:'张三',phone:'13900000001'}").get("data").getAsString();
        call("camera/capture", null, "{deviceUuid:'" + device + "',memberUuid:'" + member + "'}");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The capture has arrived once the cover shows the captured member's name.
                return "张三".equals(text(console, R.id.mainview_content_name_tv));
            }
        });
        RecyclerView strip = (RecyclerView) console.findViewById(R.id.mainview_bottom_recyclerview);
        assertTrue(strip.getLayoutManager() instanceof SubTestLayoutManager);
        // After the capture the strip's adapter reports five items.
        assertEquals(5, strip.getAdapter().getItemCount());
        // a finger on the strip stops its rotation timer
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Destroyed so the push connection does not outlive the test.
        service.destroy();

        // the left menu switches fragments
        click(console, R.id.up_btn);
        // With the menu opened through up_btn, tapping the consumer row swaps the fragment.
        click(console, R.id.consumer_rl);
        assertTrue(shown(console) instanceof ConsumerListFragment);
    }

    /** Settings: about shows the version; exit goes to the login screen; after logging in again the password changes. */
    @Test
    public void settingsDialogShowsAboutExitsAndChangesPassword() throws Exception {
        place("home", PHONE, PASSWORD);
        Activity console = login(true);
        click(console, R.id.iv_homesetting);
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.tv_aboutchoice).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_aboutcontent).getVisibility());
        // The about section shows the app's version string.
        assertEquals("1.0.0.0", ((TextView) settings.findViewById(R.id.version_tv)).getText().toString());
        settings.findViewById(R.id.tv_exitchoice).performClick();
        // Exit starts LoginActivity and finishes the console.
        assertEquals(LoginActivity.class.getName(), shadowOf(console).getNextStartedActivity().getComponent().getClassName());
        assertTrue(console.isFinishing());

        final Activity again = login(true);
        click(again, R.id.iv_homesetting);
        settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.tv_modifychoice).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_setcontent).getVisibility());
        type(settings, "wrongold", "newpass1", "newpass1");
        // The old password is checked by the server, so the refusal is awaited.
        waitToast("原密码错误");
        type(settings, PASSWORD, "newpass1", "newpass1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // errorCode 0 from the server confirms the new password is now the one in force.
        assertEquals(0, call("member/login", null, "{phone:'" + PHONE + "',password:'newpass1'}").get("errorCode").getAsInt());
    }

    /** A manager saved with two menus logs in for the first time: only those menus, and a new password first. */
    @Test
    public void managerWithFewerMenusChangesPasswordOnFirstLogin() throws Exception {
        // A manager made on the server with password pass1234 and a menu list of two uuids.
        call("member", token(), "{name:'李四',phone:'13900000002',isManager:1,password:'pass1234',"
                + "memberMenu:[{uuid:'8b5d0946-0fc1-435f-8c45-46e7c20d4bce'},{uuid:'ac0b3c1a-c29c-4c26-b0a4-08add5365a1c'}]}");
        place("shop", "13900000002", "pass1234");
        final Activity console = login(true);
        assertEquals("李四", text(console, R.id.name_tv));
        for (int id : MENUS) {
            // Only the consumer and statistics rows may show; the other four must be GONE.
            boolean allowed = id == R.id.consumer_rl || id == R.id.statistics_rl;
            assertEquals(allowed ? View.VISIBLE : View.GONE, console.findViewById(id).getVisibility());
        }
        // With the device menu hidden, the console opens on the consumer list instead.
        assertTrue(shown(console) instanceof ConsumerListFragment);

        Dialog first = ShadowDialog.getLatestDialog();
        // A manager's first login opens FirstPwdSettingDialog on its own.
        assertTrue(first instanceof FirstPwdSettingDialog);
        type(first, "pass1234", "newpass1", "newpass2");
        // Mismatched and too-short passwords are refused locally, so each toast is read at once.
        assertEquals("密码，确认密码输入不一致", toast());
        type(first, "pass1234", "short", "short");
        assertEquals("新密码长度必须大于等于6位", toast());
        type(first, "pass1234", "newpass1", "newpass1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return console.isFinishing();
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(console).getNextStartedActivity().getComponent().getClassName());
        // The server's firstLogin flag reads 0 after the change, so the dialog will not return on
        // the next login.
        assertEquals(0, call("member/login", null, "{phone:'13900000002',password:'newpass1'}")
                .getAsJsonObject("data").get("firstLogin").getAsInt());
    }

    /** Fills the password dialog (old, new, again) and confirms. */
    static void type(Dialog d, String old, String pwd, String again) {
        ((TextView) d.findViewById(R.id.et_oldpwd)).setText(old);
        ((TextView) d.findViewById(R.id.et_validatecode)).setText(pwd);
        ((TextView) d.findViewById(R.id.et_resetnewpwd)).setText(again);
        // In this dialog, et_validatecode holds the new password and et_resetnewpwd the repeat;
        // confirming runs the dialog's own checks on all three.
        d.findViewById(R.id.confirm_txt).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
