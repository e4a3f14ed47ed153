package com.melvilor.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.melvilor.base.AppUtils;
import com.melvilor.base.custom.FileItem;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.Screens;
import com.melvilor.software.CheckUpdateActivity;
import com.melvilor.software.setting.NewVersionWarningActivity;
import com.singular.survey.R;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The file server (server file list) and the version server, pointed at a plain server on 127.0.0.1
 * by "file_server_host" in the features file; the server decodes the client's frame and answers one.
 */
@RunWith(RobolectricTestRunner.class)
public class FileServerJobTest {
    private static final Charset GB = Charset.forName("GB18030");
    private ServerSocket server;
    private volatile String received;

    @Before
    public void serverOnThisMachine() throws Exception {
        // a fresh event bus: an earlier test's main-thread post left undelivered keeps the old bus from posting again
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Screens.openProject();
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        AppUtils.getAppConfig().setValue("file_server_host", "127.0.0.1:" + server.getLocalPort());
        resetClient();
    }

    @After
    public void close() throws Exception {
        AppUtils.getAppConfig().setValue("file_server_host", "");
        resetClient();
        server.close();
    }

    private static void resetClient() throws Exception {
        java.lang.reflect.Field f = ActivateNetworkClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Answers one request frame (01 23 21, mode, flags, code, 0, length, text rotated per byte, check) with reply. */
    private void answer(final byte[] reply) {
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] head = new byte[9];
                in.readFully(head);
                byte[] text = new byte[((head[7] & 0xFF) << 8) | (head[8] & 0xFF)];
                in.readFully(text);
                for (int i = 0; i < text.length; i++) {
                    int shift = i % 11 % 6 + 1;
                    text[i] = (byte) (((text[i] & 0xFF) << shift) & 0xFF | ((text[i] & 0xFF) >> (8 - shift)));
                }
                received = (head[5] & 0xFF) + ":" + new String(text, GB);
                s.getOutputStream().write(reply);
                s.getOutputStream().flush();
                Thread.sleep(1000);
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static byte[] frame(int code, String text) {
        byte[] t = text.getBytes(GB);
        byte[] f = new byte[9 + t.length + 2];
        f[0] = 0x01;
        f[1] = 0x23;
        f[2] = 0x21;
        f[4] = 0x03;
        f[5] = (byte) code;
        f[7] = (byte) (t.length >> 8);
        f[8] = (byte) t.length;
        System.arraycopy(t, 0, f, 9, t.length);
        byte sum = 0;
        for (int i = 0; i < f.length - 2; i++)
            sum += f[i];
        f[f.length - 2] = sum;
        return f;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void geoidDownloadScreenListsTheServerFiles() throws Exception {
        // file list (240) -> 241: success, 2 files of 2 fields (name, size)
        answer(frame(241, "0|2|2|1|china.ggf|1024|2|egm08.ggf|2048"));
        FileDownloadManageActivity screen = Robolectric.buildActivity(FileDownloadManageActivity.class,
                Screens.intent(FileDownloadManageActivity.class)
                        .putExtra("FileSavePath", ProjectManager.getInstance().getGeoidDir())
                        .putExtra("ServerFilePath", "geoid")).setup().get();
        ListView list = screen.findViewById(R.id.listView_DataList);
        if (list == null)
            list = screen.findViewById(R.id.listViewData);
        final ListView files = list;
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 2);
        assertEquals("240:3|geoid|", received);
        assertEquals(2, files.getAdapter().getCount());
        FileItem second = (FileItem) files.getAdapter().getItem(1);
        assertEquals("egm08.ggf", second.name);
        assertEquals(2048, second.size);
        assertEquals(ProjectManager.getInstance().getGeoidDir(), second.savePath);
    }

    @Test
    public void versionCheckOffersTheNewerVersion() throws Exception {
        // version get (176) -> 177: a newer version exists (43), version, size in KB, app and log addresses
        answer(frame(177, "43|9.9.9|2048|http://127.0.0.1/app.apk|log"));
        NewVersionWarningActivity screen = Robolectric.buildActivity(NewVersionWarningActivity.class,
                Screens.intent(NewVersionWarningActivity.class)).setup().get();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(received, received.startsWith("176:") && received.endsWith("|0|"));
        assertTrue(screen.isFinishing());
        assertNotNull(started[0]);
        assertEquals(CheckUpdateActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("9.9.9", started[0].getStringExtra("versionName"));
        assertEquals("2.00M", started[0].getStringExtra("size"));
        assertEquals(false, started[0].getBooleanExtra("mustUpdate", true));
    }
}
