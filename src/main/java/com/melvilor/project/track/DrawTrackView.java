/*
 * Keeps an in-memory list of TrackRecord points and redraws them in onDraw by converting every
 * pointX/pointY pair to screen coordinates in one toScreenArray call, then drawing segments, point
 * markers, the playback pin and the device position on top. Points arrive through addPoint,
 * usually from a loader thread, and each addition requests a redraw. Playback is a background
 * thread that advances playIndex with sleeps scaled by playSpeed and calls the transformer's reset
 * after each step. setPlayIndexToEnd ends a running playback loop and hides the pin.
 */
package com.melvilor.project.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AppUtils;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.network.map.MapTransformer;

import java.util.ArrayList;

import app.cad.element.PointEntity;

/**
 * Draws a loaded track as a polyline with point markers, a playback pin at playIndex and the live
 * position. Screen coordinates come only from the MapTransformer set through setConvertListener;
 * without it nothing is drawn.
 */
public class DrawTrackView extends View
{
    private MapTransformer                              convertListener         = null;
    
    private ArrayList<TrackRecord>                      points                  = new ArrayList<TrackRecord>();

    /**
     * Index of the record under the playback pin. It is -1 before any playback, and a value equal
     * to the list size (from setPlayIndexToEnd) both stops the playback loop and hides the pin.
     */
    private int                                         playIndex               = -1;
    /**
     * Multiplier applied to each record's pointIndex to get the playback sleep in milliseconds;
     * the preview activity sets it to 1/2^progress, so x8 gives 0.125.
     */
    private double                                      playSpeed               = 0.1f;    // 播放速度
    
    private Rect                                        drawRect                = null;
    private Paint                                       paint                   = null;    // 画笔

    public void addPoint(TrackRecord point)
    {
        points.add(point);
        // postInvalidate rather than invalidate because records are added from the preview
        // activity's loader thread, not the UI thread.
        this.postInvalidate();
    }

    public TrackRecord getPoint(int index)
    {
        return points.get(index);
    }

    public DrawTrackView(Context context)
    {
        super(context);
        initLayer();
    }

