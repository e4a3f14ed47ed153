/*
 * Exposes instrument readings and settings through InnerPdaService by building chains of hardware
 * commands and turning their results into the interface's beans. Each measuring method starts a
 * chain with createTask, adds commands with pack, and wraps tilt reading and correction between
 * ifWhen and ifClose under a condition on the tilt switch. The chain goes to responseByCall, and
 * convertOut maps its result. Settings are read from shareProvider's systemPara on every call, so
 * changed parameters apply without rebuilding anything. The two lazy workflows are built once and
 * reused by meaDisSingle.
 */
package com.rentalix.service.middleware.impl

import com.rentalix.android.aidl.bean.CoordinateBean
import com.rentalix.android.aidl.bean.HVAngleBean
import com.rentalix.android.aidl.bean.InstConfig
import com.rentalix.android.aidl.bean.Response
import com.rentalix.android.aidl.func.InnerPdaService
import com.rentalix.command.PPMBean
import com.rentalix.command.PackTask
import com.rentalix.command.WorkFlow
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.hard.angle.AngleCorrectCommand
import com.rentalix.command.hard.angle.ReadAngleCommand
import com.rentalix.command.hard.edm.EdmCorrectCommand
import com.rentalix.command.hard.edm.ReadDisCommand
import com.rentalix.command.hard.fram.SetAngleCommand
import com.rentalix.command.hard.tilt.ReadTiltCommand
import com.rentalix.command.hard.tilt.TiltCorrectCommand
import com.rentalix.command.hard.tp.PPMCommand
import com.rentalix.command.hard.tp.ReadTpCommand
import com.rentalix.core.bean.tp.TpValue
import com.rentalix.core.correct.BaseCal
import com.rentalix.core.correct.edm.DistCorrectConfig
import com.rentalix.serial.middleware.annotation.ImpClass
import com.rentalix.serverlib.command.hard.edm.SingleStartCommand
import com.rentalix.service.core.fram.para.SetEnum
import com.rentalix.service.middleware.adjustToM

