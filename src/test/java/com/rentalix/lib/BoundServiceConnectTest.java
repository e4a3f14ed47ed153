package com.rentalix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import com.rentalix.aidl.AIDLData;
import com.rentalix.aidl.IMConnectListener;
import com.rentalix.aidl.IMRegister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoundServiceConnectTest {

    private static final ComponentName SERVICE =
            new ComponentName("com.rentalix.service", "com.rentalix.service.RemoteService");

    private Application application;
    private BoundServiceConnect connect;
    private int disconnects;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(SERVICE, new IMRegister.Stub() {
            @Override
            public AIDLData invokeMethod(AIDLData request) {
                return new AIDLData();
            }
        });
        connect = new BoundServiceConnect(application);
        connect.setIMConnectListener(new IMConnectListener() {
            @Override
            public void connected() {
            }

            @Override
            public void disConnected() {
                disconnects++;
            }
        });
        connect.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connect.getConnectState());
    }

    @Test
    public void serviceLossTellsListener() {
        ServiceConnection connection = shadowOf(application).getBoundServiceConnections().get(0);

        connection.onServiceDisconnected(SERVICE);

        assertFalse(connect.getConnectState());
        assertEquals(1, disconnects);
    }

    @Test
    public void unConnectClearsStateAndTellsListener() {
        connect.unConnect();

        assertFalse(connect.getConnectState());
        assertEquals(1, disconnects);
    }
}
