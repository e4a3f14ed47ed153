/*
 * Reads tiles from a single <name>.GCPS file that stays open read-only between open and close.
 * tilePath builds level/row/column keys, and loadBitmap splits them back into numbers for
 * readTile. The file layout is a 24-byte header, then an 8-byte little-endian offset for each
 * level, then per level a table of column and row counts with offset/size pairs for each tile,
 * then the encoded image bytes.
 */
package com.melvilor.layer.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvilor.base.TextFormat;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class GcpsTileSource extends TileSource
{
	private RandomAccessFile				file			= null;		
	
	@Override
	public boolean open(String fileName) 
	{
		if (fileName.isEmpty())
		{
			return false;
		}		
		
		// Any earlier pack is released before another is opened.
		close();
		
		try
		{
			 File packFile = new File(fileName + ".GCPS");
			 
			 if (!packFile.exists())
			 {
				 return false;
			 }
	        
			 file = new RandomAccessFile(packFile, "r");
		}
		catch (IOException e) 
		{
			file = null;
			return false;
		} 
	     
		return true;
	}

	@Override
	public void close() 
	{
		try 
		{
			if (null != file)
			{
				file.close();
			}
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		
		file	= null;
	}

	@Override
	public String tilePath(int nLevel, int nRow, int nColumn) 
	{
		return TextFormat.format2("%d/%d/%d", nLevel, nRow, nColumn);
	}

	@Override
	public Bitmap loadBitmap(String filePath) 
	{
		if (null == filePath || filePath.isEmpty() || null == file)
		{
			return null;
		}
		
		filePath = filePath.replace("\\", "/");

		String[] name = filePath.split("/");
		// Only keys with exactly three non-empty parts are accepted.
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

		int nLevel 			= Integer.valueOf(name[0]);
		int nRow 			= Integer.valueOf(name[1]);
		int nColumn 		= Integer.valueOf(name[2]);
		
		try 
		{
			return readTile(nLevel, nRow, nColumn);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public Bitmap readTile(int nLevel, int nRow, int nColumn) throws IOException
	{
		if (nLevel < 0 || nRow < 0 || nColumn < 0)
		{
			return null;
		}
		
		long offset = 3 * 8;	// header
		
		//---read toc entry----//
		offset += nLevel * 8;
		file.seek(offset);
        // The stored offset is relative to the entry itself: level 2 reads its entry at 40, and a
        // stored value of 1000 puts its table at 1040.
        int tocOffset = (int) (offset + readLeLong(file));
        
        //---read toc----//
        file.seek(tocOffset);
        int col 	= readLeInt(file);
        int row 	= readLeInt(file);
        if (nRow < 0 || nRow >= row || nColumn < 0 || nColumn >= col)
        {
        	return null;
        }
        
        int tileBase = tocOffset + 8;
        // Each tile entry is two ints; with the table at 1040 and 4 columns, row 1, column 3 is
        // read at 1048 + 7 * 8 = 1104, and its offset counts from 1048.
        file.seek((nRow * col + nColumn) * 2 * 4 + tileBase);
        int tileOffset = readLeInt(file);
        int tileSize = readLeInt(file);
        
        long tileStart = (long) tileBase + tileOffset;
        // An entry with no bytes, or one pointing outside the file, gives null and no read is
        // made.
        if (tileOffset < 0 || tileSize <= 0 || tileStart < 0 || tileStart + tileSize > file.length())
        {
        	return null;
        }
        
        file.seek(tileStart);
    	byte[] byteSize = new byte[tileSize];
    	file.read(byteSize, 0, tileSize);
        return BitmapFactory.decodeByteArray(byteSize, 0, tileSize);
	}
	
    public final int readLeInt(RandomAccessFile in) throws IOException
    {
    	int b1 = in.read();
    	int b2 = in.read();
    	int b3 = in.read();
    	int b4 = in.read();
    	// A read past the end returns -1, which makes the combined OR negative.
    	if ((b1 | b2 | b3 | b4) < 0)
    	{
    		throw new EOFException();
    	}
    	
    	return ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24));
    }
    
    public final long readLeLong(RandomAccessFile in) throws IOException
    {
        // The low int comes first; the masks stop its sign bit from spreading into the high half.
        return readLeInt(in) & 0xFFFFFFFFL | (readLeInt(in) & 0xFFFFFFFFL) << 32L;
    }	
}
