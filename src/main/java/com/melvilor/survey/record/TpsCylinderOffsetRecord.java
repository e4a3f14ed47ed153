/*
 * Handles a total-station point on the surface of a cylinder. Two pairs of bearings across the
 * cylinder give its radius in computeRadius. computeOffset pushes the observed horizontal distance
 * outward by that radius and aims along the bisector of firstBearingFrom and firstBearingTo. Both
 * flags and a valid observation are required, or the methods return null or 0. toBytes and
 * fromBytes wrap the base bytes with a type code and a length, then store each flag with the
 * bearings grouped after it.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import app.survey.model.Observation;

import java.util.Arrays;

public class TpsCylinderOffsetRecord extends AbstractTpsRecord
{
    /**
     * In the byte layout, this flag is stored before the two From bearings; hasSecondBearing is
     * stored before the two To bearings.
     */
    public boolean hasFirstBearing = false;
    public double  firstBearingFrom = 0.0;                       //方位角从
    public double  secondBearingFrom = 0.0;                       //方位角从

    //方位角
    public boolean hasSecondBearing = false;
    public double  firstBearingTo = 0.0;                       //方位角到
    public double  secondBearingTo = 0.0;                       //方位角到


    @Override
    public byte[] toBytes()
    {
        byte[] loSubByteArrayData = super.toBytes();

        // After the base bytes come the first flag, firstBearingFrom, secondBearingFrom, the
        // second flag, firstBearingTo and secondBearingTo, each double taking 8 bytes.
        int liOffsetStep1Count = 4 + 40;
        
        //total length
        int liByteCount = 4 + 4 + loSubByteArrayData.length + liOffsetStep1Count;
        
        byte[] pb = new byte[liByteCount];
    
        int currentIndex = 0;
        
        ByteUtils.writeIntBE(getSurveyPoint().getCode(), pb, currentIndex);
        currentIndex += 4;

        // base data length
        ByteUtils.writeIntBE(loSubByteArrayData.length, pb, currentIndex);
        currentIndex += 4;

        //数据集
        if(loSubByteArrayData.length > 0)
        {
            System.arraycopy(loSubByteArrayData, 0, pb, currentIndex, loSubByteArrayData.length);
            
            currentIndex += loSubByteArrayData.length;
        }

        ByteUtils.writeIntBE(hasFirstBearing ? 1 : 0, pb, currentIndex);
        currentIndex += 4;

        ByteUtils.writeDoubleBE(firstBearingFrom, pb, currentIndex);
        currentIndex += 8;

        ByteUtils.writeDoubleBE(secondBearingFrom, pb, currentIndex);
        currentIndex += 8;

        ByteUtils.writeIntBE(hasSecondBearing ? 1 : 0, pb, currentIndex);
        currentIndex += 4;

        ByteUtils.writeDoubleBE(firstBearingTo, pb, currentIndex);
        currentIndex += 8;

        ByteUtils.writeDoubleBE(secondBearingTo, pb, currentIndex);
        currentIndex += 8;

        return pb;
    }

    @Override
    public Observation computeOffset()
    {
        if(!hasFirstBearing || !hasSecondBearing || !coord.isValid())
        {
            return null;
        }
        
        double lfOffset = computeRadius();

        Observation loOffsetObservation = new Observation();
        loOffsetObservation.copyFrom(coord);
        
        double lfZ = coord.getDisplayZenith() * Math.PI / 180.0;
        // East is the horizontal distance plus the radius, and north is the vertical component;
        // for example, a slope of 10 at a zenith of 90° with radius 0.5 gives east 10.5, north 0
        // and slope 10.5.
        loOffsetObservation.eastOffset = coord.slopeDistance * Math.abs(Math.sin(lfZ)) + lfOffset;
        loOffsetObservation.northOffset = coord.slopeDistance * Math.cos(lfZ);
        
        loOffsetObservation.slopeDistance = Math.sqrt(loOffsetObservation.eastOffset * loOffsetObservation.eastOffset + loOffsetObservation.northOffset * loOffsetObservation.northOffset);

        // Takes the bearing span the short way round. From 350 to 10 gives 370 and a mean of 360,
        // normalized to 0; from 10 to 350 gives 350 − 360 = −10 and a mean of 0.
        double lfAngleOffset = firstBearingFrom > firstBearingTo ? firstBearingTo + 360.0 : firstBearingTo;
        if(lfAngleOffset - firstBearingFrom > 180.0)
        {
            lfAngleOffset -= 360.0;
        }
        
        loOffsetObservation.horizontalAngle = (firstBearingFrom + lfAngleOffset) / 2.0;
        loOffsetObservation.horizontalAngle = GeoMath.normalizeAngle360(loOffsetObservation.horizontalAngle);
        
        // The zenith is rebuilt from north over slope, converted to the display angle, and
        // mirrored to 360 minus itself on face left.
        double liZenithAngle =  Math.acos(loOffsetObservation.northOffset / loOffsetObservation.slopeDistance) * 180.0 / Math.PI;

        loOffsetObservation.zenithAngle = loOffsetObservation.angleMode.toDisplayAngle(liZenithAngle);
        if(coord.isFaceLeft())
        {
            loOffsetObservation.zenithAngle = 360.0 - loOffsetObservation.zenithAngle;
        }
        
        return loOffsetObservation;
    }

    @Override
    public PointType getPointType()
    {
        return PointType.POINT_TYPE_TPS_CYLINDER_OFFSET;
    }

    @Override
    public void copyFrom(PointRecord2 rhs)
    {
        super.copyFrom(rhs);
        
        if(rhs instanceof TpsCylinderOffsetRecord)
        {
            TpsCylinderOffsetRecord lhs = (TpsCylinderOffsetRecord)rhs;
            
            hasFirstBearing = lhs.hasFirstBearing;
            firstBearingFrom = lhs.firstBearingFrom;
            secondBearingFrom = lhs.secondBearingFrom;
            hasSecondBearing = lhs.hasSecondBearing;
            firstBearingTo = lhs.firstBearingTo;
            secondBearingTo = lhs.secondBearingTo;
        }
    }

    @Override
    public void fromBytes(byte[] bytes)
    {
        int currentIndex = 0;
        
        try
        {
            int liDateTimeArrayLength = ByteUtils.readIntBE(bytes, currentIndex + 4);
            if(liDateTimeArrayLength > 0)
            {
                super.fromBytes(Arrays.copyOfRange(bytes, currentIndex + 8, currentIndex + 8 + liDateTimeArrayLength));
            }

            currentIndex = currentIndex + 4 + 4 + liDateTimeArrayLength;

            // Only the stored value 1 counts as true. As in the angle record, an exception ends
            // parsing and keeps the fields read so far.
            hasFirstBearing = ByteUtils.readIntBE(bytes, currentIndex) == 1;
            currentIndex += 4;

            firstBearingFrom = ByteUtils.readDoubleBE(bytes, currentIndex);
            currentIndex += 8;

            secondBearingFrom = ByteUtils.readDoubleBE(bytes, currentIndex);
            currentIndex += 8;

            hasSecondBearing = ByteUtils.readIntBE(bytes, currentIndex) == 1;
            currentIndex += 4;

            firstBearingTo = ByteUtils.readDoubleBE(bytes, currentIndex);
            currentIndex += 8;

            secondBearingTo = ByteUtils.readDoubleBE(bytes, currentIndex);
        }
        catch(Exception ex)
        {
            
        }
    }

    @Override
    public void reset()
    {
        // The bearings are kept, but with both flags cleared computeOffset returns null and
        // computeRadius returns 0 until the flags are set again.
        hasFirstBearing = false;
        hasSecondBearing = false;
        coord.reset();
    }
    
    @Override
    public OffsetType getSurveyPoint()
    {
        return OffsetType.TYPE_OFFSET_CYLINDER;
    }
    
    // cylinder radius from the half angles spanned by both bearing pairs
    public double   computeRadius()
    {
        if(!hasFirstBearing || !hasSecondBearing || !coord.isValid())
        {
            return 0.0;
        }
        
        double lfAngleStart = secondBearingFrom;
        // Each span is unwrapped so it goes the short way; equal From and To values give 360,
        // which the fold brings back to a span of 0.
        double liAngleEnd = secondBearingTo > secondBearingFrom ? secondBearingTo : secondBearingTo + 360.0;
        if(liAngleEnd - lfAngleStart > 180)
        {
            liAngleEnd -= 360.0;
        }

        double lfAngleStart2 = firstBearingFrom;
        double liAngleEnd2 = firstBearingTo > firstBearingFrom ? firstBearingTo : firstBearingTo + 360.0;
        if(liAngleEnd2 - lfAngleStart2 > 180)
        {
            liAngleEnd2 -= 360.0;
        }

        // k and m are the half-angles, in degrees, of the second and first bearing pairs.
        double k = Math.abs(liAngleEnd - lfAngleStart) / 2;
        double m = Math.abs(liAngleEnd2 - lfAngleStart2) / 2;

        // p combines the two half-angles as sqrt(k² + m²) in radians, and the radius is d·sin p /
        // (1 − sin p). For example, k = 3 and m = 4 give p = 5°, and an east offset of 10 gives a
        // radius of about 0.955.
        double p = Math.sqrt(k * k + m * m) * Math.PI / 180;
        double sp = Math.sin(p);
        return coord.getEastOffset() * sp / (1 - sp);
    }

}
