/*
 * Builds the reply for the EGL intensity query: the createResponse header, then the intensity type
 * turned into text by EDM.eGLIntensityTypeConvertToString.
 */
package com.rentalix.serial.command.edm;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IEDMService;
import com.rentalix.android.aidl.para.EDM;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class EDM_GetEglIntensity  extends IEDMServiceCommand<EDM.EGLIntensityType> {

    @Override
    public Response<EDM.EGLIntensityType> invokeMethod(IEDMService service, List<String> parasList) {
        // Checks parasList against a parameter count of 0; no service call follows.
        isValidParasSize(0, parasList);
        return null;
    }

    @Override
    public ResponseList buildResponseList(Response<EDM.EGLIntensityType> response) {
        return createResponse(response)
                .add(EDM.eGLIntensityTypeConvertToString(response.data));
    }
}
