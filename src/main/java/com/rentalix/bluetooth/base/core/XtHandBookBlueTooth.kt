/*
 * Drives a serial-port Bluetooth module with text AT commands. open power-cycles the module
 * through the port, sends a link query and starts a background coroutine that polls the port's
 * input stream. Each chunk that is read goes through the XT parser: command responses update the
 * connection state, scan results and device ID, and data items go to the registered listeners as
 * bytes and as text. Strings that match the AT pattern are sent as they are; other data is sent
 * only while connected, chunked and prefixed with a send command that carries the current device
 * ID. connect arms a delayed failure broadcast, and the connected notice cancels it.
 */
package com.rentalix.bluetooth.base.core

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.Utils
import com.rentalix.bluetooth.getSerialPathByPadType
import com.rentalix.bluetooth.splitByteArray
import com.rentalix.bluetooth.base.BluetoothConstant
import com.rentalix.bluetooth.base.LongBluetoothModuleType
import com.rentalix.bluetooth.base.bean.LongBlueItem
import com.rentalix.bluetooth.base.emmu.BAUDRATE
import com.rentalix.bluetooth.base.emmu.ConnectType
import com.rentalix.bluetooth.base.proto.ATParser
import com.rentalix.bluetooth.base.proto.XTParser
import com.syrolia.serialport.SerialPort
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
import kotlinx.coroutines.runBlocking

/**
 * XT蓝牙模块，通过串口AT指令通信
 */
class XtHandBookBlueTooth : ILongBluetooth() {
    /**
     * Null when no loop runs, which is the only state in which startLoopRead launches a new
     * coroutine.
     */
    private var loopJob: Job? = null
    private var serialPort: SerialPort? = null
    /**
     * Set true only by the OK+ENSEND response and cleared by disconnect; non-AT writes are sent
     * only while it is true.
     */
    private val isConnect = AtomicBoolean(false)
    private val xtParser = XTParser()   // XT解析器
    /**
     * The read coroutine adds entries while search later returns a snapshot, so a copy-on-write
     * list keeps those two threads apart.
     */
    private val searchList = CopyOnWriteArrayList<LongBlueItem>()
    /**
     * Listeners may be added or removed on other threads while the read coroutine iterates this
     * list.
     */
    private val listenerList = CopyOnWriteArrayList<LongBluetoothListener>()
    /**
     * Used only for the delayed CONNECTFAIL broadcasts, so removeCallbacksAndMessages(null)
     * cancels all pending ones.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * search sets this after its timeout so late scan results are not added; any OK+SCAN reply
     * resets it.
     */
    private val isSearchComplete = AtomicBoolean(false)

    /**
     * Chunk size used for every write; 256 until an OK+ENSEND response reports the module's size.
     * It is written on the read coroutine and read on writer threads.
     */
    @Volatile
    private var chunkSize = 256
    /**
     * Remote ID placed in AT+SEND and AT+DISCONN; empty until a connected or ENSEND response sets
     * it.
     */
    @Volatile
    private var deviceId = ""
    override fun getModuleType(): LongBluetoothModuleType {
        return LongBluetoothModuleType.XT
    }

