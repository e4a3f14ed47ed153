package com.qx.wz.device.device.geo.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qx.wz.device.DeviceMock;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.device.bean.QxBattery;
import com.qx.wz.device.bean.StatusDataInt;
import com.qx.wz.magic.receiver.ReceiverListener;
import com.qx.wz.magic.receiver.bean.Link;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** GEO receiver replies (@GNSS lines) parsed into the device values the app shows. */
@RunWith(RobolectricTestRunner.class)
public class CMDParserTest {

    private final Map<AttrName, Object> values = new LinkedHashMap<>();
    private CMDParser parser;

    @Before
    public void setUp() {
        DeviceMock device = new DeviceMock(); // not started: only hands the parsed values on
        device.setData(values::put);
        parser = new CMDParser(RuntimeEnvironment.getApplication(), device, null);
    }

    private void reply(String line) {
        parser.parserCmd(line);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryAndAntennaReplies() {
        reply("@GNSS,GET,DEVICE.BATTERY_CHARGING,OK,NO*61");
        reply("@GNSS,GET,DEVICE.POWER_LEVEL,OK,50*3E");
        QxBattery battery = (QxBattery) values.get(AttrName.BATTERY);
        assertEquals(50, battery.getABatteryLevel());
        assertEquals(450, battery.getAvailableTime());

        reply("@GNSS,GET,DEVICE.ANT_MEASURE,OK,3*02");
        reply("@GNSS,GET,DEVICE.ANT_HEIGHT,OK,1500.0*6C");
        QxAntenna antenna = (QxAntenna) values.get(AttrName.ANTENNA);
        assertEquals(1500, antenna.getHeight());
        assertEquals(1, antenna.getMeasumentType()); // measured to the slant mark
    }

    @Test
    public void errorAndTruncatedReplies() {
        reply("@GNSS,SET,NETWORK.QIANXUN.ACTIVATION.RESULT,ERROR,6*1C"); // activation refused, code 6
        StatusDataInt activation = (StatusDataInt) values.get(AttrName.GEOACTIVATION);
        assertEquals(0, activation.getResult());
        assertEquals(6, activation.getInfo().getErrorCode());

        // cut off before the checksum: nothing is taken
        values.clear();
        reply("@GNSS,GET,DEVICE.POWER_LEVEL,OK,50");
        assertTrue(values.isEmpty());
    }

    @Test
    public void replyWithTooFewFieldsIsIgnored() {
        reply("@GNSS,GET*00");
        assertTrue(values.isEmpty());
    }

    @Test
    public void calibrationFinishErrorWithoutCodeReportsFailure() {
        reply("@GNSS,SET,SENSOR.CALIBRATE.FINISH,ERROR*00");
        assertEquals(Boolean.FALSE, values.get(AttrName.GEOSENSOR_CALIBRATION_SUCCESS));
    }

    @Test
    public void ntripLinkIsSentWithTheServerTypeOfItsAddress() {
        List<Link> links = new ArrayList<>();
        ReceiverListener listener = (ReceiverListener) Proxy.newProxyInstance(
                ReceiverListener.class.getClassLoader(), new Class<?>[]{ReceiverListener.class},
                (proxy, method, args) -> {
                    if ("LinkDataChanged".equals(method.getName())) links.add((Link) args[0]);
                    return null;
                });
        DeviceMock device = new DeviceMock();
        device.setData(values::put);
        parser = new CMDParser(RuntimeEnvironment.getApplication(), device, listener);

        reply("@GNSS,GET,DEVICE.CUR_DATALINK,OK,NETWORK*00");
        reply("@GNSS,GET,NETWORK.MODE,OK,NTRIP*00");
        reply("@GNSS,GET,NETWORK.ADDR,OK,vrs.sixents.com*00");
        reply("@GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,OK,user|pwd*00");

        Link link = links.get(links.size() - 1);
        assertEquals("se_ntrip", link.getSettings().getSettings().get(0).getServer_type());
    }
}
