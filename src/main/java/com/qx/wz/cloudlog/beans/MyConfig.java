/*
 * Outer response envelope that ConfigCallback parses first. Its serverConfig holds a further JSON
 * string, parsed separately into ServerConfig.
 */
package com.qx.wz.cloudlog.beans;

public class MyConfig {
    private int code;
    private String serverConfig;

    public int getCode() {
        return code;
    }

    public String getServerConfig() {
        return serverConfig;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setServerConfig(String serverConfig) {
        this.serverConfig = serverConfig;
    }
}
