/*
 * Holds the integer codes shared by the servo command path: command identifiers, payload lengths,
 * host, link and slave error codes, servo and lock status values, and settings for the PS and ATR
 * search modes. Every member is an implicit public static final constant, so callers compare raw
 * ints against these names and never create an object. Most groups that must stay within a closed
 * set are paired with a source-retained IntDef annotation. That annotation lets Android lint flag
 * an int from outside the set when it reaches an annotated parameter, field or return value, but
 * nothing checks the values at run time.
 */
package com.rentalix.core.device.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 伺服相关常量定义
 */
public interface ServoDef {

    /**
     * Lock states run from 0 to 3 and are listed in LockState. Annotating each constant with
     * LockState marks it for lint as a member of that set.
     */
    @LockState
    int LOCK_STATE_NOT_WORK = 0;
    @LockState
    int LOCK_STATE_NO_PRISM = 1;
    @LockState
    int LOCK_STATE_PRISM_LOCKED = 2;
    @LockState
    int LOCK_STATE_PRISM_LOST = 3;

    /**
     * With SOURCE retention the compiler discards this annotation, so a value outside 0 to 3 can
     * still reach code at run time; only lint reports it.
     */
    @IntDef({LOCK_STATE_NOT_WORK, LOCK_STATE_NO_PRISM, LOCK_STATE_PRISM_LOCKED, LOCK_STATE_PRISM_LOST})
    @Retention(RetentionPolicy.SOURCE)
    @interface LockState {
    }

    /**
     * LockWorkState carries no IntDef, so lint does not restrict the values of anything it
     * annotates.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LockWorkState {
    }

    /**
     * QUICK_SEARCH shares the value 2 with SERVO_CMD_ATR_SEARCH, LOCK_STATE_PRISM_LOCKED and
     * several other constants here. A bare 2 therefore cannot be mapped back to one name without
     * knowing which field it came from.
     */
    int QUICK_SEARCH = 2;

    /** 命令：伺服转到指定角度 */
    @Command
    int SERVO_CMD_TURN = 1;
    /** 命令：伺服搜索棱镜 */
    @Command
    int SERVO_CMD_ATR_SEARCH = 2;
    /** 命令：伺服锁定棱镜 */
    @Command
    int SERVO_CMD_ATR_LOCK = 3;
    /** 命令：读写PS到达范围 */
    @Command
    int SERVO_CMD_RW_PS_WINDOW = 4;
    /** 命令：启动PS模式搜索 */
    @Command
    int SERVO_CMD_PS_SEARCH_WINDOW = 5;
    /** 命令：启动搜索下一个目标 */
    @Command
    int SERVO_CMD_PS_SEARCH_NEXT_AIM = 6;
    /** 命令：停机 */
    @Command
    int SERVO_CMD_STOP = 7;
    /** 命令：读写PS脱窗距离 */
    @Command
    int SERVO_CMD_RW_PS_DIST = 8;
    /** 命令：低能见度 */
    @Command
    int SERVO_CMD_LOW_VISIBILITY = 9;
    /** 命令：速度方式转动 */
    @Command
    int SERVO_CMD_TURN_BY_SPEED = 10;
    /** 命令：获取驱动状态 */
    @Command
    int SERVO_CMD_GET_MOTOR_STATE = 11;
    /** 命令：获取驱动功耗 */
    @Command
    int SERVO_CMD_GET_DRIVER_POWER_CONSUMPTION = 12;
    /** 命令：电机下电，驱动启停扭矩，检测是否有伺服的命令。 */
    @Command
    int SERVO_CMD_MOTOR_SWITCH = 13;
    /** 命令：设置伺服为普通状态 */
    @Command
    int SERVO_CMD_NORMAL_SETTINGS = 14;
    /** 命令：狗脚板吸合 */
    @Command
    int SERVO_CMD_START_ELECTRIC_LOCK_SHAKE_TEST = 16;
    /** 命令：读写驱动内部数据 目前只定义更换驱动数据 */
    @Command
    int SERVO_CMD_DRIVER_RW = 17;
    /** 命令：设置PS模式的调试参数指令 */
    @Command
    int SERVO_CMD_DEBUG_PS_ATR = 18;
    /** 命令：设置电机抖动参数指令 */
    @Command
    int SERVO_CMD_DEBUG_DRIVER = 19;
    /** 命令：驱动参数是否实时更新设置。0：驱动参数不实时更新（默认值）；1：驱动参数实时更新。 */
    @Command
    int SERVO_CMD_DEBUG_DRIVER_UPDATE = 20;
    /** 命令：开启/关闭手轮指令 */
    @Command
    int SERVO_CMD_HAND_WHEEL_SWITCH = 21;
    /** 命令：获取伺服上电，下电时细致的错误码 */
    @Command
    int SERVO_CMD_GET_ERROR_CODE = 22;

