/*
 * Holds the settings handed to IRtcm.startRtcm as a plain mutable bean: each getter returns the
 * field as stored and each setter stores its argument unchanged, with no checks and no defaults
 * beyond Java's 0, false and null. RealRtcm.startRtcm calls getContext().getApplicationContext()
 * on it, so a context must be set before starting or that call throws NullPointerException. The
 * public int constants give named values for the key type and request type fields, and toString
 * joins the fields into one line for logging.
 */
package com.qx.wz.brtcm;

import android.content.Context;
import android.net.Network;
import android.os.Looper;

public class Option {

    /**
     * 千寻sdk 鉴权方式：appkey
     */
    public static final int QXWZ_SDK_KEY_TYPE_AK = 1;
    /**
     * 千寻sdk 鉴权方式：deviceselectkey
     */
    public static final int QXWZ_SDK_KEY_TYPE_DSK = 2;
    /**
     * 数据方式：sourcetable
     */
    public static final int QXWZ_RTCM_REQUST_SOURCETABLE = 1;
    /**
     * 数据方式：真正的数据
     */
    public static final int QXWZ_RTCM_REQUST_REAL_RTCM = 2;
    /**
     * 数据方式：真正的数据-主动型的，即每次连接后必须先主动发送激活包，否则收不到数据
     */
    public static final int QXWZ_RTCM_REQUST_REAL_ACTIVE = 3;
    /**
     * 数据方式：真正的数据-鉴权方式的，即每次连接后必须先发送鉴权信息凭借，否则收不到数据，比如RTK2GO
     */
    public static final int QXWZ_RTCM_REQUST_REAL_AUTH = 4;
    /**
     * 数据方式：真正的数据，每次连接后必须先主动发送激活包，否则收不到数据，鉴权类型的
     */
    public static final int QXWZ_RTCM_REQUST_ACTIVE_STATUS = 5;

    /**
     * Must be non-null before startRtcm, which keeps only its application context in
     * RealRtcm.mContext.
     */
    private Context context;
    private String appKey;
    private String appSecret;
    private String deviceType;
    private String deviceId;
    private Looper looper;
    private String mountpoint;
    /**
     * Distinct from port below; both are plain ints stored exactly as set.
     */
    private int point;
    private int rtcmType;                //rtcm下载方式
    private String host;
    private int port;
    private String format;
    private String user;
    private String password;
    /**
     * Stored without a range check, so a value other than QXWZ_SDK_KEY_TYPE_AK (1) or
     * QXWZ_SDK_KEY_TYPE_DSK (2) passes through, and an Option that never had it set keeps 0, which
     * equals neither.
     */
    private int keyType;
    /**
     * Same as keyType: the QXWZ_RTCM_REQUST_* constants run from 1 to 5, any int is accepted, and
     * the default 0 matches none of them.
     */
    private int requstType;
    private String authId;
    private String authName;
    /**
     * Independent of network below; setting one neither sets nor clears the other.
     */
    private boolean forceBindNetWork;
    private Network network;

    private int coordSysIndex;
    /**
     * Stored separately from the listener passed to startRtcm; RealRtcm.startRtcm keeps that
     * argument, not this field, so the two can differ.
     */
    private RtcmListener rtcmListener;


    public Context getContext() {
        return context;
    }

    /**
     * Whatever is stored here is read by RealRtcm.startRtcm without a null check.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Looper getLooper() {
        return looper;
    }

    public void setLooper(Looper looper) {
        this.looper = looper;
    }

    public String getMountpoint() {
        return mountpoint;
    }

    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getRtcmType() {
        return rtcmType;
    }

    public void setRtcmType(int rtcmType) {
        this.rtcmType = rtcmType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getRequstType() {
        return requstType;
    }

    public void setRequstType(int requstType) {
        this.requstType = requstType;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public boolean isForceBindNetWork() {
        return forceBindNetWork;
    }

    public void setForceBindNetWork(boolean forceBindNetWork) {
        this.forceBindNetWork = forceBindNetWork;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public int getCoordSysIndex() {
        return coordSysIndex;
    }

    public void setCoordSysIndex(int coordSysIndex) {
        this.coordSysIndex = coordSysIndex;
    }

    public RtcmListener getRtcmListener() {
        return rtcmListener;
    }

    public void setRtcmListener(RtcmListener rtcmListener) {
        this.rtcmListener = rtcmListener;
    }

    /**
     * Built by string concatenation, so null fields print as the text null; authId and authName
     * are the only fields left out of the result.
     */
    @Override
    public String toString() {
        return "Option{" +
                "context=" + context +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", looper=" + looper +
                ", mountpoint='" + mountpoint + '\'' +
                ", point=" + point +
                ", rtcmType=" + rtcmType +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", format='" + format + '\'' +
                ", user='" + user + '\'' +
                ", password='" + password + '\'' +
                ", keyType=" + keyType +
                ", requstType=" + requstType +
                ", forceBindNetWork=" + forceBindNetWork +
                ", network=" + network +
                ", coordSysIndex=" + coordSysIndex +
                ", rtcmListener=" + rtcmListener +
                '}';
    }
}
