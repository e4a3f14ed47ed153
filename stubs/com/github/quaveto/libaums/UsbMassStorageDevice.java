package com.github.quaveto.libaums;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.github.quaveto.libaums.partition.Partition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the renamed libaums' UsbMassStorageDevice (not served; the SCSI and FAT32 drivers
 * are not rebuilt): lists the attached USB devices that offer a mass-storage interface. Opening
 * one fails, since no driver reads its blocks on this machine. Shrunk names: f() = getUsbDevice(),
 * g() = init(), e() = getPartitions().
 */
public class UsbMassStorageDevice {
    private final UsbDevice usbDevice;
    private final List<Partition> partitions = new ArrayList<>();

    private UsbMassStorageDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    public static UsbMassStorageDevice[] getMassStorageDevices(Context context) {
        List<UsbMassStorageDevice> result = new ArrayList<>();
        UsbManager manager = context == null ? null : (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager != null) {
            for (UsbDevice device : manager.getDeviceList().values()) {
                for (int i = 0; i < device.getInterfaceCount(); i++) {
                    if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE) {
                        result.add(new UsbMassStorageDevice(device));
                        break;
                    }
                }
            }
        }
        return result.toArray(new UsbMassStorageDevice[0]);
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public UsbDevice f() {
        return getUsbDevice();
    }

    public void init() throws IOException {
        throw new IOException("no mass-storage driver for " + usbDevice.getDeviceName());
    }

    public void g() throws IOException {
        init();
    }

    public List<Partition> getPartitions() {
        return partitions;
    }

    public List<Partition> e() {
        return getPartitions();
    }

    public void close() {
        partitions.clear();
    }
}
