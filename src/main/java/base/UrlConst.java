/*
 * Public, non-final static strings for the server address, the app-update query and the APK
 * download path, which any code may reassign.
 */
package base;

/**
 * 网络请求URL常量
 */
public class UrlConst {

    public static String URL_HOME = "http://xxx.com";

    /**
     * ------------------------- 版本更新 --------------------------
     */

    /**
     * 更新app
     */
    public static String METHOD_UPDATE_APP = "method=updateapp&data=0";

    /**
     * apk下载路径
     */
    public static String APK_DOWNLOAD_URL = "url";
}
