/*
 * Hosts a web page in a WebView and exposes a bridge object named android through which page
 * scripts ask for WeChat sign-in, Alipay or WeChat payment, status bar styling and home-page
 * marking. Sign-in, payment and home-page requests parse their JSON argument, keep the request
 * object in a field, and later answer by running the callback named in that object with a JSON
 * result through JSUtilx.performJs. Answers arrive on different paths: Alipay results come back
 * through mHandler from a worker thread, while WeChat sign-in codes come as EventBus events and
 * then pass through Volley requests for a token and the user's profile. Links to the app's own
 * host stay inside the WebView and other links leave the app. The back key walks the page history
 * unless the page marked itself as home.
 */
package com.daltetix.jcy;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import base.WeChatPayParamBean;
import base.WeChatToken;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.AuthResult;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.PayResultCopy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltetix.jcy.jsbean.BaseObj;
import com.daltetix.jcy.jsbean.HomePageObj;
import com.daltetix.jcy.jsbean.JSCallBackObj;
import com.daltetix.jcy.jsbean.PayObj;
import com.daltetix.jcy.jsbean.StatusBarObj;
import com.daltetix.jcy.widget.ProgressWebView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import event.EventBusMessage;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import util.GsonUtilx;

public class BaseWebViewActivity extends BaseActivity {
    public static final String TAG = "BaseWebViewActivity";

    /**
     * Created and registered in initWechat during onCreate; wxLogin and WeChat payment send their
     * requests through it, so neither works before onCreate has run.
     */
    private IWXAPI iwxapi;
    protected ProgressWebView webView;
    private ProgressBar web_progressbar;

    /**
     * True between onResume and onPause; volatile so a read from another thread sees the latest
     * value.
     */
    volatile boolean isResume = false;
    /**
     * Set by wxLogin; while it is null, sign-in events 60001 and 60002 are ignored, and its
     * callback name is where every sign-in result is sent.
     */
    private BaseObj wxLoginObj = null;
    private BaseObj qqLoginObj = null;
    private HomePageObj homePageObj;
    /**
     * Replaced on each orderPay call; mHandler reads its callback when the Alipay result arrives,
     * so the result goes to whichever request is stored at that moment.
     */
    private PayObj payObj;
    BaseJavaScriptInterface mJavaScriptInterface;

    /**
     * Static, so shared by every instance; exit sets it for two seconds to catch a second press.
     */
    private static boolean isExit = false;
    /**
     * Static and shared by every instance of this class; the page sets it through setHomePage and
     * onKeyDown reads it to decide whether back closes the window.
     */
    protected static boolean isHomePage = false;
    /**
     * Values for Message.what, so that mHandler can tell a payment result from an authorization
     * result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    JSONObject jsonObject = null;
                    // If resultInfo is not valid JSON, the exception is only printed and
                    // jsonObject stays null, so the page still gets an answer, with a null result.
                    try {
                        jsonObject = new JSONObject(resultInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Collects the parsed result, memo and status into one object, which GsonUtilx
                    // serializes as the callback's data.
                    PayResultCopy payResultCopy = new PayResultCopy();
                    payResultCopy.setResult(jsonObject);
                    payResultCopy.setMemo(payResult.getMemo());
                    payResultCopy.setResultStatus(payResult.getResultStatus());

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any status other than 9000 takes the failure branch below, with the same
                        // payResultCopy details and the message 支付失败.
                        if (payObj != null){
                            JSUtilx.performJs(webView, payObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(payObj, payResultCopy)));
                        }
                    } else {
                        JSUtilx.performJs(webView, payObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createFailWithParamsDataMsg(payObj, payResultCopy, "支付失败")));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusMessage messageEvent) {
        switch (messageEvent.getEvent_code()) {
            // WeChat's sign-in answers reach every window; only the one whose page asked takes them.
            case 60001:
                // A 60001 event carries the sign-in code; an empty code is dropped, and any other
                // code is exchanged for a token in getAccessToken.
                if (!TextUtils.isEmpty(messageEvent.getCode()) && wxLoginObj != null) {
                    getAccessToken(messageEvent.getCode());
                }
                break;
            case 60002:
                // A 60002 event reports a failed sign-in: the page's callback gets a failure whose
                // data is the event's code, and the whole event is logged to the page console.
                if (!TextUtils.isEmpty(messageEvent.getMessage()) && wxLoginObj != null) {
                    JSUtilx.performJs(webView, wxLoginObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createFailWithParamsData(wxLoginObj, messageEvent.getCode())));
                    JSUtilx.performJsConsoleLog(webView, GsonUtilx.GsonString(messageEvent));

                }
                break;
            case 61001:
                // A 61001 event carries a BaseObj in its data; the callback name comes from that
                // object, and the object itself is returned as the success payload. Unlike the
                // sign-in cases, this does not depend on wxLoginObj.
                if (!TextUtils.isEmpty(messageEvent.getCode())) {
                    BaseObj baseObj = ((BaseObj) messageEvent.getData());
                    if (webView != null) {
                        JSUtilx.performJs(webView, baseObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParams(messageEvent.getData())));
                    }
                }
                break;
        }
    }

    /**
     * Must run before wxLogin or a WeChat payment uses iwxapi, which is why onCreate calls it
     * before anything else.
     */
    private void initWechat() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Rebuilt from scratch on every getAccessToken call.
     */
    StringBuffer urlGetAccessToken;

