package com.tencent.qcloud.timchat.model;

/**
 * The IM group data of the logged-in user; clear() drops it on logout.
 */
public class GroupInfo {
    private static GroupInfo instance;

    public static GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    public void clear() {
        instance = null;
    }
}
