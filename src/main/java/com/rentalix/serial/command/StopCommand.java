/*
 * Command bound to the TMC service type. Its invokeMethod makes no service call and returns null,
 * while buildResponseList delegates to createResponse, giving ["0", errorCode] from the Response
 * it is given.
 */
package com.rentalix.serial.command;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.serial.ResponseList;
import com.rentalix.serial.command.tmc.ITMCServiceCommand;

import java.util.List;

public class StopCommand extends ITMCServiceCommand<Void> {

    @Override
    public Response<Void> invokeMethod(ITMCService tmcService, List<String> paras) {

        return null;
    }

    @Override
    public ResponseList buildResponseList(Response<Void> response) {
        return createResponse(response);
    }
}
