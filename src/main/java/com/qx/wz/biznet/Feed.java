package com.qx.wz.biznet;

/**
 * The common reply of the SDK server: a code (0 is success), its message and the payload.
 */
public class Feed {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Feed{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
