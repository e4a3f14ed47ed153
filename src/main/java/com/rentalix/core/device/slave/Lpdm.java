/*
 * Drives a dual-ruler laser distance module through its register commands: each method packs its
 * arguments into a small byte buffer or allocates an empty one, issues it with sendCmd or a
 * fast-register read, and on success decodes the returned bytes into the caller's value object.
 * Reads write into objects that the caller passes in and report success or failure through the
 * returned SlaveArtInfo, so callers must check it before using those fields. The public retryTimes
 * counter is shared state used only by readDist and is reset to 10 whenever that method returns.
 * handleUnDefineArt turns raw error codes into ArtLpdm values.
 */
package com.rentalix.core.device.slave;

import android.util.Log;

import com.rentalix.core.bean.lpdm.BackgroundVoltage;
import com.rentalix.core.bean.lpdm.HighVoltageValue;
import com.rentalix.core.bean.lpdm.LpdmAddConstant;
import com.rentalix.core.bean.lpdm.LpdmApcValue;
import com.rentalix.core.bean.lpdm.LpdmDistValue;
import com.rentalix.core.bean.lpdm.LpdmEnum;
import com.rentalix.core.bean.lpdm.LpdmEnum.ArtLpdm;
import com.rentalix.core.bean.lpdm.LpdmFastRegister;
import com.rentalix.core.bean.lpdm.LpdmInnerOpticalPathPos;
import com.rentalix.core.bean.lpdm.LpdmLaserValue;
import com.rentalix.core.device.Common;
import com.rentalix.core.device.Common.RWType;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.device.def.LpdmDef;
import com.rentalix.service.core.fram.DataTypeConvert;

/**
 * 双测距机实现
 */
public class Lpdm extends AbsSlave<LpdmEnum.ArtLpdm> implements LpdmDef {

    /**
     * Attempt budget for readDist; because it is a public instance field, a value changed from
     * outside sets the next readDist call's attempt count until readDist resets it.
     */
    public int retryTimes = 10;

    public Lpdm(IRegFactory factory) {
        super(factory);
    }

    public SlaveArtInfo<ArtLpdm> SetLaserLevel(int nLaserLevel) {

        byte[] data = new byte[1];
        data[0] = (byte) nLaserLevel;

        // Write commands in this class send a single byte taken from the low 8 bits of the int
        // argument, so 300 is sent as 44.
        return sendCmd(22, 1, RWType.Write, data, 10);
    }

    public SlaveArtInfo<ArtLpdm> autoVoltageSearch(int nRuler) {

        byte[] data = new byte[1];
        data[0] = (byte) nRuler;

        return sendCmd(16, 1, RWType.Write, data, 10);
    }

    public SlaveArtInfo<ArtLpdm> getAddConstant(LpdmAddConstant addConstant) {

        byte[] data = new byte[2];

        // The read fills data in place, and it is decoded only after success, so a failed read
        // leaves addConstant.mValue unchanged.
        SlaveArtInfo<LpdmEnum.ArtLpdm> artLpdmSlaveArtInfo =
                sendCmd(11, 2, RWType.Read, data, 10);

        if (artLpdmSlaveArtInfo.success()) {
            // Decoded as a signed 16-bit value, unlike the unsigned reads elsewhere, and it
            // matches the int16ToByte encoding that setAddConstant uses for command 10.
            addConstant.mValue = DataTypeConvert.byteToInt16(data);
        }

        return artLpdmSlaveArtInfo;
    }

    public SlaveArtInfo<ArtLpdm> getApc(LpdmApcValue ruler1LpdmApcValue) {

        byte[] data = new byte[2];

        SlaveArtInfo<ArtLpdm> info = sendCmd(18, 2, RWType.Read, data, 10);

        // The APC value is set only when the read succeeded.
        if (info.success()) {
            ruler1LpdmApcValue.setApc(DataTypeConvert.byteToUnit16(data));
        }

        return info;
    }

    public SlaveArtInfo<ArtLpdm> getBackgroundVoltage(BackgroundVoltage backgroundVoltage) {
        byte[] data = new byte[3];
        byte[] voltageData = new byte[2];

        // Reply layout is two bytes of unsigned voltage followed by one state byte.
        SlaveArtInfo<ArtLpdm> artLpdmSlaveArtInfo =
                sendCmd(25, 3, RWType.Read, data, 10);

        if (artLpdmSlaveArtInfo.success()) {
            voltageData[0] = data[0];
            voltageData[1] = data[1];
            backgroundVoltage.setVoltage(DataTypeConvert.byteToUnit16(voltageData));
            // The state byte is stored raw as a Java byte, so device values above 127 arrive
            // negative.
            backgroundVoltage.setState(data[2]);
        }
        return artLpdmSlaveArtInfo;
    }

