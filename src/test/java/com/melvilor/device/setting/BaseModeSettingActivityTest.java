package com.melvilor.device.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melvilor.base.AppUtils;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.singular.survey.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The base mode page's Apply queues the connected receiver's base commands. */
@RunWith(RobolectricTestRunner.class)
public class BaseModeSettingActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void applyQueuesTheBaseCommands() {
        // The device menu opens this page over the running main screen.
        AppUtils.mainActivity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceCommandBase.ensureDeviceType(DeviceModel.TYPE_MODEL_GEO_RTK);
        DeviceCommand2.switchDevice(DeviceModel.TYPE_MODEL_GEO_RTK);

        BaseModeSettingActivity activity = Robolectric.buildActivity(BaseModeSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseModeSettingActivity.class)).setup().get();
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        activity.findViewById(R.id.button_Apply).performClick();

        assertTrue(CommandResponseHandler.getInstance().getCount() > 0);
    }

    @Test
    public void applyWithASouthSicReceiverQueuesTheBaseStart() {
        // A South SIC receiver formats the base interval into its base start command.
        AppUtils.mainActivity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceCommandBase.ensureDeviceType(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC);
        DeviceCommand2.switchDevice(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC);

        BaseModeSettingActivity activity = Robolectric.buildActivity(BaseModeSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseModeSettingActivity.class)).setup().get();
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        activity.findViewById(R.id.button_Apply).performClick();

        assertTrue(CommandResponseHandler.getInstance().getCount() > 0);
    }
}
