/*
 * Reads optional feature switches from a JSON file named dev.cfg at the root of external storage,
 * mapped onto DeviceUtil.DevConfig, and turns them into answers about whether auth, Bluetooth,
 * NTRIP and TTS are enabled and how many points may be collected. Every query rereads and reparses
 * the file, so an edited file takes effect on the next call. A missing, empty or unparsable file
 * leaves each query at its default instead of throwing.
 */
package com.qx.wz.device.util;

import android.os.Environment;
import android.text.TextUtils;

import com.qx.wz.loggerx.BLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import com.qx.wz.xutils.JsonUtil;

public class FunctionUtil {
    /**
     * Built once when the class loads, from the external storage root at that time.
     */
    private static final String CFG_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dev.cfg";

    /**
     * A missing file returns null rather than throwing; the stream opened here is closed by the
     * overload below.
     */
    public static String file2String(File file) {
        try {
            return file2String(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads in 1024-character chunks with the platform default charset and closes the reader, and
     * with it the stream, in finally; any read error returns null.
     */
    public static String file2String(InputStream inputStream) {
        StringWriter output = new StringWriter();
        InputStreamReader inReader = null;
        try {
            inReader = new InputStreamReader(inputStream);
            char[] buffer = new char[1024];
            int n = 0;
            while (-1 != (n = inReader.read(buffer))) {
                output.write(buffer, 0, n);
            }
            return output.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inReader != null) {
                try {
                    inReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public static boolean isAuthEnable() {
        boolean enable = false;
        try {
            String content = file2String(new File(CFG_NAME));
            if (!TextUtils.isEmpty(content)) {
                // Any exception from parsing or reading the flag is caught below and leaves enable
                // false.
                DeviceUtil.DevConfig devConfig = JsonUtil.fromJson(content, DeviceUtil.DevConfig.class);
                enable = devConfig.isAuth();
                if (enable)
                    BLogger.d("special permisson auth");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BLogger.d("auth enbale : " + enable);
        return enable;
    }

    public static boolean isBtEnable() {
        boolean enable = false;
        try {
            String content = file2String(new File(CFG_NAME));
            if (!TextUtils.isEmpty(content)) {
                DeviceUtil.DevConfig devConfig = JsonUtil.fromJson(content, DeviceUtil.DevConfig.class);
                enable = devConfig.isBt();
                if (enable)
                    BLogger.d("special permisson auth");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BLogger.d("bt enbale : " + enable);
        return enable;
    }


    public static boolean isNtripEnable() {
        boolean enable = false;
        try {
            String content = file2String(new File(CFG_NAME));
            if (!TextUtils.isEmpty(content)) {
                DeviceUtil.DevConfig devConfig = JsonUtil.fromJson(content, DeviceUtil.DevConfig.class);
                enable = devConfig.isNtrip();
                if (enable)
                    BLogger.d("special permisson auth");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BLogger.d("ntrip enbale : " + enable);
        return enable;
    }

    /**
     * Starts from isQxController; a true tts flag in the file returns true at once, even on an HC3
     * controller, while without it an HC3 controller gets false. Example: a QX controller with no
     * file gives true, an HC3 with no file gives false.
     */
    public static boolean isTtsEnable() {
        boolean enable = DeviceUtil.isQxController();
        try {
            String content = file2String(new File(CFG_NAME));
            if (!TextUtils.isEmpty(content)) {
                DeviceUtil.DevConfig devConfig = JsonUtil.fromJson(content, DeviceUtil.DevConfig.class);
                if (devConfig.isTts()) {
                    BLogger.d("special permisson tts");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ControllerModel.getControllerModel() == ControllerModel.HC3){
            enable = false;
        }
        BLogger.d("tts enbale : " + enable);
        return enable;
    }

    /**
     * Only a positive maxPoint from the file is used; zero, negative or missing values, or a read
     * failure, return 0.
     */
    public static long getMaxPoint() {
        long maxPoint = 0;
        try {
            String content = file2String(new File(CFG_NAME));
            if (!TextUtils.isEmpty(content)) {
                DeviceUtil.DevConfig devConfig = JsonUtil.fromJson(content, DeviceUtil.DevConfig.class);
                long point = devConfig.getMaxPoint();
                if (point > 0){
                    maxPoint = point;
                    BLogger.d("special permisson auth");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BLogger.d("maxPoint : " + maxPoint);
        return maxPoint;
    }

    /**
     * A QX controller uses its own serial number; any other device gets a fixed serial string.
     */
    public static String getAuthSn() {
        if (DeviceUtil.isQxController()) {
            return DeviceUtil.getSerialNumber();
        }
        return "H520080001";
    }


}
