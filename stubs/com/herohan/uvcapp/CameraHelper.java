package com.herohan.uvcapp;

import android.hardware.usb.UsbDevice;

import com.serenegiant.usb.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for UVCAndroid's CameraHelper (not served; the native UVC driver is not rebuilt): runs
 * the open/close sequence of callbacks for the device it is given and keeps the preview settings.
 * No UVC device is reachable on this machine, so the device list is empty and a picture fails.
 */
public class CameraHelper implements ICameraHelper {
    private StateCallback callback;
    private UsbDevice device;
    private Size previewSize;
    private PreviewConfig previewConfig = new PreviewConfig();
    private final List<Object> surfaces = new ArrayList<>();
    private boolean previewing = false;

    @Override
    public void setStateCallback(StateCallback callback) {
        this.callback = callback;
    }

    @Override
    public List<UsbDevice> getDeviceList() {
        return new ArrayList<>();
    }

    @Override
    public void selectDevice(UsbDevice device) {
        this.device = device;
        if (callback != null) {
            callback.onDeviceOpen(device, true);
        }
    }

    @Override
    public void openCamera() {
        if (device != null && callback != null) {
            callback.onCameraOpen(device);
        }
    }

    @Override
    public void closeCamera() {
        previewing = false;
        if (device != null && callback != null) {
            callback.onCameraClose(device);
        }
    }

    @Override
    public List<Size> getSupportedSizeList() {
        List<Size> sizes = new ArrayList<>();
        if (previewSize != null) {
            sizes.add(previewSize);
        }
        return sizes;
    }

    @Override
    public Size getPreviewSize() {
        return previewSize;
    }

    @Override
    public void setPreviewSize(Size size) {
        previewSize = size;
    }

    @Override
    public PreviewConfig getPreviewConfig() {
        return previewConfig;
    }

    @Override
    public void setPreviewConfig(PreviewConfig config) {
        previewConfig = config;
    }

    @Override
    public void startPreview() {
        previewing = device != null;
    }

    @Override
    public void stopPreview() {
        previewing = false;
    }

    @Override
    public void addSurface(Object surface, boolean isRecordable) {
        surfaces.add(surface);
    }

    @Override
    public void removeSurface(Object surface) {
        surfaces.remove(surface);
    }

    @Override
    public void takePicture(IImageCapture.OutputFileOptions options, IImageCapture.OnImageCaptureCallback callback) {
        callback.onError(IImageCapture.ERROR_CAPTURE_FAILED, "no UVC camera", null);
    }

    @Override
    public void release() {
        closeCamera();
        if (device != null && callback != null) {
            callback.onDeviceClose(device);
        }
        device = null;
    }
}
