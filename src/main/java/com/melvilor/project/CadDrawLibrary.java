/*
 * Holds one CAD drawing-symbol library: its key, name, path and a list of EntityProperty items.
 * Key 0 gets a fixed set of entity-type items; any other key reads Base64-encoded entries from an
 * INI-style PropertyFile, and saveToFile writes them back in the same layout. getPath expands an
 * '@' prefix through CadDrawLibraryManager's root directory, and loadItems, save and getMd5 all go
 * through it. getItemCount reports the list size, while the public itemCount field is the count
 * the manager persists.
 */
package com.melvilor.project;

import android.util.Base64;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

import app.cad.element.EntityType;

/** 符号库类*/
public class CadDrawLibrary 
{
	/** 符号库ID*/
	public int 					libraryKey;

	/** 符号库名称*/
	public String				libraryName;
	
	/** 符号库路径*/
	public String				libraryPath;
	
	/** 符号库包含的条目数*/
	public int					itemCount;
	
	/** 所属符号列表*/
	private ArrayList<EntityProperty>	items;
	
	/** MD5校验值*/
	private String				md5Cache;
	
	/**
	 * Starts with key -1, an empty name and path, and an empty MD5 cache; the empty cache is what
	 * makes getMd5 compute a value on its next call.
	 */
	public CadDrawLibrary()
	{
		this.libraryKey = -1;
		this.libraryName = "";
		this.libraryPath = "";
		this.itemCount = 0;
		
		this.items = new ArrayList<EntityProperty>();
		
		this.md5Cache = "";			// MD5校验值
	}
	
	/** 加入符号*/
	public void addItem(EntityProperty pItem)
	{
		this.items.add(pItem);
	}

	/** copy items from pList*/
	public void setItems(ArrayList<EntityProperty> pList)
	{
		this.items.clear();
		this.items.addAll(pList);
		// itemCount is resynced here, but addItem, removeItem and clearItems leave it unchanged;
		// getItemCount reads the list size instead.
		this.itemCount = this.items.size();
	}
	
	/** clear items*/	
	public void clearItems()
	{
		this.items.clear();
	}

	/** 获取符号*/
	public EntityProperty getItem(int nIndex)
	{
		if(nIndex >= 0 && nIndex < this.items.size())
		{
			return this.items.get(nIndex);
		}
		return null;
	}

	/** 获取符号列表*/
	public ArrayList<EntityProperty> getItems()
	{
		return items;
	}
	
	public String getPath()
	{
		String path = libraryPath;
		// Only a path longer than four characters that begins with '@' is expanded: the '@' is
		// dropped and the manager's root directory is put in front, e.g. root "/cfg" and "@/a.ini"
		// give "/cfg/a.ini", the inverse of the '@' substitution in
		// CadDrawLibraryManager.selectLibrary.
		if ( path.length() > 4 && path.charAt(0) == '@')
		{
			path = path.substring(1);
			path = CadDrawLibraryManager.getInstance().getRootDir() + path;
		}
		
		return path;
	}
	
	public String getMd5()
	{
		// The value is computed once and then cached until clearMd5Cache empties it.
		if ( this.md5Cache.length() <= 0 )
		{
			MessageDigest md5 = null;
			
			// Keys below 256 hash the UTF-8 bytes of the expanded path text; other keys hash the
			// contents of the file at that path, read in 1024-byte blocks.
			if ( this.libraryKey < 256 )
			{
				try
				{
					md5 = MessageDigest.getInstance("MD5");
					
					byte[] resultByte = md5.digest(this.getPath().getBytes("UTF-8"));
					BigInteger big = new BigInteger(1, resultByte);
					// BigInteger(1, ...) treats the digest as unsigned, and toString(16) drops
					// leading zeros, so a digest starting with byte 0x0a yields 31 hex digits that
					// the loop below pads back to 32.
					this.md5Cache = big.toString(16);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					md5 = MessageDigest.getInstance("MD5");
					
					final int blocksize = 1024; // 每次读取块尺寸
					// 获取文件MD5校验值
						
					int nSize = 0;
					byte[] buffer = new byte[blocksize];
					FileInputStream in = new FileInputStream(this.getPath());
	
					while ((nSize = in.read(buffer, 0, blocksize)) != -1) 
					{
						md5.update(buffer, 0, nSize); // 更新验证值
					}
					in.close();
					
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Nulling the digest keeps a partly read file from producing a cached value.
					md5 = null;
				}

				if ( md5 != null )
				{
					this.md5Cache = new BigInteger(1, md5.digest()).toString(16);
				}
			}
			
			// 长度不足32时补0
			while (md5Cache.length() < 32)
			{
				// If hashing failed the cache is still empty here, so it becomes 32 '0' characters
				// and is returned until clearMd5Cache is called.
				md5Cache = "0" + this.md5Cache;
			}
			
		}
		
		return this.md5Cache;
	}
	
