package com.melvilor.device.gnssinfo;

import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.device.control.EventDispatcher;

import com.melvilor.base.AppUtils;
import com.melvilor.base.SpeedUnit;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.software.settings.SettingsStore;
import com.singular.survey.R;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GNSS state page: the solution, height and satellite count of the receiver's NMEA are shown at the next tick;
 * the satellite page lists the satellites of the receiver's GSV sets, those its GSA names as used in the fix locked.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssStateActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
        // no satellites left for a later test's screens
        DeviceConnectionManager.getInstance().resetParser();
        LocationManager2.getInstance().resetSession();
    }

    /** What the device link hands the connection manager with each block it reads. */
    private static void receive(String text) throws Exception {
        ScreenCheck.receive(text);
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
        EventDispatcher.postLocationUpdate();
        shadowOf(Looper.getMainLooper()).idle();

        String state = text(activity.findViewById(R.id.editText_SolutionState));
        String height = text(activity.findViewById(R.id.editText_Altitude));
        assertFalse(state.isEmpty());
        assertEquals(LocationManager2.getInstance().getFixStatusText(), state);
        assertTrue(height, height.startsWith("18.645")); // the ellipsoidal height (12.345 + 8.1) less the 1.8 m pole
        assertEquals("(18)", text(activity.findViewById(R.id.editText_SatelliteNum)));
    }

    @Test
    public void speedIsShownInMetresPerMinute() throws Exception {
        SpeedUnit chosen = SettingsStore.getInstance().getSpeedUnitType();
        // the user picked m/min as the speed unit in the system settings
        SettingsStore.getInstance().setSpeedUnitType(SpeedUnit.UNIT_TYPE_M_M);
        try {
            ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
            Activity activity = ScreenCheck.open(GnssStateActivity.class, i -> i.putExtra("CurrentItem", 0)).get();
            // 19.438445 knots over ground is 10 m/s
            receive(sentence("GPRMC,023000.00,A,3113.1234567,N,12128.7654321,E,19.438445,90.0,151226,,,D")
                    + sentence("GPGGA,023000.00,3113.1234567,N,12128.7654321,E,4,18,0.7,12.345,M,8.100,M,1.0,0001"));
            EventDispatcher.postLocationUpdate();
            shadowOf(Looper.getMainLooper()).idle();

            String speed = text(activity.findViewById(R.id.editText_Speed));
            assertTrue(speed, speed.endsWith(SpeedUnit.UNIT_TYPE_M_M.getLabel()));
            assertEquals(600.0, Double.parseDouble(speed.replace(SpeedUnit.UNIT_TYPE_M_M.getLabel(), "")), 0.01);
        } finally {
            SettingsStore.getInstance().setSpeedUnitType(chosen);
        }
    }

    @Test
    public void satellitePageListsTheSatellitesOfTwoGsvSets() throws Exception {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        FragmentActivity activity = (FragmentActivity) ScreenCheck.open(GnssStateActivity.class, i -> i.putExtra("CurrentItem", 3)).get();
        receive(sentence("GPGSA,A,3,05,12,29,,,,,,,,,,1.2,0.7,1.0")
                + sentence("GBGSA,A,3,07,,,,,,,,,,,,1.2,0.7,1.0")
                + sentence("GPGSV,2,1,05,05,45,120,44,12,30,250,40,15,10,030,,18,60,300,47")
                + sentence("GPGSV,2,2,05,29,70,010,50")
                + sentence("GBGSV,1,1,02,07,50,200,41,10,35,100,39"));
        EventDispatcher.postLocationUpdate();
        shadowOf(Looper.getMainLooper()).idle();

        View page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SatelliteTableFragment) {
                page = fragment.getView();
            }
        }
        ViewGroup rows = page.findViewById(R.id.linearLayout_Value);
        String lock = AppUtils.getStringRes(R.string.label_sate_lock);
        String unlock = AppUtils.getStringRes(R.string.label_sate_unlock);
        // GPS 05, 12, 15, 18, 29, then BeiDou 07, 10: elevation, first band's SNR, used in the fix or not
        String[][] expected = {{"45", "L1:44", lock}, {"30", "L1:40", lock}, {"10", "L1:0", unlock}, {"60", "L1:47", unlock},
                {"70", "L1:50", lock}, {"50", "B1:41", lock}, {"35", "B1:39", unlock}};
        assertEquals(expected.length, rows.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getChildAt(i);
            assertTrue(text(row.findViewById(R.id.textView_Elevation)).endsWith(":" + expected[i][0]));
            assertEquals(expected[i][1], text(row.findViewById(R.id.textView_L1)));
            assertEquals(expected[i][2], text(row.findViewById(R.id.textView_State)));
        }
        assertEquals(4, LocationManager2.getInstance().getSatelliteInfo().getSatInLock());
    }
}
