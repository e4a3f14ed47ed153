/*
 * Keeps the map's view state (a centre in northing/easting, metres-per-pixel scales for X and Y,
 * and the on-screen view bounds) and converts between map metres and screen pixels around the
 * middle of those bounds. When the grid convergence from CoordSystemController is large enough,
 * every conversion rotates by that angle. Pan, zoom, centre and fit methods change the centre and
 * scales in place, then call the listener's onCompleted so drawing code can redraw. Most
 * conversions read viewBounds without a null check, so setViewBounds must run before them. Point
 * arrays are interleaved north,east pairs, and bound arrays are laid out as [minN, minE, maxN,
 * maxE].
 */
package app.map.view;

import android.graphics.PointF;
import android.graphics.Rect;

import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.SettingsStore;

/**
 * MapViewport
 * <p>
 * A singleton that centralizes all logic for converting coordinates
 * (East,North,...) to screen coordinates (pixels) and vice-versa.
 * <p>
 * Regulates the position (center), scale and rotation of the map area.
 */
public class MapViewport {
    /**
     * Shared instance, created lazily by getInstance; the constructor is public, so separate
     * instances can still be made.
     */
    private static MapViewport instance = null;
    private int rotation = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Scales are metres per screen pixel, so a larger value shows more map (zoomed out); both
     * start at 0.01, which is 1 cm per pixel.
     */
    private double xScale; // m per dot
    private double yScale; // m per dot
    private double offsetX = 0;
    private double offsetY = 0;
    private OverlayCallback listener = null;
    /**
     * Mutated in place by pan, zoom and fit, never reassigned, so the object returned by getCenter
     * always reflects the current centre.
     */
    protected tagNEhCoord center;
    /**
     * Reused by coordsToScreenBuffer on every call and grown only when too small.
     */
    protected PointBuffer pointBuffer = null;

    /**
     * Pixel rectangle of the map area; its midpoint is the screen position of center in every
     * conversion.
     */
    protected Rect viewBounds = null;
    /**
     * Fraction of the view a fitted box may fill in fitRectWithMargin; 0.8 leaves 10% free on each
     * side.
     */
    private double fitMargin = 0.8;

    public MapViewport() {
        center = new tagNEhCoord();
        xScale = 1e-2;
        yScale = 1e-2;
    }

    /**
     * Not synchronized; the first caller creates the instance.
     */
    public static MapViewport getInstance() {
        if (instance == null) {
            instance = new MapViewport();
        }
        return instance;
    }

    /** Metre par pixel (X) */
    public double getXScale() { return xScale; }

    /** Vrai si x/y dans AABB de rect */
    public boolean isWithin(double x, double y, double[] rect) {
        // Edges count as inside; rect is [minX, minY, maxX, maxY], the same layout getTouchArea
        // and rectToCoordBounds produce.
        return !(x < rect[0]) && !(x > rect[2]) && !(y < rect[1]) && !(y > rect[3]);
    }

    /** Vrai si rotation non nulle */
    public boolean isRotated() { return Math.abs(getRotationAngle()) > 0.05; }

    /** Déplacement en pixels (screen-space) */
    public void panBy(float deltaScreenX, float deltaScreenY) {
        // Moves below one pixel on both axes are ignored, and nothing moves before the view has
        // bounds.
        if ((Math.abs(deltaScreenX) < 1 && Math.abs(deltaScreenY) < 1) || viewBounds == null) return;
        double rad = isRotated() ? getRotationAngle() : 0;
        double dy = deltaScreenY * yScale, dx = deltaScreenX * xScale;
        // Shifts the centre by the negative of the map offset that the screen drag represents, so
        // the map point under the finger stays under it. Unrotated example: dragging 10 px right
        // at 0.5 m/px lowers east by 5 m; dragging 10 px down raises north by 5 m.
        center.setNorth(center.getNorth() + (dy * Math.cos(rad) + dx * Math.sin(rad)));
        center.setEast(center.getEast() - (-dy * Math.sin(rad) + dx * Math.cos(rad)));
        notifyListener();
    }

