/*
 * Callbacks for viewer events: new frames with their bytes and decoded bitmap, changes of scale,
 * bounds and offset, errors, connection, and download start and stop.
 */
package com.prirara.mjpegviewer;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface MjpegViewStateChangeListener {

    void onNewFrame(byte[] frameData, Bitmap getpixels);

    void onScaleChanged(float scale);

    void onMeasurementChanged(Rect bounds);

    void onOffsetChanged(float x, float y);

    void onError(MjpegViewError error);

    void onServerConnected();

    void onStreamDownloadStart();

    void onStreamDownloadStop();
}
