/*
 * Bridges page JavaScript in a WebView to native code. Annotated public methods are called by page
 * script on a WebView background thread. Many of them hand the page's JSON string unchanged to the
 * listener set through setJavascriptInterfaceListener, and do nothing while none is set. Others
 * answer the page themselves: they parse the JSON into a request object whose getCallback() names
 * a page function, work out a result, then post a runOnUiThread task that calls that function on
 * the webview given to setWebview through JSUtilx.performJs. Device queries, launches and finish()
 * go through the inherited mActivity.
 */
package com.daltetix.jcy;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.DeviceUtilx;
import com.daltetix.jcy.jsbean.BaseObj;
import com.daltetix.jcy.jsbean.JSCallBackObj;
import com.daltetix.jcy.jsbean.OpenWindowObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidlib.updatelibrary.AppUtilx;
import util.ClientUtilx;
import util.GsonUtilx;

class BaseJavaScriptInterface extends CommonJavascriptInterface {


    /**
     * Needed by every method that replies to the page; it stays null until setWebview is called,
     * and the detect and device-info methods skip their reply while it is null.
     */
    WebView webview;
    private static final String TAG = "MJavaScriptInterface";

    public BaseJavaScriptInterface(FragmentActivity activity) {
        super();
        // Hands the activity to the superclass; the methods below read it back as the inherited
        // mActivity.
        super.setActivity(activity);
    }

    public void setWebview(WebView webview) {
        this.webview = webview;
    }


    /**
     * 点击打开大图
     *
     * @param img
     */
    @JavascriptInterface
    public void openImage(String img) {
        Log.i("TAG", "响应点击事件!");
        Intent intent = new Intent();
        intent.putExtra("image", img);

    }


    /**
     * Receiver for the forwarding methods. It stays null until setJavascriptInterfaceListener is
     * called, and each forwarder checks it before calling.
     */
    private JavascriptInterfaceListener mJavascriptInterfaceListener;

    @JavascriptInterface
    public void setUpdateUrl(String url) {
        if ((url != null) && !url.equals("") && url.length() > 10) {
            if (mJavascriptInterfaceListener != null) {
                mJavascriptInterfaceListener.onUpdate(url);
            }
        }
    }

    @JavascriptInterface
    public String getVersionName() {
        return DeviceUtilx.getVerName(mActivity);
    }

    @JavascriptInterface
    public String getVersionCode() {
        // The int version code is turned into a String, so page script receives text rather than a
        // number.
        return String.valueOf(AppUtilx.getAppVersionCode(mActivity));
    }


    @JavascriptInterface
    public void setStatusBar(final String json) {

        // The try only covers posting the task; an exception thrown later inside run() happens on
        // the UI thread and does not reach this catch.
        try {
            if (mActivity != null) {
                // Posted to the UI thread because bridge calls arrive on a background thread. The
                // listener field is read when the task runs, not when it is posted.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mJavascriptInterfaceListener != null) {
                            mJavascriptInterfaceListener.setStatusBar(json);
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (webview != null) {
                JSUtilx.performJs(webview, "console.log", "from android setStatusBarColor exception");
            }
        }
    }

    @JavascriptInterface
    public void test() {
        // When the device reports a navigation bar, the listener gets the action-bar height as
        // bottom padding; otherwise it gets 0, which clears any earlier padding.
        boolean hasNav = DeviceUtilx.checkDeviceHasNavigationBar(mActivity);
        if (hasNav) {
            int height = DeviceUtilx.getActionBarHeight(mActivity);
            if (mJavascriptInterfaceListener != null) {
                mJavascriptInterfaceListener.setPaddingBottom(height);
            }
        } else {
            if (mJavascriptInterfaceListener != null) {
                mJavascriptInterfaceListener.setPaddingBottom(0);
            }
        }
    }


    @JavascriptInterface
    private void setFullScreen(String json) {
    }


    @JavascriptInterface
    public void setHomePage(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.setHomePage(json);
        }
    }

