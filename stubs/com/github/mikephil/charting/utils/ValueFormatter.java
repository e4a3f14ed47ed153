package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart v1's ValueFormatter (only on JitPack).
 */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
