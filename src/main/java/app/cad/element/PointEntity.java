/*
 * Holds one surveyed point as a CAD entity (x as northing, y as easting, z as height, plus a name,
 * code, attribute text and label) and serves it to map drawing, hit testing, stakeout and CAD
 * export. parse reads the same comma-separated field order that toString writes. drawEntity looks
 * up the point's code in the current code library, draws that symbol block, an image mark or a
 * plain marker, then up to four text lines beside it. It also records the drawn block in
 * blockEntity, which overlaps and findNearestPoint read afterwards, so hit results depend on the
 * last drawEntity call.
 */
package app.cad.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.LandaRex.McDbBlockReference;
import com.LandaRex.McDbPoint;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemText;
import app.map.view.MapViewport;

import java.util.ArrayList;
import java.util.regex.Pattern;

// ================= 点实体 =================
public class PointEntity extends CadEntity {
    /**
     * Survey order: x is the northing and y the easting, as toPoint3d and stakeOut map them;
     * toCadPoint3d and drawToCad swap them for CAD space.
     */
    public double x = 0.0, y = 0.0, z = 0.0;
    public String pointName = "", symbolName = "", attributeText = "", text = "", label = "";
    public PointType pointType = PointType.POINT_TYPE_INPUT;
    public boolean showImage = false;
    public boolean flag = false;

    /**
     * 最近一次 drawEntity 绘制的符号块，供 overlaps 做命中测试；未绘制符号时为 null。
     */
    private CadBlockEntity blockEntity = null;


    // ==================== 基础操作 ====================

    @Override
    public boolean isWithin(double dXMin, double dXMax, double dYMin, double dYMax) {
        // Inclusive bounds on both axes, so a point lying exactly on an edge counts as inside.
        return !(x < dXMin || x > dXMax || y < dYMin || y > dYMax);
    }

    @Override
    public boolean intersects(Geometry region) {
        // Reads coords[0] as the lower-left corner and coords[2] as the upper-right corner of a
        // rectangular region; fewer than four coordinates yields false.
        final Coordinate[] coords = region.getCoordinates();
        if (coords == null || coords.length < 4) {
            return false;
        }
        return !(x < coords[0].x || x > coords[2].x || y < coords[0].y || y > coords[2].y);
    }

    @Override
    public void draw(Canvas canvas, MapViewport coordTransform, Paint paint, boolean weedingEnabled) {
        // The lighter drawing path: it draws the coded symbol when one resolves and otherwise
        // falls back to a fixed 4 dp dot.
        PointF screen = coordTransform.coordToScreenPoint(x, y);
        boolean drawn = false;

        if (!this.symbolName.isEmpty()) {
            CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
            if (codeLibrary != null) {
                com.melvilor.project.CadEntity pCodeItem = codeLibrary.findCode(this.symbolName);
                if (pCodeItem != null && pCodeItem.fileInfo != null) {
                    int color = paint.getColor();
                    // With weeding on, the caller's paint colour is kept, so every point draws in
                    // one colour; otherwise the block's colour is used, swapped for the foreground
                    // when it would vanish against the background.
                    if (!weedingEnabled) {
                        int iColor = pCodeItem.fileInfo.getColorIndex();
                        if (iColor == coordTransform.getBackgroundColor()) {
                            iColor = coordTransform.getForegroundColor();
                        }
                        paint.setColor(iColor);
                    }

                    pCodeItem.fileInfo.drawAt(screen, canvas, coordTransform, paint);
                    drawn = true;

                    // Puts the caller's colour back so the shared paint is unchanged for the next
                    // entity.
                    if (!weedingEnabled) {
                        paint.setColor(color);
                    }
                }
            }
        }

        if (!drawn) {
            canvas.drawCircle(screen.x, screen.y, AppUtils.dpToPx(4), paint);
        }
    }

    @Override
    public void draw2(Canvas canvas, MapViewport coordTransform, Paint paint) {
        // Always passes weeding as true, so this path never changes the paint colour.
        draw(canvas, coordTransform, paint, true);
    }

