package com.rentalix.core.device.slave;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.bean.VersionValue;
import com.rentalix.core.bean.tp.TPEnum;
import com.rentalix.core.bean.tp.TpConstantValue;
import com.rentalix.core.bean.tp.TpValue;
import com.rentalix.core.device.Common;
import com.rentalix.core.device.GeneralArt;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.driver.RegPara;
import com.rentalix.service.core.fram.DataTypeConvert;

/**
 * tp slave.
 */
@SuppressWarnings({"AlibabaMethodTooLong", "WeakerAccess"})
public class TPSlave extends AbsSlave<TPEnum.ArtTP> {
    public TPSlave(IRegFactory factory) {
        super(factory);
    }

    @Override
    public int slaveAddress() {
        return SlaveAddr.ADDR_TANDP;
    }

    @Override
    public TPEnum.ArtTP handleUnDefineArt(int errCode) {
        return null;
    }

    private int programStatus = 0;

    @Override
    public SlaveArtInfo<TPEnum.ArtTP> getProgramStatus(BasicValue<Integer> status) {
        SlaveArtInfo<TPEnum.ArtTP> info = new SlaveArtInfo<>(slaveAddress());
        info.setArt(GeneralArt.kArtOk);

        // always reports the application program status
        status.value = 2;

        return info;
    }

    @Override
    public boolean setProgramStatus(int status) {
        programStatus = status;
        return true;
    }

    /**
     * update tmp program to boot, application.
     *
     * @param pArray array buffer.
     * @param count  buffer size.
     * @return slave return art.
     */
    public SlaveArtInfo<TPEnum.ArtTP> updateTp(byte[] pArray, int count) {
        // Needs pArray to hold at least count bytes. With count 0 the upload loop is skipped and
        // the result of the program start command is returned.
        SlaveArtInfo<TPEnum.ArtTP> info;
        byte[] tArray = new byte[50];
        byte[] sArray = new byte[512 + 1];
        int len, pos = 0;

        // Each step must succeed before the next; any failed write or read returns that failure at
        // once and the remaining steps are not sent.
        tArray[0] = 3;
        info = writeSensor(tArray, 1);

        if (GeneralArt.kArtOk != info.getArt()) {
            return info;
        }
        // After sending a packet, WAIT 50ms, then SEND next packet
        Common.delayTime(50L);

        /* step 1, enter boot program. */
        tArray[0] = 2;
        info = writeSensor(tArray, 1);
        if (GeneralArt.kArtOk != info.getArt()) {
            return info;
        }
        // After sending a packet, WAIT 10ms, then SEND next packet
        Common.delayTime(10L);

        /* step 1.1, check status, expect boot status. */
        info = readSensor(tArray, 2);
        if (GeneralArt.kArtOk != info.getArt()) {
            return info;
        }
        // After sending a packet, WAIT 10ms, then SEND next packet
        Common.delayTime(10L);

        /* step 2, send program start command, ready to clear flash. */
        tArray[0] = 5;
        info = writeSensor(tArray, 1);
        if (GeneralArt.kArtOk != info.getArt()) {
            return info;
        }

        /* step 3, send program in packages of up to 512 bytes. */
        while (count != 0) {
            if (count < 512) {
                len = count;
            } else {
                len = 512;
            }
            sArray[0] = 58;
            for (int i = 0; i < len; i++) {
                sArray[1 + i] = pArray[i + pos];
            }
            // pos advances by a whole package; only the last package can be shorter, so this never
            // skips data.
            pos += 512;

            // the full package buffer is always sent
            info = writeSensor(sArray, 513);
            if (GeneralArt.kArtOk != info.getArt()) {

                return info;
            }

            // After sending a packet, WAIT 100ms, then SEND next packet
            Common.delayTime(100L);
            /* step 3.1, check status. */
            info = readSensor(tArray, 1);
            if (GeneralArt.kArtOk != info.getArt()) {
                return info;
            }

            // A reply of 52 ends the upload early and reports success.
            if (52 == tArray[0]) {
                info.setArt(GeneralArt.kArtOk);
                return info;
            }
            // Only a reply of 51 lets the loop send the next package; any other reply ends
            // the upload with an error.
            if (51 != tArray[0]) {
                info.setArt(GeneralArt.kArtErr);
                return info;
            }
            // count is clamped to zero on the last partial package, so the loop ends after it.
            if (count >= 512) {
                count -= 512;
            } else {
                count = 0;
            }
        }

        return info;
    }

    /**
     * get software version.
     *
     * @param q version value to fill.
     * @return slave return art.
     */
    @Override
    public SlaveArtInfo<TPEnum.ArtTP> getVersionStatus(VersionValue q) {
        SlaveArtInfo<TPEnum.ArtTP> info = new SlaveArtInfo<>(slaveAddress());
        byte[] sArray = new byte[3];
        byte[] tArray = new byte[4];

        sArray[0] = 2;
        sArray[1] = 0;
        sArray[2] = 1;

        info = writeSensor(sArray, 3);
        if (GeneralArt.kArtOk == info.getArt()) {
            // Short pause so the sensor can prepare its reply before it is read.
            Common.delayTimeIgnoreInterrupt(5L);
            info = readSensor(tArray, 4);
        }
        if (GeneralArt.kArtOk == info.getArt()) {
            // Only a reply led by 80 fills q; otherwise q is left as it was while the art can
            // still be ok.
            if (80 == tArray[0]) {
                q.setHardNo(DataTypeConvert.byte2uint8(tArray[1]));
                q.setAppNo(DataTypeConvert.byte2uint8(tArray[2]));
                // This device reports no boot number, so it is always set to 0.
                q.setBootNo(0);
            }
        }

        return info;
    }

