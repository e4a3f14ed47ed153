/*
 * Requests an angle reading from the TMC service for one incline program and flattens it into nine
 * values after the createResponse header: four angle values, four incline values, then the face as
 * text.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetAngle1  extends ITMCServiceCommand<TMC.Angle> {

    @Override
    public Response<TMC.Angle> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(1, parasList);
        // The single parameter is an incline program name, converted by
        // TMC.stringConvertToInclinePrg.
        return service.getAngle1(TMC.stringConvertToInclinePrg(parasList.get(0)));
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.Angle> response) {
        // The reply is positional, so reordering these adds changes which value sits at each
        // index.
        return createResponse(response)
                .add(response.data.dHz)
                .add(response.data.dV)
                .add(response.data.dAngleAccuracy)
                .add(response.data.AngleTime)
                .add(response.data.incline.dCrossIncline)
                .add(response.data.incline.dLengthIncline)
                .add(response.data.incline.dAccuracyIncline)
                .add(response.data.incline.InclineTime)
                .add(TMC.faceConvertToString(response.data.face));
    }
}
