package com.melvilor.device.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melvilor.device.ScreenCheck;
import com.singular.survey.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Receiver firmware update screen: Download fetches the firmware from the server and hands its .hex path back. */
@RunWith(RobolectricTestRunner.class)
public class CheckDeviceUpdateActivityTest {

    private HttpServer server;

    @After
    public void leave() {
        ScreenCheck.leave();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void firmwareWhoseAddressEndsWithoutExtensionIsSavedAsHex() throws Exception {
        byte[] firmware = ":020000040800F2\r\n:00000001FF\r\n".getBytes("US-ASCII");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/firmware/A30Main", exchange -> {
            exchange.sendResponseHeaders(200, firmware.length);
            exchange.getResponseBody().write(firmware);
            exchange.close();
        });
        server.start();

        Activity update = ScreenCheck.open(CheckDeviceUpdateActivity.class, i -> {
            i.putExtra("Version", "2.3.1");
            i.putExtra("UpdateInfo", "fixes");
            i.putExtra("DownloadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/firmware/A30Main");
        }).get();
        update.findViewById(R.id.button_Download).performClick();

        long end = System.currentTimeMillis() + 10000;
        while (!update.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(update.isFinishing());
        assertEquals(998, shadowOf(update).getResultCode());
        String path = shadowOf(update).getResultIntent().getStringExtra("RootPath");
        assertTrue(path, path.endsWith("/A30Main.hex"));
        assertArrayEquals(firmware, Files.readAllBytes(new File(path).toPath()));
    }
}
