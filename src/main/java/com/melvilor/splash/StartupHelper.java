/*
 * Static holder for a startup data callback and an enabled flag. As shown, init only sets a
 * one-time flag, getStatus returns -1 and isReady returns false. The stop, release, reset, pause
 * and finish-listener methods have empty bodies.
 */
package com.melvilor.splash;

import android.content.Context;

public class StartupHelper
{
    public interface DataCallback
    {
        void onData(int i, int i2, byte[] bArr);
    }

    public interface FinishListener
    {
        void onFinish();
    }

    public static boolean enabled = false;
    /**
     * Makes init idempotent: every call after the first returns immediately.
     */
    private static boolean initialized = false;
    private static DataCallback dataCallback = null;

    public static void init(Context context) {
        if (initialized) return;
        initialized = true;
    }

    public static void setDataCallback(DataCallback callback) {
        dataCallback = callback;
    }

    public static int getStatus() {
        return -1;
    }

    public static boolean isReady() {
        return false;
    }

    public static void stop() {}

    public static void release() {}

    public static void reset() {}

    public static void pause() {}

    public static void setOnFinishListener(FinishListener listener) {}
}
