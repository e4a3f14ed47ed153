package com.qx.wz.sdk.util;

/**
 * Called when the user confirms a DialogCommonUtil dialog.
 */
public interface DialogListener {

    void afterDilog();
}
