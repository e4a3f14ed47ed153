/*
 * Serves the EDM interface by driving the laser pointer, night light, guide light and laser
 * plummet. Some calls go straight to the Edm device found through shareProvider.queryDevice and
 * report code 0 whether or not a device was found. Others pack commands into a task, run it with
 * responseByCall and map the outcome to a code. setLaserPlummet first decides which plummet
 * hardware is fitted, then picks the command for it.
 */
package com.rentalix.service.middleware.impl

import android.content.Context
import android.util.Log

import com.rentalix.android.aidl.bean.Response
import com.rentalix.android.aidl.func.IEDMService
import com.rentalix.android.aidl.para.EDM
import com.rentalix.command.PackTask
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.hard.SystemCommand
import com.rentalix.command.hard.downLaser.CloseDownLazerCmd
import com.rentalix.command.hard.downLaser.SetDownLazerLpdm
import com.rentalix.command.hard.downLaser.SetDownLazerLumCmd
import com.rentalix.command.hard.edm.GetNightLightState2
import com.rentalix.command.hard.edm.SetNightLightLum
import com.rentalix.command.hard.edm.SetNightLightState
import com.rentalix.command.hard.lpdm.LpdmRead
import com.rentalix.command.hard.lpdm.LpdmStart
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.bean.edm.NightLightState
import com.rentalix.core.bean.lpdm.LpdmDistValue
import com.rentalix.core.device.slave.Edm
import com.rentalix.serial.middleware.annotation.ImpClass
import com.rentalix.service.core.fram.para.SetEnum
import com.rentalix.service.core.fram.para.SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER
import com.rentalix.service.core.fram.para.SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER2
import com.rentalix.service.core.fram.para.SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0
import com.rentalix.service.core.fram.para.SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_1
import com.rentalix.service.core.fram.para.SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_2
import com.rentalix.service.core.fram.para.SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_3
import com.rentalix.service.core.fram.para.SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_4
import com.rentalix.service.core.fram.para.SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_5

/**
 * <p>AIDL接口实现类<p>
 *
 */
@ImpClass(IEDMService::class)
class ImpEdmObject(shareProvider: GlobalShareProvider) : AbstractImpObj(shareProvider), IEDMService {
    override fun getLaserPointer(): Response<Boolean> {
        // state is an out-parameter filled by the device. If no Edm device is found nothing fills
        // it, yet the result still carries code 0 and is true only when the value equals 1.
        val state = BasicValue<Int?>()
        shareProvider.queryDevice(Edm::class.java)?.getLaserState(state)
        Log.d("xbInfo", "getLaserState:${state.value}")
        return responseWithFullInfo(state.value == 1, 0, "")
    }

    override fun getLpdmValue(): Response<LpdmDistValue> {
        // LpdmStart(1) is packed before LpdmRead, so the read follows the start within the same
        // task.
        return responseByCall(PackTask.create(shareProvider).pack(LpdmStart(1)).pack(LpdmRead()))
    }

    override fun getNightLightLum(): Response<Int> {
        // A failed read passes its own error code through.
        return convertOut(responseByCall(createTask().pack(GetNightLightState2()))) {
            // The lambda assumes a successful read carries a non-null state; otherwise !! throws a
            // NullPointerException.
            it!!.mRelativeLuminance.toInt()
        }
    }

    override fun getNightLightOnOff(): Response<Boolean> {
        val state = NightLightState()
        // As with the laser state, a missing device leaves state unfilled and still yields code 0.
        shareProvider.queryDevice(Edm::class.java)?.getNightLightState(state)
        return responseWithFullInfo(state.mState == 1, 0, "")
    }

    override fun setEglOnOff(onOff: Boolean): Response<Void> {
        // The boolean is sent to the device as 1 for on and 0 for off; the response is code 0 even
        // when no device is found.
        shareProvider.queryDevice(Edm::class.java)?.setGuidingLightState(if (onOff) 1 else 0)
        return responseWithFullInfo(null, 0, "")
    }

