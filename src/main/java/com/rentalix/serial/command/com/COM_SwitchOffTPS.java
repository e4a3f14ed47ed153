/*
 * Forwards the request to IComService.switchOffTps and replies ResponseList.success() whatever
 * that call returns, since buildResponseList never reads the response.
 */
package com.rentalix.serial.command.com;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IComService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class COM_SwitchOffTPS extends IComServiceCommand<Void>{

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return ResponseList.success();
    }

    @Override
    public Response<Void> invokeMethod(IComService service, List<String> paraList) {
        return service.switchOffTps();
    }
}
