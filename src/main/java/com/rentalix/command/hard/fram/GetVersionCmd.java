/*
 * Reads the hardware, boot and application version numbers of one hardware unit picked by a device
 * type. The constructor stores the type, and execute asks the provider for the matching slave
 * object. It then runs that slave's getVersionStatus through abortIfFailAfterTryBest, which fills
 * the VersionValue passed in. An exception thrown inside that call is swallowed, so execute still
 * returns the VersionValue, with -1 in any field the slave did not set.
 */
package com.rentalix.command.hard.fram;

import com.rentalix.command.BaseHardCommand;
import com.rentalix.command.chain.provider.IProvider;
import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.bean.VersionValue;
import com.rentalix.core.device.slave.AbsSlave;
import com.rentalix.core.device.slave.Angle;
import com.rentalix.core.device.slave.Edm;
import com.rentalix.core.device.slave.KeyBoardA;
import com.rentalix.core.device.slave.KeyBoardB;
import com.rentalix.core.device.slave.Lpdm;
import com.rentalix.core.device.slave.TPSlave;
import com.rentalix.core.device.slave.Tilt;

import org.jetbrains.annotations.NotNull;

public class GetVersionCmd extends BaseHardCommand<VersionValue> {
    /**
     * Fixed at construction; execute reads it to choose which slave to query.
     */
    EnumCommons.DeviceType mType;
    public GetVersionCmd(EnumCommons.DeviceType type) {
        mType = type;
    }

    @NotNull
    @Override
    public VersionValue execute(@NotNull IProvider hardProvider) {
        VersionValue versionValue = new VersionValue();
        // Default slave, used when no case below matches; kDeviceImage has no case, so it ends up
        // querying the vertical angle slave.
        AbsSlave slave = hardProvider.queryDevice(Angle.VerAngle.class);
        switch (mType) {
            case kDeviceHa:
                slave = hardProvider.queryDevice(Angle.HorAngle.class);
                break;
            case kDeviceVa:
                slave = hardProvider.queryDevice(Angle.VerAngle.class);
                break;
            case kDeviceEdm:
                slave = hardProvider.queryDevice(Edm.class);
                break;
            case kDeviceTILT:
                slave = hardProvider.queryDevice(Tilt.class);
                // The tilt case is the only one that changes the retry settings, to a 10L delay
                // and 200 tries, and it does so on this command before the call below.
                setDelay(10L);
                setTryTimes(200);
                break;
            case kDeviceTP:
                slave = hardProvider.queryDevice(TPSlave.class);
                break;
            case kDeviceLPDM:
                slave = hardProvider.queryDevice(Lpdm.class);
                break;
            case kDeviceKeyboardB:
                slave = hardProvider.queryDevice(KeyBoardB.class);
                break;
            case kDeviceKeyboardA:
                slave = hardProvider.queryDevice(KeyBoardA.class);
                break;
        }
        try {
            // The lambda needs an effectively final variable, and slave is reassigned in the
            // switch, so it is copied here.
            AbsSlave slave1 = slave;
            // The lambda writes into versionValue, which is why the same object is returned even
            // when this call fails.
            abortIfFailAfterTryBest(hardProvider, () -> slave1.getVersionStatus(versionValue));
        } catch (Exception e) {

        }

        return versionValue;
    }
}
