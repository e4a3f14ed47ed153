package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.EnumByte;

/**
 * set 设置枚举类型
 * @see com.rentalix.service.core.fram.annotation.EnumByte
 */
public class SetEnum {

    /**
     * 机型选择
     */
    public enum MachineType {
        /**
         * The four machine codes are ASCII digits '0' to '3'. NO_SET takes '0', so the unset state
         * has its own explicit code.
         */
        @EnumByte(0x30)
        NO_SET,
        @EnumByte(0x31)
        TS_340B,
        @EnumByte(0x32)
        TS_A1,
        @EnumByte(0x33)
        TS_ROBOT;

        private MachineType() {
        }
    }

    public enum NewTempUnit {
        /**
         * Codes are plain binary 1 to 3, not ASCII digits. This family of "New" unit enums uses
         * small integers starting at 1.
         */
        @EnumByte(1)
        Temp_UNIT_C,
        @EnumByte(2)
        Temp_UNIT_F,
        @EnumByte(3)
        Temp_UNIT_K;

        private NewTempUnit() {
        }
    }

    /**
     * 体积单位
     */
    public enum NewVolumeUnit {
        /**
         * Plain binary codes 1 through 10 are used, in declaration order.
         */
        @EnumByte(1)
        VOLUME_UNIT_CM,
        @EnumByte(2)
        VOLUME_UNIT_CD,
        @EnumByte(3)
        VOLUME_UNIT_CC,
        @EnumByte(4)
        VOLUME_UNIT_LITER,
        @EnumByte(5)
        VOLUME_UNIT_MILLILITER,
        @EnumByte(6)
        VOLUME_UNIT_CI,
        @EnumByte(7)
        VOLUME_UNIT_CF,
        @EnumByte(8)
        VOLUME_UNIT_SHICUN,
        @EnumByte(9)
        VOLUME_UNIT_SHICHI,
        @EnumByte(10)
        VOLUME_UNIT_SHIZHANG;

        private NewVolumeUnit() {
        }
    }

    /**
     * 面积单位
     */
    public enum NewAreaUnit {
        /**
         * Plain binary codes 1 through 8 are used, in declaration order.
         */
        @EnumByte(1)
        AREA_UNIT_SK,
        @EnumByte(2)
        AREA_UNIT_HECTARE,
        @EnumByte(3)
        AREA_UNIT_GM,
        @EnumByte(4)
        AREA_UNIT_SM,
        @EnumByte(5)
        AREA_UNIT_SI,
        @EnumByte(6)
        AREA_UNIT_SF,
        @EnumByte(7)
        AREA_UNIT_SHIQING,
        @EnumByte(8)
        AREA_UNIT_SHIMU;

        private NewAreaUnit() {
        }
    }

    /**
     * {"单位:#9@"水平角 | 竖直角","(1)°′″","(2)°",
     * "(3)【rad】","(4)密位","(5)gon","(1)°′″","(2)°",
     * "(3)【rad】","(4)密位","(5)gon","离度分秒显示","度显示","弧度显示","图面密位显示","百分比%显示"}
     */
    public enum NewAngleUnit {

        /**
         * Plain binary codes 1 through 5 are used. The Javadoc options (1) to (5) map to these
         * values in order.
         */
        @EnumByte(1)
        ANGLE_UNIT_DMS,
        @EnumByte(2)
        ANGLE_UNIT_D,
        @EnumByte(3)
        ANGLE_UNIT_RADIAN,
        @EnumByte(4)
        ANGLE_UNIT_DENSITY,
        @EnumByte(5)
        ANGLE_UNIT_GON;

        private NewAngleUnit() {
        }
    }

    /**
     * 距离单位
     */
    public enum NewDistUnit {
        /**
         * Plain binary codes 1 through 12 are used, in declaration order.
         */
        @EnumByte(1)
        DIST_UNIT_METER,
        @EnumByte(2)
        DIST_UNIT_KM,
        @EnumByte(3)
        DIST_UNIT_SEA,
        @EnumByte(4)
        DIST_UNIT_DM,
        @EnumByte(5)
        DIST_UNIT_CM,
        @EnumByte(6)
        DIST_UNIT_INCHES,
        @EnumByte(7)
        DIST_UNIT_FEET,
        @EnumByte(8)
        DIST_UNIT_YARD,
        @EnumByte(9)
        DIST_UNIT_MILES,
        @EnumByte(10)
        DIST_UNIT_SHILI,
        @EnumByte(11)
        DIST_UNIT_SHIZHANG,
        @EnumByte(12)
        DIST_UNIT_SHICHI;

        private NewDistUnit() {
        }
    }

    /**
     * 指示光(激光指示器)状态
     */
    public enum GuidingLightState {
        @EnumByte(1)
        kGuidingLightOff,
        @EnumByte(2)
        kGuidingLightTwinking,
        @EnumByte(3)
        kGuidingLightOn;

        private GuidingLightState() {
        }
    }

    /**
     * 电机串口类型(BT/USB)
     */
    public enum ServoUartType {

        @EnumByte(1)
        SERVO_UART_USB,
        @EnumByte(2)
        SERVO_UART_BT;

