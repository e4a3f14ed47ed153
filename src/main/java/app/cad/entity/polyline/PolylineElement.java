/*
 * Holds a polyline as an ordered list of Point3D vertices (north, east, height) and supports
 * screen drawing, CAD export and survey geometry on it. Hit tests, crossings with another polyline
 * and conversion to a JTS Geometry through WKT all read the same vertex list. stakeOut projects a
 * measured point onto the line to get mileage, offset and stake deltas; it uses locateAt, which
 * turns a mileage and offset back into coordinates, and nearestPoint and distanceTo3 are built on
 * stakeOut. Two pieces of state are shared: the closed flag, which refreshBounds, decodeBounds and
 * releaseResources set and hasData reports, and a cached geometry that the edit overrides and
 * closePolygon discard.
 */
package app.cad.entity.polyline;

import app.cad.polyline.ElementGroup;
import app.cad.polyline.PolygonEntity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRex.McDb3DPolyline;
import com.LandaRex.McDbPolyline;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.UnitType;
import com.melvilor.gis.style.DrawStyle;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemText;

import java.util.ArrayList;

import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.CadPolylineElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.cad.element.PointIdEntity;
import app.map.view.MapViewport;

/**
 * Throughout the class, parameters called x are compared with a vertex's north and parameters
 * called y with its east, so box and segment arguments are (north, east) pairs.
 */
public class PolylineElement extends ElementGroup
{
    /**
     * A state flag and not a test of the shape: refreshBounds (with at least two vertices) and
     * decodeBounds set it, releaseResources clears it, and hasData returns it. Geometric closure
     * is tested separately by isClosed.
     */
    protected boolean closed = false;
 
    /**
     * Scratch array of segment endpoint pairs for draw. It is kept between calls and reallocated
     * only when the needed float count changes.
     */
    private float[] pathCoords;
    /**
     * Reused north/east pairs for drawPolyline. The array is reallocated only when its length no
     * longer matches the vertex count, and refilled on every draw.
     */
    private double[] vertexCoords;
    
    /**
     * Result of toGeometry. insertElement, addElement, removeLastElement and closePolygon set it
     * to null so that the next call rebuilds it.
     */
    Geometry cachedGeometry = null;
    
	// Splits the vector start->point into a component along the segment (x) and a perpendicular one (y);
	// returns whether the projection falls within the segment.
	private boolean projectPointOnSegment(Point3D pointStart, Point3D pointEnd, Point3D point, double[] x, double[] y)
	{
		// Azimuths are in degrees; the difference between the point's azimuth and the line's
		// azimuth gives the point's angle relative to the segment direction.
		double angleLine = pointStart.azimuthTo(pointEnd);
		double angleDetail = pointStart.azimuthTo(point) - angleLine;
		// Non-positive differences get 360 added, which leaves cosine and sine unchanged. Example:
		// line azimuth 90 and point azimuth 45 give -45, which becomes 315.
		if (!(angleDetail > 0.0))
		{
			angleDetail += 360.0;
		}
		
		// The polar split needs the start-to-point distance. With 10 and 315 degrees it gives x =
		// 7.07 along the segment and y = -7.07 across it.
		double dL = pointStart.horizontalDistanceTo(point);
		angleDetail = angleDetail * Math.PI / 180.0;
		
		// x and y are written before the range checks, so callers that ignore the return value
		// still get the projection onto the infinite line.
		x[0] = Math.cos(angleDetail) * dL;
		y[0] = Math.sin(angleDetail) * dL;
		
		
		// The 1e-06 tolerance keeps a point exactly abreast of the start vertex inside the segment
		// despite rounding.
		if(x[0] + 1e-06 < 0.0)
		{
			return false;
		}
		
		// Projections past the end vertex by more than the same tolerance fall outside the
		// segment.
		if(x[0] > pointStart.horizontalDistanceTo(pointEnd) + 1e-06)
		{
			return false;
		}
		
		return true;
	}

    /**
     * Returns the direction of the segment from (pathCoords[0], pathCoords[1]) to (pathCoords[2],
     * pathCoords[3]) in degrees, from 0 up to 360. Example: (0,0) to (0,-1) gives atan2(-1,0) =
     * -90, which becomes 270.
     */
    private double segmentAngle(float[] pathCoords)
    {
		double angle = Math.atan2(pathCoords[3] - pathCoords[1], pathCoords[2] - pathCoords[0]) * 180.0 / Math.PI;
		if (angle < 0.0)
		{
			angle += 360.0;
		}
		
		return angle;    	
    }
    
	// Tests both diagonals of the box against every segment.
	@Override
	public boolean isWithin(double minX, double maxX, double minY, double maxY)
	{
		// With fewer than two vertices the loop does not run and the result is false.
		// segmentsIntersect's bounding pre-check reads minX/maxX as north and minY/maxY as east.
		for (int i = 0; i < getElementCount3() - 1; i++)
		{
			// Diagonal from (minX, minY) to (maxX, maxY).
			if (segmentsIntersect(getElement(i), getElement(i + 1), minX, minY, maxX, maxY))
			{
				return true;
			}
			
			// The other diagonal, from (maxX, minY) to (minX, maxY).
			if (segmentsIntersect(getElement(i), getElement(i + 1), maxX, minY, minX, maxY))
			{
				return true;
			}
		}
		
		return false;
	}
    
	/**
	 * Intersects the two infinite lines through the given point pairs. It returns null when they
	 * are near-parallel and otherwise a new Point3D whose height is not set. Example: (0,0)-(2,2)
	 * and (0,2)-(2,0) give determinant -8 and an east numerator of -8, so east = 1 and north = 1.
	 */
	protected Point3D lineIntersection(Point3D pointStart1, Point3D pointEnd1, Point3D pointStart2, Point3D pointEnd2)
	{
		// This value is the determinant of the two direction vectors and is also the denominator
		// on the next line. Its threshold is absolute, so how parallel two lines must be to count
		// depends on the coordinate magnitudes.
		if(Math.abs((pointStart1.north - pointEnd1.north) * (pointStart2.east - pointEnd2.east) - (pointStart2.north - pointEnd2.north) * (pointStart1.east - pointEnd1.east)) < 0.0001)
		{
			return null;
		}
		
		Point3D point = new Point3D();
		
		// Solves for east first from the two lines' slope forms, multiplied through so that no
		// single line's slope is divided out.
		point.east = ((pointStart1.north - pointEnd1.north) * (pointStart2.east - pointEnd2.east) * pointStart1.east - (pointStart1.east - pointEnd1.east) * (pointStart2.east - pointEnd2.east) * pointStart1.north - (pointStart2.north - pointEnd2.north) * (pointStart1.east - pointEnd1.east) * pointStart2.east + (pointStart1.east - pointEnd1.east) * (pointStart2.east - pointEnd2.east) * pointStart2.north) / ((pointStart1.north - pointEnd1.north) * (pointStart2.east - pointEnd2.east) - (pointStart2.north - pointEnd2.north) * (pointStart1.east - pointEnd1.east));
		
		// A first line with almost constant east has no usable north-per-east slope, so north
		// comes from the second line instead. If both lines had constant east, the determinant
		// would already have returned null.
		if(Math.abs(pointStart1.east - pointEnd1.east) < 0.0001)
		{
			point.north = pointStart2.north + (point.east - pointStart2.east) * (pointStart2.north - pointEnd2.north) / (pointStart2.east - pointEnd2.east);
		}
		else
		{
			point.north = pointStart1.north + (point.east - pointStart1.east) * (pointStart1.north - pointEnd1.north) / (pointStart1.east - pointEnd1.east);
		}

		return point;
	}
    
	@Override
    public boolean intersects(Geometry geometry)     
	{
		// The first four coordinates are treated as box corners, and the diagonals 0-2 and 1-3 are
		// tested against each segment. The box is (N, E) and segmentsIntersect takes x as the
		// vertices' north (E), so each corner goes in as (y, x).
		Coordinate[] coords = geometry.getCoordinates();
		
		// A box needs at least four corners and a segment needs two vertices; without either there
		// is nothing to test.
		if(coords == null || coords.length < 4 || elements.size() < 2)
		{
			return false;
		}
		
		for (int i = 0; i < getElementCount3() - 1; i++)
		{
			// Corners 0 and 2 form one diagonal of the ring; corners 1 and 3 on the next test form
			// the other.
			if (segmentsIntersect(getElement(i), getElement(i + 1), coords[0].y, coords[0].x, coords[2].y, coords[2].x))
			{
				return true;
			}
			
			if (segmentsIntersect(getElement(i), getElement(i + 1), coords[1].y, coords[1].x, coords[3].y, coords[3].x))
			{
				return true;
			}
		}
		
		return false;
	}
    
