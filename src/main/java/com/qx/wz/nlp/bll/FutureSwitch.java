/*
 * Holds process-wide static collection settings and pushes them into the observable switches in
 * CollectConfig. updateConfig is the entry point. It first applies the "tf" mode from the Bundle
 * to the Wi-Fi, cell, Bluetooth and GLP switches and to address_flag. It then applies the Wi-Fi
 * and Bluetooth scan intervals. The two interval flags record whether the last Bundle supplied an
 * interval, and release clears them.
 */
package com.qx.wz.nlp.bll;

import android.os.Bundle;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.collect.CollectConfig;
import com.qx.wz.collect.observable.ObservableField;

/**
 * Wifi采集开关
 * 基站采集开关
 * 蓝牙采集开关
 * 泰斗房车开关
 * 是否只采集NLP数据
 */
public class FutureSwitch {
    private static final String TAG = " [FutureSwitch] ";


    /**
     * Only updateFuture sets this: 2 for TYPE_CL and 0 for TYPE_ALL, while any other mode leaves
     * the previous value in place.
     */
    public static int address_flag = 0; // 是否进行地址解析  1：强制进行解析  2：不强制  0：跟nlp服务一致
    /**
     * True only while the last Bundle passed to updateTime carried a positive Wi-Fi interval.
     */
    public static boolean isWifiTimeBundle = false;//是否设置了wifi采样时间
    public static boolean isBtTimeBundle = false;//是否设置了G2的采样时间

    public static final int TYPE_NLP = 1; // t只写nlp数据，不采集WiFi，基站，蓝牙，房车
    public static final int TYPE_CL = 2; // 需配合开关字段cl_cl cl_wf cl_bt cl_glp 等
    public static final int TYPE_ALL = 3; // 写nlp数据，并采集WiFi，基站，蓝牙，房车
    public static final String TYPE = "tf"; // Bundle字段
    public static final String CL_CELL = "cl_cl"; // 基站开关
    public static final String CL_WIFI = "cl_wf"; // wifi开关
    public static final String CL_BT = "cl_bt"; // 蓝牙开关
    public static final String CL_GLP = "cl_glp"; // 房车开关
    public static final String CL_TIME_WIFI = "cl_time_wifi";//WI-FI采集间隔
    public static final String CL_TIME_BT = "cl_time_bt";//蓝牙采集间隔

    /**
     * 重置采样时间标记
     */
    public static void release(){
        isWifiTimeBundle = false;
        isBtTimeBundle = false;
    }

    /**
     * Turns the Wi-Fi and cell switches on and the Bluetooth and GLP switches off, and leaves
     * address_flag untouched.
     */
    public static void setOnlyNlp() {
        BLog.d(TAG, "setOnlyNlp");
        CollectConfig.MODEL_WIFI_SWICH.setValue(true);
        CollectConfig.MODEL_CELL_SWICH.setValue(true);//基站开关
        CollectConfig.MODEL_BT_SWICH.setValue(false);//蓝牙开关
        CollectConfig.MODEL_GLP_LOCATION_SWICH.setValue(false);//glp，车载开关
    }

    /**
     * 根据Bundle内容更新配置，并生效
     */
    public static void updateConfig(Bundle bundle) {
        // Both steps share one catch, so an exception in updateFuture skips updateTime and is only
        // logged.
        try {
            updateFuture(bundle);
            updateTime(bundle);
        } catch (Exception e) {
            BLog.e(TAG, e.toString());
        }
    }

    /**
     * 根据Bundle内容更新配置，并生效
     * 默认只采集nlp数据
     *
     * @param bundle type=1 则代表	t只写nlp数据，不采集WiFi，基站，蓝牙，房车
     *               type=2 则代表	需配合开关字段cl_cl cl_wf cl_bt cl_glp 等
     *               type=3 则代表	写nlp数据，并采集WiFi，基站，蓝牙，房车
     */
    public static void updateFuture(Bundle bundle) {
        // A null Bundle or a missing "tf" key both count as TYPE_NLP because of the default, so
        // setOnlyNlp runs and the cl_* keys are ignored.
        if (bundle == null || bundle.getInt(FutureSwitch.TYPE, FutureSwitch.TYPE_NLP) == FutureSwitch.TYPE_NLP) {
            BLog.d(TAG, "type nlp");
            setOnlyNlp();
            return;
        }
        int type = bundle.getInt(FutureSwitch.TYPE, FutureSwitch.TYPE_NLP);
        switch (type) {
            case FutureSwitch.TYPE_CL://不能写NLP数据，按照开关配置来
                address_flag = 2;
                break;
            case FutureSwitch.TYPE_ALL:
                address_flag = 0;
                break;
        }
        BLog.d(TAG, "type:" + type);
        BLog.d(TAG, "address_flag:" + address_flag);

        // In TYPE_ALL mode Wi-Fi and cell are forced on whatever cl_wf and cl_cl say, while
        // Bluetooth and GLP still follow their own keys and default to off. For example, tf=3 with
        // no other keys gives Wi-Fi and cell on and Bluetooth and GLP off.
        boolean isAll = type == FutureSwitch.TYPE_ALL; //是否需要采集（nlp包含采集）

        CollectConfig.MODEL_WIFI_SWICH.setValue(isAll || bundle.getBoolean(CL_WIFI, false));//wifi开关
        CollectConfig.MODEL_CELL_SWICH.setValue(isAll || bundle.getBoolean(CL_CELL, false));//基站开关
        CollectConfig.MODEL_BT_SWICH.setValue(bundle.getBoolean(CL_BT, false));//蓝牙开关
        CollectConfig.MODEL_GLP_LOCATION_SWICH.setValue(bundle.getBoolean(CL_GLP, false));//glp，车载开关
    }

    /**
     * 更新收集的时间间隔
     */
    public static void updateTime(Bundle bundle) {
        // 获取数据时间间隔
        if (bundle == null) {
            return;
        }
        // A missing key reads as -1, so an absent, zero or negative value leaves the configured
        // interval unchanged and clears the flag.
        long wifiInter = bundle.getLong(CL_TIME_WIFI, -1L);
        if (wifiInter > 0) {
            CollectConfig.MODEL_WIFI_SCAN_INTERVAL_TIME.setValue(wifiInter);
            isWifiTimeBundle = true;
        } else {
            isWifiTimeBundle = false;
        }

        long btInter = bundle.getLong(CL_TIME_BT, -1L);
        if (btInter > 0) {
            CollectConfig.MODEL_BT_SCAN_INTERVAL_TIME.setValue(btInter);
            isBtTimeBundle = true;
        } else {
            isBtTimeBundle = false;
        }
    }
}
