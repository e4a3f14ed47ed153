package com.rentalix.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.rentalix.android.aidl.AIDLData;
import com.rentalix.android.aidl.IMConnectListener;
import com.rentalix.android.aidl.IMRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceConnectionTest {

    private int disconnects;

    @Test
    public void unConnectClearsStateAndTellsListener() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("com.rentalix.service", "com.rentalix.service.RemoteService"),
                new IMRegister.Stub() {
                    @Override
                    public AIDLData invokeMethod(AIDLData request) {
                        return new AIDLData();
                    }
                });
        RemoteServiceConnection connection = new RemoteServiceConnection(application);
        connection.setIMConnectListener(new IMConnectListener() {
            @Override
            public void connected() {
            }

            @Override
            public void disConnected() {
                disconnects++;
            }
        });
        connection.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connection.getConnectState());

        connection.unConnect();

        assertFalse(connection.getConnectState());
        assertEquals(1, disconnects);
    }
}
