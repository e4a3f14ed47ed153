/*
 * Draws a triangle mesh in a pannable, zoomable Android view, together with a dashed boundary
 * polygon and point names. Data arrives through setNetData, which refills the triangle store and
 * fits the viewport to the mesh extent, but only once the viewport has screen bounds. If it has
 * none yet, the first onDraw takes the canvas clip bounds and does the fit, so data and layout may
 * arrive in either order. Drags and pinches move the viewport, and its change callback calls
 * invalidate. Each onDraw paints the north arrow and grid first, then the mesh, the boundary and
 * the labels, each capped in count.
 */
package com.melvilor.survey.triangle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AppUtils;
import com.melvilor.trianglelib.CStakeTriangleManage;
import com.melvilor.trianglelib.tagTriangleItem;
import com.melvilor.trianglelib.tagTriangleItemList;

import java.util.ArrayList;

import app.cad.element.PointEntity;
import app.map.view.DefaultMapProjection;
import app.map.view.MapOverlayRenderer;
import app.map.view.TouchHandler2;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;

public class DrawTriangleNetView extends View {

    // 绘制背景的对象
    private MapOverlayRenderer backgroundLayer;

    // 触摸操作的对象
    private TouchHandler2 touchHandler;

    // 视图操作的对象
    private MapViewport viewport;

    /**
     * Points whose names are drawn in red. Null means there are none. setNetData keeps the
     * caller's list by reference.
     */
    private ArrayList<PointEntity> labeledPoints;

    /**
     * Boundary vertices in order. They are drawn as a closed dashed outline when there are at
     * least three, and their names are drawn in black.
     */
    private ArrayList<PointEntity> boundaryPoints;

    /**
     * Triangle store, cleared and refilled by setNetData and read by index when fitting and
     * drawing.
     */
    private CStakeTriangleManage triangleManager;

    public DrawTriangleNetView(Context context) {
        super(context);
        this.backgroundLayer = new MapOverlayRenderer();
        this.touchHandler = new TouchHandler2();
        this.viewport = new DefaultMapProjection();
        this.labeledPoints = null;
        this.boundaryPoints = null;
        this.triangleManager = new CStakeTriangleManage();

        initListeners();
    }

    public DrawTriangleNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundLayer = new MapOverlayRenderer();
        this.touchHandler = new TouchHandler2();
        this.viewport = new DefaultMapProjection();
        this.labeledPoints = null;
        this.boundaryPoints = null;
        this.triangleManager = new CStakeTriangleManage();

