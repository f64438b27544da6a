/*
 * Checks the first-run guide and the two "iOS-style" dialog fragments under Robolectric. The guide
 * test pages through GuideActivity and watches its stored version and button. The dialog tests
 * show each fragment on a Host activity that is itself the button listener, then record clicks
 * into Host.clicks. The show helper commits and idles before returning the dialog, and the
 * recreate helper finds that dialog again by the same "dialog" tag after the activity is rebuilt.
 * This tag lookup is how the tests prove that texts and listener survive recreation.
 */
package com.daltetix.jcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidlib.updatelibrary.dialog.IosNormalDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideAndDialogsTest {

    @Test
    public void guideStoresItsVersionOnTheLastPageWhoseButtonCloses() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        // The guide has three pages, and its button stays invisible until the last one.
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, guide.btn.getVisibility());

        // Reaching page index 2, the last page, stores the current version code under the guide
        // key and shows the button. Stepping back to page 1 hides the button again.
        guide.viewPager.setCurrentItem(2);
        assertEquals(BuildConfig.VERSION_CODE, SharedPreferencesUtil.get(XConst.WELCOME_FILE, XConst.GUIDE_VERSION, 0));
        assertEquals(View.VISIBLE, guide.btn.getVisibility());
        guide.viewPager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, guide.btn.getVisibility());

        guide.viewPager.setCurrentItem(2);
        // Clicking the button on the last page closes the guide.
        guide.btn.performClick();
        assertTrue(guide.isFinishing());
    }

    private static Dialog show(FragmentActivity host, DialogFragment fragment) {
        fragment.show(host.getSupportFragmentManager(), "dialog");
        // Runs the show transaction at once, then drains the main looper so the dialog exists and
        // is showing before getDialog is called.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void updateDialogShowsItsTextsReportsClicksAndShowsProgressOnceItHasAMaximum() {
        Host host = Robolectric.setupActivity(Host.class);
        // Given a null cancel text and an empty confirm text, the dialog falls back to the
        // dialog_cancel and dialog_confirm strings. Its title markup is stripped, so
        // "<b>发现新版本</b>" shows as "发现新版本".
        IosNormalDialog fragment = androidlib.updatelibrary.dialog.IosDialogUtil.getNormalDialog(
                "<b>发现新版本</b>", "1.2.0", null, "", host);
        Dialog dialog = show(host, fragment);

        assertEquals("发现新版本", text(dialog, R.id.txt_title));
        assertEquals("1.2.0", text(dialog, R.id.txt_content));
        assertEquals(host.getString(R.string.dialog_cancel), text(dialog, R.id.txt_cancle));
        assertEquals(host.getString(R.string.dialog_confirm), text(dialog, R.id.txt_confirm));

        // Only this dialog shows a center button. The host records clicks in order, and confirm
        // receives the content view, so its entry reads "confirm 1.2.0".
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_center).getVisibility());
        dialog.findViewById(R.id.txt_cancle).performClick();
        dialog.findViewById(R.id.txt_confirm).performClick();
        dialog.findViewById(R.id.txt_center).performClick();
        assertEquals(List.of("cancel", "confirm 1.2.0", "center"), host.clicks);

        ProgressBar progress = dialog.findViewById(R.id.progress);
        // The progress bar stays gone until a maximum is set. After a maximum of 100 and a
        // position of 40, it shows and reports 40.
        assertEquals(View.GONE, progress.getVisibility());
        fragment.setProgressMax(100);
        fragment.setProgressPosition(40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, fragment.getProgressPosition());
    }

    @Test
    public void blurredDialogShowsOverABlurredScreenAndEachButtonDismissesIt() {
        Host host = Robolectric.setupActivity(Host.class);
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        // Counts the decor's children before showing, since the blurred dialog adds one overlay
        // view on top of the screen.
        int screenChildren = decor.getChildCount();

        for (int button : new int[]{R.id.txt_confirm, R.id.txt_cancle}) {
            // This is the other dialog package. It has no center button, and it draws a blurred
            // copy of the screen beneath itself.
            dialog.IosNormalDialog fragment = dialog.IosDialogUtil.getNormalDialog("退出", "确定退出吗？", "否", "是", host);
            Dialog shown = show(host, fragment);
            assertEquals("退出", text(shown, R.id.txt_title));
            assertEquals("否", text(shown, R.id.txt_cancle));
            assertEquals("是", text(shown, R.id.txt_confirm));
            assertEquals(View.GONE, shown.findViewById(R.id.txt_center).getVisibility());
            assertEquals(screenChildren + 1, decor.getChildCount());
            ImageView blurred = (ImageView) decor.getChildAt(screenChildren);
            // The overlay bitmap is a fifth of the decor width, but at least 1. For example, a
            // width of 480 gives 96 and a width of 0 gives 1.
            assertEquals(Math.max(1, decor.getWidth() / 5), ((BitmapDrawable) blurred.getDrawable()).getBitmap().getWidth());

            // Either button dismisses the dialog and, once the looper is idled, removes the
            // overlay, so the child count returns to its starting value.
            shown.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(shown.isShowing());
            assertEquals(screenChildren, decor.getChildCount());
        }
        // Clicks accumulate across both passes of the loop: confirm from the first pass, then
        // cancel from the second.
        assertEquals(List.of("confirm 确定退出吗？", "cancel"), host.clicks);
    }

    /** A host that is itself the dialogs' listener, as a recreated dialog finds it. */
    public static class Host extends FragmentActivity implements androidlib.updatelibrary.dialog.OnButtonListener, dialog.OnButtonListener {
        /**
         * Every button callback appends one entry here, in click order.
         */
        final List<String> clicks = new ArrayList<>();

        @Override
        public void onCanceClick() {
            clicks.add("cancel");
        }

        @Override
        public void onComfirmClick(TextView content) {
            clicks.add("confirm " + content.getText());
        }

        @Override
        public void onCenterClick() {
            clicks.add("center");
        }
    }

    private static Dialog recreate(ActivityController<Host> controller) {
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Looks the fragment up by the tag show used, because after recreation the dialog belongs
        // to a new fragment instance on a new Host.
        return ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    @Test
    public void dialogsRecreatedWithTheirScreenKeepTheirTextsAndAnswerTheHost() {
        // Keeps the controller so the same activity can later be recreated.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        show(controller.get(), dialog.IosDialogUtil.getNormalDialog("退出", "确定退出吗？", "否", "是", controller.get()));
        Dialog shown = recreate(controller);
        assertEquals("退出", text(shown, R.id.txt_title));
        assertEquals("否", text(shown, R.id.txt_cancle));
        assertEquals("是", text(shown, R.id.txt_confirm));
        shown.findViewById(R.id.txt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, controller.get() is the new Host, whose list starts empty. It
        // therefore holds only the confirm made on the rebuilt dialog.
        assertEquals(List.of("confirm 确定退出吗？"), controller.get().clicks);

        show(controller.get(), androidlib.updatelibrary.dialog.IosDialogUtil.getNormalDialog("发现新版本", "1.2.0", "以后", "更新", controller.get()));
        shown = recreate(controller);
        assertEquals("发现新版本", text(shown, R.id.txt_title));
        assertEquals("1.2.0", text(shown, R.id.txt_content));
        assertEquals("以后", text(shown, R.id.txt_cancle));
        assertEquals("更新", text(shown, R.id.txt_confirm));
        shown.findViewById(R.id.txt_center).performClick();
        // A second recreation brings another fresh Host, so only this center click is recorded.
        assertEquals(List.of("center"), controller.get().clicks);
    }
}
