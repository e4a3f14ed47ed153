/*
 * Keeps the GeoSun photo records of one project in memory and in a binary ProjectData.dat under
 * the project's images directory. The file starts with a 128-byte header: 'ImageSurvey' at offset
 * 0, an md5HexPadded string at 16, the record length at 60 and the project name's byte length at
 * 64. The project name follows, then fixed-length records. loadProject rebuilds the list from the
 * file, and appendRecord adds one record to both the file and the list. The single instance from
 * getInstance carries the list and name between those calls.
 */
package com.melvilor.survey.photo.geosun;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class GeoSunPhotoStore
{
    /**
     * Written into the header when appendRecord creates the file, so set it with setProjectName
     * before the first append; loadProject overwrites it from the file.
     */
    private String projectName = "";
    
    private ArrayList<GeoSunPhotoRecord> records = new ArrayList<>();
    
    /**
     * Shared store, created on the first getInstance call.
     */
    private static GeoSunPhotoStore instance;
    
    public static GeoSunPhotoStore getInstance()
    {
        if (null == instance)
        {
            instance = new GeoSunPhotoStore();
        }
        
        return instance;
    }
    
    public void clearRecords()
    {
        records.clear();
    }
    
    /**
     * Returns the first case-insensitive name match in list order, or null; a duplicate name hides
     * the records after the first.
     */
    public GeoSunPhotoRecord findRecord(String strPhotoFileName)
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
     * Clears the list, then reads the file in 4096-byte chunks; returns false only for an existing
     * file under 128 bytes, and true with an empty list when the file is missing.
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

                // All header fields are read from this first chunk, so it must hold the full 128
                // bytes.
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
                
                // The project name bytes come straight after the header; a length of 0 leaves an
                // empty name.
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
                    
                    GeoSunPhotoRecord record = new GeoSunPhotoRecord();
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
     * Appends one record to the data file, writing the header and project name first when the file
     * is new; returns false, with the list unchanged, if opening or writing throws.
     */
    public boolean appendRecord(String strProjectName, GeoSunPhotoRecord record)
    {
        String strFileName = StringUtils.format2("%s/%s/ProjectData.dat", ProjectManager.getInstance().getProjectImagesDir(), strProjectName);

        File file = new File(strFileName);
        
        // Must be tested before the FileOutputStream is created, because opening in append mode
        // creates a missing file.
        boolean newFile = !file.exists();
        try (FileOutputStream outputStream = new FileOutputStream(file, true))
        {
            byte[] recordBytes = record.toBytes();
            
            if (newFile)
            {
                // A fresh data file starts a fresh list.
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
                    // Uses the projectName field; the strProjectName argument only selects the
                    // directory.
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
        
        // Added to the list only after the file write succeeded.
        records.add(record);
        
        return true;
    }

}
