// Stand-in for Wroup's device (the Wi-Fi Direct library is not served): a peer, known here by the
// address of its server socket.
package com.abemart.wroup.common;

import java.net.InetSocketAddress;

public class WroupDevice {
    private final InetSocketAddress address;

    public WroupDevice(InetSocketAddress address) {
        this.address = address;
    }

    public InetSocketAddress getAddress() {
        return address;
    }
}
