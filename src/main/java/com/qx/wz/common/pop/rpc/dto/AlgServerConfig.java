/*
 * Bundles the separate config parts into one container: algorithm info, a list of
 * SentenceServerConfig, inertial-log settings, a ServerConfig and a version string. No constructor
 * is declared, so the implicit one leaves all five fields null until set.
 */
package com.qx.wz.common.pop.rpc.dto;

import java.util.List;

public class AlgServerConfig extends BaseServerConfig {
    private AlgInfoServerConfig algInfoServerConfig;
    /**
     * Set and returned as the same list reference, so the caller's order, nulls and later edits
     * all carry through.
     */
    private List<SentenceServerConfig> configList;
    private String configVersion;
    private InertialLogConfig inertialLogConfig;
    private ServerConfig serverConfig;

    public AlgInfoServerConfig getAlgInfoServerConfig() {
        return algInfoServerConfig;
    }

    public List<SentenceServerConfig> getConfigList() {
        return configList;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public InertialLogConfig getInertialLogConfig() {
        return inertialLogConfig;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setAlgInfoServerConfig(AlgInfoServerConfig algInfoServerConfig) {
        this.algInfoServerConfig = algInfoServerConfig;
    }

    public void setConfigList(List<SentenceServerConfig> configList) {
        this.configList = configList;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public void setInertialLogConfig(InertialLogConfig inertialLogConfig) {
        this.inertialLogConfig = inertialLogConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }
}
