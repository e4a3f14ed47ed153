/*
 * Runs as a foreground service that owns one RemoteDeviceAgent and forwards data from intents and
 * EventBus messages to the agent's protocol parser. onStartCommand checks intent extras in a fixed
 * order: angle, distance, coordinate bean, coordinate list, then raw string. It handles the first
 * one present, sends it and returns. An intent with none of these is a connection request: the
 * device is saved to shared preferences, the old agent is closed, and a new agent is built with a
 * parser chosen by "proto" and started. The listener on that agent updates the notification and
 * stops the service on close, and callBack stops it when told the connection is false.
 */
package com.rentalix.serial

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import com.rentalix.android.aidl.IClientCallback
import com.rentalix.android.aidl.bean.CoordDataBean
import com.rentalix.android.aidl.bean.DistDataBean
import com.rentalix.android.aidl.bean.HVAngleBean
import com.rentalix.serial.bean.CoordinateBean
import com.rentalix.serial.communicate.IODevice
import com.rentalix.serial.communicate.IODeviceConnectListener
import com.rentalix.serial.communicate.RemoteDeviceAgent
import com.rentalix.serial.function.bean.VRMessage
import com.rentalix.serial.proto.GeoParser
import com.rentalix.serial.proto.GeoStarParser
import com.rentalix.serial.proto.PDAParser
import com.rentalix.serial.proto.RemoteProtoParser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.runOnUiThread

class IOService : Service(), IClientCallback<Boolean> {

