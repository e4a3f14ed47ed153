package com.qx.wz.ntripx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The source table of a caster read by NtripMountPointAlgo; the caster is a loopback stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NtripMountPointAlgoTest {

    private ServerSocket caster;
    private NtripMountPointAlgo algo;
    private final AtomicReference<String> requestLine = new AtomicReference<>();
    private final AtomicReference<String> statusText = new AtomicReference<>();

    private static final String TABLE = "SOURCETABLE 200 OK\r\nServer: test\r\n\r\n"
            + "STR;RTCM32_GGB;Shanghai;RTCM 3.2;1004(1),1012(1);2;GPS+GLO;NET;CHN;31.12;121.36;1;1;sNTRIP;none;B;N;9600;\r\n";

    private void startCaster(final String... replyParts) throws Exception {
        caster = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try (Socket s = caster.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                requestLine.set(in.readLine());
                OutputStream out = s.getOutputStream();
                for (String part : replyParts) {
                    out.write(part.getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    Thread.sleep(300);
                }
                Thread.sleep(500);
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private NtripMountPointListener listener(final AtomicReference<List<NtripMountPoint>> table,
            final AtomicInteger code, final CountDownLatch done) {
        return new NtripMountPointListener() {
            @Override
            public void onStatusChanged(int c, String status) {
                code.set(c);
                statusText.set(status);
                done.countDown();
            }

            @Override
            public void onSourceTableChanaged(List<NtripMountPoint> mountPointList) {
                table.set(mountPointList);
            }
        };
    }

    private void run(NtripMountPointListener l) {
        Context context = RuntimeEnvironment.getApplication();
        algo = new NtripMountPointAlgo(context, new WzNtripSetting("127.0.0.1", caster.getLocalPort(), "", ""), l);
        algo.start();
    }

    @After
    public void tearDown() throws Exception {
        if (algo != null) {
            algo.stop();
        }
        if (caster != null) {
            caster.close();
        }
    }

    @Test
    public void sourceTableListsTheMountPoints() throws Exception {
        startCaster(TABLE + "ENDSOURCETABLE\r\n");
        AtomicReference<List<NtripMountPoint>> table = new AtomicReference<>();
        AtomicInteger code = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        run(listener(table, code, done));

        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertEquals("GET / HTTP/1.0", requestLine.get());
        assertEquals(WzNtripCode.QXWZ_STATUS_NTRIP_SOURCETABLE_OK.getCode(), code.get());
        assertEquals(1, table.get().size());
        NtripMountPoint point = table.get().get(0);
        assertEquals("RTCM32_GGB", point.getMountpoint());
        assertEquals("31.12", point.getLat());
    }

    @Test
    public void sourceTableInOneReadIsDeliveredOnce() throws Exception {
        startCaster(TABLE + "ENDSOURCETABLE\r\n");
        AtomicInteger code = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        run(listener(new AtomicReference<>(), code, done));

        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertEquals(WzNtripCode.QXWZ_STATUS_NTRIP_SOURCETABLE_OK.getCode(), code.get());
        assertEquals(TABLE, statusText.get());
    }

    @Test
    public void endMarkerSplitAcrossReadsEndsTheTable() throws Exception {
        startCaster(TABLE + "ENDSOURCE", "TABLE\r\n");
        AtomicInteger code = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        run(listener(new AtomicReference<>(), code, done));

        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertEquals(WzNtripCode.QXWZ_STATUS_NTRIP_SOURCETABLE_OK.getCode(), code.get());
        assertEquals(TABLE, statusText.get());
    }

    @Test
    public void unauthorizedCasterIsReportedAsAuthFailure() throws Exception {
        startCaster("HTTP/1.0 401 Unauthorized\r\n\r\n");
        AtomicReference<List<NtripMountPoint>> table = new AtomicReference<>();
        AtomicInteger code = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        run(listener(table, code, done));

        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertEquals(WzNtripCode.QXWZ_STATUS_NTRIP_AUTH_FAIL.getCode(), code.get());
        assertEquals(null, table.get());
    }
}
