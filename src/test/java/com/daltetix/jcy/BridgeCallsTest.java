/*
 * Drives the JavaScript bridge of the home screen and of secondary web windows under Robolectric,
 * calling bridge methods as a page would. It then checks the page callbacks, started intents and
 * window state those calls produce. Each test starts from a home SplashActivity whose web view,
 * and the bridge registered on it under the name "android", are fetched in setup. Secondary
 * windows are BaseWebViewActivity instances built from an intent carrying a "url" extra. Callbacks
 * are read back through RecordingWebView's answer and lastCall helpers, keyed by the web view and
 * by the name the request gave in its "callback" field.
 */
package com.daltetix.jcy;

import static com.daltetix.jcy.RecordingWebView.answer;
import static com.daltetix.jcy.RecordingWebView.fromPage;
import static com.daltetix.jcy.RecordingWebView.lastCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltetix.jcy.widget.CustomProgress;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The RecordingWebView shadow replaces the web view under Robolectric, so calls the app makes into
 * the page can be read back by callback name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class BridgeCallsTest {
    private SplashActivity home;
    private WebView homeView;
    private MJavaScriptInterface homeBridge;

    @Before
    public void launchHome() {
        // Stores the current version code as the guide version before launch. GuideActivity stores
        // this same value once its last page is reached, so home starts as it would after the
        // guide has been seen.
        SharedPreferencesUtil.put(XConst.WELCOME_FILE, XConst.GUIDE_VERSION, BuildConfig.VERSION_CODE);
        home = Robolectric.setupActivity(SplashActivity.class);
        homeView = home.findViewById(R.id.webview);
        // The home bridge is an MJavaScriptInterface, while secondary windows register a
        // BaseJavaScriptInterface under the same name (see bridgeOf).
        homeBridge = (MJavaScriptInterface) shadowOf(homeView).getJavascriptInterface("android");
    }

    private static BaseWebViewActivity openWindow(String url) {
        // setup() runs the full create, start and resume lifecycle, so the window has already
        // handled its url by the time it is returned.
        return Robolectric.buildActivity(BaseWebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    private static WebView webViewOf(BaseWebViewActivity window) {
        return window.findViewById(R.id.webview);
    }

    private static BaseJavaScriptInterface bridgeOf(BaseWebViewActivity window) {
        return (BaseJavaScriptInterface) shadowOf(webViewOf(window)).getJavascriptInterface("android");
    }

    @Test
    public void storageKeepsAValueUntilRemovedOrCleared() throws Exception {
        // Requests are JSON strings naming their callback. A code of 0 in the answer marks
        // success.
        fromPage(() -> homeBridge.storageSet("{\"key\":\"token\",\"data\":\"abc\",\"callback\":\"onSet\"}"));
        assertEquals(0, answer(homeView, "onSet").getInt("code"));
        fromPage(() -> homeBridge.storageGet("{\"key\":\"token\",\"callback\":\"onGet\"}"));
        assertEquals("abc", answer(homeView, "onGet").getString("data"));

        fromPage(() -> homeBridge.storageRemove("{\"key\":\"token\",\"callback\":\"onRemove\"}"));
        assertEquals(0, answer(homeView, "onRemove").getInt("code"));
        fromPage(() -> homeBridge.storageGet("{\"key\":\"token\",\"callback\":\"onGet\"}"));
        // A removed key reads back as an empty string, not as a missing field or null. The same
        // holds after a clear and for a key that was never set.
        assertEquals("", answer(homeView, "onGet").getString("data"));

        // With no "callback" field, no answer is expected; the call only stores the value.
        fromPage(() -> homeBridge.storageSet("{\"key\":\"token\",\"data\":\"abc\"}"));
        fromPage(() -> homeBridge.storageClear("{\"callback\":\"onClear\"}"));
        assertEquals(0, answer(homeView, "onClear").getInt("code"));
        fromPage(() -> homeBridge.storageGet("{\"key\":\"token\",\"callback\":\"onGet\"}"));
        assertEquals("", answer(homeView, "onGet").getString("data"));
        fromPage(() -> homeBridge.storageGet("{\"key\":\"never\",\"callback\":\"onNever\"}"));
        assertEquals("", answer(homeView, "onNever").getString("data"));

        // two calls before the UI thread runs either: each keeps its own request
        fromPage(() -> {
            homeBridge.storageSet("{\"key\":\"a\",\"data\":\"1\",\"callback\":\"onSetA\"}");
            homeBridge.storageSet("{\"key\":\"b\",\"data\":\"2\",\"callback\":\"onSetB\"}");
        });
        // The answer echoes its request under "params". Because onSetA still carries key "a" after
        // a second request was queued, the first request was not overwritten.
        assertEquals("a", answer(homeView, "onSetA").getJSONObject("params").getString("key"));
        fromPage(() -> {
            homeBridge.storageGet("{\"key\":\"a\",\"callback\":\"onGetA\"}");
            homeBridge.storageGet("{\"key\":\"b\",\"callback\":\"onGetB\"}");
        });
        assertEquals("1", answer(homeView, "onGetA").getString("data"));
        assertEquals("2", answer(homeView, "onGetB").getString("data"));
    }

    @Test
    public void callPhoneDialsTheNumberOnlyWhenGiven() throws Exception {
        // The number is handed to the dialer as a tel: URI with ACTION_DIAL, which opens the
        // dialer rather than placing the call.
        fromPage(() -> homeBridge.callPhone("{\"phoneNo\":\"10086\",\"callback\":\"onCall\"}"));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals("10086", answer(homeView, "onCall").getJSONObject("params").getString("phoneNo"));

        // Without a phoneNo, nothing is started and the callback is never called, so lastCall
        // finds no call at all.
        fromPage(() -> homeBridge.callPhone("{\"callback\":\"onNoNumber\"}"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(lastCall(homeView, "onNoNumber"));
    }

    @Test
    public void openWindowOpensASecondaryWindowOnTheUrl() throws Exception {
        // Indexed by startMode, so each index gives the flags expected for that mode. For example,
        // startMode 2 expects FLAG_ACTIVITY_MULTIPLE_TASK alone, and startMode 3 expects CLEAR_TOP
        // together with SINGLE_TOP.
        int[] flags = {Intent.FLAG_ACTIVITY_NEW_TASK,
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT,
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP};
        for (int mode = 0; mode < flags.length; mode++) {
            // The mode number is appended to the url, so each started intent can be matched to its
            // own request.
            String json = "{\"url\":\"http://app.webshop.example/" + mode + "\",\"startMode\":" + mode + ",\"callback\":\"onOpen\"}";
            fromPage(() -> homeBridge.openWindow(json));
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("http://app.webshop.example/" + mode, intent.getStringExtra("url"));
            // Compares the whole flag set with equality, so any extra flag added by openWindow
            // would fail this check.
            assertEquals(flags[mode], intent.getFlags());
            assertEquals(mode, answer(homeView, "onOpen").getJSONObject("params").getInt("startMode"));
        }

        BaseWebViewActivity window = openWindow("http://app.webshop.example/list");
        // A request with no startMode, made from a secondary window's own bridge, must still start
        // a window.
        fromPage(() -> bridgeOf(window).openWindow("{\"url\":\"http://app.webshop.example/item\",\"callback\":\"onOpen\"}"));
        Intent intent = shadowOf(window).getNextStartedActivity();
        // Builds the started intent into a live activity, to show the url extra is what the new
        // window actually loads.
        BaseWebViewActivity opened = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        assertEquals("http://app.webshop.example/item", shadowOf(webViewOf(opened)).getLastLoadedUrl());
        assertEquals(0, answer(webViewOf(window), "onOpen").getInt("code"));
    }

    @Test
    public void otherSitesOpenOutsideTheAppAwayFromTheBridge() {
        // A url on a host other than the app's is never loaded into the web view. Instead it is
        // handed to another app through the started intent's data.
        BaseWebViewActivity window = openWindow("https://elsewhere.example/start");
        WebView view = webViewOf(window);
        assertNull(shadowOf(view).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/start", shadowOf(window).getNextStartedActivity().getDataString());

        // The web view client decides per link. A link on the app's host loads in place, while a
        // link elsewhere leaves the last loaded url unchanged and starts an ACTION_VIEW intent.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.shouldOverrideUrlLoading(view, "http://app.webshop.example/cart");
        assertEquals("http://app.webshop.example/cart", shadowOf(view).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, "https://elsewhere.example/next");
        assertEquals("http://app.webshop.example/cart", shadowOf(view).getLastLoadedUrl());
        Intent outside = shadowOf(window).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/next", outside.getDataString());
    }

    @Test
    public void closeWindowFinishesTheWindowAndCallsBack() throws Exception {
        BaseWebViewActivity window = openWindow("http://app.webshop.example/item");
        // The window both finishes and still calls the page back with code 0 on its own web view.
        fromPage(() -> bridgeOf(window).closeWindow("{\"callback\":\"onClose\"}"));
        assertTrue(window.isFinishing());
        assertEquals(0, answer(webViewOf(window), "onClose").getInt("code"));
    }

    @Test
    public void triggerWindowFuncCallsBackInAnOpenWindow() throws Exception {
        BaseWebViewActivity window = openWindow("http://app.webshop.example/item");
        // The call is made on the home bridge, yet its answer arrives in the open secondary
        // window's page.
        fromPage(() -> homeBridge.triggerWindowFunc("{\"callback\":\"onTrigger\"}"));
        assertEquals("onTrigger", answer(webViewOf(window), "onTrigger").getJSONObject("params").getString("callback"));
    }

    @Test
    public void shareIsLoggedToTheSecondaryWindowsConsole() throws Exception {
        BaseWebViewActivity window = openWindow("http://app.webshop.example/item");
        fromPage(() -> bridgeOf(window).share("{\"title\":\"news\"}"));
        // Share is only logged through console.log in the calling window. The log line ends with a
        // fixed prefix followed by the raw request JSON.
        assertTrue(lastCall(webViewOf(window), "console.log").endsWith("from android json{\"title\":\"news\"}"));
    }

    @Test
    public void setStatusBarColoursTheBarAndSetsItsTextColour() throws Exception {
        // "#FF0000" becomes Color.RED. A "text" of true sets the light-status-bar flag on the
        // decor view, and false clears it, which is checked through a bit mask.
        fromPage(() -> homeBridge.setStatusBar("{\"background\":\"#FF0000\",\"text\":true}"));
        assertEquals(Color.RED, home.getWindow().getStatusBarColor());
        View decor = home.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        fromPage(() -> homeBridge.setStatusBar("{\"background\":\"#000000\",\"text\":false}"));
        assertEquals(Color.BLACK, home.getWindow().getStatusBarColor());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void setHomePageDecidesWhatTheBackKeyDoes() throws Exception {
        BaseWebViewActivity window = openWindow("http://app.webshop.example/item");
        WebView view = webViewOf(window);
        // Lets the web view report history, so that a back key press is able to navigate it.
        shadowOf(view).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // With isHome false, back steps the page history back once and the window stays open.
        fromPage(() -> bridgeOf(window).setHomePage("{\"isHome\":false,\"callback\":\"onHome\"}"));
        window.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(window.isFinishing());

        // With isHome true, back skips the history: goBack stays at one call and the window
        // finishes.
        fromPage(() -> bridgeOf(window).setHomePage("{\"isHome\":true,\"callback\":\"onHome\"}"));
        assertTrue(answer(view, "onHome").getJSONObject("params").getBoolean("isHome"));
        window.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertTrue(window.isFinishing());
    }

    @Test
    public void versionCallsGiveTheVersionNameAndCode() {
        // Version values are returned directly as strings instead of through a callback, and a
        // secondary window's bridge gives the same code.
        assertEquals(BuildConfig.VERSION_NAME, homeBridge.getVersionName());
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), homeBridge.getVersionCode());
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), bridgeOf(openWindow("http://app.webshop.example/item")).getVersionCode());
    }

    @Test
    public void detectAppInstallFollowsTheInstalledPackages() throws Exception {
        BaseWebViewActivity window = openWindow("http://app.webshop.example/item");
        // No packages are installed at first, so both checks answer false in "data".
        fromPage(() -> homeBridge.detectWXAppInstall("{\"callback\":\"onWx\"}"));
        assertFalse(answer(homeView, "onWx").getBoolean("data"));
        fromPage(() -> homeBridge.detectQQAppInstall("{\"callback\":\"onQq\"}"));
        assertFalse(answer(homeView, "onQq").getBoolean("data"));

        // After both packages are registered with the shadow package manager, each check answers
        // true. This holds in the home window and the secondary window alike.
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        fromPage(() -> homeBridge.detectWXAppInstall("{\"callback\":\"onWx\"}"));
        assertTrue(answer(homeView, "onWx").getBoolean("data"));
        fromPage(() -> homeBridge.detectQQAppInstall("{\"callback\":\"onQq\"}"));
        assertTrue(answer(homeView, "onQq").getBoolean("data"));

        fromPage(() -> bridgeOf(window).detectWXAppInstall("{\"callback\":\"onWx\"}"));
        assertTrue(answer(webViewOf(window), "onWx").getBoolean("data"));
        fromPage(() -> bridgeOf(window).detectQQAppInstall("{\"callback\":\"onQq\"}"));
        assertTrue(answer(webViewOf(window), "onQq").getBoolean("data"));
    }

    private void install(String packageName) {
        // Registers a PackageInfo with the shadow package manager, so a later getPackageInfo
        // lookup for that name succeeds.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(home.getPackageManager()).installPackage(info);
    }

    @Test
    public void getDeviceInfoGivesEveryListedFact() throws Exception {
        fromPage(() -> homeBridge.getDeviceInfo("{\"callback\":\"onInfo\"}"));
        JSONObject data = answer(homeView, "onInfo").getJSONObject("data");
        // Each listed fact comes back as an object holding its own name under "key" and its
        // reading under "value".
        String[] keys = {"appSignature", "appName", "versionCode", "versionName", "packageName", "imei", "imsi",
                "num", "sn", "sim", "id", "mac", "country", "language", "screenHeight", "screenWidth", "RELEASE",
                "SDK_INT", "MODEL", "BRAND", "BOARD", "PRODUCT", "HOST", "TIME", "USER", "MANUFACTURER"};
        for (String key : keys) {
            assertEquals(key, data.getJSONObject(key).getString("key"));
        }
        // Requiring a length of exactly 26, the number of listed keys, also rules out extra
        // entries.
        assertEquals(26, data.length());
        assertEquals("com.daltetix.jcy", data.getJSONObject("packageName").getString("value"));
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), data.getJSONObject("versionCode").getString("value"));
        assertEquals("35", data.getJSONObject("SDK_INT").getString("value"));
        // The imei reads as an empty string in this environment rather than being left out.
        assertEquals("", data.getJSONObject("imei").getString("value"));
    }

    @Test
    public void progressDialogShowsItsMessageUntilHidden() {
        // showProgressDialog returns the shown dialog, which puts its message into the
        // R.id.message text view. hideProgressDialog then dismisses that same dialog.
        CustomProgress progress = home.showProgressDialog("保存中");
        assertTrue(progress.isShowing());
        assertEquals("保存中", ((TextView) progress.findViewById(R.id.message)).getText().toString());

        home.hideProgressDialog();
        assertFalse(progress.isShowing());
    }
}
