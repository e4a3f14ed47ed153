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
 * A South (SIC protocol) receiver: its GET/SET replies fill the work mode, base position and
 * antenna height shown; its NTRIP setting becomes the one-line network parameter command.
 */
@RunWith(RobolectricTestRunner.class)
public class SouthCommandHandlerTest {

    @Before
    public void setUp() {
        DeviceConnectionManager.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC);
        DeviceCommandBase.getInstance().initDefaults();
    }

    private static void reply(String line) {
        CommandResponseHandler.getInstance().onReceivedLine(line);
    }

    @Test
    public void getAndSetRepliesFillTheBaseState() {
        DeviceCommandBase receiver = DeviceCommandBase.getInstance();
        reply("@SIC,,GET,DEVICE.CUR_SYSMODE,OK,BASE");
        assertEquals(WorkMode2.Base, receiver.workState.workMode);

        reply("@SIC,,GET,GNSS.BASE.START_POSITION,OK,23.156482|113.755853|21.32");
        assertEquals(23.156482, receiver.workState.baseSetting.baseCoord.getLatitude(), 1e-9);
        assertEquals(113.755853, receiver.workState.baseSetting.baseCoord.getLongitude(), 1e-9);
        assertEquals(21.32, receiver.workState.baseSetting.baseCoord.getHeight(), 1e-9);

        // The long SET acknowledgement echoes the value before OK; heights are in millimetres.
        reply("@SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT,1500,OK");
        assertEquals(1.5, receiver.workState.staticSetting.antenna.getHeight(), 1e-9);
    }

    @Test
    public void failedOrUnknownRepliesChangeNothing() {
        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Static;
        reply("@SIC,,GET,DEVICE.CUR_SYSMODE,ERROR,ROVER");
        reply("@SIC,,PUT,DEVICE.CUR_SYSMODE,OK,ROVER");
        assertEquals(WorkMode2.Static, DeviceCommandBase.getInstance().workState.workMode);
    }

    @Test
    public void ntripSettingBecomesTheNetworkParameterCommand() {
        NtripConfig cors = new NtripConfig();
        cors.host = "127.0.0.1";
        cors.port = 2101;
        cors.secret = "RTCM32";      // mount point
        cors.mountpoint = "surveyor"; // account
        cors.user = "s3cret";         // password
        ThreeFieldSetting apn = new ThreeFieldSetting();
        apn.first = "cmnet";

        ArrayList<CommandItem> commands = DeviceCommand2.getInstance().getConnectCommands(cors, apn, new CommandContext());

        String params = "||||MODEGPRS|MODENTRIP|127.0.0.1|2101|RTCM32|surveyor:s3cret|cmnet|||||OFF||";
        assertEquals("#sic,,set,device.cur_datalink,network", commands.get(0).command);
        assertEquals("#sic,,set,network.allpara," + params + "\r\n", commands.get(1).command);
        assertEquals(("SIC,,SET,NETWORK.ALLPARA," + params + ",OK").toUpperCase(), commands.get(1).responseHeader);
        assertEquals("ENDSOURCETABLE", commands.get(2).responseHeader);
    }
}
