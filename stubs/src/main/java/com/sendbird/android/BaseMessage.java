package com.sendbird.android;

/**
 * Stand-in for the chat SDK's BaseMessage, a channel's last message (the SDK is not served here):
 * only what the app calls.
 */
public class BaseMessage {
    private final String message;
    private final long createdAt;

    public BaseMessage(String message, long createdAt) {
        this.message = message;
        this.createdAt = createdAt;
    }

    public String getMessage() {
        return message;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
