package com.melvilor.survey.photo;

/**
 * Stand-in for the receiver camera's video frame decoder (compressed camera frames from the
 * receiver's stream to YUV images; the device's hardware codec path, not available on this host).
 * configure keeps the frame size; decodeToYuv gives no image (null), which every caller treats as
 * "no frame decoded".
 */
public class VideoDecoder {
    private int width = 0;
    private int height = 0;
    private int rotation = 0;
    private boolean configured = false;

    public void configure(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.configured = true;
    }

    /** The YUV image of the frame in data[offset, offset + length), or null when none was decoded. */
    public byte[] decodeToYuv(byte[] data, int offset, int length) {
        return null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void release() {
        configured = false;
    }
}
