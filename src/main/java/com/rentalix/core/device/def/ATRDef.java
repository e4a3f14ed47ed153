/*
 * Integer codes for the ATR device: channel modes, FPGA and MCU state words, command numbers, data
 * lengths, units, precision, coefficient and algorithm selectors, and error codes. Members of an
 * interface are implicitly public static final, so callers read them directly through the
 * interface name. The nested annotations use IntDef with SOURCE retention. They only let lint
 * check which constants reach an annotated int, and nothing is enforced at run time.
 */
package com.rentalix.core.device.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The FPGA state codes put the mode number in the high hex digit and 1 for ANGLE or 2 for AXISON
 * in the low digit, so mode 3 AXISON is 0x32. MCU_ATR_MODE1 to MCU_ATR_MODE5 share the ANGLE
 * values 0x11 to 0x51, and MCU_PSATR_OFF equals FPGA_PS_ATR_OFF at 0x80.
 */
public interface ATRDef {

    /************************************************************************/
    /*							测距通道类型定义							*/
    /************************************************************************/
    //常数型
    int FPGA_PS_ON_MODE2_CONST = 0x90;
    //工作型
    int FPGA_PS_ON_MODE1_WORK = 0x01;
    //激光关闭
    int FPGA_PS_ATR_OFF = 0x80;


    /************************************************************************/
    /*							FPGA状态定义							*/
    /************************************************************************/
    //1进行角度模式FPGA响应
    int FPGA_ATR_MODE1_ANGLE_ON = 0x11;
    //进行轴补偿模式FPGA响应
    int FPGA_ATR_MODE1_AXISON_ON = 0x12;
    //系数标定1参考值输入
    int FPGA_ATR_MODE2_ANGLE_ON = 0x21;
    //系数标定2参考值输入
    int FPGA_ATR_MODE2_AXISON_ON = 0x22;
    //系数标定3参考值输入
    int FPGA_ATR_MODE3_ANGLE_ON = 0x31;
    //系数标定4参考值输入
    int FPGA_ATR_MODE3_AXISON_ON = 0x32;
    //系数标定5参考值输入
    int FPGA_ATR_MODE4_ANGLE_ON = 0x41;
    //系数标定6参考值输入
    int FPGA_ATR_MODE4_AXISON_ON = 0x42;
    //系数标定7参考值输入
    int FPGA_ATR_MODE5_ANGLE_ON = 0x51;
    //系数标定8参考值输入
    int FPGA_ATR_MODE5_AXISON_ON = 0x52;

    /************************************************************************/
    /*							ATR命令定义							*/
    /************************************************************************/
    //关闭ATR寄存器
    int ATR_CMD_OFF = 0x02;
    //打开ATR寄存器
    int ATR_CMD_ON = 0x01;
    //设置TEC上限温度值
    int ATR_CMD_SET_CENTER = 0x03;
    //设置X轴和Y轴系数
    int ATR_CMD_SET_X_CEOF = 0x04;
    //设置X轴和Y轴系数
    int ATR_CMD_SET_Y_CEOF = 0x05;
    //获取中心值和系数
    int ATR_CMD_GET_CENTER_AND_CEOF = 0x06;
    //设置激光器1的功率
    int ATR_CMD_SET_LASER1 = 0x07;
    //设置激光器2的功率
    int ATR_CMD_SET_LASER2 = 0x08;
    //返回接收管的状态
    int ATR_CMD_GET_MCU_STATE = 0x09;
    /**
     * These three commands have no comment of their own but belong to the Command annotation set,
     * which ends at 0x0C; ATR_CMD_FPGA_POWER_OFF at 0xEF lies outside that set.
     */
    int ATR_CMD_GET_FPGA_STATE = 0x0A;
    int ATR_CMD_GET_CENTER = 0x0B;
    int ATR_CMD_SET_LASER3 = 0x0C;

    //FPGA应答需要延时的命令
    int ATR_CMD_FPGA_POWER_OFF = 0xEF;

    /************************************************************************/
    /*							MCU与FPGA状态字							*/
    /************************************************************************/
    //PS激光接收管关闭
    int MCU_PSATR_OFF = 0x80;
    //激光打开
    int MCU_PS_ON = 0x01;
    //FPGA下电
    int MCU_FPGA_POWEROFF = 0x81;
    //进入1模式
    int MCU_ATR_MODE1 = 0x11;
    //进入2模式
    int MCU_ATR_MODE2 = 0x21;
    //进入3模式
    int MCU_ATR_MODE3 = 0x31;
    //进入4模式
    int MCU_ATR_MODE4 = 0x41;
    //进入5模式
    int MCU_ATR_MODE5 = 0x51;

    /************************************************************************/
    /*							ATR命令寄存器数据长度							*/
    /************************************************************************/

    int ATR_CMD_DATALEN_3 = 3;
    /**
     * Each length constant's name carries its value, for example ATR_CMD_DATALEN_35 is 35. The
     * constants are declared out of order, and this interface does not pair any of them with a
     * command.
     */
    int ATR_CMD_DATALEN_0 = 0;
    int ATR_CMD_DATALEN_1 = 1;
    int ATR_CMD_DATALEN_2 = 2;
    int ATR_CMD_DATALEN_4 = 4;
    int ATR_CMD_DATALEN_10 = 10;
    int ATR_CMD_DATALEN_8 = 8;
    int ATR_CMD_DATALEN_35 = 35;

