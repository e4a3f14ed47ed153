/*
 * Handles an inertial sensor that reports its identity as "key: value" text lines. sendCommand
 * stores the device ID, version and activation week in the shared deviceInfo fields loginName,
 * loginPassword and sourceTable, and fillDeviceDetails reads those same three fields back as
 * label/value rows. initDefaults sets rover mode and picks the tilt mode from the active command
 * set, and that tilt mode decides what getFmiType reports.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.DataLinkType;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class ImuCommand extends DeviceCommandBase {

  /**
   * 解析传感器信息行（设备ID、版本、激活周）。
   */
  @Override
  public void sendCommand(String line) {
    // Lines without a colon are ignored. The value is everything after the first colon, trimmed,
    // so "Version: 1.2.3" stores "1.2.3".
    if (line.indexOf(':') < 0) {
      return;
    }

    // Each key must start at position 0, so a line with leading spaces matches none of the
    // branches and is dropped.
    if (0 == line.indexOf("Device ID")) {
      deviceInfo.loginName = line.substring(line.indexOf(':') + 1).trim();
    } else if (0 == line.indexOf("Version")) {
      deviceInfo.loginPassword = line.substring(line.indexOf(':') + 1).trim();
    } else if (0 == line.indexOf("Activate Week")) {
      deviceInfo.sourceTable = line.substring(line.indexOf(':') + 1).trim();
    }

    return;
  }


  @Override
  public DeviceType3 getFmiType() {
    // The tilt mode set in initDefaults decides the FMI type, so calling this method before initDefaults
    // reflects whatever tiltMode was before.
    return deviceInfo.tiltMode == TiltSensorType.TiltSurvey ? DeviceType3.TYPE_FMI : DeviceType3.TYPE_NULL;
  }

  @Override
  public ParseType getParseType() {
    return ParseType.PARSE_TYPE_FMI;
  }

  @Override
  public void initDefaults() {
    super.initDefaults();

    workState.workMode = WorkMode2.Rover;
    workState.connection.linkType = CorsParamConfig.getInstance().getDataLinkType();

    // When the globally active command set is NMEA_FMI, tilt survey is turned off and a fixed base
    // position named "MG30" is used. Otherwise tilt survey is on only if the software's coordinate
    // sensor mode is INS, and the base position is zeroed with an empty name.
    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_NMEA_FMI) {
      deviceInfo.tiltMode = TiltSensorType.None;
      DeviceConnectionManager.getInstance().setTiltSurveyMode(false);
      deviceInfo.basePosition.name = "MG30";
      deviceInfo.basePosition.longitude = 0.00d;
      deviceInfo.basePosition.latitude = 0.00d;
      deviceInfo.basePosition.height = 0.12;
      deviceInfo.basePosition.accuracy = 0.12;
    } else {
      deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
      DeviceConnectionManager.getInstance()
          .setTiltSurveyMode(
              SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
      deviceInfo.basePosition.name = "";
      deviceInfo.basePosition.longitude = 0.00d;
      deviceInfo.basePosition.latitude = 0.00d;
      deviceInfo.basePosition.height = 0.00d;
      deviceInfo.basePosition.accuracy = 0.00d;
    }
  }

  /**
   * Offers the same two link types whatever workMode is passed.
   */
  @Override
  public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
    ArrayList<DataLinkType> linkList = new ArrayList<>();

    linkList.add(DataLinkType.None);
    linkList.add(DataLinkType.ExtendSource);

    return linkList;
  }
  
  /**
   * Always returns true after replacing the list contents, and keeps the labels and values
   * index-aligned.
   */
  @Override
  public boolean fillDeviceDetails(
      ArrayList<String> labelList, ArrayList<String> valueList) {
    // 清空输入列表
    labelList.clear();
    valueList.clear();
    labelList.add("IMU ID");
    valueList.add(deviceInfo.loginName);
    
    labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_sensor_version));
    valueList.add(deviceInfo.loginPassword);
    
    labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_sensor_expire_date));
    valueList.add(deviceInfo.sourceTable);

    return true;
  }
}
