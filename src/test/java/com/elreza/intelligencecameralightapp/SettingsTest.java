/*
 * Drives the settings screen opened from the wall activity and checks what each setting leaves
 * behind: the sound switch's drawable and stored value, the password change as the local server's
 * login then sees it, and the about and quit flows. settings() creates the wall once per test and
 * reopens settings from that same instance on later calls. modifyScreen() goes on from there to
 * the password screen, where confirm() fills the fields and returns the toast it raised.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.elreza.intelligencecameralightapp.activity.AboutUsActivity;
import com.elreza.intelligencecameralightapp.activity.SettingsActivity;
import com.elreza.intelligencecameralightapp.homepage.HomePageForShowActivity;
import com.elreza.intelligencecameralightapp.place.PlaceInfoListActivity;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings reached from the wall: sound, password, about, quit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends WallBase {

    /**
     * Null until the first settings() call in a test; kept so later calls and the finishing and
     * next-activity checks all refer to one wall instance.
     */
    HomePageForShowActivity wall;

    SettingsActivity settings() throws Exception {
        // Created lazily, so the second settings() call in soundOffKeepsTheWallQuiet reopens
        // settings from the wall already resumed rather than from a new one.
        if (wall == null) {
            wall = wall();
        }
        click(wall, R.id.setting_rl);
        return (SettingsActivity) next(wall);
    }

    int switchRes(Activity settings) {
        // Reads which drawable resource the sound switch's background was created from, through
        // the Robolectric shadow of that Drawable; tests compare it with R.drawable.on and
        // R.drawable.off.
        return shadowOf(((ImageView) settings.findViewById(R.id.iv_opensound)).getBackground()).getCreatedFromResId();
    }

    Activity modifyScreen() throws Exception {
        SettingsActivity settings = settings();
        click(settings, R.id.rl_modifypwd);
        return next(settings);
    }

    /** Fills in the password screen and confirms; what the toast said. */
    static String confirm(Activity modify, String old, String pwd, String again) throws Exception {
        // Clears Robolectric's recorded toasts so a toast left by an earlier confirm on the same
        // screen is not taken as this one's answer.
        ShadowToast.reset();
        type(modify.getWindow().getDecorView(), R.id.et_oldpwd, old);
        type(modify.getWindow().getDecorView(), R.id.et_newpwd, pwd);
        type(modify.getWindow().getDecorView(), R.id.et_renewpwd, again);
        click(modify, R.id.confirm_txt);
        waitFor(() -> toast() != null);
        return toast();
    }

    /**
     * Posts a login for PHONE with this password to the local server and counts an errorCode of 0
     * as accepted, which shows which password the server holds.
     */
    boolean canLogIn(String password) throws Exception {
        return send("http://127.0.0.1:" + server.getHttpPort() + "/member/login", "POST",
                json("phone", PHONE, "password", password).toString().getBytes("UTF-8")).get("errorCode").getAsInt() == 0;
    }

    @Test
    public void soundOffKeepsTheWallQuiet() throws Exception {
        SettingsActivity settings = settings();
        // The switch starts on; one click flips it to off and stores "0" under the PHONE key.
        assertEquals(R.drawable.on, switchRes(settings));
        click(settings, R.id.iv_opensound);
        assertEquals(R.drawable.off, switchRes(settings));
        assertEquals("0", SharedPreferencesUtils.getSharedPreferences(PHONE, app));
        // Leaving through the back view finishes settings; the wall's resume step is then called
        // by hand, as it would run on coming back from settings.
        click(settings, R.id.iv_left);
        assertTrue(settings.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(wall);

        // After a capture, once the name view shows the expected text, the main looper is advanced
        // 700 ms and no player may exist, since sound is off.
        capture("");
        waitFor(() -> "未登记".equals(text(wall, R.id.mainview_content_name_tv)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(0, players.size());
        // Opening settings again from the same wall still shows the switch off, so the choice
        // outlives the settings screen.
        assertEquals(R.drawable.off, switchRes(settings()));
    }

    @Test
    public void aChangedPasswordIsTheOneTheServerTakes() throws Exception {
        // A valid change (right old password, an 8-character new one typed twice) gives the
        // success toast; the wall then starts the place list and finishes, and the stored
        // authToken becomes empty.
        assertEquals("密码重置成功！请用新密码进行登录", confirm(modifyScreen(), PASSWORD, "newpass1", "newpass1"));
        assertTrue(next(wall) instanceof PlaceInfoListActivity);
        assertTrue(wall.isFinishing());
        assertEquals("", SharedPreferencesUtils.getSharedPreferences("authToken", app));
        // The server accepts only the new password afterwards, so the change reached it and not
        // just local state.
        assertTrue(canLogIn("newpass1"));
        assertTrue(!canLogIn(PASSWORD));
    }

    @Test
    public void aWrongOldPasswordOrBadNewOneIsRefused() throws Exception {
        // Four refused confirms on one screen: a wrong old password, empty new fields, a
        // 3-character new password and a mismatched repeat, each with its own toast.
        Activity modify = modifyScreen();
        assertEquals("原密码错误", confirm(modify, "wrongpass", "newpass1", "newpass1"));
        assertEquals("原始密码，新密码，确认密码请输入完整", confirm(modify, PASSWORD, "", ""));
        assertEquals("新密码长度必须大于等于6位", confirm(modify, PASSWORD, "abc", "abc"));
        assertEquals("密码，确认密码输入不一致", confirm(modify, PASSWORD, "newpass1", "newpass2"));
        // None of the refusals changed the server's password, and the wall started no activity.
        assertTrue(canLogIn(PASSWORD));
        assertNull(shadowOf(wall).getNextStartedActivity());
    }

    @Test
    public void aboutThenQuitBackToThePlaceList() throws Exception {
        SettingsActivity settings = settings();
        // The about screen shows a fixed version text and the app label as the package manager
        // reports it.
        click(settings, R.id.rl_aboutus);
        AboutUsActivity about = (AboutUsActivity) next(settings);
        assertEquals("版本号：1.0.0.0", text(about, R.id.aboutus_version_tv));
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(),
                text(about, R.id.aboutus_appname_tv));

        // Quit asks in a dialog; clicking its confirm and idling the main looper lets the finishes
        // and the start happen before the checks, after which the user preferences read back null.
        click(settings, R.id.rl_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertTrue(next(wall) instanceof PlaceInfoListActivity);
        assertTrue(wall.isFinishing());
        assertNull(SharedPreferencesUtils.getUserSharedPreferences(app));
    }
}
