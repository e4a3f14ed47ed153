package com.qx.wz.common.bean;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WzOutLocationTest {

    @Test
    public void earlierFixSortsFirstWhenThirtyDaysApart() {
        WzOutLocation earlier = new WzOutLocation("gps");
        earlier.setTime(1700000000000L);
        WzOutLocation later = new WzOutLocation("gps");
        later.setTime(1700000000000L + 30L * 24 * 60 * 60 * 1000);
        assertTrue(earlier.compareTo(later) < 0);
        assertTrue(later.compareTo(earlier) > 0);
    }
}
