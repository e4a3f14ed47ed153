/*
 * Answers any request with a fixed error: invokeMethod ignores its inputs and returns a Response
 * with errorCode 2. buildResponseList ignores that response and yields ResponseList.notImpl,
 * ["0","5"], and interfaceClass returns null.
 */
package com.rentalix.serial.command;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class InvalidCommand extends Command<Object, Object> {


    @Override
    public Response<Object> invokeMethod(Object function, List<String> paras) {
        Response<Object> response = new Response<>();
        response.errorCode = 2;
        return response;
    }

    @Override
    public ResponseList buildResponseList(Response<Object> response) {
        return ResponseList.notImpl();
    }

    @Override
    public Class<Object> interfaceClass() {
        return null;
    }
}
