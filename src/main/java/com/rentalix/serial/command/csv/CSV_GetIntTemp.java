/*
 * Binds this command to ICSVService through NotImplCommand, typed for Long data; its invokeMethod
 * makes no service call.
 */
package com.rentalix.serial.command.csv;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.ICSVService;
import com.rentalix.serial.command.NotImplCommand;

import java.util.List;

public class CSV_GetIntTemp extends NotImplCommand<Long, ICSVService> {

    @Override
    public Response<Long> invokeMethod(ICSVService service, List<String> parasList) {
        return null;
    }
}