    /**
     * The first comma field becomes the address and the second the package size, so "ID1,244"
     * gives ("ID1", 244) and later fields are ignored. A missing or non-numeric second field
     * throws and yields null.
     */
    fun parseDeviceInfo(input: String): Pair<String, Int>? {
        return try {
            input.split(",").let { parts ->
                val macAddress = parts[0].trim()
                val maxPackageSize = parts[1].trim().toInt()
                macAddress to maxPackageSize
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 生成日志TAG，类名超过23个字符且系统低于Android N时截取前23个字符
     * @param cls Class<*> 类
     * @return String
     */
    private fun logTag(cls: Class<*>):String{
        if (cls.isAnonymousClass) {
            val name = cls.name
            // Anonymous classes keep the last 23 characters of their full name, so the trailing
            // part of the name survives the cut.
            if (name.length > 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return name.substring(name.length - 23, name.length)
            }
            return name
        }
        var tag = cls.simpleName
        if (tag.isNotEmpty()) {
            // Named classes keep the first 23 characters instead. On N and later the full name is
            // returned, so a 30-character simple name stays 30 characters long.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (tag.length > 23) {
                    tag = tag.substring(0, 23)
                }
            }
        }
        return tag
    }

    /**
     * Runs on the read coroutine for each command item. Some branches sleep that coroutine or
     * write back to the port.
     */
    private fun handleCommand(parseResult: ATParser.ParserResult) {
        Log.w(logTag(this::class.java), "handleCommand parseResult.rspCode = ${parseResult.rspCode}")
        when (parseResult.rspCode) {
            "OK+SCAN" /* 开启/停止扫描 */-> {
                // A reply to either a start or a stop command lets new scan results be added
                // again.
                isSearchComplete.set(false)
            }

            "OK+ADV" /* 查询扫描广播结果 返回数据是mac + , + 信号强度 + , + 设备名 */-> {
                val content = parseResult.content
                val parts = content.split(",")
                // Content is address, rssi, name; for example "M1,-60,NAME:XT_01" yields the name
                // "XT_01". Content with fewer than three fields is dropped.
                if (parts.size < 3) return
                val mac = parts[0] // mac
                val address = parts[2].replace("NAME:".toRegex(), "") // 设备名
                val rssi = parts[1] // rssi
                // A known address only has its name refreshed, so an address never appears twice
                // in the list.
                for (item in searchList) {
                    if (item.addr == mac) {
                        item.name = address
                        return
                    }
                }
                // A new entry needs a name containing XT_ and a search that is still running.
                if (!TextUtils.isEmpty(address) && address.contains("XT_") && !isSearchComplete.get()) {
                    searchList.add(LongBlueItem(address, mac, rssi))
                }
            }

            "OK+ENSEND" /* 使能透传发送 */-> {
                val content = parseResult.content
                // Unparsable content returns here and leaves the connection state unchanged.
                val deviceInfo = parseDeviceInfo(content) ?: return
                isConnect.set(true)
                deviceId = deviceInfo.first
                // From here on, non-AT writes are cut to the size the module reported.
                chunkSize = deviceInfo.second
                // 发送广播通知应用层
                LocalBroadcastManager.getInstance(Utils.getApp())
                    .sendBroadcast(Intent("com.rentalix.bluetooth.base.action.SPP_CONNECTED").apply {
                        putExtra("REMOTE_CONNECT_TYPE", ConnectType.XT.ordinal)
                    })
                // This string matches the AT pattern, so it is sent as a command without the send
                // prefix.
                write("AT+CONNPARAM=0,6,6,0,2000\r\n")
            }

            "OK+ACNS" /* 设置/查询自动连接使能 */-> {
                // Broadcasts only after an active disconnect, and clears the flag so that
                // disconnect is broadcast once.
                if (BluetoothConstant.ACTION_ACTIVE_DISCONNECTED.get()) {
                    BluetoothConstant.ACTION_ACTIVE_DISCONNECTED.set(false)
                    // 发送广播通知应用层
                    LocalBroadcastManager.getInstance(Utils.getApp())
                        .sendBroadcast(Intent("com.rentalix.bluetooth.base.action.SPP_DISCONNECTED"))
                }
            }

            "SPPLONGRANGECONNECTED" /* 连接成功 */-> {
                // Cancels the pending CONNECTFAIL broadcasts posted by connect.
                handler.removeCallbacksAndMessages(null)
                val content = parseResult.content
                val split: List<String> = content.split(",")
                if (split.isNotEmpty()) {
                    // Takes the ID before the first comma, but isConnect stays false until
                    // OK+ENSEND. The sleep holds the whole read loop for two seconds.
                    deviceId = split[0]
                    Thread.sleep(2000)
                }
            }

            "SPPLONGRANGEDISCONNECTED" /* 断开连接 */-> {
                val content = parseResult.content ?: return
                // 获取断开连接的设备ID（content字符串的第一个元素，去除可能存在的空格）
                val disconnectedDeviceId = content
                    .split(",")
                    .firstOrNull()
                    ?.trim()

                Log.d(logTag(this::class.java), "收到断开连接通知，content=$content, 解析的deviceId=$disconnectedDeviceId, 当前deviceId=$deviceId")

                // 仅当断开的设备ID与当前连接的设备ID匹配时，才处理断开事件
                if (disconnectedDeviceId == deviceId) {
                    // disconnect writes AT+DISCONN only if the link is still marked connected, or
                    // removes auto connect if an active disconnect is flagged; otherwise it does
                    // nothing.
                    disconnect()
                    // 发送广播通知应用层
                    LocalBroadcastManager.getInstance(Utils.getApp())
                        .sendBroadcast(Intent("com.rentalix.bluetooth.base.action.SPP_DISCONNECTED"))
                } else {
                    // 设备ID不匹配，记录日志但不触发断开逻辑
                    Log.w(logTag(this::class.java), "断开的设备ID($disconnectedDeviceId)与当前设备ID($deviceId)不匹配，忽略此消息")
                }
            }

            else -> {

            }
        }
    }
    /**
     * 匹配AT指令
     * 确保一句AT+指令完整，必须以\r\n(回车换行)结尾
     * @param data String 数据
     * @return Boolean 是否是AT指令
     */
    private fun matchATCommand(data: String):Boolean{
        // The string must start with AT+, hold at least one character, and end in CRLF.
        // "AT+RESET\r\n" matches, while "AT+RESET" fails, and so does "AT+A\r\nAT+B\r\n", because
        // dot does not match line breaks. Such strings are treated as payload.
        val pattern = "^AT\\+.+\\r\\n$"
        val matcher = Pattern.compile(pattern).matcher(data)
        return matcher.matches()
    }

    /**
     * 关闭蓝牙串口
     */
    private fun onClose() {
        listenerList.forEach { it.onClose() }
    }

    /**
     * 断开连接
     */
    private fun onDisConnect() {
        listenerList.forEach { it.onDisconnect() }
    }

    /**
     * 接收到消息
     * @param data ByteArray
     */
    private fun onMessage(data: ByteArray) {
        // Receives the whole raw buffer for command responses, and CRLF-terminated content for
        // data items.
        listenerList.forEach { it.onMessage(data) }
    }

    /**
     * 打开蓝牙串口
     */
    private fun onOpen() {
        listenerList.forEach { it.onOpen() }
    }

    /**
     * 接收到字符串消息
     * @param data String
     */
    private fun onWltStringMessage(data: String) {
        listenerList.forEach { it.onStringMessage(data) }
    }

    /**
     * 移除自动连接
     */
    private fun removeAutoConnect() {
        // 关闭自动连接
        write("AT+ACNS=0\r\n")
        // Each string matches the AT pattern, so these commands go out even though isConnect has
        // just been cleared; the 100 ms pauses space them on the port.
        Thread.sleep(100)
        write("AT+LINKS=4,4\r\n")
        Thread.sleep(100)
        // 软件复位
        write("AT+RESET\r\n")
        Thread.sleep(100)
    }

    /**
     * 开始循环读取
     */
    private fun startLoopRead(){
        Log.w(logTag(this::class.java), "startLoopRead")
        // Only one read loop runs; open stops the old one first, so each open starts a new job.
        if (loopJob == null) {
            // Launched in GlobalScope, the loop belongs to no lifecycle; it ends only through
            // stopLoopRead's cancel or an IOException from read.
            loopJob = GlobalScope.launch(Dispatchers.IO) {
                while (isActive) {
                    val readData = try {
                        read()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // The loop ends here but loopJob stays set, so no new loop starts until
                        // stopLoopRead clears it, as open does.
                        break
                    }
                    if (readData == null) {
                        // read returns null when nothing is available or the port is gone. The
                        // delay also gives cancellation a point at which to take effect.
                        delay(1) // 防止CPU空转
                        continue
                    }
                    Log.d(logTag(CoroutineScope::class.java), "readData = ${String(readData, Charsets.UTF_8)} serialPort = ${serialPort.hashCode()}")
                    // One buffer may yield zero or more items, and each is classified separately
                    // by handle.
                    val itemList: MutableList<String> = xtParser.parse(readData, readData.size)
                    var rawDelivered = false
                    for (data in itemList) {
                        val item = xtParser.handle(data)
                        if (item.isCommand) {
                            // Command responses pass the whole raw buffer to listeners once.
                            if (!rawDelivered) {
                                rawDelivered = true
                                onMessage(readData)
                            }
                            handleCommand(item)
                        } else if (ATParser.GAPEnum.XT_RX.value == item.rspCode && item.content != null) {
                            Log.w(logTag(CoroutineScope::class.java), "content = ${item.content}")
                            // For example, content "abc" reaches listeners as "abc\r\n", both as
                            // UTF-8 bytes and as a string.
                            item.content = item.content + "\r\n"
                            val byteArray = item.content.toByteArray(Charsets.UTF_8)
                            onMessage(byteArray)
                            onWltStringMessage(item.content)
                        }
                    }
                }
            }
        }
    }
    /**
     * 停止循环读取
     */
    private fun stopLoopRead(){
        Log.w(logTag(this::class.java), "stopLoopRead")
        // Cancellation is cooperative, so the loop stops at its next isActive check or delay.
        loopJob?.cancel()
        loopJob = null
    }

    override fun changeLocalName(localName: String) {
        write(String.format(Locale.ENGLISH, "AT+SETLOCALNAME=%s\r\n", localName))
    }

    override fun close() {
        // Logs the full call stack under the CallTrace tag on every close.
        val elements = Throwable().stackTrace
        for (element in elements) {
            Log.d("CallTrace", element.toString())
        }
        Log.w(logTag(this::class.java), "close")
        try {
            // disconnect runs first, while the port is still set, so its AT commands can still be
            // written.
            disconnect()
            stopLoopRead()
            serialPort?.close()
            Log.d(logTag(this::class.java), "蓝牙断电")
            serialPort?.accPowerByPadType(0)
            // With the port cleared, isInitialized reports false and write and read do nothing.
            serialPort = null
            onClose()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * XT有自动连接功能，因此需要保存使能的设备
     * @param type ConnectType 连接类型
     * @param address String 设备地址
     */
    override fun connect(type: ConnectType, address: String){
        // For XT, a set auto-connect flag is consumed and no command is sent. Otherwise the
        // address is stored for auto connect and the module is reset.
        if(type == ConnectType.XT){
            if(BluetoothConstant.ACTION_IS_AUTOCONNECT.get()){
                BluetoothConstant.ACTION_IS_AUTOCONNECT.set(false)
            }else {
                Log.w(logTag(this::class.java), "connect")
                val command = String.format(Locale.ENGLISH, "AT+ACNS=1,%s\r\n", address)
                write(command)
                Thread.sleep(100)
                write("AT+RESET\r\n")
            }
            // In both XT cases CONNECTFAIL fires after 30 s unless a connected notice clears the
            // handler first; WLT waits 10 s instead.
            handler.postDelayed({
                LocalBroadcastManager.getInstance(Utils.getApp())
                    .sendBroadcast(Intent("CONNECTFAIL"))
            }, 30000)
        }else if(type == ConnectType.WLT){
            Log.w(logTag(this::class.java), "connect")
            // This matches the AT pattern, so it is sent even though the link is not connected.
            val command = String.format(Locale.ENGLISH, "AT+CONNECT=%s\r\n", address)
            write(command)
            handler.postDelayed({
                LocalBroadcastManager.getInstance(Utils.getApp())
                    .sendBroadcast(Intent("CONNECTFAIL"))
            }, 10000)
        }

    }

    /**
     * An active disconnect clears the state and removes auto connect whatever the current state.
     * Otherwise only a connected link is disconnected. In neither case is nothing sent and no
     * listener is called.
     */
    override fun disconnect() {
        if (BluetoothConstant.ACTION_ACTIVE_DISCONNECTED.get()) {
            isConnect.set(false)
            Log.d(logTag(this::class.java), "主动断开连接，自动连接失效")
            // 主动断开连接时，自动连接失效
            removeAutoConnect()
            onDisConnect()
        } else if (isConnected()) {
            isConnect.set(false)
            Log.d(logTag(this::class.java), "非主动断开连接，自动连接有效 deviceId = $deviceId")
            // 发送断开连接指令
            write(String.format(Locale.ENGLISH, "AT+DISCONN=%s\r\n", deviceId))
            onDisConnect()
        }
    }

    override fun getLocalName(): String {
        TODO("Not yet implemented")
    }

    override fun isConnected(): Boolean {
        return isConnect.get()
    }

    override fun isInitialized(): Boolean {
        return serialPort!=null
    }

    /**
     * 打开串口
     * @return Boolean
     */
    override fun open():Boolean{
        // Uses the path for the current pad type at 921600 baud.
        return open(File(getSerialPathByPadType()), BAUDRATE.B921600.baudrate)
    }

    override fun open(device: File, baud: Int): Boolean{
        return open(device, baud, "")
    }

    /**
     * 初始化打开，创建一个SerialPort
     * @param device File 串行设备
     * @param baud Int 波特率
     * @param name String
     * @return Boolean
     */
    override fun open(device: File, baud: Int, name: String): Boolean {
        // Shares its lock with search, so an open and a search never overlap.
        synchronized(this) {
            Log.w(logTag(this::class.java), "open")
            try {
                // The old read loop stops with the old port; startLoopRead below starts a new one.
                stopLoopRead()
                serialPort?.close()
                val port = SerialPort(device, baud, 0)
                serialPort = port
                Log.d(logTag(this::class.java), "蓝牙断电")
                // Power-cycles the module with a one-second wait after each step, so open blocks
                // for about two seconds.
                port.accPowerByPadType(0)
                Thread.sleep(1000)
                Log.d(logTag(this::class.java), "蓝牙上电")
                port.accPowerByPadType(1)
                Thread.sleep(1000)
                write("AT+LINKS=?\r\n")
                onOpen()
                startLoopRead()
            } catch (ex: IOException) {
                // Only IOException is caught here; it clears the port, so open returns false.
                serialPort = null
            }
            return serialPort != null
        }
    }

    override fun registerListener(listener: LongBluetoothListener){
        listenerList.add(listener)
    }

    /**
     * 搜索XT设备
     * @param timeOut Long
     * @return List<LongBlueItem>
     */
    override fun search(timeOut:Long):List<LongBlueItem>{
        // The lock is held for the whole timeout, blocking the caller while the read loop collects
        // results.
        synchronized(this) {
            searchList.clear()
            // 启动扫描
            write("AT+SCAN=4\r\n")
            runBlocking { delay(timeOut) }
            // Set before scanning stops so results that arrive after the timeout are ignored.
            isSearchComplete.set(true)
            // 关闭扫描
            write("AT+SCAN=0\r\n")
            return searchList.toList()
        }
    }

    override fun unregisterListener(listener: LongBluetoothListener){
        listenerList.remove(listener)
    }

    /**
     * 发送不是AT指令
     * @param data ByteArray
     */
    override fun write(data: ByteArray) {
        write(false, data)
    }
    /**
     * AT commands go out in any state. Payload goes out only while connected and is dropped
     * silently otherwise.
     */
    private fun write(isATCommand:Boolean, data: ByteArray){
        // AT指令直接发送，其他数据需已连接
        if ((!isATCommand && isConnected()) || isATCommand) {
            val serialPort = this.serialPort ?: return
            // AT commands are also passed through splitByteArray with the current chunkSize; a
            // null result sends nothing.
            val splitData = splitByteArray(data, chunkSize) ?: return
            for (temp in splitData) {
                try {
                    // The 30 ms pause comes before every chunk, the first one included.
                    Thread.sleep(30)
                    var writeData = temp
                    if (!isATCommand) {
                        // 不是AT指令需要加透传指令，即AT+SEND=remoteId,数据
                        val remoteId = "AT+SEND=${deviceId},"
                        writeData = remoteId.toByteArray(Charsets.UTF_8) + writeData
                    }
                    Log.w(logTag(this::class.java), "after write = ${writeData.toString(Charsets.UTF_8)} serialPort = ${this.serialPort.hashCode()}")
                    serialPort.outputStream.write(writeData)
                } catch (ex: Exception) {
                    Log.e(logTag(this::class.java), "write failed, remaining chunks dropped", ex)
                    return
                }
            }
        }
    }

    /**
     * 字符串发送
     * @param data String
     */
    override fun write(data: String) {
        // CRLF-terminated AT+ strings bypass both the connection check and the send prefix;
        // everything else is payload.
        val normalCommand = matchATCommand(data)
        val writeData = data.toByteArray(Charsets.UTF_8)
        write(normalCommand, writeData)
    }

    /**
     * 读取XT设备
     * @return ByteArray?
     */
    fun read(): ByteArray? {
        // Does not block: it reads what available() reports in one call, and returns null when no
        // bytes are available or no port is open.
        val ins = serialPort?.inputStream ?: return null
        val size = ins.available()
        if (size == 0) {
            return null
        }
        val dataArray = ByteArray(size)
        ins.read(dataArray)
        return dataArray
    }
}
