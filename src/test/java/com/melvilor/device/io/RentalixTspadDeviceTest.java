package com.melvilor.device.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The total-station pad's own instrument link on a phone that is no pad (no board answers its
 * driver): the connect ends in the program's "connection failed".
 */
@RunWith(RobolectricTestRunner.class)
public class RentalixTspadDeviceTest {

    @After
    public void tearDown() {
        TpsDeviceManager.getInstance().disconnect();
        AppUtils.currentActivity = null;
    }

    @Test
    public void ppmAskedWithoutTheLinkDoesNotCrash() {
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        TpsDeviceManager manager = TpsDeviceManager.getInstance();
        manager.selectIoType(DeviceLinkType.LOCAL_RENTALIX_TSPAD, 0);
        manager.setDeviceType(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD);

        // As a remote "TS,GET,PPM" asks the instrument before any link is up.
        ((DeviceConnection) manager.getIoDevice()).getPpm();
        assertFalse(manager.getIoDevice().isConnected());
    }

    @Test
    public void withoutTheBoardTheConnectFails() {
        // As the connect screen saves and starts it, over the main screen.
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        TpsDeviceManager manager = TpsDeviceManager.getInstance();
        manager.selectIoType(DeviceLinkType.LOCAL_RENTALIX_TSPAD, 0);
        manager.setDeviceType(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD);
        assertTrue(manager.parseAddress(""));
        assertTrue(manager.startConnect());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(IoCallback.ConnectResult.FAIL, manager.getConnectState());
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_connection_failed), ShadowToast.getTextOfLatestToast());
    }
}
