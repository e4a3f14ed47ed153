package com.melvilor.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.melvilor.base.AppFeatures;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.singular.survey.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens a device screen over the running main screen with the intent its caller builds and checks that it shows. */
public final class ScreenCheck {

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private ScreenCheck() {
    }

    /** The device screens are opened while a receiver of this model is freshly connected (as a connect sets it). */
    public static void useDevice(DeviceModel model) {
        DeviceConnectionManager.getInstance().setDeviceModel(model);
        LocationManager2.getInstance().resetSession();
    }

    public static ActivityController<? extends Activity> open(Class<? extends Activity> screen, Consumer<Intent> extras) {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.mainActivity = main;
        AppUtils.currentActivity = main;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            extras.accept(intent);
        }
        return start(screen, intent);
    }

    /** A screen another screen started, opened with the intent it was given. */
    public static ActivityController<? extends Activity> start(Class<? extends Activity> screen, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
        OPENED.add(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Open, check it stays open and its layout is on screen, then close it as the back key does. */
    public static void opens(Class<? extends Activity> screen, Consumer<Intent> extras) {
        ActivityController<? extends Activity> controller = open(screen, extras);
        Activity activity = controller.get();
        assertFalse(screen.getSimpleName() + " closed itself", activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(screen.getSimpleName() + " shows no layout", content.getChildCount() > 0 && content.getChildAt(0).isShown());
        activity.finish();
        leave();
    }

    /**
     * Closes the screens a test opened and drops what they left queued for the receiver or total
     * station, so no later test's link gets it.
     */
    public static void leave() {
        for (ActivityController<? extends Activity> controller : OPENED) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        OPENED.clear();
        shadowOf(Looper.getMainLooper()).idle();
        CommandResponseHandler.getInstance().clearQueue();
        TpsCommandManager.getInstance().clearQueue();
    }

    /** An NMEA sentence: the body between '$' and its checksum, then the line end. */
    public static String sentence(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format("$%s*%02X\r\n", body, sum);
    }

    /** What the receiver's link hands the connection manager with each block it reads. */
    public static void receive(String text) throws Exception {
        Field field = DeviceConnectionManager.class.getDeclaredField("rawDataCallback");
        field.setAccessible(true);
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        ((ReceiveCallback) field.get(DeviceConnectionManager.getInstance())).onReceiverCallBack(bytes.length, bytes);
    }

    /** The GNSS connect page, with the TCP link set to 127.0.0.1:port; then Connect. */
    public static void connectTcp(int port) {
        // A GNSS edition (its features file names these switches).
        AppFeatures.getInstance().setValue("supportsGnss", "true");
        AppFeatures.getInstance().setValue("isGnssAvailable", "true");
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_GNSS);
        DeviceConnectConfig config = DeviceConnectConfig.getInstance();
        config.setLinkType(DeviceLinkType.NETWORK_TCP);
        config.setServerHost("127.0.0.1");
        config.setServerPort(port);
        // no fix left by an earlier test's link (the program clears it when a link goes down)
        LocationManager2.getInstance().clear();
        DeviceConnectActivity activity = Robolectric.buildActivity(DeviceConnectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_Connect).performClick();
    }

    /** Drops the link connectTcp opened and its GNSS edition, and closes the test's receiver (if any). */
    public static void disconnectTcp(ServerSocket receiver) throws IOException {
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        manager.setAutoReconnect(false);
        manager.disconnect();
        // The receiver's start-up commands queued on connect are never answered here.
        CommandResponseHandler.getInstance().clearQueue();
        AppFeatures.getInstance().setValue("supportsGnss", "false");
        AppFeatures.getInstance().setValue("isGnssAvailable", "false");
        if (receiver != null) {
            receiver.close();
        }
    }
}
