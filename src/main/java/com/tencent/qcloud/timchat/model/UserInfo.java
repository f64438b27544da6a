/*
 * One eagerly created instance holds the current IM user's id and signature. Any caller may set
 * them, and both stay null until set.
 */
package com.tencent.qcloud.timchat.model;

/**
 * The IM user of this app: its id and signature.
 */
public class UserInfo {
    private static final UserInfo instance = new UserInfo();
    private String id;
    private String userSig;

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
