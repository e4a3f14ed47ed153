/*
 * Drives the servo controller at slave address 192. Each operation becomes a numbered command that
 * packs or unpacks a fixed byte layout and goes through sendCmd, or through the CommandReg
 * register for the debug reads that carry a parameter byte. Every call returns a SlaveArtInfo
 * built by convertToSlaveArtInfo, which decodes the four bytes of the return code into a general
 * result and, for servo-side faults, a servo Art. Tasks are started with a write and polled with a
 * read of the same command number. When a polled state byte equals a given value (3 for turn and
 * lock, 19 for searches), command 22 is read to build a task-fail reason code, which
 * formatTaskFailReason and the static flag-string helpers turn into text.
 */
package com.rentalix.core.device.slave;

import android.util.Log;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.bean.servo.AtrLockRtData;
import com.rentalix.core.bean.servo.AtrSearchPara;
import com.rentalix.core.bean.servo.CommandCount;
import com.rentalix.core.bean.servo.DebugPsAtrRtData;
import com.rentalix.core.bean.servo.PsDistPara;
import com.rentalix.core.bean.servo.PsSearchNextPrismPara;
import com.rentalix.core.bean.servo.PsSearchRtData;
import com.rentalix.core.bean.servo.PsWindowPara;
import com.rentalix.core.bean.servo.SearchRtData;
import com.rentalix.core.bean.servo.ServoDriverData;
import com.rentalix.core.bean.servo.ServoDriverState;
import com.rentalix.core.bean.servo.ServoEnum.Art;
import com.rentalix.core.bean.servo.TurnPara;
import com.rentalix.core.bean.servo.TurnRtData;
import com.rentalix.core.device.Common;
import com.rentalix.core.device.GeneralArt;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.device.def.ServoDef;
import com.rentalix.core.device.register.CommandReg;
import com.rentalix.service.core.fram.DataTypeConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: 伺服电机 Servo
 */

public class Servo extends AbsSlave<Art> implements ServoDef {

    public Servo(IRegFactory reg) {
        super(reg);
    }

    @Override
    protected SlaveArtInfo<Art> convertToSlaveArtInfo(int rt_code) {
        SlaveArtInfo<Art> sInfo = new SlaveArtInfo<>(slaveAddress());
        sInfo.setRtCode(rt_code);
        int errCode0 = rt_code & 0xFF;
        int errCode1 = ((rt_code & 0xFF00) >> 8);
        int errCode2 = (rt_code & (0xFF0000)) >> 16;
        GeneralArt generalArt = getGeneralArt((rt_code & (~0xFFFFFF)) >> 24);
        if (generalArt != GeneralArt.kArtOk) {
            sInfo.setArt(generalArt);
            return sInfo;
        }
        generalArt = getGeneralArt(errCode0);
        if (generalArt != GeneralArt.kArtOk) {
            sInfo.setArt(generalArt);
            return sInfo;
        }

        switch (errCode1) {
            case 0:
                sInfo.setArt(GeneralArt.kArtOk);
                break;
            case 1:
                if (errCode2 == 0) {
                    sInfo.setArt(GeneralArt.kArtOk);
                } else {
                    sInfo.setArt(GeneralArt.kArtUnDefine);
                    sInfo.setSlave(handleUnDefineArt(errCode2));
                }
                break;
            case 3:
                sInfo.setArt(GeneralArt.kArtUnDefine);
                sInfo.setSlave(Art.MOTO_ERR);
                break;
            case 2:
                sInfo.setArt(GeneralArt.kArtUnDefine);
                sInfo.setSlave(Art.PS_ATR_ERR);
                break;
            default:
                sInfo.setArt(GeneralArt.kArtUnDefine);
                break;
        }

        return sInfo;
    }

    /**
     * Used when a read needs a parameter payload. The raw return code from CommandReg.readCmdData
     * goes through the same decoding as every other command.
     */
    protected SlaveArtInfo<Art> sendCmdWithPara(int cmd, byte[] para, byte[] rtData) {
        return convertToSlaveArtInfo(regContext.getReg(CommandReg.class).
                readCmdData(cmd, para, rtData));
    }

