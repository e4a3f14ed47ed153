/*
 * Command for a Boolean result over IBaseFuncService built on NotImplCommand; invokeMethod reads
 * neither the service nor paraList.
 */
package com.rentalix.serial.command.bap;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.serial.command.NotImplCommand;

import java.util.List;

public class BAP_SetMeasPrg extends NotImplCommand<Boolean, IBaseFuncService> {

    @Override
    public Response<Boolean> invokeMethod(IBaseFuncService service, List<String> paraList) {
        // TODO 待实现
        return null;
    }
}
