/*
 * Serves total-station requests through ITMCService by building hardware command tasks or by
 * reading and writing the shared settings groups on sp (distCoordPara, anglePara, stationPara,
 * factoryPara). Measuring calls chain commands with createTask().pack(...). Optional steps are
 * fenced between ifWhen and ifClose: tilt read and correction when the tilt switch is not off, and
 * a temperature/pressure read when automatic PPM is on. responseByCall runs the task, and the
 * lambda given to convertOut turns the command result into the AIDL bean. Setting getters reply
 * with code 4 when a stored value cannot be read, and setters chain their writes with && so later
 * writes are skipped after a failure.
 */
package com.rentalix.service.middleware.impl

import com.rentalix.android.aidl.bean.Response
import com.rentalix.android.aidl.func.ITMCService
import com.rentalix.android.aidl.para.TMC.AngSwitch
import com.rentalix.android.aidl.para.TMC.Angle
import com.rentalix.android.aidl.para.TMC.AtomsTemperature
import com.rentalix.android.aidl.para.TMC.Coordinate
import com.rentalix.android.aidl.para.TMC.EdmMode
import com.rentalix.android.aidl.para.TMC.EdmModeForNTS
import com.rentalix.android.aidl.para.TMC.Face
import com.rentalix.android.aidl.para.TMC.FullMeaBean
import com.rentalix.android.aidl.para.TMC.HVAngle
import com.rentalix.android.aidl.para.TMC.Height
import com.rentalix.android.aidl.para.TMC.InclinePrg
import com.rentalix.android.aidl.para.TMC.MeasurePrg
import com.rentalix.android.aidl.para.TMC.PpmAutoSwitch
import com.rentalix.android.aidl.para.TMC.SimpleMeaBean
import com.rentalix.android.aidl.para.TMC.SlopDistCorr
import com.rentalix.android.aidl.para.TMC.Station
import com.rentalix.android.aidl.para.TMC.TiltSwitch
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.hard.angle.AngleCorrectCommand
import com.rentalix.command.hard.angle.ReadAngleCommand
import com.rentalix.command.hard.edm.EdmCorrectCommand
import com.rentalix.command.hard.edm.EdmStartCommand
import com.rentalix.command.hard.edm.MeaStopCommand
import com.rentalix.command.hard.edm.ReadDisCommand
import com.rentalix.command.hard.fram.SetAngleCommand
import com.rentalix.command.hard.tilt.ReadTiltCommand
import com.rentalix.command.hard.tilt.TiltCorrectCommand
import com.rentalix.command.hard.tp.ReadTpCommand
import com.rentalix.core.bean.tp.TpValue
import com.rentalix.core.correct.BaseCal
import com.rentalix.core.correct.edm.DistanceCorrect
import com.rentalix.serial.command.AngleGeoComCommand
import com.rentalix.serial.middleware.annotation.ImpClass
import com.rentalix.service.core.fram.para.SetEnum
import com.rentalix.service.middleware.adjustToM
import com.rentalix.service.middleware.adjustVaDisplayMode

import java.util.Locale

/**
 * Description: 实体测量实现类
 */
@ImpClass(ITMCService::class)
class ImpTmcObject(shareProvider: GlobalShareProvider) : AbstractImpObj(shareProvider), ITMCService {
    /**
     * 执行测量，用于开始和停止。
     */
    override fun doMeasure(command: MeasurePrg, mode: InclinePrg): Response<Void> {
        // TMC_STOP and TMC_CLEAR both send MeaStopCommand. TMC_DEF_DIST starts the EDM with the
        // current distCorrectConfig and a false flag. Any other program falls through to code 2
        // and sends nothing to the hardware.
        if (command == MeasurePrg.TMC_STOP || command == MeasurePrg.TMC_CLEAR)
            return convertToResponseWithGRCode(responseByCall(createTask().pack(MeaStopCommand())))
        if (command == MeasurePrg.TMC_DEF_DIST) {
            return convertToResponseWithGRCode(responseByCall(createTask().pack(EdmStartCommand(distCorrectConfig, false))))
        }
        return responseWithFullInfo(null, 2, "")
    }


    /**
     * 设置角度跟踪开关，此处不做处理
     */
    override fun setAngleSwitch(onOff: AngSwitch): Response<Void> {
        // The requested switch is ignored and code 0 is returned, so callers cannot tell that
        // nothing changed.
        return responseWithFullInfo(null, 0, "")
    }

    /**
     * Replies with a default-constructed AngSwitch rather than any stored or hardware state.
     */
    override fun getAngSwitch(): Response<AngSwitch> {
        return responseWithFullInfo(AngSwitch(), 0, "")
    }

    /**
     * 获得角度,参数无效
     */
    override fun getAngle1(mode: InclinePrg): Response<Angle> {

        // The task reads the raw angle first. The ifWhen lambda gates ReadTiltCommand and
        // TiltCorrectCommand, so tilt is read and applied only when the tilt switch setting is X
        // or XY rather than off.
        val readAngle = createTask()
            .pack(ReadAngleCommand())
            .ifWhen {
                sp.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF   //如果开启倾斜补偿
            }.pack(
                ReadTiltCommand()
            ).pack(TiltCorrectCommand())
            .ifClose()

        val angleConfig = angleConfig
        // An as-cast to a non-null type, so a missing or differently typed machine type setting
        // throws here before any command is sent.
        val machineType = sp.factoryPara.machineType.data as SetEnum.MachineType
        // Unlike the other angle readers, this one ends with AngleGeoComCommand with a true flag
        // instead of AngleCorrectCommand, and its result is returned as the Angle without further
        // mapping.
        val t = readAngle.pack(AngleGeoComCommand(angleConfig, true, machineType))

        // safeCall is used here instead of responseByCall. A response whose data is null is
        // replaced by code 8722 with an empty message, and any other response is passed through
        // unchanged.
        val response = safeCall(t)

        return if (response.data != null)
            response
        else
            responseWithFullInfo(null, 8722, "")
    }

