/*
 * Draws a road design on an Android canvas in one of three modes chosen by viewType: plan (0),
 * longitudinal profile (1) or cross section (2 or 3), all mapped through one shared MapViewport. A
 * host hands in the design with setRoadDesign, picks a mode with setDesignView and enables
 * painting with setDisplayDraw. Until the viewport has view bounds, onDraw takes them from the
 * canvas on its first pass. Gestures pan and zoom the viewport, and the viewport's listener calls
 * invalidate so each change is redrawn. Two bounds helpers feed updateViewport, which fits the
 * viewport to the data of the current mode.
 */
package com.melvilor.survey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.map.view.MapOverlayRenderer;
import app.map.view.MapViewport;
import app.map.view.DefaultMapProjection;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.VectorNodeText;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagNodeText;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.road.MultiStakeRoadManage;
import com.melvilor.survey.road.RoadStakeoutPanel;

/**
 * Holds its state in fields shared across calls: setDesignView sets the mode and cross-section
 * data, and each onDraw pass reads them. The design must be set before setDesignView is asked for
 * mode 2 or 3, because that path calls into roadDesign straight away.
 */
public class DrawRoadDesignView extends View {

    ////////////////////////////////////////////////////////////////
    // 显示
    private MapOverlayRenderer grid = new MapOverlayRenderer();
    /**
     * Receives the raw touch events once init registers it as this view's touch listener, and
     * passes recognised gestures on to gestureListener.
     */
    private TouchHandler2 touchHandler = new TouchHandler2();
    /**
     * Null until setRoadDesign is called; drawPlan and updateViewport return early while it is
     * null.
     */
    private MultiStakeRoadManage roadDesign = null;
    /**
     * Shared world-to-screen mapping used by every draw method and by the gesture handlers; each
     * pan or zoom changes it in place.
     */
    private MapViewport viewport = new DefaultMapProjection();
    /**
     * Starts at -1, which matches no branch in onDraw or updateViewport, so nothing is drawn until
     * setDesignView picks 0, 1, 2 or 3.
     */
    private int viewType = -1;
    /**
     * Read only by drawPlan, where it switches the blue auxiliary road lines on and picks red
     * rather than black for control points.
     */
    private boolean displayVerSection = true;

    /////////////////////////////////////////////////////////////////
    // 横断面设计相关
    private tagCrossSectSurfItem crossSectSurf = null;
    /**
     * Set together with crossSectSurf by setDesignView. When a surface item with nodes exists,
     * this is taken from that item; otherwise it comes straight from the design and crossSectSurf
     * is left null.
     */
    private tagCrossSectionItem crossSection = null;

    //////////////////////////////////////////////////////////////////
    // 绘图
    private boolean displayDraw = false;

    /**
     * Redraws whenever the viewport finishes a change or toggles visibility, so pan and zoom calls
     * only need to update the viewport.
     */
    OverlayCallback viewChangeListener = new OverlayCallback() {
        @Override
        public void onCompleted() {
            // invalidate only schedules a redraw; onDraw runs later on the UI thread.
            invalidate();
        }

        @Override
        public void onToggled(boolean bVisible) {
            invalidate();
        }
    };

