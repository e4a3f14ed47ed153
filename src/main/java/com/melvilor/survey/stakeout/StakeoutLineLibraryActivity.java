/*
 * Lists the polyline segments used for line stakeout. They are kept by the LineStakeout singleton
 * as lineManager and mirrored into lineItems, which backs the grid adapter. Adding, inserting and
 * editing go through EditLineItemActivity, with items passed as text. Import, export and apply
 * each open another screen, and onActivityResult dispatches their results by request code. Import
 * and export then run on worker threads that report back through messageHandler, which toggles the
 * busy state, reloads the list and shows messages or a share dialog. Closing the screen always
 * saves lineManager.
 */
package com.melvilor.survey.stakeout;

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
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.PolylineAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.FormatType;
import com.melvilor.project.format.LineDataImportActivity;
import com.melvilor.project.format.LineFormat;
import com.melvilor.project.format.PointFormatHandler;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode2;

import java.io.File;
import java.util.ArrayList;

import app.cad.element.PointEntity;

public class StakeoutLineLibraryActivity extends CommonGridBaseActivity {

	/**
	 * Read from the launching intent. When true, the adapter is made non-selectable, Apply passes
	 * AutoStakePoint, and closing keeps the stakeout selection instead of clearing it.
	 */
	private boolean		returnToSurveyMain = false;
	/**
	 * Display copy of lineManager's items. It is refilled only by reloadLineList, so indices here
	 * match lineManager positions.
	 */
	private ArrayList<tagPolylineItem>	lineItems = new ArrayList<tagPolylineItem>();
    
    // 计算对象
	AbstractStakeLineManage			lineManager = null;

