/*
 * Static helpers that read device and SIM identifiers from Android's TelephonyManager and
 * SubscriptionManager, most catching exceptions and returning null or -1 instead of throwing.
 * Per-slot lookups take a slot index, 0 for the first card and 1 for the second, which getSubId
 * and getIccid resolve to an active SubscriptionInfo. getDeviceId falls back from hardware ids to
 * the subscriber id and finally to a random UUID kept in a .deviceid file under
 * CollectConfig.FOLDER, so it stays stable while that file survives. Without READ_PHONE_STATE the
 * platform throws SecurityException, which the helpers log before returning null.
 */
package com.qx.wz.collect.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.collect.CollectConfig;
import com.qx.wz.xutils.FileUtil;
import com.qx.wz.xutils.StringUtil;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.UUID;

import javax.crypto.IllegalBlockSizeException;

/**
 * 获取各种手机信息, 手机型号, os版本
 * 需要的权限 phone
 * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
 */

public class PhoneInfoUtil {
    private static final String TAG = " [PhoneInfoUtil] ";

    /**
     * SUPPORTED_ABIS is ordered by preference, so its first entry is the primary ABI; before API
     * 21, or if the array is empty, the older CPU_ABI field is used.
     */
    public static String getCpuAbi() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 21) {// android 5.0
                if (Build.SUPPORTED_ABIS.length > 0) {
                    return Build.SUPPORTED_ABIS[0];
                } else {
                    return android.os.Build.CPU_ABI;
                }
            } else {
                return android.os.Build.CPU_ABI;
            }
        } catch (final Exception e) {
            BLog.e(TAG, "getCpu:" + e.toString());
            return null;
        }

    }


    /**
     * Returns the first non-blank source: on API 26 and up, IMEI then subscriber id; below that,
     * getDeviceId then subscriber id; otherwise the file-backed id. On API 26 and up a missing
     * READ_PHONE_STATE goes straight to the file, avoiding a SecurityException.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (mTm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return getDeviceIdFromFile();
                    }
                    if (StringUtil.isNotBlank(mTm.getImei())) {
                        return mTm.getImei();
                    } else if (StringUtil.isNotBlank(mTm.getSubscriberId())) {
                        return mTm.getSubscriberId();
                    } else {
                        return getDeviceIdFromFile();
                    }
                } else {
                    if (StringUtil.isNotBlank(mTm.getDeviceId())) {
                        return mTm.getDeviceId();
                    } else if (StringUtil.isNotBlank(mTm.getSubscriberId())) {
                        return mTm.getSubscriberId();
                    } else {
                        return getDeviceIdFromFile();
                    }
                }
            } else {
                return getDeviceIdFromFile();
            }
        } catch (final Exception e) {
            BLog.e(TAG, e.toString());
        }
        // Reached only after an exception, so deviceId is still null here.
        return deviceId;
    }

    /**
     * Reads the stored id; if it is blank or unreadable, a random UUID is generated and written
     * back, so the next call returns the same id. With an empty FOLDER nothing is read or written
     * and null is returned.
     */
    private static String getDeviceIdFromFile() {
        String deviceId = null;
        try {
            if (TextUtils.isEmpty(CollectConfig.FOLDER)) {
                return null;
            }
            deviceId = FileUtil.readString(CollectConfig.FOLDER + "/.deviceid");
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        if (StringUtil.isBlank(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            if (StringUtil.isNotBlank(deviceId)) {
                FileUtil.writeString(CollectConfig.FOLDER + "/.deviceid", deviceId);
            }
        }

        return deviceId;
    }


    /**
     * subidIndex is a SIM slot index, not a subscription id; an empty slot or a missing
     * SubscriptionManager gives null.
     */
    public static String getIccid(Context context, int subidIndex) {
        try {
            SubscriptionManager subscriptionManager = getSubscriptionManager(context);
            if (subscriptionManager == null) {
                return null;
            }
            SubscriptionInfo subscriptionInfo = subscriptionManager.
                    getActiveSubscriptionInfoForSimSlotIndex(subidIndex);
            if (subscriptionInfo != null) {
                BLog.d(TAG, "index = " + subidIndex + " and number  = " + subscriptionInfo.getNumber() +
                        " and iccid = " + subscriptionInfo.getIccId() + " and tostring = " + subscriptionInfo.toString());
                return subscriptionInfo.getIccId();
            } else {
                BLog.d(TAG, "index = " + subidIndex + " subscriptionInfo null");
            }
            return null;
        } catch (final Exception e) {
            BLog.e(TAG, "getIccid:" + e.toString());
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context mContext) {
        return getImei(mContext, 0);
    }

    public static String getImei2(Context mContext) {
        return getImei(mContext, 1);
    }

    public static String getImsi(Context mContext) {
        return getImsi(mContext, 0);
    }

    public static String getImsi2(Context mContext) {
        return getImsi(mContext, 1);
    }

    /**
     * 本机号码,卡槽1
     */
    public static String getLine1Number(Context mContext) {
        return getLineNumber(mContext, 0);

    }

    /**
     * 本机号码,卡槽2
     */
    public static String getLine2Number(Context mContext) {
        return getLineNumber(mContext, 1);
    }


    /**
     * Only slot 0 asks for the line number; when that is empty, and always for other slots, the
     * slot's ICCID is returned instead, so callers may receive a SIM serial rather than a phone
     * number.
     */
    @SuppressLint("MissingPermission")
    private static String getLineNumber(Context mContext, int index) {
        try {
            if (index == 0) {
                TelephonyManager mTm = getTelephonyManager(mContext);
                if (mTm == null) {
                    return null;
                }
                String phone = mTm.getLine1Number();
                BLog.d(TAG, "phone:" + phone);
                if(!TextUtils.isEmpty(phone)){return phone;}
            }
            return getIccid(mContext, index);
        } catch (final Exception e) {
            BLog.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * getMeid needs API 26, so older devices and a missing TelephonyManager give null; a
     * permission failure is logged at debug level and also gives null.
     */
    public static String getMeid(Context context) {
        try {
            TelephonyManager mTm = getTelephonyManager(context);
            if (mTm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return null;
            }
            String meid = mTm.getMeid();
            BLog.d(TAG, "meid:" + meid);
            return meid;
        } catch (final Exception e) {
            BLog.d(TAG, "getMeid:" + e.toString());
            return null;
        }
    }

    /**
     * 本机号码,卡槽1
     */
    public static String getMsisdn1(Context mContext) {
        return getLine1Number(mContext);
    }

    /**
     * 本机号码,卡槽2
     */
    public static String getMsisdn2(Context mContext) {
        return getLine2Number(mContext);
    }

    /**
     * Returns the numeric API level, for example 26 on Android 8.0.
     */
    public static int getOs() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Ignores mContext; the result is Build.DEVICE, the build's device name string.
     */
    public static String getPhoneType(Context mContext) {
        return android.os.Build.DEVICE;
    }

    private static String getRamdomString() {
        char[] ss = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890".
                toCharArray();
        Random random = new Random();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < 10; i++) {
            char c = ss[random.nextInt(62)];
            sb.append(c);
        }
        sb.append(System.currentTimeMillis());

        return sb.toString();
    }

    /**
     * Maps a slot index to its active subscription id, or -1 when there is no SubscriptionManager,
     * no active subscription in that slot, or an exception; getImsi treats any negative value as
     * absent.
     */
    public static int getSubId(Context mContext, int subscriberIndex) {
        try {
            SubscriptionManager subscriptionManager = getSubscriptionManager(mContext);
            if (subscriptionManager == null) {
                return -1;
            }
            SubscriptionInfo subscriptionInfo = subscriptionManager.
                    getActiveSubscriptionInfoForSimSlotIndex(subscriberIndex);

            if (subscriptionInfo != null) {

                int subid = subscriptionInfo.getSubscriptionId();
                BLog.d(TAG, "subId = " + subid);
                return subid;
            } else {
                BLog.d(TAG, "index = " + subscriberIndex + " subscriptionInfo null");
            }
            return -1;
        } catch (final Exception e) {
            BLog.e(TAG, "getSubId:" + e.toString());
            return -1;
        }
    }

    /**
     * A null context gives null instead of throwing; lookup errors are logged and also give null.
     */
    public static SubscriptionManager getSubscriptionManager(Context mContext) {
        if (mContext == null) {
            return null;
        }
        try {
            SubscriptionManager subscriptionManager;
            subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return subscriptionManager;
        } catch (final Exception e) {
            BLog.e(TAG, "getSubscriptionManager:" + e.toString());
            return null;
        }

    }

    /**
     * Unlike getSubscriptionManager, errors from getSystemService are not caught here.
     */
    public static TelephonyManager getTelephonyManager(Context mContext) {
        if (mContext == null) {
            return null;
        }
        return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取手机imei号(新增获取卡槽为imei值的方法)
     *
     * @param mContext    上下文对象
     * @param subscriberIndex 第几张卡, 0代表 第一张卡 1代表 第二张卡
     * @return 手机的IMEI号
     */
    @SuppressLint("MissingPermission")
    private static String getImei(Context mContext, int subscriberIndex) {
        // Chooses the call by API level: from 26 getImei, from 23 getDeviceId, each with a slot
        // argument except for slot 0, which uses the default-device overload. Below 23 only slot 0
        // is supported and other slots return null. A null context or manager throws
        // NullPointerException inside the try and also yields null.
        try {
            TelephonyManager mTm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                if (subscriberIndex == 0) {
                    return mTm.getImei();
                }
                return mTm.getImei(subscriberIndex);
            }
            if (Build.VERSION.SDK_INT >= 23) {
                if (subscriberIndex == 0) {
                    return mTm.getDeviceId();
                }
                return mTm.getDeviceId(subscriberIndex);
            }
            if (subscriberIndex == 0) {
                return mTm.getDeviceId();
            }
        } catch (final Exception e) {
            BLog.e(TAG, e.toString());
        }
        return null;
    }


    /**
     * 获取IMSI号, 根据卡槽下标
     *
     * @param subscriberIndex 第几张卡, 0代表 第一张卡 1代表 第二张卡
     */
    @SuppressLint("MissingPermission")
    private static String getImsi(Context mContext, int subscriberIndex) {
        try {
            // The slot is resolved to a subscription id first because getSubscriberId(int) takes a
            // subscription id, not a slot; slot 1 could map to subscription id 3, for example.
            TelephonyManager mTm = getTelephonyManager(mContext);
            if (mTm == null) {
                return null;
            }
            int subId = getSubId(mContext, subscriberIndex);
            if (subId < 0) {
                return null;
            }
            // Looked up by reflection at runtime; if this TelephonyManager lacks the int overload,
            // NoSuchMethodException is caught below and null is returned.
            Method getSubscriberIdMethod = mTm.getClass().getMethod("getSubscriberId", int.class);
            // A null result is returned as null.
            @SuppressLint("MissingPermission") String id = (String) getSubscriberIdMethod.invoke(mTm, subId);
            return id;
        } catch (final Exception e) {
            BLog.e(TAG, e.toString());
            return null;
        }
    }
}
