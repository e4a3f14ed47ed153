/*
 * Answers hardware capability questions by comparing device firmware numbers, and maps slave
 * objects to the device type used for power switching. Every capability query goes through
 * checkDevice, so it throws a RuntimeException until the shared Inst is set and can find the
 * requested device class.
 */
package com.rentalix.core.inst;

import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.device.slave.AbsSlave;
import com.rentalix.core.device.slave.Angle;
import com.rentalix.core.device.slave.Edm;
import com.rentalix.core.device.slave.Ps;
import com.rentalix.core.device.slave.Servo;
import com.rentalix.core.device.slave.TPSlave;
import com.rentalix.core.device.slave.Tilt;

import java.util.concurrent.atomic.AtomicReference;

public class InstCompatUtil {
    /**
     * Package-private and read again on every query, so replacing the stored Inst changes the
     * answers of later checks.
     */
    static AtomicReference<Inst> inst = new AtomicReference<>();

    /**
     * Looks the device up by class on every call with no caching; the cast is unchecked.
     */
    private static <T> T checkDevice(Class<T> aClass) {
        Inst inst1 = InstCompatUtil.inst.get();
        if (inst1 == null)
            throw new RuntimeException("You must call after init inst");
        Object device = inst1.findDevice(aClass);
        if (device == null)
            throw new RuntimeException("can`t find  device");
        return (T) device;
    }

    /**
     * Both angle kinds map to kDeviceHa; any other slave type gives null, which callers must
     * handle.
     */
    public static EnumCommons.DeviceType getPowerDeviceType(AbsSlave<?> slave) {
        if (slave instanceof Angle.HorAngle || slave instanceof Angle.VerAngle)
            return EnumCommons.DeviceType.kDeviceHa;
        if (slave instanceof Tilt)
            return EnumCommons.DeviceType.kDeviceTILT;
        if (slave instanceof Edm)
            return EnumCommons.DeviceType.kDeviceEdm;
        if (slave instanceof TPSlave)
            return EnumCommons.DeviceType.kDeviceTP;
        return null;
    }

    public static boolean isEdmSupportSetFastTrackMode() {
        // Exact match rather than a threshold: app number 135 passes, while 136 fails.
        return checkDevice(Edm.class).getVersion().getAppNo() == 135;
    }

    public static boolean isEdmSupportSetMode() {
        return checkDevice(Edm.class).getVersion().getAppNo() >= 124;
    }

    public static boolean isPsProtocolVersionSupport() {
        // Only the first protocol byte is compared; an empty array throws
        // ArrayIndexOutOfBoundsException.
        return checkDevice(Ps.class).getProtocolVersion()[0] == 0x05;
    }

    public static boolean isServoSupportReadAtrRefreshFlag() {
        return checkDevice(Servo.class).getVersion().getAppNo() >= 21;
    }

    public static boolean isServoSupportSetAtrSearchAccuracy() {
        return checkDevice(Servo.class).getVersion().getAppNo() >= 21;
    }

    public static boolean isTiltSupportSteady() {
        return checkDevice(Tilt.class).getVersion().getAppNo() >= 15;
    }

    public static boolean isTiltSupportSavePara() {
        return checkDevice(Tilt.class).getVersion().getAppNo() >= 13;
    }
}