    /**
     * Turns touch gestures into viewport changes. Mode 1 keeps the vertical scale fixed, so only
     * the horizontal axis can be panned or zoomed there.
     */
    TouchHandler gestureListener = new TouchHandler() {
        @Override
        public boolean onTouchDown(float x, float y) {
            // Redraws on every touch-down, even though nothing here changes the viewport.
            invalidate();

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
        public boolean onDrag(float x, float y, float dx, float dy) {
            // 纵断面视图只允许水平拖动
            dy = viewType == 1 ? 0 : dy;

            // The viewport's listener then triggers the redraw, so no invalidate is needed here.
            viewport.panBy(dx, dy);

            return true;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        /**
         * 处理缩放事件
         */
        @Override
        public boolean onZoom(float x, float y, float scaleFactor) {
            // Mode 1 zooms only along x about the touch point, so the elevation scale set by
            // updateViewport stays as it was.
            if (viewType == 1) {
                viewport.zoomAtX(x, scaleFactor);
            } else {
                viewport.zoomAt(x, y, scaleFactor);
            }

            return true;
        }
    };

    public DrawRoadDesignView(Context context) {
        super(context);
        // Both constructors need the same wiring of the viewport and touch callbacks.
        init();
    }

    public DrawRoadDesignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 绘制平面设计
     */
    private void drawPlan(Canvas canvas, float fTextSize) {
        // A new Paint on each call; color, dash and alignment changes below stay local to this
        // draw pass.
        Paint paint = new Paint();
        paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(8.0f * fTextSize);

        // dGap is the map length of 5 screen pixels. It is used as the sampling tolerance for node
        // lists and, multiplied by 4, as a margin around the visible area.
        double dGap = viewport.toMapLength(5);
        // Array order is [minNorth, minEast, maxNorth, maxEast], matching the setters below.
        double[] vDrawRect = viewport.toMapRect(canvas.getClipBounds());

        tagRect rect = new tagRect();
        // Widens the query rectangle by 4*dGap on each side so that lines crossing the screen edge
        // are still fetched. Example: if 5 px maps to 0.2 m, each side grows by 0.8 m.
        rect.setMinNorth(vDrawRect[0] - 4.0 * dGap);
        rect.setMinEast(vDrawRect[1] - 4.0 * dGap);
        rect.setMaxNorth(vDrawRect[2] + 4.0 * dGap);
        rect.setMaxEast(vDrawRect[3] + 4.0 * dGap);

        if (null == roadDesign) {
            return;
        }

        // One node vector reused for every query below; each get...ByRectFlag call writes the
        // nodes for the visible rectangle into it.
        VectorNodeNE path = new VectorNodeNE();

        if (displayVerSection) {
            // Auxiliary roads are queried twice, once for each value of the boolean flag, and each
            // section index is drawn in blue.
            for (int i = 0; i < roadDesign.getRoadSectionCount(true); ++i) {
                roadDesign.getAssistRoadNodeListByRectFlag(rect, true, i, 0, dGap, path, true);
                if (path.size() > 0) {
                    paint.setColor(Color.BLUE);

                    // The nodes are flattened to north, east pairs so that the whole path can be
                    // mapped to screen in one toScreen call.
                    double[] vPoint = new double[(int) (2 * path.size())];

                    int index = 0;
                    for (int j = 0; j < path.size(); ++j) {
                        tagNodeNE node = path.get(j);
                        vPoint[index++] = node.getNorth();
                        vPoint[index++] = node.getEast();
                    }

                    float[] fDrawXY = viewport.toScreen(vPoint);

                    // Joins consecutive screen points, so n nodes give n-1 segments. Example: 3
                    // nodes give 6 floats; j=2 draws node 0 to 1 and j=4 draws node 1 to 2. A
                    // single node draws nothing.
                    for (int j = 2; j < fDrawXY.length; j += 2) {
                        canvas.drawLine(fDrawXY[j - 2], fDrawXY[j - 1], fDrawXY[j], fDrawXY[j + 1], paint);
                    }
                }
            }

            for (int i = 0; i < roadDesign.getRoadSectionCount(false); ++i) {
                roadDesign.getAssistRoadNodeListByRectFlag(rect, false, i, 0, dGap, path, true);
                if (path.size() > 0) {
                    paint.setColor(Color.BLUE);

                    double[] vPoint = new double[(int) (2 * path.size())];

                    int index = 0;
                    for (int j = 0; j < path.size(); ++j) {
                        tagNodeNE node = path.get(j);
                        vPoint[index++] = node.getNorth();
                        vPoint[index++] = node.getEast();
                    }

                    float[] fDrawXY = viewport.toScreen(vPoint);

                    for (int j = 2; j < fDrawXY.length; j += 2) {
                        canvas.drawLine(fDrawXY[j - 2], fDrawXY[j - 1], fDrawXY[j], fDrawXY[j + 1], paint);
                    }
                }
            }
        }

        // The main alignment is drawn last among the lines, in the foreground color, so it sits on
        // top of the blue auxiliary roads.
        roadDesign.getNodeListByRectFlag(rect, dGap, path, true);
        if (path.size() > 0) {
            paint.setColor(SoftwareSettings.getInstance().getForegroundColor());

            double[] vPoint = new double[(int) (2 * path.size())];

            int index = 0;
            for (int j = 0; j < path.size(); ++j) {
                tagNodeNE node = path.get(j);
                vPoint[index++] = node.getNorth();
                vPoint[index++] = node.getEast();
            }

            float[] fDrawXY = viewport.toScreen(vPoint);

            for (int j = 2; j < fDrawXY.length; j += 2) {
                canvas.drawLine(fDrawXY[j - 2], fDrawXY[j - 1], fDrawXY[j], fDrawXY[j + 1], paint);
            }
        }

        // 绘制控制点
        double[] vPoint = new double[2];
        if (displayVerSection) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(Color.BLACK);
        }
        // Control-point labels from the design. Unlike the lines, these are not fetched by
        // rectangle, so each point is tested against the visible area below.
        VectorNodeText textPath = new VectorNodeText();
        roadDesign.getNodeTextList(textPath, true, false, false);

        double[] vDrawRect2 = viewport.toMapRect(canvas.getClipBounds());
        // step is the ceiling of size/200. Example: 450 points give step = (450+199)/200 = 3, so
        // pass k=0 visits points 0, 3, 6 and so on, then k=1 and k=2 fill the gaps. This spreads
        // the labels along the road before the count limit is reached.
        int step = (int)((textPath.size() + 199) / 200);
        int nCount = 0;
        // The outer test stops further passes once the inner loop has broken on the count limit.
        for (int k = 0; k < step && nCount <= 200; ++k) {
            for (int i = k; i < textPath.size(); i += step) {
                tagNodeText node = textPath.get(i);
                vPoint[0] = node.getNorth();
                vPoint[1] = node.getEast();

                // Points outside the unexpanded visible area are skipped and do not count toward
                // the limit.
                if (vPoint[0] < vDrawRect2[0] || vPoint[0] > vDrawRect2[2] || vPoint[1] < vDrawRect2[1]
                        || vPoint[1] > vDrawRect2[3]) 
                    continue;

                float[] fDrawXY = viewport.toScreen(vPoint);

                canvas.drawCircle(fDrawXY[0], fDrawXY[1], 2, paint);


                String text_ctrl = node.getName();

                // The first text node also shows the design's start mileage in brackets, unless
                // its name already equals the formatted mileage.
                if (i == 0) {
                    String strMileage = TextFormat.formatMileage(roadDesign.getStartMileage(), true, false);
                    if (!strMileage.equals(text_ctrl)) {
                        text_ctrl += TextFormat.format2("[%s]", strMileage);
                    }
                }

                canvas.drawText(text_ctrl, fDrawXY[0] + 2 * fTextSize, fDrawXY[1] + 2 * fTextSize, paint);
                
                // 最多绘制200个点
                nCount++;
                if (nCount > 200) {
                    break;
                }
            }
        }

        // Intersection points are drawn only for intersection-type designs. They are not clipped
        // to the view, so every item is mapped and drawn.
        if (roadDesign.getRoadDesignType() == DesignType.DESIGN_TYPE_INTERSECT) {
            if (roadDesign.getIntersectCount() > 0) {
                paint.setColor(Color.BLUE);

                for (int i = 0; i < roadDesign.getIntersectCount(); ++i) {
                    tagIntersectItem intersectItem = new tagIntersectItem();
                    roadDesign.getIntersectItemAt(i, intersectItem);
                    vPoint[0] = intersectItem.getNorth();
                    vPoint[1] = intersectItem.getEast();

                    float[] fDrawXY = viewport.toScreen(vPoint);

                    canvas.drawCircle(fDrawXY[0], fDrawXY[1], 2, paint);

                    String text_ctrl = TextFormat.format2("%s", intersectItem.getName());
                    canvas.drawText(text_ctrl, fDrawXY[0] + 2 * fTextSize, fDrawXY[1] + 2 * fTextSize, paint);
                }
            }
        }



    }

    /**
     * Draws a node path as joined segments and always resets the paint to the foreground color
     * first, so any color set by the caller is replaced. Paths with fewer than two nodes draw
     * nothing.
     */
    private void drawNodePolyline(VectorNodeNE path, Canvas canvas, Paint paint) {
        if (path.size() > 0) {
            paint.setColor(SoftwareSettings.getInstance().getForegroundColor());

            double[] vPoint = new double[(int) (2 * path.size())];

            int index = 0;
            for (int j = 0; j < path.size(); ++j) {
                tagNodeNE node = path.get(j);
                vPoint[index++] = node.getNorth();
                vPoint[index++] = node.getEast();
            }

            float[] fDrawXY = viewport.toScreen(vPoint);

            for (int j = 2; j < fDrawXY.length; j += 2) {
                canvas.drawLine(fDrawXY[j - 2], fDrawXY[j - 1], fDrawXY[j], fDrawXY[j + 1], paint);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////

    private boolean computeSectionBounds(double[] minZ, double[] minH, double[] maxZ, double[] maxH) {
        // Fills four one-element out-arrays with the offset and height range of the cross section.
        // It returns false only when there is no cross section. With no nodes in any list it still
        // returns true and leaves the arrays as passed, which from updateViewport means zeros.
        if (crossSection == null) {
            return false;
        }

        // bFind makes the first node found in any of the three lists seed both min and max, so
        // later lists extend the range rather than restart it.
        boolean bFind = false;

        for (int j = 0; j < crossSection.getDesignNodeCount(); ++j) {
            tagSectionNode node = crossSection.getDesignNode(j);

            if (!bFind) {
                minZ[0] = maxZ[0] = node.getOffset();
                minH[0] = maxH[0] = node.getHeight();
                bFind = true;
            } else {
                minZ[0] = Math.min(minZ[0], node.getOffset());
                maxZ[0] = Math.max(maxZ[0], node.getOffset());
                minH[0] = Math.min(minH[0], node.getHeight());
                maxH[0] = Math.max(maxH[0], node.getHeight());
            }
        }

        // When the surface has a left cut or fill slope, the minimum height is scaled by 1.6, and
        // a right slope scales the maximum. This is done before the side nodes are merged, so side
        // nodes can still widen the range further.
        if (crossSectSurf != null) {
            if (crossSectSurf.getLeftCut() > 0.0001 || crossSectSurf.getLeftFill() > 0.0001) {
                minH[0] = minH[0] * 1.6f;
            }

            if (crossSectSurf.getRightCut() > 0.0001 || crossSectSurf.getRightFill() > 0.0001) {
                maxH[0] = maxH[0] * 1.6f;
            }
        }

        // The left and right side nodes are merged into the same range as the design nodes.
        for (int j = 0; j < crossSection.getLeftSideNodeCount(); ++j) {
            tagSectionNode node = crossSection.getLeftSideNode(j);

            if (!bFind) {
                minZ[0] = maxZ[0] = node.getOffset();
                minH[0] = maxH[0] = node.getHeight();
                bFind = true;
            } else {
                minZ[0] = Math.min(minZ[0], node.getOffset());
                maxZ[0] = Math.max(maxZ[0], node.getOffset());
                minH[0] = Math.min(minH[0], node.getHeight());
                maxH[0] = Math.max(maxH[0], node.getHeight());
            }
        }

        for (int j = 0; j < crossSection.getRightSideNodeCount(); ++j) {
            tagSectionNode node = crossSection.getRightSideNode(j);

            if (!bFind) {
                minZ[0] = maxZ[0] = node.getOffset();
                minH[0] = maxH[0] = node.getHeight();
                bFind = true;
            } else {
                minZ[0] = Math.min(minZ[0], node.getOffset());
                maxZ[0] = Math.max(maxZ[0], node.getOffset());
                minH[0] = Math.min(minH[0], node.getHeight());
                maxH[0] = Math.max(maxH[0], node.getHeight());
            }
        }

        return true;
    }

    /**
     * The mileage range comes from the minimum and maximum mileage over all vertical items. The
     * height range likewise comes from the minimum and maximum elevation over all vertical items.
     * It returns false when there is no design or no vertical items.
     */
    private boolean computeVerticalBounds(double[] minX, double[] minY, double[] maxX, double[] maxY) {
        if (roadDesign == null) {
            return false;
        }

        if (roadDesign.getVtcSectionCount() <= 0) {
            return false;
        }

        // One item object is filled in place for each index instead of allocating per item.
        tagVtcSectionItem vtcSectionItem = new tagVtcSectionItem();

        for (int i = 0; i < roadDesign.getVtcSectionCount(); ++i) {
            roadDesign.getVtcSectionItem(i, vtcSectionItem);

            // Index 0 seeds both ends of each range; later items only widen it.
            if (i == 0) {
                minX[0] = maxX[0] = vtcSectionItem.getMileage();
                minY[0] = maxY[0] = vtcSectionItem.getElevation();
            } else {
                minX[0] = Math.min(minX[0], vtcSectionItem.getMileage());
                maxX[0] = Math.max(maxX[0], vtcSectionItem.getMileage());
                minY[0] = Math.min(minY[0], vtcSectionItem.getElevation());
                maxY[0] = Math.max(maxY[0], vtcSectionItem.getElevation());
            }
        }

        return true;
    }

    private void init() {
        // 视图变化回调
        viewport.setListener(viewChangeListener);

        // 载入触摸回调
        touchHandler.setListener(gestureListener);
        // Without this, gestures would reach touchHandler but never act on this view.
        setOnTouchListener(touchHandler);
    }

    //////////////////////////////////////////////

    /**
     * 绘制横断面设计
     */
    private void drawCrossSection(Canvas canvas, float fTextSize) {
        // Returns with nothing drawn until setDesignView has loaded a cross section for mode 2 or
        // 3.
        if (null == crossSection) {
            return;
        }

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Center alignment places every label in this method horizontally centered on its node.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(8.0f * fTextSize);

        // The design profile needs at least two nodes to form a line; with fewer, its lines,
        // guides and labels are all skipped.
        if (crossSection.getDesignNodeCount() >= 2) {
            double[] vPoint = new double[2 * crossSection.getDesignNodeCount()];

            int index = 0;
            for (int i = 0; i < crossSection.getDesignNodeCount(); ++i) {
                tagSectionNode node = crossSection.getDesignNode(i);
                // Offset and height are passed as the pair given to toScreen, the same pairing the
                // bounds in computeSectionBounds use.
                vPoint[index++] = node.getOffset();
                vPoint[index++] = node.getHeight();
            }

            float[] fDrawXY = viewport.toScreen(vPoint);

            for (int i = 2; i < fDrawXY.length; i += 2) {
                canvas.drawLine(fDrawXY[i - 2], fDrawXY[i - 1], fDrawXY[i], fDrawXY[i + 1], paint);
            }

            // 在各节点处绘制竖向虚线
            paint.setColor(Color.GREEN);

            paint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));

            // Each node gets a dashed guide over the full canvas height, so its x position can be
            // read against the labels at the top.
            for (int i = 0; i + 1 < fDrawXY.length; i += 2) {
                canvas.drawLine(fDrawXY[i], 0, fDrawXY[i], canvas.getHeight(), paint);
            }
            paint.setPathEffect(null);

            paint.setColor(Color.BLACK);
            paint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));

            // fDrawXY index i maps back to node i/2, because each node takes two floats.
            for (int i = 0; i + 1 < fDrawXY.length; i += 2) {
                tagSectionNode node = crossSection.getDesignNode(i / 2);

                // Heights of about zero (within 0.01) are not labeled at the top.
                if (Math.abs(node.getHeight()) > 0.01) {
                    canvas.drawText(TextFormat.formatWithPrecision(node.getHeight(), true), fDrawXY[i],
                            1.2f * paint.getTextSize(), paint);
                }
            }
            paint.setPathEffect(null);

            paint.setColor(Color.BLUE);

            for (int i = 0; i + 1 < fDrawXY.length; i += 2) {
                canvas.drawCircle(fDrawXY[i], fDrawXY[i + 1], 2, paint);

                tagSectionNode node = crossSection.getDesignNode(i / 2);
                // Nodes with a name show "name(offset)"; unnamed ones show only the offset.
                canvas.drawText(
                        node.getName().isEmpty() ? TextFormat.formatDefault(node.getOffset())
                                : TextFormat.format2("%s(%s)", node.getName(), TextFormat.formatDefault(node.getOffset())),
                        fDrawXY[i], fDrawXY[i + 1], paint);
            }
        }

        // Left and right side profiles are drawn like the design profile, red lines and blue
        // points labeled with the offset, but without guides or height labels.
        if (crossSection.getLeftSideNodeCount() >= 2) {
            double[] vPoint = new double[2 * crossSection.getLeftSideNodeCount()];

            int index = 0;
            for (int i = 0; i < crossSection.getLeftSideNodeCount(); ++i) {
                tagSectionNode node = crossSection.getLeftSideNode(i);
                vPoint[index++] = node.getOffset();
                vPoint[index++] = node.getHeight();
            }

            float[] fDrawXY = viewport.toScreen(vPoint);

            paint.setColor(Color.RED);

            for (int i = 2; i < fDrawXY.length; i += 2) {
                canvas.drawLine(fDrawXY[i - 2], fDrawXY[i - 1], fDrawXY[i], fDrawXY[i + 1], paint);
            }

            paint.setColor(Color.BLUE);

            for (int i = 0; i + 1 < fDrawXY.length; i += 2) {
                canvas.drawCircle(fDrawXY[i], fDrawXY[i + 1], 2, paint);
                canvas.drawText(TextFormat.formatDefault(crossSection.getLeftSideNode(i / 2).getOffset()), fDrawXY[i], fDrawXY[i + 1], paint);
            }
        }

        if (crossSection.getRightSideNodeCount() >= 2) {
            double[] vPoint = new double[2 * crossSection.getRightSideNodeCount()];

            int index = 0;
            for (int i = 0; i < crossSection.getRightSideNodeCount(); ++i) {
                tagSectionNode node = crossSection.getRightSideNode(i);
                vPoint[index++] = node.getOffset();
                vPoint[index++] = node.getHeight();
            }

            float[] fDrawXY = viewport.toScreen(vPoint);

            paint.setColor(Color.RED);

            for (int i = 2; i < fDrawXY.length; i += 2) {
                canvas.drawLine(fDrawXY[i - 2], fDrawXY[i - 1], fDrawXY[i], fDrawXY[i + 1], paint);
            }

            paint.setColor(Color.BLUE);

            for (int i = 0; i + 1 < fDrawXY.length; i += 2) {
                tagSectionNode node = crossSection.getRightSideNode(i / 2);

                canvas.drawCircle(fDrawXY[i], fDrawXY[i + 1], 2, paint);
                canvas.drawText(TextFormat.formatDefault(node.getOffset()), fDrawXY[i], fDrawXY[i + 1], paint);
            }
        }

        // 绘制控制点
        double[] vPoint = new double[2];
        paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
        // Slope-scale labels come already positioned from the cross section; only their
        // coordinates are mapped, without clipping.
        VectorNodeText textPath = crossSection.getSlopeScaleDrawText();
        for (int i = 0; i < textPath.size(); ++i) {
            tagNodeText node = textPath.get(i);
            vPoint[0] = node.getNorth();
            vPoint[1] = node.getEast();

            float[] fDrawXY = viewport.toScreen(vPoint);

            canvas.drawText(node.getName(), fDrawXY[0], fDrawXY[1], paint);
        }

        // 绘制放坡线
        if (this.crossSectSurf != null) {
            // Slope lines start from the surface's end nodes, so an empty node list skips them;
            // the 0.0001 tests treat smaller slope values as no slope.
            if (this.crossSectSurf.getNodeCount() > 0) {
                paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
                paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

                if (this.crossSectSurf.getLeftCut() > 0.0001 || this.crossSectSurf.getLeftFill() > 0.0001) {
                    // The left slope starts at node 0, the first surface node.
                    tagSectionNode node = this.crossSectSurf.getNode(0);
                    double[] vLine = new double[4];

                    vLine[0] = node.getOffset();
                    vLine[1] = node.getHeight();

                    if (this.crossSectSurf.getLeftCut() > 0.0001) {
                        // The end point runs |height| vertically for 1/slope horizontally.
                        // Example: offset -5, height 2, left cut 0.5 gives vLine[2] = -5 + 2/0.5 =
                        // -1 and vLine[3] = 2 - 2 = 0. A fill slope uses minus on the offset
                        // instead.
                        vLine[2] = node.getOffset() + Math.abs(node.getHeight()) / this.crossSectSurf.getLeftCut();
                        vLine[3] = node.getHeight() - Math.abs(node.getHeight());

                        float[] fDrawXY = viewport.toScreen(vLine);

                        for (int i = 2; i < fDrawXY.length; i += 2) {
                            canvas.drawLine(fDrawXY[i - 2], fDrawXY[i - 1], fDrawXY[i], fDrawXY[i + 1], paint);
                        }

                        // The ratio label "1:value" sits at the midpoint of the drawn segment.
                        canvas.drawText(
                                "1:" + TextFormat.formatDecimals(this.crossSectSurf.getLeftCut(),
                                        3, true),
                                (fDrawXY[0] + fDrawXY[2]) / 2, (fDrawXY[1] + fDrawXY[3]) / 2, paint);
                    }

                    if (this.crossSectSurf.getLeftFill() > 0.0001) {
                        vLine[2] = node.getOffset() - Math.abs(node.getHeight()) / this.crossSectSurf.getLeftFill();
                        vLine[3] = node.getHeight() - Math.abs(node.getHeight());

                        float[] fDrawXY = viewport.toScreen(vLine);

                        for (int i = 2; i < fDrawXY.length; i += 2) {
                            canvas.drawLine(fDrawXY[i - 2], fDrawXY[i - 1], fDrawXY[i], fDrawXY[i + 1], paint);
                        }

                        canvas.drawText(
                                "1:" + TextFormat.formatDecimals(this.crossSectSurf.getLeftFill(),
                                        3, true),
                                (fDrawXY[0] + fDrawXY[2]) / 2, (fDrawXY[1] + fDrawXY[3]) / 2, paint);
                    }
                }

                if (this.crossSectSurf.getRightCut() > 0.0001 || this.crossSectSurf.getRightFill() > 0.0001) {
                    // The right slope starts at the last surface node. Its end point adds |height|
                    // to the height, where the left side subtracts it.
                    tagSectionNode node = this.crossSectSurf.getNode(this.crossSectSurf.getNodeCount() - 1);
                    double[] vLine = new double[4];

                    vLine[0] = node.getOffset();
                    vLine[1] = node.getHeight();

                    if (this.crossSectSurf.getRightCut() > 0.0001) {
                        vLine[2] = node.getOffset() + Math.abs(node.getHeight()) / this.crossSectSurf.getRightCut();
                        // Example: height 2 gives vLine[3] = 2 + 2 = 4, with the offset moved by
                        // 2/cut.
                        vLine[3] = node.getHeight() + Math.abs(node.getHeight());

                        float[] fDrawXY = viewport.toScreen(vLine);

                        for (int i = 2; i < fDrawXY.length; i += 2) {
                            canvas.drawLine(fDrawXY[i - 2], fDrawXY[i - 1], fDrawXY[i], fDrawXY[i + 1], paint);
                        }

                        canvas.drawText("1:" + TextFormat.formatDecimals(this.crossSectSurf.getRightCut(), 3, true),
                                (fDrawXY[0] + fDrawXY[2]) / 2, (fDrawXY[1] + fDrawXY[3]) / 2, paint);
                    }

                    if (this.crossSectSurf.getRightFill() > 0.0001) {
                        vLine[2] = node.getOffset() - Math.abs(node.getHeight()) / this.crossSectSurf.getRightFill();
                        vLine[3] = node.getHeight() + Math.abs(node.getHeight());

                        float[] fDrawXY = viewport.toScreen(vLine);

                        for (int i = 2; i < fDrawXY.length; i += 2) {
                            canvas.drawLine(fDrawXY[i - 2], fDrawXY[i - 1], fDrawXY[i], fDrawXY[i + 1], paint);
                        }

                        canvas.drawText("1:" + TextFormat.formatDecimals(this.crossSectSurf.getRightFill(), 3, true),
                                (fDrawXY[0] + fDrawXY[2]) / 2, (fDrawXY[1] + fDrawXY[3]) / 2, paint);
                    }
                }

                paint.setPathEffect(null);
            }
        }
    }

