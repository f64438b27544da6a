/*
 * Lets page JavaScript call into the app through JSON-string methods: it can post an event, open
 * the phone dialer, read, write, remove or clear stored key/value data, and hand off share
 * requests. Each method parses its JSON into a request bean whose callback name is later used to
 * reply. Work that touches the WebView is posted to the activity's UI thread. There the named JS
 * callback is invoked with a serialized success object, and the same text is echoed to
 * console.log. The storage methods need setActivity to have been called first.
 */
package com.daltetix.jcy;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.daltetix.jcy.jsbean.BaseObj;
import com.daltetix.jcy.jsbean.CallPhoneObj;
import com.daltetix.jcy.jsbean.JSCallBackObj;
import com.daltetix.jcy.jsbean.SPUtil;
import com.daltetix.jcy.jsbean.StorageGetObj;
import com.daltetix.jcy.jsbean.StorageRemoveObj;
import com.daltetix.jcy.jsbean.StorageSetObj;

import event.EventBusMessage;

import org.greenrobot.eventbus.EventBus;

import util.GsonUtilx;

class CommonJavascriptInterface {
    FragmentActivity mActivity;
    /**
     * Each request field holds the last request parsed by its method and is overwritten on every
     * call; the posted runnables read final local copies, so a newer call cannot change the reply
     * to an earlier one.
     */
    BaseObj triggerObj = null;
    CallPhoneObj callPhoneObj = null;
    BaseJavascriptInterfaceListener baseJavascriptInterfaceListener;
    StorageSetObj storageSetObj;
    StorageGetObj storageGetObj;
    StorageRemoveObj storageRemoveObj;
    BaseObj storageClearObj;

    /**
     * Until this is set, the storage methods parse their input and then return without doing
     * anything or replying.
     */
    public void setActivity(FragmentActivity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void triggerWindowFunc(String json) {
        // No JS callback is sent from here; the parsed request is only posted on the default
        // EventBus with a fixed code and the tag "1", for subscribers elsewhere to act on.
        triggerObj = GsonUtilx.GsonToBean(json, BaseObj.class);
        EventBus.getDefault().post(new EventBusMessage(61001, "1", triggerObj));
    }

    @JavascriptInterface
    public void callPhone(String json) {
        final CallPhoneObj callPhoneObj = this.callPhoneObj = GsonUtilx.GsonToBean(json, CallPhoneObj.class);
        // A request without a phone number does nothing and gets no reply.
        if (null != callPhoneObj.getPhoneNo()) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + callPhoneObj.getPhoneNo());
            intent.setData(data);
            mActivity.startActivity(intent);
            // The success reply is sent as soon as the dialer is started, not after the user acts.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSUtilx.performJs((WebView) mActivity.findViewById(R.id.webview), callPhoneObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(callPhoneObj)));
                    JSUtilx.performJsConsoleLog((WebView) mActivity.findViewById(R.id.webview), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(callPhoneObj)));
                }
            });
        }
    }


    @JavascriptInterface
    public void storageSet(String json) {
        final StorageSetObj storageSetObj = this.storageSetObj = GsonUtilx.GsonToBean(json, StorageSetObj.class);
        if (null == mActivity)
            return;
        // Bridge methods are invoked on a WebView background thread, while WebView.loadUrl must
        // run on the UI thread, so the write and the reply are posted there together.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPUtil.put(mActivity, storageSetObj.getKey(), storageSetObj.getData());
                //回调js
                JSUtilx.performJs((WebView) mActivity.findViewById(R.id.webview), storageSetObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(storageSetObj)));

                // Echoes the same success payload through the page's console.log.
                JSUtilx.performJsConsoleLog((WebView) mActivity.findViewById(R.id.webview), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(storageSetObj)));
            }
        });
    }

    @JavascriptInterface
    public void storageGet(String json) {
        final StorageGetObj storageGetObj = this.storageGetObj = GsonUtilx.GsonToBean(json, StorageGetObj.class);
        if (null == mActivity)
            return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty string is passed as the default value for the lookup.
                    Object obj = SPUtil.get(mActivity, storageGetObj.getKey(), "");
                    //回调js
                    JSUtilx.performJs((WebView) mActivity.findViewById(R.id.webview), storageGetObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(storageGetObj, obj)));
                    JSUtilx.performJsConsoleLog((WebView) mActivity.findViewById(R.id.webview), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(storageGetObj, obj)));
                } catch (Exception e) {
                    // If the lookup or the reply throws, JS is still answered through the same
                    // callback, with "" in place of the stored value and no console echo.
                    JSUtilx.performJs((WebView) mActivity.findViewById(R.id.webview), storageGetObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(storageGetObj, "")));
                }

            }
        });

    }

    @JavascriptInterface
    public void storageRemove(String json) {
        final StorageRemoveObj storageRemoveObj = this.storageRemoveObj = GsonUtilx.GsonToBean(json, StorageRemoveObj.class);
        if (null == mActivity)
            return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes just the one key, then replies with the request echoed back.
                SPUtil.remove(mActivity, storageRemoveObj.getKey());
                //回调js
                JSUtilx.performJs((WebView) mActivity.findViewById(R.id.webview), storageRemoveObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(storageRemoveObj)));

                JSUtilx.performJsConsoleLog((WebView) mActivity.findViewById(R.id.webview), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(storageRemoveObj)));
            }
        });

    }

    @JavascriptInterface
    public void storageClear(String json) {
        // Clearing takes no key; the JSON is parsed only for its callback name.
        final BaseObj storageClearObj = this.storageClearObj = GsonUtilx.GsonToBean(json, BaseObj.class);
        if (null == mActivity)
            return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPUtil.clear(mActivity);
                //回调js
                JSUtilx.performJs((WebView) mActivity.findViewById(R.id.webview), storageClearObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(storageClearObj)));
                JSUtilx.performJsConsoleLog((WebView) mActivity.findViewById(R.id.webview), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(storageClearObj)));
            }
        });
    }

    @JavascriptInterface
    public void share(String json) {
        // The raw JSON is forwarded unparsed; with no listener set, the call is silently dropped.
        if (baseJavascriptInterfaceListener != null) {
            baseJavascriptInterfaceListener.share(json);
        }
    }
}
