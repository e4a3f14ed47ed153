package com.melvilor.device.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A receiver on the USB port (a CDC ACM serial device on Robolectric's USB shadows): the connect
 * parameters "device|baud" open its serial port; with nothing plugged in the connect fails.
 * (The shadow connection has no bulk input, so received data is covered by the other links.)
 */
@RunWith(RobolectricTestRunner.class)
public class UsbSerialIoTest {

    private static final String NAME = "/dev/bus/usb/001/002";

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().disconnect();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private static UsbDevice plugReceiver() {
        UsbInterface comm = new UsbInterface(0, 0, "CDC", UsbConstants.USB_CLASS_COMM, 2, 1);
        comm.setEndpoints(new Parcelable[0]);
        UsbInterface data = new UsbInterface(1, 0, "CDC Data", 0x0a, 0, 0);
        data.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "", 0x80, 50);
        configuration.setInterfaces(new Parcelable[] {comm, data});
        IUsbSerialReader serial = (IUsbSerialReader) Proxy.newProxyInstance(IUsbSerialReader.class.getClassLoader(),
                new Class<?>[] {IUsbSerialReader.class}, (proxy, method, args) -> "getSerial".equals(method.getName()) ? "R1" : null);
        UsbDevice device = new UsbDevice.Builder(NAME, 0x1546, 0x01a9, UsbConstants.USB_CLASS_COMM, 0, 0, "GNSS", "Receiver",
                "1.0", new UsbConfiguration[] {configuration}, "R1", false, false, false, false, false).build(serial);
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        return device;
    }

    private static DeviceConnectionManager connectUsb() {
        // As the connect screen does for the USB link ("device|baud", then connect).
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        manager.selectConnectionType(DeviceLinkType.USB, 0);
        manager.setDeviceModel(DeviceModel.TYPE_MODEL_COMNAV_RTK);
        manager.writeText(NAME + "|115200");
        assertTrue(manager.connect());
        return manager;
    }

    @Test
    public void pluggedReceiverPortOpens() throws Exception {
        plugReceiver();
        DeviceConnectionManager manager = connectUsb();

        assertTrue(waitFor(() -> manager.getConnectState() == IoCallback.ConnectResult.SUCCESS));
        assertEquals(NAME + "|115200", manager.getDeviceIo().getAddress());
        assertTrue(manager.getDeviceIo().isConnected());
    }

    @Test
    public void noReceiverOnTheUsbPortFailsTheConnect() throws Exception {
        DeviceConnectionManager manager = connectUsb();

        assertTrue(waitFor(() -> manager.getConnectState() == IoCallback.ConnectResult.FAIL));
        assertFalse(manager.getDeviceIo().isConnected());
    }
}
