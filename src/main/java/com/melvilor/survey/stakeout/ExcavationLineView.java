/*
 * Draws a closed boundary polyline with numbered vertices, plus a red dashed line at the
 * excavation offset, with pan and zoom driven by touch. setEntityPolyline accepts the polyline,
 * works out its orientation from the summed vertex angles, and refits the viewport. The clockwise
 * flag flips the sign of the offset used both for fitting and for drawing. Viewport bounds are
 * known only from the first onDraw, so the first fit happens there. setExcavationOffset only
 * stores the value and repaints.
 */
package com.melvilor.survey.stakeout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagNodeNE;

import app.cad.element.CadEntity;
import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;
import app.map.view.DefaultMapProjection;
import app.map.view.MapOverlayRenderer;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

public class ExcavationLineView extends View{

    /**
     * Used here only to draw the scale bar.
     */
    private MapOverlayRenderer overlayRenderer = new MapOverlayRenderer();

    /**
     * Set by setEntityPolyline; it negates excavationOffset before fitting and before passing it
     * to selectInRect.
     */
    private  boolean          clockwise = false;
    private double               excavationOffset = 0.0;

    private  CadPolylineEntity  polyline = null;

    private MapViewport viewportController = new DefaultMapProjection();

    private TouchHandler2 touchHandler = new TouchHandler2();

    /**
     * Repaints whenever the viewport reports completion or a toggle.
     */
    OverlayCallback viewportListener = new OverlayCallback() {
        @Override
        public void onCompleted() {
            invalidate();
        }

        @Override
        public void onToggled(boolean bSuccessful) {
            invalidate();
        }
    };

