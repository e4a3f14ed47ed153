/*
 * Models an unbounded straight line from two stored elements: element 0 is the origin, and
 * locateAt and stakeOut read element 1 as a direction whose azimuth() gives the bearing,
 * horizontalLength() the run and height the rise over that run. locateAt turns a mileage and
 * offset into a point. getStartPoint and getEndPoint call it at mileages -10000 and 10000 to get a
 * finite segment, which is used for drawing, hit tests, bounds and getParent. stakeOut works the
 * other way, projecting a measured point onto the line and filling a tagStakeResult with mileage,
 * offset and deltas. The length and overlap queries return fixed values whatever the points are.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.function.DisplayItemText;

import app.map.view.MapViewport;

import java.util.ArrayList;

public class XLine extends CadLineElement
{
	@Override
	public int getIconResId()
	{
		return R.drawable.icon_menu_cad_polyline;
	}
	
	@Override
	public boolean overlaps(double minX, double minY, double maxX, double maxY)
	{
		// Every viewport query counts the line as overlapping, whatever its points are.
		return true;
	}
	
	@Override
	public boolean intersectsGeometry(Geometry geometry)
	{
		Coordinate[] coordBounds = geometry.getCoordinates();
		// Coordinates 0–2 and 1–3 of the geometry are tested as two diagonals, and a crossing of
		// either counts; fewer than four coordinates means no hit.
		if (coordBounds == null || coordBounds.length < 4)
			return false;
		
		// Uses the segment between mileages -10000 and 10000 rather than the stored points.
		Point3D ptFirst = getStartPoint();
		Point3D ptLast = getEndPoint();
		
		if (ptFirst == null || ptLast == null)
			return false;
		
		if (segmentsIntersect(ptFirst, ptLast, coordBounds[0].x, coordBounds[0].y, coordBounds[2].x, coordBounds[2].y))
			return true;

		if (segmentsIntersect(ptFirst, ptLast, coordBounds[1].x, coordBounds[1].y, coordBounds[3].x, coordBounds[3].y))
			return true;

		return false;
	}
	
	@Override
	public void draw(Canvas canvas, MapViewport mapState, final Paint penLine)
	{
		// Only a line with exactly two elements is drawn.
		if (elements.size() != 2)
			return;

		Point3D ptFirst = getStartPoint();
		if (ptFirst == null)
			return;

		double[] ptMap = new double[4];
		ptMap[0] = ptFirst.north;
		ptMap[1] = ptFirst.east;

		Point3D ptLast = getEndPoint();
		if (ptLast == null)
			return;

		ptMap[2] = ptLast.north;
		ptMap[3] = ptLast.east;

		float[] ptScreen = mapState.coordsToScreen(ptMap);

		int originColor = 0xff000000;
		// colorIndex 0 draws with the paint as given; a non-zero value is used as the color
		// itself, and it is swapped for the foreground color when it equals the background so the
		// line stays visible.
		if (colorIndex != 0)
		{
			originColor = penLine.getColor();

			if (colorIndex == mapState.getBackgroundColor())
			{
				penLine.setColor(mapState.getForegroundColor());
			}
			else
			{
				penLine.setColor(colorIndex);
			}
		}

		canvas.drawLines(ptScreen, penLine);

		if (colorIndex != 0)
		{
			// The paint is shared, so the caller's color is put back.
			penLine.setColor(originColor);
		}
	}
	
	@Override
	public boolean isReady()
	{
		return elements.size() == 2;
	}
	
	@Override
	public void draw2(Canvas canvas, MapViewport mapState, final Paint penPoint)
	{
		if (elements.size() < 2)
			return;

		Point3D ptFirst = getStartPoint();
		if (ptFirst == null)
			return;

		double[] ptMap = new double[4];
		ptMap[0] = ptFirst.north;
		ptMap[1] = ptFirst.east;

		Point3D ptLast = getEndPoint();
		if (ptLast == null)
			return;

		ptMap[2] = ptLast.north;
		ptMap[3] = ptLast.east;

		float[] ptScreen = mapState.coordsToScreen(ptMap);

		// The end points are drawn at double stroke width, and the width is halved back before the
		// line itself is drawn.
		penPoint.setStrokeWidth(penPoint.getStrokeWidth() * 2);

		canvas.drawPoints(ptScreen, penPoint);

		penPoint.setStrokeWidth(penPoint.getStrokeWidth() / 2);

		canvas.drawLines(ptScreen, penPoint);

		// 绘制节点区域
		Paint.Style lastStyle = penPoint.getStyle();
		penPoint.setStyle(Paint.Style.FILL);

		// Node numbers start at 1; a closed shape labels one node fewer.
		int nDrawCount = getElementCount2();
		if (isClosed())
		{
			--nDrawCount;
		}

		for (int i = 0; i < nDrawCount; ++i)
		{
			String strText = "" + (i + 1);
			canvas.drawText(strText, ptScreen[i * 2] + 3, ptScreen[i * 2 + 1], penPoint);
		}

		penPoint.setStyle(lastStyle);
	}

	@Override
	public boolean stakeOut(double north, double east, double height, tagStakeResult result)
	{
		if (result == null || !isReady())
			return false;
		
		Point3D ptTarget = new Point3D();
		ptTarget.north = north;
		ptTarget.east = east;
		ptTarget.height = height;
		
		Point3D ptOriginal = (Point3D)elements.get(0);
		double startAzimuth = ((Point3D)elements.get(1)).azimuth(); 
		// The target's angle from the origin, relative to the line's bearing, is normalized into
		// (0, 360]. For example, a line azimuth of 90° and a target 3 north and 4 east of the
		// origin give 53.13 - 90 = -36.87, which becomes 323.13.
		double azimuth = ptOriginal.azimuthTo(ptTarget) - startAzimuth;
		if (azimuth > 0)
		{
		}
		else
		{
			azimuth += 360;
		}
		
		double distance = ptOriginal.horizontalDistanceTo(ptTarget);
		// Splitting that 5 m distance by the angle gives 4 along the line and -3 across it, so
		// negative offsets lie left of the direction of travel.
		double distanceN = distance * Math.cos(Math.PI * azimuth / 180.0);
		double distanceE = distance * Math.sin(Math.PI * azimuth / 180.0);
		// Mileage is finish() plus the distance along the line.
		result.setMileage(finish() + distanceN);
		result.setOffset(distanceE);
		
		
		// This is the foot of the perpendicular on the line; its height rises by element 1's
		// height per element 1's horizontal length.
		double dtarA = ptOriginal.north + distanceN * Math.cos(Math.PI * startAzimuth / 180.0);
		double dtarB = ptOriginal.east + distanceN * Math.sin(Math.PI * startAzimuth / 180.0);
		double dtarC = ptOriginal.height + ((Point3D)elements.get(1)).height * distanceN / ((Point3D)elements.get(1)).horizontalLength();

		result.setTargetNorth(dtarA);
		result.setTargetEast(dtarB);
		// Deltas are design minus measured, that is, how far to move to reach the line.
		result.setDeltaNorth(dtarA - north);
		result.setDeltaEast(dtarB - east);
		result.setDeltaHeight(dtarC - height);
		result.setTargetHeight(dtarC);
		
		result.setDistance(GeoMath.distance2d(0, 0, result.getDeltaNorth(), result.getDeltaEast()));
		result.setAzimuth(GeoMath.azimuth(0, 0, result.getDeltaNorth(), result.getDeltaEast()));
		
		
		// 计算网格方位角
		double dGridConvergence = CoordSystemSetting.getInstance().getGridConvergence();
		// Convergence is in radians: it rotates the deltas into grid axes and is converted to
		// degrees for the grid azimuth.
		result.setGridDeltaNorth(Math.cos(dGridConvergence)*result.getDeltaNorth() + Math.sin(dGridConvergence)*result.getDeltaEast());
		result.setGridDeltaEast(-Math.sin(dGridConvergence)*result.getDeltaNorth() + Math.cos(dGridConvergence)*result.getDeltaEast());
	  	
		result.setGridAzimuth(GeoMath.normalizeAngle360(result.getAzimuth() - (dGridConvergence/Math.PI)*180));
		
		// 计算站点距目标距离
		double azimuthTarget = DisplayItemText.getInstance().getTargetDistance();  //方位角参考
		// The stake azimuth is taken relative to a reference direction read from the display
		// settings, normalized into (0, 360]; the distance is then split into front and right
		// parts the same way as above.
		double dAzimuthBase = result.getAzimuth() - azimuthTarget + 0;
		if (dAzimuthBase > 0)
		{
		
		}
		else
		{
			dAzimuthBase += 360;
		}
		double distanceTargetFromStation = result.getDistance();
		double distanceTargetFromStationN = distanceTargetFromStation * Math.cos(Math.PI * dAzimuthBase / 180.0);
		double distanceTargetFromStationE = distanceTargetFromStation * Math.sin(Math.PI * dAzimuthBase / 180.0);
		
		result.setDetalFront(distanceTargetFromStationN);
		result.setDetalRight(distanceTargetFromStationE);
		
		return true;
	}
	
	@Override
	public void refreshGeometry()
	{
		if (!isReady())
			return;
		
		// Bounds come from the -10000/10000 segment, not from the stored points.
		recalcBounds();
	}

	@Override
	protected void recalcBounds()
	{
		if (!isReady())
			return;

		Point3D ptSt = getStartPoint();
		Point3D ptEd = getEndPoint();

		minX = Math.min(ptSt.north, ptEd.north);
		maxX = Math.max(ptSt.north, ptEd.north);

		minY = Math.min(ptSt.east, ptEd.east);
		maxY = Math.max(ptSt.east, ptEd.east);

		minZ = Math.min(ptSt.height, ptEd.height);
		maxZ = Math.max(ptSt.height, ptEd.height);
	}
	
	@Override
	public EntityType getHint()
	{
		return EntityType.ENTITY_TYPE_CAD_XLINE;
	}
	
	@Override
	public boolean isConnected()
	{
		return false;
	}
	
	@Override
	public boolean isFinished()
	{
		return false;
	}
	
	@Override
	public double getTotalLength3D()
	{
		// A fixed length regardless of the points, the same value as getLength.
		return 10000000000.0;
	}
	
	@Override
	public boolean isEmpty2()
	{
		return false;
	}
	
	@Override
	public double getLength()
	{
		return 10000000000.0;
	}
	
	@Override
	public boolean locateAt(double distanceMileage, double distanceOffect, tagStakeNode stakeNode)
	{
		if (stakeNode == null)
			return false;
		
		Point3D ptOriginal = (Point3D)elements.get(0);
		Point3D ptEnd = (Point3D)elements.get(1);

		double azimuth = ptEnd.azimuth();
		double distance = ptEnd.horizontalLength();

		stakeNode.setMileage(distanceMileage);
		stakeNode.setAzimuth(azimuth);
		stakeNode.setOffset(distanceOffect);
		// The distance along the line from the origin is the mileage minus finish(); the offset is
		// applied at right angles, positive to the right. For example, azimuth 90°, finish 0,
		// mileage 10 and offset 2 give north -2, east +10.
		double distanceN = distanceMileage - finish();
		double fA = ptOriginal.north + distanceN * Math.cos(Math.PI * azimuth / 180.0) - distanceOffect * Math.sin(Math.PI * azimuth / 180.0);
		double fB = ptOriginal.east + distanceN * Math.sin(Math.PI * azimuth / 180.0) + distanceOffect * Math.cos(Math.PI * azimuth / 180.0);
		// Height grows linearly, with element 1's height over its horizontal length as the slope.
		double fC = ptOriginal.height + ptEnd.height * distanceN / distance;
		stakeNode.setNorth(fA);
		stakeNode.setEast(fB);
		stakeNode.setHeight(fC);

		stakeNode.setName(TextFormat.formatMileage(distanceMileage, true, false));
		
		return true;
	}
	
	@Override
	public Point3D getCenter()
	{
		// There is no center, so callers receive null.
		return null;
	}

	@Override
	public ArrayList<StringPair> getProjectItems()
	{
		ArrayList<StringPair> listItems = new ArrayList<StringPair>();
		
		if (!isReady())
			return listItems;
		
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
		
		StringPair item = new StringPair();
		
		item.first = AppUtils.getStringRes(R.string.string_azimuth);
		// Only element 1's azimuth is listed, formatted with the project's angle format.
		item.second = angleFormat.formatDefault(((Point3D) getElement(1)).azimuth());
		listItems.add(item);
		
		return listItems;
	}
	
	@Override
	public CadElement getPointAt(double distanceMileage, double distanceOffect)
	{
		if (!isReady())
			return null;

		CadPolylineEntity polyline = new XLine();
		polyline.setStartStation(finish());

		Point3D ptOriginal = (Point3D)elements.get(0);
		Point3D ptEnd = (Point3D)elements.get(1);

		// This direction lies 90° clockwise from the line's bearing, in radians. Both stored
		// points move distanceMileage along it and rise by distanceOffect, which gives a parallel
		// line.
		double azimuth = 0.5 * Math.PI + (ptEnd.azimuth() * Math.PI / 180.0);

		Point3D pt0 = new Point3D();
		pt0.north = ptOriginal.north + distanceMileage * Math.cos(azimuth);
		pt0.east = ptOriginal.east + distanceMileage * Math.sin(azimuth);
		pt0.height = ptOriginal.height + distanceOffect;
		polyline.addElement(pt0);

		Point3D pt1 = new Point3D();
		pt1.north = ptEnd.north + distanceMileage * Math.cos(azimuth);
		pt1.east = ptEnd.east + distanceMileage * Math.sin(azimuth);
		pt1.height = ptEnd.height + distanceOffect;
		polyline.addElement(pt1);

		return polyline;
	}
	
	public Point3D getStartPoint()
	{
		tagStakeNode stakeNodeFirst = new tagStakeNode();
		// Mileage -10000 with zero offset gives one far end; getEndPoint uses +10000 for the
		// other.
		if (!locateAt(-10000, 0, stakeNodeFirst))
			return null;
		
		Point3D ptFirst = new Point3D();
		ptFirst.north = stakeNodeFirst.getNorth();
		ptFirst.east = stakeNodeFirst.getEast();
		ptFirst.height = stakeNodeFirst.getHeight();
		
		return ptFirst;
	}

	protected Point3D getEndPoint()
	{
		tagStakeNode stakeNodeFirst = new tagStakeNode();
		if (!locateAt(10000, 0, stakeNodeFirst))
			return null;
		
		Point3D ptLast = new Point3D();
		ptLast.north = stakeNodeFirst.getNorth();
		ptLast.east = stakeNodeFirst.getEast();
		ptLast.height = stakeNodeFirst.getHeight();
		
		return ptLast;
	}
	
	@Override
	public CadElement getParent()
	{
		if (!isReady())
			return null;
		
		// Builds a plain two-point line between the far ends, starting at station finish().
		CadPolylineEntity polyline = new CadLineElement();
		polyline.setStartStation(finish());

		polyline.addElement(getStartPoint());
		polyline.addElement(getEndPoint());

		return polyline;
	}
}
