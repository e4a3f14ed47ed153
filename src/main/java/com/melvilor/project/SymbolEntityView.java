/*
 * Shows one CAD block on a dashed metre grid centred on the coordinate origin and lets the user
 * edit it by touch. The gesture handler is fed by a TouchHandler2 wired in init. It selects an
 * entity on tap, picks one vertex or the whole entity on double tap, moves it on drag, snaps it on
 * release and scales text or length parts on pinch; otherwise drags and pinches pan and zoom the
 * viewport. onDraw builds the viewport on its first call, then each frame refills the grid value
 * lists that addPoint and vertex drags snap to. The edit entity, selected vertex and selection
 * flags are shared between the handlers and onDraw, and the mode from getViewMode (0 none, 1
 * editing a block child, 2 drawing a new entity) steers taps and the edit methods, whose changes
 * reach a ViewChangeListener.
 */
package com.melvilor.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;

import java.util.ArrayList;

import app.cad.element.AbstractPoint;
import app.cad.element.ArrowEntity;
import app.cad.element.CadBlockEntity;
import app.cad.element.CadCircle;
import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EllipseElement;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.cad.element.RectCenterElement;
import app.cad.element.RectElement;
import app.cad.element.SquareCenterElement;
import app.cad.element.SquareElement;
import app.cad.element.TextElement;
import app.cad.element.TextEntity2;
import app.cad.element.ThreePointArc;
import app.cad.element.ThreePointCircleElement;
import app.map.view.DefaultMapProjection;
import app.map.view.MapOverlayRenderer;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

/**
 * In this view a point's east value moves with vertical screen drags and its north value with
 * horizontal ones, and addPoint fills east from the viewport's north and north from its east, so
 * horizontal grid lines carry east values and vertical grid lines carry north values.
 */
public class SymbolEntityView extends View {

    /**
     * Both constructors call init, so touch routing is set up however the view is created.
     */
    public SymbolEntityView(Context context) {
        super(context);
        init();
    }

    public SymbolEntityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Receives mode changes and point edits; null means no notifications, and every call site
     * checks for it.
     */
    private ViewChangeListener changeListener = null;

    /**
     * Used only to draw the scale bar at the end of each full frame.
     */
    private MapOverlayRenderer overlayDrawer = new MapOverlayRenderer();
    /**
     * Raw touch listener installed on the view by init; it passes recognised gestures on to
     * gestureListener.
     */
    protected TouchHandler2 touchListener = new TouchHandler2();


    /**
     * Block being edited, set by setEntityCadBlock; with none set, taps are declined and
     * fitToEntities falls back to a unit box.
     */
    private CadBlockEntity cadBlock = null;
    /**
     * Null until the first onDraw creates it from the canvas clip bounds; onDrag and onZoom check
     * for null before panning or zooming.
     */
    private MapViewport screenMapConvert = null;

    /**
     * Entity currently selected or being drawn; whether it is one of cadBlock's children decides
     * the view mode. It is drawn last, on top, with vertex handles.
     */
    private CadElement editEntityObject = null;

    /**
     * True while the whole edit entity is picked by a double tap, so drags move all its points and
     * it is drawn in translucent red.
     */
    private boolean inRegionSelect = false;
    /**
     * Vertex of the edit entity picked by double tap; drags move only this point, and findPoint
     * skips it so it cannot snap to itself.
     */
    private Point3D selectedPoint = null;
    /**
     * Set whenever geometry is moved, snapped, deleted or finished; nothing in this class clears
     * it, so isModified reports any change since the view was created.
     */
    private boolean modified = false;

    /**
     * Repaints whenever the viewport reports a change; it is registered in onDraw when the
     * viewport is created.
     */
    protected OverlayCallback repaintListener = new OverlayCallback() {
        @Override
        public void onCompleted() {
            invalidate();
        }

        @Override
        public void onToggled(boolean added) {
            invalidate();
        }
    };

    // grid values used for snapping, filled while drawing the grid
    private ArrayList<Double> horizontalGridValues = new ArrayList<>();
    /**
     * Horizontal lines hold east values and vertical lines north values, with the origin line
     * always first. Before the first full frame both lists are empty and no grid snapping happens.
     */
    private ArrayList<Double> verticalGridValues = new ArrayList<>();

