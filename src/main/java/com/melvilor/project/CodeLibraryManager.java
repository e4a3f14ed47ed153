/*
 * Manages the code libraries available to the app plus a short list of recently used codes,
 * through a singleton whose first getInstance call loads everything. Built-in libraries are chosen
 * at start-up by edition and application checks in AppUtils and use types below 256; user
 * libraries follow them in one combined index space with type 256 plus their position. The user
 * list is saved to ConfigCodeLibrary.ini under the global config directory, the type of the
 * library in use to a file of the same name under the project config directory, and the recent
 * codes to a comma-separated cache file. Selecting a library clears the previous library's codes
 * and loads the new one's.
 */
package com.melvilor.project;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.project.format.CodeFormat;

import java.io.File;
import java.util.ArrayList;

/** 编码库管理类*/
public class CodeLibraryManager 
{
	private static CodeLibraryManager 				instance 					= null;

	/** 预定义编码库*/
	protected ArrayList<CodeLibrary>		builtinCodeLibraries 		= new ArrayList<CodeLibrary>();
	
	/** 用户编码库*/
	protected ArrayList<CodeLibrary>		userCodeLibraries 			= new ArrayList<CodeLibrary>();
	
	/** 当前使用的编码库索引*/
	private int 							usedLibraryKey 				= -1;
	
	
	/** 编码库*/
	private ArrayList<String>		recentCodes 			= new ArrayList<String>();
	
	/**
	 * Reused by loadLibraries and saveLibraries for the global library list.
	 */
	private PropertyFile 			iniReader 					= new PropertyFile();

	/** 获取单例*/
	public static CodeLibraryManager getInstance()
	{
		if (instance == null)
		{
			// Assigned before loadLibraries, so a call back into getInstance during loading gets
			// this object rather than starting another load.
			instance = new CodeLibraryManager();
			instance.loadLibraries();
		}

		return instance;
	}
	
	public static int findUsedIndex(String strProjectDir)
	{
		// Reads the used type from the given project's directory, not the current one, and maps it
		// to a combined index by comparing types; -1 when the file cannot be loaded or no library
		// matches. Example: built-ins of types 0 and 0xA0 with stored type 257 match user position
		// 1, combined index 3.
		PropertyFile iniReader = new PropertyFile();
	
		String strConfigCodeLibrary = strProjectDir + "/ConfigCodeLibrary.ini";
		if ( !iniReader.load(strConfigCodeLibrary))
		{
			return -1;
		}

		int nType = iniReader.getInt("[UsedCodeLibraryKey]");
		
		for ( int i = 0; i < CodeLibraryManager.getInstance().getLibraryCount(); ++i )
		{
			if ( CodeLibraryManager.getInstance().getLibrary(i).type == nType )
			{
				return i;
			}
		}
			
		return -1;
	}
	
	public int addLibrary(CodeLibrary pLibrary)
	{
		for ( int i = 0; i < this.userCodeLibraries.size(); ++i)
		{
			// Duplicates are found by case-insensitive getPath; the existing combined index is
			// returned and the argument is not added.
			if ( pLibrary.getPath().equalsIgnoreCase(this.userCodeLibraries.get(i).getPath()))
			{
				return i + this.builtinCodeLibraries.size();
			}
		}
		
		// Example: two built-ins and one user library give the new entry type 257 and return index
		// 2 + 2 - 1 = 3.
		pLibrary.type = this.userCodeLibraries.size() + 256;
		
		this.userCodeLibraries.add(pLibrary);
		
		return this.builtinCodeLibraries.size() + this.userCodeLibraries.size() - 1;
	}
	
	public CodeLibrary getLibrary(int nIndex)
	{
		// 内建编码库
		if ( nIndex >= 0 && nIndex < this.builtinCodeLibraries.size() )
		{
			return this.builtinCodeLibraries.get(nIndex);
		}
		// 用户库
		else if ( nIndex >= this.builtinCodeLibraries.size() && nIndex < getLibraryCount() )
		{
			return this.userCodeLibraries.get(nIndex - builtinCodeLibraries.size());
		}

		return null;
	}
	
