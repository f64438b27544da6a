package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Meizu push service's client (not served here): there is no push service to
 * register with, so it only logs the request.
 */
public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuPushManager", "register " + appId + " (no push service here)");
    }
}
