package com.melvilor.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.melvilor.base.widget.CustomHexInputView;

import com.melvilor.network.RegisterNetworkClient;
import com.melvilor.setting.Screens;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Activation stays refused: the licence server (pointed at a port on this machine where nothing answers) refuses, the
 * screen reports the server failure and stays open, and the licence stays unactivated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SoftwareActivateRefusalTest {

    @Test
    public void activationIsRefused() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // a fresh event bus, delivering on this test's main looper (an earlier test's bus posts to its own)
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        SoftwareActivateActivity activity = Screens.open(SoftwareActivateActivity.class);
        Field task = SoftwareActivateActivity.class.getDeclaredField("activationTask");
        task.setAccessible(true);
        ((RegisterNetworkClient) task.get(activity)).setServer("127.0.0.1", port);

        ((CustomHexInputView) activity.findViewById(R.id.edit_hex_auth_code)).setText("0123456789ABCDEF0123456789AB");
        activity.findViewById(R.id.button_Activation).performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.string_prompt_connect_server_overtime), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNotEquals(100, shadowOf(activity).getResultCode());
        assertFalse(SoftwareLicense.getInstance().isActivated());
    }

    @Test
    public void scanOnADeviceWithoutACameraOpensNoScanner() {
        SoftwareActivateActivity activity = Screens.open(SoftwareActivateActivity.class);
        activity.findViewById(R.id.button_QR_scan).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
