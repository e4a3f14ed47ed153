package com.melvilor.survey.photo.tersus;

import android.view.Surface;

/**
 * Stand-in for the Tersus receiver camera's preview player (it decodes the camera stream the
 * receiver sends and draws it on a surface; device hardware, not available on this host). It keeps
 * the preview size and callback and accepts the stream bytes; it renders no frames, so onFrame is
 * not called.
 */
public class TersusPhotoCamera {
    public interface FrameCallback {
        void onFrame(long frameIndex);
    }

    private FrameCallback frameCallback = null;
    private Surface surface = null;
    private int width = 0;
    private int height = 0;
    private int rotation = 0;
    private boolean previewing = false;

    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    public void startPreview(int width, int height, int rotation, Surface surface) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.surface = surface;
        this.previewing = true;
    }

    /** The same as startPreview. */
    public void start(int width, int height, int rotation, Surface surface) {
        startPreview(width, height, rotation, surface);
    }

    /** The camera stream bytes as the receiver link delivers them. */
    public void feedData(byte[] data, int length) {
    }

    /** The same as feedData. */
    public void feedFrame(byte[] data, int length) {
        feedData(data, length);
    }

    public void stopPreview() {
        previewing = false;
        surface = null;
    }

    public void release() {
        stopPreview();
        frameCallback = null;
    }
}
