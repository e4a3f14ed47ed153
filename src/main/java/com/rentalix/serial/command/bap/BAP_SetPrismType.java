/*
 * Sets the prism type on IBaseFuncService from the first command parameter and replies with only
 * the createResponse list, since the Void result carries no data.
 */
package com.rentalix.serial.command.bap;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.android.aidl.para.BAP;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class BAP_SetPrismType extends IBAPServiceCommand<Void> {

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(IBaseFuncService service, List<String> paraList) {
        // Reads parameter 0 through the inherited curParaList.getEnumString instead of the
        // paraList argument, then maps that text with BAP.stringConvertToPrismType.
        return service.setPrismType(BAP.stringConvertToPrismType(curParaList.getEnumString(0)));
    }
}
