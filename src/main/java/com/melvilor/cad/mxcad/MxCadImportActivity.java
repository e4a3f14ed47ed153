/*
 * Lets the user browse storage folders for a drawing file, open it in the CAD engine and then
 * leave the screen. onCreate sets the engine's text options, builds the list and the format
 * selector, works out the shortcut roots and lists the start folder. loadDirectory rebuilds the
 * list after each folder tap, format change, sort change, or return from the directory settings
 * screen. Engine callbacks (openComplete, commandEvent) and UI actions post numbered messages to
 * messageHandler, which shows or hides the wait indicator and finally calls the real Activity
 * finish. The flags openingFile and closeRequested tell openComplete which of these flows it is
 * ending.
 */
package com.melvilor.cad.mxcad;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.LandaRex.LandaRexActivity;
import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileListAdapter;
import com.melvilor.base.custom.FileItem;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.setting.CustomDirectoryActivity;
import com.melvilor.software.setting.RootPathItem;
import com.melvilor.software.setting.ShortDirectoryList;
import com.melvilor.survey.MainCadStakeoutActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ResizeLayout;

/**
 * File picker that opens a CAD drawing through the LandaRex engine and, on success, records the
 * drawing's length unit in CadConfig before closing. Closing always goes through the engine's
 * close command so the engine is reset to a new file first.
 */
public class MxCadImportActivity extends MxCADBaseActivity implements View.OnClickListener {
	
	public static final String EXTRA_ROOT_PATH = "RootPath";
	
	/**
	 * Holds the same key as EXTRA_ROOT_PATH, so a value put under either name is read by onCreate
	 * as the starting folder.
	 */
	public static final String EXTRA_ROOT_PATH_COPY = "RootPath";
	
	/**
	 * Each label must end in a parenthesised, comma-separated pattern list such as
	 * "DWG(*.dwg,*.dxf)", because loadDirectory cuts the patterns out between the last '(' and the
	 * last ')'.
	 */
	public static final String EXTRA_FILE_FORMAT_LIST = "FileFormatList";
	
	public static final String EXTRA_FILE_FORMAT_INDEX_LIST = "FileFormatIndexList";
	
	public static final String EXTRA_SELECTED_FORMAT_INDEX = "selectedFormatIndex";
	
	public static final String EXTRA_IS_SHARE_MODE = "is_share_mode";
	
	private ArrayList<String> fileFormats;
	private ArrayList<Integer> fileFormatIndexes;

    /**
     * Set to true at the start of onCreate. While it is false, createInterfaceLayout returns false
     * without building anything.
     */
    protected boolean layoutReady = false;

    /**
     * Set when the engine reports its close command. From then on, the next openComplete ends the
     * activity instead of reporting an open result.
     */
    boolean closeRequested = false;

    /**
     * True only between openSelectedFile and the matching openComplete, so the blank-drawing loads
     * caused by newFile are not taken as import results.
     */
    boolean openingFile = false;
    
    /**
     * Codes 1, 2 and 3 are used as literals in the switch: 1 shows the wait indicator, 2 handles a
     * successful open and 3 a failed one.
     */
    private final int MSG_NEW_FILE = 48;
    private final int MSG_FORWARD_FINISH = 52;
    private final int MSG_FINISH = 58;
    private final int MSG_COMPLETE_CLOSE = 63;
    
