/*
 * Describes a device that ignores incoming lines. It starts in Rover mode with the link type from
 * CorsParamConfig and reports PARSE_TYPE_SLAM_SHARE. It lists model, serial, firmware and battery
 * for the detail view and offers only None and ExtendSource as data links.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.CorsParamConfig;

import app.device.config.DataLinkType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class DeviceInfoCommand2 extends DeviceCommandBase {
  @Override
  public void initDefaults() {
    super.initDefaults();
    // Rover mode is set after the base defaults, so it replaces whatever mode they set.
    this.workState.workMode = WorkMode2.Rover;
    this.workState.connection.linkType = CorsParamConfig.getInstance().getDataLinkType();
  }

  @Override
  public ParseType getParseType() {
    return ParseType.PARSE_TYPE_SLAM_SHARE;
  }

  @Override
  public void sendCommand(String strLine) {
    // Lines are not handled for this device.
  }

  @Override
  public boolean fillDeviceDetails(ArrayList<String> itemTags, ArrayList<String> itemValues) {
    // Both lists are cleared and filled in step, so index i of tags labels index i of values; the
    // result is always true.
    itemTags.clear();
    itemValues.clear();

    itemTags.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
    itemValues.add(this.deviceInfo.model);

    itemTags.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
    itemValues.add(this.deviceInfo.serial);

    itemTags.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
    itemValues.add(this.deviceInfo.firmwareVersion);

    itemTags.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
    itemValues.add(this.getBatteryLevelText());

    return true;
  }

  @Override
  public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode2) {
    ArrayList<DataLinkType> listResult = new ArrayList<>();
    listResult.add(DataLinkType.None);
    listResult.add(DataLinkType.ExtendSource);
    return listResult;
  }
}
