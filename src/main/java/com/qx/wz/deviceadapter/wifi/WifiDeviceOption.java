/*
 * Holds the connection settings for a Wi-Fi device, which WifiIOManager reads to open a TCP socket
 * to ip and port. Values are set only through the nested Builder, whose setters each store one
 * field and return the same builder so calls chain. build() checks the context and fills in a
 * reconnect default, then the private constructor copies every builder field into a new instance.
 */
package com.qx.wz.deviceadapter.wifi;

import com.qx.wz.deviceadapter.option.DeviceOption;
import com.qx.wz.xutils.ObjectUtil;

public class WifiDeviceOption extends DeviceOption {

    private        String     module;
    private        String     ic;
    private        String     ip;
    private        int        port;
    private        int        timeOut;
    private        String     SSID;
    /**
     * Kept and printed by toString, but no getter exposes it.
     */
    private        String     capabilities;
    private        int        deviceType;

    public int getDeviceType(){
        return deviceType;
    }

    public String getIc(){
        return ic;
    }

    public String getIp(){
        return ip;
    }

    public String getModule(){
        return module;
    }

    public int getPort(){
        return port;
    }

    public String getSSID(){
        return SSID;
    }

    public int getTimeOut(){
        return timeOut;
    }

    /**
     * The base class copies its own fields from the same builder first, then each Wi-Fi field is
     * copied across.
     */
    private WifiDeviceOption(Builder builder){
        super(builder);
        module = builder.module;
        ic = builder.ic;
        ip = builder.ip;
        port = builder.port;
        timeOut = builder.timeOut;
        SSID = builder.SSID;
        capabilities = builder.capabilities;
        deviceType = builder.deviceType;
    }

    @Override
    public String toString(){
        return "WifiDeviceOption{" + "module='" + module + '\'' + ", ic='" + ic + '\'' + ", ip='" + ip + '\''
               + ", port=" + port + ", timeOut=" + timeOut + ", SSID='" + SSID + '\'' + ", capabilities='"
               + capabilities + '\'' + ", deviceType=" + deviceType + '}';
    }

    /**
     * Passes itself as the base builder's type parameter; any field left unset keeps the default
     * given below.
     */
    public static final class Builder extends DeviceOption.Builder<Builder>{

        private String module       = "";
        private String ic           = "";
        private String ip           = "";
        /**
         * The default of -1 is outside the 0–65535 range that InetSocketAddress accepts, so
         * opening a socket fails unless a port is set.
         */
        private int    port         = -1;
        private int    timeOut      = 0;
        private String SSID         = "";
        private String capabilities = "";
        private int    deviceType   = 0;

        public final Builder SSID(String SSID){
            this.SSID = SSID;
            return this;
        }

        public final Builder capabilities(String capabilities){
            this.capabilities = capabilities;
            return this;
        }

        public final Builder deviceType(int deviceType){
            this.deviceType = deviceType;
            return this;
        }

        public final Builder ic(String ic){
            this.ic = ic;
            return this;
        }

        public final Builder ip(String ip){
            this.ip = ip;
            return this;
        }

        public final Builder module(String module){
            this.module = module;
            return this;
        }

        public final Builder port(int port){
            this.port = port;
            return this;
        }

        public final Builder timeOut(int timeOut){
            this.timeOut = timeOut;
            return this;
        }

        @Override
        public final WifiDeviceOption build(){
            // A context is required; WifiIOManager passes it to QxNetworkMonitor.init when the
            // monitor has no instance yet.
            ObjectUtil.checkNonNull(context, "context == null");
            // disconnectTime is changed only when both inherited values are negative, and then it
            // becomes 60 * 1000 = 60000; if either is zero or positive, both stay as given.
            if (disconnectTime < 0 && tryConnectCount < 0) {
                disconnectTime = 60 * 1000;
            }

            return new WifiDeviceOption(this);
        }

    }

}
