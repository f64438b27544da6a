/*
 * Creates an IosNormalDialog through the blur base class's factory, copies the title, content,
 * button texts and listener into it, and returns it without showing it.
 */
package dialog;

import dialog.blurdialogfragment.BaseBlurDialogFragment;

/**
 * @Description: ios风格
 */

public class IosDialogUtil {
    public static IosNormalDialog getNormalDialog(String title, String content, String cancle, String comfirm, OnButtonListener listener) {
        final IosNormalDialog iosNormalDialog = BaseBlurDialogFragment.newInstance(new IosNormalDialog(), 5, 5.0F, true, false);
        iosNormalDialog.setTitle(title);
        iosNormalDialog.setContent(content);
        iosNormalDialog.setCancle(cancle);
        iosNormalDialog.setComfirm(comfirm);
        iosNormalDialog.setButtonListener(listener);
        return iosNormalDialog;
    }

    public static IosNormalDialog getNormalDialog(String title, String content, OnButtonListener listener) {
        // The null button texts are skipped by setTextView, so both buttons keep whatever text the
        // layout gives them.
        return getNormalDialog(title, content, null, null, listener);
    }

}
