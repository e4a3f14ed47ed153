/*
 * Keeps one shared robot instrument and its driver support, and starts them up. initialization
 * copies the first 8096 bytes of the driver's fram into a local cache inside ProxyFram. It then
 * loads systemPara from that cache and opens the slave devices, retrying if needed. Calls must
 * follow this order, because systemPara reads the cache and not the driver. Device open and close
 * inside initBackGround are serialized by one lock.
 */
package com.rentalix.serial

import android.util.Log
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.core.SystemParaProxy
import com.rentalix.core.device.simple.IFram
import com.rentalix.core.device.slave.Angle
import com.rentalix.core.device.slave.Edm
import com.rentalix.core.device.slave.Tilt
import com.rentalix.core.driver.RobotDriverSupport
import com.rentalix.core.inst.RobotInst
import java.util.concurrent.locks.ReentrantLock

object ServiceManager {


    private val TAG = ServiceManager::class.java.simpleName

    /**
     * The same support object supplies the fram for proxyFram and the drivers for robotInst.
     */
    private var driverSupport = RobotDriverSupport()
    //系统参数
    var systemPara = SystemParaProxy(16777216)
    private val proxyFram = ProxyFram()
    private val robotInst = RobotInst()
    var globalShareProvider = GlobalShareProvider(robotInst, SystemParaProxy(16777216))


    private val lock = ReentrantLock()

    /**
     * isClose true closes and reopens every device. false opens only the two angles, Edm and Tilt,
     * and only if needed. The result is read from isAnyFail after the lock is released.
     */
    private fun initBackGround(isClose: Boolean): Boolean {
        try {
            lock.lock()
            if (isClose) {
                robotInst.close()
                robotInst.openDevices(driverSupport)
            } else {
                robotInst.openDevicesIfNeed(driverSupport, Angle.HorAngle::class.java, Angle.VerAngle::class.java,
                        Edm::class.java, Tilt::class.java)
            }
        } finally {
            lock.unlock()
        }
        return !robotInst.isAnyFail
    }


    /**
     * The loop runs for i=1 and i=2, so there are at most two attempts with the fatal interrupt
     * on, with a close after each failure. If both fail, one last attempt runs with the interrupt
     * off. Its result is ignored, and the logged flag stays false.
     */
    private fun tryInitIfNeed() {
        robotInst.setDriverSupport(driverSupport)
        //最多尝试初始化两次，都失败则关闭致命错误中断后再初始化一次，继续采集角度
        var isInitSuccess = false
        var i = 1
        while (i < 3 && !isInitSuccess) {
            robotInst.setInterruptIfFatalWhenOpen(true)
            isInitSuccess = initBackGround(false)
            if (!isInitSuccess) {
                robotInst.close()
            }
            i++
        }
        if (!isInitSuccess) {
            robotInst.setInterruptIfFatalWhenOpen(false)
            initBackGround(false)
        }

        Log.w(TAG, "isInitSuccess = $isInitSuccess")
    }

    fun initialization() {
        // iFram must be set before requestUpdate. Otherwise the cache is filled with zeros.
        proxyFram.iFram = driverSupport.fram
        proxyFram.requestUpdate(0, 8096)
        systemPara.init(proxyFram)
        tryInitIfNeed()
    }


    /**
     * Read-through cache: reads are served from the local array only, and each write goes to iFram
     * and then refreshes that range.
     */
    class ProxyFram : IFram {
        private val mapFromFramArray = ByteArray(8096)

        var iFram: IFram? = null

        override fun framRead(pos: Int, len: Int, data: ByteArray): Boolean {
            // There is no bounds check. If pos+len goes past 8096, arraycopy throws instead of
            // returning false.
            System.arraycopy(mapFromFramArray, pos, data, 0, len)
            return true
        }

        override fun framWrite(pos: Int, len: Int, data: ByteArray): Boolean {
            // The result is false when iFram is null. The cached range is refreshed whether or not
            // the write succeeded.
            val writeSuccess = iFram?.framWrite(pos, len, data)
                    ?: false
            requestUpdate(pos, len)
            return writeSuccess
        }

        /**
         * If iFram is null or its read fails, dest stays zero-filled, and those zeros overwrite
         * the cached range.
         */
        fun requestUpdate(pos: Int, len: Int) {
            val dest = ByteArray(len)
            iFram?.framRead(pos, len, dest)
            System.arraycopy(dest, 0, mapFromFramArray, pos, len)
        }
    }

}
