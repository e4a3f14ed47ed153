/*
 * Models a straight line made of exactly two Point3D vertices, and lets it be staked out, drawn as
 * a CAD entity and resampled. stakeOut and locateAt both measure from the first vertex along the
 * azimuth from the first vertex to the second. Both add the value from finish() as the mileage at
 * that first vertex. drawEntity draws through MxLibDraw's global draw settings, changing width and
 * line type just for the line and restoring them afterwards. getChildAt calls locateAt repeatedly
 * to turn the line into a denser polyline.
 */
package app.cad.element;

import com.LandaRex.McDbLine;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.function.DisplayItemText;

public class LineElement extends LabeledPolyline
{	
	@Override
	public boolean isReady()
	{
		//In this case, we need exactly two coordinates
		return	(2 == elements.size());
	}
	
	/**
	 * Projects the measured point (e, n, h) onto the line and fills result with mileage, offset,
	 * nearest point, deltas, distances and azimuths. It returns false without touching result when
	 * result is null or the line does not have two points.
	 */
	@Override
	public boolean stakeOut(double e, double n, double h, tagStakeResult result)
	{
		if (null == result)
		{
			return false;
		}
		
		if (!isReady())
		{
			return false;
		}
		
		Point3D point = new Point3D();
		point.east = e;
		point.north = n;
		point.height = h;
		
		Point3D pt0 = (Point3D)elements.get(0);
		Point3D pt1 = (Point3D)elements.get(1);
		
		//计算两点的之间的长度和方向角
		double fTotalAngle = pt0.azimuthTo(pt1);		//起始线方位角
		// The measured point's azimuth from pt0, taken relative to the line's own azimuth.
		double fTestAngle = pt0.azimuthTo(point) - fTotalAngle;	

		// Folds the relative angle into (0, 360]: a line azimuth of 350 and a point azimuth of 10
		// give -340, which becomes 20.
		if (!(fTestAngle > 0))
		{
			fTestAngle += 360.0f;
		}
		
		//放样点到起始点的距离
		double fTestMileage = pt0.horizontalDistanceTo(point);		

		//计算放样点的里程和侧偏	
		double fLength = pt0.horizontalDistanceTo(pt1);
		
		// Splits the horizontal distance into a part along the line and a part across it: distance
		// 10 at a relative angle of 30 degrees gives a mileage of 8.66 and an offset of 5.
		double fMileage = Math.cos(fTestAngle * Math.PI / 180.0f) * fTestMileage;
		double fOffset = Math.sin(fTestAngle * Math.PI / 180.0f) * fTestMileage;
		//起始点的里程
		double fStartMileage = finish();
		// The along-line distance is relative to pt0, so the value from finish() is added to give
		// an absolute mileage.
		result.setMileage(fStartMileage + fMileage);
		result.setOffset(fOffset);
				
    	//点到直线的最近点
		double fNearX = pt0.east + Math.cos(fTotalAngle * Math.PI / 180.0f) * fMileage;
		double fNearY = pt0.north + Math.sin(fTotalAngle * Math.PI / 180.0f) * fMileage;
		double fNearH = pt0.height;
		
		// Height is interpolated linearly by the fraction fMileage / fLength. A line shorter than
		// 0.0001 keeps pt0's height, so the division never happens.
		if (Math.abs(fLength) > 0.0001)
		{
			fNearH = fNearH + (pt1.height - pt0.height) * fMileage / fLength;
		}		
				
		// A negative mileage falls before pt0, and a mileage past fLength falls after pt1; both
		// cases set the beyond-end flag.
		if (fMileage < 0)
		{
			//测点到起始点的距离最短
			result.setBeyondEnd(true);
			result.setExtendEast(pt0.north);
			result.setExtendNorth(pt0.east);
		}
		else if (fMileage > fLength)
		{
			//测点到终止点的距离最短
			result.setBeyondEnd(true);
			result.setExtendEast(pt1.north);
			result.setExtendNorth(pt1.east);
		}
		else	
		{
			//测点到直线的投影点的距离最短
			result.setBeyondEnd(false);
		}
	    // The nearest-point and delta values are filled from fNearX/fNearY exactly as written
	    // here, and the distance and azimuth below are computed from these stored deltas.
	    result.setNearEast(fNearY);
	    result.setNearNorth(fNearX);
	    result.setDeltaEast(fNearY - n);
	    result.setDeltaNorth(fNearX - e);
	    result.setDeltaHeight(fNearH - h);
	    result.setNearHeight(fNearH);
	    result.setDistance(GeoMath.distance2d(0, 0, result.getDeltaEast(), result.getDeltaNorth()));
	    result.setAzimuth(GeoMath.azimuth(0, 0, result.getDeltaNorth(), result.getDeltaEast()));
	    result.setLineAzimuth(fTotalAngle);
	    
	    // 计算投影坐标
	    double fProjectAngle = CoordSystemSetting.getInstance().getGridConvergence();
	    // Rotates the delta vector by the grid convergence. That value is used directly in sin and
	    // cos, so it is in radians.
	    double fEast = -result.getDeltaNorth() * Math.sin(fProjectAngle) +  result.getDeltaEast() * Math.cos(fProjectAngle);
	    double fNorth = result.getDeltaNorth() * Math.cos(fProjectAngle) +  result.getDeltaEast() * Math.sin(fProjectAngle);
	    result.setGridDeltaEast(fEast);
	    result.setGridDeltaNorth(fNorth);

	    // The convergence is converted from radians to degrees and subtracted from the azimuth,
	    // and the result is normalized to the 0 to 360 range.
	    result.setGridAzimuth(GeoMath.normalizeAngle360(result.getAzimuth() - fProjectAngle / Math.PI * 180.0f));
	    
	    
	    //计算单点放样信息
	    {
	    	// The reference angle comes from DisplayItemText's getTargetDistance. The difference
	    	// between it and the stake azimuth is folded into (0, 360] before being converted to
	    	// radians.
	    	double fAngle1 = DisplayItemText.getInstance().getTargetDistance();
	    	double fAngle2 = result.getAzimuth();
	    	
	    	double fAngle = fAngle2 - fAngle1;
	    	if (!(fAngle > 0))
	    	{
	    		fAngle += 360.0f;
	    	}
	    	fAngle = fAngle * Math.PI / 180.0f;
	    	double fDistance = result.getDistance();
			// Splits the stake distance into front and right parts: a distance of 10 at a relative
			// angle of 90 degrees gives a front of about 0 and a right of 10.
			double fDeltaX = 0.0f + Math.cos(fAngle) * fDistance; 
			double fDeltaY = 0.0f + Math.sin(fAngle) * fDistance;
			result.setDetalFront(fDeltaX);
			result.setDetalRight(fDeltaY);
	    }
		return true;
	}
	
