/*
 * Keeps the running Application and one shared Volley request queue in static fields, set in
 * onCreate, so code without a Context can reach them. Both read null until onCreate has run.
 */
package com.daltetix.jcy;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AndroidApplication extends Application {
    public static final String MIPUSH_APPID = "YOUR_MIPUSH_APP_ID";
    public static final String MIPUSH_APPKEY = "YOUR_MIPUSH_APP_KEY";

    private static AndroidApplication instance;
    private static RequestQueue volleyQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        volleyQueue = Volley.newRequestQueue(this);
    }

    public static AndroidApplication getInstance() {
        return instance;
    }

    public static RequestQueue getVolleyQueue() {
        return volleyQueue;
    }
}
