/*
 * Command for a Boolean result over IBaseFuncService, based on NotImplCommand; invokeMethod makes
 * no service call, and buildResponseList adds nothing beyond createResponse(response).
 */
package com.rentalix.serial.command.bap;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.serial.ResponseList;
import com.rentalix.serial.command.NotImplCommand;

import java.util.List;

public class BAP_SearchTarget  extends NotImplCommand<Boolean, IBaseFuncService> {

    @Override
    public ResponseList buildResponseList(Response<Boolean> response) {
        return  createResponse(response);
    }

    @Override
    public Response<Boolean> invokeMethod(IBaseFuncService service, List<String> paraList) {
        return null;
    }
}
