/*
 * Answers ICSVService queries about the instrument: its model name, serial number, per-module
 * firmware version, factory-set features, the version string stored at the end of an update file
 * and the battery level, plus a call that switches between single and dual screen mode. Most
 * getters read the factory parameters from sp fresh on each call and return code 0 with an empty
 * message. The three feature getters return null data with code 4 when the parameter has no value.
 * Only getFirmwareVersion goes through the command chain: it packs a GetVersionCmd into a task and
 * hands it to responseByCall. The Context overload of getInstrumentName asks
 * SystemCommand.judgeInstType which of two model-name mappers to use.
 */
package com.rentalix.service.middleware.impl

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.FileIOUtils
import com.rentalix.android.aidl.bean.LongArrayBean
import com.rentalix.android.aidl.bean.Response
import com.rentalix.android.aidl.func.ICSVService
import com.rentalix.android.aidl.para.CSV
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.hard.SystemCommand
import com.rentalix.command.hard.fram.GetVersionCmd
import com.rentalix.core.bean.EnumCommons.DeviceType
import com.rentalix.core.bean.EnumCommons.ICSVDeviceType
import com.rentalix.core.bean.VersionValue
import com.rentalix.core.util.AndroidSystem
import com.rentalix.serial.bean.ThirdPartyType
import com.rentalix.serial.middleware.annotation.ImpClass
import com.rentalix.serial.middleware.annotation.Permission
import com.rentalix.service.core.fram.para.SetEnum
import com.rentalix.service.core.fram.para.SetEnum.GuidedLightDevice
import com.rentalix.service.core.fram.para.SetEnum.InstrumentType
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Files
import java.nio.file.Paths

