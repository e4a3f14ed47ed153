/*
 * Command over IComService whose invokeMethod returns a fresh empty Response and whose
 * buildResponseList always yields ResponseList.notImpl(), whatever that response holds.
 */
package com.rentalix.serial.command.com;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IComService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class COM_NullProc extends IComServiceCommand<Boolean>{

    @Override
    public ResponseList buildResponseList(Response<Boolean> response) {
        return ResponseList.notImpl();
    }

    @Override
    public Response<Boolean> invokeMethod(IComService service, List<String> paraList) {
        return new Response<>();
    }
}
