/*
 * Drives a long-range Bluetooth module over a serial port using AT-style text commands. open
 * creates the port, optionally sends a name change, starts a background read loop, then waits for
 * the module to report its name. The read loop splits incoming bytes into frames with XTParser.
 * Command frames go to handleCommand, which updates connection state, deviceId, chunkSize and
 * localName and sends broadcasts; received data goes to the registered listeners. Outgoing data is
 * chunked by chunkSize and wrapped with an AT+SEND prefix for the current deviceId. close stops
 * the loop, sends a disconnect and powers the module off.
 */
package com.rentalix.bluetooth.base.core

import android.content.Intent
import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.rentalix.bluetooth.runBlock
import com.rentalix.bluetooth.splitUtf8ByteArray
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
import com.rentalix.bluetooth.base.proto.XTParser
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class XtBradeLioBluetooth : ILongBluetooth() {

    private val TAG: String = XtBradeLioBluetooth::class.java.simpleName

    @Volatile
    private var serialPort: SerialPortLongBt? = null

    /**
     * Stays null until an OK+NAME reply or a connect event sets it; open's wait and return value
     * both depend on it.
     */
    private var localName: String? = null

    // 打开时设置的名称，连接成功后作为本地名称
    private var tempLocal: String? = null

    //记录设备ID
    var deviceId: String = ""
        private set

    //记录链接状态
    private val isConnect = AtomicBoolean(false)

    private val xtParser = XTParser()

    private var currentCommand: String? = null
    /**
     * Non-null while a read loop exists, so startLoopRead never starts a second loop.
     */
    private var loopJob: Job? = null
    /**
     * Copy-on-write, so registering or unregistering from another thread does not disturb the
     * loop's iteration.
     */
    private val listenerList = CopyOnWriteArrayList<LongBluetoothListener>()

    private fun matchATCommand(data: String): Boolean {
        // The whole string must start with "AT+" and end with CRLF: "AT+NAME=?\r\n" matches, but
        // "AT+NAME=?" does not and would be sent as data behind the AT+SEND prefix.
        val pattern = Pattern.compile("^AT\\+.+\\r\\n\$")
        val matcher = pattern.matcher(data)
        return matcher.matches()
    }

    private fun onMessage(data: ByteArray) {
        listenerList.forEach {
            it.onMessage(data)
        }
    }

    private fun onWltStringMessage(data: String) {
        listenerList.forEach {
            it.onStringMessage(data)
        }
    }

    private fun onOpen() {
        listenerList.forEach {
            it.onOpen()
        }
    }

    private fun onClose() {
        listenerList.forEach {
            it.onClose()
        }
    }

    private fun scopeTag(): String {
        val className = CoroutineScope::class.java.simpleName
        // Android log tags were limited to 23 characters before API 24, so the tag is cut to that
        // length on older releases.
        return if (className.length > 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            className.substring(0, 23)
        } else {
            className
        }
    }

    /**
     * 解析设备信息，提取deviceId和分包大小
     * @param input 包含设备信息的字符串
     * @return Pair<String, Int> 包含deviceId和分包大小的Pair对象
     */
    fun parseDeviceInfo(
        input: String,
        defaultDeviceId: String = "",
        defaultChunkSize: Int = chunkSize
    ): Pair<String, Int> {
        // Expects "id,size": "3, 128" gives ("3", 128). A missing comma throws an index error and
        // a non-numeric size throws NumberFormatException; both return the defaults, and the
        // default chunk size is the current chunkSize.
        return try {
            val params = input.split(",")
            val id = params[0].trim()
            val size = params[1].trim().toInt()
            Pair(id, size)
        } catch (e: Exception) {
            // 任何解析错误都返回默认值
            Pair(defaultDeviceId, defaultChunkSize)
        }
    }

    private fun startLoopRead() {
        if (loopJob == null) {
            loopJob = GlobalScope.launch(Dispatchers.IO) {
                // read returns null when no bytes are waiting, so the 10 ms delay stops the loop
                // from spinning; an IOException ends the loop.
                while (isActive) {
                    val readData = try {
                        read()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        break
                    }
                    if (readData == null) {
                        delay(10)
                        continue
                    }
                    Log.w(
                        scopeTag(),
                        "readData = ${String(readData)} serialPort = ${serialPort.hashCode()}"
                    )
                    Log.w(scopeTag(), "readData byte = ${readData.contentToString()}")
                    // One buffer can hold several frames, so each parsed frame is handled in turn.
                    val parser = xtParser.parse(readData, readData.size)
                    // Makes listeners get the raw buffer at most once per read, however many
                    // command frames it contains.
                    var rawDelivered = false
                    parser.forEach {
                        val result = xtParser.handle(it)
                        Log.w(
                            scopeTag(),
                            "code = ${result.rspCode}, content = ${result.content}"
                        )
                        if (result.isCommand) {
                            // Listeners receive the whole raw buffer once for command frames, not
                            // just the parsed frame.
                            if (!rawDelivered) {
                                rawDelivered = true
                                onMessage(readData)
                            }
                            handleCommand(result)
                        } else {
                            // Only frames whose code equals XT_RX carry incoming data. CRLF is
                            // appended before the content reaches listeners, both as bytes and as
                            // a string.
                            if (result.rspCode == ATParser.GAPEnum.XT_RX.value) {
                                if (result.content != null) {
                                    Log.w(scopeTag(), "content = ${result.content}")
                                    result.content = result.content + "\r\n"
                                    val content = result.content
                                    onMessage(content.toByteArray())
                                    onWltStringMessage(result.content)
                                }
                            }
                        }
                    }
                }
            }
        }
    }



    private fun write(isATCommand: Boolean, data: ByteArray) {
        Log.w(TAG, "isATCommand：$isATCommand,isConnected: ${isConnected()}, " + " 写数据：${String(data)}")
        // AT commands are sent in any connection state; plain data only while connected. Nothing
        // is sent when the port is null.
        if (isATCommand || isConnected()) {
            serialPort?.let { serialPort ->
                val splitUtf8ByteArray = splitUtf8ByteArray(data, chunkSize)
                splitUtf8ByteArray?.forEach {
                    var writeData = it

                    try {
                        // Pauses 30 ms before each chunk, so chunks reach the module spaced apart.
                        Thread.sleep(30)
                    } catch (_: Exception) {
                    }
                    // 不是AT指令
                    if (!isATCommand) {
                        // The prefix is added per chunk and is not counted in chunkSize. With
                        // deviceId "3" and chunk "hi", the bytes sent are "AT+SEND=3,hi".
                        writeData = "AT+SEND=$deviceId,".toByteArray() + it
                    }
                    Log.w(TAG, "after write = ${String(writeData)}")
                    serialPort.outputStream.write(writeData)
                }
            }
        }
    }




    private fun stopLoopRead() {
        loopJob?.cancel()
        loopJob = null
    }

    /**
     * Does not block: returns null when nothing is available, otherwise a buffer sized to the
     * available count.
     */
    fun read(): ByteArray? {
        val serialPort = serialPort ?: return null
        val available = serialPort.inputStream.available()
        when (available) {
            0 -> {
                return null
            }

            else -> {
                val buffer = ByteArray(available)
                serialPort.inputStream.read(buffer)
                return buffer
            }
        }
    }


    override fun getLocalName(): String? {
        return localName
    }

    override fun changeLocalName(localName: String) {
        // Only sends the command; localName changes later, when an OK+NAME reply arrives.
        write(String.format("AT+NAME=%s\r\n", localName))
    }

    @Throws(InterruptedException::class)
    override fun close() {
        // The loop stops first. disconnect then still reaches the port, because its AT command
        // ignores the connection flag. The sleeps give the module time before the GPIO power-off.
        // Listeners get onClose even if the port was never opened.
        stopLoopRead()
        val serialPort = serialPort
        if (serialPort != null) {
            disconnect()
            Thread.sleep(100)
            serialPort.closeGpio()
            Log.d(TAG, "给蓝牙断电")
            Thread.sleep(100)
            Log.w(TAG, "close")
        }
        this.serialPort = null
        onClose()
    }

    override fun connect(
        type: ConnectType,
        address: String,
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Starts at 256 and is replaced by the size reported in an OK+ENSEND reply.
     */
    private var chunkSize = 256

    override fun disconnect() {
        // Clearing the flag first does not block the command, since it matches the AT pattern.
        isConnect.set(false)
        val command = String.format(Locale.ENGLISH, "AT+DISCONN=%s\r\n", deviceId)
        write(command)
        Log.d(TAG, "发送断开连接命令")
    }

    override fun getModuleType(): LongBluetoothModuleType {
        return LongBluetoothModuleType.XT
    }

    override fun isConnected(): Boolean {
        return isConnect.get()
    }

    override fun isInitialized(): Boolean {
        return serialPort != null
    }

    override fun open(
        device: File,
        baud: Int,
        name: String,
    ): Boolean {
        try {
            // For 10 seconds, or until OK+NAME arrives, disconnect events are ignored by
            // handleCommand.
            isOpening.set(true)
            ThreadUtils.runOnUiThreadDelayed({
                isOpening.set(false)
            }, 10000)
            serialPort = SerialPortLongBt(
                device,
                baud,
                STOPB.B1.stopBit,
                DATAB.CS8.dataBit,
                PARITY.NONE.parity,
                FLOWCON.NONE.flowCon,
                0
            )
            Log.w(TAG, "serialPort.outputStream = ${serialPort?.outputStream}")
            if (name.isNotEmpty()) {
                Thread.sleep(2000)
                localName = null
                // Kept so that a later SPPLONGRANGECONNECTED event can adopt it as localName.
                tempLocal = name
                changeLocalName(name)
            }
            startLoopRead()
            if (name.isNotEmpty()) {
                // The name query goes out after 10 seconds. open meanwhile calls runBlock with the
                // condition that localName is still null, bounded by GET_LOCAL_NAME_TIME_OUT.
                ThreadUtils.runOnUiThreadDelayed({
                    write("AT+NAME=?\r\n")
                }, 10000)
                runBlock({ localName == null }, GET_LOCAL_NAME_TIME_OUT)
            }
            Log.w(TAG, "localName = $localName")
            onOpen()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Returns true only if a name is known. With an empty name argument, nothing here sets
        // localName, so the result reflects any earlier value.
        return localName != null
    }

    override fun open(): Boolean {
        return open(File("/dev/ttyHSL2"), BAUDRATE.B921600.baudrate)
    }

    override fun open(device: File, baud: Int): Boolean {
        return open(device, baud, "")
    }

    override fun registerListener(listener: LongBluetoothListener) {
        listenerList.add(listener)
    }

    override fun search(timeOut: Long): List<LongBlueItem> {
        TODO("Not yet implemented")
    }

    override fun unregisterListener(listener: LongBluetoothListener) {
        listenerList.remove(listener)
    }

    override fun write(data: String) {
        // Text that matches the AT pattern is written unwrapped and recorded in currentCommand;
        // any other text is sent as data.
        val atCommand = matchATCommand(data)
        if (atCommand) {
            currentCommand = data
        }
        write(atCommand, data.toByteArray())
    }

    override fun write(data: ByteArray) {
        // Raw bytes are always treated as data, so they need a connection and get the AT+SEND
        // prefix.
        write(false, data)
    }
    private fun handleCommand(
        parseResult: ATParser.ParserResult,
    ) {
        when (parseResult.rspCode) {
            "SPPLONGRANGEDISCONNECTED" -> {
                if (!isOpening.get()) {
                    val deviceId = parseResult.content
                    if (deviceId != null) {
                        // Takes the first comma-separated field: content "3,xyz" yields "3", which
                        // is compared with deviceId so events for other devices are ignored.
                        val disconnectDeviceId = deviceId.split(",").firstOrNull()?.trim()
                        Log.d(
                            TAG,
                            "收到断开连接通知，content=$deviceId, 解析的deviceId=$disconnectDeviceId, 当前deviceId=${this@XtBradeLioBluetooth.deviceId}"
                        )
                        // 只有当断开的设备ID与当前连接的设备ID一致时，才处理断开逻辑
                        if (disconnectDeviceId == this@XtBradeLioBluetooth.deviceId) {
                            isConnect.set(false)
                            Utils.getApp().sendBroadcast(Intent("com.rentalix.bluetooth.base.action.SPP_DISCONNECTED"))
                        } else {
                            Log.w(TAG, "断开的设备ID($disconnectDeviceId)与当前设备ID(${this@XtBradeLioBluetooth.deviceId})不匹配，忽略此消息")
                        }
                    }
                }
            }

            "SPPLONGRANGECONNECTED" -> {
                localName = tempLocal
                Log.w(TAG, "handleCommand = BluetoothConstant.COMMAND_CONNECTED")
                // Queries the links after connecting; the reply is handled like any other frame.
                write("AT+LINKS=?\r\n")
                Utils.getApp().sendBroadcast(Intent("com.rentalix.bluetooth.base.action.SPP_CONNECTED").apply {
                    putExtra("REMOTE_CONNECT_TYPE", ConnectType.XT.ordinal)
                })
            }

            "OK+ENSEND" -> {
                Log.w(TAG, "handleCommand = BluetoothConstant.COMMAND_XT_ENSEND")
                // 使用解析函数处理设备信息
                val content = parseResult.content
                // Content "5,200" sets deviceId to "5" and chunkSize to 200 and marks the link
                // connected. Bad content keeps an empty id and the current chunkSize.
                val (id, size) = parseDeviceInfo(content)
                isConnect.set(true)
                deviceId = id
                chunkSize = size
            }

            "OK+NAME" -> {
                Log.w(TAG, "handleCommand = BluetoothConstant.COMMAND_XT_GET_NAME")
                // Clearing isOpening here ends the disconnect-suppression window before its
                // 10-second timer.
                isOpening.set(false)
                localName = parseResult.content
            }

            else -> {
            }
        }
    }

    /**
     * 15 000 ms.
     */
    private val GET_LOCAL_NAME_TIME_OUT = 15 * 1000L;
    private val isOpening = AtomicBoolean(false)
}
