/*
 * Lets the user browse several storage roots and an attached USB device, pick or name a file, and
 * hand its full path back through an activity result with code 998 and an optional one-shot static
 * callback. Intent extras choose import, export or share mode. loadDirectory rebuilds the list
 * from currentPath, the type selector and sortType, and buildSelectedPath turns the typed name
 * into a full path, first copying a USB device file into the cache on a worker thread. Worker
 * threads for copy, search and zip report back through numbered handler messages. The overridden
 * finish steps back through input views, busy state and search mode before it really closes.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.ImportPreviewActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.device.connect.FileDebugActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.DataFormat;
import com.melvilor.project.format.FormatType;
import com.melvilor.setting.coordsystem.GeoidFilePreviewActivity;
import com.melvilor.setting.coordsystem.GridFilePreviewActivity;
import com.melvilor.software.setting.CustomDirectoryActivity;
import com.melvilor.software.setting.RootPathItem;
import com.melvilor.software.setting.ShortDirectoryList;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSelectActivity extends CommonBaseActivity implements View.OnClickListener 
{
	/**
	 * Result extra that holds the chosen full path; it uses the same key string as
	 * ROOT_PATH_EXTRA.
	 */
	public static final String	ROOT_PATH_RESULT	= "RootPath";
	
	/**
	 * The value passed under this key is used as the initial directory and also as a
	 * SharedPreferences key; a directory saved under that key replaces it.
	 */
	public static final String	ROOT_PATH_EXTRA		= "RootPath";

	/**
	 * Labels take the form name(*.ext1,*.ext2); the text between the last '(' and the last ')' is
	 * the suffix filter.
	 */
	public static final String FILE_FORMAT_LIST_EXTRA = "FileFormatList";
	/**
	 * Optional map from selector position to the caller's own format index, applied when the
	 * result is built; positions outside it are returned unchanged.
	 */
	public static final String FILE_FORMAT_INDEX_LIST_EXTRA = "FileFormatIndexList";
	public static final String SELECTED_FORMAT_INDEX_EXTRA = "selectedFormatIndex";
	/**
	 * Turns OK into a share action and offers delete for files outside the project directory.
	 */
	public static final String IS_SHARE_MODE_EXTRA = "is_share_mode";

    /**
     * Callback notified with the full path of the chosen file.
     */
    public interface FileChooseCallback {
        void onFileChosen(String fullPath);
    }

    /**
     * The type selector's ids equal list indexes, so formatNames.get(spinner.getSelectedId())
     * yields the current filter label.
     */
    private ArrayList<String>		formatNames = null;
	private ArrayList<Integer>		formatIndexes = null;

    /**
     * -1 until the user chooses, 0 sorts by name, 1 by modification time with newest first;
     * loadDirectory treats anything but 1 as name order.
     */
    private int sortType = -1;

    //本地应用程序根目录
    private String			rootPath	= "/";

    //SD路径
    private String			sdRootPath = "";

    //OTG路径
    private String			otgRootPath = "";

    //USB路径
    private String			usbRootPath = "";
    
    /**
     * Targets of the goProgram and goProject entries; an empty value suppresses that entry, and
     * projectPath is filled only when project paths are enabled in the config.
     */
    private String			programPath = "";
    
    private String			projectPath = "";

	// current USB directory being browsed
	private com.github.quaveto.libaums.fs.UsbFile currentUsbDirectory = null;

	// search adapter displayed
	private FileSearchAdapter	searchAdapter = null;

	/**
	 * Adapter of the normal browsing list, created in initViews; loadDirectory replaces all of its
	 * items.
	 */
	private FileListAdapter		fileListAdapter = null;

    /**
     * Directory being shown; it has package visibility so the listener and runnable classes in
     * this package can read it.
     */
    String			currentPath	= "";

    /**
     * Cache directory a USB file was just copied into; buildSelectedPath consumes and clears it
     * once, and loadDirectory clears it as well.
     */
    private String			 copiedDirectory = "";

    /**
     * Set from the InputNameEnable extra: the user types a new name instead of picking an existing
     * file, so clicks on files are ignored.
     */
    private boolean 		exportMode = false;

    private boolean 		shareMode = false;

    /**
     * Recomputed on every loadDirectory: true only when no OTG or USB storage path exists, the
     * screen is not exporting and a USB device name is reported.
     */
    private boolean 		usbMode = false;
	
	// 列表点击响应
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		// USB entries are resolved through UsbFileUtils, and currentUsbDirectory must be set
		// before loadDirectory because that method lists the USB directory object, not the path
		// string. A directory click clears the typed name unless exporting; a file click fills the
		// name and highlights the row.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			FileItem item = (FileItem)fileListAdapter.getItem(position);
			if (usbMode && UsbFileUtils.isUsbPath(item.path))
			{
				com.github.quaveto.libaums.fs.UsbFile file = UsbFileUtils.getFileByPath(item.path);
				if (file == null)
				{
					// The path no longer resolves to a USB file, so the click is ignored.
					return;
				}
				
				if (file.isDirectory())
				{
					currentUsbDirectory = file;
					loadDirectory(item.path);
					
					if(!exportMode)
					{
						setViewText(R.id.editText_Name, "");
					}
				}
				else
				{
					if(exportMode)
					{
						return;
					}
					
					setViewText(R.id.editText_Name, item.name);
					fileListAdapter.setSelectedIndex(position);
				}
			}
			else
			{
				// Leaving USB browsing: loadDirectory takes its local-file branch only while this
				// is null.
				currentUsbDirectory = null;
				
				File file = new File(item.path);
				if(exportMode)
				{
					file.isDirectory();
				}

				if (file.isDirectory())
				{
					loadDirectory(item.path);
					
					if(!exportMode)
					{
						setViewText(R.id.editText_Name, "");
					}
				}
				else
				{
					if(exportMode)
					{
						return;
					}
					
					if(shareMode)
					{
						// Delete is offered only for files whose path does not contain the project
						// directory.
						if(!item.path.contains(ProjectManager.getInstance().getProjectDir()))
						{
							setViewVisibility(R.id.button_Delete, View.VISIBLE);
						}
						else
						{
							setViewVisibility(R.id.button_Delete, View.GONE);
						}
					}
					
					setViewText(R.id.editText_Name, item.name);
					fileListAdapter.setSelectedIndex(position);
				}
			}
		}
	};

	/**
	 * Written on the UI thread by cancel taps, finish and search start, and polled by the search
	 * thread, hence volatile.
	 */
	private volatile boolean		searchCancelled = false;

	/**
	 * With a network connection the file goes to ShareDataUploadActivity; without one it is
	 * offered to other apps through a system chooser, using a content URI from
	 * AppUtils.getFileUri.
	 */
	private void shareFile()
	{
		//文件全路径名
		String strFilePathName = buildSelectedPath(2);
		// Action type 2 makes a USB file get copied to the cache first; the handler calls
		// shareFile again after the copy, so an empty result just ends this call.
		if (strFilePathName.isEmpty())
			return;

		File file = new File(strFilePathName);
		if (!file.exists())
		{
			showMessageById(R.string.toast_file_not_found);
			return;
		}

		if(isNetworkAvailable(this))
		{
			Intent intent = new Intent();
			intent.setClass(this, ShareDataUploadActivity.class);
			intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
			intent.putExtra("ShareFilePath", strFilePathName);

			startActivityForResult(intent, R.id.button_Share);
		}
		else
		{
			// 分享文件
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("*/*");// 分享发送的数据类型
			// 分享的主题
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Uri uri = AppUtils.getFileUri(this, file);
			intent.putExtra(Intent.EXTRA_STREAM, uri);

			intent = Intent.createChooser(intent, getTitle());
			// 正常启动
			startActivity(intent); //启动界面
		}
	}

	//处理文件检索
	private void searchFiles(String strDirectoryPath, String strSuffixList)
    {
		// Depth-first walk run on the search thread. Each matching file is posted to the main
		// thread as message 0 with its parent path, name and modification time, so the adapter is
		// only touched there. It stops once searchAdapter is gone or searchCancelled is set, and
		// the flag is checked again before each entry.
		if (strDirectoryPath.isEmpty() || null == searchAdapter || searchCancelled)
		{
			return;
		}

		File file = new File(strDirectoryPath);
		if (!file.exists() || file.isFile())
		{
			return;
		}

		//获取子目录列表
		File[] files = file.listFiles();
		if (files == null)
		{
			return;
		}
		for (int i = 0; i < files.length; i++)
		{
			if (searchCancelled)
			{
				break;
			}

			File subFile = files[i];
			//判断文件是否可读
			if (!subFile.canRead())
			{
				continue;
			}

			//递归检索子目录，找到的文件通过消息发送到界面
			if (subFile.isDirectory())
			{
				// Directories whose names begin with '.' are not descended into.
				if(subFile.getName().indexOf('.') != 0)
				{
					searchFiles(subFile.getAbsolutePath(), strSuffixList);
				}
			}
			else
			{
				if (strSuffixList.equals("*.*"))
				{
					Bundle bundle = new Bundle();
					bundle.putString("filePath", subFile.getParent());
					bundle.putString("fileName", subFile.getName());
					bundle.putLong("lastModified", subFile.lastModified());

					Message message = new Message();
					message.what = 0;
					message.setData(bundle);
					handler.sendMessage(message);
				}
				else
				{
					// Example: the suffix list "*.txt,*.CSV" splits into "*.txt" and "*.CSV", and
					// dropping the first character leaves ".txt" and ".CSV"; report.csv matches
					// the second because both sides are upper-cased. Entries shorter than three
					// characters are skipped.
					String[] lstFileNames = strSuffixList.split(",");
					if (null != lstFileNames)
					{
						for (int index = 0; index < lstFileNames.length; index++)
						{
							if (lstFileNames[index].length() < 3)
							{
								continue;
							}

							String strItem = lstFileNames[index].substring(1);

							if (subFile.getName().toUpperCase().endsWith(strItem.toUpperCase()))
							{
								Bundle bundle = new Bundle();
								bundle.putString("filePath", subFile.getParent());
								bundle.putString("fileName", subFile.getName());
								bundle.putLong("lastModified", subFile.lastModified());

								Message message = new Message();
								message.what = 0;
								message.setData(bundle);
								handler.sendMessage(message);

								// Stopping at the first matching suffix reports each file once.
								break;
							}
						}
					}
				}
			}
		}
	}
	
	//文件选择回调
    private static FileChooseCallback callback;

	/**
	 * The callback is static, so it outlives this activity instance; it is consumed when a file is
	 * chosen and cleared when the activity really finishes.
	 */
	public static void setFileChooseCallback(FileChooseCallback fileChooseCallback)
	{
		callback = fileChooseCallback;
	}

	/**
	 * Rebuilds the whole list: navigation entries first (storage roots, shortcuts, program,
	 * project, parent, each left out when empty or already current), then sub-directories, then
	 * files that pass the suffix filter, each group sorted on its own. It reads the type selector
	 * and fileListAdapter, so initViews and setupFileTypeSpinner must have run first.
	 */
	final void loadDirectory(String strDirectoryPath)
	{
		currentPath = strDirectoryPath;
		
		// A pending USB cache copy path is discarded whenever the directory changes.
		copiedDirectory = "";

		setViewText(R.id.textView_FilePath, FileStorageUtils.toDisplayPath(strDirectoryPath));
		
		if(!exportMode)
		{
			setViewText(R.id.editText_Name, "");
		}

		CustomTextViewLayoutSelect spinner = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType);

		//文件列表
		List<FileItem> lstFileItem = new ArrayList<FileItem>();

		// A root entry is skipped while that root is the directory being shown; the next three
		// roots follow the same rule.
		if(!rootPath.contentEquals(""))
		{
			if (!strDirectoryPath.equals(rootPath))
			{
				lstFileItem.add(new FileItem("goRoot", 0, rootPath));
			}
		}
		
		if(!sdRootPath.contentEquals(""))
		{
			if (!strDirectoryPath.equals(sdRootPath))
			{
				lstFileItem.add(new FileItem("goSDRoot", 1, sdRootPath));
			}
		}
		if(!otgRootPath.contentEquals(""))
		{
			if (!strDirectoryPath.equals(otgRootPath))
			{
				lstFileItem.add(new FileItem("goOTGRoot", 2, otgRootPath));
			}
		}
		if(!usbRootPath.contentEquals(""))
		{
			if (!strDirectoryPath.equals(usbRootPath))
			{
				lstFileItem.add(new FileItem("goUSBRoot", 3, usbRootPath));
			}
		}

		// USB device browsing is offered only when neither an OTG nor a USB storage path exists
		// and the screen is not exporting.
		usbMode = false;
		if (otgRootPath.isEmpty() && usbRootPath.isEmpty() && !exportMode)
		{
			String otgDevice = UsbFileUtils.getUsbDeviceName();
			if(!otgDevice.contentEquals(""))
			{
				usbMode = true;
				
				if (!strDirectoryPath.equals(otgDevice))
				{
					// This entry points at the USB device name, so clicking it goes through the
					// USB branch of onItemClick.
					lstFileItem.add(new FileItem("goOTGRoot", 2, otgDevice));
				}
			}
		}

		// USB branch: entries come from the USB directory object, and each path is the directory's
		// full path plus '/' plus the entry name.
		if (currentUsbDirectory != null)
		{
			// Unlike the local branch, the program and project entries are not checked against the
			// current path here.
			if(!programPath.contentEquals(""))
			{
				lstFileItem.add(new FileItem("goProgram", 100, programPath));
			}
			if(!projectPath.contentEquals(""))
			{
				lstFileItem.add(new FileItem("goProject", 101, projectPath));
			}
			
			if (!currentUsbDirectory.I())
			{
				lstFileItem.add(new FileItem("goParent", 102, UsbFileUtils.getFullPath(currentUsbDirectory.getParent())));
			}

			try
			{
				com.github.quaveto.libaums.fs.UsbFile[] fileTree = currentUsbDirectory.listFiles();
				if (fileTree != null)
				{
					String strCurrentPath = UsbFileUtils.getFullPath(currentUsbDirectory);
					
					ArrayList<FileItem> lstDirectoryItem = new ArrayList<FileItem>();
					ArrayList<FileItem> lstFileOnlyItem = new ArrayList<FileItem>();
					for (int j = 0; j < fileTree.length; j++)
					{
						com.github.quaveto.libaums.fs.UsbFile subFile = fileTree[j];

						if (subFile.isDirectory())
						{
							if(subFile.getName().indexOf('.') != 0)
							{
								FileItem item = new FileItem();
								item.name = subFile.getName();
								item.modifiedTime = subFile.o();
								item.path = strCurrentPath + "/" + item.name;
								
								lstDirectoryItem.add(item);
							}
						}
						else
						{
							// The filter label is read again for every file; for "Data(*.dat)" the
							// suffix list is "*.dat".
							String strFormatName = formatNames.get(spinner.getSelectedId());
							String strSuffixList = strFormatName.substring(strFormatName.lastIndexOf('(') + 1, strFormatName.lastIndexOf(')'));
							
							if (strSuffixList.equals("*.*"))
							{
								FileItem item = new FileItem();
								item.name = subFile.getName();
								item.modifiedTime = subFile.o();
								item.path = strCurrentPath + "/" + item.name;
								
								lstFileOnlyItem.add(item);
							}
							else
							{
								String[] lstFileNames = strSuffixList.split(",");
								if (null != lstFileNames)
								{
									for (int index = 0; index < lstFileNames.length; index++)
									{
										if (lstFileNames[index].length() < 3)
										{
											continue;
										}

										String strItem = lstFileNames[index].substring(1);

										if (subFile.getName().toUpperCase().endsWith(strItem.toUpperCase()))
										{
											FileItem item = new FileItem();
											item.name = subFile.getName();
											item.modifiedTime = subFile.o();
											item.path = strCurrentPath + "/" + item.name;
											
											lstFileOnlyItem.add(item);
											break;
										}
									}
								}
							}
						}
					}
					
					// Directories and files are sorted apart so folders always precede files.
					if (sortType == 1)
					{
						Collections.sort(lstDirectoryItem, new ModifiedTimeComparator());
						Collections.sort(lstFileOnlyItem, new ModifiedTimeComparator());
					}
					else
					{
						Collections.sort(lstDirectoryItem, new NameComparator());
						Collections.sort(lstFileOnlyItem, new NameComparator());
					}
					
					for (FileItem item : lstDirectoryItem)
					{
						// Names beginning with '.' never reach the visible list.
						if(item.name.indexOf('.') == 0)
						{
							continue;
						}
						
						lstFileItem.add(item);
					}
					
					for (FileItem item : lstFileOnlyItem)
					{
						if(item.name.indexOf('.') == 0)
						{
							continue;
						}
						
						lstFileItem.add(item);
					}
				}
			}
			catch (IOException e)
			{
				// A listing failure leaves only the navigation entries added so far.
				e.printStackTrace();
			}
		}
		else
		{
			// The local branch runs only for an existing path that is not a plain file; otherwise
			// the list keeps just the root entries.
			File file = new File(strDirectoryPath);
			if (file.exists() && !file.isFile())
			{
				File[] fileTree = file.listFiles();
				if(null != fileTree)
				{
					boolean bIsShorCut = false;
					// Each stored shortcut directory is offered when writable, except the one
					// being shown, which marks the current path as a shortcut root so no parent
					// entry is added. Its number is the index plus 4, after the values 0 to 3 used
					// by storage roots.
					for(int i=0; i<ShortDirectoryList.getInstance().size(); ++i)
					{
						RootPathItem item = ShortDirectoryList.getInstance().getEntry(i);
						if(strDirectoryPath.equals(item.label))
						{
							bIsShorCut = true;
						}
						else if(FileStorageUtils.checkDirectoryWritable(item.label, false))
						{
							lstFileItem.add(new FileItem(TextFormat.format2("gotoKey%d", item.type), i + 4, item.label));
						}
					}

					if(!programPath.contentEquals(""))
					{
						if (!strDirectoryPath.equals(programPath))
						{
							lstFileItem.add(new FileItem("goProgram", 100, programPath));
						}
					}
					if(!projectPath.contentEquals(""))
					{
						if (!strDirectoryPath.equals(projectPath))
						{
							lstFileItem.add(new FileItem("goProject", 101, projectPath));
						}
					}

					// The parent entry is hidden at the default root, the program and project
					// directories and shortcut roots, which stops upward navigation there.
					if (!strDirectoryPath.equals(rootPath) && !strDirectoryPath.equals(programPath) 
							&& !strDirectoryPath.equals(projectPath) && !bIsShorCut)
					{
						lstFileItem.add(new FileItem("goParent", 102, file.getParent()));
					}

					ArrayList<FileItem> lstDirectoryItem = new ArrayList<FileItem>();
					ArrayList<FileItem> lstFileOnlyItem = new ArrayList<FileItem>();
					for (int i = 0; i < fileTree.length; i++)
					{
						File subFile = fileTree[i];

						//判断文件是否可读
						if (!subFile.canRead())
						{
							continue;
						}

						// Dot-named directories fall into the file branch and are dropped later by
						// the leading-dot check.
						if (subFile.isDirectory() && subFile.getName().indexOf('.') != 0)
						{
							FileItem item = new FileItem();
							item.name = subFile.getName();
							item.modifiedTime = subFile.lastModified();
							item.path = subFile.getPath();

							lstDirectoryItem.add(item);
						}
						else
						{
							String strFormatName = formatNames.get(spinner.getSelectedId());

							String strSuffixList = strFormatName.substring(strFormatName.lastIndexOf('(') + 1, strFormatName.lastIndexOf(')'));

							if (strSuffixList.equals("*.*"))
							{
								FileItem item = new FileItem();
								item.name = subFile.getName();
								item.modifiedTime = subFile.lastModified();
								item.path = subFile.getPath();

								lstFileOnlyItem.add(item);
							}
							else
							{
								String[] lstFileNames = strSuffixList.split(",");
								if (null != lstFileNames)
								{
									for (int index = 0; index < lstFileNames.length; index++)
									{
										if (lstFileNames[index].length() < 3)
										{
											continue;
										}

										String strItem = lstFileNames[index].substring(1);

										if (subFile.getName().toUpperCase().endsWith(strItem.toUpperCase()))
										{
											FileItem item = new FileItem();
											item.name = subFile.getName();
											item.modifiedTime = subFile.lastModified();
											item.path = subFile.getPath();

											lstFileOnlyItem.add(item);
											break;
										}
									}
								}
							}
						}
					}

					if (sortType == 1)
					{
						Collections.sort(lstDirectoryItem, new ModifiedTimeComparator());
						Collections.sort(lstFileOnlyItem, new ModifiedTimeComparator());
					}
					else
					{
						Collections.sort(lstDirectoryItem, new NameComparator());
						Collections.sort(lstFileOnlyItem, new NameComparator());
					}

					for (FileItem item : lstDirectoryItem)
					{
						if(item.name.indexOf('.') == 0)
						{
							continue;
						}

						lstFileItem.add(item);
					}

					for (FileItem item : lstFileOnlyItem)
					{
						if(item.name.indexOf('.') == 0)
						{
							continue;
						}

						lstFileItem.add(item);
					}
				}
			}
		}

		// The adapter receives the finished list in a single call.
		fileListAdapter.replaceItems(lstFileItem);
	}

	/**
	 * Returns the full path for the current action, or "" when nothing should happen yet.
	 * nActionType is -1 for delete, 1 confirm, 2 share, 3 preview, 4 debug view; positive types on
	 * a USB path start a background copy to the cache and a later retry through handler message 5
	 * with the same type.
	 */
	private String buildSelectedPath(int nActionType)
	{
		String strName = "";
		if (exportMode)
		{
			// Prefix ids as filled in initViews: 0 none, 1 project name, 2 operator, 3 date, 4
			// date and time.
			int selectedId = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectCustom_Prefix)).getSelectedId();
			String strPrefix = "";
			if (selectedId == 1)
			{
				strPrefix = ProjectManager.getInstance().getProjectName();
			}
			else if (selectedId == 2)
			{
				strPrefix = ProjectManager.getInstance().getOperator();
			}

			if (selectedId == 3)
			{
				strPrefix = TextFormat.formatDate("yyyyMMdd", Calendar.getInstance().getTime());
			}

			if (selectedId == 4)
			{
				strPrefix = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
			}

			// A typed name is required only when the prefix is empty.
			if (strPrefix.isEmpty())
			{
				if (isTextEmpty(R.id.editText_FileName))
				{
					showMessageById(R.string.string_prompt_input_name_null);
					return "";
				}
			}

			//检查文件名是否合法
			String strTextName = getTextValue(R.id.editText_FileName);
			// Names containing a line break or '/' are rejected before any path is built.
			if (TextFormat.containsLineBreak(strTextName) || strTextName.contains("/"))
			{
				showMessageById(R.string.string_prompt_name_error);
				return "";
			}

			// Example: project name Site, typed text A and format "CSV(*.csv,*.txt)" give
			// SiteA.csv; only the first suffix is appended, without its '*'.
			strName = strPrefix + strTextName;
			
			CustomTextViewLayoutSelect spinner = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType);
			String strFormatName = formatNames.get(spinner.getSelectedId());
			String strSuffixList = strFormatName.substring(strFormatName.lastIndexOf('(') + 1, strFormatName.lastIndexOf(')'));
			String[] lstFileNames = strSuffixList.split(",");
			if(null != lstFileNames)
			{
				if(lstFileNames.length > 0)
				{
					// A first suffix of two characters or fewer, such as "*.", appends nothing.
					if(lstFileNames[0].length() > 2)
					{
						String strItem = lstFileNames[0].substring(1);					
						strName += strItem;
					}
				}
			}
		}
		else
		{
			// Import and share mode use the name picked from the list or typed in.
			strName = getTextValue(R.id.editText_Name);
			if (strName.isEmpty())
			{
				return "";
			}
			
			if (usbMode && nActionType > 0)
			{
				if (UsbFileUtils.isUsbPath(currentPath))
				{
					// Second call after a finished copy: return the cached copy once and clear the
					// marker, so a later call copies again.
					if (!copiedDirectory.isEmpty())
					{
						String strFullPathName = copiedDirectory + "/" + strName;
						copiedDirectory = "";
						return strFullPathName;
					}
					else
					{
						// First call: copy the USB file into the project cache directory on a
						// worker thread, then post message 5 with the action type, or message 6 on
						// failure.
						final com.github.quaveto.libaums.fs.UsbFile file = UsbFileUtils.getFileByPath(currentPath + "/" + strName);
						if (file != null)
						{
							onAdjustStateChanged(true);
							
							final int type = nActionType;
							
							new Thread(new Runnable()
							{
								@Override
								public void run() 
								{										
									// 本地缓存文件路径
									String strFileFullName = ProjectManager.getInstance().getCacheDir() + "/" + file.getName();

									if (UsbFileUtils.copyUsbFileToLocal(file, new File(strFileFullName)))
									{
										copiedDirectory = ProjectManager.getInstance().getCacheDir();

										Bundle data = new Bundle();
										data.putInt("type", type);

										Message message = new Message();
										message.what = 5;
										message.setData(data);
										handler.sendMessage(message);
									}
									else
									{
										handler.sendEmptyMessage(6);
									}
								}
							}).start();
							
							// The empty return makes the caller stop; the action resumes from the
							// handler.
							return "";
						}
					}
				}
			}
		}

		// Example: currentPath /data and name a.txt give /data/a.txt.
		return currentPath + "/" + strName;
	}


    /**
     * Click handler on each search result row; it returns the same extras as confirmFileSelection
     * but does not save the directory preference.
     */
    protected View.OnClickListener onResultClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
		    if(null == searchAdapter)
		    {
		        return;
		    }

			int actualSelectedIndex = ((CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_FileType)).getSelectedId();
			// The selector position is mapped to the caller's index when formatIndexes has an
			// entry for it; otherwise the position itself is returned.
			if(formatIndexes != null && actualSelectedIndex >= 0 && actualSelectedIndex < formatIndexes.size())
			{
				actualSelectedIndex = formatIndexes.get(actualSelectedIndex);
			}

			// Row position stored by FileSearchAdapter.getView.
			int position = (Integer)v.getTag();
			FileItem item = (FileItem) searchAdapter.getItem(position);
			if (item == null)
			{
				return;
			}

			// 文件全路径名
			String strFileName = item.path + "/" + item.name;

			// Search items store the parent directory in path, so the name is appended.
			Intent intent = new Intent();
			intent.putExtra(FileSelectActivity.ROOT_PATH_RESULT, strFileName);
			intent.putExtra("FormatKeyId", getIntent().getIntExtra("FormatKeyId", -1));
			intent.putExtra(FileSelectActivity.SELECTED_FORMAT_INDEX_EXTRA, actualSelectedIndex);
			setResult(998, intent);

            // 如果有记录的回调，调用
            if (callback != null)
            {
				// The static callback is cleared before it is called, so it fires at most once.
				FileChooseCallback cb = callback;
                callback = null;
                cb.onFileChosen(strFileName);
            }

		    // Clearing the adapter and hiding the input view let the overridden finish close the
		    // activity instead of only leaving search mode.
		    searchAdapter = null;
            setViewVisibility(R.id.inputViewCustom, View.GONE);
		    finish();
		}
	};
    
    /**
     * Asks for confirmation before deleting. Action type -1 keeps USB paths unchanged, so the USB
     * file object itself is deleted. A local name that matches no existing file switches to a
     * prompt that deletes every plain file in the current directory.
     */
    private void deleteSelectedFile()
    {
		//文件全路径名
		String strFilePathName = buildSelectedPath(-1);
		if (strFilePathName.isEmpty())
			return;
        
		MessageDialog dlg = null;

		if (usbMode && UsbFileUtils.isUsbPath(strFilePathName))
		{
			final com.github.quaveto.libaums.fs.UsbFile file = UsbFileUtils.getFileByPath(strFilePathName);
            if (file==null)
            {
                return;
            }
            
			//删除文件确认提示
			dlg = new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_delete_data, R.string.button_ok, R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener()
	        {
				@Override
				public void onPositiveClick(View view, DialogInterface dialog, int which) 
				{
					// 删除文件
                    try {
						file.delete();
					}catch(IOException e)
                    {
                        e.printStackTrace();
                    }
					

					loadDirectory(currentPath);
				}
				@Override
				public void onNegativeClick(View view, DialogInterface dialog, int which) 
				{
				}
	        });
			dlg.show();

		}
		else
		{
			//判断文件是否存在
			final File file = new File(strFilePathName);
			// The typed name matches no file, so clearing the folder is offered instead;
			// sub-directories are kept.
			if (!file.exists())
			{
				//删除文件确认提示
				dlg = new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_delete_all, R.string.button_ok, R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener()
			    {
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which)
					{
						//删除文件
						File file = new File(currentPath);
						if (file.exists() && !file.isFile())
						{
							File[] fileTree = file.listFiles();
							if(null != fileTree)
							{
								for (int j = 0; j < fileTree.length; j++)
								{
									if(fileTree[j].isFile())
									{
										fileTree[j].delete();
									}
								}
							}
						}

						//重载文件列表
						loadDirectory(currentPath);
					}
					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which)
					{
					}
			    });
				dlg.show();

				return;
			}

			//删除文件确认提示
			dlg = new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_delete_data, R.string.button_ok, R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener()
	        {
				@Override
				public void onPositiveClick(View view, DialogInterface dialog, int which) 
				{
					//删除文件
					file.delete();

					//重载文件列表
					loadDirectory(currentPath);
				}
				@Override
				public void onNegativeClick(View view, DialogInterface dialog, int which) 
				{
				}
	        });
			dlg.show();
		}
    }

    /**
     * Checks the chosen path, remembers the directory for the next visit, returns the result and
     * finishes. Export refuses an existing file until the user confirms replacement; import
     * requires the file to exist.
     */
    private void confirmFileSelection()
    {
        //文件全路径名
		String strFilePathName = buildSelectedPath(1);
		if (strFilePathName.isEmpty())
			return;
        
		//判断文件是否存在
		final File file = new File(strFilePathName);
		if (exportMode)
		{
			if (file.exists())
			{
				//重名文件提示
				MessageDialog dlg = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_export_file_exist, R.string.button_replace, R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener()
		        {
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which) 
					{
						file.delete();
						
						// After the delete the method runs again, this time past the existence
						// check.
						confirmFileSelection();
					}
					
					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which) 
					{
					}
		        });
				dlg.show();
				
		        return;
			}
	    }
		else
		{
			if(!file.exists())
			{
				//操作失败提示
				showMessageById(R.string.string_prompt_import_file_failed);
				return;
			}
		}


    	// 记录文件路径
    	String strPathKey = getIntent().getStringExtra(FileSelectActivity.ROOT_PATH_EXTRA);
		// Preferences are kept per mode in ExportPathConfig or FilePathConfig, keyed by the
		// caller's RootPath extra; USB device paths are not stored.
		if (strPathKey != null && !strPathKey.isEmpty())
		{
			boolean isUsbDir = usbMode && UsbFileUtils.isUsbPath(currentPath);
			// USB路径不保存
			if (!isUsbDir)
			{
				String PREFS_NAME = exportMode ? "ExportPathConfig" : "FilePathConfig";
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				String configPath = settings.getString(strPathKey, "");
				// Written only when nothing is stored yet or the stored value differs from
				// currentPath, ignoring case.
				if (configPath == null || configPath.isEmpty()
						|| !currentPath.equalsIgnoreCase(configPath))
				{
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(strPathKey, currentPath);

					// 提交所有保存
					editor.commit();
				}
			}
		}

    	//选择文件
		int actualSelectedIndex = ((CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_FileType)).getSelectedId();
		if(formatIndexes != null && actualSelectedIndex >= 0 && actualSelectedIndex < formatIndexes.size())
		{
			actualSelectedIndex = formatIndexes.get(actualSelectedIndex);
		}

		Intent intent = new Intent();
		intent.putExtra(FileSelectActivity.ROOT_PATH_RESULT, strFilePathName);
		intent.putExtra("FormatKeyId", getIntent().getIntExtra("FormatKeyId", -1));
		intent.putExtra(FileSelectActivity.SELECTED_FORMAT_INDEX_EXTRA, actualSelectedIndex);
		// Callers receive result code 998, not RESULT_OK.
		setResult(998, intent);

        // 如果有记录的回调，调用
        if (callback != null)
        {
			FileChooseCallback cb = callback;
            callback = null;
            cb.onFileChosen(strFilePathName);
        }
		
        // Both custom input views are hidden first, because the overridden finish would otherwise
        // only hide one and keep the activity open.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        setViewVisibility(R.id.inputViewCustom2, View.GONE);
        
		finish();
    }

    /**
     * Holds recursive search results: lstSourceItem keeps every hit and lstItem the ones shown
     * under the current filter. Access to both is synchronized on lstItem, and rows respond
     * through onResultClickListener.
     */
    public class FileSearchAdapter extends BaseAdapter
    {
    	private Context context;

        private List<FileItem> lstSourceItem = new ArrayList<FileItem>();
        
        private List<FileItem> lstItem = new ArrayList<FileItem>();
        
        private String strFilterText = "";

        public FileSearchAdapter(Context ctx)
        {
            this.context = ctx;
        }

        // add items
        public void addItem(FileItem item)
        {
            synchronized(lstItem)
            {
                // 数据集合
            	lstSourceItem.add(item);
            	
            	// The filter is a case-sensitive substring test on the name; an empty filter shows
            	// every hit.
            	if(strFilterText.isEmpty() || item.name.indexOf(strFilterText) >= 0)
            	{
            		lstItem.add(item);
                    notifyDataSetChanged();
            	}
            }
        }

        // apply filter
        public void applyFilter(String strFilterText)
        {
        	// Rebuilds the shown list from all hits, so a shorter filter brings hidden items back.
        	this.strFilterText = strFilterText;
        	
            synchronized(lstItem)
            {
            	lstItem.clear();
            	for(int i=0; i<lstSourceItem.size(); ++i)
            	{
            		FileItem item = lstSourceItem.get(i);
                	if(this.strFilterText.isEmpty() || item.name.indexOf(this.strFilterText) >= 0)
                	{
                		lstItem.add(item);
                	}
            	}

                notifyDataSetChanged();
            }
        }

        public void sortItems()
        {
            synchronized(lstItem)
            {
            	// sortType -1, the value set when a search starts, keeps items in discovery order.
            	if(sortType == 1)
            	{
            		Collections.sort(lstItem, new ModifiedTimeComparator());
            	}
            	else if(sortType == 0)
            	{
            		Collections.sort(lstItem, new NameComparator());
            	}

                notifyDataSetChanged();
            }
        }
        
        // implement abstract methods
        @Override
        public int getCount() { return lstItem.size(); }

        @Override
        public Object getItem(int pos) { return lstItem.get(pos); }

        @Override
        public long getItemId(int pos) { return pos; }

        // item object
        public class ViewHolder 
        {
            View itemLayout;
            TextView nameText;
            TextView labelText;
            LinearLayout layoutValue;
        }

        // implement item UI builder
        @Override
        public View getView(int pos, View contentView, ViewGroup parent)
        {
            ViewHolder holder;
            
            // init item if not inited
            if(contentView == null)
            {
                // New rows are inflated only when no recycled view is given; the holder in the tag
                // saves repeated findViewById calls.
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

                // init holder
                holder = new ViewHolder();
                holder.itemLayout = contentView.findViewById(R.id.grid_item_layout);
                holder.nameText = (TextView)contentView.findViewById(R.id.textView_Name);
                holder.labelText = (TextView)contentView.findViewById(R.id.textView_Label);
                holder.layoutValue = (LinearLayout)contentView.findViewById(R.id.linearLayout_Value);
                
                // save holder in view tag
                contentView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)contentView.getTag();
            }
            
            // The position tag is set on every bind because recycled rows change position.
            holder.itemLayout.setTag(pos);
            holder.itemLayout.setOnClickListener(onResultClickListener);

            // get item to draw
            FileItem item = (FileItem)getItem(pos);
            if(null == item)
            {
                return contentView;
            }
            
            // Old label views are removed before adding a new one, so recycled rows do not pile up
            // labels.
            holder.layoutValue.removeAllViews();

            holder.nameText.setText(item.name);

            CustomLabelTextView labelTextView = new CustomLabelTextView(context);
            if(!item.path.isEmpty())
            {
            	labelTextView.setLabel(FileStorageUtils.toDisplayPath(item.path));
            }
            else
            {
            	labelTextView.setLabel(item.path);
            }
            
            holder.layoutValue.addView(labelTextView);
            
            return contentView;
        }
    }

    /**
     * Ascending by name, ignoring case.
     */
    private class NameComparator implements Comparator<FileItem> 
    {
		@Override
		public int compare(FileItem param1, FileItem param2) 
		{
			return param1.name.compareToIgnoreCase(param2.name);
		}
    }

    /**
     * Newer modification time first and equal times compare as 0; for example 200 against 100
     * returns -1, which puts 200 ahead.
     */
    private class ModifiedTimeComparator implements Comparator<FileItem> 
    {
		@Override
		public int compare(FileItem param1, FileItem param2)
		{
			long nModifiedTime1 = param1.modifiedTime;
			long nModifiedTime2 = param2.modifiedTime;

			if(nModifiedTime1 < nModifiedTime2)
			{
				return 1;
			}
			else if(nModifiedTime1 == nModifiedTime2)
			{
				return 0;
			}

			return -1;
		}
    }
    
    /**
     * Reads launch extras to pick the mode, title, buttons and formats, resolves storage roots and
     * opens the initial directory. It runs after initViews, which creates fileListAdapter and the
     * prefix selector used here.
     */
    private void initFromIntent()
    {
		// 右侧设置菜单
		final CustomActivityTitle titleBar = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
		// The title bar's right button opens the shortcut directory editor; onActivityResult
		// reloads the list when it returns.
		titleBar.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(FileSelectActivity.this, CustomDirectoryActivity.class);
				startActivityForResult(intent, R.id.customActivityTitle);
			}
		});

		exportMode = getIntent().getBooleanExtra("InputNameEnable", false);

		formatNames = getIntent().getStringArrayListExtra(FILE_FORMAT_LIST_EXTRA);
		formatIndexes = getIntent().getIntegerArrayListExtra(FILE_FORMAT_INDEX_LIST_EXTRA);

		shareMode = getIntent().getBooleanExtra(IS_SHARE_MODE_EXTRA, false);
		if (shareMode)
		{
			setTitleText(getString(R.string.string_tools_file_share));
			setViewText(R.id.button_OK, getString(R.string.button_share));
		}
		else
		{
			String title = exportMode? getString(R.string.string_file_export) : getString(R.string.title_import_file);
			setTitleText(title);
		}

		setViewVisibility(R.id.linearLayout_ExportParam, exportMode? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.linearLayout_ImportParam, exportMode? View.GONE : View.VISIBLE);

		if(exportMode)
		{
			// A default name also selects the default prefix, which is id 1 unless DefaultPrefix
			// gives another one.
			String strDefaultFileName = getIntent().getStringExtra("DefaultFileName");
			if(null != strDefaultFileName && !strDefaultFileName.isEmpty())
			{
				int nDefaultPrefix = getIntent().getIntExtra("DefaultPrefix", 1);

				((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectCustom_Prefix)).selectById(nDefaultPrefix);
				setViewText(R.id.editText_FileName, strDefaultFileName);
			}

			setTitleText(getString(R.string.string_file_export));
			setViewText(R.id.button_OK, getString(R.string.button_export));
		}
		else
		{
			int nDataFormatType = getIntent().getIntExtra("DataFormatType", FormatType.FORMAT_TYPE_NULL.getValue());
			DataFormat dataFormat = DataFormat.forFormatType(FormatType.fromValue(nDataFormatType));
			// Preview is offered when the format has data for FormatKeyId; failing that, a first
			// format containing *.dbg offers the debug viewer instead.
			if(dataFormat.hasFormatData(getIntent().getIntExtra("FormatKeyId", -1)))
			{
				setViewVisibility(R.id.button_PreView, View.VISIBLE);
				bindClickListener(R.id.button_PreView, new View.OnClickListener()
			    {
					@Override
					public void onClick(View view) 
					{
						openPreview();
	                }
	            });
			}
			else if(formatNames != null && formatNames.size() > 0 && formatNames.get(0).indexOf("*.dbg") >=0)
			{
				setViewVisibility(R.id.button_PreView, View.VISIBLE);
				bindClickListener(R.id.button_PreView, new View.OnClickListener()
			    {
					@Override
					public void onClick(View view)
					{
						openDebugFile();
	                }
	            });
			}
		}
		
		// Must run before loadDirectory, which reads formatNames through the selector.
		setupFileTypeSpinner();
		
        //路径
        rootPath = FileStorageUtils.getDefaultStoragePath();
        
        usbRootPath = FileStorageUtils.getUsbStoragePath();
        
        sdRootPath = FileStorageUtils.getSecondaryStoragePath();

        otgRootPath = FileStorageUtils.getUsbOtgPath();
        
        // Duplicate roots are cleared so each volume is listed once: SD gives way to USB, and OTG
        // gives way to USB or SD.
        if(sdRootPath.equals(usbRootPath))
        {
        	sdRootPath = "";
        }

        if(usbRootPath.equals(otgRootPath) || sdRootPath.equals(otgRootPath))
        {
        	otgRootPath = "";
        }
		
        // Without either path, USB device permission is requested; loadDirectory then checks for a
        // device name.
        if(otgRootPath.isEmpty() && usbRootPath.isEmpty())
        {
        	UsbFileUtils.requestUsbPermissions();
        }
				
		programPath = ProjectManager.getInstance().getDefaultDir();
		if (AppUtils.getConfig().isProjectPathEnabled())
		{
			projectPath = ProjectManager.getInstance().getProjectFolder();
		}

		// Initial directory: the one remembered under the RootPath key when stored, else the
		// RootPath value itself, created if needed; share mode or a missing extra starts in the
		// project default directory.
		String strInitPath = getIntent().getStringExtra(FileSelectActivity.ROOT_PATH_EXTRA);
		if (strInitPath != null && !strInitPath.isEmpty() && !shareMode)
		{
			String PREFS_NAME = exportMode ? "ExportPathConfig" : "FilePathConfig";
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			String configPath = settings.getString(strInitPath, "");
			if (configPath != null && !configPath.isEmpty())
			{
				strInitPath = configPath;
			}

			FileStorageUtils.ensureDirectory(strInitPath);
		}
		else
		{
			strInitPath = ProjectManager.getInstance().getDefaultDir();
		}

		loadDirectory(strInitPath);
    }
    
    /**
     * A null context, no active network or an unavailable one all give false.
     */
    public static boolean isNetworkAvailable(Context context)
	{
        if (context != null)
        {
            ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            NetworkInfo info = conn.getActiveNetworkInfo();// 获得网络的状态信息
            if(null != info)
            {
            	return info.isAvailable();// 判断是否有网络
            }
        }

        return false; // 默认网络不可用
    }

    // 数据处理handler
    Handler handler = new Handler()
	{
		// Runs on the main thread and receives worker results: 0 a search hit, 1 search start, 2
		// search end, 4 zip ready for upload, 5 USB copy done, 6 copy or zip failed.
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case 0:
				{
					FileItem item = new FileItem();
					item.name = msg.getData().getString("fileName");
					item.path = msg.getData().getString("filePath");
					item.modifiedTime = msg.getData().getLong("lastModified");
					// Hits arriving after search mode ended are dropped.
					if (null != searchAdapter)
					{
						searchAdapter.addItem(item);
					}
				}
					break;
				case 1:
				{
					// Results come unsorted until the user picks a sort, and the search button
					// stays disabled while a search runs.
					sortType = -1;
                    setViewEnabled(R.id.button_Search, false);
                    searchCancelled = false;

					onAdjustStateChanged(true);
				}
					break;
				case 2:
				{
                    setViewEnabled(R.id.button_Search, true);
                    searchCancelled = false;

					onAdjustStateChanged(false);
				}
					break;
				case 4:
				{
					onAdjustStateChanged(false);
					
					Intent intent = new Intent();
					intent.setClass(FileSelectActivity.this, ShareDataUploadActivity.class);
					intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
					intent.putExtra("ShareFilePath", msg.getData().getString("ShareFilePath"));
					// DeleteShareFile is set for the archive built by ShareZipRunnable.
					intent.putExtra("DeleteShareFile", true);
					
					startActivity(intent);
				}
					break;
				case 5:
				{
					onAdjustStateChanged(false);

					// Repeats the action that started the USB copy; buildSelectedPath now returns
					// the cached path.
					int type = msg.getData().getInt("type");
				
					switch(type)
					{
					case 1:
						confirmFileSelection();
						break;
					case 2:
						shareFile();
						break;
					case 3:
						openPreview();
						break;
					case 4:
						openDebugFile();
						break;
					}
				}
					break;
				case 6:
				{
					onAdjustStateChanged(false);
				}
					break;

				default:
					break;
			}
		}
	};

    /**
     * Fills the type selector with formatNames, each index as its id; with no formats an all-files
     * "(*.*)" entry is added, and a single entry disables the selector.
     */
    private void setupFileTypeSpinner()
    {
		if(null == formatNames || formatNames.size() <= 0)
		{
			formatNames = new ArrayList<String>();
			formatNames.add(TextFormat.format2("%s(*.*)", getString(R.string.label_format_all_file)));
		}

		CustomTextViewLayoutSelect spinner = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType);
		
		for(int i=0; i<formatNames.size(); ++i)
		{
			spinner.addLabelWithId(formatNames.get(i), i);
		}

		if(formatNames.size() == 1)
		{
			setViewEnabled(R.id.viewLayoutSelect_FileType, false);
		}

		// Changing the type reloads the list and, outside export, shows search only for a specific
		// suffix filter rather than the all-files one.
		spinner.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
			@Override
			public void onSelected(View labelView, String strLabel, int nLabelTextId)
			{
				loadDirectory(currentPath);

				if(!exportMode)
				{
					String strFormatName = formatNames.get(spinner.getSelectedId());
					String strSuffixList = strFormatName.substring(strFormatName.lastIndexOf('(') + 1, strFormatName.lastIndexOf(')'));
					if (strSuffixList.equals("*.*"))
					{
						setViewVisibility(R.id.button_Search, View.GONE);
					}
					else
					{
						setViewVisibility(R.id.button_Search, View.VISIBLE);
					}
				}
			}
        });
		
		spinner.selectById(0);
    }

	/**
	 * Action type 3: geoid and grid import formats open their own previews, all others the generic
	 * import preview. A preview returning result code 100 confirms the file through
	 * onActivityResult.
	 */
	private void openPreview()
	{
		//文件全路径名
		String strFilePathName = buildSelectedPath(3);
		if (strFilePathName.isEmpty())
			return;

		//判断文件是否存在
		File file = new File(strFilePathName);
		if (!file.exists())
		{
			//操作失败提示
			showMessageById(R.string.string_prompt_import_file_failed);
			return;
		}
		
		int nDataFormatType = getIntent().getIntExtra("DataFormatType", FormatType.FORMAT_TYPE_NULL.getValue());
		DataFormat dataFormat = DataFormat.forFormatType(FormatType.fromValue(nDataFormatType));
		if (dataFormat.getFormatType() == FormatType.FORMAT_TYPE_GEOID_FILE_IMPORT)
		{
			Intent intent = new Intent(this, GeoidFilePreviewActivity.class);
			intent.putExtra("FilePathName", strFilePathName);
			startActivityForResult(intent, R.id.button_PreView);
		}
		else if (dataFormat.getFormatType() == FormatType.FORMAT_TYPE_GRID_FILE_IMPORT)
		{
			Intent intent = new Intent(this, GridFilePreviewActivity.class);
			intent.putExtra("FilePathName", strFilePathName);
			startActivityForResult(intent, R.id.button_PreView);
		}
		else
		{
			//查看文件格式
			Intent intent = new Intent(this, ImportPreviewActivity.class);
			intent.putExtra("DataFormatType", getIntent().getIntExtra("DataFormatType", -1));
			intent.putExtra("DataFormatString", getIntent().getStringExtra("DataFormatString"));
			intent.putExtra("FilePathName", strFilePathName);
			startActivityForResult(intent, R.id.button_PreView);
		}
	}

	/**
	 * Action type 4: opens the selected file in FileDebugActivity after checking that it exists.
	 */
	private void openDebugFile()
	{
		//文件全路径名
		String strFilePathName = buildSelectedPath(4);
		if (strFilePathName.isEmpty())
			return;

		//判断文件是否存在
		File file = new File(strFilePathName);
		if (!file.exists())
		{
			//操作失败提示
			showMessageById(R.string.string_prompt_import_file_failed);
			return;
		}

		//查看调试文件
		Intent intent = new Intent();
		intent.putExtra("FilePath", strFilePathName);
		intent.setClass(this, FileDebugActivity.class);
		startActivity(intent);
	}

	/**
	 * Acts as a step back, undoing one layer per call: hide the first custom input view, then the
	 * second, then request cancellation of copy, zip and search while the busy layout shows, then
	 * leave search mode. Only when none applies is the callback dropped and the activity closed.
	 */
	@Override
    public void finish()
    {
    	View vewTemp = findViewById(R.id.inputViewCustom);
        if(null != vewTemp && vewTemp.getVisibility() == View.VISIBLE)
        {
        	vewTemp.setVisibility(View.GONE);
        	return;
        }

        vewTemp = findViewById(R.id.inputViewCustom2);
        if(null != vewTemp && vewTemp.getVisibility() == View.VISIBLE)
        {
        	vewTemp.setVisibility(View.GONE);
        	return;
        }
        
        vewTemp = findViewById(R.id.waittingLayout);
        if(null != vewTemp && vewTemp.getVisibility() == View.VISIBLE)
        {
    		// Only flags are set here; searchFiles polls searchCancelled and stops itself.
    		UsbFileUtils.copyFailed = true;
    		FileStorageUtils.zipCancelled = true;
    		
    		searchCancelled = true;
    		return;
        }
        
        if(null != this.searchAdapter)
        {
        	this.searchAdapter = null;
        	
        	setViewVisibility(R.id.editText_Search, View.GONE);
            setViewVisibility(R.id.linearLayout_Path, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_Button, View.VISIBLE);
        	
            ListView listView = (ListView)findViewById(R.id.listView_FilePath);
            
            // fill data
            listView.setAdapter(fileListAdapter);
    		// Restores the browsing adapter and item listener that search mode replaced.
    		listView.setOnItemClickListener(onItemClickListener);

            return;
        }

    	callback = null;
    	super.finish();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        super.onActivityResult(requestCode, resultCode, data);

		// Returning from the shortcut editor reloads the list; a preview returning 100 confirms
		// the file.
		if(requestCode == R.id.customActivityTitle)
		{
			loadDirectory(currentPath);
		}
		else if(requestCode == R.id.button_PreView && resultCode == 100)
		{
			confirmFileSelection();
		}
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.button_Delete:
			// Delete acts only in share mode.
			if(shareMode)
			{
				deleteSelectedFile();
			}
            break;
		case R.id.button_OK:
			if(shareMode)
			{
				shareFile();
			}
			else
			{
				confirmFileSelection();
			}
            break;
        case R.id.button_Sort:
        {
        	ArrayList<String> valueList = new ArrayList<String>();
			valueList.add(AppUtils.getResString(R.string.label_sort_name_pos));
			valueList.add(AppUtils.getResString(R.string.label_sort_time_neg));
			
			// The chosen value index becomes sortType: 0 by name, 1 newest first.
			new CustomInputActivity.Builder(this)
                .setMode(2)
                .setValueList(valueList)
                .setSelectedIndex(sortType)
                .setTitle(getString(R.string.string_sort_type))
                .setResultListener(new CustomInputActivity.ResultListener()
                {
					@Override
					public void onResult(String value, int resultId)
					{
						sortType = resultId;
						
						// Search results are sorted in place, while the browser list is rebuilt.
						if(null == searchAdapter)
    		            {
    		                loadDirectory(currentPath);
    		            }
    		            else
    		            {
    		            	searchAdapter.sortItems();
    		            }
					}
                })
                .startActivity();
        }
            break;
        case R.id.button_Search:
            // Message 1 is handled later on the main thread, where it sets the busy state and
            // disables search.
            handler.sendEmptyMessage(1);

            setViewVisibility(R.id.editText_Search, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_Path, View.GONE);
            setViewVisibility(R.id.linearLayout_Button, View.GONE);
            ListView listView = (ListView)findViewById(R.id.listView_FilePath);

            // 处理数据
            searchAdapter = new FileSearchAdapter(this);
            // The current search text filters the results from the start.
            searchAdapter.applyFilter(getTextValue(R.id.editText_Search));

            // fill data
            listView.setAdapter(searchAdapter);
            // Result rows handle clicks themselves through onResultClickListener.
            listView.setOnItemClickListener(null);

            //初始化检索线程
            final Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs off the UI thread: the filter is read once, then the default, USB, SD
                    // and OTG roots are searched in turn, and empty roots return at once. Message
                    // 2 ends the busy state even after a cancel.
                    CustomTextViewLayoutSelect spinner = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType);
					String strFormatName = formatNames.get(spinner.getSelectedId());
					String strSuffixList = strFormatName.substring(strFormatName.lastIndexOf('(') + 1, strFormatName.lastIndexOf(')'));

                    //处理文件
					searchFiles(rootPath, strSuffixList);
					searchFiles(usbRootPath, strSuffixList);
					searchFiles(sdRootPath, strSuffixList);
					searchFiles(otgRootPath, strSuffixList);

                    //结束检索
                    handler.sendEmptyMessage(2);
                }
            });

            //开始检索
            searchCancelled = false;
            // searchCancelled is reset before starting, so an earlier cancel does not stop this
            // search at once.
            thread.start();
            break;
        }
	}
	
    /**
     * Re-inflates the layout and repeats setup, so the list reopens at the initial directory from
     * the intent or preferences, not the one being browsed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {		        
        super.onConfigurationChanged(newConfig);
		setContentView(R.layout.activity_file_select);
        
        initViews();
        initFromIntent();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_file_select);
        
        initViews();
        initFromIntent();
    }

	/**
	 * Sets up listeners, the prefix selector, the search box watcher and fileListAdapter; it must
	 * run before initFromIntent.
	 */
	protected void initViews()
	{
		ListView listView = (ListView)findViewById(R.id.listView_FilePath);

		//添加按键监听
		this.bindClickListener(R.id.button_OK, this);
		this.bindClickListener(R.id.button_Sort, this);
		this.bindClickListener(R.id.button_Search, this);
		this.bindClickListener(R.id.button_Delete, this);
		
        CustomWaittingLayout layout = (CustomWaittingLayout)findViewById(R.id.waittingLayout);
        // Tapping the busy overlay requests cancellation of the copy, zip and search.
        layout.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View arg0) 
			{
	    		UsbFileUtils.copyFailed = true;
	    		FileStorageUtils.zipCancelled = true;
	    		
	    		searchCancelled = true;
			}
		});

        //绑定自定义输入键盘
        CustomInputView inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
        // Custom input views are bound only where supported; without a second one, the search box
        // shares the first.
        if(null != inputView && SoftwareSettings.getInstance().isSupported())
        {
            bindInputView(R.id.editText_FileName, inputView);           
        	CustomInputView inputView2 = (CustomInputView)findViewById(R.id.inputViewCustom2);
            if(null != inputView2)
            {
                bindInputView(R.id.editText_Search, inputView2);
            }
            else
            {
                bindInputView(R.id.editText_Search, inputView);
            }
        }
        
		CustomTextViewLayoutSelect typeSpinner = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelectCustom_Prefix);
		typeSpinner.addLabelWithId(getString(R.string.string_null), 0);
		typeSpinner.addLabelWithId(getString(R.string.label_project_name), 1);
		typeSpinner.addLabelWithId(getString(R.string.label_operator), 2);
		typeSpinner.addLabelWithId(getString(R.string.string_attribute_style_date), 3);
		typeSpinner.addLabelWithId(getString(R.string.string_attribute_style_datetime), 4);
		// Project name is the default prefix for export names.
		typeSpinner.selectById(1);

        //检索输入框
        EditText editText = (CustomEditText)findViewById(R.id.editText_Search);
        if(null != editText)
        {
        	// Each edit filters the search results again; outside search mode it does nothing.
        	editText.addTextChangedListener(new TextWatcher()
            {

					@Override
					public void afterTextChanged(Editable arg0)
					{
						if (FileSelectActivity.this.searchAdapter != null)
						{
							FileSelectActivity.this.searchAdapter.applyFilter(arg0.toString());
						}
					}
	
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
					}
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
					}
            	});
        }
		
		// 处理数据
        fileListAdapter = new FileListAdapter(this);

        // fill data
        listView.setAdapter(fileListAdapter);
		listView.setOnItemClickListener(onItemClickListener);
	}
}
