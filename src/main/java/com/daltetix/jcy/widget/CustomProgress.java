/*
 * Builds, themes, shows and returns the loading dialog in one call; the caller keeps the returned
 * dialog to dismiss it.
 */
package com.daltetix.jcy.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.daltetix.jcy.R;

/**
 * The loading dialog: a spinner with a message under it.
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgress show(Context context, String message, boolean cancelable, OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context, R.style.CustomProgress);
        // The content has to be set before findViewById, which searches inside it; the layout must
        // hold a TextView with the id message.
        dialog.setContentView(R.layout.custom_progress);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
