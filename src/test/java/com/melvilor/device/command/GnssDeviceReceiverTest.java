package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;

import app.device.config.WorkMode2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An MJ receiver answering "AT+" queries: its AT+GNSS_MODE reply gives the work mode with the codes
 * the set command uses (0 rover, 1 base, 2 static).
 */
@RunWith(RobolectricTestRunner.class)
public class GnssDeviceReceiverTest {

    @Before
    public void setUp() {
        DeviceConnectionManager.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_MJ_RTK_BDXT);
        DeviceCommandBase.getInstance().initDefaults();
    }

    private static void reply(String line) {
        CommandResponseHandler.getInstance().onReceivedLine(line);
    }

    @Test
    public void gnssModeReplyGivesBase() {
        reply("AT+GNSS_MODE=GET,1");
        assertEquals(WorkMode2.Base, DeviceCommandBase.getInstance().workState.workMode);
    }
}
