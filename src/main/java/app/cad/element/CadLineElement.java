/*
 * Represents a two-vertex CAD line used for road-style stakeout. It is built from an McDbLine,
 * projects surveyed points onto the line, generates stations and offset copies, and redraws itself
 * with an optional length label. The McDbLine constructor stores CAD y in Point3D.east and CAD x
 * in north, and drawEntity passes north then east back to the drawing calls, so the mapping
 * round-trips. The geometric methods read elements 0 and 1 and count stations from finish(). Most
 * of them return early unless isReady() holds, but locateAt assumes both vertices exist.
 */
package app.cad.element;

import android.graphics.Color;

import com.LandaRex.McDbLine;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.function.DisplayItemText;

public class CadLineElement extends CadPolylineEntity {

	@Override
	public boolean isReady() {
		// Ready means exactly two vertices; a line with one point, or with extra points, is
		// treated as not ready.
		return this.elements.size() == 2;
	}

	@Override
	public boolean stakeOut(double dEast, double dNorth, double dHeight, tagStakeResult result) {
		if (result == null || !isReady())
			return false;

		// 设置点数据
		Point3D pt = new Point3D();
		pt.east = dEast;
		pt.north = dNorth;
		pt.height = dHeight;

		// 计算垂足
		Point3D pt0 = (Point3D) this.elements.get(0);
		Point3D pt1 = (Point3D) this.elements.get(1);
		// Azimuths are in degrees. dAngle is the turn from the line direction to the point,
		// shifted into (0, 360] so the trigonometry below sees one consistent range.
		double dlineAngle = pt0.azimuthTo(pt1);
		double dAngle = pt0.azimuthTo(pt) - dlineAngle;
		if (dAngle <= 0.0) {
			dAngle += 360.0;
		}
		double dLineLength = pt0.horizontalDistanceTo(pt1);
		double dPtLength = pt0.horizontalDistanceTo(pt);

		// This projects the point onto the line: the cosine part is the along-line distance from
		// pt0 and the sine part is the perpendicular offset. Example: with line azimuth 0 and a
		// point at azimuth 90, 5 m from pt0, dAngle is 90, the station is about 0 and the offset
		// is 5. An angle between 180 and 360 gives a negative offset.
		double dStation = dPtLength * Math.cos(dAngle * Math.PI / 180.0);
		double dOffset = dPtLength * Math.sin(dAngle * Math.PI / 180.0);

		//设置里程
		result.setMileage(this.finish() + dStation);
		
		// 设置偏距
		result.setOffset(dOffset);

		// 设置坐标
		double dNorth_end = pt0.east + dStation * Math.cos(dlineAngle * Math.PI / 180.0);
		double dEast_end = pt0.north + dStation * Math.sin(dlineAngle * Math.PI / 180.0);

		// 高程内插
		double dHeight_end = pt0.height;
		// The foot's height is interpolated linearly along the line, and extrapolated when the
		// station lies outside it. A line shorter than 0.0001 m in plan keeps pt0's height, so
		// nothing is divided by nearly zero.
		if (Math.abs(dLineLength) > 0.0001) {
			dHeight_end = pt0.height + (pt1.height - pt0.height) * dStation / dLineLength;
		}

		// 是否超出端点
		if (dStation < 0.0) {
			// A foot before pt0 (negative station) flags the result as beyond the end and reports
			// pt0 as the extend point. The next branch does the same with pt1 when the station
			// exceeds the line length.
			result.setBeyondEnd(true);
			result.setExtendEast(pt0.north);
			result.setExtendNorth(pt0.east);
		}
		else if (dStation > dLineLength) {
			result.setBeyondEnd(true);

			result.setExtendEast(pt1.north);
			result.setExtendNorth(pt1.east);
		}
		else {
			result.setBeyondEnd(false);
		}

		result.setDesignEast(dEast_end);
		result.setDesignNorth(dNorth_end);
		result.setDeltaEast(dEast_end - dNorth);
		result.setDeltaNorth(dNorth_end - dEast);
		result.setDeltaHeight(dHeight_end - dHeight);
		result.setDesignHgt(dHeight_end);
		// Distance and azimuth are taken from the delta vector alone, so they describe the move
		// between the measured point and the foot on the line.
		result.setDistance(GeoMath.distance2d(0, 0, result.getDeltaEast(), result.getDeltaNorth()));
		result.setAzimuth(GeoMath.azimuth(0, 0, result.getDeltaNorth(), result.getDeltaEast()));
		result.setSegmentAzimuth(dlineAngle);

		// The grid convergence is used as radians: it feeds sin and cos directly to rotate the
		// deltas. It is converted to degrees before being subtracted from the azimuth, and that
		// result is normalised to [0, 360).
		double dFAngle = CoordSystemSetting.getInstance().getGridConvergence();	        
		result.setDetalEast(-result.getDeltaNorth() * Math.sin(dFAngle) + result.getDeltaEast() * Math.cos(dFAngle));
		result.setDetalNorth(result.getDeltaNorth() * Math.cos(dFAngle) + result.getDeltaEast() * Math.sin(dFAngle));
		result.setAzimuthReal(GeoMath.normalizeAngle360(result.getAzimuth() - (dFAngle / Math.PI * 180.0)));

		// 计算目标线
		double dTargetAngle = DisplayItemText.getInstance().getTargetDistance();
		// The value from getTargetDistance is subtracted from the azimuth as an angle in degrees,
		// and the result is again shifted into (0, 360].
		dAngle = result.getAzimuth() - dTargetAngle;
		if (dAngle <= 0.0) {
			dAngle += 360.0;
		}
		double dDistance = result.getDistance();
		// Front and right split the distance along and across that reference direction. Example:
		// azimuth 30, reference 0 and distance 2 give a front of about 1.732 and a right of 1.0.
		result.setDetalFront(dDistance * Math.cos(dAngle * Math.PI / 180.0 + 0.0));
		result.setDetalRight(dDistance * Math.sin(dAngle * Math.PI / 180.0 + 0.0));
		
		return true;
	}