    /************************************************************************/
    /*							ATR命令寄存器常量定义							*/
    /************************************************************************/
    //单位类型
    @IntDef({ATR_UNIT_ANGLE_01, ATR_UNIT_COORD_001})
    @Retention(RetentionPolicy.SOURCE)
    @interface Unit {}

    /**
     * Values for Unit, 1 and 2; the precision, coefficient-type and coefficient-mode selectors use
     * the same raw numbers, so only the annotation tells them apart.
     */
    int ATR_UNIT_ANGLE_01 = 0x01;
    int ATR_UNIT_COORD_001 = 0x02;

    /************************************************************************/
    /*							精度类型										**/
    /************************************************************************/
    @IntDef({ATR_MEAS_MODE_LOW_PRECISION, ATR_MEAS_MODE_HIGH_PRECISION})
    @Retention(RetentionPolicy.SOURCE)
    @interface MeasMode {}
    /**
     * Values for MeasMode: 1 selects low precision and 2 selects high precision.
     */
    int ATR_MEAS_MODE_LOW_PRECISION = 0x01;
    int ATR_MEAS_MODE_HIGH_PRECISION = 0x02;

    /************************************************************************/
    /*							错误定义							*/
    /************************************************************************/
    int ATR_ERR_0x40 = 0x40;
    /**
     * Error codes run from 0x40 to 0x43, and each name ends in its own hex value, for example
     * ATR_ERR_0x42 is 0x42.
     */
    int ATR_ERR_0x41 = 0x41;
    int ATR_ERR_0x42 = 0x42;
    int ATR_ERR_0x43 = 0x43;

    /************************************************************************/
    /*							读取FPGA参数命令							*/
    /************************************************************************/

    int ATR_FASTREG_LEN = 13;

    /************************************************************************/
    /*							MCU状态										*/
    /************************************************************************/

    @IntDef({FPGA_PS_ON_MODE2_CONST,FPGA_PS_ON_MODE1_WORK,FPGA_PS_ATR_OFF})
    @Retention(RetentionPolicy.SOURCE)
    @interface McuState {}


    /************************************************************************/
    /*								FPGA状态									*/
    /************************************************************************/
    @IntDef(
            {FPGA_ATR_MODE1_ANGLE_ON,
                    FPGA_ATR_MODE1_AXISON_ON,
                    FPGA_ATR_MODE2_ANGLE_ON,
                    FPGA_ATR_MODE2_AXISON_ON,
                    FPGA_ATR_MODE3_ANGLE_ON,
                    FPGA_ATR_MODE3_AXISON_ON,
                    FPGA_ATR_MODE4_ANGLE_ON,
                    FPGA_ATR_MODE4_AXISON_ON,
                    FPGA_ATR_MODE5_ANGLE_ON,
                    FPGA_ATR_MODE5_AXISON_ON,

            })
    @Retention(RetentionPolicy.SOURCE)
    @interface FpgaState {}


    /************************************************************************/
    /*								系数类型									*/
    /************************************************************************/


    @IntDef({ATR_COEF_TYPE_X, ATR_COEF_TYPE_Y})
    @Retention(RetentionPolicy.SOURCE)
    @interface CoefType {}
    /**
     * Values for CoefType: 1 for the X axis and 2 for Y.
     */
    int ATR_COEF_TYPE_X = 0x01;
    int ATR_COEF_TYPE_Y = 0x02;

    /************************************************************************/
    /*								  系数函数设置								*/
    /************************************************************************/
    @IntDef({ATR_COEF_MODE_01, ATR_COEF_MODE_02})
    @Retention(RetentionPolicy.SOURCE)
    @interface CoefMode {}

    /**
     * Values for CoefMode; like CoefType, these are 1 and 2.
     */
    int ATR_COEF_MODE_01 = 0x01;
    int ATR_COEF_MODE_02 = 0x02;

    /************************************************************************/
    /*							  算法类型定义								*/
    /************************************************************************/
    @IntDef({ATR_ALGORITHM_MODE_01, ATR_ALGORITHM_MODE_02, ATR_ALGORITHM_MODE_03, ATR_ALGORITHM_MODE_04,ATR_ALGORITHM_MODE_05})
    @Retention(RetentionPolicy.SOURCE)
    @interface AlgorithmMode {}
    /**
     * Values for AlgorithmMode, numbered 1 to 5 in step with their suffix, so
     * ATR_ALGORITHM_MODE_04 is 4.
     */
    int ATR_ALGORITHM_MODE_01 = 0x01;
    int ATR_ALGORITHM_MODE_02 = 0x02;
    int ATR_ALGORITHM_MODE_03 = 0x03;
    int ATR_ALGORITHM_MODE_04 = 0x04;
    int ATR_ALGORITHM_MODE_05 = 0x05;


    /************************************************************************/
    /*							  下发命令种类定义								*/
    /************************************************************************/

    @IntDef({ATR_CMD_ON, ATR_CMD_OFF, ATR_CMD_SET_CENTER,
            ATR_CMD_SET_X_CEOF, ATR_CMD_SET_Y_CEOF,
            ATR_CMD_GET_CENTER_AND_CEOF, ATR_CMD_SET_LASER1,
            ATR_CMD_SET_LASER2, ATR_CMD_GET_MCU_STATE, ATR_CMD_GET_FPGA_STATE,
            ATR_CMD_GET_CENTER,ATR_CMD_SET_LASER3})
    @Retention(RetentionPolicy.SOURCE)
    @interface Command {}
}
