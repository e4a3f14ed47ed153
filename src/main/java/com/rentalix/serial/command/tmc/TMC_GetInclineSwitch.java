/*
 * Defines the incline switch query with zero parameters; instead of data, its reply appends the
 * response's errorCode after the createResponse header, and invokeMethod makes no service call.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetInclineSwitch  extends ITMCServiceCommand<Void> {

    @Override
    public Response<Void> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        return null;
    }

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response)
                .add(response.errorCode);
    }
}
