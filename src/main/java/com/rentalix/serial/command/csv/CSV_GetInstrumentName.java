/*
 * Asks the CSV service for the instrument name and appends that string after the header that
 * createResponse builds from the same response.
 */
package com.rentalix.serial.command.csv;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ICSVService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class CSV_GetInstrumentName  extends ICSVServiceCommand<String> {
    
    @Override
    public Response<String> invokeMethod(ICSVService service, List<String> parasList) {
        // Hands the expected parameter count, 0, and parasList to isValidParasSize before the
        // service call.
        isValidParasSize(0, parasList);
        return service.getInstrumentName();
    }
    
    @Override
    public ResponseList buildResponseList(Response<String> response) {
        return createResponse(response)
                .add(response.data);
    }
}
