package galvovik.core;

import android.util.Log;

/**
 * The log sink used when none is set: each level goes to android.util.Log.
 */
public class DefaultLogAdapter implements LogPrinter {

    @Override
    public void d(String t, String message) {
        Log.d(t, message);
    }

    @Override
    public void assertLog(String t, String message) {
        Log.wtf(t, message);
    }

    @Override
    public void e(String t, String message) {
        Log.e(t, message);
    }

    @Override
    public void i(String t, String message) {
        Log.i(t, message);
    }

    @Override
    public void v(String t, String message) {
        Log.v(t, message);
    }

    @Override
    public void w(String t, String message) {
        Log.w(t, message);
    }
}