        private ServoUartType() {
        }
    }

    /**
     * 硬件型号 @param HARDWARE_SOVER_TS 全站仪
     */
    public enum HardwareType {

        @EnumByte(1)
        HARDWARE_SOVER_TS,
        @EnumByte(2)
        HARDWARE_STARGAZING;

        private HardwareType() {
        }
    }

    /**
     * 1盘位 @param POSITION_F1 2盘位 @param POSITION_F2
     */
    public enum Position {
        @EnumByte(1)
        POSITION_F1,
        @EnumByte(2)
        POSITION_F2;

        private Position() {
        }
    }

    /**
     * {"导向激光","0(范围:0~5)","1","2","3","4","5"}
     */
    public enum DownLaserLuminance {
        /**
         * Each luminance level n is the ASCII digit for n. For example, DOWN_LASER_LUMINANCE_3 is
         * 0x33, which is '3'. This covers the 0 to 5 range given in the Javadoc.
         */
        @EnumByte(0x30)
        DOWN_LASER_LUMINANCE_0,
        @EnumByte(0x31)
        DOWN_LASER_LUMINANCE_1,
        @EnumByte(0x32)
        DOWN_LASER_LUMINANCE_2,
        @EnumByte(0x33)
        DOWN_LASER_LUMINANCE_3,
        @EnumByte(0x34)
        DOWN_LASER_LUMINANCE_4,
        @EnumByte(0x35)
        DOWN_LASER_LUMINANCE_5;

        private DownLaserLuminance() {
        }
    }

    public enum GuidedLightDevice {
        /**
         * Off and on are the ASCII digits '0' and '1'.
         */
        @EnumByte(0x30)
        GUIDED_LIGHT_DEVICE_OFF,
        @EnumByte(0x31)
        GUIDED_LIGHT_DEVICE_ON;

        private GuidedLightDevice() {
        }
    }

    /**
     * 激光模式
     */
    public enum DownLaserDeviceType {

        /**
         * The codes start at ASCII '1' (0x31), and the "none" choice is an explicit code rather
         * than 0x30.
         */
        @EnumByte(0x31)
        DOWN_LASER_DEVICE_NULL, //无
        /**
         * This is the default entry. It is the second code, 0x32, rather than the first, so
         * falling back to the lowest code would select DOWN_LASER_DEVICE_NULL instead.
         */
        @EnumByte(isDefault = true, value = 0x32)
        DOWN_LASER_DEVICE_LASER,//导向激光器
        @EnumByte(0x33)
        DOWN_LASER_DEVICE_LASER_DIST,//激光测距
        @EnumByte(0x34)
        DOWN_LASER_DEVICE_LASER2;//下置激光
        private DownLaserDeviceType() {
        }
    }

    /**
     * 与上测站点同名点继承模式
     */
    public enum SamePtSaveMode {
    }


    /**
     * 开关(2)
     @param NORMAL_SWITCH_OFF 关闭 @param NORMAL_SWITCH_ON 打开*/
    public enum NormalSwitch {
        /**
         * Off is '1' and on is '2'. This differs from GuidedLightDevice, where off is '0'.
         */
        @EnumByte(0x31)
        NORMAL_SWITCH_OFF,
        @EnumByte(0x32)
        NORMAL_SWITCH_ON;
        private NormalSwitch() {
        }
    }

    /**
     * 目标丢失处理 @param TARGET_LOST_HANDLER_STOP_SEARCH 停止搜索 @param
     * TARGET_LOST_HANDLER_ATR_SEARCH ATR搜索 @param TARGET_LOST_HANDLER_PS_SEARCH
     * 相邻棱镜搜索 @param TARGET_LOST_HANDLER_TO_LAST_PT 返回正镜位置
     */
    public enum TargetLostHandler {
        @EnumByte(0x31)
        TARGET_LOST_HANDLER_STOP_SEARCH,
        @EnumByte(0x32)
        TARGET_LOST_HANDLER_ATR_SEARCH,
        @EnumByte(0x33)
        TARGET_LOST_HANDLER_PS_SEARCH,
        @EnumByte(0x34)
        TARGET_LOST_HANDLER_TO_LAST_PT;

        private TargetLostHandler() {
        }
    }

    /**
     * 目标丢失等待时间 @param TARGET_LOST_WAIT_TIME_1_SECOND 1s @param
     * TARGET_LOST_WAIT_TIME_3_SECOND 3s @param TARGET_LOST_WAIT_TIME_5_SECOND
     * 5s
     */
    public enum TargetLostWaitTime {
        /**
         * Only odd ASCII digits are used: '1', '3' and '5'. Each digit matches the number of
         * seconds in the constant name, so a new wait time must follow the same
         * digit-equals-seconds pattern rather than the next free code.
         */
        @EnumByte(0x31)
        TARGET_LOST_WAIT_TIME_1_SECOND,
        @EnumByte(0x33)
        TARGET_LOST_WAIT_TIME_3_SECOND,
        @EnumByte(0x35)
        TARGET_LOST_WAIT_TIME_5_SECOND;

        private TargetLostWaitTime() {
        }
    }

