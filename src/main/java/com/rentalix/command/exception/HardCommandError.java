/*
 * Base for per-device error interpreters. handle reads a slave's answer, fills the public result
 * fields and reports whether the exchange failed; for device-specific failures it passes the slave
 * error to the subclass's handleArtErr. Subclass constructors set captionStr and captionStrEng,
 * which are placed in front of the texts handleArtErr writes. The fields outlive a call: only
 * hasError and msgBoxType are reset on entry, so errorStr, errorStringCode and isCanRetry carry
 * over unless the current path overwrites them.
 */
package com.rentalix.command.exception;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.util.AndroidSystem;
import com.rentalix.extension.R;

public abstract class HardCommandError<T> {
    public String errorStr = "";
    public String errorStringCode = "";
    public MsgBoxType msgBoxType;
    public int errorCode = 0;
    public boolean isCanRetry = false;
    protected String captionStr = "";
    protected String captionStrEng = "";
    public boolean hasError = false;

    protected String getResourceString(@StringRes int resId) {
        // AndroidSystem.sContext must be set before a subclass is built, because subclass
        // constructors call this method.
        Resources res = AndroidSystem.sContext.getResources();
        return res.getString(resId);
    }

    abstract void handleArtErr(T generalArt);

    public boolean handle(SlaveArtInfo<?> slaveArtInfo) {
        hasError = false;
        msgBoxType = MsgBoxType.MSG_BOX_TYPE_ERROR;
        if (slaveArtInfo.fail()) {
            hasError = true;
            switch (slaveArtInfo.getArt()) {
                case kArtUnDefine:
                case kArtOk:
                    if (null != slaveArtInfo.getSlaveError()) {
                        // This is an unchecked cast: if the slave error is not of this subclass's
                        // T, a ClassCastException is thrown when the override is entered.
                        handleArtErr((T) slaveArtInfo.getSlaveError());
                        // Caption and detail are joined by a space: caption "Edm:" with code "35"
                        // gives "Edm: 35". An empty detail leaves just the caption.
                        errorStr = TextUtils.isEmpty(errorStr) ? captionStr : captionStr + " " + errorStr;
                        errorStringCode = TextUtils.isEmpty(errorStringCode) ? captionStrEng : captionStrEng + " " + errorStringCode;
                    } else {
                        isCanRetry = true;
                    }
                    break;
                case kArtErr:
                    errorStr = captionStr + getResourceString(R.string.art_error);
                    errorStringCode = "General error";
                    break;
                case kArtCommErr:
                    isCanRetry = true;
                    errorStr = captionStr + getResourceString(R.string.art_error_communication);
                    errorStringCode = "Communication error";
                    break;
                case kArtArgErr:
                    errorStr = captionStr + getResourceString(R.string.art_error_para);
                    errorStringCode = "Parameter error";
                    break;
                case kArtTimeout:
                    errorStr = captionStr + getResourceString(R.string.art_error_timeout);
                    errorStringCode = "Timeout error";
                    break;
                case kArtNoRefresh:
                    isCanRetry = true;
                    errorStr = captionStr + getResourceString(R.string.art_error_norefresh);
                    errorStringCode = "Not refreshed";
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + slaveArtInfo.getArt());
            }
        }

        return hasError;
    }

    public enum MsgBoxType {
        MSG_BOX_TYPE_ERROR,
        MSG_BOX_TYPE_INFORMATION,
        MSG_BOX_TYPE_QUESTION,
    }

}
