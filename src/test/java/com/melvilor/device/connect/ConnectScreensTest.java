package com.melvilor.device.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.tps.command.TpsDeviceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every connect and link-debug screen opens with the intent its caller builds. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ConnectScreensTest {

    private final Class<? extends Activity> screen;
    private final Consumer<Intent> extras;

    public ConnectScreensTest(String name, Class<? extends Activity> screen, Consumer<Intent> extras) {
        this.screen = screen;
        this.extras = extras;
    }

    private static Object[] s(Class<? extends Activity> screen, Consumer<Intent> extras) {
        return new Object[] {screen.getSimpleName(), screen, extras};
    }

    /** The file picker hands the debug viewer a recorded link log. */
    private static String ioLog() {
        try {
            File file = File.createTempFile("iolog", ".txt");
            Files.write(file.toPath(), "$GPGGA,020000.00,3030.0000,N,11418.0000,E,4,12,0.8,25.0,M,0.0,M,1.0,0000*4B\r\n".getBytes());
            return file.getPath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                s(AssistDeviceConnectActivity.class, null),
                s(BluetoothBleSettingActivity.class, i -> { i.putExtra("BluetoothAddress", "00:11:22:33:44:55"); i.putExtra("ReadServerUuid", "0000fff0-0000-1000-8000-00805f9b34fb"); i.putExtra("WriteServerUuid", "0000fff0-0000-1000-8000-00805f9b34fb"); i.putExtra("ReadUuid", "0000fff1-0000-1000-8000-00805f9b34fb"); i.putExtra("WriteUuid", "0000fff2-0000-1000-8000-00805f9b34fb"); }),
                s(BluetoothSearchActivity.class, i -> { i.putExtra("DeviceConfigType", DeviceType2.TYPE_GNSS.getId()); i.putExtra("DeviceModelType", DeviceModel.TYPE_MODEL_GEO_RTK.getRank()); i.putExtra("DeviceFactoryType", DeviceFactory.TYPE_FACTORY_GEO.getCode()); }),
                s(ConnectWarningActivity.class, null),
                s(DebugAssistDeviceIoDataActivity.class, null),
                s(DebugExpandDeviceIoDataActivity.class, null),
                s(DebugIoDataActivity.class, null),
                s(DebugIoSettingActivity.class, null),
                s(DebugTpsIoDataActivity.class, null),
                s(DemoActivity.class, i -> { i.putExtra("QXWZ_SDK", false); i.putExtra("DemoDeviceConfig", ""); }),
                s(DeviceConnectActivity.class, i -> i.putExtra("GnssTextPoint", true)),
                s(DeviceFactoryManageActivity.class, i -> { i.putExtra("SelectDeviceFactory", DeviceFactory.TYPE_FACTORY_GEO.getCode() + ""); i.putExtra("DeviceFactoryList", DeviceFactory.TYPE_FACTORY_GEO.getCode() + "|" + DeviceFactory.TYPE_FACTORY_STONEX.getCode()); }),
                s(DeviceSettingConnectActivity.class, null),
                s(ExpandDeviceConnectActivity.class, null),
                s(FileDebugActivity.class, i -> i.putExtra("FilePath", ioLog())),
                s(TpsConnectWarningActivity.class, null),
                s(WifiSearchActivity.class, i -> i.putExtra("DeviceConnect", true)));
    }

    @Test
    public void opens() throws InterruptedException {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        // The phone has scanned no network yet.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>());
        ScreenCheck.opens(screen, extras);
        if (screen == TpsConnectWarningActivity.class) {
            // The total station connect the screen starts is let finish, then disconnected as its
            // cancel does, so no later test finds the link open.
            TpsDeviceManager manager = TpsDeviceManager.getInstance();
            for (int i = 0; i < 500 && manager.getConnectState() == IoCallback.ConnectResult.CONNECTING; i++) {
                Thread.sleep(20);
            }
            manager.disconnect();
        } else if (screen == ConnectWarningActivity.class) {
            // So is the receiver connect it starts (on the link an earlier test chose), as its overlay tap cancels it.
            DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
            for (int i = 0; i < 500 && manager.getConnectState() == IoCallback.ConnectResult.CONNECTING; i++) {
                Thread.sleep(20);
            }
            manager.setAutoReconnect(false);
            manager.disconnect();
        }
    }
}
