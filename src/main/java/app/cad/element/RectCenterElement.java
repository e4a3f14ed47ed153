/*
 * Variant of the three-point rectangle in which the first pick is the centre, the second sets the
 * half width along a chosen direction, and the third sets the half height as its distance from the
 * line through the first two. createSubElement turns the three points into a closed four-corner
 * polyline centred on the first point. The inherited draw, distanceTo3 and bounds code in
 * RectElement reach this polyline through getParent, which dispatches to this override. While
 * fewer than three points exist, drawDetailed previews the shape against the cursor and labels the
 * distances, then hands on to the base drawing with no cursor.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.singular.survey.R;
import app.map.view.MapViewport;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;

public class RectCenterElement extends RectElement {

	/**
	 * Ready only at exactly three points; a fourth stored point makes it not ready again.
	 */
	@Override
	public boolean isReady() {
        return (this.elements.size() == 3);
    }

    @Override
    public void drawDetailed(Canvas canvas, MapViewport viewport, Paint paint, Point3D dCoordinate) {
        // The preview runs only while picking and only when a cursor position is given; the null
        // passed to super at the end keeps the base class from drawing its own preview on top.
        if (!isReady() && null != dCoordinate) {
            int nCount = elements.size();
            if (nCount == 2) {
                // Dashes of 8 on and 8 off mark the preview; the effect is cleared again before
                // the labels are drawn.
                paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));

                // A throwaway element with the cursor as its third point draws the full preview
                // rectangle through the inherited draw, which builds the centred polyline from
                // these three points.
                RectCenterElement hRectangle = new RectCenterElement();
                hRectangle.addElement(elements.get(0));
                hRectangle.addElement(elements.get(1));
                hRectangle.addElement(dCoordinate);
                hRectangle.draw(canvas, viewport, paint, true);
                
                Point3D pointA = (Point3D) elements.get(0);
                Point3D pointB = (Point3D) elements.get(1);
                // Heading of A to B measured from east towards north, so (cos, sin) of it is the
                // unit vector along the width axis.
                double dAngle = Math.atan2(pointB.north - pointA.north, pointB.east - pointA.east);

                CadPolylineEntity delegate = new CadLineElement();
                delegate.addElement(elements.get(0));
                delegate.addElement(elements.get(1));
                
				// Distance from the cursor to the line A–B, used as the half height.
				double dLength = delegate.distanceTo3(dCoordinate);

                Point3D pointC = new Point3D();
                // C is A moved by dLength along the heading turned 90 degrees anticlockwise,
                // (−sin, cos); for example A=(0,0), B=(10,0) and a cursor 4 away give C=(0,4).
                pointC.east = pointA.east - Math.sin(dAngle) * dLength;
                pointC.north = pointA.north + Math.cos(dAngle) * dLength;
                pointC.height = pointA.height;

                // drawLines takes the floats four at a time as separate segments, so these eight
                // values draw A–B and C–A, the two half axes, not a closed triangle.
                double[] dPolyCoords = new double[8];
                dPolyCoords[0] = pointA.east;
                dPolyCoords[1] = pointA.north;
                dPolyCoords[2] = pointB.east;
                dPolyCoords[3] = pointB.north;
                dPolyCoords[4] = pointC.east;
                dPolyCoords[5] = pointC.north;
                dPolyCoords[6] =  pointA.east;
                dPolyCoords[7] =  pointA.north;

                float[] fScreenCoords = viewport.coordsToScreen(dPolyCoords);

                canvas.drawLines(fScreenCoords, paint);
                paint.setPathEffect(null);

                // Colour, style and alignment are saved here and restored after the labels, so the
                // caller's paint comes back unchanged.
                int color = paint.getColor();
                paint.setColor(viewport.getForegroundColor());
                Paint.Style style = paint.getStyle();
                Paint.Align align = paint.getTextAlign();

                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);

                UnitType unitType = ProjectManager.getInstance().getUnitType();

                {
                    // Label for the half width, placed at the screen midpoint of A–B and converted
                    // from metres into the project's unit.
                    float x = (fScreenCoords[0] + fScreenCoords[2]) / 2.0f;
                    float y = (fScreenCoords[1] + fScreenCoords[3]) / 2.0f;
                    double dValue = pointA.horizontalDistanceTo(pointB);
                    dValue = unitType.convertFromMeters(dValue);
                    String strValue = TextFormat.formatWithPrecision(dValue, true) + unitType.getSymbol();
                    canvas.drawText(strValue, x, y, paint);
                }

                {
                    // Label for the half height at the midpoint of A–C, whose length equals the
                    // cursor's distance from line A–B.
                    float x = (fScreenCoords[0] + fScreenCoords[4]) / 2.0f;
                    float y = (fScreenCoords[1] + fScreenCoords[5]) / 2.0f;
                    double dValue = pointA.horizontalDistanceTo(pointC);
                    dValue = unitType.convertFromMeters(dValue);
                    String strValue = TextFormat.formatWithPrecision(dValue, true) + unitType.getSymbol();
                    canvas.drawText(strValue, x, y, paint);
                }

                paint.setStyle(style);
                paint.setTextAlign(align);
                paint.setColor(color);
            } else if (nCount == 1) {
                // With only the centre placed, the preview is a dashed line from it to the cursor,
                // labelled with its horizontal length.
                paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));

                Point3D pointFrom = (Point3D) elements.get(0);
                double[] dPolyCoords = new double[4];
                dPolyCoords[0] = pointFrom.east;
                dPolyCoords[1] = pointFrom.north;
                dPolyCoords[2] = dCoordinate.east;
                dPolyCoords[3] = dCoordinate.north;

                float[] fScreenCoords = viewport.coordsToScreen(dPolyCoords);

                canvas.drawLines(fScreenCoords, paint);
                paint.setPathEffect(null);

                int color = paint.getColor();
                paint.setColor(viewport.getForegroundColor());
                Paint.Style style = paint.getStyle();
                Paint.Align align = paint.getTextAlign();

                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);

                UnitType unitType = ProjectManager.getInstance().getUnitType();

                {
                    float x = (fScreenCoords[0] + fScreenCoords[2]) / 2.0f;
                    float y = (fScreenCoords[1] + fScreenCoords[3]) / 2.0f;
                    double dValue = dCoordinate.horizontalDistanceTo(elements.get(0));
                    dValue = unitType.convertFromMeters(dValue);
                    String strValue = TextFormat.formatWithPrecision(dValue, true) + unitType.getSymbol();
                    canvas.drawText(strValue, x, y, paint);
                }

                paint.setStyle(style);
                paint.setTextAlign(align);
                paint.setColor(color);
            }
        }

        super.drawDetailed(canvas, viewport, paint, null);
    }

    @Override
    public CadElement createSubElement(boolean withDescription) {
        // Needs the centre, the width point and the height point; with fewer it returns null,
        // which draw and distanceTo3 in the base class treat as nothing to build.
        if (this.elements.size() < 3) {
            return null;
        }

        Point3D pointFrom = (Point3D) this.elements.get(0);
        Point3D pointTo = (Point3D) this.elements.get(1);
        double dAngle = Math.atan2(pointTo.north - pointFrom.north, pointTo.east - pointFrom.east);

        // Half width is the horizontal length from the centre to the second point; the side along
        // this axis is twice that.
        double dLength = pointFrom.horizontalDistanceTo(pointTo);

        CadPolylineEntity delegate1 = new CadLineElement();
        delegate1.addElement(this.elements.get(0));
        delegate1.addElement(this.elements.get(1));

        // Half height is the third point's distance from the line through the first two.
        double dDistance = delegate1.distanceTo3((Point3D) this.elements.get(2));

        CadPolylineEntity delegate;
        // Labelled polyline when requested; the base class passes its centered flag here through
        // getParent.
        if (withDescription) {
            delegate = new LabeledPolyline();
        } else {
            delegate = new CadPolylineEntity();
        }

        // Carries the rectangle's styling onto the polyline: finish, getLineStyle,
        // getElementCount, getLineWidth and getOpacity return the rotation, kind, flipped, offset
        // and lineWidth fields of RectElement, which go to the polyline's setters of the same
        // names.
        delegate.setColorIndex(getColorIndex());
        delegate.setStartStation(finish());
        delegate.setLineStyle(getLineStyle());
        delegate.setFilled(getElementCount());
        delegate.setLineWidth(getLineWidth());
        if (delegate instanceof LabeledPolyline) {
            LabeledPolyline labeledPolyline = (LabeledPolyline) delegate;
            labeledPolyline.setColor(getColor());
            labeledPolyline.setOpacity(getOpacity());
        }

        // 从中心点出发，依次按直角转向得到四个角点
        Point3D ptStartContinued = new Point3D();
        // The first corner is the second point shifted by the half height along the heading turned
        // 90 degrees; each later step adds 90 degrees to dAngle and moves along dAngle plus 90, so
        // the path runs back along the width axis, across, and forward again.
        ptStartContinued.east = pointTo.east - Math.sin(dAngle) * dDistance;
        ptStartContinued.north = pointTo.north + Math.cos(dAngle) * dDistance;
        ptStartContinued.height = pointTo.height;
        delegate.addElement(ptStartContinued);

        dAngle = dAngle + Math.PI / 2.0;

        Point3D ptSecond = new Point3D();
        // Worked case: centre (0,0), second point (10,0) and half height 4 give corners (10,4),
        // (−10,4), (−10,−4) and (10,−4) in that order.
        ptSecond.east = ptStartContinued.east - Math.sin(dAngle) * dLength * 2.0;
        ptSecond.north = ptStartContinued.north + Math.cos(dAngle) * dLength * 2.0;
        ptSecond.height = ptStartContinued.height;
        delegate.addElement(ptSecond);

        dAngle = dAngle + Math.PI / 2.0;

        Point3D ptThird = new Point3D();
        ptThird.east = ptSecond.east - Math.sin(dAngle) * dDistance * 2.0;
        ptThird.north = ptSecond.north + Math.cos(dAngle) * dDistance * 2.0;
        ptThird.height = ptSecond.height;
        delegate.addElement(ptThird);

        dAngle = dAngle + Math.PI / 2.0;

        Point3D ptFourth = new Point3D();
        ptFourth.east = ptThird.east - Math.sin(dAngle) * dLength * 2.0;
        ptFourth.north = ptThird.north + Math.cos(dAngle) * dLength * 2.0;
        ptFourth.height = ptThird.height;
        delegate.addElement(ptFourth);

        // Only the four corners are added; closing back to the first is left to closeShape.
        delegate.closeShape();

        return delegate;
    }
	
	@Override
	public EntityType getEntityType() {
		return EntityType.ENTITY_TYPE_RECT_BASE;
	}

	@Override
	public ElementType2 getElementType() {
		// Counts 0 to 2 still await a picked point; a complete or over-full element asks for none.
		int nCount = elements.size();
		if (nCount == 0 || nCount == 1 || nCount == 2)
			return ElementType2.ELEMENT_TYPE_POINT;

		return ElementType2.ELEMENT_TYPE_NULL;
	}

    @Override
    public String getDisplayText(Context context) {
		int nCount = elements.size();
		
		// Prompt for the next pick: the centre first, then the width point, then the height point;
		// the cases are listed out of order but map 0, 1 and 2 in that sequence.
		switch (nCount) {
		case 0:
			return context.getString(R.string.cad_element_type_center_point);
		case 2:
			return context.getString(R.string.cad_element_type_height_point);
		case 1:
			return context.getString(R.string.cad_element_type_width_point);
		default:
			break;
		}
		return "";
    }

	@Override
	public int getIconResId()
	{
		return R.drawable.icon_menu_cad_rect_center;
	}
}
