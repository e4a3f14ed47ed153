package galvovik.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * Static helpers for the logging core; the private constructor keeps it from being instantiated.
 */
final class LogUtils {

  private LogUtils() {
    // Static utility class
  }
    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }


    /**
     * Compare two CharSequences for equality.
     * Equivalent to {@link String#contentEquals(CharSequence)} but optimized for common cases.
     */
    static boolean areEqual(CharSequence str1, CharSequence str2) {
        if (str1 == str2) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }

        int len = str1.length();
        if (len != str2.length()) {
            return false;
        }

        // Lengths already match here. Two Strings go through String.equals, and any other
        // CharSequence mix is compared char by char.
        if (str1 instanceof String && str2 instanceof String) {
            return str1.equals(str2);
        }

        for (int i = 0; i < len; i++) {
            if (str1.charAt(i) != str2.charAt(i)) {
                return false;
            }
        }
        return true;
    }



    /** Returns the stack trace of the throwable as a string. */
    static String getStackTraceString(Throwable t) {
        String s = "";
            if (t == null) {
                return s;
            }

            // Traces caused by UnknownHostException are suppressed
            for (Throwable each = t; each != null; each = each.getCause()) {
                // The whole cause chain is checked, so an UnknownHostException nested at any depth
                // yields an empty string instead of a trace.
                if (each instanceof UnknownHostException) {
                    return s;
                }
            }

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            // Flush before reading the StringWriter so everything printStackTrace wrote is in the
            // buffer.
            pw.flush();
            s = sw.toString();

            return s;
    }




}
