/*
 * Loads account credentials from a text file of key=value lines into four fields, then replaces
 * QXSDKAUTO placeholders with values taken on the device. getAccoutFromXml must run before the
 * getters, which otherwise return null. isAccountActive reports whether all four values ended up
 * non-empty.
 */
package com.qx.wz.collect.dal;

import android.content.Context;
import android.text.TextUtils;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.collect.CollectConfig;
import com.qx.wz.collect.utils.PhoneInfoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class AccoutModel {
    private Context mContext;
    private final String TAG = " [AccoutModel] ";
    //账号文件地址
    public static final String ACCOUNT_FILE = CollectConfig.FOLDER + "account.xml";
    private String appKey;
    private String appSecret;
    private String deviceId;
    //设备类型
    private String deviceType;

    public AccoutModel(Context context) {
        this.mContext = context;
    }

    /**
     * 设备类型、设备id为QXSDKAUTO时，需要动态获取
     */
    private void formatAccount() {
        // The QXSDKAUTO placeholder means the value is filled in on the device. The device id
        // comes from the phone, or is the current time in milliseconds when that id is null or
        // empty.
        if ("QXSDKAUTO".equals(deviceId)) {
            deviceId = PhoneInfoUtil.getDeviceId(mContext);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = String.valueOf(System.currentTimeMillis());
            }
        }


        // A placeholder device type is always replaced with the fixed value HM5.
        if ("QXSDKAUTO".equals(deviceType)) {
            //android 用hm5
            deviceType = "HM5";

            if ("HM5".equals("")) {
                deviceType = "HM5";
            }
        }
    }

    public void getAccoutFromXml() {
        BufferedReader bufReader = null;
        try {
            File file = new File(ACCOUNT_FILE);
            // A missing file returns silently. The fields keep their previous values, and
            // formatAccount does not run.
            if (!file.exists()) {
                return;
            }
            String accountName;
            bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(ACCOUNT_FILE)));
            while ((accountName = bufReader.readLine()) != null) {
                BLog.d(TAG, "accountName:" + accountName);
                // split breaks at every '=', but only property[1] is kept, so "appsecret=ab=c"
                // yields "ab". Trailing empty strings are dropped, so "appkey=" gives a length of
                // 1 and is skipped.
                final String[] property = accountName.split("=");

                if (property.length >= 2) {
                    // Keys must match exactly, with no trimming or case folding. Unknown keys are
                    // ignored, and a repeated key keeps its last value.
                    switch (property[0]) {
                        case "appkey":
                            appKey = property[1].trim();
                            break;
                        case "appsecret":
                            appSecret = property[1].trim();
                            break;
                        case "deviceid":
                            deviceId = property[1].trim();
                            break;
                        case "devicetype":
                            deviceType = property[1].trim();
                            break;
                    }

                }
            }
            // Runs only after the whole file has been read, so placeholders are resolved from the
            // final values. An IOException skips this step.
            formatAccount();
            BLog.d(TAG, "deviceid:" + deviceId);

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally so the stream is released on both normal and exceptional
            // exits.
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so an unread or partly filled file gives false.
     */
    public boolean isAccountActive() {
        return !(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)
                || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceType));
    }
}
