package com.rentalix.service.middleware.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.command.chain.provider.GlobalShareProvider;
import com.rentalix.core.SystemParaProxy;
import com.rentalix.core.device.I2CRegFactory;
import com.rentalix.core.device.simple.IFram;
import com.rentalix.core.device.slave.Edm;
import com.rentalix.core.device.slave.TPSlave;
import com.rentalix.core.driver.IRedBus;
import com.rentalix.core.driver.RegPara;
import com.rentalix.service.core.fram.para.DistCoordParaProxy;
import com.rentalix.service.core.fram.para.SetEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The measuring service's distance measurement: the user's distance settings (FRAM) become the EDM start command on the bus. */
@RunWith(RobolectricTestRunner.class)
public class ImpTmcObjectTest {

    /** Stand-in for the FRAM chip holding the settings. */
    static class Fram implements IFram {
        final byte[] mem = new byte[4096];
        boolean readOnly;

        public boolean framRead(int offset, int len, byte[] buf) {
            System.arraycopy(mem, offset, buf, 0, len);
            return true;
        }

        public boolean framWrite(int offset, int len, byte[] buf) {
            if (readOnly) return false;
            System.arraycopy(buf, 0, mem, offset, len);
            return true;
        }
    }

    /** Stand-in for the EDM board on the I2C bus: records command/data register writes, reports "done" (or a bus fault). */
    static class Board implements IRedBus {
        final List<String> writes = new ArrayList<>();
        int rtCode;

        public int execute(RegPara p) {
            if (rtCode != 0) return rtCode;
            if (!p.isRead()) {
                writes.add(Integer.toHexString(p.getSub_addr()) + Arrays.toString(Arrays.copyOf(p.getInData(), p.getInLen())));
            } else if (p.getSub_addr() == 0x20) {
                p.getOutData()[0] = 0x01;
            }
            return 0;
        }

        public boolean isConnected() { return true; }
    }

    private final Board board = new Board();
    private final Fram fram = new Fram();
    private ImpTmcObject tmc;

    @Before
    public void setUp() {
        SystemParaProxy settings = new SystemParaProxy(33554432);
        settings.init(fram);
        DistCoordParaProxy dist = settings.getDistCoordPara();
        dist.setDistMode(SetEnum.DistMode.DIST_MODE_N);
        dist.setDistTarget(SetEnum.DistTarget.DIST_TARGET_REFLEX);
        dist.setDistPrecision(SetEnum.DistPrecision.DIST_PRECISION_1);
        dist.setTotalDistTimes(3);
        final Edm edm = new Edm(new I2CRegFactory(board));
        final TPSlave tp = new TPSlave(new I2CRegFactory(board));
        // the instrument's device registry (Inst) needs the native robot driver; only the EDM is asked for
        GlobalShareProvider provider = new GlobalShareProvider(null, settings) {
            @Override
            public <T> T queryDevice(Class<T> cls) {
                return cls == Edm.class ? cls.cast(edm) : cls == TPSlave.class ? cls.cast(tp) : null;
            }
        };
        tmc = new ImpTmcObject(provider);
    }

    @Test
    public void distanceMeasurementStartsTheEdmAsSet() {
        Response<Void> started = tmc.doMeasure(TMC.MeasurePrg.TMC_DEF_DIST, TMC.InclinePrg.TMC_AUTO_INC);
        assertTrue(started.isSuccess());
        // N measurements on a reflective sheet = mode 3, 1 mm precision = unit 2; 3 measurements set, one
        // more asked for since the service leaves the EDM running at the end
        assertEquals(Arrays.asList("2c[1, 3]", "2e[2, 3, 4]"), board.writes);

        board.writes.clear();
        assertTrue(tmc.doMeasure(TMC.MeasurePrg.TMC_STOP, TMC.InclinePrg.TMC_AUTO_INC).isSuccess());
        assertEquals(Arrays.asList("2c[2, 0]"), board.writes);
    }

    @Test
    public void deadEdmFailsTheMeasurement() {
        board.rtCode = 3; // no answer on the bus
        Response<Void> r = tmc.doMeasure(TMC.MeasurePrg.TMC_DEF_DIST, TMC.InclinePrg.TMC_AUTO_INC);
        assertTrue(!r.isSuccess());
        assertTrue(board.writes.isEmpty());
    }

    @Test
    public void failedSensorReadFailsAutoPpm() {
        tmc.getSp().getDistCoordPara().setPpmAutoSwitch(SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON);
        board.rtCode = 3; // the temperature/pressure sensor does not answer
        assertFalse(tmc.getAtmPpm().isSuccess());
    }

    @Test
    public void unsavedEdmModeIsNotReportedAsSet() {
        fram.readOnly = true;
        assertFalse(tmc.setEdmModeForNTS(TMC.EdmModeForNTS.NTS_EDM_MODE_CONT).isSuccess());
    }
}
