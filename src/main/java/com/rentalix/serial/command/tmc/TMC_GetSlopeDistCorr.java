/*
 * Reads the SlopDistCorr data from the TMC service, checked against zero parameters, and appends
 * dPpmCorr, then dPrismCorr, after the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetSlopeDistCorr extends ITMCServiceCommand<TMC.SlopDistCorr> {

    @Override
    public Response<TMC.SlopDistCorr> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        return service.getSlopeDistCorr();
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.SlopDistCorr> response) {
        // Reading either value from a null data field throws NullPointerException.
        return createResponse(response)
                .add(response.data.dPpmCorr)
                .add(response.data.dPrismCorr);
    }
}
