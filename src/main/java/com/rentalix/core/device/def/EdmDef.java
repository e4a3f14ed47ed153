/*
 * Holds the protocol constants for the EDM module in one interface: an address value 0xEE, command
 * codes from 0x01 to 0x38, payload lengths, argument values for those commands, measurement
 * counts, units, range limits and status codes 0x20 to 0x29. The nested @IntDef annotations group
 * the legal argument values so Android lint can flag a raw int passed where one of them is
 * expected. Because they have SOURCE retention they are dropped after compilation, and nothing
 * checks these values at run time. Numbers repeat across groups. A count of 0xFF (EDM_TIMES_FF)
 * means continuous measuring, not 255 runs, and it is also the documented maximum. Among the
 * status codes, 0x21 is documented as valid data rather than as an error.
 */
package com.rentalix.core.device.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every int here is implicitly public static final and a compile-time constant, so its value is
 * copied into each caller at compile time, and callers must be recompiled if a value changes.
 */
public interface EdmDef
{
    /**
     * 通讯地址
     */
    int ADDR_EDM = 0xEE;

    /**
     * 常数类型:棱镜
     */
    int EDM_ADD_CONST_PRISM = 0x01;

    /**
     * 常数类型:无棱镜
     */
    int EDM_ADD_CONST_NO_PRISM = 0x02;

    /**
     * 常数类型:长导轨
     */
    int EDM_ADD_CONST_LONG = 0x03;

    /**
     * 常数类型:和常数
     */
    int EDM_ADD_CONST_PLUSCONSTANT = 0x04;

    /**
     * 常数类型:无反射
     */
    int EDM_ADD_CONST_REFLECTOR = 0x05;

    /**
     * 体现命令长短:长
     */
    int SendCmdLongTime = 20;

    /**
     * 体现命令长短:短
     */
    int SendCmdShortTime = 5;

    /**
     * 最大数据量
     */
    int MAX_COMM_COUNT = 10;

    /**
     * 开始测量
     */
    int EDM_CMD_START = 0x01;

    /**
     * 停止测量
     */
    int EDM_CMD_STOP = 0x02;

    /**
     * 夜视激光开关
     */
    int EDM_CMD_NIGHT_LIGHT_ONOFF = 0x03;

    /**
     * 测量激光开关
     */
    int EDM_CMD_LASER_ONOFF = 0x04;

    /**
     * 标尺开关
     */
    int EDM_CMD_RULER_SWITCH = 0x05;

    /**
     * 内外置光路切换
     */
    int EDM_CMD_INOUT_OPTICAL_PATH_SWITCH = 0x06;

    /**
     * 重置过程光强信号(加大或减小内置激光光强值)
     */
    int EDM_CMD_LIGHT_ADDORMINUS = 0x07;

    /**
     * 恢复过程大气压和温度,过程信号(相位差值,偏心,加入发射路径差等)
     */
    int EDM_CMD_RESUME = 0x08;

    /**
     * 重置过程大气压和温度
     */
    int EDM_CMD_TEMP_COEF_ADDORMINUS = 0x09;

    /**
     * 手动调节内置激光芯片加热电压值
     */
    int EDM_CMD_VREF_ADDORMINUS = 0x13;

    /**
     * PWM加大或减小内置激光的光强
     */
    int EDM_CMD_PWM_ADDORMINUS = 0x12;

    /**
     * 进入激光高压调节
     */
    int EDM_CMD_HIGHPRESS_ENTER = 0x10;

    /**
     * 激光高压加大或减小
     */
    int EDM_CMD_HIGHPRESS_ADDORMINUS = 0x11;

    /**
     * 进入5mw暗室调节，不带垂直轴调节
     */
    int EDM_CMD_HIGHLIGHT_ENTER = 0x15;

    /**
     * 进入暗室调节电机加大或减小
     */
    int EDM_CMD_LIGHTMOTOR_ADDORMINUS = 0x17;

    /**
     * 进入路径调节电机加大或减小
     */
    int EDM_CMD_MODELMOTOR_ADDORMINUS = 0x18;

    /**
     * 暗室凋节测量
     */
    int EDM_CMD_START_HIGHLIGHT = 0x19;

    //写入距离加常数
    int EDM_CMD_WRITE_DIST_ADD_CONST = 0x29;

    //读工作模式
    int EDM_CMD_READ_WORK_MODE = 0x16;

    /**
     * The command codes are not kept in numeric order; this one is 0x14 and sits after 0x29 and
     * 0x16. Scan the whole interface for a clash before adding a code.
     */
    int EDM_CMD_MOTOR_ONOFF = 0x14;//电机调焦关闭打开
    /**
     * Command 0x20; the read-state command on the next line is 0x21, so the pair differs only in
     * the lowest bit.
     */
    int EDM_CMD_GUIDING_LIGHT = 0x20;//引导光设置
    /**
     * From here down to the auto-collimating pair, each standalone comment sits under the constant
     * it describes, not above it. The read-state comment belongs to this constant, not to the
     * frequency command that follows it.
     */
    int EDM_CMD_GUIDING_LIGHT_READSTATE = 0x21;
    //读状态
    int EDM_CMD_FREQ_ADDORMINUS = 0x23;
    //设置频率加减
    int EDM_CMD_READ_OSC_FREQ = 0x22;
    //读频率卡状态
    int EDM_CMD_READ_LASER_STATUS = 0x24; //读取发射路径信号值
    /**
     * Command 0x27 is declared before 0x25 and 0x26. The codes 0x26 and 0x28 go to the
     * relative-signal setting and the add-constant read.
     */
    int EDM_CMD_READ_LIGHT_STATUS = 0x27; //读取光强状态

