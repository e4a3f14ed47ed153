package com.qx.wz.sdk.config;

import static org.junit.Assert.assertNull;

import com.qx.wz.device.bean.QxChList;
import com.qx.wz.device.bean.StatusDataInt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The device state GlobleDeviceConfig caches across a disconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GlobleDeviceConfigTest {

    @Test
    public void disconnectDropsTheCachedChannelList() {
        GlobleDeviceConfig config = GlobleDeviceConfig.config;
        config.getQxChlist(new QxChList());

        config.getQxDeviceStatus(new StatusDataInt(11018));

        assertNull(config.getChList());
    }
}
