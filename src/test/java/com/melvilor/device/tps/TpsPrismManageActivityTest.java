package com.melvilor.device.tps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import app.survey.model.PrismType2;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.tps.setting.EditTpsPrismItemActivity;
import com.melvilor.device.tps.setting.PrismList;
import com.melvilor.device.tps.setting.TpsPrismManageActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.singular.survey.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Prism list: Add -> prism page -> OK adds a user prism with the typed constant; a prism without a name is refused. */
@RunWith(RobolectricTestRunner.class)
public class TpsPrismManageActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_GNSS);
    }

    @Test
    public void addedPrismKeepsItsConstant() {
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_TPS);
        Activity list = ScreenCheck.open(TpsPrismManageActivity.class, null).get();
        int before = PrismList.getInstance().size();
        list.findViewById(R.id.button_Add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();

        Activity edit = ScreenCheck.start(EditTpsPrismItemActivity.class, started.intent).get();
        ((EditText) edit.findViewById(R.id.editText_Name)).setText("Mini");
        ((EditText) edit.findViewById(R.id.textView_PrismConstant)).setText("-17.5");
        edit.findViewById(R.id.button_OK).performClick();
        shadowOf(list).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals(before + 1, PrismList.getInstance().size());
        PrismType2 added = PrismList.getInstance().getPrism(before);
        assertEquals("Mini", added.name);
        assertEquals(-17.5, added.constantX, 1e-9);
        assertEquals(256, added.code);
    }

    @Test
    public void aPrismListSavedWithAByteOrderMarkKeepsItsFirstName() throws Exception {
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_TPS);
        File file = new File(ProjectManager.getInstance().getConfigDir(), "PrismList.csv");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
            out.write("Mini,-17.5,0\r\n".getBytes(StandardCharsets.UTF_8));
        }
        Field instance = PrismList.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            ScreenCheck.open(TpsPrismManageActivity.class, null);
            PrismType2 read = PrismList.getInstance().getPrism(PrismList.getInstance().size() - 1);
            assertEquals("Mini", read.name);
            assertEquals(-17.5, read.constantX, 1e-9);
        } finally {
            file.delete();
            instance.set(null, null);
        }
    }

    @Test
    public void aPrismWithoutANameIsRefused() {
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_TPS);
        Activity edit = ScreenCheck.open(EditTpsPrismItemActivity.class, null).get();
        ((EditText) edit.findViewById(R.id.editText_Name)).setText("");
        edit.findViewById(R.id.button_OK).performClick();

        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getResultIntent());
    }
}
