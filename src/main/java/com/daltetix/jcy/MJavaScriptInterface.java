/*
 * Bridges JavaScript running in a WebView to native code of the SplashActivity that hosts it. Most
 * exported methods pass their JSON string unchanged to a JavascriptInterfaceListener and do
 * nothing when none is set. detectWXAppInstall, detectQQAppInstall, getDeviceInfo, openWindow and
 * closeWindow instead parse the JSON into a request object, do the work here, and answer by
 * running the JavaScript function named by the request's callback. Call
 * setJavascriptInterfaceListener and setWebview before the page uses the bridge, since forwarding
 * and several replies check for them. Replies go through runOnUiThread because bridge methods are
 * called on a WebView background thread.
 */
package com.daltetix.jcy;

import android.content.Intent;
import android.os.Build;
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

class MJavaScriptInterface extends CommonJavascriptInterface {


    private static final String TAG = "MJavaScriptInterface";

    /**
     * The activity is the context for device and version queries and the thread used for replies.
     * The detect and getDeviceInfo replies target its webView field, whereas openWindow,
     * closeWindow and the console log use webview.
     */
    SplashActivity mActivity;
    WebView webview;

    private JavascriptInterfaceListener mJavascriptInterfaceListener;


    /**
     * Stores the activity here and in the parent through setActivity, so both levels act on the
     * same screen.
     */
    public MJavaScriptInterface(SplashActivity activity) {
        super();
        this.mActivity = activity;
        super.setActivity(activity);
    }


    /**
     * Until this is set, detectWXAppInstall, detectQQAppInstall and getDeviceInfo do their work
     * but send no reply, and setStatusBar has nowhere to log a scheduling error.
     */
    public void setWebview(WebView webView) {
        this.webview = webView;
    }

    @JavascriptInterface
    public void openImage(String img) {

        Log.i("TAG", "响应点击事件!");
        Intent intent = new Intent();
        intent.putExtra("image", img);
    }


    @JavascriptInterface
    public void setUpdateUrl(String url) {
        if (url != null && !url.equals("") && url.length() > 10 && mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.onUpdate(url);
        }
    }

    @JavascriptInterface
    public String getVersionName() {
        // Returned directly to the calling script, so no callback is involved.
        return DeviceUtilx.getVerName(mActivity);
    }

    @JavascriptInterface
    public String getVersionCode() {
        // The numeric code is turned into a String so the page receives text.
        return String.valueOf(AppUtilx.getAppVersionCode(mActivity));
    }

