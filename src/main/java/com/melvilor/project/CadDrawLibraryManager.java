/*
 * Keeps the process-wide set of CAD symbol libraries, built on the first getInstance call.
 * Built-in libraries come first in one combined index space and user libraries follow, with user
 * keys kept equal to 256 plus their position. The user list (name, path, item count) is persisted
 * to ConfigCadDrawLibrary.ini under the global config directory, while the key of the library in
 * use goes to a file of the same name under the project config directory. setCurrentLibrary clears
 * the previous library's items before loading the new one's.
 */
package com.melvilor.project;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;

import java.util.ArrayList;

/** CAD符号库管理类*/
public class CadDrawLibraryManager 
{
	private static CadDrawLibraryManager 				instance 				= null;

	/** 预定义符号库*/
	protected ArrayList<CadDrawLibrary>		builtinLibraries 		= new ArrayList<CadDrawLibrary>();
	
	/** 用户符号库*/
	protected ArrayList<CadDrawLibrary>		userLibraries 			= new ArrayList<CadDrawLibrary>();
	
	/** 当前使用的符号库索引*/
	private int 								usedLibraryKey 			= -1;
	
	/**
	 * Shared by loadLibraries and saveLibraries, so a save writes into the same PropertyFile
	 * object the last load filled.
	 */
	private PropertyFile 					iniReader 				= new PropertyFile();

	/** 获取单例*/
	public static CadDrawLibraryManager getInstance()
	{
		if (instance == null)
		{
			// instance is assigned before loadLibraries runs, so a call that reaches getInstance
			// again during loading, such as CadDrawLibrary.getPath expanding an '@' path inside
			// addLibrary, gets this object instead of creating another.
			instance = new CadDrawLibraryManager();
			instance.loadLibraries();
		}

		return instance;
	}
	
	public int addLibrary(CadDrawLibrary pLibrary)
	{
		for ( int i = 0; i < this.userLibraries.size(); ++i)
		{
			// Duplicates are matched by case-insensitive expanded path; a match returns its
			// existing combined index and leaves the argument's key unchanged.
			if ( pLibrary.getPath().equalsIgnoreCase(this.userLibraries.get(i).getPath()))
			{
				return i + this.builtinLibraries.size();
			}
		}
		
		// Example: with one built-in and two user libraries, a new library gets key 258 and the
		// returned index is 1 + 3 - 1 = 3.
		pLibrary.libraryKey = this.userLibraries.size() + 256;
		this.userLibraries.add(pLibrary);
		
		return this.builtinLibraries.size() + this.userLibraries.size() - 1;
	}
	
	public CadDrawLibrary getLibrary(int nIndex)
	{
		// 内建符号库
		if ( nIndex >= 0 && nIndex < this.builtinLibraries.size() )
		{
			return this.builtinLibraries.get(nIndex);
		}
		else if ( nIndex >= this.builtinLibraries.size() && nIndex < getLibraryCount() )
		{
			// User libraries sit after the built-ins: with one built-in, combined index 1 is user
			// position 0.
			return this.userLibraries.get(nIndex - builtinLibraries.size());
		}

		return null;
	}
	
	public CadDrawLibrary findLibrary(String strLibraryName)
	{
		// Only user libraries are searched, and the argument is compared with the expanded path,
		// so it must be a full path, not the '@' form.
		for ( int i = 0; i < this.userLibraries.size(); ++i)
		{
			if ( strLibraryName.equalsIgnoreCase(this.userLibraries.get(i).getPath()))
			{
				return this.userLibraries.get(i);
			}
		}
				
		return null;
	}
	
	/** 获取配置文件夹*/
	public String getRootDir()
	{
		return ProjectManager.getInstance().getConfigDir();
	}
	
	/** 获取当前正在使用的符号库*/
	public CadDrawLibrary getCurrentLibrary()
	{
		CadDrawLibrary pUsedLibrary = null;
		// Lookup order is the first built-in by key, then user libraries by key, then the first
		// built-in as a fallback, which also covers usedLibraryKey -1.
		if ( this.builtinLibraries.size() > 0 && this.usedLibraryKey == this.builtinLibraries.get(0).libraryKey)
		{
			pUsedLibrary = this.builtinLibraries.get(0);
		}
		
		if ( pUsedLibrary == null )
		{
			for ( int i = 0; i < this.userLibraries.size(); ++i)
			{
				if ( usedLibraryKey == this.userLibraries.get(i).libraryKey )
				{
					pUsedLibrary = this.userLibraries.get(i);
				}
			}
		}
		
		if ( pUsedLibrary == null )
		{
			pUsedLibrary = this.builtinLibraries.get(0);
		}

		// Items are loaded on demand whenever the chosen library's list is empty.
		if(pUsedLibrary != null && pUsedLibrary.getItemCount() <= 0)
		{
			pUsedLibrary.loadItems();
		}
		
		return pUsedLibrary; 
	}
	
