/*
 * Divides a closed polyline into a chosen number of equal-area parts by sliding cut lines parallel
 * to a picked edge. It previews the parts and cut points, and on finish stores the cut points as
 * calculated survey points and can replace the shape with its parts. Input arrives in a fixed
 * order: setEntity accepts the closed shape, handleTap picks an edge into selectedIndex, and
 * addElement takes the part count and then, when asked for, a point name. Changes to the shape
 * inputs rerun computeDivision, which rebuilds divisionPolygons and dividePoints; draw and finish
 * only read those two lists, and removeLast undoes the steps in reverse order.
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
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.CadLineElement;
import app.cad.element.CadPolygon;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LabeledPolyline;
import app.cad.element.NumberElement;
import app.cad.element.PointEntity;
import app.cad.element.PointIdEntity;
import app.cad.element.Point3D;
import app.cad.element.PolygonElement;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

// 等面积分割
public class AreaDivisionElement extends ToolBase {
	/**
	 * When set, only the first cut uses a line turned 90 degrees about the picked edge's midpoint;
	 * later cuts are never turned.
	 */
	private boolean curved = false;
	/**
	 * Controls whether cut points are drawn and saved by finish, and whether a point name is asked
	 * for.
	 */
	private boolean showLabels = true;
	/**
	 * When true, finish adds the parts as entities and deletes the source shape from its layer.
	 */
	private boolean storeResult = false; // 存储结果

	/**
	 * Index of the picked edge's first stored point in the source shape; -1 means no edge is
	 * picked, which blocks input and computing.
	 */
	private int selectedIndex = -1;
	/**
	 * Filled by computeDivision: one polygon per accepted cut, plus the leftover piece appended
	 * after the final cut.
	 */
	private ArrayList<CadPolygon> divisionPolygons = new ArrayList<CadPolygon>();
	/**
	 * Two cut points per accepted cut, in cut order; draw and finish name them in this same order.
	 */
	private ArrayList<Point3D> dividePoints = new ArrayList<Point3D>();

	@Override
	public EntityType getToolEntityType() {
		return EntityType.ENTITY_TYPE_TOOLS_AREA_EQUAL_DIVISION;
	}

	/**
	 * Returns no solution points; results live in divisionPolygons and dividePoints instead.
	 */
	@Override
	public ArrayList<Point3D> computeSolutions() {
		return new ArrayList<Point3D>();
	}

	@Override
	public CadElement getSelectedEntity() {
		return entity;
	}

	/**
	 * True once shape, edge and part count are all present; from then on addElement only accepts a
	 * point name.
	 */
	@Override
	public boolean isReady() {
		return (null != entity) && (selectedIndex >= 0) && (elements.size() >= 1);
	}

	/**
	 * True only while a shape is set and nothing has been entered, independent of whether a
	 * division exists.
	 */
	@Override
	public boolean canFinish2() {
		return (null != entity) && (elements.size() <= 0);
	}

	@Override
	public boolean isIncomplete() {
		return null == entity;
	}


	/**
	 * Asks for the count first, then a name only when labels are shown, the CAD config mode is
	 * enabled and exactly one input exists; otherwise nothing more is requested.
	 */
	@Override
	public ElementType2 getNextElementType() {
		if (isIncomplete() || (selectedIndex < 0)) return ElementType2.ELEMENT_TYPE_NULL;

		if (elements.size() == 0) {
			return ElementType2.ELEMENT_TYPE_NUMBER;
		}

		if (showLabels && CadConfig.getInstance().isEnabledMode() && elements.size() == 1) {
			return ElementType2.ELEMENT_TYPE_TEXT;
		}

		return ElementType2.ELEMENT_TYPE_NULL;
	}

	/**
	 * Once a positive count is entered the hint shows that count; otherwise the base hint is used.
	 */
	@Override
	public String getHint() {

		if (1 == elements.size()) {
			int count = ((NumberElement) elements.get(0)).number;
			if (count > 0) {
				return TextFormat.formatInt(count);
			}
		}

		return super.getHint();
	}

	/**
	 * The second input supplies the first point name; a second input that is not a TextElement
	 * fails the cast and yields an empty name, and with fewer than two inputs the default text is
	 * used.
	 */
	public String getPointName() {
		if (elements.size() > 1) {
			try {
				return ((TextElement) elements.get(1)).text;
			} catch (Exception e) {
				return "";
			}
		}
		return getDefaultText();
	}

	/**
	 * Prompts follow the same order as getNextElementType, so the two must be changed together.
	 */
	@Override
	public String getDescription(Context context) {
		if (isIncomplete())
			return context.getString(R.string.cad_element_type_select_polygon);

		if (selectedIndex < 0)
			return context.getString(R.string.cad_element_type_select_line);

		if (elements.size() == 0) {
			return context.getString(R.string.label_count);
		}

		if (showLabels && CadConfig.getInstance().isEnabledMode() && elements.size() == 1) {
			return context.getString(R.string.string_point_name);
		}

		return context.getString(R.string.cad_element_type_can_finish);
	}

	@Override
	public int getIconRes() {

		return R.drawable.icon_menu_area_division;
	}

	/**
	 * With getLowerBound this sets the count range; computeDivision rejects counts at or below 1
	 * and above 100, so 2 to 100 parts are accepted.
	 */
	@Override
	public double getUpperBound() {
		return 100.0;
	}

	@Override
	public double getLowerBound() {
		return 1.0;
	}

	@Override
	public Point3D computeSelectedSolution() {
		return null;
	}

	/**
	 * Anything other than a closed CadPolylineEntity is ignored and the previous shape stays.
	 */
	@Override
	public void setEntity(CadElement entity) {
		if (entity instanceof CadPolylineEntity && entity.isClosed()) {
			this.entity = entity;
		}
	}

	/**
	 * Before the tool is ready the element must match getNextElementType, i.e. the count, which
	 * triggers a fresh division; afterwards only a TextElement name is appended, without
	 * recomputing, since names only affect labels.
	 */
	@Override
	public boolean addElement(AbstractPoint pt) {

		// 已选择线段，则获取输入数据
		if (isReady()) {
			// 点名输入
			if (pt instanceof TextElement) {
				elements.add(pt);
				return true;
			}

			return false;
		}

		// 输入分割个数
		if (getNextElementType() == pt.getType()) {
			elements.add(pt);
			computeDivision();
			return true;
		}

		return false;
	}

	/**
	 * Undo runs newest to oldest: drop the last input and recompute, else clear the edge, else
	 * clear the shape; false when nothing is left.
	 */
	@Override
	public boolean removeLast() {

		// 删除最后数据
		if ((elements.size() > 0) && super.removeLast()) {
			computeDivision();
			return true;
		}

		if (selectedIndex >= 0) {
			selectedIndex = -1;
			return true;
		}

		if (null != entity) {
			entity = null;
			return true;
		}

		return false;
	}

	public boolean isCurved() {
		return curved;
	}

	/**
	 * Recomputes at once because turning the first cut changes every part.
	 */
	public void setCurved(boolean curved) {
		this.curved = curved;

		computeDivision();
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	/**
	 * No recompute needed: labels only affect drawing and saving.
	 */
	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	public boolean isStoreResult() {
		return storeResult;
	}

	public void setStoreResult(boolean storeResult) {
		this.storeResult = storeResult;
	}

	public boolean hasSelection() {
		return selectedIndex >= 0;
	}

	/**
	 * Also drops the edge; computeDivision then sees no input and empties both result lists.
	 */
	@Override
	public void clearElements() {
		super.clearElements();

		selectedIndex = -1;
		computeDivision();
	}

	/**
	 * Finds each cut by bisection on the offset of a line parallel to the base edge: the piece on
	 * the side of the most negative vertex is built for the middle offset, and the offset bracket
	 * is narrowed toward the average area. Each accepted cut splits off one part, and the
	 * remainder becomes the polygon for the next pass.
	 */
	private void computeDivision() {
		divisionPolygons.clear();
		dividePoints.clear();

		if (entity == null || selectedIndex < 0 || elements.size() <= 0) {
			return;
		}

		int divisions = ((NumberElement) elements.get(0)).number;
		// Counts of 1 or less, or above 100, leave both lists empty; a count of 1 returns here.
		if (divisions <= getLowerBound() || divisions > getUpperBound()) {
			return;
		}

		final int targetDivisionCount = divisions; // 期望的多边形个数
		int index = selectedIndex; // 起始线段索引
		final CadElement currentPolygon = entity;

		// 多边形总面积
		double totalArea = 0;
		// 多边形点序是否顺时针
		boolean isClockwise = false;
		if (entity instanceof CadPolylineEntity) {
			totalArea = ((CadPolylineEntity) entity).getArea();

			isClockwise = ((CadPolylineEntity) entity).isClockwise();
		}

		// 分割的多边形平均面积
		double avgArea = (totalArea / targetDivisionCount);
		//表示允许的精度范围
		double deltaAreaError = Math.max(0.0001, totalArea * 1e-8);

		// The area tolerance above is the larger of 0.0001 and 1e-8 of the total: 1000 m² gives
		// 0.0001, 1,000,000 m² gives 0.01. The working copy built next is clockwise.
		CadPolygon currentPolygon2 = new CadPolygon();

		// 首先将当前多边形足值为顺时针，且起始点为index
		if (isClockwise) {
			for (int i = 0; i < currentPolygon.getElementCount2(); i++) {
				currentPolygon2.addElement(currentPolygon.getElement(i));
			}
		} else {
			// Reversing moves the edge: with n stored elements, original edge (s, s+1) lands at
			// (n-2-s, n-1-s); n = 5 and s = 0 give index 3, edge (3, 4).
			index = currentPolygon.getElementCount2() - selectedIndex - 2;
			// All stored elements are copied in reverse, so the closing point comes first. The
			// clockwise branch copies them in stored order instead.
			for (int i = currentPolygon.getElementCount2() - 1; i >= 0; i--) {
				currentPolygon2.addElement(currentPolygon.getElement(i));
			}
		}
		// onChanged is called after building each polygon and before its area, length or
		// intersections are queried.
		currentPolygon2.onChanged();

		// 仅首次切分时旋转线段
		boolean isCurve = curved;
		// 切出一个多边形
		while (null != currentPolygon2 && index >= 0) {
			// 多边形点个数
			int eCount = currentPolygon2.getElementCount2() - 1;

			// 线段第一个点
			Point3D pt1 = (Point3D) currentPolygon2.getElement(index);
			// 线段第二个点
			Point3D pt2 = (Point3D) currentPolygon2.getElement(index + 1);

			// 将线段绕中点旋转90度，两端各距中点一个线段长
			if (isCurve) {
				// Azimuth is in degrees, converted to radians; east uses cos and north uses sin,
				// and at ±90 degrees each new end sits l from the midpoint, so the turned segment
				// is twice the edge length.
				double h = pt1.azimuthTo(pt2) * Math.PI / 180.0;
				double l = pt1.horizontalDistanceTo(pt2);

				Point3D pt0 = new Point3D();
				pt0.north = (pt1.north + pt2.north) / 2;
				pt0.east = (pt1.east + pt2.east) / 2;
				pt0.height = (pt1.height + pt2.height) / 2;

				pt1 = new Point3D();
				pt2 = new Point3D();

				pt1.east = pt0.east + l * Math.cos(h + Math.PI / 2);
				pt1.north = pt0.north + l * Math.sin(h + Math.PI / 2);
				pt1.height = pt0.height;

				pt2.east = pt0.east + l * Math.cos(h - Math.PI / 2);
				pt2.north = pt0.north + l * Math.sin(h - Math.PI / 2);
				pt2.height = pt0.height;
			}

			// 线段方向角
			double orientation = pt1.azimuthTo(pt2);
			// 以index为起始点的最左顶点索引
			int minIndex = index;
			// 以index为起始点的最右顶点索引
			int maxIndex = index;

			// 顶点偏离index线段的最大值(角度换算偏离值)
			double minD = 0.0;
			// Offsets start at zero, so the bracket always holds the base line: minD ≤ 0 ≤ maxD,
			// and minIndex or maxIndex stays at index when no vertex lies on that side.
			double maxD = 0.0;
			// eCount leaves out the last stored element, so with the modulo each other vertex is
			// visited once, starting at index.
			for (int j = 0; j < eCount; j++) {
				// 判断所有顶点
				int idx = (index + j) % eCount;
				Point3D pt0 = (Point3D) currentPolygon2.getElement(idx);
				// 点的方向
				double h0 = pt1.azimuthTo(pt0) - orientation;
				// The relative bearing is folded into (0, 360], so the sine gives the
				// perpendicular offset signed by side; a vertex straight ahead of pt1 has offset
				// zero.
				if (h0 <= 0.0) {
					h0 += 360.0;
				}
				// 点到线段所在直线的有向距离
				double d0 = pt1.horizontalDistanceTo(pt0) * Math.sin(h0 * Math.PI / 180.0);

				// 记录下距index线段的最小与最大值
				if (d0 < minD) {
					minD = d0;
					minIndex = idx;
				}

				if (d0 > maxD) {
					maxD = d0;
					maxIndex = idx;
				}
			}

			// 当前多边形的长度(用于计算切分线段)
			double len = currentPolygon2.getLength();

			// Azimuth in radians for the cut lines; len, the whole perimeter, extends each cut
			// line by len/2 past both base points so it spans the polygon at any offset.
			double t = orientation * Math.PI / 180.0;

			// A cut found sets the next index; a search that ends without one ends the division
			// instead of repeating the same index.
			index = -1;
			// 不断接近目标面积
			while (Math.abs(maxD - minD) > 1E-6) {
				// 偏离量
				double d = 0.5 * (minD + maxD);

				// 计算切分线段
				CadPolylineEntity newLine = new CadLineElement();
				// Start point = base point shifted d along the perpendicular (t + 90°) and pulled
				// back len/2 along the edge direction; the second endpoint is pushed forward by
				// the same amount.
				Point3D p0 = new Point3D();
				p0.east = pt1.east + d * Math.cos(t + Math.PI / 2) - 1.0 * Math.cos(t) * len / 2;
				p0.north = pt1.north + d * Math.sin(t + Math.PI / 2) - 1.0 * Math.sin(t) * len / 2;
				p0.height = pt1.height;
				newLine.addElement(p0);

				p0 = new Point3D();
				p0.east = pt2.east + d * Math.cos(t + Math.PI / 2) + 1.0 * Math.cos(t) * len / 2;
				p0.north = pt2.north + d * Math.sin(t + Math.PI / 2) + 1.0 * Math.sin(t) * len / 2;
				p0.height = pt2.height;
				newLine.addElement(p0);

				// 寻线分割点
				ArrayList<PointIdEntity> ptList = currentPolygon2.getRelatedElements(newLine);

				// With fewer than two intersections the offset is treated like an oversized piece
				// and maxD is lowered.
				if (ptList.size() >= 2) {
					// 从切出多边形
					ArrayList<Point3D> p3dList = new ArrayList<Point3D>();
					// The piece grows from the minD-side vertex: walking forward adds vertices
					// until the edge starting at the previous vertex carries an intersection,
					// which becomes p31; walking backward prepends vertices until p32, giving p32
					// … minIndex … p31.
					p3dList.add((Point3D) currentPolygon2.getElement(minIndex)); // 添加左顶点

					Point3D p31 = null;

					// 逆时针寻找切分点1，p31
					for (int j = 1; j < eCount; j++) {

						boolean isFound = false;
						for (int i = 0; i < ptList.size(); i++) {
							if (ptList.get(i).index == (minIndex + j - 1) % eCount) {
								p31 = new Point3D();
								p31.copyFrom(ptList.get(i));
								p3dList.add(p31);
								isFound = true;
								break;
							}
						}

						if (isFound)
							break;

						p3dList.add((Point3D) currentPolygon2.getElement((minIndex + j) % eCount));
					}

					Point3D p32 = null;
					// 顺时针寻找一个切分点2，p32
					for (int j = 1; j < eCount; j++) {
						boolean isFound = false;
						for (int i = 0; i < ptList.size(); i++) {
							if (ptList.get(i).index == (eCount + minIndex - j) % eCount) {
								p32 = new Point3D();
								p32.copyFrom(ptList.get(i));
								p3dList.add(0, p32);
								isFound = true;
								break;
							}
						}

						if (isFound)
							break;

						p3dList.add(0, (Point3D) currentPolygon2.getElement((eCount + minIndex - j) % eCount));
					}

					// 构造切分的多边形
					CadPolygon newPolygon = new CadPolygon();
					for (int j = 0; j < p3dList.size(); j++) {
						newPolygon.addElement(p3dList.get(j));
					}
					newPolygon.onChanged();

					// 切分多边形的面积
					double newArea = newPolygon.getArea();

					// 计算结果与目标精度在阈值范围内
					if (Math.abs(newArea - avgArea) < deltaAreaError) {
						// 记录结果
						dividePoints.add(p31);
						// Each accepted cut adds its two cut points and the piece, in the same
						// order as the labels.
						dividePoints.add(p32);
						divisionPolygons.add(newPolygon);

						// 生成剩下的多边形
						p3dList.clear();
						// The remainder is built the same way from the vertex with the largest
						// offset, reusing the same intersections.
						p3dList.add((Point3D) currentPolygon2.getElement(maxIndex)); // 添加右顶点

						p31 = null;
						// 逆时针寻找切分点1，p31
						for (int j = 1; j < eCount; j++) {

							boolean isFound = false;
							for (int i = 0; i < ptList.size(); i++) {
								if (ptList.get(i).index == (maxIndex + j - 1) % eCount) {
									p31 = new Point3D();
									p31.copyFrom(ptList.get(i));
									p3dList.add(p31);
									isFound = true;
									break;
								}
							}

							if (isFound)
								break;

							p3dList.add((Point3D) currentPolygon2.getElement((maxIndex + j) % eCount));
						}

						p32 = null;
						// 顺时针寻找一个切分点2，p32
						for (int j = 1; j < eCount; j++) {
							boolean isFound = false;
							for (int i = 0; i < ptList.size(); i++) {
								if (ptList.get(i).index == (eCount + maxIndex - j) % eCount) {
									p32 = new Point3D();
									p32.copyFrom(ptList.get(i));
									p3dList.add(0, p32);
									isFound = true;
									break;
								}
							}

							if (isFound)
								break;

							p3dList.add(0, (Point3D) currentPolygon2.getElement((eCount + maxIndex - j) % eCount));
						}

						currentPolygon2 = new CadPolygon();
						// 替换为当前多边形
						for (int j = 0; j < p3dList.size(); j++) {
							currentPolygon2.addElement(p3dList.get(j));
						}
						currentPolygon2.onChanged();

						// divisionPolygons already holds the new piece, so +1 counts the
						// remainder: with 4 parts, after the third cut 3 + 1 = 4, so the remainder
						// is stored as the fourth part and the outer loop ends. Otherwise the next
						// pass starts at p31 with no turning.
						if ((divisionPolygons.size() + 1) < divisions) {
							index = p3dList.indexOf(p31);
							isCurve = false;
						} else {
							divisionPolygons.add(currentPolygon2);

							currentPolygon2 = null;
							index = -1;
						}

						// Collapsing the bracket and breaking leave the inner search; the index
						// set above decides whether the outer loop runs again.
						minD = d;
						maxD = minD;
						break;
					}

					// 切出面积不足，增大偏离量
					if (!(newArea > avgArea)) {
						// A piece at or below the average moves the offset toward maxD; a larger
						// piece or a missed cut falls through to lowering maxD instead.
						minD = d;
						continue;
					}
				}

				maxD = d;
			}
		}
	}

	/**
	 * Saves color, stroke width and text size and restores them at the end; text size scales with
	 * the smaller canvas side, e.g. 1080 px gives 1080 / 240 * 8 = 36.
	 */
	@Override
	public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D ptMouse) {

		final int foreColor = paint.getColor();
		final float orgLineWidth = paint.getStrokeWidth();
		final float orgTextSize = paint.getTextSize();

		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(AppUtils.dpToPx(2));
		paint.setTextSize( (float)(Math.min( canvas.getWidth(), canvas.getHeight())/240.0)*8);

		if (null != entity) {
			entity.draw2(canvas, mapViewport, paint);
		}

		// 标记当前选择的线段
		if (null != entity) {
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);

			// The picked edge is redrawn red and thicker over the outline, using stored elements
			// selectedIndex and selectedIndex + 1.
			if (selectedIndex >= 0) {
				paint.setStrokeWidth(AppUtils.dpToPx(3));

				Point3D pt1 = (Point3D) entity.getElement(selectedIndex);
				Point3D pt2 = (Point3D) entity.getElement(selectedIndex + 1);

				PointF pt1_d = mapViewport.coordToScreenPoint(pt1.east, pt1.north);
				PointF pt2_d = mapViewport.coordToScreenPoint(pt2.east, pt2.north);
				canvas.drawLine(pt1_d.x, pt1_d.y, pt2_d.x, pt2_d.y, paint);
			}

		}

		// 以不同颜色填充分割的多边形
		for (int i = 0; i < divisionPolygons.size(); i++) {
			final CadPolygon cadPoly = divisionPolygons.get(i);

			// Consecutive pieces alternate between previewColor and a fixed color so neighbours
			// stand apart.
			cadPoly.setColorIndex((i % 2 == 0) ? previewColor : -1090453760);

			cadPoly.draw(canvas, mapViewport, paint);
		}

		// 绘制标志点
		if (showLabels && dividePoints.size() > 0) {

			paint.setStyle(Paint.Style.FILL);

			// Names start from getPointName and advance by nextSerial per point, the same sequence
			// finish saves, so preview labels match the stored points.
			String strName = getPointName();

			for (int i = 0; i < dividePoints.size(); i++) {

				Point3D pt = dividePoints.get(i);

				PointF ptf = mapViewport.coordToScreenPoint(pt.east, pt.north);

				paint.setColor(previewColor);
				canvas.drawCircle(ptf.x, ptf.y, pointRadius, paint);
				canvas.drawText( strName, ptf.x + pointRadius, ptf.y, paint);

				strName = TextFormat.nextSerial(strName);

				// A small inner dot in the original paint color marks the exact point.
				paint.setColor(foreColor);
				canvas.drawCircle( ptf.x, ptf.y, 1.0f*pointRadius/4, paint);
			}

		}

		paint.setColor(foreColor);
		paint.setStrokeWidth(orgLineWidth);
		paint.setTextSize(orgTextSize);

	}

	/**
	 * Stores one calculated NEH point, with latitude and longitude from the coordinate system, in
	 * the project database, then writes a date/time stamp, a GS line and an 08NM raw line to
	 * DataLogger. The log lines are written whether or not the insert worked; the result is true
	 * only when the returned id is non-negative.
	 */
	@Override
	public boolean saveResult(String surveyName, Point3D pt) {
		// 保存到数据库
		PointRecord pointRecord = new PointRecord();

		pointRecord.name = surveyName;
		pointRecord.code = "";
		pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);

		CalculatePointRecord record = (CalculatePointRecord) pointRecord.inputPoint;

		record.coordType = CoordType.TYPE_COORD_NEH;
		record.nehCoord.setNorth(pt.east);
		record.nehCoord.setEast(pt.north);
		record.nehCoord.setHeight(pt.height);

		// 更新坐标转换，计算经纬度
		tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(pt.east, pt.north, pt.height);

		record.blhCoord.set(blhCoord);

		long lPointID = ProjectDatabase.getInstance().insertPoint(pointRecord);

		boolean isOk = (lPointID >= 0);

		String szResult = "";

		// 输出到日志DataLogger
		szResult = TextFormat.format2("--DT%s\r\n--TM%s\r\n", TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
				TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
		DataLogger.getInstance().appendRecord(szResult);

		tagNEhCoord point = record.nehCoord;
		szResult = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", surveyName, point.getNorth(), point.getEast(), point.getHeight(),
				record.calculateType.getTitle());
		DataLogger.getInstance().appendLog(szResult);
		DataLogger.getInstance().appendRecord(szResult);
		DataLogger.getInstance().appendLog("Initialization time 0,00s\r\n");

		// 输出原始记录
		szResult = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", pointRecord.name, TextFormat.formatDefault(point.getNorth()),
				TextFormat.formatDefault(point.getEast()), TextFormat.formatDefault(point.getHeight()), pointRecord.code);
		DataLogger.getInstance().appendRaw(szResult);

		return isOk;
	}

	/**
	 * Returns false until a division exists, and true otherwise, whatever each saveResult call
	 * returns.
	 */
	@Override
	public boolean finish() {

		if (null == entity || divisionPolygons.size() <= 0)
			return false;

		// 保存分割点
		if (showLabels) {
			String strName = getPointName();
			for (int i = 0; i < dividePoints.size(); i++) {
				saveResult(strName, dividePoints.get(i));
				strName = TextFormat.nextSerial(strName);
			}
		}

		// 保存分割后的图形，并删除原图形
		if (storeResult) {
			// Parts go to the layer holding the source shape, or to the current layer when none is
			// found; the source is deleted only in the first case.
			DxfLayer layer = CadDataManager.getInstance().findLayerContaining(entity);

			// CadPolygon sources receive the pieces directly with the source's color, line type
			// and width; other polylines get a new entity of the matching class that also carries
			// name and code.
			if (entity instanceof CadPolygon) {
				for (int i = 0; i < divisionPolygons.size(); i++) {
					CadPolygon cadPoly = divisionPolygons.get(i);
					cadPoly.setColorIndex(entity.getColorIndex());
					cadPoly.setLineType(entity.getLineType());
					cadPoly.setLineWidth(entity.getLineWidth());

					if (null != layer) {
						layer.addEntity(cadPoly);
					} else {
						CadDataManager.getInstance().getCurrentLayer().addEntity(cadPoly);
					}
				}
			} else {
				for (int i = 0; i < divisionPolygons.size(); i++) {
					CadPolygon cadPoly = divisionPolygons.get(i);

					// 按原图形类型生成新图形
					CadPolylineEntity newEntity;
					if (entity instanceof PolygonElement) {
						newEntity = new PolygonElement();
					} else if (entity instanceof LabeledPolyline) {
						newEntity = new LabeledPolyline();
					} else {
						newEntity = new CadPolylineEntity();
					}

					newEntity.setName(entity.getName());
					newEntity.setCode(entity.getCode());
					newEntity.setColorIndex(entity.getColorIndex());
					newEntity.setLineType(entity.getLineType());
					newEntity.setLineWidth(entity.getLineWidth());

					for (int j = 0; j < cadPoly.getElementCount2(); j++) {
						newEntity.addElement(cadPoly.getElement(j));
					}

					// PolygonElement gets onChanged; other types only refresh their bounds after
					// the points are copied.
					if (newEntity instanceof PolygonElement) {
						newEntity.onChanged();
					} else {
						newEntity.updateBounds();
					}

					if (null != layer) {
						layer.addEntity(newEntity);
					} else {
						CadDataManager.getInstance().getCurrentLayer().addEntity(newEntity);
					}
				}
			}

			if (null != layer) {
				layer.deleteEntity(entity);
			}
		}

		return true;
	}

	/**
	 * The return of isWithin is not used; the hit edge comes from getHitSegmentIndex right after
	 * it. A hit sets the base edge but does not recompute, so the division appears with the next
	 * count input.
	 */
	@Override
	public boolean handleTap(PointF ptTap, MapViewport mapViewport, PointEntity ptCompute) {

		if (entity == null)
			return false;

		//命中的线段索引
		int index = -1;
		
		//触摸范围
		float threshold = mapViewport.getPointSize();
		
		//屏幕坐标转map坐标
		double[] touchArea = mapViewport.getTouchArea(ptTap.x, ptTap.y, threshold);
    			  				    			
		//找出多边形中所有包含在区域内的点,获取线段索引
		entity.isWithin(touchArea[0], touchArea[2], touchArea[1], touchArea[3]);
		if(entity instanceof CadPolylineEntity)
		{
			index = ((CadPolylineEntity)entity).getHitSegmentIndex(); 
		}
		
		if (index >= 0) {
			selectedIndex = index;

			return true;
		}

		return false;
	}

}