    /**
     * set constant value.
     *
     * @param q constant value, include temperature, pressure.
     * @return report art.
     */
    public SlaveArtInfo<TPEnum.ArtTP> setConstant(TpConstantValue q) {
        SlaveArtInfo<TPEnum.ArtTP> info = new SlaveArtInfo<>(slaveAddress());
        byte[] sArray = new byte[3];

        sArray[0] = 10;
        // The casts keep only the low 8 bits of each value, so values outside the byte range wrap.
        sArray[1] = (byte) (q.mTemperature);
        sArray[2] = (byte) (q.mPressure);

        // A failed first write is retried up to 10 more times, 11 attempts in all; the art of the
        // last attempt is returned.
        info = writeSensor(sArray, 3);
        if (GeneralArt.kArtOk != info.getArt()) {
            for (int count = 0; count < 10; count++) {
                info = writeSensor(sArray, 3);
                if (GeneralArt.kArtOk == info.getArt()) {
                    break;
                }
            }
        }

        return info;
    }

    /**
     * get constant value.
     *
     * @param q constant value include temperature, pressure.
     * @return report art.
     */
    public SlaveArtInfo<TPEnum.ArtTP> getConstant(TpConstantValue q) {
        SlaveArtInfo<TPEnum.ArtTP> info = new SlaveArtInfo<>(slaveAddress());
        byte[] sArray = new byte[10];

        sArray[0] = 0x0d;
        sArray[1] = 0x01;
        sArray[2] = 0x02;
        // Only the first 3 bytes of the 10-byte buffer are sent; the same buffer then receives the
        // 4-byte reply.
        info = writeSensor(sArray, 3);
        if (GeneralArt.kArtOk == info.getArt()) {
            Common.delayTimeIgnoreInterrupt(100L);
            info = readSensor(sArray, 4);
            if (GeneralArt.kArtOk == info.getArt()) {
                // Each value is two bytes, low byte first; for example bytes 0x10, 0x02 give
                // 0x0210 = 528.
                q.mTemperature = ((sArray[0] & 0xff) | (sArray[1] << 8));
                q.mPressure = ((sArray[2] & 0xff) | (sArray[3] << 8));
            }
        }

        return info;
    }

    /**
     * read PCB region temperature and pressure.
     *
     * @param q temperature and pressure, raw readings divided by 10.
     * @return report art.
     */
    public SlaveArtInfo<TPEnum.ArtTP> readTp(TpValue q) {
        SlaveArtInfo<TPEnum.ArtTP> info = new SlaveArtInfo<>(slaveAddress());
        byte[] sArray = new byte[4];

        // The sensor returns its reading without a prior command: 2 bytes of temperature, then 2
        // bytes of pressure.
        info = readSensor(sArray, 4);
        if (GeneralArt.kArtOk == info.getArt()) {
            byte[] t = new byte[2];

            t[0] = sArray[0];
            t[1] = sArray[1];
            int ret = DataTypeConvert.byteToInt16(t);

            byte[] p = new byte[2];
            p[0] = sArray[2];
            p[1] = sArray[3];
            int pre = DataTypeConvert.byteToInt16(p);

            // Raw readings are in tenths; for example a raw 253 becomes 25.3.
            q.mTemperature = ret / 10.0;
            q.mPressure = pre / 10.0;
        }

        return info;
    }

    //***  read write bottom methods, executed through the register executor *** /
    // write sensor.
    private int tPSensorWrite(byte[] sArray, int count) {
        RegPara.Builder para;
        // No sub-address is sent, so the payload goes straight to device 0xb0, the same address as
        // slaveAddress().
        para = RegPara.newBuilder(SlaveAddr.ADDR_TANDP).setSubAddr(0).
                setSubAddrLen(0)
                .write(count, sArray);
        return this.regContext.getExecutor().execute(para.build());
    }

    // read sensor.
    private int tPSensorRead(byte[] tArray, int count) {
        RegPara.Builder para;
        para = RegPara.newBuilder(SlaveAddr.ADDR_TANDP).setSubAddr(0).
                setSubAddrLen(0)
                .read(count, tArray);
        return this.regContext.getExecutor().execute(para.build());
    }

    // Maps the executor result to an art: 0 means ok, any other value means error.
    protected SlaveArtInfo<TPEnum.ArtTP> readSensor(byte[] pArray, int count) {
        SlaveArtInfo<TPEnum.ArtTP> info;

        info = new SlaveArtInfo<>(slaveAddress());
        int ret = tPSensorRead(pArray, count);

        if (0 == ret) {
            info.setArt(GeneralArt.kArtOk);
        } else {
            info.setArt(GeneralArt.kArtErr);
        }

        return info;
    }

    // Maps the executor result to an art: 0 means ok, any other value means error.
    protected SlaveArtInfo<TPEnum.ArtTP> writeSensor(byte[] pArray, int count) {
        SlaveArtInfo<TPEnum.ArtTP> info;

        info = new SlaveArtInfo<>(slaveAddress());

        int ret = tPSensorWrite(pArray, count);

        if (0 == ret) {
            info.setArt(GeneralArt.kArtOk);
        } else {
            info.setArt(GeneralArt.kArtErr);
        }

        return info;
    }
    //***  end read write bottom methods *** /
}
