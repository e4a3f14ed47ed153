/*
 * Holds a copy of the distance-measurement and station settings taken from SystemParaProxy. Fields
 * keep their declared defaults until update() runs loadData. loadData converts the numeric entries
 * to Double or Int and copies the enum entries as they are. It then picks the addition constant
 * and prism constant that match the current target type. Readers such as PPMCommand call update()
 * first, so they see the current settings rather than an earlier copy.
 */
package com.rentalix.core.correct.edm

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.bean.tp.TpValue
import com.rentalix.service.core.fram.para.SetEnum

/**
 * 测距需要读取的设置参数
 */
class DistCorrectConfig(var systemParaProxy:SystemParaProxy) {
    /**无棱镜加常数  */
    @JvmField
    var noPrismAddConst = 0.0
    /**棱镜加常数  */
    @JvmField
    var prismAddConst = 0.0
    /**反射片加常数  */
    @JvmField
    var reflectAddConst = 0.0

    /**
     * Copied into mConst only when the target is a prism; the other target types get 0.0.
     */
    @JvmField
    var prismConst = 0.0
    /**当前目标类型对应的棱镜常数 */
    @JvmField
    var mConst = 0.0

    /** 总的测距次数 */
    @JvmField
    var totalMeaTimes =0

    /** K值设置 */
    @JvmField
    var mKValue = SetEnum.KValue.K_VALUE_OFF

    /** 气象改正自动手动切换 */
    @JvmField
    var autoSwitch = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF

    /** 气象改正开关 */
    @JvmField
    var ppmSwitch = SetEnum.PpmSwitch.PPM_SWITCH_OFF

    /** 测距目标类型  */
    @JvmField
    var distTarget = SetEnum.DistTarget.DIST_TARGET_NO_PRISM
    /** 坐标结果状态 */
    @JvmField
    var mCoordinateResultState = SetEnum.CoordinateResultState.COORDINATE_RESULT_STATE_RL_SAME
    /** 测站盘位标志  */
    @JvmField
    var mBsSideFlag = SetEnum.SideFlag.SIDE_FLAG_I
    /**测距模式  */
    @JvmField
    var distMode = SetEnum.DistMode.DIST_MODE_N
    @JvmField
    var distPrecision = SetEnum.DistPrecision.DIST_PRECISION_01

    /**
     * Set in loadData to true for any stored averaging setting other than DIST_AVERAGE_SWITCH_OFF.
     */
    @JvmField
    var distAverageSwitch = false//测距时取平均距离标志
    /** 测程增强开关  */
    @JvmField
    var distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF

    //--------------------全站仪常量
    /**比例尺   */
    @JvmField
    var scale = 0.0
    /**高程 */
    @JvmField
    var elevation = 0.0

    /***测站N坐标  */
    @JvmField
    var mOccn = 0.0
    /***测站E坐标  */
    @JvmField
    var mOcce = 0.0
    /***测站Z坐标  */
    @JvmField
    var mOccz = 0.0
    /***仪器高  */
    @JvmField
    var mInsHigh = 0.0
    /***目标高  */
    @JvmField
    var mAimHigh = 0.0

//----------------气象改正有关------------
    /**  PPM  */
    @JvmField
    var mPpm = 0.0
    /** 当前目标类型对应的加常数 */
    @JvmField
    var mAddConst = 0.0
    /** 设置中的温度、气压值  */
    @JvmField
    var factoryTpValue = TpValue()


    /**
     * Overwrites every setting field from the proxy on each call, so local changes to these fields
     * are lost on the next update.
     */
    private fun loadData(
        systemParaProxy: SystemParaProxy
    ) {
        noPrismAddConst = systemParaProxy.distCoordPara.noPrismAddConst.data.toDouble()
        prismAddConst = systemParaProxy.distCoordPara.prismAddConst.data.toDouble()
        reflectAddConst = systemParaProxy.distCoordPara.reflectAddConst.data.toDouble()
        prismConst = systemParaProxy.distCoordPara.prismConst.data.toDouble()
        totalMeaTimes = systemParaProxy.distCoordPara.totalDistTimes.data.toInt()
        mKValue = systemParaProxy.distCoordPara.kValue.data
        autoSwitch =systemParaProxy.distCoordPara.ppmAutoSwitch.data
        ppmSwitch = systemParaProxy.distCoordPara.ppmSwitch.data
        distTarget = systemParaProxy.distCoordPara.distTarget.data
        scale = systemParaProxy.distCoordPara.scale.data.toDouble()
        elevation = systemParaProxy.distCoordPara.elevation.data.toDouble()
        mCoordinateResultState = systemParaProxy.distCoordPara.coordinateResultState.data
        mBsSideFlag = systemParaProxy.stationPara.sideFlag.data
        distMode = systemParaProxy.distCoordPara.distMode.data
        distPrecision = systemParaProxy.distCoordPara.distPrecision.data
        distRangeStrengthenSwitch = systemParaProxy.distCoordPara.distRangeStrengthenSwitch.data
        // The enum is reduced to a Boolean here, so every value other than OFF means that
        // averaging is on.
        distAverageSwitch = systemParaProxy.distCoordPara.distAverageSwitch.data != SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF


        // A fresh TpValue is created on each load, so a reference taken from an earlier load keeps
        // its old temperature and pressure.
        factoryTpValue = TpValue()
        factoryTpValue.mTemperature=systemParaProxy.distCoordPara.temperature.data.toDouble()
        factoryTpValue.mPressure=systemParaProxy.distCoordPara.pressure.data.toDouble()

        mOccn = systemParaProxy.stationPara.getOCCN().data.toDouble()
        mOcce = systemParaProxy.stationPara.getOCCE().data.toDouble()
        mOccz = systemParaProxy.stationPara.getOCCZ().data.toDouble()
        mInsHigh = systemParaProxy.stationPara.insHigh.data.toDouble()
        mAimHigh = systemParaProxy.stationPara.aimHigh.data.toDouble()
        // This stored ppm is the value PPMCommand returns when automatic correction is off.
        mPpm = systemParaProxy.distCoordPara.ppm.data.toDouble()

        // For example, DIST_TARGET_REFLEX gives mAddConst = reflectAddConst and mConst = 0.0. Any
        // other target value leaves both fields as they were after the previous load, or at 0.0
        // before the first load.
        when (distTarget) {
            SetEnum.DistTarget.DIST_TARGET_PRISM -> {
                mAddConst = prismAddConst
                mConst = prismConst
            }
            SetEnum.DistTarget.DIST_TARGET_REFLEX -> {
                mAddConst = reflectAddConst
                mConst = 0.0
            }
            SetEnum.DistTarget.DIST_TARGET_NO_PRISM -> {
                mAddConst = noPrismAddConst
                mConst = 0.0
            }
            else -> {
            }
        }
    }

    //从系统参数重新加载仪器参数
    fun update(){
        // Reads through the current systemParaProxy property, which is a var, so reassigning it
        // changes the source for later updates.
        loadData(systemParaProxy)
    }
}
