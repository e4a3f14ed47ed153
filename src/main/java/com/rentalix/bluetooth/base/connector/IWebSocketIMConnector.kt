/*
 * Declares the WebSocket counterpart of the Bluetooth connector, which is configured with a
 * WebSocketDeviceBean, opened and closed, and reports through a WebSocketCallBack.
 */
package com.rentalix.bluetooth.base.connector

import com.rentalix.aidl.IMConnect
import com.rentalix.bluetooth.callback.WebSocketCallBack
import com.rentalix.common.bean.WebSocketDeviceBean

import okhttp3.WebSocketListener

/**
 * Extending OkHttp's WebSocketListener lets an implementation be passed straight to OkHttp as the
 * socket's listener, so it receives that socket's open, message and failure callbacks.
 */
abstract class IWebSocketIMConnector : WebSocketListener(), IMConnect {
    /**
     * 打开连接
     */
    abstract fun open()

    /**
     * 关闭连接
     */
    abstract fun close(isActive: Boolean)

    /**
     * 初始化参数
     */
    abstract fun initParas(webSocketDeviceBean: WebSocketDeviceBean)

    /**
     * 是否连接
     */
    abstract fun isConnected(): Boolean

    /**
     * 发送数据
     */
    abstract fun send(data: String)

    /**
     * 设置是否连接
     */
    abstract fun setIsConnect(isConnect: Boolean)

    /**
     * 回调
     */
    abstract fun setWebSocketCallBack(webSocketCallBack: WebSocketCallBack?)

    abstract fun getParams(): WebSocketDeviceBean?

    /**
     * 设置硬件是否初始化
     */
    abstract fun setHardwareInitialization(success: Boolean)

    /**
     * 判断硬件是否初始化
     */
    abstract fun isHardwareInitialization(): Boolean
}
