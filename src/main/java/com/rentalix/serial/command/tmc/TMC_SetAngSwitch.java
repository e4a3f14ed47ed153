/*
 * Turns four string parameters into a TMC.AngSwitch of boolean flags and passes it to
 * ITMCService.setAngleSwitch. buildResponseList then wraps the returned Response through the
 * inherited createResponse.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_SetAngSwitch extends ITMCServiceCommand<Void>{
    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(ITMCService tmcService, List<String> curParaList) {
        // The parameter count is checked against four. A flag is true only for exactly "1", so
        // "0", "true" or null all give false.
        isValidParasSize(4,curParaList);
        TMC.AngSwitch angSwitch = new TMC.AngSwitch();
        angSwitch.eInclineCorr = "1".equals(curParaList.get(0));
        angSwitch.eStandAxisCorr = "1".equals(curParaList.get(1));
        angSwitch.eCollimationCorr = "1".equals(curParaList.get(2));
        angSwitch.eTiltAxisCorr = "1".equals(curParaList.get(3));
        return tmcService.setAngleSwitch(angSwitch);
    }

}
