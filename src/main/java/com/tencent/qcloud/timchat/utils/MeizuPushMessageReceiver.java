/*
 * Receives callbacks from the Meizu push SDK, and only two of them do any work. When registration
 * completes, the Meizu push id is handed to the IM SDK as its offline push token. A tapped
 * notification is repackaged into a NotificationBean and broadcast within the app. Every other
 * callback only logs.
 */
package com.tencent.qcloud.timchat.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import base.NotificationBean;

import com.daltetix.jcy.AndroidApplication;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.tencent.android.mzpush.MZPushMessageReceiver;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

/**
 * 魅族推送sdk接收
 */
public class MeizuPushMessageReceiver extends MZPushMessageReceiver {
    private static final String TAG = MeizuPushMessageReceiver.class.getSimpleName();


    /**
     * Paired with the Meizu push id in the TIMOfflinePushToken built when registration completes.
     */
    private static final int busiid = 4330;

    @Override
    public void onRegister(Context context, String pushId) {
        Log.d(TAG, "onRegister: ");
    }

    @Override
    public void onUnRegister(Context context, boolean success) {
        Log.d(TAG, "onUnRegister: ");
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.d(TAG, "onPushStatus: ");
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The push id from the status is forwarded unchanged to TIMManager. The result of
        // setOfflinePushToken is only logged, and a failure is not retried.
        String pushId = registerStatus.getPushId();
        Log.d(TAG, "pushId: "+pushId+"|Expiretime: "+registerStatus.getExpireTime()+
        "|str: "+registerStatus.toString());
        TIMOfflinePushToken token = new TIMOfflinePushToken(busiid, pushId);
        TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "setOfflinePushToken failed, code: " + code + "|msg: " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "setOfflinePushToken succ");
            }
        });
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.d(TAG, "onUnRegisterStatus: ");
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.d(TAG, "onSubTagsStatus: ");
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.d(TAG, "onSubAliasStatus: ");
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        String content = mzPushMessage.getContent();
        NotificationBean<MzPushMessage> mNotificationBean = new NotificationBean<>();
        mNotificationBean.setDesc(content);
        // The same value 3 also goes into the PUSH_TYPE extra, so a receiver can read the type
        // without unpacking the bean. Passthrough false marks the bean as coming from a tapped
        // notification.
        mNotificationBean.setPushType(3);
        mNotificationBean.setPassthrough(false);
        mNotificationBean.setSource(mzPushMessage);
        // The action string is also the key of the bean extra, so a receiver registered for this
        // action reads the bean back under the same name. The broadcast is sent through the
        // application instance, not the context passed in.
        Intent intent = new Intent("com.daltetix.jcy.activity.MSG_NOTIFICATION_ACTION");
        intent.putExtra("PUSH_TYPE", 3);
        intent.putExtra("com.daltetix.jcy.activity.MSG_NOTIFICATION_ACTION", mNotificationBean);//传递数据bean
        AndroidApplication.getInstance().sendBroadcast(intent);
    }
}