	@Override
	public void refreshGeometry()
	{
		// Geometry is only rebuilt once both points exist.
		if (isReady())
		{
			super.refreshGeometry();
		}
	}
	
	/**
	 * Draws the line and any requested labels. It returns the line's entity id, or 0 without
	 * drawing anything when the line lacks two points. Bit 0x80 of nEntityStatus adds heights,
	 * 0x02 adds a centred length label, 0x40 appends the unit symbol, 0x01 draws the code and 0x08
	 * draws the name.
	 */
	@Override
	public long drawEntity(int nEntityStatus, double fTextHeight)
	{
		if (!isReady())
		{
			return 0;
		}
		
		// A colorIndex of 0 leaves the current draw colour unchanged.
		if (0 != colorIndex)
		{
			MxLibDraw.setDrawColor(toRgb(colorIndex));
		}
		
		long lEntityID = 0;
		
		// The current width and line type are saved here so they can be put back after the line is
		// drawn.
		float fWidth = MxLibDraw.lineWidth();
		if (Math.abs(lineWidth) > 0.0001)
		{
			MxLibDraw.setLineWidth((float)lineWidth);
		}
		
		String   sLineType = MxLibDraw.lineType();		
		switch (lineStyle)
		{
		case 0:
			MxLibDraw.setLineType("");
			break;
		case 1:
			MxLibDraw.setLineType("DASHED");
			break;
		case 2:
			MxLibDraw.setLineType("DOT");
			break;
		case 3:
			MxLibDraw.setLineType("CENTER");
			break;
		default:
			break;
		}
			
		//绘制实体
		McDbLine dbLine;
		{			
			Point3D pt0 = (Point3D)elements.get(0);
			Point3D pt1 = (Point3D)elements.get(1);
			lEntityID = MxLibDraw.drawLine(roundToPrecision(pt0.north), roundToPrecision(pt0.east), roundToPrecision(pt1.north), roundToPrecision(pt1.east));
			dbLine = new McDbLine(lEntityID);
			
			// With bit 0x80, the start and end z values are taken from the vertex heights;
			// otherwise the line is drawn flat.
			if ((nEntityStatus & 0x80) > 0)
			{
				McGePoint3d pointTmp0 = dbLine.getStartPoint();
				pointTmp0.z = roundToPrecision(pt0.height);
				dbLine.setStartPoint(pointTmp0);
				
				McGePoint3d pointTmp1 = dbLine.getEndPoint();
				pointTmp1.z = roundToPrecision(pt1.height);
				dbLine.setEndPoint(pointTmp1);
			}
		}
		
		MxLibDraw.setLineWidth(fWidth);
		// When the saved type was empty and style 0 set it to empty anyway, nothing changed, so no
		// restore is needed.
		if (!sLineType.isEmpty() || lineStyle > 0)
		{
			MxLibDraw.setLineType(sLineType);
		}

		
		//绘制中心标注
		if ((nEntityStatus & 0x02) > 0)
		{
			// The length label is drawn in the colour toRgb(0xff000000). Its value is converted
			// from meters into the project's length unit and formatted to the CAD precision.
			MxLibDraw.setDrawColor(toRgb(0xff000000));
			UnitType oUnit = ProjectManager.getInstance().getLengthUnit();
			double fLength = getLength();
			String sValue;
			// With bit 0x80 the label shows the 3D length; otherwise it shows getLength().
			if ((nEntityStatus & 0x80) > 0)
			{
				sValue = TextFormat.formatFixed( oUnit.convertFromMeters(getTotalLength3D()), CadConfig.getInstance().getPrecision());				
			}
			else
			{
				sValue = TextFormat.formatFixed( oUnit.convertFromMeters(fLength), CadConfig.getInstance().getPrecision());
			}
			
			if ((nEntityStatus & 0x40) > 0)
			{
				sValue = sValue + oUnit.getSymbol();
			}
			
			Point3D centerPoint = getCenter();
			
			double fFontSize = fTextHeight;
			// When no usable text height is passed in, the label height is 5% of the line length:
			// a 40 m line gives 2.0.
			if (!(fFontSize > 0.0001))
			{
				fFontSize = fLength * 0.05;
			}

			
			long textID = MxLibDraw.drawText(roundToPrecision(centerPoint.north), roundToPrecision(centerPoint.east)
                    , roundToPrecision(fFontSize), sValue);
			McDbText dbText = new McDbText(textID);
			McGePoint3d pt3d = dbText.position();
			if ((nEntityStatus & 0x80) > 0)
			{
				pt3d.z = roundToPrecision(centerPoint.height);
			}
			dbText.setPosition(pt3d);
			dbText.setHeight(fFontSize);
			dbText.setWidthFactor(1);
			// The label is rotated by 90 minus the line azimuth, converted to radians: an azimuth
			// of 30 gives 60 degrees.
			double fAngle = 90.0f - ((Point3D)elements.get(0)).azimuthTo(((Point3D)elements.get(elements.size() - 1)));
			dbText.setRotation(fAngle * Math.PI / 180.0f);
			dbText.setHorizontalMode(1);
			dbText.setVerticalMode(2);	
		}

		//绘制线的标注
		if (lEntityID > 0)
		{		
			// Code and name labels are only considered when the line was drawn and bit 0x01 or bit
			// 0x08 is set.
			if ((nEntityStatus & (0x09)) > 0)
			{
				MxLibDraw.setDrawColor(toRgb(0xff000000));
				Point3D pt0 = (Point3D)elements.get(0);
				Point3D pt1 = (Point3D)elements.get(1);
	
				// Both labels are anchored 30% of the way from pt0 to pt1: from (0,0) to (10,20),
				// the anchor is at (3,6).
				Point3D point = new Point3D();
				// 标注赋值的距离为起点 加上线段的30%长度
				point.east = pt0.east + (pt1.east - pt0.east) * 0.3;
				point.north = pt0.north + (pt1.north - pt0.north) * 0.3;
				point.height = pt0.height + (pt1.height - pt0.height) * 0.3;
				
				// The fallback text height is 5% of the horizontal length.
				if (!(fTextHeight > 0.0001))
				{
					fTextHeight = pt0.horizontalDistanceTo(pt1) * 0.05;
				}

				// The code label uses vertical mode 1 and the name label uses vertical mode 3, so
				// the two share one anchor but take different vertical alignments.
				if (!getCode().isEmpty() && ((nEntityStatus & 0x01) > 0))
				{
					long textID = MxLibDraw.drawText(roundToPrecision(point.north), roundToPrecision(point.east)
	                        , roundToPrecision(fTextHeight), getCode());
					McDbText dbText = new McDbText(textID);
					McGePoint3d pt3d = dbText.position();
					if ((nEntityStatus & 0x80) > 0)
					{
						pt3d.z = roundToPrecision(point.height);
					}
					dbText.setPosition(pt3d);
					dbText.setHeight(fTextHeight);
					dbText.setWidthFactor(1);
					dbText.setRotation(0);
					dbText.setHorizontalMode(1);
					dbText.setVerticalMode(1);				
				}
				
				
				if (!getName().isEmpty() && ((nEntityStatus & 0x08) > 0))
				{
					long textID = MxLibDraw.drawText(roundToPrecision(point.north), roundToPrecision(point.east)
	                        , roundToPrecision(fTextHeight), getName());
					McDbText dbText = new McDbText(textID);
					McGePoint3d pt3d = dbText.position();
					if ((nEntityStatus & 0x80) > 0)
					{
						pt3d.z = roundToPrecision(point.height);
					}
					dbText.setPosition(pt3d);
					dbText.setHeight(fTextHeight);
					dbText.setWidthFactor(1);
					dbText.setRotation(0);
					dbText.setHorizontalMode(1);
					dbText.setVerticalMode(3);				
				}				
			}
		}
		
		// With colorIndex 0, the drawn line's colour index is set to 256 after drawing.
		if (0 == colorIndex)
		{
			dbLine.setColorIndex(256);
		}

		return lEntityID;
	}

