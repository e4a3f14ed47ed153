/*
 * Fills a new CcdAngleValue with the four CCD angle readings of the vertical device and returns
 * that object.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.angle.CcdAngleValue
import com.rentalix.core.device.slave.Angle

//读取垂直四CCD角度
class ReadVaFourCcdAngleCommand : BaseHardCommand<CcdAngleValue>() {
    override fun execute(iProvider: IProvider): CcdAngleValue {
        val ccdAngleValue = CcdAngleValue()
        val horSlave = iProvider.queryDevice(Angle.VerAngle::class.java)
        // Fills ccdAngleValue in place; the return value of this call is not used.
        horSlave.get4CcdAngle(ccdAngleValue)
        delay = 50
        return ccdAngleValue
    }
}