    /////////////////////////////////////////////

    /**
     * 绘制纵断面设计
     */
    private void drawLongitudinal(Canvas canvas, float fTextSize) {
        // Unlike drawPlan, this method has no null check on roadDesign. It relies on setDesignView
        // and updateViewport having run with a design before mode 1 is drawn.
        Paint paint = new Paint();
        paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(8.0f * fTextSize);

        // 绘制坐标轴
        Rect rect = canvas.getClipBounds();
        // The mileage at the left and right screen edges is read before the rectangle is inset, so
        // the curve query further down covers the full canvas width.
        double dLeft = viewport.screenPointToCoord(rect.left, rect.top).getEast();
        double dRight = viewport.screenPointToCoord(rect.right, rect.top).getEast();

        // Insets the axis area by multiples of the text size, leaving room for the arrowheads and
        // the scale labels.
        rect.left += 10.0f * fTextSize;
        rect.top += 15.0f * fTextSize;
        rect.bottom -= 10.0f * fTextSize;
        rect.right -= 15.0f * fTextSize;
        canvas.drawLine(rect.left, rect.bottom, rect.left, rect.top, paint); // 纵轴
        // These two short lines form the arrowhead at the top of the vertical axis; the pair below
        // forms the one at the right end of the horizontal axis.
        canvas.drawLine(rect.left + 2 * fTextSize, rect.top + 2 * fTextSize, rect.left, rect.top, paint);
        canvas.drawLine(rect.left - 2 * fTextSize, rect.top + 2 * fTextSize, rect.left, rect.top, paint);

        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);// 横轴
        canvas.drawLine(rect.right - 2 * fTextSize, rect.bottom + 2 * fTextSize, rect.right, rect.bottom, paint);
        canvas.drawLine(rect.right - 2 * fTextSize, rect.bottom - 2 * fTextSize, rect.right, rect.bottom, paint);

