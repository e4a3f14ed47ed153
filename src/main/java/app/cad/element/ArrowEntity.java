/*
 * Draws and exports a filled triangular arrow from three stored points: the start is the middle of
 * the base, the second point is the tip, and the third point's perpendicular distance from the
 * start-to-tip line sets the base half-width. draw places the points through the viewport.
 * drawHighlight places them relative to a given screen point and a world centre, with optional
 * per-axis factors. Both build the same three-vertex path and fill it with a temporary style and
 * colour that they restore afterwards. drawEntity writes the arrow to MxLibDraw as a tapered
 * polyline.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.LandaRex.McDbPolyline;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;

import app.map.view.MapViewport;

public class ArrowEntity extends CadLineElement
{
	@Override
	public boolean isReady()
	{
		// The arrow counts as complete only once the tip and width points are both captured,
		// although drawing already works with two points.
		return (elements.size() == 3);
	}
	
	@Override
	public EntityType getHint()
	{
		return EntityType.ENTITY_TYPE_LINE_EX;
	}
	
	@Override
	public int getIconResId()
	{
		return R.drawable.icon_menu_cad_line;
	}
	
	@Override
	public void draw(Canvas canvas, MapViewport viewPort, Paint paint, boolean bDrawThick)
	{
		// With only start and tip, arrowWidth stays 0 and the filled triangle collapses onto the
		// tip-to-start line.
		if (2 > elements.size())
			return;
		
		int nSaveColor = 0xFF000000;
		// The entity colour is applied only when one is set and this is not a thick draw; a colour
		// equal to the background is swapped for the foreground so the arrow stays visible. The
		// restore below uses the same condition, so the 0xFF000000 default is never written back.
		if (0 != colorIndex && !bDrawThick)
		{
			nSaveColor = paint.getColor();
			if (colorIndex == viewPort.getBackgroundColor())
				paint.setColor(viewPort.getForegroundColor());
			else
				paint.setColor(colorIndex);
		}

		Point3D startPoint = (Point3D)elements.get(0);
		Point3D endPoint = (Point3D)elements.get(1);
		PointF startPoint1 = viewPort.coordToScreenPoint(startPoint.east, startPoint.north);
		PointF endPoint1 = viewPort.coordToScreenPoint(endPoint.east, endPoint.north);
		// The azimuth is converted from degrees to radians and turned by 90°, giving the direction
		// of the base. For azimuth 0, radianA = π/2, sin = 1 and cos = 0, so the two corners sit
		// at startX ∓ arrowWidth on the same screen row.
		double radianA = 0.5 * Math.PI + Math.PI * startPoint.azimuthTo(endPoint) / 180.0; 
		
		// the third point sets the half-width of the arrow base
		double arrowWidth = 0.0;
		if (elements.size() >= 3)
		{
			Point3D widthPoint = (Point3D)elements.get(2);
			// angleW is the angle between start→width and start→tip; non-positive values are
			// shifted by 360°, which leaves the sine unchanged. widthW is the perpendicular
			// distance: for a distance of 5 and an angle of 30°, 5·sin 30° = 2.5.
			double angleW = startPoint.azimuthTo(widthPoint) - startPoint.azimuthTo(endPoint);
			if (!(angleW > 0.0))
				angleW += 360.0;
			double widthW = Math.abs(startPoint.horizontalDistanceTo(widthPoint) * Math.sin(angleW * Math.PI / 180.0));
			// The world half-width becomes a screen length using the viewport's Y scale.
			arrowWidth = viewPort.toScreenLengthY(widthW);
		}

		Path path = new Path();
		path.moveTo(endPoint1.x, endPoint1.y);
		path.lineTo((float) (startPoint1.x - arrowWidth * Math.sin(radianA)), (float) (startPoint1.y + arrowWidth * Math.cos(radianA)));
		path.lineTo((float) (startPoint1.x + arrowWidth * Math.sin(radianA)), (float) (startPoint1.y - arrowWidth * Math.cos(radianA)));
		path.close();
		// The caller's paint style is saved and put back so later strokes are not left in FILL
		// mode.
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		paint.setStyle(style);
		
		if (0 != colorIndex && !bDrawThick)
			paint.setColor(nSaveColor);
	}
	
	@Override
	public void drawHighlight(PointF pointF0,
			Point3D pCadCenter,
			double[] fAngles,
			Canvas canvas,
			MapViewport viewPort,
			Paint paint)
	{
		if (2 > elements.size())
			return;
		
		int nSaveColor = 0xFF000000;
		// Unlike draw, there is no thick-draw flag here, so any set colour is applied.
		if (0 != colorIndex)
		{
			nSaveColor = paint.getColor();
			if (colorIndex == viewPort.getBackgroundColor())
				paint.setColor(viewPort.getForegroundColor());
			else
				paint.setColor(colorIndex);
		}

		Point3D startPoint = (Point3D)elements.get(0);
		Point3D endPoint = (Point3D)elements.get(1);
		PointF startPoint1 = new PointF();
		PointF endPoint1 = new PointF();
		startPoint1.x = pointF0.x;
		startPoint1.y = pointF0.y;
		endPoint1.x = pointF0.x;
		endPoint1.y = pointF0.y;

		// Each point is offset from pointF0 by its world distance from pCadCenter divided by the
		// resolution. Screen x follows the north difference, and screen y follows the negated east
		// difference. When fAngles is given, its first and second entries scale the x and y
		// offsets.
		if (fAngles != null)
		{
			startPoint1.x += (float) ((startPoint.north - pCadCenter.north) / viewPort.getResolution() * fAngles[0]);
			startPoint1.y += (float) (-(startPoint.east - pCadCenter.east) / viewPort.getResolution() * fAngles[1]);
			endPoint1.x += (float) ((endPoint.north - pCadCenter.north) / viewPort.getResolution() * fAngles[0]);
			endPoint1.y += (float) (-(endPoint.east - pCadCenter.east) / viewPort.getResolution() * fAngles[1]);
		}
		else
		{
			startPoint1.x += (float) ((startPoint.north - pCadCenter.north) / viewPort.getResolution());
			startPoint1.y += (float) (-(startPoint.east - pCadCenter.east) / viewPort.getResolution());
			endPoint1.x += (float) ((endPoint.north - pCadCenter.north) / viewPort.getResolution());
			endPoint1.y += (float) (-(endPoint.east - pCadCenter.east) / viewPort.getResolution());
		}
		
		double radianA = 0.5 * Math.PI + Math.PI * startPoint.azimuthTo(endPoint) / 180.0; 
		
		// the third point sets the half-width of the arrow base
		double arrowWidth = 0.0;
		if (elements.size() >= 3)
		{
			Point3D widthPoint = (Point3D)elements.get(2);
			double angleW = startPoint.azimuthTo(widthPoint) - startPoint.azimuthTo(endPoint);
			if (!(angleW > 0.0))
				angleW += 360.0;
			double widthW = Math.abs(startPoint.horizontalDistanceTo(widthPoint) * Math.sin(angleW * Math.PI / 180.0));
			arrowWidth = viewPort.toScreenLengthY(widthW);
		}

		Path path = new Path();
		path.moveTo(endPoint1.x, endPoint1.y);
		path.lineTo((float) (startPoint1.x - arrowWidth * Math.sin(radianA)), (float) (startPoint1.y + arrowWidth * Math.cos(radianA)));
		path.lineTo((float) (startPoint1.x + arrowWidth * Math.sin(radianA)), (float) (startPoint1.y - arrowWidth * Math.cos(radianA)));
		path.close();
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		paint.setStyle(style);
		
		if (0 != colorIndex)
			paint.setColor(nSaveColor);
	}

	@Override
	public void draw2(Canvas canvas, MapViewport viewPort, Paint paint)
	{
		// Passing true skips the entity-colour override, so the arrow uses the caller's paint
		// colour.
		draw(canvas, viewPort, paint, true);
	}
	
	@Override
	public long drawEntity(int nOption,
			double arcLengthLimit)
	{
		// The export needs all three points; with fewer, no entity is created and 0 is returned as
		// the handle.
		if (getElementCount2() < 3)
			return 0;
		
		if (0 != colorIndex)
			MxLibDraw.setDrawColor(toRgb(colorIndex));
		
		Point3D startPoint = (Point3D)getElement(0);
		Point3D endPoint = (Point3D)getElement(1);
		Point3D widthPoint = (Point3D)elements.get(2);
		
		// This is the same perpendicular half-width derivation as in draw, kept in world units
		// here.
		double angleW = startPoint.azimuthTo(widthPoint) - startPoint.azimuthTo(endPoint);
		if (!(angleW > 0.0))
			angleW += 360.0;
		double widthW = Math.abs(startPoint.horizontalDistanceTo(widthPoint) * Math.sin(angleW * Math.PI / 180.0));
		
		// the polyline starts with the full base width and narrows to zero at the tip
		MxLibDraw.pathMoveToEx(roundToPrecision(startPoint.north), roundToPrecision(startPoint.east), 2 * widthW, 0, 0);
		MxLibDraw.pathLineTo(roundToPrecision(endPoint.north), roundToPrecision(endPoint.east));
		
		long handle = MxLibDraw.drawPathToPolyline();
				
		McDbPolyline outputEntity = new McDbPolyline(handle);
		// Bit 0x80 of nOption copies each stored point's height into the z of the polyline vertex
		// with the same index.
		if ((nOption & 0x80) > 0)
		{
			for (int i = 0; i < outputEntity.numVerts(); i++)
			{
				McGePoint3d point3 = outputEntity.getPointAt(i);
				Point3D point = (Point3D)(getElement(i));
				point3.z = roundToPrecision(point.height);

				outputEntity.setPointAt(i, point3);
			}
		}
		
		// When the entity has no colour of its own, the polyline gets colour index 256.
		if (0 == colorIndex)
			outputEntity.setColorIndex(256);
		
		return handle;
	}
	
	@Override
	public CadLineElement getHitSegment()
	{
		// Hit testing works on a plain line element carrying this entity's copied state, not on
		// the triangle outline.
		CadLineElement segment = new CadLineElement();
		segment.copyFrom(this);
		return segment;
	}
}
