/*
 * Holds one record as nineteen String fields, each with a plain getter and setter and no checking
 * or conversion. Every value, including latitude, longitude and bitrate, stays text, so callers
 * must parse numbers and handle null themselves. toString puts all fields into one line, which
 * makes a record easy to inspect as a whole.
 */
package com.qx.wz.ntripx;

/**
 * A mutable holder with no constructor arguments; a new instance has every field null until its
 * setters are called.
 */
public class NtripMountPoint {

    /**
     * Station type
     */
    private String type;

    /**
     * Station ID
     */
    private String mountpoint;

    /**
     * Id
     */
    private String identifier;

    /**
     * Format 消息类型
     */
    private String diffFormat;

    /**
     * Format details 消息类型
     */
    private String formatDetails;

    /**
     * Carrier phase
     */
    private String carrierData;

    /**
     * Navigation system
     */
    private String system;

    /**
     * Network
     */
    private String net;

    /**
     * Country
     */
    private String country;

    /**
     * Latitude
     */
    private String lat;

    /**
     * Longitude
     */
    private String lon;

    /**
     * Need NMEA(是否上传当前位置)
     */
    private String needNmea;

    /**
     * Base station type
     */
    private String baseType;

    /**
     * Generator
     */
    private String software;

    /**
     * Compression/Encryption
     */
    private String compression;

    /**
     * Authentication
     */
    private String authentication;

    /**
     * Fee
     */
    private String fee;

    /**
     * Bitrate
     */
    private String bitrate;

    /**
     * Miscellaneous
     */
    private String misc;

    public String getAuthentication() {
        return authentication;
    }

    public String getBaseType() {
        return baseType;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getCarrierData() {
        return carrierData;
    }

    public String getCompression() {
        return compression;
    }

    public String getCountry() {
        return country;
    }

    public String getDiffFormat() {
        return diffFormat;
    }

    public String getFee() {
        return fee;
    }

    public String getFormatDetails() {
        return formatDetails;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Returns the stored text unchanged, so it may be null or non-numeric and needs parsing before
     * use as a coordinate.
     */
    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMisc() {
        return misc;
    }

    public String getMountpoint() {
        return mountpoint;
    }

    /**
     * Only text is stored here; nothing in this class turns it into a boolean.
     */
    public String getNeedNmea() {
        return needNmea;
    }

    public String getNet() {
        return net;
    }

    public String getSoftware() {
        return software;
    }

    public String getSystem() {
        return system;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters accept null and overwrite the field without checks; the same holds for every setter
     * below.
     */
    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setCarrierData(String carrierData) {
        this.carrierData = carrierData;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDiffFormat(String diffFormat) {
        this.diffFormat = diffFormat;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFormatDetails(String formatDetails) {
        this.formatDetails = formatDetails;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMisc(String misc) {
        this.misc = misc;
    }

    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }

    public void setNeedNmea(String needNmea) {
        this.needNmea = needNmea;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setSoftware(String software) {
        this.software = software;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Wraps each field in single quotes after its name; a field that was never set appears as
     * 'null'. For example, a record with only the type "STR" set prints as MountPoint{type='STR',
     * mountpoint='null', …}, with every field in declaration order.
     */
    @Override
    public String toString() {
        return "MountPoint{" +
                "type='" + type + '\'' +
                ", mountpoint='" + mountpoint + '\'' +
                ", identifier='" + identifier + '\'' +
                ", diffFormat='" + diffFormat + '\'' +
                ", formatDetails='" + formatDetails + '\'' +
                ", carrierData='" + carrierData + '\'' +
                ", system='" + system + '\'' +
                ", net='" + net + '\'' +
                ", country='" + country + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", needNmea='" + needNmea + '\'' +
                ", baseType='" + baseType + '\'' +
                ", software='" + software + '\'' +
                ", compression='" + compression + '\'' +
                ", authentication='" + authentication + '\'' +
                ", fee='" + fee + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", misc='" + misc + '\'' +
                '}';
    }
}