    @Override
    public int slaveAddress() {
        // This address is also stamped into each SlaveArtInfo built by convertToSlaveArtInfo.
        return 192;
    }

    @Override
    public Art handleUnDefineArt(int err) {
        switch (err) {
            case 0x30:
                return Art.SERVO_BUSY;
            default:
                return Art.SERVO_ERR;
        }
    }

    public SlaveArtInfo<Art> getNormalState(byte[] data) {
        // Reads two bytes of command 14 straight into the caller's buffer, so the buffer must hold
        // at least two bytes.
        return sendCmd(14, 2, Common.RWType.Read, data, 10);
    }

    /**
     * Only the low eight bits of each speed are sent; for example, 300 becomes 0x2C (44). The
     * first byte carries arlSpeed and the second zenSpeed, the same layout setSpeed uses on
     * command 10.
     */
    public SlaveArtInfo<Art> setNormalState(int arlSpeed, int zenSpeed) {
        byte data[];
        data = new byte[2];
        data[0] = (byte) (arlSpeed & 0xFF);
        data[1] = (byte) (zenSpeed & 0xFF);

        return sendCmd(14, 2, Common.RWType.Write, data, 10);
    }


    public SlaveArtInfo<Art> setSpeed(int arlSpeed, int zenSpeed) {
        byte data[];
        data = new byte[2];
        data[0] = (byte) (arlSpeed & 0xFF);
        data[1] = (byte) (zenSpeed & 0xFF);

        return sendCmd(10, 2, Common.RWType.Write, data, 10);
    }

    public SlaveArtInfo<Art> stop() {
        // Command 7 carries no payload.
        byte data[] = {};
        SlaveArtInfo<Art> sart = null;

        int nTry = 0;
        // Makes up to three attempts with 100 ms between failures. After the loop there is always
        // a 500 ms wait, even on success. The loop runs at least once, so the returned value is
        // never null.
        while (nTry < 3) {
            sart = sendCmd(7, 0, Common.RWType.None, data, 10);
            if (sart.success()) {
                break;
            } else {
                nTry++;
                Common.delayTimeIgnoreInterrupt(100);
            }
        }
        Common.delayTimeIgnoreInterrupt(500);
        return sart;
    }

    public SlaveArtInfo<Art> getTurnState(TurnRtData rt) {
        SlaveArtInfo<Art> sart = null;
        int nTry = 0;
        // A fresh one-byte buffer is used on each attempt. rt.state is written only from a
        // successful read.
        while (nTry < 3) {
            byte data[] = new byte[1];
            sart = sendCmd(1, 1, Common.RWType.Read, data, 10);
            if (sart.success()) {
                rt.state = data[0];
                break;
            } else {
                nTry++;
                Common.delayTimeIgnoreInterrupt(100);
            }
        }
        // The fail reason is looked up only when the state byte is 3; any other state leaves it 0.
        if (sart.success()) {
            rt.taskFailReason = compareAndGetTaskFailReason(3, rt.state);
        }
        return sart;
    }

    public SlaveArtInfo<Art> startTurn(TurnPara para) {
        // Payload layout: relative horizontal angle in bytes 0-3, relative vertical angle in bytes
        // 4-7, error in bytes 8-11, each taken as four bytes from DataTypeConvert.int2byte. The
        // write is retried up to three times like stop, but without the final wait.
        byte data[] = new byte[12];
        byte di[] = DataTypeConvert.int2byte(para.getRelativeHa());
        for (int i = 0; i < 4; i++) {
            data[i] = di[i];
        }
        byte di1[] = DataTypeConvert.int2byte(para.getRelativeVa());
        for (int i = 0; i < 4; i++) {
            data[i + 4] = di1[i];
        }
        byte di2[] = DataTypeConvert.int2byte(para.getError());
        for (int i = 0; i < 4; i++) {
            data[i + 8] = di2[i];
        }
        SlaveArtInfo<Art> sart = null;

        int nTry = 0;
        while (nTry < 3) {
            sart = sendCmd(1, 12, Common.RWType.Write, data, 10);
            if (sart.success()) {
                break;
            } else {
                nTry++;
                Common.delayTimeIgnoreInterrupt(100);
            }
        }
        return sart;
    }

