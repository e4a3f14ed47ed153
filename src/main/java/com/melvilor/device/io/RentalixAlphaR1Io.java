/*
 * Alpha R1 link: open() registers the client under getAddress() with IMLibClient, then connects
 * through connectIm() from RentalixTpsAutoDevice.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.rentalix.lib.IMLibClient;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.software.settings.TpsDeviceConnectConfig;

public class RentalixAlphaR1Io extends RentalixTpsAutoDevice {
	
    public RentalixAlphaR1Io(Context context) {
        super(context);
    }

    @Override
    public void open() {
        try {
            IMLibClient.getInstance().registerClient(getAddress());
        } catch (Exception exception) {
            // When registration throws, the stored SDK key is cleared and failure is reported, but
            // connectIm() below still runs.
            TpsDeviceConnectConfig.getInstance().setAlphaSdkKey("");
            IoListener listener = this.listener;
            if (null != listener) {
                listener.onConnectResult(false);
            }
        }

        connectIm();
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.LOCAL_RENTALIX_ALPHA_R1;
    }
	
}
