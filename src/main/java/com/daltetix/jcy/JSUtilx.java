/*
 * Runs page JavaScript by loading "javascript:" URLs of the form name(arg) into a WebView. String
 * and object arguments are escaped and wrapped in single quotes, while boolean and int arguments
 * are written as bare literals. The named helpers fix the function name and call the matching
 * performJs overload. Apart from performJsTest, each method does nothing when the WebView is null.
 */
package com.daltetix.jcy;

import android.webkit.WebView;

/**
 * 控制js显示
 */
public class JSUtilx {

    private static final String PAY = "pay";//支付方式选择
    private static final String SET_CACHE_SIZE = "setCacheSize";//设置缓存大小
    private static final String CONSOLE_LOG = "console.log";//控制台日志打印
    private static final String SHOW_LOADING = "showLoding";//控制转圈loading框显示与不显示

    /**
     * 设置当前加载对话框显示隐藏
     *
     * @param webView
     * @param isShow  true 显示
     */
    public static void performJsShowLoding(WebView webView, boolean isShow) {
        // Uses the boolean overload, producing for example javascript:showLoding(true).
        performJs(webView, SHOW_LOADING, isShow);

    }

    /**
     * 选择支付方式回调
     *
     * @param webView
     * @param isSucess
     */
    public static void performJsPay(WebView webView, boolean isSucess) {
        performJs(webView, PAY, isSucess);
    }

    /**
     * 设置缓存大小
     *
     * @param webView
     * @param infoStr
     */
    public static void performJsSetCacheSize(WebView webView, String infoStr) {
        performJs(webView, SET_CACHE_SIZE, infoStr);
    }


    /**
     * js控制台打印log
     *
     * @param webView
     * @param infoStr
     */
    public static void performJsConsoleLog(WebView webView, String infoStr) {
        // The prefix is joined with no separator, so "{a:1}" is logged as "from android console
        // log{a:1}".
        performJs(webView, CONSOLE_LOG, "from android console log" + infoStr);
    }

    public static void performJsConsoleLog(WebView webView, Object object) {
        performJs(webView, CONSOLE_LOG, "from android console log" + object);
    }


    public static void performJsTransPushMsg(WebView webView, String infoStr) {
        // Passes the text as a single-quoted, escaped string to a function on the page's
        // window.shell object.
        performJs(webView, "window.shell.silentMessageCallback", infoStr);
    }


    /**
     * 调用js方法
     *
     * @param webView
     * @param functionName
     * @param params
     */
    public static void performJs(WebView webView, String functionName, String params) {
        // A null String becomes the text "null", giving for example fn('null').
        if (null != webView)
            webView.loadUrl("javascript:" + functionName + "('" + escapeJsString(String.valueOf(params)) + "')");
    }

    /**
     * 执行js
     *
     * @param webView
     * @param functionName
     * @param params
     */
    public static void performJs(WebView webView, String functionName, Object params) {
        if (null != webView)
            webView.loadUrl("javascript:" + functionName + "('" + escapeJsString(String.valueOf(params)) + "')");
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void performJs(WebView webView, String functionName) {
        // Calls the function with no arguments, as in fn().
        if (null != webView)
            webView.loadUrl("javascript:" + functionName + "()");
    }

    /**
     * 调用js方法
     *
     * @param webView
     * @param functionName
     * @param params
     */
    public static void performJs(WebView webView, String functionName, boolean params) {
        // The boolean is written as a bare true or false, not a quoted string.
        if (null != webView)
            webView.loadUrl("javascript:" + functionName + "(" + params + ")");
    }

    /**
     * 调用js方法
     *
     * @param webView
     * @param functionName
     * @param params
     */
    public static void performJs(WebView webView, String functionName, int params) {
        // The int is written as a bare decimal literal; for example, 5 gives fn(5).
        if (null != webView)
            webView.loadUrl("javascript:" + functionName + "(" + params + ")");
    }


    /**
     * Builds the same fn(n) URL as the int overload.
     */
    public static void performJsTest(WebView webView, String functionName, int params) {
        webView.loadUrl("javascript:" + functionName + "(" + params + ")");
    }


}
