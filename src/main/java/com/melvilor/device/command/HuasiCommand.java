/*
 * Adapts the shared device-command base to a tilt-capable BLE receiver configured through "$HUASI"
 * text commands. Sensor and protocol type are read from whatever device DeviceConnectionManager
 * holds at call time, and initDefaults relies on getSurveyType before filling fixed position
 * defaults chosen by model. sendCommand parses a PUSHDATA line and writes the link type and
 * network credentials straight into workState.connection. getLinkTypes offers the two link types
 * that parser can select.
 */
package com.melvilor.device.command;

import com.melvilor.base.GeoMath;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.setting.SoftwareSettings;

import app.device.config.DataLinkType;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class HuasiCommand extends DeviceCommandBase {

  @Override
  public TiltSensorType getSurveyType()
  {
    AbstractDeviceIo pDevice = DeviceConnectionManager.getInstance().getDeviceIo();
    if (null != pDevice && pDevice instanceof TiltBleDevice) {
      return ((TiltBleDevice) pDevice).getTiltType();
    }

    return TiltSensorType.None;
  }

  @Override
  public void sendCommand(String sCommand)
  {
    // $HUASI,GET/SET,PUSHDATA,X1,X2...
    if (sCommand.indexOf("$HUASI") < 0) {
      return;
    }

    // The split result lives in a parser shared through DeviceCommandFactory, and the getField and
    // getInt calls below read this command's fields from it.
    DeviceCommandFactory.sharedState.split(sCommand, ",");
    if (!DeviceCommandFactory.sharedState.getField(1).equals("GET") && !DeviceCommandFactory.sharedState.getField(1).equals("SET")) {
      return;
    }

    if (DeviceCommandFactory.sharedState.getField(2).equals("PUSHDATA")) {
      // A value of 1 selects the network link and parses field 4 as a URL; any other value selects
      // the external source and leaves the radio settings untouched.
      if (DeviceCommandFactory.sharedState.getInt(3) == 1) {
        workState.connection.linkType = DataLinkType.Network;
        String sUrl = DeviceCommandFactory.sharedState.getField(4);

        if (sCommand.indexOf("://") < 0) {
          return;
        }
        if (sUrl.indexOf('@') < 0) {
          return;
        }

        sUrl = sUrl.substring(sUrl.indexOf("://") + 3);

        String sUser = sUrl.substring(0, sUrl.indexOf('@'));
        sUrl = sUrl.substring(sUrl.indexOf('@') + 1);

        if (sUrl.indexOf('/') < 0) {
          return;
        }

        String sHost = sUrl.substring(0, sUrl.indexOf('/'));

        sUrl = sUrl.substring(sUrl.indexOf('/') + 1);
        // The secret is stored before the colon checks, so it is set even when the user or host
        // part has no colon.
        workState.connection.defaultRadio.secret = sUrl;

        if (sUser.indexOf(':') >= 0) {
          workState.connection.defaultRadio.mountpoint = sUser.substring(0, sUser.indexOf(':'));
          workState.connection.defaultRadio.user = sUser.substring(sUser.indexOf(':') + 1);
        }

        if (sHost.indexOf(':') >= 0) {
          workState.connection.defaultRadio.host = sHost.substring(0, sHost.indexOf(':'));
          workState.connection.defaultRadio.port = GeoMath.parseInt(sHost.substring(sHost.indexOf(':') + 1));
        }
      } else {
        workState.connection.linkType = DataLinkType.ExtendSource;
      }
    }
  }

  @Override
  public DeviceType4 getProtocolType()
  {
    AbstractDeviceIo pDevice = DeviceConnectionManager.getInstance().getDeviceIo();
    // Only a TiltBleDevice that reports extended status maps to the GIM mini protocol; any other
    // device, or none, gets TYPE_NULL.
    if (null != pDevice && pDevice instanceof TiltBleDevice
        && ((TiltBleDevice) pDevice).hasExtendedStatus()) {
      return DeviceType4.TYPE_GIM_MINI;
    }

    return DeviceType4.TYPE_NULL;
  }

  @Override
  public ParseType getParseType() {
    return ParseType.PARSE_TYPE_HUASI;
  }

  @Override
  public void initDefaults() {
    super.initDefaults();

    deviceInfo.tiltSensorType = getSurveyType();
    // Tilt-survey mode is set only for a TiltSurvey sensor, and switched on only when the valid
    // coordinate sensor mode is the INS one.
    if (TiltSensorType.TiltSurvey == deviceInfo.tiltSensorType) {
      DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
    }

    deviceInfo.position.longitude = 0.0;
    deviceInfo.position.latitude = 0.0;
    switch (DeviceConnectConfig.getInstance().getModelType()) {
      case TYPE_MODEL_HUASI_GDM:
        deviceInfo.position.name = "GDM";
        deviceInfo.position.height = 0.06725400000000001;
        deviceInfo.position.accuracy = 0.06582299999999999;
        break;
      default:
        deviceInfo.position.name = "Mini6";
        deviceInfo.position.height = 0.12025;
        deviceInfo.position.accuracy = 0.12025;
        break;
    }
  }

  @Override
  public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
    ArrayList<DataLinkType> dataLinkTypes = new ArrayList<>();
    dataLinkTypes.add(DataLinkType.Network);
    dataLinkTypes.add(DataLinkType.ExtendSource);
    return dataLinkTypes;

  }
}