    /**
     * Drag and zoom move the viewport; touch down only repaints, while touch up and double tap
     * return false.
     */
    TouchHandler    gestureListener = new TouchHandler()
    {
        @Override
        public boolean onTouchDown(float x, float y) {
            invalidate();
            return true;
        }

        @Override
        public boolean onTouchMove(float x, float y) {
            return true;
        }

        @Override
        public boolean onTouchUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onDrag(float startX, float startY, float dx, float dy) {
            viewportController.panBy(dx, dy);
            return true;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onZoom(float startX, float startY, float factor) {
            viewportController.zoomAt(startX, startY, factor);
            return true;
        }
    };

    public ExcavationLineView(Context context) {
        super(context);

        initialize();
    }

    public ExcavationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    /**
     * Connects the viewport to its repaint callback and routes this view's touches through the
     * gesture handler.
     */
    private void initialize()
    {
        viewportController.setListener(viewportListener);
        touchHandler.setGestureListener(gestureListener);
        setOnTouchListener(touchHandler);
    }


    /**
     * Fits the viewport to the polyline's box, widened on every side by the orientation-adjusted
     * offset when that offset is positive; for example, a box of 0..10 with dOffset 2 becomes
     * -2..12, while dOffset -2 leaves it 0..10.
     */
    public void  updateExcavationLine()
    {
        if (null == polyline)
        {
            return;
        }

        // One-element arrays act as output parameters for the extents.
        double[] dMinX = new double[1];
        double[] dMaxX = new double[1];
        double[] dMinY = new double[1];
        double[] dMaxY = new double[1];

        boolean bSuccessful = polyline.intersectsBox(dMinX, dMaxX, dMinY, dMaxY, false);

        double dOffset = excavationOffset * (clockwise ? -1 : 1);

        dMinX[0] -= Math.max(0.0, dOffset);
        dMinY[0] -= Math.max(0.0, dOffset);

        dMaxX[0] += Math.max(0.0, dOffset);
        dMaxY[0] += Math.max(0.0, dOffset);


        // The fit is skipped when the extent query returns false.
        if (bSuccessful)
        {
            viewportController.fitRectWithMargin(dMinX[0], dMaxX[0], dMinY[0], dMaxY[0], false);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Canvas bounds exist only at draw time, so the first draw stores them and performs the
        // deferred fit.
        if (viewportController.getViewBounds() == null) {
            Rect bounds = canvas.getClipBounds();
            viewportController.setViewBounds(bounds);

            updateExcavationLine();
        }
        setBackgroundColor(viewportController.getScreenWidth());

        // With no accepted polyline, nothing below is drawn, including the scale bar.
        if(null == polyline)
        {
            return;
        }

        // Integer division, so the scale moves in whole steps; for example, a 500-pixel canvas
        // gives 2.
        float   fScale = canvas.getWidth() / 240;

        Paint   paint = new Paint();
        paint.setColor(Color.BLACK);
        // 设置抗锯齿
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(AppUtils.dpToPx(1));

        paint.setTextSize(10f * fScale);
        VectorNodeNE nePoints = new VectorNodeNE();
        // Offset 0 selects the boundary itself; the tolerance is 5 screen units converted to a
        // coordinate length.
        polyline.selectInRect(null, viewportController.toCoordLengthY(5), 0.0, nePoints);
        if (nePoints.size() > 0)
        {
            // North and east values are interleaved, and coordsToScreen returns screen pairs in
            // the same order, so index 2k holds the k-th x.
            double[] pDoubleList = new double[(int)nePoints.size() * 2];
            int iIndex = 0;
            for(int k = 0; k < nePoints.size(); ++k)
            {
                tagNodeNE    nodeNE = nePoints.get(k);
                pDoubleList[iIndex++] = nodeNE.getNorth();
                pDoubleList[iIndex++] = nodeNE.getEast();
            }

            float[] pPoints = viewportController.coordsToScreen(pDoubleList);
            Path path = new Path();
            path.moveTo(pPoints[0], pPoints[1]);
            for (int i = 2; i < pPoints.length; i += 2)
            {
                path.lineTo(pPoints[i], pPoints[i + 1]);
            }

            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            // Labels start at 1, so vertex 0 is left unlabeled; each label is shifted by 2*fScale
            // from its vertex.
            for(int i = 1; i < nePoints.size(); ++i)
            {
                String strIndex = StringUtils.format2("%d", i );
                canvas.drawText(strIndex, pPoints[i * 2] + 2 * fScale, pPoints[i * 2 + 1] + 2 * fScale, paint);
            }            
            paint.setStyle(Paint.Style.STROKE);
        }

        // The same sign flip as updateExcavationLine; an offset of 0.0001 or less in magnitude
        // draws no dashed line.
        double  dOffset2 = excavationOffset * (clockwise ? -1 : 1);
        if (Math.abs(dOffset2) > 0.0001)
        {
            polyline.selectInRect(null, viewportController.toCoordLengthY(5), dOffset2, nePoints);
            if (nePoints.size() > 0)
            {
                double[] pDoubleList = new double[(int)nePoints.size() * 2];
                int iIndex = 0;
                for (int k = 0; k < nePoints.size(); ++k)
                {
                    tagNodeNE nodeNE = nePoints.get(k);
                    pDoubleList[iIndex++] = nodeNE.getNorth();
                    pDoubleList[iIndex++] = nodeNE.getEast();
                }

                float[] pPoints = viewportController.coordsToScreen(pDoubleList);
                paint.setColor(Color.RED);
                // Dashes of 10 on and 10 off; the effect is cleared after drawing.
                paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                Path path = new Path();
                path.moveTo(pPoints[0], pPoints[1]);
                for (int i = 2; i < pPoints.length; i += 2)
                {
                    path.lineTo(pPoints[i], pPoints[i + 1]);
                }

                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
            }
        }

        overlayRenderer.drawScaleBar(canvas, viewportController);
    }

    public void setEntityPolyline(CadEntity cadPolyLine)
    {
        polyline = null;
        // Anything that is not a closed polyline clears the current polyline, which leaves only
        // the background drawn.
        if(cadPolyLine instanceof CadPolylineEntity && ((CadPolylineEntity) cadPolyLine).isClosed())
        {
            polyline = (CadPolylineEntity) cadPolyLine;

            double dAngle = 0.0;
            // At each vertex A1, the angle is measured from the direction toward the previous
            // point to the direction toward the next, normalized to 0..360, and the angles are
            // summed. The threshold is n*180; for example, a square with four 90-degree angles
            // gives 360, which is not above 720, whereas four 270-degree angles give 1080, which
            // sets clockwise.
            for (int j = 0; j < polyline.getElementCount2(); ++j) {
                Point3D startPoint = (Point3D) polyline.getElement(j);
                Point3D pointA1 = (Point3D) polyline.getElement((j + 1) % polyline.getElementCount2());
                Point3D pointA2 = (Point3D) polyline.getElement((j + 2) % polyline.getElementCount2());

                double dAngle2 = pointA1.azimuthTo(pointA2) - pointA1.azimuthTo(startPoint);
                if (dAngle2 < 0) {
                    dAngle2 += 360;
                }

                dAngle += dAngle2;
            }

            clockwise = dAngle > 180 * polyline.getElementCount2();
        }

        updateExcavationLine();
    }

    /**
     * Only repaints; the viewport fit is not recomputed for the new offset.
     */
    public  void  setExcavationOffset(double dOffset)
    {
        excavationOffset = dOffset;

        invalidate();
    }
}
