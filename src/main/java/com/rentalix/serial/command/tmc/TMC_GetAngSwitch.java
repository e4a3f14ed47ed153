/*
 * Reads the angle correction switches from the TMC service and reports the four flags as 1 or 0
 * after the createResponse header.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetAngSwitch  extends ITMCServiceCommand<TMC.AngSwitch> {

    @Override
    public Response<TMC.AngSwitch> invokeMethod(ITMCService service, List<String> parasList) {
        isValidParasSize(0, parasList);
        return service.getAngSwitch();
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.AngSwitch> response) {
        // Flags go out in the order eInclineCorr, eStandAxisCorr, eCollimationCorr, eTiltAxisCorr;
        // with only eInclineCorr true, the values are 1, 0, 0, 0.
        return createResponse(response)
                .add(response.data.eInclineCorr ? 1 : 0)
                .add(response.data.eStandAxisCorr ? 1 : 0)
                .add(response.data.eCollimationCorr ? 1 : 0)
                .add(response.data.eTiltAxisCorr ? 1 : 0);
    }
}
