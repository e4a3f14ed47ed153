package com.melvilor.device.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.ScreenCheck;
import com.singular.survey.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

/** The receiver hot-spot list: one row per network, strongest level kept, too weak or unnamed ones left out; a tap returns it. */
@RunWith(RobolectricTestRunner.class)
public class WifiSearchActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void listsTheScannedHotSpotsAndReturnsTheTappedOne() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Rover-A", "aa:bb:cc:00:00:01", "", -70, 2412),
                ShadowScanResult.newInstance("Rover-A", "aa:bb:cc:00:00:02", "", -50, 2412),
                ShadowScanResult.newInstance("", "aa:bb:cc:00:00:03", "", -40, 2412),
                ShadowScanResult.newInstance("Far", "aa:bb:cc:00:00:04", "", -105, 2412)));

        Activity activity = ScreenCheck.open(WifiSearchActivity.class, i -> i.putExtra("DeviceConnect", true)).get();

        CustomTextViewListLayout list = activity.findViewById(R.id.viewListLayoutAvailable);
        assertEquals(1, list.getCount());
        View row = ((ViewGroup) list.findViewById(R.id.linearLayout_Value)).getChildAt(0);
        assertEquals("Rover-A", ((TextView) row.findViewById(R.id.textView_Name)).getText().toString());
        assertEquals("AA:BB:CC:00:00:01", ((TextView) row.findViewById(R.id.textView_Address)).getText().toString());

        row.performClick();
        assertEquals(998, shadowOf(activity).getResultCode());
        assertEquals("Rover-A", shadowOf(activity).getResultIntent().getStringExtra("WifiName"));
        assertEquals("AA:BB:CC:00:00:01", shadowOf(activity).getResultIntent().getStringExtra("WifiAddress"));
    }
}
