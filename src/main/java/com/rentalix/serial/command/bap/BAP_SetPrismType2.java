/*
 * Sets the prism type as BAP_SetPrismType does, but takes the raw first entry of paraList, and it
 * replies with only the createResponse list.
 */
package com.rentalix.serial.command.bap;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.android.aidl.para.BAP;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class BAP_SetPrismType2 extends IBAPServiceCommand<Void> {

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(IBaseFuncService service, List<String> paraList) {
        // paraList.get(0) goes straight to BAP.stringConvertToPrismType with no count check
        // beforehand.
        return service.setPrismType(BAP.stringConvertToPrismType(paraList.get(0)));
    }
}
