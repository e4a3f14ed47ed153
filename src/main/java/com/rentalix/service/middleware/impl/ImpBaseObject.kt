/*
 * Serves the base-function remote interface in two ways: it translates between stored distance
 * settings and BAP enums, and it runs hardware command tasks for measurements. Getters read from
 * sp.getDistCoordPara(), map the stored SetEnum value to a BAP value and wrap it with a numeric
 * code through responseWithFullInfo. Setters map the other way and report whether the writes
 * succeeded. measureDisAngle builds command chains with createTask().pack(...) and runs them
 * through responseByCall. It fills one shared three-slot array, and every branch returns that
 * array.
 */
package com.rentalix.service.middleware.impl

import com.rentalix.android.aidl.bean.DoubleArrayBean
import com.rentalix.android.aidl.bean.Response
import com.rentalix.android.aidl.func.IBaseFuncService
import com.rentalix.android.aidl.para.BAP
import com.rentalix.command.HVAngleBean
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.hard.angle.AngleCorrectCommand
import com.rentalix.command.hard.angle.ReadAngleCommand
import com.rentalix.command.hard.edm.EdmStartCommand
import com.rentalix.command.hard.edm.MeaStopCommand
import com.rentalix.command.hard.edm.ReadDisCommand
import com.rentalix.core.bean.edm.DistValue
import com.rentalix.core.correct.BaseCal
import com.rentalix.core.correct.angle.AngleCorrectConfig
import com.rentalix.core.correct.angle.AngleResult
import com.rentalix.core.correct.edm.DistCorrectConfig
import com.rentalix.serial.middleware.UserDefPrism
import com.rentalix.serial.middleware.annotation.ImpClass
import com.rentalix.service.core.fram.para.SetEnum

import java.util.HashMap

/**
 * <p>AIDL接口实现类<p>
 *
 */
@ImpClass(IBaseFuncService::class)
class ImpBaseObject(shareProvider: GlobalShareProvider) : AbstractImpObj(shareProvider), IBaseFuncService {
    
    val hashMap = HashMap<String, UserDefPrism>()
    
    override fun getInstrumentTemp(): Response<Double> {
        var instrumentTemp = sp.getDistCoordPara().getTemperature().data
        // A missing stored temperature yields no data with code 4, so callers must check the code
        // before using the value.
        return if (instrumentTemp == null) {
            responseWithFullInfo(null, 4, "")
        }else{
            responseWithFullInfo(instrumentTemp, 0, "")
        }
    }

    override fun getPrismType(): Response<BAP.PrismType> {
        // The stored prism id matters only when the target is not reflectorless; reflectorless
        // mode answers BAP_PRISM_USER1 with code 3 instead of a prism.
        if (sp.getDistCoordPara().getDistTarget().data !== SetEnum.DistTarget.DIST_TARGET_NO_PRISM) {
            var prismId = sp.getDistCoordPara().getPrismId().data
            return if (prismId == null) {
                // A missing id is reported as the user prism with success code 0, not as an error.
                responseWithFullInfo(BAP.PrismType.BAP_PRISM_USER, 0, "")
            }else {
                // The numeric id is converted through its string form, mirroring the string-to-int
                // path used by setPrismType.
                var type = BAP.stringConvertToPrismType(prismId.toString())
                responseWithFullInfo(type, 0, "")
            }
        } else {
            return responseWithFullInfo(BAP.PrismType.BAP_PRISM_USER1, 3, "")
        }
    }

    
    override fun getTargetType(): Response<BAP.TargetType> {
        // Only the reflectorless target maps to BAP_REFL_LESS; the reflex and prism targets both
        // read back as BAP_REFL_USE.
        return if (sp.getDistCoordPara().getDistTarget().data == SetEnum.DistTarget.DIST_TARGET_NO_PRISM) {
            responseWithFullInfo(BAP.TargetType.BAP_REFL_LESS, 0, "")
        } else {
            responseWithFullInfo(BAP.TargetType.BAP_REFL_USE, 0, "")
        }
    }
    override fun getTargetTypeForNTS(): Response<BAP.TargetTypeForNTS> {
        var distTarget = sp.getDistCoordPara().getDistTarget()
        var distRangeStrengthenSwitch = sp.getDistCoordPara().getDistRangeStrengthenSwitch()
        // Branch order matters: the target is checked before the range-strengthen switch, so the
        // switch only decides between remote prism and plain prism. Example: target REFLEX with
        // the switch ON still returns TARGET_TYPE_REFL.
        when {
            distTarget.data == SetEnum.DistTarget.DIST_TARGET_NO_PRISM -> return responseWithFullInfo(BAP.TargetTypeForNTS.TARGET_TYPE_REFLESS, 0, "")
            distTarget.data == SetEnum.DistTarget.DIST_TARGET_REFLEX -> return responseWithFullInfo(BAP.TargetTypeForNTS.TARGET_TYPE_REFL, 0, "")
            SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON == distRangeStrengthenSwitch.data -> return responseWithFullInfo(BAP.TargetTypeForNTS.TARGET_TYPE_REMOTE_PRISM, 0, "")
            else -> return responseWithFullInfo(BAP.TargetTypeForNTS.TARGET_TYPE_PRISM, 0, "")
        }
    }
    
