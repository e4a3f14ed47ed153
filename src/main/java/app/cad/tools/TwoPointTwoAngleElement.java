/*
 * Computes a point from two known points, A and B, and an angle given at each. The inputs are
 * collected in order (point A, angle A, point B, angle B), followed by a name text when
 * CadConfig's mode is enabled. computeSolutions runs IntersectionSolver.pointFromBearings twice,
 * once with A first and once with B first, and so yields up to two candidates. After the inputs
 * are complete, a picked point selects the nearest candidate. draw shows the baseline, the
 * candidates and the selected point, and performFinish passes the selection to saveResult, which
 * stores a calculated point record and writes log lines.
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
import com.melvilor.base.UnitType;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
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

import app.cad.element.AngleElement;
import app.cad.element.CadElement;
import app.cad.element.AbstractPoint;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.map.view.MapViewport;
import app.survey.model.IntersectionSolver;

//两点两角
public class TwoPointTwoAngleElement extends ToolBase {	

	/**
	 * Input order in elements: point A, angle A, point B, angle B, then an optional point-name
	 * text. startStyle is a later picked point that chooses between the two solutions and is not
	 * stored in elements.
	 */
	private Point3D startStyle = null;
	private LinearFunction labelStyle = null;
	private LinearFunction endStyle = null;

	@Override
	public int getIconRes() {
		return R.drawable.icon_menu_point_calculate_2pt_2angle;
	}

	//结果点名称,未输入时使用默认名称
	private String getLabelText() {
		// The fifth element, when present, is the name. If it is not a TextElement, the failed
		// cast gives an empty name; with four or fewer elements, the default name is used.
		if(elements.size() > 4) {
			try {
				TextElement t = (TextElement) elements.get(4);
				return t.text;
			} catch (Exception e) {
				return "";
			}
		}
		return getDefaultText();
	}

	@Override
	public boolean addElement(AbstractPoint element)
	{
		// Once all four inputs exist, a picked point is not stored in elements but replaces
		// startStyle, which steers the candidate choice. A text is appended to become the name at
		// index 4. Any other input goes to ToolBase.
		if(isReady()) {
			if(element instanceof Point3D) {
				startStyle = (Point3D) element;
				return true;
			}

			if(element instanceof TextElement) {
				elements.add(element);
				return true;
			}
		}
		return super.addElement(element);
	}

	@Override
	public boolean removeLast() {
		// If undoing drops the count below four, startStyle is cleared so that an old pick cannot
		// choose among later solutions. The method returns true whatever super returns.
		super.removeLast();
		if(!isReady()) {
			startStyle = null;
		}
		return true;
	}

	@Override
	public ElementType2 getNextElementType()
	{
		// Sizes 0 and 2 ask for points, and 1 and 3 ask for angles. In enabled mode, size 4 asks
		// for the name and sizes 5–6 for a solution choice; otherwise sizes 4–5 ask for the
		// choice. Any larger size gives NULL.
		switch (elements.size())
		{
			case 0:
			case 2:
				return ElementType2.ELEMENT_TYPE_POINT;

			case 1:
			case 3:
				return ElementType2.ELEMENT_TYPE_ANGLE;
		}

		if(CadConfig.getInstance().isEnabledMode()) {
			if(elements.size() == 4)
				return ElementType2.ELEMENT_TYPE_TEXT;

			if(elements.size() == 5 || elements.size() == 6)
				return ElementType2.ELEMENT_TYPE_SELECT_SOL;
		} else {
			if(elements.size() == 4 || elements.size() == 5)
				return ElementType2.ELEMENT_TYPE_SELECT_SOL;
		}
		return ElementType2.ELEMENT_TYPE_NULL;
	}

	@Override
	public String getDescription(Context context) {
		int n = elements.size();
		if(n == 0)
			return context.getString(R.string.cad_element_type_first_point);
		if(n == 1)
			return context.getString(R.string.string_angle_a);
		if(n == 2)
			return context.getString(R.string.cad_element_type_second_point);
		if(n == 3)
			return context.getString(R.string.string_angle_b);

		// computeSolutions is called afresh for each check.
		if(CadConfig.getInstance().isEnabledMode()) {
			if(elements.size() == 4)
				return context.getString(R.string.string_point_name);

			if(elements.size() == 5 || elements.size() == 6) {
				// computeSolutions is recomputed on each call; two results mean the user must choose, one
				// means it can finish.
				if(computeSolutions().size() > 1)
					return context.getString(R.string.cad_element_type_select_solution);

				if(computeSolutions().size() > 0)
					return context.getString(R.string.cad_element_type_can_finish);

				return context.getString(R.string.cad_element_type_no_solution);
			}
		} else {
			if(elements.size() == 4 || elements.size() == 5) {
				if(computeSolutions().size() > 1)
					return context.getString(R.string.cad_element_type_select_solution);

				if(computeSolutions().size() > 0)
					return context.getString(R.string.cad_element_type_can_finish);

				return context.getString(R.string.cad_element_type_no_solution);
			}
		}
		// Sizes beyond the ranges above get an empty prompt.
		return "";
	}

	@Override
	public EntityType getToolEntityType() {
		return EntityType.ENTITY_TYPE_TOOLS_2PT_2ANGLE;
	}

	//返回当前存在的拟合结果
	@Override
	public Point3D computeSelectedSolution() {
		ArrayList<Point3D> twoSolution = computeSolutions();

		if (twoSolution.size() <= 0) {
			return null;
		}

		// With no pick, index 0 (the A-first candidate) is used. Otherwise the loop keeps the
		// candidate horizontally closest to startStyle, and 1e10 simply starts above any real
		// distance. The loop scans downward and uses a strict <, so on a tie index 1 wins.
		int nSelect = 0;
		if(startStyle != null) {
			double dummyMinLength = 1e10;
			for (int i = twoSolution.size() - 1; i >= 0; --i) {
				double f = startStyle.horizontalDistanceTo(twoSolution.get(i));
				if (f < dummyMinLength) {
					dummyMinLength = f;
					nSelect = i;
				}
			}
		}

		return twoSolution.get(nSelect);
	}

	//工具生成的点
	@Override
	public ArrayList<Point3D> computeSolutions()
	{
		ArrayList<Point3D> twoSolution = new ArrayList<Point3D>();

		// Returns an empty list, never null, until four inputs exist.
		if(!isReady())
			return twoSolution;

		Point3D pA = (Point3D)elements.get(0);
		AngleElement pFirstProvide = (AngleElement)elements.get(1);
		Point3D pB = (Point3D)elements.get(2);
		AngleElement pSecondProvide = (AngleElement)elements.get(3);

		// If A and B lie within 0.0001 horizontally, there is no baseline to intersect from, so
		// there is no solution.
		if(pA.horizontalDistanceTo(pB) < 0.0001)
			return twoSolution;

		PointEntity pointA = new PointEntity();
		pointA.x = pA.east;
		pointA.y = pA.north;
		pointA.z = pA.height;

		PointEntity pointB = new PointEntity();
		pointB.x = pB.east;
		pointB.y = pB.north;
		pointB.z = pB.height;

		// The first candidate comes from A and angle A, then B and angle B; the second swaps the
		// roles. Either call may return null, so the list holds zero, one or two points in that
		// order.
		PointEntity pPoint = IntersectionSolver.pointFromBearings(pointA, pointB, pFirstProvide.angle, pSecondProvide.angle);
		if(pPoint != null) {
			Point3D resultPoint = new Point3D();
			resultPoint.east = pPoint.x;
			resultPoint.north = pPoint.y;
			resultPoint.height = pPoint.z;
			twoSolution.add(resultPoint);
		}

		PointEntity pPoint2 = IntersectionSolver.pointFromBearings(pointB, pointA, pSecondProvide.angle, pFirstProvide.angle);
		if(pPoint2 != null) {
			Point3D resultPoint = new Point3D();
			resultPoint.east = pPoint2.x;
			resultPoint.north = pPoint2.y;
			resultPoint.height = pPoint2.z;
			twoSolution.add(resultPoint);
		}

		return twoSolution;
	}

	@Override
	public boolean isReady() {
		// Only the four inputs count here; the name text and startStyle do not affect readiness.
		return  elements.size() >= 4;
	}

	@Override
	public boolean isIncomplete() {
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D mousePositionWorld)
	{
		super.draw(canvas, mapViewport, paint, mousePositionWorld);

		// Colour, stroke width and text size are saved here and restored at the end; the red
		// colour also becomes the inner-dot colour captured later.
		int iColor = paint.getColor();
		paint.setColor(Color.RED);

		float lineWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(AppUtils.dpToPx(2));

		float textSize = paint.getTextSize();

		// The scale is the shorter canvas side over 240. A 720 px side gives 3, so the text is 24
		// px and then 36 px for the length labels.
		float zoomRadio = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		paint.setTextSize(8 * zoomRadio);

		// From point B onward, a dashed baseline A–B is drawn with its horizontal length, in the
		// project unit, at its midpoint.
		if(elements.size() >= 3)
		{
			Point3D pA = (Point3D)elements.get(0);
			Point3D pB = (Point3D)elements.get(2);

			PointF pStart = mapViewport.coordToScreenPoint(pA.east, pA.north);
			PointF pEnd = mapViewport.coordToScreenPoint(pB.east, pB.north);

			paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
			canvas.drawLine(pStart.x, pStart.y, pEnd.x, pEnd.y, paint);
			paint.setPathEffect(null);

			int iTempColor = paint.getColor();
			paint.setColor(mapViewport.getForegroundColor());
			paint.setTextSize(12 * zoomRadio);

			Paint.Style oldStyle = paint.getStyle();
			Align align = paint.getTextAlign();
			paint.setStyle(Style.FILL);
			paint.setTextAlign(Align.CENTER);

			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
			canvas.drawText(StringUtils.formatWithPrecision(lengthUnit.convertFromMeters(pA.horizontalDistanceTo(pB)), true) + lengthUnit.getSymbol(),
					(pStart.x + pEnd.x)/2.0f, (pStart.y + pEnd.y)/2.0f, paint);

			paint.setStyle(oldStyle);
			paint.setTextAlign(align);
			paint.setColor(iTempColor);
		}

		//标记所有点
		ArrayList<Point3D> twoSolution = computeSolutions();
		// The list is empty before the inputs are complete, so nothing below draws anything then.
		if(twoSolution != null) {
			Style oldStyle = paint.getStyle();

			paint.setStyle(Style.FILL);
			paint.setTextSize(AppUtils.dpToPx(12));

			Point3D pSelect = computeSelectedSolution();
			int iPointColor = paint.getColor();

			// Unselected candidates are drawn first. A candidate whose east and north differ from
			// the selection by a summed 0.0001 or less is skipped; each other one gets a grey
			// translucent circle, a 1-based "Sol." label and a red inner dot.
			for(int i = twoSolution.size() - 1; i >= 0; --i) {
				Point3D tmp = twoSolution.get(i);
				if(pSelect != null && Math.abs(pSelect.east - tmp.east) + Math.abs(pSelect.north - tmp.north) < 0.0001) {
					continue;
				}

				float[] screenPos = mapViewport.coordsToScreen(new double[]{tmp.east, tmp.north});

				//1.显示点
				paint.setColor(0xbf888888);		//绘制点使用的颜色
				canvas.drawCircle(screenPos[0], screenPos[1], pointRadius, paint);

				//2.绘制点文字
				String szOutput = "Sol."+(i+1);
				canvas.drawText(szOutput, screenPos[0] + pointRadius, screenPos[1], paint);

				//绘制点图形
				paint.setColor(iPointColor);
				canvas.drawCircle(screenPos[0], screenPos[1], pointRadius*1.0f/4, paint);  //绘制点标记or圆
			}

			// The selected point gets the preview colour, its name label, dashed lines from A and
			// from B, and the horizontal lengths A–P and P–B at the midpoints of those lines.
			if(null != pSelect) {
				PointF pHotPos = mapViewport.coordToScreenPoint(pSelect.east, pSelect.north);
				//1.显示点
				paint.setColor(previewColor);		//绘制点使用的颜色
				canvas.drawCircle(pHotPos.x, pHotPos.y, pointRadius, paint);

				//2.绘制点文字
				String szOutput = getLabelText();
				canvas.drawText(szOutput, pHotPos.x + pointRadius, pHotPos.y, paint);

				//绘制点图形
				paint.setColor(iPointColor);
				canvas.drawCircle(pHotPos.x, pHotPos.y, pointRadius*1.0f/4, paint);  //绘制点标记or圆


				Point3D pA = (Point3D)elements.get(0);
				Point3D pB = (Point3D)elements.get(2);

				PointF pStart = mapViewport.coordToScreenPoint(pA.east, pA.north);
				PointF pEnd = mapViewport.coordToScreenPoint(pB.east, pB.north);

				paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
				canvas.drawLine(pStart.x, pStart.y, pHotPos.x, pHotPos.y, paint);
				canvas.drawLine(pEnd.x, pEnd.y, pHotPos.x, pHotPos.y, paint);
				paint.setPathEffect(null);

				int iTempColor = paint.getColor();
				paint.setColor(mapViewport.getForegroundColor());
				paint.setTextSize(12 * zoomRadio);

				Align align = paint.getTextAlign();
				paint.setTextAlign(Align.CENTER);

				UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
				canvas.drawText(StringUtils.formatWithPrecision(lengthUnit.convertFromMeters(pA.horizontalDistanceTo(pSelect)), true) + lengthUnit.getSymbol(),
						(pStart.x + pHotPos.x)/2.0f, (pStart.y + pHotPos.y)/2.0f, paint);
				canvas.drawText(StringUtils.formatWithPrecision(lengthUnit.convertFromMeters(pSelect.horizontalDistanceTo(pB)), true) + lengthUnit.getSymbol(),
						(pHotPos.x + pEnd.x)/2.0f, (pHotPos.y + pEnd.y)/2.0f, paint);
				paint.setTextAlign(align);
				paint.setColor(iTempColor);
			}
			paint.setStyle(oldStyle);
		}

		paint.setColor(iColor);
		paint.setStrokeWidth(lineWidth);
		paint.setTextSize(textSize);
	}

	@Override
	public void setEntity(CadElement element)
	{
	}

	@Override
	public boolean saveResult(String name, Point3D position)
	{
		// The record is a calculated point that holds NEh coordinates and a BLH conversion from
		// the coordinate-system setting.
		PointRecord record = new PointRecord();
		record.name = name;
		record.code = "";
		record.setPointType(PointType.POINT_TYPE_CALCULATE);
		CalculatePointRecord calculatePointRecord = (CalculatePointRecord) record.inputPoint;
		calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;
		calculatePointRecord.nehCoord.setNorth(position.east);
		calculatePointRecord.nehCoord.setEast(position.north);
		calculatePointRecord.nehCoord.setHeight(position.height);

		tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(position.east, position.north, position.height);
		calculatePointRecord.blhCoord.set(blhCoord);

		if(elements.size() >= 4) {
			calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_TWO_POINT_TWO_ANGLE;

			ArrayList<Point3D> twoSolution = computeSolutions();
			// If the saved point matches the second candidate, which came from the B-first solve,
			// B and angle B are stored first and A and angle A second. The stored order then
			// matches the solve that produced the point; otherwise A comes first.
			if(twoSolution.size() > 1 && position.isSamePoint(twoSolution.get(1))) {
				Point3D pB = (Point3D)elements.get(2);
				PointEntity pointB = new PointEntity();
				pointB.x = pB.east;
				pointB.y = pB.north;
				pointB.z = pB.height;
				calculatePointRecord.points.add(pointB);

				calculatePointRecord.fourthValue = ((AngleElement)elements.get(3)).angle;

				Point3D pA = (Point3D)elements.get(0);

				PointEntity pointA = new PointEntity();
				pointA.x = pA.east;
				pointA.y = pA.north;
				pointA.z = pA.height;
				calculatePointRecord.points.add(pointA);

				calculatePointRecord.fifthValue = ((AngleElement)elements.get(1)).angle;
			} else {
				Point3D pA = (Point3D)elements.get(0);
				PointEntity pointA = new PointEntity();
				pointA.x = pA.east;
				pointA.y = pA.north;
				pointA.z = pA.height;
				calculatePointRecord.points.add(pointA);

				calculatePointRecord.fourthValue = ((AngleElement)elements.get(1)).angle;

				Point3D pB = (Point3D)elements.get(2);
				PointEntity pointB = new PointEntity();
				pointB.x = pB.east;
				pointB.y = pB.north;
				pointB.z = pB.height;
				calculatePointRecord.points.add(pointB);

				calculatePointRecord.fifthValue = ((AngleElement)elements.get(3)).angle;
			}
		}

		// Success means insertPoint returned zero or more; the log lines are written either way.
		boolean bSuccess = ProjectDatabase.getInstance().insertPoint(record) >= 0;

		//记录日志
		String line = StringUtils.format2("--DT%s\r\n--TM%s\r\n", StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
		DataLogger.getInstance().writeLine(line);

		tagNEhCoord nehCoord = calculatePointRecord.nehCoord;
		// A GS line with the name, N/E/EL to four decimals and the calculation title, sent to both
		// writeText and writeLine.
		line = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", name, nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight(), calculatePointRecord.calculateType.getTitle());
		DataLogger.getInstance().writeText(line);
		DataLogger.getInstance().writeLine(line);

		DataLogger.getInstance().writeText("Initialization time 0,00s\r\n");

		// A fixed-width record: "08NM" followed by the name, north, east, height and code, each
		// left-justified in 16 characters.
		String szRecord = StringUtils.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", record.name,
				StringUtils.formatDefault(nehCoord.getNorth()), StringUtils.formatDefault(nehCoord.getEast()), StringUtils.formatDefault(nehCoord.getHeight()), record.code);
		DataLogger.getInstance().writeRecord(szRecord);
		return bSuccess;
	}

	@Override
	public boolean performFinish() {
		// Finishes only when a candidate exists and returns true then even if saveResult reported
		// a failed insert.
		Point3D pSelect = computeSelectedSolution();
		if(null != pSelect) {
			saveResult(getLabelText(), pSelect);
			return true;
		}

		return false;
	}
}
