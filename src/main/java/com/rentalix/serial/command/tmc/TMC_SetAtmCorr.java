/*
 * Builds a TMC.AtomsTemperature from four numeric string parameters and sends it through
 * ITMCService.setAtmCorr. The fields are filled in the order dLambda, dPressure, dDryTemperature,
 * dWetTemperature, and the Response is turned into a ResponseList by the inherited createResponse.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;
import com.rentalix.serial.Util;

import java.util.List;

public class TMC_SetAtmCorr extends ITMCServiceCommand<Void>{
    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(ITMCService tmcService, List<String> curParaList) {
        // The position of each string decides which field it fills, and each string goes through
        // Util.parseDouble.
        isValidParasSize(4,curParaList);
        TMC.AtomsTemperature atomsTemperature = new TMC.AtomsTemperature();
        atomsTemperature.dLambda = Util.parseDouble(curParaList.get(0));
        atomsTemperature.dPressure = Util.parseDouble(curParaList.get(1));
        atomsTemperature.dDryTemperature = Util.parseDouble(curParaList.get(2));
        atomsTemperature.dWetTemperature = Util.parseDouble(curParaList.get(3));
        return tmcService.setAtmCorr(atomsTemperature);
    }

}
