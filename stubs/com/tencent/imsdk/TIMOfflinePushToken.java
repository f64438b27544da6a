package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's offline push token: a push service's token and the business
 * id the IM service knows that push service by.
 */
public class TIMOfflinePushToken {
    private final long bussid;
    private final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }
}
