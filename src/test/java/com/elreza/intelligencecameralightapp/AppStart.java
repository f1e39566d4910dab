/*
 * Boots the app in Robolectric with storage and camera permissions granted, and optionally stores
 * one place built from system properties. It resolves the launcher activity, brings it to the
 * visible state and drains the main looper. It then prints the launcher class, the non-empty texts
 * of visible views, and the place name from each ViewPager page. It runs as a single JUnit test
 * method.
 */
package com.elreza.intelligencecameralightapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (not a test; the normal run leaves it out by its name):
 * mvn -o -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dserver.port=N [-Dpush.port=N] -Dphone=.. -Dpassword=..]
 * It resolves the launcher from the manifest, starts it in Robolectric and prints what the first screen shows.
 * With server.port it first stores a place pointing at 127.0.0.1 on that port (e.g. the stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user allows what the launcher asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        String port = System.getProperty("server.port");
        if (port != null && port.length() > 0) {
            PlaceInfo p = new PlaceInfo();
            p.setLocation(System.getProperty("place", "Stand-in"));
            p.setServerIp("127.0.0.1");
            p.setServerPort(port);
            p.setNoticServerIp("127.0.0.1");
            p.setNoticeServerPort(System.getProperty("push.port", ""));
            p.setLoginName(System.getProperty("phone", ""));
            p.setLoginPwd(System.getProperty("password", ""));
            p.setPictureSource(0);
            p.setPictureUrl("P1");
            // Stored before the activity is built below, so it is already in the database when the
            // launcher starts.
            DBManager.getInstance(app).addPlaceInfo(p);
        }

        // The query is limited to the app's own package and the first match is taken; with no
        // launcher, get(0) throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        main.setClassName(app, name);
        // setup() drives the activity through create, start, resume and visible. The idle
        // afterwards runs main-looper tasks posted during those steps, so the views read next
        // reflect them.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Launcher: " + name);
        List<String> texts = new ArrayList<>();
        List<String> cards = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, cards);
        System.out.println("Screen: " + texts);
        System.out.println("Place cards: " + cards);
    }

    /**
     * Depth-first walk that skips any view not shown, together with its whole subtree. A ViewPager
     * is handled on its own and its pages are not walked for texts.
     */
    private static void collect(View v, List<String> texts, List<String> cards) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            // Each item is selected without smooth scrolling, and the looper is idled so the pager
            // lays out that page before its children are read.
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, false);
                shadowOf(Looper.getMainLooper()).idle();
                for (int c = 0; c < pager.getChildCount(); c++) {
                    View card = pager.getChildAt(c);
                    // The shown page is the child whose left edge equals the pager's scroll; for
                    // item 2 of 720 px pages the scroll is 1440.
                    if (card.getLeft() == pager.getScrollX()) {
                        cards.add(((TextView) card.findViewById(R.id.place_iv)).getText().toString());
                    }
                }
            }
            // Returns to the first page so the walk leaves the pager as the screen opened it.
            pager.setCurrentItem(0, false);
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts, cards);
            }
        }
    }
}