    /**
     * 获得水平角和竖直角，参数无效
     */
    override fun getAngle5(mode: InclinePrg): Response<HVAngle> {

        val readAngle = createTask()
            .pack(ReadAngleCommand())
            .ifWhen {
                sp.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF   //如果开启倾斜补偿
            }.pack(
                ReadTiltCommand()
            ).pack(TiltCorrectCommand())
            .ifClose()

        val angleConfig = angleConfig
        val machineType = sp.factoryPara.machineType.data as SetEnum.MachineType
        // Same read chain as getAngle1, but the final step is AngleCorrectCommand, whose result
        // carries ha and va.
        val measureTask = readAngle.pack(AngleCorrectCommand(angleConfig, machineType = machineType))

        return convertOut(responseByCall(measureTask)) {
            val angle = HVAngle()
            // The vertical angle is adjusted to the stored vaDisplayMode before it is converted,
            // so dv follows the instrument's display setting. Both angles then pass through
            // BaseCal.TenthDegreeToRadian.
            it.adjustVaDisplayMode(sp.anglePara.vaDisplayMode)
            angle.dha = BaseCal.TenthDegreeToRadian(it.ha)
            angle.dv = BaseCal.TenthDegreeToRadian(it.va)
            angle
        }
    }

    /**
     * 获得全站仪当前盘位
     */
    override fun getFace(): Response<Face> {

        // Face detection reads only the angle, with no tilt step, because only the side flag of
        // the corrected result is used.
        val read = createTask()
            .pack(ReadAngleCommand())

        val angleConfig = angleConfig
        val machineType = sp.factoryPara.machineType.data as SetEnum.MachineType
        val measureTask = read.pack(AngleCorrectCommand(angleConfig, machineType = machineType))

        return convertOut(responseByCall(measureTask)) {
            // Only SIDE_FLAG_I maps to face 1. Every other flag value maps to face 2.
            if (it.sideFlag == SetEnum.SideFlag.SIDE_FLAG_I)
                Face.TMC_FACE_1
            else
                Face.TMC_FACE_2
        }

    }

    /**
     * 获取气象改正系数
     */
    override fun getAtmCorr(): Response<AtomsTemperature> {

        val data = AtomsTemperature()

        // With automatic PPM on, the values come from the instrument through ReadTpCommand.
        // Otherwise they come from the stored settings.
        return if (sp.distCoordPara.ppmAutoSwitch.data == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON) {
            //开启自动气象改正,查询机器结果
            val task = createTask()
                .pack(ReadTpCommand())

            convertOut(responseByCall(task)) {

                // Copies the instrument's pressure and temperature into the reply bean as they
                // come, with no unit conversion.
                data.run {
                    dPressure = it.mPressure
                    dDryTemperature = it.mTemperature
                }

                data
            }
        } else {
            //未开启自动气象改正，读取设置值
            sp.distCoordPara.run {

                // In the manual path, both stored values must read successfully or code 4 is
                // returned. Each is cast to Number and widened to Double without scaling, unlike
                // the heights and station values elsewhere.
                val pValue = pressure
                val tValue = temperature

                if (pValue.isSuccess && tValue.isSuccess) {
                    data.run {
                        dPressure = (pValue.data as Number).toDouble()
                        dDryTemperature = (tValue.data as Number).toDouble()
                    }
                    responseWithFullInfo(data, 0, "")
                } else
                    responseWithFullInfo(null, 4, "")
            }
        }
    }

    /**
     * 获取大气改正系数
     */
    override fun getAtmPpm(): Response<Double> {

        val data = TpValue()

        return if (sp.distCoordPara.ppmAutoSwitch.data == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON) {
            //开启自动气象改正,查询机器结果
            val task = createTask()
                .pack(ReadTpCommand())

            // The instrument's temperature and pressure go straight into
            // DistanceCorrect.calculatePPM, so the reply is the computed PPM, not a stored one.
            val tpResponse = responseByCall(task)
            convertOut(tpResponse) {
                DistanceCorrect.calculatePPM(it)
            }

        } else {
            //未开启自动气象改正，读取设置值
            sp.distCoordPara.run {
                if (ppm.isSuccess)
                    responseWithFullInfo(
                        String.format(Locale.ENGLISH, "%.1f", ppm.data)
                            .toDouble(), 0, ""
                    )
                else
                    responseWithFullInfo(null, 4, "")
            }

        }
    }

