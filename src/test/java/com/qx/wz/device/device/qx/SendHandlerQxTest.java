package com.qx.wz.device.device.qx;

import static org.junit.Assert.assertTrue;

import com.qx.wz.device.bean.QxSetting;
import com.qx.wz.device.device.geo.cmd.CMDUtil;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.QxReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Commands a GEO receiver is sent for a radio setting. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SendHandlerQxTest {

    /** A GEO receiver that only records the commands it is sent. */
    private static class GeoReceiver extends QxReceiver {
        final List<String> sent = new ArrayList<>();

        @Override
        public Commad.Device getConfigedDevice() {
            return Commad.Device.GEO;
        }

        @Override
        public void sendFullDeviceCmd(String parameter) {
            sent.add(parameter);
        }
    }

    @Test
    public void stepIsSentWhenNoChannelIsGiven() {
        GeoReceiver receiver = new GeoReceiver();
        SendHandlerQx handler = new SendHandlerQx();
        handler.setQxReceiver(receiver);
        handler.setConnected(true);
        QxSetting setting = new QxSetting();
        setting.setChannel("");
        setting.setStep("12.5");
        setting.setFec("ON");

        handler.setQxLinkRadioSetting(setting);

        assertTrue(receiver.sent.contains(CMDUtil.setRadioStep("12.5")));
    }
}
