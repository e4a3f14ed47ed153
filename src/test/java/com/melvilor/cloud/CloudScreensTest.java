package com.melvilor.cloud;

import static com.melvilor.project.Screens.intent;
import static com.melvilor.project.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import app.device.config.NtripConfig;
import app.device.config.ReceiverProfile;
import app.device.config.WorkMode2;
import com.melvilor.project.Screens;
import com.singular.survey.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The share and cloud screens open with the intents their callers build (the cloud setting points
 * at 127.0.0.1; FileDownloadManageActivity is left out: its file client has a fixed host, no setting).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudScreensTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    @Test
    public void shareResultScreensOpen() {
        tagCoordinateSystemParameter cs = new tagCoordinateSystemParameter();
        cs.setName("Grid A");
        NtripConfig ntrip = new NtripConfig();
        ntrip.host = "127.0.0.1";
        ntrip.port = 2101;
        ntrip.mountpoint = "RTCM3";
        String failed = open(intent(CoordinateSystemShareResultActivity.class)
                .putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM.getCode())
                .putExtra("DataContent", cs.toString()))
                + open(intent(DeviceConfigShareResultActivity.class)
                .putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_DEVICE_CONFIG.getCode())
                .putExtra("DataContent", new app.device.config.ReceiverProfile().format(true)))
                + open(intent(NetworkParamShareResultActivity.class).putExtra("DataContent", ntrip.toString()))
                + open(intent(ImportShareDataActivity.class)
                .putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_POINT_LIST.getCode())
                .putExtra("DataContent", "P1,100.0,200.0,10.0,T").putExtra("FileName", "points.csv")
                .putExtra("FileSize", 22L))
                + open(intent(OpenProjectShareDataActivity.class)
                .putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE_PROJECT.getCode())
                .putExtra("FileName", "Job2.zip").putExtra("FileSize", 2048L));
        assertEquals("", failed);
    }

    @Test
    public void transferScreensOpen() {
        String failed = open(intent(ConnectSharedSettingActivity.class))
                + open(intent(DownloadShareDataActivity.class).putExtra("downloadUrl", "abc/points.csv")
                .putExtra("fileName", "points.csv").putExtra("fileSize", 22L))
                + open(intent(InputDownloadCodeActivity.class))
                + open(intent(InputDownloadCodeActivity_Alpha.class))
                + open(intent(InputShareCodeActivity.class).putExtra("ShareCode", "123456"))
                + open(intent(PointProjectDownloadActivity.class).putExtra("ProjectName", "Job3")
                .putExtra("DataUrl", "http://127.0.0.1:9/Job3.zip"))
                + open(intent(ShareDataUploadActivity.class)
                .putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_MENU_CONFIG.getCode())
                .putExtra("ShareContent", "menu;1;2;3"));
        assertEquals("", failed);
    }

    @Test
    public void staticProfileCanBeAppliedWithoutADataLink() {
        ReceiverProfile profile = new ReceiverProfile();
        profile.workMode = WorkMode2.Static;
        DeviceConfigShareResultActivity screen = Robolectric.buildActivity(DeviceConfigShareResultActivity.class,
                intent(DeviceConfigShareResultActivity.class)
                        .putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_DEVICE_CONFIG.getCode())
                        .putExtra("DataContent", profile.format(true))).setup().get();
        screen.findViewById(R.id.button_Apply).performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void downloadedPointListKeepsItsChineseNames() throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 300; i++)
            list.append("控制测量点北门广场东侧路口").append(i).append(",30.5,120.5,12.0\r\n");
        byte[] body = list.toString().getBytes(Charset.defaultCharset());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            PointProjectDownloadActivity screen = Robolectric.buildActivity(PointProjectDownloadActivity.class,
                    intent(PointProjectDownloadActivity.class).putExtra("ProjectName", "Job3")
                            .putExtra("DataUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/Job3.csv")).setup().get();
            for (int i = 0; i < 200 && !screen.findViewById(R.id.button_Import).isEnabled(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(list.toString(), ((TextView) screen.findViewById(R.id.text_data_content)).getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
