/*
 * Accepts the request without acting on it: invokeMethod ignores paraList and returns a fresh
 * empty Response, and buildResponseList always returns ResponseList.success().
 */
package com.rentalix.serial.command.com;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IComService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class COM_SetBinaryAvailable  extends IComServiceCommand<Boolean> {

    @Override
    public ResponseList buildResponseList(Response<Boolean> response) {
        return ResponseList.success();
    }

    @Override
    public Response<Boolean> invokeMethod(IComService service, List<String> paraList) {
        return new Response<>();
    }
}
