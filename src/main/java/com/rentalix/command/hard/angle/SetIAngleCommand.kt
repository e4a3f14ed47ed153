package com.rentalix.command.hard.angle

import android.util.Log
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.Angle

class SetIAngleCommand(val iAngle: BasicValue<Int>) : BaseHardCommand<Boolean>() {
    override fun execute(iProvider: IProvider): Boolean {
        val result = iProvider.queryDevice(Angle.VerAngle::class.java).setIAngle(iAngle)

        // The wait runs whether or not the write succeeded.
        Common.delayTime(200)

        Log.d("xbInfo","art: ${result.art}")
        // The slave error name is logged only when one is present.
        if(result.slaveError!= null){
            Log.d("xbInfo","slaveError: ${result.slaveError!!.name}")
        }

        return result.success()
    }
}
