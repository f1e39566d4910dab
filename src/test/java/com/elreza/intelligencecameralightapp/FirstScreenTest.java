/*
 * Exercises the console's first-screen page under Robolectric. It logs in as the console, opens
 * AddFirstScreenFragment, gets a picture through ImageSelectorActivity by camera or album, and
 * saves a banner. It then checks the application's HomePageConfigure, the server's image endpoint,
 * the wall and the console cover. The helpers must run in order: firstScreen waits for the
 * configure before opening the page, picker taps the picture and then a dialog option, and the
 * picker's result must reach the console through receiveResult before save. State is shared
 * through the application's mHomePageConfigure field and the test server.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.elreza.intelligencecameralightapp.configure.entity.HomePageConfigure;
import com.elreza.intelligencecameralightapp.configure.fragment.AddFirstScreenFragment;
import com.elreza.intelligencecameralightapp.homepage.HomePageForShowActivity;
import com.elreza.intelligencecameralightapp.utils.imageprocess.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static com.elreza.intelligencecameralightapp.StatisticsTest.shown;
import static com.elreza.intelligencecameralightapp.StatisticsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first screen: the console's picture and banner for the wall's cover. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest extends AppTest {

    /**
     * Writes a blank 16x16 ARGB bitmap to f as a quality-90 JPEG. Parent directories are created
     * first, so a fresh path under external storage can be written, for example DCIM/a.jpg for the
     * album grid to list.
     */
    static void jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    HomePageConfigure configure() {
        return ((IntelCameraApplication) app).mHomePageConfigure;
    }

    /** The console's first-screen page, once it shows what the server holds. */
    View firstScreen(Activity console, final String banner) throws Exception {
        // The place_rl click comes only after the application holds a non-null configure, so the
        // page does not open before the first-screen data has been fetched.
        waitFor(() -> configure() != null);
        click(console, R.id.place_rl);
        settle();
        assertTrue(shown(console) instanceof AddFirstScreenFragment);
        final View page = shown(console).getView();
        // The banner field fills in asynchronously. The caller passes the banner the server holds
        // ("" for a fresh place), so the wait ends only once the page shows the server's value.
        waitFor(() -> banner.equals(text(page, R.id.addfirstscreen_name_edt)));
        return page;
    }

    /** The next activity started for a result (taken off the plain started list too, which the next login reads). */
    static ShadowActivity.IntentForResult forResult(Activity from) {
        // The plain queue is popped first and dropped, then the for-result entry is returned to
        // the caller.
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Taps the picture, picks camera (first) or album (second) and brings the picker up. */
    static ShadowActivity.IntentForResult picker(Activity console, View page, int option) {
        page.findViewById(R.id.addfirstscreen_iv).performClick();
        // The tap opens an option dialog; option is tv_firstoptval for the camera or
        // tv_secondoptval for the album, and either must start ImageSelectorActivity for a result.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        ShadowActivity.IntentForResult pick = forResult(console);
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        return pick;
    }

    /** Saves and waits for the fragment's answer. */
    static void save(View page, String banner, final String answer) throws Exception {
        // Clearing old toasts makes waitToast match only the answer to this save.
        ShadowToast.reset();
        type(page, R.id.addfirstscreen_name_edt, banner);
        page.findViewById(R.id.addfirstscreen_comfirm_tv).performClick();
        waitToast(answer);
        // The spinner must be hidden again whatever the answer, including the "网络异常" case when the
        // server is down.
        assertEquals(View.GONE, page.findViewById(R.id.loading_progress).getVisibility());
    }

    @Test
    public void photoAndBannerSavedThenShownOnWallAfterNextLogin() throws Exception {
        // A fresh place has no first screen set yet, so the page is expected to open with an empty
        // banner.
        place("home", PHONE, PASSWORD);
        Activity console = login(true);
        View page = firstScreen(console, "");

        ShadowActivity.IntentForResult pick = picker(console, page, R.id.tv_firstoptval);
        // Robolectric does not launch started activities by itself, so the picker is built here
        // from the captured intent.
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult camera = forResult(picker);
        // In camera mode the picker at once asks for an image capture into a content Uri.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writing a JPEG into the EXTRA_OUTPUT Uri does the camera's part, so the picker finds a
        // real image when RESULT_OK arrives.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        // The picker's own result code and data are delivered to the console as the answer to the
        // console's original request.
        shadowOf(console).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        save(page, "欢迎回家", "更新成功");
        // The saved configure holds the name the upload returned, which must end in .jpg.
        String pic = configure().getIndexPic();
        assertTrue(pic.endsWith(".jpg"));
        assertEquals("欢迎回家", configure().getIndexBanner());
        // Reading one byte from /image/<name> shows the server really stores and serves the
        // uploaded file.
        try (InputStream in = new URL("http://127.0.0.1:" + server.getHttpPort() + "/image/" + pic).openStream()) {
            assertTrue(in.read() >= 0);
        }

        // login(false) opens the wall instead of the console; the wall must show the saved banner
        // and keep the same picture name.
        final Activity wall = login(false);
        assertTrue(wall instanceof HomePageForShowActivity);
        waitFor(() -> "欢迎回家".equals(text(wall.getWindow().getDecorView(), R.id.mainview_content_tips_tv)));
        assertEquals(pic, configure().getIndexPic());
    }

    /** An album picture; then a new banner alone keeps the picture; the console's cover shows it; no server: the network message. */
    @Test
    public void albumPictureThenBannerAloneKeepsItAndCoverShowsIt() throws Exception {
        // Seeds the server's first screen with no picture and the banner "旧横幅", so firstScreen
        // waits for that banner.
        StatisticsTest.call(this, "community/index", StatisticsTest.token(this), "{indexPic:'',indexBanner:'旧横幅'}");
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg");
        jpeg(album);
        place("home", PHONE, PASSWORD);
        Activity console = login(true);
        View page = firstScreen(console, "旧横幅");

        ShadowActivity.IntentForResult pick = picker(console, page, R.id.tv_secondoptval);
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.imageselector_grid);
        // Clicks each grid entry whose item equals the planted file's absolute path, passing the
        // position as both position and id.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (album.getAbsolutePath().equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        // Choosing an album item finishes the picker straight away, with no camera step.
        assertTrue(picker.isFinishing());
        shadowOf(console).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        save(page, "旧横幅", "更新成功");
        String pic = configure().getIndexPic();
        assertTrue(pic.endsWith(".jpg"));

        // A second save that changes only the banner must keep the picture name, both in the local
        // configure and in the server's community/index reply.
        save(page, "新横幅", "更新成功");
        assertEquals(pic, configure().getIndexPic());
        assertEquals("新横幅", configure().getIndexBanner());
        assertEquals(pic, StatisticsTest.call(this, "community/index?", StatisticsTest.token(this), null)
                .getAsJsonObject("data").get("indexPic").getAsString());

        // Each idleFor advances the main looper by two seconds, so delayed UI work runs between
        // the up_btn and down_btn taps. After that the console's cover layout must be visible and
        // show the new banner.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        click(console, R.id.up_btn);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        click(console, R.id.down_btn);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, console.findViewById(R.id.coverlayout).getVisibility());
        assertEquals("新横幅", text(console.getWindow().getDecorView(), R.id.mainview_content_tips_tv));

        // With the server stopped, save must get the network message, and its spinner check still
        // applies.
        server.stop();
        save(page, "再换", "网络异常");
    }
}
