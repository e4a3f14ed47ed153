package com.melvilor.device.gnssinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.device.control.EventDispatcher;

import com.melvilor.base.widget.CustomValueView;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.location.LocationManager2;
import com.singular.survey.R;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GNSS state page: the solution, height and satellite count of the receiver's NMEA are shown at the next tick. */
@RunWith(RobolectricTestRunner.class)
public class GnssStateActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    private static String sentence(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format("$%s*%02X\r\n", body, sum);
    }

    /** What the device link hands the connection manager with each block it reads. */
    private static void receive(String text) throws Exception {
        Field field = DeviceConnectionManager.class.getDeclaredField("rawDataCallback");
        field.setAccessible(true);
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        ((ReceiveCallback) field.get(DeviceConnectionManager.getInstance())).onReceiverCallBack(bytes.length, bytes);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return view instanceof CustomValueView ? ((CustomValueView) view).getText() : ((TextView) view).getText().toString();
    }

    @Test
    public void showsTheReportedSolution() throws Exception {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        Activity activity = ScreenCheck.open(GnssStateActivity.class, i -> i.putExtra("CurrentItem", 0)).get();
        receive(sentence("GPRMC,023000.00,A,3113.1234567,N,12128.7654321,E,0.01,0.0,151226,,,D")
                + sentence("GPGGA,023000.00,3113.1234567,N,12128.7654321,E,4,18,0.7,12.345,M,8.100,M,1.0,0001"));
        // the connection manager's once-a-second tick tells the screens a new location is there
        EventDispatcher.postUndo();
        shadowOf(Looper.getMainLooper()).idle();

        String state = text(activity.findViewById(R.id.editText_SolutionState));
        String height = text(activity.findViewById(R.id.editText_Altitude));
        assertFalse(state.isEmpty());
        assertEquals(LocationManager2.getInstance().getFixStatusText(), state);
        assertTrue(height, height.startsWith("10.545")); // the antenna height less the 1.8 m pole
        assertEquals("(18)", text(activity.findViewById(R.id.editText_SatelliteNum)));
    }
}
