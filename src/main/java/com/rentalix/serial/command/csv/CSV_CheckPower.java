/*
 * Calls the CSV service's power check and turns its reply into a response list: the header from
 * createResponse, followed by the array held in the returned LongArrayBean.
 */
package com.rentalix.serial.command.csv;

import com.rentalix.android.aidl.bean.LongArrayBean;
import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ICSVService;
import com.rentalix.serial.ResponseList;

import java.util.List;

public class CSV_CheckPower  extends ICSVServiceCommand<LongArrayBean> {
    
    @Override
    public Response<LongArrayBean> invokeMethod(ICSVService service, List<String> parasList) {
        // No parameters are read or checked before this call.
        return service.checkPower();
    }
    
    @Override
    public ResponseList buildResponseList(Response<LongArrayBean> response) {
        return createResponse(response)
                .add(response.data.array);
    }

}