    public SlaveArtInfo<ArtLpdm> getHighVoltage(HighVoltageValue highVoltageValue) {

        byte[] data = new byte[2];

        SlaveArtInfo<ArtLpdm> artLpdmSlaveArtInfo =
                sendCmd(9, 2, RWType.Read, data, 10);

        if (artLpdmSlaveArtInfo.success()) {
            highVoltageValue.mValue = DataTypeConvert.byteToUnit16(data);
        }

        return artLpdmSlaveArtInfo;
    }

    public SlaveArtInfo<ArtLpdm> getInnerOpticalPathPos(LpdmInnerOpticalPathPos innerPos) {

        byte[] data = new byte[4];
        byte[] ruler1data = new byte[2];

        // Reply holds two unsigned 16-bit values, ruler 1 in bytes 0–1 and ruler 2 in bytes 2–3.
        SlaveArtInfo<LpdmEnum.ArtLpdm> artLpdmSlaveArtInfo =
                sendCmd(20, 4, RWType.Read, data, 10);

        if (artLpdmSlaveArtInfo.success()) {
            ruler1data[0] = data[0];
            ruler1data[1] = data[1];
            innerPos.mRuler1InnerOpticalPathPos = DataTypeConvert.byteToUnit16(ruler1data);

            // Reusing the 2-byte scratch buffer is fine because the ruler 1 value has already been
            // converted and stored.
            ruler1data[0] = data[2];
            ruler1data[1] = data[3];
            innerPos.mRuler2InnerOpticalPathPos = DataTypeConvert.byteToUnit16(ruler1data);
        }

        return artLpdmSlaveArtInfo;
    }

    public SlaveArtInfo<ArtLpdm> getLaserValue(LpdmLaserValue laserValue) {

        byte[] data = new byte[4];
        byte[] ruler1data = new byte[2];

        // Same 4-byte, two-ruler layout as getInnerOpticalPathPos.
        SlaveArtInfo<ArtLpdm> artLpdmSlaveArtInfo =
                sendCmd(23, 4, RWType.Read, data, 10);

        if (artLpdmSlaveArtInfo.success()) {
            ruler1data[0] = data[0];
            ruler1data[1] = data[1];
            laserValue.mRuler1LaserValue = DataTypeConvert.byteToUnit16(ruler1data);

            ruler1data[0] = data[2];
            ruler1data[1] = data[3];
            laserValue.mRuler2LaserValue = DataTypeConvert.byteToUnit16(ruler1data);
        }

        return artLpdmSlaveArtInfo;
    }

    public SlaveArtInfo<ArtLpdm> measInnerOpticalPath(int ruler) {

        byte[] data = new byte[1];
        data[0] = (byte) ruler;

        return sendCmd(19, 1, RWType.Write, data, 10);
    }

    public SlaveArtInfo<ArtLpdm> readDist(LpdmDistValue distValue) {

        byte[] data = new byte[14];
        byte[] lightPathIntensityData = new byte[2];

        SlaveArtInfo<LpdmEnum.ArtLpdm> info = null;
        // Retries the 14-byte fast-register read until it succeeds or retryTimes reaches zero; the
        // body runs once even if retryTimes starts at 0 or below. From 10, ten failures wait 400
        // ms each, about 4 s in all.
        do {
            info = readFastRegWithStatus(14, data);

            // This pause applies to every attempt, so even a first-try success returns about 200
            // ms after the read.
            Common.delayTime(200);
            Log.d("xbInfo", "lpdm art:" + info.getArt());
            if (info.success()) {

                // Distance is the 4 bytes starting at index 3, plus a fixed 100; a raw reading of
                // 1500 gives 1600.
                distValue.mDistValue = DataTypeConvert.byte2int(data, 3) + 100;

                // Here bytes 7–8 go to the external and bytes 9–10 to the inner light-path
                // intensity.
                lightPathIntensityData[0] = data[7];
                lightPathIntensityData[1] = data[8];
                distValue.mExternalLightPathIntensity = DataTypeConvert.byteToUnit16(lightPathIntensityData);

                Log.d("xbInfo", "LpdmDisValue:" + distValue.mDistValue);
                lightPathIntensityData[0] = data[9];
                lightPathIntensityData[1] = data[10];
                distValue.mInnerLightPathIntensity = DataTypeConvert.byteToUnit16(lightPathIntensityData);

                // Restores the budget so the next call again gets ten attempts.
                retryTimes = 10;

                return info;
            } else {
                retryTimes--;
            }
            Common.delayTime(200);
        } while (retryTimes > 0);
        // After the attempts run out, the last failed info is returned and distValue is left as it
        // was.
        retryTimes = 10;
        return info;
    }


