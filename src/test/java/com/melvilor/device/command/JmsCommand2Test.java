package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.RadioSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A JMS receiver: a base started on a known point (repeat mode) is sent its latitude, longitude
 * and height, each under its own GNSS.BASE parameter; a rover on the network link is sent the NTRIP
 * account, password and mount point the user entered.
 */
@RunWith(RobolectricTestRunner.class)
public class JmsCommand2Test {

    @Before
    public void setUp() {
        DeviceConnectionManager.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_JMS_RTK);
        DeviceCommandBase.getInstance().initDefaults();
    }

    @Test
    public void repeatBaseStartSendsHeightAsAltitude() {
        BaseSettings base = new BaseSettings();
        base.mode = BaseStartMode.REPEAT;
        base.baseCoord.setLatitude(30.5);
        base.baseCoord.setLongitude(114.25);
        base.baseCoord.setHeight(45.75);

        ArrayList<CommandItem> commands = DeviceCommand2.getInstance().getBaseCommands(base, new RadioSettings());

        int latitudes = 0;
        String altitude = null;
        for (CommandItem item : commands) {
            if (item.command.startsWith("#JMS,SET,GNSS.BASE.LATITUDE,")) {
                latitudes++;
            } else if (item.responseHeader.equals("@JMS,SET,GNSS.BASE.ALTITUDE")) {
                altitude = item.command;
            }
        }
        assertEquals(1, latitudes);
        assertEquals(JmsCommand2.addChecksum("JMS,SET,GNSS.BASE.ALTITUDE,45.7500000000"), altitude);
    }

    @Test
    public void networkRoverStartSendsTheNtripLogin() {
        RadioSettings radio = new RadioSettings();
        radio.linkType = DataLinkType.Network;
        radio.defaultRadio.user = "surveyor";
        radio.defaultRadio.secret = "pw123";
        radio.defaultRadio.mountpoint = "RTCM32";
        radio.defaultRadio.mountInfo.first = "cmnet";

        ArrayList<CommandItem> commands = DeviceCommand2.getInstance().getRoverCommands(new AntennaHeightSettings(), radio);

        List<String> sent = new ArrayList<>();
        for (CommandItem item : commands) {
            sent.add(item.command);
        }
        assertTrue(sent.contains(JmsCommand2.addChecksum("JMS,SET,GPRS.NTRIP.ACCOUNT,surveyor")));
        assertTrue(sent.contains(JmsCommand2.addChecksum("JMS,SET,GPRS.NTRIP.PASSWORD,pw123")));
        assertTrue(sent.contains(JmsCommand2.addChecksum("JMS,SET,GPRS.NTRIP.MOUNT_POINT,RTCM32")));
    }
}
