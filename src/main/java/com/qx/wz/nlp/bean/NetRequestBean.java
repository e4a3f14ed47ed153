/*
 * Builds the body of an NLP request. It holds top-level device fields, optional lists of cells,
 * Wi-Fi access points and Bluetooth devices, one GNSS fix, and an assist block of device traits.
 * Nested static classes hold each part, and toString turns the whole tree into JSON with a new
 * Gson on each call. That JSON is what NlpApi's params field carries when Retrofit falls back to
 * toString. Null fields and null lists are left out of the JSON, since Gson skips nulls by
 * default.
 */
package com.qx.wz.nlp.bean;

import com.google.gson.Gson;

import java.util.List;

public class NetRequestBean {

    /**
     * Because this is a primitive int, it is always emitted, as 0 when never set, unlike the
     * object fields, which drop out when null.
     */
    private int address;

    /**
     * Gson omits null nested objects, so a request without an assist block has no assist key at
     * all.
     */
    private AssistBean assist;

    private List<CellsBean> cells;

    private GnssBean gnss;

    private List<WifiBean> wifi;
    private String devicetype;

    private List<BtBean> bt;
    /**
     * deviceid and version are sent as given with no format check: an empty string is written as
     * an empty value, while null drops the key.
     */
    private String deviceid;
    private String version;

    public int getAddress() {
        return address;
    }

    public AssistBean getAssist() {
        return assist;
    }

    public List<CellsBean> getCells() {
        return cells;
    }

    public GnssBean getGnss() {
        return gnss;
    }

    public List<WifiBean> getWifi() {
        return wifi;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public void setAssist(AssistBean assist) {
        this.assist = assist;
    }

    /**
     * The cells, wifi and bt setters store the caller's list reference rather than a copy. Changes
     * the caller makes to that list before toString therefore appear in the serialized request.
     */
    public void setCells(List<CellsBean> cells) {
        this.cells = cells;
    }

    public void setGnss(GnssBean gnss) {
        this.gnss = gnss;
    }

    public void setWifi(List<WifiBean> wifi) {
        this.wifi = wifi;
    }

    public List<BtBean> getBt() {
        return bt;
    }

    public void setBt(List<BtBean> bt) {
        this.bt = bt;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Creates a fresh Gson on every call instead of sharing one as CellIdsBean does; nested beans
     * and lists are serialized recursively.
     */
    @Override
    public String toString() {

        return new Gson().toJson(this);
    }

    /**
     * Device traits, all sent as strings; any field left null is omitted from the JSON.
     */
    public static class AssistBean {
        private String acc;
        private String cpu;
        private String gyro;
        private String imei;
        private String model;
        private String os;
        private String tel;
        private String vendor;

        public String getAcc() {
            return acc;
        }

        public String getCpu() {
            return cpu;
        }

        public String getGyro() {
            return gyro;
        }

        public String getImei() {
            return imei;
        }

        public String getModel() {
            return model;
        }

        public String getOs() {
            return os;
        }

        public String getTel() {
            return tel;
        }

        public String getVendor() {
            return vendor;
        }

        public void setAcc(String acc) {
            this.acc = acc;
        }

        public void setCpu(String cpu) {
            this.cpu = cpu;
        }

        public void setGyro(String gyro) {
            this.gyro = gyro;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }
    }

    /**
     * One observed cell. Unlike CellIdsBean, it carries the radio as a string plus age, psc, rssi
     * and ta, and has no bid, nid or sid. Its int fields default to 0 and are always serialized.
     */
    public static class CellsBean {
        private int age;
        private int cid;
        private int lac;
        /**
         * 国家代码：中国460 美国310
         */
        private int mcc;
        /**
         * 运营商代码
         */
        private int mnc;
        private int psc;
        /**
         * The only object field in this class, so it is the only one dropped from the JSON when
         * unset.
         */
        private String radio;
        private int rssi;
        private int ta;

        public int getAge() {
            return age;
        }

        public int getCid() {
            return cid;
        }

        public int getLac() {
            return lac;
        }

        public int getMcc() {
            return mcc;
        }

        public int getMnc() {
            return mnc;
        }

        public int getPsc() {
            return psc;
        }

        public String getRadio() {
            return radio;
        }

        public int getRssi() {
            return rssi;
        }

        public int getTa() {
            return ta;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setLac(int lac) {
            this.lac = lac;
        }

        public void setMcc(int mcc) {
            this.mcc = mcc;
        }

        public void setMnc(int mnc) {
            this.mnc = mnc;
        }

        public void setPsc(int psc) {
            this.psc = psc;
        }

        public void setRadio(String radio) {
            this.radio = radio;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public void setTa(int ta) {
            this.ta = ta;
        }
    }

    /**
     * A single GNSS fix. The fields are public and also have accessors, so either route reads and
     * writes the same value. All fields are primitives, so every one appears in the JSON, as zero
     * when unset.
     */
    public static class GnssBean {
        /**
         * 精度
         */
        public float acc;
        /**
         * 高度
         */
        public float alt;
        public float avg_cn0;
        /**
         * 定位模式
         */
        public int fixtype;
        public float hdop;
        /**
         * 航向角，正北方向为0度，顺时针递增，角度范围:[0,360]度
         */
        public float heading;
        /**
         * 纬度
         */
        public double lat;
        /**
         * 经度
         */
        public double lon;
        /**
         * 卫星个数
         */
        public int nsat;
        public float speed;
        public long timestamp;
        /**
         * 有效位
         */
        public int vaild;

        public float getAcc() {
            return acc;
        }

        public float getAlt() {
            return alt;
        }

        public float getAvg_cn0() {
            return avg_cn0;
        }

        public int getFixtype() {
            return fixtype;
        }

        public float getHeading() {
            return heading;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public int getNsat() {
            return nsat;
        }

        public float getSpeed() {
            return speed;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * The accessor name differs from the field: getValid and setValid read and write vaild.
         * The JSON key is "vaild", because Gson uses field names.
         */
        public int getValid() {
            return vaild;
        }

        public void setAcc(float acc) {
            this.acc = acc;
        }

        public void setAlt(float alt) {
            this.alt = alt;
        }

        public void setAvg_cn0(float avg_cn0) {
            this.avg_cn0 = avg_cn0;
        }

        public void setFixtype(int fixtype) {
            this.fixtype = fixtype;
        }

        public void setHeading(float heading) {
            this.heading = heading;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setNsat(int nsat) {
            this.nsat = nsat;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setValid(int vaild) {
            this.vaild = vaild;
        }

    }

    /**
     * One scanned access point; ssid and mac are its only fields that can be null and so be left
     * out of the JSON.
     */
    public static class WifiBean {
        /**
         * 信号频率 ，单位MHZ
         */
        public float frequency;

        public float getFrequency() {
            return frequency;
        }

        /**
         * WiFi名称
         */
        public String ssid;
        /**
         * WIFI的MAC地址
         */
        public String mac;
        /**
         * 信号强度
         */
        public int rssi;
        public float snr;

        public String getSsid() {
            return ssid;
        }

        public String getMac() {
            return mac;
        }

        public int getRssi() {
            return rssi;
        }

        public float getSnr() {
            return snr;
        }

        public void setFrequency(float frequency) {
            this.frequency = frequency;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public void setSnr(float snr) {
            this.snr = snr;
        }

    }

    /**
     * One nearby Bluetooth device, reported by mac and rssi; rssi is always serialized, mac only
     * when it is set.
     */
    public static class BtBean {
        private String mac;
        private int rssi;

        public String getMac() {
            return mac;
        }

        public int getRssi() {
            return rssi;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }
    }
}
