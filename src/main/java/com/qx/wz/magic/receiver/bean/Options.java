/*
 * Groups the connection options for a receiver as static nested subclasses of DeviceOption: a mock
 * or replay source with a fixed position, a Wi-Fi endpoint and a Bluetooth device. Each is a plain
 * holder of fields with getters and setters. None of them checks its values, so any range or
 * presence rule lies with the code that reads them.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.deviceadapter.option.DeviceOption;

public class Options {

    /**
     * Options for a simulated or replayed source. mockType chooses between MOCK_TYPE_MOCK and
     * MOCK_TYPE_REPLAY; because the field starts at 0, a new Mock is MOCK_TYPE_MOCK until it is
     * set.
     */
    public static class Mock extends DeviceOption {
        public static final int MOCK_TYPE_MOCK = 0;
        public static final int MOCK_TYPE_REPLAY = 1;
        private String device;
        private String path;
        private String fileName;

        private String appVersion ;
        private String dataVersion;
        private int mockType;

        /**
         * lat, lon and height start at 0 when not set.
         */
        private double lat;
        private double lon;
        private double height;

        /**
         * Starts at 1000 when no other value is set.
         */
        private int postionFreq = 1000;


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

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        /**
         * path and fileName override the DeviceOption accessors with this class's own fields, so
         * values set through a Mock are stored here and read back through these overrides.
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

        public int getMockType() {
            return mockType;
        }

        public void setMockType(int mockType) {
            this.mockType = mockType;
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

        public int getPostionFreq() {
            return postionFreq;
        }

        public void setPostionFreq(int postionFreq) {
            this.postionFreq = postionFreq;
        }

        @Override
        public String toString() {
            // Lists every field except postionFreq.
            return "Mock{" +
                    "device='" + device + '\'' +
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

    /**
     * Wi-Fi connection target: ssid, ip and port, plus timeout, reconnect count and device type.
     * The int fields start at 0 until set.
     */
    public static class Wifi extends DeviceOption {
        private String ssid;
        private String ip;
        private int port;
        private int timeOut;
        private int reConnectCount;
        private int deviceType;

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getReConnectCount() {
            return reConnectCount;
        }

        public void setReConnectCount(int reConnectCount) {
            this.reConnectCount = reConnectCount;
        }

        public int getTimeOut() {
            return timeOut;
        }

        public void setTimeOut(int timeOut) {
            this.timeOut = timeOut;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }

    /**
     * Bluetooth target identified by name and mac, with its own timeout and reconnect count.
     */
    public static class Bluetooth extends DeviceOption {
        private String name;
        private String mac;
        private int timeOut;
        private int reConnectCount;

        /**
         * name overrides the DeviceOption accessor with this class's own field, as path and
         * fileName do in Mock.
         */
        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public int getTimeOut() {
            return timeOut;
        }

        public void setTimeOut(int timeOut) {
            this.timeOut = timeOut;
        }

        public int getReConnectCount() {
            return reConnectCount;
        }

        public void setReConnectCount(int reConnectCount) {
            this.reConnectCount = reConnectCount;
        }

        /**
         * Prints all four fields of this class.
         */
        @Override
        public String toString() {
            return "Bluetooth{" +
                    "name='" + name + '\'' +
                    ", mac='" + mac + '\'' +
                    ", timeOut=" + timeOut +
                    ", reConnectCount=" + reConnectCount +
                    '}';
        }
    }

}