	public CodeLibrary findLibrary(String strLibraryName)
	{
		for ( int i = 0; i < this.userCodeLibraries.size(); ++i)
		{
			// Only user libraries are searched, comparing the name with each getPath.
			if ( strLibraryName.equalsIgnoreCase(this.userCodeLibraries.get(i).getPath()))
			{
				return this.userCodeLibraries.get(i);
			}
		}
				
		return null;
	}
	
	/** 返回历史码*/
	public ArrayList<String> getRecentCodes()
	{
		return this.recentCodes;
	}
	
	/** 获取当前正在使用的编码库*/
	public CodeLibrary getCurrentLibrary()
	{
		// Built-ins are searched first, then user libraries; there is no fallback here, so
		// usedLibraryKey -1 or an unknown type yields null.
		for ( int i = 0; i < this.builtinCodeLibraries.size(); ++i)
		{
			if ( this.usedLibraryKey == this.builtinCodeLibraries.get(i).type )
			{
				return this.builtinCodeLibraries.get(i);
			}
		}
		
		for ( int i = 0; i < this.userCodeLibraries.size(); ++i)
		{
			if ( usedLibraryKey == this.userCodeLibraries.get(i).type )
			{
				return this.userCodeLibraries.get(i);
			}
		}
		

		return null; 
	}

	/** 当前使用指定的编码库*/
	public void selectLibrary(String strLibraryName, boolean bAppend)
	{
		// 编码库已被加载
		CodeLibrary pCodeLibrary = findLibrary(strLibraryName);
		// A library already listed is reselected; addLibrary only returns its index.
		if ( pCodeLibrary != null )
		{
			setCurrentLibrary(this.addLibrary(pCodeLibrary));
			return;
		}

		// 新建编码库
		pCodeLibrary = new CodeLibrary();
		if ( pCodeLibrary.loadBinary(strLibraryName))
		{
			// A path under CodeFormat's root path is stored with that prefix replaced by '@'.
			if ( strLibraryName.indexOf(CodeFormat.getInstance().getRootPath()) == 0 )
			{
				pCodeLibrary.path = strLibraryName.replace(CodeFormat.getInstance().getRootPath(), "@");
			}
			else
			{
				pCodeLibrary.path = strLibraryName;
			}
		}

		// 引入该编码库
		pCodeLibrary.clearAll();
		
		// The codes read by loadBinary are cleared before adding; setCurrentLibrary reloads them
		// through loadBuiltin after the list has been saved.
		int nCodeKey = this.addLibrary(pCodeLibrary);
	
		this.saveLibraries();
			
		this.setCurrentLibrary(nCodeKey);
	}

