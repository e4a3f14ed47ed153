/*
 * Defines motor modes, lock and stop states, an angle pair and a lock-state holder, with
 * converters from digit strings. Each string converter starts from the enum's first constant and
 * changes it only on a matching code, so unknown strings fall back to it and null throws
 * NullPointerException. Mode is the only enum whose codes skip values: "5" and "6" are not mapped.
 * LockStatus is the only enum here that also converts back to a string.
 */
package com.rentalix.aidl.para;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MOT {
    /**
     * 角度结构体
     */
    public static class COMPair{
        /**
         * A two-element array allocated for each instance, starting at 0.0.
         */
        public double adValue[]=new double[2];
    }

    /**
     * 定义运行的模式(电机模式)
     */
    public enum Mode{
        MOT_POSIT,	/*可定位*/
        MOT_OCONST,	/*常值*/
        MOT_MANUPOS,/*手动学习运动*/
        MOT_LOCK,	/*锁定棱镜*/
        MOT_BREAK,	/*利用命令PosBacMot中断当前的事务*/
        MOT_TERM,   /*利用命令TermMot*/
    }

    /**
     * 锁定参数
     */
    public enum LockStatus{
        MOT_LOCKED_OUT,  /* 棱镜没有被锁定 */
        MOT_LOCKED_IN,   /* 棱镜已经锁定 */
        MOT_PREDICTION,  /* 棱镜预测 */
    }

    /**
     * 停止方式
     */
    public enum StopMode{
        MOT_NORMAL,    /* 正常停止 */
        MOT_SHUTDOWN,  /* 关闭停止 */
    }


    /**
     * state takes one of the LOCK_STATE_ constants 0 to 4.
     */
    public static class AtrLockState{
        public static final int LOCK_STATE_NOT_WORK              =0;	/* 电机未工作 */
        public static final int LOCK_STATE_NO_PRISM             =1;	/* 没有发现棱镜 */
        public static final int LOCK_STATE_PRISM_LOCKED         =2;	/* 棱镜已经锁定 */
        public static final int LOCK_STATE_PRISM_LOST           =3;	/* 棱镜丢失 */
        public static final int LOCK_STATE_PRISM_PREDICTION     =4;	/* 棱镜预测 */

        public int state; /* 正在搜索标志 */
        public String taskFailReason;

        /**
         * Source retention and no member values, so the annotation is dropped at compile time and
         * does not restrict what state holds.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LockState {}
    }

    // - Convert -

    /**
     * String转换成Mode
     */
    public static Mode stringConvertToMode(String s){
        // "0" to "4" map in declaration order and "7" gives MOT_TERM; "5", "6" and any unknown
        // string give MOT_POSIT.
        Mode dest=Mode.MOT_POSIT;
        switch (s){
            case "0":
                dest=Mode.MOT_POSIT;
                break;
            case "1":
                dest=Mode.MOT_OCONST;
                break;
            case "2":
                dest=Mode.MOT_MANUPOS;
                break;
            case "3":
                dest=Mode.MOT_LOCK;
                break;
            case "4":
                dest=Mode.MOT_BREAK;
                break;
            case "7":
                dest=Mode.MOT_TERM;
                break;
        }
        return dest;
    }

    /**
     * LockStatus转换成String
     */
    public static String lockStatusConvertToString(LockStatus lockStatus){
        // Inverse of stringConvertToLockStatus: "0", "1" and "2" for the three constants.
        String dest="0";
        switch (lockStatus){
            case MOT_LOCKED_OUT:
                dest="0";
                break;
            case MOT_LOCKED_IN:
                dest="1";
                break;
            case MOT_PREDICTION:
                dest="2";
                break;
        }
        return dest;
    }

    /**
     * 转换成LockStatus
     */
    public static LockStatus stringConvertToLockStatus(String s){
        // Unknown strings give MOT_LOCKED_OUT, the same as "0".
        LockStatus dest=LockStatus.MOT_LOCKED_OUT;
        switch (s){
            case "0":
                dest=LockStatus.MOT_LOCKED_OUT;
                break;
            case "1":
                dest=LockStatus.MOT_LOCKED_IN;
                break;
            case "2":
                dest=LockStatus.MOT_PREDICTION;
                break;
        }
        return dest;
    }

    /**
     * 转换成StopMode
     */
    public static StopMode stringConvertToStopMode(String s){
        // "1" gives MOT_SHUTDOWN; "0" and any other string give MOT_NORMAL.
        StopMode dest=StopMode.MOT_NORMAL;
        switch (s){
            case "0":
                dest=StopMode.MOT_NORMAL;
                break;
            case "1":
                dest=StopMode.MOT_SHUTDOWN;
                break;
        }
        return dest;
    }

}
