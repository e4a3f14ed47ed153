package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.device.config.BaseSettings;
import app.device.config.DataLinkType;
import app.device.config.PowerLevel2;
import app.device.config.RadioSettings;
import app.device.config.WorkMode2;
import app.device.control.DistanceEvent;

import com.melvilor.device.ntrip.NtripConnectType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A Tersus receiver with a laser range finder: its laser records give the measured distance and
 * its command acknowledgements set the work mode and data link shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TersusProtocolTest {

    public static class Screen {
        final List<Double> distances = new ArrayList<>();

        public void onEvent(DistanceEvent event) {
            distances.add(event.getDistance());
        }
    }

    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        DeviceConnectionManager.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TERSUS_RTK);
        DeviceCommandBase.getInstance().initDefaults();
        EventBus.getDefault().register(screen);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(screen);
    }

    private static void reply(String line) {
        CommandResponseHandler.getInstance().onReceivedLine(line);
    }

    @Test
    public void laserRecordGivesTheDistanceInMetres() {
        // Field 3 is the range in millimetres; the 8-digit check code is cut off first.
        reply("#laserdata,1734,0,15234,0.1,0.2,0.3,0,0,0*1A2B3C4D");
        reply("#laserdata");

        assertEquals(1, screen.distances.size());
        assertEquals(15.234, screen.distances.get(0), 1e-9);
    }

    @Test
    public void acknowledgementsSetWorkModeAndDataLink() {
        DeviceCommandBase receiver = DeviceCommandBase.getInstance();
        reply("<mode rover OK");
        assertEquals(WorkMode2.Rover, receiver.workState.workMode);

        reply("<roverlink cors OK");
        assertEquals(DataLinkType.Network, receiver.workState.connection.linkType);
        assertEquals(NtripConnectType.NTRIP, receiver.workState.connection.defaultRadio.mode);

        // A refused command leaves the state as it was.
        reply("<roverlink radio NG busy");
        assertEquals(DataLinkType.Network, receiver.workState.connection.linkType);
        assertTrue(screen.distances.isEmpty());
    }

    @Test
    public void uhfBaseAtMediumPowerSendsM() {
        RadioSettings radio = new RadioSettings();
        radio.linkType = DataLinkType.UHF;
        radio.protocolConfig.power = PowerLevel2.Medium;

        ArrayList<CommandItem> commands = DeviceCommand2.getInstance().getBaseCommands(new BaseSettings(), radio);

        String baselink = commands.get(0).command;
        assertTrue(baselink, baselink.startsWith("baselink radio ") && baselink.contains(" M "));
    }
}
