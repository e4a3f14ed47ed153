package com.qx.wz.sdk.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A two-button confirmation dialog; the positive button runs the listener, the negative one only
 * closes it.
 */
public final class DialogCommonUtil {

    private DialogCommonUtil() {
        throw new IllegalStateException("No instance!");
    }

    public static AlertDialog dialog(String title, String message, Context context, String positive,
            String negative, final DialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        listener.afterDilog();
                    }
                })
                .setNegativeButton(negative, (d, which) -> d.dismiss())
                .create();
        dialog.show();
        return dialog;
    }
}
