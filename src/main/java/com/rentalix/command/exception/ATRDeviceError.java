/*
 * Maps an ATR slave error to a localized message and a retry flag for the shared handle flow in
 * the base class. It sets no English caption, and no case writes errorStringCode.
 */
package com.rentalix.command.exception;

import com.rentalix.core.bean.atr.ATREnum;
import com.rentalix.extension.R;

public class ATRDeviceError extends HardCommandError<ATREnum.ArtType> {

    public ATRDeviceError() {
        super();
        captionStr = getResourceString(R.string.msg_caption_atr);
    }

    @Override
    void handleArtErr(ATREnum.ArtType slaveError) {
        isCanRetry = true;
        msgBoxType = MsgBoxType.MSG_BOX_TYPE_ERROR;

        switch (slaveError) {
            // Among the listed codes only 0x40 forbids a retry; 0x41 to 0x43 keep the retry flag
            // set above, and unlisted values leave errorStr as it was.
            case kArtAtrError40:
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_atr_error_0x40);
                break;
            case kArtAtrError41:
                errorStr = getResourceString(R.string.art_atr_error_0x41);
                break;
            case kArtAtrError42:
                errorStr = getResourceString(R.string.art_atr_error_0x42);
                break;
            case kArtAtrError43:
                errorStr = getResourceString(R.string.art_atr_error_0x43);
                break;
            default:
                isCanRetry = false;
                break;
        }
    }
}
