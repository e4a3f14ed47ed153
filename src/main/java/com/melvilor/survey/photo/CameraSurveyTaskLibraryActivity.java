/*
 * Lists each subdirectory of the project's images directory as a grid item and lets the user open,
 * delete or export those folders. Opening picks a task screen from the folder's .dat file. Export
 * runs in steps: `exportItems` opens a file picker, and `onActivityResult` takes the chosen path.
 * It then posts message 0 to `messageHandler` to show progress and runs `exportZipFile` on a
 * background thread. That thread posts message 7 or 8 back. `photoDirNames` is the same list the
 * adapter shows, so every add or removal changes the grid's positions too.
 */
package com.melvilor.survey.photo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.Estimator;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.ImageListAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.photo.geosun.CameraSurveyTaskActivity_GeoSun;
import com.melvilor.survey.photo.gartator.CameraSurveyTaskActivity_GartaTor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

public class CameraSurveyTaskLibraryActivity extends CommonGridBaseActivity
{	
	/**
	 * Index n here is grid position n, because the adapter is built over this same list object
	 * rather than a copy made by this class.
	 */
	private ArrayList<String>		photoDirNames = new ArrayList<String>(); 
	
	
	@Override
	protected void initView()
	{
		setTitleText(getString(R.string.main_menu_project_image_library));
		
		setViewVisibility(R.id.layout_function_normal, View.GONE);
		// The Share button is relabelled as export; `onShare` routes to `exportItems`.
		setViewVisibility(R.id.button_Share, View.VISIBLE);
		setViewText(R.id.button_Share, getString(R.string.button_export));		

		{
			setViewVisibility(R.id.button_Add, View.GONE);
			setViewVisibility(R.id.button_Export, View.VISIBLE);
			setViewVisibility(R.id.button_OK, View.GONE);
		}

		
		try
		{
			// An existing adapter is reused. If building one throws, the method returns before the
			// grid is bound or the list is filled.
			if (null == adapter)
			{
				adapter = new ImageListAdapter(this, this, photoDirNames);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		
        gridView.setAdapter(adapter); 
        
        // Device type 2 gets five columns; any other type gets three.
        gridView.setNumColumns(AppUtils.getDeviceType() == 2 ? 5 : 3);
        
        // The list is rebuilt on every call, so it shows only folders present now. Plain files are
        // skipped. If the directory is missing or unreadable, `listFiles` returns null and the
        // list stays empty.
        photoDirNames.clear();
		File projectDir = new File(ProjectManager.getInstance().getProjectImagesDir());		
		File fileArray[] = projectDir.listFiles();
		
		if (null != fileArray)
		{
			for (int i = 0; i < fileArray.length; i++)
			{
				if (fileArray[i].isDirectory())
				{
					String strFileName = fileArray[i].getName();
					photoDirNames.add(strFileName);
				}
			}
		}		
	}

	@Override
	public void updateButtons()
	{
		super.updateButtons();
		
		// Re-hidden after the base class refreshes its buttons, so the normal function bar stays
		// gone on this screen.
		setViewVisibility(R.id.layout_function_normal, View.GONE);
	}	


	@Override
	protected void addItem()
	{
		
	}
	
	@Override
	protected void deleteItem(int nPos)
	{
		// Out-of-range positions do nothing. The folder is deleted from disk first, then its entry
		// is removed from the list.
		if (nPos >= 0 && nPos < photoDirNames.size())
		{
			String path = photoDirNames.get(nPos);
			
			FileStorageUtils.deleteRecursively(new File(ProjectManager.getInstance().getProjectImagesDir() + "/" + path));
			
			photoDirNames.remove(nPos);
		}
	}
	
	@Override
	protected void deleteItems(ArrayList<Integer> listAllSelected)
	{
		// Walks the selection from last to first. If the positions are ascending, say [1, 3],
		// removing 3 before 1 leaves index 1 pointing at the right folder. Going forward, removing
		// 1 first would shift the old item 4 into index 3.
		for (int i = listAllSelected.size() - 1; i >= 0; --i)
		{
			String path = photoDirNames.get((int) listAllSelected.get(i));
			
			photoDirNames.remove((int) listAllSelected.get(i));
			
			FileStorageUtils.deleteRecursively(new File(ProjectManager.getInstance().getProjectImagesDir() + "/" + path));
		}
	}
		
	protected void openItem(int nPos)
	{
		// Only negative positions are rejected here; the upper bound is not checked.
		if (nPos < 0)
		{
			return;
		}
		
		// The task type is picked from the folder contents: a ProjectData.dat with camerainfo.ini
		// opens the GeoSun screen, ProjectData.dat alone opens GartaTor, any other .dat opens
		// the generic screen.
		String strTaskName = (String) adapter.getItem(nPos);
		
		// Nothing opens unless the path returned for a .dat file in the folder exists on disk.
		String strConfigFile = FileStorageUtils.findFileWithSuffix(ProjectManager.getInstance().getProjectImagesDir() + "/" + strTaskName, "dat");
		
		if (!(new File(strConfigFile)).exists())
		{
			return;
		}
		
		Intent intent;
		
		if (strConfigFile.endsWith("ProjectData.dat"))
		{
			if (new File(ProjectManager.getInstance().getProjectImagesDir() + "/" + strTaskName + "/" + "camerainfo.ini").exists())
			{
				intent = new Intent(this, CameraSurveyTaskActivity_GeoSun.class);
			}
			else
			{
				intent = new Intent(this, CameraSurveyTaskActivity_GartaTor.class);
			}
		}
		else
		{
			intent = new Intent(this, CameraSurveyTaskActivity.class);
		}

		// Passes on this screen's CameraSurvey flag (default false) and the folder name as
		// TaskName.
		intent.putExtra("CameraSurvey", this.getIntent().getBooleanExtra("CameraSurvey", false));
		intent.putExtra("TaskName", strTaskName);		
		startActivity(intent);
	}	
		
	@Override
	protected void exportItems()
	{
		Intent inputServerIntent = new Intent(this, FileSelectActivity.class);
		
		ArrayList<String> formatList = new ArrayList<String>();
		inputServerIntent.putExtra("InputNameEnable", true);
		formatList.add(StringUtils.format2("%s(*.zip)", getString(R.string.main_menu_project_image_library)));
		inputServerIntent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
		inputServerIntent.putStringArrayListExtra("FileFormatList", formatList);
		
		// The request code is the Export button id, which `onActivityResult` matches. The picker
		// starts in the export directory and allows a typed file name.
		startActivityForResult(inputServerIntent, R.id.button_Export);
	}	
		
	@Override
	protected void importItems()
	{
		
	}	
		
	protected void editItem()
	{
		
	}	
		
	@Override
	protected void onConfirm()
	{
		
	}	
		
	@Override
	protected void onShare()
	{
		exportItems();		
	}	
		
	protected void loadItems(int nStartIndex)
	{
		
	}
	
	@Override
	public void onGridItemClick(final int nPosition)
	{
		if (adapter.isSelectionMode())
		{
			adapter.toggleItem(nPosition);
		}
		else
		{
			openItem(nPosition);
		}
	}

	@Override
	public void onSelectionChanged()
	{
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only result code 998, with data, for the export request takes the zip path. Every other
		// result falls through to the base class.
		if (resultCode == 998)
		{
			if (null != data)
			{
				if (R.id.button_Export == requestCode)
				{
					data.getIntExtra("FormatKeyId", -1);
					final String rootPath = data.getStringExtra("RootPath");
					
					// Message 0 shows progress before the worker starts. The worker then posts 7
					// on success or 8 on failure, carrying the chosen path under FileSharePath.
					messageHandler.sendEmptyMessage(0);
					
					new Thread(new Runnable() {
						
						@Override
						public void run()
						{
							boolean isExportSucceed = exportZipFile(rootPath);
							
							Bundle bundleMessage = new Bundle();
							bundleMessage.putString("FileSharePath", rootPath);
							
							Message msg = new Message();
							msg.what = isExportSucceed ? 7 : 8;
							msg.setData(bundleMessage);		
							messageHandler.sendMessage(msg);
						}
					}) .start();					
					return;
				}				
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Builds a zip of the checked folders at `zipFileName`, first deleting any file already there.
	 * Returns true only if no error or cancel occurred, and a failed run leaves no file behind.
	 */
	public boolean exportZipFile(final String zipFileName)
	{		
		//如果该路径已经存在 则删除
		File shareFile = new File(zipFileName);
		if (shareFile.isFile())
		{
			shareFile.delete();
		}			
		
		ArrayList<Integer> listAllChecked = adapter.getCheckedItemIds();
		// Returns before any stream is opened, so with nothing checked no zip file exists
		// afterwards.
		if (listAllChecked.size() <= 0)
		{
			return false;
		}
		
		// The cancel flag is a static field shared through `FileStorageUtils`. It is reset here
		// before the loop, and both `addToZip` and the error paths below read or set it.
		FileStorageUtils.zipCancelled = false;
		ZipOutputStream zos = null;
		try 
		{
			zos = new ZipOutputStream(new FileOutputStream(zipFileName));
			
			for (int i=0;i<listAllChecked.size();++i)
			{				
				String strTaskName = (String) adapter.getItem(listAllChecked.get(i));
				
				File	fileTaskInfo = new File(StringUtils.format2("%s/%s", ProjectManager.getInstance().getProjectImagesDir(), strTaskName));	
				
				// Each checked folder is added with an empty entry prefix.
				FileStorageUtils.addToZip(zos, "", fileTaskInfo);
				
				// Stops after the current folder once the shared cancel flag is set.
				if (FileStorageUtils.zipCancelled)
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			FileStorageUtils.zipCancelled = true;
		}

		if (null != zos)
		{
			try 
			{
				// A finish or close error sets the cancel flag, so the partly written archive is
				// removed below.
				zos.finish();
				zos.close();
			} catch (Exception e) 
			{
				e.printStackTrace();
				
				FileStorageUtils.zipCancelled = true;
			}
		}
                    
        
        // On cancel or any error, the partial archive is deleted and the method returns false. On
        // success, the new file is reported through `notifyFileCreated` before returning true.
        if (FileStorageUtils.zipCancelled)
        {
        	File fileCancel = new File(zipFileName);
        	if (fileCancel.exists())
        	{
        		fileCancel.delete();
        	}
        	
            return false;
        }
        
        AppUtils.notifyFileCreated(zipFileName);

        return true;
	}
	

	/**
	 * `handleMessage` runs on the thread that created this handler, so worker threads post here
	 * instead of touching views directly. It handles codes 0, 4, 7 and 8.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) 
			{
			case 0: //显示进度条
				onAdjustStateChanged(true);
				break;	
			case 4: //隐藏进度条				
				onAdjustStateChanged(false);
				
				Intent intent = new Intent();
				intent.setClass(CameraSurveyTaskLibraryActivity.this, ShareDataUploadActivity.class);
				intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
				// Message 4 carries its path under ShareFilePath, while message 7 uses
				// FileSharePath.
				intent.putExtra("ShareFilePath", msg.getData().getString("ShareFilePath"));
				intent.putExtra("DeleteShareFile", true);
				startActivity(intent);				
				break;
			case 7: //隐藏进度条				
				onAdjustStateChanged(false);
								
				String filePath = msg.getData().getString("FileSharePath");					
				// A null, empty or USB path gets only a success message. Any other path gets a
				// dialog offering to share the file.
				if (null == filePath || Estimator.isUsbPath(filePath) || filePath.length() <= 0)
				{
					showMessageById(R.string.string_prompt_export_file_succeed);
				}
				else
				{
					LinearLayout linearLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
					
					TextView textViewMessage = (TextView) linearLayout.findViewById(R.id.textView_Message);
					textViewMessage.setText(R.string.string_prompt_export_file_and_share);
							
					final CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_Affirm);
					// The checkbox starts from the stored third-party share setting. A positive
					// click saves the box's state only when it differs from the stored value.
					checkBox.setChecked(SettingsStore.getInstance().isThirdPartyShareEnabled());		
					checkBox.setText(getString(R.string.string_share_third_party_software));
					
					new MessageDialog(CameraSurveyTaskLibraryActivity.this, 
							linearLayout, 
							getString(R.string.string_prompt), 
							getString(R.string.button_yes), 
							getString(R.string.button_no))
						.setListener(new 	MessageDialog.OnDialogButtonListener() 
							{	
								@Override
								public void onPositiveClick(View v, DialogInterface dialog, int which) 
								{	
									if (SettingsStore.getInstance().isThirdPartyShareEnabled() != checkBox.isChecked())
									{
										SettingsStore.getInstance().setThirdPartyShareEnabled(checkBox.isChecked());
										SettingsStore.getInstance().save();
									}
									
									if (SettingsStore.getInstance().isThirdPartyShareEnabled() != checkBox.isChecked())
									{
										SettingsStore.getInstance().setThirdPartyShareEnabled(checkBox.isChecked());
										SettingsStore.getInstance().save();
									}
									
									if (SettingsStore.getInstance().isThirdPartyShareEnabled())
									{
										boolean isImageFile = filePath.endsWith(".jpg");
										
										Intent shareIntent = new Intent(Intent.ACTION_SEND);		
										shareIntent.setType(isImageFile ? "image/*" : "*/*");		
										shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
										shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);									
										shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(CameraSurveyTaskLibraryActivity.this, new File(filePath)));
										startActivity(Intent.createChooser(shareIntent, getTitle()));									
									}
									else
									{
										Intent intent = new Intent();
										intent.setClass(CameraSurveyTaskLibraryActivity.this, ShareDataUploadActivity.class);
										intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
										intent.putExtra("ShareFilePath", filePath);
										startActivity(intent);
									}
								}
								
								@Override
								public void onNegativeClick(View v, DialogInterface dialog, int which) 
								{	
								}
							})
						.showQuietly();					
				}
				
				break;
			// On failure, the message is shown and the progress indicator is then hidden.
			case 8: 
				showMessageById(R.string.string_prompt_export_file_failed);
				
				onAdjustStateChanged(false);
				break;				
			}
		}
	};		
}
