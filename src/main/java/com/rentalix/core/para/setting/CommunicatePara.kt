/*
 * Maps the serial and link settings of the proxy's communicationPara group onto typed enum
 * properties. Each getter returns the group's current data and each setter forwards to the
 * matching group setter without checks, so the class holds no state of its own. Property names do
 * not always match the group's: checkDigit uses charCheck and communicateMode uses mode.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum

class CommunicatePara(private val mSystemParaProxy: SystemParaProxy) :
    IParaFromFram<CommunicatePara> {

    var communicateType: SetEnum.CommunicateTypeBit
        get() {
            return mSystemParaProxy.communicationPara.communicateTypeBit.data
        }
        set(value) {
            mSystemParaProxy.communicationPara.setCommunicateTypeBit(value)
        }

    var checkDigit: SetEnum.CharCheck
        get() {
            return mSystemParaProxy.communicationPara.charCheck.data
        }
        set(value) {
            mSystemParaProxy.communicationPara.setCharCheck(value)
        }
    var communicateMode: SetEnum.CommunicateModelBit
        get() {
            return mSystemParaProxy.communicationPara.mode.data
        }
        set(value) {
            mSystemParaProxy.communicationPara.setMode(value)
        }

    var baudRateType: SetEnum.SerialPortBaudRate
        get() {
            return mSystemParaProxy.communicationPara.serialPortBaudRate.data
        }
        set(value) {
            mSystemParaProxy.communicationPara.setSerialPortBaudRate(value)
        }

    var dataBits: SetEnum.DataBit
        get() {
            return mSystemParaProxy.communicationPara.dataBit.data
        }
        set(value) {
            mSystemParaProxy.communicationPara.setDataBit(value)
        }
    var stopBit: SetEnum.StopBit
        get() {
            return mSystemParaProxy.communicationPara.stopBit.data
        }
        set(value) {
            mSystemParaProxy.communicationPara.setStopBit(value)
        }

    /**
     * Restores a fixed profile: protocol-style mode over Bluetooth, 1200 baud, 8 data bits, even
     * character check and one stop bit, written one property at a time in this order.
     */
    override fun reset() {
        communicateMode = SetEnum.CommunicateModelBit.PROTOCOL_STYLE
        communicateType = SetEnum.CommunicateTypeBit.BLUETOOTH
        baudRateType = SetEnum.SerialPortBaudRate.BAUD_RATE_1200
        dataBits = SetEnum.DataBit.DATA_BIT_8
        checkDigit = SetEnum.CharCheck.CHAR_CHECK_EVEN
        stopBit = SetEnum.StopBit.STOP_BIT_1
    }

}