	@Override
	public EntityType getEntityType()
	{
		return EntityType.ENTITY_TYPE_LINE;
	}
	
	@Override
	public boolean onChanged()
	{
		// close() is called only after the base change handling succeeds.
		if (super.onChanged())
		{
			close();
			return true;
		}
		else
		{
			return false;			
		}
	}
	
	@Override
	public CadLineElement getHitSegment()
	{
		// Copies every vertex, in order, into a new CadLineElement.
		CadLineElement aItem = new CadLineElement();
		for (int i=0;i< getElementCount2();i++)
		{
			aItem.addElement(getElement(i));
		}
		return aItem;
		
	}
	/**
	 * Turns an absolute mileage and an offset into a stake node. The mileage has finish()
	 * subtracted to get the distance from pt0, and the offset is applied at right angles to the
	 * line direction: with an azimuth of 0, a distance of 5 and an offset of 2, the point is
	 * (east+5, north+2).
	 */
	@Override
	public boolean locateAt(double fMileage, double fOffset, tagStakeNode oStakeNode)
	{
		if (null == oStakeNode)
		{
			return false;
		}
		
		Point3D pt0 = (Point3D)elements.get(0);
		Point3D pt1 = (Point3D)elements.get(1);
		
		//计算两点的之间的长度和方向角
		double fTotalAngle = pt0.azimuthTo(pt1);		//起始线方位角
		double fLength = pt0.horizontalDistanceTo(pt1);	
		
		oStakeNode.setMileage(fMileage);
		oStakeNode.setAzimuth(fTotalAngle);
		oStakeNode.setOffset(fOffset);
		
		//相对线段起始点的距离
		double fDistance = fMileage - finish();		
				
		double fNearX = pt0.east + Math.cos(fTotalAngle * Math.PI / 180.0f) * fDistance - Math.sin(fTotalAngle * Math.PI / 180.0f) * fOffset;
		double fNearY = pt0.north + Math.sin(fTotalAngle * Math.PI / 180.0f) * fDistance + Math.cos(fTotalAngle * Math.PI / 180.0f) * fOffset;
		// A zero-length line keeps pt0's height.
		double fNearH = (Math.abs(fLength) > 0.0001) ? pt0.height + (pt1.height - pt0.height) * (fDistance) / fLength : pt0.height;
		
    	oStakeNode.setEast(fNearX);
    	oStakeNode.setNorth(fNearY);
    	oStakeNode.setHeight(fNearH);
		
		//写入点名称
    	oStakeNode.setName(TextFormat.formatMileage(fMileage, true, false));
    	
		return true;
	}
	
