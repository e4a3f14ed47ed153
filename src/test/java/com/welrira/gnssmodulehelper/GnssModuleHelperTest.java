package com.welrira.gnssmodulehelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Looper;
import android.os.RemoteException;

import com.briberix.devicemanager.IDeviceControlInterface;
import com.melvilor.device.io.GnssModuleHelperDevice;
import com.melvilor.device.io.IoListener;
import com.tech.gnssmodule.IGnssModuleInterface;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pad's built-in GNSS module as a receiver link: the helper binds the module and device-manager
 * services, switches the module to the external receiver, opens its serial port for the program's
 * commands and hands the system's NMEA to the program; closing closes the port and unbinds.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssModuleHelperTest {
    private String gnssExt;
    private String serialPort;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int closedFd;
    private final List<Boolean> results = new ArrayList<>();

    private void serve(Application app, String action, String pkg, String cls, android.os.IInterface impl, String descriptor) {
        Binder binder = new Binder();
        binder.attachInterface(impl, descriptor);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setComponent(new ComponentName(pkg, cls)), new ComponentName(pkg, cls), binder);
    }

    @Test
    public void opensTheModuleSerialPortAndCarriesCommandsAndNmea() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        GnssModuleHelperDevice link = openLink(app,
                new IGnssModuleInterface.Default() {
                    @Override public void setGnssExt(String value) { gnssExt = value; }
                },
                new IDeviceControlInterface.Default() {
                    @Override public int openSerial(String device, int baudrate) { serialPort = device + "@" + baudrate; return 7; }
                    @Override public int writeSerial(int fd, byte[] buffer, int length) {
                        synchronized (written) { written.write(buffer, 0, length); }
                        return fd == 7 ? length : -1;
                    }
                    @Override public void closeSerial(int fd) { closedFd = fd; }
                });
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        link.setReceiver((length, data) -> received.write(data, 0, length));

        assertEquals(List.of(true), results);
        assertEquals("2", gnssExt);
        assertEquals("dev/ttyS0@115200", serialPort);

        byte[] command = "$JASC,GPGGA,1\r\n".getBytes();
        assertTrue(link.writeBytes(command.length, command));
        for (int i = 0; i < 500 && written.size() < command.length; i++) {
            Thread.sleep(20);
        }
        synchronized (written) { assertArrayEquals(command, written.toByteArray()); }

        String gga = "$GPGGA,023042.00,3907.3837,N,12102.4684,E,4,12,0.8,32.1,M,8.2,M,1.0,0000*51\r\n";
        shadowOf(locationManager).simulateNmeaMessage(gga, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gga, received.toString());

        link.close();
        assertEquals(7, closedFd);
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
    }

    private GnssModuleHelperDevice openLink(Application app, IGnssModuleInterface gnssModule, IDeviceControlInterface deviceControl) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        serve(app, "techinfo.intent.action.gnss.module.service", "com.tech.gnssmodule", "com.tech.gnssmodule.GnssModuleService",
                gnssModule, "com.tech.gnssmodule.IGnssModuleInterface");
        serve(app, "techinfo.intent.action.DEVICE_CONTROL", "com.briberix.devicemanager", "com.briberix.devicemanager.service.DeviceControlService",
                deviceControl, "com.briberix.devicemanager.IDeviceControlInterface");
        GnssModuleHelperDevice link = new GnssModuleHelperDevice(app);
        link.setListener(new IoListener() {
            @Override public void onConnectResult(boolean success) { results.add(success); }
            @Override public void onDisconnected() { results.add(null); }
        });
        link.open();
        shadowOf(Looper.getMainLooper()).idle();
        return link;
    }

    @Test
    public void aRestartedModuleServiceReportsReadinessAgain() {
        Application app = RuntimeEnvironment.getApplication();
        GnssModuleHelperDevice link = openLink(app, new IGnssModuleInterface.Default(), new IDeviceControlInterface.Default());
        ServiceConnection gnss = shadowOf(app).getBoundServiceConnections().get(0);
        ComponentName name = new ComponentName("com.tech.gnssmodule", "com.tech.gnssmodule.GnssModuleService");
        Binder binder = new Binder();
        binder.attachInterface(new IGnssModuleInterface.Default(), "com.tech.gnssmodule.IGnssModuleInterface");
        gnss.onServiceDisconnected(name);
        gnss.onServiceConnected(name, binder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, true), results);
        link.close();
    }

    @Test
    public void aFailedSerialOpenReportsAFailedConnect() {
        openLink(RuntimeEnvironment.getApplication(), new IGnssModuleInterface.Default(), new IDeviceControlInterface.Default() {
            @Override public int openSerial(String device, int baudrate) { throw new IllegalStateException("port busy"); }
        });
        assertEquals(List.of(false), results);
    }

    @Test
    public void aRefusedSerialOpenReportsAFailedConnect() {
        openLink(RuntimeEnvironment.getApplication(), new IGnssModuleInterface.Default(), new IDeviceControlInterface.Default() {
            @Override public int openSerial(String device, int baudrate) throws RemoteException { throw new RemoteException("port busy"); }
        });
        assertEquals(List.of(false), results);
    }
}
