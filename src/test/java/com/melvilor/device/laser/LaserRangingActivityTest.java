package com.melvilor.device.laser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.AbstractDeviceIo;
import com.singular.survey.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Laser ranging on a connected receiver: what the continuous-ranging switch sends. */
@RunWith(RobolectricTestRunner.class)
public class LaserRangingActivityTest {

    /** A receiver link that keeps what the screen writes to it. */
    private static final class KeptLink extends AbstractDeviceIo {
        final List<byte[]> written = new ArrayList<>();

        @Override public void open() {}
        @Override public void close() {}
        @Override public String getAddress() { return ""; }
        @Override public DeviceLinkType getType() { return DeviceLinkType.NETWORK_TCP; }
        @Override public boolean isConnected() { return true; }
        @Override public boolean parseAddress(String address) { return true; }

        @Override
        public boolean writeBytes(int size, byte[] data) {
            written.add(Arrays.copyOf(data, size));
            return true;
        }
    }

    /** Puts the link in the connection manager's place and gives back the one it held. */
    private static Object useLink(Object link) throws Exception {
        Field field = DeviceConnectionManager.class.getDeclaredField("deviceIo");
        field.setAccessible(true);
        Object held = field.get(DeviceConnectionManager.getInstance());
        field.set(DeviceConnectionManager.getInstance(), link);
        return held;
    }

    @Test
    public void singularContinuousRangingSwitchedOffSendsTheOffPacket() throws Exception {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1);
        KeptLink link = new KeptLink();
        Object held = useLink(link);
        try {
            Activity ranging = ScreenCheck.open(LaserRangingActivity.class, null).get();
            ranging.findViewById(R.id.checkButton_Laser).performClick();
            ranging.findViewById(R.id.checkButton_Laser).performClick();

            // Packet 66: the first body byte (after the 20-byte header) is 1 for on, 0 for off.
            byte[] last = link.written.get(link.written.size() - 1);
            assertEquals(66, last[4]);
            assertEquals(0, last[20]);
        } finally {
            ScreenCheck.leave();
            useLink(held);
        }
    }
}
