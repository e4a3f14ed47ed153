/*
 * Sends one double, read from index 0 of the inherited curParaList field, to
 * ITMCService.setOrientation and wraps the Response through createResponse.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_SetOrientation extends ITMCServiceCommand<Void>{
    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(ITMCService tmcService, List<String> curParaList) {
        // The value comes from the inherited field this.curParaList through its getDouble, not
        // from the List argument of the same name.
        return tmcService.setOrientation(this.curParaList.getDouble(0));
    }

}
