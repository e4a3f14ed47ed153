/*
 * Zips the checked folders into a file named after the project in the cache directory. On success
 * it posts message 4 with that path, so the activity's handler hides progress and opens the upload
 * screen.
 */
package com.melvilor.survey.photo;

import android.os.Bundle;
import android.os.Message;

import com.melvilor.project.ProjectManager;

class ZipExportTask implements Runnable 
{
    final CameraSurveyTaskLibraryActivity activity;

    ZipExportTask(CameraSurveyTaskLibraryActivity activity) 
    {
        this.activity = activity;
    }

    public void run() 
    {	
    	String zipFileName = ProjectManager.getInstance().getCacheDir() + "/" + ProjectManager.getInstance().getProjectName() + ".zip";
    	
    	if (activity.exportZipFile(zipFileName))
		{
			//生成分享链接, 并隐藏进度条
			Message msg = new Message();
			Bundle messageBundle = new Bundle();
			messageBundle.putString("ShareFilePath", zipFileName);

			msg.what = 4; //生成分享链接
			msg.setData(messageBundle);				
	        activity.messageHandler.sendMessage(msg);			
		}
    }
}