    @JavascriptInterface
    public void detectVersion(String url) {
        // Unlike setUpdateUrl, this passes the argument through with no length or null check.
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.onUpdate(url);
        }
    }


    @JavascriptInterface
    public void orderPay(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.orderPay(json);
        }
    }


    @JavascriptInterface
    public void playAliVideo(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.playAliVideo(json);
        }
    }

    @JavascriptInterface
    public void getAppCache(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.getCacheSize(json);
        }
    }

    @JavascriptInterface
    public void clearAppCache(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.clearAppCache(json);
        }
    }

    @JavascriptInterface
    public void getLocation(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.getLocation(json);
        }
    }

    @JavascriptInterface
    public void getXGPushToken(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.getXGPushToken(json);
        }
    }


    @JavascriptInterface
    public void qqLogin(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.qqLogin(json);
        }
    }


    @JavascriptInterface
    public void wxLogin(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.wxLogin(json);
        }
    }

    /**
     * Last request parsed by detectWXAppInstall, kept on the instance.
     */
    BaseObj detectWXAppInstallObj;

    @JavascriptInterface
    public void detectWXAppInstall(final String json) {
        if (mActivity != null) {
            // The parsed request goes both into the field and into a final local. The posted task
            // captures the local, so a later call that replaces the field does not change which
            // callback this task answers.
            final BaseObj detectWXAppInstallObj = this.detectWXAppInstallObj = GsonUtilx.GsonToBean(json, BaseObj.class);
            // The install check runs on the bridge thread; only the call into the page needs the
            // UI thread.
            final boolean isWeixinInstall = ClientUtilx.isWeixinAvilible(mActivity);
            if (webview != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the page function named in the request, passing a JSON result
                        // built from the request and the install flag.
                        JSUtilx.performJs(webview,
                                detectWXAppInstallObj.getCallback(),
                                GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(detectWXAppInstallObj,isWeixinInstall)));
                    }
                });
            }
        }
    }


    BaseObj detectQQAppInstallObj;

    @JavascriptInterface
    public void detectQQAppInstall(final String json) {
        if (mActivity != null) {
            // Same flow as detectWXAppInstall, but the flag comes from the QQ client check.
            final BaseObj detectQQAppInstallObj = this.detectQQAppInstallObj = GsonUtilx.GsonToBean(json, BaseObj.class);
            final boolean isQQInstall = ClientUtilx.isQQClientAvailable(mActivity);
            if (webview != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSUtilx.performJs(webview,
                                detectQQAppInstallObj.getCallback(),
                                GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(detectQQAppInstallObj,isQQInstall)));
                    }
                });
            }
        }
    }


    BaseObj deviceInfoObj;

    @JavascriptInterface
    public void getDeviceInfo(final String json) {
        if (mActivity != null) {
            final BaseObj deviceInfoObj = this.deviceInfoObj = GsonUtilx.GsonToBean(json, BaseObj.class);
            // Each entry holds a readable label, a key and a value as a String. Numbers such as
            // the version code and screen size are turned into text by concatenation with "".
            List<InfoBean> info = new ArrayList<>();

            info.add(new InfoBean("app的签名", "appSignature", SystemUtil.AppSignature()));
            info.add(new InfoBean("app的名称", "appName", SystemUtil.AppName()));
            info.add(new InfoBean("app的版本号", "versionCode", "" + SystemUtil.VersionCode()));
            info.add(new InfoBean("app的版本号名", "versionName", SystemUtil.VersionName()));
            info.add(new InfoBean("app的包名", "packageName", SystemUtil.PackgeName()));

            info.add(new InfoBean("手机的IMEI号", "imei", SystemUtil.IMEI()));
            info.add(new InfoBean("手机的IMSI", "imsi", SystemUtil.IMSI()));
            info.add(new InfoBean("手机的号码", "num", SystemUtil.Num()));
            info.add(new InfoBean("手机产品的序列号", "sn", SystemUtil.SN()));
            info.add(new InfoBean("手机的sim号", "sim", SystemUtil.SIM()));

            info.add(new InfoBean("手机的ID", "id", SystemUtil.ID()));
            info.add(new InfoBean("手机的mac地址", "mac", SystemUtil.MAC()));
            info.add(new InfoBean("系统国家", "country", SystemUtil.Country()));
            info.add(new InfoBean("系统语言", "language", SystemUtil.Language()));
            info.add(new InfoBean("屏幕的高", "screenHeight", "" + SystemUtil.Height()));
            info.add(new InfoBean("屏幕的宽", "screenWidth", "" + SystemUtil.Width()));

            info.add(new InfoBean("系统版本名", "RELEASE", android.os.Build.VERSION.RELEASE));
            info.add(new InfoBean("系统版本号", "SDK_INT", "" + android.os.Build.VERSION.SDK_INT));
            info.add(new InfoBean("系统型号", "MODEL", android.os.Build.MODEL));
            info.add(new InfoBean("系统定制商", "BRAND", android.os.Build.BRAND));
            info.add(new InfoBean("系统的主板", "BOARD", android.os.Build.BOARD));
            info.add(new InfoBean("手机制造商", "PRODUCT", android.os.Build.PRODUCT));
            info.add(new InfoBean("BUILD.HOST", "HOST", android.os.Build.HOST));
            info.add(new InfoBean("BUILD时间", "TIME", android.os.Build.TIME + "    "));


            info.add(new InfoBean("BUILD.USER", "USER", android.os.Build.USER));
            info.add(new InfoBean("系统硬件执照商", "MANUFACTURER", android.os.Build.MANUFACTURER));


            // Keyed by each bean's getKey(). If two beans returned the same key, the later put
            // would replace the earlier one.
            final Map<String, Object> mapInfo = new HashMap<>();
            for (int i = 0; i < info.size(); i++) {
                mapInfo.put(info.get(i).getKey(), info.get(i));
            }

            if (webview != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback receives the map, whose iteration order HashMap does not
                        // fix. The console log afterwards gets the original list in insertion
                        // order.
                        JSUtilx.performJs(webview,
                                deviceInfoObj.getCallback(),
                                GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(deviceInfoObj, mapInfo)));
                        JSUtilx.performJsConsoleLog(webview, GsonUtilx.GsonString(info));
                    }
                });
            }

        }
    }


    @JavascriptInterface
    public void loginTencentIM(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.loginIM(json);
        }
    }


    @JavascriptInterface
    public void openTencentChat(String json) {

        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.openChat(json);
        }
    }

    OpenWindowObj openWindowObj;

    @JavascriptInterface
    public void openWindow(final String json) {
        if (mActivity != null) {
            // If parsing yields null, the method returns without opening a page or replying.
            final OpenWindowObj openWindowObj = this.openWindowObj = GsonUtilx.GsonToBean(json, OpenWindowObj.class);
            if (null == openWindowObj)
                return;

            // Opens the requested URL in a new BaseWebViewActivity through the "url" extra.
            Intent intent = new Intent(mActivity, BaseWebViewActivity.class);
            intent.putExtra("url", openWindowObj.getUrl());
            // Every startMode value leads to the same plain startActivity call.
            switch (openWindowObj.getStartMode()) {
                case 0:
                    mActivity.startActivity(intent);
                    break;

                default:
                    mActivity.startActivity(intent);
                    break;
            }


            // startActivity only queues the new screen, so this reply is posted while the calling
            // page is still showing.
            if (openWindowObj != null && openWindowObj.getCallback() != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSUtilx.performJs(webview,
                                openWindowObj.getCallback(),
                                GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(openWindowObj)));
                    }
                });
            }
        }
    }


    BaseObj closeWindowObj;

    @JavascriptInterface
    public void closeWindow(final String json) {
        if (mActivity != null) {
            final BaseObj closeWindowObj = this.closeWindowObj = GsonUtilx.GsonToBean(json, BaseObj.class);
            // finish() returns at once and the activity is torn down later, so the callback posted
            // after it is queued behind the close request.
            mActivity.finish();
            if (closeWindowObj != null && closeWindowObj.getCallback() != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSUtilx.performJs(webview,
                                closeWindowObj.getCallback(),
                                GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(closeWindowObj)));
                    }
                });
            }
        }
    }


    public JavascriptInterfaceListener getJavascriptInterfaceListener() {
        return mJavascriptInterfaceListener;
    }

    /**
     * Also stored in the superclass field, so base-class handlers such as share reach the same
     * listener object.
     */
    public void setJavascriptInterfaceListener(JavascriptInterfaceListener javascriptInterfaceListener) {
        this.mJavascriptInterfaceListener = javascriptInterfaceListener;
        super.baseJavascriptInterfaceListener = javascriptInterfaceListener;
    }

    /**
     * Implemented by the hosting screen. Except setPaddingBottom, each callback receives the raw
     * JSON string from the page and is responsible for parsing it and for any reply.
     */
    public interface JavascriptInterfaceListener extends BaseJavascriptInterfaceListener {

        void setFullScreen(String json);

        void setHomePage(String json);

        void setStatusBar(String json);

        /**
         * Receives the height computed by test(), or 0 when no navigation bar is reported.
         */
        void setPaddingBottom(int height);

        /**
         * Fed by both setUpdateUrl, after its length check, and detectVersion, with no check.
         */
        void onUpdate(String json);

        void orderPay(String json);

        void playAliVideo(String json);

        /**
         * Invoked from the page's getAppCache call.
         */
        void getCacheSize(String json);

        void clearAppCache(String json);

        void getLocation(String json);

        void getXGPushToken(String json);

        void qqLogin(String json);

        void wxLogin(String json);

        /**
         * Invoked from loginTencentIM; openChat below is invoked from openTencentChat.
         */
        void loginIM(String json);

        void openChat(String json);

    }

}
