/*
 * Waits 500 ms, then stores NvUtil's config for type 0 in VisualCalculate, replacing any earlier
 * value, and stores null if the read fails.
 */
package com.prirara.visualcalculate;

import com.prirara.visualcalculate.nv.NvUtil;

public final class CameraConfigLoader implements Runnable {
    public final VisualCalculate visualCalculate;

    public CameraConfigLoader(VisualCalculate visualCalculate) {
        this.visualCalculate = visualCalculate;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            // An interrupt ends the thread with an exception, and no config is loaded.
            throw new RuntimeException(e);
        }

        visualCalculate.cameraConfig = NvUtil.getInstance().getCameraConfig(0);
    }
}
