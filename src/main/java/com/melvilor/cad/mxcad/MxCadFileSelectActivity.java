/*
 * Lets the user pick a file to import into an embedded CAD drawing engine, or a name to export to
 * from it. The user can browse local storage, shortcut directories and USB mass storage, or search
 * every storage root in the background. On confirm, saveFile does one of three things: it hands
 * the chosen path and export options back to the caller as an activity result, opens a CAD file
 * through MxFunction so openComplete can import it with CadImporter, or writes layers to a drawing
 * file or to shapefiles on a worker thread. Worker threads report progress and outcomes as
 * numbered messages to handler, which updates the waiting overlay, shows toasts and ends the
 * activity. exportMode, currentDir, sortMode and searchAdapter are state shared by the browsing,
 * search and save paths. Closing goes through the finish() override, which sends the engine's
 * close command; commandEvent and openComplete then lead to closeActivity.
 */
package com.melvilor.cad.mxcad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.LandaRex.LandaRexActivity;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.github.quaveto.libaums.fs.UsbFile;
import com.map.shapelib.CDbfWriter;
import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.DxfWriter;
import com.melvilor.base.LocaleCharsetMapper;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.FileUtils;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileItem;
import com.melvilor.base.custom.FileListAdapter;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.gis.style.PolylineStyle;
import com.melvilor.layer.WfsLayer2;
import com.melvilor.layer.wfs.WfsLayer;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.layer.wfs.WfsPoint;
import com.melvilor.layer.wfs.WfsPolygon;
import com.melvilor.layer.wfs.WfsPolyline;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.format.SeparatorType;
import com.melvilor.software.config.SoftwareSettings;
import com.melvilor.software.setting.CustomDirectoryActivity;
import com.melvilor.software.setting.RootPathItem;
import com.melvilor.software.setting.ShortDirectoryList;
import com.melvilor.survey.MainCadStakeoutActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.cad.element.EntityType;
import app.cad.element.CadElement;
import app.cad.element.Point3D;
import app.entity.table.EntityLayer;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.DxfLayer;
import app.survey.model2.StyledEntityList;
import lib.shape.writer.ShapePoint;
import lib.shape.writer.ShapeRecord;
import lib.shape.writer.ShapeFileWriter;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ResizeLayout;

/**
 * Registered in initViews as the click listener of the OK, Sort and Search buttons; onClick tells
 * them apart by view id.
 */
public class MxCadFileSelectActivity extends MxCADBaseActivity implements View.OnClickListener
{
	/**
	 * Intent key read twice: on entry its value keys the SharedPreferences entry that remembers
	 * the last directory, and on return it carries the chosen or exported path.
	 */
	public static final String	EXTRA_ROOT_PATH = "RootPath";
	/**
	 * Holds the same key string as EXTRA_ROOT_PATH, so both constants address one extra.
	 */
	public static final String	EXTRA_FILE_PATH = "RootPath";
	
	/**
	 * Each entry is a label whose last parenthesised part lists patterns, e.g.
	 * "Drawing(*.dxf,*.dwg)"; loadDirectory, getExportPath and the search read the text between
	 * the last '(' and the last ')'.
	 */
	public static final String	EXTRA_FILE_FORMAT_LIST = "FileFormatList";
	/**
	 * Maps a position in the file-type selector to the format index reported back to the caller;
	 * when the list is absent or too short, the position itself is reported.
	 */
	public static final String	EXTRA_FILE_FORMAT_INDEX_LIST = "FileFormatIndexList";

	public static final String	EXTRA_SELECTED_FORMAT_INDEX = "selectedFormatIndex";
	public static final String	EXTRA_IS_SHARE_MODE = "is_share_mode";	
	
	/**
	 * Filled from the intent in onCreate; initFormatSelect substitutes a single all-files entry
	 * when it is null or empty.
	 */
	private ArrayList<String>			formatNames;
	private ArrayList<Integer>			formatIndexes;

	/**
	 * createInterfaceLayout refuses to build the view until this is true; onCreate sets it before
	 * calling super.onCreate.
	 */
	protected boolean 					layoutReady = false;	// 布局绘制完成标识
	/**
	 * Set by commandEvent when the engine close command arrives, so the next openComplete starts
	 * the release chain instead of an import.
	 */
	boolean closeRequested = false; // 关闭MxCAD界面标识
	/**
	 * Set just before MxFunction.asyncOpenFile for an import and cleared by openComplete, which
	 * only acts on the open result while it is set.
	 */
	boolean openPending = false; // 后台加载文件标识
	
	/**
	 * Checked by the recursive searchFiles on its worker thread; finish() sets it while the
	 * waiting overlay is up, which stops the walk at the next entry.
	 */
	private boolean searchCancelled = false;
	/**
	 * Raised by tapping the waiting overlay during an export; the export loops and reportProgress
	 * check it before each entity and abandon the export.
	 */
	private boolean exportCancelled = false;

