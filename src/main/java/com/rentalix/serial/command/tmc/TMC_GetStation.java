/*
 * Gets the station record from the TMC service, checked against zero parameters, and appends de0,
 * dn0, dh0 and dhi in that order after the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetStation  extends ITMCServiceCommand<TMC.Station> {

    @Override
    public Response<TMC.Station> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        // Nothing from parasList is forwarded; it is only handed to the size check.
        return service.getStation();
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.Station> response) {
        return createResponse(response)
                .add(response.data.de0)
                .add(response.data.dn0)
                .add(response.data.dh0)
                .add(response.data.dhi);
    }
}
