/*
 * Lists the three command operations, each with the comma-terminated text that CMD.getType
 * returns.
 */
package com.qx.wz.device.device.geo.cmd;

/**
 * cmd 操作类型
 */
public enum CMDTYPE{
    SET("SET,"),//设置
    GET("GET,"),//查询
    LOG("LOG,");//日志
    private String typeStr;

    CMDTYPE(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getTypeStr() {
        return typeStr;
    }
}
