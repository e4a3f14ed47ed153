/*
 * Gets the current Face from the TMC service, checked against zero parameters, and appends its
 * string form from TMC.faceConvertToString after the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetFace  extends ITMCServiceCommand<TMC.Face> {

    @Override
    public Response<TMC.Face> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        return service.getFace();
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.Face> response) {
        // TMC_GetAngle1 uses the same conversion for its last value.
        return createResponse(response)
                .add(TMC.faceConvertToString(response.data));
    }
}
