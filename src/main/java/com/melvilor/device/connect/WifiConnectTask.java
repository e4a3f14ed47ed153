/*
 * Runs on a background thread and passes the typed password and capabilities to the owner's
 * current Wi-Fi helper, doing nothing if the helper was cleared.
 */
package com.melvilor.device.connect;

class WifiConnectTask implements Runnable {
    final WifiPasswordDialogListener listener;
    final String password;

    WifiConnectTask(WifiPasswordDialogListener listener, String password) {
        this.listener = listener;
        this.password = password;
    }

    @Override
    public void run() {
        WifiConnectHelper helper = listener.handler.owner.wifiHelper;
        if (helper != null) {
            helper.connectWithPassword(password, listener.capabilities);
        }
    }
}
