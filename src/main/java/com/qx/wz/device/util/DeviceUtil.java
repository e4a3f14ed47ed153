/*
 * Classifies receivers by serial-number format and the controller by its identifiers, reads those
 * identifiers through reflective calls into Android system classes, and splits space-separated
 * status strings into StatusDataInt.Info objects. getProjectNumber and getSerialNumber read a
 * system property first and ask SystemApiProxy only when that read fails or is empty and the proxy
 * is connected. ControllerModel builds on getProjectNumber, and FunctionUtil on isQxController,
 * getSerialNumber and DevConfig. The number helpers turn bad input into zero instead of throwing.
 */
package com.qx.wz.device.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qx.wz.auth.client.SystemApiProxy;
import com.qx.wz.xutils.StringUtil;
import com.qx.wz.device.bean.StatusDataInt;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.xutils.FileUtil;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class DeviceUtil {
    /**
     * With both anchors, find() acts as a full match: "QX12345678" passes, while "QX1234567" and
     * "AQX12345678" fail.
     */
    public static String QX_REGEX = "^QX\\d{8}$";
    /**
     * Compiled once when the class loads, so a later assignment to QX_REGEX does not change what
     * isQXReceiver accepts.
     */
    public static Pattern QX_PATTERN = Pattern.compile(QX_REGEX);
    public static final String GEO_SR1 = "08106";
    public static final String GEO_SR1_PRO = "08606";
    public static final String GEO_X1 = "08907";
    public static final String GEO_SR3_PRO = "08706";
    public static final String GEO_SE_LITE = "08806";
    public static final int GEO_DEV_NAME_LENGTH = 14;
    public static final String MOCK = "演示";

    /**
     * A single space, so two adjacent spaces in a status string produce an empty field in getInfo.
     */
    public static final String STATUS_SPLIT = " ";

    public static boolean isQXReceiver(String sn) {
        return !TextUtils.isEmpty(sn)
                && QX_PATTERN.matcher(sn).find();
    }

    /**
     * Needs exactly 14 characters and one of the GEO_X1, GEO_SR1_PRO or GEO_SE_LITE prefixes; a
     * 13-character serial starting with GEO_X1 returns false.
     */
    public static boolean isGeoReceiver(String sn) {
        return !TextUtils.isEmpty(sn)
                && sn.length() == GEO_DEV_NAME_LENGTH &&
                (sn.startsWith(GEO_X1) || sn.startsWith(GEO_SR1_PRO) || sn.startsWith(GEO_SE_LITE));
    }

    public static boolean isX1(String sn) {
        return !TextUtils.isEmpty(sn) && sn.length() == GEO_DEV_NAME_LENGTH &&
                (sn.startsWith(GEO_X1));
    }

    public static boolean isSeLite(String sn) {
        return !TextUtils.isEmpty(sn) && sn.length() == GEO_DEV_NAME_LENGTH &&
                (sn.startsWith(GEO_SE_LITE));
    }

    public static boolean isMockReceiver(String sn) {
        return !TextUtils.isEmpty(sn) && MOCK.equals(sn);
    }


    public static boolean isGeoController() {
        return ControllerModel.getControllerModel() == ControllerModel.HC3;
    }

    /**
     * The flag can only be cleared after this first test, so the result is true only when the
     * serial starts with "H", has 10 characters, has at least 20 in characters 3-4 and a month of
     * 1 to 12 in characters 5-6.
     */
    public static boolean isQxController() {
        String sn = getSerialNumber();
        boolean isValidate = !TextUtils.isEmpty(sn) && sn.startsWith("H") && sn.length() == 10;
        try {
            // A null or too-short serial makes substring throw here; the catch turns that into
            // false rather than an exception.
            int code = Integer.parseInt(sn.substring(2, 4));
            if (code < 20) {
                isValidate = false;
            }
        } catch (Exception e) {
            isValidate = false;
        }
        try {
            int month = Integer.parseInt(sn.substring(4, 6));
            // Example: "HA2305WXYZ" gives 23, which is at least 20, and month 05, so the method
            // returns true; "HA1905WXYZ" fails on 19.
            isValidate = isValidate && (month >= 1 && month <= 12);
        } catch (Exception e) {
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * Returns 3 for a QX serial, 4 for a Geo serial, 100 for the mock text and -1 for empty or
     * unknown input; the three formats cannot overlap, so the order does not change the result.
     */
    public static int getDeviceChannel(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return -1;
        } else if (isQXReceiver(sn)) {
            return 3;
        } else if (isGeoReceiver(sn)) {
            return 4;
        } else if (isMockReceiver(sn)) {
            return 100;
        } else {
            return -1;
        }
    }


    @SuppressLint({"NewApi", "MissingPermission"})
    public static String getProjectNumber() {
        String projectNumber = "";
        boolean isOnResumeHappen = false;

        try {
            // Build.getString is not public, so it is fetched with getDeclaredMethod and
            // setAccessible; passing the Class object to invoke is harmless because the method is
            // static.
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", String.class);
            get.setAccessible(true);
            String ro_product_model = (String) get.invoke(c, "ro.product.model");
            isOnResumeHappen = TextUtils.isEmpty(ro_product_model);
            projectNumber = isOnResumeHappen ? "" : ro_product_model;
            // Flipped so isOnResumeHappen is true exactly when a non-empty model name was read;
            // any exception above leaves it false.
            isOnResumeHappen = !isOnResumeHappen;
        } catch (Exception e) {
            Log.d("AAAA", "pn exception" + e);
            BLogger.d("pn exception" + e);
        }
        // Only when no model name was read and SystemApiProxy is connected does its project number
        // replace the empty value; otherwise an empty string is returned.
        if (!isOnResumeHappen && SystemApiProxy.getInstance().isConnected()) {
            projectNumber = SystemApiProxy.getInstance().getProjectNumber();
        }
        Log.d("AAAA", "pn " + projectNumber);
        BLogger.d("pn : " + projectNumber);
        return projectNumber;
    }

    public static String getSerialNumber() {
        String serialNumber = "";
        boolean isOnResumeHappen = false;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String ro_serialno = (String) get.invoke(c, "ro.serialno");
            isOnResumeHappen = TextUtils.isEmpty(ro_serialno);
            serialNumber = isOnResumeHappen ? "" : ro_serialno;
            isOnResumeHappen = !isOnResumeHappen;
        } catch (Exception e) {
            BLogger.d("sn exception" + e);
        }

        if (!isOnResumeHappen && SystemApiProxy.getInstance().isConnected()) {
            serialNumber = SystemApiProxy.getInstance().getSerialNumber();
        }

        BLogger.d("sn : " + serialNumber);
        return serialNumber;
    }

    public static String getWifiMac() {
        // Returned unchanged when the interface name is empty or any step below throws.
        String addr = "02:00:00:00:00:00";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class, String.class);
            // The two-argument get returns "wlan0" when the wifi.interface property is unset.
            String wifi = (String) get.invoke(c, "wifi.interface", "wlan0");
            BLogger.d("wlan :" + wifi);
            if (!TextUtils.isEmpty(wifi)) {
                // The first 17 characters are six two-digit hex pairs joined by five colons, which
                // drops any trailing newline; shorter content or a failed read throws and the
                // initial value is kept.
                addr = FileUtil.readString("/sys/class/net/" + wifi + "/address").substring(0, 17);
                BLogger.d("mac : " + addr);
            }
        } catch (Exception e) {
            BLogger.d("mac exception" + e);
        }
        return addr;
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    public static String getHC5HC6ProjectNumber() {
        String projectNumber = "";
        try {
            Class clazz = Class.forName("android.os.Build");
            Method getStringMthd = clazz.getDeclaredMethod("getString", String
                    .class);
            getStringMthd.setAccessible(true);
            String pnStr = (String) getStringMthd.invoke(clazz, "ro.product" +
                    ".model");
            if (!TextUtils.isEmpty(pnStr)) {
                projectNumber = pnStr;
            }
        } catch (Exception e) {
            BLogger.d("pn exception" + e);
        }
        BLogger.d("pn : " + projectNumber);
        return projectNumber;
    }

    /**
     * Reads ro.serialno like getSerialNumber but never falls back to SystemApiProxy.
     */
    public static String getHC5SerialNumber() {
        String serialNumber = "";

        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class);
            String snStr = (String) getMethod.invoke(clazz, "ro.serialno");
            if (!TextUtils.isEmpty(snStr)) {
                serialNumber = snStr;
            }
        } catch (Exception e) {
            Log.d("AAAA", "sn exception " + e);
            BLogger.d("sn exception : " + e);
        }
        BLogger.d("sn : " + serialNumber);
        return serialNumber;
    }

    public static String getHC6SerialNumber(Context context) {
        String serialNumber = "";
        // Returns an empty string unless READ_PHONE_STATE has been granted; the context must not
        // be null.
        if (context.checkSelfPermission(Manifest
                .permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                serialNumber = Build.getSerial();
        }
        return serialNumber;
    }


    /**
     * Field 1 fills result and params1, field 2 fills errorCode and params2, fields 3 to 7 fill
     * params3 to params7, and later fields are ignored. Example: "1 25 ok" gives result 1,
     * errorCode 25, params3 "ok". Blank input or any exception returns null.
     */
    public static StatusDataInt.Info getInfo(String status) {
        if (StringUtil.isBlank(status)) {
            return null;
        }
        try {
            // Limit -1 keeps trailing empty fields, so "1 25 " yields three fields with an empty
            // third.
            String[] strs = status.split(STATUS_SPLIT, -1);
            if (null != strs && strs.length >= 1) {
                StatusDataInt.Info info = new StatusDataInt.Info();
                // A non-numeric first field gives result 0 while params1 still holds its raw text.
                info.setResult(toIntValue(strs[0]));
                info.setParams1(strs[0]);
                if (strs.length >= 2) {
                    info.setErrorCode(toIntValue(strs[1]));
                    info.setParams2(strs[1]);
                }
                if (strs.length >= 3) {
                    info.setParams3(strs[2]);
                }
                if (strs.length >= 4) {
                    info.setParams4(strs[3]);
                }
                if (strs.length >= 5) {
                    info.setParams5(strs[4]);
                }
                if (strs.length >= 6) {
                    info.setParams6(strs[5]);
                }
                if (strs.length >= 7) {
                    info.setParams7(strs[6]);
                }
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blank, non-numeric or out-of-range text yields 0, so "12a" and "3000000000" both give 0 and
     * a caller cannot tell a failed parse from a real zero; surrounding spaces also fail because
     * parseInt does not trim.
     */
    public static int toIntValue(String value) {
        try {
            return StringUtil.isNotBlank(value) ? Integer.parseInt(value) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDoubleValue(String value) {
        try {
            return StringUtil.isNotBlank(value) ? Double.parseDouble(value) : 0d;
        } catch (Exception e) {
            return 0d;
        }
    }

    public static long toLongValue(String value) {
        try {
            return StringUtil.isNotBlank(value) ? Long.parseLong(value) : 0L;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * JSON shape of the dev.cfg file parsed by FunctionUtil; each flag is read by its own
     * FunctionUtil query, and maxPoint counts only when positive.
     */
    public static class DevConfig {
        @Deprecated
        private boolean app;
        private boolean auth;
        /**
         * 蓝牙开关权限
         */
        private boolean bt;
        private boolean ntrip;
        /**
         * 语音播报权限
         */
        private boolean tts;
        /**
         * 最大采点数量
         */
        private long maxPoint;

        @Deprecated
        public boolean isApp() {
            return app;
        }

        @Deprecated
        public void setApp(boolean app) {
            this.app = app;
        }

        public boolean isAuth() {
            return auth;
        }

        public void setAuth(boolean auth) {
            this.auth = auth;
        }

        public boolean isBt() {
            return bt;
        }

        public void setBt(boolean bt) {
            this.bt = bt;
        }

        public boolean isNtrip() {
            return ntrip;
        }

        public void setNtrip(boolean ntrip) {
            this.ntrip = ntrip;
        }

        public boolean isTts() {
            return tts;
        }

        public void setTts(boolean tts) {
            this.tts = tts;
        }

        public long getMaxPoint() {
            return maxPoint;
        }

        public void setMaxPoint(long maxPoint) {
            this.maxPoint = maxPoint;
        }
    }
}
