/*
 * Configures the robot instrument variant of Inst: which slave objects exist, which device types
 * get power-switched, and which slaves jump to their application. Each list is built anew on every
 * call, so a caller may modify the returned list without affecting later calls.
 */
package com.rentalix.core.inst;

import androidx.annotation.NonNull;

import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.slave.ATR;
import com.rentalix.core.device.slave.AbsSlave;
import com.rentalix.core.device.slave.Angle;
import com.rentalix.core.device.slave.Edm;
import com.rentalix.core.device.slave.KeyBoardB;
import com.rentalix.core.device.slave.Lpdm;
import com.rentalix.core.device.slave.TPSlave;
import com.rentalix.core.device.slave.Tilt;

import java.util.ArrayList;
import java.util.List;

public class RobotInst extends Inst {
    @Override
    public void onInit() {
        super.onInit();

    }

    @Override
    public boolean jumpToApp(AbsSlave<?> slave) {
        // Any ATR slave is treated as able to jump without consulting the parent rule; all other
        // slaves follow Inst's decision.
        if (slave instanceof ATR)
            return true;
        return super.jumpToApp(slave);
    }

    @Override
    public
    @NonNull
    List<Object> getDevices(IRegFactory iicFactory, IRegFactory iicFactory1) {
        // Seven slaves are created, all bound to the first register factory, and callers receive
        // them in this order.
        List<Object> objects = new ArrayList<>();
        objects.add(new Angle.HorAngle(iicFactory));
        objects.add(new Angle.VerAngle(iicFactory));
        objects.add(new Edm(iicFactory));
        objects.add(new Tilt(iicFactory));
        objects.add(new TPSlave(iicFactory));
        objects.add(new Lpdm(iicFactory));
        objects.add(new KeyBoardB(iicFactory));

        return objects;
    }

    @Override
    public @NonNull List<EnumCommons.DeviceType> getPowerDevices() {
        // Six types are listed; kDeviceHa alone covers both angle slaves, because the gpio classes
        // drive horizontal and vertical angle from one pin.
        List<EnumCommons.DeviceType> objects = new ArrayList<>();
        objects.add(EnumCommons.DeviceType.kDeviceTILT);
        objects.add(EnumCommons.DeviceType.kDeviceEdm);
        objects.add(EnumCommons.DeviceType.kDeviceHa);
        objects.add(EnumCommons.DeviceType.kDeviceTP);
        objects.add(EnumCommons.DeviceType.kDeviceImage);
        objects.add(EnumCommons.DeviceType.kDeviceLPDM);
        return objects;
    }
}