	@Override
	public void refreshGeometry() {
		// The parent's refresh is skipped until the line has exactly two vertices.
		if (this.isReady()) {
			super.refreshGeometry();
		}
	}
	
	public CadLineElement() {
	}

	/**
	 * Builds the line from a drawing entity: it copies the id, colour, width and line type, then
	 * stores both endpoints in metres, start point first.
	 */
	public CadLineElement(McDbLine mcLine) {
		// 实体id
		entityId = mcLine.m_lId;

		// 颜色
		if (mcLine.getColorIndex() != 0x0100) {
			// Colour is copied as RGB only when the index is not 0x0100; otherwise colorIndex
			// keeps its default. When colorIndex is 0, drawEntity later gives the drawn line index
			// 256.
			int[] rgb = mcLine.getColor();
			colorIndex = Color.rgb(rgb[0], rgb[1], rgb[2]);
		}

		McGePoint3d startPoint = mcLine.getStartPoint();
		McGePoint3d endPoint = mcLine.getEndPoint();

		this.lineWidth = mcLine.fixdLineWidth();

		String szLineTypeName = mcLine.linetypeName();
		// Line type names are matched, by exact name or by substring, to lineStyle 1 to 3. These
		// are the same codes that drawEntity turns back into DASHED, DOT and CENTER; any other
		// name gives 0.
		if (szLineTypeName.equals("DASHED") || szLineTypeName.equals("8") || szLineTypeName.indexOf("szaggatott") >= 0) {
			this.lineStyle = 1;
		} else if (szLineTypeName.equals("DOT") || szLineTypeName.indexOf("pontsor") >= 0) {
			this.lineStyle = 2;
		} else if (szLineTypeName.equals("CENTER")) {
			this.lineStyle = 3;
		} else {
			this.lineStyle = 0;
		}

		// With a UCS active only x and y are converted; z is passed as 0 and the endpoints' own z
		// values are left as they were.
		if (MxCadView.useUcs) {
            double[] dUcs = MxFunction.wcsToUcs(startPoint.x,  startPoint.y,  0);
            startPoint.x = dUcs[0];
            startPoint.y = dUcs[1];

            dUcs = MxFunction.wcsToUcs(endPoint.x,  endPoint.y,  0);
            endPoint.x = dUcs[0];
            endPoint.y = dUcs[1];
		}

		// Coordinates arrive in the CAD length unit and are converted to metres. A NaN z becomes
		// height 0, so interpolation of heights stays numeric.
		UnitType lengthUnit = CadConfig.getInstance().getLengthUnitType();

		// 起点
		{
			Point3D startPlPoint = new Point3D();

			startPlPoint.east = lengthUnit.convertToMeters(startPoint.y);
			startPlPoint.north = lengthUnit.convertToMeters(startPoint.x);
			startPlPoint.height = lengthUnit.convertToMeters(startPoint.z);
			if (Double.isNaN(startPlPoint.height)) {
				startPlPoint.height = 0.0;
			}

			addElement(startPlPoint);
		}

		// 终点
		{
			Point3D endPlPoint = new Point3D();

			endPlPoint.east = lengthUnit.convertToMeters(endPoint.y);
			endPlPoint.north = lengthUnit.convertToMeters(endPoint.x);
			endPlPoint.height = lengthUnit.convertToMeters(endPoint.z);
			if (Double.isNaN(endPlPoint.height)) {
				endPlPoint.height = 0.0;
			}

			addElement(endPlPoint);
		}
	}

