/*
 * Mirrors a device status report in public fields and fills them from a flat JSON object whose
 * snake_case keys map onto the fields. Until a parse succeeds, each field holds its starting
 * value: an empty string, zero, false, or an unknown work status. parse writes the fields one
 * after another and stops at the first missing or mistyped key, so readers may see a mix of new
 * and old values.
 */
package com.melvilor.slam.ros;

import android.util.Log;

import com.google.gson.JsonObject;

public class DeviceStatusMessage implements MessageParser {
  public String baseModel = "";
  public String deviceModel = "";
  public int posStatus = 0;
  public double posLat = 0.0;
  public double posLon = 0.0;
  /**
   * pos_hgt is narrowed to a float, while pos_lat and pos_lon keep full double precision.
   */
  public float posHeight = 0.0f;
  public int posSatellites = 0;
  public int posSolutionSatellites = 0;
  public float hdop = 0.0f;
  public int rtkSwitch = 0;
  public String rtkAppVersion = "";
  public String rtkBootVersion = "";
  public String mcuAppVersion = "";
  public String mcuBootVersion = "";
  public String deviceSn = "";
  public String rkSysVersion = "";
  public String rkPkgVersion = "";
  public String rkCamVersion = "";
  public String rkMainVersion = "";
  public String rkDeviceAppVersion = "";
  public String rkAlgoVersion = "";
  public boolean certificationState = false;
  public boolean activationState = false;
  public boolean releaseState = false;
  public String workName = "";
  /**
   * Starts as STATUS_UNKNOW and is then replaced by whatever SlamWorkStatus.fromCode returns for
   * work_code.
   */
  public SlamWorkStatus workStatus = SlamWorkStatus.STATUS_UNKNOW;
  public double workTime = 0.0;
  public String projectName = "";
  public boolean sdMounted = false;
  /**
   * The storage sizes are read as longs, so values beyond the int range are kept whole.
   */
  public long sdUsed = 0;
  public long sdFree = 0;
  public long sdTotal = 0;
  public float lidarDistance = 0.0f;
  public float lidarSpeed = 0.0f;
  public int envLuma = 0;
  public int bmsState = 0;
  public int energy = 0;
  public int temperature = 0;
  /**
   * parse never writes this array, so it stays as four zeros unless other code fills it.
   */
  public int[] statusBuffer = new int[4];
  public int electricity = 0;
  public int cycleNum = 0;
  public boolean notInSalesRegion = false;
  public String saleRegion = "";

  /**
   * Any missing key or wrong type is caught and logged. This method returns false in that
   * case, so the caller can tell a partial parse from a full one.
   */
  @Override
  public boolean parse(JsonObject message) {
    // Assignments run in order with no rollback. If hdop is missing, for example, baseModel
    // through posSolutionSatellites already hold new values, while hdop and every field after it
    // keep their old ones.
    try {
      this.baseModel = message.get("base_model").getAsString();
      this.deviceModel = message.get("device_model").getAsString();
      this.posStatus = message.get("pos_status").getAsInt();
      this.posLat = message.get("pos_lat").getAsDouble();
      this.posLon = message.get("pos_lon").getAsDouble();
      this.posHeight = message.get("pos_hgt").getAsFloat();
      this.posSatellites = message.get("pos_svs").getAsInt();
      this.posSolutionSatellites = message.get("pos_solnsvs").getAsInt();
      this.hdop = message.get("hdop").getAsFloat();
      this.rtkSwitch = message.get("rtk_switch").getAsInt();
      this.rtkAppVersion = message.get("rtk_app_ver").getAsString();
      this.rtkBootVersion = message.get("rtk_boot_ver").getAsString();
      this.mcuAppVersion = message.get("mcu_app_ver").getAsString();
      this.mcuBootVersion = message.get("mcu_boot_ver").getAsString();

      this.deviceSn = message.get("device_sn").getAsString();
      this.rkSysVersion = message.get("rk_sys_ver").getAsString();
      this.rkPkgVersion = message.get("rk_pkg_ver").getAsString();
      this.rkCamVersion = message.get("rk_cam_ver").getAsString();
      this.rkMainVersion = message.get("rk_main_ver").getAsString();
      // The key rk_app_ver fills rkDeviceAppVersion.
      this.rkDeviceAppVersion = message.get("rk_app_ver").getAsString();
      this.rkAlgoVersion = message.get("rk_algo_ver").getAsString();

      this.certificationState = message.get("state_certification").getAsBoolean();
      this.activationState = message.get("state_activation").getAsBoolean();
      this.releaseState = message.get("state_release").getAsBoolean();

      this.workName = message.get("work_name").getAsString();
      // work_code is read as an int and mapped to the enum; what an unlisted code maps to is
      // decided inside fromCode.
      this.workStatus = SlamWorkStatus.fromCode(message.get("work_code").getAsInt());
      this.workTime = message.get("work_time").getAsDouble();

      this.projectName = message.get("project_name").getAsString();
      this.sdMounted = message.get("sd_mounted").getAsBoolean();
      this.sdUsed = message.get("sd_used").getAsLong();
      this.sdFree = message.get("sd_free").getAsLong();
      this.sdTotal = message.get("sd_total").getAsLong();

      this.lidarDistance = message.get("lidar_distance").getAsFloat();
      this.lidarSpeed = message.get("lidar_speed").getAsFloat();

      this.envLuma = message.get("env_luma").getAsInt();
      this.bmsState = message.get("bms_state").getAsInt();
      this.energy = message.get("energy").getAsInt();
      this.temperature = message.get("temperature").getAsInt();

      this.electricity = message.get("electricity").getAsInt();
      this.cycleNum = message.get("cycle_num").getAsInt();

      this.notInSalesRegion = message.get("not_in_sales_region").getAsBoolean();
      this.saleRegion = message.get("sale_region").getAsString();

    } catch (Exception e) {
      Log.d("debugd", "parseException: " + e.toString());
      return false;
    }

    return true;
  }
}
