// Stand-in for Wroup's broadcast receiver (the Wi-Fi Direct library is not served). With no radio
// here the connection is plain TCP, so a Wi-Fi P2P broadcast changes nothing: it is only logged.
package com.abemart.wroup.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(WiFiDirectBroadcastReceiver.class.getSimpleName(), intent.getAction());
    }
}
