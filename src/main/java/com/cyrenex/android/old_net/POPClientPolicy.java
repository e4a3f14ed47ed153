/*
 * Holds the connection, signing, protocol, timeout and encoding settings for POP calls, with
 * defaults set by the field initializers. clone builds a new policy through newPolicy and copies
 * each field, except that serverHost is read from WzSdkSwitcher's getServerHost at clone time. The
 * signingKey array and userTokenProvider are shared by reference, not copied. DEFAULT_PORT and
 * DEFAULT_SSL_PORT are read when each policy is constructed, so changing them affects only
 * policies built afterwards. CLIENT_POLICY is a shared default instance.
 */
package com.cyrenex.android.old_net;

public class POPClientPolicy implements Cloneable {
    /**
     * 服务器地址
     */
    public String serverHost = null;
    /**
     * 非SSL端口
     */
    public int port = POPClientPolicy.DEFAULT_PORT;
    /**
     * SSL端口
     */
    public int sslPort = POPClientPolicy.DEFAULT_SSL_PORT;
    /**
     * 应用程序的key, 将从程序清单文件中,去key为"com.cyrenex.api.appKey"对应的值.如果清单文件中没有,需要传入
     */
    public String appKey;
    /**
     * appSecret POP为应用程序所提共的密钥
     */
    public String appSecret;
    /**
     * 签名密钥,未设置时使用应用包名的UTF-8字节
     */
    public byte[] signingKey;
    /**
     * 是否需要发送请求时间戳来校验一致性，默认不校验
     */
    public boolean requestSendTimestamp = false;

    /**
     * 用户登录访问令牌获取回调接口
     */
    public UserTokenProvider userTokenProvider;
    /**
     * 是否使用SSL加密通讯，默认false
     */
    public boolean useSSL = false;
    /**
     * 协议类型, 默认"pb"
     */
    public String protocol = "pb";
    /**
     * 启用服务响应数据压缩,默认true
     */
    public boolean responseCompress = true;
    /**
     * 请求数据压缩阀值(字节数)
     */
    public int requestCompressThreshold = -1;
    /**
     * 连接超时时间,默认15秒
     */
    public int connTimeout = 15000;
    /**
     * 读取数据超时时间，默认10秒
     */
    public int readTimeout = 10000;
    /**
     * 一次服务调用超时时间，默认60秒
     */
    public int timeout = 60000;
    /**
     * 请求方法, 默认"POST"
     */
    public String method = "POST";
    /**
     * QueryString的字符集, 默认"GB18030"
     */
    public String queryStringCharset = "GB18030";
    /**
     * 请求body的字符集,默认"UTF-8"
     */
    public String contentCharset = "UTF-8";
    /**
     * 是否使用数据签名机制,默认使用签名机制
     */
    public boolean useSignture = true;
    /**
     * 是否强刷缓存,默认true
     */
    public boolean refreshCache = true;
    /**
     * 设备Id
     */
    public String deviceId;
    /**
     * 二进制协议
     */
    public static final String PROTOCOL_BINARY = "binary";
    /**
     * http协议
     */
    public static final String PROTOCOL_REST = "rest";
    /**
     * 字符串协议
     */
    public static final String PROTOCOL_STRING = "string";
    /**
     * 默认端口
     */
    public static int DEFAULT_PORT = 8000;
    /**
     * 默认SSL端口
     */
    public static int DEFAULT_SSL_PORT = 443;
    /**
     * 默认策略配置
     */
    public static POPClientPolicy CLIENT_POLICY = new POPClientPolicy();

    /**
     * A subclass can override this so that clone creates its own type, though clone copies only
     * the fields declared here.
     */
    protected POPClientPolicy newPolicy() {
        return new POPClientPolicy();
    }

    @Override
    public POPClientPolicy clone() {
        POPClientPolicy policy = this.newPolicy();
        // serverHost comes from WzSdkSwitcher rather than from this object, so a clone can hold a
        // different host than its source.
        policy.serverHost = WzSdkSwitcher.getInstance().getServerHost();
        policy.port = this.port;
        policy.sslPort = this.sslPort;
        policy.appKey = this.appKey;
        policy.appSecret = this.appSecret;
        policy.signingKey = this.signingKey;
        policy.requestSendTimestamp = this.requestSendTimestamp;
        policy.useSSL = this.useSSL;
        policy.protocol = this.protocol;
        policy.responseCompress = this.responseCompress;
        policy.requestCompressThreshold = this.requestCompressThreshold;
        policy.connTimeout = this.connTimeout;
        policy.readTimeout = this.readTimeout;
        policy.timeout = this.timeout;
        policy.userTokenProvider = this.userTokenProvider;
        policy.refreshCache = this.refreshCache;
        policy.method = this.method;
        policy.queryStringCharset = this.queryStringCharset;
        policy.contentCharset = this.contentCharset;
        policy.useSignture = this.useSignture;
        policy.deviceId = this.deviceId;

        return policy;
    }
}