        canvas.drawText("H", rect.right + 2 * fTextSize, rect.bottom + 2 * fTextSize, paint);
        canvas.drawText("V", rect.left - 2 * fTextSize, rect.top - 2 * fTextSize, paint);

        // 绘制坐标刻度
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        paint.setColor(Color.RED);
        // The two vertical scale labels are read 20 px inside the axis ends and converted from
        // meters into the project's length unit.
        canvas.drawText(
                TextFormat.format2("%.2f",
                        unitType.convertFromMeters(viewport.screenPointToCoord(rect.left, rect.bottom - 20).getNorth())),
                rect.left, rect.bottom - 20, paint);
        canvas.drawText(
                TextFormat.format2("%.2f",
                        unitType.convertFromMeters(viewport.screenPointToCoord(rect.left, rect.top + 20).getNorth())),
                rect.left, rect.top + 20, paint);

        canvas.drawText(
                TextFormat.format2("%.2f",
                        unitType.convertFromMeters(viewport.screenPointToCoord(rect.left, rect.bottom).getEast())),
                rect.left, rect.bottom + 8.0f * fTextSize, paint);
        canvas.drawText(
                TextFormat.format2("%.2f",
                        unitType.convertFromMeters(viewport.screenPointToCoord(rect.right - 20, rect.bottom).getEast())),
                rect.right - 20, rect.bottom + 8.0f * fTextSize, paint);

