/*
 * Drives the distance-measuring slave over a command register. Each public operation packs its
 * arguments into a small byte buffer and passes it with a command number, a declared length, a
 * read/write kind and a timeout to sendCmd. Read operations decode the same buffer only when the
 * returned SlaveArtInfo reports success, so caller-supplied holder objects are left untouched on
 * failure. Fast-register reads decode fixed byte offsets, and readDistValue stops the measurement
 * on certain slave errors. Raw slave error codes are mapped onto ArtEdm values by
 * handleUnDefineArt.
 */
package com.rentalix.core.device.slave;

import android.util.Log;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.bean.edm.AddConstant;
import com.rentalix.core.bean.edm.CrystalFrequencyValue;
import com.rentalix.core.bean.edm.DistValue;
import com.rentalix.core.bean.edm.EdmEnum;
import com.rentalix.core.bean.edm.EdmEnum.ArtEdm;
import com.rentalix.core.bean.edm.EdmEnum.SwitchState;
import com.rentalix.core.bean.edm.EdmFastRegister;
import com.rentalix.core.bean.edm.EdmFastRegister2;
import com.rentalix.core.bean.edm.EdmStartPara;
import com.rentalix.core.bean.edm.MeasRuler;
import com.rentalix.core.bean.edm.NightLightState;
import com.rentalix.core.bean.edm.SetAddConstant;
import com.rentalix.core.device.Common.RWType;
import com.rentalix.core.device.GeneralArt;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.device.def.EdmDef;
import com.rentalix.core.device.register.CommandReg;
import com.rentalix.service.core.fram.DataTypeConvert;

import java.util.ArrayList;

public class Edm extends AbsSlave<ArtEdm> implements EdmDef {
    /**
     * Flag kept only for callers through isHasStop and setHasStop; no method here reads it.
     */
    private boolean hasStop = true;
    /**
     * Chooses the stop timeout used when readDistValue aborts a measurement: true gives the short
     * 5 timeout, false the 20 timeout. Defaults to true.
     */
    private boolean edmCommandVersion = true;

    public Edm(IRegFactory regFactory) {
        super(regFactory);
    }

    /**
     * Sends the addition constant as three bytes: byte 0 is the constant type, and bytes 1 and 2
     * are the two bytes int16ToByte yields for mConst, in that order. The layout and command 41
     * match setAddConst(SetAddConstant).
     */
    public SlaveArtInfo<ArtEdm> setAddConst(int type, int mConst) {
        SlaveArtInfo<ArtEdm> artInfo = new SlaveArtInfo<ArtEdm>(slaveAddress());
        byte[] val = new byte[3];
        val[0] = (byte) type;
        byte[] mconArr = DataTypeConvert.int16ToByte(mConst);
        val[1] = mconArr[0];
        val[2] = mconArr[1];
        // The SlaveArtInfo built above is replaced by the command result, so the caller always
        // gets the outcome of command 41.
        artInfo = sendCmd(41, 3, RWType.Write, val, 10);
        return artInfo;
    }

    public SlaveArtInfo<ArtEdm> highlightEnter() {
        byte[] buff = new byte[0];
        return sendCmd(21, 0, RWType.None, buff, 10);
    }

    public SlaveArtInfo<ArtEdm> startHighlight() {
        byte[] buff = new byte[0];
        return sendCmd(25, 0, RWType.Write, buff, 10);
    }

    public SlaveArtInfo<ArtEdm> setFreqAddOrMinus(int freq) {
        byte[] buff = new byte[1];
        buff[0] = (byte) freq;
        return sendCmd(35, 1, RWType.Write, buff, 10);
    }