	@Override
	public EntityType getHint() {
		return EntityType.ENTITY_TYPE_CAD_LINE;
	}

	@Override
	public ElementType2 getElementType() {
		// A ready line reports ELEMENT_TYPE_NULL; only an incomplete line defers to the parent.
		if (!isReady()) {
			return super.getElementType();
		}

		return ElementType2.ELEMENT_TYPE_NULL;
	}
	
	/**
	 * Returns a parallel copy of the line, shifted sideways by offset and raised by limit, whose
	 * stations start at this line's finish().
	 */
	@Override
	public CadElement getPointAt(double offset, double limit) {
		if (!isReady())
			return null;

		CadPolylineEntity targetLineEntity = new CadLineElement();
		targetLineEntity.setStartStation(finish());

		Point3D pt0 = (Point3D) this.elements.get(0);
		Point3D pt1 = (Point3D) this.elements.get(1);

		// Direction perpendicular to the line, in radians
		double dTargetLineAngle = pt0.azimuthTo(pt1) * Math.PI / 180.0 + Math.PI / 2.0;

		Point3D pt3d = new Point3D();
		// Both endpoints move by the same vector, so the copy keeps the original length and
		// azimuth; a negative offset shifts it to the other side.
		pt3d.east = pt0.east + offset * Math.cos(dTargetLineAngle);
		pt3d.north = pt0.north + offset * Math.sin(dTargetLineAngle);
		pt3d.height = pt0.height + limit;
		targetLineEntity.addElement(pt3d);

		pt3d = new Point3D();
		pt3d.east = pt1.east + offset * Math.cos(dTargetLineAngle);
		pt3d.north = pt1.north + offset * Math.sin(dTargetLineAngle);
		pt3d.height = pt1.height + limit;
		targetLineEntity.addElement(pt3d);

		return targetLineEntity;
	}

