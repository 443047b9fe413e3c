/*
 * createLoadingDialog builds but does not show a PolicyDialog-styled dialog whose dialog_loading
 * layout must contain the loading_text TextView; show and dismiss accept null and act only when
 * the dialog's showing state would change, so repeated calls do nothing.
 */
package com.elrovik.greenspeed.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elrovik.greenspeed.R;

public class DialogUtils {
    public static Dialog createLoadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.PolicyDialog);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.loading_text)).setText(text);
        return dialog;
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
