/*
 * Edits an ordered list of line points shown in a grid, either as a standalone polyline file or as
 * the current stakeout line, and can also act as a picker that returns the index of a tapped
 * point. Intent extras read in initContent choose the mode and fill the points list, which is
 * handed to MileagePointAdapter for display. Child activities are started with view ids as request
 * codes, and onActivityResult dispatches on those codes, acting only on result code 998. Imports
 * and exports run on worker threads and report back through messageHandler with codes 1 and 5 to
 * 8, which toggle the waiting overlay and show the outcome. onOkClick writes the list to an .elf
 * file registered in ElectricLineLibrary and returns with the library position the activity was
 * opened with.
 */
package com.melvilor.survey.electric;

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
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.MileagePointAdapter;
import com.melvilor.base.widget.CoordinateInputActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.MessageDialog.OnDialogButtonListener;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.PointFormatHandler;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.util.ArrayList;

import app.cad.element.PointEntity;

public class ElectricLineActivity extends CommonGridBaseActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_electric_line_edit;
	}
	
	/**
	 * Set from the "ElectricLineLibrary" extra; true means a polyline file is edited, false means
	 * the list mirrors StakeoutLineLayer.
	 */
	private boolean polylineMode = false;
	/**
	 * Set from the "SelectPoint" extra; when true, tapping a grid cell ends the activity with that
	 * point's index instead of the base grid behaviour.
	 */
	private boolean selectPoint = false;
	/**
	 * Added to a grid position to get the StakeoutLineLayer index; it is 1 when the first and last
	 * layer points are left out of the list, so grid position 0 maps to layer index 1.
	 */
	private int startIndexOffset = 0;

	/**
	 * Backing list for the grid and the source written by onOkClick and read by export; element
	 * order is the point order along the line.
	 */
	private ArrayList<PointEntity> points = new ArrayList<>();

	/**
	 * Hides the custom input view first because the overridden finish() only hides that view and
	 * returns while it is visible, which would keep the activity open.
	 */
	private void finishWithPosition(int position) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Position", position);
		this.setResult(998, resultIntent);
		
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		this.finish();
	}
	
	/**
	 * Clears the static selection before opening the library so that ids left over from an earlier
	 * pick are not read back in onActivityResult.
	 */
	private void openPointLibrary() {
		PointLibraryActivityV2.selectedPointIds = null;
		
		Intent intent = new Intent();
		intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT_LIST.getValue());
		
		intent.setClass(ElectricLineActivity.this, PointLibraryActivityV2.class);
		startActivityForResult(intent, R.id.button_Library);
	}
	
	private void resetAdapterSelection() {
		adapter.setSelectedPosition(-1);
	}

	@Override
	public void onDataChanged() {
		// Moves the selected point one place up the list and keeps the selection on it; index 0 or
		// no selection (-1) leaves the list unchanged.
		int selectIndex = adapter.getSelectedPosition();
		PointEntity coordinate = (PointEntity) adapter.getItem(selectIndex);

		if (selectIndex > 0) {
			this.points.remove(selectIndex);
			this.points.add(selectIndex - 1, coordinate);

			adapter.setSelectedPosition(selectIndex - 1);
		}
	}

	@Override
	public void onItemClick(int position)
	{
		if (selectPoint && position >= 0)	{
			// When opened for a tower point, picking the first or last point asks for
			// confirmation; with 4 points, positions 0 and 3 prompt, and "no" leaves the activity
			// open.
			if (getIntent().getBooleanExtra("TowerPoint", false) && (position == 0 || position + 1 == points.size()))
			{
				// 提示电力杆，跨越点选择首末点；
				new MessageDialog(
						ElectricLineActivity.this, 
						R.string.string_prompt, 
						R.string.string_prompt_electric_end_point, 
						R.string.button_yes, 
						R.string.button_no,
						false)
				.setListener(
						new OnDialogButtonListener() 
						{		
							@Override
							public void onPositiveClick(View clickView, DialogInterface dialog,int which) 
							{
								finishWithPosition(position + startIndexOffset);								
							}
							
							@Override
							public void onNegativeClick(View clickView, DialogInterface dialog, int which) 
							{								
							}
						})				
				.showQuietly();
			}
			else
			{
				finishWithPosition(position + startIndexOffset);
			}
		}
	}
	
	@Override
	protected void onItemDelete(int position) {
		points.remove(position);
	}
	
	@Override
	protected void onDeleteItems(ArrayList<Integer> selectedList) {
		// Walks the indices from the end so that, when they are ascending, each removal leaves the
		// lower indices still to be removed unchanged; intValue() makes this the remove-by-index
		// overload, not remove(Object).
		for (int i = selectedList.size() - 1; i >= 0; i--) {
			this.points.remove(selectedList.get(i).intValue());
		}
	}
	
	@Override
	protected void onItemMove(int position) {
		if (position < 0) {
			return;
		}

		// Opens the coordinate editor prefilled with the point and passes its position; the Edit
		// branch of onActivityResult reads Position from the returned intent and replaces the
		// point at that index.
		PointEntity coordinate = (PointEntity) adapter.getItem(position);

		Intent intent = new Intent();
		intent.putExtra("VaildCoordType", 1);
		intent.putExtra("CoordinateType",
				CoordType.TYPE_COORD_NEH.getValue());
		intent.putExtra("InputName", true);

		intent.putExtra("PointName", coordinate.pointName);
		intent.putExtra("PointNorth", coordinate.x);
		intent.putExtra("PointEast", coordinate.y);
		intent.putExtra("PointHeight", coordinate.z);
		intent.putExtra("Position", position);

		intent.setClass(ElectricLineActivity.this, CoordinateInputActivity.class);
		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Result from the electric line library picker: the returned position selects a stored
		// line, which becomes the configured line and is reloaded into StakeoutLineLayer and
		// ElectricStore before the list is rebuilt from the layer.
		if (R.id.imageView_Select == requestCode) {
			if (998 == resultCode && intent != null) {
				int position = intent.getIntExtra("Position", -1);

				ElectricDataFile dataFile = ElectricLineLibrary.getInstance().getLine(position);
				if (dataFile != null) {
					ElectricLineConfig.getInstance().setElectricLineFilePath(dataFile.getFullPath());
					ElectricLineConfig.getInstance().saveConfig();
					
					StakeoutLineLayer.getInstance().loadFromProject();
					ElectricStore.getInstance().load();

					points.clear();

					this.setViewText(R.id.editText_Name, dataFile.name);

					setDistanceValue(R.id.editText_StartMileage, StakeoutLineLayer.getInstance().getStartMileage());
					for (int i = 0; i < StakeoutLineLayer.getInstance().getPointCount(); i++) {
						points.add(StakeoutLineLayer.getInstance().getPoint(i));
					}

					// The adapter only shows mileages in stakeout mode, so its start mileage is
					// refreshed to match the newly loaded line.
					if (!polylineMode) {
						((MileagePointAdapter) adapter).setStartMileage(StakeoutLineLayer.getInstance().getStartMileage());
					}

					this.resetAdapterSelection();
				} else {
					// No line at the returned position: the list, name, start mileage, layer and
					// saved path are all cleared.
					points.clear();
					this.setViewText(R.id.editText_Name, getString(R.string.string_none));
					setDistanceValue(R.id.editText_StartMileage, 0.0);

					StakeoutLineLayer.getInstance().clear();
					ElectricLineConfig.getInstance().setElectricLineFilePath("");
					ElectricLineConfig.getInstance().saveConfig();

					this.resetAdapterSelection();
				}
			}
		} else {
			// The point library returns its choice through the static selectedPointIds rather than
			// the intent; each id is looked up in the project database and converted to a
			// north/east/height point.
			if (998 == resultCode && R.id.button_Library == requestCode && PointLibraryActivityV2.selectedPointIds != null)	{
				ArrayList<PointEntity> pointList = new ArrayList<>();
				
				for (Long pointId : PointLibraryActivityV2.selectedPointIds) {
					PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);
					PointEntity point = new PointEntity();
					point.pointName = pointRecord.name;
					tagNEhCoord neh = pointRecord.getNeCoord();
					point.x = neh.getNorth();
					point.y = neh.getEast();
					point.z = neh.getHeight();
					
					pointList.add(point);
				}
				
				// Reset after use so a later result cannot append the same points again.
				PointLibraryActivityV2.selectedPointIds = null;
				
				if (pointList.size() > 0) {
					points.addAll(pointList);
					resetAdapterSelection();
				}				
			} else if (998 == resultCode && intent != null) {
				if (requestCode == R.id.button_Export) {
					int formatKeyId = intent.getIntExtra("FormatKeyId", -1);
					final String rootPath = intent.getStringExtra("RootPath");

					// Message 1 shows the waiting overlay before the worker thread starts.
					messageHandler.sendEmptyMessage(1);

					new Thread(new Runnable() {
						@Override
						public void run() {
							// The export runs off the UI thread on the points list; its boolean
							// result selects message 7 (success, with the written path in the
							// bundle) or 8 (failure).
							PointFormatHandler.getInstance().setPoints(points);
							final boolean result = PointFormatHandler.getInstance().validateValue(formatKeyId, rootPath);
							
							Bundle bundle = new Bundle();
							
							bundle.putString("FileSharePath", rootPath);

							Message msg = new Message();
							msg.what = result ? 7 : 8;
							msg.setData(bundle);
							messageHandler.sendMessage(msg);
						}
					}).start();
				} else if (requestCode == R.id.button_Import) {
					int formatKeyId = intent.getIntExtra("FormatKeyId", -1);
					final String rootPath = intent.getStringExtra("RootPath");

					messageHandler.sendEmptyMessage(1);

					new Thread(new Runnable() {
						@Override
						public void run() {
							// On success the imported points are appended to the end of the list,
							// after any points already present.
							boolean bResult = PointFormatHandler.getInstance().applyValue(formatKeyId, rootPath);
							if (bResult) {
								final ArrayList<PointEntity> pointEntityList = PointFormatHandler.getInstance().getPoints();
								// This list is filled on the UI thread, before message 5 reaches
								// the handler and refreshes the adapter.
								messageHandler.post(new Runnable() {
									@Override
									public void run() {
										points.addAll(pointEntityList);
									}
								});
								
							}
							messageHandler.sendEmptyMessage(bResult ? 5 : 6);
						}
					}).start();
				} else if (requestCode == R.id.button_Add || requestCode == R.id.button_Edit) {
					// A missing extra falls back to 0.0 for that coordinate.
					PointEntity point = new PointEntity();
					point.pointName = intent.getStringExtra("PointName");
					point.x = intent.getDoubleExtra("PointNorth", 0.0);
					point.y = intent.getDoubleExtra("PointEast", 0.0);
					point.z = intent.getDoubleExtra("PointHeight", 0.0);

					if (requestCode == R.id.button_Add) {
						points.add(point);
					} else if (requestCode == R.id.button_Edit)	{
						int position = intent.getIntExtra("Position", -1);
						// position comes from the extra set in onItemMove; the element at that
						// index is replaced, not inserted.
						points.set(position, point);
					}
				}
			}
		}
	}
	
	@Override
	public	void	onGridItemClick(int position)
	{
		// In multi-select mode a tap toggles the cell; otherwise picker mode returns the point and
		// plain mode uses the base grid behaviour.
		if (adapter.isSelectionMode())	{
			adapter.toggleItem(position);
       }
       else if (selectPoint) {
    	    onItemClick(position);
       } else{
    	   super.onGridItemClick(position);
       }
	}

	@Override
	protected void initContent() {
		Intent intent = getIntent();
		polylineMode = intent.getBooleanExtra("ElectricLineLibrary", false);
		selectPoint = getIntent().getBooleanExtra("SelectPoint", false);
		
		if (polylineMode) {
			setTitleText(getString(R.string.string_polyline_file));
		}

		// The name field is editable and the start mileage and function row are shown only for
		// polyline files, while the line picker icon is shown only in stakeout mode.
		setViewEnabled(R.id.editText_Name, polylineMode);
		setViewVisibility(R.id.imageView_Select, polylineMode ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.editText_StartMileage, polylineMode ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.layout_function_normal, polylineMode ? View.VISIBLE : View.GONE);
		
		CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);	
		if (null != inputViewCustom && SettingsStore.getInstance().isSupported())
		{	
			bindInputView(R.id.editText_Name, inputViewCustom);
			bindInputView(R.id.editText_StartMileage, inputViewCustom);
		}
		
		if (polylineMode) {
			// The extra is looked up by name in ElectricLineLibrary; if it matches, points, name
			// and start mileage come from that file.
			String polylineFilePath = getIntent().getStringExtra("ElectricLineFilePath");
			ElectricDataFile dataFile = ElectricLineLibrary.getInstance().findLineByName(polylineFilePath);
			if (dataFile != null) {
				CenterLine polyline = new CenterLine();
				polyline.load(dataFile.getFullPath());
				for (int i = 0; i < polyline.getPointCount(); i++) {
					points.add(polyline.getPoint(i));
				}

				setViewText(R.id.editText_Name, polyline.getLineName());
				setDistanceValue(R.id.editText_StartMileage, polyline.getStartMileage());
			} else {
				// Otherwise points come from parallel arrays in the extras; each array is indexed
				// up to the length of the north array, and a point with no name is named by its
				// 1-based position, so the third point becomes formatInt(3).
				String[] pointNames = getIntent().getStringArrayExtra("PointNames");
				double[] coordNorthList = getIntent().getDoubleArrayExtra("CoordNorths");
				double[] coordEastList = getIntent().getDoubleArrayExtra("CoordEasts");
				double[] coordHeightList = getIntent().getDoubleArrayExtra("CoordHeights");
				if (coordNorthList != null && coordEastList != null && coordHeightList != null) {
					for (int i = 0; i < coordNorthList.length; i++) {
						PointEntity point = new PointEntity();
						point.pointName = (pointNames != null && i < pointNames.length) ? pointNames[i] : StringUtils.formatInt(i + 1);
						point.x = coordNorthList[i];
						point.y = coordEastList[i];
						point.z = coordHeightList[i];
						points.add(point);
					}
				}
			}
		} else {
			setViewText(R.id.editText_Name, StakeoutLineLayer.getInstance().getLineName());
			setDistanceValue(R.id.editText_StartMileage, StakeoutLineLayer.getInstance().getStartMileage());
			
			// For an angle bisector point the first and last layer points are skipped, so a
			// 5-point line lists layer indices 1 to 3, and startIndexOffset restores the real
			// index on return.
			if(getIntent().getBooleanExtra("AngleBisectorPoint",	false))	{				
				startIndexOffset = 1;
				for (int i = 1; i < StakeoutLineLayer.getInstance().getPointCount() - 1; i++) {
					points.add(StakeoutLineLayer.getInstance().getPoint(i));
				}
			}
			else 	{
				for (int i = 0; i < StakeoutLineLayer.getInstance().getPointCount(); i++) {
					points.add(StakeoutLineLayer.getInstance().getPoint(i));
				}
			}
		}

		this.bindClickListener(R.id.button_Library, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPointLibrary();
			}
		});

		this.bindClickListener(R.id.imageView_Select, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSelectAllClick();
			}
		});
		
		try {
			// The adapter is created only once; long press is enabled only for polyline files, and
			// if creation throws, the method returns before the grid gets an adapter.
			if (adapter == null) {
				adapter = new MileagePointAdapter(this, this, points);
				adapter.setLongPressEnabled(polylineMode);

				if (!polylineMode) {
					((MileagePointAdapter) adapter).setStartMileage(StakeoutLineLayer.getInstance().getStartMileage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		gridView.setAdapter(adapter);
		this.resetAdapterSelection();
	}

	@Override
	public void finish() {
		// While the custom input view is showing, back or finish only hides it; a second call then
		// really finishes.
		View layoutContentInput = (View) findViewById(R.id.inputViewCustom);
		if (layoutContentInput != null) {
			if (layoutContentInput.getVisibility() == View.VISIBLE) {
				layoutContentInput.setVisibility(View.GONE);
				return;
			}
		}

		super.finish();
	}
	
	@Override
	protected	void	onRefreshClick()
	{
	}

	/**
	 * Opens the coordinate editor with no point data; its result is appended in the Add branch of
	 * onActivityResult.
	 */
	@Override
	protected void onAddClick() {
		Intent intent = new Intent();
		intent.putExtra("VaildCoordType", 1);
		intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
		intent.putExtra("InputName", true);

		intent.setClass(ElectricLineActivity.this, CoordinateInputActivity.class);
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	protected void onSelectAllClick() {
		Intent intent = new Intent();
		intent.setClass(ElectricLineActivity.this, ElectricLineLibraryActivity.class);
		startActivityForResult(intent, R.id.imageView_Select);
	}
	
	@Override
	protected void onOkClick() {
		// The name must be non-empty and single-line before anything is written.
		String polylineName = getTextValue(R.id.editText_Name);
		if (polylineName.isEmpty()) {
			showMessageById(R.string.string_prompt_input_name_error);
			return;
		}

		if (StringUtils.containsLineBreak(polylineName)) {
			showMessageById(R.string.string_prompt_name_error);
			return;
		}

		int position = this.getIntent().getIntExtra("Position", -1);
		// An unknown position (for example -1) creates a new library entry; slashes in the name
		// become underscores and a numeric suffix is added until the file does not exist, so "A/B"
		// gives "@/A_B.elf", then "@/A_B_1.elf".
		ElectricDataFile dataFile = ElectricLineLibrary.getInstance().getLine(position);
		if (dataFile == null) {
			dataFile = new ElectricDataFile();
			dataFile.filePath = StringUtils.format2("@/%s.elf", polylineName.replace('/', '_'));
			int item = 0;
			while (new File(dataFile.getFullPath()).exists()) {
				dataFile.filePath = StringUtils.format2("@/%s_%d.elf", polylineName.replace('/', '_'), ++item);
			}

			ElectricLineLibrary.getInstance().addLine(dataFile);
		}

		// The whole list is written to the file, then the library entry records the point count,
		// start mileage and line length and clears its MD5 before the library is saved.
		CenterLine polyline = new CenterLine();
		polyline.setLineName(polylineName);
		polyline.setStartMileage(getProjectDoubleValue(R.id.editText_StartMileage));
		for (int i = 0; i < points.size(); i++) {
			polyline.addPoint(points.get(i));
		}
		polyline.save(dataFile.getFullPath());

		dataFile.name = polyline.getLineName();
		dataFile.type = polyline.getPointCount();
		dataFile.minValue = polyline.getStartMileage();
		dataFile.maxValue = polyline.getLength();
		dataFile.clearMd5();
		ElectricLineLibrary.getInstance().save();

		Intent resultIntent = new Intent();
		resultIntent.putExtra("Position", position);
		this.setResult(998, resultIntent);
		this.finish();
	}
	
	@Override
	protected void onEditClick() {
		// Export needs at least one point; the list is handed to PointFormatHandler before the
		// format screen opens.
		if (points.size() <= 0) {
			return;
		}

		PointFormatHandler.getInstance().setPoints(points);
		Intent intent = new Intent();
		intent.putExtra("DataFormatType", PointFormatHandler.getInstance().getFormatType().getValue());
		if (AppUtils.getAppConfig().isDataFormatV2Enabled()) {
			intent.setClass(this, DataFormatExportActivityV2.class);
		} else {
			intent.setClass(this, DataFormatExportActivityV2.class);
		}
		startActivityForResult(intent, R.id.button_Export);
	}
	
	@Override
	protected void onImport() {
		Intent intent = new Intent();
		intent.putExtra("DataFormatType", PointFormatHandler.getInstance().getFormatType().getValue());
		if (AppUtils.getAppConfig().isDataFormatV2Enabled()) {
			intent.setClass(this, DataFormatImportActivityV2.class);
		} else {
			intent.setClass(this, DataFormatImportActivity.class);
		}
		startActivityForResult(intent, R.id.button_Import);
	}
	
	@Override
	public void onMoveDown() {
		int selectIndex = adapter.getSelectedPosition();
		PointEntity coordinate = (PointEntity) adapter.getItem(selectIndex);

		// Moving down is only possible when the item is not already last. A selection of -1 does
		// not pass this check.
		if (selectIndex >= 0 && selectIndex < this.points.size() - 1) {
			this.points.remove(selectIndex);
			this.points.add(selectIndex + 1, coordinate);

			adapter.setSelectedPosition(selectIndex + 1);
		}
	}
	
	/**
	 * Created with the no-argument constructor, so messages from the worker threads are handled on
	 * the thread that built the activity.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				setViewVisibility(R.id.waittingLayout, View.VISIBLE);
			}
				break;

			case 5: {
				resetAdapterSelection();

				showMessageById(R.string.string_prompt_import_file_succeed);
				setViewVisibility(R.id.waittingLayout, View.GONE);
			}
				break;

			case 6: {
				showMessageById(R.string.note_import_fail);
				setViewVisibility(R.id.waittingLayout, View.GONE);
			}
				break;

			case 7: {
				setViewVisibility(R.id.waittingLayout, View.GONE);

				Bundle bundle = msg.getData();
				final String fileSharePath = bundle.getString("FileSharePath");
				// A null, empty or USB path only shows the success message; otherwise a dialog
				// offers to share the exported file.
				if (fileSharePath == null || Estimator.isUsbPath(fileSharePath) || fileSharePath.length() <= 0) {
					showMessageById(R.string.string_prompt_export_file_succeed);
					break;
				}
				
				// 显示分享/上传选项
				final LinearLayout layoutContent = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
				((TextView) layoutContent.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
				
				final CheckBox affirmCheckBox = (CheckBox) layoutContent.findViewById(R.id.checkBox_Affirm);
				// The checkbox starts from the saved share setting; on "yes" a changed value is
				// saved before the share route is chosen.
				affirmCheckBox.setChecked(SettingsStore.getInstance().isExportShareApp());
				affirmCheckBox.setText(getString(R.string.string_share_third_party_software));

				new MessageDialog(ElectricLineActivity.this, 
						layoutContent, 
						ElectricLineActivity.this.getString(R.string.string_prompt),
						ElectricLineActivity.this.getString(R.string.button_yes), 
						ElectricLineActivity.this.getString(R.string.button_no))
				.setListener(new OnDialogButtonListener() {
					@Override
					public void onPositiveClick(View clickView, DialogInterface dialog, int which) {
						if (SettingsStore.getInstance().isExportShareApp() != affirmCheckBox.isChecked()) {
							SettingsStore.getInstance().setExportShareApp(affirmCheckBox.isChecked());
							SettingsStore.getInstance().saveConfig();
						}
						
						if (SettingsStore.getInstance().isExportShareApp() != affirmCheckBox.isChecked()) {
							SettingsStore.getInstance().setExportShareApp(affirmCheckBox.isChecked());
							SettingsStore.getInstance().saveConfig();
						}

						if (!SettingsStore.getInstance().isExportShareApp()) {
							Intent intentShare = new Intent();
							intentShare.setClass(ElectricLineActivity.this, ShareDataUploadActivity.class);
							intentShare.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
							intentShare.putExtra("ShareFilePath", fileSharePath);
							startActivity(intentShare);
						} else {
							Intent intentShare = new Intent(Intent.ACTION_SEND);
							intentShare.setType(fileSharePath.endsWith(".jpg") ? "image/*" : "*/*");
							intentShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
							intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intentShare.putExtra(Intent.EXTRA_STREAM, AppUtils.getUriForFile(ElectricLineActivity.this, new File(fileSharePath)));
							startActivity(Intent.createChooser(intentShare, getTitle()));
						}
					}

					@Override
					public void onNegativeClick(View clickView, DialogInterface dialog, int which) {
					}
				}).showQuietly();		
			}
				break;

			case 8: {
				showMessageById(R.string.string_prompt_export_file_failed);
				setViewVisibility(R.id.waittingLayout, View.GONE);
			}
				break;

			default:
				break;
			}
		}
	};
}
