package device.radar;

import static org.junit.Assert.assertEquals;

import app.device.control.EventMessages.ColorSettingsEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Radar frames: 0xAA, cmd, length, then three parameters of value (2 bytes), unit, precision.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarResponseParserTest {

    public static class Screen {
        final List<ColorSettingsEvent> events = new ArrayList<>();

        public void onEvent(ColorSettingsEvent event) {
            events.add(event);
        }
    }

    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        EventBus.getDefault().register(screen);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(screen);
    }

    @Test
    public void surveyFrameScalesCurrentByDepthUnitByte() {
        // current 100 A, depth 0x0110 = 272 m (unit 0x05, no prefix), frequency 50 Hz
        byte[] frame = {(byte) 0xAA, 0x01, 0x0C, 0x00, 0x64, 0x04, 0x00, 0x01, 0x10, 0x05, 0x00,
                0x00, 0x32, 0x08, 0x00, 0x00, 0x0D};
        new RadarResponseParser().parse(frame, frame.length);

        assertEquals(1, screen.events.size());
        assertEquals(100f, screen.events.get(0).getSetting(), 1e-4f);
        assertEquals(272f, screen.events.get(0).getStatus(), 1e-4f);
    }
}
