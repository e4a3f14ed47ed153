/*
 * Translates a serial PDA protocol into calls on InnerPdaService and encodes the results as reply
 * frames. parse sorts each incoming packet. A measurement command is acknowledged and remembered
 * in eventType. A read request (REPLY_READ) is acknowledged and answered by measuring in the
 * background according to that stored type, and combined command-plus-read packets do both at
 * once. A peer ACK clears the stored type, and a set-angle packet is converted to internal angle
 * units and forwarded to the service. The replyWith* builders assemble fixed-width text fields,
 * and buildBytesWithBCC closes them with a checksum and terminator; setIoDevice must run first
 * because it supplies innerPdaService.
 */
package com.rentalix.serial.proto

import android.util.Log
import com.rentalix.android.aidl.bean.CoordDataBean
import com.rentalix.android.aidl.bean.CoordinateBean
import com.rentalix.android.aidl.bean.DistDataBean
import com.rentalix.android.aidl.bean.HVAngleBean
import com.rentalix.android.aidl.bean.InstConfig
import com.rentalix.android.aidl.func.InnerPdaService
import com.rentalix.serial.ProxyImplManager
import com.rentalix.serial.communicate.RemoteDeviceAgent
import com.rentalix.service.middleware.impl.ImpPDAObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.floor
import org.greenrobot.eventbus.EventBus

class PDAParser : BaseProtoParser() {

     /**
      * Kinds of request the peer can start. The *ANDSTART values come from packets that carry a
      * measurement command and the read request together, and TPKCOORANDSTART comes from the
      * two-byte prefix test.
      */
     enum class PDAEventType {
        NONE,
        COOR,
        ANG,
        SET_ANG,
        DIS,
        COORANDSTART,
        DISANDSTART,
        ANGLEANDSTART,
        TPKCOORANDSTART
    }

    /**
     * Last measurement command started by the peer. A later REPLY_READ is answered according to
     * it, and a peer ACK sets it back to NONE.
     */
    var eventType: PDAEventType = PDAEventType.NONE

    /**
     * Assigned only in setIoDevice; a read or set-angle that runs before then throws
     * UninitializedPropertyAccessException when the background block touches it.
     */
    private lateinit var innerPdaService: InnerPdaService

    /**
     * Three-byte terminator that isThisCmd requires at the end of every recognised command and
     * that buildBytesWithBCC appends to every framed reply.
     */
    val CMD_END = byteArrayOf(0x03, 0x0d, 0x0a)

    /**
     * Sent by ack() to confirm a command, and also recognised in parse when the peer sends the
     * same bytes, which clears eventType.
     */
    val ACK = byteArrayOf(0x06, 0x30, 0x30, 0x36, 0x03, 0x0d, 0x0a)

    /**
     * Read request from the peer: parse answers it with an ack and a measurement for the stored
     * eventType. Its bytes also form the tail of each *_AND_START packet.
     */
    val REPLY_READ = byteArrayOf(0x43, 0x30, 0x36, 0x37, 0x03, 0x0d, 0x0a)

    val REPLY_READ_EXT_0 = byteArrayOf(0x45, 0x64, 0x0d)

    val REPLY_READ_EXT_1 = byteArrayOf(0x45, 0x64, 0x3c, 0x63, 0x72, 0x3e, 0x0d, 0x0a)

    /**
     * Single measurement commands; parse acknowledges one and stores its type, but measures only
     * once a REPLY_READ follows.
     */
    val CMD_MEA_ANGLE = byteArrayOf(0x5A, 0x31, 0x30, 0x30, 0x39, 0x31, 0x03, 0x0d, 0x0a)

    val CMD_SET_ANGLE = byteArrayOf(0x4a, 0x30, 0x37, 0x34, 0x03, 0x0d, 0x0a) // J+0000d6984m 不带长度

    val CMD_MEA_DIS = byteArrayOf(0x5A, 0x33, 0x34, 0x30, 0x39, 0x33, 0x03, 0x0d, 0x0a)

