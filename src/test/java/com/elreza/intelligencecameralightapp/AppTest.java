package com.elreza.intelligencecameralightapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.elreza.intelligencecameralightapp.place.PlaceInfoListActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app as it joins itself: the stand-in server in-process on free ports,
 * the permissions the launcher asks for granted, a fresh place database.
 */
public abstract class AppTest {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "secret123";

    protected Application app;
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Field instance = DBManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new StandInServer(0, 0, PHONE, PASSWORD);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity has started another one, and brings that one up. */
    protected static Activity next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return start(started[0]);
    }

    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        main.setClassName(app, name);
        return start(main);
    }

    /** A place pointing at the stand-in on this machine. */
    protected PlaceInfo place(String name, String phone, String password) {
        PlaceInfo p = new PlaceInfo();
        p.setLocation(name);
        p.setServerIp("127.0.0.1");
        p.setServerPort(String.valueOf(server.getHttpPort()));
        p.setNoticServerIp("127.0.0.1");
        p.setNoticeServerPort(String.valueOf(server.getPushPort()));
        p.setLoginName(phone);
        p.setLoginPwd(password);
        p.setPictureSource(0);
        p.setPictureUrl("P1");
        DBManager.getInstance(app).addPlaceInfo(p);
        return p;
    }

    /** Logs in to the first place from the place list: a tap opens the wall, a long press the console. */
    protected Activity login(boolean console) throws Exception {
        PlaceInfoListActivity list = (PlaceInfoListActivity) launch();
        View card = list.findViewById(R.id.image_rl);
        assertNotNull(card);
        if (console) {
            card.performLongClick();
        } else {
            card.performClick();
        }
        return next(list);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