    /**
     * 连续搜索时是否返回 @param PS_SEARCH_NEXT_FLYBACK_ON 打开 @param
     * PS_SEARCH_NEXT_FLYBACK_OFF 关闭
     */
    public enum PsSearchNextFlyBackSwitch {
        /**
         * Here ON is '1' and OFF is '2', the reverse of NormalSwitch, where OFF is '1'.
         */
        @EnumByte(0x31)
        PS_SEARCH_NEXT_FLYBACK_ON,
        @EnumByte(0x32)
        PS_SEARCH_NEXT_FLYBACK_OFF;

        private PsSearchNextFlyBackSwitch() {
        }
    }

    /**
     * 连续搜索时方向选择 @param PS_SEARCH_NEXT_ORIENTATION_CLOCKWISE
     * 顺时针 @param PS_SEARCH_NEXT_ORIENTATION_ANTI_CLOCKWISE 逆时针
     */
    public enum PsSearchNextOrientation {
        @EnumByte(0x31)
        PS_SEARCH_NEXT_ORIENTATION_CLOCKWISE,
        @EnumByte(0x32)
        PS_SEARCH_NEXT_ORIENTATION_ANTI_CLOCKWISE;

        private PsSearchNextOrientation() {
        }
    }

    /**
     * ATR搜索类型 @param ATR_SEARCH_WINDOW 固定搜索窗口 @param
     * ATR_SEARCH_FIELD_OF_VIEW 视场校正窗口 @param ATR_SEARCH_IN_FILD_OF_VIEW 视场内
     */
    public enum AtrSearchType {
        @EnumByte(0x31)
        ATR_SEARCH_WINDOW,
        @EnumByte(0x32)
        ATR_SEARCH_FIELD_OF_VIEW,
        @EnumByte(0x33)
        ATR_SEARCH_IN_FILD_OF_VIEW;

        private AtrSearchType() {
        }
    }

    /**
     * 语言选择设置 @param Chinese 简体中文 @param Chinese_Tanditional 繁体中文 @param
     * English 英语 @param Polish 波兰语 @param Spanish 西班牙语 @param French
     * 法语 @param Turkey 土耳其语 @param Portuguese 葡萄牙语 @param Serbian
     * 塞尔维亚语 @param Korean 韩语 @param Czech 捷克语 @param Russian 俄罗斯语
     * @param Greek 希腊语
     */
    public enum LanguageType {
        /**
         * Plain binary codes 1 through 13 are used, in the same order as the Javadoc list.
         */
        @EnumByte(1)
        Chinese,
        @EnumByte(2)
        Chinese_Tanditional,
        @EnumByte(3)
        English,
        @EnumByte(4)
        Polish,
        @EnumByte(5)
        Spanish,
        @EnumByte(6)
        French,
        @EnumByte(7)
        Turkey,
        @EnumByte(8)
        Portuguese,
        @EnumByte(9)
        Serbian,
        @EnumByte(10)
        Korean,
        @EnumByte(11)
        Czech,
        @EnumByte(12)
        Russian,
        @EnumByte(13)
        Greek;

        private LanguageType() {
        }
    }

