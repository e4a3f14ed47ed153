/*
 * Wraps one slave device behind numbered commands sent through the inherited sendCmd and
 * readFastRegWithStatus helpers, returning each SlaveArtInfo as the call's status. Read methods
 * fill caller-supplied value objects from fixed-size reply buffers, and write methods pack floats
 * or ints into a byte payload in a fixed field order. Angle and steadiness come from an 11-byte
 * fast status read, with steadiness taken from bits 4 and 5 of its first byte. Several commands
 * form enter/exit pairs (debug 4/3, light-intensity calibration 18/19, zero mode 25/26) that
 * callers are expected to bracket. Some calls resend up to 20 extra times when the first attempt
 * fails.
 */
package com.rentalix.core.device.slave;

import android.util.Log;

import com.rentalix.core.bean.tilt.CeofValue;
import com.rentalix.core.bean.tilt.TiltEnum;
import com.rentalix.core.bean.tilt.TiltStartPara;
import com.rentalix.core.bean.tilt.TiltTempValue;
import com.rentalix.core.bean.tilt.TiltValue;
import com.rentalix.core.bean.tilt.XCeof;
import com.rentalix.core.bean.tilt.XYCeofValue;
import com.rentalix.core.bean.tilt.YCeof;
import com.rentalix.core.bean.tilt.ZeroValue;
import com.rentalix.core.bean.tilt.ZvalueAndDutyCycle;
import com.rentalix.core.device.Common;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.device.def.TiltDef;
import com.rentalix.service.core.fram.DataTypeConvert;

@SuppressWarnings("all")
public class Tilt extends AbsSlave<TiltEnum.ArtTilt> implements TiltDef {
    public Tilt(IRegFactory factory) {
        super(factory);
    }

