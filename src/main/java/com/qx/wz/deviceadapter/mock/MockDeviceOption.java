/*
 * Holds the settings for a mock device: module and IC names, file location, app and data versions,
 * a mock type, a fixed latitude/longitude/height and a position frequency, each through a plain
 * getter and setter. Path and file name override the DeviceOption accessors and store values in
 * this class's own fields, and toString reports every field declared here except postionFreq.
 */
package com.qx.wz.deviceadapter.mock;

import com.qx.wz.deviceadapter.option.DeviceOption;

public class MockDeviceOption extends DeviceOption {
    private String module;
    private String ic;
    private String path;
    private String fileName;
    private String appVersion;
    private String dataVersion;
    private int mockType;
    /**
     * mockType starts at 0, the value of MOCK_TYPE_MOCK; its setter accepts any int without
     * checking.
     */
    public static final int MOCK_TYPE_MOCK = 0;
    public static final int MOCK_TYPE_REPLAY = 1;
    //mockdevice lat lon
    private double lat;
    private double lon;
    private double height;

    /**
     * Defaults to 1000; unlike the other fields it is not part of toString.
     */
    private int postionFreq = 1000;

    public MockDeviceOption() {
    }

    /**
     * Fields declared here are not taken from the builder, so they start at null, 0 or 0.0, with
     * postionFreq at 1000.
     */
    protected MockDeviceOption(DeviceOption.Builder builder) {

        super(builder);
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    /**
     * getPath and setPath use this class's own path field, so they read and write only what was
     * set through these overrides.
     */
    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public int getPostionFreq() {
        return postionFreq;
    }

    public void setPostionFreq(int postionFreq) {
        this.postionFreq = postionFreq;
    }

    @Override
    public String toString() {
        return "MockDeviceOption{" +
                "module='" + module + '\'' +
                ", ic='" + ic + '\'' +
                ", path='" + path + '\'' +
                ", fileName='" + fileName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", dataVersion='" + dataVersion + '\'' +
                ", mockType=" + mockType +
                ", lat=" + lat +
                ", lon=" + lon +
                ", height=" + height +
                '}';
    }
}
