/*
 * Stores a total-station setup as known points paired by index with observation buffers, plus a
 * height offset. isValid averages each buffer and pairs it with its point as the station. When two
 * or more usable pairs exist, it asks IntersectionSolver for a position, stores it as grid
 * coordinates lowered by heightOffset, and converts it to a geodetic position. toBytes and
 * fromBytes share one layout: the length-prefixed base payload, the height offset, a skip count
 * and a point count as shorts, then one variable-length block per point.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

import app.cad.element.PointEntity;
import app.survey.model.IntersectionSolver;
import app.survey.model.Observation;
import app.survey.model.ObservationBuffer;
import app.survey.model.ObservationSet;
import app.survey.model.ReflectorType;
import app.survey.model.VerticalAngleMode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class TpsSetupRecord extends PointRecord2
{
	/**
	 * Known points; entry i belongs with observations entry i, and toBytes reads observations at
	 * each point index.
	 */
	public ArrayList<PointEntity>		points = new ArrayList<PointEntity>();
	public ArrayList<ObservationBuffer>	observations = new ArrayList<ObservationBuffer>();			// 观测值
	
	/**
	 * Subtracted from the solved height in isValid and stored in the serialized header.
	 */
	public double	heightOffset = 0.0;
	
	
	@Override
	public boolean isValid()
	{
		ArrayList<ObservationSet> observationSet = new ArrayList<ObservationSet>();
		

		// Only indices present in both lists are used, and a buffer whose average is null is
		// skipped.
		for (int i = 0; i < points.size() && i < observations.size(); ++i)
		{
			Observation observationAverage = observations.get(i).average();
			if (null == observationAverage)
			{
				// 观测数据错误
				continue;
			}
			
			ObservationSet item = new ObservationSet();
			
			item.valid = observations.get(i).valid;
			item.active = observations.get(i).active;
			
			// Point i serves as the station for its averaged observation.
			item.instrument.copyFrom(points.get(i));
			item.observations.add(observationAverage);

			observationSet.add(item);

		}
		
		// With fewer than two usable pairs, the result is false and the grid coordinates keep
		// their previous values.
		if (observationSet.size() < 2)
		{
			return false;
		}

		PointEntity	point = IntersectionSolver.computeAveragedPoint(observationSet);
		// A null solution still returns true and leaves the grid and geodetic coordinates
		// unchanged.
		if (null != point)
		{
			// Solver x goes to north and y to east; e.g. z 105.2 with heightOffset 1.5 gives
			// height 103.7.
			gridCoord.setNorth(point.x);
			gridCoord.setEast(point.y);
			gridCoord.setHeight(point.z - heightOffset);

    		//计算大地坐标
			position = CoordSystemSetting.getInstance().nehToBlh(
					gridCoord.getNorth(), 
					gridCoord.getEast(), 
					gridCoord.getHeight());
		}
		
		return true;
	}
	
	
	@Override
	public byte[] toBytes()
	{
		byte[] pbData = super.toBytes();
		// Header: length prefix, base payload, 8-byte height offset and two shorts.
		byte[] pbBuffer = new byte[4 + pbData.length + 8 + 4];
		ByteUtils.writeIntBE(pbData.length, pbBuffer, 0);
		int iOffset = 4;
		if (pbData.length > 0)
		{
			System.arraycopy(pbData, 0, pbBuffer, iOffset, pbData.length);
			iOffset += pbData.length;
		}

		
		ByteUtils.writeDoubleBE(heightOffset, pbBuffer, iOffset);
		iOffset += 8;
		
		// Skip count of zero; fromBytes jumps ahead by this many bytes before reading the point
		// count.
		ByteUtils.writeShortBE((short) 0, pbBuffer, iOffset);
		iOffset += 2;
		
		// The point count is written as a short, so it is bounded by the short range.
		ByteUtils.writeShortBE((short) points.size(), pbBuffer, iOffset);
		iOffset += 2;
		
		
		for (int j = 0; j < points.size(); ++j)
		{
			PointEntity point = points.get(j);
			ObservationBuffer observation = observations.get(j);
			
			byte[] strPointName = null;
			try
			{
				strPointName = point.pointName.getBytes("UTF-8");
			} 
			catch (UnsupportedEncodingException e)
			{
				// A name-encoding failure aborts the whole serialization with null.
				return null;
			}
			
			// Block size: name prefix and bytes, 24 for coordinates, 60 fixed bytes (flags 2, mode
			// 2, count 4, scale 8, curvature 8, height 8, reflector 4 + 24), plus 24 per sample.
			byte[] pbObservation = new byte[4 + strPointName.length + 24 + 60 + observation.size() * 24];
			
			ByteUtils.writeIntBE(strPointName.length, pbObservation, 0);
			System.arraycopy(strPointName, 0, pbObservation, 4, strPointName.length);

			int iBufferOffset = 4 + strPointName.length;
			ByteUtils.writeDoubleBE(point.x, pbObservation, iBufferOffset);		// X,Y,Z坐标
			iBufferOffset += 8;
			ByteUtils.writeDoubleBE(point.y, pbObservation, iBufferOffset);
			iBufferOffset += 8;
			ByteUtils.writeDoubleBE(point.z, pbObservation, iBufferOffset);
			iBufferOffset += 8;
			
			// Marker 1 tells fromBytes that the next byte holds flags: bit 0 is valid and bit 1 is
			// active.
			pbObservation[iBufferOffset] = 1;		// 版本标识
			pbObservation[iBufferOffset + 1] = (byte)((observation.valid?1:0) | (observation.active?2:0));		// 有效标识
			iBufferOffset += 2;

			ByteUtils.writeShortBE((short) observation.angleMode.getCode(), pbObservation, iBufferOffset);
			iBufferOffset += 2;									// 观测角度数值类型

			ByteUtils.writeIntBE(observation.size(), pbObservation, iBufferOffset);
			iBufferOffset += 4;									// 多观测值数量
			
			for (int i = 0; i < observation.size(); ++i)
			{
				ByteUtils.writeDoubleBE(observation.getSample(i).horizontal, pbObservation, iBufferOffset);
				iBufferOffset += 8;								// 水平角
				ByteUtils.writeDoubleBE(observation.getSample(i).distance, pbObservation, iBufferOffset);
				iBufferOffset += 8;								// 斜距
				ByteUtils.writeDoubleBE(observation.getSample(i).zenith, pbObservation, iBufferOffset);
				iBufferOffset += 8;								// 垂直角
			}
			
			ByteUtils.writeDoubleBE(observation.scale, pbObservation, iBufferOffset);
			iBufferOffset += 8;
			
			// The curvature flag uses one byte of an 8-byte slot, and fromBytes skips the same 8.
			pbObservation[iBufferOffset] = (observation.hasCurvature) ? (byte)1 : (byte)0;
			iBufferOffset += 8;
			
			ByteUtils.writeDoubleBE(observation.heightOffset, pbObservation, iBufferOffset);
			iBufferOffset += 8;									// 镜高
			
			ByteUtils.writeIntBE(observation.settings.type.getCode(), pbObservation, iBufferOffset);		// 反射器类型
			iBufferOffset += 4;
			
			ByteUtils.writeDoubleBE(observation.settings.getValue(), pbObservation, iBufferOffset);		// 反射器参数
			iBufferOffset += 8;
			ByteUtils.writeDoubleBE(observation.settings.prismAngle, pbObservation, iBufferOffset);
			iBufferOffset += 8;
			ByteUtils.writeDoubleBE(observation.settings.prismHeight, pbObservation, iBufferOffset);
			iBufferOffset += 8;
			
			byte[] pbBufferNew = new byte[pbBuffer.length + pbObservation.length];
			System.arraycopy(pbBuffer, 0, pbBufferNew, 0, pbBuffer.length);
			System.arraycopy(pbObservation, 0, pbBufferNew, pbBuffer.length, pbObservation.length);
			
			pbBuffer = pbBufferNew;
		}
		
		return pbBuffer;
	}

	@Override
	public tagDateTime getDateTime()
	{
		return dateTime;
	}
	
	@Override
	public PointType getPointType()
	{
		return PointType.POINT_TYPE_TPS_SETUP;
	}
	
	@Override
	public void copyFrom(PointRecord2 k)
	{
		super.copyFrom(k);
		
		// Points and buffers are deep-copied only from another setup record; heightOffset is
		// copied with them.
		if (k instanceof TpsSetupRecord)
		{
			points.clear();
			for (int i = 0; i < ((TpsSetupRecord) k).points.size(); ++i)
			{
				PointEntity point = new PointEntity();
				
				point.copyFrom(((TpsSetupRecord) k).points.get(i));
				
				points.add(point);
			}
			
			observations.clear();
			for (int i = 0; i < ((TpsSetupRecord) k).observations.size(); ++i)
			{
				ObservationBuffer item = new ObservationBuffer();
				item.copyFrom(((TpsSetupRecord) k).observations.get(i));
				
				observations.add(item);
			}
			
			heightOffset = ((TpsSetupRecord) k).heightOffset;
		}
	}

	@Override
	public void fromBytes(byte[] pbContentBuffer)
	{
		// Both lists are cleared first, so decoding replaces the contents instead of appending.
		points.clear();
		observations.clear();
		
		// A truncated buffer ends decoding silently; because each point is added before its
		// observation is parsed, points can end one longer than observations.
		try
		{
			int iOffset = 0;
			int iSubDataLength = ByteUtils.readIntBE(pbContentBuffer, iOffset);
			if (iSubDataLength > 0)
			{
				super.fromBytes(Arrays.copyOfRange(pbContentBuffer, 4, 4 + iSubDataLength));
			}

			iOffset  = 4 + iSubDataLength;
			
			heightOffset = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);	iOffset += 8;
			
			// Reads the header short and skips that many bytes; toBytes writes zero here.
			int iVersion = ByteUtils.readShortBE(pbContentBuffer, iOffset);		iOffset += 2;
			iOffset += iVersion;
			
			int iPointCount = ByteUtils.readShortBE(pbContentBuffer, iOffset);
			iOffset += 2;
			
			for (int j = 0; j < iPointCount; ++j)
			{
				PointEntity	point = new PointEntity();
				ObservationBuffer observation = new ObservationBuffer();

				int iNameLength = ByteUtils.readIntBE(pbContentBuffer, iOffset);
				iOffset += 4;
				if (iNameLength > 0)
				{
					// A zero or negative length yields an empty name.
					point.pointName = new String(Arrays.copyOfRange(pbContentBuffer, iOffset, iOffset + iNameLength), "UTF-8");
				}
				else
				{
					point.pointName = "";
				}
				iOffset += iNameLength;
				
				point.x = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);		iOffset += 8;
				point.y = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);		iOffset += 8;
				point.z = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);		iOffset += 8;
				
				points.add(point);
				
				//兼容旧版本
				if (pbContentBuffer[iOffset] == 1)
				{
					observation.valid = (pbContentBuffer[iOffset + 1] & 1) > 0;
					observation.active = (pbContentBuffer[iOffset + 1] & 2) > 0;
				}
				else
				{
					observation.valid = true;
					observation.active = true;
				}
				iOffset += 2;
				
				VerticalAngleMode verticalAngle = VerticalAngleMode.fromCode(ByteUtils.readShortBE(pbContentBuffer, iOffset));
				iOffset += 2;
				
				int iSampleCount = ByteUtils.readIntBE(pbContentBuffer, iOffset);
				iOffset += 4;
				// A count of 0 marks the older single-shot form: distance, two skipped doubles,
				// horizontal and zenith, 40 bytes in all.
				if (0 == iSampleCount)
				{
					double fDistance = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);			iOffset += 8;
					iOffset += 8;																iOffset += 8;
					double fHorizontal = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);			iOffset += 8;
					double fZenith = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);				iOffset += 8;
					observation.addSample(fHorizontal, fZenith, fDistance);
				}
				else
				{
					for (int i = 0; i < iSampleCount; ++i)
					{
						double fDistance = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);		iOffset += 8;
						double fHorizontal = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);		iOffset += 8;
						double fZenith = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);			iOffset += 8;
						
						observation.addSample(fHorizontal, fZenith, fDistance);
					}
				}
				
				observation.angleMode = verticalAngle;
				observation.scale = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);				iOffset += 8;
	            // A scale outside 0.75 to 1.5 is replaced with 1, e.g. a stored 0 or 2.0 becomes
	            // 1.
	            if (observation.scale < 0.75 || observation.scale > 1.5)
	            {
	            	observation.scale = 1;
	            }
				// Only the first of the 8 curvature bytes is read.
				observation.hasCurvature = (pbContentBuffer[iOffset] == 1);							iOffset += 8;
				observation.heightOffset = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);		iOffset += 8;
				observation.settings.type = ReflectorType.fromCode(ByteUtils.readIntBE(pbContentBuffer, iOffset));			iOffset += 4;
				observation.settings.setValue(ByteUtils.readDoubleBE(pbContentBuffer, iOffset));	iOffset += 8;
				observation.settings.prismAngle = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);	iOffset += 8;
				observation.settings.prismHeight = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);	iOffset += 8;
				
				observations.add(observation);
			}
		} 
		catch (Exception e)
		{
		}
	}

	@Override
	public Observation computeOffset()
	{
		// A setup has no single offset, so this always returns null.
		return null;
	}
	
	public String getDateString()
	{
		// Fourteen digits: year, month, day, hour, minute and second, each zero-padded to its
		// fixed width.
		String strTime = String.format("%04d%02d%02d%02d%02d%02d",
				dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), 
				dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
		
		return strTime;
	}
}
