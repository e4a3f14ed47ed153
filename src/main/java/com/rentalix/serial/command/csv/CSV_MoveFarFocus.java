/*
 * Defines a CSV command with no result data whose response list holds only the createResponse
 * header; invokeMethod makes no call on the service.
 */
package com.rentalix.serial.command.csv;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ICSVService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class CSV_MoveFarFocus extends ICSVServiceCommand<Void> {

    @Override
    public Response<Void> invokeMethod(ICSVService service, List<String> parasList) {
        return null;
    }

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }
}