    /**
     * 增加精调光亮
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> addPreciseAdjustmentLuminance() {
        byte[] buf = new byte[]{};
        // Luminance adjustment uses four commands with no payload: rough up 12, rough down 13,
        // precise up 14, precise down 15.
        return sendCmd(14, 0, Common.RWType.None, buf, 10);
    }

    /**
     * 增加粗调光亮
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> addRoughAdjustmentLuminance() {
        byte[] buf = new byte[]{};
        return sendCmd(12, 0, Common.RWType.None, buf, 10);
    }



    public SlaveArtInfo<TiltEnum.ArtTilt> getTiltTemperature(TiltTempValue tempValue) {
        byte[] buf = new byte[4];
        // The reply is read straight into the 4-byte buffer, which is decoded only after a
        // successful status.
        SlaveArtInfo<TiltEnum.ArtTilt> err = sendCmd(24, 4, Common.RWType.Read, buf, 10);
        if (err.success()) {
            Log.d("xbInfo", "tiltTemp buf:" + buf.toString());
            // On failure tempValue keeps whatever it held before, so callers must check the
            // returned status instead of the field.
            tempValue.tempValue = DataTypeConvert.byteToFloat(buf, 0);
        }
        Log.d("xbInfo", "tiltTemp art:" + err.getArt());
        return err;
    }

    /**
     * 获取XY轴补偿系数
     *
     * @param xyCeofValue
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> getXYCeof(XYCeofValue xyCeofValue) {
        byte[] buf = new byte[24];
        // A failed first read triggers up to 20 more attempts with no pause between them, so up to
        // 21 reads in total; the last status is returned.
        SlaveArtInfo<TiltEnum.ArtTilt> tiltArtInfo = sendCmd(7, 24, Common.RWType.Read, buf, 10);
        int iRet = 0;
        if (!tiltArtInfo.success()) {
            for (iRet = 0; iRet < 20; iRet++) {
                tiltArtInfo = sendCmd(7, 24, Common.RWType.Read, buf, 10);
                if (tiltArtInfo.success()) {
                    // Six floats at offsets 0 to 20 in steps of 4, in the order mZ2A, mZ2B, mZ3C,
                    // mZ1A, mZ1B, mZ1C; this layout must match the one in the else branch below.
                    xyCeofValue.mZ2A = DataTypeConvert.byteToFloat(buf, 0);
                    xyCeofValue.mZ2B = DataTypeConvert.byteToFloat(buf, 4);
                    xyCeofValue.mZ3C = DataTypeConvert.byteToFloat(buf, 8);
                    xyCeofValue.mZ1A = DataTypeConvert.byteToFloat(buf, 12);
                    xyCeofValue.mZ1B = DataTypeConvert.byteToFloat(buf, 16);
                    xyCeofValue.mZ1C = DataTypeConvert.byteToFloat(buf, 20);
                    return tiltArtInfo;
                }
            }

        } else {
            xyCeofValue.mZ2A = DataTypeConvert.byteToFloat(buf, 0);
            xyCeofValue.mZ2B = DataTypeConvert.byteToFloat(buf, 4);
            xyCeofValue.mZ3C = DataTypeConvert.byteToFloat(buf, 8);
            xyCeofValue.mZ1A = DataTypeConvert.byteToFloat(buf, 12);
            xyCeofValue.mZ1B = DataTypeConvert.byteToFloat(buf, 16);
            xyCeofValue.mZ1C = DataTypeConvert.byteToFloat(buf, 20);
        }
        // Reached with the last failed status when every retry fails, leaving xyCeofValue
        // unchanged.
        return tiltArtInfo;
    }

    /**
     * 获取零点补偿系数
     * @param zeroValue
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> getZeroCeof(ZeroValue zeroValue) {
        byte[] buf = new byte[8];
        // Reply layout: mY in bytes 0 to 3, then mX in bytes 4 to 7, the same order setZeroCeof
        // writes.
        SlaveArtInfo<TiltEnum.ArtTilt> tiltArtInfo = sendCmd(9, 8, Common.RWType.Read, buf, 10);
        if (tiltArtInfo.success()) {
            zeroValue.mY = DataTypeConvert.byteToFloat(buf, 0);
            zeroValue.mX = DataTypeConvert.byteToFloat(buf, 4);
        }
        return tiltArtInfo;
    }

    /**
     * 获取Z轴与占空比参数
     * @param zvalueAndDutyCycle
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> getZvalueAndDutycycle(ZvalueAndDutyCycle zvalueAndDutyCycle) {
        byte[] buf = new byte[8];
        byte[] unit16Tmp = new byte[2];
        SlaveArtInfo<TiltEnum.ArtTilt> tiltArtInfo = sendCmd(11, 8, Common.RWType.Read, buf, 10);
        //解析数据
        if (tiltArtInfo.success()) {
            // The 8-byte reply holds three 16-bit fields: mZc at bytes 0 and 1, mDutyCycle at 2
            // and 3, mZa at 4 and 5; byte 6 is the light flag and byte 7 is not read.
            unit16Tmp[0] = buf[0];
            unit16Tmp[1] = buf[1];
            zvalueAndDutyCycle.mZc = DataTypeConvert.byteToUnit16(unit16Tmp);

            unit16Tmp[0] = buf[2];
            unit16Tmp[1] = buf[3];
            zvalueAndDutyCycle.mDutyCycle = DataTypeConvert.byteToUnit16(unit16Tmp);

            unit16Tmp[0] = buf[4];
            unit16Tmp[1] = buf[5];
            zvalueAndDutyCycle.mZa = DataTypeConvert.byteToUnit16(unit16Tmp);

            // The flag is inverted: a device byte of 0x01 gives mLightSwitch 0, and any other
            // value, for example 0x00, gives 1.
            if (buf[6] != 0x01) {
                zvalueAndDutyCycle.mLightSwitch =1;
            } else {
                zvalueAndDutyCycle.mLightSwitch = 0;
            }
        }
        return tiltArtInfo;
    }

    /**
     * 进入调试模式
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> inDebug() {
        byte[] buf = new byte[]{};
        // Paired with outDebug (code 3); the two take no payload.
        return sendCmd(4, 0, Common.RWType.None, buf, 10);
    }

    /**
     * 进入光强校正
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> inLightIntensityDebug() {
        byte[] buf = new byte[]{};
        // Paired with outLightIntensityDebug (code 19).
        return sendCmd(18, 0, Common.RWType.None, buf, 10);
    }

    /**
     * 进入等待读取零点模式
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> inSetZeroMode() {
        byte[] buf = new byte[]{};
        // Paired with outSetZeroMode (code 26); the status name is logged for both.
        SlaveArtInfo<TiltEnum.ArtTilt> err = sendCmd(25, 0, Common.RWType.None, buf, 10);
        Log.d("xbInfo", "Tilt inSetZeroMode:" + err.getArt().name());
        return err;
    }

    /**
     * 判断是否稳定
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> isSteady() {
        byte[] buf = new byte[11];
        // Uses the same 11-byte fast status read as readTilt and readTiltSteadyValue.
        SlaveArtInfo<TiltEnum.ArtTilt> err = readFastRegWithStatus(11, buf);
        if (err.success()) {
            // Only bit 5 of the first byte counts here: 0x25 gives 1 and stays steady, 0x1F gives
            // 0.
            int steadyState = ((buf[0] & 0xff) & 0x20) >> 5;
            if (steadyState == 0) {
                // Turns a successful read into the not-steady status, so callers see success only
                // when the device reports steady.
                err.setSlave(TiltEnum.ArtTilt.kArtTiltNotSteady);
            }
        }
        return err;
    }

    /**
     * 自动开关灯
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> onOffLedAutoLight() {
        byte[] buf = new byte[]{};
        // Sends code 10 with no payload.
        return sendCmd(10, 0, Common.RWType.None, buf, 10);
    }

    /**
     * 退出调试模式
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> outDebug() {
        byte[] buf = new byte[]{};
        // Ends the mode entered by inDebug (code 4).
        return sendCmd(3, 0, Common.RWType.None, buf, 10);
    }

    /**
     * 退出光强校正
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> outLightIntensityDebug() {
        byte[] buf = new byte[]{};
        // Ends the mode entered by inLightIntensityDebug (code 18).
        return sendCmd(19, 0, Common.RWType.None, buf, 10);
    }

    /**
     * 退出等待读取零点模式
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> outSetZeroMode() {
        byte[] buf = new byte[]{};
        SlaveArtInfo<TiltEnum.ArtTilt> err = sendCmd(26, 0, Common.RWType.None, buf, 10);
        Log.d("xbInfo", "Tilt outSetZeroMode:" + err.getArt().name());
        return err;
    }

    /**
     * 读取当前角度
     *
     * @param value
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> readTilt(TiltValue value) {
        byte[] buf = new byte[11];
        // Angle data comes from the fast status register rather than from sendCmd.
        SlaveArtInfo<TiltEnum.ArtTilt> err = readFastRegWithStatus(11, buf);
        // Besides success, a first read whose slave error is kArtTiltErr01 (mapped from 0x21 in
        // handleUnDefineArt) is still decoded, and that status is returned unchanged.
        if(err.success() || TiltEnum.ArtTilt.kArtTiltErr01 == err.getSlaveError()) {
            // Two bits, 4 and 5, give a state from 0 to 3; a first byte of 0x35 gives (0x30) >> 4
            // = 3.
            int steadyState = ((buf[0] & 0xff) & 0x30) >> 4;
            // Y is read from offset 3 and X from offset 7 of the 11-byte reply.
            int y = DataTypeConvert.byte2int(buf, 3);
            int x = DataTypeConvert.byte2int(buf, 7);
            value.setY(y);
            value.setX(x);
            value.setSteadyState(steadyState);
            return err;
        }

        // stays at 20 when every retry fails
        int times = 20;
        // The retry path accepts only success, not kArtTiltErr01, and waits through
        // Common.delayTime(10) after each failed attempt.
        for (int i = 0; i < 20; i++) {
            err = readFastRegWithStatus(11, buf);
            if (err.success()) {
                // Records which retry succeeded so the log below fires only when all 20 fail;
                // value is then left untouched and the last failed status is returned.
                times = i;
                int steadyState = ((buf[0] & 0xff) & 0x30) >> 4;
                int y = DataTypeConvert.byte2int(buf, 3);
                int x = DataTypeConvert.byte2int(buf, 7);
                value.setY(y);
                value.setX(x);
                value.setSteadyState(steadyState);
                break;
            }
            Common.delayTime(10);
        }
        if (times >= 20) {
            Log.d("xbInfo", "Tilt 20次重读失败！");
        }
        return err;
    }

    /**
     * 读取稳定后的角度
     *
     * @param tiltValue
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> readTiltSteadyValue(TiltValue tiltValue) {
        byte[] buf = new byte[11];
        // Unlike readTilt, this makes a single read with no retry and never sets the steady state
        // on tiltValue.
        SlaveArtInfo<TiltEnum.ArtTilt> err = readFastRegWithStatus(11, buf);
        if (err.success()) {
            // Bit 5 alone decides, as in isSteady; X and Y are written only when it is set.
            int steadyState = ((buf[0] & 0xff) & 0x20) >> 5;
            if (steadyState == 0) {
                err.setSlave(TiltEnum.ArtTilt.kArtTiltNotSteady);
            } else {
                int y = DataTypeConvert.byte2int(buf, 3);
                int x = DataTypeConvert.byte2int(buf, 7);
                tiltValue.setY(y);
                tiltValue.setX(x);
            }
        }
        return err;
    }

    /**
     * 减小精调光亮
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> reducePreciseAdjustmentLuminance() {
        byte[] buf = new byte[]{};
        // Written as 0x0F, which is code 15.
        return sendCmd(0x0F, 0, Common.RWType.None, buf, 10);
    }

    /**
     * 减小粗调光亮
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> reduceRoughAdjustmentLuminance() {
        byte[] buf = new byte[]{};
        // Sends code 13 with no payload.
        return sendCmd(13, 0, Common.RWType.None, buf, 10);
    }

    /**
     * 发送X轴补偿系数
     *
     * @param xCeof
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> sendXCeof(XCeof xCeof) {
        // Packs six floats into 4-byte slots in the order k1, k2, a, b, c, d at offsets 0 to 20;
        // the combined read getXYCeof(XCeof, YCeof) expects X in this same layout in its first 24
        // bytes.
        byte[] buf = new byte[24];
        byte[] k1X = DataTypeConvert.floatToByte(xCeof.getK1_x());
        for (int i = 0; i < k1X.length; i++) {
            buf[i] = k1X[i];
        }
        byte[] k2x = DataTypeConvert.floatToByte(xCeof.getK2_x());
        for (int i = 0; i < k2x.length; i++) {
            buf[4 + i] = k2x[i];
        }

        byte[] ax = DataTypeConvert.floatToByte(xCeof.getA_x());
        for (int i = 0; i < ax.length; i++) {
            buf[8 + i] = ax[i];
        }

        byte[] bx = DataTypeConvert.floatToByte(xCeof.getB_x());
        for (int i = 0; i < bx.length; i++) {
            buf[12 + i] = bx[i];
        }

        byte[] cx = DataTypeConvert.floatToByte(xCeof.getC_x());
        for (int i = 0; i < cx.length; i++) {
            buf[16 + i] = cx[i];
        }

        byte[] dx = DataTypeConvert.floatToByte(xCeof.getD_x());
        for (int i = 0; i < dx.length; i++) {
            buf[20 + i] = dx[i];
        }
        // Code 20 writes the X set; sendYCeof uses code 21 with the same 24-byte layout.
        return sendCmd(20, 24, Common.RWType.Write, buf, 10);
    }

    /**
     * 发送Y轴补偿系数
     *
     * @param yCeof
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> sendYCeof(YCeof yCeof) {
        byte[] buf = new byte[24];
        byte[] k1Y = DataTypeConvert.floatToByte(yCeof.getK1_y());
        for (int i = 0; i < k1Y.length; i++) {
            buf[i] = k1Y[i];
        }
        byte[] k2y = DataTypeConvert.floatToByte(yCeof.getK2_y());
        for (int i = 0; i < k2y.length; i++) {
            buf[4 + i] = k2y[i];
        }

        byte[] ay = DataTypeConvert.floatToByte(yCeof.getA_y());
        for (int i = 0; i < ay.length; i++) {
            buf[8 + i] = ay[i];
        }

        byte[] by = DataTypeConvert.floatToByte(yCeof.getB_y());
        for (int i = 0; i < by.length; i++) {
            buf[12 + i] = by[i];
        }

        byte[] cy = DataTypeConvert.floatToByte(yCeof.getC_y());
        for (int i = 0; i < cy.length; i++) {
            buf[16 + i] = cy[i];
        }

        byte[] dy = DataTypeConvert.floatToByte(yCeof.getD_y());
        for (int i = 0; i < dy.length; i++) {
            buf[20 + i] = dy[i];
        }
        return sendCmd(21, 24, Common.RWType.Write, buf, 10);
    }

    /**
     * 设置Z1最高与最低点补偿系数
     * @param zCeofValue
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> setZ1Ceof(CeofValue zCeofValue) {
        // The payload is a, then b, then c, 12 bytes declared, joined with byteMerger.
        byte[] a = DataTypeConvert.floatToByte(zCeofValue.mA);
        byte[] b = DataTypeConvert.floatToByte(zCeofValue.mB);
        byte[] c = DataTypeConvert.floatToByte(zCeofValue.mC);
        byte[] tmp = DataTypeConvert.byteMerger(a, b);
        byte[] buf = DataTypeConvert.byteMerger(tmp, c);
        // Code 5 targets Z1; on failure the write is resent up to 20 more times back to back and
        // the last status is returned.
        SlaveArtInfo<TiltEnum.ArtTilt> artInfo = sendCmd(5, 12, Common.RWType.Write, buf, 10);
        int retryTimes = 0;
        if (!artInfo.success()) {
            for (retryTimes = 0; retryTimes < 20; retryTimes++) {
                artInfo = sendCmd(5, 12, Common.RWType.Write, buf, 10);
                if (artInfo.success()) {
                    break;
                }
            }
        }
        return artInfo;
    }

    /**
     * 设置Z2最高与最低点补偿系数
     * @param zCeofValue
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> setZ2Ceof(CeofValue zCeofValue) {
        byte[] a = DataTypeConvert.floatToByte(zCeofValue.mA);
        byte[] b = DataTypeConvert.floatToByte(zCeofValue.mB);
        byte[] c = DataTypeConvert.floatToByte(zCeofValue.mC);
        byte[] tmp = DataTypeConvert.byteMerger(a, b);
        byte[] buf = DataTypeConvert.byteMerger(tmp, c);
        // Identical to setZ1Ceof except that it uses code 6.
        SlaveArtInfo<TiltEnum.ArtTilt> artInfo = sendCmd(6, 12, Common.RWType.Write, buf, 10);
        int retryTimes = 0;
        if (!artInfo.success()) {
            for (retryTimes = 0; retryTimes < 20; retryTimes++) {
                artInfo = sendCmd(6, 12, Common.RWType.Write, buf, 10);
                if (artInfo.success()) {
                    break;
                }
            }
        }
        return artInfo;
    }
    /**
     * 设置零点补偿系数
     *
     * @param zeroValue
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> setZeroCeof(ZeroValue zeroValue) {
        // Y goes before X, matching the order getZeroCeof decodes.
        byte[] y = DataTypeConvert.floatToByte(zeroValue.mY);
        byte[] x = DataTypeConvert.floatToByte(zeroValue.mX);
        byte[] buf = DataTypeConvert.byteMerger(y, x);
        return sendCmd(8, 8, Common.RWType.Write, buf, 10);
    }

    /**
     * 固化Z值
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> solidifyZvalue() {
        byte[] buf = new byte[]{};
        // Sends code 16 with no payload; writeZvalue sets the value with code 17.
        return sendCmd(16, 0, Common.RWType.None, buf, 10);
    }

    /**
     * 启动
     *
     * @param startPara
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> start(TiltStartPara startPara) {
        byte[] buf = new byte[2];
        // The narrowing casts keep only the low 8 bits, so units of 258 would be sent as 2.
        buf[0] = (byte) startPara.getUnits_();
        buf[1] = (byte) startPara.getMode_();
        // The length comes from buf, always 2, and failure triggers up to 20 immediate resends.
        SlaveArtInfo<TiltEnum.ArtTilt> artInfo = sendCmd(1, buf.length, Common.RWType.Write, buf, 10);
        int retryTimes = 0;
        if (!artInfo.success()) {
            for (retryTimes = 0; retryTimes < 20; retryTimes++) {
                artInfo = sendCmd(1, buf.length, Common.RWType.Write, buf, 10);
                if (artInfo.success()) {
                    break;
                }
            }
        }
        return artInfo;
    }

    /**
     * 停止
     *
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> stop() {
        byte[] buf = new byte[]{};
        // Sends code 2 with no payload, pairing with start (code 1).
        return sendCmd(2, 0, Common.RWType.None, buf, 10);
    }

    /**
     * 写Z值
     *
     * @param value
     * @return
     */
    public SlaveArtInfo<TiltEnum.ArtTilt> writeZvalue(int value) {
        // The value is followed by an encoded zero to form the 8-byte payload declared below.
        byte[] z = DataTypeConvert.int2byte(value);
        byte[] b = DataTypeConvert.int2byte(0);
        byte[] buf = DataTypeConvert.byteMerger(z, b);
        return sendCmd(17, 8, Common.RWType.None, buf, 10);
    }

