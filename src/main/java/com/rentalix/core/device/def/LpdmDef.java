/*
 * Holds the protocol constants for the LPDM module. These are command codes between 0x01 and 0x24
 * for measuring, laser, ruler, high voltage, add constant, APC, inner optical path, phase,
 * background voltage and debug mode. There are also payload lengths 0 to 4, a fast-register length
 * of 14 with a 7-long distance field, 0xFF for continuous measuring, and status codes. Status
 * codes 0x20 to 0x29 carry the same numbers and descriptions as EdmDef's, with 0x21 marking valid
 * data. The @IntDef groups tie each argument set to a name so lint can check callers. Several sets
 * reuse the small numbers 0x00–0x09 with different meanings, so the annotated parameter, not the
 * number, tells which meaning applies.
 */
package com.rentalix.core.device.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values here are independent of EdmDef even where numbers overlap: 0x01 is start in both, but
 * 0x06 is the ruler switch here and the optical-path switch there.
 */
public interface LpdmDef
{
    /***
     * 设备高压
     */
    int LPDM_CMD_GET_HIGH_VOLTAGE = 0x09;

    /***
     * 设备高压
     */
    int LPDM_CMD_SET_HIGH_VOLTAGE = 0x08;


    /***
     * 标尺开关
     */
    int LPDM_CMD_TURN_RULER = 0x06;

    /***
     * 停止测量
     */
    int LPDM_CMD_STOP = 0x02;

    /***
     * 开始测量
     */
    int LPDM_CMD_START = 0x01;

    /***
     * 读标尺
     */
    int LPDM_CMD_GET_RULER = 0x07;

    /***
     * 测量激光开关
     */
    int LPDM_CMD_LASER_ON_OFF = 0x04;

    /***
     * 获取加常数
     */
    int LPDM_CMD_GET_ADD_CONSTANT = 0x0B;

    /***
     * 设置加常数
     */
    int LPDM_CMD_SET_ADD_CONSTANT = 0x0A;

    /***
     * 设置一键调试
     */
    int LPDM_CMD_SET_ONEKEY_DEBUG = 0x0C;

    /***
     * 获取调试状态
     */
    int LPDM_CMD_GET_ONEKEY_DEBUG_STATE = 0x0D;

    /***
     * 自动高压搜索
     */
    int LPDM_CMD_AUTO_VOLTAGE_SERCH = 0x10;

    /***
     * 调整APC
     */
    int LPDM_CMD_SET_APC_ADJUST = 0x11;

    /***
     * 获取APC值
     */
    int LPDM_CMD_GET_APC = 0x12;

    /***
     * 测量内光程
     */
    int LPDM_CMD_MEAS_INNER_OPTICAL_PATH = 0x13;

    /***
     * 获取内光程状态
     */
    int LPDM_CMD_GET_INNER_OPTICAL_PATH_POS = 0x14;

    /***
     * 调整激光强度
     */
    int LPDM_CMD_SET_LASER = 0x15;

    /***
     * 设置激光强度状态
     */
    int LPDM_CMD_SET_LASER_STATE = 0x16;

    /***
     * 获取激光强度
     */
    int LPDM_CMD_GET_LASER_VALUE = 0x17;

    /***
     * 获取相位值
     */
    int LPDM_CMD_GET_PHASE_VALUE = 0x18;

    /***
     * 获取背景电压值
     */
    int LPDM_CMD_GET_BACKGROUND_VOLTAGE = 0x19;

    /***
     * 设置仪器软件版本工作状态
     */
    int LPDM_CMD_SET_APP_OR_DEBUG = 0x23;

    /***
     * 获取仪器软件版本工作状态
     */
    int LPDM_CMD_GET_DEBUG_OR_APP = 0x24;

    /***
     * 数据长度defaut
     */
    int LPDM_CMD_DATALEN_0 = 0;

    /***
     * 数据长度defaut
     */
    int LPDM_CMD_DATALEN_1 = 1;

    /***
     * 数据长度defaut
     */
    int LPDM_CMD_DATALEN_2 = 2;

    /***
     * 数据长度defaut
     */
    int LPDM_CMD_DATALEN_3 = 3;

    /***
     * 数据长度defaut
     */
    int LPDM_CMD_DATALEN_4 = 4;

    /***
     * APC 加一
     */
    int LPDM_DATA_APC_ADJUST_STATE_ADD_1 = 0x01;

    /***
     * APC 减一
     */
    int LPDM_DATA_APC_ADJUST_STATE_SUB_1 = 0x02;

    /***
     * APC 加5
     */
    int LPDM_DATA_APC_ADJUST_STATE_ADD_5 = 0x03;

    /***
     * APC 减5
     */
    int LPDM_DATA_APC_ADJUST_STATE_SUB_5 = 0x04;

