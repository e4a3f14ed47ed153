/*
 * Keeps an in-memory list of GartaTor photo records for one project and mirrors it in
 * ProjectData.dat under the project's images directory. loadProject replaces the list with the
 * records parsed from that file. saveRecord appends one record, writing the 128-byte header and
 * project name first when the file is new, adds the record to the list, then appends a line to a
 * latitude/longitude log and a north/east log. The shared instance from getInstance carries the
 * list and name between calls. setProjectName must run before the first saveRecord of a new
 * project, because the header takes the name from that field.
 */
package com.melvilor.survey.photo.gartator;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Same ProjectData.dat format and loading as the GeoSun store, but for GartaTor records. Saving
 * also writes two CSV logs.
 */
public class GartaTorPhotoStore
{
    /**
     * Name written into the data file header; loadProject replaces it with the name stored there.
     */
    private String projectName = "";
    
    /**
     * Records of the current project in file order; cleared by loadProject and when saveRecord
     * creates a new file.
     */
    private ArrayList<GartaTorPhotoRecord> records = new ArrayList<>();
    
    private static GartaTorPhotoStore instance;
    
    /**
     * Creates the shared store on the first call; later calls return the same object and its list.
     */
    public static GartaTorPhotoStore getInstance()
    {
        if (null == instance)
        {
            instance = new GartaTorPhotoStore();
        }
        
        return instance;
    }
    
    public void clearRecords()
    {
        records.clear();
    }
    
    /**
     * Linear, case-insensitive search that returns the first matching record, so later records
     * with a duplicate name are never found; returns null when nothing matches. The argument must
     * not be null, because equalsIgnoreCase is called on it.
     */
    public GartaTorPhotoRecord findRecord(String strPhotoFileName)
    {
        for (int index = 0; index < records.size(); ++index)
        {
            if (strPhotoFileName.equalsIgnoreCase(records.get(index).photoName))
            {
                return records.get(index);
            }
        }
        
        return null;
    }
    
    public String getProjectName()
    {
        return projectName;
    }
    
    /**
     * Reads the file in 4096-byte chunks through a ByteBufferReader. Returns false only when the
     * file exists but holds fewer than 128 bytes; a missing file leaves the list empty and still
     * returns true.
     */
    public boolean loadProject(String strProjectName)
    {
        String strFileName = StringUtils.format2("%s/%s/ProjectData.dat", ProjectManager.getInstance().getProjectImagesDir(), strProjectName);

        records.clear();

        SafeFileWriter safeFileWriter = new SafeFileWriter(strFileName);

        if (safeFileWriter.exists())
        {
            if (safeFileWriter.openForRead())
            {
                byte[] byteData = new byte[4096];
                
                ByteBufferReader byteBufferReader = new ByteBufferReader();
                
                int byteRead = safeFileWriter.read(byteData);
                if (byteRead > 0)
                {
                    byteBufferReader.append(byteData, byteRead);
                }

                // Every header field is read from this first chunk, so it must contain the full
                // 128 bytes.
                if (byteBufferReader.available() < 128)
                {
                    safeFileWriter.commit();                
                    
                    return false;
                }
                
                // Read header
                byteBufferReader.readBytes(byteData, 128);
                
                String strProjectMD5 = "ImageSurvey";
                byte[] fileMarkBytes = strProjectMD5.getBytes();
                byte[] md5Bytes = StringUtils.md5HexPadded(strProjectMD5).getBytes();
                
                int byteIndex = 0;
                for (; byteIndex < fileMarkBytes.length; ++byteIndex)
                {
                    if (fileMarkBytes[byteIndex] == byteData[byteIndex])
                    {
                        continue;
                    }
                    
                    break;                    
                }
                
                // Length of one photo record
                int projectDataLength = ByteUtils.readIntBE(byteData, 60);
                
                // Length of the project name
                int projectNameLength = ByteUtils.readIntBE(byteData, 64);
                
                // The name follows the header directly; a stored length of 0 gives an empty
                // project name.
                byteBufferReader.readBytes(byteData, projectNameLength);
                
                try
                {
                    projectName = new String(byteData, 0, projectNameLength, "UTF-8");
                }
                catch (UnsupportedEncodingException ex)
                {
                    ex.printStackTrace();
                }
                
                // Read Photo data
                while (byteBufferReader.available() >= projectDataLength)
                {
                    byteRead = byteBufferReader.readBytes(byteData, projectDataLength);
                    
                    if (byteRead < projectDataLength)
                    {
                        break;
                    }
                    
                    // Copy data to record data
                    byte[] byteDataRecord = new byte[projectDataLength];
                    System.arraycopy(byteData, 0, byteDataRecord, 0, projectDataLength);
                    
                    GartaTorPhotoRecord record = new GartaTorPhotoRecord();
                    record.fromBytes(byteDataRecord);
                    records.add(record);
                    
                    // Read next data
                    if (byteBufferReader.available() < 1024)
                    {
                        byteRead = safeFileWriter.read(byteData);
                        if (byteRead > 0)
                        {
                            byteBufferReader.append(byteData, byteRead);
                        }
                    }
                }
                
                safeFileWriter.commit();
            }
        }

        return true;
    }

    public void setProjectName(String strProjectName)
    {
        projectName = strProjectName;
    }

