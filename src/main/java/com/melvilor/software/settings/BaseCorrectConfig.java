/*
 * Holds one base-correction record (the inherited PointRecord fields plus an update-check switch)
 * as a lazily created shared instance, and moves it to and from ConfigBaseCorrect.ini. load and
 * save choose either the global config directory or the current project's config directory. The
 * choice is steered by the [ApplyAllProject] flag kept in the global file. A separate validity
 * flag is cleared by invalidate and set again by saveAndNotify or setCheckBaseUpdate.
 * saveAndNotify also records the correction in the project database and writes a backup payload.
 */
package com.melvilor.software.settings;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.data.ProjectDatabase;

import java.io.File;

public class BaseCorrectConfig extends PointRecord
{
	private static BaseCorrectConfig			_instance		= null;

	/**
	 * Defaults leave the update check on, the record valid and per-project storage selected; the
	 * inherited fields start as PointRecord's constructor sets them.
	 */
	public BaseCorrectConfig()
	{
		super();
		iniFile = new PropertyFile();
		checkBaseUpdate = true;
		
		valid = true;
		applyAllProject = false;
	}
	
	// 获取单例实例
	public static BaseCorrectConfig getInstance()
	{
		if(_instance == null)
		{
			_instance = new BaseCorrectConfig();
		}
		return _instance;
	}
	
	/**
	 * One PropertyFile serves both load and save, so save writes into whatever entries the last
	 * load left in it.
	 */
	private PropertyFile iniFile;
	
	private boolean	checkBaseUpdate;
	
	// 未收到基线改变时为 true
	private boolean  valid;
	
	private boolean  applyAllProject;
	
	// 标记收到基线改变
	public void invalidate()
	{
		valid = false;
	}
	
	// 未收到基线改变
	public boolean isValid()
	{
		return valid;
	}
	
	public boolean isApplyAllProject()
	{
		return applyAllProject;
	}
	
	// 未收到基线改变 且 已启用基站更新检查
	public boolean isEnabled()
	{
		// Both conditions are required: with update checking on but invalidate called, this gives
		// false until saveAndNotify or setCheckBaseUpdate runs.
		return (checkBaseUpdate && valid);
	}

	
	public boolean load()
	{
		this.reset();
		
		String strFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigBaseCorrect.ini";
		// A missing global file or a locked app forces per-project storage. Otherwise a missing
		// [ApplyAllProject] entry defaults to true only when the project has no file of its own.
		if (iniFile.load(strFilePath) && !AppUtils.getInstance().isAppLocked())
		{
			// 判断是否有项目默认设置
			File file = new File( ProjectManager.getInstance().getProjectConfigDir() + "/ConfigBaseCorrect.ini");
			applyAllProject = iniFile.getBooleanOr("[ApplyAllProject]", !file.exists()) ;
		}
		else
		{
			applyAllProject = false;
		}
		
		if (!applyAllProject)
		{
			// In per-project mode the same iniFile is reloaded from the project directory; if that
			// fails, the fields stay as reset left them and false is returned.
			strFilePath = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigBaseCorrect.ini";
			if (!iniFile.load(strFilePath))
			{
				return false;
			}
		}
		
		// The version entry is read but its value is not checked.
		iniFile.getString("[Version]");
		
		timeCode = iniFile.getString("[KeyId]");
		
		// 记录流动站点的名字
		name = iniFile.getString("[GnssPointName]");
		
		blhCoord.setLatitude(iniFile.getDouble("[GnssCoordLatitude]"));
		blhCoord.setLongitude(iniFile.getDouble("[GnssCoordLongitude]"));
		blhCoord.setHeight(iniFile.getDouble("[GnssCoordAltitude]"));
		
		remark = iniFile.getString("[KnownPointName]");
		
		nehCoord.setNorth(iniFile.getDouble("[KnownCoordNorth]"));
		nehCoord.setEast(iniFile.getDouble("[KnownCoordEast]"));
		nehCoord.setHeight(iniFile.getDouble("[KnownCoordHeight]"));

		code = iniFile.getString("[BaseId]");
		
		checkBaseUpdate = iniFile.getBoolean("[CheckBaseUpdate]");
		
		displayTime = iniFile.getString("[CorrectTime]");
		
		offset.setLatitude(iniFile.getDouble("[CorrectLatitude]"));
		offset.setLongitude(iniFile.getDouble("[CorrectLongitude]"));
		offset.setHeight(iniFile.getDouble("[CorrectAltitude]"));
		
		// A latitude or longitude offset beyond one degree in size, e.g. 1.5, discards everything
		// just read via reset, yet load still returns true; the altitude offset is not checked.
		if (Math.abs(offset.getLatitude()) > 1.0 || Math.abs(offset.getLongitude()) > 1.0)
		{
			this.reset();
		}
		return true;
	}
	
