/*
 * Keeps one shared instance that maps an environment mode (1 to 5) to a server host and to default
 * differential account settings: host, port, mount point and data format. The no-argument getters
 * switch on the mode stored by setDevelopConfigType, and the int overloads switch on the mode
 * passed in. Every getter writes its result into an instance field before returning it, so those
 * fields hold whatever the last getter or setter put there. For a mode outside 1 to 5 no case
 * matches, so the previous field value is returned, and the string getters fall back to release
 * values when that field is null or empty.
 */
package com.cyrenex.android.old_net;

import android.text.TextUtils;

/**
 * 静态变量切换工具，主要用来切换uat正式、预发布、日常各种环境
 */

public class WzSdkSwitcher {

    /**
     * Read only while SERVERHOST_RELEASE is initialised, which happens when the instance is
     * constructed; changing this flag after getInstance has created the instance does not change
     * the release host.
     */
    public static boolean isOldGatway = false;

    /**
     * 各环境参数
     */
    private String SERVERHOST_RELEASE = WzSdkSwitcher.isOldGatway ? "api.gateway.example":"openapi.gateway.example";
    /**
     * API server hosts, one per mode; getServerHost picks one of them.
     */
    private String SERVERHOST_DEVELOP = "203.0.113.1";
    private String SERVERHOST_PREVIEW = "203.0.113.2";
    private String SERVERHOST_TEST = "203.0.113.3";
    private String LOCAL_CORSE_TEST = "203.0.113.4"; //本地测试的CORS站
    /**
     * Release defaults for the differential account; the string ones also serve as the fallback
     * when a getter's field ends up null or empty.
     */
    private String DEFAULT_HOST_RELEASE = "ntrip.gateway.example";
    private int DEFAULT_PORT_RELEASE = 8002;
    private String DEFAULT_MOUNTPOINT_RELEASE = "RTCM32_GGB_1019";
    private String DEFAULT_FORMAT_RELEASE = "RTCMV32";

    private String DEFAULT_HOST_DEVELOP = "203.0.113.5";
    private int DEFAULT_PORT_DEVELOP = 8002;
    private String DEFAULT_MOUNTPOINT_DEVELOP = "RTCM32_GGB_1019";
    private String DEFAULT_FORMAT_DEVELOP = "RTCMV32";

    private String DEFAULT_HOST_PREVIEW = "203.0.113.6";
    private int DEFAULT_PORT_PREVIEW = 8002;
    private String DEFAULT_MOUNTPOINT_PREVIEW = "RTCM32_GGB_1019";
    private String DEFAULT_FORMAT_PREVIEW = "RTCMV32";

    private String DEFAULT_HOST_TEST = "203.0.113.7";
    private int DEFAULT_PORT_TEST = 8002;
    private String DEFAULT_MOUNTPOINT_TEST = "RTCM32_GGB_1019";
    private String DEFAULT_FORMAT_TEST = "RTCMV32";

    /**
     * Same host as LOCAL_CORSE_TEST, but with port 9902 and a different mount point from the other
     * modes.
     */
    private String DEFAULT_HOST_LOCAL_CORS = "203.0.113.4";
    private int DEFAULT_PORT_LOCAL_CORS = 9902;
    private String DEFAULT_MOUNTPOINT_LOCAL_CORS = "RTKVRSRTCM2.3";
    private String DEFAULT_FORMAT_LOCAL_CORS = "RTCMV32";

    /**
     * Hold the last value returned by the matching getter or given to the matching setter; each
     * getter reads and overwrites them.
     */
    private String serverHost;
    private String default_host;
    private int default_port;
    private String default_mountpoint;
    private String default_format;

    /**
     * Starts at 1, which is CONFIG_RELEASE, so the release values are returned until another mode
     * is set.
     */
    private int mConfigType = 1; // 环境模式
    public static final int CONFIG_RELEASE = 1; // 正式环境
    public static final int CONFIG_TEST = 2; // 测试环境
    public static final int CONFIG_PREVIEW = 3; // 预发布环境
    public static final int CONFIG_DEVELOP = 4; // 日常环境
    public static final int CONFIG_LOCAL_CORS= 5; // 本地CORS环境

    public static WzSdkSwitcher mWzSdkSwitcher;

    /**
     * Only stored and returned in this class (isLogSave, setLogSave); nothing here reads it to
     * decide behaviour.
     */
    public boolean logSave=false;

    public static WzSdkSwitcher getInstance() {

        // The first call creates the instance, and later calls return that same object, so the
        // mode and cached fields are shared by all callers.
        if (mWzSdkSwitcher == null) {
            mWzSdkSwitcher = new WzSdkSwitcher();
        }
        return mWzSdkSwitcher;

    }

    /**
     * 切换当前运行环境
     */
    public void setDevelopConfigType(int configType) {
        // The value is not checked; anything outside 1 to 5 makes every no-argument getter skip
        // its switch and reuse its stored field.
        this.mConfigType = configType;
    }

    public int getConfigType() {
        return mConfigType;
    }

