/*
 * Draws and builds a square from a centre point and a second point at the middle of a side. It
 * collects exactly two points: while only the centre is placed, drawDetailed previews the square
 * for the cursor with a dashed centre-to-cursor line and a distance label. Once both points exist,
 * createSubElement turns them into a closed four-corner polyline.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;

import app.map.view.MapViewport;
import com.singular.survey.R;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;

//正方形绘制(中心点)
public class SquareCenterElement extends RectElement {
	
	/**
	 * Complete once the centre and the side point are both placed.
	 */
	@Override
	public boolean isReady() {
		return (elements.size() == 2);
	}
	
	@Override
	public void drawDetailed(Canvas canvas, MapViewport viewport, Paint paint, Point3D pointMove) {
		// The preview runs only while the centre alone is placed and a cursor position is known.
		if (elements.size() == 1 && pointMove != null) {
			paint.setPathEffect(new DashPathEffect(new float[] {8, 8}, 0));
			
			SquareCenterElement tempElement = new SquareCenterElement();
			tempElement.addElement(elements.get(0));
			tempElement.addElement(pointMove);

			// The provisional square is drawn by a throwaway element holding the centre and the
			// cursor point.
			tempElement.draw(canvas, viewport, paint, true);

	    	double[] mapPoint = new double[] {
	    			((Point3D)elements.get(0)).east, ((Point3D)elements.get(0)).north,
	    			pointMove.east, pointMove.north,
	    	};
	    	// The result is read as two screen x,y pairs, indexes 0–3.
	    	float[] point = viewport.coordsToScreen(mapPoint);

	    	canvas.drawLines(point, paint);
			// The dash is cleared before the label so the text and the parent's drawing stay
			// solid.
			paint.setPathEffect(null);

	    	// Colour, style and alignment are saved here and restored after the label, so the
	    	// caller's paint comes back unchanged.
	    	int nColor = paint.getColor();
	    	paint.setColor(viewport.getForegroundColor());
			Style style = paint.getStyle();
			Align align = paint.getTextAlign();

	    	paint.setStyle(Style.FILL);
	    	paint.setTextAlign(Align.CENTER);
	    	UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
	    	// The horizontal distance is converted from metres to the project length unit and
	    	// given its symbol.
	    	String strInfo = TextFormat.formatWithPrecision(unitLength.convertFromMeters(pointMove.horizontalDistanceTo(elements.get(0))), true) + unitLength.getSymbol();
	        canvas.drawText(strInfo, (point[0] + point[2]) / 2.0f, (point[1] + point[3]) / 2.0f, paint);

			paint.setStyle(style);
			paint.setTextAlign(align);
	    	paint.setColor(nColor);
		}
		
		// Passing null keeps the parent from drawing a cursor preview of its own.
		super.drawDetailed(canvas, viewport, paint, null);
	}

	@Override
	public CadElement createSubElement(boolean bShape) {
		if (elements.size() < 2) {
			return null;
		}
    	
    	Point3D pointStart = (Point3D)elements.get(0);
		Point3D pointBoard = (Point3D)elements.get(1);

		// the second point is the middle of a side, so the corners lie half a diagonal from the centre
		double dRotation = Math.atan2((pointBoard.north - pointStart.north), (pointBoard.east - pointStart.east)) + Math.PI * 0.25;
		// With a centre-to-side distance of 10, the corner radius is 10 / 0.7071 ≈ 14.14.
		double dRadius = pointStart.horizontalDistanceTo(pointBoard) / Math.sin(Math.PI * 0.25);

		CadPolylineEntity polyLine = null;
		// Only the labelled variant also takes the colour and opacity.
		if (bShape) {
			polyLine = new LabeledPolyline();
		}
		else {
			polyLine = new CadPolylineEntity();
		}

		polyLine.setColorIndex(getColorIndex());
		polyLine.setStartStation(finish());
		polyLine.setLineStyle(getLineStyle());
		polyLine.setFilled(getElementCount());
		polyLine.setLineWidth(getLineWidth());
		if (polyLine instanceof LabeledPolyline) {
			((LabeledPolyline) polyLine).setColor(this.getColor());
			((LabeledPolyline) polyLine).setOpacity(this.getOpacity());
		}

    	// Each corner is at east = cx − sin(r)·R and north = cy + cos(r)·R. For centre (0,0) and
    	// side point (10,0), r starts at π/4, giving (−10,10), then (−10,−10), (10,−10) and
    	// (10,10). The side point is the midpoint of the last side. Every corner keeps the
    	// centre's height.
    	Point3D pt = new Point3D();
    	pt.east = pointStart.east - Math.sin(dRotation) * dRadius;
    	pt.north = pointStart.north + Math.cos(dRotation) * dRadius;
    	pt.height = pointStart.height;
    	polyLine.addElement(pt);
    	
    	// Each later corner is a further 90° round.
    	dRotation += Math.PI * 0.5f;
    	pt = new Point3D();
    	pt.east = pointStart.east - Math.sin(dRotation) * dRadius;
    	pt.north = pointStart.north + Math.cos(dRotation) * dRadius;
    	pt.height = pointStart.height;
    	polyLine.addElement(pt);

    	dRotation += Math.PI * 0.5f;
    	pt = new Point3D();
    	pt.east = pointStart.east - Math.sin(dRotation) * dRadius;
    	pt.north = pointStart.north + Math.cos(dRotation) * dRadius;
    	pt.height = pointStart.height;
    	polyLine.addElement(pt);

    	dRotation += Math.PI * 0.5f;
    	pt = new Point3D();
    	pt.east = pointStart.east - Math.sin(dRotation) * dRadius;
    	pt.north = pointStart.north + Math.cos(dRotation) * dRadius;
    	pt.height = pointStart.height;
    	polyLine.addElement(pt);

    	// Closing joins the fourth corner back to the first.
    	polyLine.closeShape();
		return polyLine;
	}
	
	@Override
	public EntityType getEntityType() {
		return EntityType.ENTITY_TYPE_SQUARE_CENTER;
	}

	@Override
	public ElementType2 getElementType() {
		// A point is requested while fewer than two are placed. After that, no further input type
		// is reported.
		switch (elements.size()) {
		case 0:
			return ElementType2.ELEMENT_TYPE_POINT;
		case 1:
			return ElementType2.ELEMENT_TYPE_POINT;
		default:
			return ElementType2.ELEMENT_TYPE_NULL;
		}
	}
	
	@Override
	public String getDisplayText(Context context) {
		// The prompt asks for the centre first, then the side point, and is empty once both are
		// placed.
		switch (elements.size()) {
		case 0:
			return context.getString(R.string.cad_element_type_center_point);
		case 1:
			return context.getString(R.string.cad_element_type_border_point);
		default:
			return "";
		}
	}
	
	@Override
	public int getIconResId() {
		return R.drawable.icon_menu_cad_square_center;
	}
}
