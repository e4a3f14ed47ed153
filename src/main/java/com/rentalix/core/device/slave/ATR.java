/*
 * Drives the ATR slave through the command helpers inherited from AbsSlave. Each command method
 * packs a byte payload, sends it under a fixed command code with sendCmd or reads the 13-byte fast
 * register, and returns the resulting SlaveArtInfo as it is. Getters copy decoded fields into the
 * caller's bean only when that result reports success, so a failed call leaves the bean unchanged.
 * Multi-byte fields are 4-byte ints converted with DataTypeConvert, and setters pack them with
 * int2byte at the same positions the getters read.
 */
package com.rentalix.core.device.slave;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.bean.atr.ATREnum;
import com.rentalix.core.bean.atr.AtrValue;
import com.rentalix.core.bean.atr.CenterAndCoefValue;
import com.rentalix.core.bean.atr.CenterValue;
import com.rentalix.core.bean.atr.Coef;
import com.rentalix.core.bean.atr.CoefData1;
import com.rentalix.core.bean.atr.CoefData2;
import com.rentalix.core.bean.atr.FastRegister;
import com.rentalix.core.bean.atr.LaserValue;
import com.rentalix.core.bean.atr.StartPara;
import com.rentalix.core.device.Common;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.device.def.ATRDef;
import com.rentalix.service.core.fram.DataTypeConvert;

import java.util.ArrayList;

/**
 * ATR slave
 */

public class ATR extends AbsSlave<ATREnum.ArtType> implements ATRDef {

    public ATR(IRegFactory regFactory) {
        super(regFactory);
    }

    @Override
    public int slaveAddress() {
        return SlaveAddr.ADDR_ATR;
    }

    /**
     * 关闭ATR
     */
    public SlaveArtInfo<ATREnum.ArtType> close() {
        // An empty payload with length 0 sends command 2 as a bare command; fpgaPowerOff does the
        // same with command 239.
        byte[] str = {};
        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(2, 0, Common.RWType.None, str, 10);

        return ret;
    }

    /**
     * FPGA断电
     */
    public SlaveArtInfo<ATREnum.ArtType> fpgaPowerOff() {
        byte[] str = {};
        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(239, 0, Common.RWType.None, str, 10);

        return ret;
    }

    /**
     * 获取当前中心点
     */
    public SlaveArtInfo<ATREnum.ArtType> getCenter(CenterValue centerValue) {
        byte[] data = new byte[8];

        // The reply is decoded only when ret reports success, so the values never come from an
        // unfilled buffer.
        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(11, 8, Common.RWType.Read, data, 10);

        if (ret.success()) {
            // Bytes 0–3 become X and bytes 4–7 become Y, each turned into an int by
            // DataTypeConvert.byte2int.
            byte[] byteX = new byte[4];
            for (int i = 0; i < byteX.length; i++) {
                byteX[i] = data[i];
            }
            centerValue.mX = DataTypeConvert.byte2int(byteX);

            byte[] byteY = new byte[4];
            for (int i = 0; i < byteY.length; i++) {
                byteY[i] = data[i + 4];
            }
            centerValue.mY = DataTypeConvert.byte2int(byteY);
        }

        return ret;
    }

    /**
     * 获取当中心点和系数
     */
    public SlaveArtInfo<ATREnum.ArtType> getCenterAndCeof(CenterAndCoefValue centerAndCoefValue) {

        // The 35-byte reply holds eight 4-byte ints: center X and Y at 0 and 4, X coefficients a,
        // b, c at 8, 12, 16, and Y coefficients a, b, c at 20, 24, 28. Three single laser bytes
        // follow at 32, 33 and 34.
        byte[] str = new byte[35];
        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(6, 35, Common.RWType.Read, str, 10);

        if (ret.success()) {
            byte[] byteX = new byte[4];
            for (int i = 0; i < byteX.length; i++) {
                byteX[i] = str[i];
            }
            centerAndCoefValue.mCenterX = DataTypeConvert.byte2int(byteX);

            byte[] byteY = new byte[4];
            for (int i = 0; i < byteY.length; i++) {
                byteY[i] = str[i + 4];
            }
            centerAndCoefValue.mCenterY = DataTypeConvert.byte2int(byteY);

            byte[] aByteX = new byte[4];
            for (int i = 0; i < aByteX.length; i++) {
                aByteX[i] = str[i + 8];
            }
            centerAndCoefValue.mCoefXa = DataTypeConvert.byte2int(aByteX);

            byte[] bByteX = new byte[4];
            for (int i = 0; i < bByteX.length; i++) {
                bByteX[i] = str[i + 12];
            }
            centerAndCoefValue.mCoefXb = DataTypeConvert.byte2int(bByteX);

            byte[] cByteX = new byte[4];
            for (int i = 0; i < cByteX.length; i++) {
                cByteX[i] = str[i + 16];
            }
            centerAndCoefValue.mCoefXc = DataTypeConvert.byte2int(cByteX);

            byte[] aByteY = new byte[4];
            for (int i = 0; i < aByteY.length; i++) {
                aByteY[i] = str[i + 20];
            }
            centerAndCoefValue.mCoefYa = DataTypeConvert.byte2int(aByteY);

            byte[] bByteY = new byte[4];
            for (int i = 0; i < bByteY.length; i++) {
                bByteY[i] = str[i + 24];
            }
            centerAndCoefValue.mCoefYb = DataTypeConvert.byte2int(bByteY);

            byte[] cByteY = new byte[4];
            for (int i = 0; i < cByteY.length; i++) {
                cByteY[i] = str[i + 28];
            }
            centerAndCoefValue.mCoefYc = DataTypeConvert.byte2int(cByteY);

            // The laser bytes pass through byte2uint8 rather than a plain cast, unlike mUnit and
            // mMeasMode in the fast-register reads.
            centerAndCoefValue.mLaser1 = DataTypeConvert.byte2uint8(str[32]);
            centerAndCoefValue.mLaser2 = DataTypeConvert.byte2uint8(str[33]);
            centerAndCoefValue.mLaser3 = DataTypeConvert.byte2uint8(str[34]);
        }

        return ret;
    }