    /** Déplacement en pixels (screen-space) avec angle auxiliaire */
    public void panByAngle(float deltaScreenX, float deltaScreenY, double angle) {
        // Same as panBy, but the drag is also turned by the extra angle, which is added to the
        // grid rotation when that applies.
        if ((Math.abs(deltaScreenX) < 1 && Math.abs(deltaScreenY) < 1) || viewBounds == null) return;
        if (isRotated()) angle += getRotationAngle();
        double dy = deltaScreenY * yScale, dx = deltaScreenX * xScale;
        center.setNorth(center.getNorth() + (dy * Math.cos(angle) + dx * Math.sin(angle)));
        center.setEast(center.getEast() - (-dy * Math.sin(angle) + dx * Math.cos(angle)));
        notifyListener();
    }

    /**
     * Returns true only when the centre moved and the listener was notified.
     */
    public boolean centerOn(tagNEhCoord point, boolean force) {
        if (point == null) return false;
        // Without a view the centre is set silently and false is returned, so callers see no
        // redraw request.
        if (viewBounds == null) { center.setEast(point.getEast()); center.setNorth(point.getNorth()); return false; }
        // Any zoom coarser than 5 m per pixel is reset to 5 m per pixel on both axes before
        // centring.
        if (getYScale() > 5) setScale(5);
        if (!force) {
            // Without force, the point counts as visible inside a box reaching 19/40 of the view
            // width/height past the centre on the high side and width/40 or height/40 (integer
            // division) on the low side. For an 800 px wide view at 0.1 m/px that is 38 m above
            // and 2 m below the centre's east.
            double eMax = center.getEast() + viewBounds.width() * 19 / 40d * xScale;
            double nMax = center.getNorth() + viewBounds.height() * 19 / 40d * yScale;
            double eMin = center.getEast() - viewBounds.width() / 40 * xScale;
            double nMin = center.getNorth() - viewBounds.height() / 40 * yScale;
            // The centre jumps to the point only when it lies outside that box.
            if (eMin > point.getEast() || eMax < point.getEast() || nMin > point.getNorth() || nMax < point.getNorth()) {
                center.setEast(point.getEast()); center.setNorth(point.getNorth()); notifyListener(); return true;
            }
        } else {
            center.setEast(point.getEast()); center.setNorth(point.getNorth()); notifyListener(); return true;
        }
        return false;
    }

