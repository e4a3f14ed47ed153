/*
 * Holds repeated total-station shots of one point, averages them into the inherited coord, and
 * measures how far they scatter. computeOffset folds each sample onto one telescope face and
 * unwraps its angles against the previous one, so averaging works across the 0/360 seam; it then
 * writes the mean angles and distance into coord. isValid runs the base check, then solves each
 * sample separately and records the largest plan and height difference from this point, which
 * getFixedAngle and getFixedHeight report. toBytes and fromBytes frame the base payload with a
 * length prefix, followed by a sample count and fixed 40-byte samples.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;

import app.survey.model.Observation;
import app.survey.model.TargetSettings;

import java.util.ArrayList;
import java.util.Arrays;

//多次测距点
public class TpsMultipleRecord
	extends		SurveyRecordPoint
{
	/**
	 * Raw shots: computeOffset needs at least one, and isValid measures spread only when there are
	 * two or more.
	 */
	public ArrayList<Observation>	samples = new ArrayList<Observation>();
	
	private double		maxDistance = 0.0;
	private double		maxHeightDiff = 0.0;	

	@Override
	public boolean isValid()
	{
		boolean bResult = super.isValid();
		
		if (! bResult)
		{
			return false;
		}
		
		// Cleared before measuring, so a record with zero or one sample reports zero spread
		// instead of stale values.
		maxDistance = 0.0;
		maxHeightDiff = 0.0;
		
		if (samples.size() > 1)
		{
			// Scratch record copying this one's settings, so each sample is solved into grid
			// coordinates the same way as the averaged point.
			SurveyRecordPoint pointAverage = new SurveyRecordPoint();
			pointAverage.copyFrom(this);
			for (int i = 0; i < samples.size(); ++i)
			{
				pointAverage.coord.copyFrom(samples.get(i));
				
				// Result ignored; the lines below read the pointAverage.gridCoord solved from the
				// copied sample.
				pointAverage.isValid();
				
	            // 平面误差
				maxDistance = Math.max(
						maxDistance, 
						Math.sqrt(
								(gridCoord.getNorth() - pointAverage.gridCoord.getNorth()) * (gridCoord.getNorth() - pointAverage.gridCoord.getNorth()) 
								+ (gridCoord.getEast() - pointAverage.gridCoord.getEast()) * (gridCoord.getEast() - pointAverage.gridCoord.getEast())));
	            
	            //高差误差
				maxHeightDiff = Math.max(maxHeightDiff, Math.abs(gridCoord.getHeight() - pointAverage.gridCoord.getHeight()));
			}
		}
		
		// Returns true whenever the base check passes, however large the spread.
		return true;
	}

	@Override
	public byte[] toBytes()
	{
		byte[] pbData = super.toBytes();
		// Sized for the length prefix, base payload and sample count; each sample then grows the
		// array by 40 bytes.
		byte[] pbBuffer = new byte[4 + pbData.length + 4];
		ByteUtils.writeIntBE(pbData.length, pbBuffer, 0);
		int iOffset = 4;
		if (pbData.length > 0)
		{
			System.arraycopy(pbData, 0, pbBuffer, iOffset, pbData.length);
			iOffset += pbData.length;
		}
	
		ByteUtils.writeIntBE(samples.size(), pbBuffer, iOffset);
		iOffset += 4;
		
		
		for (int i = 0; i < samples.size(); ++i)
		{
			Observation sample = samples.get(i);
			
			// Five big-endian doubles in the order fromBytes reads them back: distance, east,
			// north, horizontal, zenith.
			byte[] pbSample = new byte[40];
			ByteUtils.writeDoubleBE(sample.slopeDistance, pbSample, 0);
			ByteUtils.writeDoubleBE(sample.eastOffset, pbSample, 8);
			ByteUtils.writeDoubleBE(sample.northOffset, pbSample, 16);
			
			ByteUtils.writeDoubleBE(sample.horizontalAngle, pbSample, 24);
			ByteUtils.writeDoubleBE(sample.zenithAngle, pbSample, 32);
			
			
			// Append by copying into a new array; the final length is 8 + base length + 40 per
			// sample, e.g. 3 samples over a 100-byte base give 228 bytes.
			byte[] pbBufferNew = new byte[pbBuffer.length + pbSample.length];
			System.arraycopy(pbBuffer, 0, pbBufferNew, 0, pbBuffer.length);
			System.arraycopy(pbSample, 0, pbBufferNew, pbBuffer.length, pbSample.length);
			
			pbBuffer = pbBufferNew;
		}
		
		return pbBuffer;
	}
	
	
	@Override
	public Observation computeOffset()
	{
		// No samples means nothing to average, so callers get null and coord is left untouched.
		if (samples.size() <= 0)
		{
		    return null;
		}

		// 确定参考盘位
		boolean bFaceLeftCenter = getCoordSetting().flipped;
		boolean bEnsureCenter = false;
		for(int i = 0; i < samples.size(); ++i)
		{
			if (bFaceLeftCenter == samples.get(i).isFaceLeft())
			{
				bEnsureCenter = true;
				break;
			}
		}

		if (!bEnsureCenter)
		{
			bFaceLeftCenter = !bFaceLeftCenter;
		}

		double						fSlopenDistance = 0.0;
		ArrayList<Double>	arrayHorizontal = new ArrayList<Double>();
		ArrayList<Double>	arrayZenith = new ArrayList<Double>();
		double fLastHorizontal = 0.0;
		double fLastZenith = 0.0;
		for (int i = 0; i < samples.size(); ++i)
		{
			Observation item = samples.get(i);
			// Running mean built by dividing each term as it is added, so no separate sum is kept.
			fSlopenDistance += (item.slopeDistance / samples.size());
			double fHorizontal = item.horizontalAngle;
			double fZenith = item.getDisplayZenith();
			// 转到同一个盘位
			if (bFaceLeftCenter != item.isFaceLeft())
			{
				fZenith = 360.0 - fZenith;
				fHorizontal = GeoMath.normalizeAngle360(fHorizontal + 180);
			}

			// 连续性变换
			if (arrayHorizontal.size() > 0)
			{
				while (fLastHorizontal - fHorizontal > 180)
				{
					fHorizontal += 360;
				};
				while (fLastHorizontal - fHorizontal < -180)
				{
					fHorizontal -= 360;
				};

				while (fLastZenith - fZenith > 180)
				{
					fZenith += 360;
				};
				while (fLastZenith - fZenith < -180)
				{
					fZenith -= 360;
				};
			}

			fLastHorizontal = fHorizontal;
			fLastZenith = fZenith;

			arrayHorizontal.add(fLastHorizontal);
			arrayZenith.add(fLastZenith);
		}

		double fAverageHorizontal = 0.0;
		for (int i = 0; i < arrayHorizontal.size(); ++i)
		{
			fAverageHorizontal += (arrayHorizontal.get(i) / arrayHorizontal.size());
		}

		double fAverageZenith = 0.0;
		for (int i = 0; i < arrayZenith.size(); ++i)
		{
			fAverageZenith += (arrayZenith.get(i) / arrayZenith.size());
		}

		// Normalized only after averaging, because unwrapped values may lie outside one turn.
		fAverageHorizontal = GeoMath.normalizeAngle360(fAverageHorizontal);
		fAverageZenith = GeoMath.normalizeAngle360(fAverageZenith);


		// The last sample supplies every field not overwritten below.
		coord.copyFrom(samples.get(samples.size() - 1));
		coord.horizontalAngle = fAverageHorizontal;
		// The mean was taken over display zeniths, so it goes back through the angle mode before
		// it is stored.
		coord.zenithAngle = coord.angleMode.toDisplayAngle(fAverageZenith);
		coord.slopeDistance = fSlopenDistance;

        // Offsets rebuilt from the averaged values: east is |sin z|·d and north is d·cos z, e.g. d
        // 10 and z 90° give 10 and about 0.
        double fRadian = Math.PI * coord.getDisplayZenith() / 180.0;
        coord.eastOffset = Math.abs(Math.sin(fRadian)) * fSlopenDistance;
        coord.northOffset = fSlopenDistance * Math.cos(fRadian);
        
        return coord;
	}	
	
	@Override
	public PointType getPointType()
	{
		return PointType.POINT_TYPE_TPS_MULTIPLE;
	}
	
	@Override
	public void copyFrom(PointRecord2 k)
	{
		super.copyFrom(k);
		
		// Samples and spreads are deep-copied only from another multiple record; from any other
		// type they keep their current values.
		if (k instanceof TpsMultipleRecord)
		{
			samples.clear();
			
			maxDistance = ((TpsMultipleRecord) k).maxDistance;
			maxHeightDiff = ((TpsMultipleRecord) k).maxHeightDiff;
			
			for (int i = 0; i < ((TpsMultipleRecord) k).samples.size(); ++i)
			{
				Observation sample = new Observation();
				sample.copyFrom(((TpsMultipleRecord) k).samples.get(i));
				
				samples.add(sample);
			}
		}
	}

	@Override
	public void fromBytes(byte[] pbContentBuffer)
	{
		// A read past the buffer end stops decoding silently and keeps any samples already added.
		try
		{
			int iOffset = 0;
			// Layout mirrors toBytes: length-prefixed base payload, then sample count, then
			// 40-byte samples.
			int iSubDataLength = ByteUtils.readIntBE(pbContentBuffer, iOffset);
			if (iSubDataLength > 0)
			{
				// A zero length skips the base parse and leaves the inherited fields as they were.
				super.fromBytes(Arrays.copyOfRange(pbContentBuffer, 4, 4 + iSubDataLength));
			}

			iOffset  = 4 + iSubDataLength;
			
			int iTrackPointCount = ByteUtils.readIntBE(pbContentBuffer, iOffset);
			iOffset += 4;
			
			// samples is not cleared first, so decoding into a non-empty record appends to it.
			for (int i = 0; i < iTrackPointCount; ++i)
			{
				Observation sample = new Observation();
				// Each sample starts as a copy of the decoded coord, so fields not stored per
				// sample come from the base record.
				sample.copyFrom(coord);
				
				sample.slopeDistance = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);		iOffset += 8;
				sample.eastOffset = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);			iOffset += 8;
				sample.northOffset = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);			iOffset += 8;
				sample.horizontalAngle = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);		iOffset += 8;
				sample.zenithAngle = ByteUtils.readDoubleBE(pbContentBuffer, iOffset);			iOffset += 8;
				
				samples.add(sample);
			}
		} 
		catch (Exception e)
		{
		}
	}

	@Override
	public double getFixedHeight()
	{
		// Value from the last isValid call; it stays zero until one runs with two or more samples.
		return maxHeightDiff;
	}

	@Override
	public double getFixedAngle()
	{
		return maxDistance;
	}


	// 	更新设置
	@Override
	public void setCoord(TargetSettings targetSettings)
	{
		// Pushes the new target settings into every sample, then recomputes the spread through
		// isValid.
		for (int i = 0; i < samples.size(); ++i)
		{
			samples.get(i).targetSettings.copyFrom(targetSettings);
		}

		getCoordSetting();
		isValid();
	}
	
	/**
	 * Clears the samples, the coord and both spreads, so the record can collect a fresh set.
	 */
	public void reset()
	{
		samples.clear();
		this.coord.reset();

		maxDistance = 0.0;
		maxHeightDiff = 0.0;
	}
}