	/** 载入条目*/
	public void loadItems()
	{
		items.clear();
		
		// Key 0 is the built-in library: its eleven items are entity-type templates created in
		// this fixed order, matching the itemCount of 11 set by
		// CadDrawLibraryManager.initBuiltins; any other key loads from the library file.
		if ( this.libraryKey == 0 )
		{
			EntityProperty pItem = new EntityProperty(EntityType.ENTITY_TYPE_LINE);
			items.add(pItem);
			
			pItem = new EntityProperty(EntityType.ENTITY_TYPE_LWPOLYLINE);
			items.add(pItem);
			
			pItem = new EntityProperty(EntityType.ENTITY_TYPE_ARC_3P);
			items.add(pItem);
			
			pItem = new EntityProperty(EntityType.ENTITY_TYPE_POLYGON);
			items.add(pItem);

			pItem = new EntityProperty(EntityType.ENTITY_TYPE_SQUARE);
			items.add(pItem);
			
			pItem = new EntityProperty(EntityType.ENTITY_TYPE_SQUARE_CENTER);
			items.add(pItem);
			
			pItem = new EntityProperty(EntityType.ENTITY_TYPE_RECT_BASE);
			items.add(pItem);
			
			pItem = new EntityProperty(EntityType.ENTITY_TYPE_RECT_CENTER);
			items.add(pItem);

			pItem = new EntityProperty(EntityType.ENTITY_TYPE_CAD_CIRCLE);
			items.add(pItem);
			
			pItem = new EntityProperty(EntityType.ENTITY_TYPE_CIRCLE_3P);
			items.add(pItem);

			pItem = new EntityProperty(EntityType.ENTITY_TYPE_SPLINE);
			items.add(pItem);
			
		}
		else
		{
			loadFromIni(getPath());
		}
	}
	
	/** 从文件读取*/
	public boolean loadFromIni(String strFileName)
	{
		// Items are cleared before the file is opened, so a missing or unreadable file leaves the
		// list empty and returns false.
		this.items.clear();
		
		PropertyFile iniReader = new PropertyFile();
		if ( !iniReader.load(strFileName))
		{
			return false;
		}
		
		// The version value is read but not used.
		iniReader.getString("[Version]");
		this.libraryName = iniReader.getString("[LibraryName]");

		// item count
		int nCadItemsCount = iniReader.getInt("[CadDrawItemCount]");

		// Entries are numbered from 1, "[CadDrawItem1]" to "[CadDrawItemN]", each a NO_WRAP Base64
		// string holding the bytes EntityProperty.parseBytes reads.
		for (int i = 0; i < nCadItemsCount; i++)
		{
			EntityProperty pItem = new EntityProperty();

			byte[] btBuffer = iniReader.getString(TextFormat.format2("[CadDrawItem%d]", i + 1)).getBytes();

			byte[] btBuf = Base64.decode(btBuffer, Base64.NO_WRAP);
			pItem.parseBytes(btBuf);

			this.addItem(pItem);
		}
		
		this.itemCount = this.items.size();

		// A file that loads but lists no items still returns false.
		return (itemCount > 0 ? true : false);
	}
	
	/** 删除符号*/
	public void removeItem(int nIndex)
	{
		// No range check here, unlike getItem; an index outside the list throws
		// IndexOutOfBoundsException.
		items.remove(nIndex);
	}
	
	public void clearMd5Cache()
	{
		this.md5Cache = "";
	}
	
	/** 保存符号库*/
	public boolean save()
	{
		return saveToFile(getPath());
	}
	
	/** 保存符号库到文件*/
	public boolean saveToFile(String strLibraryPath)
	{
		PropertyFile iniReader = new PropertyFile();
		
		// Writes the same keys loadFromIni reads, numbering items from 1.
		iniReader.putString("[Version]", "V1.0.0");
		iniReader.putString("[LibraryName]", this.libraryName);
		iniReader.putInt("[CadDrawItemCount]", this.items.size());
		
		for ( int i = 0; i < this.items.size(); ++i)
		{
			EntityProperty pCodeItem = this.items.get(i);
			byte[] btBuffer = pCodeItem.toBytes();
			String strBase64 = Base64.encodeToString(btBuffer, Base64.NO_WRAP);
			iniReader.putString(TextFormat.format2("[CadDrawItem%d]", i + 1), strBase64);
		}
		
		iniReader.save(strLibraryPath);
		
		// Returns true in every case; the result of PropertyFile.save is not read.
		return true;
	}
	
	/** 符号库包含条目的个数*/
	public int getItemCount()
	{
		// Counts the loaded list, not the itemCount field, so it is 0 until items are loaded.
		return this.items.size();
	}
}
