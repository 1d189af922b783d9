// Stand-in for Wroup's connection listener (the Wi-Fi Direct library is not served).
package com.abemart.wroup.common.listeners;

import com.abemart.wroup.common.WroupDevice;

public interface ServiceConnectedListener {
    void onServiceConnected(WroupDevice serviceDevice);
}