	/**
	 * Collects the crossings of this polyline's segments with another polyline's segments. Each
	 * result carries the index of this line's segment start in its index field. A crossing at a
	 * shared vertex can be reported once for each adjacent segment, because touching counts as
	 * crossing in segmentsIntersect.
	 */
	public ArrayList<PointIdEntity> intersectionsWith(CadElement elementOther)
	{
		ArrayList<PointIdEntity> pointList = new ArrayList<PointIdEntity>();
		
		if (elements.size() < 2)
		{
			return pointList;
		}
		
		CadPolylineEntity polylineEntity = null;
		
		if(elementOther == null)
		{
			return pointList;
		}
		
		// The other element's root is tried first. The cast throws ClassCastException if that root
		// is some other type.
		polylineEntity = (CadPolylineEntity) elementOther.getRootElement();
		
		// With no root, the element itself is used when it is already a polyline entity.
		if (polylineEntity == null && elementOther instanceof CadPolylineEntity)
		{
			polylineEntity = (CadPolylineEntity) elementOther;
		}
		
		// A CadPolylineElement is replaced by its own root once more, so the segments come from
		// the owning entity.
		if (polylineEntity != null && polylineEntity instanceof CadPolylineElement)
		{
			polylineEntity = (CadPolylineEntity) polylineEntity.getRootElement();
		}
		
		if(polylineEntity == null || polylineEntity.getElementCount2() < 2)
		{
			return pointList;
		}
		
		
		// The work is O(n·m): every segment of this line is checked against every segment of the
		// other.
		for (int i = 0; i < getElementCount3() - 1; i++)
		{
			PointIdEntity startPoint1 = getElement(i);
			PointIdEntity endPoint1 = getElement(i + 1);
			for (int j = 0; j < polylineEntity.getElementCount2() - 1; j++)
			{
				Point3D startPoint2 = (Point3D) polylineEntity.getElement(j);
				Point3D endPoint2 = (Point3D) polylineEntity.getElement(j + 1);
				
				// The cheap segment test filters the pairs first. Only then does lineIntersection
				// compute the point, on the infinite lines.
				if (segmentsIntersect(startPoint1, endPoint1, startPoint2.north, startPoint2.east, endPoint2.north, endPoint2.east))
				{
					// lineIntersection returns null for near-parallel pairs, so overlapping
					// collinear segments add no point even when segmentsIntersect reports contact.
					Point3D crossPoint = lineIntersection(startPoint1, endPoint1, startPoint2, endPoint2);
					if(crossPoint != null)
					{
						PointIdEntity pointIntersection = new PointIdEntity();
						pointIntersection.copyFrom(crossPoint);
						// Records which of this line's segments was crossed, counted by its start
						// vertex.
						pointIntersection.index = i;
						
						pointList.add(pointIntersection);
					}
				}
			}
		}
		
		return pointList;
	}
	
    /**
     * Geometric closure test: at least four stored vertices, with the last matching the first.
     */
    public boolean isClosed()
    {
    	// A three-vertex list such as A, B, A is only a doubled segment, so it is reported open.
    	if(elements.size() <= 3)
    	{
    		return false;
    	}
    	
    	Point3D pointFirst = elements.get(0);
    	Point3D pointEnd = elements.get(elements.size() - 1);
    	
    	return pointFirst.isSamePoint(pointEnd);
    }
    
    /**
     * Converts the vertices to screen space and draws every segment with one drawLines call. The
     * is2D argument is not read.
     */
    @Override
    public void draw(Canvas canvas, MapViewport viewport, Paint paint, boolean is2D)
    {
		// Dropping the buffer here means the next non-trivial draw allocates a fresh one.
		if (elements.size() < 2)
		{
			vertexCoords = null;
			return;
		}

		int nCount = getElementCount3();
		// The buffer is reallocated when the vertex count changes and refilled on every draw.
		if (vertexCoords == null || vertexCoords.length != nCount * 2)
		{
			vertexCoords = new double[nCount * 2];
		}
		for (int i = 0; i < nCount; i++)
		{
			Point3D pointGrid = getElement(i);
			vertexCoords[i * 2 + 0] = pointGrid.north;
			vertexCoords[i * 2 + 1] = pointGrid.east;
		}

		// The count in the returned buffer is read as a number of floats: two vertices give 4.
		MapViewport.PointBuffer pointBuffer = viewport.toScreenBuffer(vertexCoords);

        // A single segment is already a valid drawLines pair. The explicit offset and count limit
        // drawing to the first four floats.
        if(pointBuffer.count == 4)
        {
        	canvas.drawLines(pointBuffer.values, 0, 4, paint);
        }
        else
        {
            // drawLines needs both endpoints of each segment. n vertices give 2n floats and n-1
            // segments of 4 floats each, which is 2·count - 4. Example: 3 vertices give count 6
            // and 8 path floats.
            int countPath = pointBuffer.count * 2 - 4;
            if (pathCoords == null || pathCoords.length != countPath)
            {
            	pathCoords = new float[countPath];
            }
            
            // The first segment is copied straight from the first two vertices.
            for(int i = 0; i < 4; ++i)
            {
            	pathCoords[i] = pointBuffer.values[i];
            }

            // Step i = 2k fills segment k at path offset 4k from floats i to i+3. With count 6,
            // only i = 2 runs and fills path[4..7] from values[2..5].
            for (int i = 2; i < pointBuffer.count - 3; i+=2)
            {
            	pathCoords[i * 2 + 0] = pointBuffer.values[i];
            	pathCoords[i * 2 + 1] = pointBuffer.values[i + 1];
            	pathCoords[i * 2 + 2] = pointBuffer.values[i + 2];
            	pathCoords[i * 2 + 3] = pointBuffer.values[i + 3];
            }

            canvas.drawLines(pathCoords, paint);
        }
    }
    
    /**
     * Tests segment S1-S2 against segment (x1,y1)-(x2,y2), where x is north and y is east.
     * Touching and collinear contact count as intersecting.
     */
    protected boolean segmentsIntersect(Point3D pointS1, Point3D pointS2, double x1, double y1, double x2, double y2)
    {
    	// Axis-aligned bounding-box rejection comes first, on north and then on east, which also
    	// settles collinear segments that do not overlap.
    	if(Math.max(pointS1.north, pointS2.north) < Math.min(x1, x2))
    	{
    		return false;
    	}
    	
    	if(Math.max(x1, x2) < Math.min(pointS1.north, pointS2.north))
    	{
    		return false;
    	}
    	
    	if(Math.max(pointS1.east, pointS2.east) < Math.min(y1, y2))
    	{
    		return false;
    	}
    	
    	if(Math.max(y1, y2) < Math.min(pointS1.east, pointS2.east))
    	{
    		return false;
    	}
    	
    	// Sign test of the two box-segment endpoints against the line through S1-S2. The first
    	// value is (P1-S1)×(S2-S1) and the second (S2-S1)×(P2-S1), so a negative product means
    	// both endpoints lie on the same side.
    	double crossMulti1 = crossProduct(x1, y1, pointS2.north, pointS2.east, pointS1.north, pointS1.east);
    	double crossMulti2 = crossProduct(pointS2.north, pointS2.east, x2, y2, pointS1.north, pointS1.east);
    	
    	if(crossMulti1 * crossMulti2 < 0.0)
    	{
    		return false;
    	}
    	
    	// The same test in reverse: the polyline segment's endpoints are checked against the line
    	// through the other segment.
    	crossMulti1 = crossProduct(pointS1.north, pointS1.east, x2, y2, x1, y1);
    	crossMulti2 = crossProduct(x2, y2, pointS2.north, pointS2.east, x1, y1);
    	
     	if(crossMulti1 * crossMulti2 < 0.0)
    	{
    		return false;
    	}

		// Neither segment has both of the other's endpoints strictly on one side, and the boxes
		// overlap, so they meet.
		return true;
    }

