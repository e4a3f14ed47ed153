/*
 * Drives an angle-measuring slave module that has several CCD channels, using the register
 * protocol of AbsSlave. Each public method fills a byte buffer and then issues one request:
 * sendCmd, with a command code, a byte count, a read/write direction and that buffer, or one of
 * the fast-register reads. It then decodes the returned bytes with DataTypeConvert into a holder
 * object the caller supplies. The SlaveArtInfo result is returned as received, except in
 * readFastRegister1, which can downgrade it to kArtErr. Holders are written only after a
 * successful or non-failed result, so callers must check the result first. HorAngle and VerAngle
 * differ only in slave address.
 */
package com.rentalix.core.device.slave;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.bean.angle.AllVaValue;
import com.rentalix.core.bean.angle.AngleEnum;
import com.rentalix.core.bean.angle.AngleFastRegister1;
import com.rentalix.core.bean.angle.AngleFastRegister2;
import com.rentalix.core.bean.angle.AngleInitState;
import com.rentalix.core.bean.angle.AngleStartPara;
import com.rentalix.core.bean.angle.CcdAngleValue;
import com.rentalix.core.bean.angle.EventCCdValue;
import com.rentalix.core.device.Common;
import com.rentalix.core.device.GeneralArt;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.device.def.AngleDef;
import com.rentalix.service.core.fram.DataTypeConvert;

import java.util.ArrayList;

public abstract class Angle extends AbsSlave<AngleEnum.ArtAngle> implements AngleDef {

    AngleEnum.AngleType angleType;

    public Angle(IRegFactory RegFac) {
        super(RegFac);
    }

    //退出角度CCD
    public SlaveArtInfo<AngleEnum.ArtAngle> exitAngleCCD(AngleEnum.AngleType angType) {

        byte tmpData[] = new byte[0];
        // Command 11 is a bare command: length 0, RWType.None and an empty payload. The trailing
        // 10 is passed unchanged, as in every sendCmd call here.
        return sendCmd(11, 0, Common.RWType.None, tmpData, 10);
    }

    //退出debug模式
    public SlaveArtInfo<AngleEnum.ArtAngle> exitDebug() {
        // Passes null as the payload, where the other zero-length commands pass an empty array.
        return sendCmd(14, 0, Common.RWType.None, null, 10);
    }

    //获取4路ccd的角度值
    public SlaveArtInfo<AngleEnum.ArtAngle> get4CcdAngle(CcdAngleValue ccdAng) {

        // 16 bytes hold four 4-byte ints at offsets 0, 4, 8 and 12, one per CCD channel. Their
        // byte order is whatever DataTypeConvert.byte2int uses.
        byte tmpData[] = new byte[16];
        SlaveArtInfo<AngleEnum.ArtAngle> art = sendCmd(15, 16, Common.RWType.Read, tmpData, 10);

        // On failure the holder keeps its previous angles.
        if (art.success()) {
            ccdAng.mAngle0 = DataTypeConvert.byte2int(tmpData, 0);
            ccdAng.mAngle1 = DataTypeConvert.byte2int(tmpData, 4);
            ccdAng.mAngle2 = DataTypeConvert.byte2int(tmpData, 8);
            ccdAng.mAngle3 = DataTypeConvert.byte2int(tmpData, 12);
        }
        return art;
    }

    //读取角度的所有寄存器值
    public SlaveArtInfo<AngleEnum.ArtAngle> getAllValue(AllVaValue allVa) {
        SlaveArtInfo<AngleEnum.ArtAngle> art;
        // Five 4-byte values, so 20 bytes, decoded at offsets 0, 4, 8, 12 and 16.
        byte tmpData[] = new byte[5 * 4];
        art = sendCmd(3, 20, Common.RWType.Read, tmpData, 10);
        if (art.success()) {
            allVa.mValue0 = DataTypeConvert.byte2int(tmpData, 0);
            allVa.mValue1 = DataTypeConvert.byte2int(tmpData, 4);
            allVa.mValue2 = DataTypeConvert.byte2int(tmpData, 8);
            allVa.mValue3 = DataTypeConvert.byte2int(tmpData, 12);
            allVa.mValue4 = DataTypeConvert.byte2int(tmpData, 16);
        }
        return art;
    }

