/*
 * Sets up a local database for server-pushed configuration, then registers with the Configs
 * service so the @Config methods receive values by attribute name and copy them into the
 * collection and NLP settings. The constructor must run first to set up the database with three
 * result tables. Either init overload then initializes Configs and registers this instance, and
 * release unregisters it. Interval values of zero or below are ignored. Bluetooth and Wi-Fi
 * intervals are also ignored while FutureSwitch marks them as bundle-set.
 */
package com.qx.wz.nlp.bll;

import android.content.Context;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.collect.CollectConfig;
import com.qx.wz.litepal.QLitePal;
import com.qx.wz.litepal.QLitePalDB;
import com.qx.wz.nlp.utils.NlpConfig;
import com.qx.wz.serverconfig.Configs;
import com.qx.wz.serverconfig.Option;
import com.qx.wz.serverconfig.annotion.AttrName;
import com.qx.wz.serverconfig.annotion.Config;
import com.qx.wz.serverconfig.emergency.config.ConfigResultEmergency;
import com.qx.wz.serverconfig.emergency.number.ConfigResultNumber;
import com.qx.wz.serverconfig.serverconfig.ConfigResultServer;

/**
 * Nlp参数开关相关的配置
 */
public class NlpServerConfig {
    private final String TAG = " [NlpServerConfig] ";

    private final String DB_NAME = "nlp_config";
    private final int DB_VERSION = 3;


    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public NlpServerConfig(Context context){

        QLitePal.initialize(context);
        QLitePalDB litePalDB = new QLitePalDB(DB_NAME, DB_VERSION);// 配置数据库

        // 数据表
        litePalDB.addClassName(ConfigResultNumber.class.getName());
        litePalDB.addClassName(ConfigResultEmergency.class.getName());
        litePalDB.addClassName(ConfigResultServer.class.getName());

        // Makes this database the active one for QLitePal after the tables are listed.
        QLitePal.use(litePalDB);

    }

    /**
     * 更新初始化的配置
     * @param option 配置参数
     */
    public void init(Option option){
        Configs.init(option);
        // Registering this instance exposes its @Config methods. release must be called on the
        // same instance to unregister it.
        Configs.getInstance().register(this);
    }

    /**
     * 释放配置信息
     */
    public void release(){
        Configs.getInstance().unregister(this);
    }

    /**
     * Packs the credentials and context into an Option and delegates, so both overloads end in the
     * same registration.
     */
    public void init(Context context, String app_key, String as, String di, String dt) {
        Option option = new Option.Buidler()
                .setAk(app_key)
                .setAs(as)
                .setDi(di)
                .setDt(dt)
                .setContext(context)
                .build();
        init(option);
    }

    /********************************* 配置项部分（通过反射） *********************************/

    /**
     * 蓝牙扫描间隔时间
     *
     * @param time
     */
    @Config(attrName = AttrName.NLP_MODEL_BT_SCAN_INTERVAL_TIME)
    public void getBtScanIntervalTime(long time) {
        BLog.d(TAG, "bt  time:" + time);
        // A non-positive time leaves the current value. A true FutureSwitch.isBtTimeBundle blocks
        // every server value.
        if (time > 0 && !FutureSwitch.isBtTimeBundle) {
            CollectConfig.MODEL_BT_SCAN_INTERVAL_TIME.setValue(time);
        }
    }

    /**
     * gps-sdk采集时间间隔
     *
     * @param time
     */
    @Config(attrName = AttrName.NLP_MODEL_GPS_INTERVAL_TIME)
    public void getGpsIntervalTime(long time) {
        BLog.d(TAG, " gps time:" + time);
        // Only positive values are applied. Unlike Bluetooth and Wi-Fi, no FutureSwitch flag is
        // checked here.
        if (time > 0) {
            CollectConfig.MODEL_GPS_INTERVAL_TIME.setValue(time);
        }
    }

    /**
     * nlpsdk的开关
     *
     * @param nlpSwitch
     */
    @Config(attrName = AttrName.NLP_MODEL_NLP_SWICH)
    public void getNlpSwitch(boolean nlpSwitch) {
        BLog.d(TAG, "nlp switch :" + nlpSwitch);
        // The value is applied as received, with no filtering, so either true or false from the
        // server takes effect.
        NlpConfig.MODEL_NLP_SWICH.setValue(nlpSwitch);
    }

    /**
     * wifi扫描间隔时间
     *
     * @param time
     */
    @Config(attrName = AttrName.NLP_MODEL_WIFI_SCAN_INTERVAL_TIME)
    public void getWifiScanIntervalTime(long time) {
        BLog.d(TAG, "wifi time:" + time);
        // Same rule as Bluetooth, gated by isWifiTimeBundle instead.
        if (time > 0 && !FutureSwitch.isWifiTimeBundle) {
            CollectConfig.MODEL_WIFI_SCAN_INTERVAL_TIME.setValue(time);
        }
    }




}