	/**
	 * Builds a two-point CadLineElement. Both ends are moved by fMileage in the direction of the
	 * line azimuth plus 90 degrees, and fOffset is added to both heights. It returns null when the
	 * line lacks two points.
	 */
	@Override
	public CadElement getPointAt(double fMileage, double fOffset)
	{
		if (!isReady())
		{
			return null;
		}
		
		CadPolylineEntity aItem = new CadLineElement();
		aItem.setStartStation(finish());
		
		//计算两点的之间的长度和方向角
		Point3D pt0 = (Point3D)elements.get(0);
		Point3D pt1 = (Point3D)elements.get(1);
		double fAngle =  pt0.azimuthTo(pt1) * Math.PI / 180.0f + Math.PI / 2.0f;		//方位角
		
		{
			Point3D point = new Point3D();		
			point.east = pt0.east + Math.cos(fAngle) * fMileage;
			point.north = pt0.north + Math.sin(fAngle) * fMileage;
			point.height = pt0.height + fOffset;
			aItem.addElement(point);
		}

		{
			Point3D point = new Point3D();		
			point.east = pt1.east + Math.cos(fAngle) * fMileage;
			point.north = pt1.north + fMileage * Math.sin(fAngle);
			point.height = pt1.height + fOffset;
			aItem.addElement(point);
		}
		
		return aItem;
	}
	
