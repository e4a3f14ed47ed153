/*
 * Drives a long-range Bluetooth module over a serial device file using AT commands. open builds a
 * SerialPortLongBt, can rename the module and fetch its name, then starts a coroutine that polls
 * for bytes. Each read is passed raw to listeners, split by ATParser, and either sent to
 * handleCommand or delivered to listeners as text. handleCommand updates the shared isConnect
 * flag, sends broadcasts, and on a long-range disconnect closes and reopens the port. Writes go
 * out only for AT commands or while connected, and close stops the read loop before it disconnects
 * and releases the port.
 */
package com.rentalix.bluetooth.base.core

import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.rentalix.bluetooth.base.LongBluetoothModuleType
import com.rentalix.bluetooth.base.bean.LongBlueItem
import com.rentalix.bluetooth.base.emmu.BAUDRATE
import com.rentalix.bluetooth.base.emmu.ConnectType
import com.rentalix.bluetooth.base.emmu.DATAB
import com.rentalix.bluetooth.base.emmu.FLOWCON
import com.rentalix.bluetooth.base.emmu.PARITY
import com.rentalix.bluetooth.base.emmu.STOPB
import com.rentalix.bluetooth.base.jni.SerialPortLongBt
import com.rentalix.bluetooth.base.proto.ATParser
import com.rentalix.bluetooth.runBlock
import com.rentalix.bluetooth.splitByteArray
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WltBradeLioBluetooth : ILongBluetooth() {

    private val TAG = WltBradeLioBluetooth::class.java.simpleName

    /**
     * Written by handleCommand on the read coroutine and by disconnect; write reads it to decide
     * whether non-AT data may be sent.
     */
    private var isConnect = AtomicBoolean(false)

    @Volatile
    private var serialPort: SerialPortLongBt? = null

    private var atrParser = ATParser()

    private var loopJob: Job? = null

    private var localName: String? = null

    /**
     * Name requested in open; it is copied into localName only when SPPLONGRANGECONNECTED arrives.
     */
    private var tempLocal: String? = null

    /**
     * Last AT string passed to write(String); handleCommand uses it to treat a response as the
     * reply to AT+GETLOCALNAME.
     */
    private var currentCommand: String? = null

    private var listenerList: MutableList<LongBluetoothListener> = CopyOnWriteArrayList()

    /**
     * Timeout of 15 000 ms handed to runBlock while open waits for the local name.
     */
    private val GET_LOCAL_NAME_TIME_OUT = 15 * 1000L

    private fun handleCommand(parseResult: ATParser.ParserResult) {
        Log.w(TAG, "parseResult.rspCode = ${parseResult.rspCode}")
        when (parseResult.rspCode) {
            "SPPCONNECTED" -> {
                isConnect.set(true)
                Log.w(TAG, "handleCommand = BluetoothConstant.COMMAND_SPPCONNECTED")
                Utils.getApp().sendBroadcast(Intent("com.rentalix.bluetooth.base.action.SPP_CONNECTED").apply {
                    putExtra("REMOTE_CONNECT_TYPE", ConnectType.WT41.ordinal)
                })
            }
            "+IND=ENTER Throughput mode" -> {
                isConnect.set(true)
                Log.w(TAG, "handleCommand = BluetoothConstant.COMMAND_ENTER_THROUGHPUT_MODE")
                Utils.getApp()
                    .sendBroadcast(Intent("com.rentalix.bluetooth.base.action.ENTER_THROUGHPUT_MODE"))
            }
            "+IND=Exit Throughput mode" -> {
                isConnect.set(false)
                Log.w(TAG, "handleCommand = BluetoothConstant.COMMAND_EXIT_THROUGHPUT_MODE")
                Utils.getApp().sendBroadcast(Intent("com.rentalix.bluetooth.base.action.EXIT_THROUGHPUT_MODE"))
            }
            "SPPLONGRANGECONNECTED" -> {
                isConnect.set(true)
                localName = tempLocal
                Log.w(TAG, "handleCommand = BluetoothConstant.COMMAND_CONNECTED")
                Utils.getApp().sendBroadcast(Intent("com.rentalix.bluetooth.base.action.SPP_CONNECTED").apply {
                    putExtra("REMOTE_CONNECT_TYPE", ConnectType.WLT.ordinal)
                })
            }
            "SPPLONGRANGEDISCONNECTED" -> {
                isConnect.set(false)
                Log.w(TAG, "handleCommand = BluetoothConstant.COMMAND_DISCONNECTED")
                Utils.getApp().sendBroadcast(Intent("com.rentalix.bluetooth.base.action.SPP_DISCONNECTED"))
                // Runs on the read coroutine: close cancels that same job and nulls loopJob, so
                // open's startLoopRead launches a fresh loop, and the old one exits at its next
                // isActive check.
                close()
                open()
            }
        }
        if (currentCommand != null) {
            if (currentCommand == "AT+GETLOCALNAME\r\n") {
                // Strips the "rspCode=" prefix from the content, e.g. rspCode "NAME" and content
                // "NAME=abc" give "abc".
                localName = parseResult.content.replace("${parseResult.rspCode}=", "")
            }
        }
        // Cleared after every command response, so any command reply, even an unrelated one,
        // consumes the pending command.
        currentCommand = null
    }

    private fun matchATCommand(data: String): Boolean {
        // Needs the whole string to start with "AT+" and end with CRLF: "AT+DISCONNECT\r\n"
        // matches, "AT+DISCONNECT" does not, and since . skips line terminators a CR or LF earlier
        // in the string also fails.
        val pattern = Pattern.compile("^AT\\+.+\\r\\n\$")
        val matcher = pattern.matcher(data)
        return matcher.matches()
    }

    private fun onClose() {
        listenerList.forEach {
            it.onClose()
        }
    }

    private fun onMessage(data: ByteArray) {
        listenerList.forEach {
            it.onMessage(data)
        }
    }

    private fun onOpen() {
        listenerList.forEach {
            it.onOpen()
        }
    }

    private fun onWltStringMessage(data: String) {
        listenerList.forEach {
            it.onStringMessage(data)
        }
    }

    private fun startLoopRead() {
        // Only one loop runs at a time; a call while a job is stored does nothing.
        if (loopJob == null) {
            loopJob = GlobalScope.launch(Dispatchers.IO) {
                while (isActive) {
                    val data = try {
                        read()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // An IOException ends the loop but leaves loopJob set, so startLoopRead
                        // will not relaunch until stopLoopRead clears it.
                        break
                    }
                    data?.let { readData ->
                        Log.w(TAG, "readData = ${String(readData)} serialPort = ${serialPort.hashCode()}")
                        onMessage(readData)
                        // Raw bytes reach onMessage before parsing; parse may yield zero or more
                        // messages, each handled in turn.
                        val messageList = atrParser.parse(readData, readData.size)
                        messageList.forEach {
                            val parseResult = atrParser.handle(it)
                            Log.w(TAG, "readData = $it parseResult = $parseResult")
                            if (parseResult.isCommand) {
                                handleCommand(parseResult)
                            } else {
                                onWltStringMessage(it)
                            }
                        }
                        return@let
                    } ?: run {
                        // Nothing buffered: wait 10 ms and poll again rather than block in read.
                        delay(10)
                        return@run
                    }
                }
            }
        }
    }

    private fun stopLoopRead() {
        loopJob?.cancel()
        loopJob = null
    }

    private val chunkSize = 256

    private fun write(isATCommand: Boolean, data: ByteArray) {
        // AT commands are sent in any state; other data is dropped silently unless connected.
        if (isATCommand || isConnected()) {
            Log.w(TAG, "write = ${String(data)} serialPort = ${serialPort.hashCode()}")
            serialPort?.also {
                // The 30 ms sleep is done before each chunk whenever the whole payload is longer
                // than 256 bytes, so payloads of 256 bytes or fewer go out without a pause.
                splitByteArray(data, chunkSize)?.forEach { sub ->
                    if (data.size > chunkSize) {
                        Thread.sleep(30)
                    }
                    it.outputStream.write(sub)
                }
            }
        }
    }

    /**
     * 更改本地名称
     *
     * @param localName 名称
     */
    override fun changeLocalName(localName: String) {
        // Goes through write(String), so it matches as an AT command and is recorded in
        // currentCommand.
        val atCommand = String.format("AT+SETLOCALNAME=%s\r\n", localName)
        write(atCommand)
    }

    /**
     * 关闭
     *
     */
    override fun close() {
        stopLoopRead()
        serialPort?.also {
            // Sent while the port is still open; the two 1 s sleeps block the calling thread for
            // about 2 s in all.
            disconnect()
            Thread.sleep(1000)
            it.closeGpio()
            Thread.sleep(1000)
            Log.w(TAG, "close")
        }
        // Port is cleared and listeners get onClose even when no port was open.
        serialPort = null
        onClose()
    }

    /**
     * 连接
     */
    override fun connect(type: ConnectType, address: String) {
        TODO("Not yet implemented")
    }

    /**
     * 断开连接
     *
     */
    override fun disconnect() {
        // The flag is cleared first, but write is called with isATCommand true so the command is
        // still sent.
        isConnect.set(false)
        write(true, "AT+DISCONNECT\r\n".toByteArray())
    }

    /**
     * 获取蓝牙的名字
     *
     */
    override fun getLocalName(): String? {
        return localName
    }

    /**
     * 获取蓝牙模块的类型
     *
     */
    override fun getModuleType(): LongBluetoothModuleType {
        return LongBluetoothModuleType.WLT
    }

    /**
     * 是否已连接
     *
     */
    override fun isConnected(): Boolean {
        return isConnect.get()
    }

    /**
     * 蓝牙是否已经初始化了
     *
     */
    override fun isInitialized(): Boolean {
        return serialPort != null
    }

    /**
     * 打开蓝牙
     *
     */
    override fun open(): Boolean {
        // Fixed device and 921600 baud with no name, so the rename and name-query steps in open
        // are skipped.
        val device = File("/dev/ttyHSL2")
        return open(device, BAUDRATE.B921600.baudrate)
    }

    /**
     * 读取数据
     *
     */
    fun read(): ByteArray? {
        val port = serialPort ?: return null
        // Reads only what is already buffered and returns null when nothing is, letting the loop
        // poll instead of blocking.
        val size = port.inputStream.available()
        if (size == 0) return null
        val dataBuffer = ByteArray(size)
        port.inputStream.read(dataBuffer)
        return dataBuffer
    }

    /**
     * 注册监听
     *
     * @param listener
     */
    override fun registerListener(listener: LongBluetoothListener) {
        listenerList.add(listener)
    }

    /**
     * 搜索
     *
     * @param timeOut 超时时间
     */
    override fun search(timeOut: Long): MutableList<LongBlueItem> {
        TODO("Not yet implemented")
    }

    /**
     * 取消注册监听
     *
     * @param listener
     */
    override fun unregisterListener(listener: LongBluetoothListener) {
        listenerList.remove(listener)
    }

    /**
     * 发送字符
     *
     * @param data 可以为 AT+格式化数据，也可以为普通字符
     */
    override fun write(data: String) {
        val isCommand = matchATCommand(data)
        if (isCommand) {
            // Recorded before the bytes go out so the reply seen by the read loop can be matched
            // to it.
            currentCommand = data
        }
        // A non-AT string is dropped unless connected.
        write(isCommand, data.toByteArray())
    }

    /**
     * 使用数据发送
     *
     * @param data 数据
     */
    override fun write(data: ByteArray) {
        // Raw bytes are never treated as AT commands, so they need a connection.
        write(false, data)
    }

    /**
     * 打开蓝牙
     *
     * @param device 设备文件
     * @param baud 波特率
     */
    override fun open(device: File, baud: Int): Boolean {
        return open(device, baud, "")
    }

    /**
     * 打开蓝牙
     *
     * @param device 设备文件
     * @param baud 波特率
     */
    override fun open(device: File, baud: Int, name: String): Boolean {
        try {
            // 配置蓝牙 8N1
            serialPort = SerialPortLongBt(
                device, baud, STOPB.B1.stopBit, DATAB.CS8.dataBit, PARITY.NONE.parity,
                FLOWCON.NONE.flowCon, 0
            )
            Log.w(TAG, "serialPort.outputStream = ${serialPort?.outputStream}")
            if (name.isNotEmpty()) {
                // 2 s pause after creating the port before the rename; localName is cleared so the
                // wait below holds until a fresh name arrives.
                Thread.sleep(2000)
                tempLocal = name
                localName = null
                changeLocalName(name)
            }
            startLoopRead()
            if (name.isNotEmpty()) {
                // Posted 5 s later on the main thread, after the read loop has started, so the
                // reply is read and parsed into localName.
                ThreadUtils.runOnUiThreadDelayed({
                    write("AT+GETLOCALNAME\r\n")
                }, 5 * 1000)
                // runBlock gets the still-null check and the 15 s timeout; handleCommand fills
                // localName from the read coroutine.
                runBlock({
                    localName == null
                }, GET_LOCAL_NAME_TIME_OUT)
            }
            Log.w(TAG, "localName = $localName")
            onOpen()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // True only for a non-null name without "ERR": "abc" gives true, "ERR" gives false, null
        // gives false; with no name given, localName keeps its earlier value, and after an
        // IOException the same check applies.
        return localName?.contains("ERR")?.not() ?: false
    }
}
