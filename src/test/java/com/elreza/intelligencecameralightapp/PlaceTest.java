/*
 * Tests adding places, listing them as ViewPager cards, managing them, and storing them through
 * DBManager. Pictures come from the built-in set, the camera or the album. Child activities are
 * started by hand from the intents Robolectric records. Their results go back to the asking
 * activity through answer, so each picture source runs its real pick chain. Stored places are read
 * back through the DBManager singleton to check what the screens saved.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.elreza.intelligencecameralightapp.place.PlaceInfoManagerPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add and list places, manage places (view / edit / delete), and the place database. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a device (the legacy mode decodes any stream)
public class PlaceTest extends AppTest {

    @Test
    public void addTwoPlacesShowsBothCards() throws Exception {
        Activity list = launch();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_rl).getVisibility());

        // a built-in background
        click(list, R.id.add_placeinfo_tv);
        // Each add click starts the edit activity. Saving finishes it and adds a card to the list.
        Activity edit = next(list);
        fill(edit, "North gate", "secret123");
        // Built-in index 2 is saved with picture source 0 and picture url "P3", checked below.
        builtIn(edit, 2);
        click(edit, R.id.sure_tv);
        assertTrue(edit.isFinishing());

        // a photo from the camera
        click(list, R.id.add_placeinfo_tv);
        edit = next(list);
        fill(edit, "South gate", "secret456");
        click(edit, R.id.add_image_rl);
        click(edit, R.id.photograph_txt);
        // The camera path has two steps: the edit activity asks a picker activity, and the picker
        // asks the camera with EXTRA_OUTPUT.
        IntentForResult req = request(edit);
        Activity picker = start(req.intent);
        IntentForResult cam = request(picker);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a JPEG where the camera would, whether the output is a file or a content Uri.
        picture("file".equals(out.getScheme()) ? new FileOutputStream(out.getPath()) : app.getContentResolver().openOutputStream(out));
        // Tells the picker the camera succeeded; it then finishes, and answer passes its result to
        // the edit activity.
        shadowOf(picker).callOnActivityResult(cam.requestCode, Activity.RESULT_OK, null);
        answer(edit, req, picker);
        click(edit, R.id.sure_tv);

        // Newest first: the place added second is the first card.
        assertEquals(Arrays.asList("South gate", "North gate"), cards(list));
        assertEquals(View.GONE, list.findViewById(R.id.empty_rl).getVisibility());
        // the photo shows (Glide reads the file through a ParcelFileDescriptor: the test JVM needs
        // --add-opens java.base/java.io=ALL-UNNAMED, else Robolectric can't close it and Glide shows its error art)
        final ImageView photoIv = (ImageView) card(list, 0).findViewById(R.id.image_iv);
        waitFor(() -> photoIv.getDrawable() instanceof GlideBitmapDrawable);
        // and so does the provider picture P3 (a picture Glide decodes, not its error art)
        final ImageView providerIv = (ImageView) card(list, 1).findViewById(R.id.image_iv);
        waitFor(() -> providerIv.getDrawable() instanceof GlideBitmapDrawable);
        // Stored places are newest first too: the camera photo has source 1 and a non-empty file.
        List<PlaceInfo> stored = stored();
        assertEquals(1, stored.get(0).getPictureSource());
        assertTrue(new File(stored.get(0).getPictureUrl()).length() > 0);
        assertEquals("secret456", stored.get(0).getLoginPwd());
        assertEquals(0, stored.get(1).getPictureSource());
        assertEquals("P3", stored.get(1).getPictureUrl());
        assertEquals("127.0.0.1", stored.get(1).getServerIp());
    }

    @Test
    public void invalidPlaceIsRefusedWithItsMessage() throws Exception {
        Activity list = launch();
        click(list, R.id.add_placeinfo_tv);
        Activity edit = next(list);
        // An empty name is refused first. Then a missing picture, then a five-character password
        // under the six-character minimum.
        fill(edit, "", "secret123");
        click(edit, R.id.sure_tv);
        assertEquals("位置不能为空", toast());
        type(edit.getWindow().getDecorView(), R.id.place_et, "North gate");
        click(edit, R.id.sure_tv);
        assertEquals("请选择背景图片", toast());
        builtIn(edit, 0);
        type(edit.getWindow().getDecorView(), R.id.loginpwd_et, "12345");
        click(edit, R.id.sure_tv);
        assertEquals("登录密码不能少于6位", toast());
        // Each refusal keeps the edit screen open, and nothing reaches the database.
        assertFalse(edit.isFinishing());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void viewEditAndDeleteFollowTheList() throws Exception {
        place("North gate", PHONE, PASSWORD);
        place("South gate", PHONE, PASSWORD);
        // A picture in DCIM on external storage, so the album grid lists it as item 0.
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/gate.jpg");
        album.getParentFile().mkdirs();
        picture(new FileOutputStream(album));
        Activity list = launch();
        assertEquals(Arrays.asList("South gate", "North gate"), cards(list));

        click(list, R.id.manager_place_tv);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The manager activity is built from the intent the list recorded, since Robolectric does
        // not start it on its own.
        ActivityController<PlaceInfoManagerPicActivity> manager =
                Robolectric.buildActivity(PlaceInfoManagerPicActivity.class, intent).setup();
        assertEquals(Arrays.asList("South gate", "North gate"), items(manager));

        // view, then edit the name and the picture (from the album)
        Activity edit = openItem(manager, 0);
        assertEquals("South gate", ((TextView) edit.findViewById(R.id.place_et)).getText().toString());
        assertFalse(edit.findViewById(R.id.place_et).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.sure_tv).getVisibility());
        click(edit, R.id.iv_right);
        click(edit, R.id.edit_txt);
        assertTrue(edit.findViewById(R.id.place_et).isEnabled());
        type(edit.getWindow().getDecorView(), R.id.place_et, "East gate");
        click(edit, R.id.add_image_rl);
        click(edit, R.id.album_txt);
        IntentForResult req = request(edit);
        Activity picker = start(req.intent);
        AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.imageselector_grid);
        assertEquals(album.getAbsolutePath(), grid.getAdapter().getItem(0));
        grid.performItemClick(null, 0, 0);
        answer(edit, req, picker);
        click(edit, R.id.sure_tv);
        assertTrue(edit.isFinishing());
        // Pause and resume make the manager reload its list from the database.
        manager.pause().resume();
        assertEquals(Arrays.asList("East gate", "North gate"), items(manager));

        // view, then delete
        edit = openItem(manager, 1);
        click(edit, R.id.iv_right);
        click(edit, R.id.delete_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_txt).performClick();
        assertTrue(edit.isFinishing());
        manager.pause().resume();
        assertEquals(Arrays.asList("East gate"), items(manager));

        click(manager.get(), R.id.iv_left);
        assertEquals(Arrays.asList("East gate"), cards(list));
        List<PlaceInfo> stored = stored();
        assertEquals(1, stored.size());
        // The renamed place was the second one stored, so it keeps id 2. Its album picture is
        // saved as source 2 with the file path.
        assertEquals(2, stored.get(0).getId());
        assertEquals(2, stored.get(0).getPictureSource());
        assertEquals(album.getAbsolutePath(), stored.get(0).getPictureUrl());
    }

    @Test
    public void databaseKeepsPlacesNewestFirst() throws Exception {
        DBManager db = DBManager.getInstance(app);
        PlaceInfo a = place("A", PHONE, PASSWORD);
        PlaceInfo b = place("B", PHONE, PASSWORD);
        PlaceInfo c = place("C", PHONE, PASSWORD);
        // Ids follow insertion order, starting at 1.
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(a.getId(), b.getId(), c.getId()));
        b.setLocation("B2");
        b.setPictureSource(2);
        db.updatePlaceInfo(b);
        db.delPlaceInfo(a);

        // Clearing the static instance makes stored() build a new DBManager, so the update and
        // delete are read back from storage.
        Field instance = DBManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        List<PlaceInfo> found = stored();
        assertEquals(2, found.size());
        // Newest first: C (id 3) comes before the updated B.
        assertEquals(3, found.get(0).getId());
        assertEquals("C", found.get(0).getLocation());
        assertEquals("B2", found.get(1).getLocation());
        assertEquals(2, found.get(1).getPictureSource());
        // The port saved by place is the test server's HTTP port.
        assertEquals(String.valueOf(server.getHttpPort()), found.get(1).getServerPort());
        List<PlaceInfo> def = new ArrayList<>();
        // getPlaceInfoRecordDEF puts B, id 2, first here.
        DBManager.getInstance(app).getPlaceInfoRecordDEF(def, app);
        assertEquals(2, def.get(0).getId());
    }

    /**
     * Points both the main and the push addresses at the test server, with the given name and
     * password.
     */
    private void fill(Activity edit, String place, String pwd) {
        View v = edit.getWindow().getDecorView();
        type(v, R.id.place_et, place);
        type(v, R.id.serverip_et, "127.0.0.1");
        type(v, R.id.serverport_et, String.valueOf(server.getHttpPort()));
        type(v, R.id.noticeserverip_et, "127.0.0.1");
        type(v, R.id.noticeserverport_et, String.valueOf(server.getPushPort()));
        type(v, R.id.loginname_et, PHONE);
        type(v, R.id.loginpwd_et, pwd);
    }

    /** Picks built-in background i through SelectProviderPicActivity. */
    private static void builtIn(Activity edit, int i) throws Exception {
        click(edit, R.id.add_image_rl);
        click(edit, R.id.provider_txt);
        IntentForResult req = request(edit);
        Activity pics = start(req.intent);
        AdapterView<?> lv = (AdapterView<?>) pics.findViewById(R.id.pic_image_lv);
        // The built-in set offers eight pictures.
        assertEquals(8, lv.getAdapter().getCount());
        lv.performItemClick(null, i, i);
        answer(edit, req, pics);
    }

    private static IntentForResult request(Activity a) {
        // Fails at once if the last click started no activity for a result.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(r);
        return r;
    }

    /** Hands the finished child's result back to the activity that asked for it. */
    private static void answer(Activity to, IntentForResult req, Activity child) {
        // The child must have finished; its result code and intent are delivered as the asking
        // activity's onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(to).callOnActivityResult(req.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A picture as a camera would leave it. */
    private static void picture(OutputStream out) throws Exception {
        // A 16 by 16 JPEG at quality 90. Closing the stream makes the file complete before it is
        // read.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private List<PlaceInfo> stored() {
        List<PlaceInfo> list = new ArrayList<>();
        DBManager.getInstance(app).getPlaceInfoRecord(list, app);
        return list;
    }

    /** The place names on the cards the ViewPager holds, in page order. */
    private static List<String> cards(Activity list) throws Exception {
        waitFor(() -> true);
        ViewPager pager = (ViewPager) list.findViewById(R.id.view_pager);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            names.add(((TextView) card(list, i).findViewById(R.id.place_iv)).getText().toString());
        }
        return names;
    }

    /** Turns the ViewPager to page i and returns the card shown. */
    private static View card(Activity list, int i) throws Exception {
        ViewPager pager = (ViewPager) list.findViewById(R.id.view_pager);
        pager.setCurrentItem(i, false);
        waitFor(() -> true);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // The card shown is the child whose left edge equals the pager's scroll offset. If
            // none matches, the test fails.
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(c);
            }
        }
        throw new AssertionError("no card on page " + i);
    }

    private static List<String> items(ActivityController<?> manager) throws Exception {
        waitFor(() -> true);
        RecyclerView rv = (RecyclerView) manager.get().findViewById(R.id.place_irecyclerview);
        List<String> names = new ArrayList<>();
        // Only rows attached to the RecyclerView are read, so entries scrolled off screen are not
        // listed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.top_place_name_tv)).getText().toString());
        }
        return names;
    }

    private static Activity openItem(ActivityController<?> manager, int position) throws Exception {
        RecyclerView rv = (RecyclerView) manager.get().findViewById(R.id.place_irecyclerview);
        tap(rv.getChildAt(position).findViewById(R.id.top_image_rl));
        return next(manager.get());
    }
}