    /**
     * 窗口消息处理
     */
    private Handler messageHandler = new Handler() {

        /**
         * 窗口消息处理
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onAdjustStateChanged(true);
                    break;
                case 2:
                    onAdjustStateChanged(false);
                    break;
                case 5:     // 导入文件完成
                    reloadLineList();
                    showMessageById(R.string.string_prompt_import_file_succeed);
                    onAdjustStateChanged(false);
                    break;
                case 6:     // 导入文件失败
                    showMessageById(R.string.note_import_fail);
                    onAdjustStateChanged(false);
                    break;
                case 7: {     // 导出文件完成
                    onAdjustStateChanged(false);

                    Bundle bundle = msg.getData();
                    String fileSharePath = bundle.getString("FileSharePath");
                    // No share offer when no path came back or it is a USB path. The null test
                    // must come first, before the path is used.
                    if (fileSharePath == null || Estimator.isUsbPath(fileSharePath) || fileSharePath.length() <= 0) {
                        showMessageById(R.string.string_prompt_export_file_succeed);
                        return;
                    }

                    LinearLayout linearlayoutMessage =
                            (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
                    TextView tvMessage = (TextView) linearlayoutMessage.findViewById(R.id.textView_Message);
                    tvMessage.setText(R.string.string_prompt_export_file_and_share);
                    CheckBox shareCheckBox = (CheckBox) linearlayoutMessage.findViewById(R.id.checkBox_Affirm);
                    // The checkbox starts from the stored preference, and the preference is
                    // written back only if the user changed it.
                    shareCheckBox.setChecked(SettingsStore.getInstance().isExportShareApp());
                    shareCheckBox.setText(getString(R.string.string_share_third_party_software));

                    new MessageDialog(
                            StakeoutLineLibraryActivity.this,
                            linearlayoutMessage,
                            StakeoutLineLibraryActivity.this.getString(R.string.string_prompt),
                            StakeoutLineLibraryActivity.this.getString(R.string.button_yes),
                            StakeoutLineLibraryActivity.this.getString(R.string.button_no))
                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                    if (SettingsStore.getInstance().isExportShareApp() != shareCheckBox.isChecked()) {
                                        SettingsStore.getInstance().setExportShareApp(shareCheckBox.isChecked());
                                        SettingsStore.getInstance().saveConfig();
                                    }

                                    // With third-party sharing off, the file goes to the in-app
                                    // upload screen. Otherwise a system chooser is shown for an
                                    // ACTION_SEND carrying the file's URI.
                                    if (!SettingsStore.getInstance().isExportShareApp()) {
                                        Intent intent = new Intent();
                                        intent.setClass(StakeoutLineLibraryActivity.this, ShareDataUploadActivity.class);
                                        intent.putExtra(
                                                "ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                        intent.putExtra("ShareFilePath", fileSharePath);
                                        startActivity(intent);
                                    } else {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("*/*");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        File file = new File(fileSharePath);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(StakeoutLineLibraryActivity.this, file));
                                        startActivity(Intent.createChooser(shareIntent, getTitle()));
                                    }
                                }

                                @Override
                                public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                }
                            })
                            .showQuietly();
                }
                break;
                case 8: {     // 导出文件失败
                    showMessageById(R.string.string_prompt_export_file_failed);
                    onAdjustStateChanged(false);
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Persists lineManager, then calls the base finish directly, so the overridden finish and its
     * selection-mode check are skipped.
     */
    private void saveAndClose() {
        lineManager.save();
        super.finish();
    }

	/**
	 * Rebuilds lineItems from lineManager in order and clears the selection, since old positions
	 * may no longer point at the same item.
	 */
	private void reloadLineList() {
		lineItems.clear();
	    for (int i = 0; i < lineManager.size(); i++) {
	    	final tagPolylineItem polylineItem = lineManager.get(i);
	    	
	    	lineItems.add(polylineItem);
	    }
	    
	    adapter.setSelectedPosition(-1);
    }
	
	@Override
	protected void setupContent() {
		setViewVisibility(R.id.button_Edit, View.VISIBLE);
		setViewVisibility(R.id.button_Import, View.VISIBLE);
		setViewVisibility(R.id.button_Export, View.VISIBLE);
		setViewVisibility(R.id.button_OK, View.GONE);

		setTitleText(getString(R.string.title_line_library));
		
		//加载记录
		lineManager = LineStakeout.getInstance();

        returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

		try {
			// The adapter is built once and reused if content is set up again. If building it
			// throws, the list is left unbound and no items are loaded.
			if (null == adapter) {
				 adapter = new PolylineAdapter(this, this, lineItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		 
		adapter.setSelectable(!returnToSurveyMain);
		listView.setAdapter(adapter);
		reloadLineList();
		
		// Scrolls to the line currently selected for stakeout.
		listView.setSelection(LineStakeout.getInstance().getSelectedIndex());
	}

    @Override
    protected void openFormatManager() {
        // Opens the editor to append a segment, with Position equal to the current size.
        // StartMileage continues the chain from the last segment; for example, mileage 100 and
        // length 50 give 150. With an empty list, no start mileage is passed.
        Intent intent = new Intent();
        intent.setClass(this, EditLineItemActivity.class);
        intent.putExtra("EditMode", false);
        intent.putExtra("AddParallelLine", false);
        intent.putExtra("Position", lineManager.size());

        if (lineManager.size() > 0) {
            tagPolylineItem item = lineManager.get(lineManager.size() - 1);
            intent.putExtra("StartMileage", item.getMileage() + item.getLengthValue());
        }

        startActivityForResult(intent, R.id.button_Add);
    }


    @Override
    protected void confirmImport() {
    }


    @Override
    protected void onDeleteItem(int position) {
        lineManager.remove(position);
        reloadLineList();
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> selectedIndexs) {
        // Removes from the last selected index backwards, so that, given ascending indices,
        // earlier removals do not shift indices still to be removed. For example, [1, 3] removes 3
        // and then 1.
        for (int i = selectedIndexs.size() - 1; i >= 0; i--) {
            lineManager.remove(selectedIndexs.get(i));
        }
        reloadLineList();
    }

	@Override
	protected void onEditItem(int position) {
        if (position < 0) {
            return;
        }

        tagPolylineItem coordinateItem = lineItems.get(position);

        Intent intent = new Intent();
        intent.setClass(this, EditLineItemActivity.class);
        intent.putExtra("EditMode", true);
        intent.putExtra("AddParallelLine", false);
        intent.putExtra("Position", position);
        // The item reaches the editor as its toString text and comes back as text that parseString
        // reads.
        intent.putExtra("PolylineItem", coordinateItem.toString());

        startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	public void onApply() {
        // Apply opens the stakeout settings for the selected segment; nothing happens without a
        // selection.
        int position = adapter.getSelectedPosition();
        if (position < 0) {
            return;
        }

        tagPolylineItem coordinateItem = lineItems.get(position);

		Intent intent = new Intent();
		intent.putExtra("Position", position);

        intent.setClass(this, LineStakeoutSettingActivity.class);

		if (returnToSurveyMain) {
            intent.putExtra("AutoStakePoint", StakeoutConfig.getInstance().isStakeoutEnabled());
        }

		intent.putExtra("StakeMileage", coordinateItem.getMileage());

		intent.putExtra("MinMileage", coordinateItem.getMileage());
        intent.putExtra("Length", coordinateItem.getLengthValue());

        // Slope length from plan length and height difference; for example, 3 and 4 give 5.
        intent.putExtra("Length3D", Math.sqrt(
            coordinateItem.getLengthValue() * coordinateItem.getLengthValue()
            + coordinateItem.getHeightDiffValue() * coordinateItem.getHeightDiffValue()));
		startActivityForResult(intent, R.id.button_OK);
	}

    @Override
    protected void onImport() {
        Intent intent = new Intent();
        // Import always asks for line data; the returned format may be line or point data, and
        // both are handled in onActivityResult.
        intent.putExtra("DataFormatType", FormatType.FORMAT_TYPE_LINE_DATA_IMPORT.getValue());

        if (AppUtils.getConfig().isFormatV2Enabled()) {
            intent.setClass(this, DataFormatImportActivityV2.class);
        } else {
            intent.setClass(this, LineDataImportActivity.class);
        }

        startActivityForResult(intent, R.id.button_Import);
    }

    @Override
    protected void onExport() {
        // An empty list has nothing to export, so the failure message is shown at once.
        if (lineItems.size() < 1) {
            showMessageById(R.string.string_prompt_export_file_failed);
            return;
        }

        // The items are staged in the shared LineFormat singleton, which the export worker fills
        // again when the result returns.
        LineFormat.getInstance().setPolylineItems(lineItems);

        Intent intent = new Intent();
        intent.putExtra("DataFormatType", LineFormat.getInstance().getFormatType().getValue());

        if (AppUtils.getConfig().isFormatV2Enabled()) {
            intent.setClass(this, DataFormatExportActivityV2.class);
        } else {
            intent.setClass(this, DataFormatExportActivityV2.class);
        }

        startActivityForResult(intent, R.id.button_Export);
    }

    @Override
    protected void onShare() {
        // Joins the selected items' text with CRLF. Once the text exceeds 256 characters (1024 /
        // 4) before the next item is added, sharing switches to a cache file named by the MD5 of
        // the text so far.
        ArrayList<Integer> selectedIndex = adapter.getSelectedPositions();

        String textContent = "";
        String contentFilePath = "";
        for (int j = 0; j < selectedIndex.size(); j++) {
            // 内容过长时改为写入文件分享
            if (textContent.length() > (1024 / 4)) {
                contentFilePath = StringUtils.format2("%s/%s",
                        ProjectManager.getInstance().getCacheDir(),
                        StringUtils.md5Hex(textContent));
                break;
            }

            final tagPolylineItem polylineItem = lineItems.get(selectedIndex.get(j));

            if (!textContent.isEmpty()) {
                textContent += "\r\n";
            }

            textContent += polylineItem.toString();
        }

        String contentFileMd5 = "";
        if (contentFilePath.length() > 0) {
            // Every selected item, not only those past the cut, is written to the file, and the
            // shared text gets dotted lines marking it as a preview. If the file cannot be opened,
            // only the preview text is shared, without the marker.
            SafeFileWriter fileWriter = new SafeFileWriter(contentFilePath);
            if (fileWriter.openForWrite()) {
                textContent += "\r\n......\r\n......";
                for (int j = 0; j < selectedIndex.size(); j++) {
                    final tagPolylineItem polylineItem = lineItems.get(selectedIndex.get(j));
                    fileWriter.writeString(StringUtils.format2("%s\r\n", polylineItem.toString()));
                }

                fileWriter.commit();
                // Holds the file path, set only after the file was committed.
                contentFileMd5 = contentFilePath;
            }
        }

        Intent intent=new Intent();
        intent.setClass(this, ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_LINE_LIST.getCode());
        intent.putExtra("ShareContent", textContent);
        if (contentFileMd5.length() > 0) {
            intent.putExtra("ShareFilePath", contentFileMd5);
        }

        startActivityForResult(intent, R.id.button_Share);
    }

    @Override
    protected void onRefreshData() {}
	
	@Override
	public void finish() {
        // Back while in multi-select mode leaves that mode instead of closing.
        if (adapter != null && adapter.isSelectionMode()) {
            adapter.startSelectionMode(false);
            return;
        }

        // When opened from the list directly, closing clears the stakeout selection; when
        // returning to the survey screen, the selection stays.
        if (!returnToSurveyMain) {
			lineManager.setSelectedIndex(-1);
		}

		saveAndClose();
	}

	@Override
	public void onMoveUp() {
        // Inserts a new segment before the selected one. Its StartMileage is the end mileage of
        // the segment above; at position 0, none is passed.
        int position = adapter.getSelectedPosition();
        if (position < 0) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, EditLineItemActivity.class);
        intent.putExtra("EditMode", false);
        intent.putExtra("AddParallelLine", false);
        intent.putExtra("Position", position);
        if (position > 0) {
            tagPolylineItem item = lineItems.get(position - 1);

            intent.putExtra("StartMileage", item.getMileage() + item.getLengthValue());
        }

        startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 998 with data counts as accepted; any other result changes nothing.
		if (resultCode == 998 && null != data) {
			if (requestCode == R.id.button_OK) {
                int position = data.getIntExtra("Position", -1);
                boolean b = data.getBooleanExtra("StakePoint", false);
				double dMileage = data.getDoubleExtra("StakeMileage", 0.0);
                double dOffset = data.getDoubleExtra("StakeOffset", 0.0);
                double dWarning = data.getDoubleExtra("CrossSectionSlope", 0.0);
				MakeType makeType = MakeType.fromValue(data.getIntExtra("MakeType", MakeType.MAKE_TYPE_INTEGRAL_MARK.getValue()));
				double dIntervalLength = data.getDoubleExtra("StakeInterval", 0.0);
                // Clears the selection, applies offset and gradient, then selects the chosen line
                // and sets fixed mode.
                LineStakeout.getInstance().setSelectedIndex(-1);
                LineStakeout.getInstance().setExtraDistance(dOffset);
                LineStakeout.getInstance().setGradient(dWarning);
                LineStakeout.getInstance().setSelectedIndex(position);
                LineStakeout.getInstance().setFixedMode(b);

                // In fixed mode, stake nodes are generated along the line by make type and
                // interval, plus one node at the chosen mileage and offset.
                if (b) {
                    LineStakeout.getInstance().addStakeNodes(makeType, dIntervalLength);
                    LineStakeout.getInstance().addStakeNode(dMileage, dOffset);
                }

                // Started from this list, the survey screen is opened in line stakeout mode. Both
                // paths set result 100 and save before closing.
                if (!returnToSurveyMain) {
                    Intent intentStakeOut = new Intent(this, MainPointSurveyActivity.class);
                    intentStakeOut.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_LINE.getValue());
                    this.startActivity(intentStakeOut);
                }

                setResult(100);
                saveAndClose();

			} else if (requestCode == R.id.button_Import) {
                final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                final String rootPath = data.getStringExtra("RootPath");

                final FormatType formatType = FormatType.fromValue(data.getIntExtra(
                        "DataFormatType", FormatType.FORMAT_TYPE_POINT_DATA.getValue()));
                final boolean resetMileage = data.getBooleanExtra("ResetMileage", false);
                final double startMileage = data.getDoubleExtra("StartMileage", 0.0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Message 1 turns the busy state on; message 5 or 6 at the end turns it
                        // off.
                        messageHandler.sendEmptyMessage(1);

                        ArrayList<tagPolylineItem> polylineItemList = new ArrayList<tagPolylineItem>();

                        if (formatType == FormatType.FORMAT_TYPE_LINE_DATA) {
                            LineFormat.getInstance().applyValue(formatKeyId, rootPath);

                            polylineItemList = LineFormat.getInstance().getPolylineItems();

                            // Re-chains mileages from StartMileage by plan length, ignoring
                            // height. For example, starting at 1000, a segment from (0,0) to (3,4)
                            // north-east gets 1000, and the next one starts at 1005.
                            if (resetMileage) {
                                double dMileage = startMileage;
                                for (int i = 0; i < polylineItemList.size(); ++i) {
                                    tagPolylineItem polylineItem = polylineItemList.get(i);

                                    polylineItem.setMileage(dMileage);
                                    double dLength = Math.sqrt(
                                            Math.pow(polylineItem.getEndNorth() - polylineItem.getStartNorth(), 2.0)
                                            + Math.pow(polylineItem.getEndEast() - polylineItem.getStartEast(), 2.0));
                                    dMileage += dLength;
                                }
                            }

                        } else if (formatType == FormatType.FORMAT_TYPE_POINT_DATA) {
                            double dMileage = startMileage;
                            PointFormatHandler.getInstance().applyValue(formatKeyId, rootPath);


                            ArrayList<PointEntity> pointList = PointFormatHandler.getInstance().getPoints();
                            // Each pair of consecutive points forms one segment named start_end,
                            // so points A, B and C give A_B and B_C. Fewer than two points give
                            // none. Mileages always chain from StartMileage here.
                            for (int i = 0; i < pointList.size() - 1; ++i) {
                                PointEntity pointEntityStart = pointList.get(i);
                                PointEntity pointEntityEnd = pointList.get(i + 1);

                                tagPolylineItem polylineItem = new tagPolylineItem();
                                polylineItem.setName(StringUtils.format2("%s_%s", pointEntityStart.pointName, pointEntityEnd.pointName));
                                polylineItem.setStartNorth(pointEntityStart.x);
                                polylineItem.setStartEast(pointEntityStart.y);
                                polylineItem.setStartHeight(pointEntityStart.z);
                                polylineItem.setEndNorth(pointEntityEnd.x);
                                polylineItem.setEndEast(pointEntityEnd.y);
                                polylineItem.setEndHeight(pointEntityEnd.z);
                                polylineItem.setMileage(dMileage);
                                polylineItem.setStartName(pointEntityStart.pointName);
                                polylineItem.setEndName(pointEntityEnd.pointName);

                                double dLength = Math.sqrt(
                                        Math.pow(polylineItem.getEndNorth() - polylineItem.getStartNorth(), 2.0)
                                        + Math.pow(polylineItem.getEndEast() - polylineItem.getStartEast(), 2.0));

                                dMileage += dLength;

                                polylineItemList.add(polylineItem);
                            }
                        }

                        // Imported segments are appended after the existing ones. An empty result,
                        // which includes any other format type, reports failure with code 6.
                        for (int i = 0; i < polylineItemList.size(); ++i) {
                            lineManager.addItem(polylineItemList.get(i));
                        }

                        messageHandler.sendEmptyMessage(polylineItemList.size() > 0 ? 5 : 6);
                    }

                }).start();

			} else if (requestCode == R.id.button_Export) {
                final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                final String rootPath = data.getStringExtra("RootPath");

                // Sent on the UI thread, before the worker starts.
                messageHandler.sendEmptyMessage(1);

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Stages the current list in the shared LineFormat. The result of
                        // validateValue picks message 7 or 8, and rootPath goes with it as the
                        // share path.
                        LineFormat.getInstance().setPolylineItems(lineItems);
                        boolean validate = LineFormat.getInstance().validateValue(formatKeyId, rootPath);

                        Bundle bundle = new Bundle();
                        bundle.putString("FileSharePath", rootPath);

                        Message msg = new Message();
                        msg.what = validate ? 7 : 8;
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                    }
                }).start();

			} else {
                // Results from the add, insert and edit editor carry the item text; without it,
                // nothing changes.
                String strPolylineItem = data.getStringExtra("PolylineItem");

                if (null != strPolylineItem && !strPolylineItem.isEmpty()) {
                    // 记录编辑记录
                    tagPolylineItem polylineItem = new tagPolylineItem();
                    polylineItem.parseString(strPolylineItem);
                    int position = data.getIntExtra("Position", -1);
                    if (requestCode == R.id.button_Add) {
                        // A negative Position appends and takes the last index, so the
                        // parallel-line step below can still find the new item.
                        if (position < 0) {
                            lineManager.addItem(polylineItem);
                            position = lineManager.size() - 1;
                        } else {
                            lineManager.insertItem(polylineItem, position);
                        }
                    } else if (requestCode == R.id.button_Edit) {
                        lineManager.set(position, polylineItem);
                        // An edit replaces the item in place and resets the stakeout state.
                        LineStakeout.getInstance().reset();
                    }

                    // Defaults to -1, so parallel lines are generated only when the editor returns
                    // an interval above 0.0001.
                    double dInterval = data.getDoubleExtra("LineInterval", -1.0);

                    if (dInterval > 0.0001) {
                        // 生成平行线数据
                        lineManager.getItem(position, polylineItem);

                        int rightNum = data.getIntExtra("LineRightNum", 0);
                        int leftNum = data.getIntExtra("LineLeftNum", 0);

                        lineManager.generateOffsetLines(polylineItem, dInterval, rightNum, leftNum);

                    }

                    // Reloads last, so both the saved item and any generated parallel lines
                    // appear.
                    reloadLineList();

                }
            }
		}	
	}
}
