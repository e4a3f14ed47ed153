/*
 * Holds the settings for an NTRIP caster session: host, port, mount point, data format,
 * credentials, and a set of SDK and signing strings. Instances come from one of the public
 * constructors or the nested Builder, and any field can be changed afterwards through the setters.
 * The no-argument and two-argument constructors take host and port, and default or fallback mount
 * point, from the WzSdkSwitcher singleton, so those values depend on that singleton's state when
 * the object is created. The Builder starts from such a default instance, and build() returns a
 * field-by-field copy of it.
 */
package com.qx.wz.ntripx;

import com.cyrenex.android.old_net.WzSdkSwitcher;

public class WzNtripSetting {
    @Override
    public String toString() {
        // Includes every field except requestProtocol; unset strings print as null and an unset
        // ntripUserId prints as 0.
        return "WzNtripSetting{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", mountpoint='" + mountPoint + '\'' +
                ", format='" + format + '\'' +
                ", user='" + user + '\'' +
                ", password='" + password + '\'' +
                ", ntripUserId=" + ntripUserId +
                ", sdkType='" + sdkType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", startThirdSetting=" + startThirdSetting +
                ", clientId='" + clientId + '\'' +
                ", serviceInfo='" + serviceInfo + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", clientInfo='" + clientInfo + '\'' +
                ", accountInfo='" + accountInfo + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }

    private String host;
    private int port;
    private String mountPoint;
    private String format;
    private String user;
    private String password;
    /**
     * Stays 0 unless set through setNtripUserId or the long overload of Builder.password; no
     * constructor takes it.
     */
    private long ntripUserId;

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    private String sdkType;
    private String sdkVersion;

    public boolean isStartThirdSetting() {
        return startThirdSetting;
    }

    public void setStartThirdSetting(boolean startThirdSetting) {
        this.startThirdSetting = startThirdSetting;
    }

    /**
     * Every public constructor except the deprecated seven-argument one sets this to false, so the
     * setter or Builder.startThirdSetting is how it otherwise gets turned on.
     */
    private boolean startThirdSetting = false;

    private String clientId;
    private String serviceInfo;
    private String deviceInfo;
    private String clientInfo;
    private String accountInfo;
    private String timestamp;
    private String signature;

    /**
     * Reachable only through its getter and setter: the copy constructor does not carry it and
     * toString leaves it out, so a Builder-built instance has it null until setRequestProtocol is
     * called.
     */
    private String requestProtocol;

    /**
     * Reads host, port, mount point and format from WzSdkSwitcher; user, password and the SDK and
     * signing strings stay null.
     */
    public WzNtripSetting() {
        this.host = WzSdkSwitcher.getInstance().getDefault_host();
        this.port = WzSdkSwitcher.getInstance().getDefault_port();
        this.startThirdSetting = false;
        this.mountPoint = WzSdkSwitcher.getInstance().getDefault_mountpoint();
        this.format = WzSdkSwitcher.getInstance().getDefault_format();
    }

    /**
     * Nothing is defaulted here, so a null host or mountpoint passed in stays null rather than
     * falling back to WzSdkSwitcher.
     */
    public WzNtripSetting(String host, int port, String mountpoint,
                          String format, String user, String password) {
        this.host = host;
        this.port = port;
        this.mountPoint = mountpoint;
        this.format = format;
        this.user = user;
        this.password = password;
        this.startThirdSetting = false;
    }

    /**
     * Same as the six-argument constructor but lets the caller choose startThirdSetting instead of
     * having it set to false.
     */
    @Deprecated
    public WzNtripSetting(String host, int port, String mountpoint,
                          String format, String user, String password, boolean startThirdSetting) {
        this.host = host;
        this.port = port;
        this.mountPoint = mountpoint;
        this.format = format;
        this.user = user;
        this.password = password;
        this.startThirdSetting = startThirdSetting;
    }

    /**
     * Host and port always come from WzSdkSwitcher here, while format is kept exactly as given,
     * even if null.
     */
    public WzNtripSetting(String mountpoint, String format) {
        this.host = WzSdkSwitcher.getInstance().getDefault_host();
        this.port = WzSdkSwitcher.getInstance().getDefault_port();
        this.startThirdSetting = false;
        this.mountPoint = mountpoint;
        this.format = format;
        // 未指定挂载点时使用默认挂载点
        if(mountpoint == null || mountpoint.length() <= 0){
            this.mountPoint = WzSdkSwitcher.getInstance().getDefault_mountpoint();
        }
    }

