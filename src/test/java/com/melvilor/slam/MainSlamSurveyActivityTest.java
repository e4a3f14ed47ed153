package com.melvilor.slam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.device.control.EventDispatcher;

import com.fenrato.components.FENRATOComponents;
import com.fenrato.components.pointscloud.PointCloudServer;
import com.fenrato.components.pointscloud.PointCloudServerMsgType;
import com.fenrato.components.pointscloud.PointCloudServerResponse;
import com.fenrato.components.pointscloud.model.PointVector;
import com.melvilor.base.AppUtils;
import com.melvilor.setting.Screens;
import com.melvilor.slam.ros.DeviceStatusMessage;
import com.melvilor.slam.ros.SlamWorkStatus;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.cbor.Cbor;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The SLAM survey screen: what the point-cloud page (the renderer's websocket) receives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class MainSlamSurveyActivityTest {

    @Test
    public void reopenedWhileWorkingShowsTheWholeCachedCloud() throws Exception {
        AppUtils.getAppConfig().setValue("ros_host", "127.0.0.1");
        AtomicInteger shown = new AtomicInteger();
        WebSocketClient page = renderPage(shown);
        try {
            // 1700 live points arrive on the first visit and are drawn as they come
            ActivityController<MainSlamSurveyActivity> first = Robolectric.buildActivity(MainSlamSurveyActivity.class).setup();
            first.get().rosClient.onSocketMessage(cloud(1700));
            waitFor(shown, 1700);
            first.get().findViewById(R.id.button_Back).performClick();
            first.pause().stop().destroy();

            // reopened while the scanner works: the cached cloud is drawn again
            Screens.open(MainSlamSurveyActivity.class);
            DeviceStatusMessage status = new DeviceStatusMessage();
            status.workStatus = SlamWorkStatus.STATUS_WORK;
            EventDispatcher.postSlamData(status);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(3400, waitFor(shown, 3400));
        } finally {
            page.close();
        }
    }

    /** The renderer page's link to the point-cloud server, counting the real-time points it is sent. */
    private static WebSocketClient renderPage(AtomicInteger shown) throws Exception {
        FENRATOComponents.INSTANCE.initialized();
        KSerializer<PointCloudServerResponse<List<PointVector>>> frames = PointCloudServerResponse.Companion.serializer(
                BuiltinSerializersKt.ListSerializer(PointVector.Companion.serializer()));
        for (int attempt = 0; ; attempt++) {
            int port = PointCloudServer.INSTANCE.getPort();
            WebSocketClient page = new WebSocketClient(URI.create("ws://127.0.0.1:" + port + "/points")) {
                @Override
                public void onMessage(ByteBuffer bytes) {
                    byte[] frame = new byte[bytes.remaining()];
                    bytes.get(frame);
                    PointCloudServerResponse<List<PointVector>> response = Cbor.Default.decodeFromByteArray(frames, frame);
                    if (response.getMsgType() == PointCloudServerMsgType.RealtimePoints) {
                        shown.addAndGet(response.getData().size());
                    }
                }

                @Override
                public void onOpen(ServerHandshake handshake) {
                }

                @Override
                public void onMessage(String message) {
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                }

                @Override
                public void onError(Exception ex) {
                }
            };
            if (page.connectBlocking() && port == PointCloudServer.INSTANCE.getPort()) {
                return page;
            }
            page.close();
            if (attempt == 50) {
                throw new AssertionError("the point-cloud server did not start");
            }
            Thread.sleep(100);
        }
    }

    private static int waitFor(AtomicInteger shown, int count) throws InterruptedException {
        for (int i = 0; i < 50 && shown.get() < count; i++) {
            Thread.sleep(100);
        }
        return shown.get();
    }

    /** A rosbridge /cloud_colored message of n points (x, y, z floats and rgb, little-endian). */
    private static String cloud(int n) {
        ByteBuffer data = ByteBuffer.allocate(16 * n).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++) {
            data.putFloat(i).putFloat(1f).putFloat(2f).putInt(0xFF8000);
        }
        StringBuilder fields = new StringBuilder();
        String[] names = {"x", "y", "z", "rgb"};
        for (int i = 0; i < names.length; i++) {
            fields.append(i > 0 ? "," : "").append("{\"name\":\"").append(names[i]).append("\",\"offset\":").append(4 * i)
                    .append(",\"datatype\":7,\"count\":1}");
        }
        return "{\"topic\":\"/cloud_colored\",\"msg\":{\"width\":" + n + ",\"height\":1,\"point_step\":16,\"is_bigendian\":false,"
                + "\"fields\":[" + fields + "],\"data\":\"" + Base64.getEncoder().encodeToString(data.array()) + "\"}}";
    }
}
