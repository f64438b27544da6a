package com.daltetix.jcy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Keeps every URL a web view loads, so that the page's callbacks can be read back; like Android's
 * WebView, it refuses a load made off the UI thread.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    final List<String> urls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName()
                    + "'. All WebView methods must be called on the UI thread.");
        }
        urls.add(url);
        super.loadUrl(url);
    }

    /**
     * Makes a bridge call as a page does, on a thread of its own, then lets the UI thread run what
     * the call handed to it.
     */
    static void fromPage(Runnable call) throws Exception {
        FutureTask<Void> task = new FutureTask<>(call, null);
        new Thread(task, "JavaBridge").start();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> urls(WebView webView) {
        return ((RecordingWebView) Shadow.extract(webView)).urls;
    }

    /**
     * The argument of the last call of the page's function, or null when it was not called.
     */
    static String lastCall(WebView webView, String function) {
        List<String> urls = urls(webView);
        String prefix = "javascript:" + function + "('";
        for (int i = urls.size() - 1; i >= 0; i--) {
            String url = urls.get(i);
            if (url.startsWith(prefix)) {
                return unescape(url.substring(prefix.length(), url.length() - 2));
            }
        }
        return null;
    }

    static JSONObject answer(WebView webView, String function) throws JSONException {
        String call = lastCall(webView, function);
        return call == null ? null : new JSONObject(call);
    }

    private static String unescape(String js) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < js.length(); i++) {
            if (js.startsWith("\\u", i)) {
                sb.append((char) Integer.parseInt(js.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(js.charAt(i));
            }
        }
        return sb.toString();
    }
}
