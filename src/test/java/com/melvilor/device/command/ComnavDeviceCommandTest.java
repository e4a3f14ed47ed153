package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;

import app.device.config.CommandContext;
import app.device.config.NtripConfig;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A ComNav receiver: its reply lines, as the connection hands them to the response handler, fill
 * the receiver's state; its network setting becomes the receiver's own command text.
 */
@RunWith(RobolectricTestRunner.class)
public class ComnavDeviceCommandTest {

    @Before
    public void setUp() {
        DeviceConnectionManager.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_COMNAV_RTK);
        // As on each connect.
        DeviceCommandBase.getInstance().initDefaults();
    }

    private static void reply(String line) {
        CommandResponseHandler.getInstance().onReceivedLine(line);
    }

    @Test
    public void statusAndModelRepliesFillTheReceiverState() {
        DeviceCommandBase receiver = DeviceCommandBase.getInstance();
        reply("@GECNMB;1;85|40;0;4;1;0;0;3;2");
        assertEquals("85|40", receiver.deviceInfo.updateRateText);
        assertEquals(WorkMode2.Rover, receiver.workState.workMode);

        // A T31 board is sold as the T300, with that antenna's phase-centre offsets.
        reply("@GECNSI;0;T31;xx");
        assertEquals("T300", receiver.deviceInfo.receiverSerial);
        assertEquals(0.0373, receiver.deviceInfo.basePosition.height, 1e-9);
        assertEquals(0.0790, receiver.deviceInfo.basePosition.latitude, 1e-9);

        reply("ID:SN1234567 Firmware:3.7.1");
        assertEquals("SN1234567", receiver.deviceInfo.receiverType);
        assertEquals("3.7.1", receiver.deviceInfo.remark);
    }

    @Test
    public void tooShortRepliesAreIgnored() {
        reply("@GECNMB;1");
        assertEquals(WorkMode2.NULL, DeviceCommandBase.getInstance().workState.workMode);
    }

    @Test
    public void networkSettingBecomesCorsCommands() {
        NtripConfig cors = new NtripConfig();
        cors.host = "127.0.0.1";
        cors.port = 2101;
        ThreeFieldSetting apn = new ThreeFieldSetting();
        apn.first = "cmnet";
        apn.second = "user";
        apn.third = "pass";

        ArrayList<CommandItem> commands = DeviceCommand2.getInstance().getConnectCommands(cors, apn, new CommandContext());

        assertEquals(3, commands.size());
        assertEquals("tst connect com2 gprs\r\ntst setgprs cmnet user pass", commands.get(1).command);
        assertEquals("set datalink gprs cors param cmnet 127.0.0.1 2101 TCP Client", commands.get(2).command);
        assertEquals("@GNSS,GET,NETWORK.MOUNTPOINTLIST", commands.get(2).responseHeader);
        assertEquals("@GECNOK;", commands.get(0).responseHeader);
    }
}
