/*
 * Builds the instrument's devices and keeps a local mirror of the first 8096 bytes of FRAM, from
 * which system parameters are loaded. It then opens the angle, EDM and tilt devices.
 * initialization must run first: it wires ProxyFram to the driver's FRAM, fills the mirror, picks
 * the down-laser slave and registers a receiver before opening devices. Writes through ProxyFram
 * go to the device, refresh the mirror and broadcast the changed range, and broadcasts from
 * elsewhere refresh the mirror through the receiver.
 */
package com.rentalix.extension.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.blankj.utilcode.util.Utils
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.hard.SystemCommand
import com.rentalix.core.SystemParaProxy
import com.rentalix.core.device.simple.DownLaser
import com.rentalix.core.device.simple.IFram
import com.rentalix.core.device.slave.Angle
import com.rentalix.core.device.slave.Edm
import com.rentalix.core.device.slave.Tilt
import com.rentalix.core.driver.RobotDriverSupport
import com.rentalix.core.inst.RobotInst
import com.rentalix.core.inst.WrapDownLaserSlave
import com.rentalix.core.inst.WrapLPDMSlave
import com.rentalix.core.para.setting.FactoryPara
import com.rentalix.service.core.fram.para.SetEnum
import java.util.concurrent.locks.ReentrantLock

/**
 * 服务初始化辅助类：负责设备初始化与FRAM参数映射
 */
class ServiceHelper {
    private val TAG = ServiceHelper::class.java.simpleName
    private var driverSupport = RobotDriverSupport()
    var systemPara = SystemParaProxy(33554432)
    private val proxyFram = ProxyFram()
    private var robotInst = RobotInst()
    /**
     * The provider gets its own SystemParaProxy built with the same argument, not the systemPara
     * instance above.
     */
    var globalShareProvider = GlobalShareProvider(robotInst, SystemParaProxy(33554432))

    private var factoryPara = FactoryPara(systemPara)
    private val lock = ReentrantLock()

