/*
 * Answers a precision query with a fixed value; invokeMethod returns an empty Response without
 * using the IComService.
 */
package com.rentalix.serial.command.com;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IComService;
import com.rentalix.serial.ResponseList;

import java.util.List;

/**
 * 获取精度
 * */
public class COM_GetDoublePrecision extends IComServiceCommand<Double> {

    @Override
    public ResponseList buildResponseList(Response<Double> response) {
        // Ignores the response and always replies success with 4, so the reported value never
        // comes from the service.
        return ResponseList.success().add(4);
    }

    @Override
    public Response<Double> invokeMethod(IComService service, List<String> paraList) {
        return new Response<>();
    }
}
