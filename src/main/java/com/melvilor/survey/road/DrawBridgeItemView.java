/*
 * Draws one bridge item as six labelled nodes in a map projection that the user can pan and zoom.
 * TouchHandler2 turns touches into gestures on gestureListener, which moves or zooms
 * bridgeCalculator. The projection then reports back through invalidateListener to redraw. On the
 * first draw the view bounds come from the canvas, and the projection is fitted to the nodes'
 * north/east extent. The drawing is turned by the item's angle. Node labels show coordinates and a
 * height derived from the cross slope, unless the item is in azimuth-input mode.
 */
package com.melvilor.survey.road;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRoadBridgeItem;
import com.melvilor.project.ProjectManager;

/**
 *道路桥梁设计视图
 */
public class DrawBridgeItemView extends View {

    /**
     * Converts north/east values to screen points. North feeds the first argument of each pair and
     * east the second.
     */
    private MapViewport bridgeCalculator = new DefaultMapProjection();
    private TouchHandler2 touchDetector = new TouchHandler2();

    private tagRoadBridgeItem   bridgeItem = new tagRoadBridgeItem();

    /**
     * Any pan or zoom completed by the projection triggers a redraw through this callback.
     */
    protected OverlayCallback invalidateListener = new OverlayCallback() {
        @Override
        public void onCompleted() {
            invalidate();
        }

        @Override
        public void onToggled(boolean enabled) {
            invalidate();
        }
    };