    /**
     * Reads one signed offset byte and derives two frequency values from it. Example with offset
     * -1: the debug value is 24,999,999, and 24,999,999 × 372 / 64 = 145,312,494.1875, which is
     * truncated to 145,312,494. An offset of 0 gives 145,312,500.
     */
    public SlaveArtInfo<ArtEdm> getCrystalFrequency(CrystalFrequencyValue freqValue) {
        byte[] param = new byte[1];
        SlaveArtInfo<ArtEdm> info = sendCmd(34, 1, RWType.Read, param, 10);
        if (info.success()) {
            freqValue.mOriginalvalue = param[0];
            freqValue.mDebugDispValue = 25000000 + freqValue.mOriginalvalue;
            // The long multiplier keeps the product, about 9.3 billion, in long or floating
            // arithmetic instead of overflowing int. The cast to long then drops the fraction.
            long appFreqVal = (long) (freqValue.mDebugDispValue * 372L / 64.0);
            freqValue.mAppDispValue = appFreqVal;
        }
        return info;
    }

    @Override
    protected SlaveArtInfo<ArtEdm> sendCmd(int reg, int len, RWType rwtype, byte[] buff, int timeout) {
        boolean isRead = false;
        if (rwtype == RWType.Read)
            isRead = true;
        return convertToSlaveArtInfo(regContext.getReg(CommandReg.class).sendCmdEx(reg, len, isRead, buff, timeout));
    }

    /**
     * Starts a measurement with unit, mode and count, each narrowed to one byte. High-speed mode
     * uses timeout 5, otherwise 20.
     */
    public SlaveArtInfo<ArtEdm> start(EdmStartPara para, boolean isHighSpeed) {
        byte[] buff = new byte[3];
        buff[0] = (byte) para.getUnit();
        buff[1] = (byte) para.getMode();
        buff[2] = (byte) para.getTimes();
        if (isHighSpeed) {
            return sendCmd(1, 3, RWType.Write, buff, 5);
        }
        return sendCmd(1, 3, RWType.Write, buff, 20);
    }

    /**
     * 停止
     */
    public SlaveArtInfo<ArtEdm> stop(boolean isHighSpeed) {
        byte[] buff = new byte[0];
        if (isHighSpeed) {
            return sendCmd(2, 0, RWType.None, buff, 5);
        }
        return sendCmd(2, 0, RWType.None, buff, 20);
    }

    /**
     * 测尺切换
     */
    public SlaveArtInfo<ArtEdm> rulerSwitch() {
        byte[] buff = new byte[0];
        return sendCmd(5, 0, RWType.None, buff, 10);
    }

    /**
     * 内外光路切换
     */
    public SlaveArtInfo<ArtEdm> inoutOpticalPathSwitch() {
        byte[] buff = new byte[0];
        return sendCmd(6, 0, RWType.None, buff, 10);
    }

    /**
     * 电子泡开关
     */
    public SlaveArtInfo<ArtEdm> laserOnOff() {
        byte[] buff = new byte[0];
        return sendCmd(4, 0, RWType.None, buff, 10);
    }

    /**
     * 补光灯加减
     */
    public SlaveArtInfo<ArtEdm> lightAddOrMinus(int val) {
        byte[] buff = new byte[1];
        buff[0] = (byte) val;
        return sendCmd(7, 1, RWType.Write, buff, 10);
    }

    /**
     * 光路电机加减
     */
    public SlaveArtInfo<ArtEdm> lightMotorAddOrMinus(int val) {
        byte[] buff = new byte[1];
        buff[0] = (byte) val;
        return sendCmd(23, 1, RWType.Write, buff, 10);
    }

    /**
     * 光环加减
     */
    public SlaveArtInfo<ArtEdm> modelMotorAddOrMinus(int val) {
        byte[] buff = new byte[1];
        buff[0] = (byte) val;
        return sendCmd(24, 1, RWType.Write, buff, 10);
    }

    /**
     * 恢复
     */
    public SlaveArtInfo<ArtEdm> resume() {
        byte[] buff = new byte[0];
        return sendCmd(8, 0, RWType.None, buff, 10);
    }

    /**
     * 温度系数加减
     */
    public SlaveArtInfo<ArtEdm> tempCoefAddOrMinus(int val) {
        byte[] buff = new byte[1];
        buff[0] = (byte) val;
        return sendCmd(9, 1, RWType.Write, buff, 10);
    }

