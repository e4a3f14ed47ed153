/*
 * Supplies only a caption. A slave error adds no detail text and leaves isCanRetry as it was.
 */
package com.rentalix.command.exception;

import com.rentalix.core.device.GeneralArt;
import com.rentalix.extension.R;

public class PSDeviceError extends HardCommandError<GeneralArt> {

    public PSDeviceError() {
        super();
        captionStr = getResourceString(R.string.msg_caption_tilt);
    }

    @Override
    void handleArtErr(GeneralArt generalArt) {

    }
}
