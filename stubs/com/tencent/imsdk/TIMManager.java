package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's TIMManager (the SDK and its service are not served here). It
 * keeps who is logged in and the offline push token it was given. It accepts every login; only a
 * test's own call to refuseLogins makes it refuse them.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private String loginUser;
    private TIMOfflinePushToken offlinePushToken;
    private int refusalCode;
    private String refusal;

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (refusal != null) {
            callBack.onError(refusalCode, refusal);
            return;
        }
        loginUser = identifier;
        callBack.onSuccess();
    }

    public void logout() {
        loginUser = null;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callBack) {
        offlinePushToken = token;
        callBack.onSuccess();
    }

    public TIMOfflinePushToken getOfflinePushToken() {
        return offlinePushToken;
    }

    /**
     * For tests only: a null reason accepts logins again.
     */
    public void refuseLogins(int code, String reason) {
        refusalCode = code;
        refusal = reason;
    }
}
