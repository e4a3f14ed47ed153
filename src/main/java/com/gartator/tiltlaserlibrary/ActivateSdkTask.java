/*
 * Runnable that passes its stored context and activation code to the native activation call;
 * setActivateCode runs it on its own thread.
 */
package com.gartator.tiltlaserlibrary;

import android.content.Context;

public final class ActivateSdkTask implements Runnable {

    public final Context context;
    public final String activationCode;

    public ActivateSdkTask(Context context, String key) {
        this.context = context;
        this.activationCode = key;
    }

    @Override
    public void run() {
        TiltLaserMethod.activateGartaTorLaserSdk(context, activationCode);
    }
}
