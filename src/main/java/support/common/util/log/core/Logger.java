package support.common.util.log.core;

import android.util.Log;

/**
 * Error log of the CAD engine glue: message and detail go to the Android log.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void error(String message, String detail) {
        Log.e(TAG, detail == null || detail.isEmpty() ? message : message + ": " + detail);
    }
}
