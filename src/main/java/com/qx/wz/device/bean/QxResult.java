/*
 * Copies statusCode, message and methodCode from another Result; a null argument leaves the values
 * the superclass constructor set.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.bean.Result;

public class QxResult extends Result {

    public QxResult(Result result) {
        super();

        if (result == null) return;

        this.setStatusCode(result.statusCode);
        this.setMessage(result.message);
        this.setMethodCode(result.methodCode);
    }
}