        paint.setColor(Color.BLUE);

        // 绘制中间位置的竖线及其里程
        canvas.drawLine((rect.left + rect.right) / 2, rect.top, (rect.left + rect.right) / 2, rect.bottom, paint);
        // Takes the mileage under the middle of the axis area and replaces its north value with
        // the design height there, so the marker label sits on the profile.
        tagNEhCoord coord = viewport.screenPointToCoord((rect.left + rect.right) / 2, rect.bottom);
        coord.setNorth(roadDesign.getVtcSectionDesignHeight(coord.getEast(), false));

        canvas.drawText(TextFormat.format2("%.2f", unitType.convertFromMeters(coord.getEast())), (rect.left + rect.right) / 2,
                rect.bottom + 8.0f * fTextSize, paint);

        // 绘制该里程处的设计高程
        paint.setColor(Color.RED);
        paint.setTextAlign(Paint.Align.CENTER);
        String HeightText = TextFormat.formatDefault(unitType.convertFromMeters(coord.getNorth())) + unitType.getSymbol();
        double[] vPoint = {coord.getNorth(), coord.getEast()};
        float[] fDrawXY = viewport.toScreen(vPoint);
        canvas.drawText(HeightText, fDrawXY[0], fDrawXY[1] - paint.getTextSize() * 0.4f, paint);