    override fun getUserPrismDef(szPrismName:String): Response<BAP.UserPrimDefBean> {
        // Ignores the prism name and always returns no data with code 5.
        return responseWithFullInfo(null,5,"")
    }
    
    override fun setPrismType(type: BAP.PrismType): Response<Void> {
        // Only the 360, round, mini and tape prisms are accepted; any other type returns code 2
        // without writing anything.
        if (type !== BAP.PrismType.BAP_PRISM_360 && type !== BAP.PrismType.BAP_PRISM_ROUND && type !== BAP.PrismType.BAP_PRISM_MINI && type !== BAP.PrismType.BAP_PRISM_TAPE) {
            return responseWithFullInfo(null, 2, "")
        }
        val distCoordPara = sp.getDistCoordPara()
        val prismId = BAP.prismTypeConvertToString(type).toInt()
        val prismConst = BAP.prismTypeLinkConst(type)
        // The && short-circuits, so the prism constant is written only after the id write
        // succeeds; a failed id write leaves the old constant in place.
        return responseBoolToGRCode(distCoordPara.setPrismId(prismId) && distCoordPara.setPrismConst(prismConst.toDouble()))
        
    }

    override fun setTargetType(type: BAP.TargetType): Response<Void>? {
        val distCoordPara = sp.getDistCoordPara()
        // BAP_REFL_LESS stores the no-prism target and every other type stores the prism target,
        // so the reflex target is never chosen here; a failed write returns code 4.
        return if (if (type === BAP.TargetType.BAP_REFL_LESS) distCoordPara.setDistTarget(SetEnum.DistTarget.DIST_TARGET_NO_PRISM) else distCoordPara.setDistTarget(SetEnum.DistTarget.DIST_TARGET_PRISM)) {
            responseWithFullInfo(null, 0, "")
        } else {
            responseWithFullInfo(null, 4, "")
        }
    }
    override fun setTargetTypeForNTS(type: BAP.TargetTypeForNTS?): Response<Void> {
        // Both values start from the current settings, so a type matching no branch, including
        // null, writes them back unchanged. Reflectorless and reflex leave the strengthen switch
        // as it was.
        var distTarget = sp.getDistCoordPara().getDistTarget().data
        var distRangeStrengthenSwitch = sp.getDistCoordPara().getDistRangeStrengthenSwitch().data
        when {
            (type == BAP.TargetTypeForNTS.TARGET_TYPE_PRISM) -> {
                distTarget = SetEnum.DistTarget.DIST_TARGET_PRISM
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF
            }
            (type == BAP.TargetTypeForNTS.TARGET_TYPE_REFLESS) -> {
                distTarget = SetEnum.DistTarget.DIST_TARGET_NO_PRISM
            }
            (type == BAP.TargetTypeForNTS.TARGET_TYPE_REFL) -> {
                distTarget = SetEnum.DistTarget.DIST_TARGET_REFLEX
            }
            (type == BAP.TargetTypeForNTS.TARGET_TYPE_REMOTE_PRISM) -> {
                distTarget = SetEnum.DistTarget.DIST_TARGET_PRISM
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON
            }
        }
        // The switch is written first and the target only if that succeeds, so a failed target
        // write can leave a new switch value paired with the old target.
        return if (sp.getDistCoordPara().setDistRangeStrengthenSwitch(distRangeStrengthenSwitch)
            && sp.getDistCoordPara().setDistTarget(distTarget)) {
            responseWithFullInfo(null, 0, "")
        } else {
            responseWithFullInfo(null, 4, "")
        }
    }
    