    /**
     * 仪器标识 @param NTS_342R15B 342R15B @param NTS_342R20BIC
     * 342R20B+IC @param NTS_341R15BIC 341R15B+IC @param NTS_341R20BIC
     * 341R20B+IC @param NTS_342E 342E
     * @param NTS_341R15B 341R15B @param NTS_341R20B 341R20B @param RIS
     * RIS @param N41 N41 @param N41I N41I @param GTS_342R10A
     * 342R @param RIS_ONE RISindoor @param TTS_161R15 361R15 @param TTS_161R20 361R20 @param Q5
     * Q5 @param Q5_Pro Q5.0 @param TTS_162R15 362R15 @param TTS_162R20
     * 362R20 @param N40 N40 @param GT2i10H GT2i10H @param KTS_551 KTS_551
     * @param NTS_342R15B_3125DCI1 342R15B
     */
    public enum InstrumentType {
        /**
         * Each instrument code is a single byte taken from the printable ASCII range. The first
         * nine run from '1' (0x31) to '9' (0x39), and N41 continues at 'a' (0x61).
         */
        @EnumByte(0x31)
        NTS_342R15B,
        @EnumByte(0x32)
        NTS_342R20BIC,
        @EnumByte(0x33)
        NTS_341R15BIC,
        @EnumByte(0x34)
        NTS_341R20BIC,
        @EnumByte(0x35)
        NTS_342E,
        @EnumByte(0x36)
        SERVO_THEOCOARSE,
        @EnumByte(0x37)
        NTS_341R15B,
        @EnumByte(0x38)
        NTS_341R20B,
        @EnumByte(0x39)
        RIS,
        @EnumByte(0x61)
        N41,
        @EnumByte(0x62)
        N41I,
        @EnumByte(0x63)
        GTS_342R10A,
        @EnumByte(0x68)
        RIS_ONE,
        @EnumByte(0x69)
        TTS_161R15,
        @EnumByte(0x6A)
        TTS_161R20,
        @EnumByte(0x6B)
        Q5,
        @EnumByte(0x6C)
        Q5_Pro,
        @EnumByte(0x6D)
        TTS_162R15,
        @EnumByte(0x6E)
        TTS_162R20,
        @EnumByte(0x6F)
        N40,
        @EnumByte(0x70)
        GT2i10H,
        @EnumByte(0x71)
        KTS_551,
        /**
         * These codes are assigned out of declaration order, filling 0x64 to 0x67 between KTS_551
         * (0x71) and NTS_342R10A (0x72). Any lookup from byte to constant must search by the
         * annotated value, never by ordinal. Check every existing value before picking a new code,
         * because no constant here may share one.
         */
        @EnumByte(0x64)
        Q5_1,
        @EnumByte(0x65)
        Q5_2,
        @EnumByte(0x66)
        Q5_1_PLUS,
        @EnumByte(0x67)
        Q5_2_PLUS,
        @EnumByte(0x72)
        NTS_342R10A,
        @EnumByte(0x73)
        NTS_341R10A,
        @EnumByte(0x74)
        OTS_D380402R20K_0424DCX1,
        @EnumByte(0x75)
        OTS_B480401R20E_0124DCI1,
        @EnumByte(0x76)
        OTS_B480401R15E_0124DCI1,
        @EnumByte(0x77)
        OTS_B480402R20E_0124DCI1,
        @EnumByte(0x78)
        OTS_B480402R15D_0124DLX0,
        @EnumByte(0x79)
        OTS_B480402R15E_0124DCI1,
        @EnumByte(0x7A)
        OTS_D380402R15D_0424DLX0,
        /**
         * After 0x7A the codes wrap back to 0x41, the ASCII letter 'A'. The sequence then runs
         * upward through 0x5A, so for this family each code is one printable ASCII character.
         */
        @EnumByte(0x41)
        OTS_D380402R15L_0424DOX0,
        @EnumByte(0x42)
        AXIS_4,//4s
        @EnumByte(0x43)
        AXIS_4L,//4sL
        @EnumByte(0x44)
        AXIS_4P,//4sP
        @EnumByte(0x45)
        AXIS_9L,//9L
        @EnumByte(0x46)
        H90_PLUS,
        @EnumByte(0x47)
        X5_1S,
        @EnumByte(0x48)
        X5_2S,
        @EnumByte(0x49)
        MX32_1924DCX1,
        @EnumByte(0x4A)
        MX31_2024DCX0,
        @EnumByte(0x4B)
        NTS_A12R15_2524DCI1, // A12 15
        @EnumByte(0x4C)
        NTS_A12R20_2524DCI1, // A12 20
        @EnumByte(0x4D)
        NTS_A11R15_2524DCI1, // A11 15
        @EnumByte(0x4E)
        NTS_A11R20_2524DCI1, // A11 20
        @EnumByte(0x4F)
        NTS_341R15B_2524DCI1, // 341 15B
        @EnumByte(0x50)
        NTS_341R20B_2524DCI1, // 341 20B
        @EnumByte(0x51)
        NTS_342R15B_2524DCI1, // 342 15B
        @EnumByte(0x52)
        NTS_342R20B_2524DCI1, // 342 20B
        @EnumByte(0x53)
        NTS_342G, // 342G
        @EnumByte(0x54)
        NTS_342G10, // 342G 10"
        @EnumByte(0x55)
        NTS_342G15, // 342G15"
        @EnumByte(0x56)
        NTS_341G, // 341G
        @EnumByte(0x57)
        NTS_341G5, // 341G 5"
        @EnumByte(0x58)
        NTS_341G10, // 341G 10"
        @EnumByte(0x59)
        TTS_162G_4424DOX1,
        @EnumByte(0x5A)
        TTS_162R15_4424DOX1,
        /**
         * This entry reuses 0x30, the ASCII digit '0', below the first code 0x31. Codes 0x21 to
         * 0x2F that follow also lie below that start, so the usable range runs from 0x21 through
         * 0x7A with gaps, such as the missing 0x26 and 0x2A.
         */
        @EnumByte(0x30)
        RIS_ONE_4824DCX1,
        @EnumByte(0x21)
        GDC004_07,
        @EnumByte(0x22)
        MT_102G_5024DOX1, //MT102G
        @EnumByte(0x23)
        Q5_2_0625DCI1, //Q5-2
        @EnumByte(0x24)
        TTS_162R15_0625DCI1,
        @EnumByte(0x25)
        TTS_162R20_0625DCI1,
        @EnumByte(0x27)
        MT_101_0125DCX0, //MT101
        @EnumByte(0x28)
        TZ10_NAVI_05_1125DCI1,// 0.5
        @EnumByte(0x29)
        TZ10_NAVI_1_1125DCI1,// 1.0
        @EnumByte(0x2B)
        TTS_161R15_0625DCI1,
        @EnumByte(0x2C)
        TTS_161R20_0625DCI1,
        @EnumByte(0x2D)
        TZ10_NAVI_05_1525DCI1,// 0.5
        @EnumByte(0x2E)
        TZ10_NAVI_1_1525DCI1,// 1.0
        @EnumByte(0x2F)
        TTS_161G_2225DOI1,//T161无棱镜
        @EnumByte(0x3A)
        TTS_162G_2225DOI1,//T162无棱镜
        /**
         * The enum Javadoc labels this constant with the same 342R15B text as NTS_342R15B (0x31).
         * The two are still separate codes, so a display name does not identify the byte.
         */
        @EnumByte(0x3B)
        NTS_342R15B_3125DCI1,//342R15B
        @EnumByte(0x3C)
        TTS_162R15_1625DCI1,
        @EnumByte(0x3D)
        TTS_161R15_1625DCI1,
        /**
         * The trailing semicolon on its own line lets a new constant be added at the end with only
         * a comma change on the line above.
         */
        ;
        private InstrumentType() {
        }
    }