    /**
     * Selection-style drawing. It shows vertices as dots, the segments, a length label along each
     * segment and the 1-based vertex numbers. Unlike draw, it allocates fresh arrays on every
     * call.
     */
    @Override
    public void draw2(Canvas canvas, MapViewport viewport, Paint paint)
    {
		if (elements.size() < 2)
		{
			return;
		}

		double[] extentCoords = new double[getElementCount3() * 2];
		for (int i = 0; i < getElementCount3(); i++)
		{
			Point3D pointGrid = getElement(i);
			extentCoords[i * 2 + 0] = pointGrid.north;
			extentCoords[i * 2 + 1] = pointGrid.east;
		}

		float[] extentScreen = viewport.toScreen(extentCoords);

		float nWidth = paint.getStrokeWidth();
		// Vertices are drawn with double the stroke width. The next step halves the width again
		// rather than restoring nWidth.
		paint.setStrokeWidth(nWidth * 2.0f);
		canvas.drawPoints(extentScreen, paint);
		paint.setStrokeWidth(paint.getStrokeWidth() / 2.0f);
		
        // Same segment-pair layout as in draw: 4 floats for one segment, otherwise 2·length - 4
        // floats.
        if(extentScreen.length == 4)
        {
    		canvas.drawLines(extentScreen, paint);
        }
        else
        {
            int countPath = extentScreen.length * 2 - 4;
            float[] pathCoords = new float[countPath];

            for(int i = 0; i < 4; ++i)
            {
            	pathCoords[i] = extentScreen[i];
            }

            for (int i = 2; i < extentScreen.length - 3; i+=2)
            {
            	pathCoords[i * 2 + 0] = extentScreen[i];
            	pathCoords[i * 2 + 1] = extentScreen[i + 1];
            	pathCoords[i * 2 + 2] = extentScreen[i + 2];
            	pathCoords[i * 2 + 3] = extentScreen[i + 3];
            }

    		canvas.drawLines(pathCoords, paint);
        }

		// Style, alignment, colour and text size are saved so that the caller's paint is returned
		// unchanged after the labels.
		Paint.Style oldStyle = paint.getStyle();
		Paint.Align oldAlign =paint.getTextAlign();
		int nOldColor = paint.getColor();
		float textSize = paint.getTextSize();
		
		// The 1.2 factor enlarges the labels, but the 0.1 lift below uses the original size.
		paint.setTextSize(textSize * 1.2f);
		paint.setStyle(Paint.Style.FILL);
	    paint.setTextAlign(Paint.Align.CENTER);
	    paint.setColor(viewport.getForegroundColor());
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
		for(int i = 0; i < elements.size() - 1; ++i)
		{
			Point3D pointStart = elements.get(i);
			Point3D pointEnd = elements.get(i + 1);
			
			// Each label is centred at the segment midpoint in screen space.
			PointF pointcMidScreen = viewport.toScreenPoint((pointStart.north + pointEnd.north) / 2.0, (pointStart.east + pointEnd.east) / 2.0);
			// Rotating by azimuth minus 90 degrees lines the text up with the segment. save and
			// restore keep the rotation from reaching the next label.
			double angle = pointStart.azimuthTo(pointEnd) - 90.0;
            canvas.save();
            canvas.rotate((float) angle, pointcMidScreen.x, pointcMidScreen.y);
            // The app setting chooses between the 3D distance and the horizontal distance,
            // converted to the project length unit.
            if(SoftwareSettings.getInstance().isShow3dDistance())
            {
                canvas.drawText(StringUtils.formatDistance(lengthUnit.convert(pointStart.distance3dTo(pointEnd)), true) + lengthUnit.getUnitName(), pointcMidScreen.x, pointcMidScreen.y - textSize * 0.1f, paint);
            }
            else
            {
                canvas.drawText(StringUtils.formatDistance(lengthUnit.convert(pointStart.horizontalDistanceTo(pointEnd)), true) + lengthUnit.getUnitName(), pointcMidScreen.x, pointcMidScreen.y - textSize * 0.1f, paint);
            }
            canvas.restore();
		}
		
		paint.setTextSize(textSize);
	    paint.setStyle(oldStyle);
	    paint.setTextAlign(oldAlign);
	    paint.setColor(nOldColor);
		
		// Vertex numbers are drawn with the restored paint at the same screen coordinates as the
		// dots.
		drawIndexLabels(canvas, extentScreen, paint);
    }
    
	/**
	 * Returns the first vertex, in list order, that lies strictly inside the box, not the closest
	 * one. A vertex exactly on an edge does not match.
	 */
	@Override
	public Point3D findNearestPoint(double minX, double maxX, double minY, double maxY)
	{
		for (int i = 0; i < getElementCount3(); i++)
		{
			Point3D point = getElement(i);
			// minX/maxX bound north and minY/maxY bound east.
			if (point.north > minX && point.north < maxX)
			{
				if (point.east > minY && point.east < maxY)
				{
					return point;
				}
			}
		}

		return null;
	}

