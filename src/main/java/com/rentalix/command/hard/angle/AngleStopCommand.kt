/*
 * Stops the horizontal and then the vertical angle device; both stops run regardless of the first
 * result, and true means both succeeded.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Angle

class AngleStopCommand : BaseHardCommand<Boolean>() {

  override fun execute(provider: IProvider): Boolean {
    val res1 = provider.queryDevice(Angle.HorAngle::class.java).stop()
    val res2 = provider.queryDevice(Angle.VerAngle::class.java).stop()

    return res1.success() && res2.success()
  }
}
