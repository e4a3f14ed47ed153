/*
 * Sets the target type on IBaseFuncService from one command parameter converted by
 * BAP.stringConvertToTargetType, and it answers with the createResponse list alone because the
 * result is Void.
 */
package com.rentalix.serial.command.bap;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.android.aidl.para.BAP;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class BAP_SetTargetType extends IBAPServiceCommand<Void> {

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return  createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(IBaseFuncService service, List<String> paraList) {
        // One parameter is expected, and the count is checked before paraList.get(0) is read.
        isValidParasSize(1, paraList);
        return service.setTargetType(BAP.stringConvertToTargetType(paraList.get(0)));
    }
}