    /**
     * Refreshes the mirror when a change is announced elsewhere; the extra is a [pos, len] pair,
     * so [16, 32] re-reads bytes 16 to 47.
     */
    private var updateFMReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when(it.action) {
                    "UPDATE_FM_TO_OUT" -> {
                        val  rs= it.getIntArrayExtra("IFramNotice")
                        // A missing extra becomes requestUpdate(0, 0), which passes the range
                        // check and copies nothing.
                        proxyFram.requestUpdate(rs?.getOrNull(0)?:0,rs?.getOrNull(1)?:0)
                    }
                }
            }
        }
    }

    private var isFMReceiverRegistered = false

    private val updateFMFilter: IntentFilter by lazy {
        val filter = IntentFilter()
        filter.addAction("UPDATE_FM_TO_OUT")
        filter
    }

    /**
     * With isClose true, all devices are closed and reopened; otherwise only the listed classes
     * are opened if needed. The lock serializes these opens, and success is read from isAnyFail
     * after unlocking.
     */
    private fun initBackGround(isClose: Boolean): Boolean {
        try {
            lock.lock()
            if (isClose) {
                robotInst.close()
                robotInst.openDevices(driverSupport)
            } else {
                robotInst.openDevicesIfNeed(
                    driverSupport, Angle.HorAngle::class.java
                    , Angle.VerAngle::class.java, Edm::class.java, Tilt::class.java
                )
            }
        } finally {
            lock.unlock()
        }

        return !robotInst.isAnyFail
    }

    private fun tryInitIfNeed(): Boolean {
        var isInitSuccess = false
        robotInst.driverSupport = driverSupport
        // count starts at 1 and stops at 3, so there are at most two attempts with fatal-interrupt
        // enabled, each failure closing the instrument before the retry.
        var count = 1
        while (count < 3 && !isInitSuccess) {
            robotInst.setInterruptIfFatalWhenOpen(true)
            isInitSuccess = initBackGround(false)
            if (!isInitSuccess) {
                robotInst.close()
            }
            ++count
        }

        // After both attempts fail, a last open runs with fatal-interrupt disabled; its result is
        // not assigned, so this path returns false.
        if (!isInitSuccess) {
            robotInst.setInterruptIfFatalWhenOpen(false)
            initBackGround(false)
        }

        Log.w(TAG, "isInitSuccess = $isInitSuccess")

        systemPara.distCoordPara.setPpmSwitch(SetEnum.PpmSwitch.PPM_SWITCH_ON)
        return isInitSuccess
    }

    fun initialization(context:Context): Boolean {
        robotInst.buildDevices(driverSupport)

        // systemPara.init reads through framRead, which sees only the mirror, so the whole range
        // is loaded first; otherwise reads would get the zeros of a fresh ByteArray.
        proxyFram.iFram = driverSupport.fram
        proxyFram.requestUpdate(0, 8096)
        systemPara.init(proxyFram)
        var downLaserDevice : SetEnum.DownLaserDeviceType = factoryPara.downLaserDeviceType
        val isP341B = SystemCommand.judgeInstType(context)
        // Written only while unset: a P341B instrument gives TS_340B, anything else TS_A1.
        if(systemPara.factoryPara.machineType.data == SetEnum.MachineType.NO_SET){
            if(isP341B){
                systemPara.factoryPara.setMachineType(SetEnum.MachineType.TS_340B)
            }else{
                systemPara.factoryPara.setMachineType(SetEnum.MachineType.TS_A1)
            }
        }
        if(!isP341B){
            //当前机型为A1
            downLaserDevice = systemPara.readA1LaserType()
        }

        // Laser-distance gets the LPDM slave; other types get the down-laser slave, and LASER2
        // also loads five shared luminance levels, where a null level throws through !!.
        if (downLaserDevice == SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER_DIST) {
            robotInst.wrapPlugSlave(WrapLPDMSlave())
        } else {
            robotInst.wrapPlugSlave(WrapDownLaserSlave())
            if (downLaserDevice == SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER2) {
                DownLaser.LUMINANCE_1 = factoryPara.getDownLaser2Level1()!!
                DownLaser.LUMINANCE_2 = factoryPara.getDownLaser2Level2()!!
                DownLaser.LUMINANCE_3 = factoryPara.getDownLaser2Level3()!!
                DownLaser.LUMINANCE_4 = factoryPara.getDownLaser2Level4()!!
                DownLaser.LUMINANCE_5 = factoryPara.getDownLaser2Level5()!!
            }
        }

        if (!isFMReceiverRegistered) {
            Utils.getApp().applicationContext.registerReceiver(updateFMReceiver, updateFMFilter)
            isFMReceiverRegistered = true
        }

        return tryInitIfNeed()
    }

    inner class ProxyFram : IFram {
        var iFram: IFram? = null
        private val mapFromFramArray = ByteArray(8096)
        var intent: Intent = Intent().setAction("UPDATE_FM")

        /**
         * Serves reads from the mirror only and always returns true; a range past 8096 bytes makes
         * arraycopy throw IndexOutOfBoundsException.
         */
        override fun framRead(pos: Int, len: Int, data: ByteArray): Boolean {
            System.arraycopy(mapFromFramArray, pos, data, 0, len)
            return true
        }

        /**
         * Returns false without iFram, yet the mirror is refreshed either way. The broadcast uses
         * UPDATE_FM, not the UPDATE_FM_TO_OUT this class listens for, and the shared intent's
         * extra is overwritten on each write.
         */
        override fun framWrite(pos: Int, len: Int, data: ByteArray): Boolean {
            val ret: Boolean = iFram?.framWrite(pos, len ,data)?:false
            requestUpdate(pos, len)

            //在同一进程中传递fram更新通知
            val  rs = intArrayOf(pos, len)
            intent.putExtra("IFramNotice",rs)
            Utils.getApp().applicationContext.sendOrderedBroadcast(intent, null);

            return ret
        }

        fun requestUpdate(pos : Int, len: Int) {
            // With size 8096, pos 8000 and len 100 is rejected since 8000 > 7996, while pos 0 and
            // len 8096 passes.
            if (pos < 0 || len < 0 || pos > mapFromFramArray.size - len) {
                Log.w(TAG, "requestUpdate out of range: pos = $pos, len = $len")
                return
            }
            val buffer = ByteArray(len)
            // With no iFram the buffer stays zero, and those zeros are copied into the mirror.
            iFram?.framRead(pos, len,buffer)
            System.arraycopy(buffer, 0, mapFromFramArray, pos, len)
        }
    }
}
