/*
 * Reads a firmware update file, checks that it matches the target device, extracts and decodes its
 * firmware bytes, and sends them to the device through a slave. getUpdataFileVersion must run
 * first: it parses the 68-byte header into the fields that doUpdate and its helpers later read,
 * and those notNull or lateinit fields throw if read before then. doUpdate power-cycles the
 * device, checks the head mark and hardware version, loads the firmware block with getUpdateData
 * and decodes it in place with decryptUpdateData. It then hands the bytes either to
 * TPSlave.updateTp or to updatePeri, which runs a fixed sequence of status reads, key writes, a
 * length write and checksummed 256-byte packets.
 */
package com.rentalix.core.update

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.github.quaveto.libaums.fs.UsbFile
import com.github.quaveto.libaums.fs.UsbFileInputStream
import com.rentalix.core.bean.EnumCommons
import com.rentalix.core.device.Common
import com.rentalix.core.device.GeneralArt
import com.rentalix.core.device.SlaveAddr
import com.rentalix.core.device.slave.AbsSlave
import com.rentalix.core.device.slave.TPSlave
import com.rentalix.core.inst.Inst
import com.rentalix.service.core.fram.DataTypeConvert
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.properties.Delegates

/**
 * type selects the expected head mark and whether the TP or the peripheral path is used; fileName
 * is the update file, which is read and later deleted; currHardVersion must appear among the
 * header's hardware versions.
 */