    /**
     * 获取测量坐标，包括高程
     */
    override fun getCoordinate(waitTime: Long, mode: InclinePrg): Response<Coordinate> {

        // The chain runs in this order: distance read (waiting up to waitTime), angle read,
        // optional tilt correction, angle correction, optional TP read, then EdmCorrectCommand.
        // The distance correction sees the corrected angles and, when automatic PPM is on, a fresh
        // TP reading.
        val readDist = createTask()
            .pack(ReadDisCommand(waitTime))
            .pack(ReadAngleCommand())
            .ifWhen {
                sp.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF
            }.pack(ReadTiltCommand())
            .pack(TiltCorrectCommand())
            .ifClose()

        val angleConfig = angleConfig
        val machineType = sp.factoryPara.machineType.data as SetEnum.MachineType


        //先得到测量值
        val infoTask = readDist.pack(AngleCorrectCommand(angleConfig, machineType = machineType))
            .ifWhen {
                sp.distCoordPara.ppmAutoSwitch.data == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON
            }.pack(ReadTpCommand())
            .ifClose()

        //然后通过测量值+站点值得到最后计算结果
        val distCorrectConfig = distCorrectConfig
        // EdmCorrectCommand combines the measurement with distCorrectConfig to produce the
        // coordinates, so it has to come after every read step.
        val doReal = infoTask.pack(EdmCorrectCommand(distCorrectConfig))


        return convertOut(responseByCall(doReal)) {
            // adjustToM is applied before e, n and z are copied, so the Coordinate gets its values
            // after that conversion. CoordTime and CoordContTime come from two separate clock
            // reads, so they can differ by a millisecond.
            it.adjustToM()
            Coordinate().apply {
                dE = it.e
                dN = it.n
                dH = it.z
                CoordTime = System.currentTimeMillis()
                CoordContTime = System.currentTimeMillis()
            }


        }


    }

    /**
     * 获取EDM NTS模式测量次数
     */
    override fun getEdmAvgTimesForNTS(): Response<Int> {
        sp.distCoordPara.totalDistTimes.let {
            // The stored count is cast to Int, so a value of another type throws instead of
            // returning code 4.
            return if (it.isSuccess) responseWithFullInfo(it.data as Int, 0, "")
            else responseWithFullInfo(null, 4, "")
        }
    }

    /**
     * 获得全站仪测量模式
     */
    override fun getEdmMode(): Response<EdmMode> {

        // Reads all five distance settings without checking isSuccess. A failed read leaves null,
        // which matches no pattern below.
        val distMode = sp.distCoordPara.distMode.data

        val distTarget = sp.distCoordPara.distTarget.data

        val totalDistTimes = sp.distCoordPara.totalDistTimes.data

        val distRangeStrengthenSwitch = sp.distCoordPara.distRangeStrengthenSwitch.data

        val distAverageSwitch = sp.distCoordPara.distAverageSwitch.data

        // Each if tests a full combination, and no two combinations can both hold, so at most one
        // assignment wins. For example, prism target, mode N, 3 times and averaging off matches
        // none of them and gives EDM_MODE_NOT_USED with code 0.
        var value: EdmMode = EdmMode.EDM_MODE_NOT_USED
        if (distTarget == SetEnum.DistTarget.DIST_TARGET_REFLEX && distMode == SetEnum.DistMode.DIST_MODE_N && totalDistTimes == 1 && distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF && distRangeStrengthenSwitch == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF) {
            value = EdmMode.EDM_SINGLE_TAPE
        }
        if (distTarget == SetEnum.DistTarget.DIST_TARGET_PRISM && distMode == SetEnum.DistMode.DIST_MODE_N && totalDistTimes == 1 && distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF && distRangeStrengthenSwitch == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF) {
            value = EdmMode.EDM_SINGLE_STANDARD
        }
        if (distTarget == SetEnum.DistTarget.DIST_TARGET_PRISM && distMode == SetEnum.DistMode.DIST_MODE_N && totalDistTimes == 1 && distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF && distRangeStrengthenSwitch == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON) {
            value = EdmMode.EDM_SINGLE_LRANGE
        }
        if (distTarget == SetEnum.DistTarget.DIST_TARGET_NO_PRISM && distMode == SetEnum.DistMode.DIST_MODE_N && totalDistTimes == 1 && distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF && distRangeStrengthenSwitch == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF) {
            value = EdmMode.EDM_SINGLE_SRANGE
        }
        // Continuous standard mode is recognised only when the stored count is exactly 255, the
        // value setEdmMode writes for it.
        if (distTarget == SetEnum.DistTarget.DIST_TARGET_PRISM && distMode == SetEnum.DistMode.DIST_MODE_SERIES && totalDistTimes == 255 && distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF && distRangeStrengthenSwitch == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF) {
            value = EdmMode.EDM_CONT_STANDARD
        }
        // The track modes and the average modes ignore totalDistTimes, so any stored count matches
        // them.
        if (distTarget == SetEnum.DistTarget.DIST_TARGET_PRISM && distMode == SetEnum.DistMode.DIST_MODE_TRACK && distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF && distRangeStrengthenSwitch == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF) {
            value = EdmMode.EDM_CONT_DYNAMIC
        }
        if (distTarget == SetEnum.DistTarget.DIST_TARGET_NO_PRISM && distMode == SetEnum.DistMode.DIST_MODE_TRACK && distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF && distRangeStrengthenSwitch == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF) {
            value = EdmMode.EDM_CONT_REFLESS
        }
        if (distTarget == SetEnum.DistTarget.DIST_TARGET_PRISM && distMode == SetEnum.DistMode.DIST_MODE_N && distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON && distRangeStrengthenSwitch == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF) {
            value = EdmMode.EDM_AVERAGE_IR
        }
        if (distTarget == SetEnum.DistTarget.DIST_TARGET_NO_PRISM && distMode == SetEnum.DistMode.DIST_MODE_N && distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON && distRangeStrengthenSwitch == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF) {
            value = EdmMode.EDM_AVERAGE_SR
        }
        if (distTarget == SetEnum.DistTarget.DIST_TARGET_PRISM && distMode == SetEnum.DistMode.DIST_MODE_N && distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON && distRangeStrengthenSwitch == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON) {
            value = EdmMode.EDM_AVERAGE_LR
        }


        // Always code 0, even when no combination matched or a setting could not be read.
        return responseWithFullInfo(value, 0, "")
    }

