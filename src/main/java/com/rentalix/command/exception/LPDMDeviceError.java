/*
 * Turns an Lpdm slave error into a localized message, a numeric text code and a retry flag. The
 * constructor sets both captions once, before any call. The base class handle then puts the
 * "Lpdm:" caption in front of the texts.
 */
package com.rentalix.command.exception;

import com.rentalix.core.bean.lpdm.LpdmEnum;
import com.rentalix.extension.R;

public class LPDMDeviceError extends HardCommandError<LpdmEnum.ArtLpdm> {
    public LPDMDeviceError() {
        super();
        captionStr = getResourceString(R.string.msg_caption_lpdm);
        captionStrEng = "Lpdm:";
    }

    @Override
    void handleArtErr(LpdmEnum.ArtLpdm slaveError) {
        isCanRetry = true;
        msgBoxType = MsgBoxType.MSG_BOX_TYPE_ERROR;
        // Every path leaves isCanRetry true. For kArtLpdmErr21 to kArtLpdmErr2A the text code is
        // the decimal value of the hex suffix: 2A is 42, which handle turns into "Lpdm: 42".
        switch (slaveError) {
            // This case sets no text, so errorStr and errorStringCode keep their earlier values.
            // On an object whose fields are still empty, the result is just the captions.
            case kArtLpdmErr20:
                break;
            case kArtLpdmErr21:
                errorStr = getResourceString(R.string.art_lpdm_error_0x21);
                errorStringCode = String.valueOf(33);
                break;

            case kArtLpdmErr22:
                errorStr = getResourceString(R.string.art_lpdm_error_0x22);
                errorStringCode = String.valueOf(34);
                break;
            case kArtLpdmErr23:
                errorStr = getResourceString(R.string.art_lpdm_error_0x23);
                errorStringCode = String.valueOf(35);
                break;
            case kArtLpdmErr24:
                errorStr = getResourceString(R.string.art_lpdm_error_0x24);
                errorStringCode = String.valueOf(36);
                break;
            case kArtLpdmErr25:
                errorStr = getResourceString(R.string.art_lpdm_error_0x25);
                errorStringCode = String.valueOf(37);
                break;
            case kArtLpdmErr26:
                errorStr = getResourceString(R.string.art_lpdm_error_0x26);
                errorStringCode = String.valueOf(38);
                break;
            case kArtLpdmErr27:
                errorStr = getResourceString(R.string.art_lpdm_error_0x27);
                errorStringCode = String.valueOf(39);
                break;
            case kArtLpdmErr28:
                errorStr = getResourceString(R.string.art_lpdm_error_0x28);
                errorStringCode = String.valueOf(40);
                break;
            case kArtLpdmErr29:
                errorStr = getResourceString(R.string.art_lpdm_error_0x29);
                errorStringCode = String.valueOf(41);
                break;
            case kArtLpdmErr2A:
                errorStr = getResourceString(R.string.art_lpdm_error_0x2A);
                errorStringCode = String.valueOf(42);
                break;
            // Unlisted values also stay retryable and leave both strings unchanged.
            default:
                isCanRetry = true;
                break;
        }
    }
}
