package com.qx.wz.magic.bean;

/**
 * Common head of every reply: which method answered, its status code and message.
 */
public class Result {
    public int methodCode;
    public int statusCode;
    public String message;

    public int getMethodCode() {
        return methodCode;
    }

    public void setMethodCode(int methodCode) {
        this.methodCode = methodCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
