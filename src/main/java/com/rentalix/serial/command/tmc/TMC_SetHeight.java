/*
 * Parses one numeric parameter with Util.parseDouble and sends it to ITMCService.setHeight. It
 * returns the service Response, which buildResponseList wraps via createResponse.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.serial.ResponseList;
import com.rentalix.serial.Util;

import java.util.List;

public class TMC_SetHeight extends ITMCServiceCommand<Void>{
    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(ITMCService tmcService, List<String> curParaList) {
        // The count is checked against 1 before get(0), whose string becomes the height value.
        isValidParasSize(1,curParaList);
        return tmcService.setHeight(Util.parseDouble(curParaList.get(0)));
    }

}
