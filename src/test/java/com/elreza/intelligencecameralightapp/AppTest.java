package com.elreza.intelligencecameralightapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.elreza.intelligencecameralightapp.place.PlaceInfoListActivity;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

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
        // The DBManager singleton is cleared so this test's Application gets its own fresh
        // database instead of the previous test's.
        Field instance = DBManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Port 0 lets free ports be chosen. place() reads them back.
        server = new StandInServer(0, 0, PHONE, PASSWORD);
        server.start();
    }

    /** The test's last replies come back to it, not to the next test; the server address and the picker's storage paths are forgotten. */
    @After
    public void stopServer() throws Exception {
        // The server stops and the statics reset even when settle times out.
        try {
            settle();
        } finally {
            server.stop();
            // FileProvider caches its path settings statically, so they would outlive this test's
            // Application.
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
            // The server address lives in statics and would otherwise carry into the next test.
            Constants.SERVER_IP = Constants.DEFAULT_SERVER_IP;
            Constants.SERVER_PORT = Constants.DEFAULT_SERVER_PORT;
            Constants.refreshIP();
            Constants.ICLOUD_NAME = null;
            Constants.ue = null;
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait gives up after 30 s with a failed assertion instead of hanging. The 5 ms sleep
        // lets request threads run.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Work posted by the step that met the condition runs before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets every request in flight come back and the screen lay itself out with the answers. */
    protected static void settle() throws Exception {
        final ThreadPoolExecutor pool = requests();
        // Quiet must hold on three checks in a row, each after 20 ms of looper time. A reply that
        // starts another request therefore resets the count and is not missed.
        final int[] quiet = {0};
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The task count includes queued tasks, so a request waiting in the queue still counts
            // as busy.
            boolean still = pool.getActiveCount() == 0 && pool.getTaskCount() == pool.getCompletedTaskCount()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet[0] = still ? quiet[0] + 1 : 0;
            return quiet[0] == 3;
        });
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
        // Only onCreate runs before the wait. start, resume and the timers follow once the
        // requests finish.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).create();
        // what onCreate asked the server for comes back before the screen's timers and animations run, as from a
        // server on the same network (the console's cover animation reads the first screen when it ends)
        ThreadPoolExecutor pool = requests();
        long end = System.currentTimeMillis() + 30000;
        // This wait is bounded at 30 s but does not fail, and the screen comes up regardless.
        while ((pool.getActiveCount() > 0 || pool.getTaskCount() > pool.getCompletedTaskCount())
                && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        return screen.start().postCreate(null).resume().visible().get();
    }

    private static ThreadPoolExecutor requests() throws Exception {
        // The HttpUtils executor is read reflectively and assumed to be a ThreadPoolExecutor.
        Field f = HttpUtils.class.getDeclaredField("mExecutor");
        f.setAccessible(true);
        return (ThreadPoolExecutor) f.get(null);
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

    /** Logs in to the first place from the place list: a tap opens the wall, a long press the console; returns it once its first screen has loaded. */
    protected Activity login(boolean console) throws Exception {
        PlaceInfoListActivity list = (PlaceInfoListActivity) launch();
        // The first card on the list is used.
        View card = list.findViewById(R.id.image_rl);
        assertNotNull(card);
        if (console) {
            card.performLongClick();
        } else {
            card.performClick();
        }
        Activity screen = next(list);
        settle();
        return screen;
    }

    /** The console opens under its cover, which comes down with the first screen; the up button lifts it. */
    protected static void uncover(Activity console) {
        // Two seconds of looper time let the cover animation finish before and after the up
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(console, R.id.up_btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** A tap as a person makes it: not within the app's 700 ms double-tap guard of the one before. */
    protected static void tap(View v) {
        try {
            Field last = ClickTimeSpanUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Zeroing the last click time means this tap is never dropped by the double-tap guard.
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text has shown (a later one may already cover it), then forgets the toasts so far. */
    protected static void waitToast(final String text) throws Exception {
        try {
            // showedToast matches any toast since the last reset, not only the latest.
            waitFor(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", latest " + toast());
        }
        // The toasts are cleared so a later waitToast cannot match this toast again.
        ShadowToast.reset();
    }
}