    /**
     * Gesture callbacks from touchListener; most return true to consume the event, while
     * onTouchDown returns false without a block and onTouchUp returns false when nothing was being
     * moved.
     */
    protected TouchHandler gestureListener = new TouchHandler() {

        PointF downPoint = null;
        // Time of the last double tap, not of the last touch down; the initial -1 makes every
        // elapsed-time check count as long ago until a double tap happens.
        private long downTime = -1;

        @Override
        public boolean onTouchDown(float x, float y) {
            // Without a block there is nothing to select or draw into, so the gesture is declined.
            if (cadBlock == null) {
                return false;
            }

            // A touch within 1000 ms of the double tap that selected a vertex keeps the selection,
            // so the drag that follows moves that vertex, while a later touch on an active
            // selection only clears it and ends the gesture.
            if (null != selectedPoint && System.currentTimeMillis() - downTime < 1000)
            {
                return true;
            }
            else if (null != selectedPoint || inRegionSelect) {
                selectedPoint = null;
                inRegionSelect = false;
                invalidate();
                return true;
            }

            // Mode 2 means a new entity is being drawn, so every tap adds a snapped point to it
            // instead of changing the selection.
            if (2 == getViewMode())    // 绘制多点对象 捕捉点
            {
                addPoint(x, y);

                invalidate();
                return true;
            }

            // onChanged runs on the current entity on every such tap, whether or not the hit test
            // below picks another one.
            if (null != editEntityObject) {
                editEntityObject.onChanged();
            }

            // Hit test in screen pixels through the viewport; a miss returns null, which deselects
            // and, if something was selected, switches the view to mode 0.
            CadElement editEntity = cadBlock.findAtPoint(new PointF(x, y), screenMapConvert);
            if (editEntity != null) {
                // resetState runs on every hit, even when the same entity is tapped again, while
                // the listener and repaint below fire only when the selection actually changes.
                editEntity.resetState();
            }
            if (editEntityObject != editEntity) {
                editEntityObject = editEntity;
                if (null != changeListener) {
                    changeListener.onViewModeChanged(getViewMode());
                }
                invalidate();
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            // A double tap acts only on an already selected entity; it never selects one by
            // itself.
            if (null == editEntityObject) {
                return true;
            }

            // Builds a square reaching one point size in pixels from the tap on each side and
            // converts it to coordinates; the bounds are read as [0] to [2] for east and [1] to
            // [3] for north, the same way findPoint uses them.
            float sensitiveDis = screenMapConvert.getPointSize();
            Rect rcSelect = new Rect((int) (x - sensitiveDis), (int) (y - sensitiveDis), (int) (x + sensitiveDis),
                    (int) (y + sensitiveDis));
            double[] rctCoord = screenMapConvert.rectToCoordBounds(rcSelect);

            // Clearing both selections first means a double tap that hits nothing leaves the
            // entity selected but with neither a vertex nor the whole entity picked.
            downTime = System.currentTimeMillis();
            selectedPoint = null;
            inRegionSelect = false;
            // Vertices win over the whole entity: the first Point3D strictly inside the box is
            // taken and the region test below is skipped.
            for (int i = 0; i < editEntityObject.getElementCount2(); i++) {
                AbstractPoint coordPoint = editEntityObject.getElement(i);

                if (coordPoint instanceof Point3D) {
                    Point3D point3d = (Point3D) coordPoint;

                    if (point3d.east > rctCoord[0]
                            && point3d.east < rctCoord[2]
                            && point3d.north > rctCoord[1]
                            && point3d.north < rctCoord[3]) {
                        selectedPoint = point3d;
                        break;
                    }
                }
            }

            if (null == selectedPoint)
            {
                GeometryFactory geometryFactory = new GeometryFactory();
                WKTReader wktReader = new WKTReader(geometryFactory);

                // Closed ring of the box corners, with the first corner repeated at the end as WKT
                // requires, so JTS can test true geometric intersection.
                String polygonWkt = "POLYGON((" +
                        Double.toString(rctCoord[0]) + " " + Double.toString(rctCoord[1]) + "," +
                        Double.toString(rctCoord[2]) + " " + Double.toString(rctCoord[1]) + "," +
                        Double.toString(rctCoord[2]) + " " + Double.toString(rctCoord[3]) + "," +
                        Double.toString(rctCoord[0]) + " " + Double.toString(rctCoord[3]) + "," +
                        Double.toString(rctCoord[0]) + " " + Double.toString(rctCoord[1]) + "))";

                Geometry crossRectPolygon;
                try {
                    crossRectPolygon = wktReader.read(polygonWkt);
                } catch (Exception ex) {
                    // If the ring cannot be parsed, the gesture ends with both selections already
                    // cleared and no repaint.
                    return true;
                }

                // check hit
                if (editEntityObject.isLocked()) {
                    if (editEntityObject.intersects(crossRectPolygon)) {
                        inRegionSelect = true;
                    }
                } else {
                    if (editEntityObject.overlaps(rctCoord[0], rctCoord[2], rctCoord[1], rctCoord[3])) {
                        if (editEntityObject.isPoint()) {
                            if (editEntityObject instanceof TextEntity2) {
                                TextEntity2 textEntity = (TextEntity2) editEntityObject;
                                if (textEntity.isHorizontal()) {
                                    inRegionSelect = true;
                                } else if (textEntity.intersects(crossRectPolygon)) {
                                    inRegionSelect = true;
                                }
                            } else {
                                inRegionSelect = true;
                            }
                        } else {
                            if (editEntityObject.intersects(crossRectPolygon)) {
                                inRegionSelect = true;
                            }
                        }
                    }
                }
            }

            invalidate();

            return true;
        }

        @Override
        public boolean onDrag(float x, float y, float disX, float disY) {
            // Whole-entity move: every Point3D of the entity shifts by the same drag converted
            // with the viewport scale, so its shape is kept.
            if (inRegionSelect)// 移动对象
            {
                for (int i = 0; i < editEntityObject.getElementCount2(); i++) {
                    modified = true;

                    AbstractPoint coordPoint = editEntityObject.getElement(i);

                    if (coordPoint instanceof Point3D) {
                        Point3D point3d = (Point3D) coordPoint;
                        // Vertical drag changes east and horizontal drag changes north; both use
                        // the Y scale, so a pixel has the same length on both axes. For example,
                        // disY 10 at scale 0.002 lowers east by 0.02.
                        point3d.east -= (disY * screenMapConvert.getYScale());
                        point3d.north += (disX * screenMapConvert.getYScale());
                    }
                }

                invalidate();
            } else if (null != selectedPoint)    // 编辑多点对象
            {
                modified = true;
                selectedPoint.east -= (disY * screenMapConvert.getYScale());
                selectedPoint.north += (disX * screenMapConvert.getYScale());

                // More than a second after the double tap, the dragged vertex also snaps to any
                // grid line within one point size of it; on each axis the first line in list order
                // that is close enough wins.
                if (System.currentTimeMillis() - downTime > 1000)   //长按捕捉网格
                {
                    // The tolerance is the point size in pixels converted to a coordinate length,
                    // so snapping covers the same screen distance at any zoom.
                    double screenLength = screenMapConvert.toCoordLengthY(screenMapConvert.getPointSize());
                    for (int j = 0; j < verticalGridValues.size(); j++) {
                        if (Math.abs(verticalGridValues.get(j) - selectedPoint.north) < screenLength)
                        {
                            selectedPoint.north = verticalGridValues.get(j);
                            break;
                        }
                    }

                    for (int i = 0; i < horizontalGridValues.size(); i++) {
                        if (Math.abs(horizontalGridValues.get(i) - selectedPoint.east) < screenLength)
                        {
                            selectedPoint.east = horizontalGridValues.get(i);
                            break;
                        }
                    }
                }

                invalidate();
            } else if (null != screenMapConvert)// 移动地图
            {
                screenMapConvert.panBy(disX, disY);
            }

            return true;
        }

        @Override
        public boolean onTouchUp(float x, float y) {
            // && binds tighter than ||, so this branch runs for a vertex held more than a second
            // after its double tap, or for any whole-entity move.
            if (null != selectedPoint && System.currentTimeMillis() - downTime > 1000 || inRegionSelect)    // 捕捉點
            {
                // Only a dragged vertex is snapped, onto another vertex at the release point; a
                // whole-entity move ends without snapping, and both selections are cleared so the
                // next touch starts fresh.
                Point3D snapPoint = findPointAtScreen(x, y);

                if (null != snapPoint) {
                    if (selectedPoint != null && snapPoint != selectedPoint) {
                        modified = true;

                        selectedPoint.east = snapPoint.east;
                        selectedPoint.north = snapPoint.north;
                        // Copies the values rather than the object, so the two vertices stay
                        // separate objects that only share a position.
                        selectedPoint.height = snapPoint.height;
                    }
                }

                selectedPoint = null;
                inRegionSelect = false;
                invalidate();
                return true;
            }

            return false;
        }

        @Override
        public boolean onZoom(float x, float y, float factor) {
            // If the selected entity has any LengthElement or TextElement, the pinch scales those
            // parts and the view does not zoom; for example, factor 1.25 turns a text scale of 2.0
            // into 2.5. Entities without such parts let the pinch zoom the viewport.
            if (editEntityObject != null) {
                boolean bChange = false;
                for (int i = 0; i < editEntityObject.getElementCount2(); i++) {
                    AbstractPoint coordPoint = editEntityObject.getElement(i);

                    if (coordPoint instanceof LengthElement) {
                        ((LengthElement) coordPoint).scale *= factor;
                    } else if (coordPoint instanceof TextElement) {
                        ((TextElement) coordPoint).scale *= factor;
                    } else {
                        continue;
                    }

                    bChange = true;
                }

                if (bChange) {
                    invalidate();
                    return true;
                }
            }

            if (null != screenMapConvert) {
                // The pinch zooms the viewport around its centre point.
                screenMapConvert.zoomAt(x, y, factor);
            }

            return true;
        }

        @Override
        public boolean onTouchMove(float x, float y) {
            return false;
        }
    };

    /**
     * Finds a snap target for a screen point: first a vertex of any block entity inside the
     * point-size box, then, failing that, the nearest point the edit entity offers for the same
     * box. Returns null when neither finds one, and needs the viewport, so it only works after the
     * first frame.
     */
    private Point3D findPointAtScreen(float x, float y) {
        float sensitiveDis = screenMapConvert.getPointSize();
        Rect rcSelect = new Rect((int) (x - sensitiveDis), (int) (y - sensitiveDis), (int) (x + sensitiveDis),
                (int) (y + sensitiveDis));
        double[] rctCoord = screenMapConvert.rectToCoordBounds(rcSelect);

        // findPoint skips selectedPoint, which stops a dragged vertex from snapping onto itself.
        Point3D snapPoint = findPoint(rctCoord[0], rctCoord[2], rctCoord[1], rctCoord[3]);
        if (null == snapPoint) {
            if (null != editEntityObject) {
                // Covers the entity being drawn in mode 2, which is not yet a block child and so
                // is never reached by findPoint.
                snapPoint = editEntityObject.findNearestPoint(rctCoord[0], rctCoord[2], rctCoord[1], rctCoord[3]);
            }
        }

        return snapPoint;
    }


    public CadElement getEditEntityObject() {
        return editEntityObject;
    }


    public MapViewport getScreenMapConvert() {
        return screenMapConvert;
    }

    /**
     * The mode is derived on each call by an identity scan of the block's children: 0 with no
     * entity or no block, 1 if the entity is one of the children, 2 if it is a new entity not yet
     * added. The cost grows with the number of children.
     */
    public int getViewMode() {
        if (editEntityObject != null && cadBlock != null) {
            for (int i = 0; i < cadBlock.getElementCount2(); i++) {
                if (editEntityObject == cadBlock.getChild(i)) {
                    return 1;
                }
            }

            return 2;
        }

        return 0;
    }

    /**
     * Acts only while drawing: it removes the entity's last element through removeLast and reports
     * the change through onEditChanged; in other modes nothing happens.
     */
    public void commitEdit() {
        if (getViewMode() == 2) {
            editEntityObject.removeLast();
            invalidate();

            if (null != changeListener) {
                changeListener.onEditChanged();
            }
        }
    }

    /**
     * Drops the unfinished new entity without adding it to the block; a block child being edited
     * in mode 1 stays selected. The listener then receives mode 0.
     */
    public void cancelEdit() {
        if (getViewMode() == 2) {
            editEntityObject = null;
            invalidate();

            if (null != changeListener) {
                changeListener.onViewModeChanged(getViewMode());
            }
        }
    }

    @SuppressLint({"DrawAllocation", "WrongCall"})
    @Override
    public void onDraw(Canvas canvas) {
        // The first frame only builds the viewport, fits it to the block and draws nothing else;
        // the viewport's screen width and height slots receive the background and foreground
        // colours, which the selection colour test further down compares against.
        if (screenMapConvert == null) {
            screenMapConvert = new DefaultMapProjection();
            screenMapConvert.setListener(repaintListener);
            screenMapConvert.setScreenWidth(SoftwareSettings.getInstance().getBackgroundColor());
            screenMapConvert.setScreenHeight(SoftwareSettings.getInstance().getForegroundColor());
            // The clip bounds of the first canvas become the viewport's view rectangle; later size
            // changes are not applied here.
            this.screenMapConvert.setViewBounds(canvas.getClipBounds());

            fitToEntities();
        } else {
            // draw background
            Paint paint = new Paint();
            paint.setColor(SoftwareSettings.getInstance().getBackgroundColor());
            canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), 0, 0, paint);

            paint.setStrokeWidth(AppUtils.dpToPx(1));
            paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
            paint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));

            // Dashed axes through the coordinate origin, wherever it lies on screen; the grid
            // below is laid out outward from this point.
            PointF ptCenter = screenMapConvert.coordToScreenPoint(0.0, 0.0);
            canvas.drawLine(0, ptCenter.y, canvas.getWidth(), ptCenter.y, paint);

            canvas.drawLine(ptCenter.x, 0, ptCenter.x, canvas.getHeight(), paint);

            // Grid lines are grey unless the background is grey, in which case they keep the
            // foreground colour so they stay visible.
            if (SoftwareSettings.getInstance().getBackgroundColor() != Color.GRAY) {
                paint.setColor(Color.GRAY);
            }

            paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            double fGridStep;

            // Picks a 1-2-5 step from the scale so lines stay a usable distance apart. For
            // example, scale 0.002 is not below 0.0012 but is below 0.003, so the step is 0.5;
            // scales of 6 or more use 2000.
            if (screenMapConvert.getYScale() < 0.00006) {
                fGridStep = 0.01;
            } else if (screenMapConvert.getYScale() < 0.00012) {
                fGridStep = 0.02;
            } else if (screenMapConvert.getYScale() < 0.00030) {
                fGridStep = 0.05;
            } else if (screenMapConvert.getYScale() < 0.00060) {
                fGridStep = 0.1;
            } else if (screenMapConvert.getYScale() < 0.00120) {
                fGridStep = 0.2;
            } else if (screenMapConvert.getYScale() < 0.00300) {
                fGridStep = 0.5;
            } else if (screenMapConvert.getYScale() < 0.00600) {
                fGridStep = 1.0;
            } else if (screenMapConvert.getYScale() < 0.01200) {
                fGridStep = 2.0;
            } else if (screenMapConvert.getYScale() < 0.03000) {
                fGridStep = 5.0;
            } else if (screenMapConvert.getYScale() < 0.06000) {
                fGridStep = 10.0;
            } else if (screenMapConvert.getYScale() < 0.12000) {
                fGridStep = 20.0;
            } else if (screenMapConvert.getYScale() < 0.30000) {
                fGridStep = 50.0;
            } else if (screenMapConvert.getYScale() < 0.60000) {
                fGridStep = 100.0;
            } else if (screenMapConvert.getYScale() < 1.20000) {
                fGridStep = 200.0;
            } else if (screenMapConvert.getYScale() < 3.00000) {
                fGridStep = 500.0;
            } else if (screenMapConvert.getYScale() < 6.00000) {
                fGridStep = 1000.0;
            } else {
                fGridStep = 2000.0;
            }

            // The lists are rebuilt every frame, so snapping uses exactly the lines now on screen;
            // the origin is added first and is always present.
            horizontalGridValues.clear();
            verticalGridValues.clear();

            horizontalGridValues.add(0.0);
            verticalGridValues.add(0.0);

            // The same screen step is reused for the vertical lines below, so grid cells are
            // square.
            float yScreenStep = screenMapConvert.toScreenLengthY(fGridStep);
            float yGrid = ptCenter.y - yScreenStep;

            double yCoord = -fGridStep;
            // Walks from the origin line toward the top edge, recording -step, -2 step and so on;
            // the next loop walks down with positive multiples. Lines off screen are neither drawn
            // nor recorded.
            while (yGrid > 0) {
                horizontalGridValues.add(yCoord);
                canvas.drawLine(0, yGrid, canvas.getWidth(), yGrid, paint);
                yGrid -= yScreenStep;
                yCoord -= fGridStep;
            }

            yGrid = ptCenter.y + yScreenStep;

            yCoord = fGridStep;
            float viewBottom = canvas.getHeight();
            while (yGrid < viewBottom) {
                horizontalGridValues.add(yCoord);
                canvas.drawLine(0, yGrid, canvas.getWidth(), yGrid, paint);
                yGrid += yScreenStep;
                yCoord += fGridStep;
            }

            // Vertical lines repeat the same walk to the left and right of the origin, filling the
            // north snap list.
            float xGrid = ptCenter.x - yScreenStep;

            double xCoord = -fGridStep;
            while (xGrid > 0) {
                verticalGridValues.add(xCoord);
                canvas.drawLine(xGrid, 0, xGrid, canvas.getHeight(), paint);
                xGrid -= yScreenStep;
                xCoord -= fGridStep;
            }

            xGrid = ptCenter.x + yScreenStep;

            xCoord = fGridStep;
            float viewRight = canvas.getWidth();
            while (xGrid < viewRight) {
                verticalGridValues.add(xCoord);
                canvas.drawLine(xGrid, 0, xGrid, canvas.getHeight(), paint);
                xGrid += yScreenStep;
                xCoord += fGridStep;
            }

            // draw grid length text
            paint.setPathEffect(null);
            paint.setTextSize(AppUtils.dpToPx(14));

            paint.setColor(Color.RED);
            paint.setTextAlign(Paint.Align.LEFT);
            // Labels sit at the left edge for horizontal lines and at the top for vertical lines;
            // adding 0.3 of the text size roughly centres the text on its line.
            canvas.drawText("0m", 0, ptCenter.y + paint.getTextSize() * 0.3f, paint);
            // Labels use the smallest multiple of the grid step that is at least 15% of the view's
            // shorter side, so they don't crowd. Example: in a 1080 by 1920 view, 15% is 162 px;
            // with a 50 px step it grows 50, 100, 150, 200, so every fourth line is labelled.
            float labelStep = yScreenStep;
            while (labelStep < Math.min(canvas.getHeight(), canvas.getWidth()) * 0.15) {
                labelStep += yScreenStep;
            }

            yGrid = ptCenter.y - labelStep;

            while (yGrid > 0) {
                // The label text is the screen distance from the origin converted back to a
                // length, not the stored grid value.
                double fYCoord = screenMapConvert.toCoordLengthY(ptCenter.y - yGrid);

                canvas.drawText(TextFormat.formatWithPrecision(fYCoord, true) + "m", 0,
                        yGrid + paint.getTextSize() * 0.3f, paint);
                yGrid -= labelStep;
            }

            yGrid = ptCenter.y + labelStep;
            while (yGrid < canvas.getHeight()) {
                double fYCoord = screenMapConvert.toCoordLengthY(ptCenter.y - yGrid);
                canvas.drawText(TextFormat.formatWithPrecision(fYCoord, true) + "m", 0,
                        yGrid + paint.getTextSize() * 0.3f, paint);

                yGrid += labelStep;
            }

            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("0m", ptCenter.x, paint.getTextSize(), paint);

            xGrid = ptCenter.x - labelStep;

            while (xGrid > 0) {
                double fXCoord = screenMapConvert.toCoordLengthY(xGrid - ptCenter.x);
                canvas.drawText(TextFormat.formatWithPrecision(fXCoord, true) + "m", xGrid, paint.getTextSize(),
                        paint);
                xGrid -= labelStep;
            }

            xGrid = ptCenter.x + labelStep;
            while (xGrid < canvas.getWidth()) {
                double fXCoord = screenMapConvert.toCoordLengthY(xGrid - ptCenter.x);
                canvas.drawText(TextFormat.formatWithPrecision(fXCoord, true) + "m", xGrid, paint.getTextSize(),
                        paint);

                xGrid += labelStep;
            }

            // draw entities
            if (null != cadBlock) {
                // Block children are stroked in the block colour, or in the foreground colour when
                // the block colour matches the background and would vanish.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(AppUtils.dpToPx(2));

                if (cadBlock.getColorIndex() != SoftwareSettings.getInstance().getBackgroundColor()) {
                    paint.setColor(cadBlock.getColorIndex());
                } else {
                    paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
                }

                for (int i = 0; i < cadBlock.getElementCount2(); i++) {
                    CadElement ele = cadBlock.getChild(i);

                    // The edit entity is skipped here and drawn last, on top, with its own
                    // highlight.
                    if (editEntityObject == ele) {
                        continue;
                    }

                    cadBlock.getChild(i).draw(canvas, screenMapConvert, paint);
                }

                if (editEntityObject != null) {
                    paint.setStrokeWidth(AppUtils.dpToPx(3));

                    // A whole-entity selection shows in translucent red; otherwise the entity's
                    // own colour is used, with 0 meaning the block colour.
                    if (inRegionSelect) {
                        paint.setColor(0xBFFF0000);
                    } else {
                        int nColor = editEntityObject.getColorIndex();
                        if (nColor == 0) {
                            nColor = cadBlock.getColorIndex();
                        }
                        if (nColor != screenMapConvert.getScreenWidth()) {
                            paint.setColor(nColor);
                        } else {
                            paint.setColor(screenMapConvert.getScreenHeight());
                        }
                    }

                    editEntityObject.draw(canvas, screenMapConvert, paint, true);

                    // Every vertex gets a grey handle square 20 dp wide; the selected vertex is
                    // skipped here and drawn afterwards, 24 dp wide and red, so it stays on top.
                    float fSelectSize = AppUtils.dpToPx(10);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xBF888888);
                    for (int i = 0; i < editEntityObject.getElementCount2(); i++) {
                        AbstractPoint coordPoint = editEntityObject.getElement(i);

                        if (coordPoint != selectedPoint) {
                            if (coordPoint instanceof Point3D) {
                                Point3D point3d = (Point3D) coordPoint;
                                PointF point = screenMapConvert.coordToScreenPoint(point3d.east, point3d.north);

                                canvas.drawRect(point.x - fSelectSize, point.y - fSelectSize, point.x + fSelectSize,
                                        point.y + fSelectSize, paint);
                            }
                        }
                    }

                    if (null != selectedPoint) {
                        fSelectSize = AppUtils.dpToPx(12);
                        paint.setColor(0xBFFF0000);

                        PointF point = screenMapConvert.coordToScreenPoint(selectedPoint.east, selectedPoint.north);

                        canvas.drawRect(point.x - fSelectSize, point.y - fSelectSize, point.x + fSelectSize,
                                point.y + fSelectSize, paint);
                    }
                }
            }

            // The scale bar goes last so it overlays the grid and the entities.
            overlayDrawer.drawScaleBar(canvas, screenMapConvert);
        }
    }

    /**
     * Removes the selected entity from the block, sets the modified flag and reports the new mode,
     * 0, to the listener.
     */
    public void deleteEntity() {
        if (null != editEntityObject && null != cadBlock) {
            modified = true;
            cadBlock.removeChild(editEntityObject);
            editEntityObject = null;
            invalidate();

            if (null != changeListener) {
                changeListener.onViewModeChanged(getViewMode());
            }
        }
    }

    /**
     * Ends editing of the current entity. In mode 2 it is added to the block only if complete,
     * otherwise it is dropped; the mode is read before addChild, which would otherwise make it 1.
     * bClosePolyline closes a polyline only when needsRedraw also holds, and every other case gets
     * onChanged instead. The listener then receives mode 0.
     */
    public void finishEdit(boolean bClosePolyline) {
        if (null != editEntityObject) {
            if (getViewMode() == 2) {
                if (editEntityObject.isComplete()) {
                    cadBlock.addChild(editEntityObject);
                }
            }
            modified = true;

            if (bClosePolyline && editEntityObject.needsRedraw() && editEntityObject instanceof CadPolylineEntity) {
                CadPolylineEntity polyline = (CadPolylineEntity) editEntityObject;
                polyline.closeShape();
            } else {
                editEntityObject.onChanged();
            }

            editEntityObject = null;
            invalidate();

            if (null != changeListener) {
                changeListener.onViewModeChanged(getViewMode());
            }
        }
    }


    protected void init() {
        // Software rendering is forced before Android 6.0 (API 23); from that version on, the
        // default layer type is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Routes raw touches through touchListener into gestureListener; this must happen before
        // any touch arrives, which is why both constructors call init.
        touchListener.setGestureListener(gestureListener);
        this.setOnTouchListener(touchListener);
    }

    /**
     * Replaces the block without clearing the edit entity, the selection or the viewport, and
     * without a repaint.
     */
    public void setEntityCadBlock(CadBlockEntity block) {
        cadBlock = block;
    }


    public boolean isModified() {
        return modified;
    }

    /**
     * Starts a new entity of the chosen kind; it is not in the block, so the view enters mode 2
     * and taps add points to it. Unlisted function types leave the current edit entity as it was.
     * A block must already be set, since its colour is read for the new entity.
     */
    public void beginDrawing(FunctionType functionType) {
        switch (functionType) {
            case FUNCTION_TYPE_CAD_DRAW_TEXT:    // 注记
                editEntityObject = new TextEntity2();
                break;

            case FUNCTION_TYPE_CAD_DRAW_LINE_EX:
                editEntityObject = new ArrowEntity();
                break;

            case FUNCTION_TYPE_CAD_DRAW_POLYLINE:    // 折线
                editEntityObject = new CadPolylineEntity();
                break;

            case FUNCTION_TYPE_CAD_DRAW_ARC:
                editEntityObject = new ThreePointArc();
                break;

            case FUNCTION_TYPE_CAD_DRAW_ELLIPSE:
                editEntityObject = new EllipseElement();
                break;

            case FUNCTION_TYPE_CAD_DRAW_CIRCLE:
                editEntityObject = new CadCircle();
                break;

            case FUNCTION_TYPE_CAD_DRAW_CIRCLE_3P:
                editEntityObject = new ThreePointCircleElement();
                break;

            case FUNCTION_TYPE_CAD_DRAW_SQUARE:
                editEntityObject = new SquareElement();
                break;

            case FUNCTION_TYPE_CAD_DRAW_SQUARE_CENTER:
                editEntityObject = new SquareCenterElement();
                break;

            case FUNCTION_TYPE_CAD_DRAW_RECT:
                editEntityObject = new RectElement();
                break;

            case FUNCTION_TYPE_CAD_DRAW_RECT_CENTER:
                editEntityObject = new RectCenterElement();
                break;

            default:
                break;
        }

        if (editEntityObject != null) {
            editEntityObject.setColorIndex(cadBlock.getColorIndex());
        }

        if (null != changeListener) {
            changeListener.onViewModeChanged(getViewMode());
        }
    }

    /**
     * Adds one vertex to the entity being drawn. The tap snaps first to an existing vertex;
     * failing that it takes the tap position with zero height, snapped on each axis to any grid
     * line within one point size. The new point is a fresh copy, never the snapped vertex itself,
     * and the listener then gets onEditChanged.
     */
    protected void addPoint(float x, float y) {
        Point3D snapPoint = findPointAtScreen(x, y);

        if (null == snapPoint) {
            snapPoint = new Point3D();

            tagNEhCoord pt = screenMapConvert.screenPointToCoord(x, y);
            // The viewport's north becomes the point's east and its east becomes north, matching
            // how dragging and the grid lists use the two axes.
            snapPoint.east = pt.getNorth();
            snapPoint.north = pt.getEast();
            snapPoint.height = 0.0;

            double screenLength = screenMapConvert.toCoordLengthY(screenMapConvert.getPointSize());
            for (int j = 0; j < verticalGridValues.size(); j++) {
                if (Math.abs(verticalGridValues.get(j) - snapPoint.north) < screenLength)
                {
                    snapPoint.north = verticalGridValues.get(j);
                    break;
                }
            }

            for (int i = 0; i < horizontalGridValues.size(); i++) {
                if (Math.abs(horizontalGridValues.get(i) - snapPoint.east) < screenLength)
                {
                    snapPoint.east = horizontalGridValues.get(i);
                    break;
                }
            }
        }

        Point3D point = new Point3D();
        point.copyFrom(snapPoint);

        editEntityObject.addElement(point);

        if (null != changeListener) {
            changeListener.onEditChanged();
        }
    }

    public void setChangeListener(ViewChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    /**
     * Returns the first vertex, in block and element order, that lies strictly inside the given
     * coordinate box, skipping selectedPoint; points on the box edge do not count. Returns null
     * with no block or no hit.
     */
    public Point3D findPoint(double fLeft, double fRight, double fBottom, double fTop) {
        if (null == cadBlock) {
            return null;
        }

        for (int i = 0; i < cadBlock.getElementCount2(); i++) {
            CadElement entity = cadBlock.getChild(i);

            for (int j = 0; j < entity.getElementCount2(); j++) {
                AbstractPoint coordPoint = entity.getElement(j);

                if (coordPoint instanceof Point3D) {
                    Point3D point3d = (Point3D) coordPoint;

                    if (point3d == selectedPoint) {
                        continue;
                    }

                    if (point3d.east > fLeft
                            && point3d.east < fRight
                            && point3d.north > fBottom
                            && point3d.north < fTop) {
                        return point3d;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Fits the viewport to the block's extent mirrored about the origin, so the origin axes stay
     * centred. Example: left -3, right 5, bottom -2, top 1 give a fit of -5 to 5 by -2 to 2, with
     * 0.9 passed as fitRect's factor. Without a block or an extent, the fit is the unit box.
     */
    public void fitToEntities() {
        // One-element arrays act as output parameters that intersectsBox fills.
        double[] fLeft={0}, fRight={0}, fBottom={0},fTop={0};

        boolean bResult = false;
        if (null != cadBlock) {
            bResult = cadBlock.intersectsBox(fLeft, fRight, fBottom, fTop, false);
        }

        if (bResult) {
            double fMaxX = Math.max(Math.abs(fLeft[0]), Math.abs(fRight[0]));
            double fMaxY = Math.max(Math.abs(fBottom[0]), Math.abs(fTop[0]));
            screenMapConvert.fitRect(-fMaxX, fMaxX, -fMaxY, fMaxY, 0.9, false);
        } else {
            //恢复原始比例尺
            screenMapConvert.fitRect(-1.0, 1.0, -1.0, 1.0, 0.9, false);
        }
    }

    /**
     * Callbacks for the host: onViewModeChanged receives the 0, 1 or 2 from getViewMode after the
     * selection or drawing state changes, and onEditChanged fires when a point is added or removed
     * while drawing.
     */
    public interface ViewChangeListener {
        void onViewModeChanged(int nViewMode);

        void onEditChanged();
    }

}
