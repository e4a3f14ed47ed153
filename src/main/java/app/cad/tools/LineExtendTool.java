/*
 * Lengthens a connected CAD curve by a user-given distance at one of its ends. After setEntity
 * picks the curve, addElement takes a length element first and then any Point3D as a boundary
 * point. computeSolutions offers a candidate beyond the end and one before the start,
 * computeSelectedSolution picks the one nearer the boundary point, and draw highlights it.
 * performFinish repeats the same nearest-point test to tell adjustToLength which end to change,
 * and boundaryPoint is kept only while the length is present.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

/**
 * 延伸线工具
 */
public class LineExtendTool extends ToolBase
{
	// 用于选择延伸方向的点
	private Point3D boundaryPoint = null;

	@Override
	public boolean addElement(AbstractPoint e)
	{
		// Before the length only a length element is accepted; afterwards each Point3D replaces
		// the boundary point, and this method never adds a second element.
		if (elements.size() == 0 && ElementType2.ELEMENT_TYPE_LENGTH == e.getType())
		{
			elements.add(e);
			return true;
		}
		else if (isReady() && e instanceof Point3D)
		{
			boundaryPoint = (Point3D) e;
			return true;
		}
		return false;
	}

	@Override
	public boolean saveResult(String label, Point3D point)
	{
		return false;
	}

	@Override
	public void setEntity(CadElement curve)
	{
		// Only curves whose isConnected() returns true are accepted.
		if (curve == null || !curve.isConnected())
		{
			return;
		}

		entity = curve;
	}

	@Override
	public boolean removeLast()
	{
		// Undo removes the length first and clears the boundary point with it, since the direction
		// choice needs a distance; the curve is dropped only when the inherited removeLast has
		// nothing to remove.
		if (super.removeLast())
		{
			if(!isReady())
			{
				boundaryPoint = null;
			}
			return true;
		}
		else if (entity != null)
		{
			entity = null;
			return true;
		}

		return false;
	}

	@Override
	public int getIconRes()
	{
		return R.drawable.icon_menu_cad_tools_extend;
	}

	@Override
	public ElementType2 getNextElementType()
	{
		if (isIncomplete())
		{
			return ElementType2.ELEMENT_TYPE_NULL;
		}
		else
		{
			switch (elements.size())
			{
				case 0:
					return ElementType2.ELEMENT_TYPE_LENGTH;
				case 1:
				case 2:
					return ElementType2.ELEMENT_TYPE_SELECT_SOL;
				default:
					return ElementType2.ELEMENT_TYPE_NULL;
			}
		}
	}

	@Override
	public String getDescription(Context context)
	{
		if (isIncomplete())
		{
			return context.getString(R.string.cad_element_type_select_object);
		}
		else
		{
			switch (elements.size())
			{
				case 0:
					return context.getString(R.string.string_distance);
				case 1:
				case 2:
					return context.getString(R.string.cad_element_type_select_solution);
				default:
					return "";
			}
		}
	}

	@Override
	public EntityType getToolEntityType()
	{
		return EntityType.ENTITY_TYPE_TOOLS_LINE_EXTEND;
	}

	@Override
	public Point3D computeSelectedSolution()
	{
		ArrayList<Point3D> resultList = computeSolutions();
		// With no boundary point or a single candidate the first candidate wins, and a tie also
		// keeps the first, which is the end-side point when both exist.
		if(resultList.size() <= 0)
		{
			return null;
		}
		else if(boundaryPoint != null && resultList.size() == 2 && boundaryPoint.horizontalDistanceTo(resultList.get(1)) < boundaryPoint.horizontalDistanceTo(resultList.get(0)))
		{
			return resultList.get(1);
		}
		return resultList.get(0);
	}

	@Override
	public ArrayList<Point3D> computeSolutions()
	{
		ArrayList<Point3D> resultList = new ArrayList<>();

		if (entity == null || !isReady())
		{
			return resultList;
		}

		LengthElement element = (LengthElement) elements.get(0);

		// Distances below 0.0001 yield no candidates, so a zero or negative length previews
		// nothing.
		if(element.scale < 0.0001)
		{
			return resultList;
		}

		// Example: start station 0, length 50 and distance 10 locate station 60 beyond the end,
		// then station -10 before the start; each is added only if locateAt succeeds, so the list
		// holds zero, one or two points, end-side first.
		double s = entity.finish() + entity.getLength() + element.scale;
		// 终点之后的延伸点
		tagStakeNode nodeCenter = new tagStakeNode();

		if (entity.locateAt(s, 0.00, nodeCenter))
		{
			Point3D node = new Point3D();

			node.east = nodeCenter.getEast();
			node.north = nodeCenter.getNorth();
			node.height = nodeCenter.getHeight();

			resultList.add(node);
		}

		s = entity.finish() - element.scale;
		// 起点之前的延伸点

		if (entity.locateAt(s, 0.00, nodeCenter))
		{
			Point3D node = new Point3D();

			node.east = nodeCenter.getEast();
			node.north = nodeCenter.getNorth();
			node.height = nodeCenter.getHeight();

			resultList.add(node);
		}

		return resultList;
	}