	@Override
	public boolean stakeOut(double x, double y, double z, tagStakeResult stakeResult)
	{
		// Needs a result holder and at least one segment; otherwise the result is left untouched.
		if (stakeResult == null || elements.size() < 2)
		{
			return false;
		}

		Point3D lPoint = new Point3D();
		lPoint.north = x;
		lPoint.east = y;
		lPoint.height = z;

		// 1e10 acts as a "nothing found yet" offset, so the first real candidate always replaces
		// it; segment index -1 marks that state.
		stakeResult.setOffset(10000000000.0);
		stakeResult.setSegmentIndex(-1);

		boolean bLocateSuccessed = false;

		// finish() supplies the mileage of the first vertex. lenDistanceTotal then advances by
		// each segment's horizontal length, so it always holds the mileage of vertex i.
		double lenDistanceTotal = finish();
		double[] dX = new double[1];
		double[] dY = new double[1];

		for (int i = 0; i < getElementCount3() - 1; i++)
		{
			Point3D startPoint = getElement(i);
			Point3D endPoint = getElement(i + 1);
			// The first candidate type is the perpendicular foot on a segment, and only when the
			// projection lies within that segment.
			if (projectPointOnSegment(startPoint, endPoint, lPoint, dX, dY))
			{
				// The smallest absolute offset wins across all segments and vertices.
				if (Math.abs(dY[0]) < Math.abs(stakeResult.getOffset()))
				{
					stakeResult.setSegmentIndex(i);
					// Mileage is the segment's start mileage plus the along distance. Example:
					// start at 100 and along 7.07 give 107.07.
					stakeResult.setMileage(lenDistanceTotal + dX[0]);
					stakeResult.setOffset(dY[0]);

					// The foot point moves dX along the azimuth, with north taking the cosine and
					// east the sine.
					double angleLine = startPoint.azimuthTo(endPoint);
					double dPX = startPoint.north + dX[0] * Math.cos(angleLine * Math.PI / 180.0);
					double dPY = startPoint.east + dX[0] * Math.sin(angleLine * Math.PI / 180.0);
					// Height is interpolated linearly along the segment's horizontal length.
					double dPZ = startPoint.height + dX[0] * (endPoint.height - startPoint.height) / startPoint.horizontalDistanceTo(endPoint);
					
                    stakeResult.setStakeNorth(dPX);
                    stakeResult.setStakeEast(dPY);
					// Deltas are stake minus measured, so they point from the measured position to
					// the stake point.
					stakeResult.setDeltaNorth(dPX - x);
					stakeResult.setDeltaEast(dPY - y);
					stakeResult.setDeltaHeight(dPZ - z);
					stakeResult.setStakeHeight(dPZ);
					// Azimuth and distance of the delta vector from the measured point.
					stakeResult.setAzimuth(GeoMath.calcAzimuth(0.0, 0.0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));
					stakeResult.setDistance(GeoMath.calcDistance(0.0, 0.0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));

					bLocateSuccessed = true;
				}
			}

			// Inner vertices are also candidates for the nearest location
			if (i != 0)
			{
				// The second candidate type is the distance to inner vertex i. Vertex 0 is never
				// tested, and the last vertex is never the start of a loop segment.
				dY[0] = lPoint.horizontalDistanceTo(startPoint);
				if (Math.abs(dY[0]) < Math.abs(stakeResult.getOffset()))
				{
					stakeResult.setSegmentIndex(i);
					// The vertex's own mileage is used because no along-segment distance applies.
					stakeResult.setMileage(lenDistanceTotal);

					tagStakeNode node = new tagStakeNode();
					// A vertex distance has no side, so a point at that mileage with a positive
					// offset is located. If the measured point is farther from it than the
					// distance itself, the measured point lies on the other side and the offset is
					// negated.
					if (locateAt(lenDistanceTotal, dY[0], node))
					{
						double dLXY = Math.sqrt(Math.pow(x - node.getNorth(), 2.0) + Math.pow(y - node.getEast(), 2.0));
						if (dLXY > dY[0])
						{
							dY[0] = -dY[0];
						}
					}
					
					stakeResult.setOffset(dY[0]);

					stakeResult.setStakeNorth(startPoint.north);
					stakeResult.setStakeEast(startPoint.east);
					stakeResult.setDeltaNorth(startPoint.north - x);
					stakeResult.setDeltaEast(startPoint.east - y);
					stakeResult.setDeltaHeight(startPoint.height - z);
					stakeResult.setStakeHeight(startPoint.height);
					stakeResult.setAzimuth(GeoMath.calcAzimuth(0.0, 0.0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));
					stakeResult.setDistance(GeoMath.calcDistance(0.0, 0.0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));

					bLocateSuccessed = true;
				}
			}

			// Advancing after both checks keeps lenDistanceTotal equal to vertex i's mileage
			// during the checks.
			lenDistanceTotal += startPoint.horizontalDistanceTo(endPoint);
		}

		// Convergence is used in radians. The deltas are rotated into grid axes and the azimuth is
		// reduced by the same angle in degrees. This runs whether or not a candidate was found.
		double grivitation = CoordSystemController.getInstance().getGridConvergence();
        stakeResult.setGridDeltaNorth(stakeResult.getDeltaNorth() * Math.cos(grivitation) + stakeResult.getDeltaEast() * Math.sin(grivitation));
        stakeResult.setGridDeltaEast(-stakeResult.getDeltaNorth() * Math.sin(grivitation) + stakeResult.getDeltaEast() * Math.cos(grivitation));
        stakeResult.setGridAzimuth(GeoMath.normalizeAngle(stakeResult.getAzimuth() - grivitation / Math.PI * 180.0));

		
		if (bLocateSuccessed)
		{
			// A result is rejected when the measured point is closer to either end vertex than to
			// the chosen candidate. The stake fields stay filled, and the front and right values
			// below are still computed.
			if (lPoint.horizontalDistanceTo(getElement(0)) < Math.abs(stakeResult.getOffset())
					|| lPoint.horizontalDistanceTo(getElement(getElementCount3() - 1)) < Math.abs(stakeResult.getOffset()))
			{
				bLocateSuccessed = false;
			}
		
	        // The value from getTargetDistance is subtracted from the stake azimuth as an angle in
	        // degrees.
	        double dDistanceTarget = DisplayItemText.getInstance().getTargetDistance();
	        // Normalised as in projectPointOnSegment. Example: azimuth 30 and value 0 give 30; a
	        // distance of 2 then splits into front 1.732 and right 1.0.
	        double dAngTarget = stakeResult.getAzimuth() - dDistanceTarget;
	        if (!(dAngTarget > 0.0))
	        {
	        	dAngTarget += 360.0;
	        }
	        
	        double lenP = stakeResult.getDistance();
	        double dPX = lenP * Math.cos(0.0 + dAngTarget * Math.PI / 180.0);
	        double dPY = lenP * Math.sin(0.0 + dAngTarget * Math.PI / 180.0);
			
	        stakeResult.setDetalFront(dPX);
			stakeResult.setDetalRight(dPY);
		}

		return bLocateSuccessed;
    }

	/**
	 * Each of the three edit overrides discards the cached geometry before delegating, so
	 * toGeometry rebuilds it from the changed vertices.
	 */
	@Override
    public boolean insertElement(int nIndex, PointIdEntity point)
    {
    	cachedGeometry = null;

		return super.insertElement(nIndex, point);
    }
    
	@Override
    public boolean addElement(PointIdEntity point)
    {
    	cachedGeometry = null;
    	
		return super.addElement(point);
    }
    
	@Override
    public boolean removeLastElement()
    {
    	cachedGeometry = null;
    	
		return super.removeLastElement();
    }
    
	/**
	 * Ready means at least one segment exists, the same test as hasSegments.
	 */
	@Override
	public boolean isReady()
	{
		if (this.hasSegments())
		{
			return true;
		}

		return false;
	}

	/**
	 * Only the closed flag is cleared; the vertices are kept.
	 */
	@Override
	public boolean releaseResources()
	{
		closed = false;

		return true;
	}

	/**
	 * Sets the closed state flag before the bounds are recalculated. Fewer than two vertices leave
	 * the flag and the bounds unchanged and return false.
	 */
	@Override
	public boolean refreshBounds()
	{
		if (elements.size() < 2)
		{
			return false;
		}

		closed = true;

		recalcBounds();

		return closed;
	}

