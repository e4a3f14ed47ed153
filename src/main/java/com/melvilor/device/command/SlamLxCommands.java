/*
 * Provides the parser for the SLAM LX device. It starts every connection in rover mode with the
 * saved CORS link type, offers only the None and ExtendSource links, and sends nothing. Its detail
 * view shows four rows taken from deviceInfo.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.CorsParamConfig;
import app.device.config.DataLinkType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class SlamLxCommands extends DeviceCommandBase {
  @Override
  public void initDefaults() {
    // The base reset must run first, because it replaces workState, which the lines below then
    // fill.
    super.initDefaults();

    workState.workMode = WorkMode2.Rover;
    // The link type is restored from the saved CORS configuration, the value that
    // SingularP2Commands' getRoverCommands persists.
    workState.connection.linkType = CorsParamConfig.getInstance().getDataLinkType();
  }

  @Override
  public ParseType getParseType() {
    return ParseType.PARSE_TYPE_SLAM_LX;
  }

  @Override
  public void sendCommand(String strCommand) {}

  @Override
  public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
    ArrayList<DataLinkType> linkTypeArrayList = new ArrayList<>();
    linkTypeArrayList.add(DataLinkType.None);
    linkTypeArrayList.add(DataLinkType.ExtendSource);
    return linkTypeArrayList;
  }

  @Override
  public boolean fillDeviceDetails(
      ArrayList<String> labelList, ArrayList<String> valueList) { // 详细信息
    labelList.clear();
    valueList.clear();

    labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_model)); // 型号
    valueList.add(deviceInfo.receiverSerial);

    labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial)); // 序列号
    valueList.add(deviceInfo.stationName);

    labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version)); // 接收机固件版本
    valueList.add(deviceInfo.dataFormat);

    labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power)); // 电池电量
    valueList.add(getBatteryLevelText());

    // Returning true tells the caller the four label/value rows are ready to show.
    return true;
  }
}
