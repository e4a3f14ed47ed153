/*
 * Requests an angle pair from the TMC service for a given incline program and appends dha, then
 * dv, after the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetAngle5  extends ITMCServiceCommand<TMC.HVAngle> {

    @Override
    public Response<TMC.HVAngle> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(1, parasList);
        // Index 0 of parasList holds the incline program name, which TMC.stringConvertToInclinePrg
        // maps to its enum.
        return service.getAngle5(TMC.stringConvertToInclinePrg(parasList.get(0)));
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.HVAngle> response) {
        return createResponse(response)
                .add(response.data.dha)
                .add(response.data.dv);
    }
}
