/*
 * Receives WeChat SDK callbacks. The SDK parses the launching intent and calls onResp, which posts
 * the outcome on the default EventBus and closes the activity.
 */
package com.daltetix.jcy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import event.EventBusMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a sign-in lands here: 60001 with the auth code, else 60002.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it, then has the SDK handle it,
        // because a running instance can be reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Success needs both ERR_OK and an auth response; an OK answer to any other request type
        // is still posted as 60002.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new EventBusMessage(60001, ((SendAuth.Resp) resp).code, resp));
        } else {
            // WeChat's error code travels as a string, along with the raw response.
            EventBus.getDefault().post(new EventBusMessage(60002, String.valueOf(resp.errCode), "微信授权失败", resp));
        }
        finish();
    }
}
