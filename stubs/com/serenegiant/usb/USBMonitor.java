package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Stand-in for the UVC camera library's USBMonitor (not served; no USB driver is rebuilt): reports
 * the USB devices the system's UsbManager lists and opens them on request.
 */
public class USBMonitor {
    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDetach(UsbDevice device);

        void onDeviceOpen(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDeviceClose(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    public static class UsbControlBlock {
        private final UsbDevice device;

        UsbControlBlock(UsbDevice device) {
            this.device = device;
        }

        public UsbDevice getDevice() {
            return device;
        }
    }

    private final Context context;
    private final OnDeviceConnectListener listener;
    private boolean registered = false;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        if (registered) {
            return;
        }
        registered = true;
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager != null) {
            for (UsbDevice device : manager.getDeviceList().values()) {
                listener.onAttach(device);
            }
        }
    }

    public void unregister() {
        registered = false;
    }

    public void requestPermission(UsbDevice device) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager != null && manager.hasPermission(device)) {
            listener.onDeviceOpen(device, new UsbControlBlock(device), true);
        } else {
            listener.onCancel(device);
        }
    }

    public void destroy() {
        registered = false;
    }
}
