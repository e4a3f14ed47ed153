/*
 * Lazily obtains the process's Application object through reflection on the framework's
 * ActivityThread and caches it in a static field. Callers anywhere in the library use it without
 * needing a Context passed in.
 */
package com.jalrivel.zx_bluetooth;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
    private static Context context;

    /**
     * @return 应用上下文
     */
    public static Context getContext() {
        // The first check skips locking once the Context is cached, and the second check inside
        // the lock stops two threads from both running the reflection.
        if (context == null) {
            synchronized (AppContextHolder.class) {
                if (context == null) {
                    try {
                        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
                        // currentActivityThread() is static and so is invoked with a null target,
                        // and getApplication() is then called on the thread object it returned.
                        context = (Application) activityThreadClass.getMethod("getApplication").invoke(activityThread);
                    } catch (Exception ignored) {
                        // On failure the field stays null and null is returned, so the next call
                        // tries the reflection again.
                        ignored.printStackTrace();
                    }
                }
            }
        }
        return context;
    }
}
