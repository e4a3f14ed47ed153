/*
 * Divides a selected CAD curve into a user-given number of equal parts, previews the division
 * points and, on finish, stores each point as a calculated point record and writes it to the data
 * logs. Input comes in a fixed order: setEntity picks the curve, then addElement takes a number
 * element (the part count) and, optionally, a text element holding the first point name.
 * getNextElementType and getDescription read the same state to prompt for the next input. draw and
 * performFinish both rebuild the points through computeSolutions and name them from getSecondText
 * onward with StringUtils.nextSerial, while removeLast undoes inputs in reverse order, the curve
 * last.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.NumberElement;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

import java.util.ArrayList;
import java.util.Calendar;

public class LineDivideTool  extends ToolBase
{
	/**
	 * 获取当前序列的第一个名字
	 */
	private String getSecondText()
	{
		// With two inputs the second is read as a TextElement, and any failure, such as a
		// ClassCastException, yields an empty name; with fewer inputs the name comes from
		// getDefaultText.
		if (elements.size() > 1)
		{
			try
			{
				return ((TextElement) elements.get(1)).text;
			} catch (Exception e)
			{
				return "";
			}
		}
		else
		{
			return getDefaultText();
		}
	}

	@Override
	public boolean addElement(AbstractPoint e)
	{
		// The count must come first and the name second; any other type, or a third element, is
		// refused with false.
		if (elements.size() == 0 && e.getType() == ElementType2.ELEMENT_TYPE_NUMBER)
		{
			elements.add(e);
			return true;
		}
		else if (elements.size() == 1 && e.getType() == ElementType2.ELEMENT_TYPE_TEXT)
		{
			elements.add(e);
			return true;
		}

		return false;
	}

	@Override
	public void setEntity(CadElement curve)
	{
		// Only a curve whose isEmpty2() returns true is taken; otherwise the previously chosen
		// entity stays.
		if (curve == null || !curve.isEmpty2())
		{
			return;
		}

		entity = curve;
	}


	@Override
	public boolean removeLast()
	{
		// Inputs are undone before the curve, so the curve is dropped only once the element list
		// is empty.
		if (elements.size() > 0)
		{
			return super.removeLast();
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
		return R.drawable.icon_menu_cad_tools_equally_divided;
	}

	@Override
	public ElementType2 getNextElementType()
	{
		if (entity == null)
		{
			return ElementType2.ELEMENT_TYPE_NULL;
		}
		else if (elements.size() == 0)
		{
			return ElementType2.ELEMENT_TYPE_NUMBER;
		}
		else
		{
			// The name prompt appears only while the stake-point display setting is on; with it
			// off, a single count element already lets the tool finish, and getSecondText then
			// falls back to the default name.
			if (CadConfig.getInstance().isDisplayStakePoint() && elements.size() == 1)
			{
				return ElementType2.ELEMENT_TYPE_TEXT;
			}
			return ElementType2.ELEMENT_TYPE_NULL;
		}
	}

	@Override
	public String getDescription(Context context)
	{

		if (entity == null)
		{
			return context.getString(R.string.cad_element_type_select_object);
		}
		else if (elements.size() == 0)
		{
			return context.getString(R.string.cad_element_type_divide_count);
		}
		else
		{
			if (CadConfig.getInstance().isDisplayStakePoint() && elements.size() == 1)
			{
				return context.getString(R.string.cad_element_type_point_name_first);
			}
			return context.getString(R.string.cad_element_type_can_finish);
		}
	}

	@Override
	public Point3D computeSelectedSolution()
	{
		return null;
	}

	@Override
	public EntityType getToolEntityType()
	{
		return EntityType.ENTITY_TYPE_TOOLS_LINE_DIVIDE_POINT;
	}

	@Override
	public ArrayList<Point3D> computeSolutions()
	{
		ArrayList<Point3D> resultList = new ArrayList<>();

		if (entity == null || !isReady())
		{
			return resultList;
		}

		NumberElement element = (NumberElement) elements.get(0);
		// Fewer than two parts gives no points, which also keeps a count of 0 from becoming a
		// division by zero below.
		if(element.number < 2)
		{
			return resultList;
		}

		// 计算结果点
		double length = entity.getLength();

		// Example: length 100 and count 4 give a spacing of 25, so points are placed at 25, 50 and
		// 75 along the curve.
		double scale = length / element.number;

		// A closed curve also gets its start point, giving count points in all, while an open
		// curve gets count minus one interior points.
		if (entity.isClosed())
		{
			// 闭合线元的起点
			tagStakeNode nodeCenter = new tagStakeNode();
			// finish() serves as the curve's starting station for locateAt; distances along the
			// curve are added to it.
			double distance = entity.finish();

			if (entity.locateAt(distance, 0.00, nodeCenter))
			{
				Point3D node = new Point3D();

				node.east = nodeCenter.getEast();
				node.north = nodeCenter.getNorth();
				node.height = nodeCenter.getHeight();

				resultList.add(node);
			}
		}

		double s = scale;
		// The 0.0001 tolerance keeps accumulated rounding from adding a point at the very end:
		// with length 100 and count 3, s after three steps is about 100 and fails the test, so
		// only two points are made.
		while (s < length - 0.0001)
		{
			// 等分点
			tagStakeNode nodeCenter = new tagStakeNode();
			double distance = entity.finish() + s;

			if (entity.locateAt(distance, 0.00, nodeCenter))
			{
				Point3D node = new Point3D();

				node.east = nodeCenter.getEast();
				node.north = nodeCenter.getNorth();
				node.height = nodeCenter.getHeight();

				resultList.add(node);
				s += scale;
			}
			else
			{
				// s only advances on a successful locate, so without this break a failed station
				// would loop forever.
				break;
			}
		}

		return resultList;
	}

	@Override
	public CadElement getSelectedEntity()
	{
		return entity;
	}

	@Override
	public boolean isReady()
	{
		if (entity == null)
		{
			return false;
		}

		// Ready once a curve and the count exist; the name is optional.
		return !(elements.size() < 1);
	}

	@Override
	public boolean isIncomplete()
	{
		return elements.size() == 0;
	}

	/**
	 * 绘制工具
	 */
	@Override
	public void draw(Canvas canvas, MapViewport viewport, Paint paint, Point3D point)
	{
		{
			// Colour, stroke width and text size of the shared Paint are saved here and restored
			// at the end of draw.
			int colorBackup = paint.getColor();
			paint.setColor(Color.RED);
			float lineWidthBackup = paint.getStrokeWidth();
			paint.setStrokeWidth(AppUtils.dpToPx(2));

			float textSizeBackup = paint.getTextSize();
			// Text size scales with the shorter canvas side: a 1080-pixel side gives a unit of
			// 4.5, so 36 for general text and 54 for the length hint.
			float textSize = (float) (Math.min(canvas.getWidth(), canvas.getHeight())/240.0);
			paint.setTextSize(8*textSize);

			if (entity != null)
			{
				entity.draw2(canvas, viewport, paint);
				// Before a count is entered, the curve's total length is shown in the project
				// length unit at the point one third of the way along it.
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

			// The preview reuses computeSolutions and the same serial naming, so it shows exactly
			// the points and names performFinish will save.
			ArrayList<Point3D> elementList = computeSolutions();
			if(elementList != null)
			{
				Paint.Style styleBackup = paint.getStyle();

				paint.setStyle(Paint.Style.FILL);

				paint.setTextSize(AppUtils.dpToPxStroke(12));

				String preStakeName = getSecondText();

				for (int i = 0; i < elementList.size(); ++i)
				{
					Point3D node = elementList.get(i);
					PointF textPos = viewport.coordToScreenPoint(node.east, node.north);

					// Each point is drawn as a preview-coloured disc with its name beside it and a
					// small dot in the original colour at a quarter of the radius.
					paint.setColor(previewColor);
					canvas.drawCircle(textPos.x, textPos.y, pointRadius, paint);
					canvas.drawText(preStakeName, textPos.x + pointRadius, textPos.y, paint);
					preStakeName = StringUtils.nextSerial(preStakeName);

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
	public boolean saveResult(String label, Point3D point)
	{
		// The point goes to the database and to the data logs whatever the insert returns; the
		// result is true only when insertPoint returns a non-negative value.
		boolean result = false;

		// 保存计算点记录
		PointRecord record = new PointRecord();
		record.name = label;
		record.code = "";
		record.setPointType(PointType.POINT_TYPE_CALCULATE);

		// The cast relies on setPointType(POINT_TYPE_CALCULATE) leaving a CalculatePointRecord in
		// inputPoint.
		CalculatePointRecord recordCalculate = (CalculatePointRecord) record.inputPoint;

		recordCalculate.coordType = CoordType.TYPE_COORD_NEH;
		recordCalculate.nehCoord.setNorth(point.east);
		recordCalculate.nehCoord.setEast(point.north);
		recordCalculate.nehCoord.setHeight(point.height);

		// Geodetic coordinates are derived from the same values through the active coordinate
		// system, so the record holds both forms.
		tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(point.east, point.north, point.height);
		recordCalculate.blhCoord.set(blh);

		// Only a two-vertex polyline is recorded as an offset point; any other curve keeps
		// whatever calculateType the record already has.
		if (entity instanceof CadPolylineEntity && entity.getElementCount2() == 2)
		{
			recordCalculate.calculateType = CalculateType.TYPE_CALCULATE_OFFSET_POINT;

			Point3D startNode = (Point3D) entity.getElement(0);
			PointEntity pt = new PointEntity();

			pt.x = startNode.east;
			pt.y = startNode.north;
			pt.z = startNode.height;

			recordCalculate.points.add(pt);

			// Horizontal distance from the first vertex: vertices at (0,0) and (100,0) with the
			// point at (25,0) give 25.
			recordCalculate.firstValue =  startNode.horizontalDistanceTo(point);

			Point3D endNode = (Point3D) entity.getElement(1);

			pt = new PointEntity();

			pt.x = endNode.east;
			pt.y = endNode.north;
			pt.z = endNode.height;

			recordCalculate.points.add(pt);

			recordCalculate.secondValue = 0.00;
		}

		long ret = ProjectDatabase.getInstance().insertPoint(record);
		if (ret >= 0)
		{
			result = true;
		}

		// 输出记录到结果文件
		String strDT = StringUtils.format2(
				"--DT%s\r\n--TM%s\r\n",
				StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
				StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime())
		);
		DataLogger.getInstance().logText(strDT);
		tagNEhCoord n = recordCalculate.nehCoord;

		// The point line carries the label, northing, easting and elevation to four decimals, plus
		// the calculation type title.
		String strGS = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",
				label,
				n.getNorth(),
				n.getEast(),
				n.getHeight(),
				recordCalculate.calculateType.getTitle()
		);

		DataLogger.getInstance().logLine(strGS);
		DataLogger.getInstance().logText(strGS);
		DataLogger.getInstance().logLine("Initialization time 0,00s\r\n");

		// NM结果存储
		strGS = StringUtils.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
				record.name,
				StringUtils.formatDefault(n.getNorth()),
				StringUtils.formatDefault(n.getEast()),
				StringUtils.formatDefault(n.getHeight()),
				record.code
		);
		DataLogger.getInstance().logRaw(strGS);
		return result;
	}

	@Override
	public boolean performFinish()
	{
		ArrayList<Point3D> elementList = computeSolutions();

		if(elementList != null && !elementList.isEmpty())
		{
			// The first point takes the first name and each following point takes
			// StringUtils.nextSerial of the previous name.
			String preStakeName = getSecondText();

			for (int i = 0; i < elementList.size(); ++i)
			{
				Point3D node = elementList.get(i);
				saveResult(preStakeName, node);
				preStakeName = StringUtils.nextSerial(preStakeName);
			}

			return true;
		}
		else if(entity != null && isReady())
		{
			NumberElement element = (NumberElement) elements.get(0);
			if (element.number < 2)
			{
				return false;
			}

			double scale = entity.getLength() / element.number;
			CadElement l = entity.getChildAt(scale);
			if (l != null && l != entity)
			{
				CadDataManager.getInstance().replaceEntity(entity, l);
				entity = l;
			}

			return true;
		}

		return false;
	}
}