    /**
     * PS模式搜索窗口 @param PS_WINDOW_SWITCH_OFF 窗口关 @param PS_WINDOW_SWITCH_ON 窗口开
     */
    public enum PsWindowSwitch {

        PS_WINDOW_SWITCH_OFF,
        PS_WINDOW_SWITCH_ON;

        private PsWindowSwitch() {
        }
    }

    /**
     * 正倒镜算法 @param SIDE_FLAG_I @param SIDE_FLAG_II
     */
    public enum SideFlag {
        @EnumByte(0x31)
        SIDE_FLAG_I,
        @EnumByte(0x32)
        SIDE_FLAG_II;

        private SideFlag() {
        }
    }

    /**
     * K值选择 @param K_VALUE_OFF 0 不投影 @param K_VALUE_0_14 0.14*高程 @param
     * K_VALUE_0_2 0.2*高程
     */
    public enum KValue {
        @EnumByte(0x31)
        K_VALUE_OFF,
        @EnumByte(0x32)
        K_VALUE_0_14,
        @EnumByte(0x33)
        K_VALUE_0_2;

        private KValue() {
        }
    }

    /**
     * PS模式最远距离 @param PS_MAX_DISTANCE_MAX 无限
     */
    public enum PsMaxDistance {

        PS_MAX_DISTANCE_MAX,
        PS_MAX_DISTANCE_25,
        PS_MAX_DISTANCE_50,
        PS_MAX_DISTANCE_75,
        PS_MAX_DISTANCE_100,
        PS_MAX_DISTANCE_125,
        PS_MAX_DISTANCE_150,
        PS_MAX_DISTANCE_175;

        private PsMaxDistance() {
        }
    }

    /**
     * PS模式最近距离 @param PS_MIN_DISTANCE_MIN 最近0m
     */
    public enum PsMinDistance {

        PS_MIN_DISTANCE_MIN,
        PS_MIN_DISTANCE_25,
        PS_MIN_DISTANCE_50,
        PS_MIN_DISTANCE_75,
        PS_MIN_DISTANCE_100,
        PS_MIN_DISTANCE_125,
        PS_MIN_DISTANCE_150,
        PS_MIN_DISTANCE_175;

        private PsMinDistance() {
        }
    }

    /**
     * 低能见度参数 @param LOW_VISIBILITY_MODE_NORMAL 普通 @param
     * LOW_VISIBILITY_MODE_OPEN 普通+远距 @param LOW_VISIBILITY_MODE_OPEN_ALLTIME
     * 普通+远距(永久) @param LOW_VISIBILITY_MODE_OPEN_CLOSE_RANGE 普通+远距+近距
     * @param LOW_VISIBILITY_MODE_OPEN_CLOSE_RANGE_ALLTIME 普通+远距+近距(永久)
     */
    public enum LowVisibilityMode {
        @EnumByte(0x31)
        LOW_VISIBILITY_MODE_NORMAL,
        @EnumByte(0x32)
        LOW_VISIBILITY_MODE_OPEN,
        @EnumByte(0x33)
        LOW_VISIBILITY_MODE_OPEN_ALLTIME,
        @EnumByte(0x34)
        LOW_VISIBILITY_MODE_OPEN_CLOSE_RANGE,
        @EnumByte(0x35)
        LOW_VISIBILITY_MODE_OPEN_CLOSE_RANGE_ALLTIME;

        private LowVisibilityMode() {
        }
    }

    /**
     * ATR&EDM操作状态 @param ATR_EDM_OPERATION_OFF 关 @param
     * ATR_EDM_OPERATION_ATR 开ATR @param ATR_EDM_OPERATION_LOCK 开LOCK
     */
    public enum AtrEdmOperation {
        @EnumByte(0x31)
        ATR_EDM_OPERATION_OFF,
        @EnumByte(0x32)
        ATR_EDM_OPERATION_ATR,
        @EnumByte(0x33)
        ATR_EDM_OPERATION_LOCK;

        private AtrEdmOperation() {
        }
    }

    /**
     * 双向通讯模式 @param COMMUNICATION_MODE_OFF 关闭 @param
     * COMMUNICATION_MODE_RS232 RS232
     */
    public enum CommunicationMode {
        /**
         * The Javadoc names only OFF and RS232, but the code also accepts '3' for Bluetooth.
         */
        @EnumByte(0x31)
        COMMUNICATION_MODE_OFF,
        @EnumByte(0x32)
        COMMUNICATION_MODE_RS232,
        @EnumByte(0x33)
        COMMUNICATION_MODE_BLUETOOTH;

