package com.melvilor.device.tps;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.melvilor.cloud.FunctionType;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsCommandSendActivity;
import com.melvilor.device.tps.setting.*;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.TpsSetupRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/** Every total-station screen opens in total-station mode with the intent its caller builds. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TpsScreensTest {

    private final Class<? extends Activity> screen;
    private final Consumer<Intent> extras;

    public TpsScreensTest(String name, Class<? extends Activity> screen, Consumer<Intent> extras) {
        this.screen = screen;
        this.extras = extras;
    }

    private static Object[] s(Class<? extends Activity> screen, Consumer<Intent> extras) {
        return new Object[] {screen.getSimpleName(), screen, extras};
    }

    private static CommandItem command(String text) {
        CommandItem item = new CommandItem();
        item.command = text;
        item.responseHeader = "@TPOK;";
        item.waitMode = 9;
        return item;
    }

    /** A shared station code: usage bits, prompt, a total-station make and model, a TCP server link and its address. */
    private static String sharedStation() {
        DeviceFactory factory = DeviceFactory.getFactoryList(DeviceType2.TYPE_TPS).get(0);
        DeviceModel model = factory.getModels(DeviceType2.TYPE_TPS).get(0);
        return "0,0,," + factory.getCode() + "," + model.getRank() + "," + DeviceLinkType.TCP_SERVER.getCode() + ","
                + Base64.encodeToString("127.0.0.1:1".getBytes(), Base64.NO_WRAP);
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                s(EditTpsPrismItemActivity.class, i -> { i.putExtra("Position", 0); i.putExtra("PrismName", "Round"); i.putExtra("PrismConstant", -30.0); i.putExtra("PrismHL", 0.0); }),
                s(InstrumentRegisterActivity_Tps.class, null),
                s(TpsAutoControlActivity.class, null),
                s(TpsAutoControllerActivity.class, null),
                s(TpsAutoDemoActivity.class, null),
                s(TpsAutoParamSettingActivity.class, null),
                s(TpsAutoParamSettingActivity_South.class, null),
                s(TpsAutoRotatePositionActivity.class, i -> i.putExtra("HorizontalAngle", 45.5)),
                s(TpsControlPointInputActivity.class, i -> i.putExtra("SavePointPrompt", true)),
                s(TpsDisplaySettingActivity.class, null),
                s(TpsEBubbleSettingActivity.class, null),
                s(TpsEnterValueActivity.class, null),
                s(TpsFoifFactorySettingActivity.class, null),
                s(TpsFreeSetupSettingActivity.class, null),
                s(TpsHeightTransferSettingActivity.class, null),
                s(TpsOrientateToLineSettingActivity.class, null),
                s(TpsOrientationSetupSettingActivity.class, null),
                s(TpsPrismManageActivity.class, null),
                s(TpsRemoteConnectActivity.class, i -> i.putExtra("DataContent", sharedStation())),
                s(TpsRemoteViewActivity.class, i -> { i.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_TPS_LOGIN_INFO.getCode()); i.putExtra("DataContent", "127.0.0.1:1:user:0"); }),
                s(TpsSetupPointSaveActivity.class, i -> { i.putExtra("SetupPointId", 1L); i.putExtra("PointName", "ST1"); i.putExtra("PointCode", ""); i.putExtra("TpsIntersectPositionData", new TpsSetupRecord().toBytes()); }),
                s(TpsSurveyHeightSettingActivity.class, i -> { i.putExtra("TargetMode", 0); i.putExtra("TargetHeight", 1.5); i.putExtra("PrismConstant", -30.0); }),
                // its caller queues the connect commands first
                s(TpsCommandSendActivity.class, i -> {
                    TpsCommandManager.getInstance().replaceItems(new ArrayList<>(Arrays.asList(command("GET/I/WI21"))));
                    i.putExtra("ConnectSuccess", true);
                }));
    }

    @After
    public void leaveTpsMode() {
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_GNSS);
    }

    @Test
    public void opens() {
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_TPS);
        ScreenCheck.opens(screen, extras);
    }
}
