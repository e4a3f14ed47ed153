/*
 * Pairs station coordinate frames with an int code, a short value and a display description;
 * getScValue turns a code back into the short value.
 */
package com.qx.wz.sdk.bean;

public enum StationCoordinateType {
    QXWZ_2000(3, "CGCS2000","云途CGCS2000"),
    QXWZ_84(2, "WGS84","云途WGS84"),
    ITRF2008(1, "ITRF2008","ITRF2008"),
    UNKNOWN(-1, "UNKNOWN","UNKNOWN");

    private int code;
    private String value;
    private String description;

    StationCoordinateType(int code, String value, String description) {
        this.code = code;
        this.value = value;
        this.description = description;
    }

    /**
     * A linear search by current code: 2 returns WGS84, -1 returns UNKNOWN, and an unmatched code
     * such as 0 returns an empty string rather than null.
     */
    public static String getScValue(int code) {
        StationCoordinateType[] values = StationCoordinateType.values();
        for (StationCoordinateType stationCoordinateType : values) {
            if(stationCoordinateType.getCode() == code){
                return stationCoordinateType.getValue();
            }
        }
        return "";
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    /**
     * The setters change the shared enum constant itself, so getScValue sees a changed code or
     * value from then on.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
