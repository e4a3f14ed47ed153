/*
 * Collects two points, a length and a width, then computes and saves the remaining corners of a
 * rectangle built on the reference point. addElement fills the shared elements list in the order
 * that getNextElementType and getDescription announce: point, point, length, width, then an
 * optional label and solution steps. A later point only sets directionPoint, which picks the side
 * the rectangle lies on. computeSolutions turns these inputs into up to three corners. draw
 * previews them on the map, and performFinish stores each one through saveResult under serially
 * numbered labels.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppId;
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
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

public class RectOffsetPointTool extends ToolBase {

	// 面位置 朝向点
	private Point3D directionPoint = null;
	
	/**
	 * Returns the text of the fifth element, or an empty string when that element is not a
	 * TextElement. With four or fewer elements, the inherited default text is used. performFinish
	 * and draw both start their serial numbering from this value.
	 */
	private String getPointLabel ()
	{
		if (elements.size() > 4) {
			try {
				TextElement	pointText = (TextElement) elements.get(4);
				return pointText.text;
			} catch (Exception e) {
				return "";
			}
		}
		
		return getDefaultText();
	}
	
	/**
	 * Reads the global CAD configuration on every call, so the input sequence follows that setting
	 * at the moment it is asked.
	 */
	protected boolean isSolutionEnabled ()
	{
		return CadConfig.getInstance().isEnabledMode();
	}
	
	@Override
	public boolean addElement(AbstractPoint element) {
		if (element == null) {
			// A null input with only the reference point entered repeats it as the second point,
			// which selects the coincident-points branch of computeSolutions.
			if (countElements () == 1) {
				elements.add(elements.get(0));
			}
			return true;
		}
		
		// After four inputs, a Point3D only sets the side of the rectangle and is not stored in
		// elements, so the element count stays the same.
		if (isReady ()) {
			if (element instanceof Point3D) {
				directionPoint = (Point3D) element;
				return true;
			}
			else if (element instanceof TextElement) {
				// Appending after the width puts the label at index 4, where getPointLabel reads
				// it.
				elements.add(element);
				return true;
			}
		}

		// Any other element, including a TextElement that arrives before four inputs exist, is
		// left to the base class.
		return super.addElement(element);
	}

	@Override
	public boolean removeLast() {
		super.removeLast();
		// Once the count drops below four, the side choice is discarded, so a new direction point
		// must be given. True is returned whatever the base class reported.
		if (!isReady ()) {
			directionPoint = null;
		}
		return true;
	}

	@Override
	public void setEntity (CadElement entity)
	{

	}

	/**
	 * The next expected input follows the element count. When solution mode is enabled, a label
	 * step is inserted before the two solution-selection steps. Past those steps nothing more is
	 * requested.
	 */
	@Override
	public ElementType2 getNextElementType() {
		switch (elements.size()) {
			case 0:
				return ElementType2.ELEMENT_TYPE_POINT;
			case 1:
				return ElementType2.ELEMENT_TYPE_POINT;
			case 2:
				return ElementType2.ELEMENT_TYPE_LENGTH;
			case 3:
				return ElementType2.ELEMENT_TYPE_LENGTH;
			default:
				break;
		}

		if (isSolutionEnabled()) {
			switch (elements.size()) {
				case 4:
					return ElementType2.ELEMENT_TYPE_TEXT;
				case 5:
					return ElementType2.ELEMENT_TYPE_SELECT_SOL;
				case 6:
					return ElementType2.ELEMENT_TYPE_SELECT_SOL;
				default:
					break;
			}
		}
		else {
			switch (elements.size()) {
				case 4:
					return ElementType2.ELEMENT_TYPE_SELECT_SOL;
				case 5:
					return ElementType2.ELEMENT_TYPE_SELECT_SOL;
				default:
					break;
			}
		}

		return ElementType2.ELEMENT_TYPE_NULL;
	}


	/**
	 * No single solution is picked here; callers use the whole list from computeSolutions.
	 */
	@Override
	public Point3D computeSelectedSolution ()
	{
		return null;
	}

	@Override
	public String getHint()
	{
		// With exactly two points entered, the hint offers their horizontal distance in the
		// project length unit, without a symbol. Points closer than 0.0001, the same threshold
		// computeSolutions uses, fall back to the base hint.
		if (elements.size() == 2) {
			Point3D	refPoint = (Point3D) elements.get(0);
			double dLen = refPoint.horizontalDistanceTo(elements.get(1));
			if (dLen > 0.0001) {
				return TextFormat.formatWithPrecision(ProjectManager.getInstance().getLengthUnit().convertFromMeters(dLen), true);
			}
		}
		return super.getHint();
	}

	@Override
	public boolean isIncomplete() {
		return false;
	}

	@Override
	public String getDescription(Context context) {
		// These labels mirror getNextElementType count by count, so the two switches must be
		// changed together.
		switch (elements.size()) {
			case 0:
				return context.getString(R.string.cad_element_type_first_corner_point);
			case 1:
				return context.getString(R.string.cad_element_type_reference_point);
			case 2:
				return context.getString(R.string.string_length);
			case 3:
				return context.getString(R.string.string_width);
			default:
				break;
		}
		if (isSolutionEnabled()) {
			switch (elements.size()) {
				case 4:
					return context.getString(R.string.string_point_name);
				case 5:
					return context.getString(R.string.cad_element_type_select_solution);
				case 6:
					return context.getString(R.string.cad_element_type_select_solution);
				default:
					break;
			}
		}
		else {
			switch (elements.size()) {
				case 4:
					return context.getString(R.string.cad_element_type_select_solution);
				case 5:
					return context.getString(R.string.cad_element_type_select_solution);
				default:
					break;
			}
		}

		return "";
	}

	@Override
	public EntityType getToolEntityType() {
		return EntityType.ENTITY_TYPE_TOOLS_RECT_OFFSET_POINT;
	}

	@Override
	public ArrayList<Point3D> computeSolutions() {
		// 检查输入要素是否符合构画条件
		if (elements.size() < 3) {//	没有输入面矩点与长框,直接返回
			return	null;
		}


		ArrayList<Point3D> resultPoints = new ArrayList<>();

		Point3D refPoint = (Point3D)elements.get(0);
		Point3D annexPoint = (Point3D) elements.get(1);
		double refDis = refPoint.horizontalDistanceTo(annexPoint);

		double dis = ((LengthElement)elements.get(2)).scale;
		// 当参考点与点1相同时 长框为平行方向的点
		if (Math.abs(refDis) < 0.0001) {
			// Direction point coordinates flip each axis on their own. With ref (0,0), direction
			// (-2,3), length 10 and width 4, bLeft is false and bTop is true, giving (-10,0),
			// (-10,4) and (0,4).
			boolean bLeft = true;
			boolean bTop = true;
			// 根据方向点判断方位
			if (directionPoint != null) {
				bLeft = directionPoint.east > refPoint.east;
				bTop = directionPoint.north > refPoint.north;
			}

			// 以方向点计算出框位置
			Point3D point3D = new Point3D();
			// The length runs along the east axis and the width along north, so this branch always
			// yields an axis-aligned rectangle.
			point3D.east = refPoint.east + (bLeft ? 1 : -1) * dis;
			point3D.north = refPoint.north;
			point3D.height = refPoint.height;
			resultPoints.add(point3D);

			// 根据规则 参考点与点1相同时 宽框以点1为基准点
			if (elements.size() >= 4) {
				double widthDis = ((LengthElement)elements.get(3)).scale;

				Point3D point4 = new Point3D();
				point4.east = point3D.east;
				point4.north = refPoint.north + widthDis * (bTop ? 1 : -1);
				point4.height = refPoint.height;
				resultPoints.add(point4);

				Point3D point5 = new Point3D();
				point5.east = refPoint.east;
				point5.north = point4.north;
				point5.height = refPoint.height;
				resultPoints.add(point5);
			}

			return resultPoints;
		}

		Point3D point3D1 = new Point3D();

		// Scales the ref-to-annex vector, height included, by dis/refDis. For example, ref (0,0),
		// annex (3,4) and length 10 give (6,8). refDis is nonzero here because the coincident case
		// has already returned.
		point3D1.east = refPoint.east + (annexPoint.east - refPoint.east) * dis / refDis;
		point3D1.north = refPoint.north + (annexPoint.north - refPoint.north) * dis / refDis;
		point3D1.height = refPoint.height + (annexPoint.height - refPoint.height) * dis / refDis;

		// 根据长度确定 参考点与点1重合的情况,则不输出点1点
		if (Math.abs(refDis - dis) > 0.01) {
			// When the length equals the ref-annex distance within 0.01, this corner is the annex
			// point itself and is skipped. The list then holds only the two width corners, a
			// size-2 case that draw and performFinish detect.
			resultPoints.add(point3D1);
		}
		
		if (elements.size() >= 4) {
			// 根据方向点判断矩形画在参考线的哪一侧
			boolean bDir = true;
			if (directionPoint != null) {
				double az1 = refPoint.azimuthTo(annexPoint);
				double az2 = refPoint.azimuthTo(directionPoint);

				// The sign of the sine of the azimuth difference tells which side of the ref-annex
				// line the direction point lies on. Adding 360 to a non-positive difference leaves
				// the sine unchanged. A collinear direction point gives zero and keeps bDir true.
				double azT = (az2 - az1);

				if (!(azT > 0.0)) {
					azT += 360.0;
				}

				double dDis2 = refPoint.horizontalDistanceTo(directionPoint) * Math.sin(azT * Math.PI / 180.0);
				bDir = !(dDis2 < 0.0);
			}

			double widthDis = ((LengthElement)elements.get(3)).scale;
			// The offset direction is the ref-annex azimuth in radians, turned a quarter turn
			// either way by bDir. Both width corners move by the same vector, so the far side is
			// parallel to the ref-to-point3D1 side and as long.
			double dAz = refPoint.azimuthTo(annexPoint) * Math.PI / 180.0 + (bDir ? 1 : -1) * Math.PI / 2.0;

			Point3D point3D2 = new Point3D();

			point3D2.east = point3D1.east + widthDis * Math.cos(dAz);
			point3D2.north = point3D1.north + widthDis * Math.sin(dAz);
			point3D2.height = point3D1.height;

			resultPoints.add(point3D2);

			Point3D point3D3 = new Point3D();

			point3D3.east = refPoint.east + widthDis * Math.cos(dAz);
			point3D3.north = refPoint.north + widthDis * Math.sin(dAz);
			point3D3.height = refPoint.height;

			resultPoints.add(point3D3);
		}

		// Order is far corner, its width offset, then the reference point's width offset, so going
		// from ref through them and back traces the outline.
		return resultPoints;
	}

	@Override
	public boolean isReady() {
		// Ready once the width is entered. addElement and removeLast use this test to change the
		// meaning of later points.
		return (elements.size() >= 4);
	}

	@Override
	public int getIconRes ()
	{
		return R.drawable.icon_menu_rect_offset_point;
	}

	@Override
	public boolean saveResult (String pointLable, Point3D point3D)
	{
		// Stores one point as a calculated record with an empty code, then writes a date/time
		// block, a GS summary line and a fixed-width 08NM record with 16-character left-aligned
		// fields.
		PointRecord	newPoint = new PointRecord();

		newPoint.name = pointLable;
		newPoint.code = "";
		newPoint.setPointType(PointType.POINT_TYPE_CALCULATE);

		CalculatePointRecord pointRecord = (CalculatePointRecord) newPoint.inputPoint;

		pointRecord.coordType = CoordType.TYPE_COORD_NEH;
		// The record's north takes point3D.east and its east takes point3D.north. nehToBlh
		// receives east, north and height in that order, and the log lines below read back the
		// record values.
		pointRecord.nehCoord.setNorth(point3D.east);
		pointRecord.nehCoord.setEast(point3D.north);
		pointRecord.nehCoord.setHeight(point3D.height);

		tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(point3D.east, point3D.north, point3D.height);
		pointRecord.blhCoord.set(blhCoord);

		// Only the insert result, a non-negative row value, decides the return. The log lines are
		// written either way.
		boolean saved = ProjectDatabase.getInstance().insertPoint(newPoint) >= 0L;

		// save rawdata and log
		String strOutput = TextFormat.format2("--DT%s\r\n--TM%s\r\n",
				TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
				TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));

		DataLogger.getInstance().appendLine(strOutput);

		tagNEhCoord nehCoord = pointRecord.nehCoord;

		strOutput = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",
				pointLable, nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight(), newPoint.getPointType().getName());
		DataLogger.getInstance().appendSummary(strOutput);
		DataLogger.getInstance().appendLine(strOutput);

		DataLogger.getInstance().appendSummary("Initialization time 0,00s\r\n");
		strOutput = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
				newPoint.name,
				TextFormat.formatDefault(nehCoord.getNorth()),
				TextFormat.formatDefault(nehCoord.getEast()),
				TextFormat.formatDefault(nehCoord.getHeight()),
				newPoint.code);
		DataLogger.getInstance().appendRecord (strOutput);

		return saved;
	}

	@Override
	public boolean performFinish() {
		// Every computed corner is saved: the first gets the current label and each next one gets
		// TextFormat.nextSerial of the previous. A failed save clears allSaved but does not stop
		// the loop.
		ArrayList<Point3D> canFinishPoints = computeSolutions();
		if (canFinishPoints == null) {
			return false;
		}

		String pointLable = getPointLabel();
		boolean allSaved = true;
		for (int i = 0; i < canFinishPoints.size(); i++) {
			if (!saveResult (pointLable, canFinishPoints.get(i))) {
				allSaved = false;
			}
			pointLable = TextFormat.nextSerial(pointLable);
		}

		// For this app id, a centre point is also saved whenever at least two corners exist, under
		// the serial after the last corner. Its save result does not affect the return value.
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
			if (canFinishPoints.size() >= 2) {
				Point3D centerPoint = new Point3D();
				Point3D refPoint = (Point3D) elements.get(0);
				Point3D annexPoint;
				Point3D dirPoint, endPoint;
				// Two solutions means the far corner was dropped because it equals elements[1], so
				// the annex point stands in as a corner. For example, corners (0,0), (10,0),
				// (10,5) and (0,5) average to (5, 2.5).
				if (canFinishPoints.size() == 2) {
					annexPoint = (Point3D) elements.get(1);
					dirPoint = canFinishPoints.get(0);
					endPoint = canFinishPoints.get(1);
				}
				else {
					annexPoint = canFinishPoints.get(0);
					dirPoint = canFinishPoints.get(1);
					endPoint = canFinishPoints.get(2);
				}

				centerPoint.east = (refPoint.east + annexPoint.east + dirPoint.east + endPoint.east) / 4.0;
				centerPoint.north = (refPoint.north + annexPoint.north + dirPoint.north + endPoint.north) / 4.0;
				centerPoint.height = refPoint.height;
				saveResult (pointLable, centerPoint);
			}
		}

		return allSaved;
	}

	@Override
	public void draw(Canvas canvas, MapViewport mapView, Paint paint, Point3D pointPreview) {
		super.draw (canvas, mapView, paint, pointPreview);

		// Colour, stroke width and text size are saved here and restored at the end, because the
		// paint is shared with other drawing.
		int oldColor = paint.getColor();
		paint.setColor(Color.RED);
		float oldWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(AppUtils.dpToPx(2));
		float oldSize = paint.getTextSize();

		int windowWidth = canvas.getWidth();
		int windowHeight = canvas.getHeight();
		// Text scales with the smaller canvas side. A 480 by 800 canvas gives 2.0, so small text
		// is 16 px and distance labels are 24 px.
		float	windowScale = (float) (Math.min (windowWidth, windowHeight) / 240.0);

		paint.setTextSize(windowScale * 8);
		if (elements.size() >= 2) {
			Point3D refPoint = (Point3D) elements.get(0);
			Point3D annexPoint = (Point3D) elements.get(1);

			PointF pt1 = mapView.coordToScreenPoint(refPoint.east, refPoint.north);
			PointF pt2 = mapView.coordToScreenPoint(annexPoint.east, annexPoint.north);
			canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paint);

			// Coincident points draw a dashed line from the reference point straight up to the top
			// edge at y = 0.
			if (refPoint.isSamePoint(annexPoint)) {
				int oldColor1 = paint.getColor();
				paint.setColor(mapView.getForegroundColor());

				// 构造虚线效果
				paint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
				canvas.drawLine(pt1.x, pt1.y,
						pt1.x, 0, paint);

				paint.setPathEffect(null);
				paint.setColor(oldColor1);
			}
			else if (elements.size() == 2) {
				int oldColor1 = paint.getColor();
				paint.setColor(mapView.getForegroundColor());
				paint.setTextSize(windowScale * 12);

				Paint.Style oldStyle = paint.getStyle();
				Paint.Align oldAlign = paint.getTextAlign();

				paint.setStyle(Paint.Style.FILL);
				paint.setTextAlign(Paint.Align.CENTER);
				String strInfo = "";
				UnitType unit = ProjectManager.getInstance().getLengthUnit();

				strInfo = TextFormat.formatWithPrecision(unit.convertFromMeters(refPoint.horizontalDistanceTo(annexPoint)), true);

				strInfo += unit.getSymbol();

				canvas.drawText(strInfo , (pt1.x + pt2.x) / 2.0f, (pt1.y + pt2.y) / 2.0f, paint);

				paint.setStyle(oldStyle);
				paint.setTextAlign(oldAlign);
				paint.setColor(oldColor1);
			}

		} else if (elements.size() == 1 && pointPreview != null) {
			// While the second point is pending, a dashed line to the cursor preview shows the
			// live distance. coordsToScreen returns x,y pairs, so indices 0 and 1 are the
			// reference point and indices 2 and 3 are the preview.
			float[] polyLinePoints = mapView.coordsToScreen(
					new double[]{
							((Point3D) elements.get(0)).east,
							((Point3D) elements.get(0)).north,
							pointPreview.east,
							pointPreview.north
					});

			// 构造虚线效果
			paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

			canvas.drawLines(polyLinePoints, paint);

			paint.setPathEffect(null);

			int oldColor1 = paint.getColor();
			paint.setColor(mapView.getForegroundColor());
			paint.setTextSize(windowScale * 12);

			Paint.Style oldStyle = paint.getStyle();
			Paint.Align oldAlign = paint.getTextAlign();

			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			String strInfo = "";
			UnitType unit = ProjectManager.getInstance().getLengthUnit();
			strInfo += TextFormat.formatWithPrecision(unit.convertFromMeters(pointPreview.horizontalDistanceTo(elements.get(0))), true);
			strInfo += unit.getSymbol();

			canvas.drawText(strInfo, (polyLinePoints[0] + polyLinePoints[2]) / 2.0f, (polyLinePoints[1] + polyLinePoints[3]) / 2.0f, paint);

			paint.setStyle(oldStyle);
			paint.setTextAlign(oldAlign);
			paint.setColor(oldColor1);
		}

		ArrayList<Point3D> canFinishPoints = computeSolutions();
		if (canFinishPoints != null && canFinishPoints.size() > 0) {
			paint.setColor(Color.GREEN);

			// The outline is dashed only for this tool's own entity type; a subclass that reports
			// another type gets a solid line.
			if (getToolEntityType() == EntityType.ENTITY_TYPE_TOOLS_RECT_OFFSET_POINT) {
				paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
			}
			// The outline starts at the reference point, or at elements[1] when the far corner was
			// dropped. It runs through each solution and closes back to the reference point when
			// there is more than one.
			Point3D lastPoint = (Point3D) elements.get(0);

			if (canFinishPoints.size() == 2) {
				lastPoint = (Point3D) elements.get(1);
			}

			for (int i = 0; i < canFinishPoints.size(); i++) {
				Point3D currentPoint = canFinishPoints.get(i);
				PointF pt1 = mapView.coordToScreenPoint(lastPoint.east, lastPoint.north);
				PointF pt2 = mapView.coordToScreenPoint(currentPoint.east, currentPoint.north);
				canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paint);

				lastPoint = currentPoint;
			}
			if (canFinishPoints.size() > 1) {
				Point3D currentPoint = (Point3D) elements.get(0);
				PointF pt1 = mapView.coordToScreenPoint(lastPoint.east, lastPoint.north);
				PointF pt2 = mapView.coordToScreenPoint(currentPoint.east, currentPoint.north);
				canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paint);
			}

			paint.setPathEffect(null);

			Paint.Style oldStyle = paint.getStyle();
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(AppUtils.dpToPxStroke(12));

			String newPointLable = getPointLabel();
			// Labels count up from getPointLabel in the same way performFinish assigns them. Each
			// point gets a preview-coloured circle and a quarter-radius dot in the original
			// colour.
			for (int i = 0; i < canFinishPoints.size(); i++) {
				Point3D currentPoint = canFinishPoints.get(i);

				PointF pt = mapView.coordToScreenPoint(currentPoint.east, currentPoint.north);
				paint.setColor(this.previewColor);
				canvas.drawCircle(pt.x, pt.y, pointRadius, paint);
				canvas.drawText(newPointLable, pt.x + pointRadius, pt.y, paint);
				newPointLable = TextFormat.nextSerial(newPointLable);

				paint.setColor(oldColor);
				canvas.drawCircle(pt.x, pt.y, pointRadius * 1.0f / 4, paint);
			}
			paint.setStyle(oldStyle);
		}

		paint.setColor(oldColor);
		paint.setStrokeWidth(oldWidth);
		paint.setTextSize(oldSize);
	}
}