    /**
     * 进入微信授权后【成功】的回调
     *
     * @param code 成功获得到的验证密钥
     */
    public void getAccessToken(String code) {

        // Builds the code-exchange URL; the code is appended without encoding as the last query
        // parameter.
        urlGetAccessToken = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/access_token?");
        urlGetAccessToken.append("appid=");
        urlGetAccessToken.append("YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET");
        urlGetAccessToken.append("&grant_type=authorization_code");
        urlGetAccessToken.append("&code=");
        urlGetAccessToken.append(code);
        Log.e(TAG, "getAccessToken: code received");
        StringRequest request = new StringRequest(urlGetAccessToken.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("------------->", "异步");
                //解析JSON数据（解析成JavaBean，从JavaBean取token和openID）
                if (!TextUtils.isEmpty(s)) {
                    try {
                        WeChatToken mWechatToken = new Gson().fromJson(s, WeChatToken.class);
                        // A reply without both a non-empty access token and a non-empty openid
                        // falls back to the refresh token that an earlier successful sign-in saved
                        // under wx_info.
                        if (mWechatToken == null || mWechatToken.getAccess_token() == null || mWechatToken.getOpenid() == null || mWechatToken.getAccess_token().equals("") || mWechatToken.getOpenid().equals("")) {
                            Log.d(TAG, "onResponse: get wechatoken error ");
                            Object object = SharedPreferencesUtil.get("wx_info", "refresh_token", "");
                            String refresh_token = object.toString();
                            // With no saved refresh token nothing more happens, and the page's
                            // callback is never called for this sign-in.
                            if (!TextUtils.isEmpty(refresh_token)) {
                                String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WECHAT_APP_ID&grant_type=refresh_token&refresh_token=" + refresh_token;
                                StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String s) {
                                        WeChatToken mWechatToken = new Gson().fromJson(s, WeChatToken.class);
                                        // A refreshed token that lacks either field is dropped
                                        // without telling the page.
                                        if (mWechatToken == null || mWechatToken.getAccess_token() == null || mWechatToken.getOpenid() == null || mWechatToken.getAccess_token().equals("") || mWechatToken.getOpenid().equals("")) {
                                        } else {
                                            // All three values are saved, including the new
                                            // refresh token, so a later failed exchange can
                                            // refresh again.
                                            SharedPreferencesUtil.put("wx_info", "access_token", mWechatToken.getAccess_token());
                                            SharedPreferencesUtil.put("wx_info", "open_id", mWechatToken.getOpenid());
                                            SharedPreferencesUtil.put("wx_info", "refresh_token", mWechatToken.getRefresh_token());
                                            //通过token和openID去获取微信用户个人信息
                                            getWeiXinUserInfo(mWechatToken);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        Log.d(TAG, "onErrorResponse: ");
                                    }
                                });
                                request.setShouldCache(false);
                                AndroidApplication.getVolleyQueue().add(request);
                            }
                        } else {
                            SharedPreferencesUtil.put("wx_info", "access_token", mWechatToken.getAccess_token());
                            SharedPreferencesUtil.put("wx_info", "open_id", mWechatToken.getOpenid());
                            SharedPreferencesUtil.put("wx_info", "refresh_token", mWechatToken.getRefresh_token());
                            //通过token和openID去获取微信用户个人信息
                            getWeiXinUserInfo(mWechatToken);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or storing, for example Gson failing on a
                        // body that is not JSON, reaches the page as a failure carrying the
                        // exception text.
                        JSUtilx.performJs(webView, wxLoginObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createFailWithParamsData(wxLoginObj, e.toString())));
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "onErrorResponse: ");
            }
        });
        // Tagging the request with the code lets it be found in the shared queue, for example to
        // cancel it by tag.
        request.setTag(code);
        // Caching is off, so every exchange reaches the server instead of reusing a stored reply
        // for the same URL.
        request.setShouldCache(false);
        AndroidApplication.getVolleyQueue().add(request);
    }

    /**
     * 成功获取AccessToken以后，根据token以及openID，去下载用户信息
     *
     * @param mWechatToken token
     */

    public void getWeiXinUserInfo(final WeChatToken mWechatToken) {

        // Needs the access token and openid from the exchange; both are appended without encoding.
        final String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + mWechatToken.getAccess_token() + "&openid=" + mWechatToken.getOpenid();
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject userInfoJson) {

                // If the page has not started a sign-in, there is nowhere to send the profile, so
                // it is dropped.
                if (wxLoginObj != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Reads the nickname's characters as ISO-8859-1 bytes and decodes
                                // those bytes as UTF-8. For example, the two characters Ã© become
                                // the bytes C3 A9, which decode to é.
                                String nickname = new String(userInfoJson.getString("nickname").getBytes("ISO-8859-1"), "utf-8");
                                userInfoJson.put("nickname", nickname);
                                // Sends the whole profile object, with the re-decoded nickname, as
                                // the success data, and mirrors the same JSON to the page console.
                                JSUtilx.performJs(webView, wxLoginObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(wxLoginObj, userInfoJson)));
                                JSUtilx.performJsConsoleLog(webView, GsonUtilx.GsonString(JSCallBackObj.createSucessWithParamsData(wxLoginObj, userInfoJson)));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                if (wxLoginObj != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network or parse failure of the profile request reaches the page
                            // as a failure carrying the error text.
                            JSUtilx.performJs(webView, wxLoginObj.getCallback(), GsonUtilx.GsonString(JSCallBackObj.createFailWithParamsData(wxLoginObj, volleyError.toString())));
                            JSUtilx.performJsConsoleLog(webView, GsonUtilx.GsonString(JSCallBackObj.createFailWithParamsData(wxLoginObj, volleyError.toString())));
                        }
                    });
                }

            }
        });
        // Unlike the token exchange, this request keeps Volley's default caching.
        request.setTag("WECHAT_USERINFO");
        AndroidApplication.getVolleyQueue().add(request);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    @SuppressWarnings("unused")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can return the webview.
        setContentView(R.layout.base_web_view_activity);
        initWechat();

        webView = ((ProgressWebView) findViewById(R.id.webview));
        // Registered here and unregistered in onDestroy, so the Event method receives sign-in and
        // 61001 events only while the activity exists.
        EventBus.getDefault().register(this);

        // JavaScript must be on for the page's scripts to call the android bridge at all; DOM
        // storage is turned on for the page as well.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes through loadAppPage. Returning true stops the WebView from
                // loading the URL itself, and loadAppPage reloads same-host URLs with loadUrl.
                loadAppPage(url);
                return true;
            }

        });

        // Bridge methods are called on a WebView thread rather than the main thread, which is why
        // several of them pass WebView work to runOnUiThread.
        mJavaScriptInterface = new BaseJavaScriptInterface(this);
        mJavaScriptInterface.setJavascriptInterfaceListener(new BaseJavaScriptInterface.JavascriptInterfaceListener() {
            @Override
            public void onUpdate(String json) {
            }

            @Override
            public void share(String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Echoes the received JSON to the page console.
                        JSUtilx.performJsConsoleLog(webView, "from android json" + json);
                    }
                });
            }

            @Override
            public void setFullScreen(String json) {

            }

            @Override
            public void setStatusBar(String json) {
                // Expects background to be a color string that Color.parseColor accepts, such as
                // #FFFFFF, and passes text to setLightStatusBar; a malformed color makes
                // parseColor throw.
                StatusBarObj mStatusBarObj = new Gson().fromJson(json, StatusBarObj.class);
                StatusBarCompat.setStatusBarColor(BaseWebViewActivity.this, Color.parseColor(mStatusBarObj.getBackground()));
                StatusBarCompat.setLightStatusBar(getWindow(), mStatusBarObj.getText());
            }

            @Override
            public void getCacheSize(String json) {

            }

            @Override
            public void clearAppCache(String json) {

            }

            @Override
            public void getXGPushToken(String json) {

            }

            @Override
            public void setHomePage(String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page is answered, and isHomePage updated, only when the JSON parses
                        // and names a callback.
                        homePageObj = new Gson().fromJson(json, HomePageObj.class);
                        if (homePageObj != null && homePageObj.getCallback() != null) {
                            isHomePage = homePageObj.isHome();
                            JSUtilx.performJs(webView, homePageObj.getCallback(), new Gson().toJson(JSCallBackObj.createSucessWithParams(homePageObj)));
                        }
                    }
                });
            }

            @Override
            public void orderPay(String json) {
                Log.d(TAG, "orderPay: from android log" + json);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSUtilx.performJsConsoleLog(webView, json);
                    }
                });

                // Parsed once with no type argument so that payType can be read; at this point
                // payInfo is whatever Gson builds for an untyped field.
                payObj = new Gson().fromJson(json, PayObj.class);
                if (payObj != null && payObj.getPayInfo() != null) {
                    // payType 1 runs Alipay and 2 runs WeChat payment; any other value does
                    // nothing and sends no callback.
                    if (payObj.getPayType() == 1) {
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(BaseWebViewActivity.this);
                                // payInfo is turned into the order string with toString; payV2
                                // blocks until the payment finishes, which is why it runs on a
                                // separate thread.
                                Map<String, String> result = alipay.payV2(payObj.getPayInfo().toString(), true);
                                Log.i("msp", result.toString());

                                // The result map goes back to the main thread through mHandler,
                                // which answers the page.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (payObj.getPayType() == 2) {
                        // Parsed again with a TypeToken so that Gson builds payInfo as a
                        // WeChatPayParamBean, which the cast below relies on.
                        payObj = new Gson().fromJson(json, new TypeToken<PayObj<WeChatPayParamBean>>() {}.getType());
                        WeChatPayParamBean wxOrder = (WeChatPayParamBean) payObj.getPayInfo();
                        PayReq req = new PayReq();
                        req.appId = wxOrder.getAppid();
                        req.partnerId = wxOrder.getPartnerid();
                        req.prepayId = wxOrder.getPrepayid();
                        req.nonceStr = wxOrder.getNoncestr();
                        // PayReq takes the timestamp as a string, so the number is converted; for
                        // example, 123 becomes "123".
                        req.timeStamp = String.valueOf(wxOrder.getTimestamp());
                        req.packageValue = wxOrder.getPackageX();
                        req.sign = wxOrder.getSign();
                        iwxapi.sendReq(req);


                    }


                }

            }

            @Override
            public void setPaddingBottom(int Padding) {
            }

            @Override
            public void getLocation(String json) {

            }

            @Override
            public void playAliVideo(String json) {

            }

            @Override
            public void loginIM(String json) {

            }

            @Override
            public void openChat(String json) {

            }

            @Override
            public void wxLogin(String json) {
                // Stored before the request is sent, so the EventBus events that answer it find a
                // requester.
                wxLoginObj = GsonUtilx.GsonToBean(json, BaseObj.class);
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope is what permits the later profile request in
                // getWeiXinUserInfo.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                iwxapi.sendReq(req);

            }

            @Override
            public void qqLogin(String json) {
            }
        });
        // The bridge is given the WebView before it is registered under the name android, the name
        // page scripts call it by as window.android.
        mJavaScriptInterface.setWebview(webView);
        webView.addJavascriptInterface(mJavaScriptInterface, "android");

        // Runs after the bridge is added, so the first page can already use it.
        initData();

    }


    @SuppressWarnings("unused")
    private void initData() {
        // The start URL comes from the url extra of the launching Intent; without it, nothing is
        // loaded.
        String mUrl = getIntent().getStringExtra("url");
        if (mUrl != null) {
            loadAppPage(mUrl);
        }
    }

    /**
     * Pages of the app's own site (the host of URL_HOME) load in place, where the page has the
     * bridge; any other address opens outside the app, in the browser or the app that takes it.
     */
    private void loadAppPage(String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.equals(uri.getHost(), Uri.parse(BuildConfig.URL_HOME).getHost())) {
            webView.loadUrl(url);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // nothing on the device opens it
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering sign-in events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (webView != null) {

            // Child views are removed before destroy releases the WebView.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        if (webView != null)
            webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        if (webView != null) {

            webView.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity when there is no history or the page marked itself as home,
        // and otherwise goes back one page. For example, on a second page with isHomePage false,
        // back calls goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {

            if (webView!=null &&!webView.canGoBack()) {
                finish();
            } else {

                if (isHomePage) {

                    finish();
                } else {


                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    }

                }

            }
        }
        // Returns false for every key, including a back press handled above, so the event is
        // reported as not consumed.
        return false;

    }


    /**
     * The first call sets isExit and shows a toast, and a Timer thread resets the flag after 2000
     * milliseconds. A second call inside that window finishes the activity.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(BaseWebViewActivity.this, "在按一次退出程序", Toast.LENGTH_SHORT).show();
            // 两秒后重置退出状态
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            finish();
        }
    }

}
