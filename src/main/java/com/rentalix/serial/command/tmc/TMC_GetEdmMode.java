/*
 * Fetches the EDM mode from the TMC service, checked against zero parameters, and appends it as
 * text from TMC.edmModeConvertToString after the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetEdmMode  extends ITMCServiceCommand<TMC.EdmMode> {

    @Override
    public Response<TMC.EdmMode> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        // No arguments are forwarded; parasList serves only the size check above.
        return service.getEdmMode();
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.EdmMode> response) {
        return createResponse(response)
                .add(TMC.edmModeConvertToString(response.data));
    }
}
