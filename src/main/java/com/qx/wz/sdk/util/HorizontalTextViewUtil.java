package com.qx.wz.sdk.util;

import com.qx.wz.sdk.view.HorizontalTextView;

/**
 * Values read from HorizontalTextView rows.
 */
public final class HorizontalTextViewUtil {

    private HorizontalTextViewUtil() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * The row's number; an empty or non-numeric input (or no row) gives 0.
     */
    public static double tvViewToDouble(HorizontalTextView view) {
        if (view == null) {
            return 0d;
        }
        return view.getDouble();
    }
}
