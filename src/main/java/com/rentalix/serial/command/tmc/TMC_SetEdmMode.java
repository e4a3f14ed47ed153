/*
 * Converts the single string parameter with TMC.stringConvertToEdmMode and hands the result to
 * ITMCService.setEdmMode. The Response is wrapped by createResponse.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_SetEdmMode extends ITMCServiceCommand<Void>{
    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(ITMCService tmcService, List<String> curParaList) {
        isValidParasSize(1,curParaList);
        // The mapping from string to mode lives in TMC.stringConvertToEdmMode, so new mode strings
        // are handled there and not in this command.
        return tmcService.setEdmMode(TMC.stringConvertToEdmMode(curParaList.get(0)));
    }

}