    public SlaveArtInfo<Art> readAtrLockState(AtrLockRtData rt) {
        // Reads the one-byte lock state of command 3, the same command number startAtrLock writes.
        // A state of 3 triggers the command-22 fail-reason lookup.
        byte data[] = new byte[1];
        SlaveArtInfo<Art> sart = sendCmd(3, 1, Common.RWType.Read, data, 10);
        if (sart.success()) {
            rt.lockState = data[0];
            rt.taskFailReason = compareAndGetTaskFailReason(3, data[0]);
        }
        return sart;
    }

    public SlaveArtInfo<Art> startAtrLock() {
        byte data[] = new byte[0];
        return sendCmd(3, 0, Common.RWType.Write, data, 10);
    }

    public SlaveArtInfo<Art> startAtrSearch(AtrSearchPara para) {
        // Nine-byte payload: horizontal range in bytes 0-3, vertical range in bytes 4-7, and the
        // low eight bits of the search type in byte 8.
        byte data[] = new byte[9];
        byte di[] = DataTypeConvert.int2byte(para.getHorizontalRange());
        for (int i = 0; i < 4; i++) {
            data[i] = di[i];
        }
        byte di1[] = DataTypeConvert.int2byte(para.getVerticalRange());
        for (int i = 0; i < 4; i++) {
            data[i + 4] = di1[i];
        }
        data[8] = (byte) (para.getAtrSearchType() & 0xff);
        return sendCmd(2, 9, Common.RWType.Write, data, 10);
    }

    public SlaveArtInfo<Art> getAtrSearchRtData(SearchRtData rt) {

        // Response layout: state in byte 0, horizontal angle in bytes 1-4, vertical angle in bytes
        // 5-8. A state of 19 triggers the fail-reason lookup.
        byte data[] = new byte[9];
        SlaveArtInfo<Art> sart = sendCmd(2, 9, Common.RWType.Read, data, 10);
        if (sart.success()) {
            rt.setState(data[0]);
            byte ha[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                ha[i] = data[i + 1];
            }
            rt.mAtrHa = DataTypeConvert.byte2int(ha);
            byte va[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                va[i] = data[i + 5];
            }
            rt.mAtrVa = DataTypeConvert.byte2int(va);

            rt.taskFailReason = compareAndGetTaskFailReason(19, data[0]);
        }

        return sart;
    }

    public SlaveArtInfo<Art> getAtrSearchRtDataWithRefreshFlag(SearchRtData rt) {

        // Uses the same layout as getAtrSearchRtData plus a tenth byte. Only a value of exactly 1
        // in that byte sets isRefresh; any other value clears it.
        byte data[] = new byte[10];
        SlaveArtInfo<Art> sart = sendCmd(2, 10, Common.RWType.Read, data, 10);
        if (sart.success()) {
            rt.setState(data[0]);
            byte ha[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                ha[i] = data[i + 1];
            }
            rt.mAtrHa = DataTypeConvert.byte2int(ha);
            byte va[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                va[i] = data[i + 5];
            }
            rt.mAtrVa = DataTypeConvert.byte2int(va);
            if (data[9]==1){
                rt.isRefresh = true;
            }else {
                rt.isRefresh = false;
            }

            rt.taskFailReason = compareAndGetTaskFailReason(19, data[0]);
        }

        return sart;
    }
    public SlaveArtInfo<Art> startPowerSearchWindow() {
        // Starts the power search with no payload. Progress is then read from the same command 5
        // through getPowerSearchWindowRtData.
        byte data[] = new byte[0];
        return sendCmd(5, 0, Common.RWType.None, data, 10);
    }

    public SlaveArtInfo<Art> startPowerSearchNextPrism(PsSearchNextPrismPara para) {
        // Three single-byte fields, each cut to its low eight bits: orientation, fly-back and
        // search type.
        byte data[] = new byte[3];
        data[0] = (byte) (para.getPsSearchOrientationType() & 0xff);
        data[1] = (byte) (para.getPsSearchFlyBackType() & 0xff);
        data[2] = (byte) (para.getPsSearchType() & 0xff);

        return sendCmd(6, 3, Common.RWType.Write, data, 10);
    }

