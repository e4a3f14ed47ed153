/*
 * Static device queries for telephony, storage, Bluetooth and connectivity, plus helpers that turn
 * stack traces into strings for logging. Most methods catch exceptions and fall back to a default,
 * but the defaults differ: some return "", some null, some false or an empty list. The Bluetooth
 * helpers chain: isMagicBoxPaired calls the no-argument getPairedMagicBoxAddress, which reads the
 * bonded devices and filters them by name through the Set overload. getCellIdList hands the
 * platform's cell info list to toCellIdList, which extracts one id per supported radio type.
 */
package com.qx.wz.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WzUtils {
    private static String TAG = "WzUtils";

    /**
     * Returns "" for a null context, an unknown package, or a missing "com.cyrenex.api.appKey" entry.
     * The value goes through toString, so a numeric meta-data value comes back as text.
     */
    public static String getAppKey(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 16512);

            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;

                if (applicationInfo != null) {

                    Bundle bundle = applicationInfo.metaData;
                    if (bundle != null) {
                        Object object = bundle.get("com.cyrenex.api.appKey");
                        if (object != null) {
                            return object.toString();
                        }
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static ArrayList<Integer> getCellIdList(Context context) {

        // Returns null when there is no telephony service, or when toCellIdList receives a null or
        // empty list.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }

        ArrayList<Integer> cellIds = toCellIdList(tm.getAllCellInfo());

        return cellIds;
    }

    public static String getExceptionMsg(Exception e) {

        if (e == null) {
            return null;
        }
        // Returns the full printed stack trace, causes included, rather than just the message; a
        // null input gives null.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String exceptionMsg = sw.toString();
        pw.close();
        return exceptionMsg;
    }

    public static long getExternalStorageAvailaleSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = 0;
        long availableBlocks = 0;
        // The long getters exist from API 18. Below that, the int results are widened because
        // blockSize is a long, so the product cannot overflow an int. For example, 4096 ×
        // 1,000,000 = 4,096,000,000 bytes, which is more than an int can hold.
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }

        return blockSize * availableBlocks;
    }

    public static String getExternalStoragePath() {

        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static long getExternalStorageTotalSize() {

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = 0;
        long totalBlocks = 0;
        // Same API split as the available-size method; the result is the total capacity in bytes,
        // free or not.
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }

        return blockSize * totalBlocks;
    }

    public static String getIMEI(Context context) {
        if (context == null) {
            return "";
        }
        String imei = "";
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // leaves the "" default. A successful call returns getDeviceId's value unchanged.
        try {
            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getOperator(Context context) {

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String operator = null;

        if (tm != null) {

            // getSimOperator returns the MCC+MNC code, where 460 is the mobile country code for
            // China and each listed network code maps to one carrier name. An empty code gives
            // "unknow", any unlisted code gives null, and a missing service also gives null.
            String IMSI = tm.getSimOperator();

            if (TextUtils.isEmpty(IMSI)) {

                return "unknow";
            }

            if (IMSI.equals("46000") || IMSI.equals("46002")) {
                // 中国移动
                operator = "China Mobile";

            } else if (IMSI.equals("46001")) {
                // 中国联通
                operator = "China Unicom";

            } else if (IMSI.equals("46003")) {
                // 中国电信
                operator = "China Telecom";
            }


            return operator;

        }

        return null;
    }

    public static Set<BluetoothDevice> getPairedBluetoothDevice() {
        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter != null) {
                // Returns the bonded set, or null when the device has no adapter or the call
                // throws.
                return btAdapter.getBondedDevices();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> getPairedMagicBoxAddress() {
        // Starts as an empty list and is replaced only when at least one device is bonded, so this
        // method never returns null even though the Set overload can.
        List<String> addressList = new ArrayList<String>();
        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> pairedDevices = null;
            if (btAdapter != null) {
                pairedDevices = btAdapter.getBondedDevices();
            }

            if (null != pairedDevices && pairedDevices.size() > 0) {
                addressList = getPairedMagicBoxAddress(pairedDevices);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressList;
    }

    public static String getPhoneNumber(Context context) {
        if (context == null) {
            return "";
        }
        String phoneNumber = "";
        try {
            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null number becomes "", but an exception returns null, so callers must handle
            // both.
            phoneNumber = telephonyManager.getLine1Number() == null ? "" : telephonyManager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
            phoneNumber = null;
        }
        return phoneNumber;
    }

    public static String getPhoneType(Context context) {

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String type = "NONE";
        if (tm != null) {
            // Any type other than the three listed, including PHONE_TYPE_NONE, stays "NONE"; only
            // a missing service gives null.
            switch (tm.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_GSM:
                    type = "GSM";
                    break;
                case TelephonyManager.PHONE_TYPE_CDMA:
                    type = "CDMA";
                    break;
                case TelephonyManager.PHONE_TYPE_SIP:
                    type = "SIP";
                    break;
                default:
                    break;
            }
        } else {
            type = null;
        }

        return type;
    }

    /**
     * Same as getExceptionMsg, but it accepts any Throwable, so Errors can be logged too.
     */
    public static String getThrowableMsg(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String exceptionMsg = sw.toString();
        pw.close();
        return exceptionMsg;
    }

    public static boolean isBluetoothAdapterAvailable() {
        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter != null) {
                // True only when an adapter exists and is switched on; an exception also gives
                // false.
                return btAdapter.isEnabled();
            }

            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isMagicBoxPaired(String address) {
        boolean isPaired = false;
        try {
            // A null or empty address returns false without touching Bluetooth. Otherwise the
            // address must exactly and case-sensitively match one of the filtered bonded
            // addresses.
            if (!TextUtils.isEmpty(address)) {
                List<String> addressList = getPairedMagicBoxAddress();
                for (int i = 0; i < addressList.size(); i++) {
                    if (address.equals(addressList.get(i))) {
                        isPaired = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPaired;
    }

    public static boolean isNetworkAvailable(Context context) {

        if (context == null) {
            return false;
        }
        try {
            // 得到连接管理器对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取代表联网状态的NetWorkInfo对象
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // False for a null context, for no active network, or for any exception during the
            // lookup.
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean setBluetoothAdapterEnable(boolean enable) {
        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            // A device without an adapter throws NullPointerException here, which is caught and
            // yields false.
            boolean isEanble = btAdapter.isEnabled();
            // take action based on new state
            if (enable) {
                // Returns the enable or disable result only when a state change is needed. If the
                // adapter is already in the requested state it returns false, the same value a
                // failure gives.
                if (!isEanble) {
                    return btAdapter.enable();
                }
            } else {
                if (isEanble) {
                    return btAdapter.disable();
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void sleepInMillis(long timeInMillis) {
        try {
            // An interruption ends the sleep early and is swallowed, as is the
            // IllegalArgumentException thrown for a negative time.
            Thread.sleep(timeInMillis);
        } catch (Throwable throwable) {
        }
    }

    private static ArrayList<Integer> toCellIdList(List<CellInfo> cellInfos) {

        // A null or empty input returns null, not an empty list.
        if (null != cellInfos && cellInfos.size() > 0) {

            ArrayList<Integer> cells = new ArrayList<Integer>();

            int cellid;

            // Each supported type adds one id: Cid for GSM and WCDMA, Ci for LTE, and the base
            // station id for CDMA. Other CellInfo types are skipped, and ids are added exactly as
            // the platform returns them, without filtering.
            for (CellInfo cellInfo : cellInfos) {

                if (cellInfo instanceof CellInfoGsm) {
                    cellid = ((CellInfoGsm) cellInfo).getCellIdentity().getCid();
                    cells.add(cellid);
                }

                if (cellInfo instanceof CellInfoLte) {
                    cellid = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
                    cells.add(cellid);
                }

                if (cellInfo instanceof CellInfoWcdma) {
                    cellid = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
                    cells.add(cellid);
                }

                if (cellInfo instanceof CellInfoCdma) {
                    cellid = ((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId();
                    cells.add(cellid);
                }
            }

            return cells;

        }

        return null;
    }

    public static List<String> getPairedMagicBoxAddress(Set<BluetoothDevice> pairedDevices) {
        List<String> addressList = null;
        // A null or empty set returns null. Otherwise the result lists the addresses of bonded
        // devices whose non-empty name contains the box name string. An exception mid-loop returns
        // the addresses gathered so far.
        if (pairedDevices != null && pairedDevices.size() > 0) {
            addressList = new ArrayList<String>();
            try {
                for (BluetoothDevice bondDevice : pairedDevices) {
                    if (bondDevice != null && !TextUtils.isEmpty(bondDevice.getName()) && bondDevice.getName().contains("QX BeiDou Box")) {
                        addressList.add(bondDevice.getAddress());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return addressList;
    }
}