    //根据命令取总的初始化结果  
    public SlaveArtInfo<AngleEnum.ArtAngle> getAngleState(AngleInitState state) {

        byte tmpData[] = new byte[5];
        SlaveArtInfo<AngleEnum.ArtAngle> tArt = sendCmd(20, 5, Common.RWType.None, tmpData, 10);

        // Tests !fail() rather than success(), so any non-failure result fills the holder. Byte 0
        // is the overall state and bytes 1 to 4 are the per-stage states, stored as raw signed
        // bytes.
        if (!tArt.fail()) {
            for (int i = 0; i < 5; ++i) {

                byte val = tmpData[i];
                switch (i) {
                    case 0: {
                        state.allState = val;
                    }
                    break;
                    case 1: {
                        state.firstState = val;
                    }
                    break;
                    case 2: {
                        state.secondState = val;
                    }
                    break;
                    case 3: {
                        state.thirdState = val;
                    }
                    break;

                    case 4: {
                        state.fourthState = val;
                    }
                    break;

                }
            }
        }
        return tArt;
    }


    /**
     * Walks firData in pairs. The first byte of each pair goes to cvtData[0] (low) and the second
     * to cvtData[1] (high). The 4-byte array is then converted with byte2int and appended, and a
     * fresh zeroed array is started so no bytes leak into the next value. For example, 6 input
     * bytes yield 3 entries. An odd trailing byte never completes a pair and is dropped.
     */
    private void cvtImageData(byte[] firData, ArrayList<Integer> mCcdData) {

        byte cvtData[] = new byte[4];
        for (int i0 = 0; i0 < firData.length; ++i0) {
            int i = i0 + 1;
            if ((i) % 2 == 0) {
                cvtData[1] = firData[i0];  //高字节
                mCcdData.add(DataTypeConvert.byte2int(cvtData));
                cvtData = new byte[4];
            } else {
                cvtData[0] = firData[i0];  //低字节
            }
        }
    }

    //get 0号ccd的图像数据
    public SlaveArtInfo<AngleEnum.ArtAngle> getDataOfCCD0(byte[] ccdData) {
        // Allocates 120*2*2 = 480 bytes and requests 240. The loop copies raw bytes, with no
        // pairing into samples, and copies only the first 240. ccdData must therefore hold at
        // least 240 entries, or the copy throws ArrayIndexOutOfBoundsException.
        byte tmpData[] = new byte[120 * 2 * 2];
        SlaveArtInfo<AngleEnum.ArtAngle> art = sendCmd(8, 240, Common.RWType.Read, tmpData, 10);

        if (art.success()) {
            for (int i0 = 0; i0 < 240; ++i0) {
                ccdData[i0] = tmpData[i0];
            }
        }
        return art;
    }

    //get 1号ccd的图像数据
    public SlaveArtInfo<AngleEnum.ArtAngle> getDataOfCCD1(byte[] ccdData) {

        byte tmpData[] = new byte[120 * 2 * 2];
        // Same pattern as getDataOfCCD0, with command 9; copies 240 raw bytes into ccdData.
        SlaveArtInfo<AngleEnum.ArtAngle> art = sendCmd(9, 240, Common.RWType.Read, tmpData, 10);

        if (art.success()) {
            for (int i0 = 0; i0 < 240; ++i0) {
                ccdData[i0] = tmpData[i0];
            }
        }
        return art;
    }

    //get 2号ccd的图像数据
    public SlaveArtInfo<AngleEnum.ArtAngle> getDataOfCCD2(byte[] ccdData) {

        byte tmpData[] = new byte[120 * 2 * 2];
        // Same pattern as getDataOfCCD0, with command 10; ccdData needs at least 240 entries.
        SlaveArtInfo<AngleEnum.ArtAngle> art = sendCmd(10, 240, Common.RWType.Read, tmpData, 10);

        if (art.success()) {
            for (int i0 = 0; i0 < 240; ++i0) {
                ccdData[i0] = tmpData[i0];
            }
        }
        return art;
    }