    /**
     * 获得 NTS 电子测距仪的 电子测距仪测量模式
     */
    override fun getEdmModeForNTS(): Response<EdmModeForNTS> {

        // Starts from NTS_EDM_MODE_N_TIMES, so any mode not handled below, including a null read,
        // is reported as N times.
        var value: EdmModeForNTS = EdmModeForNTS.NTS_EDM_MODE_N_TIMES

        val distMode = sp.distCoordPara.distMode.data

        val totalDistTimes = sp.distCoordPara.totalDistTimes.data

        val distAverageSwitch = sp.distCoordPara.distAverageSwitch.data

        // Mode N reports AVERAGE only when the averaging switch is on. SERIES and TRACK ignore the
        // averaging switch.
        when(distMode){
            SetEnum.DistMode.DIST_MODE_N ->{
                if (distAverageSwitch == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON)
                    value = EdmModeForNTS.NTS_EDM_MODE_AVERAGE
            }
            SetEnum.DistMode.DIST_MODE_SERIES ->
                value = EdmModeForNTS.NTS_EDM_MODE_CONT
            SetEnum.DistMode.DIST_MODE_TRACK ->
                value = EdmModeForNTS.NTS_EDM_MODE_CONT_TRACK
            else -> {}
        }
        return responseWithFullInfo(value, 0, "")
    }

    /**
     * 获得高度
     */
    override fun getHeight(): Response<Height> {
        return sp.stationPara.run {
            val pointValue = aimHigh

            if (pointValue.isSuccess) {
                val height = Height().apply {
                    // The stored target height passes through BaseCal.tenthMillimeter2meter.
                    // setHeight writes the same aimHigh field through meter2tenthMillimeter, so
                    // the two calls round-trip.
                    dHr = BaseCal.tenthMillimeter2meter((pointValue.data as Number).toDouble())
                }
                responseWithFullInfo(height, 0, "")
            } else
                responseWithFullInfo(null, 4, "")
        }
    }

    /**
     * 获取倾斜传感器开关
     */
    override fun getInclineSwitch(): Response<TiltSwitch> {

        return sp.anglePara.run {
            val value = tiltSwitch

            if (value.isSuccess) {
                var inclineSwitch: TiltSwitch = TiltSwitch.TILT_SWITCH_OFF

                // The three checks test distinct values, so at most one assignment applies. Any
                // other stored value leaves the default TILT_SWITCH_OFF. A stored value that is
                // not a SetEnum.TiltSwitch makes the cast throw.
                if ((value.data as SetEnum.TiltSwitch).equals(SetEnum.TiltSwitch.TILT_SWITCH_OFF))
                    inclineSwitch = TiltSwitch.TILT_SWITCH_OFF
                if ((value.data as SetEnum.TiltSwitch).equals(SetEnum.TiltSwitch.TILT_SWITCH_X))
                    inclineSwitch = TiltSwitch.TILT_SWITCH_X
                if ((value.data as SetEnum.TiltSwitch).equals(SetEnum.TiltSwitch.TILT_SWITCH_XY))
                    inclineSwitch = TiltSwitch.TILT_SWITCH_XY

                responseWithFullInfo(inclineSwitch, 0, "")
            } else
                responseWithFullInfo(null, 4, "")
        }

    }

    /**
     * 获得PPM 气象自动改正开关状态
     */
    override fun getPpmAutoSwitchOn(): Response<PpmAutoSwitch> {

        sp.distCoordPara.ppmAutoSwitch.let {

            return if (it.isSuccess) {
                var value: PpmAutoSwitch = PpmAutoSwitch.PPM_AUTO_SWITCH_OFF
                // Only an exact PPM_AUTO_SWITCH_ON maps to on. Null and every other value report
                // off.
                it.data.let { on ->
                    if (on == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON)
                        value = PpmAutoSwitch.PPM_AUTO_SWITCH_ON
                }
                responseWithFullInfo(value, 0, "")
            }
            else
                responseWithFullInfo(null, 4, "")
        }
    }

    /**
     * 根据气压/温度换算PPM
     */
    override fun getPpmTp(atomsTemperature: AtomsTemperature): Response<Double> {

        val inputTp = TpValue()

        val temp = atomsTemperature.dDryTemperature
        // Both bounds are inclusive. For example, 60.0 °C passes and 60.1 °C fails. Temperature is
        // checked before pressure, so when both are out of range only the temperature message is
        // returned.
        if (temp < -22.0 || temp > 60.0)
            return responseWithFullInfo(null, 4, "温度值请设置在-22~60 ℃之间")

        val press = atomsTemperature.dPressure
        // Inclusive range of 560 to 1066 hPa. For example, 1013.25 passes and 1070 returns code 4
        // with the pressure message.
        if (press < 560.0 || press > 1066.0)
            return responseWithFullInfo(null, 4, "气压值请设置在560~1066 hPa之间")

        inputTp.run {
            mTemperature = temp
            mPressure = press
        }

        // Only computes the PPM from the given values and stores nothing. setAtmCorr is the call
        // that persists a PPM.
        val value = DistanceCorrect.calculatePPM(inputTp)
        return responseWithFullInfo(value, 0, "")

    }

