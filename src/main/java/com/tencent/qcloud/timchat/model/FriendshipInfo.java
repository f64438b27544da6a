package com.tencent.qcloud.timchat.model;

/**
 * The IM friendship data of the logged-in user; clear() drops it on logout.
 */
public class FriendshipInfo {
    private static FriendshipInfo instance;

    public static FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    public void clear() {
        instance = null;
    }
}