    public SlaveArtInfo<Art> getPowerSearchWindowRtData(PsSearchRtData rt) {

        // Eleven-byte response: state in byte 0, a 16-bit distance in bytes 1-2 from byteToUnit16,
        // horizontal angle in bytes 3-6, vertical angle in bytes 7-10. A state of 19 triggers the
        // fail-reason lookup.
        byte data[] = new byte[11];
        SlaveArtInfo<Art> sart = sendCmd(5, 11, Common.RWType.Read, data, 10);
        if (sart.success()) {
            rt.setState(data[0]);
            rt.mDist = DataTypeConvert.byteToUnit16(new byte[]{data[1], data[2]});
            byte ha[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                ha[i] = data[i + 3];
            }
            rt.mAtrHa = DataTypeConvert.byte2int(ha);
            byte va[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                va[i] = data[i + 7];
            }
            rt.mAtrVa = DataTypeConvert.byte2int(va);
            rt.taskFailReason = compareAndGetTaskFailReason(19, data[0]);
        }

        return sart;
    }

    public SlaveArtInfo<Art> getPowerSearchNextPrismRtData(PsSearchRtData rt) {
        // Same eleven-byte layout as getPowerSearchWindowRtData, read from command 6, the command
        // startPowerSearchNextPrism writes.
        byte data[] = new byte[11];
        SlaveArtInfo<Art> sart = sendCmd(6, 11, Common.RWType.Read, data, 10);
        if (sart.success()) {
            rt.setState(data[0]);
            rt.mDist = DataTypeConvert.byteToUnit16(new byte[]{data[1], data[2]});
            byte ha[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                ha[i] = data[i + 3];
            }
            rt.mAtrHa = DataTypeConvert.byte2int(ha);
            byte va[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                va[i] = data[i + 7];
            }
            rt.mAtrVa = DataTypeConvert.byte2int(va);
            rt.taskFailReason = compareAndGetTaskFailReason(19, data[0]);
        }
        return sart;
    }

    public SlaveArtInfo<Art> startDebugDriver(String s) {
        int len = s.length();
        byte data[] = new byte[len];
        // The sent length is the length of the encoded bytes from the default charset, not the
        // character count.
        data = s.getBytes();

        return sendCmd(17, data.length, Common.RWType.Write, data, 10);
    }

    public SlaveArtInfo<Art> getDebugDriver(ServoDriverState rt) {
        // The parameter byte 1 selects a three-byte reply: end flag, return type and error code,
        // in that order.
        byte cmd[] = {1};
        byte rtData[] = new byte[3];
        SlaveArtInfo<Art> sart = sendCmdWithPara(17, cmd, rtData);
        if (sart.success()) {
            rt.setRwEndFlag(rtData[0]);
            rt.setRetType(rtData[1]);
            rt.setErrCode(rtData[2]);
        }
        return sart;
    }

    public SlaveArtInfo<Art> getDebugDriver2(ServoDriverData rt, CommandCount count) {
        byte cmd[] = {2};
        // The parameter byte 2 selects a reply of count.ordinal() + 1 four-byte integers. For
        // example, ordinal 2 gives a 12-byte buffer read at offsets 0, 4 and 8 into a
        // three-element list.
        byte rtData[] = new byte[4 * (count.ordinal() + 1)];
        SlaveArtInfo<Art> sart = sendCmdWithPara(17, cmd, rtData);
        if (sart.success()) {
            List<Integer> tmpList = new ArrayList<>();
            for (int index = 0; index < count.ordinal() + 1; index++) {
                byte tmp[] = new byte[4];
                for (int i = 0; i < 4; i++) {
                    tmp[i] = rtData[i + 4 * index];
                }
                tmpList.add(DataTypeConvert.byte2int(tmp));
            }

            rt.setTmpList(tmpList);

        }
        return sart;
    }

    public SlaveArtInfo<Art> startDebugPsAtr(int i) {
        // Only the low eight bits of the argument are sent on command 18. Results are read back
        // from the same command by getDebugPsAtrState.
        byte data[] = new byte[1];
        data[0] = (byte) (i & 0xff);
        return sendCmd(18, 1, Common.RWType.Write, data, 10);
    }

