package com.rentalix.serial.proto;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.rentalix.android.lib.IMLibClient;
import com.rentalix.serial.communicate.RemoteDeviceAgent;
import com.rentalix.serial.communicate.SocketCom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** GeoCOM requests with the feature point watch switched on through its files. */
@RunWith(RobolectricTestRunner.class)
public class GeoStarParserTest {

    @After
    public void disconnect() {
        IMLibClient.getInstance().unConnect();
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void angleAnsweredWhenThePointFileHasAnEmptyLine() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "featurePoint");
        dir.mkdirs();
        write(new File(dir, "autoWatchSwitch.txt"), "1");
        write(new File(dir, "autoWatchFpSwitch.txt"), "1");
        write(new File(dir, "fp.txt"), "{\"pointName\":\"P1\",\"hAngle\":3.0,\"vAngle\":0.5,\"isChecked\":true}\n\n");
        IMLibClient.getInstance().connectWithRemoteDevice(
                new GeoParserTest.ServiceLink(true, "{\"errorCode\":0,\"data\":{\"dha\":1.5,\"dv\":1.25}}"));
        GeoStarParser parser = new GeoStarParser();
        parser.setIoDevice(new RemoteDeviceAgent(new SocketCom("127.0.0.1", 1)));

        byte[] reply = parser.handle("%R1Q,2107:1");

        assertEquals("%R1P,0,0:0,1.5,1.25\n", reply == null ? null : new String(reply));
    }
}
