/*
 * Dialog button listener that, on confirmation, deletes each direct entry of the activity's
 * current directory and then reloads the list. Entries that are non-empty directories stay,
 * because File.delete removes only files and empty directories. Cancel does nothing.
 */
package com.melvilor.base.custom;

import android.content.DialogInterface;
import android.view.View;

import com.melvilor.base.widget.MessageDialog;

import java.io.File;

class ClearDirectoryListener implements MessageDialog.OnDialogButtonListener
{
	final FileSelectActivity fileSelectActivity;


	ClearDirectoryListener(FileSelectActivity activity)
	{

		fileSelectActivity = activity;
	}


	@Override
	public void onPositiveClick(View paramView, DialogInterface paramDialogInterface, int paramInt)
	{

		File localFile = new File(fileSelectActivity.currentPath);
		if (localFile.isDirectory())
		{
			File[] arrayOfFile = localFile.listFiles();
			// listFiles gives null when the path cannot be listed, and then nothing is deleted.
			if (arrayOfFile != null)
				for (int i = 0; i < arrayOfFile.length; i++)
					arrayOfFile[i].delete();
		}
		fileSelectActivity.loadDirectory(fileSelectActivity.currentPath);
	}


	@Override
	public void onNegativeClick(View paramView, DialogInterface paramDialogInterface, int paramInt)
	{

	}
}