    public SlaveArtInfo<Art> getDebugPsAtrState(DebugPsAtrRtData rt) {

        // Same eleven-byte layout as the power-search reads: state, 16-bit distance, horizontal
        // angle, vertical angle.
        byte data[] = new byte[11];
        SlaveArtInfo<Art> sart = sendCmd(18, 11, Common.RWType.Read, data, 10);
        if (sart.success()) {
            rt.setState(data[0]);
            rt.mDist = DataTypeConvert.byteToUnit16(new byte[]{data[1], data[2]});
            byte ha[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                ha[i] = data[i + 3];
            }
            rt.mAtrHa = DataTypeConvert.byte2int(ha);
            byte va[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                va[i] = data[i + 7];
            }
            rt.mAtrVa = DataTypeConvert.byte2int(va);
            rt.taskFailReason = compareAndGetTaskFailReason(19, data[0]);
        }
        return sart;

    }

    public SlaveArtInfo<Art> getHandWheelState(BasicValue<Byte> state) {
        byte data[] = new byte[1];
        SlaveArtInfo<Art> sart = sendCmd(21, 1, Common.RWType.Read, data, 10);
        if (sart.success()) {
            // The raw signed byte is stored; no range check is made.
            state.value = data[0];
        }
        return sart;
    }

    public SlaveArtInfo<Art> setHandWheelState(int i) {
        byte data[] = new byte[1];
        // The cast keeps only the low eight bits of the argument.
        data[0] = (byte) i;
        return sendCmd(21, 1, Common.RWType.Write, data, 10);
    }

    public SlaveArtInfo<Art> setPsDist(PsDistPara para) {
        // Minimum distance goes in bytes 0-3 and maximum distance in bytes 4-7. getPsDist reads
        // the same layout back from command 8.
        byte data[] = new byte[8];
        byte di[] = DataTypeConvert.int2byte(para.getMinDist());
        for (int i = 0; i < 4; i++) {
            data[i] = di[i];
        }
        byte di1[] = DataTypeConvert.int2byte(para.getMaxDist());
        for (int i = 0; i < 4; i++) {
            data[i + 4] = di1[i];

        }
        return sendCmd(8, 8, Common.RWType.Write, data, 10);
    }

    public SlaveArtInfo<Art> setPsWindow(PsWindowPara para) {

        // Seventeen-byte payload: horizontal center in bytes 0-3, vertical center in bytes 4-7,
        // horizontal range in bytes 8-11, vertical range in bytes 12-15, and the switch value in
        // byte 16. Every byte and the raw return code are written to the error log.
        byte data[] = new byte[17];
        byte ch[] = DataTypeConvert.int2byte(para.getHoriCenterOpposite());
        for (int i = 0; i < 4; i++) {
            data[i] = ch[i];
        }
        byte vh[] = DataTypeConvert.int2byte(para.getVertCenterOpposite());
        for (int i = 0; i < 4; i++) {
            data[i + 4] = vh[i];
        }
        byte ci[] = DataTypeConvert.int2byte(para.getHoriRange());
        for (int i = 0; i < 4; i++) {
            data[i + 8] = ci[i];
        }
        byte cr[] = DataTypeConvert.int2byte(para.getVertRange());
        for (int i = 0; i < 4; i++) {
            data[i + 12] = cr[i];
        }
        data[16] = (byte) para.getPsWindwoSwich();
        for (int i=0;i<data.length;i++){
            Log.e("buf",""+data[i]);
        }
        SlaveArtInfo<Art> sart = sendCmd(4, 17, Common.RWType.Write, data, 10);
        Log.e("SETATR",""+sart.getRtCode());
        return sart;
    }

    public SlaveArtInfo<Art> getPsDist(PsDistPara para) {
        byte data[] = new byte[8];
        SlaveArtInfo<Art> sart = sendCmd(8, 8, Common.RWType.Read, data, 10);
        if (sart.success()) {
            // One four-byte buffer is reused for both fields. The value left after the fourth pass
            // of each loop is built from all four bytes.
            byte di[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                di[i] = data[i];
                para.setMinDist(DataTypeConvert.byte2int(di));
            }

            for (int i = 0; i < 4; i++) {
                di[i] = data[i + 4];
                para.setMaxDist(DataTypeConvert.byte2int(di));
            }
        }
        return sart;
    }