	@Override
	public CadElement getChildAt(double dStationStep) {
		if (!isReady())
			return this;

		// Densifies the line into a polyline with a vertex every dStationStep metres; both
		// original endpoints are always kept. The step must be positive for the loop below to
		// advance.
		double dTotalLength = getLength();

		CadPolylineEntity targetLine = new CadPolylineEntity();
		targetLine.setStartStation(this.finish());
		targetLine.setColorIndex(this.colorIndex);

		targetLine.addElement(getElement(0));
		// The 0.0001 tolerance stops an interior vertex from landing on the end point. Example:
		// length 10 with step 3 adds stations 3, 6 and 9, while length 9 with step 3 adds only 3
		// and 6 before the end vertex.
		for (double dSt = dStationStep; dSt < dTotalLength - 0.0001; dSt += dStationStep) {
			tagStakeNode node = new tagStakeNode();
			if (!locateAt(this.finish() + dSt, 0.0, node)) {
				break;
			}

			Point3D pt = new Point3D();
			// locateAt stores the value derived from Point3D.east in the node's north, and vice
			// versa, so reading them crosswise here restores the Point3D fields.
			pt.east = node.getNorth();
			pt.north = node.getEast();
			pt.height = node.getHeight();
			targetLine.addElement(pt);

		}

		targetLine.addElement(getElement(1));
		targetLine.onChanged();
		return targetLine;
	}

	/**
	 * Computes the point at a station and perpendicular offset, with stations measured from
	 * finish(). Stations outside the line's span are extrapolated along its azimuth. It needs two
	 * vertices, since it does not check isReady().
	 */
	@Override
	public boolean locateAt(double station, double offset, tagStakeNode node) {
		if (node == null)
			return false;

		Point3D pt0 = (Point3D) this.elements.get(0);
		Point3D pt1 = (Point3D) this.elements.get(1);

		double dAzimuth = pt0.azimuthTo(pt1);
		double dSegmentLength = pt0.horizontalDistanceTo(pt1);

		node.setMileage(station);
		node.setAzimuth(dAzimuth);
		node.setOffset(offset);

		double dL = station - finish();
		double dEast = pt0.east + dL * Math.cos(dAzimuth * Math.PI / 180.0);
		double dNorth = pt0.north + dL * Math.sin(dAzimuth * Math.PI / 180.0);
		// The offset is applied at right angles to the azimuth. Example: azimuth 0, dL 10 and
		// offset 2 give a node north of pt0.east + 10 and a node east of pt0.north + 2.
		node.setNorth(dEast - offset * Math.sin(dAzimuth * Math.PI / 180.0));
		node.setEast(dNorth + offset * Math.cos(dAzimuth * Math.PI / 180.0));
		// A zero-length segment keeps the start height instead of dividing by zero.
		double dHeight = pt0.height;
		if (Math.abs(dSegmentLength) > 0.0001) {
			dHeight = pt0.height + dL * (pt1.height - pt0.height) / dSegmentLength;
		}
		node.setHeight(dHeight);
		node.setName(TextFormat.formatMileage(station, true, false));

		return true;
	}

	@Override
	public double distanceTo(Point3D pointCoord)
	{
		// Below two vertices the parent's distance is used; otherwise the line's own length is
		// returned.
		if (getElementCount2() < 2)
		{
			return super.distanceTo(pointCoord);
		}
		
		return getLength();
	}

	public CadLineElement asCadLine() {
		return this;
	}

	@Override
	public int getIconResId() {
		return R.drawable.icon_menu_cad_line;
	}

