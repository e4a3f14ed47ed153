/*
 * Point entity that counts as valid only when it holds exactly one node, and nearly every method
 * reads that node. It is drawn on an Android canvas as a scaled circle or through a DrawStyle,
 * written to the MxLibDraw drawing with optional name and description text, listed as coordinate
 * detail rows, and compared with a measured position in stakeOut. Bounds collapse to the node's
 * east and north, so the base overlaps test drives picking.
 */
package app.cad.polyline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRex.McDbPoint;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.gis.style.DrawStyle;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemText;

import java.util.ArrayList;

import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

public class PointElement extends ElementGroup {

    @Override
    public long drawEntity(int infolong, double textHeight)
    {
        // infolong is a bit mask here: 0x80 puts the node height into Z, 0x01 draws the name, 0x08
        // the description, and 0x09 tests for either text bit.
        if(this.elements.size() <= 0)
            return 0;

        Point3D node = this.elements.get(0);

        // Coordinates are passed north first, then east, as in the text calls below; without bit
        // 0x80 the point sits at Z = 0.
        long handle = MxLibDraw.drawPoint(roundToPrecision(node.north), roundToPrecision(node.east), (infolong & 0x80) > 0 ? roundToPrecision(node.height) : 0);
        McDbPoint dbPoint = new McDbPoint(handle);
        dbPoint.setColorIndex(256);

        // 绘制文本
        if( (infolong & 0x09) > 0)
        {
            MxLibDraw.setDrawColor(toRgb(0xff000000));

            // A height of 1e-4 or less, including zero or negative, is replaced by 1.
            textHeight = (textHeight > 1e-4) ? textHeight : 1;

            String name = getName();
            String description = getCode();

            if(!name.isEmpty() && (infolong & 0x01) > 0)
            {
                long handleText = MxLibDraw.drawText(roundToPrecision(node.north), roundToPrecision(node.east), roundToPrecision(textHeight), name);
                McDbText dbText = new McDbText(handleText);
                McGePoint3d point3d2 = dbText.position();
                if ((infolong & 0x80) > 0)
                    point3d2.z = roundToPrecision(node.height);

                dbText.setPosition(point3d2);
                dbText.setHeight(textHeight);
                dbText.setWidthFactor(1);
                dbText.setRotation(0);
                dbText.setHorizontalMode(1);
                dbText.setVerticalMode(1);
            }

            if(!description.isEmpty() && (infolong & 0x08) > 0)
            {
                long handleText = MxLibDraw.drawText(roundToPrecision(node.north), roundToPrecision(node.east), roundToPrecision(textHeight), description);
                McDbText dbText = new McDbText(handleText);
                McGePoint3d point3d2 = dbText.position();
                if ((infolong & 0x80) > 0)
                    point3d2.z = roundToPrecision(node.height);

                dbText.setPosition(point3d2);
                dbText.setHeight(textHeight);
                dbText.setWidthFactor(1);
                dbText.setRotation(0);
                dbText.setHorizontalMode(1);
                // The description differs from the name block only in vertical mode 3 instead of
                // 1.
                dbText.setVerticalMode(3);
            }
        }

        // Only the point's handle is returned; text handles are not.
        return handle;
    }

    @Override
    public void draw(Canvas canvas, MapViewport viewport, Paint paint, boolean autoColor)
    {
        if(!this.hasData())
        {
            return;
        }

        Point3D node = getElement(0);
        PointF 点 = viewport.coordToScreenPoint(node.east, node.north);

        // The radius scales with the shorter canvas side: a 1080×1920 canvas gives 1080 / 240 =
        // 4.5 px.
        int scale = Math.min(canvas.getWidth(), canvas.getHeight());
        float symbolSize = (float)(scale / 240.0);

        // 绘制符号
        canvas.drawCircle(点.x, 点.y, symbolSize, paint);
    }


    @Override
    public ElementType2 getElementType()
    {
        if(this.elements.size() != 0)
        {
            return ElementType2.ELEMENT_TYPE_NULL;
        }
        return ElementType2.ELEMENT_TYPE_POINT;
    }

    @Override
    public String getTypeName(Context context)
    {
        if(this.elements.size() != 0)
        {
            return "";
        }

        return context.getString(R.string.cad_element_type_origin_point);
    }

    @Override
    public ArrayList<StringPair> getDetailItems()
    {
        ArrayList<StringPair> list = new ArrayList<>();
        // No data gives an empty list, not null.
        if(!this.hasData())
        {
            return list;
        }

        Point3D node = this.elements.get(0);
        UnitType unit = ProjectManager.getInstance().getDistanceUnit();
        // The north-first setting only swaps the order of the two coordinate rows; elevation comes
        // last and each value is converted to the project distance unit.
        if(SoftwareSettings.getInstance().isNorthFirst())
        {
            StringPair first = new StringPair();
            first.first = AppUtils.getString(R.string.label_point_detail_north);
            first.second = TextFormat.formatNumber(unit.convert(node.east));
            list.add(first);
            StringPair second = new StringPair();
            second.first = AppUtils.getString(R.string.label_point_detail_east);
            second.second = TextFormat.formatNumber(unit.convert(node.north));
            list.add(second);
        }
        else
        {
            StringPair first = new StringPair();
            first.first = AppUtils.getString(R.string.label_point_detail_east);
            first.second = TextFormat.formatNumber(unit.convert(node.north));
            list.add(first);
            StringPair second = new StringPair();
            second.first = AppUtils.getString(R.string.label_point_detail_north);
            second.second = TextFormat.formatNumber(unit.convert(node.east));
            list.add(second);
        }

        StringPair elevation = new StringPair();
        elevation.first = AppUtils.getString(R.string.label_point_detail_elevation);
        elevation.second = TextFormat.formatNumber(unit.convert(node.height));
        list.add(elevation);
        return list;
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_menu_cad_point;
    }