    /**
     * vref加减
     */
    public SlaveArtInfo<ArtEdm> vrefAddOrMinus(int val) {
        byte[] buff = new byte[1];
        buff[0] = (byte) val;
        return sendCmd(19, 1, RWType.Write, buff, 10);
    }

    /**
     * pwm加减
     */
    public SlaveArtInfo<ArtEdm> pwmAddOrMinus(int val) {
        byte[] buff = new byte[1];
        buff[0] = (byte) val;
        return sendCmd(18, 1, RWType.Write, buff, 10);
    }

    /**
     * 高压加减
     */
    public SlaveArtInfo<ArtEdm> highPressAddOrMinus(int val) {
        byte[] buff = new byte[1];
        buff[0] = (byte) val;
        return sendCmd(17, 1, RWType.Write, buff, 10);
    }

    /**
     * 高压调试进入
     */
    public SlaveArtInfo<ArtEdm> highPressEnter() {
        byte[] buff = new byte[0];
        return sendCmd(16, 0, RWType.None, buff, 10);
    }

    /**
     * 电机调试进入
     */
    public SlaveArtInfo<ArtEdm> motorOnOff() {
        byte[] buff = new byte[0];
        return sendCmd(20, 0, RWType.None, buff, 10);
    }

    /**
     * 读距离与光强
     */
    public SlaveArtInfo<ArtEdm> readDistValue(DistValue dist) {
        Log.e("IIC_read", "readDistValue");
        byte[] param = new byte[9];
        // Raw SlaveArtInfo, so getSlaveError is compared directly against ArtEdm constants.
        SlaveArtInfo info = readFastRegWithStatus(9, param);
        // On failure, slave errors 01, 04 and 09 stop the measurement, any other slave error is
        // reported as kArtUnDefine, and a null slave error leaves info as is. The caller always
        // receives the read failure, never the stop result.
        if (!info.success()) {
            if (null != info.getSlaveError()) {
                if (ArtEdm.kArtEdmErr01 == info.getSlaveError()) {
                    stop(edmCommandVersion);
                } else if (ArtEdm.kArtEdmErr04 == info.getSlaveError()) {
                    stop(edmCommandVersion);
                } else if (ArtEdm.kArtEdmErr09 == info.getSlaveError()) {
                    stop(edmCommandVersion);
                } else {
                    info.setArt(GeneralArt.kArtUnDefine);
                }
            }
            return info;
        }
        byte state = param[4];
        dist.mLightIntensity = state;
        dist.mDistance = getDist(param);
        // Byte 1 holds the same unit code that readFastRegExceptDisValue stores as mUnit. Code 2
        // scales the raw distance by ten, so raw bytes 10 27 00 00 give 10000, which becomes
        // 100000.
        if (2 == param[1]) {
            dist.mDistance *= 10;
        }
        return info;

    }

    /**
     * 读距离
     */
    private int getDist(byte[] buff) {
        // Assembles a little-endian 32-bit value from bytes 5 (lowest) to 8 (highest). The 0xFF
        // masks stop sign extension of the lower bytes, so only byte 8 sets the sign of the
        // result.
        int dist = 0;
        dist |= ((buff[8] & 0xFF) << 24) | ((buff[7] & 0xFF) << 16) | ((buff[6] & 0xFF) << 8) | (buff[5] & 0xFF);
        return dist;
    }

