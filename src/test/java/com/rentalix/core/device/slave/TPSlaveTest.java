package com.rentalix.core.device.slave;

import static org.junit.Assert.assertEquals;

import com.rentalix.core.bean.tp.TpConstantValue;
import com.rentalix.core.device.GeneralArt;
import com.rentalix.core.device.I2CRegFactory;

import org.junit.Test;

/** The temperature and pressure sensor board: firmware upload replies and stored constants. */
public class TPSlaveTest {

    @Test
    public void uploadFailsOnUnexpectedPackageReply() {
        // every write succeeds; the sensor reads (sub-address 0) return these bytes
        MeasuringBoardsTest.Board sensor = new MeasuringBoardsTest.Board();
        sensor.fast = new byte[]{0, 0}; // neither 51 (next package) nor 52 (done)
        TPSlave tp = new TPSlave(new I2CRegFactory(sensor));
        assertEquals(GeneralArt.kArtErr, tp.updateTp(new byte[16], 16).getArt());
    }

    @Test
    public void constantLowByteIsUnsigned() {
        MeasuringBoardsTest.Board sensor = new MeasuringBoardsTest.Board();
        sensor.fast = new byte[]{(byte) 0x90, 0x01, 0x10, 0x27};
        TPSlave tp = new TPSlave(new I2CRegFactory(sensor));
        TpConstantValue q = new TpConstantValue();
        tp.getConstant(q);
        assertEquals(0x0190, q.mTemperature);
        assertEquals(0x2710, q.mPressure);
    }
}