	public boolean save()
	{
		iniFile.putString("[Version]", "V1.0.0");
		
		iniFile.putString("[KeyId]", timeCode);
		
		// 记录流动站点的名字
		iniFile.putString("[GnssPointName]", name);
		
		iniFile.putDouble("[GnssCoordLatitude]", blhCoord.getLatitude());
		iniFile.putDouble("[GnssCoordLongitude]", blhCoord.getLongitude());
		iniFile.putDouble("[GnssCoordAltitude]", blhCoord.getHeight());
		
		iniFile.putString("[KnownPointName]", remark);
		
		iniFile.putDouble("[KnownCoordNorth]", nehCoord.getNorth());
		iniFile.putDouble("[KnownCoordEast]", nehCoord.getEast());
		iniFile.putDouble("[KnownCoordHeight]", nehCoord.getHeight());

		iniFile.putString("[BaseId]", code);
		
		iniFile.putBoolean("[CheckBaseUpdate]", checkBaseUpdate);
		
		iniFile.putString("[CorrectTime]", displayTime);
		
		iniFile.putDouble("[CorrectLatitude]", offset.getLatitude());
		iniFile.putDouble("[CorrectLongitude]", offset.getLongitude());
		iniFile.putDouble("[CorrectAltitude]", offset.getHeight());
		
		String strFilePath = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigBaseCorrect.ini";
		// Global mode saves to the global file with [ApplyAllProject] true. Per-project mode first
		// rewrites the global file with that flag false, so the next load goes on to read the
		// project file, then saves to the project directory.
		if (applyAllProject)
		{
			strFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigBaseCorrect.ini";
			iniFile.putBoolean("[ApplyAllProject]", true);
		}
		else
		{
			String strRootPath = ProjectManager.getInstance().getConfigDir() + "/ConfigBaseCorrect.ini";
			PropertyFile rootIni = new PropertyFile();
			rootIni.load(strRootPath);
			rootIni.putBoolean("[ApplyAllProject]", false);
			rootIni.save(strRootPath);
		}
		return iniFile.save(strFilePath);
	}
	
	// 记录基线改变
	public void saveAndNotify()
	{
		// 标记基线有效
		valid = true;
		
		//保存基线改变矫正
		ProjectDatabase.getInstance().insertBaseChangeCorrect(this);	
		
		ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_BASE_CORRECT_CHANGE);
	}
	
	public void setApplyAllProject(boolean bSet)
	{
		applyAllProject = bSet;
	}
	
	public void setCheckBaseUpdate(boolean bCheck)
	{
		checkBaseUpdate = bCheck;
		// Changing the switch also clears a pending baseline-change mark, so afterwards isEnabled
		// depends only on the new value.
		valid = true;
	}
	

	public boolean isCheckBaseUpdate()
	{
		return checkBaseUpdate;
	}

	/** Takes the base correction computed on a correction screen. */
	public void setCorrectParam(PointRecord correctParam)
	{
		copyFrom(correctParam);
	}

	/**
	 * Same body as setCorrectParam: every field is taken from correctParam through the inherited
	 * copyFrom.
	 */
	public void setBaseCorrect(PointRecord correctParam)
	{
		copyFrom(correctParam);
	}
}