    /**
     * 获取棱镜改正的改正值，单位为米。
     */
    override fun getPrismCorr(): Response<Double> {

        sp.distCoordPara.prismConst.let {
            if (it.isSuccess) {
                // Reads prismConst, the field that setPrismCorr writes. getSlopeDistCorr reads
                // prismAddConst instead.
                val value = BaseCal.tenthMillimeter2meter((it.data as Number).toDouble())

                return responseWithFullInfo(value, 0, "")
            }

            return responseWithFullInfo(null, 4, "")
        }
    }

    /**
     * 测量并返回方位角和斜距
     */
    override fun getSimpleMea(waitTime: Long, inclinePrg: InclinePrg): Response<SimpleMeaBean> {

        val readDist = createTask()
            .pack(ReadDisCommand(waitTime))
            .pack(ReadAngleCommand())
            .ifWhen {
                // Builds the same measuring chain as getCoordinate, but the reply takes the angles
                // and the slope distance rather than the coordinates.
                sp.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF
            }.pack(ReadTiltCommand())
            .pack(TiltCorrectCommand())
            .ifClose()

        val angleConfig = angleConfig
        val machineType = sp.factoryPara.machineType.data as SetEnum.MachineType

        //先得到测量值
        val infoTask = readDist.pack(AngleCorrectCommand(angleConfig, machineType = machineType))
            .ifWhen {
                sp.distCoordPara.ppmAutoSwitch.data == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON
            }.pack(ReadTpCommand())
            .ifClose()

        //然后通过测量值+站点值得到最后计算结果
        val distCorrectConfig = distCorrectConfig
        val doReal = infoTask.pack(EdmCorrectCommand(distCorrectConfig))


        // adjustVaDisplayMode is called here with no argument, whereas getAngle5 passes
        // sp.anglePara.vaDisplayMode. adjustToM runs before mSd is read.
        return convertOut(responseByCall(doReal)) {
            it.adjustVaDisplayMode()
            it.adjustToM()

            SimpleMeaBean().apply {
                angle = HVAngle().apply {
                    dha = BaseCal.TenthDegreeToRadian(it.mHa)
                }
                // dv is set after the HVAngle apply block, on the same object that was just
                // assigned to angle.
                angle.dv = BaseCal.TenthDegreeToRadian(it.mVa)
                dSlopeDistance = it.mSd
            }


        }


    }

    /**
     * 获得斜距改正数据，包括棱镜改正和PPM改正
     */
    override fun getSlopeDistCorr(): Response<SlopDistCorr> {
        val data = SlopDistCorr()
        sp.distCoordPara.run {
            val addConstValue = prismAddConst
            val ppmValue = ppm
            // Both prismAddConst and ppm must read successfully. Otherwise code 4 is returned with
            // no partial bean.
            return if (addConstValue.isSuccess && ppmValue.isSuccess) {
                data.run {
                    dPrismCorr = BaseCal.tenthMillimeter2meter((prismAddConst.data as Number).toDouble())
                    // The PPM is passed through unrounded, unlike getAtmPpm, which rounds to one
                    // decimal.
                    dPpmCorr = (ppm.data as Number).toDouble()
                }
                responseWithFullInfo(data, 0, "")
            } else
                responseWithFullInfo(null, 4, "")
        }

    }


    override fun getFullMeas(waitTime: Long, inclinePrg: InclinePrg): Response<FullMeaBean> {


        // Same measuring chain as getSimpleMea and getCoordinate. The shared sequence is repeated
        // in each method, so a change to the order must be made in every copy.
        val readDist = createTask()
            .pack(ReadDisCommand(waitTime))
            .pack(ReadAngleCommand())
            .ifWhen {
                sp.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF
            }.pack(ReadTiltCommand())
            .pack(TiltCorrectCommand())
            .ifClose()

        val angleConfig = angleConfig
        val machineType = sp.factoryPara.machineType.data as SetEnum.MachineType

        //先得到测量值
        val infoTask = readDist.pack(AngleCorrectCommand(angleConfig, machineType = machineType))
            .ifWhen {
                sp.distCoordPara.ppmAutoSwitch.data == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON
            }.pack(ReadTpCommand())
            .ifClose()

        //然后通过测量值+站点值得到最后计算结果
        val distCorrectConfig = distCorrectConfig
        val doReal = infoTask.pack(EdmCorrectCommand(distCorrectConfig))


        return convertOut(responseByCall(doReal)) {
            it.adjustVaDisplayMode()
            it.adjustToM()

            FullMeaBean().apply {
                rdHzAngle = BaseCal.TenthDegreeToRadian(it.mHa)
                rdVAngle = BaseCal.TenthDegreeToRadian(it.mVa)

                // There is no accuracy value from the command result, so a fixed 0.0 is sent.
                rdAccuracyAngle = 0.0

                // The cross and length tilt come from the angle sub-result's tilt components and
                // are converted like the other angles. When the tilt switch is off, no tilt step
                // ran for this measurement.
                rdCrossIncl = BaseCal.TenthDegreeToRadian(it.angleResult.mTiltHa)
                rdLengthIncl = BaseCal.TenthDegreeToRadian(it.angleResult.mTiltVa)
                // The number of distance measurements taken, widened to Double to fit the bean.
                rdDistTime = it.mCurMeasTimes.toDouble()
                rdSlopeDist = it.mSd

                // This variant leaves the coordinates at zero. getFullMeasForNTS fills them from
                // the corrected result.
                dN = 0.0
                dE = 0.0
                dH = 0.0

            }


        }


    }

