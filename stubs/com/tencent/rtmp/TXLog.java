package com.tencent.rtmp;

import android.util.Log;

/**
 * Stand-in for the streaming SDK's log (not served here): it writes to the Android log.
 */
public class TXLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