        // 存在左幅时绘制左幅的设计高程
        boolean bLeftSection = roadDesign.isDoubleMileage(coord.getEast());
        if (bLeftSection) {
            paint.setColor(Color.BLUE);

            coord.setNorth(roadDesign.getVtcSectionDesignHeight(coord.getEast(), true));
            String HeightText2 = TextFormat.formatDefault(unitType.convertFromMeters(coord.getNorth())) + unitType.getSymbol();
            double[] vPoint2 = {coord.getNorth(), coord.getEast()};
            float[] fDrawXY2 = viewport.toScreen(vPoint2);
            canvas.drawText(HeightText2, fDrawXY2[0], fDrawXY2[1] - paint.getTextSize() * 0.4f, paint);
        }

        // 绘制高和宽比例
        paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
        paint.setTextAlign(Paint.Align.RIGHT);
        // Shows the ratio of the horizontal to the vertical viewport scale to two decimals.
        // Example: xScale 0.5 and yScale 0.05 show "H/V:10.00".
        canvas.drawText("H/V:" + TextFormat.formatDecimals(viewport.getXScale() / viewport.getYScale(), 2, true),
                rect.right - fTextSize, rect.top + 2 * 10.0f, paint);

        // The axes, scale labels and middle marker are drawn even with no vertical items; only the
        // tangents, curve and points below need items.
        if (roadDesign.getVtcSectionCount() <= 0) {
            return;
        }

