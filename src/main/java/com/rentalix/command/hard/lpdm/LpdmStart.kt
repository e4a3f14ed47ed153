/*
 * Starts the Lpdm slave with the given time and retries until the slave reports success. It
 * returns whether the last start attempt succeeded.
 */
package com.rentalix.command.hard.lpdm

import android.util.Log
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.lpdm.LpdmEnum
import com.rentalix.core.device.Common
import com.rentalix.core.device.SlaveArtInfo
import com.rentalix.core.device.slave.Lpdm

class LpdmStart(time: Int) : BaseHardCommand<Boolean>() {
    val time: Int

    init {
        this.time = time
    }

    override fun execute(provider: IProvider): Boolean {
        val lpdm: Lpdm = provider.queryDevice(Lpdm::class.java)

        var info: SlaveArtInfo<LpdmEnum.ArtLpdm> = lpdm.start(time)

        // This local variable shadows the inherited tryTimes. Counting the first call above, start
        // runs at most 21 times in all, and a 100 ms pause follows each failed retry.
        var tryTimes: Int = 20
        while (!info.success() && tryTimes > 0) {
            info = lpdm.start(time)
            if (info.success()) {
                break
            }
            tryTimes--
            Common.delayTime(100)
        }

        Log.d("xbInfo", "")

        return info.success()
    }
}