        private CommunicationMode() {
        }
    }

    /**
     * 返回坐标时对中心点的修正处理 @param COORDINATE_RESULT_STATE_RL_SAME 不修正 @param
     * COORDINATE_RESULT_STATE_RL_SYMMETRY 修正
     */
    public enum CoordinateResultState {
        @EnumByte(0x31)
        COORDINATE_RESULT_STATE_RL_SAME,
        @EnumByte(0x32)
        COORDINATE_RESULT_STATE_RL_SYMMETRY;

        private CoordinateResultState() {
        }
    }

    /**
     * Ok Flag @param ACK_FLAG_YES 生效 表示需要 @param ACK_FLAG_NO 失效 表示不需要
     */
    public enum AckFlag {
        /**
         * This enum has no byte annotation, so YES is ordinal 0 and NO is ordinal 1. Reordering
         * the constants changes their meaning anywhere ordinals are used.
         */
        ACK_FLAG_YES,
        ACK_FLAG_NO;

        private AckFlag() {
        }
    }

    /**
     * 波特率 @param BAUD_RATE_1200 1200 @param BAUD_RATE_2400 2400 @param
     * BAUD_RATE_4800 4800 @param BAUD_RATE_9600 9600 @param BAUD_RATE_19200
     * 19200
     */
    public enum SerialPortBaudRate {
        /**
         * The five rates map to '1' to '5' in ascending speed order.
         */
        @EnumByte(0x31)
        BAUD_RATE_1200,
        @EnumByte(0x32)
        BAUD_RATE_2400,
        @EnumByte(0x33)
        BAUD_RATE_4800,
        @EnumByte(0x34)
        BAUD_RATE_9600,
        @EnumByte(0x35)
        BAUD_RATE_19200;

        private SerialPortBaudRate() {
        }
    }

    /**
     * 远程通讯方式 @param SERIAL_PORT 串口 @param BLUETOOTH 蓝牙 @param INTERNET
     * 网络
     */
    public enum CommunicateTypeBit {

        @EnumByte(0x31)
        SERIAL_PORT,
        @EnumByte(0x32)
        BLUETOOTH,
        @EnumByte(0x33)
        INTERNET;

        private CommunicateTypeBit() {
        }
    }

    /**
     * 远程通讯模式 @param PROTOCOL_STYLE 通讯型 @param OUTPUT_STYLE 输出型
     */
    public enum CommunicateModelBit {

        @EnumByte(0x31)
        PROTOCOL_STYLE,
        @EnumByte(0x32)
        OUTPUT_STYLE;

        private CommunicateModelBit() {
        }
    }

    /**
     * 停止位 @param STOP_BIT_1 1 @param STOP_BIT_2 2
     */
    public enum StopBit {

        @EnumByte(0x31)
        STOP_BIT_1,
        @EnumByte(0x32)
        STOP_BIT_2;

        private StopBit() {
        }
    }

    /**
     * 数据位 @param DATA_BIT_8 8 @param DATA_BIT_7 7
     */
    public enum DataBit {

        @EnumByte(0x31)
        DATA_BIT_8,
        @EnumByte(0x32)
        DATA_BIT_7;

        private DataBit() {
        }
    }

    /**
     * 校验位 @param CHAR_CHECK_NOCHECK 无校验 @param CHAR_CHECK_ODD 奇校验
     * @param CHAR_CHECK_EVEN 偶校验
     */
    public enum CharCheck {

        @EnumByte(0x31)
        CHAR_CHECK_NOCHECK,
        @EnumByte(0x32)
        CHAR_CHECK_ODD,
        @EnumByte(0x33)
        CHAR_CHECK_EVEN;

        private CharCheck() {
        }
    }

    /*
     * 波特率 @param BAUD_RATE_4800 4800 @param BAUD_RATE_9600 9600 @param
	 * BAUD_RATE_19200 19200
	 */
    public enum BaudRate {
        /**
         * This is a separate three-rate table: 4800 is '1' here but '3' in SerialPortBaudRate, so
         * the two tables cannot share codes.
         */
        @EnumByte(0x31)
        BAUD_RATE_4800,
        @EnumByte(0x32)
        BAUD_RATE_9600,
        @EnumByte(0x33)
        BAUD_RATE_19200;

        private BaudRate() {
        }
    }

    /**
     * 端口类型 @param PORT_NUM_COM0 COM0 @param PORT_NUM_COM1 COM1 @param
     * PORT_NUM_COM2 COM2 @param PORT_NUM_COM3 COM3 @param PORT_NUM_COM4 COM4
     * @param PORT_NUM_COM5 COM5 @param PORT_NUM_COM6 COM6 @param PORT_NUM_COM7
     * COM7 @param PORT_NUM_COM8 COM8
     */
    public enum PortNum {

        /**
         * This enum has no byte annotation, and each ordinal equals the COM number (PORT_NUM_COM3
         * has ordinal 3). Keep the order so that relation still holds.
         */
        PORT_NUM_COM0,
        PORT_NUM_COM1,
        PORT_NUM_COM2,
        PORT_NUM_COM3,
        PORT_NUM_COM4,
        PORT_NUM_COM5,
        PORT_NUM_COM6,
        PORT_NUM_COM7,
        PORT_NUM_COM8;

