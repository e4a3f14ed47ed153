/*
 * Starts a measurement on the TMC service using a measure program and an incline program given as
 * text, and replies with only the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_DoMeasure  extends ITMCServiceCommand<Void> {

    @Override
    public Response<Void> invokeMethod(ITMCService service, List<String> parasList) {
        // Position 0 of curParaList selects the measure program and position 1 the incline
        // program, each mapped from its enum string by the TMC converters.
        return service.doMeasure(TMC.stringConvertToMeasurePrg(curParaList.getEnumString(0)),
                                 TMC.stringConvertToInclinePrg(curParaList.getEnumString(1)));
    }

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }
}
