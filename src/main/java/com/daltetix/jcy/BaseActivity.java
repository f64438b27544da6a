/*
 * Gives activities one shared progress dialog. Each show call first cancels and dismisses any
 * dialog still held, then opens a new one, so at most one is referenced at a time;
 * hideProgressDialog dismisses it and clears the reference.
 */
package com.daltetix.jcy;

import android.support.v4.app.FragmentActivity;

import com.daltetix.jcy.widget.CustomProgress;

public class BaseActivity extends FragmentActivity {

    protected CustomProgress mCustomProgress = null;

    public CustomProgress showProgressDialog() {
        if (null != mCustomProgress) {
            mCustomProgress.cancel();
            mCustomProgress.dismiss();
            mCustomProgress = null;
        }

        // The no-argument form uses a fixed loading message and passes true as the third argument,
        // where the message form passes false.
        mCustomProgress = CustomProgress.show(this, "加载中...", true, null);

        return mCustomProgress;
    }

    public CustomProgress showProgressDialog(String msg) {
        if (null != mCustomProgress) {
            mCustomProgress.cancel();
            mCustomProgress.dismiss();
            mCustomProgress = null;
        }
        mCustomProgress = CustomProgress.show(this, msg, false, null);

        return mCustomProgress;
    }

    public void hideProgressDialog() {
        if (null != mCustomProgress) {
            mCustomProgress.dismiss();
            mCustomProgress = null;
        }
    }
}
