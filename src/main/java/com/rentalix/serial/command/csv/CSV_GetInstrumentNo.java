/*
 * Fetches the instrument number from the CSV service and appends it, unboxed with longValue, after
 * the createResponse header.
 */
package com.rentalix.serial.command.csv;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ICSVService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class CSV_GetInstrumentNo  extends ICSVServiceCommand<Long> {
    
    @Override
    public Response<Long> invokeMethod(ICSVService service, List<String> parasList) {
        return service.getInstrumentNo();
    }
    
    @Override
    public ResponseList buildResponseList(Response<Long> response) {
        // longValue unboxes the Long data, so a response whose data is null throws
        // NullPointerException here.
        return createResponse(response)
                .add(response.data.longValue());
    }

}
