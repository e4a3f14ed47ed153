/*
 * Reloads the distance-correction settings and works out the temperature, pressure and ppm to use.
 * In auto mode it queries a TpValue through the provider and computes ppm from it with
 * DistanceCorrect. In manual mode it keeps the values stored in the settings. In both modes the
 * chosen temperature and pressure are written back to the system parameters before a PPMBean is
 * returned.
 */
package com.rentalix.command.hard.tp

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.PPMBean
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.tp.TpValue
import com.rentalix.core.correct.edm.DistCorrectConfig
import com.rentalix.core.correct.edm.DistanceCorrect
import com.rentalix.service.core.fram.para.SetEnum

/**
 * 更新气象改正数
 */
class PPMCommand(val config: DistCorrectConfig) : BaseHardCommand<PPMBean>() {
    /**
     * config.update() must run first, because the mode, the default temperature and pressure, and
     * mPpm are all read from fields it refreshes.
     */
    override fun execute(provider: IProvider): PPMBean {
        //更新仪器参数
        config.update()

        //气象改正方式，true-自动，false-手动
        val isAuto = config.autoSwitch == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON

        //用于返回的气象值
        val tp = TpValue()
        //默认值
        tp.mTemperature = config.factoryTpValue.mTemperature
        tp.mPressure = config.factoryTpValue.mPressure

        //气象改正数默认值
        var ppm: Double = config.mPpm
        // In manual mode, ppm stays at the stored config.mPpm even though temperature and pressure
        // are still written back below.
        if (isAuto) {
            //气象改正方式为自动，执行命令获取气象数据
            //获取失败则抛出异常对象
            val autoTp = queryNonNullResult(provider, TpValue::class.java)

            //气象数据赋值
            tp.mTemperature = autoTp.mTemperature
            tp.mPressure = autoTp.mPressure
            //自动计算气象改正数，Ppm
            ppm = DistanceCorrect.calculatePPM(autoTp)
        }

        //更新仪器气象数据
        provider.systemPara.distCoordPara.setTemperature(tp.mTemperature)
        provider.systemPara.distCoordPara.setPressure(tp.mPressure)

        //保存数据，返回
        return PPMBean(tp.mTemperature, tp.mPressure, ppm)
    }

}