        initListeners();
    }

    /**
     * Redraws on every viewport change, so pans and zooms made by touchCallback appear without
     * calling invalidate there.
     */
    OverlayCallback viewChangeListener = new OverlayCallback() {

        @Override
        public void onCompleted() {
            invalidate();
        }

        @Override
        public void onToggled(boolean bEditMode) {
            invalidate();
        }
    };

    TouchHandler touchCallback = new TouchHandler() {

        @Override
        public boolean onTouchDown(float xScreen, float yScreen) {
            // Returning false leaves taps, releases and double taps unhandled. Only panning and
            // zooming act on the view.
            return false;
        }

        @Override
        public boolean onTouchMove(float xScreen, float yScreen) {
            // Moves are reported as handled without moving the view. Panning is done through
            // onDrag.
            return true;
        }

        @Override
        public boolean onDrag(float xScreen, float yScreen, float fDistanceX, float fDistanceY) {
            // 手指滑动平移地图.
            viewport.panBy(fDistanceX, fDistanceY);
            // Returning true marks the drag as consumed once the viewport has moved.
            return true;
        }

        @Override
        public boolean onTouchUp(float xScreen, float yScreen) {
            return false;
        }

        @Override
        public boolean onZoom(float xScreen, float yScreen, float fScale) {
            // 缩放地图.
            viewport.zoomAt(xScreen, yScreen, fScale);
            return true;
        }

        @Override
        public boolean onDoubleTap(float xScreen, float yScreen) {
            return false;
        }

    };

    /**
     * Called from both constructors after all fields exist, so the viewport and touchHandler are
     * non-null when they are wired up.
     */
    private void initListeners() {

        this.viewport.setListener(viewChangeListener);

        touchHandler.setCallback(touchCallback);
        this.setOnTouchListener(touchHandler);
    }

    /**
     * Takes the min and max over all three vertices of every triangle and fits the viewport to
     * that box. For example, triangles (0,0),(10,0),(0,5) and (10,0),(10,5),(0,5) give x 0..10 and
     * y 0..5. An empty store returns early and leaves the view unchanged.
     */
    public void fitViewToTriangles() {
        if (this.triangleManager.size() <= 0) {
            return;
        }

        double minCoordX = 10000000000.0, maxCoordX = -10000000000.0, minCoordY = 10000000000.0, maxCoordY = -10000000000.0;
        boolean b_init_data = false;

        // One item is reused as the copy target for every index, avoiding an allocation per
        // triangle.
        tagTriangleItem item = new tagTriangleItem();
        for (int i = 0; i < this.triangleManager.size(); ++i) {
            this.triangleManager.copyItem(i, item);

            minCoordX = Math.min(Math.min(Math.min(minCoordX, item.getX1()), item.getX2()),
                    item.getX3());
            maxCoordX = Math.max(Math.max(Math.max(maxCoordX, item.getX1()), item.getX2()),
                    item.getX3());
            minCoordY = Math.min(Math.min(Math.min(minCoordY, item.getY1()), item.getY2()),
                    item.getY3());
            maxCoordY = Math.max(Math.max(Math.max(maxCoordY, item.getY1()), item.getY2()),
                    item.getY3());

            b_init_data = true;
        }

        if (b_init_data) {
            this.viewport.fitRectWithMargin(minCoordX, maxCoordX, minCoordY, maxCoordY, false);
        }
    }

    /**
     * Only the triangles are copied into the manager. The point lists stay shared with the caller.
     * This method never calls invalidate itself.
     */
    public void setNetData(ArrayList<PointEntity> labeledPoints, ArrayList<PointEntity> boundaryPoints, tagTriangleItemList triangleList) {
        this.labeledPoints = labeledPoints;
        this.boundaryPoints = boundaryPoints;
        this.triangleManager.clear();
        this.triangleManager.addAll(triangleList);

        // With no view bounds yet, the fit is left to the first onDraw.
        if (this.viewport.getViewBounds() != null) {
            fitViewToTriangles();
        }
    }

    private void drawTriangleNet(Canvas canvas) {
        if (this.triangleManager.size() <= 0) {
            return;
        }

        Paint linePaint = new Paint();
        linePaint.setColor(this.viewport.getScreenHeight());
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setTextSize(AppUtils.dpToPxStroke(10));

        linePaint.setColor(Color.BLUE);

        // 每次循环取2000条
        double[] clipLonLatRect = this.viewport.toMapRect(canvas.getClipBounds());
        double[] xy = new double[6];
        tagTriangleItem item = new tagTriangleItem();

        int pointIndex = 0;
        final int segmentCount = 2000;
        final int pointCount = 2000;
        // nRound is the ceiling of size divided by 2000. For 4500 triangles, nRound =
        // (4500+1999)/2000 = 3. Pass k then visits k, k+3, k+6 and so on, so the drawn triangles
        // are spread across the whole store rather than taken from its start.
        int nRound = (this.triangleManager.size() + segmentCount - 1) / segmentCount;
        for (int k = 0; k < nRound; ++k) {
            // pointIndex counts each pass start and each drawn triangle. Once it passes 2000, no
            // further triangles are drawn in this frame.
            ++pointIndex;
            if (pointIndex > pointCount) {
                break;
            }

            // Triangles outside the clip are skipped before copying. A failed copy is skipped too.
            for (int i = k; i < this.triangleManager.size(); i += nRound) {
                if (!this.triangleManager.isItemInRect(i, clipLonLatRect[0], clipLonLatRect[1],
                        clipLonLatRect[2], clipLonLatRect[3])) {
                    continue;
                }

                if (!this.triangleManager.copyItem(i, item)) {
                    continue;
                }

                xy[0] = item.getX1();
                xy[1] = item.getY1();
                xy[2] = item.getX2();
                xy[3] = item.getY2();
                xy[4] = item.getX3();
                xy[5] = item.getY3();

                // The six map values become three screen points in the same x,y order.
                float[] xyScrren = this.viewport.toScreen(xy);

                // The three edges 1-2, 2-3 and 1-3 close the triangle.
                canvas.drawLine(xyScrren[0], xyScrren[1], xyScrren[2], xyScrren[3],
                        linePaint);
                canvas.drawLine(xyScrren[2], xyScrren[3], xyScrren[4], xyScrren[5],
                        linePaint);
                canvas.drawLine(xyScrren[0], xyScrren[1], xyScrren[4], xyScrren[5],
                        linePaint);

                ++pointIndex;
                if (pointIndex > pointCount) {
                    break;
                }
            }
        }

        // 绘制边界线
        if (this.boundaryPoints != null && this.boundaryPoints.size() >= 3) {
            // The boundary is flattened into x,y pairs so a single toScreen call projects it.
            xy = new double[this.boundaryPoints.size() * 2];
            for (int i = 0; i < this.boundaryPoints.size(); ++i) {
                PointEntity point = this.boundaryPoints.get(i);
                xy[i * 2] = point.x;
                xy[i * 2 + 1] = point.y;
            }

            float[] xyScrren = this.viewport.toScreen(xy);
            // The dash pattern is 20 pixels drawn, then 20 skipped.
            linePaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
            linePaint.setColor(Color.RED);
            // The old stroke width is saved and restored after the outline, so the later labels
            // use the original paint settings.
            float fStrokeWidth = linePaint.getStrokeWidth();
            linePaint.setStrokeWidth(AppUtils.dpToPx(2) * 0.75f);

            // The modulo wraps the last vertex back to the first. With 4 vertices the array length
            // is 8, and i=6 joins indices 6,7 to 0,1.
            for (int i = 0; i < xyScrren.length; i += 2) {
                canvas.drawLine(xyScrren[i], xyScrren[i + 1],
                        xyScrren[(i + 2) % xyScrren.length],
                        xyScrren[(i + 3) % xyScrren.length], linePaint);
            }

            linePaint.setPathEffect(null);
            linePaint.setStrokeWidth(fStrokeWidth);
        }

        // 绘制点名
        if (this.labeledPoints != null || this.boundaryPoints != null) {
            double[] ptCoord = new double[2];

            linePaint.setColor(0xFFFF0000);
            linePaint.setStyle(Paint.Style.FILL);
            pointIndex = 0;
            final int segmentCount2 = 200;
            final int pointCount2 = 200;
            // The same interleaved sampling as the mesh, with a cap of 200. For 450 labeled
            // points, nRound2 = 3. A null list gives 0, so the inner loop, which reads
            // labeledPoints, never runs.
            int nRound2 = this.labeledPoints == null ? 0 : (this.labeledPoints.size() + segmentCount2 - 1) / segmentCount2;
            for (int k = 0; k < nRound2; ++k) {
                if (pointIndex > pointCount2) {
                    break;
                }

                for (int i = k; i < this.labeledPoints.size(); i += nRound2) {
                    PointEntity point = this.labeledPoints.get(i);
                    ptCoord[0] = point.x;
                    ptCoord[1] = point.y;

                    // Points outside the clip rectangle are skipped before projecting. Only drawn
                    // names count toward the cap.
                    if (ptCoord[0] < clipLonLatRect[0] || ptCoord[0] > clipLonLatRect[2]
                            || ptCoord[1] < clipLonLatRect[1] || ptCoord[1] > clipLonLatRect[3]) {
                        continue;
                    }

                    float[] xyCoord = this.viewport.toScreen(ptCoord);

                    // Text is centred horizontally on the point, because of the CENTER alignment
                    // set earlier, and its baseline sits at the point's y.
                    canvas.drawText(point.pointName, xyCoord[0], xyCoord[1], linePaint);

                    ++pointIndex;
                    if (pointIndex > pointCount2) {
                        break;
                    }
                }
            }

            linePaint.setColor(0xFF000000);
            // The counter is reset so the boundary names have their own cap of 100, separate from
            // the labeled points.
            pointIndex = 0;

            final int segmentCount3 = 100;
            final int pointCount3 = 100;
            // Ceiling division by 100, zero when boundaryPoints is null, so the inner loop only
            // runs on a non-null list.
            int nRound3 = this.boundaryPoints == null ? 0 : (this.boundaryPoints.size() + segmentCount3 - 1) / segmentCount3;
            for (int k = 0; k < nRound3; ++k) {
                if (pointIndex > pointCount3) {
                    break;
                }

                for (int i = k; i < this.boundaryPoints.size(); i += nRound3) {
                    PointEntity point = this.boundaryPoints.get(i);
                    ptCoord[0] = point.x;
                    ptCoord[1] = point.y;

                    if (ptCoord[0] < clipLonLatRect[0] || ptCoord[0] > clipLonLatRect[2]
                            || ptCoord[1] < clipLonLatRect[1] || ptCoord[1] > clipLonLatRect[3]) {
                        continue;
                    }

                    float[] xyCoord = this.viewport.toScreen(ptCoord);

                    canvas.drawText(point.pointName, xyCoord[0], xyCoord[1], linePaint);

                    ++pointIndex;
                    if (pointIndex > pointCount3) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The first draw sets the view bounds from the canvas clip and then fits, completing any fit
     * that setNetData had to defer.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (this.viewport.getViewBounds() == null) {
            Rect clipRect = canvas.getClipBounds();
            this.viewport.setViewBounds(clipRect);
            this.fitViewToTriangles();
        }

        this.setBackgroundColor(this.viewport.getScreenWidth());

        // 绘制背景图
        this.backgroundLayer.drawNorthArrow(canvas, 0, true);
        this.backgroundLayer.drawGrid(canvas, this.viewport);

        // 绘制对象
        this.drawTriangleNet(canvas);
    }
}
