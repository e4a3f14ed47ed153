/*
 * Provides a device-command variant whose parse type is PARSE_TYPE_HUACE and whose defaults come
 * from the base class. Its only real work is turning the inherited deviceInfo into parallel label
 * and value lists for a details screen; sendCommand has an empty body.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;

import java.util.ArrayList;

public class HuaceCommands extends DeviceCommandBase {

    boolean ready = false;

    ByteBufferReader frameBuffer = new ByteBufferReader();

    int count = 0;
    

    @Override
	public ParseType getParseType() {
    	return ParseType.PARSE_TYPE_HUACE;
	}

    @Override
    public void initDefaults() {
        super.initDefaults();
    }

    @Override
    public void sendCommand(String command) {

    }

    @Override
    public boolean fillDeviceDetails(ArrayList<String> labelList, ArrayList<String> contentList) {
    	labelList.clear();
    	contentList.clear();

        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        contentList.add(deviceInfo.serialNumber);

        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
        contentList.add(deviceInfo.model);

        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        contentList.add(deviceInfo.firmwareVersion);

        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
        contentList.add(deviceInfo.hardwareVersion);

        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_bios_version));
        contentList.add(deviceInfo.biosVersion);

        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_serial));
        // Reads through deviceInfo.oemInfo, so that nested object must be non-null by the time
        // details are filled, or this throws a NullPointerException.
        contentList.add(deviceInfo.oemInfo.serialNumber);
        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
        contentList.add(deviceInfo.oemInfo.version);
        
        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        // The battery value is produced by the inherited getBatteryLevelText, not read from
        // deviceInfo like the other entries.
        contentList.add(getBatteryLevelText());

        return true;
    }

    private void onStatusChanged(int packageCount)
    {
    }
    
}
