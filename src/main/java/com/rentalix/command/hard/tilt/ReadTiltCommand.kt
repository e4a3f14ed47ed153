/*
 * Reads one tilt sample from the Tilt device into a new TiltValue and returns it, after setting
 * the command's delay to 10 and tryTimes to 200.
 */
package com.rentalix.command.hard.tilt

import android.annotation.SuppressLint
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.tilt.TiltValue
import com.rentalix.core.device.slave.Tilt

class ReadTiltCommand : BaseHardCommand<TiltValue>() {
    @SuppressLint("SuspiciousIndentation")
    override fun execute(provider: IProvider): TiltValue {
        val tiltValue = TiltValue()
        delay = 10
        tryTimes = 200
        provider.queryDevice(Tilt::class.java).readTilt(tiltValue)
        return tiltValue
    }
}
