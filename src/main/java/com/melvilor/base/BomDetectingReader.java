/*
 * Opens a text file as a character reader, picking the charset from a byte-order mark at the
 * file's start and otherwise using the default text encoding from SettingsStore. The static
 * helpers return an InputStreamReader, or null when the file is missing or cannot be opened, and a
 * caller can wrap that reader in this BufferedReader subclass. Its close and readLine catch every
 * exception, so a read loop ends on a null line whether the stream ran out or failed.
 */
package com.melvilor.base;

import com.melvilor.software.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class BomDetectingReader extends BufferedReader 
{
    public BomDetectingReader(Reader in)
    {
        super(in);
    }
    
    /**
     * Probes the first bytes on one stream, then opens a second stream for the content. FF FE or
     * FE FF selects "UNICODE" and leaves bomLength at 0, so those two bytes reach the decoder. EF
     * BB selects UTF-8, and the BOM is skipped only when a third byte BF follows. Fewer than two
     * bytes, or any other start, keeps the default charset.
     */
    public static InputStreamReader openWithBomDetection(String sTargetFile)
    {
    	InputStreamReader reader = null;

    	try
    	{
    		if (!new File(sTargetFile).exists())
    		{
    			// A missing file gives null before any stream is opened.
    			return null;
    		}
    		
    		FileInputStream inputStream = new FileInputStream(sTargetFile);
    		
    		//获得默认的编码格式 
    		String sCharset = SettingsStore.getInstance().getDefaultTextEncoding();
    		int bomLength = 0;
    		
    		try 
    		{ 
    			//判断文件前面是否包含BOM
    			
    			byte[] fileHeader = new byte[16]; 
    			
    			int readLen = inputStream.read(fileHeader);

    			if (readLen >= 2)
    			{
    				if ( ((fileHeader[0] & 0xFF) == 0xFF && (fileHeader[1] & 0xFF) == 0xFE)
    						||  ((fileHeader[0] & 0xFF) == 0xFE && (fileHeader[1] & 0xFF)  == 0xFF))
    				{
    					sCharset = "UNICODE"; 
    				}
    				else if ( (fileHeader[0] & 0xFF) == 0xEF && (fileHeader[1] & 0xFF) == 0xBB) 
    				{ 
    					sCharset = "UTF-8"; 
    					if (readLen >= 3 && (fileHeader[2] & 0xFF) == 0xBF)
    					{
    						bomLength = 3;
    					}
    				} 
    			}
    			
    			inputStream.close();
    		} 
    		catch (Exception e) 
    		{ 
    			e.printStackTrace(); 
    		} 
    		// A fresh stream is opened because the probing stream has been closed. Reading
    		// restarts at byte 0, or just after a UTF-8 BOM.
    		FileInputStream contentStream = new FileInputStream(sTargetFile);
    		contentStream.skip(bomLength);
    		reader = new InputStreamReader(contentStream, sCharset);

    	}
    	catch (FileNotFoundException e)
    	{
    		e.printStackTrace();
    	}
    	catch (UnsupportedEncodingException e)
    	{
    		e.printStackTrace();
    	}
    	catch(Exception e)
    	{
    	}
    	
    	// Stays null when the content open or the charset lookup threw.
    	return reader;
    }
    
    /**
     * No probe is made here, so any BOM bytes stay in the stream and the given charset decodes
     * them.
     */
    public static InputStreamReader openReader(String sTargetFile, String sCharset)
    {
    	InputStreamReader reader = null;
    	
        try 
        {
        	reader = new InputStreamReader(new FileInputStream(sTargetFile), sCharset);
		} 
        catch (FileNotFoundException e) 
		{
        	e.printStackTrace();
		} 
        catch (UnsupportedEncodingException e) 
		{
        	e.printStackTrace();
		}
        catch(Exception e)
        {
        }
        
        return reader;
    }    

    public void close() 
    {
        try 
        {
        	super.close();
        }
        catch(Exception e)
        {}
    }

    public String readLine() 
    {
    	String sLine = null;
        try 
        {
        	sLine = super.readLine();
        } 
        catch (Exception e) 
        {
        }
        
        return sLine;
    }
}
