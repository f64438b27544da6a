package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;

/**
 * Stand-in for the Meizu push SDK's message (not served here): the content of a notification.
 */
public class MzPushMessage implements Serializable {
    private final String content;

    public MzPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
