/*
 * Converts motor lock status, motor mode and stop mode between enums and numeric string codes.
 * COMPair holds a two-value pair. Each string-to-enum method returns the enum's first constant for
 * any unknown code, and a null argument throws NullPointerException from the switch.
 */
package com.rentalix.android.aidl.para;

/*功能说明：
外设连接命令。*/
public class MOT {
/*LockStatus::*/

    public enum LockStatus {
        MOT_LOCKED_OUT,//目标失锁
        MOT_LOCKED_IN,//锁定目标
        MOT_PREDICTION//预测
    }

    /**
     * Codes follow declaration order: LOCKED_OUT gives "0" through the default branch, LOCKED_IN
     * gives "1" and PREDICTION gives "2". stringConvertToLockStatus reverses this exactly.
     */
    public static String lockStatusConvertToString(LockStatus lockstatus) {
        String convValue = "0";
        switch (lockstatus)
        {
            case MOT_LOCKED_IN:
                convValue = "1";
                break;
            case MOT_PREDICTION:
                convValue = "2";
                break;
            default:
                break;
        }
        return convValue;
    }

    public static LockStatus stringConvertToLockStatus(String status) {
        switch (status)
        {
            case "1":
                return LockStatus.MOT_LOCKED_IN;
            case "2":
                return LockStatus.MOT_PREDICTION;
            case "0":
            default:
                return LockStatus.MOT_LOCKED_OUT;
        }
    }
/*Mode::*/

    public enum Mode {
        MOT_POSIT,//定位
        MOT_OCONST,//驱动到角度Hz和V
        MOT_MANUPOS,//驱动到角度Hz和V
        MOT_LOCK,//锁定
        MOT_BREAK,//中断目标锁定
        MOT_TERM//停止
    }

    /**
     * Codes are not ordinals. "5" and "6" are unused, so TERM is "7", and "5" falls back to
     * MOT_POSIT like any other unknown string.
     */
    public static Mode stringConvertToMode(String mode) {
        switch (mode)
        {
            case "1":
                return Mode.MOT_OCONST;
            case "2":
                return Mode.MOT_MANUPOS;
            case "3":
                return Mode.MOT_LOCK;
            case "4":
                return Mode.MOT_BREAK;
            case "7":
                return Mode.MOT_TERM;

            case "0":
            default:
                return Mode.MOT_POSIT;
        }
    }
/*StopMode::*/

    public enum StopMode {
        MOT_NORMAL,//正常停止
        MOT_SHUTDOWN//停止运行无可转动状态
    }

    /**
     * Only "1" selects SHUTDOWN; every other string gives NORMAL.
     */
    public static StopMode stringConvertToStopMode(String status) {
        switch (status)
        {
            case "1":
                return StopMode.MOT_SHUTDOWN;
            case "0":
            default:
                return StopMode.MOT_NORMAL;
        }
    }
/*COMPair::*/

    //驱动器/制动消息
    public static class COMPair {
        public double[] adValue = new double[2];//cos(电机角)、sin(电机角)
    }
}