    val CMD_MEA_COOR = byteArrayOf(0x5A, 0x36, 0x34, 0x30, 0x38, 0x38, 0x03, 0x0d, 0x0a)

    /**
     * Same bytes as CMD_MEA_COOR followed by REPLY_READ, so one packet both starts the coordinate
     * measurement and asks for its result.
     */
    val CMD_MEA_COOR_AND_START =
        byteArrayOf(
            0x5A, 0x36, 0x34, 0x30, 0x38, 0x38, 0x03, 0x0d, 0x0a, 0x43, 0x30, 0x36, 0x37, 0x03,
            0x0d, 0x0a
        )

    val CMD_MEA_DIS_AND_START =
        byteArrayOf(
            0x5A, 0x33, 0x34, 0x30, 0x39, 0x33, 0x03, 0x0d, 0x0a, 0x43, 0x30, 0x36, 0x37, 0x03,
            0x0d, 0x0a
        )

    val CMD_MEA_ANGLE_AND_START =
        byteArrayOf(
            0x5A, 0x31, 0x30, 0x30, 0x39, 0x31, 0x03, 0x0d, 0x0a, 0x43, 0x30, 0x36, 0x37, 0x03,
            0x0d, 0x0a
        )

    /**
     * Called synchronously in parse before any background measurement is scheduled, so the
     * acknowledgment is issued ahead of the data reply.
     */
    private fun ack() {
        sendByte(ACK)
    }

    /**
     * The start marks select the reply type: comma, parenthesis and slash open the high-precision
     * angle, slope-distance and coordinate replies, and the other three open the low-precision
     * forms. CON_MARK joins fields inside a reply.
     */
    val CON_MARK: Char = '+'
    val HIGH_ANGLE_START_MARK: Char = ','
    val HIGH_SD_START_MARK: Char = '('
    val HIGH_COOR_START_MARK: Char = '/'
    val LOW_ANGLE_START_MARK: Char = '<'
    val LOW_SD_START_MARK: Char = '?'
    val LOW_COOR_START_MARk: Char = 'U'


    /**
     * Splits an angle in internal units (36000 per degree and 600 per minute, so 10 per second)
     * into 3-digit degrees, 2-digit minutes and 2-digit whole seconds; the integer division by 10
     * drops the tenth. Example 1234567: 34 degrees leave 10567, 17 minutes leave 367, and 367/10 =
     * 36, giving "0341736".
     */
    private fun formatLowAngle(data: Int): String {
        val degreeT = data.toDouble()
        val degree = floor(degreeT / 36000).toInt()
        val minute = floor((degreeT - 36000.0 * degree) / 600).toInt()            // 分
        val second =
            floor(degreeT - 36000.0 * degree - 600.0 * minute).toInt() / 10   // 秒
        val f = DecimalFormat("000")
        val f1 = DecimalFormat("00")
        val f2 = DecimalFormat("00")
        return f.format(degree) + f1.format(minute) + f2.format(second)
    }

    /**
     * Same split as formatLowAngle, but the remainder is kept in tenths of a second as three
     * digits, so 1234567 gives "034" + "17" + "367" = "03417367".
     */
    private fun formatAngle(data: Int): String {
        val degreeT = data.toDouble()
        val degree = floor(degreeT / 36000).toInt()
        val minute = floor((degreeT - 36000.0 * degree) / 600).toInt()            // 分
        val second =
            floor((degreeT - 36000.0 * degree - 600.0 * minute)).toInt()   // 秒
        val f = DecimalFormat("000")
        val f1 = DecimalFormat("00")
        val f2 = DecimalFormat("000")
        return f.format(degree) + f1.format(minute) + f2.format(second)
    }

