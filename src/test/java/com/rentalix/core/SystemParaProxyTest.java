package com.rentalix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentalix.core.device.simple.IFram;
import com.rentalix.service.core.fram.DataTypeConvert;
import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.para.AngleParaProxy;
import com.rentalix.service.core.fram.para.DistCoordParaProxy;
import com.rentalix.service.core.fram.para.FactoryParaProxy;
import com.rentalix.service.core.fram.para.SetEnum;

import org.junit.Test;

/** Instrument settings in the ferroelectric memory (FRAM), as the service reaches them: written as bytes, read back. */
public class SystemParaProxyTest {

    /** Stand-in for the instrument's FRAM chip. */
    static class Fram implements IFram {
        final byte[] mem = new byte[4096];
        boolean broken;

        public boolean framRead(int offset, int len, byte[] readBuf) {
            if (broken) return false;
            System.arraycopy(mem, offset, readBuf, 0, len);
            return true;
        }

        public boolean framWrite(int offset, int len, byte[] buf) {
            if (broken) return false;
            System.arraycopy(buf, 0, mem, offset, len);
            return true;
        }
    }

    private static DistCoordParaProxy distSettings(Fram fram) {
        SystemParaProxy sp = new SystemParaProxy(33554432); // the size the service helper uses
        sp.init(fram);
        return sp.getDistCoordPara();
    }

    @Test
    public void distanceSettingsAreWrittenAndReadBack() {
        Fram fram = new Fram();
        DistCoordParaProxy dist = distSettings(fram);
        assertTrue(dist.setDistMode(SetEnum.DistMode.DIST_MODE_TRACK));
        assertTrue(dist.setTemperature(23.5));
        assertTrue(dist.setPrismConst(-30.0));
        assertEquals(0x33, fram.mem[0x4D]);

        DistCoordParaProxy read = distSettings(fram);
        assertEquals(SetEnum.DistMode.DIST_MODE_TRACK, read.getDistMode().data);
        assertEquals(23.5, read.getTemperature().data, 0);
        assertEquals(-30.0, read.getPrismConst().data, 0);
    }

    @Test
    public void outOfRangeOrUnreadableValues() {
        Fram fram = new Fram();
        System.arraycopy(DataTypeConvert.double2Bytes(70.0), 0, fram.mem, 0x04B9, 8);
        FramReadResult<Double> t = distSettings(fram).getTemperature();
        assertFalse(t.isSuccess);
        assertEquals(60.0, t.data, 0); // clamped to the top of the range

        fram.broken = true;
        DistCoordParaProxy dist = distSettings(fram);
        assertFalse(dist.setDistMode(SetEnum.DistMode.DIST_MODE_N));
        assertFalse(dist.getTemperature().isSuccess);
    }

    @Test
    public void settingTheBoundRepairsAnOutOfRangeValue() {
        Fram fram = new Fram();
        SystemParaProxy sp = new SystemParaProxy(33554432);
        sp.init(fram);
        DistCoordParaProxy dist = sp.getDistCoordPara();
        AngleParaProxy angle = sp.getAnglePara();
        // setters write the argument unchecked; the next read clamps it and reports failure
        assertTrue(dist.setPressure(1100.0));
        assertTrue(dist.setTemperature(70.0));
        assertTrue(angle.setHiLoError(700));
        assertTrue(angle.setHa2CError(-700));

        assertTrue(dist.setPressure(1066.0));
        assertTrue(dist.setTemperature(60.0));
        assertTrue(angle.setHiLoError(600));
        assertTrue(angle.setHa2CError(-600));

        assertTrue(dist.getPressure().isSuccess);
        assertTrue(dist.getTemperature().isSuccess);
        assertTrue(angle.getHiLoError().isSuccess);
        assertTrue(angle.getHa2CError().isSuccess);
        assertEquals(-600, (int) angle.getHa2CError().data);
    }

    @Test
    public void settingTheBoundRepairsAnOutOfRangeDownLaserLevel() {
        SystemParaProxy sp = new SystemParaProxy(33554432);
        sp.init(new Fram());
        FactoryParaProxy factory = sp.getFactoryPara();
        assertTrue(factory.setDownLaser2Level1(90));
        assertTrue(factory.setDownLaser2Level1(79));
        assertTrue(factory.getDownLaser2Level1().isSuccess);
    }
}
