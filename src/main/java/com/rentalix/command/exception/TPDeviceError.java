/*
 * Supplies only a caption, and marks any slave error retryable without writing detail text.
 */
package com.rentalix.command.exception;

import com.rentalix.core.bean.tp.TPEnum;
import com.rentalix.extension.R;

public class TPDeviceError extends HardCommandError<TPEnum.ArtTP> {

    public TPDeviceError() {
        super();
        captionStr = getResourceString(R.string.msg_caption_tp);
    }

    @Override
    void handleArtErr(TPEnum.ArtTP slaveError) {
        isCanRetry = true;
    }
}