    /**
     * 寄存器字典
     */
    public SlaveArtInfo<ArtEdm> readFastRegExceptDisValue(EdmFastRegister regs) {
        byte[] param = new byte[27];
        // Reads through the ignore-refresh variant, unlike readDistValue, which uses the status
        // read.
        SlaveArtInfo<ArtEdm> info = readFastRegIgnoreRefresh(27, param);
        if (info.success()) {
            regs.mUnit = param[1];
            regs.mMode = param[2];
            regs.mLeftMeasCount = DataTypeConvert.byte2uint8(param[3]);
            regs.mLightIntensity = param[4];
            regs.mTemperature = param[9];
            regs.mWorkVoltage = DataTypeConvert.byte2uint8(param[10]);
            regs.mHighVoltage = DataTypeConvert.byte2uint8(param[11]);
            regs.mDACValue = DataTypeConvert.byte2uint8(param[12]);
            regs.mRulerState = DataTypeConvert.byte2uint8(param[13]);
            regs.mEdmType = DataTypeConvert.byte2uint8(param[14]);
            regs.mTempCeof = DataTypeConvert.byte2uint8(param[15]);
            // One two-byte scratch array is reused for the three unsigned 16-bit pairs at 16-17,
            // 18-19 and 20-21. Each result is stored before the array is overwritten.
            byte[] highLigB = new byte[2];
            highLigB[0] = param[16];
            highLigB[1] = param[17];
            regs.mHighLightIntensity1 = DataTypeConvert.byteToUnit16(highLigB);
            highLigB[0] = param[18];
            highLigB[1] = param[19];
            regs.mHighLightIntensity2 = DataTypeConvert.byteToUnit16(highLigB);
            highLigB[0] = param[20];
            highLigB[1] = param[21];
            regs.mVrefValue = DataTypeConvert.byteToUnit16(highLigB);
            regs.mPwmValue = DataTypeConvert.byte2uint8(param[22]);
            regs.mLightMotorPos = DataTypeConvert.byte2uint8(param[23]);
            regs.mModelMotorPos = DataTypeConvert.byte2uint8(param[24]);
            regs.mNocop = DataTypeConvert.byte2uint8(param[25]);
            regs.mWarning = DataTypeConvert.byte2uint8(param[26]);
        }
        return info;
    }

    /**
     * 寄存器字典
     */
    public SlaveArtInfo<ArtEdm> readFastRegister2(EdmFastRegister2 regs2) {
        byte[] buff = new byte[255];
        SlaveArtInfo<ArtEdm> info = readCustomData(buff);
        if (info.fail())
            return info;
        regs2.setTotalMeasRulerCount(buff[0]);

        // The lists come from regs2 and are cleared before filling, so repeated calls replace
        // earlier contents instead of appending.
        ArrayList<Integer> measRulerCode = regs2.getMeasRulerCodeArrayList();
        measRulerCode.clear();
        for (int i = 0; i < 37; i++) {
            // Codes are cast from signed bytes, so values above 127 arrive negative.
            measRulerCode.add((int) buff[i + 1]);
        }
        regs2.setMeasRulerCodeArrayList(measRulerCode);
        ArrayList<MeasRuler> measRulerArray = regs2.getMeasRulerArrayList();
        measRulerArray.clear();
        for (int i = 0; i < 37; i++) {
            byte[] sizebyte = new byte[2];
            // Record i starts at 4i + 38, for example 38 to 41 for the first record and 182 to 185
            // for the last. The first pair goes to setIntensity and the second to
            // setMeasRulerValue.
            sizebyte[0] = buff[i * 4 + 89 - 51];
            sizebyte[1] = buff[i * 4 + 90 - 51];
            byte[] pwmbyte = new byte[2];
            pwmbyte[0] = buff[i * 4 + 91 - 51];
            pwmbyte[1] = buff[i * 4 + 92 - 51];
            int size = DataTypeConvert.byteToUnit16(sizebyte);
            int pwm = DataTypeConvert.byteToUnit16(pwmbyte);
            MeasRuler mTempMeasRuler = new MeasRuler();
            mTempMeasRuler.setIntensity(size);
            mTempMeasRuler.setMeasRulerValue(pwm);
            measRulerArray.add(mTempMeasRuler);
        }
        ArrayList<Integer> distanceArray = regs2.getDistanceValueArrayList();
        distanceArray.clear();
        for (int i = 0; i < 3; i++) {
            byte[] distanceByte = new byte[4];
            // Distance i takes bytes 4i + 186 to 4i + 189, so the three entries end at byte 197,
            // just before the PWM bytes.
            distanceByte[0] = buff[i * 4 + 186];
            distanceByte[1] = buff[i * 4 + 187];
            distanceByte[2] = buff[i * 4 + 188];
            distanceByte[3] = buff[i * 4 + 189];
            int distance = DataTypeConvert.byte2int(distanceByte);
            distanceArray.add(distance);
        }
        ArrayList<Integer> pwmValueArray = regs2.getPwmVauleArrayList();
        pwmValueArray.clear();
        for (int i = 0; i < 11; i++) {
            // PWM bytes are sign-extended like the ruler codes.
            int pwmvalue = (int) buff[i + 198];
            pwmValueArray.add(pwmvalue);
        }
        return info;
    }

