package com.serenegiant.usb;

import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UVC camera library's UVCCamera (not served; the native UVC driver is not
 * rebuilt): keeps the preview size it was opened with and its preview target; no frames come.
 */
public class UVCCamera {
    private final UVCParam param;
    private USBMonitor.UsbControlBlock ctrlBlock;
    private SurfaceTexture previewTexture;
    private boolean previewing = false;

    public UVCCamera(UVCParam param) {
        this.param = param;
    }

    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        this.ctrlBlock = ctrlBlock;
    }

    public List<Size> getSupportedSizeList() {
        List<Size> sizes = new ArrayList<>();
        if (param != null && param.previewSize != null) {
            sizes.add(param.previewSize);
        }
        return sizes;
    }

    public Size getPreviewSize() {
        return param == null ? null : param.previewSize;
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        previewTexture = texture;
    }

    public void startPreview() {
        previewing = ctrlBlock != null;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void close() {
        previewing = false;
        ctrlBlock = null;
    }

    public void destroy() {
        close();
    }
}