    TouchHandler gestureListener = new TouchHandler() {

        @Override
        public boolean onDrag(float originX, float originY, float newX, float newY) {
            // Panning is ignored while the item is in azimuth-input mode; zoom still works.
            if (null != bridgeItem && !bridgeItem.getInputAzimuth()) {
                bridgeCalculator.panBy(newX, newY);
            }
            return true;
        }

        @Override
        public boolean onZoom(float centerX, float centerY, float zoomRate) {
            bridgeCalculator.zoomAt(centerX, centerY, zoomRate);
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
        public boolean onTouchDown(float x, float y) {
            invalidate();

            return true;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }
    };

    public DrawBridgeItemView(Context context) {
        super(context);

        initialize();
    }

    public DrawBridgeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    /**
     * Wiring order: the projection reports to invalidateListener, and the touch detector feeds
     * gestureListener and receives this view's touches.
     */
    private void initialize()
    {
        bridgeCalculator.setListener(invalidateListener);
        touchDetector.setGestureListener(gestureListener);
        setOnTouchListener(touchDetector);
    }

    /**
     * 计算绘制范围
     */
    public void updateBounds() {
        double[] dMinY = new double[1];
        double[] dMaxY = new double[1];
        double[] dMinX = new double[1];
        double[] dMaxX = new double[1];

        // computeBounds fills min Y, min X, max Y, max X, while fitRectWithMargin takes min Y, max
        // Y, min X, max X. For nodes with north 100 to 120 and east 50 to 58, the fitted range is
        // north 100..120 and east 50..58.
        if (computeBounds(dMinY, dMinX, dMaxY, dMaxX)) {
            bridgeCalculator.fitRectWithMargin(dMinY[0], dMaxY[0], dMinX[0], dMaxX[0], false);
        }
    }

    private boolean computeBounds(double[] dMinY, double[] dMinX, double[] dMaxY, double[] dMaxX) {
        // With no item there are no extents, so updateBounds leaves the projection as it is.
        if (null == bridgeItem) {
            return false;
        }

        // The ±1.0E9 start values are replaced by the first node, so the result is the true extent
        // of the six nodes. Coordinates beyond that magnitude would be clipped.
        dMinX[0] = 1.0E9;
        dMinY[0] = 1.0E9;
        dMaxX[0] = -1.0E9;
        dMaxY[0] = -1.0E9;

        tagNodeNE dPoint = new tagNodeNE();

        for (int i = 0; i < 6; ++i) {
            bridgeItem.getNode(i, dPoint);
            dMinY[0] = Math.min(dMinY[0], dPoint.getNorth());
            dMaxY[0] = Math.max(dMaxY[0], dPoint.getNorth());
            dMinX[0] = Math.min(dMinX[0], dPoint.getEast());
            dMaxX[0] = Math.max(dMaxX[0], dPoint.getEast());
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // update bound
        if (null == bridgeCalculator.getViewBounds()) {
            Rect rectCanvas = canvas.getClipBounds();
            bridgeCalculator.setViewBounds(rectCanvas);
            updateBounds();
        }

        setBackgroundColor(SoftwareSettings.getInstance().getBackgroundColor());

        drawBridge(canvas);
    }

    /**
     * 绘制设计
     */
    private void drawBridge(Canvas canvas) {
        if (null == bridgeItem) {
            return;
        }

        PointF ptCenter = bridgeCalculator.toScreenPoint(bridgeItem.getCenterNorth(), bridgeItem.getCenterEast());

        // Packs the six nodes as north/east pairs [N0,E0,N1,E1,...], so fV then holds the matching
        // screen x/y pairs in the same node order.
        double[] dV = new double[12];
        tagNodeNE viewPoint = new tagNodeNE();
        for (int i = 0; i < 6; ++i) {
            bridgeItem.getNode(i, viewPoint);
        	dV[2*i + 0] = viewPoint.getNorth();
        	dV[2*i + 1] = viewPoint.getEast();
        }

        float[] fV = bridgeCalculator.toScreenPoints(dV);

        Paint paint = new Paint();
        paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(AppUtils.dpToPxStroke(1));

        canvas.save();
        // The whole drawing is turned by minus the item angle about the projected centre. The
        // outer save is undone by the final restore.
        canvas.rotate((float)(-bridgeItem.getAngle()), ptCenter.x, ptCenter.y);

        // Node i is joined to node i+3, since offset 6 is three pairs on. This links left-front to
        // right-front, left-centre to right-centre and left-back to right-back.
        for (int i = 0; i < 3; ++i) {
            canvas.drawLine(fV[2*i+0], fV[2*i+1], fV[6+2*i+0], fV[6+2*i+1], paint);
        }

        paint.setColor(Color.RED);
        canvas.drawCircle(ptCenter.x, ptCenter.y, AppUtils.dpToPxStroke(2), paint);

        paint.setStrokeWidth(AppUtils.dpToPxStroke(1));
        canvas.save();
        // Rotating by plus the angle here cancels the outer minus-angle turn. The centre axis
        // therefore runs straight up and down the screen, one canvas height each way.
        canvas.translate(ptCenter.x, ptCenter.y);
        canvas.rotate((float)(bridgeItem.getAngle()));
        canvas.drawLine(0, -canvas.getHeight(), 0, canvas.getHeight(), paint);
        canvas.restore();

        paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
        UnitType unit = ProjectManager.getInstance().getLengthUnit();

        paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
        paint.setTextSize(AppUtils.dpToPxStroke(16));
        for (int i = 0; i < 6; ++i) {
            bridgeItem.getNode(i, viewPoint);

            String strPointName = "";
            // Nodes 0–2 are on the left side and 3–5 on the right, which matches the i < 3 tests
            // below.
            if (0 == i) {
            	strPointName = AppUtils.isChineseLanguage() ? "左前" : "LF";
            }
            else if (1 == i) {
            	strPointName = AppUtils.isChineseLanguage() ? "左中" : "LC";
            }
            else if (2 == i) {
            	strPointName = AppUtils.isChineseLanguage() ? "左后" : "LB";
            }
            else if (3 == i) {
            	strPointName = AppUtils.isChineseLanguage() ? "右前" : "RF";
            }
            else if (4 == i) {
            	strPointName = AppUtils.isChineseLanguage() ? "右中" : "RC";
            }
            else if (5 == i) {
            	strPointName = AppUtils.isChineseLanguage() ? "右后" : "RB";
            }

            canvas.drawCircle(fV[2*i+0], fV[2*i+1], AppUtils.dpToPxStroke(2), paint);

            // In azimuth-input mode only the names are drawn, following the turned drawing: left
            // names to the left of the node, right names to the right.
            if (bridgeItem.getInputAzimuth()) {
                if(i < 3)
                {
    	        	paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(strPointName, fV[2*i+0]-0.2f*paint.getTextSize(), fV[2*i+1] + 0.4f*paint.getTextSize(), paint);
                }
                else
                {
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(strPointName, fV[2*i+0]+0.2f*paint.getTextSize(), fV[2*i+1] + 0.4f*paint.getTextSize(), paint);
                }
            } else {
                canvas.save();
                // Turning back by the angle about the node cancels the outer rotation, so the text
                // of these labels lies horizontal on the screen.
                canvas.rotate((float)bridgeItem.getAngle(), fV[2*i+0], fV[2*i+1]);

                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(strPointName, fV[2*i+0]-0.2f*paint.getTextSize(), fV[2*i+1] + 0.4f*paint.getTextSize(), paint);

                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("N:" + TextFormat.formatDefault(unit.convertFromMeters(viewPoint.getNorth())) + unit.getSymbol(), fV[2*i+0]+0.2f*paint.getTextSize(), fV[2*i+1] - 0.6f*paint.getTextSize(), paint);
                canvas.drawText("E:" + TextFormat.formatDefault(unit.convertFromMeters(viewPoint.getEast())) + unit.getSymbol(), fV[2*i+0]+0.2f*paint.getTextSize(), fV[2*i+1] + 0.4f*paint.getTextSize(), paint);

                // Height is centre height plus signed width times cross slope. Left nodes use
                // minus the left width and right nodes plus the right width. With centre 10, left
                // width 5, right width 4 and slope 0.02, left nodes show 9.9 and right nodes 10.08
                // before unit conversion.
                canvas.drawText("h:" + TextFormat.formatDefault(unit.convertFromMeters(bridgeItem.getCenterHeight() + (i < 3 ? -bridgeItem.getLeftWidth() : bridgeItem.getRightWidth())*bridgeItem.getCrossSlope())) + unit.getSymbol(), fV[2*i+0]+0.2f*paint.getTextSize(), fV[2*i+1] + 1.4f*paint.getTextSize(), paint);
                canvas.restore();
            }
        }

        canvas.restore();
    }

    /**
     * 设置桥梁展示角度
     * @param dAngle    角度
     */
    public void setBridgeAngle(double dAngle) {
        // Only redraws. The extent is not refitted, because the node positions used for bounds are
        // read without the angle.
        if (null != bridgeItem) {
            bridgeItem.setAngle(dAngle);
            invalidate();
        }
    }

    /**
     * Replacing the item refits the projection at once. A null item is accepted: bounds stay
     * unchanged and nothing is drawn.
     */
    public void setRoadBridgeItem(tagRoadBridgeItem  bridgeItem)
    {
        this.bridgeItem = bridgeItem;
        updateBounds();
    }
}