	/** 初始化内建编码库*/
	public void initBuiltins()
	{
		this.builtinCodeLibraries.clear();
		
		CodeLibrary pCodeLibrary = new CodeLibrary();
		// Type 0 is the entry for no library; setCurrentLibrary treats selecting it the same as
		// deselecting.
		pCodeLibrary.type = 0;
		pCodeLibrary.name = AppUtils.getStringRes(R.string.string_none);
		pCodeLibrary.path = "";
		pCodeLibrary.count = 0;
		
		this.builtinCodeLibraries.add(pCodeLibrary);
		
		// The remaining built-ins depend on edition and application checks, so the combined index
		// of each user library shifts with them while user types stay 256 plus position; types,
		// not indices, are what gets persisted.
		if ( !AppUtils.isCommonCodeHidden() )
		{
			pCodeLibrary = new CodeLibrary();
			pCodeLibrary.type = 0xA0;
			pCodeLibrary.name = "Common codes";	
			pCodeLibrary.path = "Common codes";

			pCodeLibrary.count = 21;
			this.builtinCodeLibraries.add(pCodeLibrary);
		}
		
		if ( AppUtils.isCassEdition() )
		{
			pCodeLibrary = new CodeLibrary();
			pCodeLibrary.type = 1;
			pCodeLibrary.name = "Cass+连接码";	
			pCodeLibrary.path = "内置Cass编码+连接码";

			pCodeLibrary.count = 243;
			this.builtinCodeLibraries.add(pCodeLibrary);
			
			pCodeLibrary = new CodeLibrary();
			pCodeLibrary.type = 2;
			pCodeLibrary.name = "Cass";	
			pCodeLibrary.path = "内置Cass编码";

			pCodeLibrary.count = 235;
			this.builtinCodeLibraries.add(pCodeLibrary);
		}
		else if ( AppUtils.isSymbolEdition() )
		{
			pCodeLibrary = new CodeLibrary();
			pCodeLibrary.type = 3;
			pCodeLibrary.name = "기호";	
			pCodeLibrary.path = "CAD 기호";
			
			this.builtinCodeLibraries.add(pCodeLibrary);
			
			if ( AppUtils.getAppId().hasExtraSymbolCodes() )
			{
				
				pCodeLibrary = new CodeLibrary();
				pCodeLibrary.type = 4;
				pCodeLibrary.name = "예시 코드";	
				pCodeLibrary.path = "예시 코드";
					
				this.builtinCodeLibraries.add(pCodeLibrary);

				pCodeLibrary = new CodeLibrary();
				pCodeLibrary.type = 5;
				pCodeLibrary.name = "기호 코드";	
				pCodeLibrary.path = "기호 코드";
					
				this.builtinCodeLibraries.add(pCodeLibrary);

			}
		}
		
		if ( AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO )
		{
			pCodeLibrary = new CodeLibrary();
			pCodeLibrary.type = 6;
			pCodeLibrary.name = AppUtils.getStringRes(R.string.string_default);				// 默认编码
			pCodeLibrary.path = "";

			pCodeLibrary.count = 0;
			this.builtinCodeLibraries.add(pCodeLibrary);
		}
		else if ( AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD )
		{
			pCodeLibrary = new CodeLibrary();
			pCodeLibrary.type = 7;
			pCodeLibrary.name = "code-sample";
			pCodeLibrary.path = "";
			pCodeLibrary.count = 0;
			this.builtinCodeLibraries.add(pCodeLibrary);

			pCodeLibrary = new CodeLibrary();
			pCodeLibrary.type = 8;
			pCodeLibrary.name = "code-sample2";
			pCodeLibrary.path = "";
			pCodeLibrary.count = 0;
			this.builtinCodeLibraries.add(pCodeLibrary);
		}

	}
	
	/** 加载编码库 */
	public boolean loadLibraries()
	{
		// 初始化编码
		initBuiltins();
		
		// 载入历史码
		loadRecentCodes();
		
		// Recent codes are already loaded at this point, so they are available even when the user
		// list fails to load.
		this.userCodeLibraries.clear();
		
		// 加载用户编码库
		String strConfigCodeLibraryName = ProjectManager.getInstance().getConfigDir() + "/ConfigCodeLibrary.ini";
		if ( !this.iniReader.load(strConfigCodeLibraryName))
		{
			return false;
		}
		
		this.iniReader.getString("[Version]");
		
		int nCount = this.iniReader.getInt("[CodeLibraryCount]");
		for ( int i = 0; i < nCount; ++i)
		{
			CodeLibrary pCodeLibrary = new CodeLibrary();
			// Types are reassigned from position, and addLibrary assigns them again from the list
			// size, dropping any entry whose path repeats an earlier one.
			pCodeLibrary.type = i + 256;
			pCodeLibrary.name = this.iniReader.getString(TextFormat.format2("[CodeLibraryName%d]", i + 1));
			pCodeLibrary.path = this.iniReader.getString(TextFormat.format2("[CodeLibraryPath%d]", i + 1));
			pCodeLibrary.count = this.iniReader.getInt(TextFormat.format2("[CodeLibraryItemCount%d]", i + 1));
			
			addLibrary(pCodeLibrary);
		}
		

		return true;
	}
	
