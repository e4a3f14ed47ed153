/*
 * Keeps one shared in-memory list of triangle nets and a most-recent-first list of their file
 * paths, and stores each in a settings file named ConfigTriangleLibrary.ini: the full list under
 * the configuration directory and the path list under the project configuration directory.
 * getInstance creates the object and fills the list with loadTriangles on first use. Each listed
 * net gets a sourceIndex of 0x100 plus its list position, and removals renumber the rest. Adding
 * or replacing a net moves its path to the front of the path list and saves that file;
 * addFromValue also rewrites the full list. Lookups match nets by file path, ignoring case.
 */
package com.melvilor.survey.triangle;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;

public class TriangleLibrary
{
	private static TriangleLibrary	instance = null;
	
	private ArrayList<TriangleNet> items = new ArrayList<>();
	/**
	 * File paths in most-recent-first order; promotePath puts a path at index 0, and savePaths
	 * writes this order to the project-level file.
	 */
	private ArrayList<String> paths = new ArrayList<>();
	
	/**
	 * Reused by loadTriangles, loadPaths and saveTriangles, while savePaths writes through a
	 * separate instance.
	 */
	private PropertyFile iniFile = new PropertyFile();
	
	public static TriangleLibrary getInstance()
	{
		if (null == instance)
		{
			instance = new TriangleLibrary();
			instance.loadTriangles();
		}
		
		return instance;
	}
	
	public void clear()
	{
		this.items.clear();
	}
	
	public int count()
	{
		return this.items.size();
	}
	
	/**
	 * Returns null instead of throwing for an index outside 0 to count() - 1.
	 */
	public TriangleNet getTriangle(int iIndex)
	{
		if (iIndex < 0 || iIndex >= this.count())
		{
			return null;
		}
		
		return this.items.get(iIndex);
	}

	/**
	 * strName must not be null, because it is the receiver of equalsIgnoreCase; the first net
	 * whose path matches, ignoring case, is returned.
	 */
	public TriangleNet findByName(String strName)
	{
		for (int i = 0; i < this.items.size(); ++i)
		{
			if (strName.equalsIgnoreCase(this.items.get(i).getFilePath()))
			{
				return this.items.get(i);
			}
		}
		
		return null;
	}
	
