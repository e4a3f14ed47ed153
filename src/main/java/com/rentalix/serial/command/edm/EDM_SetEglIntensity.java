/*
 * Defines the EGL intensity setter for the EDM service, checked against one parameter; its reply
 * carries only the createResponse header, and invokeMethod makes no service call.
 */
package com.rentalix.serial.command.edm;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IEDMService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class EDM_SetEglIntensity  extends IEDMServiceCommand<Void> {

    @Override
    public Response<Void> invokeMethod(IEDMService service, List<String> parasList) {
        isValidParasSize(1, parasList);
        return null;
    }

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }
}
