package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart v1's DefaultValueFormatter (only on JitPack): a value with one
 * decimal.
 */
public class DefaultValueFormatter implements ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
