package com.rentalix.bluetooth.base.connector

import com.rentalix.aidl.IMConnect
import com.rentalix.bluetooth.base.LongBluetoothModuleType
import com.rentalix.bluetooth.base.bean.LongBlueItem
import com.rentalix.bluetooth.base.emmu.ConnectType
import java.io.IOException

/**
 * 蓝牙通信接口的的抽象类
 */
abstract class IBlueIMConnector : IMConnect {
    /**
     * 搜索蓝牙设备
     * @param timeOut 搜索超时时间
     * @return 搜索到的蓝牙设备
     */
    @Throws(InterruptedException::class)
    abstract fun search(timeOut: Long = 20000L): MutableList<LongBlueItem>

    /**
     * 蓝牙打开，如若未初始化则进行初始化
     * @return 是否成功
     */
    abstract fun open(): Boolean

    /**
     * 连接蓝牙设备
     * @param type ConnectType 连接类型
     * @param address 地址
     */
    @Throws(InterruptedException::class)
    abstract fun connect(type: ConnectType, address: String)

    /**
     * 断开蓝牙设备
     */
    @Throws(InterruptedException::class)
    abstract fun disconnect()

    /**
     * 关闭蓝牙
     */
    abstract fun close()

    /**
     * 发送数据
     */
    @Throws(IOException::class)
    abstract fun send(data: String)

    /**
     * 发送AT指令
     */
    @Throws(IOException::class)
    abstract fun sendAT(data: String)

    /**
     * 获取当前蓝牙模块的类型
     */
    abstract fun getBluetoothModuleType(): LongBluetoothModuleType

    /**
     * 断开蓝牙的处理
     */
    abstract fun stop()

    /**
     * 是否连接
     */
    abstract fun isConnected(): Boolean

    /**
     * 是否初始化
     */
    abstract fun isInitialized(): Boolean

    /**
     * 启动
     */
    abstract fun start()

    /**
     * 设置重试次数
     * @param retryTimes Int 重试次数
     */
    abstract fun setRetryTimes(retryTimes: Int)

    /**
     * 设置延迟时间
     * @param delayTime Long 延迟时间
     */
    abstract fun setDelayTime(delayTime: Long)

    /**
     * 设置硬件是否初始化
     * @param success Boolean 是否初始化
     */
    abstract fun setHardwareInitialization(success: Boolean)

    /**
     * 判断硬件是否初始化
     * @return Boolean 是否初始化
     */
    abstract fun isHardwareInitialization(): Boolean
}
