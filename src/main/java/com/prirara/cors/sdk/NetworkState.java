package com.prirara.cors.sdk;

/**
 * Cors 链接状态枚举
 */
public enum NetworkState {
    /**
     * NETWORK_STATE_NULL is also reported when a send finds the socket no longer connected.
     */
    NETWORK_STATE_NULL,//未知状态
    NETWORK_STATE_CONNECT_SUCCEED,//连接成功
    NETWORK_STATE_DISCONNECT_SUCCEED,//断开成功
    NETWORK_STATE_SERVER_DISCONNECT,//服务端断开连接
    NETWORK_STATE_CONNECT_FAILLD,//连接失败
    /**
     * Not set by SocketClientManage itself.
     */
    NETWORK_STATE_LOGON_SUCCEED,//认证成功
    NETWORK_STATE_LOGON_FAILLD,//认证失败
    NETWORK_STATE_GET_SOURCETABLE,//获取基准表
    NETWORK_STATE_CONNECT_ING,//连接中
    NETWORK_STATE_RXD,//接收
    NETWORK_STATE_TXD,//发送
}
