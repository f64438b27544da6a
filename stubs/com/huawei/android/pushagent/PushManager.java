package com.huawei.android.pushagent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Huawei push service's client (not served here): there is no push service to
 * ask for a token, so it only logs the request.
 */
public class PushManager {

    public static void requestToken(Context context) {
        Log.i("HuaweiPushManager", "requestToken (no push service here)");
    }
}
