/*
 * Lists several road designs as grid rows, and either builds the set of roads for multi-road
 * stakeout or picks one road for stakeout. In editing mode the roads come from the
 * MultiStakeRoadManage singleton. New, edited and imported roads pass through that singleton to
 * RoadDesignActivity or the import screens, and onActivityResult copies them back. OK writes the
 * whole list back into the singleton. With the ReturnToSurveyMain extra, the roads come from
 * RoadStakeState, and tapping a row selects that road there; roadManages holds the roads,
 * roadDesigns the shown rows, and rowRoadIndexes links the two.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.RoadListAdapter2;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.DataFormatManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.stakeout.StakeoutManager;

import java.io.File;
import java.util.ArrayList;

//多线段道路设计元素
public class RoadMultiDesignActivity extends CommonGridBaseActivity {
    /**
     * Add, edit, import and delete set this to true, and OK sets it back to false; while it is
     * true, finish() asks whether to save before closing.
     */
    private boolean    modified             = false;

    /**
     * Row data handed to the adapter; refreshRoadList rebuilds it from roadManages, skipping
     * unnamed roads, so its size can be smaller than roadManages.
     */
    private ArrayList<RoadDesignInfo> roadDesigns = new ArrayList<>();
    private ArrayList<CStakeRoadManage> roadManages = new ArrayList<>();
    // The roadManages index shown by each row of roadDesigns.
    private ArrayList<Integer> rowRoadIndexes = new ArrayList<>();
    /**
     * Read once from the intent in initContent; it decides where the roads come from, whether rows
     * edit or select a road, and whether OK does anything.
     */
    private boolean returnToSurveyMain = false;

    /**
     * Closes the screen through the base finish(), skipping the save prompt in the overridden
     * finish().
     */
    private void finishWithoutSave() {
        super.finish();
    }

    /**
     * Created with the activity on the UI thread, so the messages the import thread sends run
     * here, where views may be touched.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes sent by the import thread: 1 when work starts, 5 on success, 6 when importData
            // fails.
            switch (msg.what) {
                case 1:// 导入文件
                    showWaiting(true);
                    break;
                case 5:// 导入文件成功
                    showWaiting(false);
                    showMessageById(R.string.string_prompt_import_file_succeed);
                    refreshRoadList();
                    break;
                case 6:// 导入文件失败
                    showWaiting(false);
                    showMessageById(R.string.note_import_fail);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_road_multi_design;
    }

    /**
     * Rebuilds the rows from roadManages. For example, roads "A", "" and "B" give two rows, and
     * rowRoadIndexes becomes [0, 2], so row 1 maps to road 2.
     */
    private void refreshRoadList()
    {
        roadDesigns.clear();
        rowRoadIndexes.clear();
        for(int i = 0; i < roadManages.size(); i++)
        {
            CRoadDesignManage roadManage = roadManages.get(i);
            if (roadManage.getRoadName().isEmpty())
            {
                continue;
            }

            RoadDesignInfo roadInfo = new RoadDesignInfo();
            roadInfo.label = roadManage.getRoadName();
            roadInfo.designValue = roadManage.getTotalLength();
            roadInfo.designType = roadManage.getRoadDesignType();

            // The RoadDesignInfo count fields take the road's item, section, chain, slope and
            // bridge counts in the pairing below, the same pairing onActivityResult uses for added
            // and edited roads.
            roadInfo.elementCount = roadManage.getItemCount();
            roadInfo.startIndex = roadManage.getVtcSectionCount();
            roadInfo.pointCount = roadManage.getBrokenChainCount();
            roadInfo.endIndex = roadManage.getCrossSectionCount();
            roadInfo.count = roadManage.getCrossSectionSurfCount();
            roadInfo.spanCount = roadManage.getRoadSectionCount();
            roadInfo.lineCount = roadManage.getSlopeCrossSectionCount();
            roadInfo.pairCount = roadManage.getRoadBridgeCount();
            roadInfo.totalCount = roadManage.getConicalSlopeCount();

            roadDesigns.add(roadInfo);
            rowRoadIndexes.add(i);
        }

        // In stakeout mode the row of the road already selected in RoadStakeState is highlighted.
        // If that road is unnamed or absent, indexOf gives -1 and no row is highlighted.
        if (returnToSurveyMain)
        {
            adapter.setSelectedPosition(rowRoadIndexes.indexOf(RoadStakeState.getInstance().getSelectedIndex()));
        }
        else
        {
            adapter.setSelectedPosition(-1);
        }
    }

    @Override
    protected void initContent() {
        Intent intent = getIntent();

        returnToSurveyMain = intent.getBooleanExtra("ReturnToSurveyMain", false);

        // Rebuilt from scratch so a repeated initContent call does not duplicate roads.
        roadManages.clear();

        // Stakeout mode hides the normal toolbar and shows a header with the currently chosen
        // road.
        if (returnToSurveyMain)
        {
            setTitle(getString(R.string.title_stakeout_setting));
            for(int i = 0; i < RoadStakeState.getInstance().getRoadCount(); i++)
            {
                roadManages.add(RoadStakeState.getInstance().getRoad(i));
            }

            this.setViewVisibility(R.id.layout_function_normal, View.GONE);

            RoadDesignInfo roadInfo = RoadStakeState.getInstance().getRoadInfo();

            CustomTextViewListLayout roadItem = findViewById(R.id.linearLayout_Road);
            roadItem.setVisibility(View.VISIBLE);
            roadItem.clearItems();

            CustomLabelTextView itemView = new CustomLabelTextView(this);
            // The header shows "label(method)" and the gray file path only when a road info with a
            // non-empty path exists; otherwise it shows the "none" text.
            if (roadInfo != null && !roadInfo.path.isEmpty()) {
                roadItem.setName(StringUtils.format2("%s(%s)", roadInfo.label, RoadDesignInfo.getMethodTitle(roadInfo.designType)));
                itemView.setPrimaryLabel(FileStorageUtils.toDisplayPath(roadInfo.getFilePath()), Color.GRAY);
            } else
            {
                roadItem.setName(getString(R.string.string_none));
            }
            roadItem.addContentView(itemView);

            // Only in SelectRoadMode does tapping the header open RoadLibraryActivity. Its result
            // comes back under request code R.id.linearLayout_Road with result code 100.
            if (getIntent().getBooleanExtra("SelectRoadMode", false)) {
                roadItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RoadMultiDesignActivity.this, RoadLibraryActivity.class);
                        intent.putExtra("ReturnToSurveyMain", returnToSurveyMain);
                        intent.putExtra("SelectRoadMode", true);
                        startActivityForResult(intent, R.id.linearLayout_Road);
                    }
                });
            }
        }
        else
        {
            for(int i = 0; i < MultiStakeRoadManage.getInstance().getRoadCount(); i++)
            {
                roadManages.add(MultiStakeRoadManage.getInstance().getRoad(i));
            }

            setButtonText(R.id.button_Add, getString(R.string.button_new));
            setViewVisibility(R.id.button_Import, View.VISIBLE);

        }

        try {
            // The adapter is created only once; long press is turned off in stakeout mode, where
            // rows only select a road.
            if (adapter == null) {
                adapter   = new RoadListAdapter2(this, this, roadDesigns);

                adapter.setLongPressEnabled(!returnToSurveyMain);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If the adapter cannot be built, the grid gets no adapter and the list is not filled.
            return;
        }

        gridView.setAdapter(adapter);

        refreshRoadList();
    }


    @Override
    protected void onAddClick() {
        Intent intent = new Intent();
        intent.setClass(this, RoadDesignActivity.class);
        // The singleton is emptied so RoadDesignActivity starts a blank road. On result 998 its
        // contents are copied into a new road.
        MultiStakeRoadManage.getInstance().clear();
        startActivityForResult(intent, R.id.button_Add);
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> selectedRows) {
        // Rows are handled from last to first. With ascending rows, the roadManages indexes
        // removed go from high to low, so earlier removals never shift indexes still to be
        // removed; rowRoadIndexes stays unchanged until refreshRoadList.
        for (int j = selectedRows.size() - 1; j >= 0; j--) {
            modified  = true;
            // intValue() makes this remove by position rather than by matching an Integer object.
            roadManages.remove(rowRoadIndexes.get(selectedRows.get(j)).intValue());
        }
        refreshRoadList();
    }

    @Override
    protected void onItemDelete(int itemIndex) {
    }

    @Override
    protected void onItemMove(int itemIndex) {
        // Invalid row indexes, such as -1 from a grid with no selection, are ignored.
        if (itemIndex < 0 || itemIndex >= rowRoadIndexes.size())
        {
            return;
        }

        MultiStakeRoadManage.getInstance().clear();
        // The chosen road is copied into the singleton for RoadDesignActivity to edit. The row
        // index goes out as Position, which onActivityResult reads back to find the road to
        // update.
        MultiStakeRoadManage.getInstance().copyFrom(roadManages.get(rowRoadIndexes.get(itemIndex)));

        Intent intent = new Intent();
        intent.setClass(this, RoadDesignActivity.class);
        intent.putExtra("Position", itemIndex);
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void onItemClick(int itemIndex) {
        // In stakeout mode a tap selects the road and closes the screen; otherwise it opens the
        // road for editing.
        if (returnToSurveyMain)
        {
            openRoad(itemIndex);
        }
        else
        {
            onItemMove(itemIndex);
        }
    }

    @Override
    protected void onEditClick() {
    }

    @Override
    protected void onSelectAllClick() {
    }


    @Override
    protected void onImport() {
        // The result arrives under the request code R.id.button_Import.
        Intent intent = new Intent();
        // The settings decide which import screen is used; the current data format type goes with
        // it.
        if (AppUtils.getSettings().isV2FormatEnabled()){
            intent.setClass(this, DataFormatImportActivityV2.class);
        }else{
            intent.setClass(this, DataFormatImportActivity.class);
        }
        intent.putExtra("DataFormatType", DataFormatManager.getInstance().getFormatType().getValue());
        startActivityForResult(intent, R.id.button_Import);
    }

    @Override
    protected void onRefreshClick() {

    }


    @Override
    protected void onOkClick() {
        // In stakeout mode OK does nothing; a road is chosen by tapping a row instead.
        if (returnToSurveyMain)
        {
            return;
        }

        // A multi-road design needs at least two roads, so fewer shows an input error and nothing
        // is saved.
        if (roadManages.size() < 2)
        {
            showMessageById(R.string.string_prompt_input_value_error);
            return;
        }

        // The singleton is replaced with the full list, in display order, for the caller to read.
        MultiStakeRoadManage.getInstance().clear();
        for(int i = 0; i < roadManages.size(); i++)
        {
            MultiStakeRoadManage.getInstance().addRoad(roadManages.get(i));
        }

        modified  = false;
        Intent intent = new Intent();
        // Position given by the caller is handed back unchanged, with result code 998, so the
        // caller can tell which entry was edited.
        intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
        this.setResult(998, intent);
        finish();
    }

    @Override
    public void onClearItems() {

    }


    @Override
    protected void openRoad(int itemIndex) {
        // The row index is mapped to the road's index in RoadStakeState's list before selecting
        // it, since unnamed roads have no row.
        RoadStakeState.getInstance().selectRoad(rowRoadIndexes.get(itemIndex));
        finishWithoutSave();
    }

    @Override
    public void finish() {
        // While isShowTitleBar() is true, finish() returns without closing.
        if (isShowTitleBar()) {
            return;
        }
        // With unsaved changes the user chooses: Save goes through the OK button's click path, and
        // No closes without saving.
        if (modified) {
            MessageDialog dialog = new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_save_road, R.string.button_save, R.string.button_no);
            dialog.setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onNegativeClick(View v, DialogInterface dialog, int which) {
                    finishWithoutSave();
                }

                @Override
                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                    onClick(findViewById(R.id.button_OK));
                }
            });
            dialog.showQuietly();

        } else {
            finishWithoutSave();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Add, edit and import results are handled only for result code 998 with data.
        if (998 == resultCode && data != null) {
            if (requestCode == R.id.button_Add) // 增加道路
            {
                // The new road is copied out of the singleton so it stays valid after the
                // singleton is cleared.
                CStakeRoadManage stakeRoadManage = new CStakeRoadManage();
                stakeRoadManage.copyFrom(MultiStakeRoadManage.getInstance());

                MultiStakeRoadManage.getInstance().clear();

                RoadDesignInfo roadInfo = new RoadDesignInfo();
                roadInfo.label = stakeRoadManage.getRoadName();
                roadInfo.designValue = stakeRoadManage.getTotalLength();
                roadInfo.designType = stakeRoadManage.getRoadDesignType();

                roadInfo.elementCount = stakeRoadManage.getItemCount();
                roadInfo.startIndex = stakeRoadManage.getVtcSectionCount();
                roadInfo.pointCount = stakeRoadManage.getBrokenChainCount();
                roadInfo.endIndex = stakeRoadManage.getCrossSectionCount();
                roadInfo.count = stakeRoadManage.getCrossSectionSurfCount();
                roadInfo.spanCount = stakeRoadManage.getRoadSectionCount();
                roadInfo.lineCount = stakeRoadManage.getSlopeCrossSectionCount();
                roadInfo.pairCount = stakeRoadManage.getRoadBridgeCount();
                roadInfo.totalCount = stakeRoadManage.getConicalSlopeCount();

                // The new row is appended directly instead of calling refreshRoadList, and
                // rowRoadIndexes points it at the last road.
                modified = true;
                roadManages.add(stakeRoadManage);
                roadDesigns.add(roadInfo);
                rowRoadIndexes.add(roadManages.size() - 1);

                adapter.setSelectedPosition(-1);
            }

            else if (requestCode == R.id.button_Edit) // 编辑道路
            {
                // Position is a row index. It must be valid for both lists before rowRoadIndexes
                // maps it to the road.
                int nIndex = data.getIntExtra("Position", -1);
                if (nIndex < 0 || nIndex >= roadManages.size() || nIndex >= roadDesigns.size())
                {
                    return;
                }

                CRoadDesignManage stakeRoadManage = roadManages.get(rowRoadIndexes.get(nIndex));
                // The existing road object is overwritten in place, and its row info is refreshed
                // from it below.
                stakeRoadManage.copyFrom(MultiStakeRoadManage.getInstance());

                RoadDesignInfo roadInfo = roadDesigns.get(nIndex);
                roadInfo.label = stakeRoadManage.getRoadName();
                roadInfo.designValue = stakeRoadManage.getTotalLength();
                roadInfo.designType = stakeRoadManage.getRoadDesignType();

                roadInfo.elementCount = stakeRoadManage.getItemCount();
                roadInfo.startIndex = stakeRoadManage.getVtcSectionCount();
                roadInfo.pointCount = stakeRoadManage.getBrokenChainCount();
                roadInfo.endIndex = stakeRoadManage.getCrossSectionCount();
                roadInfo.count = stakeRoadManage.getCrossSectionSurfCount();
                roadInfo.spanCount = stakeRoadManage.getRoadSectionCount();
                roadInfo.lineCount = stakeRoadManage.getSlopeCrossSectionCount();
                roadInfo.pairCount = stakeRoadManage.getRoadBridgeCount();
                roadInfo.totalCount = stakeRoadManage.getConicalSlopeCount();

                modified = true;
                adapter.setSelectedPosition(-1);
            }
            else if (requestCode == R.id.button_Import) // 导入道路文件
            {
                // The import screen returns the chosen format key and the path of the file to
                // import.
                final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                final String rootPath = data.getStringExtra("RootPath");
                // The import runs off the UI thread. The imported roads are added to roadManages on
                // the handler's thread, and the list is redrawn only after message 5 reaches the
                // handler.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing path ends the thread before any message, so no waiting
                        // indicator or prompt appears.
                        if (!new File(rootPath).exists()) {
                            return;
                        }
                        messageHandler.sendEmptyMessage(1);

                        if (!DataFormatManager.getInstance().importData(formatKeyId, rootPath)) {
                            messageHandler.sendEmptyMessage(6);
                            return;
                        }

                        final ArrayList<CStakeRoadManage> importedRoads = new ArrayList<>();
                        // When the import filled the singleton with several roads, each is copied;
                        // otherwise the singleton itself is treated as one imported road.
                        if (MultiStakeRoadManage.getInstance().getRoadCount() > 1)
                        {
                            for(int i = 0; i < MultiStakeRoadManage.getInstance().getRoadCount(); i++)
                            {
                                CStakeRoadManage roadManage = new CStakeRoadManage();
                                roadManage.copyFrom(MultiStakeRoadManage.getInstance().getRoad(i));

                                importedRoads.add(roadManage);
                            }
                        }
                        else
                        {
                            CStakeRoadManage roadManage = new CStakeRoadManage();
                            roadManage.copyFrom(MultiStakeRoadManage.getInstance());

                            importedRoads.add(roadManage);
                        }

                        MultiStakeRoadManage.getInstance().clear();

                        // Posting before sendEmptyMessage(5) puts both on the same queue in order,
                        // so the roads are already in roadManages when message 5 calls
                        // refreshRoadList.
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                roadManages.addAll(importedRoads);
                                modified = true;
                            }
                        });
                        messageHandler.sendEmptyMessage(5);
                    }
                });
                thread.start();
            }
        }

        // A road chosen in RoadLibraryActivity: the header is redrawn, the stakeout work mode set,
        // the road's file path saved, and the rows reloaded from RoadStakeState.
        if (R.id.linearLayout_Road == requestCode &&
                100 == resultCode) {
            RoadDesignInfo roadInfo = RoadStakeState.getInstance().getRoadInfo();

            CustomTextViewListLayout roadItem = findViewById(R.id.linearLayout_Road);
            roadItem.clearItems();

            CustomLabelTextView itemView = new CustomLabelTextView(this);
            if (roadInfo != null && !roadInfo.path.isEmpty()) {
                roadItem.setName(StringUtils.format2("%s(%s)", roadInfo.label, RoadDesignInfo.getMethodTitle(roadInfo.designType)));
                itemView.setPrimaryLabel(FileStorageUtils.toDisplayPath(roadInfo.getFilePath()), Color.GRAY);

                StakeoutManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
            } else {
                StakeoutManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_NULL);

                roadItem.setName(getString(R.string.string_none));
            }
            roadItem.addContentView(itemView);

            // The saved path is empty when RoadStakeState has no road info.
            RoadStakeoutConfig.getInstance().setGisRoadStakeFilePath(roadInfo != null ? roadInfo.getFilePath() : "");
            RoadStakeoutConfig.getInstance().save();

            roadManages.clear();
            for(int i = 0; i < RoadStakeState.getInstance().getRoadCount(); i++)
            {
                roadManages.add(RoadStakeState.getInstance().getRoad(i));
            }
            refreshRoadList();
        }
    }
}