	public int indexOfName(String strName)
	{
		for (int i = 0; i < this.items.size(); ++i)
		{
			if (strName.equalsIgnoreCase(this.items.get(i).getFilePath()))
			{
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Returns the live list, not a copy, so a caller that changes it alters the recent-path order
	 * without saving it.
	 */
	public ArrayList<String> getPaths()
	{
		return this.paths;
	}
	
	/**
	 * Builds a net from a settings string and ignores it if a net with the same path, ignoring
	 * case, is already listed; otherwise it appends the net and rewrites the full list file.
	 */
	public void addFromValue(String strValue)
	{
		TriangleNet item		= new TriangleNet();
		item.parseSettings(strValue);

		if (this.indexOfName(item.getFilePath()) >= 0)
		{
			return;
		}
		
		this.addTriangle(item);
		this.saveTriangles();
	}
	
	public void addTriangle(TriangleNet item) 
	{
		// Numbering starts at 0x100: the first net gets 256 and the third gets 2 + 256 = 258.
		item.sourceIndex	= this.items.size() + 0x100;
		this.items.add(item);
		
		// This also saves the project path file unless the path is already first.
		this.promotePath(item.getFilePath());
	}
	
	public void setTriangle(int iIndex, TriangleNet item) 
	{
		// The replacement takes over the old slot's sourceIndex, so numbering stays contiguous;
		// iIndex must be in range, because ArrayList.get throws otherwise.
		item.sourceIndex			= this.items.get(iIndex).sourceIndex;
		this.items.set(iIndex, item);		
		
		this.promotePath(item.getFilePath());
	}
	
	/**
	 * Writes the paths in list order under keys numbered from 1, so the most recent path becomes
	 * TrianglePath1; a path with no matching net gets only its path key.
	 */
	private void savePaths()
	{
		String strFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigTriangleLibrary.ini";
		
		PropertyFile pathFile = new PropertyFile();
		pathFile.putString("[Version]", "V1.0.0");
		pathFile.putInt("[TriangleItemCount]", this.paths.size());
		
		for (int i = 0; i < this.paths.size(); ++i)
		{
			pathFile.putString(TextFormat.format2("[TrianglePath%d]", i + 1), this.paths.get(i));

			// loadPaths reads the name, count and heights of each path under the path's own index.
			TriangleNet item = this.findByName(this.paths.get(i));
			if (null != item)
			{
				pathFile.putString(TextFormat.format2("[TriangleName%d]", i + 1), item.surfaceName);
				pathFile.putInt(TextFormat.format2("[TriangleItemCount%d]", i + 1), item.triangleCount);
				pathFile.putDouble(TextFormat.format2("[TriangleMinHeight%d]", i + 1), item.minElevation);
				pathFile.putDouble(TextFormat.format2("[TriangleMaxHeight%d]", i + 1), item.maxElevation);
			}
		}
		
		pathFile.save(strFileName);
	}

	/**
	 * Replaces the net list from the configuration-directory file and returns false, leaving the
	 * list empty, if that file cannot be loaded. Entries of data type 0 come from separate path,
	 * count and height keys; any other type is rebuilt by parseSettings from a single value
	 * string. A later entry with the same path as an earlier one is dropped, so indices go only to
	 * kept nets.
	 */
	public boolean loadTriangles()
	{		
		this.items.clear();
		
		String strFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigTriangleLibrary.ini";
		
		if (!this.iniFile.load(strFileName))
		{
			return false;
		}

		@SuppressWarnings("unused")
		String strVersion	= this.iniFile.getString("[Version]");
		int n		= this.iniFile.getInt("[TriangleItemCount]");
		for (int i = 0; i < n; ++i)
		{
			TriangleNet item	= new TriangleNet();
			item.surfaceName	= this.iniFile.getString(TextFormat.format2("[TriangleName%d]", i + 1));
			item.formatType		= this.iniFile.getInt(TextFormat.format2("[TriangleDataType%d]", i + 1));
			if (item.formatType == 0)
			{
				item.filePath		= this.iniFile.getString(TextFormat.format2("[TrianglePath%d]", i + 1));
				item.triangleCount	= this.iniFile.getInt(TextFormat.format2("[TriangleItemCount%d]", i + 1));
				item.minElevation	= this.iniFile.getDouble(TextFormat.format2("[TriangleMinHeight%d]", i + 1));
				item.maxElevation	= this.iniFile.getDouble(TextFormat.format2("[TriangleMaxHeight%d]", i + 1));
			}
			else
			{
				item.parseSettings(this.iniFile.getString(TextFormat.format2("[TriangleValue%d]", i + 1)));
			}
			
			if (this.findByName(item.getFilePath()) == null)
			{
				item.sourceIndex 	= this.items.size() + 0x100;
				this.items.add(item);
			}
		}
		return true;
	}
	
	/**
	 * Rebuilds only the path list from the project file and keeps the existing nets. A path
	 * already held as a net is just recorded. An unknown path becomes a new net from its stored
	 * name, count and heights, but only if the name is not empty and the file exists on disk;
	 * otherwise the path is left out too.
	 */
	public boolean loadPaths()
	{
		this.paths.clear();
		
		String strFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigTriangleLibrary.ini";
		
		if (!this.iniFile.load(strFileName))
		{
			return false;
		}

		String strVersion	= this.iniFile.getString("[Version]");
		int n		= this.iniFile.getInt("[TriangleItemCount]");
		for (int i = 0; i < n; ++i)
		{
			String path		= this.iniFile.getString(TextFormat.format2("[TrianglePath%d]", i + 1));
			if (null == this.findByName(path))
			{
				TriangleNet	item	= new TriangleNet();
				item.surfaceName	= this.iniFile.getString(TextFormat.format2("[TriangleName%d]", i + 1));
				if (item.surfaceName.isEmpty())
				{
					continue;
				}
				item.filePath		= this.iniFile.getString(TextFormat.format2("[TrianglePath%d]", i + 1));
				item.triangleCount	= this.iniFile.getInt(TextFormat.format2("[TriangleItemCount%d]", i + 1));
				item.minElevation	= this.iniFile.getDouble(TextFormat.format2("[TriangleMinHeight%d]", i + 1));
				item.maxElevation	= this.iniFile.getDouble(TextFormat.format2("[TriangleMaxHeight%d]", i + 1));
				
				File f = new File(item.getFilePath());
				if (f.exists())
				{
					if (null == this.findByName(item.getFilePath()))
					{
						item.sourceIndex 	= this.items.size() + 0x100;
						this.items.add(item);
					}
					
					if (!this.paths.contains(item.getFilePath()))
					{
						this.paths.add(item.getFilePath());
					}
				}
			}
			else
			{
				if (!this.paths.contains(path))
				{
					this.paths.add(path);
				}
			}
		}
		return true;
	}
	
	/**
	 * Removes the path first, saving the path file if the path was listed, then removes the net by
	 * equality and renumbers every remaining net from 0x100 so the indices have no gaps. Returns
	 * true even when the net was not in the list.
	 */
	public boolean removeTriangle(TriangleNet triangleNet)
	{
		this.removePath(triangleNet.getFilePath());
		
		this.items.remove(triangleNet);
		
		for (int i = 0; i < this.items.size(); ++i)
		{
			this.items.get(i).sourceIndex = i + 0x100;
		}
		
		return true;
	}

	/**
	 * Removes only the first net whose path matches, ignoring case; false means there was no match
	 * and nothing changed.
	 */
	public boolean removeByName(String strName)
	{
		for (int i = 0; i < this.items.size(); ++i)
		{
			if (strName.equalsIgnoreCase(this.items.get(i).getFilePath()))
			{
				this.removePath(this.items.get(i).getFilePath());
				
				this.items.remove(i);
				
				for (int j = 0; j < this.items.size(); ++j)
				{
					this.items.get(j).sourceIndex = j + 0x100;
				}
				return true;
			}
		}
		
		return false;
	}

	public void removePath(String path)
	{
		// Saves only when the path was actually listed.
		if (this.paths.contains(path))
		{
			this.paths.remove(path);
			
			this.savePaths();
		}
	}
	
	/**
	 * Writes the whole list to the configuration-directory file under the keys loadTriangles
	 * reads: type-0 nets as separate keys, other types as their toString value. loadTriangles
	 * reads only TriangleItemCount entries, so any higher-numbered keys are ignored on reload.
	 */
	public void saveTriangles()
	{
		String strFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigTriangleLibrary.ini";
		
		this.iniFile.putString("[Version]", "V1.0.0");
		this.iniFile.putInt("[TriangleItemCount]", this.items.size());
		
		for (int i = 0; i < this.items.size(); ++i)
		{
			TriangleNet item = this.items.get(i);
			this.iniFile.putString(TextFormat.format2("[TriangleName%d]", i + 1), item.surfaceName);
			this.iniFile.putInt(TextFormat.format2("[TriangleDataType%d]", i + 1), item.formatType);
			if (item.formatType == 0)
			{
				this.iniFile.putString(TextFormat.format2("[TrianglePath%d]", i + 1), item.filePath);
				this.iniFile.putInt(TextFormat.format2("[TriangleItemCount%d]", i + 1), item.triangleCount);
				this.iniFile.putDouble(TextFormat.format2("[TriangleMinHeight%d]", i + 1), item.minElevation);
				this.iniFile.putDouble(TextFormat.format2("[TriangleMaxHeight%d]", i + 1), item.maxElevation);
			}
			else
			{
				this.iniFile.putString(TextFormat.format2("[TriangleValue%d]", i + 1), item.toString());
			}
		}
		
		this.iniFile.save(strFileName);
	}	

	/**
	 * Moves or inserts the path at index 0 and saves the path file. With [a, b, c], promoting c
	 * gives [c, a, b], and a new d gives [d, a, b, c]; a path that is already first causes no
	 * save.
	 */
	public void promotePath(String strName)
	{
		if (this.paths.indexOf(strName) == 0)
		{
			return;
		}
		
		if (this.paths.contains(strName))
		{
			this.paths.remove(strName);
		}

		this.paths.add(0, strName);
		
		this.savePaths();
	}
}
