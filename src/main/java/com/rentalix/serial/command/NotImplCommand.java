/*
 * Abstract base whose three overrides make a placeholder: invokeMethod returns null without
 * calling the service, and buildResponseList returns ResponseList.notImpl, ["0","5"], whatever it
 * receives. interfaceClass returns null.
 */
package com.rentalix.serial.command;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.serial.ResponseList;

import java.util.List;

public abstract class NotImplCommand<T, ServiceInterface> extends Command<T, ServiceInterface> {

    @Override
    public Response<T> invokeMethod(ServiceInterface function, List<String> paras) {
        return null;
    }

    @Override
    public ResponseList buildResponseList(Response<T> response) {
        return ResponseList.notImpl();
    }

    @Override
    public Class<ServiceInterface> interfaceClass() {
        return null;
    }
}
