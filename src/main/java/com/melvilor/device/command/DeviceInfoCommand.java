/*
 * Parses semicolon-separated replies from a receiver, stores what they report into the inherited
 * deviceInfo and workState, and supplies this device's defaults, data-link choices and detail
 * rows. sendCommand splits each reply into the shared AppData.tokens record and dispatches on its
 * first field, ignoring replies it does not recognise. The radio channel list is shared through
 * DeviceCommandBase.channelList. A @GETB6E reply fills it with built-in codes only while it is
 * empty, and a @GETB77 2E reply replaces it, so the final list depends on which reply arrives
 * first.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import app.device.config.DataLinkType;
import app.device.config.ProtocolInfo;
import app.device.config.RadioConfig2;
import app.device.config.RadioProtocol2;
import app.device.config.WorkMode2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.software.settings.CorsParamConfig;

import java.util.ArrayList;

public class DeviceInfoCommand extends DeviceCommandBase {
    @Override
    public void sendCommand(String strCommand) {
        // Needs a header and at least one field; shorter input is dropped without any change.
        if (AppData.tokens.split(strCommand, ";") < 2) {
            return;
        }

        String token = AppData.tokens.getString(0);
        if (token.equals("@GETB07")) {
            // The versions are fields 4 and 5, and the link type is refreshed from the CORS
            // settings rather than from the reply.
            deviceInfo.hardwareVersion = AppData.tokens.getString(4);
            deviceInfo.softwareVersion = AppData.tokens.getString(5);

            workState.connection.linkType = CorsParamConfig.getInstance().getDataLinkType();
            return;
        }

        if (token.equals("@GETB4B")) {
            workState.roverSetting.mode = AppData.tokens.getInt(1);

            return;
        }

        if (token.equals("@GETB41")) {
            deviceInfo.machineId = AppData.tokens.getString(1);

            return;
        }

        if (token.equals("@GETB6E")) {
            // Fields after the header are KEY,VALUE pairs; unknown keys are skipped, and a
            // repeated key keeps its last value.
            DelimitedRecord subToken = new DelimitedRecord();
            for (int i = 1; i < AppData.tokens.getCount(); i++) {
                subToken.split(AppData.tokens.getString(i), ",");
                if (subToken.getString(0).equals("PRODUCT")) {
                    deviceInfo.product = subToken.getString(1);
                } else if (subToken.getString(0).equals("CORE_VER")) {
                    deviceInfo.coreVersion = subToken.getString(1);
                } else if (subToken.getString(0).equals("SERIAL")) {
                    deviceInfo.serialNumber = subToken.getString(1);
                }
            }

            // Builds the default list only when none exists, so a list already set by a @GETB77 2E
            // reply survives.
            if (DeviceCommandBase.channelList.size() <= 0) {
                // R2 models support a shorter list of channel codes
                String strChannelCode = "00|01|12|04|2F|26|3A|32|39|35|2D|2B|5D|5F";
                if (!deviceInfo.product.contains("R2")) {
                    strChannelCode = "00|01|12|04|2F|26|3A|32|39|30|3B|35|2D|2B|5D|5F|2E|49|28|4E|4A|4F|4B|4C|4D|50|51|52";
                }

                DelimitedRecord channelCodeList = new DelimitedRecord();
                channelCodeList.split(strChannelCode, "\\|");

                DeviceCommandBase.channelList.clear();
                for (int i = 0; i < channelCodeList.getCount(); i++) {
                    // Codes are hexadecimal, so "2F" becomes 47 before it is mapped to a radio
                    // protocol, whose description and code fill the list entry.
                    RadioProtocol2 nCode = RadioProtocol2.fromCode(Integer.parseInt(channelCodeList.getString(i), 16));
                    DeviceCommandBase.channelList.add(new ProtocolInfo(nCode.getDescription(), nCode.getCode()));
                }
            }

            return;
        }

        if (token.equals("@GETB77")) {
            // Only successful replies are applied; field 2 names the setting that the remaining
            // fields describe.
            if (!AppData.tokens.getString(1).equals("OK")) {
                return;
            }

            if (AppData.tokens.getString(2).equals("0D")) {
                workState.connection.protocolConfig.setChannelIndex(AppData.tokens.getInt(3));

                // freq list count
                int nFreqCount = AppData.tokens.getInt(5);
                // Resizes the frequency table to the reported count, copying the entries that
                // overlap. With 8 stored and a count of 16, the first 8 are kept and the other 8
                // start at 0.0; with a count of 4, only the first 4 survive.
                double[] freqValues = RadioConfig2.getFrequencies();
                if (freqValues.length != nFreqCount) {
                    double[] valuesNew = new double[nFreqCount];
                    for (int i = 0; i < freqValues.length && i < nFreqCount; i++) {
                        valuesNew[i] = freqValues[i];
                    }

                    RadioConfig2.setFrequencies(valuesNew);
                }
            } else if (AppData.tokens.getString(2).equals("0F")) {
                int channelIndex = AppData.tokens.getInt(3);
                // An index outside the current table is ignored.
                if (channelIndex >= 0 && channelIndex < RadioConfig2.getFrequencies().length) {
                    RadioConfig2.getFrequencies()[channelIndex] = AppData.tokens.getDouble(4);
                }
            } else if (AppData.tokens.getString(2).equals("2E")) {
                DelimitedRecord channelCodeList = new DelimitedRecord();
                channelCodeList.split(AppData.tokens.getString(3), "\\|");

                // Replaces the whole list with the codes the device reports, decoded the same way
                // as the built-in list.
                DeviceCommandBase.channelList.clear();
                for (int i = 0; i < channelCodeList.getCount(); i++) {
                    RadioProtocol2 nCode = RadioProtocol2.fromCode(Integer.parseInt(channelCodeList.getString(i), 16));
                    DeviceCommandBase.channelList.add(new ProtocolInfo(nCode.getDescription(), nCode.getCode()));
                }
            } else if(AppData.tokens.getString(2).equals("26")) {
                workState.connection.protocolConfig.channel = AppData.tokens.getInt(3);
            }

            return;
        }
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TRIMBLE;
    }

    @Override
    public void initDefaults() {
        // Applies the base defaults first, then overrides them with this device's rover mode, the
        // CORS link type and a fixed base position with zero coordinates.
        super.initDefaults();

        workState.workMode = WorkMode2.Rover;
        workState.connection.linkType = CorsParamConfig.getInstance().getDataLinkType();

        deviceInfo.basePosition.name = "R2";
        deviceInfo.basePosition.height= 0.0912;
        deviceInfo.basePosition.accuracy= 0.0984;
        deviceInfo.basePosition.longitude= 0.00000;
        deviceInfo.basePosition.latitude= 0.00000;
    }

    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
        // The workMode argument is not consulted, and every call returns a new list of the same
        // three link types.
        ArrayList<DataLinkType> listLinkType = new ArrayList<>();
        listLinkType.add(DataLinkType.None);
        listLinkType.add(DataLinkType.UHF);
        listLinkType.add(DataLinkType.ExtendSource);

        return listLinkType;
    }

    @Override
    public boolean fillDeviceDetails(ArrayList<String> nameList, ArrayList<String> valueList) {
        // Both lists are cleared and filled in step, so each name shares its index with its value.
        nameList.clear();
        valueList.clear();

        nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        valueList.add(deviceInfo.serialNumber);

        nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
        valueList.add(deviceInfo.product);

        nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        valueList.add(deviceInfo.coreVersion);

        // The data-link row appears only in Base or Rover mode.
        if (workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover) {
            nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
            valueList.add(workState.connection.linkType.getLabel());
        }

        // 电池电量
        nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        valueList.add(getBatteryLevelText());

        // Always reports that the details were filled.
        return true;
    }
}
