/*
 * Works out a point from a base point, a reference point, a distance and an offset angle, guides
 * the user through entering them, previews the result on the map and saves it as a calculated
 * point. Input gathered through addElement is kept in the inherited elements list in step order:
 * base point, reference point, length, angle, then a point name (only when the CadConfig mode is
 * enabled). getNextElementType and getDescription read the list size to pick the next step. Once
 * four elements exist, computeSolutions returns one or two candidates, computeSelectedSolution
 * picks the one nearest the last tapped point, and draw, performFinish and saveResult all build on
 * that choice.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.AbstractPoint;
import app.cad.element.AngleElement;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

public class TwoPointLineAngleTool extends ToolBase
{
	/**
	 * Last point tapped after the inputs are complete; it chooses among the solutions and is
	 * cleared when removeLast drops the tool below four inputs.
	 */
	private Point3D referencePoint = null;

	/**
	 * The name step is index 4, so a fifth element is read as the label; if it is not a
	 * TextElement the cast fails and the label is empty, and with four or fewer elements the
	 * inherited default text is used.
	 */
	private String getPointLabel() {
		if (this.elements.size() > 4)
		{
            try {
                return ((TextElement)this.elements.get(4)).text;
            }catch (Exception e) {
                return "";
            }
		}

		return this.getDefaultText();
	}
	
	@Override
	public void setEntity(CadElement entity)
	{
	}
	
	@Override
	public boolean addElement(AbstractPoint element)
	{
		// 退出工具选择
		if (null == element)
		{
			// Ending input after only the base point copies it as the reference point, so base and
			// reference coincide and the azimuth falls back to zero in computeSolutions.
			if (1 == this.countElements())
			{
				this.elements.add(this.elements.get(0));
			}
			return true;
		}
		
		// 已初始化完成参数阶段
		if (this.isReady())
		{
			// After the four inputs, a tapped point only moves the solution selection and is never
			// appended, while a name text is appended as element 4.
			if (element instanceof Point3D)
			{
				this.referencePoint = (Point3D)element;
				return true;
			}
			
			if (element instanceof TextElement)
			{
				this.elements.add(element);
				return true;
			}
		}
		
		return super.addElement(element);
	}

	@Override
	public boolean isIncomplete()
	{
		// The tool never reports itself as incomplete. Readiness is decided only by isReady.
		return false;
	}

	@Override
	public boolean removeLast()
	{
		super.removeLast();
		
		if (!this.isReady())
		{
			this.referencePoint = null;
		}

		return true;
	}

	@Override
	public int getIconRes()
	{
		return R.drawable.icon_menu_point_calculate_2pt_line_angle;
	}

	@Override
	public ElementType2 getNextElementType()
	{
		// The size of elements is the current step. When the mode is enabled, an extra name step
		// at index 4 shifts the solution-selection step by one.
		switch (this.elements.size())
		{
		case 0:
		case 1:
			return ElementType2.ELEMENT_TYPE_POINT;
		case 2:
			return ElementType2.ELEMENT_TYPE_LENGTH;
		case 3:
			return ElementType2.ELEMENT_TYPE_ANGLE;
		default:
			if (CadConfig.getInstance().isEnabledMode())
			{
				switch (this.elements.size())
				{
				case 4:
					return ElementType2.ELEMENT_TYPE_TEXT;
				case 5:
				case 6:
					return ElementType2.ELEMENT_TYPE_SELECT_SOL;
				}
			}
			else
			{
				switch (this.elements.size())
				{
				case 4:
				case 5:
					return ElementType2.ELEMENT_TYPE_SELECT_SOL;
				}
			}
		}

		return ElementType2.ELEMENT_TYPE_NULL;
	}

	@Override
	public String getDescription(Context context)
	{
		switch (this.elements.size())
		{
		case 0:
			return context.getString(R.string.label_base_point);
		case 1:
			return context.getString(R.string.cad_element_type_reference_point);
		case 2:
			return context.getString(R.string.string_distance);
		case 3:
			return context.getString(R.string.string_offset_angle);
		default:
			if (CadConfig.getInstance().isEnabledMode())
			{
				switch (this.elements.size())
				{
				case 4:
					return context.getString(R.string.string_point_name);
				case 5:
				case 6:
					// Two candidates mean a choice is needed, one means the tool can finish, and
					// none gives the no-solution text.
					if (this.computeSolutions().size() > 1)
					{
						return context.getString(R.string.cad_element_type_select_solution);
					}					
					if (this.computeSolutions().size() > 0)
					{
						return context.getString(R.string.cad_element_type_can_finish);
					}
					return context.getString(R.string.cad_element_type_no_solution);
				}
			}
			else
			{
				switch (this.elements.size())
				{
				case 4:
				case 5:
					if (this.computeSolutions().size() > 1)
					{
						return context.getString(R.string.cad_element_type_select_solution);
					}
					if (this.computeSolutions().size() > 0)
					{
						return context.getString(R.string.cad_element_type_can_finish);
					}
					return context.getString(R.string.cad_element_type_no_solution);
				}
			}
		}

		return "";
	}

	@Override
	public EntityType getToolEntityType() 
	{
		return EntityType.ENTITY_TYPE_TOOLS_2PT_LINE_ANGLE;
	}

	@Override
	public Point3D computeSelectedSolution()
	{
		ArrayList<Point3D> solutionList = this.computeSolutions();
		if (solutionList.size() <= 0)
		{
			return null;
		}
		
		// Without a reference point the first candidate, turned by +angle, is used; with one, the
		// nearest candidate wins, and because the loop runs from the end with a strict comparison,
		// a tie keeps the later candidate.
		int nindex = 0;
		if (null != this.referencePoint)
		{
			// Starting value that any real horizontal distance is expected to beat, so the first
			// candidate checked always sets nindex.
			double radiusMix = 1e10;
			for (int i = solutionList.size() - 1; i >= 0; --i)
			{
				double radius = this.referencePoint.horizontalDistanceTo(solutionList.get(i));
				if (radius < radiusMix)
				{
					radiusMix = radius;
					nindex = i;
				}
			}
		}
		
		return solutionList.get(nindex);
	}

	@Override
	public ArrayList<Point3D> computeSolutions()
	{
		ArrayList<Point3D> solutionList = new ArrayList<Point3D>();
		if (!this.isReady())
		{
			return solutionList;
		}
		
		Point3D point1 = (Point3D)this.elements.get(0);
		Point3D point2 = (Point3D)this.elements.get(1);
		
		double length = ((LengthElement)this.elements.get(2)).scale;
		// Angle is stored in degrees and converted to radians here; the azimuth below gets the
		// same conversion.
		double angle = ((AngleElement)this.elements.get(3)).angle * Math.PI / 180;
		
		double azimuth = 0;
		// If base and reference coincide there is no direction, so the azimuth stays zero and the
		// height is the base height.
		double height = point1.height;
		
		if (!point1.isSamePoint(point2))
		{
			// 方位角
			azimuth = point1.azimuthTo(point2) * Math.PI / 180;

			// Height is sloped along the base-to-reference line using the part of the distance
			// that lies along that line. Example: base height 10, reference height 20 at 100 m,
			// length 50, angle 60°: 10 + 10 × 0.5 × 50 / 100 = 12.5.
			height = point1.height + (point2.height - point1.height) * Math.cos(angle) * length / point1.horizontalDistanceTo(point2);
		}

		// 第一个解
		Point3D point = new Point3D();
		// East uses cosine and north uses sine of azimuth plus angle, giving the point at the
		// given length from the base point.
		point.east = point1.east + length * Math.cos(azimuth + angle);
		point.north = point1.north + length * Math.sin(azimuth + angle);
		point.height = height;
		solutionList.add(point);

		// A zero angle would give the same point twice, so the mirrored candidate is added only
		// when the angle is not effectively zero.
		if (Math.abs(angle) > 1e-8)
		{
			// 第二个解
			Point3D point3 = new Point3D();
			point3.east = point1.east + length * Math.cos(azimuth - angle);
			point3.north = point1.north + length * Math.sin(azimuth - angle);
			point3.height = height;
			solutionList.add(point3);
		}

		return solutionList;
	}

	@Override
	public boolean isReady()
	{
		// <主点>， <参考点>， <距离值> <角度值>
		return (this.elements.size() >= 4);
	}
	
	@Override
	public void draw(Canvas canvas, MapViewport viewport, Paint paint, Point3D offset)
	{
		super.draw(canvas, viewport, paint, offset);
		
		int color = paint.getColor();
		paint.setColor(Color.RED);
		float fWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(AppUtils.dpToPx(2));
		float fTextSize = paint.getTextSize();
		// Text scales with the smaller canvas side; for example a 720 px side gives factor 3 and
		// an 8 × 3 = 24 px label.
		float factor = (float)(Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		paint.setTextSize(8.0f * factor);
		if (this.elements.size() >= 2)
		{
			Point3D point1 = (Point3D)this.elements.get(0);
			Point3D point2 = (Point3D)this.elements.get(1);
			
			PointF screenPosition1 = viewport.coordToScreenPoint(point1.east, point1.north);
			PointF screenPosition2 = viewport.coordToScreenPoint(point2.east, point2.north);
			
			paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
			// With coincident points there is no line to the reference, so a dashed vertical line
			// to the top edge of the canvas is drawn instead.
			if (point2.isSamePoint(point1))
			{
				canvas.drawLine(screenPosition1.x, screenPosition1.y, screenPosition1.x, 0, paint);
			}
			else if (this.elements.size() >= 2)
			{
				canvas.drawLine(screenPosition1.x, screenPosition1.y, screenPosition2.x, screenPosition2.y, paint);
				
				// Only while the length is being asked for, the base-to-reference distance is
				// shown at the midpoint of the line in the project length unit.
				if (this.elements.size() == 2)
				{
					int colorTemp = paint.getColor();
					paint.setColor(viewport.getForegroundColor());
					paint.setTextSize(12.0f * factor);

					Style styleTemp = paint.getStyle();
					Align alignTemp = paint.getTextAlign();
					paint.setStyle(Style.FILL);
					paint.setTextAlign(Align.CENTER);
					
					UnitType unitType = ProjectManager.getInstance().getLengthUnit();
					double distance = unitType.convertFromMeters(point1.horizontalDistanceTo(point2)); 
					
					canvas.drawText(TextFormat.formatWithPrecision(distance, true) + unitType.getSymbol(), (screenPosition1.x + screenPosition2.x) / 2.0f, (screenPosition1.y + screenPosition2.y) / 2.0f, paint);
					
					paint.setStyle(styleTemp);
					paint.setTextAlign(alignTemp);

					paint.setColor(colorTemp);
				}
			}
			paint.setPathEffect(null);
			
			// While the angle is pending, a preview line of the entered length is drawn along the
			// base-to-reference direction.
			if (this.elements.size() == 3)
			{
				double length = ((LengthElement)this.elements.get(2)).scale;

				// 方位角
				double azimuth = 0;
				double height  = point1.height;
				if (!point1.isSamePoint(point2))
				{
					azimuth = point1.azimuthTo(point2) * Math.PI / 180;
					// Unlike computeSolutions, this preview height is not scaled by cos(angle), because
					// no angle has been entered yet.
					height = point1.height + (point2.height - point1.height) * length / point1.horizontalDistanceTo(point2);
				}

				Point3D point = new Point3D();
				point.east = point1.east + length * Math.cos(azimuth);
				point.north = point1.north + length * Math.sin(azimuth);
				point.height = height;

				PointF screenPosition2b = viewport.coordToScreenPoint(point.east, point.north);
				canvas.drawLine(screenPosition1.x, screenPosition1.y, screenPosition2b.x, screenPosition2b.y, paint);
			}
		}
		
		ArrayList<Point3D> solutionList = this.computeSolutions();
		if (null != solutionList)
		{
			Style style = paint.getStyle();
			paint.setStyle(Style.FILL);
			
			paint.setTextSize(AppUtils.dpToPx(12));

			// The selected solution is drawn last in previewColor with the point label, on top of
			// a red line from the base point.
			Point3D solution = this.computeSelectedSolution();
			int colorNail = paint.getColor();
			if (null != solution)
			{
				paint.setColor(Color.RED);

				Point3D point1 = (Point3D)this.elements.get(0);
				
				PointF screenPosition1 = viewport.coordToScreenPoint(point1.east, point1.north);
				PointF screenPosition2 = viewport.coordToScreenPoint(solution.east, solution.north);
	
				canvas.drawLine(screenPosition1.x, screenPosition1.y, screenPosition2.x, screenPosition2.y, paint);
			}
			for (int i = solutionList.size() - 1; i >= 0; --i)
			{
				Point3D point = solutionList.get(i);
				// Candidates within 1e-4 (sum of east and north differences) of the selected one
				// are skipped so it is not drawn twice.
				if ((null != solution) && (Math.abs(solution.east - point.east) + Math.abs(solution.north - point.north) < 1.0e-4))
				{
					continue;
				}
				
				float positionS[] = viewport.coordsToScreen(new double[] { point.east, point.north });
				
		        paint.setColor(0xbf888888);
		        canvas.drawCircle(positionS[0], positionS[1], this.pointRadius, paint);
		        // Unselected candidates show a grey circle, a 1-based Sol. label and a small dot
		        // in the earlier paint color.
		        canvas.drawText("Sol." + (i + 1), positionS[0] + this.pointRadius, positionS[1], paint);

		        paint.setColor(colorNail);
				canvas.drawCircle(positionS[0], positionS[1], this.pointRadius * 1.0f / 4.0f, paint);
			}
			
			if (null != solution)
			{
				PointF screenPosition = viewport.coordToScreenPoint(solution.east, solution.north);
				
		        paint.setColor(previewColor);
				canvas.drawCircle(screenPosition.x, screenPosition.y, this.pointRadius, paint);
				canvas.drawText(this.getPointLabel(), screenPosition.x + this.pointRadius, screenPosition.y, paint);

		        paint.setColor(colorNail);
				canvas.drawCircle(screenPosition.x, screenPosition.y, this.pointRadius * 1.0f / 4.0f, paint);
			}

			paint.setStyle(style);
		}
		
		// Color, stroke width and text size are restored so the shared Paint is left as it was
		// given.
		paint.setColor(color);
		paint.setStrokeWidth(fWidth);
		paint.setTextSize(fTextSize);
	}

	@Override
	public boolean saveResult(String name, Point3D point)
	{
		PointRecord pointRecord = new PointRecord();
		pointRecord.name = name;
		pointRecord.code = "";
		pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);
		
		// 计算点记录
		CalculatePointRecord calculatePointRecord = (CalculatePointRecord)pointRecord.inputPoint;
		
		// 以输入坐标信息保存
		calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;
		calculatePointRecord.nehCoord.setNorth(point.east);
		calculatePointRecord.nehCoord.setEast(point.north);
		calculatePointRecord.nehCoord.setHeight(point.height);
		
		// Geodetic coordinates are derived from the plane coordinates through the current
		// coordinate system settings.
		tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(point.east, point.north, point.height);
		calculatePointRecord.blhCoord.set(blhCoord);

		if (this.elements.size() >= 4)
		{
			// 类型
			calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_TWO_POINT_LINE_ANGLE;

			Point3D point1 = (Point3D)this.elements.get(0);
			PointEntity pointEntity1 = new PointEntity();
			pointEntity1.x = point1.east;
			pointEntity1.y = point1.north;
			pointEntity1.z = point1.height;
			calculatePointRecord.points.add(pointEntity1);
			// singlePoint records whether the base and reference points coincide. In that case only the
			// base point is stored, because there is no direction line to keep.
			if (!(calculatePointRecord.singlePoint = this.elements.get(0).isSamePoint(this.elements.get(1))))
			{
				Point3D point2 = (Point3D)this.elements.get(1);
				PointEntity pointEntity2 = new PointEntity();
				pointEntity2.x = point2.east;
				pointEntity2.y = point2.north;
				pointEntity2.z = point2.height;
				calculatePointRecord.points.add(pointEntity2);
			}
			calculatePointRecord.firstValue = ((LengthElement)this.elements.get(2)).scale;
			ArrayList<Point3D> solutionList = this.computeSolutions();
			// The angle is saved as negative when the chosen point matches the second candidate,
			// which was built with azimuth minus angle, so the record keeps which side was taken.
			if ((solutionList.size() > 1) && point.isSamePoint(solutionList.get(1)))
			{
			    calculatePointRecord.fifthValue = -((AngleElement)this.elements.get(3)).angle;
            }
			else
            {
                calculatePointRecord.fifthValue = ((AngleElement)this.elements.get(3)).angle;
			}
		}

		// 点数据保存
		boolean bResult = ProjectDatabase.getInstance().insertPoint(pointRecord) >= 0;

		//--DTMM-dd-yyyy
		//--TM00:13:11
		
		// 写系统日志
		String strLog = TextFormat.format2("--DT%s\r\n--TM%s\r\n", TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime())); 
		// Each save starts its log entry with date and time lines.
		DataLogger.getInstance().logText(strLog);

		tagNEhCoord nehCoord = calculatePointRecord.nehCoord;
		// Summary line with name, north, east, height and the calculation type title, written to
		// both the info and text logs.
		strLog = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", name, nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight(), calculatePointRecord.calculateType.getTitle());
		DataLogger.getInstance().logInfo(strLog);
		DataLogger.getInstance().logText(strLog);
		DataLogger.getInstance().logInfo("Initialization time 0,00s\r\n");
		
		// 写原始坐标记录
		strLog = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", pointRecord.name, TextFormat.formatDefault(nehCoord.getNorth()), TextFormat.formatDefault(nehCoord.getEast()), TextFormat.formatDefault(nehCoord.getHeight()), pointRecord.code);
		DataLogger.getInstance().logRecord(strLog);

		return bResult;
	}

	@Override
	public boolean performFinish()
	{
		// Finishing saves only when a solution exists, under the name from the name step or the
		// default text, and reports success without checking saveResult's result.
		Point3D solution = this.computeSelectedSolution();
		if (null != solution)
		{
			// 保存解算点
			this.saveResult(this.getPointLabel(), solution);
			
			return true;
		}
		
		return false;
	}
}
