/*
 * Holds a secret key and a code string and converts to and from Device.Register; getRegister
 * builds a fresh Device.Register from the current fields on each call.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

public class QxRegister extends Status {

    private String codes;
    private String secretKey;

    public QxRegister() {

    }

    /**
     * Argument order is key first, then codes, the same order getRegister passes to
     * Device.Register.
     */
    public QxRegister(String secretKey, String codes) {
        super();
        this.secretKey = secretKey;
        this.codes = codes;
    }

    public QxRegister(Device.Register register) {
        super();
        if (register == null) return;
        this.secretKey = register.getSecretKey();
        this.codes = register.getCode();
    }

    public String getCodes() {
        return codes;
    }

    public Device.Register getRegister() {
        return new Device.Register(secretKey, codes);
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        // Joins key and code with a comma, so two null fields give "null,null".
        return "" + secretKey + "," + codes;
    }
}
