/*
 * Holds three upload switches, for location, cloud log and network flow, each with its own long
 * interval. Every accessor reads or writes one field without checks, so nothing ties a flag to its
 * interval: an interval stays set while its flag is false. The no-argument constructor leaves
 * flags false and intervals 0.
 */
package com.qx.wz.common.pop.rpc.dto;

public class DataUploadServerConfig extends BaseServerConfig {
    private long networkFlowUploadInterval;
    private boolean needUploadLocation;
    private long locationUploadInterval;
    private boolean needUploadCloudLog;
    private long cloudLogUploadInterval;
    private boolean needUploadNetworkFlow;

    public DataUploadServerConfig() {
    }

    public long getCloudLogUploadInterval() {
        return cloudLogUploadInterval;
    }

    public long getLocationUploadInterval() {
        return locationUploadInterval;
    }

    public long getNetworkFlowUploadInterval() {
        return networkFlowUploadInterval;
    }

    public boolean isNeedUploadCloudLog() {
        return needUploadCloudLog;
    }

    public boolean isNeedUploadLocation() {
        return needUploadLocation;
    }

    public boolean isNeedUploadNetworkFlow() {
        return needUploadNetworkFlow;
    }

    public void setCloudLogUploadInterval(long cloudLogUploadInterval) {
        this.cloudLogUploadInterval = cloudLogUploadInterval;
    }

    public void setLocationUploadInterval(long locationUploadInterval) {
        this.locationUploadInterval = locationUploadInterval;
    }

    public void setNeedUploadCloudLog(boolean needUploadCloudLog) {
        this.needUploadCloudLog = needUploadCloudLog;
    }

    public void setNeedUploadLocation(boolean needUploadLocation) {
        this.needUploadLocation = needUploadLocation;
    }

    public void setNeedUploadNetworkFlow(boolean needUploadNetworkFlow) {
        this.needUploadNetworkFlow = needUploadNetworkFlow;
    }

    public void setNetworkFlowUploadInterval(long networkFlowUploadInterval) {
        this.networkFlowUploadInterval = networkFlowUploadInterval;
    }

    /**
     * Parameter order does not follow the pairs: networkFlowUploadInterval comes first but
     * needUploadNetworkFlow last, with the location and cloud-log pairs in between. So new
     * DataUploadServerConfig(60, true, 30, false, 0, true) gives network flow interval 60 with its
     * flag true, location on at 30, and cloud log off.
     */
    public DataUploadServerConfig(long networkFlowUploadInterval, boolean needUploadLocation, long locationUploadInterval, boolean needUploadCloudLog, long cloudLogUploadInterval, boolean needUploadNetworkFlow) {
        this.networkFlowUploadInterval = networkFlowUploadInterval;
        this.needUploadLocation = needUploadLocation;
        this.locationUploadInterval = locationUploadInterval;
        this.needUploadCloudLog = needUploadCloudLog;
        this.cloudLogUploadInterval = cloudLogUploadInterval;
        this.needUploadNetworkFlow = needUploadNetworkFlow;
    }
}
