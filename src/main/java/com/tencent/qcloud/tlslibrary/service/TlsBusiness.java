package com.tencent.qcloud.tlslibrary.service;

import com.tencent.imsdk.TIMManager;

public class TlsBusiness {

    /**
     * Logs the given user out of the IM service, if that user is the one logged in.
     */
    public static void logout(String id) {
        if (id != null && id.equals(TIMManager.getInstance().getLoginUser())) {
            TIMManager.getInstance().logout();
        }
    }
}
