/*
 * Shared Robolectric helpers for the package's tests, plus the launcher and manifest checks. click
 * finds a view by its text, next turns the last started Intent into a running activity, and open
 * chains the two from a fresh MainActivity.
 */
package com.weldebex.app.vibrobandrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Clicks the view that shows the given string. */
    static void click(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        // Matches every view whose text contains the string, ignoring case, in tree order; the
        // first match is clicked, and no match throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(found.get(0).performClick());
    }

    /** Brings up the activity that the given one started, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the Intent off the shadow's queue, so a later call sees the next one; with none
        // started this is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run until done holds, for up to 5 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s; it never fails by itself, so callers assert
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Brings up MainActivity and clicks the button of the given mode. */
    static <T extends Activity> T open(int modeTextId, Class<T> type) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, modeTextId);
        return next(main, type);
    }

    @Test
    public void buttonsOpenTheTwoModes() {
        open(R.string.wifi_direct, WiFiDirectActivity.class);
        open(R.string.internet, UIDActivity.class);
    }

    @Test
    public void declaresAndUsesItsSignaturePermission() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Manifest here is the app's generated class, not android.Manifest; this throws
        // NameNotFoundException if the permission is not declared.
        PermissionInfo permission = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.protectionLevel);
        PackageInfo app = pm.getPackageInfo("com.weldebex.app.vibrobandrc", PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(app.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
    }
}