    override fun getFullMeasForNTS(waitTime: Long, inclinePrg: InclinePrg?): Response<FullMeaBean> {
        val readDist = createTask()
            .pack(ReadDisCommand(waitTime))
            .pack(ReadAngleCommand())
            .ifWhen {
                sp.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF
            }.pack(ReadTiltCommand())
            .pack(TiltCorrectCommand())
            .ifClose()

        val angleConfig = angleConfig
        val machineType = sp.factoryPara.machineType.data as SetEnum.MachineType

        //先得到测量值
        val infoTask = readDist.pack(AngleCorrectCommand(angleConfig, machineType = machineType))
            .ifWhen {
                sp.distCoordPara.ppmAutoSwitch.data == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON
            }.pack(ReadTpCommand())
            .ifClose()

        //然后通过测量值+站点值得到最后计算结果
        val distCorrectConfig = distCorrectConfig
        val doReal = infoTask.pack(EdmCorrectCommand(distCorrectConfig))


        return convertOut(responseByCall(doReal)) {
            it.adjustVaDisplayMode()
            it.adjustToM()

            FullMeaBean().apply {
                rdHzAngle = BaseCal.TenthDegreeToRadian(it.mHa)
                rdVAngle = BaseCal.TenthDegreeToRadian(it.mVa)

                rdAccuracyAngle = 0.0

                rdCrossIncl = BaseCal.TenthDegreeToRadian(it.angleResult.mTiltHa)
                rdLengthIncl = BaseCal.TenthDegreeToRadian(it.angleResult.mTiltVa)
                rdDistTime = it.mCurMeasTimes.toDouble()
                rdSlopeDist = it.mSd

                // Unlike getFullMeas, the coordinates are taken from the EDM-corrected result
                // after adjustToM.
                dN = it.n
                dE = it.e
                dH = it.z

            }

        }

    }

    /**
     * 获得测站数据
     */
    override fun getStation(): Response<Station> {

        val stationPara = sp.stationPara

        val station = Station()
        station.run {
            // The station values are read without isSuccess checks. A null or non-numeric value
            // makes the cast throw instead of returning code 4. When all four casts succeed, the
            // reply is always code 0.
            dhi = BaseCal.tenthMillimeter2meter((stationPara.insHigh.data as Number).toDouble())
            dn0 = BaseCal.tenthMillimeter2meter((stationPara.occn.data as Number).toDouble())
            de0 = BaseCal.tenthMillimeter2meter((stationPara.occe.data as Number).toDouble())
            dh0 = BaseCal.tenthMillimeter2meter((stationPara.occz.data as Number).toDouble())
        }
        return responseWithFullInfo(station, 0, "")
    }

    /**
     * 设置气象参数
     */
    override fun setAtmCorr(atomsTemperature: AtomsTemperature): Response<Void> {

        sp.distCoordPara.run {
            // Temperature is written first and pressure only if that write succeeded. These values
            // are not range-checked here, unlike in getPpmTp.
            val success = setTemperature(atomsTemperature.dDryTemperature) && setPressure(atomsTemperature.dPressure)

            val data = TpValue().apply {
                mTemperature = atomsTemperature.dDryTemperature
                mPressure = atomsTemperature.dPressure
            }
            // The PPM is computed from the same temperature and pressure and stored only when both
            // earlier writes succeeded, so the stored PPM matches the stored TP. A failed PPM
            // write still leaves the new TP in place.
            return if (success && sp.distCoordPara.setPpm(DistanceCorrect.calculatePPM(data)))
                responseWithFullInfo(null, 0, "")
            else
                responseWithFullInfo(null, 4, "")
        }
    }

    /**
     * 设置大气改正系数
     */
    override fun setAtmPpm(ppm: Double): Response<Void> {
        sp.distCoordPara.run {
            return if (setPpm(ppm))
                responseWithFullInfo(null, 0, "")
            else
                responseWithFullInfo(null, 4, "")
        }
    }

    /**
     * 设置EDM NTS模式测量次数
     */
    override fun setEdmAvgTimesForNTS(times: Int): Response<Void> {
        // The count is passed to the setter as it comes. The setter's result decides between code
        // 0 and code 4.
        return if (sp.distCoordPara.setTotalDistTimes(times))
            responseWithFullInfo(null, 0, "")
        else
            responseWithFullInfo(null, 4, "")
    }

