/*
 * Keeps the application Context given to initThread, which stays null until that call. Runs
 * Runnables on the main thread by posting them to a Handler bound to the main Looper.
 */
package com.rentalix.serial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    static Handler handler = new Handler(Looper.getMainLooper());
    static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void initThread(Context context) {
        ThreadUtils.appContext = context;
    }


    public static void runOnUiThread(Runnable r) {
        handler.post(r);
    }


}
