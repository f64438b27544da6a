package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's callback (the SDK is not served here).
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
