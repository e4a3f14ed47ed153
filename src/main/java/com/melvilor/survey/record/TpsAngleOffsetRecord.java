/*
 * Handles a total-station point measured with an angular offset. computeOffset copies the
 * observation, puts horizontalOffset and verticalOffset in place of its angles, and derives the
 * slope and north distances from the observed east offset. isValid lowers the heights by
 * offsetDistance when bit 0x01 of offsetFlag is set. toBytes and fromBytes wrap the base bytes
 * with a type code and a length, then add the two angles and an optional flag-and-distance tail.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import app.survey.model.Observation;

import java.util.Arrays;

public class TpsAngleOffsetRecord extends AbstractTpsRecord
{
    public double   horizontalOffset = 0.0;                 // 偏差角 角度
    public double   verticalOffset = 0.0;                   // 偏差角 角度
    /**
     * Bit 0x01 lowers the heights in isValid; any value above zero also makes toBytes write the
     * flag and the distance.
     */
    public int      offsetFlag = 0;                         // 数据模式
    /**
     * Subtracted from both the grid height and the geodetic altitude when bit 0x01 is set.
     */
    public double   offsetDistance = 0.0;

    @Override
    public boolean isValid()
    {
        // When the base check passes and the bit is set, this call itself changes both heights
        // before returning true.
        if(super.isValid())
        {
            if((offsetFlag & 0x01) > 0)
            {
                gridCoord.setHeight(gridCoord.getHeight() - offsetDistance);
                
                position.setAltitude(position.getAltitude() - offsetDistance);
            }

            return true;
        }
        
        return false;
    }

    @Override
    public byte[] toBytes()
    {
        byte[] loSubByteArrayData = super.toBytes();

        // The two angles always take 16 bytes; the flag and distance add 12 only when offsetFlag
        // is above zero. For example, a 60-byte base with flag 1 gives 8 + 60 + 28 = 96 bytes.
        int liOffsetStep1Count = 8 + 8 + (offsetFlag > 0 ? 12 : 0);
        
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

        ByteUtils.writeDoubleBE(horizontalOffset, pb, currentIndex);
        currentIndex += 8;

        ByteUtils.writeDoubleBE(verticalOffset, pb, currentIndex);
        currentIndex += 8;

        // flag and distance are only written when a flag is set
        if(offsetFlag > 0)
        {
            ByteUtils.writeIntBE(offsetFlag, pb, currentIndex);
            currentIndex += 4;

            ByteUtils.writeDoubleBE(offsetDistance, pb, currentIndex);
        }

        return pb;
    }

    @Override
    public Observation computeOffset()
    {
        if(!coord.isValid())
        {
            return null;
        }
        
        Observation loOffsetObservation = new Observation();
        loOffsetObservation.copyFrom(coord);
        
        loOffsetObservation.horizontalAngle = horizontalOffset;
        loOffsetObservation.zenithAngle = verticalOffset;
        
        // Near a zenith of 0° or 180° the sine is about zero, so the observed slope distance is
        // kept instead of dividing by it.
        double lfZ = loOffsetObservation.getDisplayZenith() * Math.PI / 180.0;
        if (Math.abs(Math.sin(lfZ)) < 1e-8)
        {
            loOffsetObservation.slopeDistance = coord.slopeDistance;
        }
        else
        {
            // The slope distance is the horizontal offset over the sine of the zenith; for
            // example, an east offset of 10 at 60° gives 10 / 0.866 ≈ 11.55, and north is that
            // slope times the cosine.
            loOffsetObservation.slopeDistance = coord.eastOffset / Math.abs(Math.sin(lfZ));
        }
        
        loOffsetObservation.eastOffset = coord.eastOffset;
        loOffsetObservation.northOffset = loOffsetObservation.slopeDistance * Math.cos(lfZ);
        
        return loOffsetObservation;
    }

    @Override
    public PointType getPointType()
    {
        return PointType.POINT_TYPE_TPS_ANGLE_OFFSET;
    }

    @Override
    public void copyFrom(PointRecord2 rhs)
    {
        super.copyFrom(rhs);
        
        if(rhs instanceof TpsAngleOffsetRecord)
        {
            TpsAngleOffsetRecord lhs = (TpsAngleOffsetRecord)rhs;
            
            horizontalOffset = lhs.horizontalOffset;
            verticalOffset = lhs.verticalOffset;
            offsetFlag = lhs.offsetFlag;
            offsetDistance = lhs.offsetDistance;
        }
    }

    @Override
    public void fromBytes(byte[] bytes)
    {
        int currentIndex = 0;
        
        try
        {
            // The base length sits at offset 4, after the type code, which is skipped on read.
            int liDateTimeArrayLength = ByteUtils.readIntBE(bytes, currentIndex + 4);
            if(liDateTimeArrayLength > 0)
            {
                super.fromBytes(Arrays.copyOfRange(bytes, currentIndex + 8, currentIndex + 8 + liDateTimeArrayLength));
            }

            currentIndex = currentIndex + 4 + 4 + liDateTimeArrayLength;

            horizontalOffset = ByteUtils.readDoubleBE(bytes, currentIndex);
            currentIndex += 8;

            verticalOffset = ByteUtils.readDoubleBE(bytes, currentIndex);
            currentIndex += 8;

            offsetFlag = 0;
            // The tail is optional: with no bytes left, the flag becomes 0 and offsetDistance
            // keeps its old value. Any exception ends parsing silently and keeps the fields read
            // so far.
            if(bytes.length > currentIndex)
            {
                offsetFlag = ByteUtils.readIntBE(bytes, currentIndex);
                currentIndex += 4;

                offsetDistance = ByteUtils.readDoubleBE(bytes, currentIndex);
            }
        }
        catch(Exception ex)
        {
            
        }
    }

    @Override
    public void reset()
    {
        horizontalOffset = 0.0;
        verticalOffset = 0.0;
        offsetFlag = 0;
        offsetDistance = 0.0;
        coord.reset();
    }
    
    @Override
    public OffsetType getSurveyPoint()
    {
        return OffsetType.TYPE_OFFSET_ANGLE;
    }
}