	/**
	 * Exports the polyline through MxLibDraw and returns the handle of the new polyline entity, or
	 * 0 when there are fewer than two vertices. nType is a bit mask: 0x80 selects 3D, 0x01 adds
	 * the name label, 0x08 the code label, 0x02 per-segment lengths, 0x04 total length (and area
	 * when closed), and 0x40 appends unit names.
	 */
	@Override
	public long drawEntity(int nType, double fScale)
	{
		if (getElementCount3() < 2)
		{
			return 0L;
		}

		long newHandle;
		
		// When the last vertex repeats the first, it is left out of the path and the entity is
		// marked closed instead, so the drawing does not hold a doubled vertex.
		boolean bCloseEntity = elements.get(0).isSamePoint(elements.get(elements.size() - 1));

		// flag 0x80 selects a 3D polyline and 3D values
		int n3dFlag = nType & 0x80;

		// The path is built with east first and north second, as x and y in drawing coordinates.
		if (n3dFlag == 0)
		{
			Point3D firstPoint = getElement(0);
			MxLibDraw.pathMoveTo(roundToPrecision(firstPoint.east), roundToPrecision(firstPoint.north));
			for (int i = 1; i < getElementCount3() - (bCloseEntity ? 1 : 0); i++)
			{
				Point3D pointElement = getElement(i);
				MxLibDraw.pathLineTo(roundToPrecision(pointElement.east), roundToPrecision(pointElement.north));
			}

			newHandle = MxLibDraw.drawPathToPolyline();
            McDbPolyline polyline = new McDbPolyline(newHandle);
            if(n3dFlag > 0)
            {
            	for(int i=0; i < polyline.numVerts(); ++i)
            	{
	                McGePoint3d point = polyline.getPointAt(i);
	            	point.z = roundToPrecision(getElement(i).height);
	                polyline.setPointAt(i, point);
            	}
            }

            // PolygonEntity subclasses are always exported as closed, even without a repeated end
            // vertex.
            polyline.setClosed(bCloseEntity || this instanceof PolygonEntity);
            polyline.setColorIndex(256);
		}
		else
		{
			Point3D firstPoint = getElement(0);
			MxLibDraw.pathMoveTo3D(roundToPrecision(firstPoint.east), roundToPrecision(firstPoint.north), roundToPrecision(firstPoint.height));
			for (int i = 1; i < getElementCount3() - (bCloseEntity ? 1 : 0); i++)
			{
				Point3D pointElement = getElement(i);
				MxLibDraw.pathLineTo3D(roundToPrecision(pointElement.east), roundToPrecision(pointElement.north), roundToPrecision(pointElement.height));
			}

			newHandle = MxLibDraw.drawPathTo3DPolyline();
            McDb3DPolyline polyline = new McDb3DPolyline(newHandle);

			if(bCloseEntity || this instanceof PolygonEntity)
				polyline.makeClosed();
			else
				polyline.makeOpen();
			polyline.setColorIndex(256);
		}
		
		// 0x09 tests for either the 0x01 or the 0x08 label bit.
		if((nType & 0x09) > 0)
		{
			Point3D centerPoint = getCenterCopy();
			double fHeight;
			// A positive fScale (above 1e-4) fixes the text height. Otherwise it is 5% of the
			// larger bounding extent: extents of 200 by 50 give 10.
			if (fScale > 0.0001)
			{
				fHeight = fScale;
			}
			else
			{
				fHeight = Math.max(maxX - minX, maxY - minY) * 0.05;
			}
			String strName = getName();
			String strRemark = getCode();
			// The name and code labels share the anchor from getCenterCopy but use different
			// vertical modes.
			if(!strName.isEmpty() && (nType & 0x01) > 0)
			{
				long textHandle = MxLibDraw.drawText(roundToPrecision(centerPoint.east), roundToPrecision(centerPoint.north), roundToPrecision(fHeight), strName);
	            McDbText pText = new McDbText(textHandle);
	            McGePoint3d pos = pText.position();
	            if(n3dFlag > 0)
	            	pos.z = roundToPrecision(centerPoint.height);
                pText.setPosition(pos);
                pText.setHeight(fHeight);
                pText.setWidthFactor(1.0);
                pText.setRotation(0.0);
                pText.setHorizontalMode(1);
                pText.setVerticalMode(1);
			}
			if(!strRemark.isEmpty() && (nType & 0x08) > 0)
			{
				long textHandle = MxLibDraw.drawText(roundToPrecision(centerPoint.east), roundToPrecision(centerPoint.north), roundToPrecision(fHeight), strRemark);
	            McDbText pText = new McDbText(textHandle);
	            McGePoint3d pos = pText.position();
	            if(n3dFlag > 0)
	            	pos.z = roundToPrecision(centerPoint.height);
                pText.setPosition(pos);
                pText.setHeight(fHeight);
                pText.setWidthFactor(1.0);
                pText.setRotation(0.0);
                pText.setHorizontalMode(1);
                pText.setVerticalMode(3);
			}
		}

		// Each segment's length is written at its midpoint.
		if ((nType & 2) > 0)
		{
			MxLibDraw.setDrawColor(toRgb(0xff000000));
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

			tagStakeNode stakeNode = new tagStakeNode();
			// Segment mileages start at finish(), the same base that locateAt accepts.
			double dLengthStation = finish();
			for (int i = 0; i < getElementCount3() - (bCloseEntity ? 1 : 0); ++i)
			{
				Point3D point = getElement(i);
				double dLengthSegment = point.horizontalDistanceTo(getElement(i + 1));
				// Offset 0 places the label on the line at half the segment's length.
				locateAt(dLengthStation + dLengthSegment / 2.0, 0.0, stakeNode);

				// The station advances before the skip below, so later segments still get correct
				// midpoints.
				dLengthStation += dLengthSegment;

				// Segments shorter than 1e-4 get no label.
				if (dLengthSegment < 0.0001)
				{
					continue;
				}

				String strText;
				if (n3dFlag > 0)
				{
					strText = StringUtils.formatValue(lengthUnit.convert(getElement(i).distance3dTo(getElement(i + 1))));
				}
				else
				{
					strText = StringUtils.formatValue(lengthUnit.convert(dLengthSegment));
				}
				
				if ((nType & 0x40) > 0)
				{
					strText += lengthUnit.getUnitName();
				}
				
				double fHeight;
				if (fScale > 0.0001)
				{
					fHeight = fScale;
				}
				else
				{
					// Without a fixed scale, the height is 5% of the segment's length: a 40 m
					// segment gets 2.
					fHeight = dLengthSegment * 0.05;
				}
				long textHandle = MxLibDraw.drawText(roundToPrecision(stakeNode.getEast()), roundToPrecision(stakeNode.getNorth()), roundToPrecision(fHeight), strText);
	            McDbText pText = new McDbText(textHandle);
	            McGePoint3d pos = pText.position();
	            if(n3dFlag > 0)
	            	pos.z = roundToPrecision((getElement(i).height + getElement(i + 1).height) / 2.0);
                pText.setPosition(pos);
                pText.setHeight(fHeight);
                pText.setWidthFactor(1.0);
                pText.setRotation(0.0);
                pText.setHorizontalMode(1);
                pText.setVerticalMode(2);
			}
		}
		
		// Total-length label: the 3D sum in 3D mode, otherwise the horizontal sum.
		if ((nType & 4) > 0)
		{
			double fHeight;
			if (fScale > 0.0001)
			{
				fHeight = fScale;
			}
			else
			{
				fHeight = Math.max(maxX - minX, maxY - minY) * 0.05;
			}
			MxLibDraw.setDrawColor(toRgb(0xff000000));
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
			String strText;
			if (n3dFlag > 0)
			{
				strText = StringUtils.formatValue(lengthUnit.convert(getStakeLength()));
			}
			else
			{
				strText = StringUtils.formatValue(lengthUnit.convert(getLength()));
			}

			if ((nType & 0x40) > 0)
			{
				strText += lengthUnit.getUnitName();
			}
			
			// A closed line gets the length at its bounding-box centre and a second text one text
			// height further south.
			if(isClosed())
			{
				long textHandle = MxLibDraw.drawText(roundToPrecision((maxY + minY) / 2.0), roundToPrecision((maxX + minX) / 2.0), roundToPrecision(fHeight), strText);
	            McDbText pText = new McDbText(textHandle);
	            McGePoint3d pos = pText.position();
	            if(n3dFlag > 0)
	            	pos.z = roundToPrecision((minZ + maxZ) / 2.0);
                pText.setPosition(pos);
                pText.setHeight(fHeight);
                pText.setWidthFactor(1.0);
                pText.setRotation(0.0);
                pText.setHorizontalMode(1);
                pText.setVerticalMode(1);
                
				AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();

				// The second text goes through the area unit: getTotalArea in 3D mode, otherwise
				// the value from getTotalLength.
				if (n3dFlag > 0)
				{
					strText = StringUtils.formatValue(areaUnit.fromSquareMeters(getTotalArea()));
				}
				else
				{
					strText = StringUtils.formatValue(areaUnit.fromSquareMeters(getTotalLength()));
				}

				if ((nType & 0x40) > 0)
				{
					strText += areaUnit.getSymbol();
				}
				
				textHandle = MxLibDraw.drawText(roundToPrecision((maxY + minY) / 2.0), roundToPrecision((maxX + minX) / 2.0 - fHeight), roundToPrecision(fHeight), strText);
	            pText = new McDbText(textHandle);
	            pos = pText.position();
	            if(n3dFlag > 0)
	            	pos.z = roundToPrecision((minZ + maxZ) / 2.0);
	            pText.setPosition(pos);
	            pText.setHeight(fHeight);
	            pText.setWidthFactor(1.0);
	            pText.setRotation(0.0);
	            pText.setHorizontalMode(1);
	            pText.setVerticalMode(1);
			}
			else if(getElementCount3() > 2)
			{
				// An open line with more than two vertices gets the total at its last vertex; a
				// two-vertex line gets no total label.
				Point3D lastPoint = getElement(getElementCount3() - 1);
				long textHandle = MxLibDraw.drawText(roundToPrecision(lastPoint.east), roundToPrecision(lastPoint.north), roundToPrecision(fHeight), strText);
	            McDbText pText = new McDbText(textHandle);
	            McGePoint3d pos = pText.position();
	            if(n3dFlag > 0)
	            	pos.z = roundToPrecision(lastPoint.height);
                pText.setPosition(pos);
                pText.setHeight(fHeight);
                pText.setWidthFactor(1.0);
                pText.setRotation(0.0);
                pText.setHorizontalMode(1);
                pText.setVerticalMode(2);
			}
		}
		
		return newHandle;
	}

	/**
	 * Open lines with more than two vertices report no centre, so getDetailItems leaves out the
	 * centre rows for them.
	 */
	@Override
	public Point3D getCenter()
	{
		if (!isClosed() && getElementCount3() > 2)
		{
			return null;
		}

		return super.getCenter();
	}

	@Override
	public ElementType2 getElementType()
	{
		return ElementType2.ELEMENT_TYPE_POINT;
	}

