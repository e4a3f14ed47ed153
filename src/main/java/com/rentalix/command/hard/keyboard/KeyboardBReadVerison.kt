/*
 * Reads the firmware version from the keyboard B slave after a 100 ms pause and returns it. The
 * read runs inside abortIfFailAfterTryBest, which gets the provider.
 */
package com.rentalix.command.hard.keyboard

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.KeyBoardB

class KeyboardBReadVerison : BaseHardCommand<Int>() {
    override fun execute(iProvider: IProvider): Int {
        val keyboard = iProvider.queryDevice(KeyBoardB::class.java)
        // The read fills this holder instead of returning the number, and the command returns the
        // holder's value afterward.
        val version = BasicValue<Int>()

        Common.delayTime(100)
        abortIfFailAfterTryBest(iProvider) {
            keyboard.readKeyBoardBVersion(version)
        }

        return version.value
    }
}
