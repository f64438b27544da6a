package com.tencent.android.mzpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Stand-in for the Meizu push receiver of the Tencent IM push bridge (neither is served here).
 * The push service's broadcasts that it reads: ACTION_REGISTER_STATUS with EXTRA_PUSH_ID and
 * EXTRA_EXPIRE_TIME, and ACTION_NOTIFICATION_CLICKED with EXTRA_CONTENT.
 */
public abstract class MZPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_STATUS = "com.meizu.cloud.pushsdk.REGISTER_STATUS";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.meizu.cloud.pushsdk.NOTIFICATION_CLICKED";
    public static final String EXTRA_PUSH_ID = "pushId";
    public static final String EXTRA_EXPIRE_TIME = "expireTime";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these two actions are dispatched. In this stub, onRegister, onUnRegister and the
        // other status callbacks are never called. The real receiver routes the push service's
        // other broadcasts to them.
        if (ACTION_REGISTER_STATUS.equals(intent.getAction())) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra(EXTRA_PUSH_ID), intent.getIntExtra(EXTRA_EXPIRE_TIME, 0)));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            onNotificationClicked(context, new MzPushMessage(intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public abstract void onNotificationClicked(Context context, MzPushMessage mzPushMessage);
}
