/*
 * Takes a measurement through getSimpleMea and reports three numbers after the createResponse
 * header: angle.dha and angle.dv from the nested angle object, then dSlopeDistance.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetSimpleMea  extends ITMCServiceCommand<TMC.SimpleMeaBean> {

    @Override
    public Response<TMC.SimpleMeaBean> invokeMethod(ITMCService service, List<String> parasList) {
		// Arguments follow the TMC_GetCoordinate pattern: a long from curParaList index 0 and an
		// incline program string from index 1.
		return service.getSimpleMea(curParaList.getLong(0),
		                            TMC.stringConvertToInclinePrg(curParaList.getEnumString(1)));
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.SimpleMeaBean> response) {
        return createResponse(response)
              .add(response.data.angle.dha)
              .add(response.data.angle.dv)
              .add(response.data.dSlopeDistance);
    }
}
