/*
 * Receives hit or miss results and read and write measurements.
 */
package com.cyrenex.android.cachex;

public interface CacheStatistics {

    void hitProportion(boolean isHit);

    void writePerformace(long time, long size);

    void readPerformace(long size);
}