    /**
     * Replaced on every connection request. Every send path reads its baseProtoParser and does
     * nothing while the agent or the parser is null.
     */
    var agent: RemoteDeviceAgent? = null
    /**
     * Written only by callBack; a false value also stops the service.
     */
    var isCon: Boolean = false
    var onlyOutput = false

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Promotes the service to the foreground with notification id 110 before any device work
        // starts.
        startForeground(110, NotifyHelp.getNotification(this, "", ""))
        // Needed for onVirtualRealityMessage to receive events; onDestroy unregisters so EventBus
        // drops its reference to the destroyed service.
        EventBus.getDefault().register(this)
    }

    fun notifyMsg(msg: String) {
        // Connection callbacks may arrive off the main thread, so the notification update is
        // posted to it; with no agent the device name is blank.
        runOnUiThread { NotifyHelp.updateNotification(this@IOService, agent?.deviceName ?: "", msg) }
    }

    override fun onDestroy() {
        agent?.close()
        stopForeground(true)
        NotifyHelp.cancel(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Because each branch returns, an intent carrying several of these extras only acts on the
        // first one found.
        val mHvAngleBean = intent?.getSerializableExtra("hvAngleBean")
        if (mHvAngleBean != null) {
            val hvAngleBean = mHvAngleBean as HVAngleBean
            val baseProtoParser = agent?.baseProtoParser
            // Angle, distance and coordinate replies are sent only when the active parser is a
            // PDAParser; for other protocols, or with no agent, the intent is ignored.
            if (baseProtoParser is PDAParser) {
                 baseProtoParser.replyWithAngle(hvAngleBean).let { bytes ->
                    baseProtoParser.sendByte(bytes)
                }
            }
            return super.onStartCommand(intent, flags, startId)
        }

        val mDisDataValue = intent?.getSerializableExtra("disDataValue")
        if (mDisDataValue != null) {
            val distDataBean = mDisDataValue as DistDataBean
            val baseProtoParser = agent?.baseProtoParser
            if (baseProtoParser is PDAParser){
                baseProtoParser?.let { parser ->
                    parser.replyWithDistDataBean(distDataBean).let {
                        parser.sendByte(it)
                    }
                }
            }
            return super.onStartCommand(intent, flags, startId)
        }
        val mCoordData = intent?.getSerializableExtra("coordDataValue")
        if (mCoordData != null) {
            val distDataBean = mCoordData as CoordDataBean
            val baseProtoParser = agent?.baseProtoParser
            if (baseProtoParser is PDAParser) {
                baseProtoParser.let { parser ->
                    if (!distDataBean.isLongSize){
                        parser.replyWithCoordDataBean(distDataBean).let {
                            parser.sendByte(it)
                        }
                    }else{
                        parser.replyWithLongCoordDataBean(distDataBean).let {
                            parser.sendByte(it)
                        }
                    }
                }
            }
            return super.onStartCommand(intent, flags, startId)
        }


        val coordinateList = intent?.getSerializableExtra("coordinateList")

        if (coordinateList != null) {
            // Runs only when the parser has an ioDevice; otherwise the list is dropped.
            agent?.baseProtoParser?.ioDevice?.let {
                val xbList = coordinateList as ArrayList<CoordinateBean>
                val parser = agent?.baseProtoParser
                for (xbInfo in xbList) {
                    // Fields are joined by commas in the order name, code, n, e, z, with no line
                    // ending added here.
                    val msg = "${xbInfo.name},${xbInfo.code},${xbInfo.n},${xbInfo.e},${xbInfo.z}"
                    parser?.run {
                        msg?.toByteArray()?.let { sendByte(it) }
                    }
                    // Each record is followed by an empty send, and one more empty send ends the
                    // list, so three records give seven sends.
                    parser?.sendByte(ByteArray(0))
                }
                parser?.sendByte(ByteArray(0))
            }
            return super.onStartCommand(intent, flags, startId)
        }

        val message = intent?.getStringExtra("BLUETOOTH_STRING_MESSAGE")
        if (message != null) {
            agent?.baseProtoParser?.let { parser ->
                if (parser.ioDevice != null) {
                    // Kotlin's toByteArray encodes the string as UTF-8.
                    message.toByteArray().run {
                        parser.sendByte(this)
                    }
                }
            }
            return super.onStartCommand(intent, flags, startId)
        }
        // A missing "type" yields -1; only types 0, 1 and 2 read the device, and as? gives null
        // when the extra is not an IODevice.
        val type = intent?.getIntExtra("type", -1)
        val device = when (type) {
            0, 1, 2
            -> intent?.getParcelableExtra("device") as? IODevice
            else -> null
        }

        val proto = intent?.getIntExtra("proto", 0)
        // isStar lives in the companion object, so it is shared across instances and is
        // overwritten by every connection request before the parser is chosen.
        isStar = intent?.getBooleanExtra("isStargazer", false) ?: false
        // Marshals the device parcel and stores it as Base64 in "IoServiceInfo", together with
        // type, star flag and proto.
        if (device != null && device is Parcelable) {
            val parcel = Parcel.obtain()
            device.writeToParcel(parcel, 0)
            val v = parcel.marshall()

            getSharedPreferences("IoServiceInfo", Context.MODE_PRIVATE).edit()
                    .putString("device", Base64.encodeToString(v, Base64.DEFAULT))
                    .putInt("type", type ?: -1)
                    .putBoolean("isStargazer", isStar).apply {
                        // device is non-null only when intent is non-null, so proto cannot be null
                        // here.
                        putInt("proto", proto!!)
                    }.apply()
            parcel.recycle()
        }
        // The old agent is closed even when device is null; the new agent then gets a null device,
        // no parser and no start call.
        agent?.close()
        agent = RemoteDeviceAgent(device)
        device?.let {
            // Proto 0 picks the star or plain Geo parser from isStar; values other than 0, 1 and 2
            // assign no parser here.
            when (proto) {
                0 -> {
                    agent?.baseProtoParser = if (isStar) GeoStarParser() else GeoParser()
                }
                1 -> {
                    agent?.baseProtoParser = PDAParser()
                }
                2 -> {
                    agent?.baseProtoParser = RemoteProtoParser()
                }
            }
            agent?.start(object : IODeviceConnectListener {
                override fun onClose() {
                    // Stopping the service leads to onDestroy, which closes the agent again.
                    stopSelf()
                    Log.d("xbInfo", "blueTooth: onClose")
                }

                override fun onConnected(isConnected: Boolean) {
                    val msg = if (isConnected) "" else ""
                    notifyMsg(msg)
                    Log.d("xbInfo", "blueTooth Connected: $isConnected")
                }

                override fun onConnecting() {
                    notifyMsg("")
                    Log.d("xbInfo", "")
                }

                override fun onStart() {
                    NotifyHelp.updateNotification(this@IOService, agent?.deviceName ?: "", "")
                    Log.d("xbInfo", "blueTooth: onStart")
                }
            })
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * BACKGROUND mode delivers the message off the main thread, so the send does not block the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onVirtualRealityMessage(message: VRMessage) {

        Log.w("", "send VRMessage ")

        // Unlike the intent replies, this goes to whichever parser is active, of any protocol.
        agent?.baseProtoParser?.run {
           val data =  message.data?.toByteArray()
            sendByte(data)
        }
    }

    /**
     * Receives the client's connection state; false ends the service.
     */
    override fun callBack(t: Boolean) {
        isCon = t
        if(!isCon)  {
            stopSelf()
        }
    }

    override fun getCls(): Class<Boolean> = Boolean::class.java

    companion object {
        var isStar = false
    }
}
