/*
 * Plain data holder for the app and phone details that TrackThread gathers through TrackUtils.
 * Gson serializes it to JSON, and that JSON becomes the extras string of a Track. The setters
 * assign values as given and do no checks, so any reference field may be null and the cell id list
 * is the caller's own object.
 */
package com.qx.wz.track;

import java.util.ArrayList;

public class AppInfo {
    private int appVersionCode;
    private String appVersionName;
    private String appPackageName;
    /**
     * TrackThread always sets this to an empty string rather than reading the line number.
     */
    private String phoneNumber;
    /**
     * Filled from TrackUtils.getIMEI, which yields "" when the platform reports no id and null
     * when the lookup throws.
     */
    private String imei;
    private String phoneType;
    /**
     * May be null: TrackUtils.getOperator returns null for an unrecognised operator code or a
     * missing telephony service.
     */
    private String operator;
    /**
     * Null when there is no telephony service or no cell info. Otherwise it holds one id per
     * recognised cell type.
     */
    private ArrayList<Integer> cellIdList;
    //扩展
    private String  extras;

    public String getAppPackageName() {
        return appPackageName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public ArrayList<Integer> getCellIdList() {
        return cellIdList;
    }

    public String getExtras() {
        return extras;
    }

    public String getImei() {
        return imei;
    }

    public String getOperator() {
        return operator;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setCellIdList(ArrayList<Integer> cellIdList) {
        this.cellIdList = cellIdList;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    @Override
    public String toString() {
        // Reference fields that are null print as the text null, and the list prints through its
        // own toString.
        return "AppInfo{" +
                "appVersionCode=" + appVersionCode +
                ", appVersionName='" + appVersionName + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", imei='" + imei + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", operator='" + operator + '\'' +
                ", cellIdList=" + cellIdList +
                ", extras='" + extras + '\'' +
                '}';
    }
}
