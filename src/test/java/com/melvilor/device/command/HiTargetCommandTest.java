package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;

import app.device.config.HeightMeasureMode;
import app.device.config.WorkMode2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A Hi-Target receiver: after an accepted "<...OK" header its MODE replies give the base position
 * (radians to degrees) and the static recording settings; a refused header or an open SET block
 * leaves the state alone.
 */
@RunWith(RobolectricTestRunner.class)
public class HiTargetCommandTest {

    @Before
    public void setUp() {
        DeviceConnectionManager.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200);
        DeviceCommandBase.getInstance().initDefaults();
    }

    private static void reply(String line) {
        CommandResponseHandler.getInstance().onReceivedLine(line);
    }

    @Test
    public void modeRepliesGiveBaseAndStaticSettings() {
        DeviceCommandBase receiver = DeviceCommandBase.getInstance();
        reply("<GET OK");
        reply("MODE BASE 0.5235987755983 1.9198621771938 45.6 PT01#");
        assertEquals(WorkMode2.Base, receiver.workState.workMode);
        assertEquals(30.0, receiver.workState.baseSetting.position.getLatitude(), 1e-9);
        assertEquals(110.0, receiver.workState.baseSetting.position.getLongitude(), 1e-9);
        assertEquals(45.6, receiver.workState.baseSetting.position.getHeight(), 1e-9);
        assertEquals("PT01", receiver.workState.baseSetting.baseName);

        reply("MODE STC ON 0.5 STATION1 x P12 30 1.805 Slant");
        assertEquals(WorkMode2.Static, receiver.workState.workMode);
        assertEquals(500, receiver.workState.staticSetting.intervalMs);
        assertEquals("STAT", receiver.workState.staticSetting.pin);
        assertEquals(1800, receiver.workState.staticSetting.durationSeconds);
        assertEquals(1.805, receiver.workState.staticSetting.antenna.getHeight(), 1e-9);
        assertEquals(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE, receiver.workState.staticSetting.antenna.getType());
    }

    @Test
    public void refusedHeaderAndSetEchoesChangeNothing() {
        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Static;
        reply("<GET ERR:busy");
        reply("MODE ROVER");
        reply("<SET OK");
        reply("MODE ROVER");
        assertEquals(WorkMode2.Static, DeviceCommandBase.getInstance().workState.workMode);
    }
}
