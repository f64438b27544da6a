/*
 * Extends BaseWebViewActivity and runs the base activity's setup first, then may open the guide on
 * top. It then wraps the base bridge listener in a new listener, which forwards most calls to it
 * and leaves four as no-ops, and registers the resulting bridge before loading the page.
 */
package com.daltetix.jcy;

import android.content.Intent;
import android.os.Bundle;

import androidlib.updatelibrary.AppUtilx;

/**
 * The start: the home page in the web view, with MJavaScriptInterface as the page's `android`
 * bridge, and the guide first when its version is not yet stored.
 */
public class SplashActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide opens when the stored guide version (0 if never stored) is below the installed
        // version code, e.g. stored 3 and installed 4. The cast needs the stored value to be an
        // Integer. This activity carries on loading underneath.
        if ((int) SharedPreferencesUtil.get(XConst.WELCOME_FILE, XConst.GUIDE_VERSION, 0) < AppUtilx.getAppVersionCode(this)) {
            startActivity(new Intent(this, GuideActivity.class));
        }
        // The base activity's own handlers are reused through this reference, so the new listener
        // only overrides what it changes.
        final BaseJavaScriptInterface.JavascriptInterfaceListener base = mJavaScriptInterface.getJavascriptInterfaceListener();
        MJavaScriptInterface bridge = new MJavaScriptInterface(this);
        bridge.setWebview(webView);
        bridge.setJavascriptInterfaceListener(new MJavaScriptInterface.JavascriptInterfaceListener() {
            @Override
            public void share(String json) {
                base.share(json);
            }

            @Override
            public void setStatusBar(String json) {
                base.setStatusBar(json);
            }

            @Override
            public void setFullScreen(String json) {
                base.setFullScreen(json);
            }

            @Override
            public void setPaddingBottom(int height) {
                base.setPaddingBottom(height);
            }

            @Override
            public void setHomePage(String json) {
                base.setHomePage(json);
            }

            @Override
            public void orderPay(String json) {
                base.orderPay(json);
            }

            // startAliLive and playAliLive end here without reaching the base listener.
            @Override
            public void startAliLive(String json) {
            }

            @Override
            public void playAliLive(String json) {
            }

            @Override
            public void playAliVideo(String json) {
                base.playAliVideo(json);
            }

            @Override
            public void getCacheSize(String json) {
                base.getCacheSize(json);
            }

            @Override
            public void clearAppCache(String json) {
                base.clearAppCache(json);
            }

            @Override
            public void getLocation(String json) {
                base.getLocation(json);
            }

            @Override
            public void getXGPushToken(String json) {
                base.getXGPushToken(json);
            }

            @Override
            public void loginIM(String json) {
                base.loginIM(json);
            }

            // logoutIM, like openChatList below, is not passed on to the base listener.
            @Override
            public void logoutIM(String json) {
            }

            @Override
            public void openChat(String json) {
                base.openChat(json);
            }

            @Override
            public void openChatList(String json) {
            }

            @Override
            public void qqLogin(String json) {
                base.qqLogin(json);
            }

            @Override
            public void wxLogin(String json) {
                base.wxLogin(json);
            }

            @Override
            public void onUpdate(String urlStr) {
                base.onUpdate(urlStr);
            }
        });
        // The object is exposed to page script as android. WebView injects it only from the next
        // page load, so it has to be registered before loadUrl.
        webView.addJavascriptInterface(bridge, "android");
        webView.loadUrl(BuildConfig.URL_HOME);
    }
}
