package com.rentalix.bluetooth.callback

import okhttp3.Response
import okhttp3.WebSocket

/**
 * 用于 WebSocket 回调的接口。
 */
interface WebSocketCallBack {

    /**
     * 连接关闭时触发。
     * @param webSocket 当前的 WebSocket
     * @param code 关闭状态码
     * @param reason 关闭原因
     */
    fun onClosed(webSocket: WebSocket, code: Int, reason: String)

    /**
     * 连接失败时触发。
     * @param webSocket 当前的 WebSocket
     * @param t 异常
     * @param response 响应
     */
    fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?)

    /**
     * 成功连接时触发。
     * @param webSocket 当前的 WebSocket
     * @param response 响应
     */
    fun onOpen(webSocket: WebSocket, response: Response)
}
