package com.melvilor.device.tps.command;

import static org.junit.Assert.assertEquals;

import app.cad.element.PointEntity;

import com.melvilor.software.settings.TpsOrientationSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Leica GSI command set: the station goes out as words 84, 85, 86 and 88 in millimetres (unit code 3). */
@RunWith(RobolectricTestRunner.class)
public class LeicaGsiTpsCommandTest {

    @Test
    public void stationWordsCarryMillimetres() {
        PointEntity station = new PointEntity();
        station.x = 2345.678;
        station.y = 1234.567;
        station.z = 12.345;
        double instrumentHeight = TpsOrientationSetup.getInstance().antennaHeight;
        TpsOrientationSetup.getInstance().antennaHeight = 1.55;
        try {
            assertEquals("PUT/84...3 1234567_\r\nPUT/85...3 2345678_\r\nPUT/86...3   12345_\r\nPUT/88...3    1550_",
                    new LeicaGsiTpsCommand().getStationCommand(station));
        } finally {
            TpsOrientationSetup.getInstance().antennaHeight = instrumentHeight;
        }
    }
}
