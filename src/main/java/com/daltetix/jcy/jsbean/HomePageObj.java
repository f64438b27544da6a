/*
 * Adds the isHome flag to the inherited callback; it is false when the key is absent.
 */
package com.daltetix.jcy.jsbean;

/**
 * setHomePage: {"isHome": true|false, "callback": ...}
 */
public class HomePageObj extends BaseObj {
    private boolean isHome;

    public boolean isHome() {
        return isHome;
    }
}
