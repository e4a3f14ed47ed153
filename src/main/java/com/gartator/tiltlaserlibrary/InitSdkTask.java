/*
 * Worker-thread body for init: runs native setup with the shared static context and prints any
 * exception.
 */
package com.gartator.tiltlaserlibrary;

public final class InitSdkTask implements Runnable {
    @Override
    public void run() {
        try {
            TiltLaserMethod.initGartaTorLaserSdk(TiltLaserMethod.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
