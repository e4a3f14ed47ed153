/*
 * Describes one instrument variant for the base class Inst. It supplies that variant's slave
 * device objects and the power rails that get switched. Every device is built on the first
 * register factory passed in; Inst passes its I2C factory in that position.
 */
package com.rentalix.core.inst;

import androidx.annotation.NonNull;

import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.slave.Angle;
import com.rentalix.core.device.slave.Edm;
import com.rentalix.core.device.slave.TPSlave;
import com.rentalix.core.device.slave.Tilt;

import java.util.ArrayList;
import java.util.List;

public class A1Inst extends Inst {
    @Override
    public @NonNull List<Object> getDevices(IRegFactory iRegFactory, IRegFactory iRegFactory1) {
        List<Object> devices = new ArrayList<>();
        devices.add(new Angle.HorAngle(iRegFactory));
        devices.add(new Angle.VerAngle(iRegFactory));
        devices.add(new Edm(iRegFactory));
        devices.add(new Tilt(iRegFactory));
        devices.add(new TPSlave(iRegFactory));
        return devices;
    }

    @Override
    public @NonNull List<EnumCommons.DeviceType> getPowerDevices() {
        List<EnumCommons.DeviceType> deviceTypes = new ArrayList<>();
        deviceTypes.add(EnumCommons.DeviceType.kDeviceTILT);
        deviceTypes.add(EnumCommons.DeviceType.kDeviceHa);
        deviceTypes.add(EnumCommons.DeviceType.kDeviceEdm);
        deviceTypes.add(EnumCommons.DeviceType.kDeviceTP);
        return deviceTypes;
    }
}
