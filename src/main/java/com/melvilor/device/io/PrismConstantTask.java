/*
 * Writes a prism constant on a worker thread, sending (constant + 34.4) * 0.001, so 0 becomes
 * 0.0344. The device's cached constant changes only on success, and an @TPBACK status with the
 * error code is relayed either way.
 */
package com.melvilor.device.io;

import com.rentalix.aidl.bean.Response;

import com.melvilor.base.TextFormat;

class PrismConstantTask implements Runnable {
    final RentalixTpsAutoDevice device;
    final double constant;

    PrismConstantTask(RentalixTpsAutoDevice device, double constant) {
        this.device = device;
        this.constant = constant;
    }

    @Override
    public void run() {
        Response response = this.device.tmcService.setPrismCorr((this.constant + 34.4) * 0.001);

        if (response.isSuccess()) {
            this.device.prismConstant = this.constant;
        }

        String strReturn = TextFormat.format2("@TPBACK,%s,%d",response.isSuccess() ? "OK" : "ERROR", response.errorCode);
        this.device.relayMessage(strReturn);
    }
}