    /***
     * APC 保存
     */
    int LPDM_DATA_APC_ADJUST_STATE_SAVE = 0x05;

    /***
     * 高压 加0.01
     */
    int LPDM_DATA_HIGH_VOLTAGE_ADJUST_ADD_01 = 0x01;
    /***
     * 高压 减0.01
     */
    int LPDM_DATA_HIGH_VOLTAGE_ADJUST_SUB_01 = 0x02;
    /***
     * 高压 加1
     */
    int LPDM_DATA_HIGH_VOLTAGE_ADJUST_ADD_1 = 0x03;

    /***
     * 高压 减1
     */
    int LPDM_DATA_HIGH_VOLTAGE_ADJUST_SUB_1 = 0x04;

    /***
     * 高压 保存
     */
    int LPDM_DATA_HIGH_VOLTAGE_ADJUST_SAVE = 0x05;

    /***
     * 自动高压 测量
     */
    int LPDM_DATA_AUTO_VOLTAGE_SEARCH_STATE_MEAS = 0x01;

    /***
     * 自动高压 保存
     */
    int LPDM_DATA_AUTO_VOLTAGE_SEARCH_STATE_SAVE = 0x02;

    /***
     * 内光程 测量
     */
    int LPDM_DATA_INNER_OPTICAL_PATH_STATE_MEAS = 0x01;

    /***
     * 内光程 保存
     */
    int LPDM_DATA_INNER_OPTICAL_PATH_STATE_SAVE = 0x02;

    /***
     * 激光强度
     */
    int LPDM_DATA_LASER_LIGHT_STATE_RESET = 0x00;
    /***
     * 激光强度
     */
    int LPDM_DATA_LASER_LIGHT_STATE_ONE_LEVEL = 0x01;
    /***
     * 激光强度
     */
    int LPDM_DATA_LASER_LIGHT_STATE_FIVE_LEVEL = 0x02;

    /***
     * 激光强度
     */
    int LPDM_DATA_LASER_LIGHT_STATE_ADD_1 = 0x04;
    /***
     * 激光强度
     */
    int LPDM_DATA_LASER_LIGHT_STATE_SUB_1 = 0x05;
    /***
     * 激光强度
     */
    int LPDM_DATA_LASER_LIGHT_STATE_ADD_10 = 0x06;
    /***
     * 激光强度
     */
    int LPDM_DATA_LASER_LIGHT_STATE_SUB_10 = 0x07;
    /***
     * 激光强度
     */
    int LPDM_DATA_LASER_LIGHT_STATE_ADD_30 = 0x08;
    /***
     * 激光强度
     */
    int LPDM_DATA_LASER_LIGHT_STATE_SUB_30 = 0x09;

    /***
     * 快速寄存器长度
     */
    int LPDM_FASTREG_LEN = 14;

    /***
     * 距离长度
     */
    int LPDM_FASTREG_DISTANCE_VALUE_LEN = 7;

    /***
     * 电机超时错误
     */
    int LPDM_ERROE_0X20 = 0x20;

    /***
     * 数据有效
     */
    int LPDM_ERROE_0X21 =
            0x21;

    /***
     * 能量不足
     */
    int LPDM_ERROE_0X22 = 0x22;

    /***
     * 信号过强
     */
    int LPDM_ERROE_0X23 = 0x23;

    /***
     * 接受信号不稳定
     */
    int LPDM_ERROE_0X24 = 0x24;


    /***
     * 电流过大（安全性）
     */
    int LPDM_ERROE_0X25 = 0x25;

    /***
     * 测量时间过长
     */
    int LPDM_ERROE_0X26 = 0x26;

    /***
     * 测量方程不收敛
     */
    int LPDM_ERROE_0X27 = 0x27;

    /***
     * 接收信号不足或目标在±4km范围内无回波信号
     */
    int LPDM_ERROE_0X28 = 0x28;

    /***
     * 超过允许测量范围
     */
    int LPDM_ERROE_0X29 = 0x29;

    /**
     * This status code lies past 0x29 and has no description; EdmDef defines nothing above 0x29,
     * so this code exists only in this set.
     */
    int LPDM_ERROE_0X2A = 0x2A;

    /**
     * This starts a second undocumented run of status codes, 0x3D through 0x40.
     */
    int LPDM_ERROE_0X3D = 0x3D;

    int LPDM_ERROE_0X3E = 0x3E;

    int LPDM_ERROE_0X3F = 0x3F;

    int LPDM_ERROE_0X40 = 0x40;

    /**
     * 测量数据 连续
     */
    int LPDM_DATA_MEAS_TIMES_COTINUE = 0xFF;