	@Override
	public long drawEntity(int dwDrawMode, double textHeight) {
		if (!isReady())
			return 0;

		// A colorIndex of 0 leaves the current draw colour in place; the matching branch at the
		// end then sets the drawn line's index to 256.
		if (this.colorIndex != 0) {
			MxLibDraw.setDrawColor(toRgb(this.colorIndex));
		}

		// The current width and line type are saved so they can be restored after the line is
		// drawn. A width near zero keeps the current width.
		float fOldLineWidth = MxLibDraw.lineWidth();
		if (Math.abs(this.lineWidth) > 0.0001) {
			MxLibDraw.setLineWidth((float) this.lineWidth);
		}

		String oldLineStyleName = MxLibDraw.lineType();
		switch (this.lineStyle) {
		case 1:
			MxLibDraw.setLineType("DASHED"); // 线型
			break;
		case 2:
			MxLibDraw.setLineType("DOT"); // 线型
			break;
		case 3:
			MxLibDraw.setLineType("CENTER"); // 线型
			break;
		case 0:
			MxLibDraw.setLineType("");
			break;
		default:
			break;
		}

		Point3D pt0 = (Point3D) this.elements.get(0);
		Point3D pt1 = (Point3D) this.elements.get(1);

		// The drawing call takes north as CAD x and east as CAD y, the inverse of the mapping in
		// the McDbLine constructor.
		long entityID = MxLibDraw.drawLine(roundToPrecision(pt0.north), roundToPrecision(pt0.east), roundToPrecision(pt1.north), roundToPrecision(pt1.east));

		McDbLine line = new McDbLine(entityID);
		// Bit 0x80 of dwDrawMode asks for 3D output: endpoint z values are set from the vertex
		// heights after the 2D line is created.
		boolean is3DDraw = (dwDrawMode & 0x80) > 0;
		if (is3DDraw) {
			McGePoint3d startPoint = line.getStartPoint();
			startPoint.z = roundToPrecision(pt0.height);
			line.setStartPoint(startPoint);

			McGePoint3d endPoint = line.getEndPoint();
			endPoint.z = roundToPrecision(pt1.height);
			line.setEndPoint(endPoint);
		}

		MxLibDraw.setLineWidth(fOldLineWidth);
		// The line type is restored unless the old name is empty and lineStyle is 0; in that case
		// the empty name set earlier already matches.
		if (!oldLineStyleName.isEmpty() || this.lineStyle > 0) {
			MxLibDraw.setLineType(oldLineStyleName);
		}

		// Bit 0x02 adds a length label, measured in 3D when bit 0x80 is set and in plan otherwise.
		// Bit 0x40 appends the unit symbol.
		if ((dwDrawMode & 0x02) > 0) {
			MxLibDraw.setDrawColor(toRgb(0xFF000000));

			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

			String szLabel;
			double dTotalLength = getLength();
			if (is3DDraw)
				szLabel = TextFormat.formatFixed(lengthUnit.convertFromMeters(getTotalLength3D()), CadConfig.getInstance().getPrecision());
			else
				szLabel = TextFormat.formatFixed(lengthUnit.convertFromMeters(dTotalLength), CadConfig.getInstance().getPrecision());

			if ((dwDrawMode & 0x40) > 0) {
				szLabel += lengthUnit.getSymbol();
			}

			// 文本绘制点
			Point3D textPoint = getCenter();

			// Without a usable text height, the label height is 5% of the plan length, for example
			// 2.0 for a 40 m line.
			double textHeight2 = textHeight > 0.0001 ? textHeight : dTotalLength * 0.05;

			long textEntityID = MxLibDraw.drawText(roundToPrecision(textPoint.north), roundToPrecision(textPoint.east), roundToPrecision(textHeight2), szLabel);

			McDbText mcTextEntity = new McDbText(textEntityID);

			McGePoint3d textUpperPoint = mcTextEntity.position();
			if (is3DDraw) {
				textUpperPoint.z = roundToPrecision(textPoint.height);
			}
			mcTextEntity.setPosition(textUpperPoint);

			mcTextEntity.setHeight(textHeight2);

			mcTextEntity.setWidthFactor(1.0);// 字宽因子

			double dAzimuth = pt0.azimuthTo(pt1);
			// The azimuth in degrees becomes a rotation in radians as 90 minus the azimuth, so a
			// line at azimuth 0 gets a label rotated by π/2.
			mcTextEntity.setRotation((90.0 - dAzimuth) * Math.PI / 180.0); // 旋转角度

			mcTextEntity.setHorizontalMode(1);
			mcTextEntity.setVerticalMode(1);
		}

		if (this.colorIndex == 0) {
			line.setColorIndex(256);
		}

		return entityID;
	}
}