    /**
     * 获得服务端地址
     */
    public String getServerHost() {

        // With no matching case, serverHost keeps its previous value, for example one given to
        // setServerHost.
        switch (mConfigType) {
            case CONFIG_DEVELOP:
                serverHost = SERVERHOST_DEVELOP;
                break;
            case CONFIG_PREVIEW:
                serverHost = SERVERHOST_PREVIEW;
                break;
            case CONFIG_TEST:
                serverHost = SERVERHOST_TEST;
                break;
            case CONFIG_RELEASE:
                serverHost = SERVERHOST_RELEASE;
                break;
            case CONFIG_LOCAL_CORS:
                serverHost = LOCAL_CORSE_TEST;
                break;
        }

        // Covers a first call with an unknown mode: serverHost is still null, so for mode 9 this
        // returns SERVERHOST_RELEASE.
        if (TextUtils.isEmpty(serverHost)) {
            serverHost = SERVERHOST_RELEASE;
        }
        return serverHost;
    }

    /**
     * 获得差分账号的host地址
     */
    public String getDefault_host() {

        switch (mConfigType) {
            case CONFIG_DEVELOP:
                default_host = DEFAULT_HOST_DEVELOP;
                break;
            case CONFIG_PREVIEW:
                default_host = DEFAULT_HOST_PREVIEW;
                break;
            case CONFIG_TEST:
                default_host = DEFAULT_HOST_TEST;
                break;
            case CONFIG_RELEASE:
                // In release mode the stored host is replaced only when it is empty, so a prior
                // value survives. For example, after setDefault_host("x"), or after
                // getDefault_host(CONFIG_TEST), this returns "x" or the test host instead of
                // DEFAULT_HOST_RELEASE.
                if (TextUtils.isEmpty(default_host))
                    default_host = DEFAULT_HOST_RELEASE;
                break;
            case CONFIG_LOCAL_CORS:
                default_host = DEFAULT_HOST_LOCAL_CORS;
                break;
        }
        if (TextUtils.isEmpty(default_host)) {
            default_host = DEFAULT_HOST_RELEASE;
        }
        return default_host;
    }

    /**
     * 获得差分账号的端口号
     */
    public int getDefault_port() {

        // The port has no empty fallback. An unknown mode returns the last stored port, or 0 if
        // nothing has stored one yet.
        switch (mConfigType) {
            case CONFIG_DEVELOP:
                default_port = DEFAULT_PORT_DEVELOP;
                break;
            case CONFIG_PREVIEW:
                default_port = DEFAULT_PORT_PREVIEW;
                break;
            case CONFIG_TEST:
                default_port = DEFAULT_PORT_TEST;
                break;
            case CONFIG_RELEASE:
                default_port = DEFAULT_PORT_RELEASE;
                break;
            case CONFIG_LOCAL_CORS:
                default_port = DEFAULT_PORT_LOCAL_CORS;
                break;
        }

        return default_port;
    }

    /**
     * 获得差分账号的mountPoint
     */
    public String getDefault_mountpoint() {

        switch (mConfigType) {
            case CONFIG_DEVELOP:
                default_mountpoint = DEFAULT_MOUNTPOINT_DEVELOP;
                break;
            case CONFIG_PREVIEW:
                default_mountpoint = DEFAULT_MOUNTPOINT_PREVIEW;
                break;
            case CONFIG_TEST:
                default_mountpoint = DEFAULT_MOUNTPOINT_TEST;
                break;
            case CONFIG_RELEASE:
                default_mountpoint = DEFAULT_MOUNTPOINT_RELEASE;
                break;
            case CONFIG_LOCAL_CORS:
                default_mountpoint = DEFAULT_MOUNTPOINT_LOCAL_CORS;
                break;
        }
        // Only reached with an empty field when the mode is unknown and no mount point was stored
        // before.
        if (TextUtils.isEmpty(default_mountpoint))
            default_mountpoint = DEFAULT_MOUNTPOINT_RELEASE;

        return default_mountpoint;
    }

    /**
     * 获得差分账号的数据格式
     */
    public String getDefault_format() {

        // Follows the same pattern as the mount point getter. All five modes currently map to the
        // same format string.
        switch (mConfigType) {
            case CONFIG_DEVELOP:
                default_format = DEFAULT_FORMAT_DEVELOP;
                break;
            case CONFIG_PREVIEW:
                default_format = DEFAULT_FORMAT_PREVIEW;
                break;
            case CONFIG_TEST:
                default_format = DEFAULT_FORMAT_TEST;
                break;
            case CONFIG_RELEASE:
                default_format = DEFAULT_FORMAT_RELEASE;
                break;
            case CONFIG_LOCAL_CORS:
                default_format = DEFAULT_FORMAT_LOCAL_CORS;
                break;
        }
        if (TextUtils.isEmpty(default_format)) {
            default_format = DEFAULT_FORMAT_RELEASE;
        }

        return default_format;
    }

