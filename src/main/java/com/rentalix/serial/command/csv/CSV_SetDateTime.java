/*
 * Ties this command to ICSVService through NotImplCommand with Boolean data; invokeMethod reads no
 * parameters and calls nothing on the service.
 */
package com.rentalix.serial.command.csv;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ICSVService;
import com.rentalix.serial.command.NotImplCommand;

import java.util.List;

public class CSV_SetDateTime extends NotImplCommand<Boolean, ICSVService> {

    @Override
    public Response<Boolean> invokeMethod(ICSVService service, List<String> parasList) {
        return null;
    }
}
