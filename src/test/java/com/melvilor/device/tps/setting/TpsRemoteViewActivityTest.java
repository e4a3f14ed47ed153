package com.melvilor.device.tps.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.melvilor.device.ScreenCheck;
import com.singular.survey.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote view: the readings the shared total station sends over its link show on the screen. */
@RunWith(RobolectricTestRunner.class)
public class TpsRemoteViewActivityTest {

    private ServerSocket server;

    @After
    public void leave() throws Exception {
        ScreenCheck.leave();
        server.close();
    }

    @Test
    public void sentAnglesShow() throws Exception {
        // The sharing side: takes the login, accepts it and, once the screen is watched, sends one angle line.
        CountDownLatch watched = new CountDownLatch(1);
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread sharer = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                }
                OutputStream out = s.getOutputStream();
                out.write("ICY 200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                watched.await();
                out.write("@TPANGLE,10,90\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(5000);
            } catch (Exception ignored) {
            }
        });
        sharer.setDaemon(true);
        sharer.start();

        Activity activity = ScreenCheck.open(TpsRemoteViewActivity.class, i -> i.putExtra("DataContent", "127.0.0.1:" + server.getLocalPort() + ":user:0")).get();
        TextView angle = activity.findViewById(R.id.textView_h_angle);
        // views may only be changed on the main thread: note the thread each change comes on
        List<Thread> changedOn = new CopyOnWriteArrayList<>();
        angle.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changedOn.add(Thread.currentThread());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        watched.countDown();
        long end = System.currentTimeMillis() + 5000;
        while (angle.getText().toString().equals("H angle") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String text = angle.getText().toString();
        assertTrue(text, text.startsWith(activity.getString(R.string.string_tps_ha) + ":") && text.contains("10"));
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), changedOn);
    }
}
