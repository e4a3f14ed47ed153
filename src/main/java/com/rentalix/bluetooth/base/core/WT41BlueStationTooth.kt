/*
 * Configures a serial-attached Bluetooth module and relays what it sends back. Opening the port
 * sends a fixed sequence of setup commands and starts a background coroutine that polls the port.
 * The caller then waits until a received message containing "READY." copies the requested name
 * into localName. Incoming bytes are unpacked by IWrapUtil.isMuxModeUnpackPro and passed to every
 * registered listener, which also receive open and close callbacks. The caller's thread writes
 * commands while the IO coroutine reads, both through the shared serialPort; writes are silently
 * dropped while it is null, so open must run first.
 */
package com.rentalix.bluetooth.base.core

import android.os.SystemClock
import android.util.Log

import com.rentalix.bluetooth.runBlock
import com.rentalix.bluetooth.base.LongBluetoothModuleType
import com.rentalix.bluetooth.base.bean.LongBlueItem
import com.rentalix.bluetooth.base.emmu.BAUDRATE
import com.rentalix.bluetooth.base.emmu.ConnectType
import com.rentalix.bluetooth.base.emmu.DATAB
import com.rentalix.bluetooth.base.emmu.FLOWCON
import com.rentalix.bluetooth.base.emmu.PARITY
import com.rentalix.bluetooth.base.emmu.STOPB
import com.rentalix.bluetooth.base.jni.SerialPortLongBt
import com.rentalix.bluetooth.base.wrip.IWrapUtil