    /**
     * 设置全站仪测量模式
     */
    override fun setEdmMode(mode: EdmMode): Response<Void> {

        // Starts from the current settings, so each field a mode leaves alone keeps its stored
        // value when everything is written back below.
        var distMode = sp.distCoordPara.distMode.data

        var distTarget = sp.distCoordPara.distTarget.data

        var totalDistTimes = sp.distCoordPara.totalDistTimes.data

        var distRangeStrengthenSwitch = sp.distCoordPara.distRangeStrengthenSwitch.data

        var distAverageSwitch = sp.distCoordPara.distAverageSwitch.data

        when(mode){
            // These four modes return code 5 and write nothing.
            EdmMode.EDM_MODE_NOT_USED, EdmMode.EDM_SINGLE_FAST, EdmMode.EDM_CONT_FAST, EdmMode.EDM_PRECISE_IR->{
                return responseWithFullInfo(null, 5, "")
            }
            // EDM_PRECISE_TAPE writes the same settings as EDM_SINGLE_TAPE, so getEdmMode
            // afterwards reports EDM_SINGLE_TAPE.
            EdmMode.EDM_SINGLE_TAPE ,EdmMode.EDM_PRECISE_TAPE-> {
                distTarget = SetEnum.DistTarget.DIST_TARGET_REFLEX
                distMode = SetEnum.DistMode.DIST_MODE_N
                totalDistTimes = 1
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF
            }

            EdmMode.EDM_SINGLE_STANDARD ->{
                distTarget = SetEnum.DistTarget.DIST_TARGET_PRISM
                distMode = SetEnum.DistMode.DIST_MODE_N
                totalDistTimes = 1
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF
            }
            EdmMode.EDM_SINGLE_LRANGE ->{
                distTarget = SetEnum.DistTarget.DIST_TARGET_PRISM
                distMode = SetEnum.DistMode.DIST_MODE_N
                totalDistTimes = 1
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON
            }
            EdmMode.EDM_SINGLE_SRANGE ->{
                distTarget = SetEnum.DistTarget.DIST_TARGET_NO_PRISM
                distMode = SetEnum.DistMode.DIST_MODE_N
                totalDistTimes = 1
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF
            }
            // The count 255 is what getEdmMode requires to recognise EDM_CONT_STANDARD.
            EdmMode.EDM_CONT_STANDARD ->{
                distTarget = SetEnum.DistTarget.DIST_TARGET_PRISM
                distMode = SetEnum.DistMode.DIST_MODE_SERIES
                totalDistTimes = 255
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF
            }
            // The track and average modes keep the stored count. For example, with a stored count
            // of 3, EDM_AVERAGE_IR writes 3 back, and getEdmMode still reads the result as
            // EDM_AVERAGE_IR.
            EdmMode.EDM_CONT_DYNAMIC->{
                distTarget = SetEnum.DistTarget.DIST_TARGET_PRISM
                distMode = SetEnum.DistMode.DIST_MODE_TRACK
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF
            }
            EdmMode.EDM_CONT_REFLESS->{
                distTarget = SetEnum.DistTarget.DIST_TARGET_NO_PRISM
                distMode = SetEnum.DistMode.DIST_MODE_TRACK
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF
            }

            EdmMode.EDM_AVERAGE_IR ->{
                distTarget = SetEnum.DistTarget.DIST_TARGET_PRISM
                distMode = SetEnum.DistMode.DIST_MODE_N
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF
            }
            EdmMode.EDM_AVERAGE_SR->{
                distTarget = SetEnum.DistTarget.DIST_TARGET_NO_PRISM
                distMode = SetEnum.DistMode.DIST_MODE_N
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF
            }
            EdmMode.EDM_AVERAGE_LR->{
                distTarget = SetEnum.DistTarget.DIST_TARGET_PRISM
                distMode = SetEnum.DistMode.DIST_MODE_N
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON
                distRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON
            }
            else -> {}

        }

        // The five writes run in order: mode, target, times, average, range. The first failure
        // skips the rest, and the earlier writes stay stored. A null stored count makes !! throw
        // before the count is written.
        val succ =
            (sp.distCoordPara.setDistMode(distMode) &&
                    sp.distCoordPara.setDistTarget(distTarget) &&
                    sp.distCoordPara.setTotalDistTimes(totalDistTimes!!) &&
                    sp.distCoordPara.setDistAverageSwitch(distAverageSwitch) &&
                    sp.distCoordPara.setDistRangeStrengthenSwitch(distRangeStrengthenSwitch))


        // Only a full set of writes returns code 0. Any failed write returns code 4, even though
        // some settings may already have changed.
        return if (succ)
            responseWithFullInfo(null, 0, "")
        else
            responseWithFullInfo(null, 4, "")
    }

    /**
     * 设置全站仪NTS模式
     */
    override fun setEdmModeForNTS(mode: EdmModeForNTS?): Response<Void> {

        // Only the mode and the averaging switch change. The current count is written back
        // unchanged, so NTS mode changes never alter the measurement count.
        var distMode = sp.distCoordPara.distMode.data

        val totalDistTimes = sp.distCoordPara.totalDistTimes.data

        var distAverageSwitch = sp.distCoordPara.distAverageSwitch.data

        // A null mode or an unlisted value falls to else, and the current mode and switch are then
        // rewritten as they are.
        when(mode){
            EdmModeForNTS.NTS_EDM_MODE_N_TIMES ->{
                distMode = SetEnum.DistMode.DIST_MODE_N
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF
            }
            EdmModeForNTS.NTS_EDM_MODE_CONT ->{
                distMode = SetEnum.DistMode.DIST_MODE_SERIES
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF
            }
            EdmModeForNTS.NTS_EDM_MODE_CONT_TRACK ->{
                distMode = SetEnum.DistMode.DIST_MODE_TRACK
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF
            }
            EdmModeForNTS.NTS_EDM_MODE_AVERAGE ->{
                distMode = SetEnum.DistMode.DIST_MODE_N
                distAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON
            }
            else -> {}
        }

        // Writes stop at the first failed setter, and code 4 is returned. A stored count that
        // is not an Int makes !! throw.
        val succ = sp.distCoordPara.run {
            //没有 try 和 异常拦截边界，此处不会进行异常处理
            setDistMode(distMode) &&
                    setTotalDistTimes(totalDistTimes!!) &&
                    setDistAverageSwitch(distAverageSwitch)
        }

        // Turns the chained write result into the reply code. No code of its own is chosen here.
        return responseBoolToGRCode(succ)
    }

