/*
 * Routes the page's storage calls to one private preferences file, share_data. put and get follow
 * SharedPreferencesUtil's type rules, while remove and clear touch only this file.
 */
package com.daltetix.jcy.jsbean;

import android.content.Context;

import com.daltetix.jcy.SharedPreferencesUtil;

/**
 * The page's own storage (storageSet / storageGet / storageRemove / storageClear), in one file.
 */
public class SPUtil {
    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferencesUtil.put(context, FILE_NAME, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return SharedPreferencesUtil.get(context, FILE_NAME, key, defaultValue);
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /**
     * Empties the whole file, keys from every writer included, and applies the change
     * asynchronously.
     */
    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
