package com.qx.wz.serverconfig.annotion;

/**
 * Stand-in for the Qianxun SDK's server-config AttrName: the configuration items a @Config method
 * is bound to.
 */
public enum AttrName {
    NLP_MODEL_BT_SCAN_INTERVAL_TIME,
    NLP_MODEL_GPS_INTERVAL_TIME,
    NLP_MODEL_NLP_SWICH,
    NLP_MODEL_WIFI_SCAN_INTERVAL_TIME
}