	/**
	 * Resamples the line into a CadPolylineEntity: the start point, then a point every fInterval
	 * along the line at zero offset, then the end point. It returns this when the line is not
	 * ready.
	 */
	@Override
	public CadElement getChildAt(double fInterval)
	{
		if (!isReady())
		{
			return this;
		}	
		
		double fLength = getLength();
		CadPolylineEntity aItem = new CadPolylineEntity();
		aItem.setStartStation(finish());
		aItem.setColorIndex(colorIndex);
		
		//添加起点
		aItem.addElement(getElement(0));
		
		double fMileage = fInterval;
		// The 0.0001 margin stops an interior point from landing on the end point: length 9 with
		// interval 3 adds 3 and 6; length 10 adds 3, 6 and 9.
		while (fMileage < fLength - 0.0001)
		{
			tagStakeNode oStakeNode = new tagStakeNode();
			// finish() is added back so that locateAt, which subtracts it, works with the plain
			// distance fMileage.
			if (!locateAt(finish() + fMileage, 0.0, oStakeNode))
			{
				//无效点
				break;
			}

			Point3D pt0 = new Point3D();
			pt0.east = oStakeNode.getEast();
			pt0.north = oStakeNode.getNorth();
			pt0.height = oStakeNode.getHeight();
			
			aItem.addElement(pt0);
			
			fMileage += fInterval;
		}
		
		//添加终点
		aItem.addElement(getElement(1));
		
		// The polyline's onChanged runs after every point has been added.
		aItem.onChanged();		
		
		return aItem;
	}

	@Override
	public int getIconResId()
	{
		return R.drawable.icon_menu_cad_line;
	}
}
