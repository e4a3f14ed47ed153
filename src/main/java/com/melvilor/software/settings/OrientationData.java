/*
 * Stores how a setup is oriented: a station point coord with antenna height, and a backsight given
 * by type as a bare azimuth, a single observed point or a list of observed points. For the point
 * list, updateOffset fits one orientation angle from every point's averaged observation, drops
 * outliers and writes per-point residuals back into each ObservationSet. getAzimuth and
 * getNehOffset read the orientation back according to type. serialize and parse2 convert the
 * object to and from comma-separated lines, either in a full layout marked by '@' or in a shorter
 * fixed layout.
 */
package com.melvilor.software.settings;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagNEhCoord;

import app.cad.element.PointEntity;
import app.survey.model.Observation;
import app.survey.model.ObservationSet;
import app.survey.model.ReflectorType;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class OrientationData
{
	/**
	 * Timestamp key, written by updateOffset as yyyyMMddHHmmss; it is the first column of both
	 * serialized layouts.
	 */
	public String	timeKey						= "";
	/**
	 * -1 means no record id; it is the third field in the full layout and the second in the short
	 * one.
	 */
	public long		recordId					= -1L;
	/**
	 * Station point; its x, y, z are used as north, east and height (see toNEhCoord), and azimuths
	 * and distances are measured from it.
	 */
	public PointEntity	coord					= new PointEntity();
	/**
	 * Added to coord.z whenever heights are compared in updateOffset and getHeightCorrection.
	 */
	public double	antennaHeight				= 0;
	public BacksightType type					= BacksightType.TYPE_POINT;

	// Type == TYPE_AZIMUTH，或 TYPE_POINT_LIST 的拟合结果
	public double			azimuth						= 0;
	
	// Type == TYPE_POINT	or TYPE_POINT_LIST
	public double			angleCorrection				= 0;
	/**
	 * Set by updateOffset when every averaged observation is face left; getNehOffset then adds 180
	 * degrees.
	 */
	public boolean			flipped						= false;
	/**
	 * Empty means there is no orientation result, and toNEhCoord then returns null; updateOffset
	 * fills it with a yyyy-MM-dd HH:mm:ss time.
	 */
	public String 			displayTime2 					= "";

	// Type == TYPE_POINT
	public ObservationSet	point						= new ObservationSet();
	
	// Type == TYPE_POINT_LIST
	public ArrayList<ObservationSet>	points				= new ArrayList<ObservationSet>();	
	
	/**
	 * Fits the orientation for TYPE_POINT_LIST and returns true. Any other type, an empty list, or
	 * a set without an average returns false, and the first loop checks every set before any field
	 * is touched.
	 */
	public boolean updateOffset()
	{
		if (type == BacksightType.TYPE_POINT_LIST && points.size() > 0)
		{
			for (int i = 0; i < points.size(); ++i)
			{
				if (points.get(i).average() == null)
					return false;
			}
			// Cleared so that toNEhCoord reports no result unless the fit runs to the end, where
			// the time is set again.
			displayTime2 = "";
			// Stays true only if every averaged observation is face left; observations on the
			// other face are turned by 180 degrees below to match.
			boolean bFL = true;
			for (int i = 0; i < points.size(); ++i)
			{
				Observation observation = points.get(i).average();
				if (observation == null)
					return false;
				
				// 清除非平均状态
				points.get(i).hasAverage = false;
				
				if (bFL && !observation.isFaceLeft())
				{
					bFL = false;
				}
			}
				
			// 计算方位角并将角度统一至同一象限内
			ArrayList<Double> listRotate = new ArrayList<Double>();
			double rotateLast = 0.0;
			for (int i = 0; i < points.size(); ++i)
			{
				Observation observation = points.get(i).average();
				if (observation == null)
					continue;
				
				// Per-point rotation: the azimuth from coord to the known point minus the observed
				// horizontal angle, i.e. the angle that turns a circle reading into an azimuth.
				double rotate = coord.azimuthTo(points.get(i).instrument) - observation.horizontalAngle;
				if (bFL != observation.isFaceLeft())
				{
					rotate += 180.0;
				}
				rotate = GeoMath.normalizeAngle360(rotate);
				
				// Unwraps each value against the previous one so that neighbours differ by at most
				// 180 degrees. For example, previous 359.9 and current 0.1 give 0.1 + 360 = 360.1,
				// so the average does not split across north.
				if (listRotate.size() > 0)
				{
					while (rotateLast - rotate > 180.0)
					{
						rotate += 360.0;
					}
					while (rotateLast - rotate < -180.0)
					{
						rotate -= 360.0;
					}
				}
				
				rotateLast = rotate;

				listRotate.add(rotateLast);
			}
			
			// 计算角度平均值
			double fAverageAngle = 0.0;
			// Mean of the unwrapped values, then brought into -180..180: 359.9 and 360.1 average
			// 360.0, which becomes 0.0.
			for (int i = 0; i < listRotate.size(); ++i)
			{
				fAverageAngle += listRotate.get(i) / listRotate.size();
			}
			
			while (fAverageAngle > 180.0)
			{
				fAverageAngle -= 360.0;;
			}
			while (fAverageAngle < -180.0)
			{
				fAverageAngle += 360.0;
			}
						
			// 剔除粗大值
			class AngleDiff
			{
				public int index    = 0;
				public double absDiff = 0.0;
			};
			
			ArrayList<AngleDiff> listAngleDiff = new ArrayList<AngleDiff>();
			
			for (int i = 0; i < listRotate.size(); ++i)
			{
				AngleDiff angleDiff = new AngleDiff();
				angleDiff.index = i;
				// Each value's distance from the mean is wrapped once into -180..180 before taking
				// the absolute value. A mean of 0.0 and a value of 359.9 thus differ by 0.1.
				double dDiff = fAverageAngle - listRotate.get(i);
				if (dDiff > 180.0)
				{
					dDiff -= 360.0;
				}
				if (dDiff < -180.0)
				{
					dDiff += 360.0;
				}
				
				angleDiff.absDiff = Math.abs(dDiff);
				listAngleDiff.add (angleDiff);
			}
			
			// 排序
			Collections.sort(listAngleDiff, new Comparator<AngleDiff>() 
					{
						@Override
						public int compare(AngleDiff s1, AngleDiff s2) 
						{
							// Sorts ascending by absDiff, so the values closest to the mean come
							// first.
							if (s2.absDiff < s1.absDiff)
							{
								return 1;
							}
							return -1;
						}
					});
			
			
			double fRotateAngleSum = 0.0;
			int nRotateAngleCount = 0;
			
			for (int j = 0; j < listAngleDiff.size(); ++j)
			{
				AngleDiff angleDiff = listAngleDiff.get(j);
				// The three values closest to the mean are always kept; any further value is kept
				// only within 60 arcseconds (60/3600 degree) of the mean.
				if (j > 2 && angleDiff.absDiff > 60.0 / 3600)
				{
					continue;
				}
				
				points.get(angleDiff.index).hasAverage = true;
				
				// Kept points get hasAverage set again, and their unwrapped values, not the
				// wrapped mean, are summed.
				fRotateAngleSum += listRotate.get(angleDiff.index);
				++nRotateAngleCount;
			}

			// Mean of the kept values, rounded to whole arcseconds. For example, 12.34567 degrees
			// is 44444.41 seconds; adding 0.5 and truncating gives 44444, i.e. 12.345556 degrees.
			// Because unwrapped values are summed, the result may lie outside 0..360.
			double	fFitAdjust		= (int)(fRotateAngleSum / nRotateAngleCount * 3600 +  0.5) / 3600.0;	// 角度转为秒取整,再转换为角度
			
			// 更新各点偏移量
			for (int j = 0; j < points.size(); ++j)
			{
				ObservationSet stationPoint = points.get(j);
				Observation observation = stationPoint.average();
				if (observation == null)
					continue;
				
				// Azimuth in radians from coord towards each point, implied by the fitted angle,
				// turned by pi for the opposite face as with the rotations above.
				double fAzimuth = (observation.horizontalAngle + fFitAdjust) * Math.PI / 180.0;
				if (bFL != observation.isFaceLeft())
				{
					fAzimuth += Math.PI;
				}
				
				// With a measured slope distance, the horizontal and vertical parts come from the
				// observation's getEastOffset and getHorizontalDistance. Without one, the known
				// horizontal distance is kept and the vertical part follows from the zenith angle.
				double fDeltaH = coord.distance2DTo(stationPoint.instrument);
				double fDeltaV = 0.0;
				
				if (observation.slopeDistance > 0.0)
				{
					fDeltaH = observation.getEastOffset();
					fDeltaV = observation.getHorizontalDistance();
				}
				else
				{
					// For example, horizontal 100 at zenith 90 degrees gives slope 100 and
					// vertical 0; the abs keeps the slope positive for zenith angles past 180.
					double s = observation.getDisplayZenith() * Math.PI / 180.0;
					double fSlope = fDeltaH / Math.abs(Math.sin(s));
					fDeltaV = Math.cos(s) * fSlope;
				}
								
				// North and east misclosure between the known point and the point reached from
				// coord along the fitted azimuth and the horizontal distance.
				double fDiffrenceN = stationPoint.instrument.x - (coord.x + Math.cos(fAzimuth) * fDeltaH);
				double fDiffrenceE = stationPoint.instrument.y - (coord.y + Math.sin(fAzimuth) * fDeltaH);
				
				// The planar misclosure length, then its projections by the fitted azimuth's
				// cosine and sine, stored in avgVertical and avgDistance.
				stationPoint.avgHorizontal = Math.sqrt(fDiffrenceN * fDiffrenceN + fDiffrenceE * fDiffrenceE);
				stationPoint.avgVertical = Math.cos(fAzimuth) * stationPoint.avgHorizontal;
				stationPoint.avgDistance = Math.sin(fAzimuth) * stationPoint.avgHorizontal;
				
				// 计算尺偏差
				stationPoint.avgScale = stationPoint.instrument.z + observation.targetSettings.getValue() - (coord.z + antennaHeight + fDeltaV);
			}			
			
			// Stamps the result with the current time and makes the fitted angle the azimuth;
			// angleCorrection is zeroed so that getNehOffset uses the fit alone.
			this.timeKey = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
			this.displayTime2 = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
			this.flipped = bFL;
			this.angleCorrection = 0;
			this.azimuth = fFitAdjust;
			
			return true;
		}
		
		return false;
	}

	/**
	 * Returns every field to its initial value; point is reset in place and points is emptied
	 * rather than replaced.
	 */
	public void reset()
	{
		timeKey = "";
		recordId = -1L;
		coord.reset();
		antennaHeight = 0;
		type = BacksightType.TYPE_POINT;
		
		azimuth = 0;

		angleCorrection = 0;
		flipped = false;
		displayTime2 = "";
		point.reset();

		points.clear();
	}

	/**
	 * Sizes the backsight's observation sets (the point and every listed point) to count slots;
	 * clearAll drops the observations they hold (see ObservationSet.resize).
	 */
	public void setTpsSetupSurveyCount(int count, boolean clearAll)
	{
		point.resize(count, clearAll);
		for (ObservationSet listedPoint : points)
		{
			listedPoint.resize(count, clearAll);
		}
	}

	// 获取方位角改正
	public double getNehOffset()
	{
		// No wrapping is applied: azimuth 350 with correction 2, flipped, gives 350 - 2 + 180 =
		// 528.
		return (getAzimuth() - angleCorrection + (flipped ? 180 : 0));
	}

	// 获取已知方位角
	public double getAzimuth()
	{
		// 瞄准点坐标方位角
		if (type == BacksightType.TYPE_AZIMUTH)
		{
			return azimuth;
		}
		else if (type == BacksightType.TYPE_POINT)
		{
			// For a single point, the azimuth is recomputed from coord to the backsight point on
			// each call, and the stored azimuth is ignored.
			return GeoMath.azimuth(coord.x, coord.y, point.instrument.x, point.instrument.y);
		}
		
		// TYPE_POINT_LIST uses the stored value that updateOffset fitted.
		return azimuth;
	}
	
	// 0.0 无偏差
	// not 0.0 偏差数值
	public double hasOffset()
	{
		if (type == BacksightType.TYPE_POINT)
		{
			Observation tempObservation = point.average();
			// Only a single point whose averaged observation has a slope distance is checked. The
			// result is the known 2D distance minus the observation's getEastOffset, so an exact
			// match also reads as no offset.
			if (tempObservation != null && tempObservation.slopeDistance > 0.0)
			{
				double fDeltaH = coord.distance2DTo(point.instrument);
				return fDeltaH - tempObservation.getEastOffset();				
			}
		}
		return 0.0;
	}

	public double getHeightCorrection()
	{
		if (type == BacksightType.TYPE_POINT)
		{
			Observation tempObservation = point.average();
			if (tempObservation != null && tempObservation.slopeDistance > 0.0)
			{
				// Height from coord plus antennaHeight up to the point plus the target setting's
				// value, less the observation's getHorizontalDistance. Other types, or a missing
				// distance, give 0.0.
				double dHL = point.instrument.z 
								+ tempObservation.targetSettings.getValue()
								- coord.z
								- antennaHeight;
				
				return dHL - tempObservation.getHorizontalDistance();
			}
		}
		return 0.0;
	}
	
	public tagNEhCoord toNEhCoord()
	{
		if (displayTime2.isEmpty())
		{
			return null;
		}
		
		// Only coord goes into the result: x as north, y as east, z as height.
		tagNEhCoord offset = new tagNEhCoord();
		offset.setNorth(coord.x);
		offset.setEast(coord.y);
		offset.setHeight(coord.z);
		return offset;
	}
	
	/**
	 * Resets the averages of the single point and of every listed point.
	 */
	public void refresh()
	{
		point.resetAverage();
		
		for (int i = 0; i < points.size(); ++i)
		{
			points.get(i).resetAverage();
		}
	}
	
	/**
	 * other must be non-null. Compares coord, antenna height within 0.0001, type, flipped and
	 * angleCorrection within 1e-8, then only the current type's data. Listed points must match in
	 * the same order. timeKey, recordId, displayTime2, observations and, for lists, the fitted
	 * azimuth are not compared.
	 */
	public boolean isSameAs(OrientationData other)
	{
		if (!coord.isSameAs(other.coord))
		{
			return false;
		}
		if (Math.abs(antennaHeight - other.antennaHeight) > 0.0001)
		{
			return false;
		}
		if (type != other.type)
		{
			return false;
		}
		
		if (flipped != other.flipped)
		{
			return false;
		}
		if (Math.abs(angleCorrection - other.angleCorrection) > 0.00000001)
		{
			return false;
		}
		
		if (type == BacksightType.TYPE_POINT)
		{
			if (point.instrument.distance3DTo(other.point.instrument) > 0.0001)
			{
				return false;
			}
		}
		else if (type == BacksightType.TYPE_AZIMUTH)
		{
			if (Math.abs(azimuth - other.azimuth) > 0.00000001)
			{
				return false;
			}
		}
		else if (type == BacksightType.TYPE_POINT_LIST)
		{
			if (points.size() != other.points.size())
			{
				return false;
			}
			
			for (int i = 0; i < points.size(); ++i)
			{
				if (points.get(i).instrument.distance3DTo(other.points.get(i).instrument) > 0.0001)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Fills the object from one line written by serialize, after reset. Lines with fewer than 16
	 * fields return false. Only the full layout, marked by '@' in the second field, returns true;
	 * the short layout is read but still returns false.
	 */
	public boolean parse2(String strLine)
	{
		reset();
		
		DelimitedRecord dataRow = new DelimitedRecord();
		int nLength = dataRow.split(strLine, ",", true);
		if (nLength < 16)
			return false;
		
		int		i					= 0;
		this.timeKey				= dataRow.getString(i++);
		// Full layout: 0 timeKey, 1 '@', 2 recordId, 3 station name, 4-6 x y z, 7 antenna height,
		// 8 type, 9 angleCorrection, 10 flipped, 11 display time, 12 reserved (empty), 13 items
		// per observation (11 from serialize), 14 point count, and type-specific data from 15.
		if (dataRow.getString(i++).equals("@"))
		{
			this.recordId = dataRow.getLong(i++);
			this.coord.pointName	= dataRow.getString(i++);
			this.coord.x = dataRow.getDouble(i++);
			this.coord.y = dataRow.getDouble(i++);
			this.coord.z = dataRow.getDouble(i++);
			this.antennaHeight		= dataRow.getDouble(i++);
			this.type				= BacksightType.fromValue(dataRow.getInt(i++));

			this.angleCorrection	= dataRow.getDouble(i++);
			this.flipped			= dataRow.getBoolean(i++);
			this.displayTime2		= dataRow.getString(i++);
			i++;	// 预留项
			int nPointItemCount = dataRow.getInt(i++);		// 点数据包含的数据项数
			int nPointCount = dataRow.getInt(i++);		// 点数量
			
			switch(this.type)
			{
				case TYPE_AZIMUTH:
				{
					// The azimuth type has no point data; the count field, 0 from serialize, is
					// not used.
					this.azimuth = dataRow.getDouble(i++);					
					break;
				}
				case TYPE_POINT:
				{
					// A single point does not consult the point count; its name and coordinates
					// follow directly.
					this.point.instrument.pointName	= dataRow.getString(i++);
					this.point.instrument.x = dataRow.getDouble(i++);
					this.point.instrument.y = dataRow.getDouble(i++);
					this.point.instrument.z = dataRow.getDouble(i++);
					// Skips the empty reserved field after the point coordinates.
					++i;
					
					int nObservationCount = dataRow.getInt(i++);
					
					for (int j=0; j< nObservationCount; ++j)
					{
						// Ten fields are read per observation, plus heightOffset when the item
						// count exceeds 10; otherwise heightOffset takes the prismAngle value.
						// Extra items are skipped, e.g. an item count of 12 passes over one field.
						int nStart = i;
						Observation observation = new Observation();
						observation.angleMode			= VerticalAngleMode.fromCode(dataRow.getInt(i++));
						observation.slopeDistance		= dataRow.getDouble(i++);
						observation.eastOffset			= dataRow.getDouble(i++);
						observation.northOffset			= dataRow.getDouble(i++);
						observation.horizontalAngle		= dataRow.getDouble(i++);
						observation.zenithAngle			= dataRow.getDouble(i++);
						
						observation.scale				= dataRow.getDouble(i++);
						
						observation.targetSettings.type = ReflectorType.fromCode(dataRow.getInt(i++));
						observation.targetSettings.setValue(dataRow.getDouble(i++));
						observation.targetSettings.prismAngle = dataRow.getDouble(i++);
						
						// 数据项多于10项时包含高度偏移
						if (nPointItemCount > 10)
						{
							observation.heightOffset	= dataRow.getDouble(i++);
						}
						else
						{
							observation.heightOffset	= observation.targetSettings.prismAngle;
						}
						
						
						this.point.observations.add(observation);

						i = nStart + nPointItemCount;	// 按数据项数跳至下一观测
					}
					
					break;
				}
				case TYPE_POINT_LIST:
				{
					// Each listed point repeats the single-point block: name, x, y, z, an empty
					// field, the observation count, then that many observations of the declared
					// item count.
					for (int j=0; j< nPointCount; ++j)
					{
						ObservationSet pointObservation = new ObservationSet();
						
						pointObservation.instrument.pointName	= dataRow.getString(i++);
						pointObservation.instrument.x = dataRow.getDouble(i++);
						pointObservation.instrument.y = dataRow.getDouble(i++);
						pointObservation.instrument.z = dataRow.getDouble(i++);
						++i;
						
						int nObservationCount = dataRow.getInt(i++);
						
						for (int k=0; k<nObservationCount; ++k)
						{
							int nStart = i;
							Observation observation = new Observation();
							
							observation.angleMode			= VerticalAngleMode.fromCode(dataRow.getInt(i++));
							observation.slopeDistance		= dataRow.getDouble(i++);
							observation.eastOffset			= dataRow.getDouble(i++);
							observation.northOffset			= dataRow.getDouble(i++);
							observation.horizontalAngle		= dataRow.getDouble(i++);
							observation.zenithAngle			= dataRow.getDouble(i++);
							
							observation.scale				= dataRow.getDouble(i++);
							
							observation.targetSettings.type = ReflectorType.fromCode(dataRow.getInt(i++));
							observation.targetSettings.setValue(dataRow.getDouble(i++));
							observation.targetSettings.prismAngle	= dataRow.getDouble(i++);
							
							// 数据项多于10项时包含高度偏移
							if (nPointItemCount > 10)
							{
								observation.heightOffset	= dataRow.getDouble(i++);
							}
							else
							{
								observation.heightOffset	= observation.targetSettings.prismAngle;
							}
							
							pointObservation.observations.add(observation);
							
							i = nStart + nPointItemCount;	// 按数据项数跳至下一观测
						}
						
						this.points.add(pointObservation);
					}
					break;
				}
				default:
				{
					// Types without extra data still count as parsed.
					break;
				}
			}
			
			return true;
		}

		// Short layout as written by serialize(false). The record id is present only when the line
		// has more than 16 fields; then come the station, type, backsight point, azimuth,
		// angleCorrection, an unused value, flipped, the time and one observation without scale.
		i = 1;
		if (nLength > 16)
		{
			this.recordId = dataRow.getLong(i++);
		}
		
		this.coord.pointName	= dataRow.getString(i++);
		this.coord.x = dataRow.getDouble(i++);
		this.coord.y = dataRow.getDouble(i++);
		this.coord.z = dataRow.getDouble(i++);
		this.antennaHeight		= dataRow.getDouble(i++);
		this.type				= BacksightType.fromValue(dataRow.getInt(i++));
		
		this.point.instrument.pointName	= dataRow.getString(i++);
		this.point.instrument.x = dataRow.getDouble(i++);
		this.point.instrument.y = dataRow.getDouble(i++);
		this.point.instrument.z = dataRow.getDouble(i++);

		this.azimuth			= dataRow.getDouble(i++);
		this.angleCorrection	= dataRow.getDouble(i++);
		// Skips the column that serialize(false) writes as a constant 0.0.
		dataRow.getDouble(i++);
		this.flipped			= dataRow.getBoolean(i++);

		this.displayTime2		= dataRow.getString(i++);
		
		this.point.observations.clear();
		Observation observation = new Observation();
		observation.angleMode			= VerticalAngleMode.fromCode(dataRow.getInt(i++));
		observation.slopeDistance		= dataRow.getDouble(i++);
		observation.eastOffset			= dataRow.getDouble(i++);
		observation.northOffset			= dataRow.getDouble(i++);
		observation.horizontalAngle		= dataRow.getDouble(i++);
		observation.zenithAngle			= dataRow.getDouble(i++);
		
		observation.targetSettings.type = ReflectorType.fromCode(dataRow.getInt(i++));
		observation.targetSettings.setValue(dataRow.getDouble(i++));
		observation.targetSettings.prismAngle	= dataRow.getDouble(i++);
		// The short layout carries no heightOffset, so prismAngle is copied into it.
		observation.heightOffset	= observation.targetSettings.prismAngle;
		
		this.point.observations.add(observation);
		
		points.clear();

		return false;
		
	}

	/**
	 * Copies every field. Listed points are rebuilt as new ObservationSet objects filled from
	 * other's, so the two lists share no elements.
	 */
	public void copyFrom(OrientationData other)
	{
		timeKey = other.timeKey;
		recordId  = other.recordId;
		coord.copyFrom(other.coord);
		antennaHeight = other.antennaHeight;
		type = other.type;
		point.copyFrom(other.point);
	
		azimuth = other.azimuth;
	
		angleCorrection = other.angleCorrection;
		flipped = other.flipped;
		displayTime2 = other.displayTime2;
	
		points.clear();
		for (int i=0; i< other.points.size(); ++i)
		{
			ObservationSet stationPoint = new ObservationSet();
			stationPoint.copyFrom(other.points.get(i));
			points.add(stationPoint);
		}
	}

	/**
	 * True writes the '@' layout that parse2 reads back fully, with every observation of the
	 * single or listed points. False writes a fixed 26-field line. quoteIfContains quotes names
	 * that contain a comma.
	 */
	public String serialize(boolean bFullData)
	{
		String strLine = "";
		if (bFullData)
		{
			// The empty column is the reserved field, and the literal 11 is the per-observation
			// item count. It must match the eleven values written per observation below, since
			// parse2 steps by it.
			strLine = TextFormat.format2("%s,@,%d,%s,%.4f,%.4f,%.4f,%.4f,%d,%.8f,%d,%s,,11,",
					timeKey, recordId, TextFormat.quoteIfContains(coord.pointName, ","), coord.x, coord.y, coord.z, antennaHeight, type.getValue()
					, angleCorrection, (flipped ? 1 : 0), displayTime2);
			
			switch(this.type)
			{
				case TYPE_AZIMUTH:
				{
					// Point count 0, then the azimuth.
					strLine += TextFormat.format2("0,%.8f,", azimuth);
					break;
				}
				case TYPE_POINT:
				{
					// A point count of 1, then the point, an empty reserved column and the
					// observation count.
					strLine += TextFormat.format2("1,%s,%.4f,%.4f,%.4f,,%d,", 
							TextFormat.quoteIfContains(point.instrument.pointName, ","), point.instrument.x, point.instrument.y, point.instrument.z, point.observations.size());
					
					for (int j=0; j<point.observations.size(); ++j)
					{
						Observation observation = point.observations.get(j);
						
						strLine += TextFormat.format2("%d,%.4f,%.4f,%.4f,%.8f,%.8f,%.8f,%d,%.4f,%.4f,%.4f,",
								observation.angleMode.getCode(), observation.slopeDistance, observation.eastOffset, observation.northOffset, observation.horizontalAngle, observation.zenithAngle, observation.scale,
								observation.targetSettings.type.getCode(), observation.targetSettings.getValue(), observation.targetSettings.prismAngle, observation.heightOffset);
					}

					break;
				}
				case TYPE_POINT_LIST:
				{
					strLine += TextFormat.format2("%d,", points.size());
					
					for (int i=0; i<points.size(); ++i)
					{
						ObservationSet pointObservation = points.get(i);
						strLine += TextFormat.format2("%s,%.4f,%.4f,%.4f,,%d,", 
								TextFormat.quoteIfContains(pointObservation.instrument.pointName, ","), pointObservation.instrument.x, pointObservation.instrument.y, pointObservation.instrument.z, pointObservation.observations.size());

						for (int j=0; j<pointObservation.observations.size(); ++j)
						{
							Observation observation = pointObservation.observations.get(j);
							
							strLine += TextFormat.format2("%d,%.4f,%.4f,%.4f,%.8f,%.8f,%.8f,%d,%.4f,%.4f,%.4f,",
									observation.angleMode.getCode(), observation.slopeDistance, observation.eastOffset, observation.northOffset, observation.horizontalAngle, observation.zenithAngle, observation.scale,
									observation.targetSettings.type.getCode(), observation.targetSettings.getValue(), observation.targetSettings.prismAngle, observation.heightOffset);
						}
					}					

					break;
				}
				default:
				{					
					break;
				}
			}
		}
		else
		{
			// Only the averaged observation is written, or an empty Observation if there is none;
			// points, scale and heightOffset are left out, so parse2 cannot restore them from this
			// layout.
			Observation observation = point.average();
			if (observation == null)
			{
				observation = new Observation();
			}

			strLine = TextFormat.format2("%s,%d,%s,%.4f,%.4f,%.4f,%.4f,%d,%s,%.4f,%.4f,%.4f,%.10f,%.10f,%.4f,%d,%s,%d,%.4f,%.4f,%.4f,%.8f,%.8f,%d,%.4f,%.4f",
				timeKey, recordId, TextFormat.quoteIfContains(coord.pointName, ","), coord.x, coord.y, coord.z, antennaHeight, type.getValue(), 
				TextFormat.quoteIfContains(point.instrument.pointName, ","), point.instrument.x, point.instrument.y, point.instrument.z,
				azimuth, angleCorrection, 0.0, (flipped ? 1 : 0), displayTime2,
				observation.angleMode.getCode(),observation.slopeDistance,observation.eastOffset,observation.northOffset,
				observation.horizontalAngle,observation.zenithAngle
				,observation.targetSettings.type.getCode()
				,observation.targetSettings.getValue()
				,observation.targetSettings.prismAngle);				
		}
			
		return strLine;

	}

	/**
	 * Passes nTargetHeightPanIndex and bFaceLeft directly to resize on the single point and on
	 * every listed point, the same calls setTpsSetupSurveyCount makes.
	 */
	public void setFlagAt(int nTargetHeightPanIndex, boolean bFaceLeft)
	{
		point.resize(nTargetHeightPanIndex, bFaceLeft);
		
		for (int i=0; i<points.size(); ++i)
		{
			ObservationSet pointRecord = points.get(i);
			pointRecord.resize(nTargetHeightPanIndex, bFaceLeft);
		}
	}
	
	/**
	 * Uses the full layout.
	 */
	@Override
	public String toString()
	{
		return serialize(true);
	}

}
