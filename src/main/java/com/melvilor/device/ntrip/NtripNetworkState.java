package com.melvilor.device.ntrip;

/**
 * State of an NTRIP link, set by the clients and reported through NtripConnectionListener.onStateChanged.
 */
public enum NtripNetworkState {
    NETWORK_STATE_NULL,//未知状态
    NETWORK_STATE_CONNECT_SUCCEED,//连接成功
    NETWORK_STATE_DISCONNECT_SUCCEED,//断开成功
    NETWORK_STATE_SERVER_DISCONNECT,//服务端断开连接
    NETWORK_STATE_CONNECT_FAILLD,//连接失败
    NETWORK_STATE_LOGON_SUCCEED,//认证成功
    NETWORK_STATE_LOGON_FAILLD,//认证失败
    NETWORK_STATE_CONNECT_ING,//连接中
    NETWORK_STATE_RECONNECT,//重连中
    NETWORK_STATE_RXD,//接收
    NETWORK_STATE_TXD,//发送
}
