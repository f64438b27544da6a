package com.daltetix.jcy.jsbean;

/**
 * setStatusBar: {"background": "#RRGGBB", "text": true for dark text on a light bar}
 */
public class StatusBarObj extends BaseObj {
    private String background;
    private boolean text;

    public String getBackground() {
        return background;
    }

    public boolean getText() {
        return text;
    }
}