    @Override
    public Point3D findNearestPoint(double dXMin, double dXMax, double dYMin, double dYMax) {
        // Goes through overlaps, so once drawEntity has recorded a symbol block, a hit on any part
        // of the symbol returns the point's own position.
        if (overlaps(dXMin, dXMax, dYMin, dYMax)) {
            Point3D pt = new Point3D();
            pt.east = y;
            pt.north = x;
            pt.height = z;
            return pt;
        }
        return null;
    }

    /**
     * Expects the field order name, x, y, z, code, attribute, which matches toString; returns
     * false only for null or empty input, and any fields that are missing are left to
     * DelimitedRecord's getters.
     */
    public boolean parse(String strName) {
        if (strName == null || strName.isEmpty()) {
            return false;
        }

        DelimitedRecord source = new DelimitedRecord();

        source.split(strName, ",", true);
        this.pointName = source.getString(0);
        this.x = source.getDouble(1);
        this.y = source.getDouble(2);
        this.z = source.getDouble(3);
        this.symbolName = source.getString(4);
        this.attributeText = source.getString(5);

        return true;
    }


    // ==================== 生命周期 ====================

    public void reset() {
        // Neither flag nor blockEntity is touched here.
        this.handle = -1;
        this.x = this.y = this.z = 0.0;
        this.pointName = "";
        this.symbolName = "";
        this.attributeText = "";
        this.text = "";
        this.label = "";
        this.pointType = PointType.POINT_TYPE_INPUT;
        this.showImage = false;
    }

    /**
     * Copies the handle and the data fields; flag and blockEntity stay as they were on this
     * object.
     */
    public void copyFrom(PointEntity db) {
        this.handle = db.handle;
        this.x = db.x;
        this.y = db.y;
        this.z = db.z;
        this.pointName = db.pointName;
        this.symbolName = db.symbolName;
        this.attributeText = db.attributeText;
        this.text = db.text;
        this.showImage = db.showImage;
        this.label = db.label;
        this.pointType = db.pointType;
    }


    // ==================== 空间与距离查询 ====================

    public boolean isSamePosition(Point3D pt) {
        // The tolerance of 1e-4 applies per axis, with the east value compared against y and the
        // north value against x.
        return Math.abs(this.y - pt.east) < 1e-4 && Math.abs(this.x - pt.north) < 1e-4;
    }

    public boolean isSameAs(PointEntity db) {
        // Needs an exact name match and all three coordinates within 1e-4 of each other.
        return this.pointName.equals(db.pointName)
            && Math.abs(this.x - db.x) < 1e-4
            && Math.abs(this.y - db.y) < 1e-4
            && Math.abs(this.z - db.z) < 1e-4;
    }

    public double distance2DTo(PointEntity pt) {
        return Math.sqrt(Math.pow(this.x - pt.x, 2) + Math.pow(this.y - pt.y, 2));
    }

    public double distance3DTo(PointEntity pt) {
        return Math.sqrt(Math.pow(this.x - pt.x, 2) + Math.pow(this.y - pt.y, 2) + Math.pow(this.z - pt.z, 2));
    }

    public double distance2D(double dE, double dN) {
        return Math.sqrt(Math.pow(this.x - dE, 2) + Math.pow(this.y - dN, 2));
    }

    @Override
    public double distanceTo3(Point3D point) {
        // Builds the survey-order point (east = y, north = x) and leaves the measurement to
        // Point3D.horizontalDistanceTo.
        Point3D pt = new Point3D();
        pt.east = this.y;
        pt.north = this.x;
        pt.height = this.z;
        return point.horizontalDistanceTo(pt);
    }

    public double azimuthTo(PointEntity pt) {
        // atan2(Δy, Δx) with x as north gives a bearing clockwise from north. Example: a target 10
        // due east gives Δy = 10 and Δx = 0, so 90°. A target due west gives −90°, which becomes
        // 270°. The result always lies in [0, 360).
        double dAzimuth = Math.atan2(pt.y - this.y, pt.x - this.x) * 180.0 / Math.PI;
        if (dAzimuth < 0) dAzimuth += 360;
        return dAzimuth;
    }


    // ==================== 属性与标记拆分 ====================

