/*
 * Derives an offset point from a measured survey point by moving it along a bearing by a
 * horizontal distance and raising it by a height difference. The result goes into the inherited
 * grid and geodetic coordinates. isValid does the projection from the embedded survey point.
 * setPointId first recomputes that point's grid coordinates and then calls isValid. toBytes and
 * parseBytes share one big-endian layout: base length and base bytes, a reserved int, station
 * length and station bytes, then the distance and height doubles.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;

import java.util.Arrays;

//点位记录类
public class OffsetSurveyRecord extends TimedCoordRecord
{
    /**
     * Measured point the offset is projected from; its grid coordinates, tilt azimuth and local
     * time all feed isValid.
     */
    public StaticSurveyRecord surveyPoint = new StaticSurveyRecord();
    public double offsetDistance = 0;  //偏距离距离
    public double offsetHeight = 0;    //偏距高差
    
    @Override
    public boolean isValid()
    {
        tagNEhCoord nehCoord = surveyPoint.getNehCoord();

        // The survey point's date supplies the year, month and day arguments for the
        // grid-to-geodetic conversion below.
        dateTime.set(surveyPoint.getLocalTime());

        //更新子午收敛角
        CoordSystemSetting.getInstance().updateGridConvergence(surveyPoint.getLatitude(), surveyPoint.getLongitude());

        // The bearing in degrees is turned into radians and the grid convergence just computed for
        // the survey point's position is added. Example: tilt azimuth 90 gives bearing 270°, which
        // is 3π/2. With zero convergence and offsetDistance 2, cos is 0 and sin is -1, so north
        // stays the same and east drops by 2.
        double dAzimuth = getBearing() * Math.PI / 180.0 + CoordSystemSetting.getInstance().getGridConvergence();

        // North uses cos and east uses sin, so the azimuth is measured from north toward east.
        this.nehCoord.setNorth(nehCoord.getNorth() + offsetDistance * Math.cos(dAzimuth));
        this.nehCoord.setEast(nehCoord.getEast() + offsetDistance * Math.sin(dAzimuth));
        // The height offset is added straight to the height and does not depend on the bearing.
        this.nehCoord.setHeight(nehCoord.getHeight() + offsetHeight);

        // The offset grid coordinate is converted back to geodetic coordinates so both forms of
        // the result stay consistent.
        CoordSystemSetting.getInstance().convertNehToBlh(this.nehCoord, this.blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

        // Returns true on every path; the method computes the offset point and does not check it.
        return true;
    }
    
    @Override
    public byte[] toBytes()
    {
        //基类
        byte[] baseBytes = super.toBytes();
        
        //站点记录
        byte[] stationBytes = surveyPoint.toBytes();
        
        // Buffer size is a 4-byte base length, the base bytes, 4 reserved bytes, a 4-byte station
        // length, the station bytes and two 8-byte doubles. Example: a 40-byte base and a 100-byte
        // station give 4+40+4+4+100+16 = 168.
        int nLength = 4 + baseBytes.length + 4 + 4 + stationBytes.length + 8 * 2;
        
        byte[] byteData = new byte[nLength];
        
        int nPos = 0;
        // Length prefixes let parseBytes slice the base and station blocks out without knowing
        // their internal layout.
        ByteUtils.writeIntBE(baseBytes.length, byteData, nPos);
        nPos += 4;
        System.arraycopy(baseBytes, 0, byteData, nPos, baseBytes.length);
        nPos += baseBytes.length;

        //reserved
        ByteUtils.writeIntBE(0, byteData, nPos);
        nPos += 4;
        
        //points
        ByteUtils.writeIntBE(stationBytes.length, byteData, nPos);
        nPos += 4;
        System.arraycopy(stationBytes, 0, byteData, nPos, stationBytes.length);
        nPos += stationBytes.length;
        
        //偏距数据
        ByteUtils.writeDoubleBE(offsetDistance, byteData, nPos);
        nPos += 8;
        ByteUtils.writeDoubleBE(offsetHeight, byteData, nPos);
        nPos += 8;
        
        return byteData;
    }

    @Override
    public tagDateTime getDateTime()
    {
        // The time comes from the survey point, the same value isValid copies into dateTime.
        return surveyPoint.getLocalTime();
    }
    
    @Override
    public PointType getPointType()
    {
        return PointType.POINT_TYPE_OFFSET_SURVEY;
    }
    
    @Override
    public void setPointId(long lPointId)
    {
        // Only records whose survey point is in a local coordinate system are recomputed; any
        // other type returns with nothing changed.
        if (surveyPoint.getCoordSystemType() != CoordSystemType.SYSTEM_TYPE_LOCAL)
        {
            return;
        }

        tagBLHCoord blhCoord = surveyPoint.getBlhCoord();
        tagNEhCoord nehCoord = surveyPoint.getNehCoord();
        
        tagDateTime datetime = surveyPoint.getBaseTime();
        
        // Grid coordinates are rebuilt from the survey point's geodetic coordinates using its
        // base-time date, so isValid then projects from refreshed values.
        CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, datetime.getYear(), datetime.getMonth(), datetime.getDay());
        
        isValid();
    }

    @Override
    public void copyFrom(TimedCoordRecord enther)
    {
        // Base fields are copied for any TimedCoordRecord. The offset-specific fields are copied only
        // when the source is also an offset record.
        super.copyFrom(enther);
        if (enther instanceof OffsetSurveyRecord)
        {
            surveyPoint.copyFrom(((OffsetSurveyRecord) enther).surveyPoint);
            offsetDistance = ((OffsetSurveyRecord) enther).offsetDistance; //偏距离距离
            offsetHeight = ((OffsetSurveyRecord) enther).offsetHeight;     //偏距高差
        }
    }
    
    @Override
    public void parseBytes(byte[] byteData)
    {
        // Any exception, such as an index error on truncated data, is swallowed. Fields parsed
        // before the failure keep their new values and the rest keep their old ones.
        try
        {
            //基类
            int nPos = 0;
            int nBaseLength = ByteUtils.readIntBE(byteData, nPos);
            nPos += 4;
            
            // Only the declared base length is handed to the base parser, so it never sees the
            // following blocks.
            super.parseBytes(Arrays.copyOfRange(byteData, nPos, nPos + nBaseLength));
            nPos += nBaseLength;
            
            //reserved
            nPos += 4;
            
            //站点记录
            int nItemLength = ByteUtils.readIntBE(byteData, nPos);
            // nPos now points at the station bytes; the 4 reserved bytes were skipped without
            // being read.
            nPos += 4;
            
            byte[] stationBytes = Arrays.copyOfRange(byteData, nPos, nPos + nItemLength);
            nPos += nItemLength;
            
            surveyPoint.fromBytes(stationBytes);
            
            //偏距数据
            offsetDistance = ByteUtils.readDoubleBE(byteData, nPos);
            nPos += 8;
            
            // If the data ends after the distance, the height offset becomes 0 instead of being
            // read past the end.
            if (byteData.length < nPos + 8)
            {
                offsetHeight = 0.0;
            }
            else
            {
                offsetHeight = ByteUtils.readDoubleBE(byteData, nPos);
                nPos += 8;
            }
        }
        catch (Exception e)
        {
        }
    }
    
    public double getBearing()
    {
        // Adds 180 degrees to the tilt azimuth, giving the opposite direction, and does not wrap
        // the result. Example: 200 gives 380, which isValid's cos and sin treat the same as 20.
        return surveyPoint.getTiltAzimuth() + 180;
    }
    
    public double getOffsetDistance()
    {
        return offsetDistance;
    }
    
    public double getOffsetHeight()
    {
        return offsetHeight;
    }
    
    public void fillCoordinate(double coord[])
    {
        // Writes the survey point's own grid coordinates, not the offset result; coord must have
        // room for at least 3 values.
        coord[0] = surveyPoint.getNehCoord().getNorth();
        coord[1] = surveyPoint.getNehCoord().getEast();
        coord[2] = surveyPoint.getNehCoord().getHeight();
    }

}
