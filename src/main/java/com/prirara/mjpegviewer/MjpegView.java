package com.prirara.mjpegviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows an MJPEG stream read over HTTP: a reader thread connects to the URL, cuts the stream into
 * JPEG frames (MjpegInputStreamDefault), hands each frame to the listener and draws the latest
 * one scaled into the view.
 * Modes: 1 fits the frame into the view keeping its aspect, 2 stretches it over the view.
 */
public class MjpegView extends View {
    private String url;
    private int timeoutMs = 5000;
    private int mode = 1;
    private boolean adjustHeight = false;
    private boolean supportPinchZoomAndPan = false;
    private boolean useGestureZoom = true;
    private int rotate = 0;
    private MjpegViewStateChangeListener listener;
    private volatile boolean running = false;
    private volatile Thread readerThread;
    private volatile Bitmap lastFrame;
    private boolean bitmapDrawDisabled = false;

    public MjpegView(Context context) {
        super(context);
    }

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
        postInvalidate();
    }

    public void setAdjustHeight(boolean adjustHeight) {
        this.adjustHeight = adjustHeight;
    }

    public void setSupportPinchZoomAndPan(boolean support) {
        this.supportPinchZoomAndPan = support;
    }

    public void setUseGestureZoom(boolean use) {
        this.useGestureZoom = use;
    }

    /**
     * With drawing disabled the view still reads and decodes frames for the listener but draws none.
     */
    public void disableBitmapDraw(boolean disable) {
        bitmapDrawDisabled = disable;
        invalidate();
    }

    public void setRotate(int degrees) {
        this.rotate = degrees;
        postInvalidate();
    }

    public void setUrl(String url, int timeoutMs) {
        this.url = url;
        this.timeoutMs = timeoutMs;
    }

    public void setStateChangeListener(MjpegViewStateChangeListener listener) {
        this.listener = listener;
    }

    public Bitmap getLastFrame() {
        return lastFrame;
    }

    public void startStream() {
        if (running || url == null) {
            return;
        }
        running = true;
        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readStream();
            }
        }, "MjpegView");
        readerThread.start();
    }

    public void stopStream() {
        running = false;
        if (readerThread != null) {
            readerThread.interrupt();
            readerThread = null;
        }
    }

    private void readStream() {
        HttpURLConnection connection = null;
        boolean connected = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            InputStream in = connection.getInputStream();
            connected = true;
            if (listener != null) {
                listener.onServerConnected();
                listener.onStreamDownloadStart();
            }
            MjpegInputStreamDefault stream = new MjpegInputStreamDefault(in);
            while (running && readerThread == Thread.currentThread()) {
                byte[] header = stream.readHeader();
                byte[] frame = stream.readMjpegFrame(header);
                Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
                lastFrame = bitmap;
                if (listener != null) {
                    listener.onNewFrame(frame, bitmap);
                }
                postInvalidate();
            }
        } catch (IOException e) {
            if (running && readerThread == Thread.currentThread() && listener != null) {
                listener.onError(new MjpegViewError(connected ? MjpegViewError.ERROR_STREAM : MjpegViewError.ERROR_CONNECT, e.getMessage(), e));
            }
        } finally {
            if (readerThread == Thread.currentThread()) {
                running = false;
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (listener != null) {
                listener.onStreamDownloadStop();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onMeasurementChanged(new Rect(0, 0, w, h));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap frame = lastFrame;
        if (bitmapDrawDisabled || frame == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        float sx = (float) getWidth() / frame.getWidth();
        float sy = (float) getHeight() / frame.getHeight();
        if (mode == 1) {
            float s = Math.min(sx, sy);
            matrix.postScale(s, s);
            matrix.postTranslate((getWidth() - frame.getWidth() * s) / 2f, (getHeight() - frame.getHeight() * s) / 2f);
        } else {
            matrix.postScale(sx, sy);
        }
        if (rotate != 0) {
            matrix.postRotate(rotate, getWidth() / 2f, getHeight() / 2f);
        }
        canvas.drawBitmap(frame, matrix, null);
    }
}