        private PortNum() {
        }
    }

    /**
     * 返回坐标格式 @param COORDINATE_ORDER_NEZ N/E/Z @param COORDINATE_ORDER_ENZ E/N/Z
     */
    public enum CoordinateOrder {
        @EnumByte(0x31)
        COORDINATE_ORDER_NEZ,
        @EnumByte(0x32)
        COORDINATE_ORDER_ENZ;

        private CoordinateOrder() {
        }
    }

    /**
     * 测距目标选择按钮 @param DIST_TARGET_PRISM 棱镜测量 @param DIST_TARGET_REFLEX 反射片测量
     @param DIST_TARGET_NO_PRISM 无棱镜测量(默认)
     */
    public enum DistTarget {
        @EnumByte(0x31)
        DIST_TARGET_PRISM,
        @EnumByte(0x32)
        DIST_TARGET_REFLEX,
        /**
         * The default is the last constant, 0x33 ('3'). This matches the Javadoc, which marks
         * no-prism measurement as the default.
         */
        @EnumByte(isDefault = true, value = 0x33)
        DIST_TARGET_NO_PRISM;

        private DistTarget() {
        }
    }

    /**
     * 竖直角显示模式 @param VA_DISPLAY_MODE_ZENITH_ZERO 天顶0度 @param
     * VA_DISPLAY_MODE_LEVEL_ZERO 水平0度
     */
    public enum VaDisplayMode {
        @EnumByte(0x31)
        VA_DISPLAY_MODE_ZENITH_ZERO,
        @EnumByte(0x32)
        VA_DISPLAY_MODE_LEVEL_ZERO;

        private VaDisplayMode() {
        }
    }

    /**
     * 方位角0度方向选择 @param AZIMUTH_ANGLE_ZERO_NORTH 北 @param
     * AZIMUTH_ANGLE_ZERO_SOUTH 南
     */
    public enum AzimuthAngleZero {
        @EnumByte(0x31)
        AZIMUTH_ANGLE_ZERO_NORTH,
        @EnumByte(0x32)
        AZIMUTH_ANGLE_ZERO_SOUTH;

        private AzimuthAngleZero() {
        }
    }

    /**
     * 测距平均数开关 @param DIST_AVERAGE_SWITCH_OFF 关 @param
     * DIST_AVERAGE_SWITCH_ON 开
     */
    public enum DistAverageSwitch {

        /**
         * The default "off" state is stored as -5 and "on" as 1. This differs from the ASCII
         * '1'/'2' pair used by most switches in this class, so a value of this kind cannot be
         * decoded with another switch's table.
         */
        @EnumByte(isDefault = true, value = -5)
        DIST_AVERAGE_SWITCH_OFF,
        @EnumByte(1)
        DIST_AVERAGE_SWITCH_ON;

        private DistAverageSwitch() {
        }
    }

    /**
     * 测距加强开关 @param DIST_RANGE_STRENGTHEN_SWITCH_OFF 关 @param
     * DIST_RANGE_STRENGTHEN_SWITCH_ON 开
     */
    public enum DistRangeStrengthenSwitch {

        /**
         * This uses the same -5 off / 1 on pair as DistAverageSwitch, with off marked as the
         * default.
         */
        @EnumByte(isDefault = true, value = -5)
        DIST_RANGE_STRENGTHEN_SWITCH_OFF,
        @EnumByte(1)
        DIST_RANGE_STRENGTHEN_SWITCH_ON;

        private DistRangeStrengthenSwitch() {
        }
    }

    /**
     * 测距模式选择 @param DIST_MODE_N N次 @param DIST_MODE_SERIES 连续 @param
     * DIST_MODE_TRACK 跟踪
     */
    public enum DistMode {
        /**
         * The default mode, N measurements, is '1'.
         */
        @EnumByte(isDefault = true, value = 0x31)
        DIST_MODE_N,
        @EnumByte(0x32)
        DIST_MODE_SERIES,
        @EnumByte(0x33)
        DIST_MODE_TRACK;

        private DistMode() {
        }
    }

    /**
     * ppm自动开关 @param PPM_AUTO_SWITCH_OFF 关 @param PPM_AUTO_SWITCH_ON 开
     */
    public enum PpmAutoSwitch {

        /**
         * Off is -5 and is the default, and on is 1, matching the other distance switches rather
         * than NormalSwitch's 0x31/0x32.
         */
        @EnumByte(isDefault = true, value = -5)
        PPM_AUTO_SWITCH_OFF,
        @EnumByte(1)
        PPM_AUTO_SWITCH_ON;

        private PpmAutoSwitch() {
        }
    }

    /**
     * ppm开关 @param PPM_SWITCH_OFF 关 @param PPM_SWITCH_ON 开
     */
    public enum PpmSwitch {

        /**
         * Off is -5 and is the default, and on is 1.
         */
        @EnumByte(isDefault = true, value = -5)
        PPM_SWITCH_OFF,
        @EnumByte(1)
        PPM_SWITCH_ON;

