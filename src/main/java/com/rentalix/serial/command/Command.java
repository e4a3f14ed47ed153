/*
 * Base for commands that call a method on a service interface with string parameters and convert
 * the returned Response into a ResponseList. callMethod wraps the parameters in curParaList before
 * invokeMethod runs, so subclasses can read them through it.
 */
package com.rentalix.serial.command;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.serial.ResponseList;
import com.rentalix.serial.Util;
import com.rentalix.serial.exception.ParaException;

import java.util.List;

abstract public class Command<T, ServiceInterface> {
    int trId;
    protected Util.ParaList curParaList;

    abstract public Response<T> invokeMethod(ServiceInterface function, List<String> paras);

    public Response<T> callMethod(ServiceInterface function, List<String> paras) {
        curParaList = new Util.ParaList(paras);
        return invokeMethod(function, paras);
    }

    public abstract ResponseList buildResponseList(Response<T> response);

    abstract public Class<ServiceInterface> interfaceClass();

    public ResponseList createResponse(Response response) {
        return ResponseList.create(response.errorCode);
    }

    /**
     * Pads a list that is too short, in place, with empty strings: ["1"] with size 3 becomes
     * ["1","",""], and getInt later reads those entries as Integer.MAX_VALUE. Throws ParaException
     * only for a null list with a nonzero size.
     */
    protected void isValidParasSize(int size, List<String> paras) throws ParaException {
        boolean valid = true;
        if (paras == null && size != 0)
            valid = false;
        else if (paras != null) {
            if (paras.size() < size) {
                int missing = size - paras.size();
                for (int i = 0; i < missing; i++) {
                    paras.add("");
                }
            }
        }
        if (!valid) {
            throw new ParaException();
        }
    }
}
