/*
 * Defines a square from two picked points taken as opposite corners. createSubElement finds the
 * other two corners by turning the half diagonal 90 degrees about the midpoint, giving a
 * four-vertex outline that copies this element's styling. While only one corner exists,
 * drawDetailed previews the square against the cursor and labels a length. Prompts and element
 * type stop asking for points after the second corner.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import app.map.view.MapViewport;
import com.singular.survey.R;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;

public class SquareElement extends RectElement
{
	@Override
	public boolean isReady()
	{
		// Ready with exactly two points, the diagonal corners.
		return (elements.size() == 2);
	}

	@Override
	public void drawDetailed(Canvas canvas, MapViewport mapview, Paint paint, final Point3D pt2)
	{
		if(elements.size() == 1 && pt2 != null)
		{
			// Previews only with one stored corner and a cursor point: a dashed outline (8 on, 8
			// off) from a temporary square, with the path effect cleared afterwards so later
			// drawing is solid.
			paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

			SquareElement ent = new SquareElement();
			ent.addElement(elements.get(0));
			ent.addElement(pt2);
			ent.draw(canvas, mapview, paint, true);
			paint.setPathEffect(null);

			CadElement parentElement = ent.getParent();
			if(null != parentElement && parentElement.getElementCount2() >= 2)
			{
				CadElement element = parentElement;
				Point3D	pt0 = (Point3D) element.getElement(0);
				Point3D	pt1 = (Point3D) element.getElement(1);

				// Labels the horizontal distance between the parent's first two vertices, in
				// project length units, at the screen midpoint of those vertices; paint color,
				// style and alignment are restored afterwards.
				float[] points = mapview.coordsToScreen(new double[]{pt0.east, pt0.north, pt1.east, pt1.north});

				// 绘制边长
				int nColor = paint.getColor();

				paint.setColor(mapview.getForegroundColor());

				Paint.Style style = paint.getStyle();
				Paint.Align align = paint.getTextAlign();
				paint.setStyle(Paint.Style.FILL);
				paint.setTextAlign(Paint.Align.CENTER);
				UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
				String sLength = TextFormat.formatWithPrecision(unitLength.convertFromMeters(pt0.horizontalDistanceTo(pt1)), true) + unitLength.getSymbol();

				canvas.drawText(sLength, (points[0] + points[2]) / 2, (points[1] + points[3]) / 2,  paint);

				paint.setStyle(style);
				paint.setTextAlign(align);
				paint.setColor(nColor);
			}
		}

		// The base drawing runs in every case, without the cursor point.
		super.drawDetailed(canvas, mapview, paint, null);
	}

	@Override
	public CadElement	 createSubElement(boolean bOnlyPoint)
	{
		if (elements.size() < 2)
		{
			return null;
		}

		Point3D pt1 = (Point3D) elements.get(0);
		Point3D pt2 = (Point3D) elements.get(1);

		// pt1 and pt2 are opposite corners, and the other two lie on the perpendicular diagonal of
		// equal length through the midpoint; for example (0,0) and (2,0) give azimuth 0 and length
		// 2, producing (1,-1) and then (1,1), so the outline is (0,0), (1,-1), (2,0), (1,1).
		double	dAzimuth = Math.atan2(pt2.north - pt1.north, pt2.east - pt1.east);

		double dLength = pt1.horizontalDistanceTo(pt2);

		CadPolylineEntity	contourEntity;
		if(bOnlyPoint)
		{
			// Point-only requests get a LabeledPolyline, which also takes this element's color and
			// opacity.
			contourEntity = new LabeledPolyline();
		}
		else
		{
			contourEntity = new CadPolylineEntity();
		}

		contourEntity.setColorIndex(getColorIndex());
		contourEntity.setStartStation(finish());

		contourEntity.setLineStyle(getLineStyle());
		contourEntity.setFilled(isFilled());
		contourEntity.setLineWidth(getLineWidth());
		if(contourEntity instanceof  LabeledPolyline)
		{
			((LabeledPolyline) contourEntity).setColor(getColor());
			((LabeledPolyline) contourEntity).setOpacity(getOpacity());
		}

		contourEntity.addElement(elements.get(0));

		Point3D pt = new Point3D();
		pt.east = (pt1.east + pt2.east)/2.0 + Math.sin(dAzimuth) * dLength/2.0;
		pt.north = (pt1.north + pt2.north)/2.0 - Math.cos(dAzimuth) * dLength/2.0;
		// Derived corners take the mean height of the two picked corners.
		pt.height = (pt1.height + pt2.height)/2.0;
		contourEntity.addElement(pt);
		contourEntity.addElement(elements.get(1));

		pt = new Point3D();

		pt.east = (pt1.east + pt2.east)/2.0 - Math.sin(dAzimuth) * dLength/2.0;
		pt.north = (pt1.north + pt2.north)/2.0 + Math.cos(dAzimuth) * dLength/2.0;
		pt.height = (pt1.height + pt2.height)/2.0;
		contourEntity.addElement(pt);

		contourEntity.finish();

		return contourEntity;

	}

	//返回当前图元的类型
	@Override
	public EntityType getEntityType()
	{
		return EntityType.ENTITY_TYPE_SQUARE;
	}

	@Override
	public ElementType2 getElementType()
	{
		// Asks for points until two exist, then asks for nothing.
		int numP = elements.size();
		if(numP == 0 || numP ==1)
			return ElementType2.ELEMENT_TYPE_POINT;
		else
			return ElementType2.ELEMENT_TYPE_NULL;
	}

	//生成操作提示
	@Override
	public	String	getDisplayText(Context context)
	{
		int numP = elements.size();

		if(numP == 0)
			return context.getString(R.string.cad_element_type_first_corner_point);
		else if(numP ==1)
			return context.getString(R.string.cad_element_type_second_corner_point);
		else
			return "";
	}

	//返回图元类型提示
	@Override
	public int  getIconResId()
	{
		return R.drawable.icon_menu_cad_square;
	}
}
