/*
 * Runs off the UI thread to compress the activity's current directory into a zip in the project
 * cache directory, named after that directory. It then posts message 4 with the archive path under
 * ShareFilePath, or empty message 6 on failure.
 */
package com.melvilor.base.custom;

import android.os.Bundle;
import android.os.Message;

import com.melvilor.base.FileStorageUtils;
import com.melvilor.project.ProjectManager;

import java.io.File;

class ShareZipRunnable implements Runnable
{
	final FileSelectActivity fileSelectActivity;


	ShareZipRunnable(FileSelectActivity activity)
	{

		fileSelectActivity = activity;
	}


	@Override
	public void run()
	{

		String str = new File(fileSelectActivity.currentPath).getName();
		// For a currentPath ending in /data the archive becomes the cache directory plus
		// /data.zip.
		str = ProjectManager.getInstance().getCacheDir() + "/" + str + ".zip";
		if (FileStorageUtils.compressToZip(fileSelectActivity.currentPath, str))
		{
			Message localMessage = new Message();
			Bundle localBundle = new Bundle();
			localBundle.putString("ShareFilePath", str);
			localMessage.what = 4;
			localMessage.setData(localBundle);
			fileSelectActivity.handler.sendMessage(localMessage);
		}
		else
		{
			fileSelectActivity.handler.sendEmptyMessage(6);
		}
	}
}
