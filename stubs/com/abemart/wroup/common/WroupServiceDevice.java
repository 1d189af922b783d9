// Stand-in for Wroup's service device (the Wi-Fi Direct library is not served): a group owner and
// the TXT record it advertises.
package com.abemart.wroup.common;

import java.net.InetSocketAddress;
import java.util.Map;

public class WroupServiceDevice extends WroupDevice {
    private final Map<String, String> txtRecordMap;

    public WroupServiceDevice(InetSocketAddress address, Map<String, String> txtRecordMap) {
        super(address);
        this.txtRecordMap = txtRecordMap;
    }

    public Map<String, String> getTxtRecordMap() {
        return txtRecordMap;
    }
}
