/*
 * Drives a long-range Bluetooth module over a serial port using AT commands, and turns what the
 * module sends back into listener callbacks and local broadcasts. The `open` method creates the
 * port, toggles `accPowerByPadType` with pauses, notifies listeners and starts a background read
 * loop. That loop passes every raw chunk to listeners, then parses it with `ATParser`. Command
 * responses update the shared search list, the connection flag and the main-thread connect timer.
 * `search` sends an inquiry and blocks the caller until the loop reports completion or the timeout
 * passes.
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
import com.rentalix.bluetooth.base.LongBluetoothModuleType
import com.rentalix.bluetooth.base.bean.LongBlueItem
import com.rentalix.bluetooth.base.emmu.BAUDRATE
import com.rentalix.bluetooth.base.emmu.ConnectType
import com.rentalix.bluetooth.base.proto.ATParser
import com.syrolia.serialport.SerialPort
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield

class WltHandBookBlueTooth : ILongBluetooth() {

    /**
     * Null until `open` succeeds and again after `close`; `isInitialized`, `read` and `write` all
     * check it first.
     */
    private var serialPort: SerialPort? = null
    /**
     * Set true by the SPP connected responses or on entering throughput mode, and false by
     * `disconnect` or on leaving throughput mode; it gates non-AT string writes.
     */
    private val isConnect: AtomicBoolean = AtomicBoolean(false)

    private val atrParser = ATParser()

    /**
     * Written by the read-loop thread when an INQUIRY response arrives and polled by `search` on
     * the caller's thread.
     */
    internal val isSearchComplete = AtomicBoolean(false)

    /**
     * Filled by RESULT responses on the read-loop thread; every access is guarded by
     * `synchronized(searchList)`.
     */
    private val searchList = ArrayList<LongBlueItem>()
    private val listenerList = CopyOnWriteArrayList<LongBluetoothListener>()

    private var loopJob: Job? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Data longer than this many bytes is written in pieces with a pause before each piece.
     */
    private val chunkSize = 256

    /**
     * Below API N, names longer than 23 characters are cut: anonymous class names keep their last
     * 23 characters, and other simple names keep their first 23.
     */
    private fun Any.logTag(): String {
        val sdkVersion = Build.VERSION.SDK_INT
        val className: String = if (javaClass.isAnonymousClass) {
            javaClass.name.let { name ->
                if (name.length > 23 && sdkVersion < Build.VERSION_CODES.N) {
                    name.substring(name.length - 23, name.length)
                } else {
                    name
                }
            }
        } else {
            javaClass.simpleName.let {
                if (it.length > 23 && sdkVersion < Build.VERSION_CODES.N) {
                    it.substring(0, 23)
                } else {
                    it
                }
            }
        }
        return className
    }

    override fun getModuleType(): LongBluetoothModuleType = LongBluetoothModuleType.WLT

    override fun getLocalName(): String = TODO("Not yet implemented")

    override fun isInitialized(): Boolean = serialPort != null

    override fun open(): Boolean =
        open(File(getSerialPathByPadType()), BAUDRATE.B921600.baudrate)

    override fun open(device: File, baud: Int): Boolean {
        return open(device, baud, "")
    }

    /**
     * Holds the object lock for about three seconds because of the two sleeps, and only then
     * notifies listeners and starts reading. Only an IOException clears the port, so the result is
     * true whenever the SerialPort was created.
     */
    override fun open(device: File, baud: Int, name: String): Boolean {
        return synchronized(this) {
            Log.w(logTag(), "open")
            try {
                serialPort = SerialPort(device, baud, 0)
                serialPort?.accPowerByPadType(0)
                Thread.sleep(1000L)
                serialPort?.accPowerByPadType(1)
                Thread.sleep(2000L)
                onOpen()
                startLoopRead()
            } catch (e: IOException) {
                serialPort = null
            }
            return@synchronized serialPort != null
        }
    }

    override fun close() {
        Log.w(logTag(), "close")
        try {
            disconnect()
            stopLoopRead()
            serialPort?.apply {
                close()
                accPowerByPadType(0)
            }
            serialPort = null
            onClose()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun registerListener(listener: LongBluetoothListener) {
        listenerList.add(listener)
    }

    override fun unregisterListener(listener: LongBluetoothListener) {
        listenerList.remove(listener)
    }

    /**
     * Does nothing when no port is open. When data exceeds `chunkSize`, every chunk from
     * `splitByteArray` is preceded by a 30 ms sleep, the first chunk included; shorter data is
     * written with no delay.
     */
    override fun write(data: ByteArray) {
        serialPort?.let { port ->
            splitByteArray(data, chunkSize)?.forEach { item ->
                if (data.size > chunkSize) {
                    try {
                        Thread.sleep(30)
                    } catch (_: Exception) {
                    }
                }
                port.getOutputStream().write(item)
            }
        }
    }

    /**
     * Strings that form a complete AT command always go out; any other string is dropped silently
     * unless connected. Bytes are UTF-8.
     */
    override fun write(data: String) {
        if (matchATCommand(data) || isConnect.get()) {
            write(data.toByteArray())
        }
    }

    /**
     * Returns only what is available at this moment, or null when nothing is waiting, so callers
     * never block here.
     */
    fun read(): ByteArray? {
        return serialPort?.let { port ->
            val size = port.inputStream.available()
            return if (size == 0) {
                null
            } else {
                val byteArray = ByteArray(size)
                port.inputStream.read(byteArray)
                return byteArray
            }
        }
    }

    /**
     * Blocks the calling thread for at most `timeOut` ms and returns whatever was collected, even
     * when the timeout came first. The flag is reset afterwards so a late INQUIRY response cannot
     * end the next search early.
     */
    override fun search(timeOut: Long): List<LongBlueItem> {
        synchronized(this) {
            // The returned list is a copy of the shared field, which the next search clears.
            synchronized(searchList) {
                searchList.clear()
            }
            isSearchComplete.set(false)
            write("AT+INQUIRY\r\n")
            runBlocking {
                withTimeoutOrNull(timeOut) {
                    // `yield` never sleeps, so this loop spins the thread until completion or
                    // timeout.
                    while (!isSearchComplete.get()) {
                        yield()
                    }
                }
            }
            isSearchComplete.set(false)
            return synchronized(searchList) { ArrayList(searchList) }
        }
    }

    override fun isConnected(): Boolean = isConnect.get()

    /**
     * Acts only while connected. It sends AT+DISCONNECT and notifies listeners once; a second call
     * finds the flag already cleared.
     */
    override fun disconnect() {
        if (isConnected()) {
            isConnect.set(false)
            write("AT+DISCONNECT\r\n")
            onDisConnect()
        }
    }

    /**
     * For WLT, a CONNECTFAIL broadcast is posted for 10 s later, and only a connected response
     * removes it. WT41 sets no timer, and other types are ignored.
     */
    override fun connect(type: ConnectType, address: String) {
        if (type == ConnectType.WLT) {
            Log.w(logTag(), "connect")
            write(String.format(Locale.ENGLISH, "AT+CONNECT=%s\r\n", address))
            handler.postDelayed({
                LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(
                    Intent("CONNECTFAIL")
                )
            }, 10000)
        } else if (type == ConnectType.WT41) {
            write(String.format(Locale.ENGLISH, "AT+SPPCONNECT=%s\r\n", address))
        }
    }


    override fun changeLocalName(localName: String) {
        write(String.format(Locale.ENGLISH, "AT+SETLOCALNAME=%s\r\n", localName))
    }

    /**
     * The whole string must be "AT+", at least one character, then CRLF. Because `.` excludes CR
     * and LF, "AT+INQUIRY\r\n" matches but a string with an embedded line break does not.
     */
    private fun matchATCommand(data: String): Boolean {
        return Pattern.compile("^AT\\+.+\\r\\n$").matcher(data).matches()
    }

    /**
     * Runs on the read-loop thread, so its state changes race with callers of `search`, `connect`
     * and `disconnect`.
     */
    private fun handleCommand(
        parseResult: ATParser.ParserResult
    ) {
        when (parseResult.rspCode) {
            "RESULT" -> {
                // For example, "aa,bb,cc,NAME:Dev" gives mac "aa", third field "cc" and name
                // "Dev"; content with fewer than four fields is ignored.
                var result = parseResult.content.split(",")
                if (result.size >= 4) {
                    val mac = result[0]
                    var name = result[3]
                    val macs = result[2]
                    name = name.replace("NAME:".toRegex(), "")
                    synchronized(searchList) {
                        //已在列表中的设备只更新名称
                        for (i in searchList.indices) {
                            if (searchList[i].addr == mac) {
                                searchList[i].name = name
                                // A known address only has its name updated, even to an empty
                                // name, and `return` leaves `handleCommand` entirely.
                                return
                            }
                        }
                        // New devices with an empty name are not added.
                        if (!TextUtils.isEmpty(name)) {
                            searchList += LongBlueItem(name, mac, macs)
                        }
                    }
                }
            }

            "INQUIRY" -> {
                isSearchComplete.set(true)
            }

            "SPPCONNECTED" -> {
                // Cancels the pending CONNECTFAIL timer along with anything else posted to this
                // handler.
                handler.removeCallbacksAndMessages(null)
                isConnect.set(true)
                LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(
                    Intent("com.rentalix.bluetooth.base.action.SPP_CONNECTED").apply {
                        putExtra("REMOTE_CONNECT_TYPE", ConnectType.WT41.ordinal)
                    }
                )
            }

            "SPPLONGRANGECONNECTED" -> {
                handler.removeCallbacksAndMessages(null)
                isConnect.set(true)
                LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(
                    Intent("com.rentalix.bluetooth.base.action.SPP_CONNECTED").apply {
                        putExtra("REMOTE_CONNECT_TYPE", ConnectType.WLT.ordinal)
                    }
                )
            }

            "SPPLONGRANGEDISCONNECTED" -> {
                // Sends AT+DISCONNECT and calls `onDisConnect` only if still flagged as connected;
                // the broadcast below is sent either way.
                disconnect()
                LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(
                    Intent("com.rentalix.bluetooth.base.action.SPP_DISCONNECTED")
                )
            }

            "+IND=ENTER Throughput mode" -> {
                // Unlike the SPP connected cases, this does not cancel a pending CONNECTFAIL
                // timer.
                isConnect.set(true)
                LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(
                    Intent("com.rentalix.bluetooth.base.action.ENTER_THROUGHPUT_MODE")
                )
            }

            "+IND=Exit Throughput mode" -> {
                isConnect.set(false)
                LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(
                    Intent("com.rentalix.bluetooth.base.action.EXIT_THROUGHPUT_MODE")
                )
            }

            else -> {

            }
        }
    }

    /**
     * `onOpen` is dispatched on the thread that called `open`, while the message callbacks run on
     * the read-loop thread. CopyOnWriteArrayList lets listeners register or unregister during
     * dispatch.
     */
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

    private fun onMessage(data: ByteArray) {
        listenerList.forEach {
            it.onMessage(data)
        }
    }

    private fun onDisConnect() {
        listenerList.forEach {
            it.onDisconnect()
        }
    }

    private fun onWltStringMessage(data: String) {
        listenerList.forEach {
            it.onStringMessage(data)
        }
    }

    /**
     * At most one loop runs at a time. Raw bytes reach `onMessage` before parsing, so listeners
     * also see AT responses. Parsed non-command text goes to `onWltStringMessage`. When idle, it
     * polls every 1 ms. An IOException ends the loop but leaves `loopJob` set, so the loop is
     * launched again only after `stopLoopRead` has cleared it.
     */
    private fun startLoopRead() {
        Log.w(logTag(), "startLoopRead")
        if (loopJob == null) {
            loopJob = GlobalScope.launch(Dispatchers.IO) {
                while (isActive) {
                    try {
                        read()?.let {
                            onMessage(it)
                            val messages = atrParser.parse(it, it.size)
                            messages.forEach { message ->
                                val parseResult = atrParser.handle(message)
                                if (parseResult.isCommand) {
                                    handleCommand(parseResult)
                                } else {
                                    onWltStringMessage(message)
                                }
                            }
                        } ?: delay(1)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        break
                    }
                }
            }
        }
    }

    /**
     * Cancellation is cooperative: the loop stops at its next `isActive` check or `delay`, which
     * may come after this returns.
     */
    private fun stopLoopRead() {
        Log.w(logTag(), "stopLoopRead")
        loopJob?.cancel()
        loopJob = null
    }

}
