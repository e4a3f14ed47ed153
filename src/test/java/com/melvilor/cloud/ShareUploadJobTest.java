package com.melvilor.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvilor.network.FileTransferClient;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.Screens;
import com.singular.survey.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Cloud share upload: the share screen sends its content to the cloud server the setting points at
 * (a plain server on 127.0.0.1 here, speaking the client's frames) and shows the share code it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUploadJobTest {
    private static final Charset GB = Charset.forName("GB18030");
    private ServerSocket server;
    private final List<String> received = new ArrayList<>();

    @Before
    public void cloudOnThisMachine() throws Exception {
        // a fresh event bus: an earlier test's main-thread post left undelivered keeps the old bus from posting again
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Screens.openProject();
        server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        Screens.pointCloudAt(server.getLocalPort());
        Thread t = new Thread(this::serve);
        t.setDaemon(true);
        t.start();
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    /** Frame: 01 23 21, mode, version/transfer, code, 0, length (2), text, check (2). */
    private void serve() {
        try (Socket s = server.accept()) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            for (int n = 0; n < 2; n++) {
                byte[] head = new byte[9];
                in.readFully(head);
                byte[] text = new byte[((head[7] & 0xFF) << 8) | (head[8] & 0xFF)];
                in.readFully(text);
                in.readFully(new byte[2]);
                for (int i = 0; i < text.length; i++) {   // mode 1: each byte rotated right by i % 11 % 6 + 1
                    int shift = i % 11 % 6 + 1;
                    text[i] = (byte) (((text[i] & 0xFF) << shift) & 0xFF | ((text[i] & 0xFF) >> (8 - shift)));
                }
                synchronized (received) {
                    received.add((head[5] & 0xFF) + ":" + new String(text, GB));
                }
                // make code (64) -> share id 17; data upload (66) -> 67 with code 0xABC12, 3600 s
                out.write(n == 0 ? frame(64, "0|17||") : frame(67, "0|703506|3600|0"));
                out.flush();
            }
            Thread.sleep(2000);
        } catch (Exception ignored) {
        }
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
        byte sum = 0;   // mode 0: byte sum in the high byte
        for (int i = 0; i < f.length - 2; i++)
            sum += f[i];
        f[f.length - 2] = sum;
        return f;
    }

    @Test
    public void sharedContentIsUploadedAndItsCodeShown() throws Exception {
        ShareDataUploadActivity screen = Robolectric.buildActivity(ShareDataUploadActivity.class,
                Screens.intent(ShareDataUploadActivity.class)
                        .putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_MENU_CONFIG.getCode())
                        .putExtra("ShareContent", "menu;1;2;3")).setup().get();
        TextView code = screen.findViewById(R.id.textView_ShareCode);
        for (int i = 0; i < 200 && code.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        synchronized (received) {
            assertEquals(2, received.size());
            assertTrue(received.get(0), received.get(0).startsWith("64:"));
            assertTrue(received.get(0), received.get(0).endsWith("|" + FunctionType.TYPE_FUNCTION_MENU_CONFIG.getCode()));
            assertTrue(received.get(1), received.get(1).startsWith("66:") && received.get(1).contains("+17|0|menu;1;2;3|"));
        }
        assertEquals(View.VISIBLE, code.getVisibility());
        assertTrue(code.getText().toString(), code.getText().toString().endsWith("0ABC12"));
    }

    /** The share screen for the file, switched to LAN sharing and restarted. */
    private static ShareDataUploadActivity lanShare(File shared) {
        ShareDataUploadActivity screen = Robolectric.buildActivity(ShareDataUploadActivity.class,
                Screens.intent(ShareDataUploadActivity.class)
                        .putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode())
                        .putExtra("ShareFilePath", shared.getPath())).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkButton_LAN_Share)).setChecked(true);
        screen.findViewById(R.id.button_Restart).performClick();
        return screen;
    }

    @Test
    public void lanShareServesNoFileOutsideTheSharedFolder() throws Exception {
        File shared = new File(ProjectManager.getInstance().getCacheDir(), "lan/points.txt");
        shared.getParentFile().mkdirs();
        File other = new File(ProjectManager.getInstance().getCacheDir(), "other.txt");
        try (FileOutputStream a = new FileOutputStream(shared); FileOutputStream b = new FileOutputStream(other)) {
            a.write("1,10,20".getBytes(GB));
            b.write("2,30,40".getBytes(GB));
        }
        ShareDataUploadActivity screen = lanShare(shared);
        screen.onPacketReceived("127.0.0.1", new FileTransferClient().computeMd5(shared.getPath()).getBytes(GB), 32);
        Socket peer = null;
        for (int i = 0; i < 100 && peer == null; i++) {
            try {
                peer = new Socket("127.0.0.1", 9991);
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        try (Socket s = peer) {
            s.getOutputStream().write(frame(242, other.getPath()));   // download request naming a file beside the share folder
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[9];
            in.readFully(head);
            byte[] text = new byte[((head[7] & 0xFF) << 8) | (head[8] & 0xFF)];
            in.readFully(text);
            for (int i = 0; i < text.length; i++) {
                int shift = i % 11 % 6 + 1;
                text[i] = (byte) (((text[i] & 0xFF) << shift) & 0xFF | ((text[i] & 0xFF) >> (8 - shift)));
            }
            assertEquals(243, head[5] & 0xFF);
            assertEquals("32", new String(text, GB));   // refused with the file-not-found reply, nothing sent
        } finally {
            screen.finish();
        }
    }

    @Test
    public void lanShareRequestWithItsPortTakenLeavesNoThreadSpinning() throws Exception {
        File shared = new File(ProjectManager.getInstance().getCacheDir(), "lan/points.txt");
        shared.getParentFile().mkdirs();
        try (FileOutputStream a = new FileOutputStream(shared)) {
            a.write("1,10,20".getBytes(GB));
        }
        ShareDataUploadActivity screen = lanShare(shared);
        try (ServerSocket taken = new ServerSocket(9991)) {   // another app holds the share port
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            screen.onPacketReceived("127.0.0.1", new FileTransferClient().computeMd5(shared.getPath()).getBytes(GB), 32);
            long end = System.currentTimeMillis() + 3000;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t)) {
                    t.join(Math.max(1, end - System.currentTimeMillis()));
                    assertFalse(t.getName(), t.isAlive() && Arrays.toString(t.getStackTrace()).contains("ShareDataUploadActivity$"));
                }
            }
        } finally {
            screen.finish();
        }
    }
}