    public boolean hasAttribute(String attribute) {
        // Splits only when the separator occurs after the first character; otherwise the whole
        // attribute text must equal the argument exactly.
        if (this.attributeText.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) > 0) {
            return splitAttributes().contains(attribute);
        } else {
            return this.attributeText.equals(attribute);
        }
    }

    public ArrayList<String> splitAttributes() {
        ArrayList<String> list = new ArrayList<>();
        // Without a separator the list holds the whole text as its single element, which is an
        // empty string when no attribute is set.
        if (this.attributeText.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0) {
            // The separator is quoted, as String.split takes a regular expression; empty pieces
            // from leading or doubled separators are dropped.
            String[] attrs = this.attributeText.split(Pattern.quote(SoftwareSettings.getInstance().getCodeSeparator()));
            for (int i = 0; i < attrs.length; ++i) {
                if (attrs[i].length() > 0) {
                    list.add(attrs[i]);
                }
            }
        } else {
            list.add(this.attributeText);
        }
        return list;
    }

    public ArrayList<String> splitSymbolNames() {
        ArrayList<String> list = new ArrayList<>();
        // Same splitting rule as splitAttributes, applied to the code field.
        if (this.symbolName.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0) {
            String[] codes = this.symbolName.split(Pattern.quote(SoftwareSettings.getInstance().getCodeSeparator()));
            for (int i = 0; i < codes.length; ++i) {
                if (codes[i].length() > 0) {
                    list.add(codes[i]);
                }
            }
        } else {
            list.add(this.symbolName);
        }
        return list;
    }


    // ==================== 坐标转换 ====================

    public Point3D toPoint3d() {
        Point3D point = new Point3D();
        point.east = y;
        point.north = x;
        point.height = z;
        return point;
    }

    /** The point in the CAD module's order (the northing in east), as CAD entities keep their vertices. */
    public Point3D toCadPoint3d() {
        Point3D point = new Point3D();
        point.east = x;
        point.north = y;
        point.height = z;
        return point;
    }

    @Override
    public Point3D getCenter() {
        Point3D point = new Point3D();
        point.east = y;
        point.north = x;
        point.height = z;
        return point;
    }

    public String getDisplayLabel() {
        if (label.isEmpty()) {
            // An empty label is shown as "0" rather than as blank text.
            return String.valueOf(0);
        } else {
            return label;
        }
    }


    @Override
    public EntityType getEntityType() {
        return EntityType.ENTITY_TYPE_POINT;
    }

    // ==================== 放样 ====================

    @Override
    public boolean locateAt(double dN, double dE, tagStakeNode pStakeNode) {
        // Points have no alignment to locate along, so this always reports failure.
        return false;
    }

    @Override
    public boolean stakeOut(double dE, double dN, double dH, tagStakeResult pStakeResult) {
        if (pStakeResult == null) {
            return false;
        }

        // Every delta is design minus current. deltaX is the northing offset from dE and deltaY
        // the easting offset from dN. Example: design x = 110, y = 200, with dE = 100 and dN =
        // 200, gives deltaX = 10 and deltaY = 0.
        pStakeResult.setName(this.pointName);
        pStakeResult.setDesignEast(this.y);
        pStakeResult.setDesignNorth(this.x);
        pStakeResult.setDeltaX(this.x - dE);
        pStakeResult.setDeltaY(this.y - dN);
        pStakeResult.setDeltaHeight(this.z - dH);
        pStakeResult.setDesignHgt(this.z);

        double dS = Math.sqrt(Math.pow(this.x - dE, 2) + Math.pow(this.y - dN, 2));
        // Same bearing convention as azimuthTo. In the example above, atan2(0, 10) gives 0°, with
        // a distance of 10.
        double dAzimuth = Math.atan2(pStakeResult.getDeltaY(), pStakeResult.getDeltaX()) * 180.0 / Math.PI;
        if (dAzimuth < 0) {
            dAzimuth += 360;
        }

        pStakeResult.setDistance(dS);
        pStakeResult.setAzimuth(dAzimuth);

        // The convergence is used in radians here: the deltas are rotated by it, and it is
        // converted to degrees before being subtracted from the bearing to give the grid azimuth.
        double dConvergence = CoordSystemSetting.getInstance().getGridConvergence();
        pStakeResult.setDetalEast(Math.cos(dConvergence) * pStakeResult.getDeltaX() + Math.sin(dConvergence) * pStakeResult.getDeltaY());
        pStakeResult.setDetalNorth(-Math.sin(dConvergence) * pStakeResult.getDeltaX() + Math.cos(dConvergence) * pStakeResult.getDeltaY());

        pStakeResult.setGridAzimuth(GeoMath.normalizeAngle360(pStakeResult.getAzimuth() - dConvergence / Math.PI * 180.0));

        double targetDistance = DisplayItemText.getInstance().getTargetDistance();
        // The value from getTargetDistance is subtracted from the bearing as an angle in degrees.
        // A difference of exactly 0 also becomes 360, which gives the same cos and sin.
        double dAngle = pStakeResult.getAzimuth() - targetDistance;
        if (!(dAngle > 0)) {
            dAngle += 360;
        }

        double dListRadian = Math.PI * dAngle / 180.0;
        // Adding 0/1000 leaves the radian value unchanged.
        double dRad = dListRadian + 0 / 1000.0;

        double dListOffsetLength = pStakeResult.getDistance();
        // Splits the distance into components along and across that angle. Example: distance 10,
        // bearing 90 and reference 0 give dAngle 90, so front is about 0 and right is 10. With a
        // reference of 90, dAngle is 0 → 360, so front is 10 and right is about 0.
        double dListPtH = dListOffsetLength * Math.cos(dRad);
        double dListPtV = dListOffsetLength * Math.sin(dRad);

        pStakeResult.setDetalFront(dListPtH);
        pStakeResult.setDetalRight(dListPtV);

        return true;
    }

    @Override
    public boolean fillNodes(tagRect rectSide, double dSide, double dDesign, VectorNodeNE pVectorNode, boolean bWithCurve) {
        // Points contribute no nodes, so this always returns false.
        return false;
    }


    // ==================== addFrameBox / overlaps / addFrame ====================

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public boolean hitTest3d(BoundingBox frameBox, boolean bAppend) {
        // Without append the box collapses onto this point; with append it only grows. This lets a
        // caller start a box with one entity and then widen it over the rest.
        if (!bAppend) {
            frameBox.minX[0] = frameBox.maxX[0] = this.x;
            frameBox.minY[0] = frameBox.maxY[0] = this.y;
            frameBox.minZ[0] = frameBox.maxZ[0] = this.z;
        } else {
            frameBox.minX[0] = Math.min(frameBox.minX[0], this.x);
            frameBox.maxX[0] = Math.max(frameBox.maxX[0], this.x);
            frameBox.minY[0] = Math.min(frameBox.minY[0], this.y);
            frameBox.maxY[0] = Math.max(frameBox.maxY[0], this.y);
            frameBox.minZ[0] = Math.min(frameBox.minZ[0], this.z);
            frameBox.maxZ[0] = Math.max(frameBox.maxZ[0], this.z);
        }
        return true;
    }

    @Override
    public boolean intersectsBox(double[] pFrameXMin, double[] pFrameXMax, double[] pFrameYMin, double[] pFrameYMax, boolean bAppend) {
        // Same reset-or-grow rule as hitTest3d, in the plane only.
        if (!bAppend) {
            pFrameXMin[0] = pFrameXMax[0] = this.x;
            pFrameYMin[0] = pFrameYMax[0] = this.y;
        } else {
            pFrameXMin[0] = Math.min(pFrameXMin[0], this.x);
            pFrameXMax[0] = Math.max(pFrameXMax[0], this.x);
            pFrameYMin[0] = Math.min(pFrameYMin[0], this.y);
            pFrameYMax[0] = Math.max(pFrameYMax[0], this.y);
        }
        return true;
    }

    @Override
    public boolean overlaps(double dXMin, double dXMax, double dYMin, double dYMax) {
        // Symbol block points keep block-local geometry, so detailed hit tests must happen in local space.
        if (blockEntity != null) {
            // Shifting the query box by the point's own x and y moves it into the block's local
            // frame. This path only applies after drawEntity has set blockEntity.
            return blockEntity.overlaps(dXMin - x, dXMax - x, dYMin - y, dYMax - y);
        }
        return isWithin(dXMin, dXMax, dYMin, dYMax);
    }

    public void drawEntity(Canvas canvas, MapViewport coordTransform, Paint paint,
                           float defaultPointSize, SlopeParams style, boolean weedingEnabled) {
        // Draws in this order: an image mark, a code-library symbol, or a style marker. Then come
        // up to four coloured text lines to the right, then the drag indicator. Before returning
        // it restores the paint colour and text size.
        PointF screen = coordTransform.coordToScreenPoint(this.x, this.y);

        final float textBaseOffsetY = 0.4f; // 默认首行基线偏移系数
        float textLineSpacing = 1.0f;       // 每行的间距系数

        // Horizontal gap between the point and its text; it is widened by the image mark or by a
        // style symbol.
        float dragBoxExtentX = AppUtils.dpToPx(4);

        final int color = paint.getColor();
        boolean skipMarkerDraw = false;
        if (this.showImage && SoftwareSettings.getInstance().isDisplayImageMark()) {
            Bitmap bitmap = AppUtils.loadBitmap(R.drawable.icon_image);
            if (bitmap != null) {
                android.graphics.Rect src = new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // The mark is 0.6 times the bitmap size, centred on the point. Example: a 40 × 40
                // bitmap gives a destination 24 wide, and the text gap becomes 24 × 0.6 = 14.4 px.
                RectF dst = new RectF(screen.x - bitmap.getWidth() * 0.3f,
                                      screen.y - bitmap.getWidth() * 0.3f,
                                      screen.x + bitmap.getHeight() * 0.3f,
                                      screen.y + bitmap.getHeight() * 0.3f);

                // The mark is drawn turned by the map rotation about its own screen position, so
                // it keeps its orientation relative to the map.
                if (Math.abs(coordTransform.getRotation()) > 1e-4) {
                    canvas.save();
                    canvas.rotate(coordTransform.getRotation(), screen.x, screen.y);
                    canvas.drawBitmap(bitmap, src, dst, paint);
                    canvas.restore();
                } else {
                    canvas.drawBitmap(bitmap, src, dst, paint);
                }

                // 已绘制图片标记，跳过符号/点标记绘制
                skipMarkerDraw = true;
                // With an image shown, no symbol is drawn, so overlaps must fall back to the plain
                // position test.
                blockEntity = null;
                dragBoxExtentX = dst.width() * 0.6f;
            }
        }

        if (!this.symbolName.isEmpty() && !skipMarkerDraw) {
            CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();

            if (codeLibrary != null) {
                com.melvilor.project.CadEntity pCodeItem = codeLibrary.findCode(this.symbolName);
                if (pCodeItem != null && pCodeItem.fileInfo != null) {
                    // Kept for overlaps. The block's colour is applied here even with weeding on,
                    // unlike in draw.
                    blockEntity = pCodeItem.fileInfo;

                    int iColor = pCodeItem.fileInfo.getColorIndex();
                    if (iColor == coordTransform.getBackgroundColor()) {
                        iColor = coordTransform.getForegroundColor();
                    }
                    paint.setColor(iColor);

                    blockEntity.drawAt(screen, canvas, coordTransform, paint);
                    skipMarkerDraw = true;
                }
            }
        }

        // Runs after the symbol has been drawn, so the style colour affects the marker and text
        // but not the symbol block.
        if (!weedingEnabled) {
            if (style.color == coordTransform.getBackgroundColor()) {
                paint.setColor(coordTransform.getForegroundColor());
            } else {
                paint.setColor(style.color);
            }
        }

        if (!skipMarkerDraw) {
            // No symbol was drawn on this pass, so a block recorded on an earlier call must not be
            // used for hit testing.
            blockEntity = null;

            if (style.style != 0) {
                // style.spacing is in map units and is converted to screen pixels. Half the symbol
                // size is added to the text gap so the text clears the symbol.
                float symbolSize = coordTransform.toScreenLengthY(style.spacing);
                PointStyleView.drawPointSymbol(canvas, screen.x, screen.y, paint, style.style, symbolSize);
                dragBoxExtentX += symbolSize / 2;
            } else {
                float markerRadius = defaultPointSize;
                canvas.drawCircle(screen.x, screen.y, markerRadius, paint);
            }
        }

        // Line offsets below use this size from before any scaling, even when the scale branch
        // resizes the text.
        float originTextSize = paint.getTextSize();

        if (style.scale > 1e-4) {
            paint.setTextSize(coordTransform.toScreenLengthY(style.scale * 0.8f));
        }

        // 按显示的行数确定首行基线偏移
        final int flagCount = style.getFlagCount();
        float currentLineY;
        // Picks the first baseline so the text block sits roughly centred on the point. Example:
        // with a text size of 30 and four lines, the baselines fall at −36, −6, 24 and 54 px from
        // the point.
        if (flagCount == 4) {
            currentLineY = -1.2f * originTextSize;
        } else if (flagCount == 3) {
            currentLineY = -0.6f * originTextSize;
        } else if (flagCount == 2) {
            currentLineY = -0.1f * originTextSize;
        } else {
            currentLineY = textBaseOffsetY * originTextSize;
        }

        if (Math.abs(coordTransform.getRotation()) > 1e-4) {
            canvas.save();
            canvas.rotate(coordTransform.getRotation(), screen.x, screen.y);
        }

        // Captured after the style colour was set, so a line whose own colour is 0 falls back to
        // this colour rather than to the previous line's colour.
        final int viewCommonColor = paint.getColor();
        final int colorPointName = style.gradeIndex;
        // Each text line has its own colour field: gradeIndex for the name, segmentCount for the
        // code, precision for the text and level for the elevation. A value of 0 means the common
        // colour. Any colour that equals the background is replaced by the foreground.
        if (style.showLabel) {
            if (!weedingEnabled) {
                if (colorPointName != 0) {
                    if (colorPointName == coordTransform.getBackgroundColor()) {
                        paint.setColor(coordTransform.getForegroundColor());
                    } else {
                        paint.setColor(colorPointName);
                    }
                }
            }

            canvas.drawText(this.pointName, screen.x + dragBoxExtentX, screen.y + currentLineY, paint);

            currentLineY += originTextSize * textLineSpacing;
        }

        final int colorSymbol = style.segmentCount;
        if (style.showArrow) {
            if (!weedingEnabled) {
                int iColor = colorSymbol;
                if (iColor == 0) {
                    iColor = viewCommonColor;
                }

                if (iColor == coordTransform.getBackgroundColor()) {
                    paint.setColor(coordTransform.getForegroundColor());
                } else {
                    paint.setColor(iColor);
                }
            }

            canvas.drawText(this.symbolName, screen.x + dragBoxExtentX, screen.y + currentLineY, paint);

            currentLineY += originTextSize * textLineSpacing;
        }

        final int colorAttribute = style.precision;
        if (style.flipped) {
            if (!weedingEnabled) {
                int iColor = colorAttribute;
                if (iColor == 0) {
                    iColor = viewCommonColor;
                }

                if (iColor == coordTransform.getBackgroundColor()) {
                    paint.setColor(coordTransform.getForegroundColor());
                } else {
                    paint.setColor(iColor);
                }
            }

            canvas.drawText(this.text, screen.x + dragBoxExtentX, screen.y + currentLineY, paint);

            currentLineY += originTextSize * textLineSpacing;
        }

        final int colorElevation = style.level;
        if (style.hidden) {
            if (!weedingEnabled) {
                int iColor = colorElevation;
                if (iColor == 0) {
                    iColor = viewCommonColor;
                }

                if (iColor == coordTransform.getBackgroundColor()) {
                    paint.setColor(coordTransform.getForegroundColor());
                } else {
                    paint.setColor(iColor);
                }
            }

            // Height is stored in meters and is converted to the project's length unit for
            // display. As the last line, it does not advance the baseline.
            canvas.drawText(TextFormat.formatDefault(ProjectManager.getInstance().getLengthUnit().convertFromMeters(this.z)), screen.x + dragBoxExtentX, screen.y + currentLineY, paint);
        }

        if (Math.abs(coordTransform.getRotation()) > 1e-4) {
            canvas.restore();
        }

        if (style.scale > 1e-4) {
            paint.setTextSize(originTextSize);
        }

        // While the overlay is dragged, the first point drawn within a 6 dp square of the
        // indicator gets a red cross. Setting visible then stops later points from being marked
        // while it stays true.
        if (SurveyOverlayDrawer.isDragged() && !SurveyOverlayDrawer.visible) {
            float indicativeLength = AppUtils.dpToPx(6);
            PointF indicatePoint = SurveyOverlayDrawer.getIndicatorPoint();

            if ((indicatePoint.x - indicativeLength < screen.x) && (screen.x < indicatePoint.x + indicativeLength)
                    && (indicatePoint.y - indicativeLength < screen.y) && (screen.y < indicatePoint.y + indicativeLength)) {
                SurveyOverlayDrawer.visible = true;

                paint.setColor(Color.RED);
                canvas.drawLine(screen.x - indicativeLength, screen.y - indicativeLength,
                                screen.x + indicativeLength, screen.y + indicativeLength, paint);
                canvas.drawLine(screen.x - indicativeLength, screen.y + indicativeLength,
                                screen.x + indicativeLength, screen.y - indicativeLength, paint);
            }
        }

        // Restores the caller's colour, which the marker, text or indicator may have changed.
        paint.setColor(color);
    }

    @Override
    public boolean isPoint() {
        return true;
    }

    @Override
    public String getCode() {
        return this.symbolName;
    }

    @Override
    public String getName() {
        return this.pointName;
    }

    @Override
    public Point3D getNearestPoint(Point3D point) {
        return null;
    }

    /**
     * A point carries its own text fields, so it serves as its own text source.
     */
    @Override
    public PointEntity getTextInfo() {
        return this;
    }

    @Override
    public String toString() {
        // Writes the same six fields parse reads, with commas in the text fields escaped so the
        // record still splits correctly.
        return TextFormat.format("%s,%.4f,%.4f,%.4f,%s,%s", TextFormat.escapeField(this.pointName, ","), this.x, this.y, this.z,
                TextFormat.escapeField(this.symbolName, ","), TextFormat.escapeField(this.attributeText, ","));
    }


    // ==================== CAD 绘制 ====================

    @Override
    public long drawToCad(int flag, double heightSpan) {
        // Bit 64 of flag asks for a symbol block reference, and bit 128 keeps the height; a block
        // is inserted only when the code resolves in both the code library and the drawing's block
        // table.
        if ((flag & 64) > 0 && !symbolName.isEmpty() && AppUtils.getInstance().isCadSymbolBlockEnabled()) {
            CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
            if (codeLibrary != null) {
                com.melvilor.project.CadEntity pCodeItem = codeLibrary.findCode(symbolName);
                if (pCodeItem != null && pCodeItem.fileInfo != null) {

                    long tableId = MxFunction.getCurrentDatabase().getBlockTable().getAt(this.symbolName);
                    if (tableId != 0) {

                        int iColor = pCodeItem.fileInfo.getColorIndex();
                        // Unpacks the packed colour into its red, green and blue bytes for
                        // setDrawColor.
                        long[] rgbColor = {(iColor >> 16) & 0xff, (iColor >> 8) & 0xff, (iColor) & 0xff};

                        MxLibDraw.setDrawColor(rgbColor);

                        // The CAD x coordinate receives the easting y and the CAD y coordinate the
                        // northing x. The reference is inserted at scale 1.0 and rotation 0.0.
                        long entityHandle = MxLibDraw.drawBlockReference2(roundToPrecision(this.y), roundToPrecision(this.x),
                                                                          tableId, 1.0, 0.0);
                        McDbBlockReference aBlockReference = new McDbBlockReference(entityHandle);
                        McGePoint3d pos = aBlockReference.position();
                        // Without bit 128 the reference keeps the position the insert gave it, and
                        // that height is written back unchanged.
                        if ((flag & 128) > 0) {
                            pos.z = roundToPrecision(this.z);
                        }
                        aBlockReference.setPosition(pos);

                        //  颜色设置为随图层
                        aBlockReference.setColorIndex(256);
                    }
                }
            }
        }

        // A point entity is always drawn, even when a block reference was inserted above. Its
        // handle is the one returned to the caller.
        long entityHandle = MxLibDraw.drawPoint(roundToPrecision(this.y), roundToPrecision(this.x),
                                                (flag & 128) > 0 ? roundToPrecision(this.z) : 0.0);

        // 设置颜色为随图层
        McDbPoint point = new McDbPoint(entityHandle);
        point.setColorIndex(256);
        return entityHandle;
    }
}
