/*
 * A blurred dialog fragment with a title, a content text and two buttons, cancel and confirm.
 * Setters store each text in a field and push it into its TextView only after onCreateDialog has
 * inflated the views, so they can be called before or after the dialog is shown. The four texts
 * survive recreation through the saved-state bundle, but the listener does not; on recreation it
 * is taken from the host activity if that activity implements OnButtonListener. Either button
 * calls the listener if there is one and then dismisses the dialog.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltetix.jcy.R;

import dialog.blurdialogfragment.BaseBlurDialogFragment;

/**
 * @Description: ios风格
 */

public class IosNormalDialog extends BaseBlurDialogFragment {
    /**
     * The bundle key for the four texts, stored as one array in the order title, content, cancel,
     * confirm.
     */
    private static final String SAVED_TEXTS = "ios_dialog_texts";
    private String mTitle;
    private String mContent;
    private String mCancle;
    private String mComfirm;
    private TextView txtTitle;
    private TextView txtContent;
    private TextView txtCancle;
    private TextView txtComfirm;
    private OnButtonListener mListener;

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated after a rotation or a restart: the texts come back, and the host is the
        // listener when it is one.
        if (savedInstanceState != null) {
            // The array is read by index, so the order here must match the order written in
            // onSaveInstanceState.
            String[] texts = savedInstanceState.getStringArray(SAVED_TEXTS);
            mTitle = texts[0];
            mContent = texts[1];
            mCancle = texts[2];
            mComfirm = texts[3];
            // A listener set before creation is kept; the activity is used only when none was set.
            if (mListener == null && getActivity() instanceof OnButtonListener) {
                mListener = (OnButtonListener) getActivity();
            }
        }
        Dialog dialog = new Dialog(getContext(), R.style.IosDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ios_normal, null);
        txtTitle = view.findViewById(R.id.txt_title);
        txtContent = view.findViewById(R.id.txt_content);
        txtCancle = view.findViewById(R.id.txt_cancle);
        txtComfirm = view.findViewById(R.id.txt_confirm);
        // The layout's centre view is hidden, which leaves only the cancel and confirm buttons.
        view.findViewById(R.id.txt_center).setVisibility(View.GONE);
        // A null or empty text leaves the layout's default text in place.
        setTextView(mTitle, txtTitle);
        setTextView(mContent, txtContent);
        setTextView(mCancle, txtCancle);
        setTextView(mComfirm, txtComfirm);

        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCanceClick();
                }
                dismiss();
            }
        });
        txtComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener gets the content TextView itself, not the content string.
                    mListener.onComfirmClick(txtContent);
                }
                dismiss();
            }
        });

        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // Replaces the window's default background, so the inflated view is the only thing drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = this.getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The width is 80% of the screen width: a 1080-pixel-wide screen gives (int)(1080 * 0.8) =
        // 864 pixels.
        lp.width = (int) (d.widthPixels * 0.8);
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nulls are stored as they are and are skipped again by setTextView after restore.
        outState.putStringArray(SAVED_TEXTS, new String[]{mTitle, mContent, mCancle, mComfirm});
    }

    public void setComfirm(String comfirm) {
        mComfirm = comfirm;
        // Before onCreateDialog the views are null, so only the field is set, and it is applied
        // when the dialog is built.
        if (txtComfirm != null) {
            setTextView(mComfirm, txtComfirm);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        if (txtTitle != null) {
            setTextView(mTitle, txtTitle);
        }
    }

    public void setContent(String content) {
        mContent = content;
        if (txtContent != null) {
            setTextView(mContent, txtContent);
        }
    }

    public void setButtonListener(OnButtonListener buttonListener) {
        mListener = buttonListener;
        // The click handlers read mListener when a click happens, so a listener set before the
        // views exist is still used.
        if (txtComfirm != null && txtCancle != null) {
            txtCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCanceClick();
                    }
                    dismiss();
                }
            });
            txtComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onComfirmClick(txtContent);
                    }
                    dismiss();
                }
            });
        }
    }

    public void setCancle(String cancle) {
        mCancle = cancle;

        if (txtCancle != null) {
            setTextView(mCancle, txtCancle);
        }
    }

    /**
     * Shows the value as HTML; a null or empty value leaves the view unchanged.
     */
    public void setTextView(String value, TextView txtView){
        if(value!=null && !value.equals("")){
            // The plain text stays only on API levels below 14; from level 14 on, it is replaced
            // by the parsed HTML.
            txtView.setText(value);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                txtView.setText(Html.fromHtml(""+value));
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // On API level 24 and later, this flag separates paragraphs with a single line
                // break instead of a blank line.
                txtView.setText(Html.fromHtml(""+value,Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            }
        }
    }
}
