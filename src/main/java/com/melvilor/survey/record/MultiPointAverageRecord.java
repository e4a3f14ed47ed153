/*
 * Builds a point whose north, east and height are the mean of comma-separated text lines. addLine
 * drops lines whose fields 4 and 5 are both near zero, stores the rest and recomputes the mean;
 * mode selects whether fields 4–6 or 1–3 are averaged. After each average, the geodetic coordinate
 * is derived from the mean with the record's date. toBytes and parseBytes store the base record,
 * the mode and each line with a length prefix.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.setting.coordsystem.CoordSystemController;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class MultiPointAverageRecord extends NehPointRecord
{
    /**
     * Value 1 averages fields 4 to 6; any other value averages fields 1 to 3.
     */
    private int                     mode = 0;
    
    // comma separated lines; mode 1 averages fields 4,5,6 as N,E,H, otherwise fields 1,2,3
    private ArrayList<String>       lines = new ArrayList<String>();
    
    private void updateAveragedCoord()
    {
        // With no lines, the coordinates already held are left unchanged.
        if(lines.size() <= 0)
        {
            return ;
        }
        
        double  dSumN = 0.0;
        double  dSumE = 0.0;
        double  dSumH = 0.0;
        
        for(int i=0;i<lines.size();++i) 
        {
            DelimitedRecord loData = new DelimitedRecord();
            loData.split(lines.get(i), ",");
            
            if(1 == mode)
            {
                // Each term is divided by the line count, so the sum is the mean; for example,
                // north values 10 and 20 give 5 + 10 = 15.
                dSumN += loData.getDouble(4) / lines.size();
                dSumE += loData.getDouble(5) / lines.size();
                dSumH += loData.getDouble(6) / lines.size();
            }
            else
            {
                dSumN += loData.getDouble(1) / lines.size();
                dSumE += loData.getDouble(2) / lines.size();
                dSumH += loData.getDouble(3) / lines.size();
            }
        }
        
        nehCoord.setNorth(dSumN);
        nehCoord.setEast(dSumE);
        nehCoord.setHeight(dSumH);
        
        // The geodetic coordinate is recomputed from the averaged grid coordinate, using the year,
        // month and day of dateTime.
        CoordSystemController.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
    }

    @Override
    public byte[] toBytes()
    {
        byte[] loByteArrayData = super.toBytes();
        
        // The layout is a base length, the base bytes and the mode, then a 4-byte length and the
        // UTF-8 bytes for each line; this first array holds everything up to the mode.
        int liByteCount = 4 + loByteArrayData.length + 4;
        byte[] pb = new byte[liByteCount];
    
        int liIndex = 0;
        ByteUtils.writeIntBE(loByteArrayData.length, pb, liIndex);
        
        System.arraycopy(loByteArrayData, 0, pb, 4, loByteArrayData.length);
        liIndex += (4 + loByteArrayData.length);
    
        // mode
        ByteUtils.writeIntBE(mode, pb, liIndex);
        liIndex += 4;
    
        // Each line grows the array by 4 + n bytes; for example, "1,2,3" adds the length 5 and
        // then its 5 bytes.
        for(int i = 0; i < lines.size(); ++i)
        {
          byte[] onePoint;
          try
          {
            onePoint = lines.get(i).getBytes("UTF-8");
          }
          catch (UnsupportedEncodingException e)
          {
            // A failed encoding makes the whole result null rather than a partial array.
            return null;
          }
    
          // new byte array (current old array) resized with plus 4byte for length of onePoint byte data
          byte[] pbNewPoints = new byte[pb.length + 4 + onePoint.length];
          // copy existing 'pb'
          System.arraycopy(pb, 0, pbNewPoints, 0, pb.length);
          pb = pbNewPoints;
          // add length of line as integer position ( 4 bytes)
          ByteUtils.writeIntBE(onePoint.length, pb, liIndex);
          liIndex += 4;
          // copy 'onePoint' byte data at the end
    
          System.arraycopy(onePoint, 0, pb, liIndex, onePoint.length);
          liIndex += onePoint.length;
        }
    
        return pb;
    }

    @Override
    public CoordType getCoordType()
    {
        return CoordType.TYPE_COORD_NEH;
    }
    
    @Override
    public PointType getPointType()
    {
        return PointType.POINT_TYPE_SLAM;
    }

    @Override
    public void copyFrom(NehPointRecord rhs)
    {
        super.copyFrom(rhs);
        
        if(rhs instanceof MultiPointAverageRecord)
        {
            MultiPointAverageRecord lhs = (MultiPointAverageRecord)rhs;
            
            mode = lhs.mode;

            lines.clear();
            lines.addAll(lhs.lines);
            
        }        
    }

    @Override
    public void parseBytes(byte[] bytes)
    {
        int liByteCount = 0;
    
        // The stored base length plus 4 gives the offset where the base ends; for example, a
        // length of 100 means the base is bytes 4–103 and the mode is at 104.
        int liDateTimeArrayLength = ByteUtils.readIntBE(bytes, liByteCount) + 4;
        super.parseBytes(Arrays.copyOfRange(bytes, 4, liDateTimeArrayLength));
    
        liByteCount = liDateTimeArrayLength;
        
        mode = ByteUtils.readIntBE(bytes, liByteCount);
        liByteCount += 4;
    
        lines.clear();
    
        // The loop needs more than 4 bytes left; an entry with length zero or less adds no line,
        // though its length still moves the offset.
        while(liByteCount + 4 < bytes.length)
        {
          int liLen = ByteUtils.readIntBE(bytes, liByteCount);
    
          if(liLen > 0)
          {
            try
            {
              String nameStr = new String(Arrays.copyOfRange(bytes, liByteCount + 4, liByteCount + 4 + liLen), "UTF-8");
              lines.add(nameStr);
            }
            catch(Exception ex)
            {
              // skip to next line
            }
          }
    
          liByteCount += (4 + liLen);
        }
    }
    
    public int     getLineCount()
    {
        return lines.size();
    }
    
    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        // A mode change is applied only when lines exist and the value differs; on an empty record
        // the call leaves the mode as it was.
        if(!lines.isEmpty() && this.mode != mode)
        {
            this.mode = mode;

            updateAveragedCoord();
        }
    }

    public void addLine(String lineData)
    {
        DelimitedRecord loData = new DelimitedRecord();
        loData.split(lineData, ",");
        
        //零点 不记录
        if(Math.abs(loData.getDouble(4)) + Math.abs(loData.getDouble(5)) < 0.0001)
        {
            return ;
        }
            
        lines.add(lineData);
        
        updateAveragedCoord();
    } 
}
