// Stand-in for Wroup's Wi-Fi P2P singleton (the Wi-Fi Direct library is not served): it holds the
// library's broadcast receiver.
package com.abemart.wroup.common;

import android.content.Context;

public class WiFiP2PInstance {
    private static WiFiP2PInstance instance;
    private final WiFiDirectBroadcastReceiver broadcastReceiver = new WiFiDirectBroadcastReceiver();

    public static synchronized WiFiP2PInstance getInstance(Context context) {
        if (instance == null) {
            instance = new WiFiP2PInstance();
        }
        return instance;
    }

    public WiFiDirectBroadcastReceiver getBroadcastReceiver() {
        return broadcastReceiver;
    }
}
