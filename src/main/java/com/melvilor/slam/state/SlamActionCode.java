/*
 * Enumerates action codes with fixed integer values and maps an integer back to its constant.
 * fromCode first treats the integer as an array index and accepts that constant only if its code
 * matches, which holds for AC_UNKNOW through AC_CLOSE (0 to 6). For any other code, such as 10,
 * index 10 holds AC_LOGIN with code 13, so the method scans all constants and finds AC_ADD. Codes
 * with no match return AC_UNKNOW.
 */
package com.melvilor.slam.state;

public enum SlamActionCode {

    AC_UNKNOW(0),
    //开始扫描
    AC_START(1),
    //结束扫描
    AC_STOP(2),
    //暂停扫描
    AC_PAUSE(3),
    //恢复扫描
    AC_RESUME(4),
    AC_OPEN(5),
    AC_CLOSE(6),
    AC_ADD(10),
    AC_REMOVE(11),
    AC_UPDATE(12),
    //登陆
    AC_LOGIN(13),
    //登出
    AC_LOGOUT(14),
    //进入USB mass
    AC_USB_MASS(15),
    //进入以太网mass
    AC_USB_ETHER(16),
    //格式化磁盘
    AC_DISK_FORMAT(17),
    //用户出发的重置操作
    AC_USER_RESET(18),
    //关机
    AC_POWER_OFF(20),
    //重新启动
    AC_SYSTEM_REBOOT(22),
    //列举所有的project
    AC_LIST_ALL_PROJECTS(23),
    //更新project名称缩写
    AC_MODIFY_PROJECT_LABELS(24),
    //删除project和data
    AC_DELETE_PROJECTS(25);

    /**
     * 根据代码值获取枚举对象
     */
    public static SlamActionCode fromCode(int code) {
        SlamActionCode[] values = SlamActionCode.class.getEnumConstants();
        if (code < values.length && code >= 0 && values[code].code == code) {
            // 快速路径：如果code与索引匹配，直接返回
            return values[code];
        } else {
            // 通用路径：遍历查找
            for (SlamActionCode cmd : values) {
                if (cmd.code == code) {
                    return cmd;
                }
            }
            return AC_UNKNOW;
        }
    }

    public int getCode() {
        return code;
    }

    SlamActionCode() {
        this.code = IdCounter.nextValue++;
    }

    /**
     * The counter lives in a nested class because enum constructors may not read the enum's own
     * non-constant static fields.
     */
    private static class IdCounter {
        private static int nextValue = 0;
    }

    SlamActionCode(int code) {
        this.code = code;
        IdCounter.nextValue = code + 1; // 设置下一个初始值
    }

    private final int code;
}