    public DrawTrackView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayer();
    }

    // 关闭硬件加速
    protected void initLayer()
    {
        // Both constructors call this, so inflated and code-created views get the same layer type;
        // from API 23 on the layer type is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public int getPointCount()
    {
        return points.size();
    }

    public void startPlayback()
    {
        // A new thread starts only when no playback has run or the last one reached the final
        // record; otherwise the running thread is kept and only rewound. With 5 points, playIndex
        // -1 or 4 starts a thread, while playIndex 2 just resets to 0.
        if (playIndex < 0 || playIndex + 1 >= points.size())
        {
            playIndex = 0;

            // 启动线程
            Thread th = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Re-reads playIndex on every pass, so a rewind to 0 from the else branch
                    // restarts the walk and setPlayIndexToEnd from outside ends it.
                    while (playIndex + 1 < points.size())
                    {
                        TrackRecord pt = points.get(playIndex + 1);
                        try
                        {
                            // Waits before moving onto record playIndex+1 for that record's
                            // pointIndex times playSpeed milliseconds; pointIndex 1000 at speed
                            // 0.125 sleeps 125 ms.
                            Thread.sleep((long)(pt.pointIndex * playSpeed));
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }

                        playIndex++;
                        if (convertListener != null)
                        {
                            // When the listener is the preview activity, reset posts a redraw
                            // through its handler, so each step is shown without touching the view
                            // from this thread.
                            convertListener.reset();
                        }
                    }
                }
            });
            th.start();
        }
        else
        {
            // 正在回放时从头开始，沿用已有线程
            playIndex = 0;
        }

        // Requests a redraw right away so the pin appears at record 0 before the first step.
        if (convertListener != null)
        {
            convertListener.reset();
        }
    }

    public void setPlayIndexToEnd()
    {
        // With the index equal to the size, playIndex + 1 < size is false, so the playback thread
        // exits after its current sleep, and the pin's range check in onDraw fails.
        playIndex = points.size();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (null == convertListener)
            return;

        drawRect = canvas.getClipBounds();
        
        // 初始化画笔，在此为了性能
        if (paint == null)
        {
            paint = new Paint();
            // 去除锯齿
            paint.setAntiAlias(true);
            paint.setTextSize(AppUtils.dpToPx(20));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);
        }

        paint.setColor(Color.BLACK);
        paint.setAlpha(255);

        double[] bObsPosition = new double[points.size() * 2];

        for (int i = 0; i < points.size(); ++i)
        {
            TrackRecord pt = points.get(i);

            bObsPosition[2 * i] = pt.pointX;
            bObsPosition[2 * i + 1] = pt.pointY;
        }

        float[] adrScreen = new float[2 * points.size()];

        // If the transform fails, nothing is drawn for this frame, including the live position.
        if (!convertListener.toScreenArray(bObsPosition, adrScreen))
        {
            return;
        }

        // Exactly two points need no rebuilding; with fewer than two no line is drawn.
        if (adrScreen.length == 4)
        {
            canvas.drawLines(adrScreen, 0, 4, paint);
        }
        else
            if (adrScreen.length > 4)
            {
                // 创建一个新的浮点数组来重新,并将原有的浮点数据复制过去
                float[] adrBuf = new float[adrScreen.length * 2 - 4];

                // drawLines takes each segment as its own 4 floats, so shared vertices are
                // duplicated: n points give n-1 segments in 4n-4 floats. For 3 points the 8-float
                // buffer holds p0,p1 then p1,p2; this loop copies segment 0.
                for (int i = 0; (i < 2 * 2); ++i)
                {
                    adrBuf[i] = adrScreen[i];
                }

                // Fills segment i with points i and i+1 for i from 1 to n-2.
                for (int i = 1; i < adrScreen.length / 2 - 1; ++i)
                {
                    adrBuf[i * 4 + 0] = adrScreen[i * 2];
                    adrBuf[i * 4 + 1] = adrScreen[i * 2 + 1];
                    adrBuf[i * 4 + 2] = adrScreen[i * 2 + 2];
                    adrBuf[i * 4 + 3] = adrScreen[i * 2 + 3];
                }

                canvas.drawLines(adrBuf, paint);
            }

        float fPrec = 1.f;

        paint.setColor(Color.BLUE);

        // 绘制点
        for (int i = 0; i < points.size(); ++i)
        {
            // First point 3dp, last 2dp, second 1dp, and every other point keeps the previous
            // radius, so 4 points get 3,1,1,2 dp; with 2 points the second is also the last and
            // gets 2dp because that check comes first.
            if (i == 0)
            {
                fPrec = AppUtils.dpToPx(3);
            }
            else
                if (i == points.size() - 1)
                {
                    fPrec = AppUtils.dpToPx(2);
                }
                else
                    if (i == 1)
                    {
                        fPrec = AppUtils.dpToPx(1);
                    }

            canvas.drawCircle(adrScreen[2 * i], adrScreen[2 * i + 1], fPrec, paint);
        }
        
        // The pin is drawn only while playIndex is a valid record index, so both -1 and the end
        // value skip it.
        if (playIndex >= 0  &&  playIndex < points.size())
        {
            paint.setColor(Color.GREEN);
            
            Path path = new Path();
            // Triangle with its tip on the point and a 16dp-wide base 20dp above it, topped by an
            // 8dp circle with a 4dp white centre.
            path.moveTo(adrScreen[2 * playIndex], adrScreen[2 * playIndex + 1]);
            path.lineTo(adrScreen[2 * playIndex] - AppUtils.dpToPx(8), adrScreen[2 * playIndex +1] - AppUtils.dpToPx(20));
            path.lineTo(adrScreen[2 * playIndex] + AppUtils.dpToPx(8), adrScreen[2 * playIndex +1] - AppUtils.dpToPx(20));
            path.close();
            canvas.drawPath(path, paint);
            
            canvas.drawCircle(adrScreen[2 * playIndex], adrScreen[2 * playIndex + 1] - AppUtils.dpToPx(20), AppUtils.dpToPx(8), paint);
            
            paint.setColor(Color.WHITE);
            canvas.drawCircle(adrScreen[2 * playIndex], adrScreen[2 * playIndex + 1] - AppUtils.dpToPx(20), AppUtils.dpToPx(4), paint);
        }
        
        // 绘制当前位置
        if (LocationManager2.getInstance().isLocationValid())
        {
            paint.setColor(Color.GREEN);
            paint.setAlpha(144);

            float[] fScreen = new float[2];
            // The device position is converted on its own with toScreen and drawn in translucent
            // green (alpha 144) only when the fix is valid and the conversion succeeds.
            if (convertListener.toScreen(LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude(), fScreen))
            {
                canvas.drawCircle(fScreen[0], fScreen[1], AppUtils.dpToPx(8), paint);
            }
        }
    }

    public void setConvertListener(MapTransformer presentClass)
    {
        this.convertListener = presentClass;
    }

    /**
     * 设置回放速度
     */
    public void setPlayBackSpeed(double speed)
    {
        playSpeed = speed;
    }

    /**
     * Read by the preview activity in onMapUpdated as the map viewport; null until the first
     * onDraw.
     */
    public Rect getDrawRect()
    {
        return drawRect;
    }

    public PointEntity getInfoOverlay()
    {
        return null;
    }
}
