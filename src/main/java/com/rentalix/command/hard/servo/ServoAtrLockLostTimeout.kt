/*
 * Reads the ATR lock state through the parent command and reports state 1 once a non-2 state has
 * lasted longer than timeout ms, or twice that for state 0. lostStartTime lives on the instance,
 * so repeated execute calls on one object share it, and a state-2 read resets it.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.AtrLockRtData

class ServoAtrLockLostTimeout(val timeout:Long):ServoAtrLockRead() {
    var lostStartTime = -1L
    override fun execute(provider: IProvider): AtrLockRtData {
        val atrLockRtData = super.execute(provider)
        if(atrLockRtData.lockState!= 2){
            // The first non-2 read only records the start time, so that call never overrides the
            // state.
            if (lostStartTime == -1L) {
                lostStartTime = System.currentTimeMillis()
            } else if (atrLockRtData.lockState == 0) {
                // 状态为0时，超时时间按预设的两倍计算
                if (System.currentTimeMillis() - lostStartTime > timeout * 2) {
                    atrLockRtData.lockState = 1
                }
            } else if (System.currentTimeMillis() - lostStartTime > timeout) {
                atrLockRtData.lockState = 1
            }
        }else {
            lostStartTime = -1
        }
        return atrLockRtData
    }
}
