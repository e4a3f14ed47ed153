package com.rentalix.serial.command.com;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IComService;
import com.rentalix.serial.ResponseList;

import java.util.List;

/**
 * Reports whether binary mode is available, as a single flag.
 */
public class COM_GetBinaryAvailable extends IComServiceCommand<Boolean> {

    @Override
    public ResponseList buildResponseList(Response<Boolean> response) {
        ResponseList responseList = createResponse(response);
        // Sends "1" or "0". A null response.data, as in the fresh Response from invokeMethod,
        // is sent as "0".
        responseList.add(Boolean.TRUE.equals(response.data)? "1":"0");
        return responseList;
    }

    @Override
    public Response<Boolean> invokeMethod(IComService service, List<String> paraList) {
        return new Response<>();
    }
}
