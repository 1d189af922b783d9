// Stand-in for Wroup's Wi-Fi P2P error (the Wi-Fi Direct library is not served). Discovery over TCP
// reports none: an absent group owner just leaves the list of devices empty.
package com.abemart.wroup.common;

public class WiFiP2PError {
}
