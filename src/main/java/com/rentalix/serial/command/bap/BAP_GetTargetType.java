/*
 * Queries the target type through IBaseFuncService and returns it as text; the Response that
 * invokeMethod obtains is what buildResponseList converts.
 */
package com.rentalix.serial.command.bap;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.android.aidl.para.BAP;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class BAP_GetTargetType extends IBAPServiceCommand<BAP.TargetType> {

    @Override
    public ResponseList buildResponseList(Response<BAP.TargetType> response) {
        // response.data holds the BAP.TargetType, and BAP.targetTypeConvertToString gives the text
        // appended after createResponse's entries.
        return createResponse(response).add( BAP.targetTypeConvertToString(response.data));
    }

    @Override
    public Response<BAP.TargetType> invokeMethod(IBaseFuncService service, List<String> paraList) {
        // Accepts no parameters, so the expected count is 0.
        isValidParasSize(0,paraList);
        return service.getTargetType();
    }
}
