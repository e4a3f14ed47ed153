/*
 * Reports a server version and a configuration string alongside Result's code and message, filled
 * either through the setters or through one of the two argument constructors.
 */
package com.qx.wz.common.pop.rpc.result;

public class SDKVersionResult extends Result {
    private String serverConfig;
    private String serverVersion;

    public SDKVersionResult() {
    }

    public String getServerConfig() {
        return this.serverConfig;
    }

    public String getServerVersion() {
        return this.serverVersion;
    }

    public void setServerConfig(String serverConfig) {
        this.serverConfig = serverConfig;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    @Override
    public String toString() {
        // Only the two local fields appear in the text; code, message and data from Result are
        // left out.
        return "SDKVersionResult{, serverVersion='" + this.serverVersion + '\'' + ", serverConfig='" + this.serverConfig + '\'' + '}';
    }

    public SDKVersionResult(int code, String message) {
        super(code, message);
    }

    /**
     * Only serverVersion is assigned here; the implicit super() call leaves Result's fields at
     * their no-arg defaults.
     */
    public SDKVersionResult(boolean upgradeRequired, String serverVersion) {
        this.serverVersion = serverVersion;
    }
}