    /**
     * Appends to the data file first; if opening or writing it throws, returns false without
     * touching the list or either log.
     */
    public boolean saveRecord(String strProjectName, GartaTorPhotoRecord record)
    {
        String strFileName = StringUtils.format2("%s/%s/ProjectData.dat", ProjectManager.getInstance().getProjectImagesDir(), strProjectName);

        File file = new File(strFileName);
        
        // Tested before the stream is opened, because opening in append mode creates the file; the
        // same flag later decides whether each log is restarted with a header line.
        boolean newFile = !file.exists();
        try (FileOutputStream outputStream = new FileOutputStream(file, true))
        {
            byte[] recordBytes = record.toBytes();
            
            if (newFile)
            {
                // A new data file starts a new list, so records left over from another project are
                // dropped.
                records.clear();
                
                // Copy file Mark
                byte[] headerBytes = new byte[128];

                String strProjectMD5 = "ImageSurvey";
                byte[] fileMarkBytes = strProjectMD5.getBytes();
                byte[] md5Bytes = StringUtils.md5HexPadded(strProjectMD5).getBytes();
                
                System.arraycopy(fileMarkBytes, 0, headerBytes, 0, fileMarkBytes.length);
                System.arraycopy(md5Bytes, 0, headerBytes, 16, md5Bytes.length);
                
                byte[] projectNameBytes = null;
                
                try
                {
                    // The header name comes from the projectName field, not from the
                    // strProjectName argument, which only picks the directory.
                    projectNameBytes = projectName.getBytes("UTF-8");
                }
                catch (UnsupportedEncodingException ex)
                {
                }
                
                // Record length
                ByteUtils.writeIntBE(recordBytes.length, headerBytes, 60);
                
                // Project name length
                ByteUtils.writeIntBE(projectNameBytes == null ? 0 : projectNameBytes.length, headerBytes, 64);

                outputStream.write(headerBytes, 0, headerBytes.length);
                
                if (null != projectNameBytes && projectNameBytes.length > 0)
                {
                    outputStream.write(projectNameBytes, 0, projectNameBytes.length);
                }
            }
            
            outputStream.write(recordBytes, 0, recordBytes.length);
        }
        catch (Exception e)
        {
            return false;
        }
        
        // Added only after the binary write succeeded.
        records.add(record);
        

        //log txt
        tagBLHCoord coordOffset = BaseCorrectConfig.getInstance().offset;
        // The logs add the configured base correction offset, while the binary record keeps the
        // uncorrected values; for example, latitude 30.0 with an offset of 0.000002 is logged as
        // 30.000002000 by %.9f.
        double latitude = record.latitude + coordOffset.getLatitude();
        double longitude = record.longitude + coordOffset.getLongitude();
        double height = record.height + coordOffset.getAltitude();

        // Path is <images dir>/<argument>/<ProjectManager project name>_<argument>.txt; the file
        // is restarted with a header line when the data file is new, and appended to otherwise.
        SafeFileWriter safeFileWriter = new SafeFileWriter(
            StringUtils.format2("%s/%s/%s_%s.txt", ProjectManager.getInstance().getProjectImagesDir(), strProjectName, 
                ProjectManager.getInstance().getProjectName(), strProjectName));
        if (newFile)
        {
            safeFileWriter.openForWrite();
            safeFileWriter.writeString("Filename,B,L,H,roll,pitch,yaw\r\n");
        }
        else
        {
            safeFileWriter.openForAppend();
        }
        
        // Latitude comes before longitude (B, L), each with nine decimals, then height through
        // StringUtils.formatDouble, then the computed roll, pitch and yaw with six decimals.
        safeFileWriter.writeString(StringUtils.format2("%s,%.9f,%.9f,%s,%.6f,%.6f,%.6f\r\n", record.photoName, 
            latitude, longitude, StringUtils.formatDouble(height), record.roll, record.pitch, record.yaw));
        
        safeFileWriter.commit();

        //log NEZ
        SafeFileWriter geosunMappingNEZ = new SafeFileWriter(StringUtils.format2(
            "%s/%s/%s_%sNEZ.txt", ProjectManager.getInstance().getProjectImagesDir(), strProjectName, 
                ProjectManager.getInstance().getProjectName(), strProjectName));
        if (newFile)
        {
            geosunMappingNEZ.openForWrite();
            geosunMappingNEZ.writeString("Filename,N,E,Z,roll,pitch,yaw\r\n");
        }
        else
        {
            geosunMappingNEZ.openForAppend();
        }

        // Grid coordinates come from the current coordinate system applied to the corrected
        // latitude, longitude and height, so this log carries the same offset as the one above.
        tagNEhCoord nezBase = CoordSystemController.getInstance().toNeh(latitude, longitude, height);
        geosunMappingNEZ.writeString(StringUtils.format2("%s,%s,%s,%s,%.6f,%.6f,%.6f\r\n", record.photoName, 
            StringUtils.formatDouble(nezBase.getNorth()), StringUtils.formatDouble(nezBase.getEast()), StringUtils.formatDouble(nezBase.getHeight()), 
            record.roll, record.pitch, record.yaw));
        
        geosunMappingNEZ.commit();

        
        
        return true;
    }

}
