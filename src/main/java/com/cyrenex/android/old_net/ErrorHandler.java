/*
 * Logs an error message and an optional throwable under one log tag, then shows them as a short
 * toast using the application context saved by init. A message "x" with an exception whose message
 * is "y" shows "x:y". A null message is not logged and shows as "Error".
 */
package com.cyrenex.android.old_net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public final class ErrorHandler {
    private static Context context;
    private static String LOG_TAG = "POP_ERROR";
    
    public static void handleError(String message) {
        handleError(message, null);
    }
    
    public static void handleError(String message, Throwable error) {
        if (message != null) {
            Log.w(LOG_TAG, message);
        } else {
            message = "Error";
        }
        if (error != null) {
            Log.w(LOG_TAG, error.toString());
            message = message + ":" + error.getMessage();
        }
        // The toast is shown on the main thread, so any calling thread returns at once.
        final String text = message;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
    
    /**
     * Keeps the application context rather than the given one, and each call replaces the stored
     * context.
     */
    public static synchronized void init(Context context) {
        ErrorHandler.context = context.getApplicationContext();
    }
}
