/*
 * Appends timestamped text lines and framed binary debug records to files, mostly under the
 * project's debug directory. Both append methods synchronize on one static lock, so appends made
 * through this class from different threads do not interleave. Each call opens the file in append
 * mode, writes, and closes it again, and I/O errors are logged or ignored rather than thrown.
 */
package com.melvilor.base;

import android.util.Log;

import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class DebugFileManager 
{
	/**
	 * Created lazily by getInstance; none of the static methods use it.
	 */
	private static DebugFileManager	instance = null;

	private static Object lock = new Object();
	
    public static DebugFileManager getInstance()
    {
    	if (instance == null)
    	{
    		instance = new DebugFileManager();
    	}
    	 
    	return instance;
	}
    
    static public void writeLogLine(String sFileName, String sInfo)
    {
    	// Prefixes the line with local date-time plus milliseconds, taken as epoch millis modulo
    	// 1000 and padded to three digits, e.g. 1234567 ms gives ".567".
    	String sLineText = TextFormat.format2("%s.%03d:%s\r\n", TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()), (int)(Calendar.getInstance().getTime().getTime() % 1000), sInfo);
    	
    	// getBytes uses the platform default charset.
    	byte[] abLineText = sLineText.getBytes();
    	
    	appendToLogFile(sFileName, abLineText, abLineText.length);
    }

    static public void appendToLogFile(String sFileName, byte[] abData, int iLen)
    {
    	synchronized(lock)
    	{   		
            File file = new File(ProjectManager.getInstance().getDebugDir() + "/" + sFileName);  
            
            // Existence is checked before the append-mode open, which creates the file, so only a
            // brand-new file gets the header line.
            boolean bNewFile = false;
            if (!file.exists())
            {
                bNewFile = true;
            }
            
            FileOutputStream outStream = null;  
            
            try 
            {  
            	outStream = new FileOutputStream(file, true);  
            } 
            catch (FileNotFoundException f) 
            {  
                Log.e("DebugFileManage :", "Create: error : " + f);
            }  
            
            if (outStream != null)
            {
                if (bNewFile)
                {  
                	// The header holds '#', a timestamp, the default device command type and the
                	// device name, which is left empty when AppUtils.isHideDeviceName() is true.
                	String sTitle = TextFormat.format2("#%s,%s,%s\r\n", AppUtils.getTimeStamp(), DeviceCommand.createDefault().getType().toString(), AppUtils.isHideDeviceName() ? "" : DeviceCommandBase.getInstance().deviceInfo.name); 
                	
                	byte[] abTitleText = sTitle.getBytes();
                	
        			try 
        			{ 
        				outStream.write(abTitleText, 0, abTitleText.length);  
        			} 
        			catch (IOException e) 
        			{  
        			}         	
                }
                
    			try 
    			{ 
    				outStream.write(abData, 0, iLen);  
    			} 
    			catch (IOException e) 
    			{  
    			}     
            	
    			try
    			{
    				outStream.close();
    			}
    			catch (IOException e)
    			{
    			}
            }
        }  
    }
    
    static public void writeDebugMessage(String sInfo)
    {
    	// Records are written only when a debug file name is set; appendToLogFile resolves that
    	// name inside the debug directory.
    	if (!AppUtils.debugFilePath.isEmpty())
    	{
    		byte[] abInfo = sInfo.getBytes();
    		// Frame layout: bytes 0-2 are '<', the payload length is written by
    		// ByteUtils.writeShortBE starting at offset 5, byte 9 is 0xFE and the payload starts
    		// at 10; the other header bytes stay 0. A 3-byte message gives a 13-byte record.
    		int iTotalLen = abInfo.length + 10;
    		byte [] acCrcBuffer = new byte[iTotalLen];
    		acCrcBuffer[0] = '<';
    		acCrcBuffer[1] = '<';
    		acCrcBuffer[2] = '<';
    		ByteUtils.writeShortBE((short)abInfo.length, acCrcBuffer, 5);
    		acCrcBuffer[9] = (byte)0xFE;	
    		System.arraycopy(abInfo, 0, acCrcBuffer, 10, abInfo.length);
    		
    		appendToLogFile(AppUtils.debugFilePath, acCrcBuffer, iTotalLen);
    	}
    }
    
    /**
     * Same locked append as appendToLogFile, but to a caller-given full path and with no header
     * line.
     */
    static public void appendBytesToFile(String sFilePathName, byte[] abData, int iLen)
    {
    	synchronized(lock)
    	{   		
    		File file = new File(sFilePathName);
    		
    		FileOutputStream outStream = null;
    		
    		try
    		{
    			outStream = new FileOutputStream(file, true);
    		}
    		catch (FileNotFoundException f)
    		{
    			Log.e("DebugFileManage :", "Create: error : " + f);
    		}
    		
    		if (outStream != null)
    		{
    			try 
    			{ 
    				outStream.write(abData, 0, iLen);  
    			} 
    			catch (IOException e) 
    			{  
    			}     
    			
    			try
    			{
    				outStream.close();
    			}
    			catch (IOException e)
    			{
    			}
    		}
    	}     	
    }
}
