/*
 * Folds the user ATR and lock switches of psAtrPara into one three-state AtrEdmOperation, and maps
 * the hand-wheel switch to a Boolean. The setter writes both switches so the pair matches the
 * chosen state, while the getter derives the state from them on every read. reset selects OFF and
 * turns the hand wheel off.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum
import com.rentalix.service.core.fram.para.SetEnum.NormalSwitch.NORMAL_SWITCH_OFF
import com.rentalix.service.core.fram.para.SetEnum.NormalSwitch.NORMAL_SWITCH_ON

class AutoEdmPara(private val mSystemParaProxy: SystemParaProxy) :
    IParaFromFram<AutoEdmPara> {

    var atrEdmOperation: SetEnum.AtrEdmOperation
        get() {
            val psAtrPara = mSystemParaProxy.psAtrPara
            // Lock takes precedence: any lock value other than NORMAL_SWITCH_OFF reads as LOCK
            // whatever the ATR switch holds, so lock ON with ATR OFF still returns LOCK. Only when
            // lock is OFF does the ATR switch choose between OFF and ATR.
            if (psAtrPara.userLockState.data == NORMAL_SWITCH_OFF) {
                return if (psAtrPara.userAtrState.data == NORMAL_SWITCH_OFF) {
                    SetEnum.AtrEdmOperation.ATR_EDM_OPERATION_OFF
                } else {
                    SetEnum.AtrEdmOperation.ATR_EDM_OPERATION_ATR
                }
            }
            return SetEnum.AtrEdmOperation.ATR_EDM_OPERATION_LOCK
        }
        set(value) {
            val psAtrPara = mSystemParaProxy.psAtrPara
            // Any enum value other than the three listed falls to the empty else branch and leaves
            // both switches unchanged.
            when (value) {
                SetEnum.AtrEdmOperation.ATR_EDM_OPERATION_OFF -> {
                    psAtrPara.setUserAtrState(NORMAL_SWITCH_OFF)
                    psAtrPara.setUserLockState(NORMAL_SWITCH_OFF)
                }
                SetEnum.AtrEdmOperation.ATR_EDM_OPERATION_ATR -> {
                    psAtrPara.setUserAtrState(NORMAL_SWITCH_ON)
                    psAtrPara.setUserLockState(NORMAL_SWITCH_OFF)
                }
                SetEnum.AtrEdmOperation.ATR_EDM_OPERATION_LOCK -> {
                    psAtrPara.setUserAtrState(NORMAL_SWITCH_ON)
                    psAtrPara.setUserLockState(NORMAL_SWITCH_ON)
                }
                else -> {
                }
            }
        }

    var isHandWheelOpen: Boolean
        get() = mSystemParaProxy.psAtrPara.handWheelState.data == SetEnum.NormalSwitch.NORMAL_SWITCH_ON
        set(value) {
            if (value) {
                mSystemParaProxy.psAtrPara.setHandWheelState(SetEnum.NormalSwitch.NORMAL_SWITCH_ON)
            } else {
                mSystemParaProxy.psAtrPara.setHandWheelState(SetEnum.NormalSwitch.NORMAL_SWITCH_OFF)
            }
        }

    override fun reset() {
        atrEdmOperation = SetEnum.AtrEdmOperation.ATR_EDM_OPERATION_OFF
        isHandWheelOpen = false
    }
}