    //get 3号ccd的图像数据
    public SlaveArtInfo<AngleEnum.ArtAngle> getDataOfCCD3(byte[] ccdData) {
        byte tmpData[] = new byte[120 * 2 * 2];
        // Same pattern as getDataOfCCD0, with command 11; ccdData needs at least 240 entries.
        SlaveArtInfo<AngleEnum.ArtAngle> art = sendCmd(11, 240, Common.RWType.Read, tmpData, 10);

        if (art.success()) {
            for (int i0 = 0; i0 < 240; ++i0) {
                ccdData[i0] = tmpData[i0];
            }
        }
        return art;
    }

    //get 4号ccd的图像数据
    public SlaveArtInfo<AngleEnum.ArtAngle> getDataOfCCD4(byte[] ccdData) {
        byte tmpData[] = new byte[120 * 2 * 2];
        // Same pattern as getDataOfCCD0, with command 12; ccdData needs at least 240 entries.
        SlaveArtInfo<AngleEnum.ArtAngle> art = sendCmd(12, 240, Common.RWType.Read, tmpData, 10);


        if (art.success()) {
            for (int i0 = 0; i0 < 240; ++i0) {
                ccdData[i0] = tmpData[i0];
            }
        }
        return art;
    }

    //get 5号ccd的图像数据
    public SlaveArtInfo<AngleEnum.ArtAngle> getDataOfCCD5(byte[] ccdData) {
        // Allocates 80*2*2 = 320 bytes but requests and copies only 80, so ccdData needs at least
        // 80 entries.
        byte tmpData[] = new byte[80 * 2 * 2];
        SlaveArtInfo<AngleEnum.ArtAngle> art = sendCmd(13, 80, Common.RWType.Read, tmpData, 10);
        if (art.success()) {
            for (int i0 = 0; i0 < 80; ++i0) {
                ccdData[i0] = tmpData[i0];
            }
        }
        return art;
    }

    //获取单路ccd的角度值和图像值
    public SlaveArtInfo<AngleEnum.ArtAngle> getSingleCcdValue(EventCCdValue val) {

        byte tmpData[] = new byte[50];
        SlaveArtInfo<AngleEnum.ArtAngle> art;

        // Reads 20 fast-register bytes into a 50-byte buffer. Only the first 20 are copied into
        // buf and decoded.
        art = angleReadFastRegWithStatus(20, tmpData);
        if (art.success()) {

            byte buf[] = new byte[20];
            for (int i = 0; i < buf.length; ++i) {
                buf[i] = tmpData[i];
            }

            // Byte 7 packs two fields: the high nibble is the CCD number and the low nibble is its
            // error code. For example, 0x21 gives CCD 2 with error 1.
            val.setCcdNum(DataTypeConvert.getHigh4(buf[7]));
            val.setCcdErr(DataTypeConvert.getLow4(buf[7]));
            //pwm值
            byte b2Int[] = new byte[4];
            // b2Int is reused for every field. Its bytes 2 and 3 stay zero for the three 2-byte
            // fields and are overwritten only for the 4-byte angle. That angle must therefore be
            // decoded last, or the 2-byte fields would pick up its leftover bytes.
            b2Int[0] = buf[8];
            b2Int[1] = buf[9];
            val.setPwm(DataTypeConvert.byte2int(b2Int));
            //ccd信号均值
            b2Int[0] = buf[10];
            b2Int[1] = buf[11];
            val.setAvg(DataTypeConvert.byte2int(b2Int));
            //ccd信号幅值
            b2Int[0] = buf[12];
            b2Int[1] = buf[13];
            val.setRange(DataTypeConvert.byte2int(b2Int));
            //ccd信号周期
            b2Int[0] = buf[14];
            b2Int[1] = buf[15];
            // The raw cycle is in hundredths; for example, a raw 1234 becomes 12.34.
            double cycle = DataTypeConvert.byte2int(b2Int) / 100.0;
            val.setCycle(cycle);
            //角度值
            b2Int[0] = buf[16];
            b2Int[1] = buf[17];
            b2Int[2] = buf[18];
            b2Int[3] = buf[19];
            val.setAngleValue(DataTypeConvert.byte2int(b2Int));
        }
        return art;
    }