    /**
     * Only two states exist: 0 while the search runs, and 1 once it is done.
     */
    @IntDef(
            {
                    LPDM_DATA_BACKGROUND_VOLTAGE_STATE_SEARCHING,
                    LPDM_DATA_BACKGROUND_VOLTAGE_STATE_DONE
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface BackgroundVoltageState
    {
    }

    int LPDM_DATA_BACKGROUND_VOLTAGE_STATE_SEARCHING = 0x00;
    int LPDM_DATA_BACKGROUND_VOLTAGE_STATE_DONE = 0x01;

    /**
     * Accepted values are 0, 1, 2 and 4 through 9; 3 has no constant, so lint rejects it. The
     * steps come in add/subtract pairs of 1, 10 and 30; for example, 0x06 raises the intensity by
     * 10 and 0x07 lowers it by 10.
     */
    @IntDef(
            {
                    LPDM_DATA_LASER_LIGHT_STATE_RESET,
                    LPDM_DATA_LASER_LIGHT_STATE_ONE_LEVEL,
                    LPDM_DATA_LASER_LIGHT_STATE_FIVE_LEVEL,
                    LPDM_DATA_LASER_LIGHT_STATE_ADD_1,
                    LPDM_DATA_LASER_LIGHT_STATE_SUB_1,
                    LPDM_DATA_LASER_LIGHT_STATE_ADD_10,
                    LPDM_DATA_LASER_LIGHT_STATE_SUB_10,
                    LPDM_DATA_LASER_LIGHT_STATE_ADD_30,
                    LPDM_DATA_LASER_LIGHT_STATE_SUB_30,
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface LaserLightState
    {
    }

    /**
     * Measure is 1 and save is 2, the same numbers that AutoVoltageSearchState uses, so only the
     * annotation distinguishes the operations.
     */
    @IntDef(
            {
                    LPDM_DATA_INNER_OPTICAL_PATH_STATE_MEAS,
                    LPDM_DATA_INNER_OPTICAL_PATH_STATE_SAVE
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface InnerOpticalPathState
    {
    }

    /**
     * Values 1 and 2 step the APC by ±1, 3 and 4 by ±5, and 5 saves. HighVoltageAdjust uses the
     * same five numbers with steps of 0.01 and 1, so 3 means +5 for APC but +1 for high voltage.
     */
    @IntDef(
            {
                    LPDM_DATA_APC_ADJUST_STATE_ADD_1,
                    LPDM_DATA_APC_ADJUST_STATE_SUB_1,
                    LPDM_DATA_APC_ADJUST_STATE_ADD_5,
                    LPDM_DATA_APC_ADJUST_STATE_SUB_5,
                    LPDM_DATA_APC_ADJUST_STATE_SAVE
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface ApcAdjustState
    {
    }

    @IntDef(
            {
                    LPDM_DATA_AUTO_VOLTAGE_SEARCH_STATE_MEAS,
                    LPDM_DATA_AUTO_VOLTAGE_SEARCH_STATE_SAVE
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface AutoVoltageSearchState
    {
    }

    /**
     * As with APC, 5 saves; only the step sizes differ.
     */
    @IntDef(
            {
                    LPDM_DATA_HIGH_VOLTAGE_ADJUST_ADD_01,
                    LPDM_DATA_HIGH_VOLTAGE_ADJUST_SUB_01,
                    LPDM_DATA_HIGH_VOLTAGE_ADJUST_ADD_1,
                    LPDM_DATA_HIGH_VOLTAGE_ADJUST_SUB_1,
                    LPDM_DATA_HIGH_VOLTAGE_ADJUST_SAVE
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface HighVoltageAdjust
    {
    }

    /**
     * Intensity levels run from 0 (off) to 5. They share numbers with LaserLightState but not
     * meanings: 4 is level 4 here and "add 1" there.
     */
    int LASER_LIGHT_INTENSITY_STATE_OFF = 0x00;
    int LASER_LIGHT_INTENSITY_STATE_1 = 0x01;
    int LASER_LIGHT_INTENSITY_STATE_2 = 0x02;
    int LASER_LIGHT_INTENSITY_STATE_3 = 0x03;
    int LASER_LIGHT_INTENSITY_STATE_4 = 0x04;
    int LASER_LIGHT_INTENSITY_STATE_5 = 0x05;

    /**
     * This is a contiguous 0–5 range, unlike LaserLightState, which has no value 3.
     */
    @IntDef(
            {
                    LASER_LIGHT_INTENSITY_STATE_OFF,
                    LASER_LIGHT_INTENSITY_STATE_1,
                    LASER_LIGHT_INTENSITY_STATE_2,
                    LASER_LIGHT_INTENSITY_STATE_3,
                    LASER_LIGHT_INTENSITY_STATE_4,
                    LASER_LIGHT_INTENSITY_STATE_5,
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface LightIntensityState
    {
    }


}