    public SlaveArtInfo<ArtEdm> switchTargetMode(int val) {
        byte[] buff = new byte[1];
        buff[0] = (byte) val;
        return sendCmd(52, 1, RWType.Write, buff, 10);
    }

    /**
     * 偏移值米/
     */
    public SlaveArtInfo<ArtEdm> deviation2MeterOnOff(EdmEnum.SwitchState s) {
        byte[] buff = new byte[2];
        buff[1] = 0;
        switch (s) {
            case kON:
                buff[0] = 1;
                break;
            case kOFF:
                buff[0] = 0;
                break;
        }
        return sendCmd(53, 1, RWType.Write, buff, 10);
    }

    /**
     * 增益常数
     */
    public SlaveArtInfo<ArtEdm> gainConstantOnOff(EdmEnum.SwitchState s) {
        byte[] buff = new byte[2];
        buff[1] = 0;
        switch (s) {
            case kON:
                buff[0] = 1;
                break;
            case kOFF:
                buff[0] = 0;
                break;
        }
        return sendCmd(54, 1, RWType.Write, buff, 10);
    }

    public SlaveArtInfo<ArtEdm> readEdmLimit(BasicValue val) {
        byte[] buff = new byte[1];
        SlaveArtInfo<ArtEdm> info = sendCmd(55, 1, RWType.Read, buff, 10);
        if (info.success()) {
            // Only buff[0] is decoded into val.value, and only after a successful read.
            val.value = DataTypeConvert.byte2int(buff, 0, 1);
        }
        return info;
    }

    /**
     * R10, R15 and R20 map to 1, 2 and 3. A limit not listed here leaves the byte at 0.
     */
    public SlaveArtInfo<ArtEdm> setEdmLimit(EdmEnum.EdmLimit limit) {
        byte[] buff = new byte[1];
        switch (limit) {
            case R10:
                buff[0] = 0x01;
                break;
            case R15:
                buff[0] = 0x02;
                break;
            case R20:
                buff[0] = 0x03;
                break;
        }
        return sendCmd(56, 1, RWType.Write, buff, 10);
    }

    /**
     * Shares command 38 with setLightRelativeLum but performs no range check.
     */
    public SlaveArtInfo<ArtEdm> setNightLightLum(int val) {
        byte[] buff = new byte[1];
        buff[0] = (byte) val;
        return sendCmd(38, 1, RWType.Write, buff, 10);
    }

    /**
     * 夜照明开关
     */
    public SlaveArtInfo<ArtEdm> nightLightOnOff() {
        byte[] buff = new byte[0];
        return sendCmd(3, 0, RWType.None, buff, 10);
    }

    public SlaveArtInfo<ArtEdm> getNightLightState(NightLightState lightState) {
        // The buffer has ten bytes, but only three are requested and decoded: state, centre
        // luminance and relative luminance.
        byte[] buff = new byte[10];
        SlaveArtInfo<ArtEdm> info = sendCmd(39, 3, RWType.Read, buff, 10);
        if (info.success()) {
            lightState.mState = buff[0];
            lightState.mCenterLuminance = buff[1];
            lightState.mRelativeLuminance = buff[2];
        }
        return info;
    }

