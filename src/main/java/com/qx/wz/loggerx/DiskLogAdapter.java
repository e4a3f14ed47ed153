/*
 * LogAdapter that logs every priority and tag by handing messages to a FormatStrategy, by default
 * a CsvFormatStrategy. equals and hashCode use only the constant mTag, compared ignoring case, so
 * any two instances of this exact class are equal regardless of their strategy.
 */
package com.qx.wz.loggerx;

import java.util.Objects;

public class DiskLogAdapter implements LogAdapter {
    private String mTag = "DiskLogAdapter";

    private final FormatStrategy formatStrategy;

    public DiskLogAdapter() {
        this.formatStrategy = CsvFormatStrategy.newBuilder().build();
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }


    public DiskLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean equals(Object obj) {
        // An exact class match is required, so a subclass instance is never equal.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }

        DiskLogAdapter other = (DiskLogAdapter) obj;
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