    /**
     * Scales by 10000, truncates toward zero to a Long and pads to ten digits (nine when isE).
     * Positive values get a leading '+', negatives keep DecimalFormat's '-', and zero has no sign.
     * Example 12.34567 gives 123456 and "+0000123456".
     */
    private fun formatNEZ(d1: Double, isE: Boolean = false): String {
        var f = DecimalFormat("0000000000")
        if (isE) {
            f = DecimalFormat("000000000")
        }
        val ftoInt = (d1 * 10000.0).toLong()
        return if (d1 > 0) {
            "+${f.format(ftoInt)}"
        } else {
            f.format(ftoInt)
        }
    }


    /**
     * Writes a coordinate as eight integer digits followed by four decimal digits with no point,
     * prefixed with '+' when positive. Example 12.5 gives "+000000125000".
     */
    private fun formatHighLongCoord(d1: Double): String {
        // Building from the double's decimal string lets setScale round the printed value half-up
        // to four places, so "1.23455" becomes 1.2346.
        val floatNum = BigDecimal(d1.toString())
        val num = floatNum.setScale(4, RoundingMode.HALF_UP) // 保留四位小数

        val splitStr = num.toString().split(".").toTypedArray()

        var left = splitStr[0]
        val right = splitStr[1]
        val f = DecimalFormat("00000000")
        // For values between -1 and 0 the integer part is "-0", which toInt turns into 0, losing
        // the sign, so the minus is restored here. Example -0.12345 rounds to "-0.1235" and yields
        // "-000000001235".
        val prefix = if (left == "-0") "" + '-' else ""
        left = prefix +f.format(left.toInt())
        var result = left + right
        if (d1 > 0) {
            result = "+$result"
        }
        return result
    }

    /**
     * Low-precision variant that keeps three decimal digits by padding or cutting the fraction
     * taken from toString, so it truncates instead of rounding. Example 12.5 gives "+00000012500",
     * and 1.23456 gives "+00000001234".
     */
    private fun formatLowLongCoord(d1: Double): String {
        val splitStr = d1.toString().split(".").toTypedArray()
        var left = splitStr[0]
        // 小数不足三位时补零
        val right = splitStr[1].padEnd(3, '0').substring(0, 3)
        val f = DecimalFormat("00000000")
        val prefix = if (left == "-0") "" + '-' else ""
        left = prefix +f.format(left.toInt())
        var result = left + right
        if (d1 > 0) {
            result = "+$result"
        }
        return result
    }

    /**
     * Scales by 1000, truncates and pads to eight digits, with the same sign handling as
     * formatNEZ. Example 2.5 gives 2500 and "+00002500".
     */
    private fun formatLowDis(d1: Double): String {
        var f = DecimalFormat("00000000")
        val ftoInt = (d1 * 1000.0).toLong()
        return if (d1 > 0) {
            "+${f.format(ftoInt)}"
        } else {
            f.format(ftoInt)
        }
    }

    /**
     * Scales by 10000, truncates and pads to nine digits, with the same sign handling as
     * formatNEZ. Example 2.5 gives 25000 and "+000025000".
     */
    private fun formatDis(d1: Double): String {
        var f = DecimalFormat("000000000")
        val ftoInt = (d1 * 10000.0).toLong()
        return if (d1 > 0) {
            "+${f.format(ftoInt)}"
        } else {
            f.format(ftoInt)
        }
    }

    /**
     * True only for an exact byte-for-byte match of equal length that also ends with CMD_END;
     * packets shorter than four bytes are rejected. Because lengths must match, a packet holding
     * two commands back to back never matches a single-command constant.
     */
    private fun isThisCmd(cmd: ByteArray, dat: ByteArray): Boolean {
        val size = dat.size
        if (size != cmd.size) {
            return false
        }
        if (size < 4) {
            return false
        }
        var i = size - 3
        var j = 0
        while (j < 3) {
            if (dat[i] != CMD_END[j]) {
                return false
            }
            i++
            j++
        }
        var index = 0
        while (index < cmd.size) {
            if (dat[index] != cmd[index]) {
                return false
            }
            index++
        }
        return index == cmd.size
    }