    public SlaveArtInfo<ArtEdm> getAddConst(AddConstant val) {
        byte[] buff = new byte[10];
        byte[] buffTemp = new byte[2];
        // Ten bytes form five signed 16-bit constants in the fixed order prism, no-prism,
        // long-distance, no-prism plus and reflector, each decoded from consecutive pairs.
        SlaveArtInfo<ArtEdm> info = sendCmd(40, 10, RWType.Read, buff, 10);
        if (info.success()) {
            buffTemp[0] = buff[0];
            buffTemp[1] = buff[1];
            val.mPrismConst = DataTypeConvert.byteToInt16(buffTemp);
            buffTemp[0] = buff[2];
            buffTemp[1] = buff[3];
            val.mNoPrismConst = DataTypeConvert.byteToInt16(buffTemp);
            buffTemp[0] = buff[4];
            buffTemp[1] = buff[5];
            val.mLongDisConst = DataTypeConvert.byteToInt16(buffTemp);
            buffTemp[0] = buff[6];
            buffTemp[1] = buff[7];
            val.mNoPrismPlusConstant = DataTypeConvert.byteToInt16(buffTemp);
            buffTemp[0] = buff[8];
            buffTemp[1] = buff[9];
            val.mReflectorConst = DataTypeConvert.byteToInt16(buffTemp);
        }
        return info;
    }

    /**
     * Accepts only 1 to 10. Any other value returns kArtArgErr addressed to this slave without
     * sending anything.
     */
    public SlaveArtInfo<ArtEdm> setLightRelativeLum(byte val) {
        SlaveArtInfo<ArtEdm> info = new SlaveArtInfo<ArtEdm>(slaveAddress());
        byte[] buff = new byte[1];
        if (val >= 1 && val <= 10) {
            buff[0] = val;
            info = sendCmd(38, 1, RWType.Write, buff, 10);
        } else {
            info.setArt(GeneralArt.kArtArgErr);
        }
        return info;
    }

    /**
     * Unlike the other two-byte payloads here, this one declares both bytes, with the high byte
     * fixed at 0.
     */
    public SlaveArtInfo<ArtEdm> setGuidingLightState(int val) {
        byte[] buff = new byte[2];
        buff[1] = 0;
        buff[0] = (byte) val;
        return sendCmd(32, 2, RWType.Write, buff, 10);
    }

    /**
     * 读引导光状态
     */
    public SlaveArtInfo<ArtEdm> getGuidingLightState(BasicValue<Integer> val) {
        byte[] buff = new byte[1];
        SlaveArtInfo<ArtEdm> info = sendCmd(33, 1, RWType.Read, buff, 10);
        if (info.success()) {
            val.value = (int) buff[0];
        }
        return info;
    }

    public SlaveArtInfo<ArtEdm> setLightCenterLumAddOrMinus(int val) {
        byte[] buff = new byte[1];
        buff[0] = (byte) val;
        return sendCmd(37, 1, RWType.Write, buff, 10);
    }

    /**
     * 读电子泡状态
     */
    public SlaveArtInfo<ArtEdm> getLaserState(BasicValue<Integer> val) {
        byte[] buff = new byte[1];
        SlaveArtInfo<ArtEdm> info = sendCmd(36, 1, RWType.Read, buff, 10);
        if (info.success()) {
            val.value = (int) buff[0];
        }
        return info;
    }

    /**
     * 设置电子泡开关，true打开，false关闭
     */
    public SlaveArtInfo<ArtEdm> laserOnOff(boolean s) {
        BasicValue<Integer> stat = new BasicValue<Integer>();
        SlaveArtInfo<ArtEdm> info = getLaserState(stat);
        Log.w("lqlq", "laserOnOff value.value = " + stat.value);
        // If the state read fails, that failure is returned and no toggle is sent.
        if (info.fail())
            return info;
        if ((s && stat.value == 1) || (!s && stat.value == 0)) {
            return info;
        }
        byte[] buff = new byte[0];
        return sendCmd(4, 0, RWType.None, buff, 10);
    }