    override fun setLaserPlummet(context: Context, type: EDM.LaserPlummetIntensityType?): Response<Void> {
        val judgeInstType = SystemCommand.judgeInstType(context)
        Log.d("xbInfo","is340B:$judgeInstType")
        // Intensity levels 1 to 5 map to the matching luminance; null or any other value maps to
        // luminance 0.
        val downLaserLuminance = when (type){
            EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_1 ->  DOWN_LASER_LUMINANCE_1
            EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_2 ->  DOWN_LASER_LUMINANCE_2
            EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_3 ->  DOWN_LASER_LUMINANCE_3
            EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_4 ->  DOWN_LASER_LUMINANCE_4
            EDM.LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_5 ->  DOWN_LASER_LUMINANCE_5
            else -> DOWN_LASER_LUMINANCE_0
        }
        var laserType = shareProvider.systemPara.factoryPara.getDownLaserDeviceType().data
        // When judgeInstType is false, the laser type comes from readA1LaserType instead of the
        // factory setting.
        if(!judgeInstType) {laserType = shareProvider.systemPara.readA1LaserType()}
        Log.d("xbInfo","laserType:$laserType")
        // Any laser type other than the three handled below returns code 1 without storing the
        // luminance or sending a command.
        when {
            laserType.equals(SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER_DIST) ->  {
                // The combined laser-distance device takes the luminance as its enum ordinal;
                // success gives code 0 and failure code 4.
                return if (responseByCall(
                        PackTask.create(shareProvider).pack(SetDownLazerLpdm(downLaserLuminance.ordinal)))
                        .isSuccess) {
                    responseWithFullInfo(null, 0, "")
                }else{
                    responseWithFullInfo(null, 4, "")
                }
            }
            laserType.equals(DOWN_LASER_DEVICE_LASER) || laserType.equals(DOWN_LASER_DEVICE_LASER2) -> {
                // The luminance is stored before any command is sent, so it stays stored even when
                // the command fails.
                sp.downLaserPara.setDownLaserLuminance(downLaserLuminance)
                // Luminance 0 closes the laser rather than setting a zero brightness.
                if(downLaserLuminance == DOWN_LASER_LUMINANCE_0){
                    return if (responseByCall(
                            PackTask.create(shareProvider).pack(CloseDownLazerCmd())
                        ).isSuccess) {
                        responseWithFullInfo(null, 0, "")
                    }else{
                        responseWithFullInfo(null, 4, "")
                    }
                }else{
                    return if (responseByCall(
                            PackTask.create(shareProvider).pack(SetDownLazerLumCmd(downLaserLuminance))
                        ).isSuccess) {
                        responseWithFullInfo(null, 0, "")
                    }else{
                        responseWithFullInfo(null, 4, "")
                    }
                }
            }
            else -> return responseWithFullInfo(null, 1, "")
        }
    }

    override fun setLaserPointer(onOff: Boolean): Response<Void> {
        shareProvider.queryDevice(Edm::class.java)?.laserOnOff(onOff)
        return responseWithFullInfo(null, 0, "")
    }

    override fun setNightLightLum(value: Int): Response<Boolean> {
        // The command's own Boolean response is returned as it is, without the code mapping used
        // by the other setters.
        return responseByCall(createTask().pack(SetNightLightLum(value)))
    }

    override fun setNightLightOnOff(): Response<Void> {
        // Calls the device's nightLightOnOff with no argument and returns code 0 whether or not a
        // device was found.
        shareProvider.queryDevice(Edm::class.java)?.nightLightOnOff()
        return responseWithFullInfo(null, 0, "")
    }

    override fun setNightLightOnOff(onOff: Boolean): Response<Void> {
        // Unlike the no-argument overload, this one sends SetNightLightState through a task and
        // reports failure as code 4.
        return if (responseByCall(PackTask.create(shareProvider).pack(SetNightLightState(onOff))).isSuccess) {
            responseWithFullInfo(null, 0, "")
        }else{
            responseWithFullInfo(null, 4, "")
        }
    }
}
