/*
 * Wraps a single surveyed point as a CAD element: the point is the only entry of the inherited
 * element list, and most methods first check isReady, which holds only when exactly one entry
 * exists. The point is filled either from an MxCAD point entity (constructor) or from a 24-byte
 * record (readFrom), and is written back through drawToCad or toBytes. Drawing, stake-out,
 * snapping, bounds and property listing all read that one point. Its north and east fields are
 * swapped when handed to stake-out results and stake nodes, while bounds and hit tests use north
 * as X.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRex.McDbPoint;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemText;
import app.map.view.MapViewport;

import java.util.ArrayList;

// 单个点实体
public class CadPointElement extends CadElement {
    // 点的屏幕坐标
    protected float[] screenX = new float[1];
    /**
     * Single-slot output buffers reused by draw and drawHighlight for the screen position; they
     * are overwritten on each call, so no array is allocated per call.
     */
    protected float[] screenY = new float[1];

    public CadPointElement() {
    }
    
    @Override
    public boolean isFinished() {
        return false;
    }
    
    @Override
    public boolean isConnected() {
        return false;
    }
    
    @Override
    public boolean isClosed() {
        return false;
    }
    
    @Override
    public boolean isBelowSize(double radius) {
        return false;
    }
    
    @Override
    public boolean intersects(Geometry geometry) {
        Coordinate[] coordinates = geometry.getCoordinates();
        // The geometry is treated as a rectangle whose coordinates 0 and 2 are opposite corners,
        // so fewer than four coordinates cannot be tested and count as no hit.
        if (coordinates == null || coordinates.length < 4) {
            return false;
        }
        
        if (!isReady()) {
            return false;
        }
        
        Point3D point = (Point3D) elements.get(0);
        // Inclusive box test with north compared to X and east compared to Y, so a point lying
        // exactly on an edge intersects; corner 0 must hold the minimum and corner 2 the maximum.
        if (point.north < coordinates[0].x || point.north > coordinates[2].x || point.east < coordinates[0].y || point.east > coordinates[2].y) {
            return false;
        } 
        
        return true;
    };
    
    @Override
    public boolean isReady() {
        // A second added point makes the element not ready, and every method guarded by this check
        // then behaves as if the element were empty.
        return elements.size() == 1;
    }
    
    @Override
    public boolean adjustToLength(double delta, boolean length) {
        return false;
    }

    @Override
    public boolean onChanged() {
        return false;
    }
    
    @Override
    public void refreshGeometry() {
    }
    
    @Override
    protected void recalcBounds() {
        if (!isReady()) {
            return;
        }
        
        Point3D point = (Point3D) getElement(0);
        // A single point has zero-size bounds, with X taken from north and Y from east, the same
        // order intersects uses; when not ready the previous bounds are left untouched.
        minX = maxX = point.north;
        minY = maxY = point.east;
    }
    
    @Override
    public boolean resetState() {
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapViewport viewport, Paint paint, boolean edited) {
        if (!isReady()) {
            return;
        }
        
        int oldColor = Color.BLACK;
        // The paint belongs to the caller, so its color is saved here and restored at the end
        // under the same condition; a transparent colorIndex or edit mode draws with the caller's
        // color unchanged.
        if (colorIndex != Color.TRANSPARENT && !edited) {
            oldColor = paint.getColor();
            
            // 背景色要反色显示
            if (colorIndex == viewport.getBackgroundColor()) {
                // A point colored like the background would be invisible, so it takes the
                // foreground color instead.
                paint.setColor(viewport.getForegroundColor());
            } else {
                paint.setColor(colorIndex);
            }
        }
        
        Point3D point = (Point3D) getElement(0);

        // 计算坐标转换到手机坐标系位置
        viewport.coordToScreenArrays(point.north, point.east, screenX, screenY);

        // 按点符号样式和尺寸绘制
        float fPointSymbolSize = viewport.toScreenLengthY(CadConfig.getInstance().getPointSymbolSize());
        PointStyleView.drawPointSymbol(canvas,
                screenX[0], screenY[0],
                paint, CadConfig.getInstance().getPointStyle(), fPointSymbolSize);

        // While the overlay indicator is dragged, the first point whose screen position lies
        // strictly inside a square reaching 6 dp on each side of the indicator sets visible and
        // gets a red cross; any later call skips this check while visible stays true.
        if (SurveyOverlayDrawer.isDragged() && !SurveyOverlayDrawer.visible) {
            float nSize = AppUtils.dpToPx(6);
            PointF pointCenter = SurveyOverlayDrawer.getIndicatorPoint();
    
            if ((pointCenter.x - nSize) < screenX[0] && (pointCenter.x + nSize) > screenX[0]
                    && (pointCenter.y - nSize) < screenY[0] && (pointCenter.y + nSize) > screenY[0]) {
                
                SurveyOverlayDrawer.visible = true;
                // Only the cross is red; the previous color is put back before the outer restore
                // at the end of draw.
                int oldColor2 = paint.getColor();
                paint.setColor(Color.RED);
                canvas.drawLine(screenX[0] - nSize, screenY[0] - nSize, screenX[0] + nSize, screenY[0] + nSize, paint);
                canvas.drawLine(screenX[0] - nSize, screenY[0] + nSize, screenX[0] + nSize, screenY[0] - nSize, paint);
                paint.setColor(oldColor2);
            }
        }

        if (colorIndex != Color.TRANSPARENT && !edited) {
            paint.setColor(oldColor);
        }
    }

    @Override
    public void drawHighlight(PointF pointStart, Point3D pointBase,
            double[] rotateXY, Canvas canvas, MapViewport viewport,
            Paint paint) {
        if (!isReady()) {
            return;
        }
        
        int oldColor = Color.BLACK;
        // Unlike draw, there is no edit-mode exemption here, so any non-transparent colorIndex is
        // applied.
        if (colorIndex != Color.TRANSPARENT) {
            oldColor = paint.getColor();
            
            // 背景色要反色显示
            if (colorIndex == viewport.getBackgroundColor()) {
                paint.setColor(viewport.getForegroundColor());
            } else {
                paint.setColor(colorIndex);
            }
        }
        
        // canvas绘制的时候y坐标要做180°翻转
        Point3D point = (Point3D) getElement(0);

        // 计算坐标转换到手机坐标系位置
        screenX[0] = pointStart.x;
        screenY[0] = pointStart.y;

        // The position is pointStart plus the map offset from pointBase divided by the Y scale,
        // with rotateXY scaling each axis separately; with a Y scale of 0.5 and factor 1, an east
        // offset of 2 adds 4 to screen X.
        if (rotateXY != null) {
            // 考虑屏幕Y轴对应的投影角度
            screenX[0] += (float)((point.east - pointBase.east) / viewport.getYScale() * rotateXY[0]);
            screenY[0] += (float)(-(point.north - pointBase.north) / viewport.getYScale() * rotateXY[1]);
        } else {
            screenX[0] += (float)((point.east - pointBase.east) / viewport.getYScale());
            screenY[0] += (float)(-(point.north - pointBase.north) / viewport.getYScale());
        }
        
        canvas.drawPoint(screenX[0], screenY[0], paint);

        if (colorIndex != Color.TRANSPARENT) {
            paint.setColor(oldColor);
        }
    }

    @Override
    public ElementType2 getElementType() {
        return (elements.size() != 0) ? ElementType2.ELEMENT_TYPE_NULL : ElementType2.ELEMENT_TYPE_POINT;
    }
    
    @Override
    public boolean stakeOut(double north, double east, double height, tagStakeResult stakeResult) {
        // Fails when there is no result holder or the element does not hold exactly one point; the
        // name is cleared so no earlier value carries over.
        if (stakeResult == null || !isReady()) {
            return false;
        }

        stakeResult.setName("");
        Point3D point = (Point3D) getElement(0);
        // The point keeps its northing in east, in the CAD module's order.
        stakeResult.setDesignNorth(point.east);
        stakeResult.setDesignEast(point.north);
        // Deltas are design minus current, so a positive deltaNorth means the target lies further
        // north than the given position.
        stakeResult.setDeltaNorth(point.east - north);
        stakeResult.setDeltaEast(point.north - east);
        stakeResult.setDeltaHeight(point.height - height);
        stakeResult.setDesignHgt(point.height);

        // Distance and azimuth come from the same deltas: deltaNorth 3 and deltaEast 4 give
        // distance 5 and atan2(4, 3) ≈ 53.13°, while a negative result such as -90° is shifted to
        // 270°, keeping the azimuth in [0, 360).
        double L = Math.sqrt(Math.pow(point.east - north, 2.0) + Math.pow(point.north - east, 2.0));
        double fAngle = Math.atan2(stakeResult.getDeltaEast(), stakeResult.getDeltaNorth()) * 180.0 / Math.PI;

        if (fAngle < 0)
            fAngle += 360.0;
        stakeResult.setDistance(L);
        stakeResult.setAzimuth(fAngle);
        //结果数据 转为中央子午线坐标差
        double fConvergence = CoordSystemSetting.getInstance().getGridConvergence();
        stakeResult.setGridDeltaNorth(stakeResult.getDeltaNorth() * Math.cos(fConvergence) + stakeResult.getDeltaEast() * Math.sin(fConvergence));
        stakeResult.setGridDeltaEast(-stakeResult.getDeltaNorth() * Math.sin(fConvergence) + stakeResult.getDeltaEast() * Math.cos(fConvergence));
        stakeResult.setGridAzimuth(GeoMath.normalizeAngle360((stakeResult.getAzimuth() - fConvergence / Math.PI * 180.0)));

        // The reference direction is in degrees; the azimuth relative to it is kept positive, and
        // an exact 0 becomes 360, which yields the same cosine and sine.
        double faiz = DisplayItemText.getInstance().getTargetDistance();

        // 相对参考方向的夹角
        double fAngle0 = stakeResult.getAzimuth();
        fAngle = fAngle0 - faiz;
        if (!(fAngle > 0))
            fAngle += 360;
        // 按夹角将距离分解为两个方向的分量
        double c = stakeResult.getDistance();
        double faiInRadian = fAngle * Math.PI / 180.0;
        double deltaNorth = 0.0 * 1 + c * Math.cos(faiInRadian);
        double deltaEast = 0.0 * 1 + c * Math.sin(faiInRadian);
        stakeResult.setDetalFront(deltaNorth);
        stakeResult.setDetalRight(deltaEast);
        return true;
    }

    @Override
    public Point3D findNearestPoint(double north, double east, double deltaN, double deltaE) {
        if (!isReady()) {
            return null;
        }
        
        // The window test is delegated to overlaps; the stored point object itself is returned, so
        // a caller that changes it moves this element.
        if (overlaps(north, east, deltaN, deltaE)) {
            return (Point3D) elements.get(0);
        }
        return null;
    }
    
    @Override
    public Point3D nearestPoint(Point3D point) {
        // The argument only has to be non-null; the single stored point is returned whatever
        // position is passed.
        if (!isReady() || point == null) {
            return null;
        }
        
        return (Point3D) elements.get(0);
    }
    
    @Override
    public CadElement getPointAt(double northCoord, double eastCoord) {
        if (!isReady()) {
            return null;
        }
        return null;
    }
    
    @Override
    public double distanceTo3(Point3D refPoint) {
        // Zero is also returned when not ready or when refPoint is null, so a result of 0 cannot
        // tell those cases apart from a coincident point.
        if (!isReady() || refPoint == null) {
            return 0.0;
        }
        
        return ((Point3D) elements.get(0)).horizontalDistanceTo(refPoint);
    }

    @Override
    public boolean locateAt(double northCoord, double eastCoord, tagStakeNode stakeNode) {
        return false;
    }

    @Override
    public Point3D getCenter() {
        // This null is the empty case that getTextInfo and getStakeNodes test for.
        return isReady() ? (Point3D) elements.get(0) : null;
    }

    @Override
    public PointEntity getTextInfo() {
        Point3D point = getCenter();
        if (point == null) {
            return null;
        }
        PointEntity pointData = new PointEntity();
        // North goes to x and east to y, the same order used by the byte record.
        pointData.pointName = getName();
        pointData.x = point.north;
        pointData.y = point.east;
        pointData.z = point.height;
        return pointData;
    }
    
    @Override
    public ArrayList<StringPair> getProjectItems() {
        ArrayList<StringPair> items = new ArrayList<StringPair>();
        
        // An element that is not ready yields an empty list, never null.
        if (!isReady()) {
            return items;
        }
        
        Point3D point = (Point3D) elements.get(0);
        UnitType unitType = ProjectManager.getInstance().getUnitType();
        // Lengths are stored in meters and converted to the project unit for display; only the
        // order of north and east depends on the setting, and elevation always comes last.
        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            StringPair northValue = new StringPair();
            northValue.first = AppUtils.getStringRes(R.string.label_point_detail_north);
            northValue.second = TextFormat.formatDefault(unitType.convertFromMeters(point.north));
            items.add(northValue);
            
            StringPair eastValue = new StringPair();
            eastValue.first = AppUtils.getStringRes(R.string.label_point_detail_east);
            eastValue.second =  TextFormat.formatDefault(unitType.convertFromMeters(point.east));
            items.add(eastValue);
        } else {
            StringPair eastValue = new StringPair();
            eastValue.first = AppUtils.getStringRes(R.string.label_point_detail_east);
            eastValue.second =  TextFormat.formatDefault(unitType.convertFromMeters(point.east));
            items.add(eastValue);
            
            StringPair northValue = new StringPair();
            northValue.first = AppUtils.getStringRes(R.string.label_point_detail_north);
            northValue.second = TextFormat.formatDefault(unitType.convertFromMeters(point.north));
            items.add(northValue);
        };
        
        StringPair heightValue = new StringPair();
        heightValue.first = AppUtils.getStringRes(R.string.label_point_detail_elevation);
        heightValue.second =  TextFormat.formatDefault(unitType.convertFromMeters(point.height));
        items.add(heightValue);
        
        return items;
    };

    @Override
    public boolean fillNodes(tagRect rect, double mileage, double offset, VectorNodeNE node, boolean updateMinMax) {
        return false;
    }
    
    @Override
    public ArrayList<tagStakeNode> getStakeNodes() {
        // At most one node is produced, with north and east swapped the same way as in stakeOut;
        // an empty list means there is no point.
        ArrayList<tagStakeNode> stakeNodes = new ArrayList<tagStakeNode>();
        Point3D point = getCenter();
        if (point != null) {
            tagStakeNode stakeNode = new tagStakeNode();
            stakeNode.setNorth(point.east);
            stakeNode.setEast(point.north);
            stakeNode.setHeight(point.height);
            stakeNode.setName("C");
            stakeNode.setMileage(-1e10);
            stakeNodes.add(stakeNode);
        }
        return stakeNodes;
    }
    
    @Override
    public boolean isEmpty2() {
        return false;
    }

    // 由 MxCAD 点实体构造
    public CadPointElement(McDbPoint pPoint) {
        // Any color index other than 256 is replaced by the entity's own RGB; with 256, colorIndex
        // keeps its inherited value, matching drawToCad, which writes 256 for transparent points.
        entityId = pPoint.m_lId;
        
        int nColorIndex = pPoint.getColorIndex();
        if (nColorIndex != 256) {
            int[] colors = pPoint.getColor();
            colorIndex = Color.rgb(colors[0], colors[1], colors[2]);
        }
        
        McGePoint3d position = pPoint.position();
        // Only X and Y are converted to UCS, with zero passed as Z, so the point keeps its WCS
        // elevation.
        if (MxCadView.useUcs) {
            double[] pointUcs = MxFunction.wcsToUcs(position.x, position.y, 0.0);
            position.x = pointUcs[0];
            position.y = pointUcs[1];
        }
        
        // CAD Y becomes north and CAD X becomes east, each converted from the CAD length unit to
        // meters; a NaN Z is stored as 0 so later height arithmetic stays finite.
        UnitType unitType = CadConfig.getInstance().getLengthUnitType();
        Point3D neePoint = new Point3D();
        neePoint.north = unitType.convertToMeters(position.y);
        neePoint.east = unitType.convertToMeters(position.x);
        neePoint.height = unitType.convertToMeters(position.z);
        if (Double.isNaN(neePoint.height)) {
            neePoint.height = 0.0;
        }

        // On a freshly constructed element this single add leaves it ready.
        addElement(neePoint);
    }

    @Override
    public long drawToCad(int z, double scale) {
        // An empty element draws nothing and returns 0; unlike isReady, this check does not reject
        // extra points, and only the first point is drawn.
        if (elements.size() <= 0) {
            return 0;
        }

        Point3D pointData = (Point3D) elements.get(0);
        if (colorIndex != Color.TRANSPARENT) {
            // The draw color is set only for an explicit color; a transparent colorIndex leaves
            // the current draw color, and the new entity is then given index 256, so reading it
            // back through the constructor keeps the default color.
            MxLibDraw.setDrawColor(toRgb(colorIndex));
        }

        // East is written as CAD X and north as CAD Y, reversing the constructor's mapping; the
        // height is written only when bit 0x80 of z is set, otherwise 0.
        long lMxcadEntityId = MxLibDraw.drawPoint(roundToPrecision(pointData.east), roundToPrecision(pointData.north),
                (z & 0x80) > 0 ? roundToPrecision(pointData.height) : 0.0);

        if (colorIndex == Color.TRANSPARENT) {
            McDbPoint pPoint = new McDbPoint(lMxcadEntityId);
            pPoint.setColorIndex(256);
        }

        return lMxcadEntityId;
    }    

    @Override
    public int getIconResId() {
        return R.drawable.icon_menu_cad_point;
    }
    
    @Override
    public String getDisplayText(Context context) {
        return (elements.size() != 0) ? "" : context.getString(R.string.cad_element_type_origin_point);
    }
    
    @Override
    public EntityType getEntityType() {
        return EntityType.ENTITY_TYPE_CAD_POINT;
    }

    @Override
    public boolean isPoint() {
        return true;
    };
    
    @Override
    public byte[] toBytes() {
        if (!isReady()) {
            return null;
        }
            
        Point3D point = (Point3D) elements.get(0);
        // Fixed 24-byte record of three doubles: north at offset 0, east at 8 and height at 16;
        // readFrom expects the same layout.
        byte[] byteArray = new byte[24];
        writeDouble(point.north, byteArray, 0);
        writeDouble(point.east, byteArray, 8);
        writeDouble(point.height, byteArray, 16);
        
        return byteArray;
    }
    
    @Override
    public boolean readFrom(byte[] byteArray) {
        // Shorter input is rejected before any read; bytes beyond the first 24 are ignored.
        if (byteArray == null || byteArray.length < 24) {
            return false;
        }
        
        int index = 0;
        Point3D point = new Point3D();
        point.north = readDouble(byteArray, index);
        index += 8;
        point.east = readDouble(byteArray, index);
        index += 8;
        point.height = readDouble(byteArray, index);
        // A NaN height is stored as 0, as in the MxCAD constructor.
        if (Double.isNaN(point.height)) {
            point.height = 0.0;
        }
        // The point is appended, so this must run on an empty element; reading into one that
        // already holds a point leaves two points, and isReady turns false.
        addElement(point);
        
        // A freshly read element equals its stored form, so dirty is cleared.
        dirty = false;
        
        return true;
    }
    
    @Override
    public CadElement getParent() {
        return null;
    }
    
    @Override
    public CadElement getChildAt(double offset) {
        return null;
    }
}