        // 绘制竖曲线切线
        paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        tagVtcSectionItem vtcSectionItem = new tagVtcSectionItem();

        paint.setColor(Color.rgb(255, 0, 255));
        double[] vPointXY = new double[6];

        for (int i = 0; i < roadDesign.getVtcSectionCount(); ++i) {
            roadDesign.getVtcSectionItem(i, vtcSectionItem);

            // Items whose two slope ratios are both below 0.0001 get no tangent lines.
            if (vtcSectionItem.getSlopeRatio1() < 0.0001 && vtcSectionItem.getSlopeRatio2() < 0.0001) {
                continue;
            }

            // Three points are built: before the item, at the item and after it. Two dashed
            // segments join them through the item's own point.
            vPointXY[0] = vtcSectionItem.getMileage() - vtcSectionItem.getSlopeRatio1() * vtcSectionItem.getInLength();
            vPointXY[1] = vtcSectionItem.getElevation() - vtcSectionItem.getSlopeRatio1();

            vPointXY[2] = vtcSectionItem.getMileage();
            vPointXY[3] = vtcSectionItem.getElevation();

            vPointXY[4] = vtcSectionItem.getMileage() + vtcSectionItem.getSlopeRatio2() * vtcSectionItem.getOutLength();
            vPointXY[5] = vtcSectionItem.getElevation() + vtcSectionItem.getSlopeRatio2();

            float[] fCoordsXY = viewport.toScreen(vPointXY);

            canvas.drawLine(fCoordsXY[0], fCoordsXY[1], fCoordsXY[2], fCoordsXY[3], paint);
            canvas.drawLine(fCoordsXY[2], fCoordsXY[3], fCoordsXY[4], fCoordsXY[5], paint);
        }

        paint.setPathEffect(null);

        // 绘制竖曲线
        int index = 0;
        VectorNodeNE path = new VectorNodeNE();
        // Asks for successive curve pieces between the edge mileages, sampled at one pixel's
        // length along x, until the design returns false. drawNodePolyline repaints each piece in
        // the foreground color.
        while (roadDesign.getVtcSectionNodeList(index++, dLeft, dRight, viewport.toCoordLengthX(1), path)) {
            drawNodePolyline(path, canvas, paint);
        }