    @JavascriptInterface
    public void setStatusBar(final String json) {
        // The try covers only the scheduling of the Runnable. An exception thrown by the listener
        // inside run() happens later on the UI thread and is not caught here.
        try {

            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when run() executes on the UI thread, not when the
                        // task is queued, so a listener removed in between is skipped.
                        if (mJavascriptInterfaceListener != null) {
                            mJavascriptInterfaceListener.setStatusBar(json);
                        }
                    }
                });

            }
        } catch (Exception ex) {
            if (webview != null) {
                JSUtilx.performJs(webview, "console.log", "from android setStatusBarColor exception");
            }
        }
    }


    @JavascriptInterface
    public void test() {
        // Pads by the action bar height when the device reports a navigation bar, and by 0
        // otherwise. Unlike setStatusBar, this calls the listener on the bridge thread.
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

    /**
     * This and the forwarders below hand the JSON over unchanged. Parsing it and any reply to the
     * page are up to the listener.
     */
    @JavascriptInterface
    public void setHomePage(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.setHomePage(json);
        }
    }

    /**
     * Unlike setUpdateUrl, the JSON is passed to onUpdate with no length check, so onUpdate may
     * receive either a bare URL or a JSON request.
     */
    @JavascriptInterface
    public void detectVersion(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.onUpdate(json);
        }
    }

    @JavascriptInterface
    public void orderPay(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.orderPay(json);
        }
    }

    @JavascriptInterface
    public void startAliLive(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.startAliLive(json);
        }
    }

    @JavascriptInterface
    public void playAliLive(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.playAliLive(json);
        }
    }

    @JavascriptInterface
    public void playAliVideo(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.playAliVideo(json);
        }
    }

    /**
     * Named getAppCache for the page but routed to the listener's getCacheSize.
     */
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
     * Keeps the last parsed request. The Runnable uses the final local copy, so a later call that
     * overwrites this field cannot change a reply still waiting in the queue.
     */
    BaseObj detectWXAppInstallObj;

    @JavascriptInterface
    public void detectWXAppInstall(String json) {
        if (mActivity != null) {
            final BaseObj detectWXAppInstallObj = this.detectWXAppInstallObj = GsonUtilx.GsonToBean(json, BaseObj.class);
            // The install check runs on the bridge thread before the hop, so only the resulting
            // boolean is carried to the UI thread.
            final boolean isWeixinInstall = ClientUtilx.isWeixinAvilible(mActivity);
            if (webview != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the page function named by the request's callback, passing the
                        // JSON of a success object that combines the request and the boolean
                        // result.
                        JSUtilx.performJs(mActivity.webView, detectWXAppInstallObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(detectWXAppInstallObj, isWeixinInstall)));
                    }
                });

            }
        }
    }

    BaseObj detectQQAppInstallObj;

    @JavascriptInterface
    public void detectQQAppInstall(String json) {
        if (mActivity != null) {
            // Same flow as detectWXAppInstall, with isQQClientAvailable supplying the boolean.
            final BaseObj detectQQAppInstallObj = this.detectQQAppInstallObj = GsonUtilx.GsonToBean(json, BaseObj.class);
            final boolean isQQInstall = ClientUtilx.isQQClientAvailable(mActivity);


            if (webview != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSUtilx.performJs(mActivity.webView, detectQQAppInstallObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(detectQQAppInstallObj, isQQInstall)));
                    }
                });
            }


        }
    }

    BaseObj deviceInfoObj;

    @JavascriptInterface
    public void getDeviceInfo(String json) {
        if (mActivity != null) {
            final BaseObj deviceInfoObj = this.deviceInfoObj = GsonUtilx.GsonToBean(json, BaseObj.class);
            // Each InfoBean holds a Chinese label, a key and a string value; numbers are turned
            // into text with + "".
            final List<InfoBean> info = new ArrayList<>();
            info.add(new InfoBean("app的签名", "appSignature", SystemUtil.AppSignature()));
            info.add(new InfoBean("app的名称", "appName", SystemUtil.AppName()));
            info.add(new InfoBean("app的版本号", "versionCode", SystemUtil.VersionCode() + ""));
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
            info.add(new InfoBean("屏幕的高", "screenHeight", SystemUtil.Height() + ""));
            info.add(new InfoBean("屏幕的宽", "screenWidth", SystemUtil.Width() + ""));
            info.add(new InfoBean("系统版本名", "RELEASE", android.os.Build.VERSION.RELEASE));
            info.add(new InfoBean("系统版本号", "SDK_INT", android.os.Build.VERSION.SDK_INT + ""));
            info.add(new InfoBean("系统型号", "MODEL", android.os.Build.MODEL));
            info.add(new InfoBean("系统定制商", "BRAND", android.os.Build.BRAND));
            info.add(new InfoBean("系统的主板", "BOARD", Build.BOARD));
            info.add(new InfoBean("手机制造商", "PRODUCT", android.os.Build.PRODUCT));
            info.add(new InfoBean("BUILD.HOST", "HOST", android.os.Build.HOST));
            // Build.TIME is milliseconds since the epoch, and the stored value is that number
            // followed by four spaces.
            info.add(new InfoBean("BUILD时间", "TIME", android.os.Build.TIME + "    "));
            info.add(new InfoBean("BUILD.USER", "USER", android.os.Build.USER));
            info.add(new InfoBean("系统硬件执照商", "MANUFACTURER", android.os.Build.MANUFACTURER));

            // Keyed by each bean's key. All 26 keys are distinct, so every entry survives. Each
            // value is the whole bean, giving the page the label, key and value together. HashMap
            // order is not fixed, so the key order of the reply object can vary.
            final Map<String, Object> mapInfo = new HashMap<>();

            for (int i = 0; i < info.size(); i++) {
                mapInfo.put(info.get(i).getKey(), info.get(i));
            }

            if (webview != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSUtilx.performJs(mActivity.webView, deviceInfoObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(deviceInfoObj, mapInfo)));
                        // The ordered list is also written to the page console as JSON.
                        JSUtilx.performJsConsoleLog(webview, GsonUtilx.GsonString(info));
                    }
                });

            }


        }
    }

    /**
     * The page's TencentIM method names map to the listener's shorter loginIM, logoutIM, openChat
     * and openChatList.
     */
    @JavascriptInterface
    public void loginTencentIM(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.loginIM(json);
        }
    }

    @JavascriptInterface
    public void logoutTencentIM(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.logoutIM(json);
        }
    }

    @JavascriptInterface
    public void openTencentChat(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.openChat(json);
        }
    }

    @JavascriptInterface
    public void openTencentChatList(String json) {
        if (mJavascriptInterfaceListener != null) {
            mJavascriptInterfaceListener.openChatList(json);
        }
    }


    OpenWindowObj openWindowObj;

    @JavascriptInterface
    public void openWindow(String json) {

        if (mActivity != null) {
            // When parsing yields null, the call ends with no window opened and no callback.
            final OpenWindowObj openWindowObj = this.openWindowObj = GsonUtilx.GsonToBean(json, OpenWindowObj.class);
            if (null == openWindowObj)
                return;
            // The target is always BaseWebViewActivity, which gets the requested URL as the "url"
            // extra.
            Intent intent = new Intent(mActivity, BaseWebViewActivity.class);
            intent.putExtra("url", openWindowObj.getUrl());

            // startMode chooses the launch flags: 0 adds NEW_TASK, 1 adds SINGLE_TOP and
            // BROUGHT_TO_FRONT, 2 adds MULTIPLE_TASK, and 3 adds CLEAR_TOP with SINGLE_TOP. Any
            // other value, for example 5, starts the activity with no flags.
            switch (openWindowObj.getStartMode()) {
                case 0:
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //如果该Activity在同一个任务内已经开启了，那么将不会开启新的activity，而将上次开启的activity移到最上层
                    mActivity.startActivity(intent);
                    break;
                case 1:
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 如果要启动的Activity已经位于栈顶，则不会创建多一个实例——不一定位于同一个任务栈当中
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    mActivity.startActivity(intent);
                    break;
                case 2:
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    mActivity.startActivity(intent);
                    break;
                case 3:
                    // setFlags replaces rather than adds, which gives the same result as addFlags
                    // here because the intent has no flags yet.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 已经在历史栈中存在，则到栈顶，清除上面的所有Activity并重新创建
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 已经在历史栈中存在，则将不会创建新的Activity,这时调用onNewIntent方法
                    mActivity.startActivity(intent);
                    break;
                default:
                    mActivity.startActivity(intent);
                    break;
            }

            // The success reply is queued only after startActivity has been called, and it runs in
            // webview.
            if (openWindowObj != null && openWindowObj.getCallback() != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSUtilx.performJs(webview, openWindowObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(openWindowObj)));
                    }
                });

            }
        }
    }

    BaseObj closeWindowObj;

    @JavascriptInterface
    public void closeWindow(String json) {

        if (mActivity != null) {
            // The window is asked to finish before the reply is queued. Without a parsed request
            // or a callback, it still closes, just without a reply.
            final BaseObj closeWindowObj = this.closeWindowObj = GsonUtilx.GsonToBean(json, BaseObj.class);
            mActivity.finish();
            if (closeWindowObj != null && closeWindowObj.getCallback() != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSUtilx.performJs(webview, closeWindowObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(closeWindowObj)));
                    }
                });

            }


        }
    }


    public JavascriptInterfaceListener getJavascriptInterfaceListener() {
        return mJavascriptInterfaceListener;
    }

    /**
     * Stores the listener here and in the parent's baseJavascriptInterfaceListener, so calls
     * handled in either class reach the same object. Passing null stops all forwarding in this
     * class.
     */
    public void setJavascriptInterfaceListener(JavascriptInterfaceListener mJavascriptInterfaceListener) {
        this.mJavascriptInterfaceListener = mJavascriptInterfaceListener;
        super.baseJavascriptInterfaceListener = mJavascriptInterfaceListener;
    }

    /**
     * Native side of the bridge. Each method receives the page's raw JSON, except
     * setPaddingBottom, which gets an int height, and onUpdate, which gets either a URL or JSON.
     */
    public interface JavascriptInterfaceListener extends BaseJavascriptInterfaceListener {
        void setStatusBar(String json);

        void setFullScreen(String json);

        void setPaddingBottom(int height);

        void setHomePage(String json);

        void orderPay(String json);

        void startAliLive(String json);

        void playAliLive(String json);

        void playAliVideo(String json);

        void getCacheSize(String json);


        void clearAppCache(String json);

        void getLocation(String json);

        void getXGPushToken(String json);

        void loginIM(String json);

        void logoutIM(String json);

        void openChat(String json);

        void openChatList(String json);

        void qqLogin(String json);

        void wxLogin(String json);

        void onUpdate(String urlStr);

    }
}
