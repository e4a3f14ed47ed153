/*
 * Holds five inertial-log limits: totalLogTime and uploadFrequency as longs and three int counts.
 * It extends the stateless BaseServerConfig and fills AlgServerConfig's inertialLogConfig field.
 * Values are kept exactly as set, with no check that counts are non-negative.
 */
package com.qx.wz.common.pop.rpc.dto;

public class InertialLogConfig extends BaseServerConfig {
    private long totalLogTime;
    private long uploadFrequency;
    private int beforeErrorCount;
    private int afterErrorCount;
    /**
     * Only stored here; nothing in this class counts uploads or enforces this limit.
     */
    private int maxUploadCountPerHourError;

    public InertialLogConfig() {
    }

    public int getAfterErrorCount() {
        return afterErrorCount;
    }

    public int getBeforeErrorCount() {
        return beforeErrorCount;
    }

    public int getMaxUploadCountPerHourError() {
        return maxUploadCountPerHourError;
    }

    public long getTotalLogTime() {
        return totalLogTime;
    }

    public long getUploadFrequency() {
        return uploadFrequency;
    }

    public void setAfterErrorCount(int afterErrorCount) {
        this.afterErrorCount = afterErrorCount;
    }

    public void setBeforeErrorCount(int beforeErrorCount) {
        this.beforeErrorCount = beforeErrorCount;
    }

    public void setMaxUploadCountPerHourError(int maxUploadCountPerHourError) {
        this.maxUploadCountPerHourError = maxUploadCountPerHourError;
    }

    public void setTotalLogTime(long totalLogTime) {
        this.totalLogTime = totalLogTime;
    }

    public void setUploadFrequency(long uploadFrequency) {
        this.uploadFrequency = uploadFrequency;
    }

    /**
     * The two longs come first and the three ints after; beforeErrorCount and afterErrorCount are
     * adjacent ints, so swapping them compiles and stores each in the other's field.
     */
    public InertialLogConfig(long totalLogTime, long uploadFrequency, int beforeErrorCount, int afterErrorCount, int maxUploadCountPerHourError) {
        this.totalLogTime = totalLogTime;
        this.uploadFrequency = uploadFrequency;
        this.beforeErrorCount = beforeErrorCount;
        this.afterErrorCount = afterErrorCount;
        this.maxUploadCountPerHourError = maxUploadCountPerHourError;
    }
}
