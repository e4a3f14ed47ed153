/*
 * Maps any LedCtl slave error to a retryable error whose detail text is a single space.
 */
package com.rentalix.command.exception;

import com.rentalix.core.bean.ledctl.LedCtlEnum;
import com.rentalix.extension.R;

public class LedCtlDeviceError extends HardCommandError<LedCtlEnum.ArtLedCtl> {

    public LedCtlDeviceError() {
        super();
        captionStr = getResourceString(R.string.msg_caption_lpdm);
    }

    @Override
    void handleArtErr(LedCtlEnum.ArtLedCtl slaveError) {
        isCanRetry = true;
        msgBoxType = MsgBoxType.MSG_BOX_TYPE_ERROR;
        switch (slaveError) {
            default:
                // A single space counts as non-empty, so handle produces the caption followed by
                // two spaces.
                errorStr = " ";
                isCanRetry = true;
                break;

        }
    }
}
