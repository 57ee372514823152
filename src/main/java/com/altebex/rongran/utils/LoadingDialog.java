/*
 * Only the progress bar shows, because the window background is transparent.
 */
package com.altebex.rongran.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/** A spinner dialog shown while a request runs. */
public class LoadingDialog {
    private Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps do not dismiss it, so closeDialog has to be called on every path a
        // request can end.
        dialog.setCancelable(false);
    }

    public void showDialog() {
        dialog.show();
    }

    public void closeDialog() {
        // The isShowing check lets closeDialog be called before showDialog or more than once.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
