/*
 * Gathers byte and int codes for the tilt sensor: unit and mode selectors, command codes for
 * starting, stopping, calibrating the Z1/Z2 and X/Y axes and adjusting the compensator light,
 * payload lengths and error replies. The unit, mode and command codes are declared as byte, so
 * each fits in one byte without a cast. The IntDef annotations take these bytes widened to int and
 * let lint check values only at source level.
 */
package com.rentalix.core.device.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TiltDef {

    byte TILT_UINTS_01 = 0x01;       //<!第一块编码器的码值
    @IntDef({TILT_UINTS_01})
    @Retention(RetentionPolicy.SOURCE)
    @interface Unit {
    }

    /**
     * The two tilt modes have no IntDef, so lint does not restrict them.
     */
    byte TILT_MODE_NO_DOMANCY = 0x01;    //<!被动式测量
    byte TILT_MODE_DOMANCY = 0x02;    //<!主动采集

    /**
     * Start and stop, at 0x01 and 0x02, share one numbering with the commands below, which
     * continue from 0x03 to 0x1a without a gap.
     */
    byte TILT_CMD_START = 0x01;   //<!启动倾斜
    byte TILT_CMD_STOP = 0x02;   //<!停止

    /**
     * 倾斜模块命令
     */
    byte TILT_CMD_OUT_DEBUG = 0x03;   //<!Z1/Z2轴标定状态设置
    byte TILT_CMD_IN_DEBUG = 0x04;   //<!Z1/Z2轴正常状态设置
    byte TILT_CMD_SET_Z1_COEF = 0x05;   //<!Z1轴标定设置
    byte TILT_CMD_SET_Z2_COEF = 0x06;   //<!Z2轴标定设置
    byte TILT_CMD_GET_Z1Z2_COEF = 0x07;   //<!增益倾斜轴标定值
    byte TILT_CMD_SET_XY_ZERO = 0x08;   //<!设置X/Y轴零点
    byte TILT_CMD_GET_XY_ZERO = 0x09;   //<!获取X/Y轴零点
    byte TILT_CMD_ON_OFF_LED_AUTO_LIGHT = 0x0a;   //<!X/Y轴自动补偿
    byte TILT_CMD_GET_ZVALUE_AND_DUTYCYCLE = 0x0b;   //<!获取Z1/Z2轴数值和补偿器PWM值
    byte TILT_CMD_ADD_ROUGH_ADJUSTMENT_LUMINANCE = 0x0c;   //<!粗调增大补偿器发光强度
    byte TILT_CMD_REDUCE_ROUGH_ADJUSTMENT_LUMINANCE = 0x0d;   //<!粗调减小补偿器发光强度
    byte TILT_CMD_ADD_PRECISE_ADJUSTMENT_LUMINANCE = 0x0e;   //<!精调增大补偿器发光强度
    byte TILT_CMD_REDUCE_PRECISE_ADJUSTMENT_LUMINANCE = 0x0f;   //<!精调减小补偿器发光强度
    byte TILT_CMD_SOLIDIFY_ZVALUE = 0x10;   //<!固定Z1/Z2轴数值
    byte TILT_CMD_WRITE_ZVALUE = 0x11;   //<!注入Z1/Z2轴数值
    byte TILT_CMD_IN_LIGHT_INTENSITY_DEBUG = 0x12;   //<!调节X轴补偿发光强度(搜索模式)
    byte TILT_CMD_OUT_LIGHT_INTENSITY_DEBUG = 0x13;   //<!恢复X轴补偿发光强度(测量模式)
    byte TILT_CMD_SET_X_COEF = 0x14;   //<!X轴标定
    byte TILT_CMD_SET_Y_COEF = 0x15;   //<!Y轴标定
    byte TILT_CMD_GET_X_Y_COEF = 0x16;   //<!获取X/Y轴标定值
    byte TILT_CMD_GET_POSITION = 0x17;   //<!获取X/Y轴测量值
    byte TILT_CMD_GET_TEMP = 0x18;   //<!X/Y轴电子泡温度值
    byte TILT_CMD_IN_SET_ZERO_MODE = 0x19;   //<!进入X/Y轴调零模式
    byte TILT_CMD_OUT_SET_ZERO_MODE = 0x1a;   //<!退出X/Y轴调零模式

    /**
     * Mode lists all 26 command codes from 0x01 to 0x1a, so lint accepts exactly those command
     * bytes wherever Mode is applied.
     */
    @IntDef({TILT_CMD_START, TILT_CMD_STOP, TILT_CMD_OUT_DEBUG, TILT_CMD_IN_DEBUG, TILT_CMD_SET_Z1_COEF,
            TILT_CMD_SET_Z2_COEF, TILT_CMD_GET_Z1Z2_COEF, TILT_CMD_SET_XY_ZERO, TILT_CMD_GET_XY_ZERO,
            TILT_CMD_ON_OFF_LED_AUTO_LIGHT, TILT_CMD_GET_ZVALUE_AND_DUTYCYCLE,
            TILT_CMD_ADD_ROUGH_ADJUSTMENT_LUMINANCE, TILT_CMD_REDUCE_ROUGH_ADJUSTMENT_LUMINANCE,
            TILT_CMD_ADD_PRECISE_ADJUSTMENT_LUMINANCE, TILT_CMD_REDUCE_PRECISE_ADJUSTMENT_LUMINANCE,
            TILT_CMD_SOLIDIFY_ZVALUE, TILT_CMD_WRITE_ZVALUE, TILT_CMD_IN_LIGHT_INTENSITY_DEBUG,
            TILT_CMD_OUT_LIGHT_INTENSITY_DEBUG, TILT_CMD_SET_X_COEF, TILT_CMD_SET_Y_COEF,
            TILT_CMD_GET_X_Y_COEF, TILT_CMD_GET_POSITION, TILT_CMD_GET_TEMP, TILT_CMD_IN_SET_ZERO_MODE,
            TILT_CMD_OUT_SET_ZERO_MODE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Mode {
    }

    /**
     * The light switch reads inverted: 0 turns automatic lighting on and 1 turns it off.
     */
    int AUTOLIGHT_ON = 0;     //<!补偿器自动发光
    int AUTOLIGHT_OFF = 1;     //<!关闭补偿器自动发光
    @IntDef({AUTOLIGHT_ON, AUTOLIGHT_OFF})
    @Retention(RetentionPolicy.SOURCE)
    @interface LightSwitch {
    }

    /**
     * The tilt payload lengths are named after their own values and listed out of order. None is
     * tied to a command here.
     */
    int TILT_CMD_DATALEN_0 = 0;
    int TILT_CMD_DATALEN_2 = 2;
    int TILT_CMD_DATALEN_4 = 4;
    int TILT_CMD_DATALEN_12 = 12;
    int TILT_CMD_DATALEN_8 = 8;
    int TILT_CMD_DATALEN_48 = 48;
    int TILT_CMD_DATALEN_24 = 24;


    /**
     * The error codes 0x20 and 0x21 lie above the highest command code, 0x1a, so no error code
     * equals a command code.
     */
    int TILT_ERR_00 = 0x20;   //<!无效命令
    int TILT_ERR_01 = 0x21;   //<!无效模式


    //GetUnderWord 状态值
    int TILT_FASTREG_LEN = 11;   //<!基本状态包大小 info info len+循环区数据
}
