/*
 * Takes a measurement through getFullMeas and flattens the FullMeaBean into eight numbers after
 * the createResponse header: the three rd…Angle fields, the three rd…Incl fields, rdSlopeDist and
 * rdDistTime.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetFullMeas  extends ITMCServiceCommand<TMC.FullMeaBean> {

    @Override
    public Response<TMC.FullMeaBean> invokeMethod(ITMCService service, List<String> parasList) {
		// Arguments come from curParaList, as in TMC_GetCoordinate: a long at index 0 and an
		// incline program name at index 1.
		return service.getFullMeas(curParaList.getLong(0),
		                           TMC.stringConvertToInclinePrg(curParaList.getEnumString(1)));
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.FullMeaBean> response) {
        return createResponse(response)
                .add(response.data.rdHzAngle)
                .add(response.data.rdVAngle)
                .add(response.data.rdAccuracyAngle)
                .add(response.data.rdCrossIncl)
                .add(response.data.rdLengthIncl)
                .add(response.data.rdAccuracyIncl)
                .add(response.data.rdSlopeDist)
                .add(response.data.rdDistTime);
    }
}
