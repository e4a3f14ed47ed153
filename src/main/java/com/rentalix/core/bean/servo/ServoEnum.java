/*
 * Holds Art, an enum of error kinds plus a busy state.
 */
package com.rentalix.core.bean.servo;

public class ServoEnum {
    public enum Art {
        PS_ATR_ERR, // 精搜索,粗搜索
        MOTO_ERR, // 电机故障。
        SERVO_ERR, // 伺服系统故障。
        SERVO_BUSY
    }
}
