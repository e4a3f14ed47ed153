/*
 * Turns a horizontal or vertical angle slave error into a localized message, a numeric text code
 * and a retry flag. The constructor picks the captions from the slave address once. The base class
 * handle later puts those captions in front of what handleArtErr writes.
 */
package com.rentalix.command.exception;

import com.rentalix.core.bean.angle.AngleEnum;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.extension.R;

public class AngleDeviceError extends HardCommandError<AngleEnum.ArtAngle> {

    public AngleDeviceError(int addr) {
        super();
        // 210 为水平角地址
        if (addr == SlaveAddr.ADDR_HA) {
            captionStr = getResourceString(R.string.msg_caption_hor_angle);
            captionStrEng = "HA:";
        } else {
            captionStr = getResourceString(R.string.msg_caption_ver_angle);
            captionStrEng = "VA:";
        }
    }

    @Override
    void handleArtErr(AngleEnum.ArtAngle slaveError) {
        // 应答错误
        msgBoxType = MsgBoxType.MSG_BOX_TYPE_ERROR;
        isCanRetry = true;
        // On the handle path this repeats a value handle has already set.
        hasError = true;
        // Every listed code stays retryable, and the text code is 32 plus the enum's number:
        // kArtAngErr05 gives 37, which handle turns into "VA: 37" for a vertical unit. Values that
        // are not listed leave errorStr and errorStringCode as they were.
        switch (slaveError) {
            case kArtAngErr01:
                errorStr = getResourceString(R.string.art_angle_error_1);
                errorStringCode = String.valueOf(33);
                break;
            case kArtAngErr02:
                errorStr = getResourceString(R.string.art_angle_error_2);
                errorStringCode = String.valueOf(34);
                break;
            case kArtAngErr03:
                errorStr = getResourceString(R.string.art_angle_error_3);
                errorStringCode = String.valueOf(35);
                break;
            case kArtAngErr04:
                errorStr = getResourceString(R.string.art_angle_error_4);
                errorStringCode = String.valueOf(36);
                break;
            case kArtAngErr05:
                errorStr = getResourceString(R.string.art_angle_error_mirror_1);
                errorStringCode = String.valueOf(37);
                break;
            case kArtAngErr06:
                errorStr = getResourceString(R.string.art_angle_error_mirror_2);
                errorStringCode = String.valueOf(38);
                break;
            case kArtAngErr07:
                errorStr = getResourceString(R.string.art_angle_error_2ccd);
                errorStringCode = String.valueOf(39);
                break;
            case kArtAngErr08:
                errorStr = getResourceString(R.string.art_angle_error_4ccd);
                errorStringCode = String.valueOf(40);
                break;
            case kArtAngErr09:
                errorStr = getResourceString(R.string.art_angle_error_iangle);
                errorStringCode = String.valueOf(41);
                break;
        }
    }
}