        // 绘制控制点
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLUE);
        for (int i = 0; i < roadDesign.getVtcSectionCount(); ++i) {
            roadDesign.getVtcSectionItem(i, vtcSectionItem);

            PointF pf = viewport.toScreenPoint(vtcSectionItem.getMileage(), vtcSectionItem.getElevation());

            canvas.drawCircle(pf.x, pf.y, AppUtils.dpToPx(2), paint);

            // Screen y grows downward, so adding to pf.y puts the mileage label below the point.
            // This is used when the in length is negative and the out length positive; otherwise
            // the label goes above.
            if (vtcSectionItem.getInLength() < -0.0001 && vtcSectionItem.getOutLength() > 0.0001) {
                canvas.drawText(
                        TextFormat.formatDefault(unitType.convertFromMeters(vtcSectionItem.getMileage())) + unitType.getSymbol(),
                        pf.x, pf.y + paint.getTextSize() * 0.8f, paint);
            } else {
                canvas.drawText(
                        TextFormat.formatDefault(unitType.convertFromMeters(vtcSectionItem.getMileage())) + unitType.getSymbol(),
                        pf.x, pf.y - paint.getTextSize() * 0.4f, paint);
            }
        }
    }

    ////////////////////////////////////////////////

    /**
     * 更新视图缩放
     */
    public void updateViewport() {
        // One-element arrays act as out-parameters for the bounds helpers.
        double[] minX = new double[1];
        double[] maxX = new double[1];
        double[] minY = new double[1];
        double[] maxY = new double[1];
        boolean bKeepPerspectiveRatio = false;
        boolean bCompute = false;

        if (roadDesign == null) {
            return;
        }

        // Mode 0 uses the stakeout panel's base bounds when the design is that subtype, and the
        // general map range otherwise.
        if (viewType == 0) {
            if (roadDesign instanceof RoadStakeoutPanel) {
                bCompute = ((RoadStakeoutPanel) roadDesign).getBaseBounds(minX, minY, maxX, maxY, false);
            } else {
                bCompute = roadDesign.getMapRange(minX, minY, maxX, maxY, false);
            }
        } else if (viewType == 1) {
            bCompute = computeVerticalBounds(minX, minY, maxX, maxY);
            // Only the longitudinal view passes true as the last argument of fitRectWithMargin.
            bKeepPerspectiveRatio = true;
        } else if (viewType == 2 || viewType == 3) {
            bCompute = computeSectionBounds(minX, minY, maxX, maxY);
        }

        if (bCompute) {
            // A range under 0.0001 is widened by 0.5 on each side so the fit never gets a
            // zero-size rectangle. Example: a single vertical item at mileage 100 gives 99.5 to
            // 100.5.
            if (maxX[0] - minX[0] < 0.0001) {
                minX[0] -= 0.5;
                maxX[0] += 0.5;
            } else if (viewType == 1) {
                // The longitudinal view adds 10% of the mileage range on the right. Example: 0 to
                // 1000 becomes 0 to 1100.
                maxX[0] += (maxX[0] - minX[0]) * 0.1;
            }

            if (maxY[0] - minY[0] < 0.0001) {
                minY[0] -= 0.5;
                maxY[0] += 0.5;
            }

            // The Y range is passed first and the X range second, matching the north-then-east
            // order of the viewport's rectangle.
            viewport.fitRectWithMargin(minY[0], maxY[0], minX[0], maxX[0], bKeepPerspectiveRatio);
        }
    }


	// 放大缩小
	public void zoomIn() {
	    // Redrawing follows through the viewport listener.
	    viewport.zoomBy(2.0); // 2 倍放大
	}
	
	public void zoomOut() {
	    viewport.zoomBy(0.5); // 缩小一半
	}


    /**
     * Switches the display mode and refits the viewport. Mode 2 or 3 reloads the cross section at
     * dStartMileage for the chosen side, and needs roadDesign to be set. Other modes return early
     * when the mode has not changed, which keeps the current pan and zoom.
     */
    public void setDesignView(int viewType, double dStartMileage, boolean bLeftSection) {
        // 视图类型为2或3时，即使视图类型没变，也需要重新计算横断面数据
        if (viewType == 2 || viewType == 3) {
            crossSectSurf = roadDesign.getCrossSectionItem(dStartMileage, bLeftSection);
            // A surface item with no nodes is dropped, and the cross section is then read from the
            // design directly.
            if (crossSectSurf == null || crossSectSurf.getNodeCount() <= 0) {
                crossSectSurf = null;
                crossSection = roadDesign.getRoadCrossSectionItem(dStartMileage, bLeftSection, 0, 0);
            } else {
                crossSection = crossSectSurf.getCrossSection(0, 0);
            }
        } else if (viewType == this.viewType) {
            return;
        }

        // The mode is stored before updateViewport runs, because that method branches on this
        // field.
        this.viewType = viewType;
        updateViewport();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the background, until setDisplayDraw(true).
        if (!displayDraw) {
            return;
        }

        // The viewport gets its screen bounds from the first canvas drawn. It is fitted to the
        // data at that point, because a fit before the view was laid out would have no screen size
        // to use.
        if (viewport.getViewBounds() == null) {
            viewport.setViewBounds(canvas.getClipBounds());
            updateViewport();
        }

        // Calling setBackgroundColor here applies the current background setting on every redraw.
        setBackgroundColor(SoftwareSettings.getInstance().getBackgroundColor());

        // Text and axis insets scale with the smaller canvas side. Example: a 1080x1920 canvas
        // gives 1080/240 = 4.5, so labels use 8*4.5 = 36 px text.
        float fTextSize = (float)(Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

        // Plan draws the north arrow and grid under the design, and cross sections draw the grid
        // only. The longitudinal view draws its own axes instead of a grid.
        if (viewType == 0) {
            grid.drawDefaultNorthArrow(canvas);

            grid.drawGrid(canvas, viewport);

            drawPlan(canvas, fTextSize);
        } else if (viewType == 1) {
            drawLongitudinal(canvas, fTextSize);
        } else if (viewType == 2 || viewType == 3) {
            grid.drawGrid(canvas, viewport);

            drawCrossSection(canvas, fTextSize);
        }
    }

    /**
     * Does not call invalidate itself; the change shows at the next redraw.
     */
    public void setDisplayDraw(boolean displayDraw) {
		this.displayDraw = displayDraw;
	}

    /**
     * 是否显示线：默认true
     */
    public void setDisplayVerSection(boolean displayVerSection) {
        // Affects only the plan view and, like the other setters, does not trigger a redraw.
        this.displayVerSection = displayVerSection;
    }

    public void setRoadDesign(MultiStakeRoadManage roadDesign) {
        // Neither refits the viewport nor redraws; setDesignView or updateViewport must follow for
        // the new design to be framed.
        this.roadDesign = roadDesign;
    }

}