    /**
     * 获取FPGA状态
     */
    public SlaveArtInfo<ATREnum.ArtType> getFpgaState(BasicValue<Integer> stateValue) {
        byte[] state = new byte[1];

        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(10, 1, Common.RWType.Read, state, 10);

        // stateValue is written only on success; command 10 returns one byte, and getMcuState
        // reads the same one-byte shape with command 9.
        if (ret.success()) {
            int value = DataTypeConvert.byte2uint8(state[0]);
            stateValue.value = value;
        }

        return ret;
    }

    /**
     * 获取MCU状态
     */
    public SlaveArtInfo<ATREnum.ArtType> getMcuState(BasicValue<Integer> stateValue) {
        byte[] state = new byte[1];

        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(9, 1, Common.RWType.Read, state, 10);

        if (ret.success()) {
            int value = DataTypeConvert.byte2uint8(state[0]);
            stateValue.value = value;
        }
        return ret;
    }

    /**
     * 启动ATR测量
     */


    public SlaveArtInfo<ATREnum.ArtType> open(StartPara startArg) {

        // Payload layout is byte 0 unit, byte 1 fixed at 0, byte 2 algorithm mode. The casts keep
        // only the low 8 bits of each int, so a unit of 257 goes out as 1.
        byte[] str = new byte[3];

        str[0] = (byte) startArg.getUnit();
        str[1] = 0; //预留上下限相关，不做输入
        str[2] = (byte) startArg.getAlgorithmMode();

        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(1, 3, Common.RWType.Write, str, 10);

        return ret;
    }

    /**
     * 读取快速寄存器
     */
    public SlaveArtInfo<ATREnum.ArtType> readATRFastReg(FastRegister fastReg) {

        SlaveArtInfo<ATREnum.ArtType> ret;
        byte[] data = new byte[13];

        // Thirteen bytes are read, but only bytes 0–11 are decoded below.
        ret = readFastRegIgnoreRefresh(13, data);

        if (ret.success()) {

            // The mode is the low 3 bits of byte 0, so 0x0D gives 5. Bytes 1 and 2 are stored as
            // signed values, so 0xFF becomes -1.
            fastReg.mAlgorithmMode = data[0] & 7;
            fastReg.mUnit = data[1];
            fastReg.mMeasMode = data[2];
            // Byte 3 is split in place and the high nibble is not shifted down: 0x35 gives an
            // exposure flag of 0x30 and a frame-rate flag of 5.
            fastReg.mExposureFlag = data[3] & 0xf0;
            fastReg.mFrameRateFlag = data[3] & 0x0f;

            byte[] byteX = new byte[4];
            for (int i = 0; i < byteX.length; i++) {
                byteX[i] = data[i + 4];
            }
            fastReg.mX = DataTypeConvert.byte2int(byteX);

            byte[] byteY = new byte[4];
            for (int i = 0; i < byteY.length; i++) {
                byteY[i] = data[i + 8];
            }
            fastReg.mY = DataTypeConvert.byte2int(byteY);
        }

        return ret;
    }

    /**
     * 读取响应数据
     */
    public SlaveArtInfo<ATREnum.ArtType> readValue(AtrValue readoutValue) {

        SlaveArtInfo<ATREnum.ArtType> ret;
        byte[] data = new byte[13];

        // Uses the same 13-byte layout as readATRFastReg but decodes only unit, exposure flag and
        // X/Y. It reads them with the offset overload of byte2int instead of copying into
        // temporary arrays.
        ret = readFastRegWithStatus(13, data);

        if (ret.success()) {

            readoutValue.mUnit = data[1];
            readoutValue.mExposureFlag = data[3] & 0xf0;
            readoutValue.mX = DataTypeConvert.byte2int(data, 4);
            readoutValue.mY = DataTypeConvert.byte2int(data, 8);
        }

        return ret;
    }

