/*
 * Reads a tile pyramid spread over files that share one base name. <name>.data holds the level,
 * row and per-row tile counts, <name>.sko holds 16-byte size/offset pairs, and the tile bytes live
 * in <name>.pack or, if that is absent, in numbered <name>.partN.pack files. open builds the level
 * → row → column index. loadBitmap parses a key made by tilePath, loadTile looks up its entry, and
 * readBitmap reads the bytes, undoes the optional XOR scrambling and decodes them.
 */
package com.melvilor.layer.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvilor.base.TextFormat;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PackTileSource extends TileSource
{
	public enum OffsetMode
	{
		offset_common,
		offset_sko,
	};
	
	public static int				versionLimit		= 101;


	
	private OffsetMode				offsetMode			= OffsetMode.offset_common;

	/**
	 * Keyed by level, then by row; each list is indexed by column. Built in open and cleared by
	 * close.
	 */
	Map<Integer, Map<Integer, ArrayList<IndexEntry>>>	index			= new HashMap<Integer, Map<Integer,ArrayList<IndexEntry>>>();
	
	private RandomAccessFile				dataFile			= null;
	
	/**
	 * Used only when <name>.pack is absent; readBitmap then reads from these parts instead of
	 * dataFile.
	 */
	private ArrayList<PartFile>				partFiles			= new ArrayList<PartFile>();
	
	/**
	 * readLong reads this file in sequence during open; in offset_common mode it is closed once
	 * open finishes.
	 */
	private RandomAccessFile				indexFile			= null;
	
	private boolean							scrambled			= false;
	private int								xorKey				= 0;
	
	//--------------------------------------------------------------------------//
	/// descramble data
	private void unscramble(byte[] data)
	{
		// Only even-indexed bytes change, and only the low 8 bits of xorKey matter: with key 0x5A,
		// a leading 0x12 becomes 0x48, and running this twice restores the data.
		if (null == data || !scrambled)
		{
			return;
		}
		
		int count = data.length;
		for (int n = 0; n < count; ++n)
		{
			if (n % 2 == 0)
			{
				data[n] ^= xorKey;
			}
		}
	}
	
	
	
    /// 反转int字节序
    private int reverseBytes(int i) 
    {
        // Swaps the byte order so that a big-endian readInt gives the little-endian value stored
        // in .data, turning 0x01000000 into 1; the 256 + step treats each byte as unsigned.
        byte[] buf = new byte[4];
        byte[] ref = new byte[4];
        for (int n = 0; n < 4; ++n) 
        {
            buf[n] = (byte) (i >> (24 - 8 * n));
        }
        
        int sum = 0;
        for (int n = 0; n < 4; ++n) 
        {
            ref[n] = buf[3 - n];
            int u_m = ref[n] >= 0 ? ref[n] : 256 + (int) ref[n];
            sum += (u_m << ((3 - n) * 8));
        }
        return sum;
    }	
	
	private Bitmap readBitmap(long offset, long size) throws IOException
	{
		// Rejects negative values and sizes too large for one array, then checks the range against
		// the data file or the summed part lengths.
		if (offset < 0 || size < 0 || size > Integer.MAX_VALUE)
		{
			return null;
		}
		
		if (dataFile != null)
		{
			if (offset + size > dataFile.length())
			{
				return null;
			}
		}
		else
		{
			long total = 0;
			for (PartFile partPack : partFiles)
			{
				total += partPack.file.length();
			}
			if (offset + size > total)
			{
				return null;
			}
		}
		
		byte[] byteSize = new byte[Long.valueOf(size).intValue()];
		
		if (dataFile != null)
    	{    		
    		dataFile.seek(offset);
    		
    		dataFile.read(byteSize, 0, Long.valueOf(size).intValue());
    	}
    	else
    	{
    		long sum = 0;    		
    		for (PartFile partPack : partFiles)
    		{
    			if(offset >= sum && offset < (sum + partPack.file.length()))
    			{
    				partPack.file.seek(offset - sum);
    				partPack.file.read(byteSize, 0, Long.valueOf(size).intValue());
    			}
    		}
    	}
		
		// Descrambling has to happen before decoding, and does nothing unless setScramble turned
		// it on.
		unscramble(byteSize);
        
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteSize, 0, byteSize.length);            
        
        return bitmap;        
	}
	
    private long readLong()
    {
    	// Reads the next 8 bytes at the current .sko position as a little-endian value, so 10 00
    	// 00 00 00 00 00 00 gives 16; with no file or a failed read, open stores 0.
    	byte[] byteSize = new byte[8];
    	
    	if (null == indexFile)
    	{
    		return 0;
    	}
		try 
		{
			indexFile.read(byteSize, 0 , 8);
		} catch (IOException e) 
		{
			return 0;
		}
    	
    	byte[] buf = new byte[8];
        for (int n = 0; n < 8; ++n) 
        {
        	buf[n] = byteSize[7 - n];
        }
        
        long sum = 0;
        for (int n = 0; n < 8; ++n) 
        {
            int u_m = (buf[n] >= 0) ? buf[n] : 256 + (int) buf[n];
            // u_m is widened to long so that shifts of 32 bits or more keep the high bytes.
            sum += ((long) u_m << ((7 - n) * 8));
        }
    	
    	return sum;
    }
    
    class PartFile
    {
    	RandomAccessFile			file		= null;
    }

    private void scanParts(String fileName)
    {
		partFiles.clear();
		// Parts are numbered from 1, and the scan stops at the first one that is missing or cannot
		// be opened, keeping those found before it.
		int number = 1;
		
		while(true)
		{
			String partName = TextFormat.format2("%s.part%d.pack", fileName, number++);

	    	 File packFile = new File(partName);
	    	 if (!packFile.exists())
	    	 {
	    		 return;
	    	 }
	    	 
	    	 PartFile partFile = new PartFile();	    	 
	    	 try
	    	 {
	    		 partFile.file = new RandomAccessFile(packFile, "r");
	    	 }
	    	 catch (FileNotFoundException e) 
		     {
		          return;
		     }
	    	 partFiles.add(partFile);
		}
    }
    
    class IndexEntry
    {
    	public long 		size 		= 0;
        public long 		offset 		= 0;
    }
    
	@Override
	public boolean open(String fileName) 
	{
		if (fileName.isEmpty())
		{
			return false;
		}
		
		// Releases any earlier files and clears the index before opening the new set.
		close();
		
		try 
		{
			 File packFile = new File(fileName + ".pack");

			 File dataFileInfo = new File(fileName + ".data");
			 File skoFile = new File(fileName + ".sko");
	         // Both .data and .sko are required; .pack may be replaced by parts.
	         if (!dataFileInfo.exists() || !skoFile.exists())
	         {
	        	 return false;
	         }
	         
	    	 if (!packFile.exists())
	    	 {
	    		 scanParts(fileName);
	    		 if (partFiles.size() == 0)
	    		 {
	    			 return false;
	    		 }
	    	 }
	    	 
	         FileInputStream fis = new FileInputStream(dataFileInfo);
		     DataInputStream dis = new DataInputStream(fis);
		     try
		     {
	         
		     if (packFile.exists())
		     {
		    	 this.dataFile = new RandomAccessFile(packFile, "r");
		     }
		     this.indexFile = new RandomAccessFile(skoFile, "r");
		     
		     dataFileInfo.length();
		      
		     // The .data layout is a level count, then for each level one skipped int and a row
		     // count, then each row's tile count, all little-endian.
		     int num = reverseBytes(dis.readInt());
		     for (int n = 0; n < num; n++) 
		     {
		    	 // Read only to move the stream forward; levels are keyed by their position n.
		    	 reverseBytes(dis.readInt());
		         int secondLevelCount 	= reverseBytes(dis.readInt());
		         Map<Integer, ArrayList<IndexEntry>> secondLevelElements = new HashMap<Integer, ArrayList<IndexEntry>>();

		         for (int n2 = 0; n2 < secondLevelCount; n2++) 
		         {
		           int unitCount = reverseBytes(dis.readInt());
		           ArrayList<IndexEntry> unitElement = new ArrayList<IndexEntry>();
		           if (offsetMode == OffsetMode.offset_common) 
		           {
		        	   for (int n3 = 0; n3 < unitCount; n3++) 
		        	   {
		        		   IndexEntry entry 	= new IndexEntry();

		        		   // Pairs are taken from .sko in the same level, row and column order as
		        		   // the counts, with size before offset.
		        		   entry.size 			= readLong();
		        		   entry.offset 		= readLong();
		        		   unitElement.add(entry);
		        	   }
		           } 
		           else if (offsetMode == OffsetMode.offset_sko)
		           {
		               IndexEntry entry = new IndexEntry();
		               entry.size = unitCount;
		               entry.offset = 0;
		           }

		           secondLevelElements.put(n2, unitElement);
		         }

		         index.put(n, secondLevelElements);
		      }

		     // In common mode .sko is no longer needed once every pair is in memory.
		     if (offsetMode == OffsetMode.offset_common) 
		     {
		    	if (null != indexFile)
		    	{
		    		indexFile.close();
		    	}
		    	indexFile = null;  
		     }
		     }
		     finally
		     {
		    	 // Closing the DataInputStream also closes the FileInputStream it wraps.
		    	 dis.close();
		     }
		}
		catch (IOException e) 
		{
			return false;
		}
		
		return true;
	}

	@Override
	protected void finalize() 
	{
		close();     
	}
	
	@Override
	public void close() 
	{
		try 
		{
			if (null != dataFile)
			{
				dataFile.close();
			}
			
			if (null != indexFile)
			{
				indexFile.close();
			}
			
			for (PartFile partPack : partFiles)
			{
				partPack.file.close();
			}
			
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		
		index.clear();
		
		dataFile 	= null;
		indexFile 	= null;
		
		partFiles.clear();
	}

	public Bitmap loadTile(int nLevel, int nRow, int nColumn) throws IOException
	{
		if (nLevel < 0 || nRow < 0 || nColumn < 0)
		{
			return null;
		}

		Map<Integer, ArrayList<IndexEntry>> secondLevel = index.get(nLevel);
		if (secondLevel == null)
		{
			return null;
		}
		
        ArrayList<IndexEntry> unitArray = secondLevel.get(nRow);
        if (null == unitArray)
        {
            return null;
        }
        long offset = 0;
        long size = 0;
        
        if (offsetMode == OffsetMode.offset_common) 
        {
        	if (nColumn >= unitArray.size())
        	{
        		return null;
        	}
        	
            offset = unitArray.get(nColumn).offset;
            size = unitArray.get(nColumn).size;
        }
        else if (offsetMode == OffsetMode.offset_sko)
        {
            if (unitArray.size() != 1)
            {
                return null;
            }
            
        	if (nColumn >= unitArray.get(0).size)
        	{
        		return null;
        	}
        	
            // In sko mode each column's pair lies 16 bytes further on from the row's base, so base
            // 320 and column 2 read at 352.
            long skoOffset = unitArray.get(0).offset + nColumn * 16;
            if (skoOffset >= indexFile.length())
            {
                return null;
            }
            
            indexFile.seek(skoOffset);
            size = readLong();
            offset = readLong();
        }
        
        return readBitmap(offset, size);
	}

	@Override
	public String tilePath(int nLevel, int nRow, int nColumn) 
	{
		return TextFormat.format2("%d/%d/%d", nLevel, nRow, nColumn);
	}

	@Override
	public Bitmap loadBitmap(String filePath) 
	{
		if (null == filePath || filePath.isEmpty())
		{
			return null;
		}
		
		// Backslashes become slashes so that either separator splits the key into level, row and
		// column.
		filePath = filePath.replace("\\", "/");

		String[] name = filePath.split("/");
		if (name.length != 3)
		{
			return null;
		}
		
		for (String nameItem : name) 
		{
			if (null == nameItem || nameItem.isEmpty())
			{
				return null;
			}
		}

		int nLevel = Integer.valueOf(name[0]);
		int nRow = Integer.valueOf(name[1]);
		int nColumn = Integer.valueOf(name[2]);
		
		try 
		{
			return loadTile(nLevel, nRow, nColumn);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Applies to every tile that readBitmap reads after this call.
	 */
	public void setScramble(boolean scrambled, int xorKey)
	{
		this.scrambled = scrambled;
		this.xorKey = xorKey;
	}
}
