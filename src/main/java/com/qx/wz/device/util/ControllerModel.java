/*
 * Identifies the handheld controller model by comparing the device project number for exact
 * equality with each constant's description, and derives a Wi-Fi device type from that model. Each
 * call to getControllerModel rereads the project number through DeviceUtil, with no caching.
 */
package com.qx.wz.device.util;

import android.text.TextUtils;

/**
*@Description: 根据手簿的PN码来判断是什么型号的手簿
*/
public enum ControllerModel {
    HC5(1, "HC5"),
    HC6(10, "HC6"),

    HC3(100, "HC3"),
    OTHER(1000, "OTHER");


    private int code;
    private String description;

    private ControllerModel(int code, String des) {
        this.code = code;
        this.description = des;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Checks run HC5, HC6, HC3 in that order; any other or empty project number, such as "HC5A",
     * yields OTHER.
     */
    public static ControllerModel getControllerModel(){
        String pn = DeviceUtil.getProjectNumber();
        if (isHC5(pn)) {
            return HC5;
        }else if (isHC6(pn)){
            return HC6;
        }else if (isHC3(pn)){
            return HC3;
        }
        return OTHER;
    }

    /**
     * Returns 0 for HC5 and HC3, and 1 for HC6 and OTHER.
     */
    public static int getWifiDeviceType(){
        ControllerModel model = getControllerModel();
        if (model == ControllerModel.HC5 || model == ControllerModel.HC3){
            return 0;
        }
        return 1;
    }

    /**
     * Matching reads the description field, so setDescription on a constant changes which project
     * number these checks accept.
     */
    public static boolean isHC3(String pn){
        return !TextUtils.isEmpty(pn) && pn.equals(HC3.description);
    }

    public static boolean isHC5(String pn){
        return !TextUtils.isEmpty(pn) && pn.equals(HC5.description);
    }

    public static boolean isHC6(String pn){
        return !TextUtils.isEmpty(pn) && pn.equals(HC6.description);
    }

}
