// Stand-in for Wroup's message (the Wi-Fi Direct library is not served): its text is what goes
// over the connection.
package com.abemart.wroup.common.messages;

public class MessageWrapper {
    public enum MessageType { NORMAL }

    private String message;
    private MessageType messageType;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }
}
