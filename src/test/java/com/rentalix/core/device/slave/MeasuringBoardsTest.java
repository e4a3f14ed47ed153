package com.rentalix.core.device.slave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentalix.core.bean.atr.AtrValue;
import com.rentalix.core.bean.edm.DistValue;
import com.rentalix.core.bean.edm.EdmStartPara;
import com.rentalix.core.bean.tilt.TiltValue;
import com.rentalix.core.device.GeneralArt;
import com.rentalix.core.device.I2CRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.driver.IRedBus;
import com.rentalix.core.driver.RegPara;
import com.rentalix.core.bean.edm.EdmEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The distance meter (EDM), compensator (tilt) and ATR boards over the I2C register bus: command
 * bytes as the program writes them, replies fed back as the boards would send them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasuringBoardsTest {

    /** Stand-in for the I2C bus: records register writes, answers status (0x20) and fast-register (0) reads. */
    static class Board implements IRedBus {
        final List<String> writes = new ArrayList<>();
        final ArrayDeque<Integer> status = new ArrayDeque<>();
        byte[] fast = new byte[0];

        public int execute(RegPara p) {
            if (!p.isRead()) {
                writes.add(Integer.toHexString(p.getAddr()) + "/" + Integer.toHexString(p.getSub_addr())
                        + Arrays.toString(Arrays.copyOf(p.getInData(), p.getInLen())));
            } else if (p.getSub_addr() == 0x20) {
                p.getOutData()[0] = (byte) (status.isEmpty() ? 0x01 : status.poll()); // bit 0: command done
            } else if (p.getSub_addr() == 0) {
                System.arraycopy(fast, 0, p.getOutData(), 0, Math.min(fast.length, p.getOutLen()));
            }
            return 0;
        }

        public boolean isConnected() { return true; }
    }

    static void le(byte[] b, int pos, int v) {
        for (int i = 0; i < 4; i++) b[pos + i] = (byte) (v >> (8 * i));
    }

    @Test
    public void edmStartsAndDistanceIsRead() {
        Board board = new Board();
        Edm edm = new Edm(new I2CRegFactory(board));
        EdmStartPara para = new EdmStartPara();
        para.setUnit(1);
        para.setMode(3); // reflex sheet
        para.setTimes(5);
        assertTrue(edm.start(para, false).success());
        String edmAddr = Integer.toHexString(SlaveAddr.ADDR_EDM);
        assertEquals(Arrays.asList(edmAddr + "/2c[1, 3]", edmAddr + "/2e[1, 3, 5]"), board.writes);

        // fast register: new-data flag, unit 2 (distance x10), light 77, distance 10000 little-endian
        board.fast = new byte[]{(byte) 0x80, 2, 0, 0, 77, 0x10, 0x27, 0, 0};
        DistValue dist = new DistValue();
        assertTrue(edm.readDistValue(dist).success());
        assertEquals(100000, dist.mDistance);
        assertEquals(77, dist.mLightIntensity);
    }

    @Test
    public void edmErrorStopsTheMeasurement() {
        Board board = new Board();
        Edm edm = new Edm(new I2CRegFactory(board));
        // the board flags a result status; status byte carries error 33 (Err01: no signal)
        board.fast = new byte[]{(byte) 0xC0, 2, 0, 0, 0, 1, 0, 0, 0};
        board.status.add(33 << 1);
        DistValue dist = new DistValue();
        dist.mDistance = -1;
        assertEquals(EdmEnum.ArtEdm.kArtEdmErr01, edm.readDistValue(dist).getSlaveError());
        assertEquals(-1, dist.mDistance);
        assertEquals(Arrays.asList(Integer.toHexString(SlaveAddr.ADDR_EDM) + "/2c[2, 0]"), board.writes);

        // no new-data flag: nothing is taken
        board.fast = new byte[]{0, 2, 0, 0, 0, 1, 0, 0, 0};
        assertEquals(GeneralArt.kArtNoRefresh, edm.readDistValue(dist).getArt());
        assertEquals(-1, dist.mDistance);
    }

    @Test
    public void compensatorAndAtrReadings() {
        Board board = new Board();
        Tilt tilt = new Tilt(new I2CRegFactory(board));
        byte[] t = new byte[11];
        t[0] = (byte) 0xB0; // new data, steady state 3
        le(t, 3, -125);     // y
        le(t, 7, 480);      // x
        board.fast = t;
        TiltValue value = new TiltValue();
        assertTrue(tilt.readTilt(value).success());
        assertEquals(480, value.getX());
        assertEquals(-125, value.getY());
        assertEquals(3, value.getSteadyState());

        ATR atr = new ATR(new I2CRegFactory(board));
        byte[] a = new byte[13];
        a[0] = (byte) 0x80;
        a[1] = 1;
        a[3] = 0x50;
        le(a, 4, 1500);
        le(a, 8, -2200);
        board.fast = a;
        AtrValue spot = new AtrValue();
        assertTrue(atr.readValue(spot).success());
        assertEquals(1500, spot.mX);
        assertEquals(-2200, spot.mY);
        assertEquals(0x50, spot.mExposureFlag);
    }

    @Test
    public void steadyTiltReadKeepsAxes() {
        Board board = new Board();
        Tilt tilt = new Tilt(new I2CRegFactory(board));
        byte[] t = new byte[11];
        t[0] = (byte) 0xB0; // new data, steady
        le(t, 3, -125);     // y
        le(t, 7, 480);      // x
        board.fast = t;
        TiltValue value = new TiltValue();
        assertTrue(tilt.readTiltSteadyValue(value).success());
        assertEquals(480, value.getX());
        assertEquals(-125, value.getY());
    }

    @Test
    public void laserSwitchReportsFailedStateRead() {
        Board board = new Board();
        Edm edm = new Edm(new I2CRegFactory(board));
        // every command ends with an error in the status byte, so the laser state is never read
        for (int i = 0; i < 300; i++) board.status.add(0x03);
        assertTrue(edm.laserOnOff(true).fail());
    }
}