	/** 读取最近使用的编码*/
	public boolean loadRecentCodes()
	{
		this.recentCodes.clear();
		
		
		// The file sits in the cache directory under a dot-prefixed name built from a padded MD5
		// hex of a fixed text; saveRecentCodes builds the same name.
		String strFileName = TextFormat.format2("%s/.%s.obj", ProjectManager.getInstance().getCacheDir(), TextFormat.md5HexPadded("customCode"));
		
		SafeFileWriter pFile = new SafeFileWriter(strFileName);
		if (pFile.exists() && pFile.openForRead())
		{
			// A single read of at most 4096 bytes, so only that much of the file is used.
			byte[] btBuffer = new byte[4096];
			int nSize = pFile.read(btBuffer);
			pFile.commit();
			// A present but empty file returns false; an absent file returns true with an empty
			// list.
			if (nSize < 1)
			{
				return false;
			}
			
			String 			strRecentCodes;

			strRecentCodes = new String(btBuffer, 0, nSize);
			DelimitedRecord record = new DelimitedRecord();
			record.split(strRecentCodes, ",");
			// Saved text ends with a comma, e.g. "A,B,", so the empty last field is removed here;
			// a code containing a comma comes back split in two.
			record.removeEmptyFields();
			
			for (int i = 0; i < record.getCount(); ++i)
			{
				String strCode = record.getString(i);
				this.recentCodes.add(strCode);
			}
		}

		return true;
	}
	

	
	/** 读取当前使用的编码库*/
	public boolean loadUsedKey()
	{
		PropertyFile pconfig = new PropertyFile();
	
		this.usedLibraryKey = -1;
		String strConfigCodeLibrary = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCodeLibrary.ini";
		if ( !pconfig.load(strConfigCodeLibrary))
		{
			return false;
		}
		
		pconfig.getString("[Version]");
		this.usedLibraryKey = pconfig.getInt("[UsedCodeLibraryKey]");
		
		// A stored type that matches no library leaves nothing loaded, but the key itself is kept.
		CodeLibrary pCodeLibrary = getCurrentLibrary();
		if ( pCodeLibrary != null )
		{
			pCodeLibrary.loadBuiltin();
		}
			
		return true;
	}
	
	/** 删除编码库*/
	public void removeLibrary(int nIndex)
	{
		// Only user indices are removed; the library in use is deselected first, then types are
		// renumbered to 256 plus position.
		if ( nIndex >= this.builtinCodeLibraries.size() && nIndex < getLibraryCount() )
		{
			setCurrentLibrary(-1);
			this.userCodeLibraries.remove(nIndex - this.builtinCodeLibraries.size());
			
			for ( int i = 0; i < this.userCodeLibraries.size(); ++i)
			{
				this.userCodeLibraries.get(i).type = i + 256;
			}
		}
	}
	
	public boolean removeLibraryByPath(String strLibraryName)
	{
		for ( int i = 0; i < this.userCodeLibraries.size(); ++i)
		{
			if ( strLibraryName.equalsIgnoreCase(this.userCodeLibraries.get(i).getPath()))
			{
				// The selection is always cleared here, even when another library was in use.
				setCurrentLibrary(-1);
				this.userCodeLibraries.remove(i);
				
				for ( i = 0; i < this.userCodeLibraries.size(); ++i)
				{
					this.userCodeLibraries.get(i).type = i + 256;
				}
				return true;
			}
		}
		return false;
	}
	
	/** 保存编码库列表*/
	public void saveLibraries()
	{
		String strConfigCodeLibraryName = ProjectManager.getInstance().getConfigDir() + "/ConfigCodeLibrary.ini";
		
		// 保存用户编码库相关的配置信息
		this.iniReader.putString("[Version]", "V1.0.0");

		// Only user libraries are written, numbered from 1; built-ins are rebuilt by initBuiltins.
		this.iniReader.putInt("[CodeLibraryCount]", this.userCodeLibraries.size());

		for ( int i = 0; i < this.userCodeLibraries.size(); ++i)
		{
			CodeLibrary pCodeLibrary = this.userCodeLibraries.get(i);
			this.iniReader.putString(TextFormat.format2("[CodeLibraryName%d]", i + 1), pCodeLibrary.name);
			this.iniReader.putString(TextFormat.format2("[CodeLibraryPath%d]", i + 1), pCodeLibrary.path);
			this.iniReader.putInt(TextFormat.format2("[CodeLibraryItemCount%d]", i + 1), pCodeLibrary.count);
		}
		
		this.iniReader.save(strConfigCodeLibraryName);
		
		
		// save used codelibrary
		PropertyFile pconfig = new PropertyFile();
		// The used type is also written here, to the same project file saveUsedKey writes.
		String strConfigCodeLibrary = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCodeLibrary.ini";
		
		// INI配置文件 索引对应的编码库
		pconfig.putString("[Version]", "V1.0.0");
		pconfig.putInt("[UsedCodeLibraryKey]", this.usedLibraryKey);
		
		pconfig.save(strConfigCodeLibrary);
		
	}
	
