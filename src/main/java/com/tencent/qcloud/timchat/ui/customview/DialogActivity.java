/*
 * Shows a modal two-button dialog that either logs back into IM with the id and signature saved in
 * shared preferences, or logs out. On a successful login it registers the device with the push
 * service that fits the manufacturer and closes. A failed login falls through to the same logout
 * routine that Cancel uses. Logout wipes the in-memory user, friend and group state and the saved
 * credentials, restarts at SplashActivity in a fresh task, and posts an EventBus message.
 */
package com.tencent.qcloud.timchat.ui.customview;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.huawei.android.pushagent.PushManager;
import com.daltetix.jcy.AndroidApplication;
import com.daltetix.jcy.R;
import com.daltetix.jcy.SharedPreferencesUtil;
import com.daltetix.jcy.SplashActivity;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.model.GroupInfo;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

import event.EventBusMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "DialogActivity";
    private Button btnCancel;
    private Button btnOk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);
        initView();
        // Touches outside the window do not dismiss it, so the user has to pick one of the two
        // buttons.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                Log.d(TAG, "onClick: ");
                Toast.makeText(this, "正在重新登录!", Toast.LENGTH_SHORT).show();
                String id = SharedPreferencesUtil.get("IM_LOGIN_FILE",
                        "IM_LOGIN_ID", "").toString();
                String userSig = SharedPreferencesUtil.get("IM_LOGIN_FILE",
                        "IM_LOGIN_SIGN", "").toString();
                // If either saved value is empty, nothing follows the toast: no login, no logout,
                // and the dialog stays open. Logout empties both values, so after a logout this
                // button does nothing.
                if (id.equals("") || userSig.equals("")) {
                    break;
                }
                // The signature passed to loginIm is read back from the UserInfo singleton, so it
                // has to be stored there first.
                UserInfo.getInstance().setId(id);
                UserInfo.getInstance().setUserSig(userSig);
                LoginBusiness.loginIm(id, UserInfo.getInstance().getUserSig(), new TIMCallBack() {//登录IM
                    @Override
                    public void onError(int code, String errorMsg) {
                        Toast.makeText(DialogActivity.this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                        // A failed login is handled like pressing Cancel: the session is torn down
                        // and the app restarts at the splash screen.
                        logout();
                    }

                    @Override
                    public void onSuccess() {
                        Toast.makeText(DialogActivity.this, getString(R.string.login_succ), Toast.LENGTH_SHORT).show();
                        String deviceMan = Build.MANUFACTURER;
                        // 注册小米推送
                        if (deviceMan.equals("Xiaomi") && shouldMiInit()) {
                            MiPushClient.registerPush(getApplicationContext(), AndroidApplication.MIPUSH_APPID, AndroidApplication.MIPUSH_APPKEY);
                            // 注册华为推送
                        } else if (deviceMan.equals("HUAWEI")) {
                            PushManager.requestToken(getApplicationContext());
                        }

                        // 注册魅族推送
                        if (MzSystemUtils.isBrandMeizu(getApplicationContext())) {
                            com.meizu.cloud.pushsdk.PushManager.register(DialogActivity.this, "YOUR_MEIZU_APP_ID",
                                    "YOUR_MEIZU_APP_KEY");
                        }
                        finish();
                    }
                });
                break;
            case R.id.btnCancel:
                Log.d(TAG, "onClick: ");
                Toast.makeText(this, "正在退出登录!", Toast.LENGTH_SHORT).show();
                logout();
                break;
        }
    }

    /*退出登录*/
    private void logout() {
        //清理缓存,数据
        TlsBusiness.logout(UserInfo.getInstance().getId());
        UserInfo.getInstance().setId(null);
        FriendshipInfo.getInstance().clear();
        GroupInfo.getInstance().clear();

        Intent intent = new Intent(DialogActivity.this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so Back cannot
        // return to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        SharedPreferencesUtil.put("IM_LOGIN_FILE","IM_LOGIN_ID","");
        SharedPreferencesUtil.put("IM_LOGIN_FILE","IM_LOGIN_SIGN","");
        // Subscribers receive message code 61002 with "1" as its second argument.
        EventBus.getDefault().post(new EventBusMessage(61002,"1",""));
        finish();
    }

    // 是否运行在主进程中
    private boolean shouldMiInit() {
        // Returns true only when a running process has this pid and its name equals the package
        // name, which is the default process name. Any other process of the app, or no match at
        // all, gives false.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    /*init控件*/
    private void initView() {
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }
}
