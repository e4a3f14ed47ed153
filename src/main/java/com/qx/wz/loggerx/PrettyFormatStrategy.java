package com.qx.wz.loggerx;

import android.util.Log;

/**
 * Writes each line to logcat under the tag (default "QxLogger"), one logcat entry per text line.
 */
public class PrettyFormatStrategy implements FormatStrategy {

    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        this.tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        String logTag = onceOnlyTag != null && !onceOnlyTag.equals(tag) ? tag + "-" + onceOnlyTag : tag;
        for (String line : String.valueOf(message).split("\n")) {
            Log.println(priority, logTag, line);
        }
    }

    public static class Builder {
        private String tag = "QxLogger";

        private Builder() {
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
