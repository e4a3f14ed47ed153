/*
 * Reads the Height object from the TMC service, checked against zero parameters, and appends only
 * its dHr field after the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetHeight extends ITMCServiceCommand<TMC.Height> {

    @Override
    public Response<TMC.Height> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        return service.getHeight();
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.Height> response) {
        // Reading dHr from a null data field would throw NullPointerException here.
        return createResponse(response)
                .add(response.data.dHr);
    }
}