    @Override
    public boolean hasData()
    {
        // An empty group and one with two or more nodes both count as having no data for drawing,
        // bounds, picking and staking.
        return this.elements.size() == 1;
    }

    @Override
    public boolean releaseResources()
    {
        // 点要素没有需要释放的资源
        return false;
    }


    @Override
    public boolean fitsWithin(double sideLength)
    {
        return false;
    }

    @Override
    public boolean isWithin(double xMin, double yMin, double xMax, double yMax)
    {
        return false;
    }

    @Override
    public boolean refreshBounds()
    {
        this.recalcBounds();
        return true;
    }

    @Override
    protected void recalcBounds()
    {
        if(!this.hasData())
        {
            return;
        }

        Point3D node = this.elements.get(0);
        // A zero-size box at the node; the Z limits are not set here.
        this.minX = this.maxX = node.east;
        this.minY = this.maxY = node.north;
    }

    @Override
    public boolean intersectsGeometry(Geometry geometry)
    {
        return false;
    }

    @Override
    public Point3D findNearestPoint(double left, double right, double bottom, double top)
    {
        if(!this.hasData())
        {
            return null;
        }

        // With a zero-size box this asks whether the node lies in the closed query rectangle: node
        // (5, 5) is found by left 0, right 5, bottom 0, top 10.
        if(overlaps(left, right, bottom, top))
        {
            return this.elements.get(0);
        }

        return null;
    }

    @Override
    public void drawSymbol(Canvas canvas,  MapViewport viewport, DrawStyle style, boolean showLabel)
    {
        // Reads node 0 without a hasData check, so the list must be non-empty before this is
        // called.
        Point3D node = getElement(0);
        PointF screenPoint = viewport.coordToScreenPoint(node.east, node.north);
        style.drawStyle(canvas, new float[]{screenPoint.x, screenPoint.y});
    }

    @Override
    public Point3D getCenter()
    {
        if(this.hasData())
        {
            // The stored node itself is returned, so changes to the result change the point.
            return this.elements.get(0);
        }

        return null;
    }

    @Override
    public double distanceTo3(Point3D v)
    {
        return 0;
    }

    @Override
    public Point3D getNearestPoint(Point3D startPt)
    {
        if(!this.hasData() | startPt == null)
        {
            return null;
        }

        // startPt only has to be non-null; the single node is returned wherever startPt lies.
        return this.elements.get(0);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.ENTITY_TYPE_SHP_POINT;
    }

    @Override
    public boolean isPoint() { return true; }

    @Override
    public boolean locateAt(double centerCoordinate, double startCoordinate, tagStakeNode node)
    {
        return false;
    }

    @Override
    public boolean stakeOut(double east, double north, double height, tagStakeResult result)
    {
        if(result == null || !this.hasData())
        {
            return false;
        }

        //设置点名
        result.setName("Pt");

        //点坐标
        Point3D node = this.elements.get(0);
        result.setDesignEast(node.east);
        result.setDesignNorth(node.north);

        //DN和DE
        result.setDetalE(node.east - east);
        result.setDetalN(node.north - north);

        //高差
        result.setDetalH((node.height - height));
        result.setDesignHgt(node.height);

        //距离
        double distance = Math.sqrt(Math.pow(node.east - east, 2) + Math.pow(node.north - north, 2));

        //方位角
        double azimuthAngle = Math.atan2(result.getDetalE(), result.getDetalN()) * 180 / Math.PI;
        // atan2(dE, dN) measures clockwise from north; negatives are lifted into 0..360, so dE =
        // -1, dN = 0 gives -90, stored as 270.
        if(azimuthAngle < 0)
        {
            azimuthAngle += 360;
        }

        //目标距离
        result.setDistance(distance);
        result.setAzimuth(azimuthAngle);

        // The convergence feeds sin/cos directly and is converted to degrees below, so it is used
        // as radians.
        double convergenceAngle = CoordSystemSetting.getInstance().getGridConvergence();

        //按收敛角旋转后的分量
        result.setDetalEast(Math.cos(convergenceAngle) * result.getDetalN() + Math.sin(convergenceAngle) * result.getDetalE());
        result.setDetalNorth(-Math.sin(convergenceAngle) * result.getDetalN() + Math.cos(convergenceAngle) * result.getDetalE());

        //网格方位角
        result.setAzimuthReal(GeoMath.normalizeAngle360(result.getAzimuth() - convergenceAngle / Math.PI * 180));

        //相对参考方向的角度，不大于 0 时加 360
        double referenceAngle = DisplayItemText.getInstance().getTargetDistance();
        double relativeAngle = result.getAzimuth() - referenceAngle;
        // A relative angle of exactly 0 becomes 360 because the test is "not greater than 0".
        if(!(relativeAngle > 0))
        {
            relativeAngle += 360;
        }

        //距离在该方向上的分量
        double distanceValue = result.getDistance();
        double radian = relativeAngle * Math.PI / 180;
        // Front and right parts of the distance along the relative angle: distance 10 at 90
        // degrees gives front about 0 and right 10.
        double targetDn = Math.cos(radian) * distanceValue;
        double targetDe = distanceValue * Math.sin(radian);

        result.setDetalFront(targetDn);
        result.setDetalRight(targetDe);
        return true;
    }
}
