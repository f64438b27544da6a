package com.daltetix.jcy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as its launcher would, with Robolectric as the Android host, and prints what
 * the screen holds. Run: mvn -q test -Dtest=LaunchExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("screen:  " + activity.getClass().getSimpleName());
        System.out.println("url:     " + web.getLastLoadedUrl());
        System.out.println("android: " + web.getJavascriptInterface("android").getClass().getSimpleName());
        System.out.println("guide:   " + (next == null ? "not started" : "started " + next.getComponent().getShortClassName()));
    }
}
