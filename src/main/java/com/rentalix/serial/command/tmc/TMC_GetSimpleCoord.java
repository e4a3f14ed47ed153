/*
 * Requests coordinates with fixed arguments, a long 0 and TMC_MEA_INC, ignoring any parameters,
 * and reports only dE, dN and dH after the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetSimpleCoord extends ITMCServiceCommand<TMC.Coordinate> {

    @Override
    public Response<TMC.Coordinate> invokeMethod(ITMCService service, List<String> parasList) {
        return service.getCoordinate((long) 0, TMC.InclinePrg.TMC_MEA_INC);
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.Coordinate> response) {
        // This is the same service call as in TMC_GetCoordinate, but the times and the _Cont
        // fields are left out of the reply.
        return createResponse(response)
                .add(response.data.dE)
                .add(response.data.dN)
                .add(response.data.dH);
    }
}