@ImpClass(ICSVService::class)
class ImpCSVService(shareProvider: GlobalShareProvider) : AbstractImpObj(shareProvider),
    ICSVService {

    init {
        // Seeds the "power_capacity" value with 0 as a Long on every construction; checkPower
        // below reads the battery directly and does not touch this value.
        shareProvider.bindValue("power_capacity", 0L)
    }

    /**
     * Carries the same HUACE permission marker as getInstrumentNo; no other override in this class
     * has one.
     */
    @Permission(values = [ThirdPartyType.HUACE])
    override fun getInstrumentName(): Response<String> {
        // This starting value is never returned, because both the try and the catch below assign
        // instrumentType before the return.
        var instrumentType = "TTS-161R15"
        val factoryPara = sp.getFactoryPara()


        try {
            // A null enum value goes through the elvis operator, and any constant without a branch
            // goes through else; both give "NTS-342R15B". For example, Q5_1_PLUS gives "Q5 1″+".
            // Labels are returned verbatim, so the mix of underscores, hyphens and spaces is
            // exactly what callers receive.
            instrumentType = factoryPara.instrumentType.data?.let {
                when (it) {
                    InstrumentType.NTS_342R20BIC -> "NTS_342R20BIC"
                    InstrumentType.NTS_341R15BIC -> "NTS_341R15BIC"
                    InstrumentType.NTS_341R20BIC -> "NTS_341R20BIC"
                    InstrumentType.NTS_342E -> "NTS_342E(高校版)"
                    // Several branches list two or three constants that share one label, so
                    // hardware variants of a model report the same name.
                    InstrumentType.NTS_341R15B, InstrumentType.NTS_341R15B_2524DCI1 -> "NTS_341R15B"
                    InstrumentType.NTS_341R20B, InstrumentType.NTS_341R20B_2524DCI1 -> "NTS_341R20B"
                    InstrumentType.RIS -> "RIS"
                    InstrumentType.N41 -> "N41"
                    InstrumentType.N41I -> "N41I"
                    InstrumentType.GTS_342R10A -> "GTS_342R10A"
                    InstrumentType.RIS_ONE, InstrumentType.RIS_ONE_4824DCX1 -> "RIS ONE"
                    InstrumentType.TTS_161R15 -> "TTS_161R15"
                    InstrumentType.TTS_161R20 -> "TTS_161R20"
                    InstrumentType.Q5 -> "Q5"
                    InstrumentType.Q5_Pro -> "Q5 Pro"
                    InstrumentType.TTS_162R15 -> "TTS_162R15"
                    InstrumentType.TTS_162R20 -> "TTS_162R20"
                    InstrumentType.N40 -> "N40"
                    InstrumentType.GT2i10H -> "GT2i10H"
                    InstrumentType.KTS_551 -> "KTS_551"
                    InstrumentType.Q5_1 -> "Q5 1"
                    InstrumentType.Q5_2 -> "Q5 2"
                    InstrumentType.Q5_1_PLUS -> "Q5 1″+"
                    InstrumentType.Q5_2_PLUS -> "Q5 2″+"
                    InstrumentType.NTS_342R10A -> "NTS-342R10A"
                    InstrumentType.NTS_341R10A -> "NTS-341R10A"
                    InstrumentType.OTS_D380402R20K_0424DCX1 -> "OTS-D380402R20K"
                    // The OTS_B48 constants report NTS names rather than OTS names; for example,
                    // OTS_B480402R15E_0124DCI1 gives "NTS-342R15B(IC)".
                    InstrumentType.OTS_B480401R20E_0124DCI1 -> "NTS-341R20B"
                    InstrumentType.OTS_B480401R15E_0124DCI1 -> "NTS-341R15B"
                    InstrumentType.OTS_B480402R20E_0124DCI1 -> "NTS-342R20B"
                    InstrumentType.OTS_B480402R15E_0124DCI1 -> "NTS-342R15B(IC)"
                    InstrumentType.OTS_D380402R15D_0424DLX0 -> "OTS-D380402R15D"
                    InstrumentType.OTS_D380402R15L_0424DOX0 -> "OTS-D380402R15L"
                    InstrumentType.AXIS_4 -> "AXIS 4"
                    InstrumentType.AXIS_4L -> "AXIS 4L"
                    InstrumentType.AXIS_4P -> "AXIS 4P"
                    InstrumentType.AXIS_9L -> "AXIS 9L"
                    InstrumentType.H90_PLUS -> "H90+"
                    InstrumentType.X5_1S -> "X5 1″"
                    InstrumentType.X5_2S -> "X5 2″"
                    InstrumentType.MX32_1924DCX1 -> "MX32"
                    InstrumentType.MX31_2024DCX0 -> "MX31"
                    InstrumentType.NTS_A12R15_2524DCI1 -> "NTS_A12R15"
                    InstrumentType.NTS_A12R20_2524DCI1 -> "NTS_A12R20"
                    InstrumentType.NTS_A11R15_2524DCI1 -> "NTS_A11R15"
                    InstrumentType.NTS_A11R20_2524DCI1 -> "NTS_A11R20"
                    InstrumentType.NTS_342R15B_2524DCI1 -> "NTS_342R15B"
                    InstrumentType.NTS_342R20B_2524DCI1 -> "NTS_342R20B"
                    InstrumentType.NTS_342G -> "NTS-342G"
                    InstrumentType.NTS_342G10 -> "NTS-342G10"
                    InstrumentType.NTS_342G15 -> "NTS-342G15"
                    InstrumentType.NTS_341G -> "NTS-341G"
                    InstrumentType.NTS_341G5 -> "NTS-341G5"
                    InstrumentType.NTS_341G10 -> "NTS-341G10"
                    InstrumentType.TTS_162G_4424DOX1, InstrumentType.TTS_162G_2225DOI1 -> "TTS-162G"
                    InstrumentType.TTS_162R15_4424DOX1,
                    InstrumentType.TTS_162R15_0625DCI1,
                    InstrumentType.TTS_162R15_1625DCI1 -> "TTS-162R15"
                    InstrumentType.GDC004_07 -> "GDC004_07"
                    InstrumentType.MT_102G_5024DOX1 -> "MT-102G"
                    InstrumentType.Q5_2_0625DCI1 -> "Q5 2″"
                    InstrumentType.TTS_162R20_0625DCI1 -> "TTS-162R20"
                    InstrumentType.MT_101_0125DCX0 -> "MT-101"
                    InstrumentType.TZ10_NAVI_05_1125DCI1, InstrumentType.TZ10_NAVI_05_1525DCI1 -> "TZ10 Navi 0.5″"
                    InstrumentType.TZ10_NAVI_1_1125DCI1, InstrumentType.TZ10_NAVI_1_1525DCI1 -> "TZ10 Navi 1″"
                    InstrumentType.TTS_161R15_0625DCI1, InstrumentType.TTS_161R15_1625DCI1 -> "TTS-161R15"
                    InstrumentType.TTS_161R20_0625DCI1 -> "TTS-161R20"
                    InstrumentType.TTS_161G_2225DOI1 -> "TTS-161G"
                    else -> "NTS-342R15B"
                }
            } ?: "NTS-342R15B"
        } catch (e: Exception) {
            // Any exception while reading or mapping the enum gives the same fallback as the null
            // and else cases, so callers cannot tell these three outcomes apart.
            instrumentType = "NTS-342R15B"
            e.printStackTrace()
        }

        // All paths end here with code 0, so a fallback name looks like a successful read.
        return responseWithFullInfo(instrumentType, 0, "")
    }


    @Permission(values = [ThirdPartyType.HUACE])
    override fun getInstrumentNo(): Response<Long> {
        var no: Long
        val factoryPara = sp.getFactoryPara()
        // The !! throws on a null serial and toLong throws on non-digit text. Both are caught and
        // give 12345678L. A stored "00123" becomes 123L, so leading zeros are lost.
        no = try {
            factoryPara.instrumentSerial.data!!.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            12345678L
        }

        return responseWithFullInfo(no, 0, "")
    }

    override fun getFirmwareVersion(icsvType: ICSVDeviceType): Response<VersionValue> {
        // The when is used as an expression with no else, so every ICSVDeviceType value needs a
        // branch; a new constant stops this compiling until it is mapped. Each value maps to the
        // DeviceType of the same name.
        val deviceType = when (icsvType) {
            ICSVDeviceType.kDeviceHa -> DeviceType.kDeviceHa
            ICSVDeviceType.kDeviceVa -> DeviceType.kDeviceVa
            ICSVDeviceType.kDeviceEdm -> DeviceType.kDeviceEdm
            ICSVDeviceType.kDeviceTILT -> DeviceType.kDeviceTILT
            ICSVDeviceType.kDeviceTP -> DeviceType.kDeviceTP
        }
        // Unlike the other getters, the status and data of this response come from the command
        // round trip, not from a fixed code.
        val response: Response<VersionValue> = responseByCall(createTask().pack(GetVersionCmd(deviceType)))

        return response
    }

    //自定义函数，获取340B机器型号
    private fun get340BInstType(): String {
        // The table below matches getInstrumentName() branch for branch, including its
        // "NTS-342R15B" fallbacks. A model added to one must be added to the other, or the two
        // getInstrumentName overloads will disagree.
        var instrumentType = "TTS-161R15"
        val factoryPara = sp.getFactoryPara()


        try {
            // The elvis fallback and the else branch both give "NTS-342R15B", as in
            // getInstrumentName().
            instrumentType = factoryPara.instrumentType.data?.let {
                when (it) {
                    InstrumentType.NTS_342R20BIC -> "NTS_342R20BIC"
                    InstrumentType.NTS_341R15BIC -> "NTS_341R15BIC"
                    InstrumentType.NTS_341R20BIC -> "NTS_341R20BIC"
                    InstrumentType.NTS_342E -> "NTS_342E(高校版)"
                    InstrumentType.NTS_341R15B, InstrumentType.NTS_341R15B_2524DCI1 -> "NTS_341R15B"
                    InstrumentType.NTS_341R20B, InstrumentType.NTS_341R20B_2524DCI1 -> "NTS_341R20B"
                    InstrumentType.RIS -> "RIS"
                    InstrumentType.N41 -> "N41"
                    InstrumentType.N41I -> "N41I"
                    InstrumentType.GTS_342R10A -> "GTS_342R10A"
                    InstrumentType.RIS_ONE, InstrumentType.RIS_ONE_4824DCX1 -> "RIS ONE"
                    InstrumentType.TTS_161R15 -> "TTS_161R15"
                    InstrumentType.TTS_161R20 -> "TTS_161R20"
                    InstrumentType.Q5 -> "Q5"
                    InstrumentType.Q5_Pro -> "Q5 Pro"
                    InstrumentType.TTS_162R15 -> "TTS_162R15"
                    InstrumentType.TTS_162R20 -> "TTS_162R20"
                    InstrumentType.N40 -> "N40"
                    InstrumentType.GT2i10H -> "GT2i10H"
                    InstrumentType.KTS_551 -> "KTS_551"
                    InstrumentType.Q5_1 -> "Q5 1"
                    InstrumentType.Q5_2 -> "Q5 2"
                    InstrumentType.Q5_1_PLUS -> "Q5 1″+"
                    InstrumentType.Q5_2_PLUS -> "Q5 2″+"
                    InstrumentType.NTS_342R10A -> "NTS-342R10A"
                    InstrumentType.NTS_341R10A -> "NTS-341R10A"
                    InstrumentType.OTS_D380402R20K_0424DCX1 -> "OTS-D380402R20K"
                    InstrumentType.OTS_B480401R20E_0124DCI1 -> "NTS-341R20B"
                    InstrumentType.OTS_B480401R15E_0124DCI1 -> "NTS-341R15B"
                    InstrumentType.OTS_B480402R20E_0124DCI1 -> "NTS-342R20B"
                    InstrumentType.OTS_B480402R15E_0124DCI1 -> "NTS-342R15B(IC)"
                    InstrumentType.OTS_D380402R15D_0424DLX0 -> "OTS-D380402R15D"
                    InstrumentType.OTS_D380402R15L_0424DOX0 -> "OTS-D380402R15L"
                    InstrumentType.AXIS_4 -> "AXIS 4"
                    InstrumentType.AXIS_4L -> "AXIS 4L"
                    InstrumentType.AXIS_4P -> "AXIS 4P"
                    InstrumentType.AXIS_9L -> "AXIS 9L"
                    InstrumentType.H90_PLUS -> "H90+"
                    InstrumentType.X5_1S -> "X5 1″"
                    InstrumentType.X5_2S -> "X5 2″"
                    InstrumentType.MX32_1924DCX1 -> "MX32"
                    InstrumentType.MX31_2024DCX0 -> "MX31"
                    InstrumentType.NTS_A12R15_2524DCI1 -> "NTS_A12R15"
                    InstrumentType.NTS_A12R20_2524DCI1 -> "NTS_A12R20"
                    InstrumentType.NTS_A11R15_2524DCI1 -> "NTS_A11R15"
                    InstrumentType.NTS_A11R20_2524DCI1 -> "NTS_A11R20"
                    InstrumentType.NTS_342R15B_2524DCI1 -> "NTS_342R15B"
                    InstrumentType.NTS_342R20B_2524DCI1 -> "NTS_342R20B"
                    InstrumentType.NTS_342G -> "NTS-342G"
                    InstrumentType.NTS_342G10 -> "NTS-342G10"
                    InstrumentType.NTS_342G15 -> "NTS-342G15"
                    InstrumentType.NTS_341G -> "NTS-341G"
                    InstrumentType.NTS_341G5 -> "NTS-341G5"
                    InstrumentType.NTS_341G10 -> "NTS-341G10"
                    InstrumentType.TTS_162G_4424DOX1, InstrumentType.TTS_162G_2225DOI1 -> "TTS-162G"
                    InstrumentType.TTS_162R15_4424DOX1,
                    InstrumentType.TTS_162R15_0625DCI1,
                    InstrumentType.TTS_162R15_1625DCI1 -> "TTS-162R15"
                    InstrumentType.GDC004_07 -> "GDC004_07"
                    InstrumentType.MT_102G_5024DOX1 -> "MT-102G"
                    InstrumentType.Q5_2_0625DCI1 -> "Q5 2″"
                    InstrumentType.TTS_162R20_0625DCI1 -> "TTS-162R20"
                    InstrumentType.MT_101_0125DCX0 -> "MT-101"
                    InstrumentType.TZ10_NAVI_05_1125DCI1, InstrumentType.TZ10_NAVI_05_1525DCI1 -> "TZ10 Navi 0.5″"
                    InstrumentType.TZ10_NAVI_1_1125DCI1, InstrumentType.TZ10_NAVI_1_1525DCI1 -> "TZ10 Navi 1″"
                    InstrumentType.TTS_161R15_0625DCI1, InstrumentType.TTS_161R15_1625DCI1 -> "TTS-161R15"
                    InstrumentType.TTS_161R20_0625DCI1 -> "TTS-161R20"
                    InstrumentType.TTS_161G_2225DOI1 -> "TTS-161G"
                    else -> "NTS-342R15B"
                }
            } ?: "NTS-342R15B"
        } catch (e: Exception) {
            // Exceptions are printed and swallowed, so this helper always returns a non-null
            // string.
            instrumentType = "NTS-342R15B"
            e.printStackTrace()
        }
        return instrumentType
    }


    //自定义函数，获取A1机器型号
    private fun getA1InstType(): String {
        // The value read from deviceManage is turned into text with toString(). If it is null,
        // Kotlin produces the text "null", which matches no branch below and is returned as it is.
        var instrumentType: String?
        instrumentType = shareProvider.deviceManage.readA1InstType().toString()

        //将读取到的型号映射为显示名称，未列出的型号原样返回
        when (instrumentType) {
            "MT-102(1122DC)" -> instrumentType = "MT-102"
            "MT-102(4022DLX1)" -> instrumentType = "MT-102"
            "MT-102(2921DL)" -> instrumentType = "MT-102"
            "MT-102(3021DL)" -> instrumentType = "MT-102"
            "MT-102(4122DLX0)" -> instrumentType = "MT-102"
            "MT-102(1322DOX0)" -> instrumentType = "MT-102"
            "MT-102(3324DLX1)" -> instrumentType = "MT-102"
            "MT-102(1222DCI0)" -> instrumentType = "MT-102"
            "MT-102(0625DCI1)" -> instrumentType = "MT-102"

            "MT-101(3324DLX1)" -> instrumentType = "MT-101"
            "MT-101(0332DL)" -> instrumentType = "MT-101"
            "MT-101(0723DCI0)" -> instrumentType = "MT-101"
            "MT-101(2723DCI0)" -> instrumentType = "MT-101"
            "MT-101(1122DCI0)" -> instrumentType = "MT-101"
            "MT-101(2323DCI0)" -> instrumentType = "MT-101"
            "MT-101(1622DCI0)" -> instrumentType = "MT-101"
            "MT-101(0625DCI1)" -> instrumentType = "MT-101"

            "AXIS 9L(1224DCX1)" -> instrumentType = "AXIS 9L"
            "AXIS 9(2824DLX0)" -> instrumentType = "AXIS 9"
            "AXIS 9(2824DOX0)" -> instrumentType = "AXIS 9"
            "AXIS 9(1325DCX1)" -> instrumentType = "AXIS 9"
            "A1X 1\"(0321DCX1)" -> instrumentType = "A1X1\""
            "Q6(5022DLX1)" -> instrumentType = "Q6"
            "Q6(5022DCX1)" -> instrumentType = "Q6"
            "Q6 Pro(5022DLX1)" -> instrumentType = "Q6 Pro"
            "Q6 Pro(5022DCX1)" -> instrumentType = "Q6 Pro"
            "Q6 1\"(5123DLX1)" -> instrumentType = "Q6 1\""
            "Q6 1\"+(5123DCX1)" -> instrumentType = "Q6 1\"+"
            "Q6 2\"(5123DLX1)" -> instrumentType = "Q6 2\""
            "Q6 2\"+(5123DCX1)" -> instrumentType = "Q6 2\"+"
            "Q6 2\"(0625DCI1)" -> instrumentType = "Q6 2\""
            "CTS-A100(1624DLX0)" -> instrumentType = "CTS-A100"

            "STSA9(1325DLX0)" -> instrumentType = "STSA9"
            "MT-102C(3324DCX1)" -> instrumentType = "MT-102C"
            "MT-101C(3324DCX1)" -> instrumentType = "MT-101C"

            "NTS-A12R15(2524DCI1)" -> instrumentType = "NTS-A12R15"
            "NTS-A12R20(2524DCI1)" -> instrumentType = "NTS-A12R20"
            "NTS-A11R15(2524DCI1)" -> instrumentType = "NTS-A11R15"
            "NTS-A11R20(2524DCI1)" -> instrumentType = "NTS-A11R20"

            "OTS-B580401R15F" -> instrumentType = "NTS-A11R15"

            "OTS-B580401R20F" -> instrumentType = "NTS-A11R20"
            "OTS-B580402R15F" -> instrumentType = "NTS-A12R15"
            "OTS-B580402R20F" -> instrumentType = "NTS-A12R20"

            "NTS-A11R10(1222DCI0)" -> instrumentType = "NTS-A11R10"
            "NTS-A11R10(3422DCX0)" -> instrumentType = "NTS-A11R10"
            "NTS-A11R15(3422DCX0)" -> instrumentType = "NTS-A11R15"

            "OTS-D480401R100" -> instrumentType = "AXIS 9i"
            "OTS-D480401R10F" -> instrumentType = "AXIS 9P"
            "OTS-D480402R15M" -> instrumentType = "AXIS 9"
            "OTS-D480402R15N" -> instrumentType = "AXIS 9"
            "OTS-D480402R20F" -> instrumentType = "AXIS 9L"
            "GT-362R10(3424DCX1)" -> instrumentType = "GT-362R10"
            "AXIS 9P(2824DCX1)" -> instrumentType = "AXIS 9P"
            "AXIS 9I(2824DCI1)" -> instrumentType = "AXIS 9I"
            else -> {}
        }
        // Matching is exact and case-sensitive. "MT-102(0625DCI1)" gives "MT-102",
        // "OTS-B580401R15F" gives "NTS-A11R15", and "A1X 1\"(0321DCX1)" gives "A1X1\"" without the
        // space. Any other text, including a differently cased or spaced variant, is returned
        // unchanged.
        return instrumentType


    }


    /**
     * Reads the factory guided-light flag: OFF gives false, ON gives true, and a missing value
     * gives null data with code 4 instead of a default.
     */
    override fun getIsGuideLight(): Response<Boolean?> {
        val factoryPara = sp.getFactoryPara()
        var isHaving = false
        // The null branch returns early, so isHaving is only reported when the factory value
        // exists.
        when (factoryPara.isHavingGuidedLight.data) {
            GuidedLightDevice.GUIDED_LIGHT_DEVICE_OFF -> {}
            GuidedLightDevice.GUIDED_LIGHT_DEVICE_ON -> isHaving = true
            null -> {
                return responseWithFullInfo(null, 4, "")
            }
        }
        return responseWithFullInfo(isHaving, 0, "")
    }

    /**
     * Translates the factory down-laser setting from SetEnum to the CSV enum with the same
     * constant name, so AIDL callers never see the internal type.
     */
    override fun getDownLaserDeviceType(): Response<CSV.DownLaserDeviceType?> {
        val factoryPara = sp.getFactoryPara()
        // Each non-null branch overwrites this null; only a missing factory value leaves it
        // unused, and that case returns early with code 4.
        var resultDownLaserDeviceType: CSV.DownLaserDeviceType? = null

        when (factoryPara.downLaserDeviceType.data) {
            SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER -> {
                resultDownLaserDeviceType = CSV.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER
            }
            SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER2 -> {
                resultDownLaserDeviceType = CSV.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER2
            }
            SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER_DIST -> {
                resultDownLaserDeviceType = CSV.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER_DIST
            }
            SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_NULL -> {
                resultDownLaserDeviceType = CSV.DownLaserDeviceType.DOWN_LASER_DEVICE_NULL
            }
            null -> {
                return responseWithFullInfo(null, 4, "")
            }
        }
        return responseWithFullInfo(resultDownLaserDeviceType, 0, "")
    }

    /**
     * The meaning is inverted: isStartRegistrationCode true reports false, false reports true, and
     * null gives null data with code 4.
     */
    override fun getIsRegister(): Response<Boolean?> {
        val factoryPara = sp.getFactoryPara()
        // Stays true only on the false branch, which leaves the value unchanged.
        var isRegister = true

        when (factoryPara.isStartRegistrationCode.data) {
            true -> {
                isRegister = false
            }
            false -> {

            }
            null -> {
                return responseWithFullInfo(null, 4, "")
            }
        }
        return responseWithFullInfo(isRegister, 0, "")
    }


    /** 设置单屏双屏模式 */
    override fun setSingleScreenDisplay(isSingle: Boolean?): Response<Void?> {
        // Only an explicit true selects "1"; both false and null select "0".
        val mode = (if(isSingle==true) "1" else "0")
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection. For a
            // static method, invoke ignores the receiver passed to it. A failure here is only
            // printed, and the sysfs write below still runs.
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("set", String::class.java, String::class.java)
            method.invoke(clazz, "persist.singlescreenmode", mode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Writes the same "1"/"0" to the sysfs node. The success flag returned by FileIOUtils is
        // not checked, and the response carries code 0 whichever step failed.
        FileIOUtils.writeFileFromString(File("/sys/bus/i2c/devices/6-0020/single_mode"), mode)
        return responseWithFullInfo(null, 0, "")
    }

    /**
     * judgeInstType true selects the factory-parameter table in get340BInstType; false selects the
     * device-reported string mapped by getA1InstType. Both paths return code 0.
     */
    override fun getInstrumentName(context: Context): Response<String>{
        val instType = if (SystemCommand.judgeInstType(context)) {
            //true为340B
            get340BInstType()
        } else {
            //false为A1
            getA1InstType()
        }
        return responseWithFullInfo(instType, 0, "")
    }

    /**
     * Paths and Files from java.nio.file exist only from API 26, hence the RequiresApi marker.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun getUpdateFileVersion(path: String): Response<String> {
        val filePath: java.nio.file.Path =
            Paths.get(path)
        try {
            // The whole file is loaded into memory just to read its trailing bytes.
            val fileContent = Files.readAllBytes(filePath)
            //文件末尾4字节为版本字符串长度，版本字符串紧挨其前
            val buffer =
                ByteBuffer.wrap(fileContent, fileContent.size - 4, 4)
            val len = buffer.getInt()
            // The bytes are decoded with the platform default charset. In a 100-byte file with len
            // 5, the text covers offsets 91 to 95.
            val text =
                String(fileContent, fileContent.size - 4 - len, len)
            return responseWithFullInfo(text, 0, "")
        } catch (e: Exception) {
            e.printStackTrace()
            // A file shorter than 4 bytes, or a length that is negative or reaches past the start,
            // throws an index exception. That exception lands here, along with read errors, and
            // gives null data with code 4.
            return responseWithFullInfo(null, 4, "")
        }
    }

    override fun checkPower(): Response<LongArrayBean> {

        // Uses the application-wide context from AndroidSystem, not a caller's context, to get the
        // BatteryManager.
        val bm = AndroidSystem.sContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        //获取当前电量
        val nowBattery = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        val bean = LongArrayBean()
        // The array has three slots but only slot 0 is filled. Slots 1 and 2 stay 0, so callers
        // read the charge level from index 0.
        bean.array = LongArray(3)
        bean.array[0] = nowBattery.toLong()
        return responseWithFullInfo(bean, 0, "")
    }

}
