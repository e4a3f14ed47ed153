/*
 * Fetches the user prism definition selected by the single command parameter from IBaseFuncService
 * and reports three of its fields as a response list.
 */
package com.rentalix.serial.command.bap;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.android.aidl.para.BAP;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class BAP_GetUserPrismDef extends IBAPServiceCommand<BAP.UserPrimDefBean> {
    @Override
    public ResponseList buildResponseList(Response<BAP.UserPrimDefBean> response) {
        // Appends in fixed order rdAddConst, then refLType converted by
        // BAP.refLTypeConvertToString, then creator; response.data is read field by field here, so
        // it must be non-null.
        return createResponse(response)
                .add(response.data.rdAddConst)
                .add(BAP.refLTypeConvertToString(response.data.refLType))
                .add( response.data.creator);
    }

    @Override
    public Response<BAP.UserPrimDefBean> invokeMethod(IBaseFuncService service, List<String> paraList) {
        // Expects one parameter, and paraList.get(0) is passed unchanged to getUserPrismDef.
        isValidParasSize(1, paraList);
        return service.getUserPrismDef(paraList.get(0));
    }
}
