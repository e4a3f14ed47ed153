/*
 * LogAdapter that accepts every priority and tag and passes each message unchanged to its
 * FormatStrategy, either a default PrettyFormatStrategy or one given to the constructor. Equality
 * and hash depend only on mTag, which is the same constant in every instance, so any two
 * AndroidLogAdapters are equal whatever their strategy.
 */
package com.qx.wz.loggerx;

import java.util.Objects;

public class AndroidLogAdapter implements LogAdapter {

    private String mTag = "AndroidLogAdapter";

    private final FormatStrategy formatStrategy;

    public AndroidLogAdapter() {
        this.formatStrategy = PrettyFormatStrategy.newBuilder().build();
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }


    public AndroidLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The getClass comparison means a subclass instance is never equal to one of this class.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }

        AndroidLogAdapter other = (AndroidLogAdapter) obj;
        if (mTag == null || other.getTag() == null) {
            return false;
        }

        return mTag.equalsIgnoreCase(other.getTag());
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTag);
    }
}
