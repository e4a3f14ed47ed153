/*
 * Converts an Edm slave error into a localized message, a numeric text code and a retry flag. The
 * base class handle puts the captions set in the constructor in front of them.
 */
package com.rentalix.command.exception;

import com.rentalix.core.bean.edm.EdmEnum;
import com.rentalix.extension.R;

public class EdmDeviceError extends HardCommandError<EdmEnum.ArtEdm> {
    public EdmDeviceError() {
        super();
        captionStr = getResourceString(R.string.msg_caption_edm);
        captionStrEng = "Edm:";
    }

    @Override
    public void handleArtErr(EdmEnum.ArtEdm slaveError) {
        isCanRetry = true;
        msgBoxType = MsgBoxType.MSG_BOX_TYPE_ERROR;
        hasError = true;
        // Every case forbids a retry except kArtEdmErr07. For kArtEdmErr00 to kArtEdmErr09 the
        // text code is 32 plus the enum's number, so kArtEdmErr03 gives 35 and handle makes the
        // English string "Edm: 35".
        switch (slaveError) {
            case kArtEdmErr00:
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_error);
                errorStringCode = String.valueOf(32);

                break;
            case kArtEdmErr01:
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_edm_error_1);
                errorStringCode = String.valueOf(33);
                break;
            case kArtEdmErr02:
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_edm_error_2);
                errorStringCode = String.valueOf(34);
                break;
            case kArtEdmErr03:
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_edm_error_3);
                errorStringCode = String.valueOf(35);
                break;
            case kArtEdmErr04:
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_edm_error_4);
                errorStringCode = String.valueOf(36);
                break;
            case kArtEdmErr05:
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_edm_error_5);
                errorStringCode = String.valueOf(37);
                break;
            case kArtEdmErr06:
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_edm_error_6);
                errorStringCode = String.valueOf(38);
                break;
            case kArtEdmErr07:
                isCanRetry = true;
                errorStr = getResourceString(R.string.art_edm_error_7);
                errorStringCode = String.valueOf(39);
                break;
            case kArtEdmErr08:
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_edm_error_8);
                errorStringCode = String.valueOf(40);
                break;
            case kArtEdmErr09:
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_edm_error_9);
                errorStringCode = String.valueOf(41);
                break;
            case kArtEdmErr10:
                // This case sets no text code, so errorStringCode keeps its earlier value. With no
                // break it runs on into default, which sets the same false retry flag.
                isCanRetry = false;
                errorStr = getResourceString(R.string.art_edm_error_10);
            default:
                // Unlisted values forbid a retry and leave errorStr and errorStringCode unchanged.
                isCanRetry = false;
                break;
        }
    }
}
