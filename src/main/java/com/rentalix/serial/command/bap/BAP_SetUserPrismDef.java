/*
 * Command over IBaseFuncService with a Void result; buildResponseList wraps the response through
 * createResponse, and invokeMethod checks for four parameters without calling the service.
 */
package com.rentalix.serial.command.bap;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class BAP_SetUserPrismDef extends IBAPServiceCommand<Void> {

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(IBaseFuncService service, List<String> paraList) {
        isValidParasSize(4, paraList); // 暂时不支持该操作
        // TODO 待实现
        return null;
    }
}
