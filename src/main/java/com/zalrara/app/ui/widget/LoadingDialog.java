/*
 * Holds one shared loading dialog for the whole process. create builds a new Dialog for the given
 * context, show displays it, and dismiss hides it and drops the reference, so show does nothing
 * again until the next create.
 */
package com.zalrara.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrara.app.R;

public class LoadingDialog {
    private static LoadingDialog instance;
    public Dialog dialog;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    /**
     * Every call replaces the held dialog, and the dialog appears in the window of the context
     * passed here.
     */
    public LoadingDialog create(Context context) {
        View loadingLayout = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout layout = loadingLayout.findViewById(R.id.dialog_view);
        dialog = new Dialog(context, R.style.my_dialog);
        // The back key can cancel the dialog, but taps outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The reference is cleared only when the dialog was actually showing.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog=null;
            }
        }
    }
}
