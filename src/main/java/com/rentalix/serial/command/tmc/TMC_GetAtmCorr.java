/*
 * Fetches the AtomsTemperature values from the TMC service through getAtmCorr, with no parameters,
 * and appends four of its fields in a fixed order after the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetAtmCorr extends ITMCServiceCommand<TMC.AtomsTemperature> {

    @Override
    public Response<TMC.AtomsTemperature> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        return service.getAtmCorr();
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.AtomsTemperature> response) {
        // Values go out as dLambda, dPressure, dDryTemperature, dWetTemperature, so the reply's
        // positions follow this order.
        return createResponse(response)
                .add(response.data.dLambda)
                .add(response.data.dPressure)
                .add(response.data.dDryTemperature)
                .add(response.data.dWetTemperature);
    }
}
