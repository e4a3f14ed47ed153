package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import app.device.config.DataLinkType;

import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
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
import org.robolectric.shadows.ShadowActivity;

/** Rover over the network: caster, port, user and password typed on the link page and the mount point typed on the rover page go out with the rover's Apply (GEO). */
@RunWith(RobolectricTestRunner.class)
public class EditRoverDataLinkParamActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void typedCasterReachesTheRoverCommands() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        Activity rover = ScreenCheck.open(RoverModeSettingActivity.class, null).get();
        ((CustomTextViewLayoutSelect) rover.findViewById(R.id.layoutSelect_DataLink)).selectById(DataLinkType.Network.getCode(), true);
        rover.findViewById(R.id.linearLayout_DataLink).findViewById(R.id.linearLayout_Content).performClick();
        ShadowActivity.IntentForResult started = shadowOf(rover).getNextStartedActivityForResult();
        assertEquals(EditRoverDataLinkParamActivity.class.getName(), started.intent.getComponent().getClassName());

        Activity link = ScreenCheck.start(EditRoverDataLinkParamActivity.class, started.intent).get();
        ((EditText) link.findViewById(R.id.editText_IP)).setText("127.0.0.1");
        ((EditText) link.findViewById(R.id.editText_Port)).setText("2101");
        ((EditText) link.findViewById(R.id.editText_User)).setText("surveyor");
        ((EditText) link.findViewById(R.id.editText_Password)).setText("secret");
        link.findViewById(R.id.button_OK).performClick();
        shadowOf(rover).receiveResult(started.intent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());

        ((EditText) rover.findViewById(R.id.editText_MountPoint)).setText("MOUNT1");
        ((CustomTextViewLayout) rover.findViewById(R.id.layoutSelectEdit_MountPoint)).setText("MOUNT1");
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        rover.findViewById(R.id.button_Apply).performClick();

        List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
        assertTrue(sent.toString(), sent.contains("SET,DEVICE.CUR_DATALINK,NETWORK"));
        assertTrue(sent.toString(), sent.contains("SET,NETWORK.MODE,NTRIP"));
        assertTrue(sent.toString(), sent.contains("SET,NETWORK.ADDR,127.0.0.1"));
        assertTrue(sent.toString(), sent.contains("SET,NETWORK.PORT,2101"));
        assertTrue(sent.toString(), sent.contains("SET,NETWORK.MOUNTPOINTUSERPASS,surveyor|secret"));
        assertTrue(sent.toString(), sent.contains("SET,NETWORK.MOUNTPOINT,MOUNT1"));
    }
}
