/*
 * Tests the update check against the local server run by the base class. offer() writes a
 * temporary package with known bytes and registers it under a version string before the console or
 * wall starts. Tests then watch ShadowDialog for the install prompt. The console path downloads
 * into the package folder and installs from there. The wall and place-list path opens the server's
 * package URL. The last test pins how CommonUtils.loadClientVersion orders version strings.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.homepage.HomePageForShowActivity;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The console asks the server for a newer version, downloads it and offers to install it; the wall and then the place list offer it too. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends WallBase {

    File packageFolder() {
        // Where the console is expected to save downloads; the second test seeds it with a stale
        // file to see it removed.
        return new File(Environment.getExternalStorageDirectory() + "/intelcamera/package");
    }

    File offer(String version) throws Exception {
        // The temporary name is random, so later checks use apk.getName() rather than a fixed file
        // name.
        File apk = File.createTempFile("app-", ".apk");
        Files.write(apk.toPath(), "new package".getBytes("UTF-8"));
        // Must run before login() or wall(), since the version check happens as those screens
        // start.
        server.setVersion(version, apk);
        return apk;
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        File apk = offer("1.0.0.1");
        place("home", PHONE, PASSWORD);
        final Activity console = login(true);
        // Polls because the check and download finish asynchronously; the byte comparison below
        // assumes the file is complete once the prompt shows.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof TipsDialog;
            }
        });
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("新版本安装", ((TextView) tips.findViewById(R.id.tv_title_name)).getText().toString());
        File saved = new File(packageFolder(), apk.getName());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath()));

        tips.findViewById(R.id.confirm_txt).performClick();
        // Pops the intent started by the confirm click; the install is expected to point at the
        // saved local copy, not the server.
        Intent install = shadowOf(console).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void upToDateAppOffersNothingAndClearsOldPackages() throws Exception {
        // An offer the app does not treat as newer, so no download or prompt should follow.
        offer("1.0.0.0");
        packageFolder().mkdirs();
        final File old = new File(packageFolder(), "old.apk");
        Files.write(old.toPath(), new byte[]{1});
        place("home", PHONE, PASSWORD);
        login(true);
        // Clearing the folder happens in the background, so the test waits for the stale file to
        // vanish before asserting.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !old.exists();
            }
        });
        assertFalse(ShadowDialog.getLatestDialog() instanceof TipsDialog);
        // An empty folder shows both that the old package was removed and that nothing new was
        // downloaded.
        assertEquals(0, packageFolder().list().length);
    }

    @Test
    public void wallOffersNewerVersionAndPlaceListOffersItAgainAfterQuit() throws Exception {
        File apk = offer("1.0.0.1");
        HomePageForShowActivity wall = wall();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("你有最新版本1.0.0.1,确定要安装新版本吗?", ((TextView) tips.findViewById(R.id.tv_message)).getText().toString());
        // Cancelling here is what lets the place list offer the same version again after setting,
        // quit and confirm.
        tips.findViewById(R.id.cancel_txt).performClick();
        click(wall, R.id.setting_rl);
        click(next(wall), R.id.rl_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_txt).performClick();
        Activity list = next(wall);

        tips = ShadowDialog.getLatestDialog();
        assertEquals("新版本安装", ((TextView) tips.findViewById(R.id.tv_title_name)).getText().toString());
        tips.findViewById(R.id.confirm_txt).performClick();
        // Unlike the console path, the place list opens the server's /package/ URL rather than a
        // downloaded file.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:" + server.getHttpPort() + "/package/" + apk.getName(), open.getDataString());
    }

    @Test
    public void olderVersionIsOfferedNeitherOnTheWallNorOnThePlaceList() throws Exception {
        offer("0.9.0.0");
        HomePageForShowActivity wall = wall();
        // No dialog of any kind has been shown by the time the wall is up.
        assertNull(ShadowDialog.getLatestDialog());
        click(wall, R.id.setting_rl);
        click(next(wall), R.id.rl_quit);
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.confirm_txt).performClick();
        next(wall);
        // The quit confirmation is still the latest dialog, so the place list opened no prompt of
        // its own.
        assertSame(quit, ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // 10 beats 9 as a number, though "1.0.10" sorts before "1.0.9" as text.
        assertTrue(CommonUtils.loadClientVersion("1.0.10") > CommonUtils.loadClientVersion("1.0.9"));
        // An earlier part decides: 1 in the second place beats 0 followed by 9.9.
        assertTrue(CommonUtils.loadClientVersion("1.1") > CommonUtils.loadClientVersion("1.0.9.9"));
        assertTrue(CommonUtils.loadClientVersion("2.0.0.0") > CommonUtils.loadClientVersion("1.99.99.99"));
        // Missing trailing parts count the same as zeros.
        assertEquals(CommonUtils.loadClientVersion("1.2"), CommonUtils.loadClientVersion("1.2.0.0"));
    }
}