    /**
     * Like the six-argument form without credentials, so user and password remain null.
     */
    public WzNtripSetting(String host, int port, String mountpoint, String format) {
        this.host = host;
        this.port = port;
        this.mountPoint = mountpoint;
        this.format = format;
        this.startThirdSetting = false;
    }

    /**
     * Used only by Builder.build(); copies every field except requestProtocol, and since the
     * copied fields are strings, primitives or booleans, later changes to the source do not reach
     * the copy.
     */
    private WzNtripSetting(WzNtripSetting builder) {
        host = builder.host;
        port = builder.port;
        mountPoint = builder.mountPoint;
        format = builder.format;
        user = builder.user;
        password = builder.password;
        ntripUserId = builder.ntripUserId;
        sdkType = builder.sdkType;
        sdkVersion = builder.sdkVersion;
        startThirdSetting = builder.startThirdSetting;
        clientId = builder.clientId;
        serviceInfo = builder.serviceInfo;
        deviceInfo = builder.deviceInfo;
        clientInfo = builder.clientInfo;
        accountInfo = builder.accountInfo;
        timestamp = builder.timestamp;
        signature = builder.signature;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getMountPoint() {
        return this.mountPoint;
    }

    public void setMountPoint(String mountpoint) {
        this.mountPoint = mountpoint;
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getNtripUserId(){
        return this.ntripUserId;
    }

    public void setNtripUserId(long ntripUserId){
        this.ntripUserId = ntripUserId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRequestProtocol() {
        return requestProtocol;
    }

    public void setRequestProtocol(String requestProtocol) {
        this.requestProtocol = requestProtocol;
    }

    /**
     * Each setter writes straight into a private WzNtripSetting held by the Builder and returns
     * this so calls can be chained; the long overload of password targets ntripUserId, not
     * password.
     */
    public static class Builder {
        private WzNtripSetting mWzSet;

        /**
         * Because the seed instance uses the no-argument constructor, any of host, port,
         * mountpoint or format left unset on the Builder keeps the WzSdkSwitcher value read at
         * this moment, not at build time.
         */
        public Builder() {
            mWzSet = new WzNtripSetting();
        }

        public Builder host(String host) {
            mWzSet.host = host;
            return this;
        }

        public Builder port(int port) {
            mWzSet.port = port;
            return this;
        }

        public Builder mountpoint(String mount) {
            mWzSet.mountPoint = mount;
            return this;
        }

        public Builder format(String format) {
            mWzSet.format = format;
            return this;
        }

        public Builder user(String user) {
            mWzSet.user = user;
            return this;
        }

        public Builder password(String password) {
            mWzSet.password = password;
            return this;
        }

        // 设置的是 ntripUserId
        public Builder password(long ntripUserId) {
            mWzSet.ntripUserId = ntripUserId;
            return this;
        }

        public Builder sdkType(String sdk_type) {
            mWzSet.sdkType = sdk_type;
            return this;
        }

        public Builder sdkVersion(String sdk_version) {
            mWzSet.sdkVersion = sdk_version;
            return this;
        }

        public Builder startThirdSetting(boolean startThirdSetting) {
            mWzSet.startThirdSetting = startThirdSetting;
            return this;
        }

        public Builder clientId(String clientId) {
            mWzSet.clientId = clientId;
            return this;
        }

        public Builder serviceInfo(String serviceInfo) {
            mWzSet.serviceInfo = serviceInfo;
            return this;
        }

        public Builder deviceInfo(String deviceInfo) {
            mWzSet.deviceInfo = deviceInfo;
            return this;
        }

        public Builder clientInfo(String clientInfo) {
            mWzSet.clientInfo = clientInfo;
            return this;
        }

        public Builder accountInfo(String accountInfo) {
            mWzSet.accountInfo = accountInfo;
            return this;
        }

        public Builder timestamp(String timestamp) {
            mWzSet.timestamp = timestamp;
            return this;
        }

        public Builder signature(String signature) {
            mWzSet.signature = signature;
            return this;
        }

        /**
         * Returns a fresh copy on each call, so one Builder can produce several instances, and
         * chained calls made after a build only affect instances built later.
         */
        public WzNtripSetting build() {
            return new WzNtripSetting(mWzSet);
        }
    }

}
