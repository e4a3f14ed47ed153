package com.melvelia.sdk.config;

/**
 * Hosts and ports of the correction service and of the authentication service.
 */
public class ServerConfig2 {
    public final ServerConfigParams params;

    public ServerConfig2(ServerConfigParams params) {
        this.params = params;
    }

    public static class ServerConfigParams {
        public String serviceHost;
        public int servicePort;
        public String authHost;
        public int authPort;
    }
}