    public SlaveArtInfo<Art> getPsWindow(PsWindowPara para) {
        // Mirrors the setPsWindow layout, so the two must change together.
        byte data[] = new byte[17];
        SlaveArtInfo<Art> sart = sendCmd(4, 17, Common.RWType.Read, data, 10);
        if (sart.success()) {
            byte ch[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                ch[i] = data[i];
            }
            para.setHoriCenterOpposite(DataTypeConvert.byte2int(ch));
            byte vh[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                vh[i] = data[4 + i];
            }
            para.setVertCenterOpposite(DataTypeConvert.byte2int(vh));
            byte ci[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                ci[i] = data[8 + i];
            }
            para.setHoriRange(DataTypeConvert.byte2int(ci));
            byte cr[] = new byte[4];
            for (int i = 0; i < 4; i++) {
                cr[i] = data[12 + i];
            }
            para.setVertRange(DataTypeConvert.byte2int(cr));
            para.setPsWindwoSwich(data[16]);
        }
        return sart;
    }

    public SlaveArtInfo<Art> getErrCode(byte err[]) {

        // This is the same three-byte command-22 read used by compareAndGetTaskFailReason. The
        // caller's buffer receives the host flag, host sub-flag and communication flag bytes.
        return sendCmd(22, 3, Common.RWType.Read, err, 10);
    }

    /**
     * Host-side error classes, matched against the second-highest byte of a task-fail reason in
     * getHostFlagString.
     */
    public static final int HOST_ERR_OK = 0x00;
    public static final int HOST_ERR_PS_ATR = 0x01;
    public static final int HOST_ERR_CTRL = 0x02;
    public static final int HOST_ERR_DRIVER = 0x03;

    /**
     * Communication flags, matched against the lowest byte of a task-fail reason in
     * getComFlagString.
     */
    public static final int COMM_ERR_OK = 0x00;
    public static final int COMM_ERR_DRIVER_UNLINK = 0x01;
    public static final int COMM_ERR_DRIVER_NO_ACK = 0x02;
    public static final int COMM_ERR_PSATR_UNLINK = 0x03;
    public static final int COMM_ERR_PSATR_NO_ACK = 0x04;
    private static final AtomicInteger busySign = new AtomicInteger();

    /**
     * Only code 1 means OK; every other value, including 0 and negative numbers, maps to a
     * communication error.
     */
    private GeneralArt getGeneralArt(int code) {
        switch (code) {
            case 1:
                return GeneralArt.kArtOk;
            case 8:
            case 7:
            case 6:
            case 5:
            case 4:
            case 3:
            case 2:
            default:
                return GeneralArt.kArtCommErr;
        }
    }

    /**
     * These match cases 1 and 2 in getPSATRFlagString.
     */
    public static final int SLAVE_PSATR_ERR_CVT_PS_TIMEOUT = 1;
    public static final int SLAVE_PSATR_ERR_CVT_ATR_TIMEOUT = 2;

    /**
     * Unknown host flags give an empty string. The known ones give a prefix followed by the
     * sub-flag text, for example flag 2 with sub-flag 5 gives "control no prism".
     */
    public static String getHostFlagString(int flag, int subFlag) {
        String str3 = "";
        String str4;
        switch (flag) {
            case HOST_ERR_PS_ATR:
                str3 = "ps-atr ";
                str4 = getPSATRFlagString(subFlag);
                break;
            case HOST_ERR_CTRL:
                str3 = "control ";
                str4 = getControlFlagString(subFlag);
                break;
            case HOST_ERR_DRIVER:
                str3 = "driver ";
                str4 = getDriverFlagString(subFlag);
                break;
            default:
                str4 = "";
                break;
        }
        return str3 + str4;

    }