   override fun setHeight(height: Double): Response<Void> {
        // The height in metres is converted with BaseCal.meter2tenthMillimeter before being stored
        // in aimHigh, the field that getHeight reads.
        return if(sp.stationPara.setAimHigh(BaseCal.meter2tenthMillimeter(height)))
            responseWithFullInfo(null, 0, "")
       else
           responseWithFullInfo(null, 4, "")
    }

    /**
     * 设置倾斜传感器开关
     */
    override fun setInlineSwitch(onOff: TiltSwitch): Response<Void> {

        sp.anglePara.run {

            var inclineSwitch =  SetEnum.TiltSwitch.TILT_SWITCH_OFF
            // X and XY map across directly. TILT_SWITCH_OFF and any other value store off. The
            // stored value controls whether every measuring task includes the tilt steps.
            when (onOff) {
                TiltSwitch.TILT_SWITCH_X ->
                    inclineSwitch = SetEnum.TiltSwitch.TILT_SWITCH_X
                TiltSwitch.TILT_SWITCH_XY ->
                    inclineSwitch = SetEnum.TiltSwitch.TILT_SWITCH_XY
                else -> {}
            }

            return responseBoolToGRCode(setTiltSwitch(inclineSwitch))
        }

    }

    /**
     * 设置方位
     */
    override fun setOrientation(hzOrientation: Double): Response<Void> {

        // The requested orientation arrives in radians and is converted with
        // BaseCal.RadianToTenthDegree for SetAngleCommand.
        val angle = BaseCal.RadianToTenthDegree(hzOrientation)

        // Unlike the measuring methods, the optional tilt read and correction come before the
        // angle read here.
        val initial = createTask()
            .ifWhen {
            sp.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF
        }.pack(ReadTiltCommand())
            .pack(TiltCorrectCommand())
            .ifClose()
            .pack(ReadAngleCommand())

        val angleConfig = angleConfig
        val machineType = sp.factoryPara.machineType.data as SetEnum.MachineType

        // SetAngleCommand runs only after the current angle has been read and corrected in the
        // same task.
        val setHa = initial.pack(AngleCorrectCommand(angleConfig, machineType = machineType))
            .pack(SetAngleCommand(angle))

        // Only the task's error code is passed on. The data is always null and the message empty.
        return responseWithFullInfo(null, responseByCall(setHa).errorCode, "")
    }

    /**
     * 设置 PPM 气象自动改正开关
     */
    override fun setPpmAutoSwitchOn(onOff: PpmAutoSwitch): Response<Void> {

        val result: Response<Void> = sp.distCoordPara.let {

            var value: SetEnum.PpmAutoSwitch = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF
            when (onOff) {
                // Only PPM_AUTO_SWITCH_ON stores on, and any other value stores off. This switch
                // decides whether getAtmCorr, getAtmPpm and the measuring tasks read TP from the
                // instrument.
                PpmAutoSwitch.PPM_AUTO_SWITCH_ON -> value = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON
                else -> {}
            }
            if (it.setPpmAutoSwitch(value))
                responseWithFullInfo(null, 0, "")
            else
                responseWithFullInfo(null, 4, "")

        }

        return result
    }

    /**
     * 设置棱镜改正值
     */
    override fun setPrismCorr(prismConst: Double): Response<Void> {

        val result: Response<Void> = sp.distCoordPara.run {
            // The constant in metres is converted before storing. It goes to prismConst, which
            // getPrismCorr reads, not to the prismAddConst that getSlopeDistCorr reads.
            val value = BaseCal.meter2tenthMillimeter(prismConst)

            if (setPrismConst(value)) {
                responseWithFullInfo(null, 0, "")
            } else
                responseWithFullInfo(null, 4, "")
        }

        return result

    }




    /**
     * 设置测站坐标
     */
    override fun setStation(station: Station): Response<Void> {

        station.run {
            // All four values are converted before any write, so a conversion problem cannot leave
            // a partial write behind.
            val n0 = BaseCal.meter2tenthMillimeter(dn0)
            val e0 = BaseCal.meter2tenthMillimeter(de0)
            val h0 = BaseCal.meter2tenthMillimeter(dh0)
            val hi = BaseCal.meter2tenthMillimeter(dhi)


            // The writes run in the order N, E, Z, then instrument height. The first failed setter
            // skips the rest, and earlier writes stay stored. These are the same four fields that
            // getStation reads back.
            val value = sp.stationPara.run {
                setOCCN(n0) &&
                        setOCCE(e0) &&
                        setOCCZ(h0) &&
                        setInsHigh(hi)
            }
            return if (value)
                responseWithFullInfo(null, 0, "")
            else
                responseWithFullInfo(null, 4, "")


        }
    }

}
