/*
 * Calls the EDM service's parameterless setNightLightOnOff after checking for zero parameters, and
 * replies with just the createResponse header.
 */
package com.rentalix.serial.command.edm;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IEDMService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class EDM_SetNightLightOnOff  extends IEDMServiceCommand<Void> {

    @Override
    public Response<Void> invokeMethod(IEDMService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        // This overload takes no argument, unlike the one EDM_SetNightOnOff calls with a boolean.
        return service.setNightLightOnOff();
    }

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }
}