    /**
     * 设置中心点
     */
    public SlaveArtInfo<ATREnum.ArtType> setCenter(CenterValue centerValue) {

        // Packs X into bytes 0–3 and Y into bytes 4–7, the same layout getCenter decodes, relying
        // on int2byte producing 4 bytes.
        byte[] data = new byte[8];

        byte[] tempX = DataTypeConvert.int2byte(centerValue.mX);
        for (int i = 0; i < 4; i++) {
            data[i] = tempX[i];
        }

        byte[] tempY = DataTypeConvert.int2byte(centerValue.mY);
        for (int i = 0; i < 4; i++) {
            data[i + 4] = tempY[i];
        }

        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(3, 8, Common.RWType.Write, data, 10);

        return ret;
    }

    /**
     * 设置系数
     */
    public SlaveArtInfo<ATREnum.ArtType> setCoef(int coefMode, Coef coef) {

        // The packet's mode byte comes from coef, while the separate coefMode argument only
        // chooses the command code at the end.
        int mode = coef.getMode();

        // Mode 1 takes 8 bytes per CoefData1 entry; any other mode takes 12 bytes for A, B and C.
        // For example, three entries give len 24 and a 26-byte packet.
        int len = (mode == 1) ? (coef.getData1().size() * 8) : (12);

        byte[] data = new byte[2 + len];
        data[0] = (byte) mode;
        // len is cast to one byte, which keeps its low 8 bits, so 32 entries give 256 and that
        // goes out as 0.
        data[1] = (byte) len;

        // A mode other than 1 or 2 matches no case, which leaves the 12 payload bytes as zeros
        // after the header.
        switch (mode) {
            case 2:

                CoefData2 coef2 = coef.getData2();

                byte[] tempA = DataTypeConvert.int2byte(coef2.mA);

                for (int i = 0; i < 4; i++) {
                    data[2 + i] = tempA[i];
                }

                byte[] tempB = DataTypeConvert.int2byte(coef2.mB);

                for (int i = 0; i < 4; i++) {
                    data[6 + i] = tempB[i];
                }

                byte[] tempC = DataTypeConvert.int2byte(coef2.mC);

                for (int i = 0; i < 4; i++) {
                    data[10 + i] = tempC[i];
                }
                break;
            case 1:

                ArrayList<CoefData1> coef1List = coef.getData1();

                int size = coef1List.size();

                // Entry i starts at 2 + 8i, with the axis in its first 4 bytes and the angle in
                // the next 4; for example, entry 1 uses bytes 10–17.
                for (int i = 0; i < size; i++) {

                    CoefData1 coefData1 = coef1List.get(i);

                    byte[] axis = DataTypeConvert.int2byte(coefData1.mAxis);

                    for (int j = 0; j < 4; j++) {
                        data[2 + i * 8 + j] = axis[j];
                    }

                    byte[] angle = DataTypeConvert.int2byte(coefData1.mAngle);

                    for (int j = 0; j < 4; j++) {

                        data[2 + i * 8 + 4 + j] = angle[j];
                    }
                }

                break;
        }

        // Command 5 is used only when coefMode is 2; every other coefMode sends command 4. The
        // declared length includes the two header bytes.
        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd((coefMode != 2 ? 4 : 5), 2 + len, Common.RWType.Write, data, 10);

        return ret;
    }

    /**
     * setLaser1, setLaser2 and setLaser3 differ only in their command codes (7, 8 and 12); each
     * sends the low 8 bits of mValue as one byte.
     */
    public SlaveArtInfo<ATREnum.ArtType> setLaser1(LaserValue laserValue) {

        byte[] data = new byte[1];

        data[0] = (byte) laserValue.mValue;

        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(7, 1, Common.RWType.Write, data, 10);

        return ret;
    }

    public SlaveArtInfo<ATREnum.ArtType> setLaser2(LaserValue laserValue) {

        byte[] data = new byte[1];

        data[0] = (byte) laserValue.mValue;

        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(8, 1, Common.RWType.Write, data, 10);

        return ret;
    }

    public SlaveArtInfo<ATREnum.ArtType> setLaser3(LaserValue laserValue) {

        byte[] data = new byte[1];

        data[0] = (byte) laserValue.mValue;

        SlaveArtInfo<ATREnum.ArtType> ret = sendCmd(12, 1, Common.RWType.Write, data, 10);

        return ret;
    }

    @Override
    public ATREnum.ArtType handleUnDefineArt(int art) {

        ATREnum.ArtType ret;

        switch (art) {

            case 64:
                ret = ATREnum.ArtType.kArtAtrError40;
                break;
            case 65:
                ret = ATREnum.ArtType.kArtAtrError41;
                break;
            case 66:
                ret = ATREnum.ArtType.kArtAtrError42;
                break;

            default:
                ret = ATREnum.ArtType.kArtAtrError43;
                break;
        }

        return ret;
    }
}