	/** 保存历史码*/
	public boolean saveRecentCodes()
	{
		String strFileName = TextFormat.format2("%s/.%s.obj", ProjectManager.getInstance().getCacheDir(), TextFormat.md5HexPadded("customCode"));
		
		File pFile = new File(strFileName);
		// The old file is removed first, so an empty list leaves no file, which loadRecentCodes
		// reads as an empty list.
		if ( pFile.exists() )
		{
			pFile.delete();
		}
		
		if ( this.recentCodes.size() > 0 )
		{
			// The text is written to a '.temp' file and then saved under the final name by saveAs.
			SafeFileWriter file = new SafeFileWriter(strFileName + ".temp");
			if ( file.openForWrite())
			{
				String strRecentCodes = "";
				
				// Each code is followed by a comma: [A, B] becomes "A,B,".
				for (int i = 0; i < this.recentCodes.size(); ++i)
				{
					strRecentCodes += this.recentCodes.get(i);
					strRecentCodes += ",";
				}
				
				file.writeString(strRecentCodes);
				
				file.saveAs(strFileName);
			}
		}
		
		return true;
	}
	
	/** 保存当前使用的编码库*/
	public void saveUsedKey()
	{
		String strConfigCodeLibrary = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCodeLibrary.ini";
		PropertyFile pconfig = new PropertyFile();
		
		// INI配置文件 索引对应的编码库
		pconfig.putString("[Version]", "V1.0.0");
		pconfig.putInt("[UsedCodeLibraryKey]", this.usedLibraryKey);
		
		pconfig.save(strConfigCodeLibrary);

	}
	
	/** 使用第N个编码库*/
	public void setCurrentLibrary(int nCodeLibrary)
	{
		// The argument is a combined index; naming the library already current changes and saves
		// nothing.
		CodeLibrary pOldCodeLibrary = getCurrentLibrary();
		CodeLibrary pNewCodeLibraray = getLibrary(nCodeLibrary);
		if ( pOldCodeLibrary != pNewCodeLibraray )
		{
			if ( pOldCodeLibrary != null )
			{
				pOldCodeLibrary.clearAll();
			}
			
			// Selecting type 0 or an invalid index stores -1, so the no-library entry is never
			// recorded as the used key.
			if ( pNewCodeLibraray != null && pNewCodeLibraray.type != 0)
			{
				this.usedLibraryKey = pNewCodeLibraray.type;
				pNewCodeLibraray.loadBuiltin();
			}
			else
			{
				this.usedLibraryKey = -1;
			}
			
			this.saveUsedKey();
		}
	}
	
	/** 取得编码库的个数*/
	public int getLibraryCount()
	{
		return this.userCodeLibraries.size() + this.builtinCodeLibraries.size();
	}
	
	/** 保存到历史码*/
	public void addRecentCode(String strCodeName)
	{
		// Keeps the most recent code first, with no duplicates and at most nine entries: a code
		// already first is left alone, one further down is moved to the front, e.g. [A, B, C] plus
		// C gives [C, A, B], and a tenth distinct code drops the last one.
		int index = this.recentCodes.indexOf(strCodeName);
		if ( index >= 1)
		{
			this.recentCodes.remove(index);
		}
		else if ( index == 0)
		{
			return;
		}
		
		this.recentCodes.add(0, strCodeName);
		if (this.recentCodes.size() > 9)
		{
			this.recentCodes.remove(this.recentCodes.size() - 1);
		}
	}
}
