/*
 * Gives typed access to the factory settings kept in the proxy's factoryPara object. Some appear
 * as properties with a getter and setter; others appear as separate get, is and set functions
 * whose setters take nullable arguments. Every read returns the stored field's data, some of it
 * cast to a concrete type, and every write calls the matching set method on the same object, so
 * nothing is cached here. Guided-light presence appears as a Boolean converted to and from the
 * GuidedLightDevice ON and OFF constants. reset() is empty, so these values are left unchanged by
 * a reset through the common interface.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum

class FactoryPara(private val mSystemParaProxy: SystemParaProxy) : IParaFromFram<FactoryPara> {

    /**
     * Captured once, at construction; every accessor below goes through this reference.
     */
    val fp = mSystemParaProxy.factoryPara

    /**
     * The five level getters return the stored Int data as it is, which may be null. Their setters
     * further down take Int? but pass it on with a non-null assertion.
     */
    fun getDownLaser2Level1() : Int? {
        return fp.downLaser2Level1.data
    }

    fun getDownLaser2Level2(): Int? {
        return fp.downLaser2Level2.data
    }

    fun getDownLaser2Level3(): Int? {
        return fp.downLaser2Level3.data

    }

    fun getDownLaser2Level4(): Int? {
        return fp.downLaser2Level4.data
    }

    fun getDownLaser2Level5(): Int? {
        return fp.downLaser2Level5.data
    }

    var downLaserDeviceType:SetEnum.DownLaserDeviceType
        get() = fp.downLaserDeviceType.data as SetEnum.DownLaserDeviceType
        set(value) { fp.setDownLaserDeviceType(value)
        }

    var factoryDebugVersion: String?
        get() = fp.factoryDebugVersion.data
        set(value) { fp.setFactoryDebugVersion(value) }

    var hardwareType: SetEnum.HardwareType
        get() = fp.hardwareType.data as SetEnum.HardwareType
        set(value) { fp.setHardwareType(value) }

    var instrumentSerial: String
        get() = fp.instrumentSerial.data as String
        set(value) {  fp.setInstrumentSerial(value) }

    var instrumentType:SetEnum.InstrumentType
        get() = fp.instrumentType.data as SetEnum.InstrumentType
        set(value) {  fp.setInstrumentType(value) }

    var languageType: SetEnum.LanguageType
        get() =  fp.languageType.data as SetEnum.LanguageType
        set(value) {  fp.setLanguageType(value) }

    fun getLeftTrialTimes(): Int? {
        return fp.leftTrialTimes.data as Int?
    }

    /**
     * Backed by the isPressTest field; setLowTempTest writes that same field, so both names refer
     * to one stored value.
     */
    fun getLowTempTest(): Boolean? {
        return  fp.isPressTest.data
    }

    var machineType:SetEnum.MachineType?
        get() = fp.machineType.data
        set(value) { fp.setMachineType(value) }

    fun getRegisterGz(): Boolean? {
        return  fp.registerGZ.data as Boolean?
    }

    var servoUartType:SetEnum.ServoUartType
        get() = fp.servoUartType.data as SetEnum.ServoUartType
        set(value) { fp.setServoUartType(value) }

    var snNum: String
        get() = fp.snNum.data as String
        set(value) {  fp.setSnNum(value)}

    var tiltPosition: SetEnum.Position
        get() = fp.tiltPosition.data as SetEnum.Position
        set(value) {  fp.setTiltPosition(value) }

    var isDealerRegistration:Boolean
        get() = fp.isDealerRegistration.data as Boolean
        set(value) { fp.setIsDealerRegistration(value) }

    /**
     * Reads true only when the stored value equals GUIDED_LIGHT_DEVICE_ON; any other value,
     * including null, reads false.
     */
    var isHavingGuidedLight:Boolean
        get() = fp.isHavingGuidedLight.data == SetEnum.GuidedLightDevice.GUIDED_LIGHT_DEVICE_ON
        set(value) {
            if (value) {
                fp.setIsHavingGuidedLight(SetEnum.GuidedLightDevice.GUIDED_LIGHT_DEVICE_ON)
            } else {
                fp.setIsHavingGuidedLight(SetEnum.GuidedLightDevice.GUIDED_LIGHT_DEVICE_OFF)
            }
        }

    fun isInit(): Boolean? {
        return fp.isInit.data as Boolean?
    }

    fun isRegistration(): Boolean? {
        return fp.isRegistration.data as Boolean?
    }

    fun isSetSN(): Boolean? {
        return fp.isSetSnNum.data as Boolean?
    }

    fun isShowUserType(): Boolean? {
        return fp.isShowUserType.data
    }

    var isStartRegistrationCode: Boolean
        get() = fp.isStartRegistrationCode.data as Boolean
        set(value) {  fp.setIsStartRegistrationCode(value) }

    /**
     * Every set function from here on passes its argument on after a non-null assertion, so
     * callers must supply a value even though the parameter type allows null.
     */
    fun setDownLaser2Level1(value:Int?) {  fp.setDownLaser2Level1(value!!) }

    fun setDownLaser2Level2(value:Int?) {  fp.setDownLaser2Level2(value!!)}

    fun setDownLaser2Level3(value:Int?) {  fp.setDownLaser2Level3(value!!) }

    fun setDownLaser2Level4(value:Int?) {  fp.setDownLaser2Level4(value!!) }

    fun setDownLaser2Level5(value:Int?) {  fp.setDownLaser2Level5(value!!)}

    fun setInit(value:Boolean?) {  fp.setIsInit(value!!) }

    fun setLeftTrialTimes(value:Int?) {  fp.setLeftTrialTimes(value!!)  }

    fun setLowTempTest(value:Boolean?) {  fp.setIsPressTest (value!!) }

    fun setRegisterGz(value:Boolean?) {  fp.setRegisterGZ (value!!) }

    fun setRegistration(value:Boolean?) {  fp.setIsRegistration (value!!) }

    fun setSetSN(value:Boolean?) {  fp.setIsSetSnNum (value!!) }

    fun setShowUserType(value:Boolean?) {  fp.setIsShowUserType (value!!) }

    /**
     * Writes nothing, so no factory value here changes when reset is called.
     */
    override fun reset() {
    }
}
