/*
 * Requests coordinates from the TMC service with a long first argument and an incline program,
 * then reports two sets after the createResponse header: dE, dN and dH with CoordTime, and the
 * _Cont fields with CoordContTime.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_GetCoordinate  extends ITMCServiceCommand<TMC.Coordinate> {

    @Override
    public Response<TMC.Coordinate> invokeMethod(ITMCService service, List<String> parasList) {
		// Both arguments come from the inherited curParaList: a long at index 0 and an incline
		// program string at index 1.
		return service.getCoordinate(curParaList.getLong(0),
		                             TMC.stringConvertToInclinePrg(curParaList.getEnumString(1)));
    }

    @Override
    public ResponseList buildResponseList(Response<TMC.Coordinate> response) {
    	TMC.Coordinate coord = response.data;
        return createResponse(response)
                .add(coord.dE)
                .add(coord.dN)
                .add(coord.dH)
                .add(coord.CoordTime)
                .add(coord.dE_Cont)
                .add(coord.dN_Cont)
                .add(coord.dH_Cont)
                .add(coord.CoordContTime);
    }
}
