// Stand-in for Wroup's discovery listener (the Wi-Fi Direct library is not served).
package com.abemart.wroup.common.listeners;

import com.abemart.wroup.common.WiFiP2PError;
import com.abemart.wroup.common.WroupServiceDevice;

import java.util.List;

public interface ServiceDiscoveredListener {
    void onNewServiceDeviceDiscovered(WroupServiceDevice serviceDevice);

    void onFinishServiceDeviceDiscovered(List<WroupServiceDevice> serviceDevices);

    void onError(WiFiP2PError wiFiP2PError);
}