    public SlaveArtInfo<ArtLpdm> readFastRegister(LpdmFastRegister lpdmFastRegister) {
        byte[] data = new byte[14];
        byte[] lightPathInteData = new byte[2];

        // Fields are filled only when the read succeeded.
        SlaveArtInfo<ArtLpdm> info = readFastRegWithStatus(14, data);
        if (info.fail())
            return info;

        lpdmFastRegister.mMode = data[1];

        // Remaining measurement count is read unsigned, giving 0–255.
        lpdmFastRegister.mLeftMeasCount = DataTypeConvert.byte2uint8(data[2]);

        lpdmFastRegister.mDistValue = DataTypeConvert.byte2int(data, 3);

        lightPathInteData[0] = data[7];
        lightPathInteData[1] = data[8];
        // In this method bytes 7–8 go to the inner and bytes 9–10 to the external intensity.
        lpdmFastRegister.mInnerLightPathIntensity = DataTypeConvert.byteToUnit16(lightPathInteData);

        lightPathInteData[0] = data[9];
        lightPathInteData[1] = data[10];
        lpdmFastRegister.mExternalLightPathIntensity = DataTypeConvert.byteToUnit16(lightPathInteData);

        // Temperature is kept as a signed byte, giving −128 to 127.
        lpdmFastRegister.mTemperature = data[11];

        lightPathInteData[0] = data[12];
        lightPathInteData[1] = data[13];
        lpdmFastRegister.mVoltageValue = DataTypeConvert.byteToUnit16(lightPathInteData);

        return info;
    }

    public SlaveArtInfo<LpdmEnum.ArtLpdm> setAddConstant(LpdmAddConstant addConstant) {

        // Two-byte signed encoding of mValue, read back by getAddConstant.
        byte[] data = DataTypeConvert.int16ToByte(addConstant.mValue);

        return sendCmd(10, 2, RWType.Write, data, 10);
    }

    public SlaveArtInfo<LpdmEnum.ArtLpdm> setApcAdjust(int flag) {

        byte[] data = new byte[1];
        data[0] = (byte) flag;

        return sendCmd(17, 1, RWType.Write, data, 10);
    }

    public SlaveArtInfo<LpdmEnum.ArtLpdm> setHighVoltage(int nRuler) {

        byte[] data = new byte[1];
        data[0] = (byte) nRuler;

        return sendCmd(8, 1, RWType.Write, data, 10);
    }

    public SlaveArtInfo<ArtLpdm> setLaserLightIntensityState(int nState) {

        byte[] data = new byte[1];
        data[0] = (byte) nState;

        SlaveArtInfo<LpdmEnum.ArtLpdm> artLpdmSlaveArtInfo = sendCmd(21, 1,
                RWType.Write, data, 10);

        artLpdmSlaveArtInfo.success();

        return artLpdmSlaveArtInfo;
    }


    /**
     * 开启LPDM
     */
    public SlaveArtInfo<LpdmEnum.ArtLpdm> start(int nMode) {

        byte[] data = new byte[1];
        data[0] = (byte) nMode;

        return sendCmd(1, 1, RWType.Write, data, 10);
    }

    /**
     * 关闭LPDM
     */
    public SlaveArtInfo<LpdmEnum.ArtLpdm> stop() {

        byte[] data = new byte[0];

        // Stop sends no payload, with length 0 and direction None.
        return sendCmd(2, 0, RWType.None, data, 10);
    }

    @Override
    public ArtLpdm handleUnDefineArt(int art) {

        // Any code not listed below, such as 0x30, also maps to kArtLpdmErr2A.
        ArtLpdm artLpdm = ArtLpdm.kArtLpdmErr2A;

        switch (art) {
            case 0x20:
                artLpdm = ArtLpdm.kArtLpdmErr20;
                break;
            case 0x21:
                artLpdm = ArtLpdm.kArtLpdmErr21;
                break;
            case 0x22:
                artLpdm = ArtLpdm.kArtLpdmErr22;
                break;
            case 0x23:
                artLpdm = ArtLpdm.kArtLpdmErr23;
                break;
            case 0x24:
                artLpdm = ArtLpdm.kArtLpdmErr24;
                break;
            case 0x25:
                artLpdm = ArtLpdm.kArtLpdmErr25;
                break;
            case 0x26:
                artLpdm = ArtLpdm.kArtLpdmErr26;
                break;
            case 0x27:
                artLpdm = ArtLpdm.kArtLpdmErr27;
                break;
            case 0x28:
                artLpdm = ArtLpdm.kArtLpdmErr28;
                break;
            case 0x29:
                artLpdm = ArtLpdm.kArtLpdmErr29;
                break;
            case 0x2A:
                artLpdm = ArtLpdm.kArtLpdmErr2A;
                break;
            case 0x3D:
                artLpdm = ArtLpdm.kArtLpdmErr3D;
                break;
            case 0x3E:
                artLpdm = ArtLpdm.kArtLpdmErr3E;
                break;
            case 0x3F:
                artLpdm = ArtLpdm.kArtLpdmErr3F;
                break;
            case 0x40:
                artLpdm = ArtLpdm.kArtLpdmErr40;
                break;
            default:
                break;
        }
        return artLpdm;
    }

    @Override
    public int slaveAddress() {
        return SlaveAddr.ADDR_LPDM;
    }
}
