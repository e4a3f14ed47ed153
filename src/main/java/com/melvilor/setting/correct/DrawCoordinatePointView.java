/*
 * Custom View that draws a list of PointEntity points on a map canvas that can be panned and
 * zoomed, with a north arrow, a scale bar and an optional survey-range overlay. The projection
 * converts world coordinates to screen pixels. The touch handler feeds drags and pinches into the
 * projection, and the projection's change callback invalidates the view so onDraw repaints. View
 * bounds are unknown until the first onDraw, so fitting to the data waits until then. After that,
 * each non-null list passed to setDataList is fitted at once.
 */
package com.melvilor.setting.correct;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AppUtils;
import com.melvilor.project.config.SurveyRange;

import java.util.ArrayList;

import app.cad.element.PointEntity;
import app.map.view.DefaultMapProjection;
import app.map.view.TouchHandler2;
import app.map.view.MapOverlayRenderer;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;

/**
 * 地图显示
 */
public class DrawCoordinatePointView extends View
{
    /**
     * Draws the north arrow and scale bar; the points themselves are drawn by drawPoints.
     */
    private MapOverlayRenderer viewport = new MapOverlayRenderer();
    private TouchHandler2 gestureHandler = new TouchHandler2();
    private MapViewport projection = new DefaultMapProjection();
    /**
     * Points to draw; null until setDataList is called, and kept as the caller's own list object.
     */
    private ArrayList<PointEntity> lineList = null;
    /**叠加状态*/
    private boolean overlayEnable = false;

    public DrawCoordinatePointView(Context context)
    {
        super(context);

        initListeners();
    }

    public DrawCoordinatePointView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initListeners();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // 首次绘制时获取可绘制区域
        if(projection.getViewBounds() == null)
        {
            Rect drawableArea = canvas.getClipBounds();
            projection.setViewBounds(drawableArea);
            fitViewport();
        }

        // 设置图形背景色
        this.setBackgroundColor(projection.getBackgroundColor());

        //绘制指北针
        viewport.drawDefaultNorthArrow(canvas);

        //绘制比例尺
        viewport.drawScaleBar(canvas, projection);

        if(overlayEnable)
        {
            //绘制叠加内容
            SurveyRange.getInstance().draw(canvas, projection, false);
        }

        //绘制点
        drawPoints(canvas, projection);
    }

    private void drawPoints(Canvas canvas, MapViewport mapViewport)
    {
        if(null == lineList || lineList.size() < 1)
        {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(AppUtils.dpToPxStroke(14));

        //获取坐标
        double[] dCoords = new double[lineList.size() * 2];
        for(int i = 0; i < lineList.size(); ++i)
        {
            PointEntity pointEntity = lineList.get(i);
            dCoords[2 * i] = pointEntity.x;
            dCoords[2 * i + 1] = pointEntity.y;
        }

        //坐标变屏幕
        float[] dScreen = mapViewport.coordsToScreen(dCoords);

        for(int i = 0; i < lineList.size(); ++i)
        {
            // Dot colour is gray when symbolName is "0", otherwise blue when attributeText is "1",
            // otherwise red.
            if(lineList.get(i).symbolName.equals("0"))
            {
                paint.setColor(Color.GRAY);
            }
            else if(lineList.get(i).attributeText.equals("1"))
            {
                paint.setColor(Color.BLUE);
            }
            else
            {
                paint.setColor(Color.RED);
            }
            canvas.drawCircle(dScreen[2 * i], dScreen[2 * i + 1], AppUtils.dpToPxStroke(3), paint);
        }

        // Labels are drawn in a second pass so that no dot covers text; here the colour depends on
        // attributeText alone.
        for(int i = 0; i < lineList.size(); ++i)
        {
            if(lineList.get(i).attributeText.equals("0"))
            {
                paint.setColor(Color.GRAY);
            }
            else if(lineList.get(i).attributeText.equals("1"))
            {
                paint.setColor(Color.BLUE);
            }
            else
            {
                paint.setColor(Color.RED);
            }
            String strName = lineList.get(i).pointName;
            // The label is centred horizontally and raised half the text size above the point's
            // screen position.
            canvas.drawText(strName, dScreen[2 * i], dScreen[2 * i + 1] - paint.getTextSize() * 0.5f, paint);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners()
    {
        // Viewport changes reach changeListener, which invalidates the view; touches go to
        // gestureHandler, which reports to gestureListener.
        this.projection.setListener(this.changeListener);
        this.gestureHandler.setListener(this.gestureListener);
        this.setOnTouchListener(gestureHandler);
    }

    public void fitViewport()
    {
        fitBounds(projection);
    }

    /**
     * 设定显示范围
     */
    public void fitBounds(MapViewport paramMapViewport)
    {
        // With no points, or before the first draw has set the view bounds, there is nothing to
        // fit; onDraw calls this again once bounds exist.
        if(null == lineList || null == paramMapViewport.getViewBounds())
        {
            return;
        }

        //分析坐标
        double dXmax = -10000000000.0;
        double dXmin = 10000000000.0;
        double dYmax = -10000000000.0;
        double dYmin = 10000000000.0;

        // This flag stays false for an empty list, which leaves the viewport unchanged. For points
        // (0,0) and (10,5), the fitted range is x 0..10 and y 0..5.
        boolean bHvae = false;
        for (int nIndex = 0; nIndex < lineList.size(); ++nIndex)
        {
            PointEntity pointEntity = lineList.get(nIndex);
            bHvae = true;
            dXmax = Math.max(dXmax, pointEntity.x);
            dXmin = Math.min(dXmin, pointEntity.x);
            dYmax = Math.max(dYmax, pointEntity.y);
            dYmin = Math.min(dYmin, pointEntity.y);
        }

        if(bHvae)
        {
            paramMapViewport.fitRectWithMargin(dXmin, dXmax, dYmin, dYmax, false);
        }
    }

    public void setOverlayEnabled(boolean overlayEnabled)
    {
        // Takes effect on the next draw; this setter does not invalidate the view.
        this.overlayEnable = overlayEnabled;
    }

    /*
     * 处理触屏事件
     */
    TouchHandler gestureListener = new TouchHandler()
    {
        @Override
        public boolean onDrag(float startX, float startY, float deltaX, float deltaY)
        {
            // Pan and zoom only change the projection, whose listener then triggers the redraw.
            DrawCoordinatePointView.this.projection.panBy(deltaX, deltaY);
            return true;
        }

        @Override
        public boolean onZoom(float factor, float focusX, float focusY)
        {
            DrawCoordinatePointView.this.projection.zoomAt(factor, focusX, focusY);
            return true;
        }

        @Override
        public boolean onTouchDown(float x, float y)
        {
            return false;
        }

        @Override
        public boolean onTouchUp(float x, float y)
        {
            return false;
        }

        @Override
        public boolean onTouchMove(float x, float y)
        {
            return true;
        }

        @Override
        public boolean onDoubleTap(float x, float y)
        {
            return false;
        }
    };

    /*
     * 处理视口变化事件
     */
    OverlayCallback changeListener = new OverlayCallback()
    {
        @Override
        public void onCompleted()
        {
            // Every completed or toggled viewport change just schedules a redraw.
            invalidate();
        }

        @Override
        public void onToggled(boolean on)
        {
            invalidate();
        }
    };

    public void setDataList(ArrayList<PointEntity> list)
    {
        // A null list removes the points without refitting, so later draws show only the map
        // decorations.
        lineList = list;
        if(null == lineList)
        {
            return;
        }
        fitViewport();
    }
}