    ///单路CCD调试模式 1 单路CCD0调试模式
    public SlaveArtInfo<AngleEnum.ArtAngle> inDebugCCD1() {
        // Commands 4 to 7 select single-CCD debug mode for the four channels in order. exitDebug
        // sends command 14.
        byte tmpData[] = new byte[0];
        return sendCmd(4, 0, Common.RWType.None, tmpData, 10);
    }

    ///单路CCD调试模式 2 单路CCD1调试模式
    public SlaveArtInfo<AngleEnum.ArtAngle> inDebugCCD2() {
        byte tmpData[] = new byte[0];
        return sendCmd(5, 0, Common.RWType.None, tmpData, 10);
    }

    ///单路CCD调试模式 3 单路CCD2调试模式
    public SlaveArtInfo<AngleEnum.ArtAngle> inDebugCCD3() {
        byte tmpData[] = new byte[0];
        return sendCmd(6, 0, Common.RWType.None, tmpData, 10);
    }

    ///单路CCD调试模式 4 单路CCD3调试模式
    public SlaveArtInfo<AngleEnum.ArtAngle> inDebugCCD4() {
        byte tmpData[] = new byte[0];
        return sendCmd(7, 0, Common.RWType.None, tmpData, 10);
    }

    /**
     * Inherits every command and overrides only slaveAddress, returning SlaveAddr.ADDR_HA.
     */
    public static class HorAngle extends Angle {

        public HorAngle(IRegFactory RegFac) {
            super(RegFac);
        }

        @Override
        public int slaveAddress() {
            return SlaveAddr.ADDR_HA;
        }
    }

    /**
     * Like HorAngle, but addressed at SlaveAddr.ADDR_VA.
     */
    public static class VerAngle extends Angle {

        public VerAngle(IRegFactory RegFac) {
            super(RegFac);
        }

        @Override
        public int slaveAddress() {
            return SlaveAddr.ADDR_VA;
        }

    }

    public SlaveArtInfo<AngleEnum.ArtAngle> readValue(BasicValue<Integer> iVal) {
        SlaveArtInfo<AngleEnum.ArtAngle> art;

        byte tmpData[] = new byte[7];
        // The 7-byte fast register holds byte 0 = unit (see readUnit), byte 1 = scale flag, byte 2
        // = mode (see readMode), and bytes 3 to 6 = the value.
        art = readFastRegWithStatus(7, tmpData);
        if (art.success()) {
            iVal.value = DataTypeConvert.byte2int(tmpData, 3);
            // A zero in byte 1 means the value is multiplied by 10; for example, a raw 1234
            // becomes 12340.
            if (tmpData[1] == 0) {
                iVal.value = iVal.value * 10;
            }
        }
        return art;
    }

    public SlaveArtInfo<AngleEnum.ArtAngle> readValueResult() {

        SlaveArtInfo<AngleEnum.ArtAngle> art;
        byte tmpData[] = new byte[7];
        // Performs the same 7-byte read as readValue but discards the data, returning only the
        // result.
        art = readFastRegWithStatus(7, tmpData);
        return art;
    }

    //读取模块的单位
    public SlaveArtInfo<AngleEnum.ArtAngle> readUnit(BasicValue<Integer> iVal) {

        SlaveArtInfo<AngleEnum.ArtAngle> art;
        byte tmpData[] = new byte[7];
        // Uses the IgnoreRefresh variant of the 7-byte read. The (int) cast sign-extends, so a
        // byte of 0x80 or above becomes negative.
        art = readFastRegIgnoreRefresh(7, tmpData);
        if (art.success()) {
            iVal.value = (int) tmpData[0];
        }
        return art;
    }

    //读取指定设备的工作模式
    public SlaveArtInfo<AngleEnum.ArtAngle> readMode(BasicValue<Integer> iVal) {
        SlaveArtInfo<AngleEnum.ArtAngle> art;

        byte tmpData[] = new byte[7];
        // Byte 2 of the same 7-byte register; it is sign-extended the same way as in readUnit.
        art = readFastRegIgnoreRefresh(7, tmpData);
        if (art.success()) {
            iVal.value = (int) tmpData[2];
        }
        return art;
    }

