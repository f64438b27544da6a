/*
 * Exercises the bridge's pay and WeChat sign-in calls from the home screen, without reaching any
 * payment or WeChat server. Setup swaps the home activity's private iwxapi field for a proxy that
 * records each request handed to WeChat in sentToWeChat. The Alipay path is steered by
 * PayTask.answerPaid, which the teardown resets to unpaid. The sign-in tests hand a response to
 * WXEntryActivity.onResp and then check either the queued access-token request or the failure
 * answer sent to the page. Subscriber exceptions raised through EventBus are collected, so a
 * failure inside a subscriber cannot go unnoticed.
 */
package com.daltetix.jcy;

import static com.daltetix.jcy.RecordingWebView.answer;
import static com.daltetix.jcy.RecordingWebView.fromPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.daltetix.jcy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PayAndWeChatLoginTest {
    private WebView homeView;
    private MJavaScriptInterface homeBridge;
    /** What the app hands to WeChat, which is not installed here. */
    private final List<BaseReq> sentToWeChat = new ArrayList<>();
    /**
     * Filled by onSubscriberException only while this test object is registered on the default
     * EventBus.
     */
    private final List<Throwable> subscriberFailures = new ArrayList<>();
    private ActivityController<SplashActivity> homeController;

    @Before
    public void launchHome() throws Exception {
        SharedPreferencesUtil.put(XConst.WELCOME_FILE, XConst.GUIDE_VERSION, BuildConfig.VERSION_CODE);
        homeController = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity home = homeController.get();
        homeView = home.findViewById(R.id.webview);
        homeBridge = (MJavaScriptInterface) shadowOf(homeView).getJavascriptInterface("android");
        // Replaces the private iwxapi field through reflection. In the proxy, sendReq records its
        // request and returns true, and the && short-circuit makes every other method answer false
        // without recording anything.
        Field api = BaseWebViewActivity.class.getDeclaredField("iwxapi");
        api.setAccessible(true);
        api.set(home, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sentToWeChat.add((BaseReq) args[0])));
    }

    @After
    public void answerUnpaidAgainAndCloseTheHome() {
        // Restores the unpaid answer so the next test starts unpaid, and destroys the home
        // activity it built.
        PayTask.answerPaid(false);
        homeController.destroy();
    }

    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        subscriberFailures.add(event.throwable);
    }

    /**
     * Polls for answers that come back only after pending work has run. Each round drains the main
     * looper and then sleeps 10 ms, so 500 rounds bound the wait at about five seconds plus idle
     * time.
     */
    private JSONObject awaitAnswer(String function) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject answer = answer(homeView, function);
            if (answer != null) {
                return answer;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the page's " + function + " was not called");
    }

    @Test
    public void unpaidAlipayOrderCallsThePageBackWithTheFailure() throws Exception {
        // With payType 1 and a string payInfo, an unpaid order answers code -1 with the failure
        // message and resultStatus "6001" in data.
        fromPage(() -> homeBridge.orderPay("{\"payType\":1,\"payInfo\":\"out_trade_no=42&total_amount=9.90\",\"callback\":\"onPay\"}"));
        JSONObject answer = awaitAnswer("onPay");
        assertEquals(-1, answer.getInt("code"));
        assertEquals("支付失败", answer.getString("msg"));
        assertEquals("6001", answer.getJSONObject("data").getString("resultStatus"));
    }

    @Test
    public void paidAlipayOrderCallsThePageBackWithTheResult() throws Exception {
        // When the order is answered as paid, the result is code 0 with resultStatus "9000", and
        // data.result.orderInfo echoes the payInfo string.
        PayTask.answerPaid(true);
        fromPage(() -> homeBridge.orderPay("{\"payType\":1,\"payInfo\":\"out_trade_no=42&total_amount=9.90\",\"callback\":\"onPay\"}"));
        JSONObject answer = awaitAnswer("onPay");
        assertEquals(0, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("9000", data.getString("resultStatus"));
        assertEquals("out_trade_no=42&total_amount=9.90", data.getJSONObject("result").getString("orderInfo"));
    }

    @Test
    public void weChatOrderHandsAPayRequestToWeChat() throws Exception {
        // For payType 2, payInfo is an object whose fields are copied one by one onto the PayReq.
        // "package" maps to packageValue and "timestamp" to timeStamp.
        fromPage(() -> homeBridge.orderPay("{\"payType\":2,\"callback\":\"onPay\",\"payInfo\":{\"appid\":\"wx1\",\"partnerid\":\"p1\","
                + "\"prepayid\":\"pre1\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"}}"));
        PayReq req = (PayReq) sentToWeChat.get(0);
        assertEquals("wx1", req.appId);
        assertEquals("p1", req.partnerId);
        assertEquals("pre1", req.prepayId);
        assertEquals("n1", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("s1", req.sign);
    }

    @Test
    public void weChatAuthCodeReachesTheAccessTokenRequest() throws Exception {
        fromPage(() -> homeBridge.wxLogin("{\"callback\":\"onLogin\"}"));
        // wxLogin hands WeChat an auth request with the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sentToWeChat.get(0)).scope);

        Robolectric.setupActivity(BaseWebViewActivity.class); // a window whose page asked for no sign-in
        RequestQueue queue = AndroidApplication.getVolleyQueue();
        queue.stop(); // the WeChat servers are not reached from here
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        entry.onResp(resp);

        assertTrue(entry.isFinishing());
        List<Request<?>> requests = new ArrayList<>();
        // The filter records each request tagged with the auth code. Since add returns true, every
        // matching request is also cancelled, which leaves the stopped queue clean.
        queue.cancelAll(request -> "auth-code-1".equals(request.getTag()) && requests.add(request));
        assertEquals(1, requests.size()); // the single-use code is redeemed once
        // The token request goes to the access-token endpoint, with the code as its final query
        // parameter.
        assertTrue(requests.get(0).getUrl().startsWith("https://api.weixin.qq.com/sns/oauth2/access_token?"));
        assertTrue(requests.get(0).getUrl().endsWith("&code=auth-code-1"));
    }

    @Test
    public void weChatRefusalCallsThePageBackWithTheFailure() throws Exception {
        fromPage(() -> homeBridge.wxLogin("{\"callback\":\"onLogin\"}"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Robolectric.setupActivity(BaseWebViewActivity.class); // a window whose page asked for no sign-in
        // Registers only around onResp so the subscriber failures it causes are captured, then
        // unregisters so the test object is not left on the bus.
        EventBus.getDefault().register(this);
        Robolectric.setupActivity(WXEntryActivity.class).onResp(resp);
        EventBus.getDefault().unregister(this);

        // No subscriber threw, and the page got code -1 with the refusal's error code, as a
        // string, in data.
        assertEquals(List.of(), subscriberFailures);
        JSONObject answer = answer(homeView, "onLogin");
        assertEquals(-1, answer.getInt("code"));
        assertEquals(String.valueOf(BaseResp.ErrCode.ERR_AUTH_DENIED), answer.getString("data"));
    }
}
