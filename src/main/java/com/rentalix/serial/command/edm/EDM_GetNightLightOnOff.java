/*
 * Reads the night-light on/off state from the EDM service and appends it as a primitive boolean
 * after the createResponse header.
 */
package com.rentalix.serial.command.edm;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IEDMService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class EDM_GetNightLightOnOff  extends IEDMServiceCommand<Boolean> {

    @Override
    public Response<Boolean> invokeMethod(IEDMService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        return service.getNightLightOnOff();
    }

    @Override
    public ResponseList buildResponseList(Response<Boolean> response) {
        // booleanValue unboxes the data, so a null data field throws NullPointerException.
        return createResponse(response)
                .add(response.data.booleanValue());
    }
}