    @Override
    public int slaveAddress() {
        // Fixes the bus address the base class uses for every command this class sends.
        return SlaveAddr.ADDR_TILT;
    }

    @Override
    public TiltEnum.ArtTilt handleUnDefineArt(int value) {
        // Any code other than 0x20 and 0x21 falls through to not-steady, so 0x22 returns
        // kArtTiltNotSteady.
        TiltEnum.ArtTilt art = TiltEnum.ArtTilt.kArtTiltNotSteady;
        switch (value) {
            case 0x20:
                art = TiltEnum.ArtTilt.kArtTiltErr00;
                break;
            case 0x21:
                art = TiltEnum.ArtTilt.kArtTiltErr01;
                break;
            default:

                break;
        }
        return art;
    }

    public SlaveArtInfo<TiltEnum.ArtTilt> getXYCeof(XCeof xCeof, YCeof yCeof) {
        // One 48-byte read returns both coefficient sets, so xCeof and yCeof are filled together
        // or, on failure, not at all.
        byte[] buf = new byte[48];
        SlaveArtInfo<TiltEnum.ArtTilt> tiltArtInfo = sendCmd(22, 48, Common.RWType.Read, buf, 10);
        //解析数据
        if (tiltArtInfo.success()) {
            // Bytes 24 to 47 hold six floats, k1, k2, a, b, c, d, that are written to yCeof below
            // despite the x1 prefix on these locals.
            float x1K1 = DataTypeConvert.byte2float(buf, 24);
            float x1K2 = DataTypeConvert.byte2float(buf, 28);
            float x1A = DataTypeConvert.byte2float(buf, 32);
            float x1B = DataTypeConvert.byte2float(buf, 36);
            float x1C = DataTypeConvert.byte2float(buf, 40);
            float x1D = DataTypeConvert.byte2float(buf, 44);

            // Bytes 0 to 23 go to xCeof, in the same order sendXCeof writes.
            float x2K1 = DataTypeConvert.byte2float(buf, 0);
            float x2K2 = DataTypeConvert.byte2float(buf, 4);
            float x2A = DataTypeConvert.byte2float(buf, 8);
            float x2B = DataTypeConvert.byte2float(buf, 12);
            float x2C = DataTypeConvert.byte2float(buf, 16);
            float x2D = DataTypeConvert.byte2float(buf, 20);

            xCeof.setK1_x(x2K1);
            xCeof.setK2_x(x2K2);
            xCeof.setA_x(x2A);
            xCeof.setB_x(x2B);
            xCeof.setC_x(x2C);
            xCeof.setD_x(x2D);

            yCeof.setK1_y(x1K1);
            yCeof.setK2_y(x1K2);
            yCeof.setA_y(x1A);
            yCeof.setB_y(x1B);
            yCeof.setC_y(x1C);
            yCeof.setD_y(x1D);
        }
        return tiltArtInfo;
    }
}
