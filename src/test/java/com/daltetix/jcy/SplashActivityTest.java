/*
 * Launches SplashActivity under Robolectric and checks its start-up: the web view loads the home
 * URL with the bridge object registered as "android", and the guide screen opens on a first launch
 * but is skipped once the current version code is stored under the guide key.
 */
package com.daltetix.jcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidlib.updatelibrary.AppUtilx;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchLoadsHomeWithBridgeAndStartsGuide() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        WebView webView = activity.findViewById(R.id.webview);

        assertEquals(BuildConfig.URL_HOME, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("android") instanceof MJavaScriptInterface);
        // Nothing is stored in the preferences at the start of this test, so the launch counts as
        // a first one and the guide is the next activity started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launchAfterGuideStoredCurrentVersionSkipsGuide() {
        // The stored value is the app's own version code, the case in which no activity is started
        // at all.
        SharedPreferencesUtil.put(XConst.WELCOME_FILE, XConst.GUIDE_VERSION,
                AppUtilx.getAppVersionCode(AndroidApplication.getInstance()));

        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
