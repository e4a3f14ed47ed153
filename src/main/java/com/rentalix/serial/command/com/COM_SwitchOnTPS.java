/*
 * Command over IComService with a Void result; invokeMethod makes no service call, and
 * buildResponseList always replies ResponseList.success() while ignoring the response.
 */
package com.rentalix.serial.command.com;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IComService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class COM_SwitchOnTPS extends IComServiceCommand<Void>{

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return ResponseList.success();
    }

    @Override
    public Response<Void> invokeMethod(IComService service, List<String> paraList) {
        return null;
    }
}
