/*
 * Handles the Wi-Fi password dialog's buttons: cancel posts code 2 through the owner's handler to
 * release the helper and hide the overlay, while connect reads the typed password from the
 * inflated view and hands it to WifiConnectTask.
 */
package com.melvilor.device.connect;

import android.content.DialogInterface;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.MessageDialog;

class WifiPasswordDialogListener implements MessageDialog.OnDialogButtonListener {
    final WifiHandler handler;
    final View view;
    final String capabilities;

    WifiPasswordDialogListener(WifiHandler handler, View view, String capabilities) {
        this.handler = handler;
        this.view = view;
        this.capabilities = capabilities;
    }

    @Override
    public void onNegativeClick(View dialog, DialogInterface anchor, int which) {
        handler.owner.handler.sendEmptyMessage(2);
    }

    @Override
    public void onPositiveClick(View dialog, DialogInterface anchor, int which) {
        CustomPasswordEditText passwordEdit = ((CustomPasswordEditText) view.findViewById(R.id.editText_Password));
        String password = passwordEdit.getText().toString();
        // Connecting runs on a new thread, so it does not block the main thread.
        new Thread(new WifiConnectTask(this, password)).start();
    }
}