	/**
	 * Returns the midpoint of the first two vertices, not a centroid, with all three coordinates
	 * averaged.
	 */
	@Override
	public Point3D getCenterCopy()
	{
		if (elements.size() >= 2)
		{
			Point3D point1 = getElement(0);
			Point3D point2 = getElement(1);

			Point3D pointCenter = new Point3D();
			pointCenter.north = (point1.north + point2.north) / 2.0;
			pointCenter.east = (point1.east + point2.east) / 2.0;
			pointCenter.height = (point1.height + point2.height) / 2.0;

			return pointCenter;
		}
		else if (elements.size() >= 1)
		{
			// With one vertex, the stored Point3D itself is returned, so changing the result
			// changes the vertex.
			return elements.get(0);
		}

		return null;
	}

	/**
	 * The prompt depends only on whether a vertex has been placed yet.
	 */
	@Override
	public String getTypeName(Context context)
	{
		if (elements.size() != 0)
		{
			return context.getString(R.string.cad_element_type_next_point);
		}

		return context.getString(R.string.cad_element_type_first_point);
	}

	/**
	 * Builds label/value rows for display, in this order: open/closed, 2D and 3D length, the areas
	 * when closed, vertex count, and the centre coordinates when a centre exists.
	 */
	@Override
	public ArrayList<StringPair> getDetailItems()
	{
		ArrayList<StringPair> items = new ArrayList<StringPair>();

		// Rows are produced only after the closed flag is set, for example by refreshBounds or
		// decodeBounds.
		if (!hasData())
		{
			return items;
		}

		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
		StringPair pairItem;

		pairItem = new StringPair();
		pairItem.first = AppUtils.getString(R.string.label_cad_is_closed);
		pairItem.second = AppUtils.getString(isClosed() ? R.string.label_line_close : R.string.label_line_open);

		items.add(pairItem);

		pairItem = new StringPair();
		pairItem.first = AppUtils.getString(R.string.label_total_length_2d);
		pairItem.second = StringUtils.formatValue(lengthUnit.convert(getLength())) + lengthUnit.getUnitName();

		items.add(pairItem);
		
		pairItem = new StringPair();
		pairItem.first = AppUtils.getString(R.string.label_total_length_3d);
		pairItem.second = StringUtils.formatValue(lengthUnit.convert(getStakeLength())) + lengthUnit.getUnitName();

		items.add(pairItem);
		
		if(isClosed())
		{
	        AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
	        
	        // Area decimals come from the distance-decimal setting.
	        int precisionArea = SoftwareSettings.getInstance().getDistanceDecimal();

			pairItem = new StringPair();
			pairItem.first = AppUtils.getString(R.string.label_area);

	        double dLength = getTotalLength();

			pairItem.second = StringUtils.format("%s%s", StringUtils.formatDecimal(areaUnit.fromSquareMeters(dLength), precisionArea), areaUnit.getSymbol());
			// For square metres with Chinese language on, the value is also shown in mu to 6
			// decimals, in parentheses.
			if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChineseLanguage())
			{
				pairItem.second += StringUtils.format("(%s%s)", StringUtils.formatDecimal(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dLength), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
			}

			items.add(pairItem);

			pairItem = new StringPair();
			pairItem.first = AppUtils.getString(R.string.string_area_3d);

	        dLength = getTotalArea();

			pairItem.second = StringUtils.format("%s%s", StringUtils.formatDecimal(areaUnit.fromSquareMeters(dLength), precisionArea), areaUnit.getSymbol());
			if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChineseLanguage())
			{
				pairItem.second += StringUtils.format("(%s%s)", StringUtils.formatDecimal(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dLength), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
			}

			items.add(pairItem);
		}

		pairItem = new StringPair();
		pairItem.first = AppUtils.getString(R.string.label_vertexes);
		pairItem.second = StringUtils.formatInteger(getElementCount3());

		items.add(pairItem);

		// Null for open lines with more than two vertices, so those rows are skipped.
		Point3D centerPoint = getCenter();
		if (centerPoint != null)
		{
			// This header row has no value set.
			pairItem = new StringPair();
			pairItem.first = AppUtils.getString(R.string.cad_element_type_center_point);
			items.add(pairItem);

			// Setting-driven order: north then east, or east then north, with elevation always
			// last.
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				pairItem = new StringPair();
				pairItem.first = AppUtils.getString(R.string.label_point_detail_north);
				pairItem.second = StringUtils.formatValue(lengthUnit.convert(centerPoint.north));
				items.add(pairItem);

				pairItem = new StringPair();
				pairItem.first = AppUtils.getString(R.string.label_point_detail_east);
				pairItem.second = StringUtils.formatValue(lengthUnit.convert(centerPoint.east));
				items.add(pairItem);
			}
			else
			{
				pairItem = new StringPair();
				pairItem.first = AppUtils.getString(R.string.label_point_detail_east);
				pairItem.second = StringUtils.formatValue(lengthUnit.convert(centerPoint.east));
				items.add(pairItem);

				pairItem = new StringPair();
				pairItem.first = AppUtils.getString(R.string.label_point_detail_north);
				pairItem.second = StringUtils.formatValue(lengthUnit.convert(centerPoint.north));
				items.add(pairItem);
			}
			pairItem = new StringPair();
			pairItem.first = AppUtils.getString(R.string.label_point_detail_elevation);
			pairItem.second = StringUtils.formatValue(lengthUnit.convert(centerPoint.height));

			items.add(pairItem);
		}