	/**
	 * what-codes for handler; the bare numeric cases in its switch are further codes posted by
	 * this class's own worker threads and methods.
	 */
	private final int msgInitDrawing = 48;
	private final int msgRefresh = 49;
	private final int msgImportDone = 50;
	private final int msgImportFailed = 51;
	private final int msgRelease = 52;
	private final int msgClose = 58;
	private final int msgStopWait = 63;
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread where views
	 * may be touched; worker threads post messages to it for UI work.
	 */
	Handler handler      = new Handler() 
	{
        /* 接收到消息,主线程处理UI */
        @Override
		public void handleMessage(Message msg) 
        {
        	switch (msg.what) 
        	{
				// Rebuilds the engine's drawing. For export it is a blank drawing whose extents
				// fit the stakeout and CAD data; for import it is a new empty file. Also sent
				// after a cancelled export to discard the entities already drawn.
				case msgInitDrawing: { 
					if (exportMode) {
				        String dxfFileName = ProjectManager.getInstance().getTempPath() + "/empty.dxf"; 
				        
				        String codeName = SoftwareSettings.getInstance().getFileEncoding();
				        
						try {
							double[]			dXMin = new double[1];
							double[]			dYMin = new double[1];
							double[]			dXMax = new double[1];
							double[]			dYMax = new double[1];
							// Arrays of length one serve as out parameters; fillBounds fills them,
							// Y before X, and its boolean result tells selectInBox whether to
							// change its range.
							boolean changeRange = StakeoutManager.getInstance().fillBounds(dYMin, dXMin, dYMax, dXMax, false);
							CadDataManager.getInstance().selectInBox(dYMin, dYMax, dXMin, dXMax, changeRange);
							
							// Guarantees a usable span: a degenerate range such as Y from 100 to
							// 100 becomes 99 to 101, and likewise for X.
							if (dYMax[0] - dYMin[0] < 0.1) {
								dYMin[0] -= 1.0;
								dYMax[0] += 1.0;								
							}
							
							if (dXMax[0] - dXMin[0] < 0.1) {
								dXMin[0] -= 1.0;
								dXMax[0] += 1.0;
							}
														
					        // The temp file is built by copying the bundled empty.dxf asset line
					        // by line, patching the code page line and the extent and limit
					        // headers on the way.
					        DxfWriter dxfWriter = new DxfWriter(dxfFileName);
					        if (dxfWriter.open()) {
					        	AssetManager assetManager = AppConfig.context.getResources().getAssets();
					        	InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open("empty.dxf"));
					            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					            String dxfLine;
					            while ((dxfLine = bufferedReader.readLine()) != null) {
					            	// The template's code page line is replaced by the code page
					            	// that matches the configured file encoding, and every line is
					            	// written in that encoding.
					            	if (dxfLine.equals("ANSI_936"))
					            		dxfLine = LocaleCharsetMapper.toAnsiCode(codeName);
					            	
					            	dxfWriter.writeStringWithCharset(dxfLine 
					            			+ "\r\n", codeName);
					            	
					            	// After each of these header names the template holds two
					            	// code/value pairs. The four reads drop them and a new pair is
					            	// written in their place: "010", the X minimum, "020", the Y
					            	// minimum.
					            	if ((dxfLine.equals("$EXTMIN") || dxfLine.equals("$LIMMIN"))) {
					    				bufferedReader.readLine();
					    				bufferedReader.readLine();
					    				bufferedReader.readLine();
					    				bufferedReader.readLine();
					    				
					    				dxfWriter.writeStringWithCharset(
					    						FormatUtils.format("%03d\r\n%s\r\n%03d\r\n%s\r\n"
					    								, 10
					    								, dXMin[0]
					    								, 20
					    								, dYMin[0]
					    								)
					    						, codeName);
					            	}
					    			
					            	// Same replacement for the maximum corner, using dXMax and
					            	// dYMax.
					            	if ((dxfLine.equals("$EXTMAX") || dxfLine.equals("$LIMMAX"))) {
					    				bufferedReader.readLine();
					    				bufferedReader.readLine();
					    				bufferedReader.readLine();
					    				bufferedReader.readLine();
					    				
					    				dxfWriter.writeStringWithCharset(
					    						FormatUtils.format("%03d\r\n%s\r\n%03d\r\n%s\r\n"
					    								, 10
					    								, dXMax[0]
					    								, 20
					    								, dYMax[0]
					    								)
					    						, codeName);
					    			}				
					            }
					            
					        	dxfWriter.close();
					        }
						} catch (Exception e) {
						} 
						
						// Runs even when the copy threw, since any exception above is caught and
						// ignored.
						MxFunction.asyncOpenFile(dxfFileName);					
					}
					else
						MxFunction.newFile();
					
					break; 
				}
				// Posted by openComplete after a successful open; continues the import in
				// importCadFile.
				case msgRefresh: {
					importCadFile();
					break;
				}
				// Import finished: returns the mapped format index and the selected path, then
				// finishes. getExportPath(-1) skips the USB copy branch. searchAdapter is cleared
				// first so finish() does not merely leave search mode.
				case msgImportDone: {
					showWaiting(false);
					
					int nFormat = ((CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType)).getSelectedId(); 	
					// Example: with formatIndexes [3, 5] and selector position 1 the caller gets
					// 5; with no list, position 1 is reported as 1.
					int nFormatIndex = (formatIndexes != null && nFormat >= 0 && nFormat < formatIndexes.size() ? formatIndexes.get(nFormat) : nFormat);
					
					Intent mIntent = new Intent();
					mIntent.putExtra(MxCadFileSelectActivity.EXTRA_ROOT_PATH, getExportPath(-1));
					mIntent.putExtra("FormatKeyId", getIntent().getIntExtra("FormatKeyId", -1));
					mIntent.putExtra(EXTRA_SELECTED_FORMAT_INDEX, nFormatIndex);
					setResult(998, mIntent);
					
					searchAdapter = null;
					finish();
					break;
				}
				case msgImportFailed:
					showToast(R.string.string_prompt_import_file_failed);
					showWaiting(false);
					break;
					
				// Posted by openComplete while closing; chains to msgStopWait, which hides the
				// overlay and calls closeActivity to bypass the finish() override.
				case msgRelease:
					if (handler != null)
						handler.sendEmptyMessage(msgStopWait);
					break;
					
				case msgClose:
					finish();
					break;

				case msgStopWait:
					showWaiting(false);
					closeActivity();
					break;
				// Posted before an async open so the overlay is shown; while it is visible,
				// finish() only sets cancel flags.
				case 3: {	// 后台打开文件
					showWaiting(true);
					break;
				}
				case 5: {	// U盘文件复制完成
					showWaiting(false);
					
					// type comes from the nType passed to getExportPath. Only type 1, the save
					// path, reruns saveFile, which then finds pendingUsbCopyDir set and uses the
					// local copy.
					if (msg.getData().getInt("type") == 1) {
						saveFile();
					}
					
					break;
				}
				case 6: {	// U盘文件复制失败
					showWaiting(false);
					break;
				}
                case 19: {	// 导出进度
					((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setLabel(FormatUtils.format("%s%d", getString(R.string.toast_wait), msg.getData().getInt("Progress")) + "%");
                    break;
                }				
                // Export thread started: the overlay becomes a cancel button that raises
                // exportCancelled.
                case 17: {	// 开始导出
                    exportCancelled = false;
                    
                    CustomWaittingLayout waittingLayout = (CustomWaittingLayout)findViewById(R.id.waittingLayout);
                    waittingLayout.setLabel(getString(R.string.toast_wait));
                    waittingLayout.setVisibility(View.VISIBLE);
                    waittingLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            exportCancelled = true;
                        }
                        
                    });
                    break;
                }               
                case 18: {
                    showWaiting(false);
                    
                    exportCancelled = false;
                    
                    break;
                }
                // Drawing is done and the file is being written: the overlay stops accepting taps,
                // since the loops that check exportCancelled have finished.
                case 20: {	// 导出数据写入完成
                    CustomWaittingLayout waittingLayout = (CustomWaittingLayout)findViewById(R.id.waittingLayout);
                    waittingLayout.setLabel(getString(R.string.toast_wait));
                    waittingLayout.setOnClickListener(null);
                    
                    break;
                }
                // The result is only set when the message carries FileSharePath. The shapefile
                // thread posts this code as an empty message, so that export finishes without a
                // result.
                case 23: {	// 导出成功
                    showToast(R.string.string_prompt_export_file_succeed);
                    
                    showWaiting(false);
                    
					String strRootPath = msg.getData().getString("FileSharePath");
					if (strRootPath != null && !strRootPath.isEmpty()) {
						Intent mIntent = new Intent();
						mIntent.putExtra(MxCadFileSelectActivity.EXTRA_ROOT_PATH, strRootPath);
						mIntent.putExtra("FormatKeyId", getIntent().getIntExtra("FormatKeyId", -1));
						mIntent.putExtra(EXTRA_SELECTED_FORMAT_INDEX, 0);
						setResult(998, mIntent);
					}

                    finish();
		                    
                    break;
                }                
                // DXF export of map layers: returns the written path together with the zip choice,
                // then finishes.
                case 25: {	// 导出成功并返回文件路径
                    showWaiting(false);

					String strRootPath = msg.getData().getString("FileSharePath");
					if (strRootPath != null && !strRootPath.isEmpty()) {
						Intent mIntent = new Intent();
						mIntent.putExtra(MxCadFileSelectActivity.EXTRA_ROOT_PATH, strRootPath);
						mIntent.putExtra("FormatKeyId", getIntent().getIntExtra("FormatKeyId", -1));
						mIntent.putExtra("ExportZip", isViewChecked(R.id.checkBox_ZipFile));
						mIntent.putExtra(EXTRA_SELECTED_FORMAT_INDEX, 0);
						setResult(998, mIntent);
					}

					finish();
                    
                    break;
                }                
                case 24: {	// 导出失败
                    showToast(R.string.string_prompt_export_file_failed);

                    showWaiting(false);
                    
                    exportCancelled = false;
                    
                    break;
                }
				// Search thread finished or stopped: re-enables Search and resets the cancel flag
				// for the next search.
				case 2: {	// 搜索结束
					setViewEnabled(R.id.button_Search, true);
					searchCancelled = false;
					showWaiting(false);
					
					break;
				}
				// sortMode is reset to -1 so sortItems leaves results in arrival order until the
				// user picks an order.
				case 1: {	// 开始搜索
					sortMode = -1;
					setViewEnabled(R.id.button_Search, false);
					searchCancelled = false;
					showWaiting(true);
					break;
				}
				// One search hit; its path is the parent directory, so itemButtonListener joins
				// path and name to use it. The hit is dropped if search mode was left meanwhile.
				case 0: {	// 添加搜索结果
					FileItem mlistItem = new FileItem();
					mlistItem.name = msg.getData().getString("fileName");
					mlistItem.path = msg.getData().getString("filePath");
					mlistItem.modifiedTime = msg.getData().getLong("lastModified");
					if (searchAdapter != null) {
						searchAdapter.addItem(mlistItem);
						searchAdapter.notifyDataSetChanged();
					}
					break;
				}
				default:
					break;
			}      		   		
		}
	};
	
	/**
	 * Runs when OK is tapped, again after a confirmed replace, and again after a finished USB
	 * copy. It validates the path and remembers the directory. Then it starts an export thread,
	 * starts an async CAD open, or returns the path and options as result 998 and finishes.
	 */
	private void saveFile()
	{
		// Type 1 lets getExportPath start a USB-to-local copy; it then returns an empty path and
		// this call stops, to be repeated from handler case 5.
		final String strFilePath = getExportPath(1);
		// 文件路径检查
		if(strFilePath.isEmpty())
		{
			return;
		}
		
		int nFormat = ((CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType)).getSelectedId(); 	
		int nFormatIndex = (formatIndexes != null && nFormat >= 0 && nFormat < formatIndexes.size() ? formatIndexes.get(nFormat) : nFormat);
		
		// 判断导出文件是否存在
		if (exportMode)
		{
			// These exports write several files into a folder named after the file, so that folder
			// must not exist yet. This covers a WFS shapefile export; a GIS export of format 2 or
			// 3 with several layers, no zip and no single export layer; and GIS formats 6 and 7.
			if (   (getIntent().getBooleanExtra("WfsExport", false) && nFormatIndex == 2)
				|| (getIntent().getBooleanExtra("GisExport", false)
					&& (((nFormatIndex == 2 || nFormatIndex == 3) && !isViewChecked(R.id.checkBox_ZipFile) && EntityLayer.getInstance().getLayerCount() > 1 && getIntent().getIntExtra("ExportLayerIndex", -1) < 0)
						|| nFormatIndex == 6 || nFormatIndex == 7)))
			{
				// Drops the last four characters, a dot and a three-letter extension:
				// "/data/road.shp" becomes the folder "/data/road".
				File exportDirectory = new File(strFilePath.substring(0, strFilePath.length() - 4));
				if (exportDirectory.exists()) 
				{
					showToast(R.string.string_prompt_export_directory_exist);
					return;
				}				
			}
			else
			{
				final File exportFile = new File(strFilePath);
				if (exportFile.exists()) 
				{
					// Replace deletes the existing file and calls saveFile again, which then
					// passes this check.
					ConfirmDialog confirmDialog = new ConfirmDialog(MxCadFileSelectActivity.this, R.string.string_prompt, R.string.string_prompt_export_file_exist, R.string.button_replace, R.string.button_cancel);
					confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() 
					{
						@Override
						public void onConfirm(View v, DialogInterface dialog, int which) 
						{
							exportFile.delete();
							
							saveFile();
						}
						
						@Override
						public void onCancel(View v, DialogInterface dialog, int which) 
						{
						}
					});
		            
		            confirmDialog.show();
					return;
				}
			}
		}
		else
		{
			// Import requires an existing file; a USB pick reaching this point already refers to
			// the local temp copy.
			final File importFile = new File(strFilePath);
			if (!importFile.exists()) {
				showToast(R.string.string_prompt_import_file_failed);
				return;
			}			
		}

		String strRootPath = getIntent().getStringExtra(EXTRA_ROOT_PATH);
		// Remembers the current directory under the caller's root-path key, kept separately for
		// export and import. This is skipped while browsing a USB device through the library,
		// whose paths are not file-system paths. The value is written only when it changed.
		if (strRootPath != null && !strRootPath.isEmpty()&& !(usbMode && UsbFileUtils.isUsbPath(currentDir)))
		{
			SharedPreferences spPath = getSharedPreferences(exportMode ? "ExportPathConfig" : "FilePathConfig", Context.MODE_PRIVATE);
			String ssPath = spPath.getString(strRootPath, "");
			if (ssPath == null || ssPath.isEmpty() || currentDir.equalsIgnoreCase(ssPath) == false)
			{
				SharedPreferences.Editor edit = spPath.edit();
				edit.putString(strRootPath, currentDir);
				edit.commit();
			}			
		}
		
		if (exportMode)
		{
			// 导出测量分层数据
			if (getIntent().getBooleanExtra("WfsExport", false) == true)
			{
				// Shapefiles go into a folder derived from the path minus its extension; message
				// 17 arms the cancel overlay, and 23 or 24 reports the outcome.
				if (nFormatIndex == 2)	// Shapefile
		        {
		            // 多线程运行导出Shape文件
		            new Thread(new Runnable() 
		            {
		                @Override
		                public void run()
		                {
		                    handler.sendEmptyMessage(17);

		                    String strExportPath = strFilePath.substring(0, strFilePath.length() - 4);
		                    
		                    boolean bExportResult = exportShapefiles(strExportPath);

		                    handler.sendEmptyMessage(bExportResult ? 23 : 24);
		                }
		            }).start();
				}
				else if (nFormatIndex == 1 || nFormatIndex == 0) // dxf
				{
			        // Saves the DXF options before exporting so onCreate restores them next time.
			        SharedPreferences spDxfExport = getSharedPreferences("DxfExport_Config", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = spDxfExport.edit();
			        editor.putBoolean("DxfLabel", isViewChecked(R.id.checkButton_DxfLabel));
			        editor.putBoolean("Length3D", isViewChecked(R.id.radio_button_3d));
			        
			        CustomTextViewLayoutSelectEdit customTextViewLayoutSelect = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_TextHeight);
			        editor.putFloat("DxfTextHeight", (float)customTextViewLayoutSelect.getUnitDoubleValue());
			        editor.commit();
			        
			        // 多线程运行导出DXF文件
			        new Thread(new Runnable() 
			        {
			        	@Override
			        	public void run()
			        	{
			        		handler.sendEmptyMessage(17);

			        		// The options are read from the views again on the worker thread and
			        		// give the values just saved.
			        		CustomTextViewLayoutSelectEdit customTextViewLayoutSelect = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_TextHeight);
			        		boolean bExportResult = exportWfsLayers(strFilePath, isViewChecked(R.id.checkButton_DxfLabel), isViewChecked(R.id.radio_button_3d), customTextViewLayoutSelect.getUnitDoubleValue());

			        		handler.sendEmptyMessage(bExportResult ? 23 : 24);
			        	}
			        }).start();
				}
				
				return;
			}
			// 导出测量地图数据
			else if (getIntent().getBooleanExtra("GisExport", false) == true)
			{
				// Only formats 0 and 1 are drawn here; other GIS formats fall through to the
				// result intent so the caller writes them.
				if (nFormatIndex == 0 || nFormatIndex == 1) // dxf
				{
			        SharedPreferences spDxfExport = getSharedPreferences("DxfExport_Config", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = spDxfExport.edit();
			        editor.putBoolean("DxfLabel", isViewChecked(R.id.checkButton_DxfLabel));
			        editor.putBoolean("Length3D", isViewChecked(R.id.radio_button_3d));
			        final CustomTextViewLayoutSelectEdit customTextViewLayoutSelect = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_TextHeight);
			        editor.putFloat("DxfTextHeight", (float)customTextViewLayoutSelect.getUnitDoubleValue());
			        editor.commit();
			        
			        // 多线程运行导出DXF文件
			        new Thread(new Runnable() 
			        {
			        	@Override
			        	public void run()
			        	{
			        		handler.sendEmptyMessage(17);
			                
			        		// Result 25 carries the written path so the caller receives it
			        		// together with the zip option.
			        		boolean bExportResult = exportGisLayers(strFilePath, isViewChecked(R.id.checkButton_DxfLabel), isViewChecked(R.id.radio_button_3d), customTextViewLayoutSelect.getUnitDoubleValue());

			        		Bundle myData = new Bundle();
			        		myData.putString("FileSharePath", strFilePath);
			        		Message msg = new Message();
			        		msg.what = (bExportResult ? 25 : 24);
			        		msg.setData(myData);
			        		handler.sendMessage(msg);
			        	}
			        }).start();
				
			        return;
				}
			}
		}
		else 
		{
			// The CAD format is opened in the engine first; openComplete continues the import, so
			// nothing is returned yet.
			if (nFormatIndex == getIntent().getIntExtra("CadFormatIndex", 0)) 
			{
				// 后台打开CAD文件
				handler.sendEmptyMessage(3);
				openPending = true;
				MxFunction.asyncOpenFile(strFilePath);
				return;
			}			
		}

        // Reached for imports of non-CAD formats and for GIS exports other than DXF: the
        // coordinate options are stored and handed to the caller, which does the reading or
        // writing.
        SharedPreferences spExport = getSharedPreferences("GisExport_Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spExport.edit();
        editor.putBoolean("ExportBLH", isViewChecked(R.id.checkButton_BLH));
        editor.putBoolean("ExportNEh", isViewChecked(R.id.checkButton_NEh));
        editor.commit();
		
		Intent mIntent = new Intent();
		mIntent.putExtra(MxCadFileSelectActivity.EXTRA_ROOT_PATH, strFilePath);
		mIntent.putExtra("FormatKeyId", getIntent().getIntExtra("FormatKeyId", -1));
		mIntent.putExtra("ExportBLH", isViewChecked(R.id.checkButton_BLH));
		mIntent.putExtra("ExportNEh", isViewChecked(R.id.checkButton_NEh));
		mIntent.putExtra("ExportZip", isViewChecked(R.id.checkBox_ZipFile));
		// The separator value is the selected SeparatorType code, registered in initViews.
		mIntent.putExtra("SeparateType", ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Splitor)).getSelectedId());
		mIntent.putExtra(MxCadFileSelectActivity.EXTRA_SELECTED_FORMAT_INDEX, nFormatIndex);
		
		setResult(998, mIntent);
		
		finish();
	}
	
	/**
	 * Draws the map layers into the engine's current drawing, one engine layer per distinct
	 * non-empty layer name, then writes the drawing to the target file. Runs on a worker thread
	 * and returns false when there are no layers, on cancel, or when the write fails.
	 */
	private boolean exportGisLayers(String strExportFileName, boolean bOutputLabel, boolean bOutput3D, double dTextHeight)
	{
		// Unit and config are set before drawing so entities are drawn in the project's length
		// unit.
		CadConfig.getInstance().setLengthUnitType(ProjectManager.getInstance().getLengthUnit());
		CadConfig.getInstance().loadConfig();

		int nTotalCount = EntityLayer.getInstance().getLayerCount();
		if (nTotalCount <= 0)
		{
			return false;
		}
		int nCompleteCount = 0;		
		
		// 创建图层
		ArrayList<String> layerNameArray = new ArrayList<String>();
		ArrayList<Integer> layerColorArray = new ArrayList<Integer>();
		
		// Engine layer "0" takes index 0 in both lists, so engine layers are created from index 1
		// and each name keeps its colour at the same index.
		layerNameArray.add("0");
		layerColorArray.add(0xff000000);

		// A non-negative export layer index restricts both passes to that one layer; entities
		// whose handles are in the excluded list are skipped while drawing.
		int nExportLayerIndex = EntityLayer.getInstance().getExportLayerIndex();
		ArrayList<Long> arrayID = EntityLayer.getInstance().getExcludedIds();
		for (int i = 0; i < EntityLayer.getInstance().getLayerCount(); ++i)
		{
			if (nExportLayerIndex >= 0 && nExportLayerIndex != i)
			{
				continue;
			}			
			
			StyledEntityList gisLayer = EntityLayer.getInstance().getLayerAt(i);
			DxfLayer entityGroup = EntityLayer.getInstance().getDxfLayer(gisLayer);
			if (entityGroup.getItemCount() > 0)
			{
				String strLayerName = gisLayer.getName();
				// A repeated name keeps its first colour, and later layers with that name draw
				// into the same engine layer.
				if (!layerNameArray.contains(strLayerName))
				{
					layerNameArray.add(strLayerName);
					
					// Polyline styles report their colour through getColor; other styles through
					// getStyleColor.
					if (gisLayer.getStyle() instanceof PolylineStyle)
					{
						PolylineStyle gisLineStyle = (PolylineStyle) gisLayer.getStyle();
						int i_layer_color = gisLineStyle.getColor();
						layerColorArray.add(i_layer_color);
					}
					else
					{
						int i_layer_color = gisLayer.getStyle().getStyleColor();
						layerColorArray.add(i_layer_color);
					}
				}
			}
		}
		
		for (int j = 1; j < layerNameArray.size(); ++j)
		{
			long[] lColor = new long[3];
			int i_layer_color = (j < layerColorArray.size() ? layerColorArray.get(j) : 0xff000000);			
			// Splits an ARGB int into red, green and blue, so 0xFF336699 gives 51, 102 and 153;
			// the layer added next takes the draw colour set just before it.
			lColor[0] = ((i_layer_color >> 16) & 0x00FF);
			lColor[1] = ((i_layer_color >> 8) & 0x0000FF);
			lColor[2] = (i_layer_color & 0x000000FF);
			MxLibDraw.setDrawColor(lColor);
			
			MxLibDraw.addLayer(layerNameArray.get(j));
		}
		
        //设置点样式
        MxFunction.setSysVarLong("PDMODE", 3);

        //线型
        MxLibDraw.addLinetype("DASHED", "20,-8", 0.1f );
        // Dash patterns are registered so entities can refer to these linetype names.
        MxLibDraw.addLinetype("DOT", "4,-4", 0.1f );
        MxLibDraw.addLinetype("CENTER", "10,-5,30,-5", 0.1f );
	   
		// Flag bits passed to each entity's drawToCad; here the label option sets 0x09 and the 3D
		// option 0x80.
		int nFlag = 0;
		if (bOutputLabel)
		{
			nFlag |= 0x09;
		}
		
		if (bOutput3D)
		{
			nFlag |= 0x80;
		}
		
		for (int i = 0; i < EntityLayer.getInstance().getLayerCount(); ++i)
		{
			if (nExportLayerIndex >= 0 && nExportLayerIndex != i)
			{
				continue;
			}
			
			StyledEntityList gisLayer = EntityLayer.getInstance().getLayerAt(i);
			DxfLayer entityGroup = EntityLayer.getInstance().getDxfLayer(gisLayer);
			if (entityGroup.getItemCount() > 0)
			{
				MxLibDraw.setLayerName(gisLayer.getName());
				
				for (int j = 0; j < entityGroup.getItemCount(); ++j)
				{				
					++nCompleteCount;

					// Checked before each entity; on cancel the drawing is reset through
					// msgInitDrawing and the export stops.
					if (exportCancelled || !reportProgress(nCompleteCount * 100 / nTotalCount))
					{
						handler.sendEmptyMessage(msgInitDrawing);
						
						return false;
					}

					ElementGroup pEntity = entityGroup.getItem(j);

					if (arrayID.size() > 0 && arrayID.contains(pEntity.getHandle()))
					{
						continue;
					}
							
					// Entities that are not ready are counted for progress but not drawn.
					if (pEntity.isReady())
					{
						pEntity.drawToCad(nFlag, dTextHeight);
					}
				}
			}
		}
		// Tells the UI the drawing pass is over before the write, which can no longer be
		// cancelled.
		handler.sendEmptyMessage(20);

		// 单位
		MxFunction.setSysVarLong("INSUNITS", 6);
		MxFunction.zoomAll();

		String strFileName = strExportFileName;
		// When the target needs a temp file, the engine writes to the temp directory under the
		// same name and the result is copied over; a stale temp file is removed first.
		if (FileUtils.needsTempFile(strFileName))
		{
			strFileName = ProjectManager.getInstance().getTempPath() + "/" + new File(strExportFileName).getName();

			File f = new File(strFileName);
			if (f.exists())
					f.delete();
		}
		
		// 导出图层到文件
		if (MxFunction.writeFile(strFileName))
		{
			// The change notice names the final path, not the temp one.
			if (!strFileName.equals(strExportFileName))
			{
				FileUtils.copyFile(strFileName, strExportFileName);
			}
			
			AppConfig.notifyFileChanged(strExportFileName);
			
			return true;
		}
		
		return false;
	}

	/**
	 * Posts the percentage to handler as message 19. Once exportCancelled is set it posts nothing
	 * and returns false, which the export loops treat as a stop.
	 */
	private boolean reportProgress(int nProcess)
	{
		if (exportCancelled)
		{
			return false;
		}
		
		Bundle myData = new Bundle();
		myData.putInt("Progress", nProcess);
		Message msg = new Message();
		msg.what = 19;
		msg.setData(myData);
		handler.sendMessage(msg);
		
		return true;
	}
	
	/**
	 * Same drawing and writing scheme as exportGisLayers, fed from the feature types of every
	 * visible WFS layer; progress counts entities against the total entity count.
	 */
	private boolean exportWfsLayers(String strExportFileName, boolean bOutputLabel, boolean bOutput3D, double dTextHeight)
	{
		CadConfig.getInstance().setLengthUnitType(ProjectManager.getInstance().getLengthUnit());

		ArrayList<WfsLayer> pEntityGroupArray = new ArrayList<WfsLayer>();
		
		// Hidden WFS layers are left out entirely; each visible one contributes all of its feature
		// types.
		for (int j = 0; j < WfsLayerManager.getInstance().getLayerCount(); ++j)
		{
			WfsLayer2	layer = WfsLayerManager.getInstance().getLayer(j);
			if (layer.visible == false)
				continue;
			
			for (int i = 0; i < layer.getLayerCount(); ++i)
			{
				pEntityGroupArray.add(layer.getFeatureType(i));
			}
		}
		
		// Total across feature types: 3 types with 2, 0 and 6 entities give 8, and the fifth
		// entity reports 5*100/8 = 62 percent.
		int nTotalCount = 0;
		for (int i = 0; i < pEntityGroupArray.size(); i++)
		{
			nTotalCount += pEntityGroupArray.get(i).getEntityCount();			
		}
		if (nTotalCount <= 0)
		{
			return false;
		}
		int nCompleteCount = 0;		
		
		// 创建图层
		ArrayList<String> layerNameArray = new ArrayList<String>();
		ArrayList<Integer> layerColorArray = new ArrayList<Integer>();
		
		layerNameArray.add("0");
		layerColorArray.add(0xff000000);
		
		// Empty feature types get no engine layer and are skipped in the drawing loop too.
		for (int i = 0; i < pEntityGroupArray.size(); ++i)
		{
			if (pEntityGroupArray.get(i).getEntityCount() > 0)
			{
				String strLayerName = pEntityGroupArray.get(i).getName();
				if (!layerNameArray.contains(strLayerName))
				{
					layerNameArray.add(strLayerName);
					int i_layer_color = pEntityGroupArray.get(i).getColor();
					layerColorArray.add(i_layer_color);
				}
			}
		}
		
		for (int j = 1; j < layerNameArray.size(); ++j)
		{
			long[] lColor = new long[3];
			int i_layer_color = (j < layerColorArray.size() ? layerColorArray.get(j) : 0xff000000);			
			lColor[0] = ((i_layer_color >> 16) & 0x00FF);
			lColor[1] = ((i_layer_color >> 8) & 0x0000FF);
			lColor[2] = (i_layer_color & 0x000000FF);
			MxLibDraw.setDrawColor(lColor);
			
			MxLibDraw.addLayer(layerNameArray.get(j));
		}

		//设置点样式
		MxFunction.setSysVarLong("PDMODE", 3);

		//线型
		MxLibDraw.addLinetype("DASHED", "20,-8", 0.1f );
		MxLibDraw.addLinetype("DOT", "4,-4", 0.1f );
		MxLibDraw.addLinetype("CENTER", "10,-5,30,-5", 0.1f );

		// Here the label option sets only 0x01; the 3D bit is the same as for map layers.
		int nFlag = 0;
		if (bOutputLabel)
		{
			nFlag |= 0x01;
		}

		if (bOutput3D)
		{
			nFlag |= 0x80;
		}

		for (int i = 0; i < pEntityGroupArray.size(); ++i)
		{
			if (pEntityGroupArray.get(i).getEntityCount() <= 0)
				continue;

			MxLibDraw.setLayerName(pEntityGroupArray.get(i).getName());

			WfsLayer pEntityGroup = pEntityGroupArray.get(i);
			for (int j = 0; j < pEntityGroup.getEntityCount(); ++j)
			{				
				++nCompleteCount;

				// Cancel behaves as in exportGisLayers: the drawing is reset and false is
				// returned.
				if (exportCancelled || !reportProgress(nCompleteCount * 100 / nTotalCount))
				{
					handler.sendEmptyMessage(msgInitDrawing);

					return false;
				}

				CadElement pEntity = pEntityGroup.getEntity(j);

				if (pEntity.isReady())
				{
					pEntity.drawToCad(nFlag, dTextHeight);
				}
			}
		}
		handler.sendEmptyMessage(20);

		// 单位
		MxFunction.setSysVarLong("INSUNITS", 6);
		MxFunction.zoomAll();

		String strFileName = strExportFileName;
		// Same temp-file handling as exportGisLayers.
		if (FileUtils.needsTempFile(strFileName))
		{
			strFileName = ProjectManager.getInstance().getTempPath() + "/" + new File(strExportFileName).getName();

			File f = new File(strFileName);
			if (f.exists())
					f.delete();
		}
		
		// 导出图层到文件
		if (MxFunction.writeFile(strFileName))
		{
			if (!strFileName.equals(strExportFileName))
			{
				FileUtils.copyFile(strFileName, strExportFileName);
			}
			
			AppConfig.notifyFileChanged(strExportFileName);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Writes one shapefile set per non-empty point, polyline or polygon feature type of the
	 * visible WFS layers into the folder strExportFilePath. Returns true when at least one set was
	 * saved, and false when there are no entities, on cancel, or when no set was saved.
	 */
	private boolean exportShapefiles(String strExportFilePath)
	{
		ArrayList<WfsLayer> pEntityGroupArray = new ArrayList<WfsLayer>();
		
		for (int j = 0; j < WfsLayerManager.getInstance().getLayerCount(); ++j)
		{
			WfsLayer2	layer = WfsLayerManager.getInstance().getLayer(j);
			if (layer.visible == false)
				continue;
			
			for (int i = 0; i < layer.getLayerCount(); ++i)
			{
				pEntityGroupArray.add(layer.getFeatureType(i));
			}
		}
		
		int nTotalCount = 0;
		for (int i = 0; i < pEntityGroupArray.size(); i++)
		{
			nTotalCount += pEntityGroupArray.get(i).getEntityCount();			
		}
		if (nTotalCount <= 0)
		{
			return false;
		}
		int nCompleteCount = 0;

		final String strCodeName = SoftwareSettings.getInstance().getFileEncoding();
		
		// The output folder is created here and again before each set.
		FileUtils.createDirectory(strExportFilePath);
		
		boolean bExported = false;
		for (int m = 0; m < pEntityGroupArray.size(); ++m)
		{
			if (pEntityGroupArray.get(m).getEntityCount() > 0)
			{
				EntityType nEntityType = pEntityGroupArray.get(m).getEntityType();
				ShapeFileWriter shapefile = null;
				// The shape type passed to the writer follows the entity type of the feature type;
				// other entity types are skipped and produce no files.
				if (nEntityType == EntityType.ENTITY_TYPE_WFS_POINT)
				{
					shapefile = new ShapeFileWriter(11);
				}
				else if (nEntityType == EntityType.ENTITY_TYPE_WFS_POLYLINE)
				{
					shapefile = new ShapeFileWriter(13);
				}
				else if (nEntityType == EntityType.ENTITY_TYPE_WFS_POLYGON)
				{
					shapefile = new ShapeFileWriter(15);
				}				
				else
				{
					continue;
				}
				
				// Slashes in the feature name would create subfolders, so they become underscores:
				// "roads/main" writes "roads_main.shp".
				String strShapeFileName = FormatUtils.format("%s/%s", strExportFilePath, pEntityGroupArray.get(m).getName().replace('/', '_'));

				FileUtils.createDirectory(strExportFilePath);
				
				// When the folder needs a temp file, every set is written to one fixed temp base
				// name and copied to its final names afterwards; otherwise it is written in place.
				String strExportFile = (FileUtils.needsTempFile(strExportFilePath) ? ProjectManager.getInstance().getTempPath() + "/" + "cacheShpFile" : strShapeFileName);
				ArrayList<String>			files = new ArrayList<String>();
				files.add(strExportFile + ".shp");
				files.add(strExportFile + ".shx");
				files.add(strExportFile + ".dbf");
				files.add(strExportFile + ".prj");
				
				// Old files of the same base name are removed so none of the four is left over
				// from an earlier export.
				for (int j = 0; j < files.size(); j++)
				{
					String filename = files.get(j);

					File f = new File(filename);
					if (f.exists())
					    f.delete();
				}

				// Attribute names become text fields, encoded with the configured file encoding.
				CDbfWriter dbfWriter = new CDbfWriter();
				dbfWriter.createFile(strExportFile + ".dbf");
				
				// 输出字段
				byte[]          dataBuffer = null;
				for (int i = 0; i < pEntityGroupArray.get(m).getAttributeCount(); ++i)
				{
					String strName = pEntityGroupArray.get(m).getAttribute(i);
					try {
						dataBuffer = strName.getBytes(strCodeName);
					} catch (UnsupportedEncodingException e) {
					}
					dbfWriter.addField(dataBuffer, dataBuffer.length, 0, 50, 8);
				}

				// Row index in the dbf; it advances only for entities whose attributes were
				// written.
				int nFeatrueIndex = 0;
				try {
					for (int s = 0; s < pEntityGroupArray.get(m).getEntityCount(); ++s)
					{		
						++nCompleteCount;

						// A cancel through reportProgress stops the whole export at once and
						// returns false, leaving the files already written.
						if (!reportProgress(nCompleteCount * 100 / nTotalCount))
							return false;

						CadElement pEntity = pEntityGroupArray.get(m).getEntity(s);
						if (pEntity == null)
							continue;
						
						// 添加几何要素
						ShapeRecord shapefileRecord = new ShapeRecord(shapefile.getShapeType());
						for (int i = 0; i < pEntity.getElementCount2(); i++)
						{
							Point3D pPoint = (Point3D) pEntity.getElement(i);
							shapefileRecord.addPoint(new ShapePoint(pPoint.east, pPoint.north, pPoint.height));
						}
						shapefile.addRecord(shapefileRecord);

						// 添加属性字段
						ArrayList<String>        nameList = null;

						// Attribute values come from whichever of the three WFS types the entity
						// is; any other type gets a geometry record but no dbf row.
						if (pEntity instanceof WfsPolyline)
						{
							WfsPolyline pPolylineEntity = (WfsPolyline)pEntity;
							nameList = pPolylineEntity.getAttributes();
						}
						else if (pEntity instanceof WfsPolygon)
						{
							WfsPolygon pPolygonEntity = (WfsPolygon)pEntity;
							nameList = pPolygonEntity.getAttributes();
						}
						else if (pEntity instanceof WfsPoint)
						{
							WfsPoint pPointEntity = (WfsPoint)pEntity;
							nameList = pPointEntity.getAttributes();
						}
						else
						{
							continue;
						}

						// Stops at the shorter of the value list and the field list, so extra
						// values are ignored.
						for (int i = 0; i < nameList.size() && i < pEntityGroupArray.get(m).getAttributeCount(); i++)
						{
							String strName = nameList.get(i);
							try
							{
								dataBuffer = strName.getBytes(strCodeName);
								dbfWriter.writeStringAttribute(nFeatrueIndex, i, dataBuffer, dataBuffer.length);
							}
							catch (UnsupportedEncodingException e) 
							{}
						}
						++nFeatrueIndex;
					}
				} catch (Exception e) {
					// 写入失败时跳过该图层
					continue;
				}
				
				try {
					// The dbf is closed before the shape data is saved; a save failure skips the
					// rest of this set.
					dbfWriter.close();

					try {
						shapefile.save(strExportFile);
					} catch (IOException e) {
						continue;
					}

					// Called with the .prj path of this set, which is among the four files copied
					// and announced below.
					EntityLayer.isCurrentSystemCoordinate(strExportFile + ".prj");

					for (int i = 0; i < files.size(); i++)
					{
						String filename = files.get(i);

						String strExportFileName = filename;
						if (!strExportFile.equals(strShapeFileName))
						{
							// Swaps the temp base name for the final one, e.g. the temp
							// "cacheShpFile.dbf" is copied to "folder/roads_main.dbf".
							strExportFileName = files.get(i).replace(strExportFile, strShapeFileName);
							
							FileUtils.copyFile(files.get(i), strExportFileName);
						}
						
						AppConfig.notifyFileChanged(strExportFileName);
					}

					// Success for the whole call is recorded as soon as one set completes.
					bExported = true;
				} catch (Exception e) {
				}
			}
		}
		
		return bExported;
	}
	
	// 刷新文件列表
	private void loadDirectory(String strPath)
    {	
		// Rebuilds the list for strPath: shortcut entries first, then folders, then files matching
		// the selected format, each group sorted by sortMode. Any pending USB copy directory is
		// cleared on every navigation.
		currentDir = strPath;
		pendingUsbCopyDir = "";

		setViewText(R.id.textView_FilePath, FileUtils.getDisplayPath(strPath));

		CustomTextViewLayoutSelect comSelect = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType);

		// 添加list
		List<FileItem>		filelist = new ArrayList<FileItem>();
		
		// Shortcut entries carry a tag and a type code, and each is offered only when it is not
		// the current path.
		if (!rootDir.contentEquals("") && !strPath.equals(rootDir))
			filelist.add(new FileItem("goRoot", 0, rootDir));

		if (!sdCardDir.contentEquals("") && !strPath.equals(sdCardDir))
			filelist.add(new FileItem("goSDRoot", 1, sdCardDir));
		
		if (!otgDir.contentEquals("") && !strPath.equals(otgDir))
			filelist.add(new FileItem("goOTGRoot", 2, otgDir));

		if (!usbDir.contentEquals("") && !strPath.equals(usbDir))
			filelist.add(new FileItem("goUSBRoot", 3, usbDir));
		
		usbMode = false;
		// With no mounted OTG or USB path, an import may browse a USB device through the library
		// instead; usbMode records that.
		if (otgDir.isEmpty() && usbDir.isEmpty() && !exportMode)
		{
			String strUsbDir = UsbFileUtils.getUsbDeviceName();
			if (!strUsbDir.contentEquals(""))
			{
				usbMode = true;

				if (!strPath.equals(strUsbDir))
				{
					filelist.add(new FileItem("goOTGRoot", 2, strUsbDir));
				}
			}
		}
		
		// usbDirectory is set by itemClickListener when a USB folder is opened; while it is set,
		// the listing comes from the device rather than the file system.
		if (usbDirectory != null)
		{
			if (programDir.contentEquals("") == false)
				filelist.add(new FileItem("goProgram", 100, programDir));

			if (projectDir.contentEquals("") == false)
			{
				filelist.add(new FileItem("goProject", 101, projectDir));
			}

			// The parent entry uses the device path of the parent; at the device root there is
			// none.
			if (usbDirectory.isRoot() == false)
				filelist.add(new FileItem("goParent", 102, UsbFileUtils.getFullPath(usbDirectory.getParent())));

			try 
			{
				UsbFile[] files = usbDirectory.listFiles();
				if (files != null)
				{
					ArrayList<FileItem>	folderList = new ArrayList<FileItem>();
					ArrayList<FileItem>	fileList   = new ArrayList<FileItem>();

					String strPathUSB = UsbFileUtils.getFullPath(usbDirectory);
					for (int i = 0; i < files.length; i++) 
					{
						UsbFile file = files[i];

						if (file.isDirectory())
						{
							if (file.getName().indexOf('.') == 0)
							{
								continue;
							}

							FileItem mlistItem = new FileItem();
							mlistItem.name = file.getName();
							mlistItem.modifiedTime = file.o();
							mlistItem.path = strPathUSB + "/" + mlistItem.name;
							folderList.add(mlistItem);
						} 
						else 
						{
							// Same pattern test as the file-system branch: the selected label's
							// last parenthesised text, with "*.*" accepting every file.
							String strItemName = formatNames.get(comSelect.getSelectedId());
							String strFormat = strItemName.substring(strItemName.lastIndexOf('(') + 1, strItemName.lastIndexOf(')'));
							if (strFormat.equals("*.*"))
							{
								FileItem mlistItem = new FileItem();
								mlistItem.name = file.getName();
								mlistItem.modifiedTime = file.o();
								mlistItem.path = strPathUSB + "/" + mlistItem.name;
		
								fileList.add(mlistItem);
							} 
							else 
							{
								// Each pattern of at least three characters loses its first
								// character and is matched case-insensitively as a suffix, so
								// "*.dxf" accepts "PLAN.DXF".
								String[] formatNameList = strFormat.split(",");
								if (formatNameList != null) 
								{
									for (int j = 0; j < formatNameList.length; j++) 
									{
										if (formatNameList[j].length() >= 3) 
										{
											// 截取文件后缀名判断文件后缀名
											String strTemp = formatNameList[j].substring(1);

											// 判断后缀
											if (file.getName().toUpperCase().endsWith(strTemp.toUpperCase())) 
											{
												FileItem mlistItem = new FileItem();
												mlistItem.name = file.getName();
												mlistItem.modifiedTime = file.o();
												mlistItem.path = strPathUSB + "/" + mlistItem.name;
												fileList.add(mlistItem);
											}
										}
									}
								}
							}
						}
					}
					
					// sortMode 1 sorts newest first; 0 and -1 sort by name.
					if (sortMode == 1)
					{					
						Collections.sort(folderList, new TimeComparator());
		
						Collections.sort(fileList, new TimeComparator());
					}
					else
					{					
						Collections.sort(folderList, new NameComparator());
		
						Collections.sort(fileList, new NameComparator());
					}
					
					// Folders precede files, and names starting with a dot are dropped here as
					// well.
					for(FileItem item : folderList)
					{
						if (item.name.indexOf('.')==0)
							continue;
						filelist.add(item);
					}

					for(FileItem item : fileList)
					{
						if (item.name.indexOf('.')==0)
							continue;
						filelist.add(item);
					}
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			// When the path is missing, is a file or cannot be listed, only the storage-root
			// shortcuts remain.
			File freshFile = new File(strPath);
			if (freshFile.exists() && !freshFile.isFile()) {
				File files[] = freshFile.listFiles();// 路径下get所有目录

				if (files != null) {
					boolean bCurrentIsKey = false;
					// Writable directories from the short directory list become shortcuts with
					// type 4 plus their position; if the current path is one of them,
					// bCurrentIsKey suppresses the parent entry.
					for (int i = 0; i < ShortDirectoryList.getInstance().size(); ++i) {
						RootPathItem pirStationEntity = ShortDirectoryList.getInstance().getEntry(i);
						
						if (strPath.equals(pirStationEntity.label)) {
							bCurrentIsKey = true;
						} else if (FileStorageUtils.checkDirectoryWritable(pirStationEntity.label, false)) {
							filelist.add(new FileItem(FormatUtils.format("gotoKey%d", pirStationEntity.type), 4 + i, pirStationEntity.label));
						}
					}

					if (!programDir.contentEquals("") && !strPath.equals(programDir))
						filelist.add(new FileItem("goProgram", 100, programDir));

					if (!projectDir.contentEquals("") && !strPath.equals(projectDir))
					{
						filelist.add(new FileItem("goProject", 101, projectDir));
					}

					// There is no parent entry at the storage root, the program and project
					// directories, or a listed short directory, so navigation cannot climb above
					// them.
					if (!strPath.equals(rootDir) && !strPath.equals(programDir) && !strPath.equals(projectDir) && !bCurrentIsKey) {
						filelist.add(new FileItem("goParent", 102, freshFile.getParent()));
					}

					ArrayList<FileItem>	folderList = new ArrayList<FileItem>();
					ArrayList<FileItem>	fileList   = new ArrayList<FileItem>();

					for (int i = 0; i < files.length; i++) {
						File file = files[i];

						// Unreadable entries are skipped; dot-named folders fall through to the
						// pattern test but are removed by the dot checks below.
						if (file.canRead() == false)
							continue;

						if (file.isDirectory() && file.getName().indexOf('.') != 0) {
							FileItem mlistItem = new FileItem();
							mlistItem.name = file.getName();
							mlistItem.modifiedTime = file.lastModified();
							mlistItem.path = file.getPath();
							folderList.add(mlistItem);
						} else {
							String strItemName = formatNames.get(comSelect.getSelectedId());
							String strFormat = strItemName.substring(strItemName.lastIndexOf('(') + 1, strItemName.lastIndexOf(')'));
							if (strFormat.equals("*.*")) {
								FileItem mlistItem = new FileItem();
								mlistItem.name = file.getName();
								mlistItem.modifiedTime = file.lastModified();
								mlistItem.path = file.getPath();

								fileList.add(mlistItem);
							} else {
								String[] formatNameList = strFormat.split(",");
								if (formatNameList != null) {
									for (int j = 0; j < formatNameList.length; j++) {
										if (formatNameList[j].length() >= 3) {
											// 截取文件后缀名判断文件后缀名
											String strTemp = formatNameList[j].substring(1);

											// 判断后缀
											if (file.getName().toUpperCase().endsWith(strTemp.toUpperCase())) {
												FileItem mlistItem = new FileItem();
												mlistItem.name = file.getName();
												mlistItem.modifiedTime = file.lastModified();
												mlistItem.path = file.getPath();
												fileList.add(mlistItem);
											}
										}
									}
								}
							}
						}
					}
					
					if (sortMode == 1)
					{					
						Collections.sort(folderList, new TimeComparator());
		
						Collections.sort(fileList, new TimeComparator());
					}
					else
					{					
						Collections.sort(folderList, new NameComparator());
		
						Collections.sort(fileList, new NameComparator());
					}
					
					for(FileItem item : folderList)
					{
						if (item.name.indexOf('.')==0)
							continue;
						filelist.add(item);
					}

					for(FileItem item : fileList)
					{
						if (item.name.indexOf('.')==0)
							continue;
						filelist.add(item);
					}
				}

			} 		
		}
		
		// Replaces the adapter content in one step.
		listAdapter.replaceItems(filelist);
    }
	
	// 设置文件路径
	private String getExportPath(final int nType)
	{
		// Builds the full target path. For export it joins a prefix chosen by selector id, the
		// typed name and the first pattern's extension in currentDir. For import it uses the name
		// field, or for a USB file a local copy. Returns "" when the caller must stop.
		String strFileName = "";
		if (exportMode)
		{
			CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelectCustom_Prefix);
			int nPrefix = customTextViewLayoutSelect.getSelectedId();
			
			String strCodeName = "";
			if (nPrefix == 1)
				strCodeName = ProjectManager.getInstance().getProjectName();
			else if (nPrefix == 2)
				strCodeName = ProjectManager.getInstance().getOperator();
			
			if (nPrefix == 3)
				strCodeName = FormatUtils.formatDate("yyyyMMdd", Calendar.getInstance().getTime());
			
			if (nPrefix == 4)
				strCodeName = FormatUtils.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
			
			// A prefix alone is enough; the name may only be empty when a prefix supplies text.
			if (strCodeName.isEmpty() && isViewTextEmpty(R.id.editText_FileName))
			{
				showToast(R.string.string_prompt_input_name_null);
				return "";
			}
			
			String strName = getViewText(R.id.editText_FileName);
			
			// Slashes would place the file in another directory, so they are refused along with
			// the other invalid characters.
			if (FormatUtils.hasInvalidChars(strName) || strName.contains("/"))
			{
				showToast(R.string.string_prompt_name_error);
				return "";
			}
			
			strFileName = strCodeName + strName;
			
			CustomTextViewLayoutSelect comSelect = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType);
			String strItemName = formatNames.get(comSelect.getSelectedId());
			// With prefix "P1", name "road" and label "Drawing(*.dxf,*.dwg)", the name becomes
			// "P1road.dxf"; a first pattern of two characters or fewer adds no extension.
			String[] strFormat = strItemName.substring(strItemName.lastIndexOf('(') + 1, strItemName.lastIndexOf(')')).split(",");
			if (strFormat != null && strFormat.length > 0)
			{
				if (strFormat[0].length() > 2)
					strFileName +=  strFormat[0].substring(1);
			}			
		}
		else
		{
			strFileName = getViewText(R.id.editText_Name);			
			if (strFileName.isEmpty()) 
			{
				return "";	
			}

			// nType > 0 only comes from saveFile and openComplete; the msgImportDone path passes
			// -1 and skips the copy.
			if (usbMode && nType > 0 && UsbFileUtils.isUsbPath(currentDir))
			{
				// Second pass after a finished copy: the temp directory is used once and then
				// cleared.
				if (!pendingUsbCopyDir.isEmpty())
				{
					strFileName =  pendingUsbCopyDir + "/" + strFileName;
					pendingUsbCopyDir = "";
					return strFileName;
				}
				
				// First pass: the USB file is copied to the temp directory on a worker thread,
				// handler case 5 or 6 continues, and this call returns "" so the caller stops.
				final UsbFile file = UsbFileUtils.getFileByPath(currentDir + "/" + strFileName);
				if (file != null)
				{
					showWaiting(true);

					// 将U盘文件复制到本地后再打开
					new Thread(new Runnable() 
					{
						@Override
						public void run() 
						{
							String strCopyFile =  ProjectManager.getInstance().getTempPath() + "/" + file.getName();

							if (UsbFileUtils.copyUsbFileToLocal(file, new File(strCopyFile)))
							{
								// Set before message 5 is posted so the repeated saveFile finds
								// it.
								pendingUsbCopyDir = ProjectManager.getInstance().getTempPath();

								Bundle myData = new Bundle();
								myData.putInt("type", nType);
								Message msg = new Message();
								msg.what = 5;
								msg.setData(myData);
								handler.sendMessage(msg);
							}
							else
							{
								handler.sendEmptyMessage(6);
							}
						}
					}).start();

					return "";
				}
			}
		}
		
		// For an import, currentDir "/data" and name "plan.dwg" give "/data/plan.dwg".
		return currentDir + "/" + strFileName;
	}    

	/**
	 * Case-insensitive name order.
	 */
	private class NameComparator implements Comparator<FileItem> 
	{
		@Override
		public int compare(FileItem o1, FileItem o2) {
	        return o1.name.compareToIgnoreCase(o2.name);
	    }
	}

	/**
	 * Newest first: modified times 200 and 100 compare as -1, placing 200 ahead.
	 */
	private class TimeComparator implements Comparator<FileItem> 
	{
		@Override
		public int compare(FileItem o1, FileItem o2) 
		{
			long l1 = o1.modifiedTime;
			long l2 = o2.modifiedTime;
			if (l1 < l2)
			{
				return 1;
			} 
			else if (l1 == l2)
			{
				return 0;
			}
			else
			{
				return -1;
			}
	    }
	}
	 
	/**
	 * Continues an import after the file opened in the engine. When both layers and blocks are
	 * imported, checkDrawingRange compares the drawing with the visible area. If it reports a
	 * difference, the user chooses between importing the visible rectangle and importing
	 * everything.
	 */
	private void importCadFile()
	{
		final Rect rectDrawing = new Rect();
		Cocos2dxGLSurfaceView mDrawSurfaceView = (Cocos2dxGLSurfaceView)findViewById(R.id.landarexSurfaceView);
		mDrawSurfaceView.getDrawingRect(rectDrawing);
		
		if (getIntent().getBooleanExtra("ImportLayer", true) && getIntent().getBooleanExtra("ImportBlock", false))
		{
			// A non-zero result brings up the prompt; result 2 preselects the all option.
			int nRangeType = CadImporter.getInstance().checkDrawingRange(rectDrawing);
			if (nRangeType != 0)
			{
				final View promptView = LayoutInflater.from(AppConfig.context).inflate(R.layout.layout_cad_file_load_prompt, null, false);
				
				if (nRangeType == 2)
				{
					((RadioButton)promptView.findViewById(R.id.radio_button_all)).setChecked(true);
				}
				
		        ConfirmDialog confirmDialog = new ConfirmDialog(AppConfig.context, promptView
		        		, AppConfig.getString(R.string.string_prompt)
		        		, AppConfig.getString(R.string.button_import)
		        		, AppConfig.getString(R.string.button_cancel));
		        confirmDialog.setCancelable(false).setListener(new ConfirmDialog.ConfirmDialogListener() 
		        {			
					@Override
					public void onConfirm(View v, DialogInterface dialog, int which) 
					{
						RadioButton button = (RadioButton)promptView.findViewById(R.id.radio_button_default);
						// The default option restricts the import to the visible drawing
						// rectangle; the other passes null for no restriction.
						importInBackground(button.isChecked() ? rectDrawing : null);				
					}
		
					@Override
					public void onCancel(View v, DialogInterface dialog, int which) 
					{					
						// Cancelling counts as a failed import, which hides the overlay and shows
						// the failure toast.
						if (handler != null)
							handler.sendEmptyMessage(msgImportFailed);
					}
				});
		        
		        confirmDialog.show();
			}
			else
			{
				importInBackground(null);
			}
		}
		else
		{
			importInBackground(null);
		}
	}

	/**
	 * Runs the import on a worker thread and reports msgImportDone or msgImportFailed to handler.
	 */
	private void importInBackground(final Rect rectDrawing)
	{
		Thread ImportThread = new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				// The caller's length unit extra wins; the project unit is the default.
				UnitType unit = UnitType.fromValue(getIntent().getIntExtra("LengthUnitType", ProjectManager.getInstance().getLengthUnit().getValue()));
				CadConfig.getInstance().setLengthUnitType(unit);

				boolean openFileResult = CadImporter.getInstance().importDrawing(getIntent().getBooleanExtra("ImportLayer", true), getIntent().getBooleanExtra("ImportBlock", false), rectDrawing);
				
				if (handler != null)
					handler.sendEmptyMessage(openFileResult ? msgImportDone : msgImportFailed);	
			}
		});
		ImportThread.start();
	}
	
	/**
	 * -1 until the user picks an order; loadDirectory then sorts by name and the search list keeps
	 * arrival order.
	 */
	private int				            sortMode = -1;
	/**
	 * Overwritten in onCreate; each root left empty is skipped by loadDirectory and searchFiles.
	 */
	private 	String 		            rootDir = "/";
	private 	String 		            sdCardDir = "";
	private 	String 		            otgDir = "";
	private 	String 		            usbDir = "";
	private 	String 		            programDir = "";
	private 	String 		            projectDir = "";
	/**
	 * Non-null while browsing a USB device through the library; set and cleared by
	 * itemClickListener.
	 */
	private 	UsbFile	                usbDirectory = null;
	/**
	 * True when loadDirectory found a USB device that is reachable only through the library.
	 */
	private     boolean		            usbMode = false;

	/**
	 * Non-null only in search mode; finish(), the result paths and handler check it to leave
	 * search mode or drop late results.
	 */
	private 	FileSearchAdapter          searchAdapter = null;	
	private 	FileListAdapter            listAdapter = null;
	
	/**
	 * The directory shown; export and import paths are built from it and it is stored as the
	 * remembered directory.
	 */
	private 	String 		            currentDir = "";
	/**
	 * Local directory holding a finished USB copy, consumed by the next getExportPath call with
	 * nType > 0.
	 */
	private 	String		            pendingUsbCopyDir = "";
	
	/**
	 * Set from the InputNameEnable extra; selects the export layout, the file-name rules and
	 * folder-only navigation.
	 */
	private     boolean                 exportMode = false;
	
	/**
	 * Opens folders in place. For imports, a tapped file's name goes into the name field and its
	 * row is marked; in export mode files are ignored.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) 
		{
			FileItem mlistItem = (FileItem) listAdapter.getItem(position);
			
			// USB library paths are resolved through UsbFileUtils; a path that no longer resolves
			// is ignored.
			if (usbMode && UsbFileUtils.isUsbPath(mlistItem.path))
			{
				final UsbFile file = UsbFileUtils.getFileByPath(mlistItem.path);
				if (file == null)
				{
					return;
				}

				// 如果是目录
				if (file.isDirectory())
				{
					usbDirectory = file;
					// 加载目录
					loadDirectory(mlistItem.path);
					
					if (!exportMode)
						setViewText(R.id.editText_Name, "");
				}
				else
				{
					if (exportMode)
						return;
					
					setViewText(R.id.editText_Name, mlistItem.name);
					listAdapter.setSelectedIndex(position);
				}
			}
			else
			{
				// Outside the USB branch usbDirectory is cleared so loadDirectory lists the file
				// system again.
				usbDirectory = null;
				
				File file = new File(mlistItem.path);

				if (exportMode && file.isDirectory() == false)
					return;
				
				if (file.isDirectory()) 
				{
					loadDirectory(mlistItem.path);
					
					if (!exportMode)
						setViewText(R.id.editText_Name, "");
				} 
				else 
				{
					// 导出模式
					if (exportMode)
						return;
					
					setViewText(R.id.editText_Name, mlistItem.name);
					listAdapter.setSelectedIndex(position);
				}				
			}
		}
	};
	
	// 搜索
	public class FileSearchAdapter extends BaseAdapter 
	{
		private Context context = null;
		/**
		 * allList keeps every hit and filterList the shown subset; every change to either list
		 * happens under filterList's lock.
		 */
		private List<FileItem> allList = new ArrayList<FileItem>();
		private List<FileItem> filterList = new ArrayList<FileItem>();
		private String filterText = "";

		public FileSearchAdapter(Context context) 
		{
			this.context = context;
		}

		/**
		 * A hit matching the current filter appears at once; others wait in allList until the
		 * filter changes.
		 */
		public void addItem(FileItem item)
		{
			synchronized (filterList) 
			{
				allList.add(item);
				if (filterText.isEmpty() || item.name.indexOf(filterText) >= 0)
				{
					filterList.add(item);
					this.notifyDataSetChanged();
				}				
			}
		}
		
		/**
		 * The substring match is case-sensitive, and an empty key shows every hit.
		 */
		public void filter(String key) 
		{
			filterText = key;

			synchronized (filterList) 
			{
				filterList.clear();

				for (int i = 0; i < allList.size(); ++i) 
				{
					FileItem item = allList.get(i);
					if (filterText.isEmpty() || item.name.indexOf(filterText) >= 0) 
					{
						filterList.add(item);
					}
				}
				
				this.notifyDataSetChanged();
			}			
		}
		/**
		 * With sortMode -1 the order is left untouched.
		 */
		public void sortItems() 
		{
			synchronized (filterList) 
			{
				if (sortMode == 1)
				{					
					Collections.sort(filterList, new TimeComparator());
				}
				else if (sortMode == 0)
				{					
					Collections.sort(filterList, new NameComparator());
				}

				this.notifyDataSetChanged();
			}			
		}
		
		@Override
		public int getCount() 
		{
			return filterList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return filterList.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder;

			// Rows are recycled through a ViewHolder stored as the view tag, so lookups happen
			// only when a row is first inflated.
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

				viewHolder = new ViewHolder();
				viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.textView_Name);
				viewHolder.labelView = (TextView) convertView.findViewById(R.id.textView_Label);

				viewHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The position tag is reset on every bind because recycled rows move;
			// itemButtonListener reads it back.
			viewHolder.itemLayout.setTag(Integer.valueOf(position));
			viewHolder.itemLayout.setOnClickListener(itemButtonListener);

			FileItem mlistItem =(FileItem)getItem(position);
			if(null==mlistItem) 
			{
				return convertView;
			}

			viewHolder.valueLayout.removeAllViews();

			viewHolder.nameView.setText(mlistItem.name);

			CustomLabelTextView costomlabelTextView = new CustomLabelTextView(context);
			
			// The second line shows the hit's directory; an empty path is shown as it is.
			if (mlistItem.path.isEmpty() == false)
				costomlabelTextView.setLabel(FileUtils.getDisplayPath(mlistItem.path));				
			else
				costomlabelTextView.setLabel(mlistItem.path);
			viewHolder.valueLayout.addView(costomlabelTextView);				
			
			return convertView;
		}

		public class ViewHolder 
		{
			View   itemLayout;
			TextView nameView, labelView; 
			LinearLayout valueLayout;
		}
			
	}
	
	/**
	 * Click handler for search rows; in search mode the list's item listener is removed, so this
	 * is the only way a hit is chosen.
	 */
	protected View.OnClickListener itemButtonListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			
			if(null==searchAdapter)
			{
				return;
			}
			
			int nFormat = ((CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType)).getSelectedId(); 	
			int nFormatIndex = (formatIndexes != null && nFormat >= 0 && nFormat < formatIndexes.size() ? formatIndexes.get(nFormat) : nFormat);
			
			// Position stored on the row layout by getView.
			int viewPosition = (Integer) v.getTag();
			
			FileItem mlistItem = (FileItem) searchAdapter.getItem(viewPosition);
			if(null==mlistItem)
			{
				return;
			}
			String currentFilePath = mlistItem.path + "/" + mlistItem.name;

			// A CAD-format hit is opened in the engine: the list moves to its directory, its name
			// is filled in, and openComplete continues as for a normal import.
			if (nFormatIndex == getIntent().getIntExtra("CadFormatIndex", 0)) 
			{
				loadDirectory(mlistItem.path);
				setViewText(R.id.editText_Name, mlistItem.name);
				
				// 后台打开CAD文件
				handler.sendEmptyMessage(3);
				openPending = true;
				MxFunction.asyncOpenFile(currentFilePath);
				return;
			}

			// Any other format returns the hit's full path straight away.
			Intent mIntent = new Intent();
			mIntent.putExtra(MxCadFileSelectActivity.EXTRA_ROOT_PATH, currentFilePath);
			mIntent.putExtra("FormatKeyId", getIntent().getIntExtra("FormatKeyId", -1));
			mIntent.putExtra(MxCadFileSelectActivity.EXTRA_SELECTED_FORMAT_INDEX, nFormatIndex);
			setResult(998, mIntent);

			searchAdapter = null;
			finish();
	    }
	};
	
	/**
	 * Depth-first walk of strRootDir on the search worker thread; each matching file is posted to
	 * handler as message 0. Dot-named directories and unreadable entries are skipped.
	 */
	private void searchFiles(String strRootDir, String strFormat)
	{
		if (strRootDir.isEmpty())
			return;
		
		File freshFile = new File(strRootDir);
		// Leaving search mode or cancelling ends the walk at the next directory or entry.
		if (searchAdapter == null || searchCancelled)
			return;
		
		if(!freshFile.exists() || freshFile.isFile())
			return;
		
		File files[]=freshFile.listFiles();// 路径下get所有目录
		if (files == null)
			return;
		
		for (int i = 0; i < files.length; i++) 
		{
			if (searchCancelled)
				break;
			
			File file = files[i];

			if (file.canRead() == false)
				continue;						
				
			if (file.isDirectory()) 
			{
				if (file.getName().indexOf('.') == 0) 
				{
					continue;
				}
				
				searchFiles(file.getAbsolutePath(), strFormat);				
			} 
			else               // 是文件
			{
				if (strFormat.equals("*.*"))
				{
					Bundle myData = new Bundle();
					myData.putString("filePath", file.getParent());
					myData.putString("fileName", file.getName());
					myData.putLong("lastModified", file.lastModified());
					Message msg = new Message();
					msg.what = 0;
					msg.setData(myData);
					handler.sendMessage(msg);
				}
				else
				{
					//取得按钮文件后缀名
					String[] formatNameList = strFormat.split(",");
					if (formatNameList != null) 
					{
						for (int j = 0; j < formatNameList.length; j++)
						{
							if(formatNameList[j].length() >= 3)
							{
								//截取文件后缀名判断文件后缀名
								String strTemp=formatNameList[j].substring(1);

								// The break posts a file once even when several patterns match it.
								if (file.getName().toUpperCase().endsWith(strTemp.toUpperCase()))
								{
									Bundle myData = new Bundle();
									myData.putString("filePath", file.getParent());
									myData.putString("fileName", file.getName());
									myData.putLong("lastModified", file.lastModified());
									Message msg = new Message();
									msg.what = 0;
									msg.setData(myData);
									handler.sendMessage(msg);
									
									break;
								}
							}
						}
					}
				}
			}
		}		
	}

	/**
	 * Calls the base finish directly, bypassing the override below, so the activity really closes.
	 */
	private void closeActivity()
	{
		super.finish();
	}

	/**
	 * Every finish() call, including back, comes here; the activity itself only closes through
	 * closeActivity.
	 */
	@Override
	public void finish() 
	{
		// While the overlay is up, finish() cancels the USB copy and the search instead of
		// closing.
		View waittingLayout = findViewById(R.id.waittingLayout);
		if (waittingLayout != null && waittingLayout.getVisibility() == View.VISIBLE)
		{
			UsbFileUtils.copyFailed = true;
			searchCancelled = true;
			return;
		}
		
		// An engine operation in progress blocks closing.
		if (MxFunction.isAsyncRunning())
		{
			return;
		}
		
		// In search mode, finish() returns to the directory list.
		if (searchAdapter != null)
		{
			searchAdapter = null;
			
			setViewVisibility(R.id.editText_Search, View.GONE);
			setViewVisibility(R.id.linearLayout_Path, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_Button, View.VISIBLE);
			ListView listView = (ListView)findViewById(R.id.listView_FilePath);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(itemClickListener);
			
			return;
		}
		
		// Otherwise the engine is asked to close; commandEvent and openComplete carry on from
		// there.
		returnStart();
	}	
	
	/**
     *
     * 此功能描述为导入图纸
     */
    @Override
    public void openComplete(boolean result)
    {
        // Engine callback after a file open. During close it starts the release chain. For a
        // pending import it continues via msgRefresh on success; on failure it tries
        // CadImporter.importFile on the path when layers are requested.
        if (closeRequested)
        {
			if(handler !=null)
				handler.sendEmptyMessage(msgRelease);
		}
        else if (openPending)//判断有待开启文件
        {
			openPending = false;
			
			if (result)
			{
				if (handler != null)
					handler.sendEmptyMessage(msgRefresh);
			}
			else // 失败
			{
			    if (getIntent().getBooleanExtra("ImportLayer", true))
				{
					UnitType unit = UnitType.fromValue(getIntent().getIntExtra("LengthUnitType", ProjectManager.getInstance().getLengthUnit().getValue()));
					CadConfig.getInstance().setLengthUnitType(unit);
					
					// The path is rebuilt from the current directory and the name field.
					result = CadImporter.getInstance().importFile(getExportPath(1));
				}
				
				if(handler != null)
					handler.sendEmptyMessage(result ? msgImportDone : msgImportFailed);
			}
		}
    }
    
 	/**
 	 * Engine entry point. On the init message it configures display, selection, text, save and
 	 * code-page options, marks the view ready and schedules the drawing setup.
 	 */
 	@Override
 	public void mcrxEntryPoint(int nCommandIndex) 
 	{
		super.mcrxEntryPoint(nCommandIndex);
		
 		// 初始化图形框
 		if (nCommandIndex == LandaRexActivity.kInitAppMsg) 
 		{
			MainCadStakeoutActivity.initLandaRexLibrary();
 			
 			// 设置刷新间隔
 			MxFunction.setAnimationInterval(0.05f);
 			MxFunction.enableIdleStopRefresh(true);
 			
 			MxFunction.setAutoCreateCommentLayer(false);

 			MxFunction.setShowUpToolBar(false);
 			MxFunction.setShowDownToolBar(false);
 			MxFunction.setShowReturnButton(false);
 			
 			// 启动点选，禁用自适应点
 			MxFunction.enableSelect(true);
 			MxFunction.enableGridEdit(false);
 			MxFunction.setShowTip(false);
 			
 			// 块操作
 			MxFunction.enableBlockInstance(true);
 			// 文字最大数量
 			MxFunction.setMaxDrawTextNum(600000);

 			MxFunction.enablePopToolbar(false); 			// 弹出工具栏
 			MxFunction.disabledCommandToolbar(true);		// 禁用调用完命令后的工具栏

            MxFunction.setReadFileContent(0x00010B50);

 			// 禁用标题
 			MxFunction.setShowTitle(false);
 			MxFunction.setOsnapZValue(true);
 			// 启动保存3D实体
 			MxFunction.setSaveZValue(true);
 			
 			// 保存dwg版本
 			MxFunction.setSaveDwgVersion(27);
 			
 			if (!AppConfig.useLocalCodePage())
 			{
				MxFunction.useUtf8StringFormat(true);

				if (CadConfig.getInstance().canUseTTF())
				{
					MxFunction.enableTTF(true);
					MxFunction.useTTFReplaceShx(true);
				}
			}

            MxFunction.is64Bit();

            MxFunction.setAutoRegen(true);
			
			MxFunction.setHighPrecisionSelect(false);
			MxFunction.setTouchReleaseSelect(true);
			
            // 初始化完毕
			MxCadView.viewReady = true;
			
 			// Same delayed msgInitDrawing as onCreate, for the case where the engine initialises
 			// after onCreate ran.
 			if (handler != null && MxCadView.viewReady)
 			{
 				handler.sendEmptyMessageDelayed(msgInitDrawing, 500);
 			}
 		} 
 	}
 	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	
		// Only the low 16 bits are compared with the request code used when the directory settings
		// screen is opened from the title bar; the list is reloaded so changed shortcuts show.
		if ((requestCode & 0x0000ffff) == 740)
		{
			loadDirectory(currentDir);
		}
	}    
    
	@Override
	public void commandEvent(int nCommandIndex) 
	{		
		CommandType command = CommandType.fromValue(nCommandIndex);
		switch (command)
		{
		// closeRequested is set before the new file starts, so the following openComplete leads to
		// closeActivity.
		case COMMAND_TYPE_CAD_CLOSE:
			closeRequested = true;
			MxFunction.newFile();						
			break;
		default:
			break;
		}
	}
	
	/**
	 * Engine callback with no work in this screen.
	 */
	@Override
	public void displayScaleChange() 
	{
	}

    @Override
	public void regenComplete() 
    {
	}	

	@Override
	public void commandEnded(String microString)
	{
	}     
    
	@Override
	public void onKeyReleased(int nKey) 
	{
		// Key code 6 from the engine closes through finish().
		if (nKey == 6)
		{
			if(handler != null)
				handler.sendEmptyMessage(msgClose);
		}
	}
 	
 	// 初始化布局文件
    @Override
 	public boolean createInterfaceLayout() 
 	{
    	// Returns false until onCreate has set layoutReady.
    	if (layoutReady == false)
    	{
    		return false;
    	}
    	
 		setContentView(R.layout.activity_mxcad_file_select);

 		// 绘图引擎相关
 		ResizeLayout mainLayout = (ResizeLayout) findViewById(R.id.landarexResizeLayout);
 		Cocos2dxEditBox editBox = (Cocos2dxEditBox) findViewById(R.id.landarexEditText);

 		// 嵌入引擎视图
 		Cocos2dxGLSurfaceView mDrawSurfaceView = (Cocos2dxGLSurfaceView) findViewById(R.id.landarexSurfaceView);

 		// Hands the engine's resize layout, edit box and surface view to the base class.
 		initInterfaceLayout(mainLayout, editBox, mDrawSurfaceView);

 		return true;

 	}
 	
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
        // Must precede super.onCreate, since createInterfaceLayout checks it.
        layoutReady = true;

        setEnableVirtualButton(true);				

 		super.onCreate(savedInstanceState);

 		// If the engine was initialised earlier, its text encoding and TrueType options are
 		// reapplied for the current code-page setting.
 		if (MxCadView.viewReady)
 		{
			if (AppConfig.useLocalCodePage())
			{
				MxFunction.useUtf8StringFormat(false);
				MxFunction.enableTTF(false);
				MxFunction.useTTFReplaceShx(false);
			}
			else
			{
				MxFunction.useUtf8StringFormat(true);
				boolean bUseTTF = CadConfig.getInstance().canUseTTF();
				MxFunction.enableTTF(bUseTTF);
				MxFunction.useTTFReplaceShx(bUseTTF);
			}
		}

		initViews();

        CustomActivityTitle customTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
        customTitle.setOnRightClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View view) 
			{
				Intent mIntent = new Intent(MxCadFileSelectActivity.this, CustomDirectoryActivity.class);
				startActivityForResult(mIntent, (740));
			}
		});

		// Read after initViews but before initFormatSelect, whose change listener depends on it.
		exportMode = getIntent().getBooleanExtra("InputNameEnable", false);
		formatNames = getIntent().getStringArrayListExtra(EXTRA_FILE_FORMAT_LIST);
		formatIndexes = getIntent().getIntegerArrayListExtra(EXTRA_FILE_FORMAT_INDEX_LIST);
		
		setTitleText(exportMode ? getString(R.string.string_file_export) : getString(R.string.title_import_file));
		
		setViewVisibility(R.id.linearLayout_ExportParam, exportMode ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.linearLayout_ImportParam, !exportMode ? View.VISIBLE : View.GONE);
		
		if (exportMode)
		{
			String defaultFileName = getIntent().getStringExtra("DefaultFileName");
			if (defaultFileName != null && !defaultFileName.isEmpty())
			{
				((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelectCustom_Prefix)).setSelectedId(getIntent().getIntExtra("DefaultPrefix", 1));
				setViewText(R.id.editText_FileName, defaultFileName);
			}
			
			setTitleText(getString(R.string.string_file_export));
			
			if (getIntent().getBooleanExtra("WfsExport", false))
			{
				setViewVisibility(R.id.linearLayout_CadParam, View.VISIBLE);
				
				setViewText(R.id.button_OK, getString(R.string.button_save));
			}
			else if (getIntent().getBooleanExtra("GisExport", false))
			{
				setViewVisibility(R.id.linearLayout_CadParam, View.VISIBLE);
				setViewVisibility(R.id.checkBox_ZipFile, View.VISIBLE);
			}			
			
            UnitType unit = ProjectManager.getInstance().getLengthUnit();
            
            // Restores the saved DXF options; the stored text height is shown converted with the
            // project unit's toDisplayValue.
            SharedPreferences spDxfExport = getSharedPreferences("DxfExport_Config", Context.MODE_PRIVATE);
            setViewChecked(R.id.checkButton_DxfLabel, spDxfExport.getBoolean("DxfLabel", false));
            setViewChecked(R.id.radio_button_3d, spDxfExport.getBoolean("Length3D", false));

            CustomTextViewLayoutSelectEdit customTextViewLayoutSelect = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_TextHeight);
            String strList[] = { "0.5", "1.0", "2.0", "3.0", "5.0", "10.0", "20.0" };
            customTextViewLayoutSelect.clear();
            customTextViewLayoutSelect.addLabelArray(strList);
            customTextViewLayoutSelect.setText(FormatUtils.formatDouble(unit.toDisplayValue(spDxfExport.getFloat("DxfTextHeight", 0.5f)), true));
            
            // Both coordinate options default to enabled.
            SharedPreferences spGisExport = getSharedPreferences("GisExport_Config", Context.MODE_PRIVATE);
            setViewChecked(R.id.checkButton_BLH, spGisExport.getBoolean("ExportBLH", true));
            setViewChecked(R.id.checkButton_NEh, spGisExport.getBoolean("ExportNEh", true));
		}
		
		initFormatSelect();

		rootDir = FileStorageUtils.getDefaultStoragePath();
		
		usbDir = FileUtils.getUsbPath();
		
		sdCardDir = FileStorageUtils.getSecondaryStoragePath();
		
		otgDir = FileStorageUtils.getUsbOtgPath();
		
		// Removes duplicate roots: the SD card path is dropped when it equals the USB path, and
		// the OTG path when it equals either of them.
		if (sdCardDir.equals(usbDir)) 
			sdCardDir = "";
		
		if (usbDir.equals(otgDir) || sdCardDir.equals(otgDir))
			otgDir = "";
		
		// Without a mounted OTG or USB path, permission is requested so a device can be browsed
		// through the library.
		if (otgDir.isEmpty() && usbDir.isEmpty()) {
			UsbFileUtils.requestUsbPermissions();
		}
		
		programDir = ProjectManager.getInstance().getDefaultDir();
		
		if (AppConfig.getSettings().isProjectDirectoryEnabled()) {
			projectDir = ProjectManager.getInstance().getProjectPath();

		}
		
		// The caller's root path is replaced by the directory last used under that key, if one was
		// stored; without a root path the program directory is used.
		String strSelectPath = getIntent().getStringExtra(EXTRA_ROOT_PATH);
		if (strSelectPath != null && !strSelectPath.isEmpty()) 
		{
			SharedPreferences spPath = getSharedPreferences(exportMode ? "ExportPathConfig" : "FilePathConfig", Context.MODE_PRIVATE);
			String ssPath = spPath.getString(strSelectPath, "");
			if (ssPath != null && !ssPath.isEmpty()) 
				strSelectPath = ssPath;
		}
		else
		{
			strSelectPath = ProjectManager.getInstance().getDefaultDir();
		}

		// Must follow the root assignments above, because the shortcut entries read them.
		loadDirectory(strSelectPath);
		
 		// Starts the drawing setup if the engine is already ready; otherwise mcrxEntryPoint does
 		// it.
 		if (handler != null && MxCadView.viewReady)
 		{
 			handler.sendEmptyMessageDelayed(msgInitDrawing, 500);
 		}
    }
 	
	/**
	 * Wires the buttons, the optional custom input views, the prefix and separator selectors, the
	 * search filter and the directory list adapter.
	 */
	private void initViews()
	{
		final ListView listView = (ListView) findViewById(R.id.listView_FilePath);

		setViewClickListener(R.id.button_OK, this);
		setViewClickListener(R.id.button_Sort, this);
		setViewClickListener(R.id.button_Search, this);
		
		final CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (inputViewCustom != null && SoftwareSettings.getInstance().isCustomInputEnabled())
		{
			bindInputView(R.id.editText_FileName, inputViewCustom);
			CustomInputView inputViewCustom2 = (CustomInputView)findViewById(R.id.inputViewCustom2);
			bindInputView(R.id.editText_Search, inputViewCustom2 != null ? inputViewCustom2 : inputViewCustom);
		}		

		// Ids 0 to 4 match the prefix branches of getExportPath; project name is the default.
		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelectCustom_Prefix);
		customTextViewLayoutSelect.addItem(getString(R.string.string_null), 0);
		customTextViewLayoutSelect.addItem(getString(R.string.label_project_name), 1);
		customTextViewLayoutSelect.addItem(getString(R.string.label_operator), 2);
		customTextViewLayoutSelect.addItem(getString(R.string.string_attribute_style_date), 3);
		customTextViewLayoutSelect.addItem(getString(R.string.string_attribute_style_datetime), 4);
		customTextViewLayoutSelect.setSelectedId(1);
		
		CustomEditText editSearch = (CustomEditText) findViewById(R.id.editText_Search);
		if (editSearch != null)
		{
			editSearch.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Typing filters the search results only while search mode is active.
					if(searchAdapter!=null)
					{
						searchAdapter.filter(s.toString());
					}
				}
			});
		}
		
		CustomTextViewLayoutSelect comSplitor = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Splitor);
		comSplitor.addItem(SeparatorType.TYPE_0.getLabel(), SeparatorType.TYPE_0.getCode());
		comSplitor.addItem(SeparatorType.TYPE_1.getLabel(), SeparatorType.TYPE_1.getCode());
		
        listAdapter = new FileListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Fills the file-type selector from formatNames and reacts to changes by relisting and
	 * adjusting the export or search controls; a single entry disables the selector.
	 */
	private void initFormatSelect()
	{
		if (formatNames == null || formatNames.size() <= 0)
		{
			formatNames = new ArrayList<String>();
			formatNames.add(FormatUtils.format("%s(*.*)", getString(R.string.label_format_all_file)));
		}
		
		final CustomTextViewLayoutSelect comSelect = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType);
		for (int i = 0; i < formatNames.size(); i++) 
        {
        	comSelect.addItem(formatNames.get(i), i);
        }
		
		if (formatNames.size() == 1)
		{
			setViewEnabled(R.id.viewLayoutSelect_FileType, false);
		}
		
		// The listener receives the selector position, not the mapped format index.
		comSelect.setOnSelectChangeListener(new CustomTextViewLayoutSelect.OnSelectChangeListener() {
			
			@Override
			public void onSelectChanged(View view, String message, int id) 
			{
				loadDirectory(currentDir);
				
				if (exportMode)
				{
					if (getIntent().getBooleanExtra("WfsExport", false))
					{
						// CAD parameters are shown only for positions 0 and 1.
						setViewVisibility(R.id.linearLayout_CadParam, (id == 0 || id == 1) ? View.VISIBLE : View.GONE);
					}
					else if (getIntent().getBooleanExtra("GisExport", false))
					{
						setViewVisibility(R.id.linearLayout_CadParam, (id == 0 || id == 1) ? View.VISIBLE : View.GONE);
						// Coordinate options are shown for positions 2 to 5; the separator is
						// preset to TYPE_1 for position 1 and TYPE_0 otherwise, and shown only for
						// positions 1 and 2.
						setViewVisibility(R.id.linearLayout_ExportCoordinate, (id == 2 || id == 3 || id == 4 || id == 5) ? View.VISIBLE : View.GONE);
						
						CustomTextViewLayoutSelect comSplitor = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Splitor);
						
						if (id == 1)
							comSplitor.setSelectedId(SeparatorType.TYPE_1.getCode());
						else
							comSplitor.setSelectedId(SeparatorType.TYPE_0.getCode());
						
						comSplitor.setVisibility((id == 1 || id == 2) ? View.VISIBLE : View.GONE);
					}					
				}
				else
				{
					String strItemName = formatNames.get(comSelect.getSelectedId());
					String strFormat = strItemName.substring(strItemName.lastIndexOf('(') + 1, strItemName.lastIndexOf(')'));
					
					// The all-files format hides Search.
					if (strFormat.equals("*.*"))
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
		
		// Selects the first format as the starting state.
		comSelect.setSelectedId(0);
	}

	@Override
 	public void onClick(View v)
 	{
 		int nId = v.getId();
 		if (nId == R.id.button_OK)
 		{
			saveFile();
 		}
 		else if (nId == R.id.button_Search)
 		{
 			// 切换为搜索模式
 	 		handler.sendEmptyMessage(1);
 			
			// Search mode hides the path and buttons, swaps in a fresh FileSearchAdapter and
			// removes the item listener, so rows react through itemButtonListener.
			setViewVisibility(R.id.editText_Search, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_Path, View.GONE);
			setViewVisibility(R.id.linearLayout_Button, View.GONE);
			ListView listView = (ListView)findViewById(R.id.listView_FilePath);
			
			searchAdapter = new FileSearchAdapter(this);					
			searchAdapter.filter(getViewText(R.id.editText_Search));
			
			listView.setAdapter(searchAdapter);
			listView.setOnItemClickListener(null);
 	 		
			// 搜索文件
 	 		new Thread(new Runnable() 
 	        {
 				@Override
 				public void run()
 				{
 					// The worker thread reads the selected format once, then searches each storage
 					// root in turn; empty roots return at once.
 					CustomTextViewLayoutSelect comSelect = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_FileType);
 					String strItemName = formatNames.get(comSelect.getSelectedId());
 					String strFormat = strItemName.substring(strItemName.lastIndexOf('(') + 1, strItemName.lastIndexOf(')'));
 					
 	 				searchFiles(rootDir, strFormat);
 	 				searchFiles(usbDir, strFormat);
 	 				searchFiles(sdCardDir, strFormat);
 	 				searchFiles(otgDir, strFormat);

 	 				// Posted even after a cancel, so the button and overlay are always restored.
 	 				handler.sendEmptyMessage(2);
 				}
 			}).start();
 		}
 		else if (nId == R.id.button_Sort)
 		{
			ArrayList<String> optionList = new ArrayList<String>();
			optionList.add(AppConfig.getString(R.string.label_sort_name_pos));
			optionList.add(AppConfig.getString(R.string.label_sort_time_neg));
			
			// The picked index becomes sortMode, 0 by name and 1 newest first, and then the
			// directory list or the search results are resorted.
			new CustomInputActivity.Builder(this).setInputType(2).setValueList(optionList).setSelectedIndex(sortMode).setTitle(getString(R.string.string_sort_type)).setResultListener(new CustomInputActivity.ResultListener() 
    		{
				@Override
				public void onResult(String strSelection, int nSelect) 
				{
					sortMode = nSelect;
					if (searchAdapter == null)
					{
						loadDirectory(currentDir);
					}
					else
					{
						searchAdapter.sortItems();
					}
				}
			}).startActivity();
 		}
 	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{	
		super.onConfigurationChanged(newConfig);
	}
    
    /**
     * Converts to the display unit and rounds half away from zero to the configured precision plus
     * the unit's decimal places, at least 1. With 2 places, -2.346 gives 234.6 + 0.5 = 235.1,
     * truncated to 235, so the result is -2.35.
     */
    protected double roundToPrecision(double dValue)
    {
 		UnitType unit = CadConfig.getInstance().getLengthUnitType();
 		dValue = unit.toDisplayValue(dValue);
 		int nFormat = CadConfig.getInstance().getPrecision() + unit.getDecimalPlaces();
 		
 		if (nFormat < 1)
 			nFormat = 1;
 		
 		if (nFormat == 1)
 			return (dValue >= 0.0 ? 1.0 : -1.0) * ((long)(Math.abs(dValue) * 10 + 0.5) * 0.1);
 		else if (nFormat == 2)
 			return (dValue >= 0.0 ? 1.0 : -1.0) * ((long)(Math.abs(dValue) * 100.0 + 0.5) * 0.01);
 		else if (nFormat == 3)
 			return (dValue >= 0.0 ? 1.0 : -1.0) * ((long)(Math.abs(dValue) * 1000.0 + 0.5) * 0.001);
 		else if (nFormat == 4)
 			return (dValue >= 0.0 ? 1.0 : -1.0) * ((long)(Math.abs(dValue) * 10000.0 + 0.5) * 0.0001);
 		else if (nFormat == 5)
 			return (dValue >= 0.0 ? 1.0 : -1.0) * ((long)(Math.abs(dValue) * 100000.0 + 0.5) * 0.00001);
 		else if (nFormat == 6)
 			return (dValue >= 0.0 ? 1.0 : -1.0) * ((long)(Math.abs(dValue) * 1000000.0 + 0.5) * 0.000001);
 		else if (nFormat == 7)
 			return (dValue >= 0.0 ? 1.0 : -1.0) * ((long)(Math.abs(dValue) * 10000000.0 + 0.5) * 0.0000001);
 		
 		// With more than 7 places the converted value is returned unrounded.
 		return dValue;
    }
		
	@Override
	public boolean returnStart()
	{
		// Asks the engine to run its close command, which comes back through commandEvent.
		MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_CLOSE.getValue());
		return true;
	}    
}