    /** Appelle le listener */
    public void notifyListener() { if (listener != null) listener.onCompleted(); }
    /** Appelle le listener */
    public void notifyStateChanged(boolean bEnable) { if (listener != null) listener.onToggled(bEnable); }
    /** Définit le listener */
    public void setListener(OverlayCallback OverlayCallback) { listener = OverlayCallback; }
    /** Définit la largeur d'écran en pixels */
    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }
    /** Définit la hauteur d'écran en pixels */
    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }
    /**
     * Copies into the existing centre object instead of replacing the reference.
     */
    public void setCenter(tagNEhCoord c) { center.set(c); }
    /**
     * The stored rotation changes only when r is near zero or differs from the current value by
     * more than 2; smaller changes are ignored.
     */
    public void setRotation(int r) { if (Math.abs(r) < 1e-6 || Math.abs(rotation - r) > 2) rotation = r; }
    /** Définit l'échelle en m/pixel sur l'axe Y */
    public void setYScale(double s) { if (s < 1e-8) return; yScale = s; }
    public void setOffset(double dx, double dy) { offsetX = dx; offsetY = dy; }
    /** Définit l'échelle en m/pixel sur tous les axes */
    public void setScale(double s) { if (s < 1e-8) return; yScale = s; xScale = s; }

    /**
     * Expects a non-null bounds argument, since its width is read whenever bounds were already
     * set.
     */
    public void setViewBounds(Rect bounds) {
        if (viewBounds != null && viewBounds.width() != bounds.width()) {
            // When the width changes, the map is panned by a quarter of the width and height
            // changes (integer division). Example: 1000x500 to 800x700 gives panBy(50, 50).
            panBy((viewBounds.width() - bounds.width()) / 4, (bounds.height() - viewBounds.height()) / 4);
        }
        viewBounds = bounds;
    }

    /**
     * @param margin 1 for full bbox  to the edges of the view,
     *               0.5 to fill the view from the center with a rectangle half the view size.
     * @param independentScales true to scale each axis on its own,
     *                          false for one common scale limited to [2e-5, 10000]
     */
    public boolean fitRect(double minN, double maxN, double minE, double maxE, double margin, boolean independentScales) {
        return fitRectLimited(minN, maxN, minE, maxE, margin, independentScales, 2e-5);
    }

    /**
     * Sets the scales so the north/east box fills margin of the view, then centres on the box;
     * returns true only in that case. minScale is the finest allowed uniform scale.
     */
    public boolean fitRectLimited(double minN, double maxN, double minE, double maxE, double margin, boolean independentScales, double minScale) {
        double rangeN = maxN - minN;
        // 1. Degenerate extent or no view — only re-center
        if ((Math.abs(rangeN) < 1e-8) && (Math.abs(maxE - minE) < 1e-8)
                || (independentScales && ((Math.abs(rangeN) < 1e-8) || (Math.abs(maxE - minE) < 1e-8)))
                || viewBounds == null) {
            // When the view is known, scales are independent and only one axis has no range, no
            // scale can be derived for it, so the map is only centred on the midpoint. When there
            // is no view, it re-centres only
            // if an axis is degenerate; otherwise nothing changes.
            if ((Math.abs(rangeN) < 1e-8) || (Math.abs(maxE - minE) < 1e-8)) {
                // Builds a midpoint and force-centres on it, so with view bounds the listener is
                // notified. Without bounds the centre is only set, since centerOn returns early.
                tagNEhCoord c = new tagNEhCoord();
                c.setNorth((maxN + minN) * 0.5);
                c.setEast((maxE + minE) * 0.5);
                centerOn(c, true);
            }
            return false;
        }

        // 2. Nominal case — enough data to calculate a bbox
        double localXScale = (maxE - minE) / (viewBounds.width() * margin); // m per dot
        // Example: 100 m east by 50 m north in a 1000x800 view with margin 0.8 gives 100/800 =
        // 0.125 for X and 50/640 ≈ 0.078 for Y.
        double localYScale = rangeN / (viewBounds.height() * margin); // m per dot
        // Default used when the uniform scale exceeds the maximum zoom-out of 10000 m per pixel.
        double newYScale = 10000;
        if (!independentScales) {
            // uniform scaling, keeps the larger of both scales
            if (localYScale > localXScale) {
                // Uses the coarser scale so the whole box fits on both axes; in the example both
                // axes become 0.125 m/px.
                localXScale = localYScale;
            }
            // false only for an infinite or NaN scale
            if (Math.abs(localXScale - localXScale) < 1e-6) {
                // A finite scale is clamped to [minScale, 10000]; a NaN or infinite scale skips
                // the clamp and is stored unchanged.
                if (localXScale < minScale) {
                    newYScale = minScale;
                    localXScale = newYScale;
                } else if (!(localXScale > 10000)) {
                    newYScale = localXScale;
                } else {
                    localXScale = newYScale; // Limit to the maxZoom out zoom level
                }
            } else {
                newYScale = localXScale;
            }
        } else {
            // non-uniform scaling, each axis keeps its own scale
            newYScale = localYScale;
        }
        // Both scales are replaced together; in the uniform case they end up equal.
        yScale = newYScale;
        xScale = localXScale;

        // center map to bbox center
        center.setNorth((minN + maxN) / 2.0);
        // The centre becomes the box midpoint, so the box sits in the middle of the view.
        center.setEast((minE + maxE) / 2.0);
        notifyListener();
        return true;
    }

    public boolean fitRectWithMargin(double minN, double maxN, double minE, double maxE, boolean independentScales) {
        return fitRect(minN, maxN, minE, maxE, fitMargin, independentScales);
    }

    /**
     * Changes the margin only for later fitRectWithMargin calls; fitRect and fitRectLimited take
     * their own margin.
     */
    public void setFitMargin(double margin) {
        this.fitMargin = margin;
    }

    /**
     * Définit l'échelle en m/pixel sur l'axe X
     */
    public void setXScale(double s) {
        if (s < 1e-8) {
            return;
        }
        xScale = s;
    }

    public void zoomBy(double factor) {
        // Factors within 1% of 1 are ignored, which avoids redraws for tiny pinch steps.
        if (Math.abs(factor - 1) < 0.01) return;
        if (viewBounds == null) return;
        int x = (viewBounds.left + viewBounds.right) / 2;
        int y = (viewBounds.top + viewBounds.bottom) / 2;
        zoomAt(x, y, factor);
    }

    /**
     * Zoom centré sur point d'écran (screen-space). Si (screenX,screenY) <= 0 → zoom sur le centre.
     */
    public void zoomAt(float screenX, float screenY, double factor) {
        // The map point under (screenX, screenY) stays fixed while the scale changes by factor;
        // factor 2 halves metres per pixel, which zooms in.
        if (Math.abs(factor - 1) < 0.01) return;
        if (viewBounds == null) return;
        float x = screenX;
        float y = screenY;
        // Only when both coordinates are at or below zero is the view centre used, so a point on
        // the left edge with a positive y is still honoured.
        if (screenX <= 0 && screenY <= 0) {
            x = (viewBounds.left + viewBounds.right) / 2;
            y = (viewBounds.top + viewBounds.bottom) / 2;
        }

        double rad = 0;
        if (isRotated()) rad = getRotationAngle();

        // Pixel offset of the centre from the focus point, with screen Y flipped so up is
        // positive, turned into metres at the old scale.
        double dy0 = ((viewBounds.top + viewBounds.bottom) / 2d - y) * yScale;
        double dx0 = ((viewBounds.left + viewBounds.right) / 2d - x) * xScale;
        // Map position under the focus point before zooming, using the same rotation as the
        // screen-to-coordinate conversions.
        double pNorth0 = center.getNorth() + (Math.cos(rad) * dy0 + Math.sin(rad) * dx0);
        double pEast0 = center.getEast() - (-dy0 * Math.sin(rad) + dx0 * Math.cos(rad));

        // Example: 0.01 m/px with factor 2 becomes 0.005 m/px.
        yScale /= factor;
        xScale /= factor;
        // Clamping to [2e-5, 10000] applies only while both axes share a scale; independent scales
        // set by zoomAtX or fitRect are left unclamped.
        if (Math.abs(yScale - xScale) < 1e-6) {
            if (yScale < 2e-5) {
                yScale = 2e-5;
                xScale = 2e-5;
            } else if (yScale > 10000) {
                yScale = 10000; // Limit to the max zoom out zoom level
                xScale = 10000;
            }
        }

        // Offset from the focus point to the centre at the new scale, so the new centre places the
        // old map point back under the focus point.
        double dy1 = (y - (viewBounds.top + viewBounds.bottom) / 2d) * yScale;
        double dx1 = (x - (viewBounds.left + viewBounds.right) / 2d) * xScale;

        center.setNorth(pNorth0 + (Math.cos(rad) * dy1 + Math.sin(rad) * dx1));
        center.setEast(pEast0 - (-dy1 * Math.sin(rad) + dx1 * Math.cos(rad)));

        notifyListener();
    }

    /**
     * Zoom sur l'axe X uniquement, centré sur screenX (centre de la vue si screenX <= 0)
     */
    public void zoomAtX(float screenX, double factor) {
        if (Math.abs(factor - 1) < 0.01) return;
        if (viewBounds == null) return;
        // The same as zoomAt, for the X axis only and with no rotation term: the east value under
        // screenX stays fixed while yScale and north are unchanged.
        float x = screenX <= 0 ? (viewBounds.left + viewBounds.right) / 2 : screenX;
        double east = center.getEast();
        double offset = x - (viewBounds.left + viewBounds.right) / 2d;
        double oldXScale = xScale;

        xScale = oldXScale / factor;

        // Example: 100 px right of centre, old 0.01 m/px, factor 2 gives 0.005 m/px, and east
        // grows by 100 × 0.005 = 0.5 m.
        center.setEast(east + offset * oldXScale - xScale * offset);

        notifyListener();
    }

    /**
     * Convert screen coordinates to tagNEhCoord
     *
     * @param screenX x in pixels
     * @param screenY y in pixels
     * @return coordinate
     */
    public tagNEhCoord screenPointToCoord(float screenX, float screenY) {
        // Pixel offset from the view centre; Y is flipped because screen Y grows downward while
        // north grows upward.
        double centerX = screenX - (viewBounds.left + viewBounds.right) / 2d;
        double centerY = (viewBounds.top + viewBounds.bottom) / 2d - screenY;

        double dx = centerX * xScale;
        double dy = centerY * yScale;

        tagNEhCoord point = new tagNEhCoord();
        // Rotating by the negative grid angle inverts the rotation used in coordToScreenPoint, so
        // converting there and back returns the same point.
        if (isRotated()) {
            double rad = -getRotationAngle();
            point.setNorth(center.getNorth() + (dy * Math.cos(rad) + dx * Math.sin(rad)));
            point.setEast(center.getEast() + (-dy * Math.sin(rad) + dx * Math.cos(rad)));
        } else {
            point.setNorth(center.getNorth() + dy);
            point.setEast(center.getEast() + dx);
        }

        return point;
    }

    /**
     * Convert screen coordinates to tagNEhCoord
     *
     * @param screenX x in pixels
     * @param screenY y in pixels
     * @param pNorth  result array for northing
     * @param pEast   result array for easting
     */
    public void screenToCoord(float screenX, float screenY, double[] pNorth, double[] pEast) {
        // Same result as screenPointToCoord, written into the first element of each
        // caller-supplied array to avoid creating an object.
        double centerX = screenX - (viewBounds.left + viewBounds.right) / 2d;
        double centerY = (viewBounds.top + viewBounds.bottom) / 2d - screenY;

        double dx = centerX * xScale;
        double dy = centerY * yScale;

        if (isRotated()) {
            double rad = -getRotationAngle();
            pNorth[0] = center.getNorth() + (dy * Math.cos(rad) + dx * Math.sin(rad));
            pEast[0] = center.getEast() + ((-dy * Math.sin(rad) + dx * Math.cos(rad)));
        } else {
            pNorth[0] = center.getNorth() + dy;
            pEast[0] = center.getEast() + dx;
        }
    }

    /**
     * Input is interleaved screen x,y pairs; output has the same length with interleaved
     * north,east pairs. With an odd length the last entry is left at 0.
     */
    public double[] screenArrayToCoords(float[] screenXY) {
        double[] coords = new double[screenXY.length];

        // center of the viewport
        double cX = (viewBounds.left + viewBounds.right) / 2d;
        double cY = (viewBounds.top + viewBounds.bottom) / 2d;

        int i;
        if (isRotated()) {
            double rad = -getRotationAngle();
            for (i = 0; i < screenXY.length - 1; i++) {
                double dx = (screenXY[i] - cX) * xScale; // m
                // The loop steps over a pair per pass: i moves to the y entry here, and the for
                // increment moves to the next pair's x.
                i++;
                double dy = (cY - screenXY[i]) * yScale; // m
                coords[i - 1] = center.getNorth() + (dy * Math.cos(rad) + dx * Math.sin(rad)); // n
                coords[i] = center.getEast() + (-dy * Math.sin(rad) + dx * Math.cos(rad)); // e
            }
        } else {
            for (i = 0; i < screenXY.length - 1; i++) {
                double dx = (screenXY[i] - cX) * xScale; // m
                i++;
                double dy = (cY - screenXY[i]) * yScale; // m
                coords[i - 1] = center.getNorth() + dy; // n
                coords[i] = center.getEast() + dx; // e
            }
        }
        return coords;
    }

    /**
     * Convert (m) northing/easting coordinates to screen coordinates
     *
     * @param dX in (m) as northing
     * @param dY in (m) as easting
     * @return PointF
     */
    public PointF coordToScreenPoint(double dX, double dY) {
        // First argument is northing and second is easting, despite the X/Y names; the result is
        // the pixel position in the view.
        double rad = 0;
        if (isRotated()) {
            rad = getRotationAngle();
        }

        // With a scale at or below 1e-14 the offset on that axis becomes 0, so the point is drawn
        // on the view's centre line instead of dividing by almost zero.
        if (yScale > 1e-14) {
            dX = (dX - center.getNorth()) / yScale;
        } else {
            dX = 0;
        }

        if (xScale > 1e-14) {
            dY = (dY - center.getEast()) / xScale;
        } else {
            dY = 0;
        }

        PointF pointF = new PointF();
        // Forward rotation: screen x = centre + (-N·sin + E·cos) and screen y = centre − (N·cos +
        // E·sin), with N and E as pixel offsets from the map centre.
        pointF.x = (float) ((viewBounds.left + viewBounds.right) / 2d + (-dX * Math.sin(rad) + dY * Math.cos(rad)));
        pointF.y = (float) ((viewBounds.top + viewBounds.bottom) / 2d - (dX * Math.cos(rad) + dY * Math.sin(rad)));

        return pointF;
    }

    /**
     * Convert (m) northing/easting coordinates to screen coordinates
     *
     * @param dX in (m) as northing
     * @param dY in (m) as easting
     * @param pX result array for the screen x
     * @param pY result array for the screen y
     */
    public void coordToScreenArrays(double dX, double dY, float[] pX, float[] pY) {
        // Same result as coordToScreenPoint, written into the first element of pX and pY; the trig
        // is skipped when the view is unrotated.
        if (yScale > 1e-14) {
            dX = (dX - center.getNorth()) / yScale;
        } else {
            dX = 0;
        }

        if (xScale > 1e-14) {
            dY = (dY - center.getEast()) / xScale;
        } else {
            dY = 0;
        }

        if (isRotated()) {
            double rad = getRotationAngle();
            pX[0] = (float) ((viewBounds.left + viewBounds.right) / 2d + (-dX * Math.sin(rad) + dY * Math.cos(rad)));
            pY[0] = (float) ((viewBounds.top + viewBounds.bottom) / 2d - (dX * Math.cos(rad) + dY * Math.sin(rad)));
        } else {
            pX[0] = (float) ((viewBounds.left + viewBounds.right) / 2d + dY);
            pY[0] = (float) ((viewBounds.top + viewBounds.bottom) / 2d - dX);
        }

    }

    /**
     * Convert coordinates to screen coordinates
     *
     * @param dXY interleaved northing/easting pairs in m
     * @return interleaved screen x/y pairs
     */
    public float[] coordsToScreen(double[] dXY) {
        // Input is interleaved north,east pairs in metres; output is interleaved screen x,y pairs
        // of the same length.
        float[] fXY = new float[dXY.length];

        // With a near-zero scale the returned array is all zeros.
        if (yScale < 1e-14) {
            return fXY;
        }
        if (xScale < 1e-14) {
            return fXY;
        }

        // center of the viewport
        double cX = (viewBounds.left + viewBounds.right) / 2d;
        double cY = (viewBounds.top + viewBounds.bottom) / 2d;

        if (isRotated()) {
            double rad = getRotationAngle();
            // With an odd-length input the final northing has no pair and its output entry stays
            // 0.
            for (int i = 0; i < dXY.length - 1; i++) {
                double dX = (dXY[i] - center.getNorth()) / yScale;
                i++;
                double dY = (dXY[i] - center.getEast()) / xScale;

                fXY[i - 1] = (float) (cX + (-dX * Math.sin(rad) + dY * Math.cos(rad)));
                fXY[i] = (float) (cY - (dX * Math.cos(rad) + dY * Math.sin(rad)));
            }
        } else {
            for (int i = 0; i < dXY.length - 1; i++) {
                double dX = (dXY[i] - center.getNorth()) / yScale;
                i++;
                double dY = (dXY[i] - center.getEast()) / xScale;
                fXY[i - 1] = (float) (cX + (dY));
                fXY[i] = (float) (cY - dX);
            }
        }
        return fXY;
    }

    /**
     * The returned buffer is shared and overwritten by the next call, so its values must be used
     * or copied first. Only the first count entries belong to the current call.
     */
    public PointBuffer coordsToScreenBuffer(double[] dXY) {
        if (pointBuffer == null) {
            pointBuffer = new PointBuffer();
        }

        pointBuffer.count = dXY.length;
        // The array grows only when too small and is never shrunk, so values may be longer than
        // count.
        if (pointBuffer.values == null || pointBuffer.values.length < pointBuffer.count) {
            pointBuffer.values = new float[pointBuffer.count];
        }

        // For a near-zero scale the buffer comes back with count set but values untouched from
        // earlier calls.
        if (yScale < 1e-14) {
            return pointBuffer;
        }
        if (xScale < 1e-14) {
            return pointBuffer;
        }

        // center of the viewport
        double cX = (viewBounds.left + viewBounds.right) / 2d;
        double cY = (viewBounds.top + viewBounds.bottom) / 2d;

        if (isRotated()) {
            double rad = getRotationAngle();
            for (int i = 0; i < dXY.length - 1; i++) {
                double dX = (dXY[i] - center.getNorth()) / yScale;
                i++;
                double dY = (dXY[i] - center.getEast()) / xScale;

                pointBuffer.values[i - 1] = (float) (cX + (-dX * Math.sin(rad) + dY * Math.cos(rad)));
                pointBuffer.values[i] = (float) (cY - (dX * Math.cos(rad) + dY * Math.sin(rad)));
            }
        } else {
            for (int i = 0; i < dXY.length - 1; i++) {
                double dX = (dXY[i] - center.getNorth()) / yScale;
                i++;
                double dY = (dXY[i] - center.getEast()) / xScale;

                pointBuffer.values[i - 1] = (float) (cX + (dY));
                pointBuffer.values[i] = (float) (cY - dX);
            }
        }

        return pointBuffer;
    }

    public int getScreenWidth() {
        if (screenWidth == 0) {
            return SettingsStore.getInstance().getBackgroundColor();
        }

        return screenWidth;
    }

    public int getScreenHeight() {
        if (screenHeight == 0) {
            return SettingsStore.getInstance().getForegroundColor();
        }

        return screenHeight;
    }

    // The map's background and foreground (label) colours are kept in screenWidth/screenHeight.
    public int getBackgroundColor() { return getScreenWidth(); }

    public int getForegroundColor() { return getScreenHeight(); }

    public tagNEhCoord getCenter() {
        return center;
    }

    public int getRotation() {
        return rotation;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public float getPointSize() {
        if (SurveyOverlayDrawer.visible) {
            return 20.0f;
        }
        if (viewBounds == null) {
            return AppUtils.dpToPx(18);
        }
        // Integer division: a 1080x1920 view gives 1080 / 25 = 43 pixels.
        return Math.min(viewBounds.width(), viewBounds.height()) / 25;
    }

    /**
     * Treated as radians, since it goes straight into Math.sin and Math.cos; isRotated compares
     * its magnitude with 0.05.
     */
    protected double getRotationAngle() {
        return CoordSystemController.getInstance().getGridConvergence();
    }

    public double getYScale() {
        return yScale;
    }

    // Names the drawing code uses for the conversions above.
    /** Map length per screen pixel. */
    public double getResolution() { return getYScale(); }
    public PointF toScreenPoint(double dX, double dY) { return coordToScreenPoint(dX, dY); }
    public void toScreen(double dX, double dY, float[] pX, float[] pY) { coordToScreenArrays(dX, dY, pX, pY); }
    public float[] toScreen(double[] dXY) { return coordsToScreen(dXY); }
    public float[] toScreenPoints(double[] dXY) { return coordsToScreen(dXY); }
    public PointBuffer toScreenBuffer(double[] dXY) { return coordsToScreenBuffer(dXY); }
    public double[] toMapRect(Rect rect) { return rectToCoordBounds(rect); }
    public double toMapLength(float screenDist) { return toCoordLengthY(screenDist); }
    public float sizeToPixels(double localDist) { return toScreenLengthY(localDist); }

    /** The map's text colour: its foreground colour. */
    public int getTextColor() { return getForegroundColor(); }

    public void onViewChanged(double event) {

    }

    /**
     * Metres on the Y axis to pixels; returns 0 when the scale is below 1e-10 rather than dividing
     * by it.
     */
    public float toScreenLengthY(double localDistY) {
        if (yScale < 1e-10)
            return 0;
        return (float) (localDistY / yScale);
    }

    public Rect getViewBounds() {
        return viewBounds;
    }

    /**
     * coords is [minN, minE, maxN, maxE]; the result is the pixel rectangle covering that box on
     * screen.
     */
    public Rect coordsToRect(double[] coords) {
        float[] p;
        Rect pointRect = new Rect();
        // Under rotation the box's corners no longer map to the rectangle's corners, so all four
        // corners are projected and their extremes taken.
        if (isRotated()) {
            // the four corners of the bounds
            double[] corners = new double[]{coords[0], coords[1], coords[2], coords[3],
                    coords[0], coords[3], coords[2], coords[1]};
            // corners lists (minN,minE), (maxN,maxE), (minN,maxE) and (maxN,minE) as interleaved
            // pairs.
            p = coordsToScreen(corners);

            pointRect.left = (int) Math.min(p[0], p[2]);
            pointRect.bottom = (int) Math.max(p[1], p[3]);
            pointRect.right = (int) Math.max(p[0], p[2]);
            pointRect.top = (int) Math.min(p[1], p[3]);

            pointRect.left = (int) Math.min(pointRect.left, p[4]);
            pointRect.bottom = (int) Math.max(pointRect.bottom, p[5]);
            pointRect.right = (int) Math.max(pointRect.right, p[4]);
            pointRect.top = (int) Math.min(pointRect.top, p[5]);

            pointRect.left = (int) Math.min(pointRect.left, p[6]);
            pointRect.bottom = (int) Math.max(pointRect.bottom, p[7]);
            pointRect.right = (int) Math.max(pointRect.right, p[6]);
            pointRect.top = (int) Math.min(pointRect.top, p[7]);
        } else {
            // Unrotated, (minN,minE) lands bottom-left and (maxN,maxE) top-right, since larger
            // north means smaller screen y.
            p = coordsToScreen(coords);
            pointRect.left = (int) p[0];
            pointRect.bottom = (int) p[1];
            pointRect.right = (int) p[2];
            pointRect.top = (int) p[3];
        }
        return pointRect;
    }

    public float toScreenLengthX(double localDistX) {
        if (xScale < 1e-10)
            return 0;
        return (float) (localDistX / xScale);
    }

    public double toCoordLengthY(float screenDist) {
        return screenDist * yScale;
    }

    public double[] getCoordBounds() {
        return rectToCoordBounds(viewBounds);
    }

    public double toCoordLengthX(float screenDist) {
        return screenDist * xScale;
    }

    /**
     * Returns a square map box [N−r·s, E−r·s, N+r·s, E+r·s] around the touched point, where r is a
     * pixel radius and s is yScale. Example: r 20 at 0.05 m/px gives ±1 m.
     */
    public double[] getTouchArea(float touchX, float touchY, float r) {
        double xL[] = new double[1];
        double yL[] = new double[1];
        screenToCoord(touchX, touchY, xL, yL);
        double dist = getYScale();
        double position[] = new double[4];
        position[0] = xL[0] - r * dist;
        position[1] = yL[0] - r * dist;
        position[2] = xL[0] + r * dist;
        position[3] = yL[0] + r * dist;

        return position;
    }

    /**
     * Returns the north/east box covering a pixel rectangle as [minN, minE, maxN, maxE].
     */
    public double[] rectToCoordBounds(Rect rect) {
        if (isRotated()) {
            float[] p = new float[8];
            // Under rotation, all four screen corners are converted so the box covers the turned
            // rectangle; the pairs are bottom-left, top-right, top-left and bottom-right.
            p[0] = rect.left;
            p[1] = rect.bottom;
            p[2] = rect.right;
            p[3] = rect.top;
            p[4] = rect.left;
            p[5] = rect.top;
            p[6] = rect.right;
            p[7] = rect.bottom;
            double[] corners = screenArrayToCoords(p);

            double[] position = new double[4];
            position[0] = Math.min(corners[0], corners[2]);
            position[1] = Math.min(corners[1], corners[3]);
            position[2] = Math.max(corners[0], corners[2]);
            position[3] = Math.max(corners[1], corners[3]);

            position[0] = Math.min(position[0], corners[4]);
            position[1] = Math.min(position[1], corners[5]);
            position[2] = Math.max(position[2], corners[4]);
            position[3] = Math.max(position[3], corners[5]);

            position[0] = Math.min(position[0], corners[6]);
            position[1] = Math.min(position[1], corners[7]);
            position[2] = Math.max(position[2], corners[6]);
            position[3] = Math.max(position[3], corners[7]);
            return position;

        } else {
            // Unrotated, bottom-left converts to (minN, minE) and top-right to (maxN, maxE), which
            // already gives the box layout.
            return screenArrayToCoords(new float[]{((float) rect.left), ((float) rect.bottom), ((float) rect.right), ((float) rect.top)});
        }
    }

    /**
     * Reusable output holder: values holds interleaved screen x,y floats and count is how many of
     * them are valid.
     */
    public static class PointBuffer {
        public float[] values = null;
        public int count = 0;
    }
}
