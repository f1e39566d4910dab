/*
 * Drives the cloud features end to end under Robolectric against the local HTTP server that
 * AppTest exposes as server. The place list's backup button opens LoginActivity. Its settings link
 * stores the server address, and a successful login opens CloudOperateActivity. From there a
 * shared show screen uploads or restores the ticked places. The helpers share one
 * PlaceInfoListActivity held in list, so openLogin must run before any check on the list's
 * layouts. setAddress must run before a login is expected to reach the server. The tests check
 * toasts, the local database through DBManager, saved preferences and the Constants fields a login
 * sets.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.activity.GetBackPwdActivity;
import com.elreza.intelligencecameralightapp.activity.SettingParamActivity;
import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.elreza.intelligencecameralightapp.icloud.CloudOperateActivity;
import com.elreza.intelligencecameralightapp.icloud.CloudOperateShowActivity;
import com.elreza.intelligencecameralightapp.login.LoginActivity;
import com.elreza.intelligencecameralightapp.place.PlaceInfoListActivity;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud login from the place list's backup button, backup/restore, forgotten password, server address. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest extends AppTest {

    /**
     * Launched once by openLogin and then reused, so the empty and data layouts checked after a
     * backup or restore belong to the same activity the cloud screens returned to.
     */
    private PlaceInfoListActivity list;

    /** Place list -> backup button -> the cloud login screen. */
    private LoginActivity openLogin() throws Exception {
        // Only the first call launches; later calls tap the backup button again on the same list
        // instead of starting a second one.
        if (list == null) {
            list = (PlaceInfoListActivity) launch();
        }
        click(list, R.id.backups_place_tv);
        // The cast fails the test if the backup button led anywhere but the login screen.
        return (LoginActivity) next(list);
    }

    /** The login screen's settings link: saves the cloud server's address. */
    private void setAddress(LoginActivity login, String ip, String port) throws Exception {
        click(login, R.id.login_setting);
        Activity set = next(login);
        // The settings link must open SettingParamActivity; any other screen fails here before
        // fields are typed.
        assertTrue(set instanceof SettingParamActivity);
        type(set, R.id.ip_input, ip);
        type(set, R.id.port_input, port);
        click(set, R.id.set_url);
        // With both fields filled the screen closes itself on save;
        // serverAddressRefusedWhenEmptySavedAndUsed shows that an empty field keeps it open
        // instead.
        assertTrue(set.isFinishing());
    }

    /**
     * Delegates to AppTest's View-based type with the window's decor view, so the id is looked up
     * across the whole activity window.
     */
    private static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    /**
     * The server's port as text, the same form the port field and the SERVER_PORT preference hold,
     * so assertions compare strings.
     */
    private String port() {
        return String.valueOf(server.getHttpPort());
    }

    /** Types the account and taps login; waits for the next screen or a toast. */
    private Activity cloudLogin(final LoginActivity login, String password) throws Exception {
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, password);
        click(login, R.id.login_button);
        // The login runs asynchronously; the progress view leaving the VISIBLE state marks the end
        // of the request whether it succeeded or failed. This way the started-activity check below
        // does not race it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(R.id.login_progress).getVisibility() != View.VISIBLE;
            }
        });
        // A refused login starts nothing, so null is returned and the caller reads the toast;
        // otherwise the requested screen is started and returned.
        Intent started = shadowOf(login).getNextStartedActivity();
        return started == null ? null : start(started);
    }

    /** Ticks every row of the show screen, then taps its upload/restore button and waits for it to close. */
    private static void chooseAllAndGo(final Activity show, int expectedRows) throws Exception {
        ListView lv = (ListView) show.findViewById(R.id.cloudshow_place_lv);
        // The row count is asserted first, so a missing place fails here rather than as a click on
        // an absent child.
        assertEquals(expectedRows, lv.getAdapter().getCount());
        for (int i = 0; i < expectedRows; i++) {
            // Each row is clicked through its laid-out child at index i, which assumes every
            // expected row is currently on screen; two rows fit.
            lv.performItemClick(lv.getChildAt(i), i, i);
        }
        click(show, R.id.cloudshow_operate_tv);
        // The upload or restore runs in the background and the show screen finishes when it is
        // done; only then is the result toast present for the caller to read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return show.isFinishing();
            }
        });
    }

    private ArrayList<PlaceInfo> localPlaces() {
        ArrayList<PlaceInfo> l = new ArrayList<>();
        // getPlaceInfoRecordDEF fills the list passed to it rather than returning one, so a fresh
        // list is made per call.
        DBManager.getInstance(app).getPlaceInfoRecordDEF(l, app);
        return l;
    }

    @Test
    public void backupTwoPlacesDeleteThemLocallyAndRestore() throws Exception {
        PlaceInfo a = place("一号楼", PHONE, PASSWORD);
        PlaceInfo b = place("二号楼", PHONE, PASSWORD);
        File pic = new File(app.getFilesDir(), "my_place.jpg");
        FileOutputStream out = new FileOutputStream(pic);
        // A real 40x30 JPEG gives place b a local picture file, so the backup has a file to
        // upload; place a keeps the picture it was made with.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Source 1 marks the picture as a local file path, the kind the restore later downloads
        // again.
        b.setPictureSource(1);
        b.setPictureUrl(pic.getAbsolutePath());
        // Stored so the backup, which reads places from the database, sees the picture.
        DBManager.getInstance(app).updatePlaceInfo(b);

        LoginActivity login = openLogin();
        setAddress(login, "127.0.0.1", port());
        Activity cloud = cloudLogin(login, PASSWORD);
        assertTrue(cloud instanceof CloudOperateActivity);
        // After a successful cloud login the app holds the account in Constants.ICLOUD_NAME.
        assertEquals(PHONE, Constants.ICLOUD_NAME);

        click(cloud, R.id.icloud_beifen);
        Activity show = next(cloud);
        assertTrue(show instanceof CloudOperateShowActivity);
        // Both local places must be offered for backup, and both are ticked.
        chooseAllAndGo(show, 2);
        assertEquals("备份成功", toast());

        // gone from the phone, picture included; back on the cloud screen refreshes the place list
        DBManager.getInstance(app).delPlaceInfo(a);
        DBManager.getInstance(app).delPlaceInfo(b);
        // assertTrue proves the file is really gone, so any picture found after the restore must
        // have come from the server.
        assertTrue(pic.delete());
        click(cloud, R.id.iv_left);
        // With both places deleted, the list must show its empty layout once the cloud screen's
        // back button returns to it.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_rl).getVisibility());

        // A fresh login screen from the same list; the address saved earlier is reused, so
        // setAddress is not called again.
        cloud = cloudLogin(openLogin(), PASSWORD);
        click(cloud, R.id.icloud_huifu);
        Activity restore = next(cloud);
        // The show screen serves both backup and restore; its button label shows which mode it
        // opened in.
        assertEquals("恢复", ((TextView) restore.findViewById(R.id.cloudshow_operate_tv)).getText().toString());
        chooseAllAndGo(restore, 2);
        assertEquals("恢复成功", toast());

        ArrayList<PlaceInfo> places = localPlaces();
        assertEquals(2, places.size());
        // The restore order is not fixed, so places are matched by location: ra is whichever is
        // named 一号楼, and rb is the other one.
        PlaceInfo ra = places.get(0).getLocation().equals("一号楼") ? places.get(0) : places.get(1);
        PlaceInfo rb = places.get(0) == ra ? places.get(1) : places.get(0);
        assertEquals("二号楼", rb.getLocation());
        // Fields beyond the name survive the round trip: the server port and the password the
        // place was made with.
        assertEquals(port(), ra.getServerPort());
        assertEquals(PASSWORD, ra.getLoginPwd());
        assertEquals(0, ra.getPictureSource());
        // Place a, which never had a local file, comes back with source 0 and its picture value
        // unchanged.
        assertEquals("P1", ra.getPictureUrl());
        assertEquals(1, rb.getPictureSource());
        File downloaded = new File(rb.getPictureUrl());
        assertTrue(downloaded.isFile() && downloaded.length() > 0);
        // The downloaded picture is a new non-empty file under another name, so a leftover copy of
        // the original cannot satisfy the check.
        assertFalse(downloaded.getName().equals(pic.getName()));
        // the place list shows them again
        assertEquals(View.VISIBLE, list.findViewById(R.id.data_rl).getVisibility());
        // The pager holds one page per place, two after the restore.
        assertEquals(2, ((ViewPager) list.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void wrongCloudPasswordRefusedAndRestoreWithoutBackupSaysSo() throws Exception {
        LoginActivity login = openLogin();
        setAddress(login, "127.0.0.1", port());
        // A refused login returns no screen, and the account name stays unset.
        assertNull(cloudLogin(login, "wrong-pass"));
        assertEquals("账号或密码错误", toast());
        assertNull(Constants.ICLOUD_NAME);

        // The same login screen is reused; the address set above still applies.
        Activity cloud = cloudLogin(login, PASSWORD);
        click(cloud, R.id.icloud_huifu);
        // The restore refusal is awaited rather than read at once, and no show screen may open.
        waitToast("请先进行数据备份~");
        assertNull(shadowOf(cloud).getNextStartedActivity());
        // backup with no local place is refused on the spot
        click(cloud, R.id.icloud_beifen);
        // Read at once, because with no local place the backup is refused without a request.
        assertEquals("请先新建场所", toast());
        assertNull(shadowOf(cloud).getNextStartedActivity());
    }

    @Test
    public void passwordResetWithWrongThenRightCode() throws Exception {
        final LoginActivity login = openLogin();
        setAddress(login, "127.0.0.1", port());
        click(login, R.id.login_forget_pwd);
        final Activity reset = next(login);
        assertTrue(reset instanceof GetBackPwdActivity);

        click(reset, R.id.tv_getvalidatecode);
        // An empty phone field is rejected on the device before any code is requested.
        assertEquals("手机号请输入完整", toast());
        type(reset, R.id.et_oldpwd, PHONE);
        click(reset, R.id.tv_getvalidatecode);
        // Done once the server has issued a code for the phone and the button has switched to its
        // countdown text.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getVerifyCode(PHONE) != null
                        && ((TextView) reset.findViewById(R.id.tv_getvalidatecode)).getText().toString().endsWith("秒");
            }
        });
        String code = server.getVerifyCode(PHONE);

        type(reset, R.id.et_newpwd, "newpass1");
        type(reset, R.id.et_renewpwd, "newpass2");
        type(reset, R.id.et_validatecode, code);
        click(reset, R.id.confirm_txt);
        // The mismatch between the two new-password fields is caught locally, so the toast is
        // there without waiting.
        assertEquals("密码，确认密码输入不一致", toast());

        type(reset, R.id.et_renewpwd, "newpass1");
        // A code sure to differ from the real one: 111111 if the server issued 000000, otherwise
        // 000000.
        type(reset, R.id.et_validatecode, code.equals("000000") ? "111111" : "000000");
        click(reset, R.id.confirm_txt);
        waitToast("验证码错误");
        // A refused code leaves the reset screen open for another try.
        assertFalse(reset.isFinishing());

        type(reset, R.id.et_validatecode, code);
        click(reset, R.id.confirm_txt);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reset.isFinishing();
            }
        });
        assertEquals("密码重置成功！请用新密码进行登录", toast());

        // The old password no longer works after the reset, and the new one does.
        assertNull(cloudLogin(login, PASSWORD));
        assertEquals("账号或密码错误", toast());
        assertTrue(cloudLogin(login, "newpass1") instanceof CloudOperateActivity);
    }

    @Test
    public void serverAddressRefusedWhenEmptySavedAndUsed() throws Exception {
        LoginActivity login = openLogin();
        // no address baked in: the login asks for one
        assertNull(cloudLogin(login, PASSWORD));
        assertEquals("请先配置服务器参数", toast());

        click(login, R.id.login_setting);
        Activity set = next(login);
        // Each field is tried empty in turn: an empty IP gets one toast and an empty port another.
        type(set, R.id.ip_input, "");
        type(set, R.id.port_input, port());
        click(set, R.id.set_url);
        assertEquals("请输入IP地址", toast());
        type(set, R.id.ip_input, "127.0.0.1");
        type(set, R.id.port_input, "");
        click(set, R.id.set_url);
        assertEquals("请输入端口号", toast());
        assertFalse(set.isFinishing());
        // Neither refused save wrote the port preference.
        assertEquals("", SharedPreferencesUtils.getSharedPreferences("SERVER_PORT", app));

        // a wrong port: the login goes there and finds nobody
        type(set, R.id.port_input, "1");
        click(set, R.id.set_url);
        assertTrue(set.isFinishing());
        assertNull(cloudLogin(login, PASSWORD));
        assertEquals("网络异常", toast());

        setAddress(login, "127.0.0.1", port());
        // A correct save writes the port preference as text.
        assertEquals(port(), SharedPreferencesUtils.getSharedPreferences("SERVER_PORT", app));
        // a new login screen reads the saved address and logs in with it
        login.finish();
        // Clearing the in-memory port, and finishing the old login screen first, forces the new
        // screen to rely on the saved preference alone.
        Constants.SERVER_PORT = "";
        assertTrue(cloudLogin(openLogin(), PASSWORD) instanceof CloudOperateActivity);
    }
}
