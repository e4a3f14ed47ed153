package com.herohan.uvcapp;

import android.hardware.usb.UsbDevice;
import android.view.SurfaceHolder;

import com.serenegiant.usb.Size;

import java.util.List;

/**
 * Stand-in for UVCAndroid's ICameraHelper (com.herohan.uvcapp; not served).
 */
public interface ICameraHelper {
    interface StateCallback {
        void onAttach(UsbDevice device);

        void onDeviceOpen(UsbDevice device, boolean isFirstOpen);

        void onCameraOpen(UsbDevice device);

        void onCameraClose(UsbDevice device);

        void onDeviceClose(UsbDevice device);

        void onDetach(UsbDevice device);

        void onCancel(UsbDevice device);
    }

    void setStateCallback(StateCallback callback);

    List<UsbDevice> getDeviceList();

    void selectDevice(UsbDevice device);

    void openCamera();

    void closeCamera();

    List<Size> getSupportedSizeList();

    Size getPreviewSize();

    void setPreviewSize(Size size);

    PreviewConfig getPreviewConfig();

    void setPreviewConfig(PreviewConfig config);

    void startPreview();

    void stopPreview();

    void addSurface(Object surface, boolean isRecordable);

    void removeSurface(Object surface);

    void takePicture(IImageCapture.OutputFileOptions options, IImageCapture.OnImageCaptureCallback callback);

    void release();
}
