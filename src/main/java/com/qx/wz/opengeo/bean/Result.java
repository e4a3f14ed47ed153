package com.qx.wz.opengeo.bean;

/**
 * Head of every algorithm result: which method answered, its status and message, and the
 * coordinate triple x, y, z it computed.
 */
public class Result {
    protected int methodCode;
    protected int status;
    protected String message;
    protected double x;
    protected double y;
    protected double z;

    public int getMethodCode() {
        return methodCode;
    }

    public void setMethodCode(int methodCode) {
        this.methodCode = methodCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