    override fun measureDisAngle(mode: BAP.MeasurePrg): Response<DoubleArrayBean> {
        // One zero-filled array is shared by every branch and wrapped at the end. Its slots are
        // horizontal angle, vertical angle and distance, and a branch that does not fill a slot
        // leaves it at 0.0.
        val ds = DoubleArray(3)
        val response = when (mode) {
            /** 不测量 */
            BAP.MeasurePrg.BAP_NO_MEAS -> responseWithFullInfo(ds, 0, "")
            /** 角跟踪测量 */
            BAP.MeasurePrg.BAP_NO_DIST -> convertOut(responseByCall(createTask().pack(ReadAngleCommand()))) { bean: HVAngleBean ->
                ds[0] = BaseCal.TenthDegreeToRadian(bean.horAngle)
                ds[1] = BaseCal.TenthDegreeToRadian(bean.verAngle)
                ds
            }
            /** 距离跟踪测量：先测距，再读取改正后的角度 */
            BAP.MeasurePrg.BAP_DEF_DIST -> {
                val task = createTask()
                val distCorrectConfig: DistCorrectConfig = distCorrectConfig
                // The distance task runs to completion before the angle task is built, so the
                // angle is read after the distance measurement.
                val distResponse = responseByCall(task.pack(EdmStartCommand(distCorrectConfig, false)).pack(ReadDisCommand()))
                val angleTask = createTask().pack(ReadAngleCommand())
                val angleConfig: AngleCorrectConfig = angleConfig
                val machineType: SetEnum.MachineType = sp.getFactoryPara().getMachineType().data
                // zipWith combines the corrected-angle response with the earlier distance
                // response; the machine type read from the factory settings is handed to the
                // correction command.
                responseByCall(angleTask.pack(AngleCorrectCommand(angleConfig, machineType = machineType))).zipWith(
                    distResponse
                ) { angleResult: AngleResult, distValue: DistValue ->
                    ds[0] = BaseCal.TenthDegreeToRadian(angleResult.mHa)
                    // The vertical angle goes through convertVAngFromHToV before the same unit
                    // conversion applied to the horizontal angle.
                    ds[1] = BaseCal.TenthDegreeToRadian(BaseCal.convertVAngFromHToV(angleResult.mVa))
                    // The raw distance is divided by 10000; for example, mDistance 123456 becomes
                    // 12.3456.
                    ds[2] = distValue.mDistance/10000.0
                    ds
                }
            }
            /** 清除距离和角度缓存的数据*/
            BAP.MeasurePrg.BAP_CLEAR_DIST -> {
                // The stop command's response is carried through, so a failed stop is reported to
                // the caller.
                responseByCall(createTask().pack(MeaStopCommand())).flatMap { ds }
            }
            /** 停止跟踪，无需下发指令*/
            BAP.MeasurePrg.BAP_STOP_TRK -> responseWithFullInfo(ds, 0, "")
        }
        // flatMap keeps each branch's response status and replaces its data with a bean holding
        // ds.
        return response.flatMap {
            DoubleArrayBean().apply {
                array = ds
            }
        }
    }
}