    /**
     * Engine callbacks and UI actions post here, so that engine calls and activity finishing run
     * in handleMessage.
     */
    Handler messageHandler =  new Handler()
    {

        public void handleMessage(Message msg) {
            switch (msg.what) {
			case MSG_NEW_FILE:
                MxFunction.newFile();
				break;
            case 1:
                showWaiting(true);
                break;
            case 2:
            	// The units must be read now, because finish starts the close sequence, which
            	// replaces the opened drawing with a new file.
            	applyDrawingUnits();
                showWaiting(false);
                // Calls the overridden finish, so the activity stays open until the engine has
                // processed its close command.
                finish();
                break;
            case 3:
                showToast(R.string.string_prompt_import_file_failed);
                showWaiting(false);
                break;
            // Only re-posts the final close, so it runs on a later pass of the message loop, not
            // inside the openComplete call.
            case MSG_FORWARD_FINISH:
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_COMPLETE_CLOSE);
                }
                break;
            case MSG_FINISH:
                finish();
                break;
            case MSG_COMPLETE_CLOSE:
                showWaiting(false);
                // Bypasses the overridden finish and actually closes the activity.
                finishBase();
                break;

            default:
                break;
            }
        }
    };

	private boolean sortByTimeDesc = false;
	
	private String rootPath = "/";
	private String sdRootPath = "";
	private String otgRootPath = "";
	private String usbRootPath = "";
	private String programPath = "";
	private String projectPath = "";
	private FileListAdapter fileListAdapter = null;
	String currentPath = "";
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			FileItem item = (FileItem) fileListAdapter.getItem(position);

			// Tapping a folder (including the shortcut entries) navigates and clears the chosen
			// name. Tapping a file only fills the read-only name box and highlights the row.
			if (new File(item.path).isDirectory()) {
				loadDirectory(item.path);
				setViewText(R.id.editText_Name, "");
			} else {
				setViewText(R.id.editText_Name, item.name);
				fileListAdapter.setSelectedIndex(position);
			}
		}
	};

	/**
	 * Maps the opened drawing's INSUNITS value: 4 is millimeter, 5 centimeter, 6 meter and 2 US
	 * feet. Any other value leaves the configured length unit unchanged.
	 */
	private void applyDrawingUnits() {
		long unitType = MxFunction.getSysVarLong("INSUNITS");
		if (unitType == 4) {
			CadConfig.getInstance().setLengthUnitType(UnitType.UNIT_TYPE_MILLIMETER);
		} else if (unitType == 5) {
			CadConfig.getInstance().setLengthUnitType(UnitType.UNIT_TYPE_CENTIMETER);
		} else if (unitType == 6) {
			CadConfig.getInstance().setLengthUnitType(UnitType.UNIT_TYPE_METER);
		} else if (unitType == 2) {
			CadConfig.getInstance().setLengthUnitType(UnitType.UNIT_TYPE_FEET_USA);
		}
	}

	/**
	 * Rebuilds the whole list for one folder: shortcut entries first, then subfolders, then files
	 * that match the selected format, each group sorted by the current sort mode. It also records
	 * the folder as currentPath, which later reloads and buildSelectedFilePath use.
	 */
	private void loadDirectory(String strDirName) {
		currentPath = strDirName;
		setViewText(R.id.textView_FilePath, FileStorageUtils.toDisplayPath(strDirName));
		CustomTextViewLayoutSelect viewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_FileType);

		List<FileItem> listContent = new ArrayList<>();

		// A storage root is offered as a shortcut only when it is known and is not the folder
		// being shown. The number passed tags the entry: 0 to 3 for roots, 4+i for the i-th short
		// directory, 100 and 101 for program and project, and 102 for the parent.
		if (!rootPath.contentEquals("") && !strDirName.equals(rootPath)) {
			listContent.add(new FileItem("goRoot", 0, rootPath));
		}

		if (!sdRootPath.contentEquals("") && !strDirName.equals(sdRootPath)) {
			listContent.add(new FileItem("goSDRoot", 1, sdRootPath));
		}

		if (!otgRootPath.contentEquals("") && !strDirName.equals(otgRootPath)) {
			listContent.add(new FileItem("goOTGRoot", 2, otgRootPath));
		}

		if (!usbRootPath.contentEquals("") && !strDirName.equals(usbRootPath)) {
			listContent.add(new FileItem("goUSBRoot", 3, usbRootPath));
		}

		File fileCurrentDirectory = new File(strDirName);
		// For a missing path, a plain file or an unlistable folder, only the storage-root
		// shortcuts are shown. Short directories, program, project and parent entries are added
		// after this point.
		if (!fileCurrentDirectory.exists() || fileCurrentDirectory.isFile()) {
            fileListAdapter.replaceItems(listContent);
            return;
        }

		File[] listFile = fileCurrentDirectory.listFiles();
		if (null == listFile) {
            fileListAdapter.replaceItems(listContent);
            return;
        }

		boolean bIsShortDirectory = false;
		// A short directory equal to the current folder is not listed and marks the folder as a
		// top level, which suppresses the parent entry. The others are listed only if
		// checkDirectoryWritable accepts them.
		for (int i = 0; i < ShortDirectoryList.getInstance().size(); ++i) {
			RootPathItem rootPathItem = ShortDirectoryList.getInstance().getEntry(i);
			if (strDirName.equals(rootPathItem.label)) {
				bIsShortDirectory = true;
				continue;
			}
			
			if (FileStorageUtils.checkDirectoryWritable(rootPathItem.label, false)) {
				listContent.add(new FileItem(StringUtils.format2("gotoKey%d", rootPathItem.type), 4+i, rootPathItem.label));
            }
        }

        if (!programPath.contentEquals("") && !strDirName.equals(programPath)) {
            listContent.add(new FileItem("goProgram", 100, programPath));
        }

        if (!projectPath.contentEquals("") && !strDirName.equals(projectPath)) {
            listContent.add(new FileItem("goProject", 101, projectPath));
        }

		// No parent entry at the default root, the program folder, the project folder or a short
		// directory, so navigation upward stops there.
		if (!strDirName.equals(rootPath) && !strDirName.equals(programPath) && !strDirName.equals(projectPath) && !bIsShortDirectory) {
			listContent.add(new FileItem("goParent", 102, fileCurrentDirectory.getParent()));
		}
		
		
		ArrayList<FileItem> fileList = new ArrayList<>();
		ArrayList<FileItem> directoryList = new ArrayList<>();

		// 将目录和符合所选格式的文件分别存入ArrayList中
		for (int i = 0; i < listFile.length; i++) {
			// 过滤目录名以"."开头的隐藏目录
			File file = listFile[i];

			if (!file.canRead()) {
				continue;
			}

			// A directory whose name starts with '.' fails this test and goes through the format
			// filter instead. The dot checks in the two loops below still keep it out of the list.
			if (file.isDirectory() && file.getName().indexOf(46) != 0) {
				FileItem item = new FileItem();
				item.name = file.getName();
				item.modifiedTime = file.lastModified();
				item.path = file.getPath();

				directoryList.add(item);
			} else {
				// Example: the label "DWG(*.dwg,*.dxf)" gives filterExp "*.dwg,*.dxf". The
				// fallback label from setupFileTypeSelector gives "*.*", which accepts every
				// readable file.
				String fileFormat = fileFormats.get(viewLayoutSelect.getSelectedId());
				String filterExp = fileFormat.substring(fileFormat.lastIndexOf('(') + 1, fileFormat.lastIndexOf(')'));
				
				if (filterExp.equals("*.*")) {
					FileItem item = new FileItem();
					item.name = file.getName();
					item.modifiedTime = file.lastModified();
					item.path = file.getPath();

					fileList.add(item);
				} else {
					// Each part of at least 3 characters loses its first character, so "*.dwg"
					// becomes ".dwg" and is compared case-insensitively against the end of the
					// name. A file that matches several parts is added once per matching part.
					String[] filterParts = filterExp.split(",");
					if (filterParts != null) {
						for (int j = 0; j < filterParts.length; j++) {
							if (filterParts[j].length() >= 3) {
								filterExp = filterParts[j].substring(1);

								if (file.getName().toUpperCase().endsWith(filterExp.toUpperCase())) {
									// 添加一个FileItem对象
									FileItem item = new FileItem();
									item.name = file.getName();
									item.modifiedTime = file.lastModified();
									item.path = file.getPath();

									fileList.add(item);

								}
							}
						}
					}
				}
			}
		}

		// sortByTimeDesc is set by the sort dialog in onClick. Otherwise names are ordered
		// ignoring case.
		if (sortByTimeDesc) {
			// 时间逆序查看
			Collections.sort(directoryList, new ModifiedTimeComparator());
			Collections.sort(fileList, new ModifiedTimeComparator());
		} else {
			Collections.sort(directoryList, new NameComparator());
			Collections.sort(fileList, new NameComparator());
		}

		// Folders are appended before files, after the shortcut entries, and any name starting
		// with '.' is skipped.
		for (FileItem item : directoryList) {
			if (item.name.indexOf('.') == 0) {
				continue;
			}

			listContent.add(item);
		}

		for (FileItem item : fileList) {
			if (item.name.indexOf('.') == 0) {
				continue;
			}

			listContent.add(item);
		}

		fileListAdapter.replaceItems(listContent);
	}
	
	/**
	 * Example: with currentPath "/sdcard/dwg" and the name box "a.dwg", this gives
	 * "/sdcard/dwg/a.dwg". An empty name box returns "", which openSelectedFile ignores.
	 */
	private String buildSelectedFilePath() {
		String strFileName = getViewText(R.id.editText_Name);
		if (strFileName.isEmpty()) {
			return "";
		}
		
		return currentPath + "/" + strFileName;
	}

	private class NameComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem object1, FileItem object2) {

            return object1.name.compareToIgnoreCase(object2.name);
        }
    }
	
	/**
	 * Orders newest first. With modified times 100 and 200, compare returns 1, so the item with
	 * 200 comes first. Equal times keep their relative order.
	 */
	private class ModifiedTimeComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem object1, FileItem object2) {

            if (object1.modifiedTime < object2.modifiedTime) {
				return 1;
			} else if (object1.modifiedTime == object2.modifiedTime) {
				return 0;
			} else {
				return -1;
			}
        }
    }
	
	@Override
	public void regenComplete() {
	}

	@Override
	public void commandEnded(String commandName) {
	}
	
	/**
	 * Reacts only to the close command: it marks the close as requested and loads a new file. The
	 * following openComplete then ends the activity.
	 */
	@Override
	public void commandEvent(int type) {
		CommandType commandType = CommandType.fromValue(type);
		switch (commandType) {
		case COMMAND_TYPE_CAD_CLOSE:
            closeRequested = true;
			MxFunction.newFile();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void displayScaleChange() {
	}

    @Override
    public boolean createInterfaceLayout() {
        // Builds the screen only once onCreate has set layoutReady. The returned flag tells the
        // caller whether the layout now exists.
        if (!layoutReady)
            return false;

        setContentView(R.layout.activity_mxcad_file_select);

        ResizeLayout mainLayout = (ResizeLayout) findViewById(R.id.landarexResizeLayout);
        Cocos2dxEditBox editboxLandaRex = (Cocos2dxEditBox) findViewById(R.id.landarexEditText);
        Cocos2dxGLSurfaceView surfaceView = (Cocos2dxGLSurfaceView) findViewById(R.id.landarexSurfaceView);
        initInterfaceLayout(mainLayout, editboxLandaRex, surfaceView);

        return true;
    }

    @Override
    public void mcrxEntryPoint(int type) {
        super.mcrxEntryPoint(type);
        // Engine setup runs once on the init message. It then marks the view ready and schedules
        // the delayed newFile, as onCreate does when the engine was already ready.
        if (type == LandaRexActivity.kInitAppMsg) {
            MainCadStakeoutActivity.initLandaRexLibrary();

            MxFunction.setAnimationInterval(1.0f / 20);
            MxFunction.enableIdleStopRefresh(true);
            MxFunction.setAutoCreateCommentLayer(false);
            MxFunction.setShowUpToolBar(false);
            MxFunction.setShowDownToolBar(false);
            MxFunction.setShowReturnButton(false);
            MxFunction.enableSelect(true);
            MxFunction.enableGridEdit(false);
            MxFunction.setShowTip(false);
            MxFunction.enableBlockInstance(true);
            MxFunction.setMaxDrawTextNum(600000);
            MxFunction.enablePopToolbar(false);
            MxFunction.disabledCommandToolbar(true);
            MxFunction.setReadFileContent(0x10B50);
            MxFunction.setShowTitle(false);
            MxFunction.setOsnapZValue(true);

            MxFunction.setSaveZValue(true);
            MxFunction.setSaveDwgVersion(27);

            MxFunction.is64Bit();
            
            // When TTF is allowed it is always enabled, but UTF-8 strings and TTF replacement of
            // SHX fonts also depend on CadConfig.canUseTTF.
            if (!AppUtils.isTtfDisabled()) {
            	MxFunction.enableTTF(true);
            	if (CadConfig.getInstance().canUseTTF()) {
            		MxFunction.useUtf8StringFormat(true);
            		MxFunction.useTTFReplaceShx(true);
            	}
            }

            MxFunction.setAutoRegen(true);
            MxFunction.setHighPrecisionSelect(false);
            MxFunction.setTouchReleaseSelect(true);

            MxCadView.viewReady = true;

            if (null != messageHandler && MxCadView.viewReady) {
                // 发送消息
                messageHandler.sendEmptyMessageDelayed(MSG_NEW_FILE, 500);
            }
        }
    }

    @Override
    public boolean returnStart() {
        // Every exit goes through the engine's close command. commandEvent and openComplete then
        // finish the activity through messageHandler.
        MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_CLOSE.getValue());
        return true;
    }

    @Override
    public void finish() {
        // While an asynchronous engine task such as a file open is running, finish requests,
        // including those from the close key, are ignored.
        if (MxFunction.isAsyncRunning())
            return;

        returnStart();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// The request code is the title view id used when the right title button opens
		// CustomDirectoryActivity. The folder is reloaded whatever the result, so shortcut entries
		// reflect any changes.
		case R.id.customActivityTitle:
			loadDirectory(currentPath);

			break;

		default:
			break;
		}

	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_OK:
            openSelectedFile();
            break;
        case R.id.button_Sort:
        	{
    			ArrayList<String> listSelectItem = new ArrayList<String>();
    			listSelectItem.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
    			listSelectItem.add(AppUtils.getStringRes(R.string.label_sort_time_neg));

    			new CustomInputActivity.Builder(this)
    			.setMode(2)
    			.setValueList(listSelectItem)
    			.setTitle(getString(R.string.string_sort_type))
    			.setResultListener(new CustomInputActivity.ResultListener() {
    				
    				@Override
    				public void onResult(String strResultData, int nResultValue) {
    					// Choice index 1 is the time-descending entry. Any other choice sorts by
    					// name.
    					sortByTimeDesc = nResultValue == 1;
    					loadDirectory(currentPath);
    				}
    			})	
    			.startActivity();        		
        	}
            break;

        default:
            break;
        }
    }

    /**
     * Rejects an empty selection silently and a missing file with a toast. Otherwise it shows the
     * wait indicator, sets openingFile and starts an asynchronous open, whose outcome arrives in
     * openComplete.
     */
    private void openSelectedFile() {
        String path = buildSelectedFilePath();
        if (path.isEmpty()) {
            return;
        }

        if (!new File(path).exists()) {
            showToast(R.string.string_prompt_import_file_failed);
            return;
        }

        messageHandler.sendEmptyMessage(1);
        openingFile = true;
        MxFunction.asyncOpenFile(path);
    }

    @Override
    public void onKeyReleased(int keyCode) {
        switch (keyCode) {
            // Key code 6 posts MSG_FINISH, which ends up in the same close sequence as other
            // exits.
            case 6:
				if (null != messageHandler) {
					messageHandler.sendEmptyMessage(MSG_FINISH);
				}
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate so that createInterfaceLayout, if called during base
        // creation, builds the layout instead of returning false.
        layoutReady = true;
        setEnableVirtualButton(true);
        super.onCreate(savedInstanceState);

        // Only when the engine was already initialised, the text settings are reapplied here. With
        // TTF disabled, UTF-8, TTF and SHX replacement are all turned off.
        if (MxCadView.viewReady) {
        	if (AppUtils.isTtfDisabled()) {
            	MxFunction.useUtf8StringFormat(false);
            	MxFunction.enableTTF(false);
            	MxFunction.useTTFReplaceShx(false);
        	} else {
        		MxFunction.useUtf8StringFormat(true);
        		boolean bUseTTF = CadConfig.getInstance().canUseTTF();
            	MxFunction.enableTTF(bUseTTF);
            	MxFunction.useTTFReplaceShx(bUseTTF);
        	}
        }
        
		// Order matters: the adapter must exist and the format list must be set up before
		// loadDirectory, which uses both.
		initFileList();

		{
			CustomActivityTitle titleView = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
			titleView.setOnRightClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MxCadImportActivity.this, CustomDirectoryActivity.class);
					MxCadImportActivity.this.startActivityForResult(intent, R.id.customActivityTitle);
				}
			});
		}
		
		fileFormats = getIntent().getStringArrayListExtra(EXTRA_FILE_FORMAT_LIST);
		fileFormatIndexes = getIntent().getIntegerArrayListExtra(EXTRA_FILE_FORMAT_INDEX_LIST);

		setViewEnabled(R.id.editText_Name, false);
		setupFileTypeSelector();

		rootPath = FileStorageUtils.getDefaultStoragePath();
		usbRootPath = FileStorageUtils.getUsbStoragePath();
		sdRootPath = FileStorageUtils.getSecondaryStoragePath();
		otgRootPath = FileStorageUtils.getUsbOtgPath();

		// Duplicate roots are cleared so that each path gets one shortcut. If the secondary and
		// USB paths are equal, only the USB shortcut remains, and OTG is dropped if it matches
		// either.
		if (sdRootPath.equals(usbRootPath)) {
			sdRootPath = "";
		}

		if (usbRootPath.equals(otgRootPath) || sdRootPath.equals(otgRootPath)) {
			otgRootPath = "";
		}
		programPath = ProjectManager.getInstance().getDefaultDir();
		if (AppUtils.getSettings().isShowProjectPath()) {
			projectPath = ProjectManager.getInstance().getProjectFolder();
		}

		// Falls back to the program default folder when no start path is passed or it is empty.
		String strInitPath = getIntent().getStringExtra(EXTRA_ROOT_PATH);
		if (null == strInitPath || strInitPath.isEmpty()) {
			strInitPath = ProjectManager.getInstance().getDefaultDir();
		}
		loadDirectory(strInitPath);

        // The delayed newFile resets the engine to a blank drawing when it is already running. On
        // a first start, mcrxEntryPoint schedules it instead.
        if (null != messageHandler && MxCadView.viewReady) {
            // 发送消息
            messageHandler.sendEmptyMessageDelayed(MSG_NEW_FILE, 500);
        }
    }

	private void finishBase() {
		super.finish();
	}

	/**
	 * A missing or empty format list is replaced by a single all-files label, and the selector is
	 * then disabled. Changing the selection reloads the current folder with the new filter.
	 */
	private void setupFileTypeSelector() {
		if (fileFormats == null || fileFormats.size() <= 0) {
			fileFormats = new ArrayList<>();
			fileFormats.add(StringUtils.format2("%s(*.*)", getString(R.string.label_format_all_file)));
		}
		CustomTextViewLayoutSelect viewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_FileType);

		for (int i = 0; i < fileFormats.size(); i++) {
			viewLayoutSelect.addLabelWithId(fileFormats.get(i), i);
		}

		if (fileFormats.size() == 1) {
			setViewEnabled(R.id.viewLayoutSelect_FileType, false);
		}

		viewLayoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			@Override
			public void onSelected(View view, String strSelect, int nSelectID) {
				loadDirectory(currentPath);
			}
		});
		viewLayoutSelect.selectById(0);
	}

    @Override
    public void openComplete(boolean bZoomExtent) {
        // A requested close takes priority over any open result. Without closeRequested or
        // openingFile, the callback is ignored.
        if (closeRequested) {
            if (null != messageHandler) {
                messageHandler.sendEmptyMessage(MSG_FORWARD_FINISH);
            }
            return;
        }

        if (openingFile) {
            openingFile = false;
            if (null != messageHandler) {
                // bZoomExtent true is treated as a successful open (message 2). False gives the
                // failure toast (message 3) and leaves the picker open.
                messageHandler.sendEmptyMessage(bZoomExtent ? 2 : 3);
            }
        }
    }
    
	/**
	 * Creates the adapter that loadDirectory fills and connects the OK and sort buttons to
	 * onClick.
	 */
	private void initFileList() {
		ListView listView = (ListView) findViewById(R.id.listView_FilePath);

		setViewClickListener(R.id.button_OK, this);
		setViewClickListener(R.id.button_Sort, this);

		fileListAdapter = new FileListAdapter(this);
		listView.setAdapter(fileListAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}
}
