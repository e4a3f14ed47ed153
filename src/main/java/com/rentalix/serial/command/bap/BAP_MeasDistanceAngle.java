/*
 * Runs a distance and angle measurement: invokeMethod keeps the raw mode string in disMode and
 * passes its converted program to measureDisAngle, and buildResponseList later appends the
 * measured array and that mode as a number. disMode is state shared by the two methods, so
 * buildResponseList relies on invokeMethod having run on the same instance first.
 */
package com.rentalix.serial.command.bap;

import com.rentalix.android.aidl.bean.DoubleArrayBean;
import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.android.aidl.para.BAP;
import com.rentalix.serial.ResponseList;
import com.rentalix.serial.Util;

import java.util.List;

public class BAP_MeasDistanceAngle extends  IBAPServiceCommand<DoubleArrayBean> {

    // requested distance mode, echoed back in the response
    String disMode;
    @Override
    public ResponseList buildResponseList(Response<DoubleArrayBean> response) {
        ResponseList list = createResponse(response);
        // The array follows createResponse's entries, then Util.parseLong(disMode) sends the
        // requested mode back in numeric form.
        list.add( response.data.array).add( Util.parseLong(disMode)) ;
        return list;
    }

    @Override
    public Response<DoubleArrayBean> invokeMethod(IBaseFuncService service, List<String> paraList) {
        isValidParasSize(1,paraList);
        // Kept in the field because buildResponseList reads it after this call.
        disMode = paraList.get(0);
        return service.measureDisAngle(BAP.stringConvertToMeasurePrg(paraList.get(0)));
    }

}
