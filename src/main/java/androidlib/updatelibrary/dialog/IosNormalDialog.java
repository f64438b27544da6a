/*
 * A DialogFragment that shows a title, a content text and cancel, confirm and center buttons,
 * reporting clicks to an OnButtonListener. Setters store texts before the dialog exists, and
 * onCreateDialog copies them into the inflated views; setters called later also update the views
 * directly. The four texts go into the saved state and are read back on recreation, but the
 * listener is not saved. Progress methods act only once the views exist.
 */
package androidlib.updatelibrary.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidlib.updatelibrary.R;

public class IosNormalDialog extends DialogFragment {
    /**
     * Bundle key for the four texts; onSaveInstanceState and onCreateDialog must use the same
     * order: title, content, confirm, cancel.
     */
    private static final String SAVED_TEXTS = "ios_dialog_texts";

    /**
     * Read at click time by every handler, so replacing it takes effect without rebinding the
     * views.
     */
    private OnButtonListener mListener;
    private String mTitle;
    private String mContent;
    private String mComfirm;
    private String mCancle;
    /**
     * View references stay null until onCreateDialog runs; each setter and progress method checks
     * for null first.
     */
    private TextView txtTitle;
    private TextView txtContent;
    private TextView txtCancle;
    private TextView txtComfirm;
    private TextView txtCenter;
    private ProgressBar mContentLoadingProgressBar;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated after a rotation or a restart: the texts come back, and the host is the
        // listener when it is one.
        if (savedInstanceState != null) {
            String[] texts = savedInstanceState.getStringArray(SAVED_TEXTS);
            // Indexes follow the array built in onSaveInstanceState, so changing one side means
            // changing the other.
            mTitle = texts[0];
            mContent = texts[1];
            mComfirm = texts[2];
            mCancle = texts[3];
            if (mListener == null && getActivity() instanceof OnButtonListener) {
                mListener = (OnButtonListener) getActivity();
            }
        }
        final Dialog dialog = new Dialog(getContext(), R.style.IosDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_ios_normal, null);
        // Back and outside touches do not close the dialog, and the click handlers do not dismiss
        // it either, so the listener has to call dismiss.
        setCancelable(false);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtContent = (TextView) view.findViewById(R.id.txt_content);
        txtCancle = (TextView) view.findViewById(R.id.txt_cancle);
        txtComfirm = (TextView) view.findViewById(R.id.txt_confirm);
        txtCenter = (TextView) view.findViewById(R.id.txt_center);
        mContentLoadingProgressBar=(ProgressBar)view.findViewById(R.id.progress);
        // Texts set before the dialog existed are applied here; null or empty values keep whatever
        // text the layout already has.
        setTextView(mTitle,txtTitle);
        setTextView(mContent,txtContent);
        setTextView(mCancle,txtCancle);
        setTextView(mComfirm,txtComfirm);
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCanceClick();
                }
            }
        });
        txtComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The content view is passed along so the listener can read or change the
                    // shown text.
                    mListener.onComfirmClick(txtContent);
                }
            }
        });

        txtCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCenterClick();
                }
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // A transparent window background lets the layout's own shape show, instead of the default
        // dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // On a screen 1080 px wide this is (int)(1080 * 0.8) = 864 px.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Holds only the texts; the listener and the progress value are not saved.
        outState.putStringArray(SAVED_TEXTS, new String[]{mTitle, mContent, mComfirm, mCancle});
    }

    public void setComfirm(String comfirm) {
        this.mComfirm = comfirm;
        if(txtComfirm!=null){
            setTextView(mComfirm,txtComfirm);
        }
    }

    public void setTitle(String title) {
        this.mTitle = title;
        if(txtTitle!=null){
            setTextView(mTitle,txtTitle);
        }
    }

    public void setContent(String content) {
        this.mContent = content;
        if(txtContent!=null){
            setTextView(mContent,txtContent);
        }
    }

    /**
     * When the views already exist the three handlers are set again; before that, only the field
     * is stored and onCreateDialog binds the handlers.
     */
    public void setButtonListener(OnButtonListener buttonListener) {
        this.mListener = buttonListener;
        if(txtComfirm!=null&&txtCancle!=null){
            txtCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onCanceClick();
                    }
                }
            });
            txtComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onComfirmClick(txtContent);
                    }

                }
            });

            txtCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onCenterClick();
                    }

                }
            });
        }
    }

    /**
     * Does nothing before onCreateDialog has run; after it, sets the maximum and makes the bar
     * visible.
     */
    public void setProgressMax(int max){
        if(mContentLoadingProgressBar !=null){
            mContentLoadingProgressBar.setMax(max);
            mContentLoadingProgressBar.invalidate();
            mContentLoadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setProgressPosition(int position){
        if(mContentLoadingProgressBar !=null){
            mContentLoadingProgressBar.setProgress(position);
            mContentLoadingProgressBar.invalidate();
        }
    }

    /**
     * Returns 0 when the bar does not exist yet, which cannot be told apart from real progress of
     * 0.
     */
    public int getProgressPosition(){
        if(mContentLoadingProgressBar !=null){
            return mContentLoadingProgressBar.getProgress();
        }
        return 0;
    }

    public void setCancle(String cancle) {
        this.mCancle = cancle;
        if(txtCancle!=null){
            setTextView(mCancle,txtCancle);
        }
    }


    /**
     * Null or empty input leaves the view unchanged. Otherwise the plain text is set first and
     * then, on API 14 to 23, replaced by the HTML-parsed text; from API 24 on, the parse uses the
     * paragraph line-break flag. Below API 14 the plain text stays.
     */
    public void setTextView(String value, TextView txtView) {
        if (value != null && !value.equals("")) {
            txtView.setText(value);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                txtView.setText(Html.fromHtml(value+""));
            }
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                txtView.setText(Html.fromHtml(value+"",Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            }
        }
    }
}
