package com.melvilor.device.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.device.config.DataLinkType;
import app.device.config.PowerLevel2;
import app.device.config.WorkMode2;

import com.melvilor.device.io.AbstractDeviceIo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A ZHD receiver: its query commands are "$$" frames written as hex text (what the link turns into
 * bytes), and its "@GEVC" reply gives the work mode, data link and radio settings shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhdCommandTest {

    @Before
    public void setUp() {
        DeviceConnectionManager.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_ZHD_RTK_V90_A12);
        DeviceCommandBase.getInstance().initDefaults();
    }

    @Test
    public void startQueriesAreChecksummedFramesTheLinkSendsAsBytes() throws Exception {
        ArrayList<CommandItem> commands = DeviceCommand2.getInstance().getStartCommands();

        // "$$", "VC", length 0, XOR of all bytes before it, CR LF.
        CommandItem vc = commands.get(2);
        assertEquals("24 24 56 43 00 00 15 0D 0A", vc.command);
        assertEquals("@GEVC", vc.responseHeader);
        assertArrayEquals(new byte[] {'$', '$', 'V', 'C', 0, 0, 0x15, '\r', '\n'},
                AbstractDeviceIo.decodeHex(vc.command.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void gevcReplyGivesModeLinkAndRadio() {
        CommandResponseHandler.getInstance().onReceivedLine("@GEVC;0;ACT-7788;20271231;4;1;1;2;3;9600;129;5;V90;");

        DeviceCommandBase receiver = DeviceCommandBase.getInstance();
        assertEquals("ACT-7788", receiver.deviceInfo.stationName);
        assertEquals(WorkMode2.Rover, receiver.workState.workMode);
        assertEquals(DataLinkType.Network, receiver.workState.connection.linkType);
        assertEquals(2, receiver.workState.connection.protocolConfig.channel);
        assertEquals(PowerLevel2.Medium, receiver.workState.connection.protocolConfig.power);
        assertEquals("9600", receiver.deviceInfo.updateRateText);
        assertEquals(5, receiver.workState.roverSetting.interval);
        assertEquals("V90", receiver.deviceInfo.receiverSerial);
    }

    @Test
    public void extendedPortMeansExternalSourceOnARover() {
        CommandResponseHandler.getInstance().onReceivedLine("@GEVC;0;A;B;9;0;2;1;1;19200;128;1;V90;");
        assertEquals(WorkMode2.Base, DeviceCommandBase.getInstance().workState.workMode);
        assertEquals(DataLinkType.ExtendSerialPort, DeviceCommandBase.getInstance().workState.connection.linkType);

        CommandResponseHandler.getInstance().onReceivedLine("@GEVC;0;A;B;9;1;2;1;1;19200;128;1;V90;");
        assertEquals(DataLinkType.ExtendSource, DeviceCommandBase.getInstance().workState.connection.linkType);
    }
}
