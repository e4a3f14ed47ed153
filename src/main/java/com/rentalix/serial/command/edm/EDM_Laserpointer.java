/*
 * Switches the laser pointer through the EDM service from the first enum parameter and answers
 * with only the createResponse header.
 */
package com.rentalix.serial.command.edm;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IEDMService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class EDM_Laserpointer extends IEDMServiceCommand<Void> {

    @Override
    public Response<Void> invokeMethod(IEDMService service, List<String> parasList) {
        // Only the exact string "1" passes true; anything else, such as "0", passes false. The
        // argument comes from the inherited curParaList, not from parasList.
        return service.setLaserPointer(curParaList.getEnumString(0).equals("1") ? true : false);
    }

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }
}
