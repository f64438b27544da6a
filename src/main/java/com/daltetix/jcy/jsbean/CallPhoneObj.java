/*
 * Adds the number to dial to the inherited callback.
 */
package com.daltetix.jcy.jsbean;

/**
 * callPhone: {"phoneNo": ..., "callback": ...}
 */
public class CallPhoneObj extends BaseObj {
    private String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }
}
