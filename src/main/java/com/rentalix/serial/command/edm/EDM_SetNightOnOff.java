/*
 * Sets the night light to an explicit state: reads a boolean from curParaList position 0, passes
 * it to setNightLightOnOff, and replies with the createResponse header alone.
 */
package com.rentalix.serial.command.edm;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IEDMService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class EDM_SetNightOnOff extends IEDMServiceCommand<Void> {

    @Override
    public Response<Void> invokeMethod(IEDMService service, List<String> parasList) {
        return service.setNightLightOnOff(curParaList.getBool(0));
    }

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }
}
