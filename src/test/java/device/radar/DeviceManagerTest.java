package device.radar;

import static org.junit.Assert.assertFalse;

import com.melvilor.device.command.DeviceLinkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    @Test
    public void switchingLinkTypeWhileConnectedClearsConnected() {
        DeviceManager manager = new DeviceManager();
        manager.selectDevice(DeviceLinkType.BLUETOOTH_BLE_RADAR, 0);
        // as the expansion-device connect screen does after a successful connect
        manager.setConnected(true);

        manager.selectDevice(DeviceLinkType.BLUETOOTH, 0);

        assertFalse(manager.isConnected());
    }
}
