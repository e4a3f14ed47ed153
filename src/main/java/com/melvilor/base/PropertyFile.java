/*
 * Keeps an ordered in-memory list of key and value strings, loaded from and saved to text lines
 * written as key=value. load decodes each line from ByteBufferReader and passes it to putString.
 * The typed put methods format a value as text before calling the same putString, and the typed
 * getters scan the list and parse the first matching value. save writes every entry to a side file
 * and then renames that file over the target through SafeFileWriter.
 */
package com.melvilor.base;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class PropertyFile
{
	public class Entry
	{
		public String key;
		public String value;
	}
    
	/**
	 * Entries keep the order they were added in, and save writes lines in that order.
	 */
	private ArrayList<Entry>	entries = new ArrayList<Entry>();
	
	public int size()
	{
		return entries.size();
	}
	
	public Entry getEntry(int index)
	{
		return entries.get(index);
	}
    
	public void clear()
	{
		entries.clear();
	}
	
	public boolean load(String fileName)
	{
		// Clearing first means a failed open leaves the object empty rather than holding earlier
		// entries.
		entries.clear();
		
		ByteBufferReader byteBufferReader = new ByteBufferReader();
		
		if (!byteBufferReader.open(fileName))
		{
			return false;
		}
		
		// The charset is detected once, with "UTF-8" passed to detectCharset, and is then used to
		// decode every line.
		String encode = byteBufferReader.detectCharset("UTF-8");
		
		final int			LINEDATALENGTH	= 0x1000;
		byte[]				buffer			= new byte[LINEDATALENGTH];
		while (true)
		{
			// A negative length ends the loop. Otherwise the length tells how many leading bytes
			// of buffer belong to this line.
			int nBufferLength = byteBufferReader.readLine(buffer);
			
			if (nBufferLength < 0)
			{
				break;
			}
			
			String strBuffer = "";

			String strKey = "";
			String strValude = "";
			try
			{
				strBuffer = new String(Arrays.copyOf(buffer, nBufferLength), encode);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				continue;
			}

			if (strBuffer.isEmpty() || strBuffer.indexOf('=') < 0)
			{
				continue;
			}

			try
			{
				// The key is the text before the first '=' and the value is everything after it. A
				// line a=b=c gives key a and value b=c, and a line =x gives an empty key, which
				// putString drops. A later line with the same key overwrites the earlier value.
				strKey = strBuffer.substring(0, strBuffer.indexOf('='));
				strValude = strBuffer.substring(strBuffer.indexOf('=') + 1);
			}
			catch (Exception e)
			{
				continue;
			}

			putString(strKey, strValude);
		}

		// True only when at least one entry was stored, so a file that opens but has no usable
		// lines also reports false.
		return (entries.size() > 0);
	}
    
    public boolean save(String fileName)
    {
		// Writing goes first to fileName plus .temp, and a temp file left from an earlier save is
		// deleted before opening.
		SafeFileWriter			file			= new SafeFileWriter(fileName + ".temp");
    	if (file.exists())
    	{
    		file.deleteFile();
    	}
    	
		if (file.openForWrite())
		{
	    	for (int i = 0; i < this.entries.size(); i++)
	    	{
	    		Entry	entry	= this.entries.get(i);
	    		
	    		// Each entry becomes one key=value line ending in CR LF, and the value is written
	    		// as stored.
	    		file.writeString(StringUtils.format2("%s=%s\r\n", entry.key, entry.value));
	    	}
	    	
	    	// saveAs commits the temp file and renames it over fileName, so the result reflects
	    	// whether that rename succeeded.
	    	return file.saveAs(fileName);
		}
    	
    	// Returns false when the side file could not be opened.
    	return false;
    }
    
    
    public double getDouble(String strKey)
    {
    	return getDoubleOr(strKey, 0.0);
    }

    public double getDoubleOr(String strKey, double defaultValue)
    {
    	for (int i = 0; i < this.entries.size(); i++)
    	{
    		Entry	entry	= this.entries.get(i);
    		
    		// The lookup ignores case and returns the first match in list order.
    		if (entry.key.equalsIgnoreCase(strKey))
    		{
                return CadPoint.parseDouble(entry.value);
    		}
    	}
    	
    	return defaultValue;
    }
    
    public void putDouble(String strKey, double value)
    {
    	putString(strKey, StringUtils.formatFixed(value, 18));
    }
    
    public int getInt(String strKey)
    {
    	return getIntOr(strKey, 0);
    }

    public int getIntOr(String strKey, int defaultValue)
    {
        for (int i = 0; i < this.entries.size(); i++)
        {
        	Entry	entry	= this.entries.get(i);
    		
    		if (entry.key.equalsIgnoreCase(strKey))
    		{
                return CadPoint.parseInt(entry.value);
    		}
    	}

    	return defaultValue;
    }
    
    public void putInt(String strKey, int value)
    {
    	putString(strKey, StringUtils.formatInt(value));
    }
    
    public long getLong(String strKey)
    {
    	return getLongOr(strKey, 0);
    }

    public long getLongOr(String strKey, long defaultValue)
    {
        for (int i = 0; i < this.entries.size(); i++)
        {
        	Entry	entry	= this.entries.get(i);
    		
    		if (entry.key.equalsIgnoreCase(strKey))
    		{
    			return CadPoint.parseLong(entry.value);
    		}
    	}

    	return defaultValue;
    }
    
    public void putLong(String strKey, long value)
    {
    	putString(strKey, StringUtils.formatLong(value));
    }

    public boolean getBoolean(String strKey)
    {
    	return getBooleanOr(strKey, false);
    }

    public boolean getBooleanOr(String strKey, boolean defaultValue)
    {
    	int defaultIntValue = defaultValue ? 1 : 0;
    	// Only a stored value of exactly 1 reads as true: 1 gives true, while 0 or 2 gives false.
    	// A missing key falls back to the default, which is first mapped to 1 or 0.
    	return getIntOr(strKey, defaultIntValue) == 1 ? true : false;
    }
    
    public void putBoolean(String strKey, boolean value)
    {
    	putString(strKey, value ? "1" : "0");
    }

    public String getString(String strKey)
    {
    	return getStringOr(strKey, "");
    }

    public String getStringOr(String strKey, String defaultValue)
    {
        for (int i = 0; i < this.entries.size(); i++)
        {
        	Entry	entry	= this.entries.get(i);
    		
    		if (entry.key.equalsIgnoreCase(strKey))
    		{
    			return entry.value;
    		}
    	}
    	
    	return defaultValue;
    }
    
    public void putString(String strKey, String strValue)
    {
        // Null or empty keys and null values are ignored, and nothing is stored for them.
        if (strKey == null || strKey.isEmpty() || strValue == null)
		{
			return;
		}

		boolean bFind = false;
		for (int i = 0; i < this.entries.size(); i++)
		{
			Entry entry = this.entries.get(i);
			// The match here is exact and case-sensitive, while the getters compare keys ignoring
			// case.
			if (entry.key.equals(strKey))
			{
				entry.value = strValue;
				bFind = true;
				break;
			}
		}
		
		if (!bFind)
		{
			Entry entry		= new Entry();
			entry.key		= strKey;
			entry.value		= strValue;
			
			this.entries.add(entry);
		}
    }

    public void setString(String strKey, String strValue)
    {
        putString(strKey, strValue);
    }
}
