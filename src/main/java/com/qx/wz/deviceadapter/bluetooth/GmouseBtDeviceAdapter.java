/*
 * Adapts a BLE receiver whose target name defaults to BLE_GLEAD. Packets of type 2 are decoded as
 * NMEA text, split into sentences, broadcast, synced into a GGA and RMC pair, and turned into a
 * location. All other packet types go to onDataChanged unchanged. The constructor takes the name
 * and MAC from the option's extras. getInstance keeps one shared instance, and later calls update
 * it with resetDeviceOption.
 */
package com.qx.wz.deviceadapter.bluetooth;

import android.os.Bundle;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.deviceadapter.util.DeviceUtils;
import com.qx.wz.xutils.StringUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GmouseBtDeviceAdapter extends BaseBtDeviceAdapter {
    private static final String TAG = "GmouseBtDeviceAdapter";
    private static final String MODULE = "GMOUSE";
    public static final String DEFAULT_TARGET_NAME = "BLE_GLEAD";
    private static final int STATUS_CODE = 6302;

    private static final int MAX_MTU_SIZE = 253;
    private static final int MAX_WRITE_SIZE = 200;

    private static UUID UUID_FW_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    private static UUID UUID_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static UUID UUID_DESC_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static UUID UUID_WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static UUID UUID_NOTITY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static UUID UUID_CONFIG = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e0014");


    private static UUID UUID_VERSION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    private static volatile GmouseBtDeviceAdapter sInstance;
    private List<String> mGgaRmcBuffer = new LinkedList();

    public static GmouseBtDeviceAdapter getInstance(BtDeviceOption option) {
        if (sInstance == null) {
            synchronized(GmouseBtDeviceAdapter.class) {
                if (sInstance == null) {
                    sInstance = new GmouseBtDeviceAdapter(option);
                    return sInstance;
                }
            }
        }

        sInstance.resetDeviceOption(option);
        return sInstance;
    }

    /**
     * A blank or missing BTNAME falls back to BLE_GLEAD; a blank BTMAC leaves mTargetMac as the
     * base class set it.
     */
    public GmouseBtDeviceAdapter(BtDeviceOption option) {
        super(option);

        if (option != null) {
            Bundle extras = option.getExtra();
            if (extras != null) {
                String targetName = extras.getString("BTNAME");
                String targetMac = extras.getString("BTMAC");
                if (StringUtil.isNotBlank(targetName)) {
                    this.mTargetName = targetName;
                } else {
                    this.mTargetName = DEFAULT_TARGET_NAME;
                }

                if (StringUtil.isNotBlank(targetMac)) {
                    this.mTargetMac = targetMac;
                }
            } else {
                this.mTargetName = DEFAULT_TARGET_NAME;
            }
        }

    }

    public static Map<String, String[]> getSupportedDevices() {
        Map<String, String[]> devices = new LinkedHashMap();
        devices.put(MODULE, new String[]{DEFAULT_TARGET_NAME});
        return devices;
    }

    @Override
    protected void preInit() {
        super.preInit();
    }

    /**
     * Only logs and reports success; no configuration is written to the device.
     */
    public boolean setConfigs() {
        BLog.w(TAG,"setConfigs writeCharacteristic  data size==: ");
        return true;
    }

    @Override
    public void parseRawData(byte[] data, int type) {

        if (type == 2) {
            // There is no header to skip: the whole packet is decoded with the platform default
            // charset and trimmed, so surrounding whitespace and line breaks are dropped before
            // splitting.
            String nmeaStr = new String(data,0,data.length).trim();
            Log.w(TAG,"splitNmeasFromRawDataForGmouse  nmeastr :" + nmeaStr);
            //进行按行分割
            List<String> nmeaList = DeviceUtils.splitNmeasFromString(nmeaStr);
            if (nmeaList != null){
                this.broadcastNmeas(nmeaList, true);
                //进行gga 和 rmc同步 并返回同步后的数组
                List<String> nmeas = DeviceUtils.syncGgaAndRmc(nmeaList);
                // At least two synced sentences are needed to build a location. A null location is
                // only logged under STATUS_CODE, and the list is cleared after either outcome.
                if (nmeas != null && nmeas.size() >= 2) {
                    //从NMEA语句中转换出定位信息
                    QxLocation qxLocation = DeviceUtils.transferLocationFromNmeas(nmeas);
                    if (qxLocation != null) {
                        this.onLocationChanged(qxLocation);
                    } else {
                        BLog.e(STATUS_CODE,TAG + "invalid qxLocation : " + qxLocation);
                    }
                    nmeas.clear();
                }
            }

        } else {
            // Non-NMEA packets are passed on, with their type used as the data source.
            this.onDataChanged(data, type);
        }

    }

}
