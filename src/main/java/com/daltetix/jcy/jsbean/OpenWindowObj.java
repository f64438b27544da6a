/*
 * Adds the target URL and a start mode to the inherited callback; an absent startMode reads as 0.
 */
package com.daltetix.jcy.jsbean;

/**
 * openWindow: {"url": ..., "startMode": 0-3, "callback": ...}
 */
public class OpenWindowObj extends BaseObj {
    private String url;
    private int startMode;

    public String getUrl() {
        return url;
    }

    public int getStartMode() {
        return startMode;
    }
}
