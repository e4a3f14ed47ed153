package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.device.config.DataLinkType;
import app.device.config.WorkMode2;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.singular.survey.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Saved work modes: Add -> work mode page -> OK stores the named profile in the work mode list; the page's mount
 * point request ends when the caster closes without a source table.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceWorkModeConfigManageActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void addedWorkModeIsStored() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        Activity list = ScreenCheck.open(DeviceWorkModeConfigManageActivity.class, null).get();
        int before = WorkModeManager.getInstance().getModeCount();
        list.findViewById(R.id.button_Add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();

        Activity edit = ScreenCheck.start(EditDeviceWorkModeConfigActivity.class, started.intent).get();
        ((EditText) edit.findViewById(R.id.editText_Name)).setText("Site A rover");
        edit.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(edit).getResultCode());
        shadowOf(list).receiveResult(started.intent, 998, shadowOf(edit).getResultIntent());

        assertEquals(before + 1, WorkModeManager.getInstance().getModeCount());
        boolean found = false;
        for (int i = 0; i < WorkModeManager.getInstance().getModeCount(); i++) {
            found |= "Site A rover".equals(WorkModeManager.getInstance().getMode(i).description);
        }
        assertTrue(found);
    }

    @Test
    public void mountPointRequestEndsWhenTheCasterRefusesTheLogin() throws Exception {
        // A caster on 127.0.0.1 that reads the source-table request, refuses the login and hangs up.
        ServerSocket caster = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread peer = new Thread(() -> {
            try (Socket s = caster.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                }
                s.getOutputStream().write("ERROR - Bad Password\r\n".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException closed) {
            }
        });
        peer.setDaemon(true);
        peer.start();
        try {
            ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
            Activity edit = ScreenCheck.open(EditDeviceWorkModeConfigActivity.class, i -> i.putExtra("DeviceWordMode", WorkMode2.Rover.getCode())).get();
            ((CustomTextViewLayoutSelect) edit.findViewById(R.id.layoutSelect_RoverDataLink)).selectById(DataLinkType.Network.getCode(), true);
            edit.findViewById(R.id.linearLayout_RoverDataLink).findViewById(R.id.linearLayout_Content).performClick();
            ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
            Activity link = ScreenCheck.start(EditRoverDataLinkParamActivity.class, started.intent).get();
            ((EditText) link.findViewById(R.id.editText_IP)).setText("127.0.0.1");
            ((EditText) link.findViewById(R.id.editText_Port)).setText(String.valueOf(caster.getLocalPort()));
            link.findViewById(R.id.button_OK).performClick();
            shadowOf(edit).receiveResult(started.intent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());

            edit.findViewById(R.id.button_MountPoint).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View busy = edit.findViewById(R.id.waittingLayout);
            assertEquals(View.VISIBLE, busy.getVisibility());
            // the link gives up on a silent peer after its 10 s read timeout
            for (long end = System.currentTimeMillis() + 20000; busy.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.GONE, busy.getVisibility());
        } finally {
            caster.close();
        }
    }
}
