/*
 * Reads the servo's debug driver state into a new ServoDriverState through the Servo device,
 * retrying by the base command's try-best rule and aborting if it still fails.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.ServoDriverState
import com.rentalix.core.device.slave.Servo

/**
 * 获取硬件驱动器调试状态
 */
class ServoGetDebugDriverStatue : BaseHardCommand<ServoDriverState>() {
    override fun execute(iProvider: IProvider): ServoDriverState {
        val servo = iProvider.queryDevice(Servo::class.java)
        val state = ServoDriverState()
        abortIfFailAfterTryBest(iProvider) { servo.getDebugDriver(state) }
        return state
    }
}
