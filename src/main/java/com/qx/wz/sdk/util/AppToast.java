/*
 * Shows long-duration toasts, from either literal text or a string resource id resolved through
 * the given context.
 */
package com.qx.wz.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class AppToast {

    public static void showToast(Context context, String content)
    {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int resId)
    {
        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_LONG).show();
    }
}
