/*
 * Relays VR messages between this program and EventBus: incoming VRReceiveMessage events go
 * through offerMessage, and outgoing VRSendMessage objects are either queued in order or cached as
 * the latest angle or tilt reading. start() registers for events and launches a coroutine that
 * waits until a connect message sets the connected flag. After that it posts one queued message
 * about every 20 ms, and whenever the queue is empty it re-posts every cached reading. A sync
 * message makes the controller queue the current station, distance target, laser, down-laser and
 * tilt settings. offerDisMessage starts a distance measurement and blocks until the result arrives
 * through a single-slot queue or ten seconds pass.
 */
package com.rentalix.serial.function.reality

import android.util.Log
import com.rentalix.command.PackTask
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.hard.edm.GetEdmLaserOnOffStateCmd
import com.rentalix.core.SystemParaProxy
import com.rentalix.core.bean.edm.EventDis
import com.rentalix.core.util.SystemFormat
import com.rentalix.serial.function.bean.VRAngleMessage
import com.rentalix.serial.function.bean.VRBshaMessage
import com.rentalix.serial.function.bean.VRBsptMessage
import com.rentalix.serial.function.bean.VRConnectMessage
import com.rentalix.serial.function.bean.VRConnectOkMessage
import com.rentalix.serial.function.bean.VRDisConnectMessage
import com.rentalix.serial.function.bean.VRDisConnectOkMessage
import com.rentalix.serial.function.bean.VREdmAimMessage
import com.rentalix.serial.function.bean.VREdmDisMessage
import com.rentalix.serial.function.bean.VREdmFailMessage
import com.rentalix.serial.function.bean.VREdmLaserMessage
import com.rentalix.serial.function.bean.VREdmStartMessage
import com.rentalix.serial.function.bean.VRLpdmLaserMessage
import com.rentalix.serial.function.bean.VRMessage
import com.rentalix.serial.function.bean.VRPointMessage
import com.rentalix.serial.function.bean.VRReceiveMessage
import com.rentalix.serial.function.bean.VRSendMessage
import com.rentalix.serial.function.bean.VRSetHaMessage
import com.rentalix.serial.function.bean.VRSyncMessage
import com.rentalix.serial.function.bean.VRTiltReadMessage
import com.rentalix.serial.function.bean.VRTiltSetMessage
import com.rentalix.service.core.fram.para.SetEnum
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RealityController(
    var systemParaProxy: SystemParaProxy,
    var systemFormat: SystemFormat, //格式化
    var globalShareProvider: GlobalShareProvider
) : IReality {
    /**
     * The companion holds the cache keys for realTimeMessage and the timing values: DELAY_TIME is
     * the send loop's pause in milliseconds and DIS_TIME_OUT is the distance wait in seconds.
     */
    private companion object{
        var REAL_TIME_ANGEL = "REAL_TIME_ANGEL"
        var REAL_TIME_TILT_STATE = "REAL_TIME_TILT_STATE"
        var DELAY_TIME = 20L

        var DIS_TIME_OUT = 10L
        var SET_PAN_DELAY_TIME = 1000L
    }


    /**
     * A VRConnectMessage sets this flag and a VRDisConnectMessage clears it; while it is false,
     * offerMessage drops send messages and the send loop idles.
     */
    private val isConnect = AtomicBoolean(false)
    /**
     * Holds the latest angle and tilt-read messages under the companion keys; each new one
     * replaces the old, and the loop re-posts them whenever messageQueue is empty.
     */
    private val realTimeMessage = ConcurrentHashMap<String, VRSendMessage>()
    /**
     * Holds all other send messages in arrival order; the loop posts one per pass.
     */
    private val messageQueue = ConcurrentLinkedQueue<VRSendMessage>()
    /**
     * Receives only VREdmDisMessage or VREdmFailMessage from offerMessage, for offerDisMessage to
     * take.
     */
    private val disResultBlockQueue = ArrayBlockingQueue<VRReceiveMessage>(1)//测距结果队列最大容量1
    private var receivePointListener: ReceivePointListener? = null


    private var connectChangeListener: ConnectChangeListener? = null

    /**
     * This is non-null from start() until stop(), and isConnected() reports that state rather than
     * the connect flag.
     */
    private var globalJob: Job? = null

    /**
     * @Describe 获取激光激光状态
     */
    private fun getEdmLaserState() : Boolean{
        // Builds and runs the laser on/off query; the !! throws NullPointerException if call()
        // yields null, and that exception leaves syncInit and offerMessage.
        return PackTask.create(globalShareProvider).pack(GetEdmLaserOnOffStateCmd()).call()!!
    }

    /**
     * 同步当前的同步测量参数
     */
    private fun syncInit() {
        // Each step goes through offerMessage, so nothing is queued while disconnected, and the
        // messages reach messageQueue in this order; the station message makes the loop pause 1 s
        // and clear the cache before posting it.
        syncInitStation()
        syncInitEdmAim()
        syncInitLaser()
        syncInitLpdm()
        syncInitTiltSet()
    }

    /**
     * 同步测量模式
     */
    private fun syncInitEdmAim() {
        // Maps the distance target to 0 for no prism, 1 for reflex and 2 for prism; any other
        // value sends nothing.
        when (systemParaProxy.distCoordPara.distTarget.data) {
            SetEnum.DistTarget.DIST_TARGET_NO_PRISM -> offerMessage(VREdmAimMessage(0))
            SetEnum.DistTarget.DIST_TARGET_REFLEX -> offerMessage(VREdmAimMessage(1))
            SetEnum.DistTarget.DIST_TARGET_PRISM -> offerMessage(VREdmAimMessage(2))
        }
    }

    /**
     * 同步激光器状态
     */
    private fun syncInitLaser() {
        offerMessage(VREdmLaserMessage(if (getEdmLaserState()) 1 else 0))
    }

    /**
     * 同步对点器状态
     */
    private fun syncInitLpdm() {
        // Brightness level 0 is sent as off (0), and every other level is sent as on (1).
        if (systemParaProxy.downLaserPara.distDownLaserLuminance.data == SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0) {
            offerMessage(VRLpdmLaserMessage(0))
        } else {
            offerMessage(VRLpdmLaserMessage(1))
        }
    }

    /**
     * 同步测站参数
     */
    private fun syncInitStation() {
        // The backsight angle is formatted as decimal degrees and passed twice, filling both of
        // the message's first two fields.
        val shff = systemFormat.formatHAngleWithUnitHighPrecision(
            systemParaProxy.stationPara.bsAngle.data.toDouble(),
            SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_DECIMAL
        )
        // The station coordinates and the instrument and target heights all go through the
        // distance formatter.
        val ins = systemFormat.formatDis(systemParaProxy.stationPara.occn.data)
        val ine = systemFormat.formatDis(systemParaProxy.stationPara.occe.data)
        val inz = systemFormat.formatDis(systemParaProxy.stationPara.occz.data)
        val inh = systemFormat.formatDis(systemParaProxy.stationPara.insHigh.data)
        val aih = systemFormat.formatDis(systemParaProxy.stationPara.aimHigh.data)
        // BS_ANGLE sends the backsight as an angle in a VRBshaMessage; any other format also
        // formats the backsight point N, E and Z and sends a VRBsptMessage.
        if (systemParaProxy.stationPara.backSightForat.data == SetEnum.BackSightFormat.BS_ANGLE) {
            offerMessage(
                VRBshaMessage(
                    shff,
                    shff,
                    ins,
                    ine,
                    inz,
                    inh,
                    aih
                )
            )
        } else {
            val bsn =
                systemFormat.formatDis(systemParaProxy.stationPara.bsPointN.data)
            val bse =
                systemFormat.formatDis(systemParaProxy.stationPara.bsPointE.data)
            val bsz =
                systemFormat.formatDis(systemParaProxy.stationPara.bsPointZ.data)
            offerMessage(
                VRBsptMessage(
                    shff,
                    shff,
                    ins,
                    ine,
                    inz,
                    bsn,
                    bse,
                    bsz,
                    inh,
                    aih
                )
            )
        }
    }

    /**
     * 同步设置状态
     */
    private fun syncInitTiltSet() {
        // Tilt off becomes 0, X only becomes 1 and X plus Y becomes 2; a value of 0 also drops the
        // cached tilt reading in offerMessage.
        when (systemParaProxy.anglePara.tiltSwitch.data) {
            SetEnum.TiltSwitch.TILT_SWITCH_OFF -> offerMessage(VRTiltSetMessage(0))
            SetEnum.TiltSwitch.TILT_SWITCH_XY -> offerMessage(VRTiltSetMessage(2))
            SetEnum.TiltSwitch.TILT_SWITCH_X -> offerMessage(VRTiltSetMessage(1))
        }
    }

    override fun isConnected(): Boolean{
        return globalJob!=null
    }

    @Throws(InterruptedException::class)
    override fun offerDisMessage(): EventDis? {
        // Clearing first discards a result left over from an earlier measurement, so this call
        // does not return a stale distance.
        disResultBlockQueue.clear()
        // If the controller is disconnected, this start message is dropped, so the poll below
        // waits the full ten seconds and then returns null.
        offerMessage(VREdmStartMessage())
        val message = disResultBlockQueue.poll(DIS_TIME_OUT, TimeUnit.SECONDS)
        if (message == null || message is VREdmFailMessage) {
            return null
        }
        // The queue only ever holds distance or fail messages, so after the fail check this cast
        // holds.
        message as VREdmDisMessage
        val eventDis = EventDis()
        // The data needs exactly eight comma-separated fields; fields 2 to 7 fill n, e, z, sd, hd
        // and vd, each times 10000. For example, "1.2345" at index 5 gives sd = 12345.0, and a
        // field that does not parse gives NaN. Any other field count, or null data, returns an
        // EventDis with its default values.
        message.data?.split(",")?.let {
            if (it.size == 8) {
                eventDis.n = (it[2].toDoubleOrNull() ?: Double.NaN) * 10000
                eventDis.e = (it[3].toDoubleOrNull() ?: Double.NaN) * 10000
                eventDis.z = (it[4].toDoubleOrNull() ?: Double.NaN) * 10000
                eventDis.sd = (it[5].toDoubleOrNull() ?: Double.NaN) * 10000
                eventDis.hd = (it[6].toDoubleOrNull() ?: Double.NaN) * 10000
                eventDis.vd = (it[7].toDoubleOrNull() ?: Double.NaN) * 10000
            }
        }
        return eventDis
    }

    /**
     * 发送消息
     */
    override fun offerMessage(vrMessage: VRMessage) {

        // The lock is reentrant, so the nested offerMessage calls made by the connect, disconnect
        // and sync branches run on the same thread without deadlocking.
        synchronized(this){
            // Angle and tilt readings overwrite their cache slot instead of being queued, so only
            // the newest reading is ever posted.
            if (vrMessage is VRSendMessage){
                if (!isConnect.get()) return
                when (vrMessage) {
                    is VRAngleMessage -> realTimeMessage[REAL_TIME_ANGEL] = vrMessage
                    is VRTiltReadMessage -> realTimeMessage[REAL_TIME_TILT_STATE] = vrMessage
                    is VRTiltSetMessage -> if (vrMessage.tilt == 0) realTimeMessage.remove(
                        REAL_TIME_TILT_STATE
                    )
                    else -> messageQueue.offer(vrMessage)
                }
            }
            if (vrMessage is VRReceiveMessage){
                when(vrMessage){
                    is VRConnectMessage ->{
                        // The flag is set before the reply is offered on connect and cleared after
                        // it on disconnect, so a reply that is a VRSendMessage passes the
                        // connected check.
                        isConnect.set(true)
                        offerMessage(VRConnectOkMessage())
                    }
                    is VRDisConnectMessage -> {
                        offerMessage(VRDisConnectOkMessage())
                        isConnect.set(false)
                    }
                    is VREdmDisMessage ->{
                        // offer() drops the result if one is already queued, because the
                        // capacity is one; nothing drains it outside offerDisMessage.
                        disResultBlockQueue.offer(vrMessage)
                    }
                    is VREdmFailMessage -> disResultBlockQueue.offer(vrMessage)
                    is VRPointMessage -> receivePointListener?.receiveMessage(vrMessage)
                    is VRSyncMessage -> syncInit()
                }
            }
        }
    }

    /**
     * POSTING runs this handler on the thread that posted the event, so that thread is the one
     * that enters the lock in offerMessage, and for a sync message it also runs syncInit.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onReceiveVrMessage(vrMessage: VRReceiveMessage) {
        Log.w("lqlq", "RealityController onReceiveVrMessage = " + vrMessage)
        offerMessage(vrMessage)
    }

    override fun setConnectChangeListener(connectChangeListener: ConnectChangeListener?) {
        this.connectChangeListener = connectChangeListener
    }

    override fun setReceivePointListener(receivePointListener: ReceivePointListener?) {
        this.receivePointListener = receivePointListener
    }

    override fun start() {
        // A repeated start() while the job exists returns here, so the listener is not told twice
        // and EventBus registration is not repeated.
        if (isConnected())return
        connectChangeListener?.onChanged(true)
        EventBus.getDefault().register(this)
        globalJob = GlobalScope.launch(Dispatchers.IO){
            // This waits on an IO thread, suspending in delay(), until a connect message
            // arrives.
            while (!isConnect.get()){ delay(DELAY_TIME) }
            // Pauses once more after the connect so the first post comes at least 20 ms later.
            delay(DELAY_TIME)
            while (true){
                // Each pass posts at most one queued message, and all cached readings are
                // re-posted only when the queue is empty, so queued messages go out before
                // real-time ones.
                with(messageQueue.poll()){
                    if(this!=null){
                        // Station and horizontal-angle messages wait 1 s and empty the cache, so
                        // readings cached before the change are not posted after it.
                        if (this is VRSetHaMessage || this is VRBsptMessage || this is VRBshaMessage){
                            delay(1000L)
                            realTimeMessage.clear()//测站参数 同步清理缓存
                        }
                        EventBus.getDefault().post(this)
                    }else{
                        for (value in realTimeMessage.values){
                            EventBus.getDefault().post(value)
                        }
                    }
                }
                // Between passes the loop again waits while disconnected and then sleeps 20 ms,
                // and that sleep sets the posting rate.
                while (!isConnect.get()){ delay(DELAY_TIME) }
                delay(DELAY_TIME)
            }
        }
    }

    override fun stop(){
        // The listener is told first, then the job is cancelled, the caches are cleared and
        // EventBus is unregistered. isConnect is not reset, so if it is still true, a later
        // start() skips the connect wait.
        connectChangeListener?.onChanged(false)
        // Cancellation only takes effect at delay(); the wait on isConnect also suspends there.
        globalJob?.cancel()
        globalJob = null
        realTimeMessage.clear()
        messageQueue.clear()
        EventBus.getDefault().unregister(this)
    }
}
