/*
 * Maps a tilt slave error to a localized message, a numeric text code and a retry flag. Inside
 * handle, the "Tilt:" caption is put in front of them.
 */
package com.rentalix.command.exception;

import com.rentalix.core.bean.tilt.TiltEnum;
import com.rentalix.extension.R;

public class TiltDeviceError extends HardCommandError<TiltEnum.ArtTilt> {
    public TiltDeviceError() {
        super();
        captionStr = getResourceString(R.string.msg_caption_tilt);
        captionStrEng = "Tilt:";
    }

    @Override
    void handleArtErr(TiltEnum.ArtTilt slaveError) {
        isCanRetry = true;
        msgBoxType = MsgBoxType.MSG_BOX_TYPE_ERROR;
        hasError = true;
        // Code 00 gives text code 32 and code 01 gives 33. Any other value forbids a retry and
        // leaves both strings unchanged.
        switch (slaveError) {
            case kArtTiltErr00:
                errorStr = getResourceString(R.string.art_tilt_error_0);
                errorStringCode = String.valueOf(32);
                break;
            case kArtTiltErr01:
                errorStr = getResourceString(R.string.art_tilt_error_1);
                errorStringCode = String.valueOf(33);
                break;
            default:
                isCanRetry = false;

        }
    }
}
