/*
 * Covers logging in to a place and reaching the wall, a wrong password and a server that is down,
 * token expiry sending the user back, and a first-screen picture that is uploaded, saved, shown
 * and downloaded. Asynchronous presenters, models and HttpUtils calls report to a Recorder, whose
 * await polls until either a result or an error is set. The helpers read the application's
 * mHomePageConfigure and SharedPreferences, which login fills and expiry clears.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.configure.ConfigureContact;
import com.elreza.intelligencecameralightapp.configure.UploadImgPresenter;
import com.elreza.intelligencecameralightapp.configure.entity.HomePageConfigure;
import com.elreza.intelligencecameralightapp.configure.model.AddConfigureModel;
import com.elreza.intelligencecameralightapp.homepage.HomePageForShowActivity;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.place.PlaceInfoListActivity;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in to a place (the wall and its first screen), session expiry, and HttpUtils' reply rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void tapOnPlaceLogsInAndWallLoadsFirstScreen() throws Exception {
        place("Home", PHONE, PASSWORD);
        Activity wall = login(false);
        assertTrue(wall instanceof HomePageForShowActivity);
        User user = SharedPreferencesUtils.getUserSharedPreferences(app);
        assertFalse(user.getAuthtoken().isEmpty());
        // The token must be stored both in the saved User and under the plain "authToken" key,
        // with the phone under "username".
        assertEquals(user.getAuthtoken(), pref("authToken"));
        assertEquals(PHONE, pref("username"));
        assertTrue(CommonUtils.exitAuthority(user, "57fbccfc-2939-4a99-85a2-a3c6a62663ec"));
        // The wall fetches its first screen asynchronously; after it arrives, the cover layout is
        // visible and shows the user's name.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return configure() != null;
            }
        });
        assertEquals(View.VISIBLE, wall.findViewById(R.id.coverlayout).getVisibility());
        assertEquals(user.getName(), text(wall, R.id.mainview_content_name_tv));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndServerDownTheNetworkMessage() throws Exception {
        place("Home", PHONE, "wrong-password");
        final PlaceInfoListActivity list = (PlaceInfoListActivity) launch();
        View card = list.findViewById(R.id.image_rl);
        // Tapping the place card starts the login.
        card.performClick();
        waitToast("账号或密码错误");
        assertEquals(View.GONE, list.findViewById(R.id.login_progress).getVisibility());
        // A refused login starts nothing, leaves the list open and stores no token.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
        assertEquals("", pref("authToken"));

        server.stop();
        // The same tap with the server stopped must give the network message and still start
        // nothing.
        card.performClick();
        waitToast("网络异常");
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void expiredTokenReturnsToPlaceList() throws Exception {
        place("Home", PHONE, PASSWORD);
        final Activity wall = login(false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return configure() != null;
            }
        });
        // The tokens expire only after the first screen has loaded, so the next first-screen
        // request is the one that is refused.
        server.expireTokens();
        // the wall opened again asks for its first screen with the token the server no longer accepts
        final Activity again = start(new Intent(app, HomePageForShowActivity.class));
        // Expiry must finish both the new wall and the earlier one. The place list is then started
        // with CLEAR_TASK, a toast is shown, and the token and saved user are cleared.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing() && wall.isFinishing();
            }
        });
        Intent back = shadowOf(again).getNextStartedActivity();
        assertEquals(PlaceInfoListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("", pref("authToken"));
        assertNull(SharedPreferencesUtils.getUserSharedPreferences(app));
    }

    /** Upload answers the stored name (a type), a POST without a type answers the whole reply, the picture is served. */
    @Test
    public void firstScreenPictureUploadedSavedAndShownOnWall() throws Exception {
        place("Home", PHONE, PASSWORD);
        Activity wall = login(false);
        // Recorder acts as the presenter's view; start(bmp) uploads, and onImgUploadSuccess hands
        // back the stored name.
        final Recorder upload = new Recorder();
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The same bitmap is compressed here; the final check requires the downloaded file to
        // match these bytes exactly.
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        new UploadImgPresenter(wall, upload).start(bmp);
        final String pic = (String) upload.await();
        assertTrue(pic.endsWith(".jpg"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", pref("authToken"));
        params.put("indexPic", pic);
        params.put("indexBanner", "欢迎回家");
        Recorder save = new Recorder();
        // With no type given, the callback gets the raw reply string, which is parsed here;
        // errorCode 0 means the save was accepted.
        new AddConfigureModel().loadData("community/index", params, save);
        JsonObject reply = JsonParser.parseString((String) save.await()).getAsJsonObject();
        assertEquals(0, reply.get("errorCode").getAsInt());

        // A newly opened wall must show the saved banner and hold the uploaded picture name.
        final Activity again = start(new Intent(app, HomePageForShowActivity.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "欢迎回家".equals(text(again, R.id.mainview_content_tips_tv));
            }
        });
        assertEquals(pic, configure().getIndexPic());

        File dir = Files.createTempDirectory("img").toFile();
        Recorder download = new Recorder();
        // Downloads the picture into a temp directory; the callback's result is the saved file's
        // path, whose name must equal the stored name.
        HttpUtils.HttpDownload_Asyn(Constants.HTTP_URL_IMAGESERVER + pic, dir.getPath(), download);
        File got = new File((String) download.await());
        assertEquals(pic, got.getName());
        assertTrue(Arrays.equals(jpeg.toByteArray(), Files.readAllBytes(got.toPath())));
    }

    private HomePageConfigure configure() {
        return ((IntelCameraApplication) app).mHomePageConfigure;
    }

    private String pref(String key) {
        return SharedPreferencesUtils.getSharedPreferences(key, app);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Takes what a callback or a configure view hands back; fails on an error. */
    static class Recorder implements BaseCallBack, ConfigureContact.View {
        /**
         * Set by onSuccess or onImgUploadSuccess; await returns it.
         */
        Object result;
        /**
         * Set by any failure callback; await fails with this text instead of returning a result.
         */
        String error;

        /**
         * Polls until either field is set, then asserts there is no error and returns the result;
         * if both are set, the error wins.
         */
        Object await() throws Exception {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return result != null || error != null;
                }
            });
            assertNull(error);
            return result;
        }

        public void onSuccess(Object r) {
            result = r;
        }

        public void onServerFailed(Object r) {
            // Server failures keep the reply's text, and net failures are marked "net", so a
            // failing assertNull shows which path was taken.
            error = String.valueOf(r);
        }

        public void onNetFailed() {
            error = "net";
        }

        public void onError(String msg) {
            error = msg;
        }

        public void onImgUploadSuccess(String path) {
            result = path;
        }

        /**
         * Progress and the add/edit success notices carry nothing to record, so these are left
         * empty.
         */
        public void onProgress() {
        }

        public void onAddCofigureSuccess() {
        }

        public void onEditConfigureSuccess() {
        }

        public void setPresenter(BasePresenter presenter) {
        }
    }
}
