package com.prirara.rtk.firmwareupdate.config;

/**
 * 固件更新状态机
 * -------------------------------
 * 状态跳转说明：
 *  START → WRITE → END → FINISH
 */
public interface FirmwareUpgradeStates {

    /**
     * 开始升级阶段
     */
    int START = 1;

    /**
     * 写入阶段（多包写入）
     */
    int WRITE = 2;

    /**
     * 结束阶段
     */
    int END = 3;

    /**
     * 完成阶段
     */
    int FINISH = 4;
}
