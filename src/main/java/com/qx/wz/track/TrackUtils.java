/*
 * Static helpers that read app and phone details from the Android PackageManager and
 * TelephonyManager for TrackThread's profile. Most of them fall back to a fixed value, "" or null
 * instead of throwing. getVersionCode is the exception: it throws an Error. Several telephony
 * calls need runtime permissions, and the lookups handle a missing permission in different ways:
 * getIMEI and getPhoneNum catch the exception, while the others let it propagate.
 */
package com.qx.wz.track;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackUtils {
    /**
     * A permission list to hand to allPermissionsGranted.
     */
    public static final String[] WIFI_REQUIRED_PERMISSIONS = new String[]{"android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.CHANGE_WIFI_STATE"};

    public TrackUtils(){
    }

    /**
     * Stops at the first permission not granted. An empty array returns true.
     */
    public static boolean allPermissionsGranted(Context context, String[] permissions) {
        String[] permissionList = permissions;
        int count = permissions.length;

        for(int i = 0; i < count; ++i) {
            String permission = permissionList[i];
            if(!permissionGranted(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns "" when the package is not found, when there is no metaData, or when the key is
     * absent. A present value is converted with toString, so a numeric entry comes back as its
     * decimal text.
     */
    public static String getAppKey(Context applicationContext) {
        String appKey = "";
        try {
            PackageManager pm = applicationContext.getPackageManager();
            // The flags come straight from the call; metaData can be null when the manifest has
            // none, in which case the key stays empty.
            ApplicationInfo appInfo = pm.getPackageInfo(applicationContext.getPackageName(),
                    16512).applicationInfo;
            Object appKeyObject = appInfo.metaData == null ? null : appInfo.metaData.get("com.cyrenex.api.appKey");
            if (appKeyObject != null) {
                appKey = appKeyObject.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appKey;
    }

    /**
     * Looks up the caller's own package, so the NameNotFound branch rarely runs. An empty result
     * is replaced with a fixed default name.
     */
    public static String getAppPackageName(Context context) {
        String packageName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException pe) {
            pe.printStackTrace();
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = "com.qx.wz.rtcm";
        }
        return packageName;
    }

    /**
     * Returns null when there is no TelephonyManager. The cell info result is passed on to
     * toCellIdList without being checked.
     */
    public static ArrayList<Integer> getCellIdList(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        return toCellIdList(manager.getAllCellInfo());
    }

    /**
     * Unlike getIMEI, this has no try block, so a failure of getDeviceId propagates to the caller.
     * A null id becomes "".
     */
    public static String getDeviceId(Context applicationContext) {
        TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        String id = telephonyManager.getDeviceId();
        if (id == null) {
            id = "";
        }
        return id;
    }
    /**
     * Returns "" when the platform reports no id, and null when any exception is thrown, for
     * example a missing permission.
     */
    public static String getIMEI(Context context){
        String imei = null;
        try{
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm.getDeviceId() == null){
                imei = "";
            }else {
                imei =tm.getDeviceId();
            }
        }catch (Exception e){}
        return imei;
    }
    /**
     * Parses each colon-separated part as hex and appends its decimal value after "wifi". For
     * example, "0a:1b" gives 10 and 27, so the result is "wifi1027". A non-hex or empty part
     * throws NumberFormatException.
     */
    public static String getMacAddress(String wifi){
        String[] macSplit = wifi.split(":");
        StringBuilder sb = new StringBuilder();
        sb.append("wifi");
        for(int i = 0 ; i < macSplit.length ; ++i){
            sb.append(Integer.parseInt(macSplit[i],16));
        }
        return sb.toString();
    }
    /**
     * Maps the SIM operator code to a display name: four exact codes map to three fixed names. An
     * empty code gives "unknow", and any other code, or a missing service, gives null.
     */
    public static String getOperator(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm != null){
            String operator = tm.getSimOperator();
            if(TextUtils.isEmpty(operator)){
                return "unknow";
            }
            if(operator.equals("46000") || operator.equals("46002")){
                return "China Mobile";
            }
            else if(operator.equals("46001")){
                return "China Unicom";
            }
            else{
                if(operator.equals("46003")){
                    return "China Telecom";
                }
                else{
                    return null;
                }
            }
        }
        return null;
    }
    /**
     * Same pattern as getIMEI: "" when no number is reported, null if the call throws.
     */
    public static String getPhoneNum(Context context){
        String phoneNumber = null;
        try{
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm.getLine1Number() == null) {
                phoneNumber = "";
            }else {
                phoneNumber =tm.getLine1Number();
            }
        }catch (Exception e){}
        return phoneNumber;
    }

    /**
     * Type values outside the four listed cases fall through to the final "NONE". A missing
     * service returns null instead.
     */
    public static String getPhoneType(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!= null){
            switch (tm.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_CDMA: {
                    return "CDMA";
                }
                case TelephonyManager.PHONE_TYPE_GSM: {
                    return "GSM";
                }
                case TelephonyManager.PHONE_TYPE_SIP: {
                    return "SIP";
                }
                case TelephonyManager.PHONE_TYPE_NONE: {
                    return "NONE";
                }
            }
        }
        else{
            return null;
        }
        return "NONE";
    }

    /**
     * Throws an Error, not an Exception, when the package is not found. Callers that catch only
     * Exception will not catch it.
     */
    public static int getVersionCode(Context applicationContext) {
        try {
            return applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new Error("Get versionCode error : " + e.getMessage());
        }
    }

    /**
     * An empty or null versionName, or a lookup failure, gives "1.0.0".
     */
    public static String getVersionName(Context applicationContext) {
        String name = "";

        try {
            name = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (TextUtils.isEmpty(name)) {
            name = "1.0.0";
        }
        return name;
    }

    /**
     * checkCallingOrSelfPermission also grants when this app itself holds the permission, not only
     * the calling process.
     */
    public static boolean permissionGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null for a null or empty input. Each Gsm, Lte, Wcdma or Cdma entry adds one id, with
     * Cdma using the base station id. Other CellInfo subclasses add nothing, so the result can be
     * an empty list rather than null.
     */
    private static ArrayList<Integer> toCellIdList(List<CellInfo> cellInfos) {
        if (cellInfos != null && cellInfos.size() > 0) {
            ArrayList<Integer> cellIdList = new ArrayList<>();

            for(CellInfo cellInfo : cellInfos) {
                if(cellInfo instanceof CellInfoGsm) {
                    cellIdList.add(Integer.valueOf(((CellInfoGsm)cellInfo).getCellIdentity().getCid()));
                }

                if(cellInfo instanceof CellInfoLte) {
                    cellIdList.add(Integer.valueOf(((CellInfoLte)cellInfo).getCellIdentity().getCi()));
                }

                if(cellInfo instanceof CellInfoWcdma) {
                    cellIdList.add(Integer.valueOf(((CellInfoWcdma)cellInfo).getCellIdentity().getCid()));
                }

                if(cellInfo instanceof CellInfoCdma) {
                    cellIdList.add(Integer.valueOf(((CellInfoCdma)cellInfo).getCellIdentity().getBasestationId()));
                }
            }

            return cellIdList;
        } else {
            return null;
        }
    }
}
