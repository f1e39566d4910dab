/*
 * Resolves the MAIN/LAUNCHER intent within the app's package and requires exactly one match:
 * PlaceInfoListActivity. It also requires the application object to be IntelCameraApplication. It
 * then starts the resolved class with that intent and, with no places saved, expects both the add
 * button and the empty view to be visible.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.elreza.intelligencecameralightapp.place.PlaceInfoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts from the launcher the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherIsPlaceListAndStartsEmpty() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        assertEquals(PlaceInfoListActivity.class.getName(), name);
        assertTrue(RuntimeEnvironment.getApplication() instanceof IntelCameraApplication);

        // The activity is built from the resolved name rather than a class literal, so the
        // manifest's entry itself must load and start.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_placeinfo_tv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_rl).getVisibility());
    }
}
