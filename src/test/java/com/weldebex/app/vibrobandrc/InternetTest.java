/*
 * Drives the Internet remote end to end in Robolectric. A UID typed on UIDActivity is saved and
 * handed to RemoteInternetActivity. That screen's vibrate clicks are checked through the log lines
 * the Firebase stub writes in place of database writes. Clicking, hand-over and waiting come from
 * the MainActivityTest helpers.
 */
package com.weldebex.app.vibrobandrc;

import static com.weldebex.app.vibrobandrc.MainActivityTest.click;
import static com.weldebex.app.vibrobandrc.MainActivityTest.idleUntil;
import static com.weldebex.app.vibrobandrc.MainActivityTest.next;
import static com.weldebex.app.vibrobandrc.MainActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InternetTest {
    /**
     * The preferences file and key the app is expected to save the UID under, read back to check
     * what was stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("vibrobandRC", Context.MODE_PRIVATE);

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    @Test
    public void sixCharacterUIDOpensTheRemoteWhichWritesEachVibration() throws Exception {
        UIDActivity uid = open(R.string.internet, UIDActivity.class);
        ((EditText) uid.findViewById(R.id.etUID)).setText("AB12CD");
        click(uid, R.string.connect);
        assertEquals("AB12CD", prefs.getString("UID", null));
        RemoteInternetActivity remote = next(uid, RemoteInternetActivity.class);
        assertEquals("AB12CD", text(remote, R.id.tvUID));
        ((SeekBar) remote.findViewById(R.id.sbDuration)).setProgress(2);
        // Progress 2 must read 600 ms, and 600 is the vibration value expected in the writes
        // below.
        assertEquals("duration 600 ms", text(remote, R.id.tvDuration));
        click(remote, R.string.vibrate);
        // The toast is not there right after the click; it only shows once the main looper has run
        // the work posted for it.
        assertNull(ShadowToast.getTextOfLatestToast());
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(remote.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        // A second click gives a second pair of writes: vibration first, then a counter that goes
        // from 0 to 1.
        click(remote, R.string.vibrate);
        List<String> writes = new ArrayList<>();
        // The stub DatabaseReference logs each setValue as "path = value" under this tag, so the
        // list holds the writes in call order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseDatabase")) {
            writes.add(item.msg);
        }
        assertEquals(List.of("AB12CD/vibration = 600", "AB12CD/counter = 0", "AB12CD/vibration = 600", "AB12CD/counter = 1"), writes);
    }

    @Test
    public void savedUIDIsPrefilledAndOtherLengthsShowTheHintAndStay() {
        // Stored before the screen is created, so onCreate can prefill the field from it.
        prefs.edit().putString("UID", "AB12CD").apply();
        UIDActivity activity = Robolectric.setupActivity(UIDActivity.class);
        assertEquals("AB12CD", text(activity, R.id.etUID));
        ((EditText) activity.findViewById(R.id.etUID)).setText("AB12C");
        click(activity, R.string.connect);
        assertEquals(activity.getString(R.string.enter_6_figures), ShadowToast.getTextOfLatestToast());
        // A five-character UID is rejected: the saved value stays, no screen starts and
        // UIDActivity stays open.
        assertEquals("AB12CD", prefs.getString("UID", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backFinishesBothScreens() {
        // RemoteInternetActivity is built with no UID Intent, and Back still finishes it.
        for (Activity activity : new Activity[] {
                Robolectric.setupActivity(UIDActivity.class), Robolectric.setupActivity(RemoteInternetActivity.class)}) {
            click(activity, R.string.back);
            assertTrue(activity.isFinishing());
        }
    }
}
