/*
 * Fills a TMC.Station from the first four doubles of the inherited curParaList field, in the order
 * de0, dn0, dh0, dhi. It then passes the station to ITMCService.setStation and wraps the Response
 * via createResponse.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_SetStation extends ITMCServiceCommand<Void>{
    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(ITMCService tmcService, List<String> curParaList) {
        // As in TMC_SetOrientation, values are read through the field's getDouble and not from the
        // List argument. Positions 0 to 3 decide which station field each number lands in.
        TMC.Station station = new TMC.Station();
        station.de0 = this.curParaList.getDouble(0);
        station.dn0 = this.curParaList.getDouble(1);
        station.dh0 = this.curParaList.getDouble(2);
        station.dhi = this.curParaList.getDouble(3);
        return tmcService.setStation(station);
    }

}
