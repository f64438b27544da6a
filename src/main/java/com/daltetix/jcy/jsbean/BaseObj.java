package com.daltetix.jcy.jsbean;

/**
 * What every bridge call's JSON carries: the name of the page's function that gets the answer.
 */
public class BaseObj {
    private String callback;

    public String getCallback() {
        return callback;
    }
}
