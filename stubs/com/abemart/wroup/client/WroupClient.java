// Stand-in for the client of Wroup, the Wi-Fi Direct library (not served; the radio and the receiver
// phone are not here). It works over TCP on this machine: the group owner listens at the system
// property wroup.server (host:port, default 127.0.0.1:8988), writes its TXT record on each connection
// as one line of KEY=value pairs split by spaces, then reads each message's text as one line.
package com.abemart.wroup.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.abemart.wroup.common.WroupServiceDevice;
import com.abemart.wroup.common.listeners.ServiceConnectedListener;
import com.abemart.wroup.common.listeners.ServiceDiscoveredListener;
import com.abemart.wroup.common.messages.MessageWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WroupClient {
    private static final String TAG = WroupClient.class.getSimpleName();
    private static WroupClient instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** One thread for the connection, so messages leave in the order they are sent. */
    private final ExecutorService connectionThread = Executors.newSingleThreadExecutor();
    private Socket socket;
    private PrintWriter writer;

    public static synchronized WroupClient getInstance(Context context) {
        if (instance == null) {
            instance = new WroupClient();
        }
        return instance;
    }

    /** Asks the group owner for its TXT record; after the timeout, hands on what was found. */
    public void discoverServices(final Long discoveringTimeInMillis, final ServiceDiscoveredListener listener) {
        final List<WroupServiceDevice> found = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            String[] server = System.getProperty("wroup.server", "127.0.0.1:8988").split(":");
            InetSocketAddress address = new InetSocketAddress(server[0], Integer.parseInt(server[1]));
            try (Socket probe = new Socket()) {
                probe.connect(address, discoveringTimeInMillis.intValue());
                probe.setSoTimeout(discoveringTimeInMillis.intValue());
                String txtRecord = new BufferedReader(new InputStreamReader(probe.getInputStream(), StandardCharsets.UTF_8)).readLine();
                if (txtRecord != null) {
                    Map<String, String> txtRecordMap = new HashMap<>();
                    for (String pair : txtRecord.trim().split(" +")) {
                        String[] keyValue = pair.split("=", 2);
                        txtRecordMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }
                    WroupServiceDevice device = new WroupServiceDevice(address, txtRecordMap);
                    found.add(device);
                    mainHandler.post(() -> listener.onNewServiceDeviceDiscovered(device));
                }
            } catch (IOException e) {
                Log.d(TAG, "No group owner at " + address + ": " + e);
            }
        }).start();
        mainHandler.postDelayed(() -> listener.onFinishServiceDeviceDiscovered(new ArrayList<>(found)), discoveringTimeInMillis);
    }

    /** Opens the connection that stays until disconnect. */
    public void connectToService(final WroupServiceDevice serviceDevice, final ServiceConnectedListener listener) {
        connectionThread.execute(() -> {
            try {
                socket = new Socket();
                socket.connect(serviceDevice.getAddress());
                writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
                mainHandler.post(() -> listener.onServiceConnected(serviceDevice));
            } catch (IOException e) {
                Log.e(TAG, "Cannot connect to " + serviceDevice.getAddress(), e);
            }
        });
    }

    public void sendMessageToAllClients(final MessageWrapper message) {
        connectionThread.execute(() -> {
            if (writer != null) {
                writer.println(message.getMessage());
            }
        });
    }

    public void disconnect() {
        connectionThread.execute(() -> {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Cannot close the connection", e);
            }
            socket = null;
            writer = null;
        });
    }
}
