/*
 * Maps a Servo slave error to a fixed Chinese message and a retry flag. The caption is a literal
 * rather than a resource, and no English caption or text code is set.
 */
package com.rentalix.command.exception;

import com.rentalix.core.bean.servo.ServoEnum;

public class ServoDeviceError extends HardCommandError<ServoEnum.Art> {

    public ServoDeviceError() {
        super();
        captionStr = "伺服";
    }

    @Override
    void handleArtErr(ServoEnum.Art art) {
        isCanRetry = false;
        msgBoxType = MsgBoxType.MSG_BOX_TYPE_ERROR;
        // Only SERVO_ERR and SERVO_BUSY allow a retry; unlisted values leave errorStr unchanged.
        switch (art) {
            case PS_ATR_ERR:
                errorStr = "PSATR错误";
                break;
            case MOTO_ERR:
                errorStr = "电机驱动器错误";
                break;
            case SERVO_ERR:
                isCanRetry = true;
                errorStr = "PS ATR忙";
                break;
            case SERVO_BUSY:
                isCanRetry = true;
                errorStr = "伺服忙";
                break;
            default: {
            }
            break;
        }
    }
}