    /**
     * The checksum is the XOR of all character codes, written as three decimal digits, and the
     * frame then ends with CMD_END's three bytes. Example "AB": 0x41 xor 0x42 = 3, so the text
     * becomes "AB003" before the terminator.
     */
    private fun buildBytesWithBCC(content: String): ByteArray {
        var bcc = 0x00
        content.toCharArray().forEach { c -> bcc = bcc xor c.code }
        val bcc1 = (bcc / 100 + 0x30).toChar()
        val bcc2 = (bcc % 100 / 10 + 0x30).toChar()
        val bcc3 = (bcc % 100 % 10 + 0x30).toChar()
        val contentWithBCC = content + bcc1 + bcc2 + bcc3
        val contentBytes = contentWithBCC.toByteArray()
        val buf = ByteArray(contentBytes.size + 3)
        System.arraycopy(contentBytes, 0, buf, 0, contentBytes.size)
        buf[contentBytes.size] = 0x03
        buf[contentBytes.size + 1] = 0x0d
        buf[contentBytes.size + 2] = 0x0a
        return buf
    }

    /**
     * Returns the text between the two-character prefix and the first 'd', or else the first 'g',
     * or else the first 'm'. parse calls it only after isSetAngleCommand found one of these, so
     * index is not -1 on that path.
     */
    private fun getSetAngleValue(value: ByteArray): String {
        val valueStr = String(value)
        var index = valueStr.indexOf("d", startIndex = 0)

        //J+0000d6984m
        if (index == -1) {
            index = valueStr.indexOf("g", startIndex = 0)
        }

        if (index == -1) {
            index = valueStr.indexOf("m", startIndex = 0)
        }
        val angleStr = valueStr.substring(2, index)
        var result = "0"
        try {
            result = angleStr

        } catch (e: Exception) {
        }

        return result
    }


    /**
     * Accepts any packet whose text starts with "J+" and contains 'd', 'g' or 'm' anywhere. An
     * exact CMD_SET_ANGLE frame never reaches this test, because parse checks it only when
     * analyseIsStartCmd returned NONE.
     */
    private fun isSetAngleCommand(value: ByteArray): Boolean {
        var result = false
        val valueStr = String(value)
        if (valueStr.startsWith("J+")) {
            var index = valueStr.indexOf("d", startIndex = 0)

            //J+0000d6984m
            if (index == -1) {
                index = valueStr.indexOf("g", startIndex = 0)
            }

            if (index == -1) {
                index = valueStr.indexOf("m", startIndex = 0)
            }
            if (index != -1) {
                result = true
            }
        }

        return result
    }

    /**
     * Only the first two bytes are compared, and packets of fewer than three bytes are refused, so
     * any longer packet with this prefix counts, whatever follows. REPLY_READ_EXT_0 and
     * REPLY_READ_EXT_1 share these two leading bytes with TPK_CMD_MEA_COOR.
     */
    private fun isTPKCmd(cmd: ByteArray, dat: ByteArray): Boolean {

        if (dat.size < 3) {
            return false
        }

        //只判断前两位
        var index = 0
        while (index < 2) {
            if (dat[index] != cmd[index]) {
                return false
            }
            index++
        }
        return true
    }

