package com.serenegiant.usb;

/**
 * Stand-in for the UVC camera library's Size (com.serenegiant.usb; the UVCAndroid artifacts are
 * not served): a frame format, width, height and frame rate.
 */
public class Size {
    public int type;
    public int width;
    public int height;
    public int fps;
    public int[] fpsList;

    public Size(int type, int width, int height, int fps, int[] fpsList) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.fpsList = fpsList;
    }

    @Override
    public String toString() {
        return width + "x" + height + "@" + fps;
    }
}
