package com.qx.wz.collect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.qx.wz.collect.observable.ObservableField;

/**
 * Global collection settings held as observable static fields, so changing a value notifies its
 * listeners. The defaults below apply until restoreConfig replaces them with stored values.
 */
public class CollectConfig {
    /**
     * folder for the collect files
     */
    public static String FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qx/nlp/";
    /**
     * moda time interval for the cycle time to record gps infomation
     */
    public static ObservableField<Long> MODEL_GPS_INTERVAL_TIME = new ObservableField<>(1000L);
    /**
     * modal time interval for the cycle time to scan wifi
     */
    public static ObservableField<Long> MODEL_WIFI_SCAN_INTERVAL_TIME = new ObservableField<>(10000L);
    /**
     * modal time interval for the cycle time to scan bluetooth
     */
    public static ObservableField<Long> MODEL_BT_SCAN_INTERVAL_TIME = new ObservableField<>(30000L);
    /**
     * modal time out of GPS Location;
     */
    public static ObservableField<Long> TIME_OUT_GPS = new ObservableField<>(5000L);

    /**
     * modal switch to open or close the bluetooth model
     */
    public static ObservableField<Boolean> MODEL_BT_SWICH = new ObservableField<>(false);
    /**
     * modal swith to open or close the wifi model
     */
    public static ObservableField<Boolean> MODEL_WIFI_SWICH = new ObservableField<>(false);
    /**
     * modal switch to open or close the cellular model
     */
    public static ObservableField<Boolean> MODEL_CELL_SWICH = new ObservableField<>(false);
    /**
     * modal switch to check the cell data
     */
    public static ObservableField<Boolean> MODEL_CELL_DATA_CHECK_SWITCH = new ObservableField<>(true);
    /**
     * modal switch to open or close GLP model
     */
    public static ObservableField<Boolean> MODEL_GLP_LOCATION_SWICH = new ObservableField<>(false);
    /**
     * some assist information of card , phone and sensor  switch
     */
    public static ObservableField<Boolean> MODEL_ASSIST_SWICH = new ObservableField<>(true);


    /**
     * Preference file name. Changing it makes existing installs lose their stored settings and
     * fall back to the defaults.
     */
    private static final String SP_NAME = "qx_collect_config";

    /**
     * Each stored value falls back to the field's current value, so a missing key leaves that
     * field unchanged. Calling this before any save keeps all the defaults. The key strings must
     * match saveConfig exactly, including the SWICH spelling.
     */
    public static void restoreConfig(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // setValue runs even when the value is unchanged, so observers may be notified during a
        // restore.
        MODEL_GPS_INTERVAL_TIME.setValue(sharedPreferences.getLong("MODEL_GPS_INTERVAL_TIME",
                MODEL_GPS_INTERVAL_TIME.getValue()));

        MODEL_WIFI_SCAN_INTERVAL_TIME.setValue(sharedPreferences.getLong("MODEL_WIFI_SCAN_INTERVAL_TIME",
                MODEL_WIFI_SCAN_INTERVAL_TIME.getValue()));

        MODEL_BT_SCAN_INTERVAL_TIME.setValue(sharedPreferences.getLong("MODEL_BT_SCAN_INTERVAL_TIME",
                MODEL_BT_SCAN_INTERVAL_TIME.getValue()));

        TIME_OUT_GPS.setValue(sharedPreferences.getLong("TIME_OUT_GPS",
                TIME_OUT_GPS.getValue()));

        MODEL_BT_SWICH.setValue(sharedPreferences.getBoolean("MODEL_BT_SWICH",
                MODEL_BT_SWICH.getValue()));

        MODEL_WIFI_SWICH.setValue(sharedPreferences.getBoolean("MODEL_WIFI_SWICH",
                MODEL_WIFI_SWICH.getValue()));

        MODEL_CELL_SWICH.setValue(sharedPreferences.getBoolean("MODEL_CELL_SWICH",
                MODEL_CELL_SWICH.getValue()));

        MODEL_CELL_DATA_CHECK_SWITCH.setValue(sharedPreferences.getBoolean("MODEL_CELL_DATA_CHECK_SWITCH",
                MODEL_CELL_DATA_CHECK_SWITCH.getValue()));

        MODEL_GLP_LOCATION_SWICH.setValue(sharedPreferences.getBoolean("MODEL_GLP_LOCATION_SWICH",
                MODEL_GLP_LOCATION_SWICH.getValue()));

        MODEL_ASSIST_SWICH.setValue(sharedPreferences.getBoolean("MODEL_ASSIST_SWICH",
                MODEL_ASSIST_SWICH.getValue()));
    }

    /**
     * Writes every field under the same keys restoreConfig reads. A field added to one method must
     * be added to the other, or it will not persist.
     */
    public static void saveConfig(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            // The Long and Boolean values are unboxed here, so a field set to null throws
            // NullPointerException.
            editor.putLong("MODEL_GPS_INTERVAL_TIME",
                    MODEL_GPS_INTERVAL_TIME.getValue());

            editor.putLong("MODEL_WIFI_SCAN_INTERVAL_TIME",
                    MODEL_WIFI_SCAN_INTERVAL_TIME.getValue());

            editor.putLong("MODEL_BT_SCAN_INTERVAL_TIME",
                    MODEL_BT_SCAN_INTERVAL_TIME.getValue());

            editor.putLong("TIME_OUT_GPS", TIME_OUT_GPS.getValue());

            editor.putBoolean("MODEL_BT_SWICH",
                    MODEL_BT_SWICH.getValue());

            editor.putBoolean("MODEL_WIFI_SWICH",
                    MODEL_WIFI_SWICH.getValue());

            editor.putBoolean("MODEL_CELL_SWICH",
                    MODEL_CELL_SWICH.getValue());

            editor.putBoolean("MODEL_CELL_DATA_CHECK_SWITCH",
                    MODEL_CELL_DATA_CHECK_SWITCH.getValue());

            editor.putBoolean("MODEL_GLP_LOCATION_SWICH",
                    MODEL_GLP_LOCATION_SWICH.getValue());

            editor.putBoolean("MODEL_ASSIST_SWICH",
                    MODEL_ASSIST_SWICH.getValue());

            // apply() commits to memory at once and writes to disk in the background. A restore
            // right after this in the same process still sees the new values.
            editor.apply();
        }
    }

}
