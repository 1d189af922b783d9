/*
 * Tests the Wi-Fi Direct remote against a fake group owner: a loopback server socket that the stub
 * WroupClient reaches through the wroup.server property. Each test starts the server with a TXT
 * record and toggles the search. It then reads what the app sent from a queue the server thread
 * fills; the After method closes the server.
 */
package com.weldebex.app.vibrobandrc;

import static com.weldebex.app.vibrobandrc.MainActivityTest.idleUntil;
import static com.weldebex.app.vibrobandrc.MainActivityTest.open;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WiFiDirectTest {
    /** What the receiver read, line by line, and "end" where a connection closed. */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private ServerSocket receiver;

    /** Plays the receiver, the group owner: on each connection it writes its TXT record first. */
    private void startReceiver(String txtRecord) throws IOException {
        // Port 0 takes any free port, and binding to loopback keeps it on this machine; the chosen
        // port goes into the property next.
        receiver = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        System.setProperty("wroup.server", "127.0.0.1:" + receiver.getLocalPort());
        new Thread(() -> {
            while (true) {
                // Connections are served one after another: discovery's probe reads the record and
                // closes, adding a bare end. The lasting connection adds one line per message,
                // then end.
                try (Socket connection = receiver.accept()) {
                    connection.getOutputStream().write((txtRecord + "\n").getBytes());
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        received.add(line);
                    }
                    received.add("end");
                } catch (IOException e) {
                    // accept throws once stopReceiver closes the socket, which ends the thread; a
                    // failure on any one connection ends it as well.
                    return;
                }
            }
        }).start();
    }

    @After
    public void stopReceiver() throws IOException {
        if (receiver != null) {
            receiver.close();
        }
    }

    /** Toggles the search on and lets its 5 s pass, once the receiver has answered. */
    private void search(WiFiDirectActivity activity) throws InterruptedException {
        activity.btnClient.setChecked(true);
        // The stub posts the found device before closing its probe, so once end arrives that
        // callback is already queued.
        assertEquals("end", received.poll(5, SECONDS));
        // Advancing the looper clock runs that callback and the delayed end-of-discovery post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private WiFiDirectActivity connect() throws Exception {
        startReceiver("GROUP_NAME=vibrobandgroup");
        WiFiDirectActivity activity = open(R.string.wifi_direct, WiFiDirectActivity.class);
        assertFalse(activity.btnVibrate.isEnabled());
        search(activity);
        // Finding the right group leaves a connecting dialog up while the stub connects on its own
        // thread.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.connecting), shadowOf(dialog).getMessage());
        // The connection's callback is posted to the main looper from the stub's thread, so the
        // test idles until vibrate turns enabled.
        idleUntil(activity.btnVibrate::isEnabled);
        assertTrue(activity.btnVibrate.isEnabled());
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.connected), ShadowToast.getTextOfLatestToast());
        return activity;
    }

    @Test
    public void holdingVibrateSendsOneThenZeroAndBackDisconnects() throws Exception {
        WiFiDirectActivity activity = connect();
        // Touch down and up, not a click: down must send 1 and up 0, and the stub's single thread
        // keeps them in order.
        activity.btnVibrate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.btnVibrate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("1", received.poll(5, SECONDS));
        assertEquals("0", received.poll(5, SECONDS));
        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(activity.isFinishing());
        // Finishing the screen closes the connection, which the server sees as end of stream.
        assertEquals("end", received.poll(5, SECONDS));
    }

    @Test
    public void toggleOffDisconnectsAndDisablesVibrate() throws Exception {
        WiFiDirectActivity activity = connect();
        activity.btnClient.setChecked(false);
        assertEquals("end", received.poll(5, SECONDS));
        assertFalse(activity.btnVibrate.isEnabled());
    }

    @Test
    public void anotherGroupIsNotDetected() throws Exception {
        // The stub still reports a device for this record, so the refusal to connect comes from
        // the group name.
        startReceiver("GROUP_NAME=othergroup");
        WiFiDirectActivity activity = Robolectric.setupActivity(WiFiDirectActivity.class);
        search(activity);
        assertFalse(activity.btnClient.isChecked());
        assertEquals(activity.getString(R.string.server_not_detected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiOffShowsTheHintAndSearchesNothing() {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // No server is started: with Wi-Fi off the toggle springs back before any search, so no
        // connecting dialog appears.
        WiFiDirectActivity activity = Robolectric.setupActivity(WiFiDirectActivity.class);
        activity.btnClient.setChecked(true);
        assertFalse(activity.btnClient.isChecked());
        assertEquals(activity.getString(R.string.turn_on_wifi), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
