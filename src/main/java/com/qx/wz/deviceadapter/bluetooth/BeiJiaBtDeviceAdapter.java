/*
 * Adapts a BLE receiver whose target name defaults to Q.Noah. Notification packets of type 2 carry
 * NMEA text after a four-byte header. That text is split into sentences, broadcast, paired as GGA
 * and RMC, and turned into a location passed to onLocationChanged. getInstance keeps one shared
 * instance, and the constructor picks the target name and MAC from the option's extras.
 */
package com.qx.wz.deviceadapter.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Bundle;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.deviceadapter.util.DeviceUtils;
import com.qx.wz.xutils.HexDump;
import com.qx.wz.xutils.StringUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BeiJiaBtDeviceAdapter extends BaseBtDeviceAdapter {
  private static final String TAG = "BeiJiaBtDeviceAdapter";
  private static final String MODULE = "BEIJIA";
  private static final String DEFAULT_TARGET_NAME = "Q.Noah";
  private static final int STATUS_CODE = 6301;

  private static final int MAX_MTU_SIZE = 253;
  private static final int MAX_WRITE_SIZE = 200;

  private static final UUID UUID_FW_SERVICE =
      UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

  private static final UUID UUID_SERVICE = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e1011");
  private static final UUID UUID_DESC_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
  private static final UUID UUID_WRITE = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e0011");
  private static final UUID UUID_NOTITY = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e0012");
  private static final UUID UUID_CONFIG = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e0014");
  private static final UUID UUID_VERSION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
  private static volatile BeiJiaBtDeviceAdapter sInstance;
  private static final byte[] CONFIG_DUMP = new byte[] {1, 1, 1, 2};
  private static final byte[] CONFIG_DEFUALT = new byte[] {0, 1, 0, 1};
  private static final byte[] CONFIG_GSA = new byte[] {0, 1, 1, 2};
  private static final byte[] CONFIG_GLL = new byte[] {0, 1, 2, 3};
  private static final byte[] CONFIG_GPGSV = new byte[] {0, 1, 4, 5};
  private static final byte[] CONFIG_ALLGSV = new byte[] {0, 1, 120, 121};

  /**
   * Only the default entry is listed, so the loop in setConfigs runs once.
   */
  private static final byte[][] CONFIGS = new byte[][] {CONFIG_DEFUALT};
  private int mConfigIndex = 0;
  private List<String> mGgaRmcBuffer = new LinkedList();

  /**
   * Double-checked lazy singleton. The first call builds the adapter from option and returns it
   * directly. Every later call reuses that instance and passes it the new option through
   * resetDeviceOption. Because the field is volatile, threads that skip the lock see a fully built
   * instance.
   */
  public static BeiJiaBtDeviceAdapter getInstance(BtDeviceOption option) {
    if (sInstance == null) {
      synchronized(BeiJiaBtDeviceAdapter.class) {
        if (sInstance == null) {
          sInstance = new BeiJiaBtDeviceAdapter(option);
          return sInstance;
        }
      }
    }

    sInstance.resetDeviceOption(option);
    return sInstance;
  }

  /**
   * Reads BTNAME and BTMAC, the same keys BluetoothProber uses. A blank or absent name falls back
   * to Q.Noah, and a blank MAC leaves mTargetMac as the base class set it. With a null option,
   * neither field is touched here.
   */
  public BeiJiaBtDeviceAdapter(BtDeviceOption option) {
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
   * Waits 100 ms for each entry in CONFIGS and reports success; with one entry, that is a single
   * 100 ms pause.
   */
  public boolean setConfigs() {
    BLog.e(STATUS_CODE,"BeiJiaBtDeviceAdapter   setConfigs??");
    if (CONFIGS == null) {
      return false;
    } else {
      for(int i = 0; i < CONFIGS.length; ++i) {
        this.sleep(100L);
      }

      return true;
    }
  }

  @Override
  public void parseRawData(byte[] data, int type) {
    Log.w("BeiJiaBtDeviceAdapter", "handleRawDataIfNeed");
    // Only type 2 packets are parsed. Other types are dropped here, whereas the Gmouse adapter
    // forwards them to onDataChanged.
    if (type == 2) {
      // Skips the four header bytes, so a 70-byte packet yields 66 bytes of NMEA text starting at
      // offset 4.
      String nmeaStr = HexDump.bytes2String(data, 4, data.length - 4);
      List<String> nmeaList = DeviceUtils.splitNmeasFromString(nmeaStr);
      this.broadcastNmeas(nmeaList, true);
      List<String> nmeas = DeviceUtils.syncGgaAndRmc(nmeaList);
      // A location is only attempted when syncing returns at least two sentences. Every split
      // sentence has already been broadcast, so listeners get NMEA even when no location is built.
      if (nmeas != null && nmeas.size() >= 2) {
        QxLocation qxLocation = DeviceUtils.transferLocationFromNmeas(nmeas);
        if (qxLocation != null) {
          this.onLocationChanged(qxLocation);
        } else {
          BLog.e(STATUS_CODE,"BeiJiaBtDeviceAdapter" + "invalid qxLocation : " + qxLocation);
        }

        nmeas.clear();
      }
    }

  }

  /**
   * Requests the Firmware Revision String characteristic of the standard Device Information
   * service. A true result only means the read was started; the value arrives later through the
   * GATT callback. If gatt, the service or the characteristic is missing, the base class decides
   * the result.
   */
  @Override
  public boolean readFwVersion(BluetoothGatt gatt) {
    if (UUID_VERSION == null || UUID_FW_SERVICE == null) {
      return false;
    }
    if (gatt != null) {
      BluetoothGattService service = gatt.getService(UUID_FW_SERVICE);
      if (service != null) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_VERSION);
        if (characteristic != null) {
          return gatt.readCharacteristic(characteristic);
        }
      }
    }
    return super.readFwVersion(gatt);
  }


}
