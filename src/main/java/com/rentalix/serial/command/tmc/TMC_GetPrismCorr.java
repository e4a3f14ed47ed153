/*
 * Gets the getPrismCorr value from the TMC service, checked against zero parameters, and appends
 * it, unboxed by doubleValue, after the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetPrismCorr  extends ITMCServiceCommand<Double> {

    @Override
    public Response<Double> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        return service.getPrismCorr();
    }

    @Override
    public ResponseList buildResponseList(Response<Double> response) {
        // Null data throws NullPointerException at doubleValue.
        return createResponse(response)
                .add(response.data.doubleValue());
    }
}