		return items;
	}

	/**
	 * Returns the whole horizontal length plus the distance from the last vertex to the point.
	 * Example: vertices (0,0) and (3,4) with a point 2 past the end give 5 + 2 = 7. A null point
	 * gives the length alone.
	 */
	@Override
	public double getOffsetAt(Point3D point)
	{
		double nLenth = 0.0;
		for (int i = 0; i < getElementCount3() - 1; ++i)
		{
			nLenth += getElement(i).horizontalDistanceTo(getElement(i + 1));
		}

		if (point != null && getElementCount3() > 0)
		{
			nLenth += point.horizontalDistanceTo(getElement(getElementCount3() - 1));
		}

		return nLenth;
	}

	@Override
	public EntityType getEntityType()
	{
		return EntityType.ENTITY_TYPE_SHP_POLYLINE;
	}

	/**
	 * Sum of the 3D segment distances, so slope raises it above getLength.
	 */
	@Override
	public double getStakeLength()
	{
		double totalLenth = 0.0;

		for (int i = 0; i < getElementCount3() - 1; ++i)
		{
			Point3D startPoint = getElement(i);
			Point3D endPoint = getElement(i + 1);
			totalLenth += startPoint.distance3dTo(endPoint);
		}

		return totalLenth;
	}

	
	/**
	 * Horizontal distance from the point to the line, or 0.0 with a null point or fewer than two
	 * vertices.
	 */
	@Override
	public double distanceTo3(Point3D point)
	{
		if (elements.size() < 2 | point == null)
		{
			return 0.0;
		}

		tagStakeResult stakeResult = new tagStakeResult();
		// The absolute stakeout offset is used when the point projects inside the line.
		if(stakeOut(point.north, point.east, point.height, stakeResult))
		{
			return Math.abs(stakeResult.getOffset());
		}
		
		// With exactly one segment, the perpendicular distance to its infinite line is used, even
		// when the foot falls beyond the ends.
		if (elements.size() == 2)
		{
			Point3D startPoint = getElement(0);
			Point3D endPoint = getElement(1);
			double[] dX = new double[1];
			double[] dY = new double[1];
			
			projectPointOnSegment(startPoint, endPoint, point, dX, dY);

			return Math.abs(dY[0]);
		}
		
		// Otherwise the nearest vertex distance is used, which covers points past either end.
		double fMinDistance = 10000000000.0;
		for (int i = 0; i < getElementCount3(); ++i)
		{
			fMinDistance = Math.min(point.horizontalDistanceTo(getElement(i)), fMinDistance);
		}

		return fMinDistance;

	}
	
	/**
	 * Sum of the horizontal segment distances; 0.0 with fewer than two vertices.
	 */
	@Override
	public double getLength()
	{
		double totalLenth = 0.0;
		for (int i = 0; i < getElementCount3() - 1; ++i)
		{
			Point3D startPoint = getElement(i);
			Point3D endPoint = getElement(i + 1);
			
			totalLenth += startPoint.horizontalDistanceTo(endPoint);
		}

		return totalLenth;
	}

	/**
	 * Reports the closed state flag, not vertex presence.
	 */
	@Override
	public boolean hasData()
	{
		return closed;
	}

	
	/**
	 * Returns the closest location on the line, or null with fewer than two vertices or a null
	 * point. It uses stakeout first, then a one-segment projection, then the nearest vertex.
	 */
	@Override
	public Point3D nearestPoint(Point3D point)
	{
		if (elements.size() < 2 || point == null)
		{
			return null;
		}
		
		Point3D pointNearest = null;
		
		tagStakeResult stakeResult = new tagStakeResult();
		// Measured point plus stake deltas gives the foot point. Its height is the input point's
		// height, not the interpolated stake height.
		if(stakeOut(point.north, point.east, point.height, stakeResult))
		{
			pointNearest = new Point3D();
			pointNearest.north = point.north + stakeResult.getDeltaNorth();
			pointNearest.east = point.east + stakeResult.getDeltaEast();
			pointNearest.height = point.height;
			
			return pointNearest;
		}
		
		if (elements.size() == 2)
		{
			pointNearest = new Point3D();

			Point3D startPoint = elements.get(0);
			Point3D endPoint = elements.get(1);
			double[] dX = new double[1];
			double[] dY = new double[1];
			
			// The projection is onto the infinite line, so the foot can lie beyond either end.
			// Height is interpolated or extrapolated along the segment.
			projectPointOnSegment(startPoint, endPoint, point, dX, dY);
			
			double angleLine = startPoint.azimuthTo(endPoint) * Math.PI / 180.0;
			pointNearest.north = startPoint.north + dX[0] * Math.cos(angleLine);
			pointNearest.east = startPoint.east + dX[0] * Math.sin(angleLine);
			pointNearest.height = startPoint.height + (endPoint.height - startPoint.height) * dX[0] / startPoint.horizontalDistanceTo(endPoint);
		}
		else
		{
			// The strict comparison keeps the first vertex among equal distances.
			double nMinDistance = 10000000000.0;
			int nIndex = -1;
			for (int i = 0; i < elements.size(); i++)
			{
				double fDistance = elements.get(i).horizontalDistanceTo(point);
				if (nMinDistance > fDistance)
				{
					nIndex = i;
					nMinDistance = fDistance;
				}
			}

			if (nIndex >= 0 && nIndex < elements.size())
			{
				// The stored vertex itself is returned, not a copy.
				pointNearest = elements.get(nIndex);
			}
		}
		
		return pointNearest;
	}

    /**
     * Converts the vertices to screen floats and hands them to the style to draw. bFrame is not
     * read.
     */
    @Override
    public void drawSymbol(Canvas canvas, MapViewport viewport, DrawStyle drawStyle, boolean bFrame)
    {
		if (elements.size() < 2)
		{
			return;
		}

		double[] extentCoords = new double[getElementCount3() * 2];
		for (int i = 0; i < getElementCount3(); i++)
		{
			Point3D pointGrid = getElement(i);
			extentCoords[i * 2 + 0] = pointGrid.north;
			extentCoords[i * 2 + 1] = pointGrid.east;
		}
    	
        drawStyle.drawStyle(canvas, viewport.toScreen(extentCoords));
    }
    
	@Override
	public void drawVertices(Canvas canvas, MapViewport viewport, Paint paint, Point3D pointNew)
	{
		// The committed segments are drawn first; the rest only adds labels and the pending
		// segment.
		draw(canvas, viewport, paint, true);

		if (elements.size() > 0)
		{
			if (pointNew != null)
			{
				// An 8-on, 8-off dash marks the segment to the point being placed. The effect is
				// cleared afterwards so later drawing is solid.
				paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
				double[] extentCoords = new double[4];
				Point3D pointGrid = elements.get(elements.size() - 1);

				extentCoords[0] = pointGrid.north;
				extentCoords[1] = pointGrid.east;
				extentCoords[2] = pointNew.north;
				extentCoords[3] = pointNew.east;

				float extentScreen[] = viewport.toScreen(extentCoords);

				// The pending segment is skipped when its screen Manhattan length reaches 100000
				// pixels.
				if (Math.abs(extentScreen[2] - extentScreen[0]) + Math.abs(extentScreen[3] - extentScreen[1]) < 100000.0)
					canvas.drawLine(extentScreen[0], extentScreen[1], extentScreen[2], extentScreen[3], paint);

				paint.setPathEffect(null);
			}

			Paint.Style oldStyle = paint.getStyle();
			Paint.Align oldAlign = paint.getTextAlign();
			int nOldColor = paint.getColor();
			float textSize = paint.getTextSize();
			// Committed segment labels use 0.8 of the caller's text size.
			paint.setTextSize(textSize * 0.8f);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(viewport.getForegroundColor());
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
			for (int i = 0; i < elements.size() - 1; ++i)
			{
				Point3D pointStart = elements.get(i);
				Point3D pointEnd = elements.get(i + 1);

				PointF pointcMidScreen = viewport.toScreenPoint((pointStart.north + pointEnd.north) / 2.0,
						(pointStart.east + pointEnd.east) / 2.0);
				double angle = pointStart.azimuthTo(pointEnd) - 90.0;
				canvas.save();
				canvas.rotate((float) angle, pointcMidScreen.x, pointcMidScreen.y);
				if (SoftwareSettings.getInstance().isShow3dDistance())
				{
					canvas.drawText(StringUtils.formatDistance(lengthUnit.convert(pointStart.distance3dTo(pointEnd)), true)
							+ lengthUnit.getUnitName(), pointcMidScreen.x, pointcMidScreen.y - textSize * 0.1f, paint);
				}
				else
				{
					canvas.drawText(StringUtils.formatDistance(lengthUnit.convert(pointStart.horizontalDistanceTo(pointEnd)), true)
							+ lengthUnit.getUnitName(), pointcMidScreen.x, pointcMidScreen.y - textSize * 0.1f, paint);
				}
				canvas.restore();
			}

			// The size is restored here, so the pending segment's label is drawn at full size.
			paint.setTextSize(textSize);

			if (pointNew != null)
			{
				Point3D pointEnd = elements.get(elements.size() - 1);

				PointF pointcMidScreen = viewport.toScreenPoint((pointEnd.north + pointNew.north) / 2.0,
						(pointEnd.east + pointNew.east) / 2.0);
				double angle = pointEnd.azimuthTo(pointNew) - 90.0;
				canvas.save();
				canvas.rotate((float) angle, pointcMidScreen.x, pointcMidScreen.y);
				if (SoftwareSettings.getInstance().isShow3dDistance())
				{
					canvas.drawText(StringUtils.formatDistance(lengthUnit.convert(pointEnd.distance3dTo(pointNew)), true)
							+ lengthUnit.getUnitName(), pointcMidScreen.x, pointcMidScreen.y - textSize * 0.1f, paint);
				}
				else
				{
					canvas.drawText(StringUtils.formatDistance(lengthUnit.convert(pointEnd.horizontalDistanceTo(pointNew)), true)
							+ lengthUnit.getUnitName(), pointcMidScreen.x, pointcMidScreen.y - textSize * 0.1f, paint);
				}
				canvas.restore();
			}

			paint.setStyle(oldStyle);
			paint.setTextAlign(oldAlign);
			paint.setColor(nOldColor);
		}

		// The base class gets null as the new point; the pending segment was handled above.
		super.drawVertices(canvas, viewport, paint, null);
	}
	
	/**
	 * Draws 1-based vertex numbers 3 pixels to the right of each screen vertex. coords must hold
	 * at least two floats per labelled vertex.
	 */
	protected void drawIndexLabels(Canvas canvas, float[] coords, Paint paint)
	{
		Paint.Style style = paint.getStyle();

		paint.setStyle(Paint.Style.FILL);

		int nCount = getElementCount3();
		// A closed line skips its repeated last vertex so that no second number is drawn over
		// vertex 1.
		if(isClosed())
		{
			--nCount;
		}

		for (int i = 0; i < nCount; ++i)
		{
			String strText = "" + (i + 1);
			canvas.drawText(strText, coords[i * 2] + 3.0f, coords[i * 2 + 1], paint);
		}

		paint.setStyle(style);
	}
	
	/**
	 * Loading stored bounds marks the element as holding data.
	 */
	@Override
	public void decodeBounds(byte[] data)
	{
		super.decodeBounds(data);
		
		closed = true;
	}
	
	/**
	 * Finds the point at a given mileage and perpendicular offset and fills stakeNode with its
	 * coordinates, azimuth and a formatted mileage name. Mileages below finish(), fewer than two
	 * vertices or a null node give false.
	 */
	@Override
	public boolean locateAt(double lenDistanceTotal, double dOffset, tagStakeNode stakeNode)
	{
		if (lenDistanceTotal < finish() || elements.size() < 2 || stakeNode == null)
		{
			return false;
		}

		double lenStart = finish();
		// On a closed line the loop stops one segment early, because the last vertex repeats the
		// first.
		boolean bClosedLine = elements.get(0).isSamePoint(elements.get(elements.size() - 1));

		for (int i = 0; i < getElementCount3() - (bClosedLine ? 1 : 0); i++)
		{
			Point3D startPoint = getElement(i);
			Point3D endPoint = getElement(i + 1);
			double dPL = startPoint.horizontalDistanceTo(endPoint);
			// The 0.001 tolerance at both ends accepts mileages that fall slightly outside a
			// segment through rounding.
			if (lenStart - 0.001 < lenDistanceTotal && lenDistanceTotal < lenStart + dPL + 0.001)
			{
				double dAngle = startPoint.azimuthTo(endPoint);
				stakeNode.setMileage(lenDistanceTotal);
				stakeNode.setAzimuth(dAngle);
				stakeNode.setOffset(dOffset);

				double dAngleR = dAngle * Math.PI / 180.0;
				// Base point at the along distance from the segment start in the azimuth
				// direction.
				double dPX = startPoint.north + (lenDistanceTotal - lenStart) * Math.cos(dAngleR);
				double dPY = startPoint.east + (lenDistanceTotal - lenStart) * Math.sin(dAngleR);

				// The offset is applied perpendicular to the segment. If the azimuth is 0, a
				// mileage 4 into a segment starting at (0,0) with offset 2 gives north 4, east 2,
				// so positive offsets lie to the right of travel.
				dPX = dPX - dOffset * Math.sin(dAngleR);
				dPY = dPY + dOffset * Math.cos(dAngleR);
				
				double lenUp = lenDistanceTotal - lenStart;
				// Height is interpolated linearly along the segment's horizontal length.
				double dPZ = startPoint.height + (endPoint.height - startPoint.height) * lenUp / dPL;
				
				stakeNode.setNorth(dPX);
				stakeNode.setEast(dPY);
				stakeNode.setHeight(dPZ);
                stakeNode.setName(StringUtils.formatMileage(lenDistanceTotal, true, false));

                return true;
			}

			lenStart += startPoint.horizontalDistanceTo(endPoint);
		}

		// After the loop, lenStart is the mileage of the end vertex; only mileages past it reach
		// here.
		if (lenStart < lenDistanceTotal)
		{
			// A closed line wraps the mileage: the loop below subtracts the line length until the
			// mileage fits. Example: base 0, length 100 and request 250 give 150, then 50, which
			// the recursive call finds.
			if (isClosed())
			{
				// wrap the distance around the closed line
				while (lenStart < lenDistanceTotal)
				{
					// Subtracts the line length until the distance fits, then resolves the result
					// again with the same offset.
					lenDistanceTotal -= lenStart - finish();
				}
				
				// After wrapping, the mileage falls inside the line, so the recursive call returns
				// from the segment loop.
				return locateAt(lenDistanceTotal, dOffset, stakeNode);
			}
			else
			{
				// extend the last segment beyond the end point
				Point3D startPoint = getElement(getElementCount3() - 2);
				// An open line is extended past its end along the last segment's direction.
				Point3D endPoint = getElement(getElementCount3() - 1);

				double dPL = startPoint.horizontalDistanceTo(endPoint);
				double dAngle = startPoint.azimuthTo(endPoint);

				stakeNode.setMileage(lenDistanceTotal);
				stakeNode.setAzimuth(dAngle);
				stakeNode.setOffset(dOffset);

				double dAngleR = dAngle * Math.PI / 180.0;
				// The along distance is now measured from the end vertex.
				double dPX = endPoint.north + (lenDistanceTotal - lenStart) * Math.cos(dAngleR);
				double dPY = endPoint.east + (lenDistanceTotal - lenStart) * Math.sin(dAngleR);

				dPX = dPX - dOffset * Math.sin(dAngleR);
				dPY = dPY + dOffset * Math.cos(dAngleR);
				
				double lenUp = lenDistanceTotal - lenStart;
				// The last segment's grade continues: a segment rising 1 over 10, asked 5 past the
				// end, adds 0.5 to the end height.
				double dPZ = endPoint.height + (endPoint.height - startPoint.height) * lenUp / dPL;
				
				stakeNode.setNorth(dPX);
				stakeNode.setEast(dPY);
				stakeNode.setHeight(dPZ);
                stakeNode.setName(StringUtils.formatMileage(lenDistanceTotal, true, false));

                return true;
			}
		}
		
		return false;
	}

	/**
	 * Closes the ring by appending the first vertex and then sets the closed flag through
	 * refreshBounds. Fewer than three vertices give false.
	 */
	public boolean closePolygon()
	{
		if(elements.size() < 3)
		{
			return false;
		}
		
		// Nothing is appended when the line already ends on its first vertex, so repeated calls do
		// not grow the list.
		if (!elements.get(0).isSamePoint(elements.get(elements.size() - 1)))
		{
			// The same Point3D object is appended, so the first and last entries share one
			// instance. Writing to elements directly skips addElement, so the cache is cleared
			// here by hand.
			elements.add(elements.get(0));
			cachedGeometry = null;
		}
		
		return refreshBounds();
	}

	/**
	 * True with at least two vertices, that is, at least one segment.
	 */
	public boolean hasSegments()
	{
		return (elements.size() >= 2);
	}
	
	/**
	 * Returns the z of (P1-P3)×(P2-P3). Its sign tells which side of the line P3-P2 the point P1
	 * is on.
	 */
	private double crossProduct(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		// Example: P1 (1,0), P2 (0,1) and P3 (0,0) give 1·1 - 0·0 = 1.
		return ((x1-x3)*(y2-y3)-(x2-x3)*(y1-y3));
	}
	
    @Override
    public int getIconResId()
    {
    	return R.drawable.icon_menu_cad_polyline;
    }
    
	@Override
	public boolean isPoint()
	{
		return false;
	}

	/**
	 * Builds a JTS geometry from WKT text with north as the first ordinate and east as the second,
	 * and caches it until the next edit. An empty list gives null.
	 */
	public Geometry toGeometry()
	{
		if (elements.size() < 1)
		{
			return null;
		}

		// A cached geometry is returned as is; only a non-null result is ever reused.
		if (cachedGeometry != null)
		{
			return cachedGeometry;
		}
		
		GeometryFactory factory = new GeometryFactory();
		WKTReader wktReader = new WKTReader(factory);
		
		// One vertex gives a POINT, a closed line a POLYGON and anything else a LINESTRING.
		String str = "";
		if(elements.size() == 1)
		{
			str += "POINT (";
		}
		else if(isClosed())
		{
			str += "POLYGON((";
		}
		else
		{
			str += "LINESTRING (";
		}
		
		for(int i=0; i< getElementCount3(); ++i)
		{
			if(i != 0)
			{
				str += ",";
			}
			
			// Double.toString keeps full precision for each ordinate.
			str += Double.toString(getElement(i).north);
			str += " ";
			str += Double.toString(getElement(i).east);
		}
		
		// Polygons need the double parentheses of WKT; other types need one.
		if(isClosed())
		{
			// With at least three vertices, the first vertex is written again after the listed
			// ones.
			if(elements.size() >= 3)
			{
				str += ",";
				str += Double.toString(getElement(0).north);
				str += " ";
				str += Double.toString(getElement(0).east);
			}
			
			str += "))";
		}
		else
		{
			str += ")";
		}

		// A parse failure is swallowed and leaves geometry null.
		Geometry geometry = null;
		
		try
		{
			geometry = wktReader.read(str);
		}
		catch(Exception e)
		{
		}

		// A null result is stored but never read back as a hit, so a failed parse is retried on
		// the next call.
		cachedGeometry = geometry;
		
		return geometry;
	}
}
