/*
 * Holds one photo's capture time, a position and a rotation, and converts them to and from a
 * binary record: a 4-byte big-endian name length, the UTF-8 name, 9 time bytes, then the doubles.
 * toBytes and fromBytes must keep the same field order. The arrays are created only by fromBytes,
 * so code that builds a record for writing must assign them first.
 */
package com.melvilor.survey.photo.geosun;

import com.melvilor.base.ByteUtils;
import com.melvilor.nmeaparse.tagDateTime;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class GeoSunPhotoRecord
{

    public tagDateTime          time;

    public String               photoName;

    /**
     * Three values, written and read in index order; must hold at least three elements before
     * toBytes.
     */
    public double               position[];

    /**
     * Four values, written after the position; must hold at least four elements before toBytes.
     */
    public double               rotation[];


    /**
     * Leaves position and rotation null, so toBytes throws until they are assigned or fromBytes
     * has run.
     */
    public GeoSunPhotoRecord()
    {
        photoName = "";
        time = new tagDateTime();
    }

    public byte[] toBytes()
    {
        byte[] filenameBytes;
        try 
        {
            filenameBytes = photoName.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
        
        // Reserves 96 bytes for doubles but fills seven of them (56 bytes), so the last 40 bytes
        // stay zero; a record for 'a.jpg' is 4 + 5 + 9 + 96 = 114 bytes.
        byte[] bufferData = new byte[4 + filenameBytes.length + 9 + 32 * 3];
        
        int byteIndex = 0;
        ByteUtils.writeIntBE(filenameBytes.length, bufferData, byteIndex);
        byteIndex += 4;
        
        System.arraycopy(filenameBytes, 0, bufferData, byteIndex, filenameBytes.length);
        byteIndex += filenameBytes.length;
        
        // Time data
        ByteUtils.writeShortBE((short)(time.getYear()), bufferData, byteIndex);
        byteIndex += 2;

        // Each is cast to one byte; values from 0 to 127 round-trip, which covers these time
        // fields.
        bufferData[byteIndex++] = (byte)time.getMonth();
        bufferData[byteIndex++] = (byte)time.getDay();
        bufferData[byteIndex++] = (byte)time.getHour();
        bufferData[byteIndex++] = (byte)time.getMinute();
        bufferData[byteIndex++] = (byte)time.getSecond();
        // The millisecond is stored as one big-endian short in the last two time bytes, which is
        // what fromBytes reads back.
        ByteUtils.writeShortBE((short)time.getMillisecond(), bufferData, byteIndex);
        byteIndex += 2;
        
        // Order must match fromBytes: three position values, then four rotation values.
        ByteUtils.writeDoubleBE(position[0], bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(position[1], bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(position[2], bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(rotation[0], bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(rotation[1], bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(rotation[2], bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(rotation[3], bufferData, byteIndex);
        return bufferData;
    }

    /**
     * Parses the toBytes layout into this record; any exception ends parsing silently, leaving
     * earlier fields updated and later ones unchanged.
     */
    public void fromBytes(byte[] byteData)
    {
        try
        {
            int byteIndex = 0;
            
            // filename
            int filenameLength = ByteUtils.readIntBE(byteData, byteIndex);
            byteIndex += 4;
            
            photoName = new String(Arrays.copyOfRange(byteData, byteIndex, byteIndex + filenameLength), "UTF-8");
            byteIndex += filenameLength;
            
            // Time data
            time.setYear(ByteUtils.readShortBE(byteData, byteIndex));
            byteIndex += 2;

            time.setMonth(byteData[byteIndex++]);
            time.setDay(byteData[byteIndex++]);
            time.setHour(byteData[byteIndex++]);
            time.setMinute(byteData[byteIndex++]);
            time.setSecond(byteData[byteIndex++]);
            
            // Millisecond
            time.setMillisecond(ByteUtils.readShortBE(byteData, byteIndex));
            byteIndex += 2;
            
            // position
            position = new double[3];
            position[0] = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            position[1] = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            position[2] = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            // rotation
            rotation = new double[4];
            rotation[0] = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            rotation[1] = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            rotation[2] = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            rotation[3] = ByteUtils.readDoubleBE(byteData, byteIndex);

        }
        catch (Exception ex)
        {
        }       
    }
    
}
