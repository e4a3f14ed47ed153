package com.melvilor.tools;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The FTP service of the tools menu: Start serves the user typed in on the chosen port; a reserved port is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class FtpServiceActivityTest {

    private static String reply(BufferedReader in) throws Exception {
        String line = in.readLine();
        while (line != null && line.length() > 3 && line.charAt(3) == '-') {
            line = in.readLine();
        }
        return line;
    }

    @Test
    public void startedServiceLogsTheUserIn() throws Exception {
        AppUtils.context = RuntimeEnvironment.getApplication();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ActivityController<FtpServiceActivity> controller = Robolectric.buildActivity(FtpServiceActivity.class).setup();
        FtpServiceActivity screen = controller.get();
        ((TextView) screen.findViewById(R.id.edit_password)).setText("pw7");
        ((TextView) screen.findViewById(R.id.edit_ftp_port)).setText(String.valueOf(port));
        screen.findViewById(R.id.button_Start).performClick();
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            OutputStream out = socket.getOutputStream();
            assertTrue(reply(in).startsWith("220"));
            out.write("USER admin\r\n".getBytes(StandardCharsets.US_ASCII));
            assertTrue(reply(in).startsWith("331"));
            out.write("PASS pw7\r\n".getBytes(StandardCharsets.US_ASCII));
            String answer = reply(in);
            assertTrue(answer, answer.startsWith("230"));
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void reservedPortIsRefused() throws Exception {
        AppUtils.context = RuntimeEnvironment.getApplication();
        FtpServiceActivity screen = Robolectric.buildActivity(FtpServiceActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.edit_ftp_port)).setText("21");
        screen.findViewById(R.id.button_Start).performClick();
        // The service did not come up: its settings stay editable.
        assertTrue(screen.findViewById(R.id.edit_ftp_port).isEnabled());
    }
}
