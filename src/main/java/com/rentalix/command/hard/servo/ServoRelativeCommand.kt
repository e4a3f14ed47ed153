/*
 * Turns the servo by relative horizontal and vertical amounts, waits up to about ten seconds for
 * the turn to stop, and returns the turn state. The servo is stopped when the turn did not
 * succeed.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.ServoEnum
import com.rentalix.core.bean.servo.TurnPara
import com.rentalix.core.bean.servo.TurnRtData
import com.rentalix.core.device.SlaveArtInfo
import com.rentalix.core.device.slave.Servo

class ServoRelativeCommand(val rotateHa: Int, val rotateVa: Int) :
    BaseHardCommand<TurnRtData>() {

    /**
     * Polls getTurnState back to back with no pause. It ends when state.isStop is set, a poll
     * fails, or 10 000 ms have passed. The body always runs once, so atrInfo is never null at
     * return.
     */
    fun readTurnStateTimeout10s(provider: IProvider, state: TurnRtData): SlaveArtInfo<ServoEnum.Art> {
        val device = provider.queryDevice(Servo::class.java)
        var atrInfo: SlaveArtInfo<ServoEnum.Art>? = null
        val oldTime = System.currentTimeMillis()
        var t = 0L
        var cond = true
        while (cond && t < 10 * 1000) {
            atrInfo = device.getTurnState(state)
            t = System.currentTimeMillis() - oldTime
            if (atrInfo.fail()) {
                break
            }
            cond = !state.isStop
        }
        return atrInfo!!
    }


    override fun execute(iProvider: IProvider): TurnRtData {
        val device = iProvider.queryDevice(Servo::class.java)
        abortIfFail(iProvider, res = device.startTurn(TurnPara(rotateHa, rotateVa, 30)))
        val state = TurnRtData()
        abortIfFail(iProvider, res = readTurnStateTimeout10s(iProvider, state))
        // After a timeout without a failed poll, only isSuccess decides whether the servo is
        // stopped.
        if (!state.isSuccess) {
            device.stop()
        }

        return state

    }
}