	/** 当前使用指定的符号库*/
	public void selectLibrary(String strLibraryName, boolean bAppend)
	{
		// 符号库已被加载
		CadDrawLibrary pCadDrawLibrary = findLibrary(strLibraryName);
		// A library already in the list is reselected through addLibrary, which just returns its
		// existing index.
		if ( pCadDrawLibrary != null )
		{
			setCurrentLibrary(this.addLibrary(pCadDrawLibrary));
			return;
		}

		// 新建符号库
		pCadDrawLibrary = new CadDrawLibrary();
		if ( pCadDrawLibrary.loadFromIni(strLibraryName))
		{
			// A path under the root directory is stored with that prefix replaced by '@', the form
			// CadDrawLibrary.getPath expands back.
			if ( strLibraryName.indexOf(this.getRootDir()) == 0 )
			{
				pCadDrawLibrary.libraryPath = strLibraryName.replace(this.getRootDir(), "@");
			}
			else
			{
				pCadDrawLibrary.libraryPath = strLibraryName;
			}
		}

		
		// 引入该符号库
		pCadDrawLibrary.clearItems();
		
		// The items read while checking the file are dropped; setCurrentLibrary reloads them, and
		// the list is saved first so the stored configuration already holds the new entry.
		int nLibraryKey = this.addLibrary(pCadDrawLibrary);
	
		this.saveLibraries();
			
		this.setCurrentLibrary(nLibraryKey);

	}
	
	/** 初始化内建符号库*/
	public void initBuiltins()
	{
		this.builtinLibraries.clear();
		
		CadDrawLibrary pCadDrawLibrary = new CadDrawLibrary();
		// The only built-in has key 0, which makes CadDrawLibrary.loadItems build its eleven fixed
		// entity items instead of reading a file.
		pCadDrawLibrary.libraryKey = 0;
		pCadDrawLibrary.libraryName = AppUtils.getStringRes(R.string.string_basic_drawing_functions);
		pCadDrawLibrary.libraryPath = "";
		pCadDrawLibrary.itemCount = 11;
			
		this.builtinLibraries.add(pCadDrawLibrary);
		
		// With usedLibraryKey still -1 on first load, getCurrentLibrary falls back to this
		// built-in.
		pCadDrawLibrary = getCurrentLibrary();
		if ( pCadDrawLibrary.libraryKey < 256 )
		{
			pCadDrawLibrary.loadItems();
		}
	}
	
	/** 加载符号库 */
	public boolean loadLibraries()
	{
		// 初始化符号库
		initBuiltins();
		
		this.userLibraries.clear();
		
		// 加载用户符号库
		String strConfigCadDrawLibraryName = ProjectManager.getInstance().getConfigDir() + "/ConfigCadDrawLibrary.ini";
		// Built-ins are set up and the user list cleared even when the config file is missing;
		// false is then returned with no user libraries.
		if ( !this.iniReader.load(strConfigCadDrawLibraryName))
		{
			return false;
		}
		
		this.iniReader.getString("[Version]");
		
		int nCount = this.iniReader.getInt("[CadDrawLibraryCount]");
		for ( int i = 0; i < nCount; ++i)
		{
			CadDrawLibrary pCadDrawLibrary = new CadDrawLibrary();
			// Keys are reassigned as 256 plus position whatever was stored; addLibrary sets them
			// again from the list size and drops an entry whose expanded path repeats an earlier
			// one.
			pCadDrawLibrary.libraryKey = i + 256;
			pCadDrawLibrary.libraryName = this.iniReader.getString(TextFormat.format2("[CadDrawLibraryName%d]", i + 1));
			pCadDrawLibrary.libraryPath = this.iniReader.getString(TextFormat.format2("[CadDrawLibraryPath%d]", i + 1));
			pCadDrawLibrary.itemCount = this.iniReader.getInt(TextFormat.format2("[CadDrawLibraryItemCount%d]", i + 1));
			
			addLibrary(pCadDrawLibrary);
		}
		

		return true;
	}
	
	/** 读取当前使用的符号库*/
	public boolean loadUsedKey()
	{
		PropertyFile pconfig = new PropertyFile();
	
		this.usedLibraryKey = -1;
		String strConfigCadDrawLibrary = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCadDrawLibrary.ini";
		if ( !pconfig.load(strConfigCadDrawLibrary))
		{
			return false;
		}
		
		pconfig.getString("[Version]");
		// The stored value is a library key, not a combined index; a key that matches nothing
		// falls back to the first built-in in getCurrentLibrary.
		this.usedLibraryKey = pconfig.getInt("[UsedCadDrawLibraryKey]");
		
		CadDrawLibrary pUsedLibrary = getCurrentLibrary();
		if ( pUsedLibrary != null )
		{
			pUsedLibrary.loadItems();
		}
			
		return true;
	}
	
