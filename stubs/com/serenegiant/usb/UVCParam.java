package com.serenegiant.usb;

/**
 * Stand-in for the UVC camera library's UVCParam (not served): the preview size and quirks a
 * camera is opened with.
 */
public class UVCParam {
    public Size previewSize;
    public int quirks;

    public UVCParam(Size previewSize, int quirks) {
        this.previewSize = previewSize;
        this.quirks = quirks;
    }
}
