package androidlib.updatelibrary.dialog;

public class IosDialogUtil {

    /**
     * 三个按钮的ios样式提示框
     * @param title 标题
     * @param content 内容
     * @param cancel 取消
     * @param comfirm 确定
     * @param onButtonListener 回调
     * @return 对话框fragment
     */
    public static IosNormalDialog getNormalDialog(String title, String content,String cancel,String comfirm,OnButtonListener onButtonListener) {
        // Values are only stored here; the views that show them are built when the dialog is first
        // created on show.
        IosNormalDialog iosNormalDialog = new IosNormalDialog();
        iosNormalDialog.setTitle(title);
        iosNormalDialog.setContent(content);
        iosNormalDialog.setCancle(cancel);
        iosNormalDialog.setComfirm(comfirm);
        iosNormalDialog.setButtonListener(onButtonListener);
        return iosNormalDialog;
    }
    /**
     * 两个按钮的ios样式提示框
     * @param title 标题
     * @param content 内容
     * @param onButtonListener 回调
     * @return 对话框fragment
     */
    public static IosNormalDialog getNormalDialog(String title, String content,OnButtonListener onButtonListener) {
        // Null button labels are skipped, so the buttons keep the text from the layout.
        return getNormalDialog(title,content,null,null,onButtonListener);
    }
}
