/*
 * Base model for a command: it holds an operation type and a value, and each subclass builds the
 * full command text in getCmdStr.
 */
package com.qx.wz.device.device.geo.cmd;

/**
 * cmd的数据模型,用于发送cmd使
 */

public abstract class CMD {
    protected CMDTYPE cmdType;//cmd 的类型
    protected CMDVALUE cmdValue;

    /**
     * With no argument the type defaults to GET, so getType returns "GET,".
     */
    public CMD() {
        this.cmdType = CMDTYPE.GET;//默认查询
    }

    public CMD(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    public abstract String getCmdStr();

    public CMDTYPE getCmdType() {
        return cmdType;
    }

    public CMDVALUE getCmdValue() {
        return cmdValue;
    }

    public String getType() {
        return cmdType.getTypeStr();
    }

    /**
     * No constructor sets cmdValue, so this throws NullPointerException until setCmdValue has been
     * called.
     */
    public String getValue() {
        return cmdValue.getValueStr();
    }

    public void setCmdType(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    public void setCmdValue(CMDVALUE cmdValue) {
        this.cmdValue = cmdValue;
    }
}
