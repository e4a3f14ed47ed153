/*
 * Renders stakeout points on a pannable, zoomable map and lets the user pick one by tapping.
 * onDraw sets the viewport bounds on first use and fits the view to the data. It then paints the
 * north arrow, the scale bar, the survey range and finally the points through drawPoints.
 * drawPoints fills visibleIndexes with the points inside the clip, and findPointsAt later
 * hit-tests only against that list, so taps match what was last drawn. A tap on points goes
 * through showPointSelectDialog, whose result sets selectedPoint and notifies the
 * SelectionListener; a tap on empty space clears the selection.
 */
package com.melvilor.project.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.map.view.DefaultMapProjection;
import app.map.view.MapOverlayRenderer;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.SurveyRange;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class DrawStakePointView extends View {

    private MapOverlayRenderer backgroundLayer = new MapOverlayRenderer();
    private TouchHandler2 touchHandler = new TouchHandler2();
    private MapViewport viewTransform = new DefaultMapProjection();
    private PointElement selectedPoint = null;
    private ArrayList<PointElement> dataList = null;
    private SelectionListener listener = null;
    /**
     * Indices into dataList of the points inside the clip at the last draw, highest index first.
     * drawPoints writes this list and findPointsAt reads it.
     */
    private ArrayList<Integer> visibleIndexes = new ArrayList<>();

    public DrawStakePointView(Context context) {
        super(context);
        // The anonymous listeners are field initializers, which run after super() and before this
        // call, so they are already set when registered.
        registerListeners();
    }

    public DrawStakePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    private void drawPoints(Canvas canvas) {
        if (dataList == null) {
            return;
        }

        // 计算线宽
        float strokeWidth = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

        // 初始化画笔
        Paint paint = new Paint();
        paint.setColor(viewTransform.getScreenHeight());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(strokeWidth * 10);
        paint.setColor(Color.BLACK);

        // 获取裁剪区域（Screen -> PhysicalCoord）
        Rect rectClip = canvas.getClipBounds();
        // The clip rectangle converted to coordinate bounds. When this is null, no culling is done
        // and every point counts as visible.
        double[] physicalCoordRect = viewTransform.rectToCoordBounds(rectClip);

        // Rebuilt on every draw; walking dataList backwards puts the highest index first.
        visibleIndexes.clear();

        // 遍历数据，根据空间关系过滤点
        for (int i = dataList.size() - 1; i >= 0; --i) {
            PointEntity point = dataList.get(i);
            if (physicalCoordRect != null) {
                if (!point.overlaps(physicalCoordRect[0], physicalCoordRect[2], physicalCoordRect[1], physicalCoordRect[3])) {
                    continue;
                }
            }
            visibleIndexes.add(i);
        }

        // 点抽稀处理
        ArrayList<Integer> drawIndexes = new ArrayList<>();
        // Above 300 visible points, step is the rounded-up ratio to 300. For 900 visible points,
        // step is 3: the first 20 positions are kept, then every position from 20 on that is
        // divisible by 3 (21, 24 … 897), which makes 313 flagged points.
        if (visibleIndexes.size() > 300) {
            int step = (visibleIndexes.size() + 300 - 1) / 300; // 计算步长
            // 保留前20个点
            for (int i = 0; i < 20; i++) {
                drawIndexes.add(visibleIndexes.get(i));
            }
            // 从第20个开始，每隔step个点保留一个
            for (int i = 20; i < visibleIndexes.size(); i++) {
                // i is a position in visibleIndexes, not a dataList index; a skipped position is
                // still drawn, but only as a small mark.
                if (i % step == 0) {
                    drawIndexes.add(visibleIndexes.get(i));
                }else {
                    // 获取对应的 PointElement 对象
                    PointElement point = dataList.get(visibleIndexes.get(i));
                    // 获取点的屏幕坐标
                    PointF screenPoint = viewTransform.coordToScreenPoint(point.x, point.y);
                    // 设置画笔颜色
                    paint.setColor(point.isFilled3() ? Color.GREEN : Color.RED);
                    // 绘制点
                    if (visibleIndexes.size() < 10000) { // 如果点数较少，绘制圆形
                        // A point that is thinned out still appears as a green or red dot one pen
                        // width in radius, chosen by isFilled3. From 10000 visible points upward,
                        // these dots become single pixels.
                        canvas.drawCircle(screenPoint.x, screenPoint.y, strokeWidth, paint);
                    } else { // 如果点数过多，绘制单像素点
                        canvas.drawPoint(screenPoint.x, screenPoint.y, paint);
                    }
                }
            }
        } else {
            // 点数不多，无需抽稀
            drawIndexes.addAll(visibleIndexes);
        }

        // 绘制保留下来的点
        paint.setColor(Color.BLACK);
        // The loop walks drawIndexes from the end, which is ascending dataList order, so flags for
        // higher indices are painted over lower ones.
        for (int i = drawIndexes.size() - 1; i >= 0; --i) {
            // Indices here were built earlier in this same call; the check skips any index at or
            // past the end of dataList.
            if (drawIndexes.get(i) < dataList.size()) {
                PointElement point = dataList.get(drawIndexes.get(i));

                // 获取点的屏幕坐标
                PointF screenPoint = viewTransform.coordToScreenPoint(point.x, point.y);

                // 加载图标
                int drawMarkID = R.drawable.stakeout_flag_red_24;
                // This uses the same isFilled3 test as the thinned dots: blue flag when it is
                // true, red otherwise.
                if (point.isFilled3()) {
                    drawMarkID = R.drawable.stakeout_flag_blue_24;
                }

                Bitmap bitmap = AppUtils.loadBitmap(drawMarkID);
                if (bitmap != null) {
                    // The offsets place the point about 15 percent in from the left and 80 percent
                    // down the bitmap. A 24 by 24 bitmap, for example, would be drawn from (x −
                    // 3.6, y − 19.2).
                    canvas.drawBitmap(bitmap,
                            screenPoint.x - (bitmap.getWidth() * 0.15f),
                            screenPoint.y - (bitmap.getHeight() * 0.80f),
                            paint);
                }

                // 绘制点名
                canvas.drawText(point.pointName, screenPoint.x, screenPoint.y + paint.getTextSize(), paint);
            }
        }

        // 绘制选中的点高亮
        if (selectedPoint != null) {
            // The highlight is drawn after the flags, so it sits on top. It ignores culling and
            // thinning, so it appears wherever the selected point falls.
            paint.setColor(Color.BLUE);

            // 使用 viewTransform 将物理坐标转换为屏幕坐标
            PointF screenPoint = viewTransform.coordToScreenPoint(selectedPoint.x, selectedPoint.y);

            // 绘制高亮圆形标记
            canvas.drawCircle(screenPoint.x, screenPoint.y, 1.5f * strokeWidth, paint);
        }

        // 绘制当前位置
        if (!AppUtils.isLocationHidden()) {
            // The current position is painted last, over the points, unless AppUtils reports
            // location as hidden.
            SurveyOverlayDrawer.drawTarget(canvas, viewTransform, LocationManager2.getInstance().getNehCoord(), null);
        }
    }

    private void registerListeners() {
        // Register listeners
        viewTransform.setListener(transformListener);
        // The view's touch events go to touchHandler, which turns them into the touchListener
        // callbacks below.
        touchHandler.setTouchListener(touchListener);
        setOnTouchListener(touchHandler);
    }

    /**
     * onDrag and onZoom only change the viewport and never call invalidate, so any repaint after a
     * pan or zoom has to come from the viewport calling these callbacks.
     */
    OverlayCallback transformListener = new OverlayCallback() {
        @Override
        public void onToggled(boolean visible) {
            invalidate();
        }

        @Override
        public void onCompleted() {
            invalidate();
        }
    };

    TouchHandler touchListener = new TouchHandler() {
        @Override
        public boolean onTouchDown(float x, float y) {
            // Handle point selection
            ArrayList<PointElement> selectedPoints = findPointsAt(new PointF(x, y), viewTransform);
            if (selectedPoints != null && !selectedPoints.isEmpty()) {
                showPointSelectDialog(selectedPoints, new CustomInputActivity.ResultListener() {
                    @Override
                    public void onResult(String in, int out_result) {
                        // out_result is an index into selectedPoints, so the dialog rows must stay
                        // in the same order as this list.
                        selectedPoint = selectedPoints.get(out_result);
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                        invalidate();
                    }
                });
            } else {
                selectedPoint = null;
                if (listener != null) {
                    listener.onSelectionChanged();
                }
                invalidate();
                // An empty tap returns false. After a hit it returns true at once, while the
                // selection may only arrive later through the dialog callback.
                return false;
            }

            return true;
        }

        @Override
        public boolean onTouchUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onTouchMove(float x, float y) {
            return true;
        }

        @Override
        public boolean onDrag(float x, float y, float deltaX, float deltaY) {
            viewTransform.panBy(deltaX, deltaY);
            return true;
        }

        @Override
        public boolean onZoom(float centerX, float centerY, float scaleFactor) {
            viewTransform.zoomAt(centerX, centerY, scaleFactor);
            return true;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }
    };

    private ArrayList<PointElement> findPointsAt(PointF tappedPoint, MapViewport view) {
        ArrayList<PointElement> selectPoints = new ArrayList<>();

        // Returns null rather than an empty list when nothing can be tested, so callers must check
        // both cases.
        if (dataList == null || view == null || view.getViewBounds() == null) {
            return null;
        }

        float strokeWidth = view.getPointSize();
        // A touch rectangle around the tap, in coordinate units, sized by the viewport's point
        // size.
        double[] physicalCoordRect = view.getTouchArea(tappedPoint.x, tappedPoint.y, strokeWidth);

        // The list is walked from its end, which is the lowest dataList index first. The size
        // check skips indices that run past the end of dataList, since they come from the previous
        // draw and dataList may have been replaced since.
        for (int i = visibleIndexes.size() - 1; i >= 0; i--) {
            if (visibleIndexes.get(i) < dataList.size()) {
                PointElement charPoint = dataList.get(visibleIndexes.get(i));
                if (charPoint.overlaps(physicalCoordRect[0], physicalCoordRect[2], physicalCoordRect[1], physicalCoordRect[3])) {
                    selectPoints.add(charPoint);
                }
                else {
                    continue;
                }

                // With the multiple-select prompt setting on, up to 10 hits are collected;
                // otherwise the first hit is returned alone.
                if (SoftwareSettings.getInstance().isSelectMultiplePrompt()) {
                    if (selectPoints.size() >= 10) {
                        return selectPoints;
                    }
                } else {
                    return selectPoints;
                }
            }
        }

        return selectPoints;
    }

    // Fit the view to the extent of all points
    public void fitViewToPoints() {
        if (dataList == null)
            return;

        // These wide sentinels are overwritten by the first point. On an empty list hasCoords
        // stays false and the viewport is not changed.
        double minX = 10000000000.0;
        double maxX = -10000000000.0;
        double minY = 10000000000.0;
        double maxY = -10000000000.0;

        boolean hasCoords = false;
        for (int i = 0; i < dataList.size(); i++) {
            PointEntity point = dataList.get(i);
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
            hasCoords = true;
        }

        if (hasCoords)
            viewTransform.fitRectWithMargin( minX,  maxX,  minY,  maxY, false);
    }

    public PointElement getSelectEntityPoint() {
        return selectedPoint;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * 点选择窗口，只有一个点时直接返回
     *
     * @param inputData
     * @param listener
     */
    public void showPointSelectDialog(ArrayList<PointElement> inputData, CustomInputActivity.ResultListener listener) {
        if (inputData == null) {
            return;
        }

        // A single hit is reported straight away with index 0 and no dialog opens, so the
        // selection applies before onTouchDown returns.
        if (inputData.size() == 1) {
            if (listener != null) {
                listener.onResult(inputData.get(0).pointName, 0);
            }
                    return;
                }

        UnitType unit = ProjectManager.getInstance().getLengthUnit();

        ArrayList<String> listPoint = new ArrayList<>();
        for (int i = 0; i < inputData.size(); ++i) {
            PointElement stakePoint = inputData.get(i);
                    // Each row holds the name and symbol name, each left-aligned in 15 characters,
                    // then the height z converted from metres and followed by the unit symbol.
                    String strText = TextFormat.format2("%-15s %-15s %s",
                            stakePoint.pointName,
                            stakePoint.symbolName,
                            TextFormat.formatDefault(unit.convertFromMeters(stakePoint.z)) + unit.getSymbol());
                    listPoint.add(strText);
                }

        // The chosen row index is delivered to listener as out_result and matches the position in
        // inputData.
        new CustomInputActivity.Builder(AppUtils.currentContext)
                .setTitle(AppUtils.getStringRes(R.string.cad_element_type_select_point))
                .setMode(2)
                .setValueList(listPoint)
                .setResultListener(listener)
                .startActivity();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds are null only before the first draw. This block runs once, fitting the view to
        // any data set before the view had a size.
        if (viewTransform.getViewBounds() == null) {
            Rect rectClip = canvas.getClipBounds();
            viewTransform.setViewBounds(rectClip);
            fitViewToPoints();
        }
        setBackgroundColor(viewTransform.getScreenWidth());

        // draw north arrow
        backgroundLayer.drawDefaultNorthArrow(canvas);
        // draw scale bar
        backgroundLayer.drawScaleBar(canvas, viewTransform);
        // draw survey range
        SurveyRange.getInstance().draw(canvas, viewTransform, false);

        // 绘制放样点
        drawPoints(canvas);
    }

    public void setDataList(ArrayList<PointElement> dataList) {
        this.dataList = dataList;

        // Before the first draw the bounds are null and fitting would have no size to work with,
        // so it is left to onDraw.
        if (viewTransform.getViewBounds() != null) {
            fitViewToPoints();
        }
    }

    /**
     * Only one listener is kept; setting a new one replaces the old one, and null turns
     * notification off.
     */
    public void setViewClickListener(SelectionListener listener) {
        this.listener = listener;
    }

}