import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WT41BlueStationTooth : ILongBluetooth() {
    private val TAG = WT41BlueStationTooth::class.java.simpleName
    private var loopJob: Job? = null
    private var serialPort: SerialPortLongBt? = null
    /**
     * A copy-on-write list lets listeners be added or removed while the read coroutine is
     * iterating over it.
     */
    private var listenerList: MutableList<LongBluetoothListener> = CopyOnWriteArrayList()
    /**
     * Stays null until the module reports READY; open uses its non-null state as its success
     * result.
     */
    private var localName: String? = null
    private var tempName: String? = null

    /**
     * Upper bound, in milliseconds (10 000), on how long open waits for the READY message.
     */
    private val GET_LOCAL_NAME_TIME_OUT = 10 * 1000L

    override fun getLocalName(): String? = localName

    override fun getModuleType(): LongBluetoothModuleType = LongBluetoothModuleType.WT41


    override fun isInitialized(): Boolean = serialPort != null

    override fun open(): Boolean {
        return open(File("/dev/ttyHSL2"), BAUDRATE.B115200.baudrate)
    }

    /**
     * Passes 115200 and an empty name on to the three-argument open.
     */
    override fun open(device: File, baud: Int): Boolean {
        return open(device, BAUDRATE.B115200.baudrate, "")
    }

    /**
     * Returns null when the port is not open or available() reports 0, so the loop can back off;
     * otherwise it allocates a buffer sized to available() and fills it in one read.
     */
    fun read(): ByteArray? {
        if (serialPort == null) {
            return null
        }
        val available = serialPort?.inputStream?.available()
        if (available == 0) {
            return null
        }
        val bytes = ByteArray(available ?: 0)
        serialPort!!.inputStream.read(bytes)
        return bytes
    }

    /**
     * The null check keeps a single reader, so repeated open calls never start a second coroutine
     * on the same port. An IOException ends the loop for good, while unpacking failures are only
     * logged and that chunk is dropped. Idle polls sleep 10 ms.
     */
    private fun startLoopRead() {
        if (loopJob == null) {
            loopJob = GlobalScope.launch(Dispatchers.IO) {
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
                    Log.w(TAG, "readData = ${String(readData)}")
                    try {
                        // 解析MUX数据
                        val data = IWrapUtil.isMuxModeUnpackPro(readData)
                        onMessage(data)
                    } catch (e: Exception) {
                        Log.w(TAG, "e = ${e.message}")
                        // ignore
                    }
                }
            }
        }
    }


    /**
     * Clearing the job reference lets a later startLoopRead launch a new reader.
     */
    private fun stopLoopRead() {
        loopJob?.cancel()
        loopJob = null
    }


    private fun onMessage(data: ByteArray) {
        Log.w(TAG, "onMessage data = ${String(data)}")
        // Only the first READY after openSerialPort reset localName sets the name; later READY
        // messages leave it unchanged.
        if (localName == null && String(data).contains("READY.")) {
            localName = tempName
        }
        listenerList.forEach {
            it.onMessage(data)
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


    /**
     * The reader must be running before SET is sent so that the READY reply is caught and can set
     * localName. The result is false if an IOException escapes configuration or if READY never
     * arrived.
     */
    override fun open(device: File, baud: Int, name: String): Boolean {
        try {
            openSerialPort(device, baud, name)
            startLoopRead()
            Thread.sleep(2000)
            write(IWrapUtil.iwCmdToBytes("SET"))
            // Block while the module has not reported READY yet, up to the timeout
            runBlock({ localName == null }, GET_LOCAL_NAME_TIME_OUT)
            onOpen()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return localName != null
    }

    override fun connect(type: ConnectType, address: String) {
        TODO("Not yet implemented")
    }

    /**
     * The reader is stopped before the port is released, and onClose fires even if the port was
     * never opened.
     */
    override fun close() {
        stopLoopRead()
        if (serialPort != null) {
            serialPort!!.closeGpio()
            Thread.sleep(1000)
            disconnect()
            Log.w(TAG, "close")
        }
        serialPort = null
        onClose()
    }

    override fun search(timeOut: Long): List<LongBlueItem> {
        TODO("Not yet implemented")
    }

    override fun changeLocalName(localName: String) {
        // Locale.ENGLISH keeps the formatting fixed; for example, "Kiosk" becomes "SET BT NAME
        // Kiosk" before wrapping.
        val cmd = String.format(Locale.ENGLISH, "SET BT NAME %s", localName)
        val sendBytes = IWrapUtil.iwCmdToBytes(cmd)
        write(sendBytes)
    }

    override fun disconnect() {

    }

    override fun isConnected(): Boolean = TODO("Not yet implemented")

    override fun registerListener(listener: LongBluetoothListener) {
        listenerList.add(listener)
    }

    override fun unregisterListener(listener: LongBluetoothListener) {
        listenerList.remove(listener)
    }


    /**
     * Clearing localName first means that only a READY arriving after this call can mark the open
     * as done. The 200 ms and 1 s sleeps pace the commands. The exception is rethrown so that
     * open's catch turns it into a false result.
     */
    private fun openSerialPort(device: File, baud: Int, name: String) {
        try {
            localName = null
            tempName = name
            serialPort = SerialPortLongBt(
                device,
                BAUDRATE.B115200.baudrate,
                STOPB.B1.stopBit,
                DATAB.CS8.dataBit,
                PARITY.NONE.parity,
                FLOWCON.NONE.flowCon,
                0
            )
            val outputStream = serialPort!!.outputStream
            // Sent as raw ASCII with CRLF; the commands after it go through iwCmdToBytes.
            val iWareTech = "SET CONTROL MUX 1\r\n"
            outputStream.write(iWareTech.toByteArray(charset = StandardCharsets.US_ASCII))
            SystemClock.sleep(1000)


            val opp = IWrapUtil.iwCmdToBytes("SET PROFILE OPP ON")
            write(opp)

            SystemClock.sleep(200)

            val reset = IWrapUtil.iwCmdToBytes("RESET")
            write(reset)


            SystemClock.sleep(200)
            outputStream.write(IWrapUtil.iwCmdToBytes("SET RESET"))
            SystemClock.sleep(200)
            outputStream.write(IWrapUtil.iwCmdToBytes("SET CONTROL CONFIG 0000 0050 11a0"))
            SystemClock.sleep(200)
            outputStream.write(IWrapUtil.iwCmdToBytes("SET CONTROL ECHO 5"))
            SystemClock.sleep(200)
            outputStream.write(IWrapUtil.iwCmdToBytes("SET BT AUTH * 0000"))
            SystemClock.sleep(200)
            outputStream.write(IWrapUtil.iwCmdToBytes("SET BT SSP 3 0"))
            SystemClock.sleep(200)
            outputStream.write(IWrapUtil.iwCmdToBytes("SET CONTROL ESCAPE - 20 1"))
            SystemClock.sleep(200)
            outputStream.write(IWrapUtil.iwCmdToBytes("SET BT NAME $name"))
            SystemClock.sleep(200)
            outputStream.write(IWrapUtil.iwCmdToBytes("RESET"))
            SystemClock.sleep(200)
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }


    /**
     * Sends the string's bytes in the platform default charset, without iwCmdToBytes wrapping.
     */
    override fun write(data: String) {
        serialPort?.outputStream?.write(data.toByteArray())
    }

    override fun write(data: ByteArray) {
        serialPort?.outputStream?.write(data)
    }
}
