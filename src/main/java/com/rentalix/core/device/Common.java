/*
 * Shared helpers for slave-device access: a program-status width, the STATUS_* codes with their
 * lint-only ProgramStatus annotation, two sleep helpers that turn a thread interrupt into an
 * unchecked InterruptRuntimeException, the RWType tag for a transfer direction, and a lookup from
 * a device type to its SlaveAddr bus address.
 */
package com.rentalix.core.device;

import androidx.annotation.IntDef;

import com.rentalix.core.InterruptRuntimeException;
import com.rentalix.core.bean.EnumCommons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * i2c协议参数
 * <p>
 * <p>
 * 定义读写从设备接口类型: 读数据  -> Read，
 * 写数据 -> Write，
 * 无数据 -> None
 */
public class Common {

    /**
     * 程序状态寄存器读数据方式 -> 单字节
     */
    public static final int PROGRAMSTATUS_REGISTER_DEPTH = 1;

    /**正在进行boot校验*/
    public static final int STATUS_BOOT = 0;
    /**空闲*/
    public static final int STATUS_RESERVE = 1;
    /**正常运行*/
    public static final int STATUS_APP = 2;
    /**调试状态*/
    public static final int STATUS_DEBUG = 3;

    /**
     * SOURCE retention means lint checks the ints passed where this annotation is used, but
     * nothing is checked at run time.
     */
    @IntDef({STATUS_APP,STATUS_BOOT,
            STATUS_DEBUG,STATUS_RESERVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProgramStatus{

    }

    /**
     * 延时时间打断异常(延时过程受到中断请求)
     */
    public static void delayTime(long delayTime) {
        // Thread.sleep clears the thread's interrupt flag when it throws, and the flag is not set
        // again here, so callers see the interrupt only as the wrapped exception.
        try {
            Thread.sleep(delayTime);
        } catch (InterruptedException e) {
            InterruptRuntimeException interruptRuntimeException = new InterruptRuntimeException(e);
            throw interruptRuntimeException;
        }
    }
    /**
     * 延时(ms)，延时过程受到中断请求时抛出 InterruptRuntimeException
     */
    public static void delayTimeIgnoreInterrupt(long delayTime) {
        // Behaves exactly like delayTime: an interrupt ends the sleep and is rethrown wrapped in
        // InterruptRuntimeException.
        try {
            Thread.sleep(delayTime);
        } catch (InterruptedException e) {
            InterruptRuntimeException interruptRuntimeException = new InterruptRuntimeException(e);
            throw interruptRuntimeException;
        }
    }



    /**
     * 从设备接口类型标识
     */
    public enum RWType {
        Read,
        Write,
        None;
    }



    /**
     * Device types without a case here fall to default and return 0, and a null device throws
     * NullPointerException at the switch; for example kDeviceHa gives SlaveAddr.ADDR_HA, which is
     * 0xD2.
     */
    public static int CvtDeviceTypeToAddr(EnumCommons.DeviceType device) {
        int addr = 0;
        switch (device) {
            case kDeviceLPDM:
                addr = SlaveAddr.ADDR_LPDM;
                break;
            case kDeviceTP:
                addr = SlaveAddr.ADDR_TANDP;
                break;
            case kDeviceTILT:
                addr = SlaveAddr.ADDR_TILT;
                break;
            case kDeviceVa:
                addr = SlaveAddr.ADDR_VA;
                break;
            case kDeviceHa:
                addr = SlaveAddr.ADDR_HA;
                break;
            case kDeviceEdm:
                addr = SlaveAddr.ADDR_EDM;
                break;
            case kDeviceKeyboardB:
                addr = SlaveAddr.ADDR_KEYBOARD;
                break;
            default:
                break;
        }
        return addr;
    }

}