        private PpmSwitch() {
        }
    }

    /**
     * 倾斜开关 @param TILT_SWITCH_OFF 关 @param TILT_SWITCH_X 开（X向） @param
     * TILT_SWITCH_XY 开（XY向）
     */
    public enum TiltSwitch {

        /**
         * Tilt off is the default at '1', X is '2', and XY is '3'.
         */
        @EnumByte(isDefault = true, value = 0x31)
        TILT_SWITCH_OFF,
        @EnumByte(0x32)
        TILT_SWITCH_X,
        @EnumByte(0x33)
        TILT_SWITCH_XY;

        private TiltSwitch() {
        }
    }

    /**
     * 测距精度 @param DIST_PRECISION_01 0.1mm @param DIST_PRECISION_1 1mm
     */
    public enum DistPrecision {
        /**
         * The 0.1 mm precision is the default at '1'.
         */
        @EnumByte(isDefault = true, value = 0x31)
        DIST_PRECISION_01,
        @EnumByte(0x32)
        DIST_PRECISION_1;

        private DistPrecision() {
        }
    }

    /**
     * 角度测量模式 @param ANGLE_MODE_SERIES_NO_SLEEP 连续不休眠 @param
     * ANGLE_MODE_SERIES_AUTO_SLEEP 连续自动休眠
     */
    public enum AngleMode {
        /**
         * The no-sleep continuous mode is the default.
         */
        @EnumByte(isDefault = true, value = 0x31)
        ANGLE_MODE_SERIES_NO_SLEEP,
        @EnumByte(0x32)
        ANGLE_MODE_SERIES_AUTO_SLEEP;

        private AngleMode() {
        }
    }

    /**
     * 角度精度 @param ANGLE_PRECISION_1 1 @param ANGLE_PRECISION_01 0.1
     */
    public enum AnglePrecision {
        /**
         * A precision of 1 is the default at '1', and 0.1 is '2'.
         */
        @EnumByte(isDefault = true, value = 0x31)
        ANGLE_PRECISION_1,
        @EnumByte(0x32)
        ANGLE_PRECISION_01;

        private AnglePrecision() {
        }
    }

    /**
     * 气压单位 @param PRESSURE_UNIT_HPA hpa @param PRESSURE_UNIT_MMHG mmhg
     */
    public enum PressureUnit {
        /**
         * Hpa is the default at '1'. The Javadoc omits the third code, '3', which is INHG.
         */
        @EnumByte(isDefault = true, value = 0x31)
        PRESSURE_UNIT_HPA,
        @EnumByte(0x32)
        PRESSURE_UNIT_MMHG,
        @EnumByte(0x33)
        PRESSURE_UNIT_INHG;

        private PressureUnit() {
        }
    }

    /**
     * 温度单位 @param TEMPERATURE_UNIT_C ℃ @param TEMPERATURE_UNIT_F F
     */
    public enum TemperatureUnit {
        /**
         * Celsius is the default at '1'.
         */
        @EnumByte(isDefault = true, value = 0x31)
        TEMPERATURE_UNIT_C,
        @EnumByte(0x32)
        TEMPERATURE_UNIT_F;

        private TemperatureUnit() {
        }
    }

    /**
     * 距离单位 @param DIST_UNIT_METER meter @param DIST_UNIT_FT ft
     */
    public enum DistUnit {
        /**
         * Meter is the default at '1'.
         */
        @EnumByte(isDefault = true, value = 0x31)
        DIST_UNIT_METER,
        @EnumByte(0x32)
        DIST_UNIT_FT;

        private DistUnit() {
        }
    }

    /**
     * 角度单位 @param ANGLE_UNIT_GON GON @param ANGLE_UNIT_DEGREE_60 60进制 @param
     * ANGLE_UNIT_DEGREE_DECIMAL 十进制 @param ANGLE_UNIT_MIL 密位 @param
     * ANGLE_UNIT_MIL_6000 密位[6000]
     */
    public enum AngleUnit {
        /**
         * The default degree format is '1'. The codes do not follow the Javadoc order, where GON
         * is listed first but coded '2'.
         */
        @EnumByte(isDefault = true, value = 0x31)
        ANGLE_UNIT_DEGREE_60,
        @EnumByte(0x32)
        ANGLE_UNIT_GON,
        @EnumByte(0x33)
        ANGLE_UNIT_MIL,
        @EnumByte(0x34)
        ANGLE_UNIT_DEGREE_DECIMAL,
        @EnumByte(0x35)
        ANGLE_UNIT_MIL_6000;

        private AngleUnit() {
        }
    }

    /**
     * 后视格式 @param BS_ANGLE 角度 @param BS_POINT 坐标 @param BS_RESECTION 后交
     */
    public enum BackSightFormat {
        /**
         * Codes here start at raw 0x00 instead of ASCII '1' like most enums in this class, and
         * BS_ANGLE, the default, is the zero byte.
         */
        @EnumByte(isDefault = true, value = 0x00)
        BS_ANGLE,
        @EnumByte(0x01)
        BS_POINT,
        @EnumByte(0x02)
        BS_RESECTION;

        private BackSightFormat() {
        }
    }

}
