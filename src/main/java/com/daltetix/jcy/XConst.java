/*
 * Shared string constants: preference and cache names, QQ app identifiers, update settings and the
 * bundled error page address.
 */
package com.daltetix.jcy;

public class XConst {
    public static final String WELCOME_FILE = "WELCOME_FILE";
    public static final String GUIDE_VERSION = "GUIDE_VERSION";
    public static final String WECHAT_USERINFO = "WECHAT_USERINFO";

    public static final String QQ_GET_USER_INFO = "QQ_GET_USER_INFO";

    public static final String WECHAT_ACCESS_TOKEN = "WECHAT_ACCESS_TOKEN";

    public static final String APP_UPDATE = "APP_UPDATE";

    public static final String APK_DOWNLOAD_URL = "";
    public static final String METHOD_UPDATE_APP = "";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_SERCET = "";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String DIR_CACHE ="cache";


    public static final String URL_ERROR ="file:///android_asset/Error.html";

}
