package com.prirara.mjpegviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The camera view reads an MJPEG stream from a loopback HTTP server and hands each frame on. */
@RunWith(RobolectricTestRunner.class)
public class MjpegViewTest {
    private static final byte[] FRAME = jpeg();

    /** A real 2x2 JPEG picture, as a camera would send. */
    private static byte[] jpeg() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Recorder implements MjpegViewStateChangeListener {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<byte[]> frame = new AtomicReference<>();
        final AtomicReference<MjpegViewError> error = new AtomicReference<>();

        public void onNewFrame(byte[] frameData, Bitmap bitmap) {
            frame.set(frameData);
            done.countDown();
        }

        public void onError(MjpegViewError e) {
            error.set(e);
            done.countDown();
        }

        public void onScaleChanged(float scale) {
        }

        public void onMeasurementChanged(Rect bounds) {
        }

        public void onOffsetChanged(float x, float y) {
        }

        public void onServerConnected() {
        }

        public void onStreamDownloadStart() {
        }

        public void onStreamDownloadStop() {
        }
    }

    @Test
    public void frameOfTheStreamReachesTheListener() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            Thread serving = new Thread(() -> {
                try (Socket s = server.accept()) {
                    s.getInputStream().read(new byte[1024]);
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=frame\r\n\r\n"
                            + "--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + FRAME.length + "\r\n\r\n")
                            .getBytes(StandardCharsets.US_ASCII));
                    out.write(FRAME);
                    out.write("\r\n--frame\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    Thread.sleep(500);
                } catch (Exception ignored) {
                }
            });
            serving.start();
            MjpegView view = new MjpegView(RuntimeEnvironment.getApplication());
            Recorder recorder = new Recorder();
            view.setStateChangeListener(recorder);
            view.setUrl("http://127.0.0.1:" + server.getLocalPort() + "/stream.mjpeg", 5000);
            view.startStream();
            assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
            view.stopStream();
            assertArrayEquals(FRAME, recorder.frame.get());
        }
    }

    @Test
    public void noServerIsAConnectError() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        MjpegView view = new MjpegView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        view.setStateChangeListener(recorder);
        view.setUrl("http://127.0.0.1:" + port + "/stream.mjpeg", 2000);
        view.startStream();
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals(MjpegViewError.ERROR_CONNECT, recorder.error.get().getCode());
    }
}