    public static String getDriverFlagString(int flag) {
        // The two ranges are tested before the switch, and the number is printed in decimal. For
        // example, 0x10 gives "cmd err 16" and 0x70 gives "conflict code 112".
        if (flag == 0) {
            return "ok";
        }
        if (flag >= 1 && flag <= 0x1a) {
            return "cmd err " + flag;
        }
        if (flag >= 0x65 && flag <= 0x81) {
            return "conflict code " + flag;
        }
        switch (flag) {
            case 0x50:
                return "no ack";
            case 0x51:
                return "argErr";
            case 0x52:
                return "busy";
            case 0x4f:
                return "wait power lock";
            case 0x53:
                return "suspend";
            default:
                return "unknown flag";
        }
    }

    public static String getPSATRFlagString(int flag) {
        switch (flag) {
            case 1:
                return "ps:timeout";
            case 2:
                return "atr:timeout";
            case 0:
                return "ok";
            default:
                return "unknown flag";
        }
    }

    public static String getComFlagString(int flag) {
        switch (flag) {
            case COMM_ERR_OK:
                return "ok";
            case COMM_ERR_DRIVER_UNLINK:
                return "driver unlink";
            case COMM_ERR_DRIVER_NO_ACK:
                return "driver no ack";
            case COMM_ERR_PSATR_UNLINK:
                return "ps-atr unlink";
            case COMM_ERR_PSATR_NO_ACK:
                return "ps-atr no ack";
            default:
                return "unknown flag";
        }
    }

    public static String getControlFlagString(int flag) {
        switch (flag) {
            case 0:
                return "ok";
            case 1:
                return "argErr";
            case 2:
                return "send cmd err";
            case 3:
                return "start cmd err";
            case 4:
                return "stop cmd err";
            case 5:
                return "no prism";
            case 6:
                return "write err";
            case 7:
                return "power lock err";
            case 8:
                return "user push err";
            default:
                return "unknown flag";
        }
    }

    /**
     * Number of attempts compareAndGetTaskFailReason makes when reading the error code.
     */
    final int ERROR_TIMES = 3;

    /**
     * Returns 0 when the state does not match or all three reads fail. Each attempt waits 100 ms,
     * even the one that succeeds. On success, bit 24 is set above the three bytes, so a reply of
     * all zero bytes still gives a nonzero result. For example, bytes {0x03, 0x52, 0x00} give
     * 0x01035200.
     */
    private int compareAndGetTaskFailReason(int beginFlag, int beginValue) {
        if (beginFlag == beginValue) {
            int resault;
            byte data[] = new byte[3];
            SlaveArtInfo<Art> getBusyReason;
            int errFlag = 0;
            // reads the driver error code, retried while the reads fail
            do {
                getBusyReason = sendCmd(22, 3, Common.RWType.Read, data, 10);
                Common.delayTime(100);
            } while (!getBusyReason.success() && ++errFlag < ERROR_TIMES);

            if (getBusyReason.success()) {
                resault = 0x1000000 | ((data[0] & 0xFF) << 16) | ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
                return resault;
            }
        }
        return 0;
    }

    /**
     * 格式化伺服电机繁忙原因
     *
     * @param reason 原因
     */
    public static String formatTaskFailReason(int reason) {
        // Zero means no reason was read, either because the state did not match or because the
        // command-22 read failed.
        if (reason == 0) {
            return "check servo driver";
        }
        // Bit 24, set by compareAndGetTaskFailReason, is masked off here. For example, 0x01035200
        // splits into host flag 3, host value 0x52 and comm flag 0, which gives "Servo host:
        // driver busycommunicate : ok".
        int deviceFlag = (reason & 0xFF0000) >> 16;
        int deviceValue = (reason & 0x00FF00) >> 8;
        int comFlag = (reason & 0x0000FF);
        if (deviceFlag == Servo.HOST_ERR_OK && deviceValue == 0 && comFlag == Servo.COMM_ERR_OK) {
            return "Servo OK";
        }
        StringBuilder sReturn = new StringBuilder();

        sReturn.append("Servo ").append("host: ").append(Servo.getHostFlagString(deviceFlag, deviceValue));

        sReturn.append("communicate : ").append(Servo.getComFlagString(comFlag));
        return sReturn.toString();
    }

}
