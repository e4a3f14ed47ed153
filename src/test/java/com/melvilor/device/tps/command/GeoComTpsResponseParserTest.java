package com.melvilor.device.tps.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import app.device.control.AngleEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.Observation;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.BluetoothChannel;
import com.melvilor.device.io.IoCallback;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A Leica total station on Bluetooth (Robolectric's shadows stand in for the radio): its GeoCOM
 * replies become the angles and the observation the survey screens take; the edition polls it.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoComTpsResponseParserTest {

    public static class Screen {
        final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(AngleEvent event) {
            events.add(event);
        }

        public void onEvent(SurveyResultEvent event) {
            events.add(event);
        }
    }

    private final Screen screen = new Screen();
    private BluetoothSocket socket;

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(screen);
        String address = "00:22:44:66:88:AA";
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setBondState(BluetoothDevice.BOND_BONDED);

        // As the connect screen does for a total station, the main screen having made the device
        // managers (the link's writer asks the receiver's).
        DeviceConnectionManager.getInstance();
        TpsDeviceManager manager = TpsDeviceManager.getInstance();
        manager.selectIoType(DeviceLinkType.BLUETOOTH, 0);
        manager.setDeviceType(DeviceModel.TYPE_MODEL_TPS_LEICA_GEOCOM);
        manager.parseAddress("TS16|" + address);
        assertTrue(manager.startConnect());
        assertTrue(waitFor(() -> manager.getConnectState() == IoCallback.ConnectResult.SUCCESS));
        Field field = BluetoothChannel.class.getDeclaredField("socket");
        field.setAccessible(true);
        socket = (BluetoothSocket) field.get(manager.getIoDevice());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(screen);
        TpsDeviceManager.getInstance().disconnect();
    }

    private void instrumentSays(String text) throws Exception {
        shadowOf(socket).getInputStreamFeeder().write(text.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void angleAndDistanceReplyGivesTheObservation() throws Exception {
        // Hz 90 deg, V 80 deg (radians), slope distance 123.456 m.
        instrumentSays("%R1P,0,2108:0,1.5707963267949,1.3962634015955,123.456\r\n");

        assertTrue(waitFor(() -> !screen.events.isEmpty()));
        Observation observation = ((SurveyResultEvent) screen.events.get(0)).getObservation();
        assertEquals(90.0, observation.horizontalAngle, 1e-9);
        assertEquals(80.0, observation.zenithAngle, 1e-9);
        assertEquals(123.456, observation.slopeDistance, 1e-9);
        assertEquals(123.456 * Math.sin(Math.toRadians(80)), observation.eastOffset, 1e-6);
        assertEquals(123.456 * Math.cos(Math.toRadians(80)), observation.northOffset, 1e-6);
    }

    @Test
    public void angleReplyGivesTheAnglesAndAnErrorCodeNothing() throws Exception {
        instrumentSays("%R1P,0,2107:1283,0.5,1.5\r\n"
                + "noise%R1P,0,2107:0,3.14159265358979,1.5707963267949\r\n");

        assertTrue(waitFor(() -> !screen.events.isEmpty()));
        Thread.sleep(200);
        assertEquals(1, screen.events.size());
        AngleEvent angles = (AngleEvent) screen.events.get(0);
        assertEquals(180.0, angles.getHorizontalAngle(), 1e-9);
        assertEquals(90.0, angles.getVerticalAngle(), 1e-9);
    }

    @Test
    public void theShippedEditionPollsTheInstrumentForADistance() throws Exception {
        // As the main screen starts it (the connect opens its command screen over it), and a
        // survey screen asks for a distance.
        Activity previous = AppUtils.currentActivity;
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).get();
        TpsDeviceManager.getInstance().startPolling();
        TpsSurveyController.getInstance().enterDefaultMode();

        // The instrument answers what it is asked: the distance, then Hz 1.2345 rad, V 1.5 rad, 123.456 m.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        StringBuilder asked = new StringBuilder();
        long end = System.currentTimeMillis() + 10000;
        while (screen.events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            while (sink.available() > 0) {
                asked.append((char) sink.read());
            }
            for (int i; (i = asked.indexOf("\r\n")) >= 0; asked.delete(0, i + 2)) {
                if (asked.indexOf("%R1Q,2008,") == 0) {
                    instrumentSays("%R1P,0,2008:0\r\n");
                } else if (asked.indexOf("%R1Q,2108,") == 0) {
                    instrumentSays("%R1P,0,2108:0,1.2345,1.5,123.456\r\n");
                }
            }
            Thread.sleep(20);
        }

        AppUtils.currentActivity = previous;
        TpsCommandManager.getInstance().clearQueue();

        assertTrue(waitFor(() -> !screen.events.isEmpty()));
        Observation observation = ((SurveyResultEvent) screen.events.get(0)).getObservation();
        assertEquals(70.7316, observation.horizontalAngle, 1e-4);
        assertEquals(85.9437, observation.zenithAngle, 1e-4);
        assertEquals(123.456, observation.slopeDistance, 1e-9);
    }
}
