/*
 * Collects device identity and sensor details into a string map, namely IMEI, CPU ABI, brand,
 * model, SDK level, phone number, and the accelerometer and gyroscope names. init rebuilds the map
 * on every call, and getData returns the map from the most recent init, or null before the first
 * one. Every entry passes through addNotEmpty, so an absent key means the value was unavailable or
 * empty.
 */
package com.qx.wz.collect.dal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.collect.utils.PhoneInfoUtil;

import java.util.HashMap;
import java.util.List;

public class AssistModel extends ManagerModel<SensorManager, HashMap<String, String>> {
    private String[] imei;
    private String[] cpu;
    private String[] vendor;
    private String[] model;
    private String[] os;
    private String[] tel;

    private String[] acc;
    private String[] gyro;

    private HashMap<String, String> data;

    protected AssistModel(Context context) {
        super(context, Context.SENSOR_SERVICE);
    }

    protected AssistModel(Context context, SensorManager manager) {
        super(context, manager);
    }


    @Override
    public HashMap<String, String> getData() {
        return data;
    }

    @Override
    public void init(Context context, SensorManager sensorManager) {
        super.init(context, sensorManager);
        try {
            // A new map is made on each init, so a map returned earlier by getData keeps its old
            // contents.
            data = new HashMap<>();
            // Reset so that the early exit from the sensor loop reflects only the current call.
            acc = null;
            gyro = null;
            imei = new String[]{"imei", PhoneInfoUtil.getImei(context)};
            addNotEmpty(data, imei);
            cpu = new String[]{"cpu", PhoneInfoUtil.getCpuAbi()};
            addNotEmpty(data, cpu);
            vendor = new String[]{"vendor", Build.BRAND};
            addNotEmpty(data, vendor);
            model = new String[]{"model", Build.MODEL};
            addNotEmpty(data, model);
            os = new String[]{"os", Build.VERSION.SDK_INT + ""};
            addNotEmpty(data, os);
            tel = new String[]{"tel", PhoneInfoUtil.getLine1Number(context)};
            addNotEmpty(data, tel);
            // Without a SensorManager, the map holds only the phone and build entries.
            if (sensorManager == null) {
                return;
            }

            List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ALL);
            if (list != null && list.size() > 0) {
                for (Sensor sensor : list) {
                    if (sensor == null) {
                        continue;
                    }
                    // A later sensor of the same type overwrites the entry. For example, the list
                    // [acc1, acc2, gyro1, gyro2] stores acc2 and gyro1, and the loop stops at
                    // gyro1.
                    if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        acc = new String[]{"acc", sensor.getName()};
                        addNotEmpty(data, acc);
                    } else if (sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                        gyro = new String[]{"gyro", sensor.getName()};
                        addNotEmpty(data, gyro);
                    }

                    if (acc != null && gyro != null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends collection. The map keeps the entries added before the failure.
            BLog.e(TAG, e.toString());
        }

    }

    private void addNotEmpty(HashMap<String, String> map, String[] data) {
        // Accepts only a pair of exactly two strings, key then value.
        if (map == null || data == null || data.length != 2) {
            return;
        }
        // A null or empty value leaves the key out of the map rather than storing a blank.
        if (TextUtils.isEmpty(data[0]) || TextUtils.isEmpty(data[1])) {
            return;
        }
        map.put(data[0], data[1]);
    }
}