	/** 删除符号库*/
	public void removeLibrary(int nIndex)
	{
		// Built-in indices are ignored. The current library is deselected first, then the rest are
		// renumbered; e.g. removing key 257 from 256, 257, 258 makes the last one 257.
		if ( nIndex >= this.builtinLibraries.size() && nIndex < getLibraryCount() )
		{
			setCurrentLibrary(-1);
			this.userLibraries.remove(nIndex - this.builtinLibraries.size());
			
			for ( int i = 0; i < this.userLibraries.size(); ++i)
			{
				this.userLibraries.get(i).libraryKey = i + 256;
			}
		}
	}
	
	public boolean removeLibraryByPath(String strLibraryName)
	{
		for ( int i = 0; i < this.userLibraries.size(); ++i)
		{
			if ( strLibraryName.equalsIgnoreCase(this.userLibraries.get(i).getPath()))
			{
				// Unlike removeLibrary, this keeps the selection unless it is the removed library,
				// shifting usedLibraryKey to follow the renumbering.
				int nRemovedKey = this.userLibraries.get(i).libraryKey;
				if ( this.usedLibraryKey == nRemovedKey )
				{
					setCurrentLibrary(-1);
				}
				this.userLibraries.remove(i);
				// Example: keys 256, 257, 258 with 258 in use; removing 257 sets usedLibraryKey to
				// 257, which after renumbering is the same library.
				if ( this.usedLibraryKey > nRemovedKey )
				{
					this.usedLibraryKey--;
					this.saveUsedKey();
				}
				
				for ( i = 0; i < this.userLibraries.size(); ++i)
				{
					this.userLibraries.get(i).libraryKey = i + 256;
				}
				return true;
			}
		}
		return false;
	}
	
	/** 保存符号库列表*/
	public void saveLibraries()
	{
		String strConfigCadDrawLibraryName = ProjectManager.getInstance().getConfigDir() + "/ConfigCadDrawLibrary.ini";
		
		// 保存用户符号库相关的配置信息
		this.iniReader.putString("[Version]", "V1.0.0");

		// Only user libraries are written, numbered from 1; built-ins are recreated by
		// initBuiltins on each load.
		this.iniReader.putInt("[CadDrawLibraryCount]", this.userLibraries.size());

		for ( int i = 0; i < this.userLibraries.size(); ++i)
		{
			CadDrawLibrary pCadDrawLibrary = this.userLibraries.get(i);
			this.iniReader.putString(TextFormat.format2("[CadDrawLibraryName%d]", i + 1), pCadDrawLibrary.libraryName);
			this.iniReader.putString(TextFormat.format2("[CadDrawLibraryPath%d]", i + 1), pCadDrawLibrary.libraryPath);
			this.iniReader.putInt(TextFormat.format2("[CadDrawLibraryItemCount%d]", i + 1), pCadDrawLibrary.itemCount);
		}
		
		this.iniReader.save(strConfigCadDrawLibraryName);
	}
	
	/** 保存当前使用的符号库*/
	public void saveUsedKey()
	{
		PropertyFile pconfig = new PropertyFile();
		String strConfigCadDrawLibrary = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCadDrawLibrary.ini";
		
		// INI配置文件 索引对应的编码库
		pconfig.putString("[Version]", "V1.0.0");
		// Written under the project config directory, apart from the library list saveLibraries
		// writes.
		pconfig.putInt("[UsedCadDrawLibraryKey]", this.usedLibraryKey);
		
		pconfig.save(strConfigCadDrawLibrary);
	}
	
	/** 使用第N个符号库*/
	public void setCurrentLibrary(int nLibraryKey)
	{
		// The argument is a combined index passed to getLibrary, so -1 or any out-of-range value
		// deselects; nothing changes or is saved when it names the library already current.
		CadDrawLibrary pOldLibrary = getCurrentLibrary();
		CadDrawLibrary pNewLibraray = getLibrary(nLibraryKey);
		if ( pOldLibrary != pNewLibraray )
		{
			if ( pOldLibrary != null )
			{
				// The old library's items are cleared; getCurrentLibrary or loadItems reloads them
				// if it is chosen again.
				pOldLibrary.clearItems();
			}
			
			if ( pNewLibraray != null )
			{
				this.usedLibraryKey = pNewLibraray.libraryKey;
				pNewLibraray.loadItems();

				// A library that loads no items is removed and the list saved; removeLibrary calls
				// back here with -1, which resets and saves the key, and for a built-in index it
				// does nothing.
				if (pNewLibraray.getItemCount() <= 0)
				{
					removeLibrary(nLibraryKey);
					saveLibraries();
				}
			}
			else
			{
				this.usedLibraryKey = -1;
			}
			
			this.saveUsedKey();
		}
	}
	
	/** 取得符号库的个数*/
	public int getLibraryCount()
	{
		return this.userLibraries.size() + this.builtinLibraries.size();
	}
}
