/*
 * Callbacks for a dialog's cancel and confirm buttons; confirm receives a TextView.
 */
package dialog;

import android.widget.TextView;

public interface OnButtonListener {
    void onCanceClick();

    void onComfirmClick(TextView content);
}