    //读取模块的固件版本号
    public SlaveArtInfo<AngleEnum.ArtAngle> readFpgaVersion(BasicValue<Integer> iVal) {
        SlaveArtInfo<AngleEnum.ArtAngle> art;

        byte tmpData[] = new byte[1];
        // Command 18 returns one byte; the cast sign-extends it as in readUnit.
        art = sendCmd(18, 1, Common.RWType.Read, tmpData, 10);
        if (art.success()) {
            iVal.value = (int) tmpData[0];
        }
        return art;
    }

    //获取零角度值
    public SlaveArtInfo<AngleEnum.ArtAngle> getIAngle(BasicValue<Integer> angle) {

        byte tmpData[] = new byte[4];

        // Command 17 reads the 4-byte value that setIAngle writes with command 16. Both directions
        // go through DataTypeConvert, so a value written by setIAngle comes back through
        // getIAngle.
        SlaveArtInfo<AngleEnum.ArtAngle> tArt = sendCmd(17, 4, Common.RWType.Read, tmpData, 10);
        if (tArt.success()) {
            angle.value = DataTypeConvert.byte2int(tmpData);
        }
        return tArt;
    }

    //设置零角度值
    public SlaveArtInfo<AngleEnum.ArtAngle> setIAngle(BasicValue<Integer> angle) {
        // int2byte produces the 4-byte payload matching the declared length 4.
        byte tmpData[] = DataTypeConvert.int2byte(angle.value);
        return sendCmd(16, 4, Common.RWType.Write, tmpData, 10);
    }


    //获取当前的精度模式
    public SlaveArtInfo<AngleEnum.ArtAngle> getPrecisionMode(BasicValue<Integer> angle) {

        byte tmpData[] = new byte[1];

        // Command 3 reads one byte, stored sign-extended in the holder.
        SlaveArtInfo<AngleEnum.ArtAngle> tArt = sendCmd(3, 1, Common.RWType.Read, tmpData, 10);
        if (tArt.success()) {
            angle.value = (int) tmpData[0];
        }
        return tArt;
    }

    //重新初始化CCD
    public SlaveArtInfo<AngleEnum.ArtAngle> reinitCcd() {
        byte tmpData[] = new byte[0];
        return sendCmd(19, 0, Common.RWType.None, tmpData, 10);
    }

    public SlaveArtInfo<AngleEnum.ArtAngle> serialPortOn() {

        byte tmpData[] = DataTypeConvert.int2byte(0);
        // Command 118 with a declared length of 1. Writing 0 here turns the port on, and
        // serialPortOff writes 1; both are encoded with int2byte.
        return sendCmd(118, 1, Common.RWType.Write, tmpData, 10);
    }

    public SlaveArtInfo<AngleEnum.ArtAngle> serialPortOff() {

        byte tmpData[] = DataTypeConvert.int2byte(1);
        return sendCmd(118, 1, Common.RWType.Write, tmpData, 10);
    }

    //开始检测(设置单位和工作模式)
    public SlaveArtInfo<AngleEnum.ArtAngle> start(AngleStartPara angAddr) {
        // The 2-byte payload is unit then mode, each narrowed to a byte, so values outside the
        // byte range are truncated. readUnit and readMode later read these from bytes 0 and 2 of
        // the fast register.
        byte tmpData[] = new byte[]{(byte) angAddr.mUnit, (byte) angAddr.mMode};
        return sendCmd(1, 2, Common.RWType.Write, tmpData, 10);
    }

    //停止检测
    public SlaveArtInfo<AngleEnum.ArtAngle> stop() {
        byte tmpData[] = new byte[0];
        // Command 2 with an empty payload.
        return sendCmd(2, 0, Common.RWType.None, tmpData, 10);
    }