    /**
     * 根据之前的事件来读取数据，然后发送到外围
     */
    private fun readFromRemoteAndSend(isExtProto: Boolean, eventType: PDAEventType) {
        runOnBackground {
            val instConfigBean = innerPdaService.getInstConfig()
            if (instConfigBean.isSuccess()) {
                val instConfig = instConfigBean.data as InstConfig
                when (eventType) {
                    PDAEventType.COOR -> {
                        val coordBean = innerPdaService.meaDisSingle()
                        if (coordBean.isSuccess()) {
                            EventBus.getDefault().post(coordBean.data)
                            // parse always passes false, so on that path the coordinate reply is
                            // the fixed-width replyWithCoordDataBean frame rather than the
                            // comma-separated one.
                            if (isExtProto) {
                                val readExtBytes = replyWithCoordExt(coordBean.data as CoordinateBean, instConfig)
                                sendByte(readExtBytes)
                            } else {
                                Log.d("pdaInfo","sendByte")
                                val readBytes = replyWithCoordDataBean(CoordDataBean(coordBean.data as CoordinateBean))
                                sendByte(readBytes)
                            }
                        }
                    }
                    PDAEventType.ANG -> {
                        val angleBean = innerPdaService.getAngle()
                        if (angleBean.isSuccess()) {
                            val readAngleBytes = replyWithAngle(angleBean.data as HVAngleBean)
                            sendByte(readAngleBytes)
                        }
                    }
                    PDAEventType.DIS -> {
                        val coordBean = innerPdaService.meaDisSingle()
                        if (coordBean.isSuccess()) {
                            EventBus.getDefault().post(coordBean.data)
                            val disBytes = replyWithDistDataBean(DistDataBean(coordBean.data as CoordinateBean, instConfig))
                            sendByte(disBytes)
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * 处理全站仪相关的数据
     */
    private fun readFromRemoteAndSendTPK(eventType: PDAEventType) {
        runOnBackground {
            val instConfigBean = innerPdaService.getInstConfig()
            if (instConfigBean.isSuccess()) {
                val instConfig = instConfigBean.data as InstConfig
                when (eventType) {
                    PDAEventType.COOR -> {
                        val coordBean = innerPdaService.meaDisSingle()
                        if (coordBean.isSuccess()) {
                            EventBus.getDefault().post(coordBean.data)
                            val readExtBytes = replyWithCoordExt(coordBean.data as CoordinateBean, instConfig)
                            sendByte(readExtBytes)
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * The exact-frame checks come first and the loose TPK prefix test last, so a packet is classed
     * as TPK only when no full command matched.
     */
    private fun analyseIsStartCmd(dat: ByteArray): PDAEventType {

        if (isThisCmd(CMD_MEA_COOR_AND_START, dat)) {
            return PDAEventType.COORANDSTART
        }
        if (isThisCmd(CMD_MEA_DIS_AND_START, dat)) {
            return PDAEventType.DISANDSTART
        }
        if (isThisCmd(CMD_MEA_ANGLE_AND_START, dat)) {
            return PDAEventType.ANGLEANDSTART
        }
        //对PDA动作做一开始的判断
        if (isThisCmd(CMD_MEA_ANGLE, dat)) {
            return PDAEventType.ANG
        }
        if (isThisCmd(CMD_SET_ANGLE, dat)) {
            return PDAEventType.SET_ANG
        }
        if (isThisCmd(CMD_MEA_COOR, dat)) {
            return PDAEventType.COOR
        }
        if (isThisCmd(CMD_MEA_DIS, dat)) {
            return PDAEventType.DIS
        }

        //处理TPK的相关事件
        if (isTPKCmd(TPK_CMD_MEA_COOR, dat)) {
            return PDAEventType.TPKCOORANDSTART
        }

        return PDAEventType.NONE
    }

    /**
     * Returns an empty array for every command string; replies are sent from the flow that parse
     * starts.
     */
    override fun handle(command: String?): ByteArray? {
        return byteArrayOf()
    }

    /**
     * Adds a small offset before four-decimal formatting, nudging values stored slightly below a
     * half-step so they round up. Locale.ENGLISH keeps the decimal separator a '.'. Example 1.0
     * gives "1.0000".
     */
    fun formatDistToStr(f1:Double):String{
        val newDouble = f1 + 0.0000005
        return String.format(Locale.ENGLISH, "%.4f", newDouble)
    }
    /**
     * Builds a comma-separated text reply: a fixed header and a "0" field, then prism height, ppm
     * to one decimal, and N, E, Z to four decimals, ended by CRLF. Unlike the other replies it
     * gets no checksum and no 0x03 byte.
     */
    private fun replyWithCoordExt(coordinateBean: CoordinateBean, instConfig: InstConfig): ByteArray {
        var str = ""
        str += "E"
        str += "d"
        str += " "
        str += "0"
        str += "0"
        str += "1"
        str += "0"

        str += ","

        str += "0"

        str += ","
        str += formatDistToStr(instConfig.prismH)
        str += ","
        str += String.format(Locale.ENGLISH,"%.1f",instConfig.ppm)
        str += ","
        str += formatDistToStr(coordinateBean.N) // N
        str += ","
        str += formatDistToStr(coordinateBean.E)
        str += ","
        str += formatDistToStr(coordinateBean.Z)
        str += "\r\n"
        return str.toByteArray()
    }

    /**
     * Chooses among four layouts by distance precision (start mark, formatDis or formatLowDis) and
     * angle precision (formatAngle or formatLowAngle). Fields run: start mark, slope distance,
     * 'm', vertical angle, '+', horizontal angle, 'd', horizontal distance, '*' when tiltState is
     * 0 else 't', echo signal, '+', ppm, '+', mirror parameter. Only the high-distance forms end
     * with "**" before the checksum.
     */
    fun replyWithDistDataBean(distDataBean: DistDataBean): ByteArray? {

        if (distDataBean.isHighDistPrecision) {
            var str = ""
            str += HIGH_SD_START_MARK
            str += formatDis(distDataBean.sd)
            str += 'm'
            if (distDataBean.isHighAnglePrecision) {
                str += formatAngle(distDataBean.mVerAngle)
                str += CON_MARK
                str += formatAngle(distDataBean.mHorAngle)
                str += 'd'
                str += formatDis(distDataBean.hd)
                str += if(0 == distDataBean.tiltState) "*" else "t"
                str += distDataBean.echoSignal
                str += CON_MARK
                str += distDataBean.ppm
                str += CON_MARK
                str += distDataBean.mirrorPara
                str += "**"
                return buildBytesWithBCC(str)
            } else {
                // This branch has no return of its own and falls through to the shared
                // buildBytesWithBCC call after the if/else.
                str += formatLowAngle(distDataBean.mVerAngle)
                str += CON_MARK
                str += formatLowAngle(distDataBean.mHorAngle)
                str += 'd'
                str += formatDis(distDataBean.hd)
                str += if(0 == distDataBean.tiltState) "*" else "t"
                str += distDataBean.echoSignal
                str += CON_MARK
                str += distDataBean.ppm
                str += CON_MARK
                str += distDataBean.mirrorPara
                str += "**"
            }
            return buildBytesWithBCC(str)
        } else {
            var str = ""
            str += LOW_SD_START_MARK
            str += formatLowDis(distDataBean.sd)
            str += 'm'
            if (distDataBean.isHighAnglePrecision) {
                str += formatAngle(distDataBean.mVerAngle)
                str += CON_MARK
                str += formatAngle(distDataBean.mHorAngle)
                str += 'd'
                str += formatLowDis(distDataBean.hd)
                str += if(0 == distDataBean.tiltState) "*" else "t"
                str += distDataBean.echoSignal
                str += CON_MARK
                str += distDataBean.ppm
                str += CON_MARK
                str += distDataBean.mirrorPara
                return buildBytesWithBCC(str)
            } else {
                str += formatLowAngle(distDataBean.mVerAngle)
                str += CON_MARK
                str += formatLowAngle(distDataBean.mHorAngle)
                str += 'd'
                str += formatLowDis(distDataBean.hd)
                str += if(0 == distDataBean.tiltState) "*" else "t"
                str += distDataBean.echoSignal
                str += CON_MARK
                str += distDataBean.ppm
                str += CON_MARK
                str += distDataBean.mirrorPara
                return buildBytesWithBCC(str)
            }

        }
    }


    /**
     * Picks the start mark and angle formatter from isHighDistPrecision. The reply is the mark,
     * vertical angle, '+', horizontal angle, '+', tilt value, then 'd' and the checksum.
     */
    fun replyWithAngle(hvAngleBean: HVAngleBean): ByteArray? {

        if (hvAngleBean.isHighDistPrecision) {
            var str = ""
            str += HIGH_ANGLE_START_MARK
            str += formatAngle(hvAngleBean.mVerAngle)
            str += CON_MARK
            str += formatAngle(hvAngleBean.mHorAngle)
            str += CON_MARK
            str += hvAngleBean.mTiltValue
            str += 'd'
            return buildBytesWithBCC(str)
        } else {
            var str = ""
            str += LOW_ANGLE_START_MARK
            str += formatLowAngle(hvAngleBean.mVerAngle)
            str += CON_MARK
            str += formatLowAngle(hvAngleBean.mHorAngle)
            str += CON_MARK
            str += hvAngleBean.mTiltValue
            str += 'd'
            return buildBytesWithBCC(str)
        }

    }


    /**
     * Builds a fixed-width coordinate reply without separators. High precision uses formatNEZ,
     * with E one digit narrower, and low precision uses formatLowDis for all three. Both are
     * followed by 'm', '+', the horizontal angle and 'd'.
     */
    fun replyWithCoordDataBean(coordDataBean: CoordDataBean): ByteArray? {

        if (coordDataBean.isHighDistPrecision) {
            var str = ""
            str += HIGH_COOR_START_MARK
            str += formatNEZ(coordDataBean.N)
            str += formatNEZ(coordDataBean.E, true)
            str += formatNEZ(coordDataBean.Z)
            str += 'm'
            str += CON_MARK
            str += formatAngle(coordDataBean.mHorAngle)
            str += 'd'
            return buildBytesWithBCC(str)
        } else {
            var str = ""
            str += LOW_COOR_START_MARk
            str += formatLowDis(coordDataBean.N)
            str += formatLowDis(coordDataBean.E)
            str += formatLowDis(coordDataBean.Z)
            str += 'm'
            str += CON_MARK
            str += formatLowAngle(coordDataBean.mHorAngle)
            str += 'd'
            return buildBytesWithBCC(str)
        }
    }

    /**
     * Always builds the high-precision slope-distance layout straight from a CoordinateBean. Tilt
     * is taken from instConfig, and the echo, ppm and mirror fields are written as the constant
     * "15+0000+000".
     */
    fun replyWithEdm(coordinate: CoordinateBean, instConfig: InstConfig): ByteArray? {
        var str = ""
        str += HIGH_SD_START_MARK
        str += formatDis(coordinate.sd)
        str += 'm'
        str += formatAngle(coordinate.verAngle)
        str += '+'
        str += formatAngle(coordinate.horAngle)
        str += 'd'
        str += formatDis(coordinate.hd)
        str += if(instConfig.tilt == 0) "*" else "t"
        str += "15+0000+000"
        str += "**"
        return buildBytesWithBCC(str)
    }

    /**
     * Like replyWithCoordDataBean, but with the long coordinate formatters: eight integer digits
     * plus four rounded decimals in high precision, or three truncated decimals in low precision.
     */
    fun replyWithLongCoordDataBean(coordDataBean: CoordDataBean): ByteArray? {

        if (coordDataBean.isHighDistPrecision) {
            var str = ""
            str += HIGH_COOR_START_MARK
            str += formatHighLongCoord(coordDataBean.N)
            str += formatHighLongCoord(coordDataBean.E)
            str += formatHighLongCoord(coordDataBean.Z)
            str += 'm'
            str += CON_MARK
            str += formatAngle(coordDataBean.mHorAngle)
            str += 'd'
            return buildBytesWithBCC(str)
        } else {
            var str = ""
            str += LOW_COOR_START_MARk
            str += formatLowLongCoord(coordDataBean.N)
            str += formatLowLongCoord(coordDataBean.E)
            str += formatLowLongCoord(coordDataBean.Z)
            str += 'm'
            str += CON_MARK
            str += formatLowAngle(coordDataBean.mHorAngle)
            str += 'd'
            return buildBytesWithBCC(str)
        }
    }

    /**
     * Returns an empty list in every case; its work is done through side effects. A recognised
     * command replaces any active one after dispose(), stores its type and is acknowledged, and
     * only the combined command-plus-read packets and the TPK prefix start a measurement at once.
     * Any other packet is tested in order as REPLY_READ, the peer's ACK, then set angle; anything
     * else is dropped.
     */
    override fun parse(data: ByteArray, len: Int): List<String>? {
        val dataList: MutableList<String> = ArrayList()
        val curEventType = analyseIsStartCmd(data)
        if (curEventType != PDAEventType.NONE) {
            // 不能一直分发的
            if (eventType != PDAEventType.NONE) {
                //重置
                dispose()

            }
            //分发事件
            eventType = curEventType

            // A SET_ANG type from the exact frame is stored and acknowledged here, but none of the
            // branches below starts work for it.
            ack()

            //开始处理事件
            if (eventType == PDAEventType.COORANDSTART) {
                readFromRemoteAndSend(false, PDAEventType.COOR)
            }

            if (eventType == PDAEventType.DISANDSTART) {
                readFromRemoteAndSend(false, PDAEventType.DIS)
            }

            if (eventType == PDAEventType.ANGLEANDSTART) {
                readFromRemoteAndSend(false, PDAEventType.ANG)
            }

            //处理TPK的相关数据
            if (eventType == PDAEventType.TPKCOORANDSTART) {
                readFromRemoteAndSendTPK(PDAEventType.COOR)
            }

        } else {
            if (isThisCmd(REPLY_READ, data)) {
                ack()
                // A stored type of NONE, SET_ANG or any *ANDSTART value makes
                // readFromRemoteAndSend send nothing, since it serves only COOR, ANG and DIS.
                readFromRemoteAndSend(false, eventType)
            } else {
                if (isThisCmd(ACK, data)) {
                    // After the peer's ACK, a further REPLY_READ gets no data until a new command
                    // sets eventType again.
                    eventType = PDAEventType.NONE
                } else {
                    if (isSetAngleCommand(data)) {
                        val value = getSetAngleValue(data)
                        ack()

                        // Both formatPDAToAngle and setAngle run inside the background block, so a
                        // parse error from the value surfaces there rather than in parse.
                        runOnBackground {
                            innerPdaService.setAngle(formatPDAToAngle(value))
                        }
                    }

                }
            }
        }
        return dataList
    }

    /**
     * Reads the text as 3 digits of degrees, 2 of minutes and the rest as whole seconds,
     * converting to internal units at 36000, 600 and 10 each. Example "0341736" gives 34*36000 +
     * 17*600 + 36*10 = 1234560, which is formatLowAngle's input without its dropped tenth.
     */
    private fun formatPDAToAngle(data: String): Int {
        return StringBuilder(data).run {
            val length = this.length
            val h = this.substring(0, 3)
            val m = this.substring(3, 5)
            val s = this.substring(5, length)
            Integer.parseInt(h) * 36000 + Integer.parseInt(m) * 600 + Integer.parseInt(s) * 10
        }

    }

    /**
     * Calls the base implementation first, then resolves innerPdaService through ProxyImplManager;
     * this is the only place the field is assigned.
     */
    override fun setIoDevice(ioDevice: RemoteDeviceAgent?) {
        super.setIoDevice(ioDevice)
        innerPdaService = ProxyImplManager.findProxyImpl(ImpPDAObject::class.java)
    }

    /**
     * Two-byte prefix compared by isTPKCmd. It is declared after its users, but property
     * initialisers run during construction, so it is set once the object is built.
     */
    val TPK_CMD_MEA_COOR = byteArrayOf(0x45, 0x64)


}
