/*
 * Maps one parameter to a TMC.TiltSwitch and passes it to ITMCService.setInlineSwitch, with the
 * Response wrapped through createResponse.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class TMC_SetInclineSwitch extends ITMCServiceCommand<Void>{
    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }

    @Override
    public Response<Void> invokeMethod(ITMCService tmcService, List<String> curParaList) {
        isValidParasSize(1,curParaList);
        // Only exactly "0" selects TILT_SWITCH_OFF. Any other value, such as "1", "2", "off" or
        // null, selects TILT_SWITCH_XY.
        TMC.TiltSwitch tiltSwitch = ("0".equals(curParaList.get(0)) ? TMC.TiltSwitch.TILT_SWITCH_OFF : TMC.TiltSwitch.TILT_SWITCH_XY);
        return tmcService.setInlineSwitch(tiltSwitch);
    }

}
