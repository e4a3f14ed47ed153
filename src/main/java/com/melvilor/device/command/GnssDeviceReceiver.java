/*
 * Parses reply lines from the receiver and copies their fields into deviceInfo and workState. It
 * also supplies the receiver's defaults, its selectable link types and its detail rows for
 * display. sendCommand accepts two line shapes: a comma-separated $GNDEV line, and TAG=GET,...
 * replies that it dispatches on the tag. All parsing goes through the shared tokenizer
 * DeviceCommandFactory.sharedState, where each split replaces the tokens of the previous one, so
 * values must be read before the next split. Some replies depend on state left by earlier ones:
 * the BASE_PARM and ROVER_PARM link type updates read the work mode set by a GNSS_MODE reply.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.NamedOption2;
import app.device.config.NtripSetting;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import com.melvilor.base.AppUtils;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.DeviceConnectConfig;

import java.util.ArrayList;

public class GnssDeviceReceiver extends DeviceCommandBase {
    
  /**
   * Consumes a line read from the device rather than sending anything. Lines that match neither
   * shape, or whose data does not start with GET, leave all state unchanged.
   */
  @Override
  public void sendCommand(String command) {
    // indexOf(...) == 0 requires the prefix at the very start of the line. The tokens at positions
    // 1 to 6 are serial, hardware version, firmware version, IMEI, IMSI and ICCID.
    if (command.indexOf("$GNDEV,") == 0) {
      DeviceCommandFactory.sharedState.split(command, ",");
      String serialNumber = DeviceCommandFactory.sharedState.token(1);
      // The saved settings for a serial are loaded into modeSetting only when the serial differs
      // from the stored one, so repeated lines from the same receiver do not reload them.
      if (!serialNumber.equals(deviceInfo.serialNumber)) {
        deviceInfo.serialNumber = serialNumber;
         DeviceCommandBase.getInstance().modeSetting.copyFrom(DeviceConfigManager.getInstance().loadSateConfig(deviceInfo.serialNumber));
      }

      deviceInfo.hardwareVersion = DeviceCommandFactory.sharedState.token(2);
      deviceInfo.firmwareVersion = DeviceCommandFactory.sharedState.token(3);

      deviceInfo.cellularInfo.imei = DeviceCommandFactory.sharedState.token(4);
      deviceInfo.cellularInfo.imsi = DeviceCommandFactory.sharedState.token(5);
      deviceInfo.cellularInfo.iccid = DeviceCommandFactory.sharedState.token(6);
      
      EventDispatcher.postOverlayClear();
      return;
    }

    // The tag and data are read right after this split because the comma split below replaces the
    // shared tokens. For example, AT+VERSION=GET,1.2,A gives tag AT+VERSION and data GET,1.2,A.
    int ret = DeviceCommandFactory.sharedState.split(command, "=");
    // Fewer than two parts means there is no data after a tag, so the line is dropped.
    if (ret < 2) {
      return;
    }

    String commandTag = DeviceCommandFactory.sharedState.token(0);
    String commandData = DeviceCommandFactory.sharedState.token(1);
    DeviceCommandFactory.sharedState.split(commandData, ",");

    // From here on, token indexes count from the GET token. In the example above, token 1 is 1.2
    // and token 2 is A.
    String commandType = DeviceCommandFactory.sharedState.token(0);
    if (!commandType.equals("GET")) {
      return;
    }

    // Each branch reads fixed token positions for its tag, and unrecognised tags change nothing.
    if (commandTag.equals("AT+DEVINFO")) {
      deviceInfo.devInfo = DeviceCommandFactory.sharedState.token(2);
      deviceInfo.antennaHeight.precision = DeviceCommandFactory.sharedState.token(3);
    } else if (commandTag.equals("AT+VERSION")) {
      // Firmware is read before hardware here, the reverse of the $GNDEV order, so GET,1.2,A sets
      // firmware to 1.2 and hardware to A.
      deviceInfo.firmwareVersion = DeviceCommandFactory.sharedState.token(1);
      deviceInfo.hardwareVersion = DeviceCommandFactory.sharedState.token(2);
    } else if (commandTag.equals("AT+DEVICESN")) {
      // Unlike the $GNDEV path, the stored settings are reloaded here even when the serial has not
      // changed.
      deviceInfo.serialNumber = DeviceCommandFactory.sharedState.token(1);

      DeviceCommandBase.getInstance().modeSetting.copyFrom(DeviceConfigManager.getInstance().loadSateConfig(deviceInfo.serialNumber));
    } else if (commandTag.equals("AT+BATTERYINFO")) {
      deviceInfo.batteryLevel = DeviceCommandFactory.sharedState.token(2);
    }
    else if (commandTag.equals("AT+4GINFO")) {
      // key/value pairs follow the GET token
      for (int i = 1; i < DeviceCommandFactory.sharedState.count(); i += 2) {
        // Pairs are read from index 1 in steps of two. For example, GET,IMEI,123,CCID,456 sets
        // imei to 123 at i=1 and iccid to 456 at i=3; unrecognised keys are skipped.
        if (DeviceCommandFactory.sharedState.token(i).equals("MODEL")) {
          deviceInfo.cellularInfo.model = DeviceCommandFactory.sharedState.token(i + 1);
        } else if (DeviceCommandFactory.sharedState.token(i).equals("IMEI")) {
          deviceInfo.cellularInfo.imei = DeviceCommandFactory.sharedState.token(i + 1);
        } else if (DeviceCommandFactory.sharedState.token(i).equals("IMSI")) {
          deviceInfo.cellularInfo.imsi = DeviceCommandFactory.sharedState.token(i + 1);
        } else if (DeviceCommandFactory.sharedState.token(i).equals("CCID")) {
          deviceInfo.cellularInfo.iccid = DeviceCommandFactory.sharedState.token(i + 1);
        }
      }
    }
    else if (commandTag.equals("AT+GNSS_MODE")) {
      // A field value of 2 maps to Static, 1 to Base, and every other value falls through to Rover.
      if(DeviceCommandFactory.sharedState.intField(1) == 2) {
        this.workState.workMode = WorkMode2.Static;
      } else if (DeviceCommandFactory.sharedState.intField(1) == 1) {
        this.workState.workMode = WorkMode2.Base;
      } else {
        this.workState.workMode = WorkMode2.Rover;
      }
    }
    else if (commandTag.equals("AT+BASEPOSITION")) {
      // A field 1 value of 1 selects REPEAT and also loads latitude, longitude and height from
      // fields 2 to 4. Any other value selects SINGLE and leaves the stored coordinate untouched.
      this.workState.baseSetting.mode = DeviceCommandFactory.sharedState.intField(1) == 1 ? BaseStartMode.REPEAT : BaseStartMode.SINGLE;
      if(DeviceCommandFactory.sharedState.intField(1) == 1) {
        this.workState.baseSetting.baseCoord.setLatitude(DeviceCommandFactory.sharedState.getDouble(2));
        this.workState.baseSetting.baseCoord.setLongitude(DeviceCommandFactory.sharedState.getDouble(3));
        this.workState.baseSetting.baseCoord.setHeight(DeviceCommandFactory.sharedState.getDouble(4));
      }
      
    }
    else if (commandTag.equals("AT+BASE_PARM")) {
      // The link type is switched only if the work mode is already Base, so the result depends on
      // an earlier GNSS_MODE reply having been parsed.
      if(this.workState.workMode == WorkMode2.Base) {
        this.workState.connection.linkType = DataLinkType.Network;
      }
      // overrideRadio is created on first use so the field writes below always have a target.
      if (this.workState.connection.overrideRadio == null) {
        this.workState.connection.overrideRadio = new NtripSetting();
      }
      // A field 1 value of 1 gives TCP_CLIENT and anything else gives NTRIP. Secret, mountpoint
      // and user (fields 4 to 6) are read only when field 1 is 2; otherwise their previous values
      // remain.
      this.workState.connection.overrideRadio.mode = DeviceCommandFactory.sharedState.intField(1) == 1 ? NtripConnectType.TCP_CLIENT : NtripConnectType.NTRIP;
      this.workState.connection.overrideRadio.host = DeviceCommandFactory.sharedState.token(2);
      this.workState.connection.overrideRadio.port = DeviceCommandFactory.sharedState.intField(3);
      if(DeviceCommandFactory.sharedState.intField(1) == 2) {
        this.workState.connection.overrideRadio.secret = DeviceCommandFactory.sharedState.token(4);
        this.workState.connection.overrideRadio.mountpoint = DeviceCommandFactory.sharedState.token(5);
        this.workState.connection.overrideRadio.user = DeviceCommandFactory.sharedState.token(6);
      }

    }
    else if (commandTag.equals("AT+APN")) {
      // A zero in field 1 sets active to true, and any non-zero value sets it to false. Fields 2
      // to 4 fill the three mount info strings.
      this.workState.connection.defaultRadio.mountInfo.active = DeviceCommandFactory.sharedState.intField(1) != 0 ? false : true;
      this.workState.connection.defaultRadio.mountInfo.first = DeviceCommandFactory.sharedState.token(2);
      this.workState.connection.defaultRadio.mountInfo.second = DeviceCommandFactory.sharedState.token(3);
      this.workState.connection.defaultRadio.mountInfo.third = DeviceCommandFactory.sharedState.token(4);
    }
       
    else if (commandTag.equals("AT+ROVER_PARM")) {
      // The link type is changed only in Rover mode: a field 1 value of 2 gives ExtendSource, and
      // any other value gives Network.
      if(this.workState.workMode == WorkMode2.Rover) {
        this.workState.connection.linkType = DataLinkType.Network;
        if(DeviceCommandFactory.sharedState.intField(1) == 2) {
          this.workState.connection.linkType = DataLinkType.ExtendSource;
        }
        
      }
      
      // Unlike BASE_PARM, all six fields are copied into defaultRadio whatever the mode value.
      this.workState.connection.defaultRadio.mode = DeviceCommandFactory.sharedState.intField(1) == 1 ? NtripConnectType.TCP_CLIENT : NtripConnectType.NTRIP;
      this.workState.connection.defaultRadio.host = DeviceCommandFactory.sharedState.token(2);
      this.workState.connection.defaultRadio.port = DeviceCommandFactory.sharedState.intField(3);
      this.workState.connection.defaultRadio.secret = DeviceCommandFactory.sharedState.token(4);
      this.workState.connection.defaultRadio.mountpoint = DeviceCommandFactory.sharedState.token(5);
      this.workState.connection.defaultRadio.user = DeviceCommandFactory.sharedState.token(6);
    }
  }

  @Override
  public ParseType getParseType() {
    return ParseType.PARSE_TYPE_MJ;
  }

  @Override
  public void initDefaults() {
    // The parent defaults are applied first so that the assignments below override them.
    super.initDefaults();

    // ThreeFieldSetting.enabled is a static field, so this assignment is seen by every user of
    // ThreeFieldSetting, not only this instance.
    ThreeFieldSetting.enabled = true;
    deviceInfo.tiltSensorType = TiltSensorType.None;
    DeviceConnectionManager.getInstance().setTiltSurveyMode(false);
    
    this.workState.workMode = WorkMode2.Rover;
    this.workState.connection.linkType = DataLinkType.ExtendSource;
    
    // The default device name depends on the configured factory type.
    if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SINGULAR) {
      deviceInfo.position.name = "Sfaira one lite";
    } else {
      deviceInfo.position.name = "H11";
    }

    deviceInfo.position.longitude = 0.0;
    deviceInfo.position.latitude = 0.0;
    deviceInfo.position.height = 0.099;
    deviceInfo.position.accuracy =  0.099;
    
    // The list is cleared first so repeated calls do not append duplicate entries. Each option
    // pairs a label with its code, from 0 to 7.
    outputList.clear();
    outputList.add(new NamedOption2("DISABLE", 0));
    outputList.add(new NamedOption2("AUTO", 1));
    outputList.add(new NamedOption2("WAAS", 2));
    outputList.add(new NamedOption2("GAGAN", 3));
    outputList.add(new NamedOption2("MSAS", 4));
    outputList.add(new NamedOption2("EGNOS", 5));
    outputList.add(new NamedOption2("SDCM", 6));
    outputList.add(new NamedOption2("BDS", 7));
  }

  @Override
  public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workType) {
    ArrayList<DataLinkType> types = new ArrayList<>();
    types.add(DataLinkType.Network);
    types.add(DataLinkType.ExtendSource);
    
    return types;
  }

  @Override
  public boolean fillDeviceDetails(ArrayList<String> summary, ArrayList<String> values) {

    summary.clear();
    values.clear();
    summary.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
    values.add(deviceInfo.serialNumber);

    summary.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
    values.add(deviceInfo.hardwareVersion);

    summary.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
    values.add(deviceInfo.firmwareVersion);
    
    summary.add("Imei");
    values.add(deviceInfo.cellularInfo.imei);
    summary.add("Ismi");
    values.add(deviceInfo.cellularInfo.imsi);
    summary.add("Iccid");
    values.add(deviceInfo.cellularInfo.iccid);
    
    // The current data link row appears only for Base and Rover, giving eight rows in those modes
    // and seven otherwise.
    if (this.workState.workMode == WorkMode2.Base || this.workState.workMode == WorkMode2.Rover) {
      summary.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
      values.add(this.workState.connection.linkType.getLabel());
    }

    summary.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
    values.add(this.getBatteryLevelText());

    return true;
  }
}