	@Override
	public boolean isReady()
	{
		// Ready as soon as the length exists, independent of the curve, so callers check entity
		// separately.
		return !(elements.size() < 1);
	}

	@Override
	public boolean isIncomplete()
	{
		return entity == null;
	}

	/**
	 * 绘制工具
	 */
	@Override
	public void draw(Canvas canvas, MapViewport viewport, Paint paint, Point3D point)
	{
		{
			int colorBackup = paint.getColor();
			paint.setColor(Color.RED);
			float lineWidthBackup = paint.getStrokeWidth();
			paint.setStrokeWidth(AppUtils.dpToPx(2));

			float textSizeBackup = paint.getTextSize();
			float textSize = (float) (Math.min(canvas.getWidth(), canvas.getHeight())/240.0);
			paint.setTextSize(8*textSize);

			if (entity != null)
			{
				entity.draw2(canvas, viewport, paint);
				if(elements.size() <= 0)
				{
					double length = entity.getLength();
					tagStakeNode nodeCenter = new tagStakeNode();
					entity.locateAt(entity.finish() + length / 3, 0.00, nodeCenter);
					PointF textPos = viewport.coordToScreenPoint(nodeCenter.getEast(), nodeCenter.getNorth());
					int colorBackupLine = paint.getColor();
					paint.setColor(viewport.getForegroundColor());

					paint.setTextSize(textSize*12);

					Paint.Style styleBackup = paint.getStyle();
					android.graphics.Paint.Align alignBackup = paint.getTextAlign();
					paint.setStyle(Paint.Style.FILL);
					paint.setTextAlign(Paint.Align.CENTER);

					UnitType unitType = ProjectManager.getInstance().getLengthUnit();

					canvas.drawText(StringUtils.formatWithPrecision(unitType.convertFromMeters(length), true) + unitType.getSymbol(), textPos.x, textPos.y, paint);

					paint.setStyle(styleBackup);
					paint.setTextAlign(alignBackup);
					paint.setColor(colorBackupLine);
				}
			}

			ArrayList<Point3D> elementList = computeSolutions();
			if(elementList != null)
			{
				Paint.Style styleBackup = paint.getStyle();

				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(AppUtils.dpToPx(12));

				// Unselected candidates are drawn grey and the selected one is drawn last in the
				// preview colour, so it sits on top.
				Point3D hasSolution = computeSelectedSolution();

				for (int i = elementList.size() - 1; i >= 0; --i)
				{
					Point3D node = elementList.get(i);

					if(hasSolution != null && hasSolution.isSamePoint(node))
					{
						continue;
					}

					float[] screenPosition = viewport.coordsToScreen(new double[]{node.east, node.north});

					paint.setColor(0xbf888888);
					canvas.drawCircle(screenPosition[0], screenPosition[1], pointRadius, paint);

					paint.setColor(colorBackup);
					canvas.drawCircle(screenPosition[0], screenPosition[1], pointRadius*1.0f/4.0f , paint);
				}

				if(hasSolution != null)
				{
					// 当前选中的解
					PointF textPos = viewport.coordToScreenPoint(hasSolution.east, hasSolution.north);
					paint.setColor(previewColor);
					canvas.drawCircle(textPos.x, textPos.y, pointRadius, paint);
					paint.setColor(colorBackup);
					canvas.drawCircle(textPos.x, textPos.y, pointRadius*1.0f/4.0f , paint);
				}

				paint.setStyle(styleBackup);
			}

			paint.setColor(colorBackup);
			paint.setStrokeWidth(lineWidthBackup);
			paint.setTextSize(textSizeBackup);
		}
	}

	@Override
	public boolean performFinish()
	{
		if (entity == null || !isReady())
		{
			return false;
		}

		LengthElement element = (LengthElement) elements.get(0);

		ArrayList<Point3D> resultList = computeSolutions();
		// True only when the start-side candidate at index 1 is strictly nearer the boundary
		// point, matching computeSelectedSolution; without a boundary point or with one candidate
		// the flag is false.
		boolean isExtendStart = boundaryPoint != null && resultList.size() == 2 && boundaryPoint.horizontalDistanceTo(resultList.get(0)) > boundaryPoint.horizontalDistanceTo(resultList.get(1));

		entity.adjustToLength(element.scale, isExtendStart);

		return true;
	}
}
