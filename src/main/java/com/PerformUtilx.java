/*
 * Runs one callback, measures its wall-clock time in milliseconds, and logs the elapsed time under
 * the PerformUtilx tag.
 */
package com;

import android.util.Log;

public class PerformUtilx {
    public interface CallBack {
        void doSometing();
    }

    public static void countTime(CallBack callBack) {
        long startTime = System.currentTimeMillis();
        // If the callback throws, nothing is logged.
        callBack.doSometing();
        long endTime = System.currentTimeMillis();
        Log.i("PerformUtilx", String.format("方法使用时间 %d ms", endTime - startTime));
    }
}