    int EDM_CMD_LIGHT_CENTER_LUM_ADDORMINUS = 0x25;
    //光中心调节:加减信号光中心调光活动的相对信号
    int EDM_CMD_LIGHT_RELATIV_LUM_SET = 0x26;
    //手动校准:设置信号强度

    int EDM_CMD_GET_AUTO_COLLIMATING_POWER_STATE = 0x31;
    /**
     * Here the setter is 0x30 and the getter 0x31, although the getter is declared first.
     */
    int EDM_CMD_SET_AUTO_COLLIMATING_POWER_STATE = 0x30;

    //距离偏差警告
    int EDM_CMD_DIST_DEVIATION_WARNING = 0x35;

    //读取加常数
    int EDM_CMD_READ_ADD_CONST = 0x28;

    //切换目标模式(免棱镜/棱镜)
    int EDM_CMD_SWITCH_TARHET_MODE_STATE = 0x34;
    //读安全光强上下限--
    int EDM_CMD_READ_EDM_LIMIT = 0x37;

    //设置安全光强上下限
    int EDM_CMD_SET_EDM_LIMIT = 0x38;

    //增益Gian      增益和增益常数值
    int EDM_CMD_GAIN_CONSTANT = 0x36;//增益和增益常数值

    /***
     * 数据长度defaut
     */
    int EDM_CMD_DATALEN_0 = 0;

    /***
     * 数据长度defaut
     */
    int EDM_CMD_DATALEN_1 = 1;

    /***
     * 数据长度defaut
     */
    int EDM_CMD_DATALEN_2 = 2;

    /***
     * 数据长度defaut
     */
    int EDM_CMD_DATALEN_3 = 3;

    /***
     * 数据长度defaut
     */
    int EDM_CMD_DATALEN_4 = 4;

    /***
     * 数据长度defaut
     */
    int EDM_CMD_DATALEN_10 = 10;