    //读取快速寄存器1
    public SlaveArtInfo<AngleEnum.ArtAngle> readFastRegister1(AngleFastRegister1 reg) {

        SlaveArtInfo<AngleEnum.ArtAngle> art;

        byte tmpData[] = new byte[5 * 4];
        // Same 20-byte fast-register layout as getSingleCcdValue. Here, though, the fields are
        // range-checked and the cycle is stored raw, not divided by 100.
        art = readFastRegWithStatus(20, tmpData);
        if (!art.fail()) {

            // tmpData[7] is a signed byte, so >> 4 sign-extends: a value of 0x80 or above gives a
            // negative number, which lands in default. Only channels 0 to 3 are accepted. For
            // example, 0x31 gives channel 3.
            int iCcdNum = (tmpData[7] >> 4);
            switch (iCcdNum) {
                case 0:
                    reg.mCcdNum = 0;
                    break; //ccd通道号0
                case 1:
                    reg.mCcdNum = 1;
                    break; //ccd通道号1
                case 2:
                    reg.mCcdNum = 2;
                    break; //ccd通道号2
                case 3:
                    reg.mCcdNum = 3;
                    break; //ccd通道号3
                default:
                    art.setArt(GeneralArt.kArtErr);
                    break; //未定义通道号
            }

            // Each check is nested, so the first setArt(kArtErr) stops all later decoding. The
            // holder then keeps the fields set so far and stale values for the rest.
            if (!art.fail()) {
                // The low nibble must be 0 (no error) or 1 (error); for example, 0x21 sets
                // mIsError to true. Any other value marks the whole read as kArtErr.
                int iError = (tmpData[7] & 0x0f);
                switch (iError) {
                    case 0:
                        reg.mIsError = false;
                        break; //模块无错误

                    case 1:
                        reg.mIsError = true;
                        break; //模块有错误

                    default:
                        art.setArt(GeneralArt.kArtErr);
                        break; //未定义错误值
                }
                if (!art.fail()) {


                    // The four 2-byte fields go through byteToInt16. The angle at offset 16 is
                    // read as a full 4-byte int.
                    byte b2Int[] = new byte[2];
                    b2Int[0] = tmpData[8];
                    b2Int[1] = tmpData[9];
                    reg.mPwmValue = DataTypeConvert.byteToInt16(b2Int);

                    b2Int[0] = tmpData[10];
                    b2Int[1] = tmpData[11];
                    reg.mCcdSignalMean = DataTypeConvert.byteToInt16(b2Int);

                    b2Int[0] = tmpData[12];
                    b2Int[1] = tmpData[13];
                    reg.mCcdSignalAmplitude = DataTypeConvert.byteToInt16(b2Int);

                    b2Int[0] = tmpData[14];
                    b2Int[1] = tmpData[15];
                    reg.mCcdSignalCycle = DataTypeConvert.byteToInt16(b2Int);

                    reg.mCcdAngeValue = DataTypeConvert.byte2int(tmpData, 16);
                }
            }
        }
        return art;
    }