@SuppressLint("SupportAnnotationUsage")
class Updata(val type: EnumCommons.DeviceType,val fileName : String,val currHardVersion : Int
) {
    /**
     * Header fields filled by getUpdataFileVersion; Delegates.notNull throws IllegalStateException
     * if one is read earlier, so doUpdate on a fresh instance fails inside checkHeadMark.
     */
    var mHeadMark : Int by Delegates.notNull()
    private var hardVerNum :Int  by Delegates.notNull()
    /**
     * Holds 15 hardware version bytes from header offsets 28 to 42; only the first hardVerNum of
     * them are compared.
     */
    lateinit var hardVersion : ByteArray
    lateinit var usbFile: UsbFile
    var  firmwareLength :Int by Delegates.notNull()
    /**
     * Byte offset of the firmware block inside tempFile; together with firmwareLength it is
     * bounds-checked against the file size before reading.
     */
    private var firewarePosition : Int  by Delegates.notNull()
    lateinit var tempFile: File
    /**
     * Header selector from offset 64 that picks which Encrypt table pair decryptUpdateData
     * applies.
     */
    var firmwareEncrypt : Int by Delegates.notNull()

    /**
     * The directory is created only on first access, which happens in getUpdateData; mkdir makes a
     * single level, so the parent must already exist.
     */
    private val copyRootFile : File by lazy {
        File("sdcard/rentalixUpgradeApk").apply {
            if (!exists()){
                mkdir()
            }
        }
    }

    /**
     * Firmware bytes read by getUpdateData and decoded in place by decryptUpdateData; doUpdate
     * sends them at their full length.
     */
    private lateinit var mFirmwareUpdateData: ByteArray
    /**
     * Makes updatePeri wait 5 s only after the first packet sent to ADDR_EDM; it is reset at the
     * start of each updatePeri call.
     */
    private var isFirstTime = true

    /**
     * Result codes of doUpdate and updatePeri. updatePeri can also return a device error packed as
     * 1 or (code shl 8), which is at least 257 and so never equals these codes.
     */
    companion object {
        const val UPDATE_OK = 1
        const val UPDATE_FAIL = 2
        const val UPDATE_READ_FILE_ERROR = 3
        const val UPDATE_HARD_VER_ERROR = 4
        const val UPDATE_FILE_ERROR = 5
        const val UPDATE_REDBUS_RT_COMM_ERR = 6
        const val UPDATE_REDBUS_RT_BUSY_TIMEOUT = 7

        const val REDBUS_EC_NONE = 0x00
        const val REDBUS_EC_CMD = 0x01
        const val REDBUS_EC_VERIFY = 0x02
        const val REDBUS_EC_WRITE = 0x03
        const val REDBUS_EC_READ = 0x04
        const val REDBUS_EC_FMLEN = 0x05
        const val REDBUS_EC_KEY = 0x06
    }

    /**
     * HA and VA share one mark, and any other type keeps 0, so for those types the check passes
     * only if the header mark is also 0.
     */
    private fun checkHeadMark(deviceType: EnumCommons.DeviceType): Boolean {
        var headMark = 0
        when (deviceType) {
            EnumCommons.DeviceType.kDeviceHa, EnumCommons.DeviceType.kDeviceVa -> {
                headMark = 4789601
            }
            EnumCommons.DeviceType.kDeviceEdm -> {
                headMark = 3590431
            }
            EnumCommons.DeviceType.kDeviceTILT -> {
                headMark = 6958323
            }
            EnumCommons.DeviceType.kDeviceTP -> {
                headMark = 9638273
            }
            EnumCommons.DeviceType.kDeviceLPDM -> {
                headMark = 9392859
            }
            else -> {

            }
        }
        return headMark == mHeadMark
    }

    /**
     * Scans at most min(hardVerNum, 15) entries and stops at the first byte whose byte2uint8 value
     * equals currHardVersion; a count of 0 or less means no match, so doUpdate returns
     * UPDATE_HARD_VER_ERROR.
     */
    private fun checkHardVersion(): Boolean {
        var isTrue = false
        for (i in 0 until minOf(hardVerNum, hardVersion.size)){
            if (currHardVersion ==  DataTypeConvert.byte2uint8(hardVersion[i])){
                isTrue = true
                break
            }

        }
        return isTrue
    }


    /**
     * Copies in 8 KiB chunks until read returns -1, writing only the bytes actually read each
     * time, then flushes and closes both streams, so callers must not reuse either stream.
     */
    @Throws(IOException::class)
    private fun redFileStream(os : OutputStream, input : InputStream){
        val bytes = ByteArray(8 * 1024)
        var length: Int
        while (true){
            length = input.read(bytes)
            if (length == -1){
                break
            }
            os.write(bytes, 0, length)
        }
        os.flush()
        os.close()
        input.close()

    }

    /**
     * The output file is opened, and so created or truncated, before usbFile is dereferenced, so a
     * null usbFile throws NullPointerException after that.
     */
    @Throws(IOException::class)
    fun copyUsbFileToFile(usbFile : UsbFile?, file:File?){
        val fileOutputStream = FileOutputStream(file)
        redFileStream(fileOutputStream, UsbFileInputStream(usbFile!!))
    }





    /**
     * Returns the software version text. Header layout: head mark at 0, firmware position at 20,
     * length at 24, hardware versions at 28..42, their count at 44, version text at 48..62,
     * encrypt selector at 64.
     */
    @Throws(IOException::class)
    fun getUpdataFileVersion(context: Context): String {
        tempFile = File(fileName)
        val fis = FileInputStream(tempFile)
        val buf = ByteArray(68)
        fis.read(buf)
        mHeadMark = DataTypeConvert.byte2int(buf, 0)
        firewarePosition = DataTypeConvert.byte2int(buf, 20)
        firmwareLength = DataTypeConvert.byte2int(buf, 24)
        hardVerNum = DataTypeConvert.byte2int(buf, 44)
        hardVersion = buf.slice(28..42).toByteArray()
        val softVersionBuffer = StringBuffer()
        // Zero bytes are skipped instead of ending the text; every other byte is passed to
        // asciiToString as its decimal string, e.g. 65 becomes "65".
        buf.slice(48..62).forEach { bytes ->
            if (bytes.toInt() != 0) {
                softVersionBuffer.append(DataTypeConvert.asciiToString(bytes.toString()))
            }
        }
        val softVersion = softVersionBuffer.toString()
        firmwareEncrypt = DataTypeConvert.byte2int(buf, 64)
        fis.close()
        return softVersion
    }


    /**
     * The 1 s pauses around the power cycle come before any check; the checks then return the code
     * of the first one that fails, in this order: head mark, hardware version, firmware read.
     */
    fun doUpdate(inst: Inst,slave: AbsSlave<*>): Int {
        inst.powerOff(type)
        Common.delayTime(1000)
        inst.powerOn(type)
        Common.delayTime(1000)
        if (!checkHeadMark(type)) {
            return UPDATE_FILE_ERROR
        }

        if (!checkHardVersion()) {
            return UPDATE_HARD_VER_ERROR
        }
        if (!getUpdateData()) {
            return UPDATE_READ_FILE_ERROR
        }

        decryptUpdateData()
        // TP devices get a second power cycle and are flashed through TPSlave.updateTp, so slave
        // must be a TPSlave here or the cast throws ClassCastException.
        if (type == EnumCommons.DeviceType.kDeviceTP) {
            inst.powerOff(type)
            Common.delayTime(1000)
            inst.powerOn(type)
            val result = (slave as TPSlave).updateTp(mFirmwareUpdateData,mFirmwareUpdateData.size)
          return  if(result.art == GeneralArt.kArtOk){
                UPDATE_OK
            }else {
                UPDATE_FAIL
            }
        } else {
            return updatePeri(slave.slaveAddress(),mFirmwareUpdateData, mFirmwareUpdateData.size,slave)
        }

    }

    /**
     * Loads firmwareLength bytes, starting at firewarePosition in tempFile, into
     * mFirmwareUpdateData; returns false on bad bounds or an IOException.
     */
    fun getUpdateData(): Boolean {
        val file = File(copyRootFile.absolutePath + File.separator + tempFile.name)
        var isTrue: Boolean = false
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        // Long arithmetic keeps a large position plus length from overflowing Int. For a 1000-byte
        // file, position 68 with length 932 ends at 1000 and passes, while length 933 ends at 1001
        // and fails.
        if (firmwareLength < 0 || firewarePosition < 0 ||
            firewarePosition.toLong() + firmwareLength.toLong() > tempFile.length()) {
            return false
        }
        mFirmwareUpdateData = ByteArray(firmwareLength)
        try {
            var fis = FileInputStream(tempFile)
            fis.skip(firewarePosition.toLong())
            // The read only has to avoid returning -1: a firmwareLength of 0 gives an empty array,
            // read returns 0, and the call succeeds.
            if (fis.read(mFirmwareUpdateData) != -1) {
                isTrue = true
            }
            fis.close()
            // Once the file is deleted, its length reads as 0, so a repeat call fails the bounds
            // check unless both position and length are 0.
            tempFile.delete()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return isTrue
    }


    // Replaces every byte found in the selected "out" table by the byte at the same index of the "in" table
    private fun decryptUpdateData() {
        var out = ByteArray(5)
        var `in` = ByteArray(5)
        // Copies the first five entries of the Encrypt pair chosen by firmwareEncrypt; for any
        // other selector neither table is filled from Encrypt.
        when (firmwareEncrypt) {
            435769 -> {
                for (i in out.indices) {
                    out[i] = Encrypt.out_1[i]
                    `in`[i] = Encrypt.in_1[i]
                }
            }
            556932 -> {
                for (i in out.indices) {
                    out[i] = Encrypt.out_2[i]
                    `in`[i] = Encrypt.in_2[i]
                }
            }
            998573 -> {
                for (i in out.indices) {
                    out[i] = Encrypt.out_3[i]
                    `in`[i] = Encrypt.in_3[i]
                }
            }
        }
        // Because of the break, each byte is replaced at most once, by the first matching index,
        // so a new value that also appears in out is not mapped again.
        for (i in mFirmwareUpdateData.indices) {
            for (j in out.indices) {
                if (mFirmwareUpdateData[i].compareTo(out[j]) == 0) {
                    mFirmwareUpdateData[i] = `in`[j]
                    break
                }

            }
        }
    }

    /**
     * Runs in a fixed order: clear a set program status, read the version, write the first key,
     * write the length, stream the packets, then write the second key. After each key or length
     * write it waits 100 ms and requires status bits 1 to 7 to be zero. size must not exceed
     * ram_addr.size, and numbered log messages mark which step failed.
     */
    fun updatePeri(addr: Int, ram_addr: ByteArray, size: Int,slave: AbsSlave<*>): Int {
        isFirstTime = true
        var err = REDBUS_EC_NONE
        var status = ByteArray(1)
        var version = ByteArray(3)
        var regKey = ByteArray(2)
        var packet = ByteArray(256 + 1)
        var pad: Byte

        // Unused tail bytes of the last packet are filled with 0xFF for ADDR_PS and with 0
        // otherwise.
        if (addr == SlaveAddr.ADDR_PS) {
            pad = 0xFF.toByte()
        } else {
            pad = 0
        }
        var result = slave.getProgramStatus(status)
        if (!result.success()) {
            Log.w(Updata::class.java.simpleName, "1")
            java.util.logging.Logger.getLogger("TAG").severe("1")
            return UPDATE_REDBUS_RT_COMM_ERR
        }
        // If either low status bit is set, the status is reset to 0, with a 500 ms wait before the
        // next step.
        if ((status[0].toInt() and 0x03) != 0) {
            val setProgramStatus = slave.setProgramStatus(0)
            if (!setProgramStatus) {
                java.util.logging.Logger.getLogger("TAG").severe("0")
                return UPDATE_REDBUS_RT_COMM_ERR
            }
            Common.delayTime(500)
        }
        result = slave.readVersion(version)
        if (!result.success()) {
            Log.w(Updata::class.java.simpleName, "2")
            java.util.logging.Logger.getLogger("TAG").severe("2")
            return UPDATE_REDBUS_RT_COMM_ERR
        }
        regKey[0] = 0x46
        regKey[1] = 0x4D
        val writeRegKey = slave.writeRegKey(regKey)
        if (!writeRegKey) {
            Log.w(Updata::class.java.simpleName, "3")
            java.util.logging.Logger.getLogger("TAG").severe("3")
            return UPDATE_REDBUS_RT_COMM_ERR
        }
        Common.delayTime(100)
        result = slave.readRtStatus(status)
        if (!result.success()) {
            Log.w(Updata::class.java.simpleName, "4")
            java.util.logging.Logger.getLogger("TAG").severe("4")
            return UPDATE_REDBUS_RT_COMM_ERR
        }
        if (((status[0].toInt() and 0xFE) shr 1) != 0) {
            Log.w(Updata::class.java.simpleName, "5")
            java.util.logging.Logger.getLogger("TAG").severe("5")
            return UPDATE_REDBUS_RT_COMM_ERR
        }
        if (!slave.writeLen(size)) {
            Log.w(Updata::class.java.simpleName, "6")
            java.util.logging.Logger.getLogger("TAG").severe("6")
            return UPDATE_REDBUS_RT_COMM_ERR
        }
        Common.delayTime(100)
        result = slave.readRtStatus(status)
        if (!result.success()) {
            Log.w(Updata::class.java.simpleName, "7")
            java.util.logging.Logger.getLogger("TAG").severe("7")
            return UPDATE_REDBUS_RT_COMM_ERR
        }
        if (((status[0].toInt() and 0xFE) shr 1) != 0) {
            Log.w(Updata::class.java.simpleName, "8")
            java.util.logging.Logger.getLogger("TAG").severe("8")
            // The device code comes from status bits 1 to 7 and is packed above a 1: status 0x0A
            // gives code 5, so err is 1 or 0x500, which is 0x501.
            err = 1 or (((status[0].toInt() and 0xFE) shr 1) shl 8)
            return err
        }
        var rlen = size
        var offset = 0
        // Each pass sends one chunk taken at offset * 256; size 600 gives chunks of 256, 256 and
        // 88 bytes, and the last one is padded with 168 pad bytes.
        sendLoop@ while (rlen != 0) {
            var len: Int
            if (rlen < 256) {
                len = rlen
            } else {
                len = 256
            }
            for (i in 0 until len) packet[i] = ram_addr[i + offset * 256]
            for (i in len..255) packet[i] = pad
            // The bytes are summed as signed values, but keeping only the low 8 bits gives the
            // same result as an unsigned sum mod 256: 0x80 plus 0x01 sums to -127, which is stored
            // as 0x81.
            var chksum = 0
            for (i in 0 until 256) chksum += packet[i]
            packet[256] = chksum.toByte()
            val writeData = slave.writeData(packet)

            if (!writeData) {
                Log.w(Updata::class.java.simpleName, "9")
                java.util.logging.Logger.getLogger("TAG").severe("9")
                return UPDATE_REDBUS_RT_COMM_ERR
            }

            if(isFirstTime && addr == SlaveAddr.ADDR_EDM){
                Common.delayTime(5000)
                isFirstTime = false
            }

            // Polls the status until bit 0 is set; status 2 resends the same packet
            var n = 0
            // Polls at most 50 times, pausing 200 ms before each read for TILT and EDM and not at
            // all otherwise; if bit 0 never sets, the transfer ends with
            // UPDATE_REDBUS_RT_BUSY_TIMEOUT.
            do {
                if(addr == SlaveAddr.ADDR_TILT || addr == SlaveAddr.ADDR_EDM){
                    Common.delayTime(200)
                }
                result = slave.readRtStatus(status)
                val success = result.success()
                Log.d("xbInfo","isFirstTime:${isFirstTime}")
                Log.d("xbInfo","status:${status[0]}")
                if (!success || (status[0].toInt() and 1) != 0) {
                    if (!success) {
                        Log.w(Updata::class.java.simpleName, "11")
                        java.util.logging.Logger.getLogger("TAG").severe("11")
                        return UPDATE_REDBUS_RT_COMM_ERR
                    }
                    var status1 = 0
                    status1 = ((status[0].toInt() and 254) shr 1)
                    if (status1 == 2) {
                        continue@sendLoop
                    } else if (status1 != 0) {
                        java.util.logging.Logger.getLogger("TAG").severe("12")
                        err = 1 or (status1 shl 8)
                        return err
                    }
                    // rlen and offset advance only here, so a resend for code 2 reuses the same
                    // chunk, and the loop ends when rlen reaches 0.
                    rlen -= if (rlen >= 256) 256 else rlen
                    offset++
                    continue@sendLoop
                }
            } while (++n < 50)
            java.util.logging.Logger.getLogger("TAG").severe("10")
            err = UPDATE_REDBUS_RT_BUSY_TIMEOUT
            return err
        }
        // After every chunk has been accepted, the second key is written, and the final status
        // must again have bits 1 to 7 at zero before UPDATE_OK is returned.
        regKey[0] = 0x45
        regKey[1] = 0x44
        val writeRegKey1 = slave.writeRegKey(regKey)
        if (!writeRegKey1) {
            Log.w(Updata::class.java.simpleName, "13")
            java.util.logging.Logger.getLogger("TAG").severe("13")
            return UPDATE_REDBUS_RT_COMM_ERR
        }
        Common.delayTime(100)
        result = slave.readRtStatus(status)
        if (!result.success()) {
            Log.w(Updata::class.java.simpleName, "14")
            java.util.logging.Logger.getLogger("TAG").severe("14")
            return UPDATE_REDBUS_RT_COMM_ERR
        }
        if (((status[0].toInt() and 0xFE) shr 1) != 0) {
            java.util.logging.Logger.getLogger("TAG").severe("15")
            err = 1 or (((status[0].toInt() and 0xFE) shr 1) shl 8)
            return err
        }
        return UPDATE_OK
    }

}
