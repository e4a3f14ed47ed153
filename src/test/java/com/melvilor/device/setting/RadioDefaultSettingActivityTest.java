package com.melvilor.device.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import app.device.config.RadioConfig2;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.QueuedCommands;
import com.singular.survey.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Radio channels: OK sends the typed channel frequencies to the receiver's radio. */
@RunWith(RobolectricTestRunner.class)
public class RadioDefaultSettingActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void okSendsTheTypedFrequencies() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        Activity activity = ScreenCheck.open(RadioDefaultSettingActivity.class, null).get();
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        ((EditText) activity.findViewById(R.id.editText_Channel1)).setText("460.050");
        ((EditText) activity.findViewById(R.id.editText_Channel2)).setText("461.550");
        activity.findViewById(R.id.button_OK).performClick();

        List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
        assertTrue(sent.toString(), sent.get(0).startsWith("SET,RADIO.FREQUENCY,460.05|461.55|"));
        assertTrue(sent.toString(), sent.contains("GET,RADIO.FREQUENCY"));
    }

    @Test
    public void okSendsTheTypedFrequenciesWhenTheReceiverReportedSixChannels() {
        double[] table = RadioConfig2.getFrequencies().clone();
        try {
            ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
            Activity activity = ScreenCheck.open(RadioDefaultSettingActivity.class, null).get();
            // The receiver reports a six-channel table.
            new RadioConfig2().parseFrequencies("460.050|461.050|462.050|463.050|464.050|465.050");
            CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
            ((EditText) activity.findViewById(R.id.editText_Channel1)).setText("460.050");
            activity.findViewById(R.id.button_OK).performClick();

            List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
            assertTrue(sent.toString(), sent.get(0).startsWith("SET,RADIO.FREQUENCY,460.05|"));
        } finally {
            RadioConfig2.setFrequencies(table);
        }
    }
}