    //读取快速寄存器2
    public SlaveArtInfo<AngleEnum.ArtAngle> readFastRegister2(AngleFastRegister2 reg) {

        SlaveArtInfo<AngleEnum.ArtAngle> art;
        // Allocates 5 * 51 = 255 bytes for readCustomData, but decoding reaches only byte 58.
        byte tmpData[] = new byte[5 * 51];
        art = readCustomData(tmpData);

        if (art.success()) {

            byte tmpData2[] = new byte[2];
            byte tmpData4[] = new byte[4];

            reg.mErrorCode = DataTypeConvert.byte2uint8(tmpData[0]);
            reg.mErrorCode = DataTypeConvert.byte2uint8(tmpData[1]);
            // After the header bytes, four 14-byte CCD blocks start at offsets 3, 17, 31 and 45.
            // Each block holds an init state, an error flag, four unsigned 16-bit values (init,
            // mean, amplitude and cycle) and a 4-byte angle. For example, 45 + 13 = 58 is the last
            // byte read.
            reg.mInitState = DataTypeConvert.byte2uint8(tmpData[2]);
            reg.mCcd0InitState = DataTypeConvert.byte2uint8(tmpData[3]);
            reg.mCcd0ErrorFlag = DataTypeConvert.byte2uint8(tmpData[4]);

            // tmpData2 and tmpData4 are fully overwritten before each conversion, so reusing them
            // carries nothing over between fields.
            tmpData2[0] = tmpData[5];
            tmpData2[1] = tmpData[6];
            reg.mCcd0InitValue = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[7];
            tmpData2[1] = tmpData[8];
            reg.mCcd0SignalMean = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[9];
            tmpData2[1] = tmpData[10];
            reg.mCcd0SignalAmplitude = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[11];
            tmpData2[1] = tmpData[12];
            reg.mCcd0SignalCycle = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData4[0] = tmpData[13];
            tmpData4[1] = tmpData[14];
            tmpData4[2] = tmpData[15];
            tmpData4[3] = tmpData[16];
            reg.mCcd0AngleValue = DataTypeConvert.byte2int(tmpData4);

            reg.mCcd1InitState = DataTypeConvert.byte2uint8(tmpData[17]);
            reg.mCcd1ErrorFlag = DataTypeConvert.byte2uint8(tmpData[18]);

            tmpData2[0] = tmpData[19];
            tmpData2[1] = tmpData[20];
            reg.mCcd1InitValue = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[21];
            tmpData2[1] = tmpData[22];
            reg.mCcd1SignalMean = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[23];
            tmpData2[1] = tmpData[24];
            reg.mCcd1SignalAmplitude = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[25];
            tmpData2[1] = tmpData[26];
            reg.mCcd1SignalCycle = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData4[0] = tmpData[27];
            tmpData4[1] = tmpData[28];
            tmpData4[2] = tmpData[29];
            tmpData4[3] = tmpData[30];
            reg.mCcd1AngleValue = DataTypeConvert.byte2int(tmpData4);


            reg.mCcd2InitState = DataTypeConvert.byte2uint8(tmpData[31]);
            reg.mCcd2ErrorFlag = DataTypeConvert.byte2uint8(tmpData[32]);

            tmpData2[0] = tmpData[33];
            tmpData2[1] = tmpData[34];
            reg.mCcd2InitValue = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[35];
            tmpData2[1] = tmpData[36];
            reg.mCcd2SignalMean = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[37];
            tmpData2[1] = tmpData[38];
            reg.mCcd2SignalAmplitude = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[39];
            tmpData2[1] = tmpData[40];
            reg.mCcd2SignalCycle = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData4[0] = tmpData[41];
            tmpData4[1] = tmpData[42];
            tmpData4[2] = tmpData[43];
            tmpData4[3] = tmpData[44];
            reg.mCcd2AngleValue = DataTypeConvert.byte2int(tmpData4);


            reg.mCcd3InitState = DataTypeConvert.byte2uint8(tmpData[45]);
            reg.mCcd3ErrorFlag = DataTypeConvert.byte2uint8(tmpData[46]);

            tmpData2[0] = tmpData[47];
            tmpData2[1] = tmpData[48];
            reg.mCcd3InitValue = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[49];
            tmpData2[1] = tmpData[50];
            reg.mCcd3SignalMean = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[51];
            tmpData2[1] = tmpData[52];
            reg.mCcd3SignalAmplitude = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData2[0] = tmpData[53];
            tmpData2[1] = tmpData[54];
            reg.mCcd3SignalCycle = DataTypeConvert.byteToUnit16(tmpData2);

            tmpData4[0] = tmpData[55];
            tmpData4[1] = tmpData[56];
            tmpData4[2] = tmpData[57];
            tmpData4[3] = tmpData[58];
            reg.mCcd3AngleValue = DataTypeConvert.byte2int(tmpData4);

        }
        return art;
    }


    @Override
    public AngleEnum.ArtAngle handleUnDefineArt(int art) {
        AngleEnum.ArtAngle angleArt = null;
        switch (art) {

            case 0x21:
                angleArt = AngleEnum.ArtAngle.kArtAngErr01;
                break;
            case 0x22:
                angleArt = AngleEnum.ArtAngle.kArtAngErr02;
                break;
            case 0x23:
                angleArt = AngleEnum.ArtAngle.kArtAngErr03;
                break;
            case 0x24:
                angleArt = AngleEnum.ArtAngle.kArtAngErr04;
                break;
            case 0x25:
                angleArt = AngleEnum.ArtAngle.kArtAngErr05;
                break;
            case 0x26:
                angleArt = AngleEnum.ArtAngle.kArtAngErr06;
                break;
            case 0x27:
                angleArt = AngleEnum.ArtAngle.kArtAngErr07;
                break;
            case 0x28:
                angleArt = AngleEnum.ArtAngle.kArtAngErr08;
                break;
            case 0x29:
                angleArt = AngleEnum.ArtAngle.kArtAngErr09;
                break;
            default:
                angleArt = AngleEnum.ArtAngle.kArtAngUnDef;
                break;
        }

        return angleArt;
    }

}
