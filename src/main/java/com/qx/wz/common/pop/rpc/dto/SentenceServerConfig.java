/*
 * Holds one settings record as plain fields and adds a name, an int level, two float frequencies,
 * two boolean switches, an int network condition and a map of extra values to what
 * BaseServerConfig carries. Nothing is checked or defaulted, so numbers start at zero, flags at
 * false, and name and extra at null until set.
 */
package com.qx.wz.common.pop.rpc.dto;

import java.util.Map;

public class SentenceServerConfig extends BaseServerConfig {

    private String name;//名称
    private int level;//日志等级
    private float sampleFrequency;//采样频率
    private float uploadFrequency;//上传频率
    private boolean needUpload;//是否上传
    private boolean needInsert;//是否将数据存入本地数据库
    private int networkCondition;//网络条件
    /**
     * The map reference is stored and returned as given, so entries a caller adds after setExtra
     * show up through getExtra and in toString.
     */
    private Map<String, Object> extra;//附加字段

    public Map<String, Object> getExtra() {
        return extra;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getNetworkCondition() {
        return networkCondition;
    }

    public float getSampleFrequency() {
        return sampleFrequency;
    }

    public float getUploadFrequency() {
        return uploadFrequency;
    }

    public boolean isNeedInsert() {
        return needInsert;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    /**
     * Writes the same needUpload field as setNeedUpload, so whichever of the two runs last decides
     * what isNeedUpload returns.
     */
    public void setIsUpload(boolean isUpload) {
        this.needUpload = isUpload;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedInsert(boolean needInsert) {
        this.needInsert = needInsert;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public void setNetworkCondition(int networkCondition) {
        this.networkCondition = networkCondition;
    }

    public void setSampleFrequency(float sampleFrequency) {
        this.sampleFrequency = sampleFrequency;
    }

    public void setUploadFrequency(float uploadFrequency) {
        this.uploadFrequency = uploadFrequency;
    }

    @Override
    public String toString() {
        // Prints only the eight fields declared here, in declaration order, and nothing inherited
        // from BaseServerConfig; the map appears through its own toString.
        return "SentenceServerConfig{" +
                "name='" + name + '\'' +
                ", level=" + level +
                ", sampleFrequency=" + sampleFrequency +
                ", uploadFrequency=" + uploadFrequency +
                ", needUpload=" + needUpload +
                ", needInsert=" + needInsert +
                ", networkCondition=" + networkCondition +
                ", extra=" + extra +
                '}';
    }
}
