/*
 * Feeds a fixed simulated position into the QxDeviceManager SDK in place of a real device.
 * parseAddress keeps the address string as it is; open parses it into latitude, longitude and
 * height and switches the SDK's sender to a mock connection.
 */
package com.melvilor.device.io;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.bean.MockOption;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.bean.Options;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.device.command.DeviceLinkType;

public class QxMockDevice extends BluetoothQxwzSdkChannel {
    private String mockLocation = "";

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.DEMO_QXWZ_SDK;
    }

    @Override
    public boolean parseAddress(String strLocation) {
        mockLocation = strLocation;

        return true;
    }

    @Override
    public String getAddress() {
        return mockLocation;
    }

    @Override
    public void open() {
        Options.Mock mockOption = new MockOption();
        mockOption.setDevice(Commad.Device.QX.getName());
        mockOption.setMockType(0);
        DelimitedRecord slr = new DelimitedRecord();
        // The address is read as comma-separated fields by position, latitude at 0, longitude at 1
        // and height at 2, as in "30.5,114.3,20.0".
        slr.split(mockLocation, ",");
        mockOption.setLat(slr.getDouble(0));
        mockOption.setLon(slr.getDouble(1));
        mockOption.setHeight(slr.getDouble(2));

        QxDeviceManager.getInstance().getSendHandler().switchToMockConnent(mockOption);
    }
}
