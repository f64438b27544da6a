/*
 * Drives the re-login dialog and the push receiver against stubbed IM classes. Before each test
 * the class registers on the default EventBus, so posted EventBusMessage objects collect in a
 * list; afterwards it unregisters, lifts any refused login and logs out, because TIMManager is one
 * instance shared by all tests. Dialog tests store an id and signature, open DialogActivity and
 * click OK or Cancel; push tests send a broadcast and run the main looper so the receiver handles
 * it.
 */
package com.tencent.qcloud.timchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daltetix.jcy.R;
import com.daltetix.jcy.SharedPreferencesUtil;
import com.daltetix.jcy.SplashActivity;
import com.tencent.android.mzpush.MZPushMessageReceiver;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.model.GroupInfo;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.timchat.ui.customview.DialogActivity;

import event.EventBusMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import util.GsonUtilx;

@RunWith(RobolectricTestRunner.class)
public class ImReloginAndPushTest {
    /**
     * A callback that does nothing, for logins the test makes directly rather than through the
     * dialog.
     */
    private static final TIMCallBack IGNORED = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };
    private final List<EventBusMessage> posted = new ArrayList<>();

    /**
     * EventBus delivers on the posting thread unless told otherwise, so a message posted during a
     * click is in the list when performClick returns.
     */
    @Subscribe
    public void onMessage(EventBusMessage message) {
        posted.add(message);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void reset() {
        EventBus.getDefault().unregister(this);
        // Passing 0 and null undoes a refusal set by a test, which would otherwise carry over to
        // later tests on the shared instance.
        TIMManager.getInstance().refuseLogins(0, null);
        TIMManager.getInstance().logout();
    }

    /**
     * Stores the identity the dialog reads, then runs the activity through create, start and
     * resume.
     */
    private static DialogActivity openDialog(String id, String sig) {
        SharedPreferencesUtil.put("IM_LOGIN_FILE", "IM_LOGIN_ID", id);
        SharedPreferencesUtil.put("IM_LOGIN_FILE", "IM_LOGIN_SIGN", sig);
        return Robolectric.setupActivity(DialogActivity.class);
    }

    @Test
    public void okLogsInWithTheStoredIdentityAndCloses() {
        DialogActivity dialog = openDialog("user1", "sig1");
        dialog.findViewById(R.id.btnOk).performClick();

        assertEquals("user1", TIMManager.getInstance().getLoginUser());
        assertEquals("sig1", UserInfo.getInstance().getUserSig());
        assertEquals(dialog.getString(R.string.login_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void okWithoutAStoredIdOrSignatureLeavesTheScreen() {
        // An empty id and an empty signature are each treated as missing: no login, no activity
        // started, and the dialog stays open.
        for (String[] identity : new String[][]{{"", "sig1"}, {"user1", ""}}) {
            DialogActivity dialog = openDialog(identity[0], identity[1]);
            dialog.findViewById(R.id.btnOk).performClick();

            assertNull(TIMManager.getInstance().getLoginUser());
            assertNull(shadowOf(dialog).getNextStartedActivity());
            assertFalse(dialog.isFinishing());
        }
    }

    @Test
    public void refusedLoginFallsThroughToLogout() {
        // The stubbed manager answers the next login with this code and description, so OK takes
        // the failure branch and ends in the same logout as Cancel.
        TIMManager.getInstance().refuseLogins(6208, "signature expired");
        DialogActivity dialog = openDialog("user1", "sig1");
        dialog.findViewById(R.id.btnOk).performClick();

        assertLoggedOut(dialog);
    }

    @Test
    public void cancelLogsOut() {
        // A login and a user id are set first so Cancel has something to clear; the friendship and
        // group instances are kept to show that logging out replaces them.
        TIMManager.getInstance().login("user1", "sig1", IGNORED);
        UserInfo.getInstance().setId("user1");
        FriendshipInfo friends = FriendshipInfo.getInstance();
        GroupInfo groups = GroupInfo.getInstance();
        DialogActivity dialog = openDialog("user1", "sig1");
        dialog.findViewById(R.id.btnCancel).performClick();

        assertNull(TIMManager.getInstance().getLoginUser());
        assertNotSame(friends, FriendshipInfo.getInstance());
        assertNotSame(groups, GroupInfo.getInstance());
        assertLoggedOut(dialog);
    }

    /**
     * The end state of every logout: user id cleared, SplashActivity started as a fresh task, both
     * stored login values empty (the fallback "x" shows they are stored as empty strings, not
     * removed), the last posted event carrying 61002, and the dialog finishing.
     */
    private void assertLoggedOut(DialogActivity dialog) {
        assertNull(UserInfo.getInstance().getId());
        Intent splash = shadowOf(dialog).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags());
        assertEquals("", SharedPreferencesUtil.get("IM_LOGIN_FILE", "IM_LOGIN_ID", "x"));
        assertEquals("", SharedPreferencesUtil.get("IM_LOGIN_FILE", "IM_LOGIN_SIGN", "x"));
        assertEquals(61002, posted.get(posted.size() - 1).getEvent_code());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void meizuRegistrationGivesThePushIdToImAsItsOfflineToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers; idling the main looper then runs
        // onReceive.
        app.sendBroadcast(new Intent(MZPushMessageReceiver.ACTION_REGISTER_STATUS).setPackage(app.getPackageName())
                .putExtra(MZPushMessageReceiver.EXTRA_PUSH_ID, "push-1").putExtra(MZPushMessageReceiver.EXTRA_EXPIRE_TIME, 3600));
        shadowOf(Looper.getMainLooper()).idle();

        // The token is turned to JSON with Gson, so the check rests only on its field names bussid
        // and token.
        JSONObject token = new JSONObject(GsonUtilx.GsonString(TIMManager.getInstance().getOfflinePushToken()));
        assertEquals(4330, token.getLong("bussid"));
        assertEquals("push-1", token.getString("token"));
    }

    @Test
    public void meizuNotificationClickIsBroadcastWithItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(MZPushMessageReceiver.ACTION_NOTIFICATION_CLICKED).setPackage(app.getPackageName())
                .putExtra(MZPushMessageReceiver.EXTRA_CONTENT, "order shipped"));
        shadowOf(Looper.getMainLooper()).idle();

        String action = "com.daltetix.jcy.activity.MSG_NOTIFICATION_ACTION";
        // Takes the first broadcast with the notification action among all the app has sent; get()
        // fails the test if there is none.
        Intent sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).findFirst().get();
        assertEquals(3, sent.getIntExtra("PUSH_TYPE", 0));
        // The message bean is put as a Serializable extra keyed by the action string itself, and
        // holds the clicked content as desc and again under source.content, with push type 3.
        JSONObject bean = new JSONObject(GsonUtilx.GsonString(sent.getSerializableExtra(action)));
        assertEquals("order shipped", bean.getString("desc"));
        assertEquals(3, bean.getInt("pushType"));
        assertEquals("order shipped", bean.getJSONObject("source").getString("content"));
    }
}