    /**
     * Uses the given mode instead of mConfigType. Unlike the no-argument version, the release case
     * always overwrites the field. It writes the same shared field, which changes what later
     * no-argument calls return for the release or an unknown mode.
     */
    public String getDefault_host(int configType) {

        switch (configType) {
            case CONFIG_DEVELOP:
                default_host = DEFAULT_HOST_DEVELOP;
                break;
            case CONFIG_PREVIEW:
                default_host = DEFAULT_HOST_PREVIEW;
                break;
            case CONFIG_TEST:
                default_host = DEFAULT_HOST_TEST;
                break;
            case CONFIG_RELEASE:
                default_host = DEFAULT_HOST_RELEASE;
                break;
            case CONFIG_LOCAL_CORS:
                default_host = DEFAULT_HOST_LOCAL_CORS;
                break;

        }
        if (TextUtils.isEmpty(default_host)) {
            default_host = DEFAULT_HOST_RELEASE;
        }
        return default_host;
    }


    /**
     * Shares default_port with getDefault_port(), so an unknown configType returns whatever was
     * stored last.
     */
    public int getDefault_port(int configType) {
        switch (configType) {
            case CONFIG_DEVELOP:
                default_port = DEFAULT_PORT_DEVELOP;
                break;
            case CONFIG_PREVIEW:
                default_port = DEFAULT_PORT_PREVIEW;
                break;
            case CONFIG_TEST:
                default_port = DEFAULT_PORT_TEST;
                break;
            case CONFIG_RELEASE:
                default_port = DEFAULT_PORT_RELEASE;
                break;
            case CONFIG_LOCAL_CORS:
                default_port = DEFAULT_PORT_LOCAL_CORS;
                break;
        }

        return default_port;
    }

    /**
     * Shares default_mountpoint with the no-argument getter and falls back the same way when the
     * field is empty.
     */
    public String getDefault_mountpoint(int configType) {
        switch (configType) {
            case CONFIG_DEVELOP:
                default_mountpoint = DEFAULT_MOUNTPOINT_DEVELOP;
                break;
            case CONFIG_PREVIEW:
                default_mountpoint = DEFAULT_MOUNTPOINT_PREVIEW;
                break;
            case CONFIG_TEST:
                default_mountpoint = DEFAULT_MOUNTPOINT_TEST;
                break;
            case CONFIG_RELEASE:
                default_mountpoint = DEFAULT_MOUNTPOINT_RELEASE;
                break;
            case CONFIG_LOCAL_CORS:
                default_mountpoint = DEFAULT_MOUNTPOINT_LOCAL_CORS;
                break;

        }
        if (TextUtils.isEmpty(default_mountpoint))
            default_mountpoint = DEFAULT_MOUNTPOINT_RELEASE;
        return default_mountpoint;
    }

    /**
     * Writes the shared default_format field; for an unknown configType the last stored format is
     * returned.
     */
    public String getDefault_format(int configType) {

        switch (configType) {
            case CONFIG_DEVELOP:
                default_format = DEFAULT_FORMAT_DEVELOP;
                break;
            case CONFIG_PREVIEW:
                default_format = DEFAULT_FORMAT_PREVIEW;
                break;
            case CONFIG_TEST:
                default_format = DEFAULT_FORMAT_TEST;
                break;
            case CONFIG_RELEASE:
                default_format = DEFAULT_FORMAT_RELEASE;
                break;
            case CONFIG_LOCAL_CORS:
                default_format = DEFAULT_FORMAT_LOCAL_CORS;
                break;

        }

        if (TextUtils.isEmpty(default_format)) {
            default_format = DEFAULT_FORMAT_RELEASE;
        }

        return default_format;
    }


    /**
     * Same mapping as getServerHost() but for an explicit mode; the result is also left in
     * serverHost for later calls.
     */
    public String getServerHost(int configType) {

        switch (configType) {
            case CONFIG_DEVELOP:
                serverHost = SERVERHOST_DEVELOP;
                break;
            case CONFIG_PREVIEW:
                serverHost = SERVERHOST_PREVIEW;
                break;
            case CONFIG_TEST:
                serverHost = SERVERHOST_TEST;
                break;
            case CONFIG_RELEASE:
                serverHost = SERVERHOST_RELEASE;
                break;
            case CONFIG_LOCAL_CORS:
                serverHost = LOCAL_CORSE_TEST;
                break;

        }
        if (TextUtils.isEmpty(serverHost)) {
            serverHost = SERVERHOST_RELEASE;
        }
        return serverHost;
    }


    public boolean isLogSave(){
        return logSave;
    }

    public void setLogSave(boolean saveStatus){
        logSave = saveStatus;
    }

    /**
     * A value set here is replaced by the next getter call with a known mode. The exceptions are
     * the no-argument getDefault_host in release mode, which keeps a non-empty host, and getters
     * called with an unknown mode.
     */
    public void setDefault_host(String default_host) {
        this.default_host = default_host;
    }

    public void setDefault_port(int default_port) {
        this.default_port = default_port;
    }

    public void setDefault_mountpoint(String default_mountpoint) {
        this.default_mountpoint = default_mountpoint;
    }

    public void setDefault_format(String default_format) {
        this.default_format = default_format;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }
}
