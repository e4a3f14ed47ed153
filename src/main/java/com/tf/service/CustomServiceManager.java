/*
 * Offers the same device-information getters and camera-mode setter as ICustomService, but every
 * getter here returns null and setCameraBwMode does nothing, so callers must handle null for each
 * value, including the subscription list.
 */
package com.tf.service;

import android.telephony.SubscriptionInfo;

import java.util.List;

public class CustomServiceManager {

    public String getSN() {
        return null;
    }

    public String getProductModel() {
        return null;
    }

    public String getProductName() {
        return null;
    }

    public String getVersion() {
        return null;
    }

    public String getProductionDate() {
        return null;
    }

    public String getWiFiMacAddress() {
        return null;
    }

    public String getBTMacAddress() {
        return null;
    }

    public List<SubscriptionInfo> getIccIdList() {
        return null;
    }

    public String getDeviceImei() {
        return null;
    }

    public void setCameraBwMode(boolean isOpen) {
    }

    /**
     * 获取基础组件版本号
     */
    public String getJarVersion() {
        return null;
    }
}
