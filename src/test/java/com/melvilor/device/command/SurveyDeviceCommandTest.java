package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;

import app.device.config.RadioConfig2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A Dadao receiver: its "$Chain,OK" reply carries the radio settings of the active block in the
 * order the NZDT set command sends them (frequency, air baud rate, power, protocol).
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyDeviceCommandTest {

    @Before
    public void setUp() {
        DeviceConnectionManager.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_DA_DAO_RTK);
        DeviceCommandBase.getInstance().initDefaults();
    }

    @Test
    public void chainReplyKeepsBaudRateAndProtocol() {
        // Link type 2: the rover block (first) is the active one.
        CommandResponseHandler.getInstance().onReceivedLine("$Chain,OK,2,{1:0:463125:19200:2:1},{25:0:464125:9600:1:0},{0:0:1}");

        RadioConfig2 radio = DeviceCommandBase.getInstance().workState.connection.protocolConfig;
        assertEquals(19200, radio.baudRate.intValue());
        assertEquals(1, radio.channel);
    }
}
