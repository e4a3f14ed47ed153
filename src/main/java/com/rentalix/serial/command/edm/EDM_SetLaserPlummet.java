/*
 * Sets the laser plummet intensity on the EDM service from a single text parameter and answers
 * with only the createResponse header.
 */
package com.rentalix.serial.command.edm;

import android.app.Application;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IEDMService;
import com.rentalix.android.aidl.para.EDM;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class EDM_SetLaserPlummet  extends IEDMServiceCommand<Void> {

    @Override
    public Response<Void> invokeMethod(IEDMService service, List<String> parasList) {
        isValidParasSize(1, parasList);
        // EDM.stringConvertToLaserPlummetIntensityType maps parasList index 0 to the intensity
        // type; a newly constructed Application is passed as the first argument.
        return service.setLaserPlummet(new Application(), EDM.stringConvertToLaserPlummetIntensityType(parasList.get(0)));
    }

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }
}
