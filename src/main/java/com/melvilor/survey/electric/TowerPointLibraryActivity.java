/*
 * Lists the project's tower stakeout points in a grid and supports deleting, editing, and
 * exporting them to a ".tow" text file. pointIds is the single list shared with the
 * PointListAdapter; it is refilled from ProjectDatabase and changed in place by the delete
 * methods. Editing passes the record through the static SurveyPointEditActivity.sharedPoint and
 * writes it back when the editor returns result 998. Export asks FileSelectActivity for a path,
 * writes the file on a worker thread, and reports through handler messages 7 or 8, which hide the
 * waiting layout and offer to share the file.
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
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.PointListAdapter;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.SurveyPointEditActivity;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.stakeout.StakeoutItem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TowerPointLibraryActivity extends CommonGridBaseActivity {
	
	/**
	 * Ids of the listed points in grid order; the adapter holds this same list, so it must be
	 * changed in place rather than reassigned.
	 */
	private ArrayList<Long>	pointIds		= new ArrayList<Long>();
	
	/**
	 * Loads each record at export time; returns false when no points are listed or the path does
	 * not end in ".tow" ignoring case, so "towers.TOW" is written but "towers.csv" yields false
	 * without creating a file.
	 */
	private boolean exportTowerFile(String filePath) {
		
		final ArrayList<PointRecord> pointRecordList = new ArrayList<PointRecord>();
		for (int i = 0; i < pointIds.size(); ++i) {
			PointRecord pointRecord = ProjectDatabase.getInstance().loadPointRecord(pointIds.get(i), true, false);
			pointRecordList.add(pointRecord);
		}
		
		if (pointRecordList.size() <= 0) {
			return false;
		}
		
		if (filePath.toLowerCase().endsWith(".tow")) {
			return writeTowerFile(pointRecordList, filePath);
		}
		
		return false;
	}
	
	private boolean writeTowerFile(ArrayList<PointRecord> pointRecordList, String filePath) {

		// Returns true once commit is called, and false only when the file cannot be opened.
		SafeFileWriter fileWriter = new SafeFileWriter(filePath);
		if (fileWriter.openForWrite()) {
			for (PointRecord pointRecord : pointRecordList) {
				StakeoutItem stakeoutItem = pointRecord.stakeoutData;
				
				// Type codes are 1 to 8 for A, B, C, D, 1#, 2#, 3#, 4#, and 0 for anything else.
				int nTowerType = 0;
				// Matching is exact and case-sensitive, so a name such as "a" or "1" gets type 0.
				if (stakeoutItem.towerName.equals("A")) {
					nTowerType = 1;
				}
				else if (stakeoutItem.towerName.equals("B")) {
					nTowerType = 2;
				}
				else if (stakeoutItem.towerName.equals("C")) {
					nTowerType = 3;
				}
				else if (stakeoutItem.towerName.equals("D")) {
					nTowerType = 4;
				}
				else if (stakeoutItem.towerName.equals("1#")) {
					nTowerType = 5;
				}
				else if (stakeoutItem.towerName.equals("2#")) {
					nTowerType = 6;
				}
				else if (stakeoutItem.towerName.equals("3#")) {
					nTowerType = 7;
				}
				else if (stakeoutItem.towerName.equals("4#")) {
					nTowerType = 8;
				}
				
				tagNEhCoord coord = pointRecord.getNeCoord();
				tagDateTime dateTime = pointRecord.getTime();				
				// Each line holds the quoted name, north, east, height, the quoted code, the
				// horizontal distance from the stakeout start (startX, startY), the height above
				// startZ, the tower name, the type code, and the record time, then a trailing
				// comma; a point 3 and 4 units from the start along the two axes gets distance 5.
				String strMessage = StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s,%d,%d-%02d-%02d %02d:%02d:%02d,", 
						StringUtils.quoteForCsv(pointRecord.name),
						StringUtils.formatDefault(coord.getNorth()),
						StringUtils.formatDefault(coord.getEast()),
						StringUtils.formatDefault(coord.getHeight()),
						StringUtils.quoteForCsv(pointRecord.code),
						StringUtils.formatDefault(GeoMath.distance2d(coord.getNorth(), coord.getEast(), stakeoutItem.startX, stakeoutItem.startY)),
						StringUtils.formatDefault(coord.getHeight() - stakeoutItem.startZ),
						stakeoutItem.towerName,
						nTowerType,
						dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
				
				// If GB18030 is unsupported the buffer stays empty, the checksum comes out 0, and
				// the line is still written.
				byte[] buffer = new byte[0];
				try {
					buffer = strMessage.getBytes("GB18030");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// each line ends with a checksum of its GB18030 bytes
				strMessage += StringUtils.format2("*%8X\r\n", computeCrc(buffer, buffer.length));
				
				// The checksum covers only the text before "*"; it is printed in hex at width 8,
				// and the line ends in CRLF.
				fileWriter.writeStringWithCharset(strMessage, "GB18030");
			}
			
			fileWriter.commit();
			return true;
		}
		
		return false;
	}
	
	// table-less CRC over the given bytes, using crcStep for each byte
	private long computeCrc(byte[] buffer, int length) {
		long nCrc = 0;
		int index = 0;

		// Each byte XORed with the low 8 bits of the running value selects the crcStep input, and
		// the rest of the value, shifted right 8 and kept to 24 bits, is folded in; the & 0xff
		// strips the sign extension of negative bytes, and a zero length returns 0.
		while (length-- != 0) {
			nCrc = crcStep(((int) nCrc ^ buffer[index++]) & 0xff) ^ (nCrc >> 8 & 0xffFFff);
		}
		
		return nCrc;
	}

	/**
	 * Makes eight right shifts of one byte value, XORing in the fixed constant whenever the bit
	 * shifted out is 1; an input of 0 returns 0.
	 */
	private long crcStep(int i) {
		long v = i;
		for (int j = 8; j > 0; j--) {
			if ((v & 1) > 0) {
				v = (v >> 1) ^ 0xedb88480L;
			} else {
				v >>= 1;
			}
		}
		
		return v;
	}
	
	/**
	 * Clearing and refilling keeps the adapter's list reference valid; resetting the selection
	 * drops a highlight that could now point at a different row.
	 */
	private void reloadPoints() {
		pointIds.clear();
		pointIds.addAll(ProjectDatabase.getInstance().getStakeoutTowerPointIds());

		adapter.setSelectedPosition(-1);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_electric_point_library;
	}

	@Override
	protected void initView() {
		
		this.setViewVisibility(R.id.button_Export, View.VISIBLE);
		this.setViewVisibility(R.id.button_Add, View.GONE);
		this.setViewVisibility(R.id.button_OK, View.GONE);
		this.setViewVisibility(R.id.linearLayout_DisplayMode, View.GONE);

		setTitleText(getString(R.string.string_tower_point));

		// If the adapter cannot be built, the method returns before binding the grid or loading
		// any points.
		try {
			if (adapter == null) {
				adapter = new PointListAdapter(this, this, pointIds);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		gridView.setAdapter(adapter);
		
		reloadPoints();
	}

	@Override
	protected void addItem() {

	}

	@Override
	protected void deleteItem(int pos) {
		// pos is an int, so remove drops the entry by index after the point is marked deleted.
		long pointId = pointIds.get(pos);

		ProjectDatabase.getInstance().markPointDeleted(pointId);

		pointIds.remove(pos);
	}

	@Override
	protected void deleteItems(ArrayList<Integer> selectedList) {
		// Ids are collected before any removal because removing by position would shift later
		// rows: with positions 1 and 3 selected, removing 1 first moves the old row 3 to position
		// 2.
		ArrayList<Long> selectedIds = new ArrayList<Long>();
		for (int i = 0; i < selectedList.size(); ++i) {
			selectedIds.add(pointIds.get(selectedList.get(i)));
		}

		for (int i = 0; i < selectedIds.size(); i++) {
			ProjectDatabase.getInstance().markPointDeleted(selectedIds.get(i));

			// selectedIds.get returns a Long, so this remove matches by value, not by index.
			pointIds.remove(selectedIds.get(i));
		}

		adapter.setSelectedPosition(-1);
	}

	@Override
	protected void editItem(int pos) {
		if (pos < 0) {
			return;
		}

		long pointId = pointIds.get(pos);
		// The record reaches the editor through a static field rather than the intent;
		// onActivityResult clears it for every edit result.
		SurveyPointEditActivity.sharedPoint = ProjectDatabase.getInstance().loadPointRecord(pointId, false,true);

		Intent intent = new Intent();
		intent.putExtra("Position", pos);
		intent.setClass(this, SurveyPointEditActivity.class);

		// The button's view id doubles as the request code, so onActivityResult can tell edit
		// results from export results.
		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onExport() {

		Intent intent = new Intent(this, FileSelectActivity.class);
		ArrayList<String> fileTypeList = new ArrayList<String>();
		fileTypeList.add(StringUtils.format2("%s(*.tow)", getString(R.string.string_tower_point)));
		intent.putExtra("InputNameEnable", true);
		// The starting folder for the file selector depends on the app id.
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO) {
			intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
		}
		else {
			intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
		}
		intent.putStringArrayListExtra("FileFormatList", fileTypeList);
		// The selector's "RootPath" result is used as the full file path, which exportTowerFile
		// checks for the ".tow" suffix.
		this.startActivityForResult(intent, R.id.button_Export);
	}

	@Override
	protected void onImport() {

	}

	@Override
	protected void onSettingClick() {

	}

	protected void onSortClick() {

	}

	@Override
	protected void onOkClick() {

	}

	public void onDisplayModeChanged(int pos) {

	}

	@Override
	public void onItemClick(int pos) {
		if (adapter.isSelectionMode()) {
			adapter.toggleItem(pos);
		} else {
			editItem(pos);
		}
	}

	@Override
	public void onSelectionChanged() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 998 with data is acted on; a cancelled editor falls through to the cleanup
		// at the end.
		if (resultCode == 998 && data != null) {
			if (requestCode == R.id.button_Add) {
				reloadPoints();
			}
			else if (requestCode == R.id.button_Edit) {
				PointRecord pointRecord = null;
				// Only survey-type points take the shared record back; for other types it stays
				// set until the cleanup below clears it.
				PointType ptType = PointType.fromCode(data.getIntExtra("PointType", 0));

				if (ptType.isSurvey()) {
					pointRecord = SurveyPointEditActivity.sharedPoint;
					SurveyPointEditActivity.sharedPoint = null;
				}

				if (null != pointRecord) {
					ProjectDatabase.getInstance().updatePoint(pointRecord);
					
					adapter.setSelectedPosition(-1);
				}
			}
			else if (requestCode == R.id.button_Export) {
				final String rootPath = data.getStringExtra("RootPath");
				
				// Message 1 is posted before the worker starts; database reads and file writing
				// run off the UI thread, and only the handler touches views.
				handler.sendEmptyMessage(1);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						boolean resultValue = exportTowerFile(rootPath);
						
						Bundle b = new Bundle();
			            b.putString("FileSharePath", rootPath);
			            
						Message message = new Message();
						// 7 reports success and 8 failure; the path travels in the bundle so the
						// handler can offer to share the file.
						message.what = resultValue ? 7 : 8;
						message.setData(b);
						handler.sendMessage(message);
					}
				}).start();
			}
		}
		
		// Clearing the static field for every edit result, including a cancel, keeps a stale
		// record out of the next edit.
		if (requestCode == R.id.button_Edit) {
			SurveyPointEditActivity.sharedPoint = null;
		}
	}
	
	/**
	 * Built with no looper argument while the activity is constructed, so messages from the export
	 * thread are handled on the activity's constructing thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				onAdjustStateChanged(true);
				break;
			case 2:
				onAdjustStateChanged(false);
				break;

			case 3:
				reloadPoints();
				break;
				
			case 7:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				String extraDataMessage = msg.getData().getString("FileSharePath");
				
				// A USB path or an empty path skips the share dialog and only shows the success
				// message.
				if (null != extraDataMessage && !UsbFileUtils.isUsbPath(extraDataMessage) && extraDataMessage.length() > 0) {
					LinearLayout layoutView = (LinearLayout) TowerPointLibraryActivity.this.getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

					((TextView)layoutView.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
					
					final CheckBox checkBoxAffirm = (CheckBox) layoutView.findViewById(R.id.checkBox_Affirm);
					// The checkbox starts from the saved share preference, and a changed value is
					// saved only when Yes is pressed.
					checkBoxAffirm.setChecked(SettingsStore.getInstance().isExportShareApp());
					checkBoxAffirm.setText(getString(R.string.string_share_third_party_software));

					new MessageDialog(TowerPointLibraryActivity.this, layoutView, getString(R.string.string_prompt), getString(R.string.button_yes),
							getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener() {
		
								@Override
								public void onPositiveClick(View v, DialogInterface dialog, int which) {
									if (SettingsStore.getInstance().isExportShareApp() != checkBoxAffirm.isChecked()) {
										SettingsStore.getInstance().setExportShareApp(checkBoxAffirm.isChecked());
										SettingsStore.getInstance().saveConfig();
									}

									// When the preference is off, ShareDataUploadActivity receives
									// the path; when it is on, a system chooser receives a content
									// URI for the file.
									if (!SettingsStore.getInstance().isExportShareApp()) {
										Intent intent = new Intent();
										intent.setClass(TowerPointLibraryActivity.this, ShareDataUploadActivity.class);
										intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
										intent.putExtra("ShareFilePath", extraDataMessage);
										
										startActivity(intent);
									} else {
										Intent shareIntent = new Intent(Intent.ACTION_SEND);
										shareIntent.setType("*/*");
										shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
										shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(TowerPointLibraryActivity.this, new File(extraDataMessage)));
										startActivity(Intent.createChooser(shareIntent, getTitle()));
									}
								}
		
								@Override
								public void onNegativeClick(View v, DialogInterface dialog, int which) {
								}
							}).showQuietly();
				}
				else {
					showMessageById(R.string.string_prompt_export_file_succeed);		
				}
				break;
				
			// Failure shows its message and hides the waiting layout.
			case 8:
				showMessageById(R.string.string_prompt_export_file_failed);

				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;
			}
		}
	};

}
