/*
 * Names the keys commands use for bound values and decides which are kept app-wide.
 */
package com.rentalix.command.chain.provider;

public class ProviderKey {
    public final static String MEA_STATE = "mea_state"; //检测状态
    public final static String MEA_TIME = "mea_time"; // 检测时间
    public final static String ATR_READ_STATE = "atr_read"; // atr 读取结果
    public final static String ATR_READ_LOCK_STATE = "atr_read_lock_state"; // 锁片检测结果
    public final static String POWER_CAPACITY = "power_capacity"; // 载波输出
    public final static String MEA_HISTORY_DIST_VALUES = "mea_history_dist_values"; // 测距历史值
    public final static String MAX_POS_TIME = "max_pos_time"; // 最大流转次数
    /**
     * Only measurement state and time and the two ATR results go to the global provider;
     * POWER_CAPACITY, MEA_HISTORY_DIST_VALUES and MAX_POS_TIME stay with each task.
     */
    public static boolean isGlobalShareValue(String key) {
        if (MEA_TIME.equals(key) || MEA_STATE.equals(key) || ATR_READ_STATE.equals(key) || ATR_READ_LOCK_STATE.equals(key)) {
            return true;
        } else {
            return false;
        }
    }
}
