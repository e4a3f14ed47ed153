/*
 * Declares the contract for each Bluetooth module implementation: opening, optionally over a
 * serial device file at a given baud rate and name, then searching, connecting, writing bytes or
 * text, and closing. LongBluetoothListener objects are registered and unregistered here to receive
 * events.
 */
package com.rentalix.bluetooth.base.core

import com.rentalix.bluetooth.base.LongBluetoothModuleType
import com.rentalix.bluetooth.base.bean.LongBlueItem
import com.rentalix.bluetooth.base.emmu.ConnectType

import java.io.File
import java.io.IOException

/**
 * connect is the only operation with a body, an empty one, so a subclass that does not override it
 * ignores connect requests; search uses a 20000 ms timeout whenever a caller omits the argument,
 * including on overrides.
 */
abstract class ILongBluetooth {
    /**
     * 打开蓝牙
     */
    abstract fun open(): Boolean

    /**
     * 打开蓝牙
     */
    abstract fun open(device: File, baud: Int): Boolean

    /**
     * 打开蓝牙
     */
    abstract fun open(device: File, baud: Int, name: String): Boolean

    /**
     * 连接特定的蓝牙
     */
    @Throws(InterruptedException::class)
    open fun connect(type: ConnectType, address: String) {}

    /**
     * 搜索蓝牙设备
     * @param timeOut 搜索超时时间
     * @return 搜索到的蓝牙设备
     */
    @Throws(InterruptedException::class)
    abstract fun search(timeOut: Long = 20000L): List<LongBlueItem>

    /**
     * 断开蓝牙
     */
    @Throws(InterruptedException::class)
    abstract fun disconnect()

    /**
     * 关闭蓝牙
     */
    @Throws(InterruptedException::class)
    abstract fun close()

    /**
     * 写入蓝牙
     */
    abstract fun write(data: ByteArray)

    /**
     * 写入蓝牙
     */
    @Throws(IOException::class)
    abstract fun write(data: String)

    /**
     * 模块类型
     */
    abstract fun getModuleType(): LongBluetoothModuleType

    /**
     * 是否连接
     */
    abstract fun isConnected(): Boolean

    /**
     * 是否初始化
     */
    abstract fun isInitialized(): Boolean

    /**
     * 设置本地蓝牙名称
     */
    abstract fun changeLocalName(localName: String)

    /**
     * 获取本地蓝牙名称
     */
    abstract fun getLocalName(): String?

    /**
     * 注册回调
     */
    abstract fun registerListener(listener: LongBluetoothListener)

    /**
     * 注销回调
     */
    abstract fun unregisterListener(listener: LongBluetoothListener)
}