    @IntDef(
            {
                    // An annotation may name constants declared below it, because interface
                    // constants are resolved at compile time whatever their source order.
                    EDM_STATE_OFF,
                    EDM_STATE_ON,
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface SwitchState
    {
    }

    //光强开关状态-打开
    int EDM_STATE_ON = 0x01;
    //光强开关状态-关闭
    int EDM_STATE_OFF = 0x00;

    /**
     * The accepted guiding-light values are 0, 1, 2, 5 and 6; 3 and 4 have no name in this set.
     */
    @IntDef(
            {
                    EDM_GUIDING_LIGHT_OFF,
                    EDM_GUIDING_LIGHT_TWINKING,
                    EDM_GUIDING_LIGHT_ON,
                    EDM_GUIDING_LIGHT_RED,
                    EDM_GUIDING_LIGHT_ORANGE,
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface GuidingLightState
    {
    }

    /**
     * 引导光关闭
     */
    int EDM_GUIDING_LIGHT_OFF = 0x00;

    /**
     * 引导光闪动
     */
    int EDM_GUIDING_LIGHT_TWINKING = 0x01;

    /**
     * 引导光常亮-绿
     */
    int EDM_GUIDING_LIGHT_ON = 0x02;

    /**
     * 引导光常亮-红
     */
    int EDM_GUIDING_LIGHT_RED = 0x05;

    /**
     * 引导光常亮-橙
     */
    int EDM_GUIDING_LIGHT_ORANGE = 0x06;

    /**
     * The combined mode is 3, which is numerically 1 | 2, the high-precision and long-range
     * values.
     */
    @IntDef(
            {
                    EDM_WORKMODE_HIGH_PRECISION,
                    EDM_WORKMODE_LONG,
                    EDM_WORKMODE_HIGH_PRECISION_AND_LONG
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface WorkMode
    {
    }

    /**
     * 高精度模式
     */
    int EDM_WORKMODE_HIGH_PRECISION = 0x01;

    /**
     * 长距模式
     */
    int EDM_WORKMODE_LONG = 0x02;

    /**
     * 高精度和长距模式
     */
    int EDM_WORKMODE_HIGH_PRECISION_AND_LONG = 0x03;

    /**
     * Measurement modes run from 1 to 8 and then 0x0B; 9 and 10 are not named. Per the value
     * comments, 1–3 and 7 are single measurements, while 4–6 and 8 are continuous.
     */
    @IntDef(
            {
                    EDM_MODE_P_J,
                    EDM_MODE_N_J,
                    EDM_MODE_S_J,
                    EDM_MODE_P_G,
                    EDM_MODE_N_G,
                    EDM_MODE_S_G,
                    EDM_MODE_L_J,
                    EDM_MODE_L_G,
                    EDM_MODE_N_E,

            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface MeaMode
    {
    }

    //精测慢单次
    int EDM_MODE_P_J = 0x01;
    //常规慢单次
    int EDM_MODE_N_J = 0x02;
    //跟踪快单次
    int EDM_MODE_S_J = 0x03;
    //精测慢连续
    int EDM_MODE_P_G = 0x04;
    //常规慢连续
    int EDM_MODE_N_G = 0x05;
    //跟踪快连续
    int EDM_MODE_S_G = 0x06;
    //不反射慢单次
    int EDM_MODE_L_J = 0x07;
    //不反射慢连续
    int EDM_MODE_L_G = 0x08;
    //免棱镜
    int EDM_MODE_N_E = 0x0B;

    /**
     * 远距限制
     */
    int EDM_LIMIT_R10 = 0x01;
    /**
     * 远距限制
     */
    int EDM_LIMIT_R15 = 0x02;

    /**
     * 远距限制
     */
    int EDM_LIMIT_R20 = 0x03;

    /**
     * Per the value comments, 1 means a unit of 0.1 and 2 means a unit of 1.
     */
    @IntDef(
            {
                    EDM_UNITS_01,
                    EDM_UNITS_1
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface Unit
    {
    }

    /**
     * 单位为0.1
     */
    int EDM_UNITS_01 = 0x01;

    /**
     * 单位为1
     */
    int EDM_UNITS_1 = 0x2;

    /**
     * 测量一次
     */
    int EDM_TIMES_1 = 0x01;

    /**
     * 连续测量
     */
    int EDM_TIMES_FF = 0xFF;

    /**
     * 测量2次
     */
    int EDM_TIMES_2 = 0x02;

    /**
     * 测量3次
     */
    int EDM_TIMES_3 = 0x03;

    /**
     * 测量4次
     */
    int EDM_TIMES_4 = 0x4;

    /**
     * 测量5次
     */
    int EDM_TIMES_5 = 0x05;

    /**
     * 测量次数最小次数
     */
    int EDM_TIMES_MIN_1 = 0x01;

    /**
     * 测量次数最大次数
     */
    int EDM_TIMES_MAX_FF = 0xFF;

    /**
     * 快速寄存器长度
     */
    int EDM_FASTREG_LEN = 27;

    /**
     * 快速寄存器长度
     */
    int EDM_FASTREG2_LEN = 0xFF;

    /**
     * 距离长度
     */
    int EDM_FASTREG_DISTANCE_VALUE_LEN = 9;

    /**
     * Argument values are 1 add, 2 subtract, 3 add 5 and 4 subtract 5. They carry the EDM_CMD_
     * prefix but are arguments, and their numbers equal commands 0x01–0x04.
     */
    @IntDef(
            {
                    EDM_CMD_ADD,
                    EDM_CMD_MINUS,
                    EDM_CMD_ADD_5,
                    EDM_CMD_MINUS_5
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface EdmAddMinus
    {
    }

    /**
     * 加
     */
    int EDM_CMD_ADD = 0x01;

    /**
     * 减
     */
    int EDM_CMD_MINUS = 0x02;

    /**
     * 加5
     */
    int EDM_CMD_ADD_5 = 0x3;
    /**
     * 减5
     */
    int EDM_CMD_MINUS_5 = 0x4;
    /**
     * Four of the five EDM_ADD_CONST_ values are listed; EDM_ADD_CONST_REFLECTOR (5) is not, so
     * lint flags it wherever this annotation is required.
     */
    @IntDef(
            {
                    EDM_ADD_CONST_PRISM,
                    EDM_ADD_CONST_NO_PRISM,
                    EDM_ADD_CONST_LONG,
                    EDM_ADD_CONST_PLUSCONSTANT,
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface AddConstType
    {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface TargetMode
    {
    }

    //自动休眠默认
    int EDM_AUTO_DOMANCY_DEFAULT = 0x00;
    //自动休眠打开
    int EDM_AUTO_DOMANCY_ON = 0x02;
    //自动休眠关闭
    int EDM_AUTO_DOMANCY_OFF = 0x01;

    /**
     * 电机超时错误
     */
    int EDM_ERR_00 = 0x20;

    /**
     * 数据有效
     */
    int EDM_ERR_01 = 0x21;

    /**
     * 能量不足
     */
    int EDM_ERR_02 = 0x22;

    /**
     * 信号过强
     */
    int EDM_ERR_03 = 0x23;

    /**
     * 接收信号不稳定
     */
    int EDM_ERR_04 = 0x24;


    /**
     * 电流过大（安全性）
     */
    int EDM_ERR_05 = 0x25;

    /**
     * 测量时间过长
     */
    int EDM_ERR_06 = 0x26;

    /**
     * 测量方程不收敛
     */
    int EDM_ERR_07 = 0x27;

    /**
     * 接收信号不足或目标在±4km范围内无回波信号
     */
    int EDM_ERR_08 = 0x28;

    /**
     * 超过允许测量范围
     */
    int EDM_ERR_09 = 0x29;

}
