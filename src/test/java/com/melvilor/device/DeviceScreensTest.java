package com.melvilor.device;

import android.app.Activity;
import android.content.Intent;

import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandSendActivity;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.gnssinfo.GnssStateActivity;
import com.melvilor.device.ntrip.EditServerItemActivity;
import com.melvilor.device.ntrip.ServerIPManageActivity;
import com.melvilor.device.ota.CheckDeviceUpdateActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/** The command console, GNSS state, NTRIP server list and firmware update screens open with the intent their callers build. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeviceScreensTest {

    private final Class<? extends Activity> screen;
    private final Consumer<Intent> extras;

    public DeviceScreensTest(String name, Class<? extends Activity> screen, Consumer<Intent> extras) {
        this.screen = screen;
        this.extras = extras;
    }

    private static Object[] s(Class<? extends Activity> screen, Consumer<Intent> extras) {
        return new Object[] {screen.getSimpleName(), screen, extras};
    }

    private static CommandItem command(String text) {
        CommandItem item = new CommandItem();
        item.command = text;
        item.responseHeader = "@GNSS,GETALL,OK";
        item.waitMode = 9;
        return item;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                // its caller queues the receiver's commands first
                s(CommandSendActivity.class, i -> CommandResponseHandler.getInstance().replaceItems(new ArrayList<>(Arrays.asList(command("GETALL"))))),
                s(GnssStateActivity.class, i -> i.putExtra("CurrentItem", 1)),
                s(com.melvilor.device.connect.NtripSearchActivity.class, null),
                s(ServerIPManageActivity.class, i -> i.putExtra("BaseMode", true)),
                s(EditServerItemActivity.class, i -> i.putExtra("BaseMode", true)),
                s(CheckDeviceUpdateActivity.class, i -> {
                    i.putExtra("Version", "2.3.1");
                    i.putExtra("UpdateInfo", "fixes");
                    i.putExtra("DownloadUrl", "");
                }));
    }

    @Test
    public void opens() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        ScreenCheck.opens(screen, extras);
    }
}
