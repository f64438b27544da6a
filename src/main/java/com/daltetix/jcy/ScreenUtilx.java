/*
 * Returns the current display width in pixels.
 */
package com.daltetix.jcy;

import android.content.Context;

public class ScreenUtilx {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