    /**
     * Commands are matched by value, so the order of names here does not matter. A new command
     * needs both its constant and an entry in this list, or lint reports each use where Command is
     * expected.
     */
    @IntDef({SERVO_CMD_TURN, SERVO_CMD_ATR_SEARCH, SERVO_CMD_ATR_LOCK,
            SERVO_CMD_RW_PS_WINDOW, SERVO_CMD_PS_SEARCH_WINDOW, SERVO_CMD_PS_SEARCH_NEXT_AIM,
            SERVO_CMD_STOP, SERVO_CMD_RW_PS_DIST, SERVO_CMD_LOW_VISIBILITY, SERVO_CMD_TURN_BY_SPEED,
            SERVO_CMD_GET_MOTOR_STATE, SERVO_CMD_GET_DRIVER_POWER_CONSUMPTION, SERVO_CMD_MOTOR_SWITCH,
            SERVO_CMD_NORMAL_SETTINGS, SERVO_CMD_START_ELECTRIC_LOCK_SHAKE_TEST, SERVO_CMD_DRIVER_RW,
            SERVO_CMD_DEBUG_PS_ATR, SERVO_CMD_DEBUG_DRIVER, SERVO_CMD_DEBUG_DRIVER_UPDATE,
            SERVO_CMD_HAND_WHEEL_SWITCH, SERVO_CMD_GET_ERROR_CODE
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Command {
    }

    /** 命令数据长度 */
    int SERVO_CMD_DATALEN_0 = 0;
    /**
     * Each DATALEN constant is named after its own value and gives a byte count for a command
     * payload. Nothing in this interface ties a length to a particular command.
     */
    int SERVO_CMD_DATALEN_1 = 1;
    int SERVO_CMD_DATALEN_2 = 2;
    int SERVO_CMD_DATALEN_3 = 3;
    int SERVO_CMD_DATALEN_8 = 8;
    int SERVO_CMD_DATALEN_9 = 9;
    int SERVO_CMD_DATALEN_10 = 10;
    int SERVO_CMD_DATALEN_11 = 11;
    int SERVO_CMD_DATALEN_12 = 12;
    int SERVO_CMD_DATALEN_17 = 17;

    /**
     * 主控异常码
     */
    int HOST_ERR_OK = 0;    //主控对伺服发布命令时没错误
    /**
     * Host error codes 1 to 3 reuse the same small numbers as the communication and slave groups,
     * so a code only has meaning together with the group it was read as.
     */
    int HOST_ERR_PS_ATR = 1;        //主控对伺服发布命令时,没有选择PS或者ATR
    int HOST_ERR_CTRL = 2;   //主控对伺服进行控制的命令时错误,
    int HOST_ERR_DRIVER = 3;   //主控对伺服进行驱动操作的命令时错误,

    /**
     * 通信异常码
     */
    int COMM_ERR_OK = 0;
    /**
     * Communication codes separate link loss from a missing acknowledgement for two peers: 1 and 2
     * concern the driver, and 3 and 4 the PS/ATR unit.
     */
    int COMM_ERR_DRIVER_UNLINK = 1;
    int COMM_ERR_DRIVER_NO_ACK = 2;
    int COMM_ERR_PSATR_UNLINK = 3;
    int COMM_ERR_PSATR_NO_ACK = 4;

    int DRIVER_STATE_UN_END = 0;
    int DRIVER_STATE_END = 1;
    /**
     * 伺服转动是否已停止
     */
    @IntDef({DRIVER_STATE_UN_END, DRIVER_STATE_END})
    @Retention(RetentionPolicy.SOURCE)
    @interface DRIVER_STATE {
    }

    /**
     * 伺服转动
     */
    int NOT_WORKING = 0;
    /**
     * TURN_SUCCEED and TURN_FAILED are the two end results of a turn, while 0 and 1 mean idle and
     * in progress. The TurnState annotation for this group is declared after the ATR refresh
     * flags.
     */
    int TURN_WORKING = 1;
    int TURN_SUCCEED = 2;
    int TURN_FAILED = 3;


    /**
     * ATR数据是否刷新
     */
    int ATR_VALUE_IS_NO_REFRESH = 0;
    /**
     * The ATR refresh flag is not covered by any IntDef, so lint accepts any int where it is used.
     */
    int ATR_VALUE_IS_REFRESH = 1;

    @IntDef({NOT_WORKING, TURN_WORKING, TURN_SUCCEED, TURN_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    @interface TurnState {
    }


    /**
     * 共有两种格式的驱动程序，返回数据有区别
     */

    int DRIVER_RETURN_TYPE_NO_REFRESH = 0;
    /**
     * A driver reply falls into one of four kinds: 0 for not refreshed, 1 and 2 for the outcome of
     * a write, and 3 for a reply that carries data. DRIVER_RETURN_TYPE restricts annotated values
     * to these four.
     */
    int DRIVER_RETURN_TYPE_WRITE_SUCCESS = 1;
    int DRIVER_RETURN_TYPE_WRITE_ERROR = 2;
    int DRIVER_RETURN_TYPE_RETURN_DATA = 3;
    @IntDef({DRIVER_RETURN_TYPE_NO_REFRESH, DRIVER_RETURN_TYPE_WRITE_SUCCESS,
            DRIVER_RETURN_TYPE_WRITE_ERROR, DRIVER_RETURN_TYPE_RETURN_DATA})
    @Retention(RetentionPolicy.SOURCE)
    @interface DRIVER_RETURN_TYPE {
    }

    /** ATR当前工作阶段定义，从COM0 PS命令和ATR实时数据中获得 */
    int ATR_STATE_SINGLE = 0;
    int ATR_STATE_CONTINUOUS_ON = 1;    //是否为ATR连续测量状态，从COM0 PS命令获得，APK内本变量无意义
    //ATR自动搜索开关，从COM0 实时数据PS_ATR_STATUS获得，APK内本变量无意义
    int ATR_STATE_LOCK_ON = 2;  //ATR自动搜索时为0 ，否则为1，APK内本变量无意义
    /**
     * The search types overlap in value with the ATR work states; for example, 2 is both
     * ATR_STATE_LOCK_ON and ATR_SEARCH_FIELD_OF_VIEW. AtrWorkState and AtrSearchType keep the two
     * meanings apart only at lint level.
     */
    int ATR_SEARCH_WINDOW = 1;
    int ATR_SEARCH_FIELD_OF_VIEW = 2;
    int ATR_SEARCH_IN_FILD_OF_VIEW = 3;


    @IntDef({ATR_STATE_SINGLE, ATR_STATE_CONTINUOUS_ON, ATR_STATE_LOCK_ON})
    @Retention(RetentionPolicy.SOURCE)
    @interface AtrWorkState {
    }

    @IntDef({ATR_SEARCH_WINDOW, ATR_SEARCH_FIELD_OF_VIEW, ATR_SEARCH_IN_FILD_OF_VIEW})
    @Retention(RetentionPolicy.SOURCE)
    @interface AtrSearchType {
    }

    /** PS当前工作阶段定义 */
    int PS_WINDOW_OFF = 1;
    /**
     * The PS window switch starts at 1 rather than 0, so a zero-initialised field holds neither
     * PS_WINDOW_OFF nor PS_WINDOW_ON.
     */
    int PS_WINDOW_ON = 2; //PS计算是否在搜索范围内
    @IntDef({PS_WINDOW_OFF, PS_WINDOW_ON})
    @Retention(RetentionPolicy.SOURCE)
    @interface PsWindowSwitch {
    }

    /*================================================================*/
    /*Slave通信异常码*/
    /*@summary: Slave返回命令码 0x81 状态定义*/

    int SLAVE_ERR_OK = 0x00;
    /**
     * Codes 0x01 to 0x08 mean control errors only in a slave reply with command code 0x81. The
     * same bytes in a 0x80 reply are the driver codes SLAVE_DRIVER_ERR_01 to SLAVE_DRIVER_ERR_08
     * below, so the reply code must be checked first.
     */
    int SLAVE_CTRL_ERR_ARG = 0x01;   //<!无效参数
    int SLAVE_CTRL_ERR_SEND_CMD = 0x02;   //<!命令发射失败
    int SLAVE_CTRL_ERR_TASK_START = 0x03;   //<!命令执行任务启动失败
    int SLAVE_CTRL_ERR_TASK_STOP = 0x04;   //<!命令执行任务停止失败
    int SLAVE_CTRL_ERR_NO_PRISM = 0x05;   //<!伺服搜索，锁定状态无棱镜反馈
    int SLAVE_CTRL_ERR_NO_WRITE_CMD = 0x06;   //<!无法写命令信息
    int SLAVE_CTRL_ERR_POWER_LOCK_FAIL = 0x07;   //<!无法请求power锁或power已锁
    int SLAVE_CTRL_ERR_USER_PUSH = 0x08;   //<!用户推动伺服系统


    /*@summary: Slave返回命令码 0x80 状态定义*/
    int SLAVE_DRIVER_ERR_NO_ACK = 0x50;   //<!驱动没有应答
    int SLAVE_DRIVER_ERR_ARG = 0x51;   //<!驱动接口无效参数
    int SLAVE_DRIVER_ERR_BUSY = 0x52;   //<!驱动接口忙
    int SLAVE_DRIVER_ERR_NO_TASK_SUSPEND = 0x53;   //<!没有获取到驱动调度任务挂起标志
    /**
     * The named driver-interface codes span 0x4F to 0x53, above the raw driver feedback range of
     * 0x01 to 0x1a, so the two ranges never collide within a 0x80 reply.
     */
    int SLAVE_DRIVER_ERR_WAIT_POWER_LOCK = 0x4F;   //<!等待获取power锁，越过驱动操作
    /* 以下是驱动反馈异常码，用户不需要要关注 */
    int SLAVE_DRIVER_ERR_01 = 0x01;
    int SLAVE_DRIVER_ERR_02 = 0x02;
    int SLAVE_DRIVER_ERR_03 = 0x03;
    int SLAVE_DRIVER_ERR_04 = 0x04;
    int SLAVE_DRIVER_ERR_05 = 0x05;
    int SLAVE_DRIVER_ERR_06 = 0x06;
    int SLAVE_DRIVER_ERR_07 = 0x07;
    int SLAVE_DRIVER_ERR_08 = 0x08;
    int SLAVE_DRIVER_ERR_09 = 0x09;
    int SLAVE_DRIVER_ERR_0a = 0x0a;
    int SLAVE_DRIVER_ERR_0b = 0x0b;
    int SLAVE_DRIVER_ERR_0c = 0x0c;
    int SLAVE_DRIVER_ERR_0d = 0x0d;
    int SLAVE_DRIVER_ERR_0e = 0x0e;
    int SLAVE_DRIVER_ERR_0f = 0x0f;
    int SLAVE_DRIVER_ERR_10 = 0x10;
    int SLAVE_DRIVER_ERR_11 = 0x11;
    int SLAVE_DRIVER_ERR_12 = 0x12;
    int SLAVE_DRIVER_ERR_13 = 0x13;
    int SLAVE_DRIVER_ERR_14 = 0x14;
    int SLAVE_DRIVER_ERR_15 = 0x15;
    int SLAVE_DRIVER_ERR_16 = 0x16;
    int SLAVE_DRIVER_ERR_17 = 0x17;
    int SLAVE_DRIVER_ERR_18 = 0x18;
    int SLAVE_DRIVER_ERR_19 = 0x19;
    int SLAVE_DRIVER_ERR_1a = 0x1a;

    /** Slave集合异常码 */
    int SLAVE_PSATR_ERR_CVT_PS_TIMEOUT = 0x01;   //<!PS集合X,Y超时标识
    /**
     * These two collect-timeout codes again reuse 0x01 and 0x02, which also appear in the control
     * and driver groups.
     */
    int SLAVE_PSATR_ERR_CVT_ATR_TIMEOUT = 0x02;   //<!ATR集合超时标识
    /**
     * @summary: Slave状态码 0x82 状态定义
     */
    int SERVO_STATE_NOT_WORKING = 0;   //<!伺服系统未工作
    /**
     * Servo states fall into two bands: 0 to 3 describe plain motor motion, and 16 to 29 describe
     * prism search, aiming and timeouts. No state here uses 4 to 15, so a test such as state >= 16
     * separates search-related states from motor ones.
     */
    int SERVO_STATE_MOTOR_ACCELERATE = 1;   //<!电机减加速中
    int SERVO_STATE_MOTOR_REACH_SET_SPEED = 2;   //<!电机匀速中
    int SERVO_STATE_MOTOR_TURN_FAIL = 3;   //<!电机启动失败
    int SERVO_STATE_PRISM_ATR_SEARCHING = 16;   //<!ATR搜索中
    int SERVO_STATE_PRISM_IN_VISUAL_FIELD = 17;   //<!ATR搜索中找到棱镜
    int SERVO_STATE_PRISM_AIMED = 18;   //<!ATR搜索中找到棱镜 PS瞄准中
    int SERVO_STATE_PRISM_SEARCH_STOP = 19;   //<!伺服搜索跳出
    int SERVO_STATE_HAS_NEW_COMMAND = 20;   //<!马上获取新命令
    int SERVO_STATE_PRISM_PS_SEARCHING = 21;   //<!伺服PS搜索
    int SERVO_STATE_PS_FIND_PRISM = 22;   //<!伺服PS找到目标棱镜
    int SERVO_STATE_RESERVE = 23;   //<!暂时无效
    int SERVO_STATE_SERVO_LOCATE_TIMEOUT = 24;   //<!伺服定位超时
    int SERVO_STATE_PS_START_TIMEOUT = 25;   //<!启动PS搜索超时
    int SERVO_STATE_ATR_MODE1_START_TIMEOUT = 26;   //<!启动ATR 1搜索超时
    int SERVO_STATE_ATR_MODE2_START_TIMEOUT = 27;   //<!启动ATR 2搜索超时
    int SERVO_STATE_ATR_MODE4_START_TIMEOUT = 28;   //<!启动ATR Z-Search + Hole搜索超时
    int SERVO_STATE_ATR_MODE5_START_TIMEOUT = 29;   //<!启动ATR Z-Search + Window搜索超时
    /**
     * ServoState lists all eighteen states, including SERVO_STATE_RESERVE, so lint accepts that
     * value as well.
     */
    @IntDef({SERVO_STATE_NOT_WORKING, SERVO_STATE_MOTOR_ACCELERATE, SERVO_STATE_MOTOR_REACH_SET_SPEED,
            SERVO_STATE_MOTOR_TURN_FAIL, SERVO_STATE_PRISM_ATR_SEARCHING, SERVO_STATE_PRISM_IN_VISUAL_FIELD,
            SERVO_STATE_PRISM_AIMED, SERVO_STATE_PRISM_SEARCH_STOP, SERVO_STATE_HAS_NEW_COMMAND,
            SERVO_STATE_PRISM_PS_SEARCHING, SERVO_STATE_PS_FIND_PRISM, SERVO_STATE_RESERVE,
            SERVO_STATE_SERVO_LOCATE_TIMEOUT, SERVO_STATE_PS_START_TIMEOUT, SERVO_STATE_ATR_MODE1_START_TIMEOUT,
            SERVO_STATE_ATR_MODE2_START_TIMEOUT, SERVO_STATE_ATR_MODE4_START_TIMEOUT, SERVO_STATE_ATR_MODE5_START_TIMEOUT,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ServoState {
    }

    /*手轮状态*/
    int HAND_WHEEL_STATE_OFF = 0;   //<!手轮关闭 打开时需要先关所有电
    /**
     * HAND_WHEEL_STATE_NOT_UPDATE is a third value beside on and off. Code that tests only for
     * HAND_WHEEL_STATE_ON therefore treats a wheel that has not been updated the same as one that
     * is switched off.
     */
    int HAND_WHEEL_STATE_ON = 1;   //<!手轮开启 可以上电
    int HAND_WHEEL_STATE_NOT_UPDATE = 2;   //<!伺服内手轮状态未更新
    @IntDef({HAND_WHEEL_STATE_OFF, HAND_WHEEL_STATE_ON, HAND_WHEEL_STATE_NOT_UPDATE})
    @Retention(RetentionPolicy.SOURCE)
    @interface HandWheelState {
    }


    /*高动态模式开关*/
    int HIGH_DYNAMICS_OFF = 0;   //<!禁止高动态模式
    /**
     * The high-dynamics switch has no IntDef, so lint does not limit it to 0 or 1.
     */
    int HIGH_DYNAMICS_ON = 1;   //<!开启高动态模式


    /*== PS与ATR转角系统命令定义 ==*/
    /*@设置或配置文件中设置PS与ATR转角系统模式，以APP配置文件中为准来改变设置。*/
    int PS_ATR_MODE_OFF = 6;   //<!关闭
    /**
     * PS_ATR_MODE_OFF is 6, placed after the values 1 to 5, so 0 is not a mode and a default int
     * field is not read as OFF. PS_ATR_MODE1 is 2 and PS_ATR_MODE2 is 3, while MODE4 and MODE5
     * match their numbers.
     */
    int PS_ATR_MODE_ON = 1;   //<!开启
    int PS_ATR_MODE1 = 2;   //<!模式1
    int PS_ATR_MODE2 = 3;   //<!模式2
    int PS_ATR_MODE4 = 4;   //<!模式4
    int PS_ATR_MODE5 = 5;   //<!模式5
    @IntDef({PS_ATR_MODE_OFF, PS_ATR_MODE_ON, PS_ATR_MODE1, PS_ATR_MODE2, PS_ATR_MODE4,
            PS_ATR_MODE5})
    @Retention(RetentionPolicy.SOURCE)
    @interface PsAtrMode {
    }

    /*@PS搜索最佳范围开关*/
    int PS_SEARCH_NO = 0;       //<!PS搜索最佳范围关
    int PS_SEARCH_YES = 1;       //<!PS搜索最佳范围开
    @IntDef({PS_SEARCH_NO, PS_SEARCH_YES})
    @Retention(RetentionPolicy.SOURCE)
    @interface PsSearchType {
    }

    /*@PS搜索脱窗方向是否为绕过窗口方向*/
    int PS_SEARCH_NO_FLY_BACK = 0;       //<!PS搜索脱窗不允许绕过窗口方向
    int PS_SEARCH_FLY_BACK = 1;       //<!PS搜索脱窗允许绕过窗口方向
    @IntDef({PS_SEARCH_NO_FLY_BACK, PS_SEARCH_FLY_BACK})
    @Retention(RetentionPolicy.SOURCE)
    @interface PsSearchFlyBackType {
    }

    /*@PS搜索时棱镜没检测到的方向——时钟方向*/
    int PS_SEARCH_ORIENTATION_CLOCKWISE = 1;       //<!检测反射信号偏差时，应以时钟方向进行方向判断
    /**
     * The direction values start at 1, so 0 matches neither clockwise nor anticlockwise.
     */
    int PS_SEARCH_ORIENTATION_ANTI_CLOCKWISE = 2;       //<!检测反射信号偏差时，应以反时钟方向进行方向判断
    @IntDef({PS_SEARCH_ORIENTATION_CLOCKWISE, PS_SEARCH_ORIENTATION_ANTI_CLOCKWISE})
    @Retention(RetentionPolicy.SOURCE)
    @interface PsSearchOrientationType {
    }


}
