/*
 * Handles the messages that TiltLaserMethod's native-callback methods post, on the handler's
 * looper thread. Message 2 carries the activation result and goes to the registered
 * TiltLaserMethod.activateCallback; any exception is caught and printed rather than reaching the
 * looper.
 */
package com.gartator.tiltlaserlibrary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class MessageHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            //what  1-初始化回调，2-激活回调
            switch (msg.what) {
                case 1:
                    boolean initState = bundle.getBoolean("isOk");
                    break;
                case 2:
                    boolean isOk = bundle.getBoolean("isOk");
                    String errorCode = bundle.getString("errorCode");
                    // With no callback registered, the result is dropped; nothing keeps it for
                    // later.
                    if (TiltLaserMethod.activateCallback != null) {
                        TiltLaserMethod.activateCallback.callback(isOk, errorCode);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
