/*
 * Lists scanner states with integer codes, maps a code back to its state, and gives each state a
 * display string through toString. Constants without an explicit code take the previous code plus
 * one from a counter in a nested class. So EC_ScanStarting to EC_ScanStopped become 301 to 304,
 * and EC_ScanNotAllowedInUsbMass becomes 318.
 */
package com.melvilor.slam.state;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum SlamState{
    //未知状态
    EC_UnknownState(0),
    //扫描就绪状态
    EC_ScanReady(300),
    //正在开始扫描
    EC_ScanStarting,
    //正在建图
    EC_ScanModeling,
    //正在结束扫描
    EC_ScanStopping,
    //停止建图
    EC_ScanStopped,
    //建图过程出错
    EC_ScanMappingAbort(317),
    //处于mass状态
    EC_ScanNotAllowedInUsbMass;

    /**
     * 根据代码值获取枚举对象
     */
    public static SlamState fromCode(int code) {
        SlamState[] values = SlamState.class.getEnumConstants();
        // The index shortcut matches only code 0. For code 2, index 2 holds EC_ScanStarting with
        // code 301, so the loop runs, finds nothing and returns EC_UnknownState.
        if (code < values.length && code >= 0 && values[code].code == code) {
            // 快速路径：如果code与索引匹配，直接返回
            return values[code];
        } else {
            // 通用路径：遍历查找
            for (SlamState cmd : values) {
                if (cmd.code == code) {
                    return cmd;
                }
            }
            return EC_UnknownState;
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // EC_UnknownState has no case of its own and falls to the default unknown string. The text
        // is looked up on every call through AppUtils.getStringRes.
        switch (this) {
            case EC_ScanReady:
                return AppUtils.getStringRes(R.string.string_slam_state_ready);

            case EC_ScanStarting:
                return AppUtils.getStringRes(R.string.string_slam_state_starting);

            case EC_ScanModeling:
                return AppUtils.getStringRes(R.string.string_slam_state_modeling);

            case EC_ScanStopping:
                return AppUtils.getStringRes(R.string.string_slam_state_stopping);

            case EC_ScanStopped:
                return AppUtils.getStringRes(R.string.string_slam_state_stopped);

            case EC_ScanMappingAbort:
                return AppUtils.getStringRes(R.string.string_slam_state_mapping_abort);

            case EC_ScanNotAllowedInUsbMass:
                return AppUtils.getStringRes(R.string.string_slam_state_usb_mass);

            default:
                return AppUtils.getStringRes(R.string.string_slam_state_unknown);
        }
    }

    SlamState() {
        this.code = SlamState.IdCounter.nextValue++;
    }

    private static class IdCounter {
        private static int nextValue = 0;
    }

    SlamState(int code) {
        this.code = code;
        // Reseeding the counter here is what gives the next implicit constant this code plus one,
        // so reordering constants changes their codes.
        SlamState.IdCounter.nextValue = code + 1; // 设置下一个初始值
    }

    private final int code;
}
