/*
 * A placeholder data format that holds no columns or presets and whose import, export and
 * validation all return false; it only answers which directories to use, with the export folder
 * chosen by the running app.
 */
package com.melvilor.project.format;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class NullFormat extends DataFormat {

	protected static NullFormat instance = null;
	
	public static NullFormat getInstance()
	{
		if (instance == null)		
		{
			instance = new NullFormat();
			instance.loadDefinition();
		}
		
		return instance;
	}
		
	@Override
	public String getExportFolder()
	{
		// The geo survey app exports into the current project's export directory; every other app
		// uses the general export directory.
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO)
			return ProjectManager.getInstance().getProjectExportDir();
		else
			return ProjectManager.getInstance().getExportDir();
	}
	
	@Override
	public String getProjectDirectory()
	{
		return ProjectManager.getInstance().getImportDir();
	}
	
	@Override
	public ArrayList<FormatField> getColumns()
	{
		return new ArrayList<FormatField>();
	}
	
	@Override
	public FormatType getFormatType() {
		return FormatType.FORMAT_TYPE_NULL;
	}
	
	@Override
	public boolean applyValue(int index, String value)
	{
		return false;
	}

	@Override
	public void releaseResources()
	{
		presetItems.clear();
	}

	@Override
	public boolean isAutoNamed() {
		return false;
	}
	
	@Override
	public boolean isAppendAllowed(){
		return false;
	}
	
	@Override
	public boolean validateValue(int index, String value) {
		return false;
	}
}
