package com.qx.wz.device.bean;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Per-satellite signal strengths read from the satellite list. */
public class QxSatellitesTest {

    @Test
    public void satelliteWithFewerSignalsLeavesZeroInItsSlot() {
        QxSignal l1 = new QxSignal();
        l1.setCn0(40);
        QxSignal l2 = new QxSignal();
        l2.setCn0(35);
        Satellite full = new Satellite();
        full.setSignals(new ArrayList<>(Arrays.asList(l1, l2)));
        Satellite single = new Satellite();
        single.setSignals(new ArrayList<>(Arrays.asList(l1)));
        List<Satellite> list = new ArrayList<>(Arrays.asList(full, single));
        QxSatellites satellites = new QxSatellites();
        satellites.setSatellites(list);

        assertArrayEquals(new float[]{35f, 0f}, satellites.getQxGNSSSrn2List(), 0f);
    }
}
