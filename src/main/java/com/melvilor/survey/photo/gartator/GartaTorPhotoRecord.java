/*
 * Holds one photo's capture time, the camera position and attitude computed for it, and the raw
 * inputs those came from, and converts the record to and from its binary form in the project data
 * file. updateFromCamera fills the computed and raw fields from one camera calculation. toBytes
 * and fromBytes walk the same fields in the same fixed order, so adding or moving a field means
 * changing both methods together. The time object is created once in the constructor and then
 * filled through its own setters rather than replaced.
 */
package com.melvilor.survey.photo.gartator;

import com.gartator.ARstakeout.ARStakeoutMethod;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CadPoint;
import com.melvilor.nmeaparse.tagDateTime;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * One GartaTor photo entry. Layout: 4-byte big-endian name length, UTF-8 name, 9 time bytes,
 * then twelve big-endian doubles (96 bytes). For "a.jpg" that is 4+5+9+96 = 114 bytes.
 */
public class GartaTorPhotoRecord
{

    /**
     * Filled in place by updateFromCamera and fromBytes through its setters, not replaced, so a
     * reference taken earlier sees later updates.
     */
    public tagDateTime          time;

    /**
     * Its UTF-8 byte count, not its character count, sets the record length, so a character such
     * as 'é' adds two bytes.
     */
    public String               photoName;

    /**
     * Computed position from updateFromCamera, taken from elements 0, 1 and 2 of the camera
     * calculation result.
     */
    public double               longitude;
    public double               latitude;
    public double               height;

    /**
     * Computed attitude, from elements 3, 4 and 5 of that result in yaw, pitch, roll order, which
     * differs from the roll, pitch, yaw order of the raw inputs.
     */
    public double               yaw;
    public double               pitch;
    public double               roll;

    /**
     * Raw arguments of updateFromCamera, kept as given: inputLatitude before it is passed through
     * normalizeAngle360, and the two offsets before they are negated for the calculation.
     */
    public double               inputRoll;
    public double               inputPitch;
    public double               inputYaw;
    public double               inputLatitude;
    public double               inputOffsetA;
    public double               inputOffsetB;
    
    /**
     * An empty name and a fresh time let toBytes run on a new record; all doubles start at 0.0.
     */
    public GartaTorPhotoRecord()
    {
        photoName = "";
        time = new tagDateTime();
    }

    /**
     * Builds the layout described on the class, advancing byteIndex by each field's width; returns
     * null only if UTF-8 is reported unsupported.
     */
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
        
        // Fixed widths: 4 for the length prefix, 9 time bytes (2 year, 5 single bytes, 2
        // millisecond) and 12 doubles of 8 bytes.
        byte[] bufferData = new byte[4 + filenameBytes.length + 9 + 96];
        
        int byteIndex = 0;
        ByteUtils.writeIntBE(filenameBytes.length, bufferData, byteIndex);
        byteIndex += 4;
        
        System.arraycopy(filenameBytes, 0, bufferData, byteIndex, filenameBytes.length);
        byteIndex += filenameBytes.length;
        
        // Time data
        ByteUtils.writeShortBE((short)(time.getYear()), bufferData, byteIndex);
        byteIndex += 2;

        // Each of these fields is cast to one byte, so only values from -128 to 127 round-trip,
        // which covers month, day, hour, minute and second.
        bufferData[byteIndex++] = (byte)time.getMonth();
        bufferData[byteIndex++] = (byte)time.getDay();
        bufferData[byteIndex++] = (byte)time.getHour();
        bufferData[byteIndex++] = (byte)time.getMinute();
        bufferData[byteIndex++] = (byte)time.getSecond();
        // The millisecond is written as the 2-byte big-endian field that fromBytes reads as a short.
        ByteUtils.writeShortBE((short)time.getMillisecond(), bufferData, byteIndex);
        byteIndex += 2;
        
        // Order must match fromBytes exactly: position, computed attitude, then the six raw
        // inputs.
        ByteUtils.writeDoubleBE(longitude, bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(latitude, bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(height, bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(yaw, bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(pitch, bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(roll, bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(inputRoll, bufferData, byteIndex);
        byteIndex += 8;

        ByteUtils.writeDoubleBE(inputPitch, bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(inputYaw, bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(inputLatitude, bufferData, byteIndex);
        byteIndex += 8;
        
        ByteUtils.writeDoubleBE(inputOffsetA, bufferData, byteIndex);
        byteIndex += 8;
        
        // This last double ends exactly at the end of the array, so byteIndex needs no further
        // advance.
        ByteUtils.writeDoubleBE(inputOffsetB, bufferData, byteIndex);
        return bufferData;
    }

    /**
     * Reads the toBytes layout and overwrites fields in place; any exception stops parsing
     * silently, so fields read before the failure hold new values and the rest keep their old
     * ones.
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

            // Java bytes are signed, so a stored value above 127 would read back negative; the
            // time values toBytes writes stay below that.
            time.setMonth(byteData[byteIndex++]);
            time.setDay(byteData[byteIndex++]);
            time.setHour(byteData[byteIndex++]);
            time.setMinute(byteData[byteIndex++]);
            time.setSecond(byteData[byteIndex++]);
            
            // Millisecond
            time.setMillisecond(ByteUtils.readShortBE(byteData, byteIndex));
            byteIndex += 2;
            
            // position
            longitude = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            latitude = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            height = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            // rotation
            yaw = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            pitch = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            roll = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            inputRoll = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;

            inputPitch = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            inputYaw = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            inputLatitude = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            inputOffsetA = ByteUtils.readDoubleBE(byteData, byteIndex);
            byteIndex += 8;
            
            inputOffsetB = ByteUtils.readDoubleBE(byteData, byteIndex);
        }
        catch (Exception ex)
        {
        }       
    }
    
    /**
     * Runs ARStakeoutMethod.cameraPosBLH and stores both its result and the arguments that
     * produced it, so the record keeps what its position and attitude were derived from.
     */
    public void updateFromCamera(tagDateTime timeRecord, double dInputLatitude, double dArmLength, double dArmOffset, double dRoll, double dPitch, double dYaw)
    {
        // The latitude argument is passed through CadPoint.normalizeAngle360 and both offsets are
        // negated before the call; the result is read by index 0 to 5 below.
        double[] afPositionAngle =
            ARStakeoutMethod.cameraPosBLH(CadPoint.normalizeAngle360(dInputLatitude), -dArmLength, -dArmOffset, dRoll, dPitch, dYaw);

        time.set(timeRecord);
        longitude = afPositionAngle[0];
        latitude = afPositionAngle[1];
        height = afPositionAngle[2];
        yaw = afPositionAngle[3];
        pitch = afPositionAngle[4];
        roll = afPositionAngle[5];

        // Stored as passed in, without the normalising or negation applied for the calculation.
        inputRoll = dRoll;
        inputPitch = dPitch;
        inputYaw = dYaw;
        inputLatitude = dInputLatitude;
        inputOffsetA = dArmLength;
        inputOffsetB = dArmOffset;
    }
}