@ImpClass(InnerPdaService::class)
class ImpPDAObject(shareProvider: GlobalShareProvider) : AbstractImpObj(shareProvider = shareProvider),
    InnerPdaService {
    //扩展功能 PPM配置
    val ppmWorkFlow: WorkFlow<PPMBean> by lazy {
        // The lazy delegate is required because this chain refers to tpWorkFlow and edmConfig,
        // which are declared further down; evaluating it on first use, after construction, avoids
        // reading them before they are initialised. The tpWorkFlow step runs only when the PPM
        // auto switch is on, and PPMCommand always runs.
        PackTask.create(globalShareProvider = shareProvider)
            .ifWhen {
                shareProvider.systemPara.distCoordPara.ppmAutoSwitch.data == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON
            }.pack(tpWorkFlow)
            .ifClose()
            .pack(PPMCommand(config = edmConfig))
            .asWorkFlow(expiredTime = 0)
    }
    /**
     * Packed inside ppmWorkFlow, so it is built once and reused by every PPM run.
     */
    val tpWorkFlow: WorkFlow<TpValue> by lazy {
        PackTask.create(
            globalShareProvider = shareProvider
        ).pack(ReadTpCommand())
            .asWorkFlow(expiredTime = 10000)
    }
    /**
     * Built once from systemPara at construction and passed to PPMCommand inside ppmWorkFlow.
     */
    val edmConfig = DistCorrectConfig(shareProvider.systemPara)

    /**
     * 获取角度
     * @return Response<HVAngleBean>
     */
    override fun getAngle(): Response<HVAngleBean> {
        // Tilt is read and corrected before the angle is read, so AngleCorrectCommand runs after
        // tilt correction whenever the tilt switch is not off.
        return convertOut(
            responseByCall(
                src = createTask()
                    .ifWhen { sp.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF }
                    .pack(ReadTiltCommand())
                    .pack(TiltCorrectCommand())
                    .ifClose()
                    .pack(ReadAngleCommand())
                    .pack(AngleCorrectCommand(angleConfig, machineType = sp.factoryPara.machineType.data))
            )
        ) {
            HVAngleBean().apply {
                mHorAngle = it.ha
                // Here the mode is matched by enum constant name, while meaDisSingle compares the
                // enum itself; in both, zenith-zero mode passes the value through
                // BaseCal.convertVAngFromHToV and any other mode keeps the raw value.
                mVerAngle =
                    if ("VA_DISPLAY_MODE_ZENITH_ZERO" == sp.anglePara.vaDisplayMode.data.name) {
                        BaseCal.convertVAngFromHToV(it.va)
                    } else {
                        it.va
                    }
                isHighDistPrecision =
                    sp.framSystemPara.anglePara.angleParaProxy.anglePrecision.data == SetEnum.AnglePrecision.ANGLE_PRECISION_01
            }
        }
    }

    /**
     * 获取配置
     * @return Response<InstConfig>
     */
    override fun getInstConfig(): Response<InstConfig> {
        // Sends no hardware command; the bean is filled only from stored parameters and returned
        // with code 0 and an empty message.
        return this@ImpPDAObject.shareProvider.systemPara.let {
            responseWithFullInfo(
                data = InstConfig().apply {
                    //目前暂时只支持高精度
                    this.isHighQuality = true

                    // Maps the tilt switch to a flag: 0 when it is off, 1 for any other setting.
                    this.tilt =
                        if (it.anglePara.tiltSwitch.data == SetEnum.TiltSwitch.TILT_SWITCH_OFF) 0 else 1
                    this.disUnit = 0
                    this.angleUnit = 0
                    this.vaZero = 1
                    this.angleLOrR = 0
                    this.neOrder = 0
                    this.ppm = it.distCoordPara.ppm.data.toDouble()
                    // Prism height and prism constant are stored as integers scaled by 10000, so a
                    // stored 15000 becomes 1.5; ppm is passed through without scaling.
                    this.prismH = it.stationPara.aimHigh.data.toDouble() / 10000
                    this.prismConst = it.distCoordPara.prismConst.data.toDouble() / 10000
                },
                0,
                ""
            )
        }
    }

    /**
     * 测量单次
     * @return Response<CoordinateBean>
     */
    override fun meaDisSingle(): Response<CoordinateBean> {
        // Order matters: SingleStartCommand comes first, then angle, PPM, optional tilt and
        // distance reads, and the two corrections come last so they can use the raw readings
        // gathered before them.
        return convertOut(
            responseByCall(
                src = createTask()
                    .pack(SingleStartCommand())
                    .pack(ReadAngleCommand())
                    .pack(ppmWorkFlow)
                    .ifWhen {
                        this@ImpPDAObject.sp.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF
                    }
                    .pack(ReadTiltCommand())//获取原始倾斜数据
                    .pack(TiltCorrectCommand())//倾斜改正
                    .ifClose()
                    .pack(ReadDisCommand())//获取测距数据
                    .pack(
                        AngleCorrectCommand(
                            angleConfig,
                            machineType = sp.factoryPara.machineType.data
                        )
                    )//角度改正
                    .pack(
                        EdmCorrectCommand(
                            distCorrectConfig
                        )
                    )//反射镜改正，并换算坐标
            )
        ) { res ->
            CoordinateBean().apply {
                // Called before any field is copied, so every value below is taken after the unit
                // change to metres.
                res.adjustToM()//调整单位到 米

                this.verAngle =
                    if (this@ImpPDAObject.shareProvider.systemPara.anglePara.vaDisplayMode.data ==
                        SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO
                    ) {
                        BaseCal.convertVAngFromHToV(res.mVa)
                    } else {
                        res.mVa
                    }
                this.horAngle = res.mHa

                E = res.mE
                Z = res.mZ
                N = res.mN

                hd = res.hd
                vd = res.vd
                sd = res.sd
                // Both precision flags are true only for the PRECISION_01 setting and false for
                // any other value.
                isHighDistPrecision =
                    this@ImpPDAObject.shareProvider.systemPara.distCoordPara.distPrecision.data == SetEnum.DistPrecision.DIST_PRECISION_01
                isHighAnglePrecision =
                    this@ImpPDAObject.shareProvider.systemPara.anglePara.anglePrecision.data == SetEnum.AnglePrecision.ANGLE_PRECISION_01
            }
        }
    }


    /**
     * 设置角度
     * @param angle Int
     * @return Response<Void>
     */
    override fun setAngle(angle: Int): Response<Void> {
        // The angle is read and corrected before SetAngleCommand, so setting it follows the same
        // tilt-gated path as getAngle.
        return responseByCall(
            src = createTask()
                .ifWhen {
                    sp.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF
                }
                .pack(ReadTiltCommand())
                .pack(TiltCorrectCommand())
                .ifClose()
                .pack(ReadAngleCommand())
                .pack(
                    AngleCorrectCommand(
                        angleConfig,
                        machineType = sp.factoryPara.machineType.data
                    )
                )
                .pack(
                    SetAngleCommand(angle)
                )
        ).let {
            // The chain's result data is dropped, and only its error code is returned, with null
            // data and an empty message.
            responseWithFullInfo(null, it.errorCode, "")
        }
    }
}