    /**
     * 设置自动瞄准状态
     */
    public SlaveArtInfo<ArtEdm> setAutoCollimatingState(int val) {
        // The high byte is zero-filled, but the declared length of 1 sends only the state byte.
        byte[] buff = new byte[2];
        buff[1] = 0;
        buff[0] = (byte) val;
        return sendCmd(48, 1, RWType.Write, buff, 10);
    }

    /**
     * 获得自动瞄准状态
     */
    public SlaveArtInfo<ArtEdm> getAutoCollimatingState(BasicValue<Integer> val) {
        byte[] buff = new byte[1];
        SlaveArtInfo<ArtEdm> info = sendCmd(49, 1, RWType.Read, buff, 10);
        if (info.success()) {
            val.value = (int) buff[0];
        }
        return info;
    }

    @Override
    public int slaveAddress() {
        return SlaveAddr.ADDR_EDM;
    }

    /**
     * 读工作模式
     */
    public SlaveArtInfo<ArtEdm> readWorkMode(BasicValue<Integer> val) {
        byte[] buff = new byte[1];
        // 0x16 is command 22, given in hex unlike the other commands.
        SlaveArtInfo<ArtEdm> info = sendCmd(0x16, 1, RWType.Read, buff, 10);
        if (info.success()) {
            val.value = (int) buff[0];
        }
        return info;
    }

    /**
     * Same three-byte layout as setAddConst(int, int), taking type and constant from the holder
     * object.
     */
    public SlaveArtInfo<ArtEdm> setAddConst(SetAddConstant val) {
        byte[] buff = new byte[3];
        buff[0] = (byte) (val.type);
        byte[] mconArr = DataTypeConvert.int16ToByte(val.mConst);
        buff[1] = mconArr[0];
        buff[2] = mconArr[1];
        return sendCmd(41, 3, RWType.Write, buff, 10);
    }

    /**
     * True only for versions below 0x007c (124): 0x007b gives true and 0x007c gives false.
     */
    public static boolean isOld(int sysVersion) {
        return sysVersion < 0x007c;
    }

    public boolean isHasStop() {
        return hasStop;
    }

    public void setHasStop(boolean hasStop) {
        this.hasStop = hasStop;
    }

    @Override
    public EdmEnum.ArtEdm handleUnDefineArt(int art) {
        EdmEnum.ArtEdm result = null;
        switch (art) {
            case 32:
                result = EdmEnum.ArtEdm.kArtEdmErr00;
                break;
            case 33:
                result = EdmEnum.ArtEdm.kArtEdmErr01;
                break;
            case 34:
                result = EdmEnum.ArtEdm.kArtEdmErr02;
                break;
            case 35:
                result = EdmEnum.ArtEdm.kArtEdmErr03;
                break;
            case 36:
                result = EdmEnum.ArtEdm.kArtEdmErr04;
                break;
            case 37:
                result = EdmEnum.ArtEdm.kArtEdmErr05;
                break;
            case 38:
                result = EdmEnum.ArtEdm.kArtEdmErr06;
                break;
            case 39:
                result = EdmEnum.ArtEdm.kArtEdmErr07;
                break;
            case 40:
                result = EdmEnum.ArtEdm.kArtEdmErr08;
                break;
            case 41:
                result = EdmEnum.ArtEdm.kArtEdmErr09;
                break;
            default:
                result = EdmEnum.ArtEdm.KArtEdmUnDef;
                break;
        }
        return result;
    }

    public boolean getEdmCommandVersion() {
        return this.edmCommandVersion;
    }

    /**
     * Changing this affects only the stop timeout that readDistValue uses after errors 01, 04 and
     * 09.
     */
    public void setEdmCommandVersion(boolean edmCommandVersion) {
        this.edmCommandVersion = edmCommandVersion;
    }

}
