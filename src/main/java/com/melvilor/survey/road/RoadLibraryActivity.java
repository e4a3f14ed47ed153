/*
 * Shows the road design library as a grid and lets the user create, edit, import, merge, delete
 * and share road designs, then opens a chosen road for stakeout or for checking. A road is opened
 * by loading its file on a worker thread into the RoadStakeState singleton. That worker posts
 * numbered messages to messageHandler, whose case 10 calculates the design and then either asks
 * for a start node or leaves through returnToCaller. Creating, editing and importing go through
 * the shared MultiStakeRoadManage singleton: another screen or the importer fills it,
 * onActivityResult copies its counts into a RoadDesignInfo, saves the file, updates
 * RoadLibraryIndex and then clears it. onInitView must set roadStakeType and returnToSurveyMain
 * from the intent before the adapter is built and the list is first filled.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.RoadListAdapter2;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.DataFormatManager;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.railway.RailwayStakeout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RoadLibraryActivity extends CommonGridBaseActivity {
    /**
     * The adapter is constructed over this same list object, so reloadRoadList clears and refills
     * it in place rather than replacing it.
     */
    private ArrayList<RoadDesignInfo> roadItems = new ArrayList();

    // 如果 roadStakeType 为null，则当做桌面模式打开线元库
    private RoadStakeType roadStakeType = null;
    /**
     * Read from the "ReturnToSurveyMain" extra. When true, returnToCaller finishes with result 100
     * instead of starting the survey screen, and the adapter is made non-selectable.
     */
    private boolean returnToSurveyMain = false;
    /**
     * The road file that RoadStakeState held on entry, recorded only for point or transect
     * stakeout when returning to a caller. An empty value means there is nothing to restore.
     */
    private String savedStartNode = "";
    /**
     * True while the list shows the whole library, false while it shows only recent files. Deletes
     * only drop recent entries when it is false. Nothing in this class sets it back to false.
     */
    private boolean selectionMode = false;

    /**
     * A Handler made with no Looper argument binds to the thread that builds the activity, here
     * the main thread. Worker threads post codes to it so that every view change happens on that
     * thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 and 2 show and hide the waiting view, 3 reloads the list, 9 reports a road
            // that failed to load, 5 and 6 report import success and failure, and 10 continues
            // after a road has loaded.
            switch (msg.what) {
                case 1:
                    showWaiting(true);
                    break;
                case 2:
                    showWaiting(false);
                    break;

                case 3:
                    reloadRoadList();
                    break;

                // Posted by the openRoad worker after it has already removed the failed road from
                // the index, so the reload drops it from the grid.
                case 9:
                    reloadRoadList();
                    showWaiting(false);
                    showMessageById(R.string.string_prompt_file_select_not_exist);
                    break;

                // Posted by the import worker only after the new item is in the index and the
                // index has been saved.
                case 5: // 导入文件
                    reloadRoadList();
                    showMessageById(R.string.string_prompt_import_file_succeed);
                    // 隐藏
                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

                    break;

                case 6: // 导入文件失败操作
                    showMessageById(R.string.note_import_fail);
                    // 隐藏
                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                    break;

                case 10: {
                    // Runs after a worker loaded a road into RoadStakeState. SUCCEED and
                    // ERROR_TYPE_LENGTH_INVALID both let the flow continue; any other result hides
                    // the waiting view, shows an error and stops.
                    RoadErrorType roadErrorType = RoadStakeState.getInstance().calculateDesign(MakeType.MAKE_TYPE_INTEGRAL_MARK, -1.0, 0.0);
                    showWaiting(false);
                    if ((RoadErrorType.SUCCEED != roadErrorType)
                            && (RoadErrorType.ERROR_TYPE_LENGTH_INVALID != roadErrorType)) {
                        showMessageById(R.string.string_prompt_line_calculate_error);
                        return;
                    }

                    // Point and transect stakeout need a node list. When the loaded road has none,
                    // a list screen is opened, and its result comes back to onActivityResult under
                    // the FUNCTION_TYPE_STAKE_ROAD request code.
                    if (AppUtils.getInstance().isStakeoutMode())
                    {
                        switch (roadStakeType)
                        {
                            case ROAD_STAKE_TYPE_POINT:
                                if (RoadStakeState.getInstance().getPbList().size() <= 0) {
                                    Intent intent = new Intent(RoadLibraryActivity.this, RoadStakePointNodeListActivity.class);
                                    startActivityForResult(intent, com.melvilor.survey.function.FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                                    return;
                                }
                                break;

                            case ROAD_STAKE_TYPE_TRANSECT:
                                if (RoadStakeState.getInstance().getTbList().size() <= 0) {
                                    Intent intent = new Intent(RoadLibraryActivity.this, RoadStakeTransectNodeListActivity.class);
                                    startActivityForResult(intent, com.melvilor.survey.function.FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                                    return;
                                }
                                break;

                            default:
                                break;
                        }

                        // In stakeout mode the type comes from this screen's intent; otherwise it
                        // comes from the saved stakeout configuration.
                        RoadStakeState.getInstance().setStakeType(roadStakeType);
                    }
                    else
                    {
                        RoadStakeState.getInstance().setStakeType( RoadStakeoutConfig.getInstance().getRoadStakeMode() );
                    }

                    returnToCaller();
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * 切换回调用Activity.
     */
    private void returnToCaller() {
        // When not returning to a caller, this opens the survey screen in the work mode the menu
        // asked for (road stakeout unless given; the railway stakeout takes the opened road)
        // instead of returning a result.
        if (!returnToSurveyMain) {
            Intent intent = new Intent(RoadLibraryActivity.this, MainPointSurveyActivity.class);
            int surveyMode = getIntent().getIntExtra("SurveyMode", WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue());
            if (surveyMode == WorkMode2.WORK_MODE_STAKEOUT_RAILWAY.getValue()) {
                RailwayStakeout.getInstance().copyFrom(RoadStakeState.getInstance());
            }
            intent.putExtra("SurveyWordModeId", surveyMode);
            startActivity(intent);
        } else {
            // When returning to a caller in point or transect mode and the newly chosen road has
            // no points or transects, the road recorded on entry is loaded back into
            // RoadStakeState.
            if ((roadStakeType == RoadStakeType.ROAD_STAKE_TYPE_POINT && RoadStakeState.getInstance().getPbList().size() <= 0)
                    || (roadStakeType == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT &&
                    RoadStakeState.getInstance().getTbList().size() <= 0)) {
                if (!savedStartNode.isEmpty()) {
                    RoadStakeState.getInstance().loadFile(savedStartNode);
                }
            }

            // Result 100 is also what openRoad returns when an entry with an empty path clears the
            // stake state.
            setResult(100);
        }

        // The index is saved before finishing, so recent-file changes made by openRoad or by the
        // import worker persist.
        RoadLibraryIndex.getInstance().saveItems();

        super.finish();
    }

    /**
     * 重新加载公路列表.
     */
    private void reloadRoadList() {
        // Builds the list in up to three stages: an optional "none" entry, the recent files that
        // resolve in the index, and then either the rest of the index or one blank trailing entry.
        // For example, with 5 indexed roads, 2 of them recent and selectionMode false, the list
        // holds the 2 recent roads plus a blank entry.
        roadItems.clear();

        Intent intent = getIntent();
        boolean selectRoadMode = intent.getBooleanExtra("SelectRoadMode", false);
        if (selectRoadMode) {
            setViewVisibility(R.id.layout_function_normal, View.GONE);
            // A placeholder labelled with the "none" string. It is added first, so it always sits
            // at position 0 in this mode.
            RoadDesignInfo roadDesignInfo = new RoadDesignInfo();
            roadDesignInfo.label = getString(R.string.string_none);
            roadItems.add(roadDesignInfo);
            selectionMode = true;
        }

        // Recent paths that no longer resolve to an index item are skipped.
        ArrayList<String> listRecent = RoadLibraryIndex.getInstance().getRecentFiles();
        for (int i = 0; i < listRecent.size(); i++) {
            RoadDesignInfo recentFile = RoadLibraryIndex.getInstance().findItem(listRecent.get(i));
            if (null != recentFile) {
                roadItems.add(recentFile);
            }
        }

        // If no recent road resolved, the list switches to the full library so that it is not left
        // empty.
        if (!selectionMode && roadItems.size() <= 0) {
            selectionMode = true;
        }

        // True when the recent entries already cover the whole index; the subtraction discounts
        // the "none" placeholder. Example: 3 indexed roads, all 3 recent, SelectRoadMode on gives
        // size 4, and 4 - 1 equals 3, so nothing more is added.
        boolean addALLRoadInfo
                = (roadItems.size() - (selectRoadMode ? 1 : 0) == RoadLibraryIndex.getInstance().getItemCount());
        if (selectionMode && !addALLRoadInfo) {
            for (int i = 0; i < RoadLibraryIndex.getInstance().getItemCount(); i++) {
                RoadDesignInfo roadDesignInfo = RoadLibraryIndex.getInstance().getItem(i);
                // Recent roads were already added above, so they are skipped here to avoid listing
                // them twice.
                if (!listRecent.contains(roadDesignInfo.getFilePath())) {
                    roadItems.add(roadDesignInfo);
                }
            }
            addALLRoadInfo = true;
        }

        // The blank entry has an empty label; onItemClick treats a tap on it as a request to show
        // the full library. It is not added while the adapter reports selection mode.
        if (!addALLRoadInfo && !adapter.isSelectionMode()) {
            roadItems.add(new RoadDesignInfo());
        }

        // Positions change on every rebuild, so any previous single selection is cleared.
        adapter.setSelectedPosition(-1);
    }

    @Override
    protected void onInitView() {
        setTitleText(getString(R.string.title_road_library));

        setButtonText(R.id.button_Add, getString(R.string.button_new));
        setViewVisibility(R.id.button_Import, View.VISIBLE);
        setViewVisibility(R.id.button_OK, View.GONE);
        setButtonText(R.id.button_Share, getString(R.string.button_merge));

        // With no recent files at all, the screen starts on the full library.
        if (RoadLibraryIndex.getInstance().getRecentFiles().isEmpty()) {
            selectionMode = true;
        }

        // 是否返回桌面模式
        returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

        // 如果Activity来自道路放样
        int roadStakeMode = getIntent().getIntExtra("RoadStakeMode", -1);
        // The default of -1 leaves roadStakeType null, which the later checks treat as having no
        // stakeout type. For point and transect modes that return to a caller, the currently
        // loaded road is recorded so returnToCaller can restore it.
        if (roadStakeMode >= 0) {
            roadStakeType = RoadStakeType.fromValue(roadStakeMode);
            switch (roadStakeType) {
                case ROAD_STAKE_TYPE_WAY:
                case ROAD_STAKE_TYPE_ASSIST_ROAD:
                    setTitleText(getString(R.string.main_menu_survey_road_stakeout_construction));
                    break;

                case ROAD_STAKE_TYPE_POINT:
                    setTitleText(getString(R.string.main_menu_survey_road_stakeout_point));
                    if (returnToSurveyMain) {
                        savedStartNode = RoadStakeState.getInstance().getRoadFilePath();
                    }
                    break;

                case ROAD_STAKE_TYPE_CROSS_SECTION:
                    setTitleText(getString(R.string.main_menu_survey_road_stakeout_cross_section));
                    break;

                case ROAD_STAKE_TYPE_TRANSECT:
                    setTitleText(getString(R.string.main_menu_survey_road_measure_cross_section));
                    if (returnToSurveyMain) {
                        savedStartNode = RoadStakeState.getInstance().getRoadFilePath();
                    }
                    break;

                default:
                    break;
            }
        }

        // The adapter is built only once. If its construction throws, the method returns before
        // the grid is bound or filled.
        try {
            if (null == adapter) {
                adapter = new RoadListAdapter2(RoadLibraryActivity.this, this, roadItems);
            }
        } catch (Exception e)
        {
            e.printStackTrace();

            return;
        }
        // Items can be selected only when the screen will not return to a caller.
        adapter.setSelectable(!returnToSurveyMain);
        gridView.setAdapter(adapter);
        reloadRoadList();

        // 如果只有一个项目文件，则默认自动跳转
        if (null != roadStakeType && !returnToSurveyMain
                && RoadLibraryIndex.getInstance().getRecentFiles().size() == 1) {
            // When opened for stakeout with exactly one recent file, that road is loaded at once
            // without waiting for a tap. Message 2 hides the waiting view on failure, and message
            // 10 continues exactly as after openRoad.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    messageHandler.sendEmptyMessage(1);

                    if (!RoadStakeState.getInstance().loadFile(RoadLibraryIndex.getInstance().getRecentFiles().get(0))) {
                        messageHandler.sendEmptyMessage(2);
                        return;
                    }

                    messageHandler.sendEmptyMessage(10);
                }
            }).start();
        }
    }

    @Override
    public void onResumeData() {
        super.onResumeData();

        // Reloading on resume picks up index changes made by other screens.
        reloadRoadList();
    }


    @Override
    protected void onAddClicked() {
        Intent intent = new Intent();
        intent.setClass(RoadLibraryActivity.this, RoadDesignActivity.class);
        // The shared manager is cleared so the design screen starts empty. The button_Add branch
        // of onActivityResult later reads the new road back out of this singleton.
        MultiStakeRoadManage.getInstance().clear();
        startActivityForResult(intent, R.id.button_Add);
    }

    @Override
    public void onDelete() {
        // Deletes the single selected item. Without a selection, or when the position maps to no
        // item, it only shows a prompt.
        int selectedPosition = adapter.getSelectedPosition();
        if (selectedPosition < 0) {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        RoadDesignInfo itemInfo = (RoadDesignInfo) adapter.getItem(selectedPosition);
        if (null == itemInfo) {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        // In the recent-only list, only the recent entry is dropped; the index entry and the file
        // stay.
        if (!selectionMode) {
            // 如果不是 桌面 模式，将文件从最近文件列表中移除
            RoadLibraryIndex.getInstance().removeRecentFile(itemInfo.getFilePath());
            reloadRoadList();
            return;
        }

        LayoutInflater factory = getLayoutInflater();
        final LinearLayout textEntryView = (LinearLayout) factory.inflate(R.layout.layout_custom_delete_dialog, null);
        final CheckBox checkBox = (CheckBox) textEntryView.findViewById(R.id.checkBox_DeleteFile);
        // The "delete file" box starts checked. On confirm, the file on disk is deleted only while
        // it is checked, and the index entry is removed either way.
        checkBox.setChecked(true);

        MessageDialog messageDialog = new MessageDialog(RoadLibraryActivity.this
                , textEntryView
                , getString(R.string.string_prompt)
                , getString(R.string.button_yes)
                , getString(R.string.button_no)
                , false);

        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View clickView, DialogInterface dialog, int which) {
                if (checkBox.isChecked()) {
                    File file = new File(itemInfo.getFilePath());
                    if (file.exists()) {
                        file.delete();
                    }
                }

                RoadLibraryIndex.getInstance().removeItemByName(itemInfo.getFilePath());

                reloadRoadList();
            }

            @Override
            public void onNegativeClick(View clickView, DialogInterface dialog, int which) {
                // Cancelling clears the selection so that no item stays highlighted.
                adapter.setSelectedPosition(-1);
                return;
            }
        }).showQuietly();
    }

    @Override
    protected void onDeleteClicked() {
        // Multi-item version of onDelete, acting on the positions checked in the adapter.
        final ArrayList<Integer> checkedItemIds = adapter.getCheckedItemIds();
        if (checkedItemIds.size() <= 0) {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        if (!selectionMode) {
            // 如果不是 桌面 模式，将文件从最近文件列表中移除
            Collections.sort(checkedItemIds);
            // Positions are read against the current list, which is rebuilt only by reloadRoadList
            // after the loop, so each position still maps to the checked item.
            for (int i = checkedItemIds.size() - 1; i >= 0; i--) {
                RoadDesignInfo designInfo = (RoadDesignInfo) adapter.getItem(checkedItemIds.get(i));
                RoadLibraryIndex.getInstance().removeRecentFile(designInfo.getFilePath());
            }

            reloadRoadList();
            return;
        }

        LayoutInflater factory = getLayoutInflater();
        final LinearLayout textEntryView = (LinearLayout) factory.inflate(R.layout.layout_custom_delete_dialog, null);
        final CheckBox checkBox = (CheckBox) textEntryView.findViewById(R.id.checkBox_DeleteFile);
        checkBox.setChecked(true);

        MessageDialog messageDialog = new MessageDialog(RoadLibraryActivity.this
                , textEntryView
                , getString(R.string.string_prompt)
                , getString(R.string.button_yes)
                , getString(R.string.button_no)
                , false);

        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View clickView, DialogInterface dialog, int which) {
                // The positions checked when Delete was pressed: the list has left selection mode
                // (and dropped its checks) by the time the user confirms.
                Collections.sort(checkedItemIds);
                for (int i = checkedItemIds.size() - 1; i >= 0; i--) {
                    RoadDesignInfo designInfo = (RoadDesignInfo) adapter.getItem(checkedItemIds.get(i));

                    if (checkBox.isChecked()) {
                        File file = new File(designInfo.getFilePath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    RoadLibraryIndex.getInstance().removeItemByName(designInfo.getFilePath());
                }

                reloadRoadList();
            }

            @Override
            public void onNegativeClick(View clickView, DialogInterface dialog, int which) {
                return;
            }
        }).showQuietly();
    }

    protected void onAfterDelete() {
    }

    @Override
    protected void onShare() {
        // Merging needs at least two checked roads; with one or none it only shows a prompt.
        final ArrayList<Integer> checkedItemIds = adapter.getCheckedItemIds();
        if (checkedItemIds.size() <= 1) {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        LayoutInflater factory = getLayoutInflater();
        final LinearLayout textEntryView = (LinearLayout) factory.inflate(R.layout.layout_input_name, null);

        MessageDialog messageDialog = new MessageDialog(this
                , textEntryView
                , AppUtils.getStringRes(R.string.string_road_name)
                , AppUtils.getStringRes(R.string.button_ok)
                , AppUtils.getStringRes(R.string.button_cancel));

        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View clickView, DialogInterface dialog, int which) {
                CustomEditTextLayout editText_Name = (CustomEditTextLayout) clickView.findViewById(R.id.editText_Name);
                // The name is trimmed, then rejected if it is empty or contains a line break.
                // Either rejection shows a message and writes no file.
                String name = editText_Name.getText().toString().trim();
                if (name.isEmpty()) {
                    showMessageById(R.string.string_prompt_input_name_error);
                    return;
                }

                if (TextFormat.containsLineBreak(name)) {
                    showMessageById(R.string.string_prompt_name_error);
                    return;
                }

                // Each checked road is loaded into its own manager and appended to the merged one.
                // Roads that fail to load are skipped without a message.
                MultiStakeRoadManage tmpRoadManage = new MultiStakeRoadManage();
                for (int i = 0; i < checkedItemIds.size(); i++) {
                    RoadDesignInfo designInfo = (RoadDesignInfo) adapter.getItem(checkedItemIds.get(i));

                    MultiStakeRoadManage roadManage = new MultiStakeRoadManage();
                    if (roadManage.loadFile(designInfo.getFilePath())) {
                        tmpRoadManage.addRoad(roadManage);
                    }
                }

                RoadDesignInfo designInfo = new RoadDesignInfo();
                // For merged files, methodIndex holds the number of roads. Elsewhere a value above
                // 1 marks a multi-road .robx entry.
                designInfo.methodIndex = tmpRoadManage.getRoadCount();
                designInfo.label = name;
                // Replacing '/' with '_' keeps the name to a single path element. On a collision a
                // counter is appended: with "A.robx" and "A_1.robx" present, the name "A" becomes
                // "A_2.robx".
                designInfo.path = TextFormat.format2("@/%s.robx", name.replace('/', '_'));
                {
                    int index = 0;
                    while (new File(designInfo.getFilePath()).exists()) {
                        designInfo.path = TextFormat.format2("@/%s_%d.robx", name.replace('/', '_'), ++index);
                    }
                }

                // The index gains the item only when the save succeeds, but the list is reloaded
                // in either case.
                if (tmpRoadManage.saveFile(designInfo.getFilePath())) {
                    RoadLibraryIndex.getInstance().addItem(designInfo);
                    RoadLibraryIndex.getInstance().saveItems();
                }

                reloadRoadList();
            }

            @Override
            public void onNegativeClick(View clickView, DialogInterface dialog, int which) {
                return;
            }
        }).showQuietly();
    }

    protected void onAfterRename() {
    }

    @Override
    protected void onImportClicked() {

        Intent intent = new Intent();
        // Which import screen opens depends on the new-import flag. The current data format type
        // is passed along, and the result returns under the button_Import request code.
        if (AppUtils.getInstance().isNewImportEnabled()){
            intent.setClass(RoadLibraryActivity.this, DataFormatImportActivityV2.class);
        }else{
            intent.setClass(RoadLibraryActivity.this, DataFormatImportActivity.class);
        }
        intent.putExtra("DataFormatType", DataFormatManager.getInstance().getFormatType().getValue());
        startActivityForResult(intent, R.id.button_Import);
    }

    @Override
    public void onShareClicked() {
        // Shares only the single selected item's file; with no selection nothing happens.
        int selectedPosition = adapter.getSelectedPosition();
        if (selectedPosition < 0) {
            return;
        }
        RoadDesignInfo designInfo = (RoadDesignInfo) adapter.getItem(selectedPosition);

        Intent intent = new Intent();
        intent.setClass(RoadLibraryActivity.this, ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE_ROAD.getCode());
        intent.putExtra("ShareFilePath", designInfo.getFilePath());
        startActivityForResult(intent, R.id.button_Share);
    }

    public void updateShareButton() {
        // With more than one item checked and none of them a .robx merged file, the Share button
        // is made visible. This method never hides it.
        ArrayList<Integer> checkedItemIds = adapter.getCheckedItemIds();
        if (checkedItemIds.size() > 1) {
            boolean hasMultiFile = false;
            for (int i = 0; i < checkedItemIds.size(); i++) {
                RoadDesignInfo designInfo = (RoadDesignInfo) adapter.getItem(checkedItemIds.get(i));
                if (designInfo.path.endsWith(".robx")) {
                    hasMultiFile = true;
                    break;
                }
            }
            if (!hasMultiFile) {
                setViewVisibility(R.id.button_Share, View.VISIBLE);
            }
        }
    }

    @Override
    protected void openRoad(final int position) {
        final RoadDesignInfo road = (RoadDesignInfo) adapter.getItem(position);

        // In stakeout mode with no stake type, the road goes into MultiStakeRoadManage instead and
        // the check-calculate screen opens. The do-while(false) block runs once and always
        // returns.
        if (AppUtils.getInstance().isStakeoutMode() && roadStakeType == null) {
            do {
                if (!MultiStakeRoadManage.getInstance().loadFile(road.getFilePath())) {
                    showMessageById(R.string.string_prompt_file_select_not_exist);
                    // A road that fails to load is dropped from the index by its file path.
                    RoadLibraryIndex.getInstance().removeItemByName(road.getFilePath());
                    reloadRoadList();
                    return;
                }
                // Only a road that loaded is marked recent; the index that records this is saved
                // in returnToCaller.
                RoadLibraryIndex.getInstance().addRecentFile(road.getFilePath());

                Intent intent = new Intent(AppUtils.context, RoadCheckCalculateActivity.class);
                intent.putExtra("PointCheck", true);
                startActivityForResult(intent, R.id.button_Apply);

                return;
            } while (false);
        }

        // Otherwise the road loads on a worker thread into RoadStakeState. On failure the worker
        // removes the index entry and posts 9; on success it posts 10.
        if (!road.path.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    messageHandler.sendEmptyMessage(1);

                    if (!RoadStakeState.getInstance().loadFile(road.getFilePath())) {
                        RoadLibraryIndex.getInstance().removeItemByName(road.getFilePath());
                        messageHandler.sendEmptyMessage(9);
                        return;
                    }

                    messageHandler.sendEmptyMessage(10);
                }
            }).start();
        } else {
            // An entry with an empty path clears the stake state and finishes with result 100, so
            // choosing it leaves no road loaded.
            RoadStakeState.getInstance().clear();

            setResult(100);
            super.finish();
        }
    }

    @Override
    public void onItemClick(int position) {
        // In SelectRoadMode every tap, including one on the "none" entry, goes straight to
        // openRoad.
        boolean selectRoadMode = getIntent().getBooleanExtra("SelectRoadMode", false);
        if (selectRoadMode) {
            openRoad(position);
            return;
        }

        // In the recent-only list, an item with an empty label is the blank trailing entry;
        // tapping it switches to the full library instead of opening anything.
        if (!selectionMode) {
            RoadDesignInfo itemInfo = (RoadDesignInfo) adapter.getItem(position);
            if ((itemInfo != null) && itemInfo.label.isEmpty()) {
                selectionMode = true;
                reloadRoadList();
                return;
            }
        }

        // With no stakeout type the base class handles the tap; otherwise the road is opened.
        if (null == roadStakeType) {
            super.onItemClick(position);
        } else {
            openRoad(position);
        }
    }

    @Override
    public void onItemChecked(int position) {
    }

    @Override
    protected void onItemsChecked(ArrayList<Integer> itemList) {
    }

    protected void onAfterImport() {
    }

    @Override
    protected void onEditItem(int position) {
        if (position < 0) {
            return;
        }
        RoadDesignInfo road = (RoadDesignInfo) adapter.getItem(position);
        // The road is loaded into the shared manager that the design screens edit. On failure its
        // index entry is dropped and the list reloaded.
        if (!MultiStakeRoadManage.getInstance().loadFile(road.getFilePath())) {
            showMessageById(R.string.string_prompt_file_select_not_exist);
            RoadLibraryIndex.getInstance().removeItemByName(road.getFilePath());
            reloadRoadList();
            return;
        }

        Intent intent = new Intent();
        // Merged .robx files open in the multi-road designer. The position is passed so that
        // onActivityResult can find the roadItems entry to update.
        if (road.path.endsWith(".robx")) {
            intent.setClass(this, RoadMultiDesignActivity.class);
        } else {
            intent.setClass(this, RoadDesignActivity.class);
        }
        intent.putExtra("Position", position);
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The do-while(false) lets a break leave the branches early, as an invalid edit position
        // does. Results are handled only with code 998 and non-null data, apart from the last
        // branch.
        do {
            if (resultCode == 998 && null != intent) {
                // These results come back from the node list screens that case 10 of the handler
                // opens.
                if (requestCode == com.melvilor.survey.function.FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal()) {
                    // 如果是道路放样类型界面传递过来的参数，设置 roadStakeType
                    boolean autoSelected = intent.getBooleanExtra("AutoSelected", false);
                    int selectedPosition = intent.getIntExtra("SelectedPosition", -1);

                    // When the extra is missing, the type defaults to ROAD_STAKE_TYPE_WAY.
                    RoadStakeType roadStakeType = RoadStakeType.fromValue(intent.getIntExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue()));
                    RoadStakeState.getInstance().setStakeType(roadStakeType);
                    switch (roadStakeType) {
                        case ROAD_STAKE_TYPE_POINT:
                            // Only an explicit choice, one not auto-selected, sets stake mode 2
                            // and the chosen point or transect index.
                            if (!autoSelected) {
                                RoadStakeState.getInstance().setStakeMode(2);
                                RoadStakeState.getInstance().setPointIndex(selectedPosition);
                            }
                            break;

                        case ROAD_STAKE_TYPE_TRANSECT:
                            if (!autoSelected) {
                                RoadStakeState.getInstance().setStakeMode(2);
                                RoadStakeState.getInstance().setTransectIndex(selectedPosition);
                            }
                            break;

                        default:
                            break;
                    }

                    returnToCaller();
                    return;

                } else if (requestCode == R.id.button_Add) {// 新增公路设计
                    {
                        String roadName = MultiStakeRoadManage.getInstance().getRoadName();
                        RoadDesignInfo designInfo = new RoadDesignInfo();
                        // The new road is saved as ".rob" under a name with '/' replaced by '_',
                        // and a counter is added on collision, as in onShare.
                        designInfo.path = TextFormat.format2("@/%s.rob", roadName.replace('/', '_'));
                        {
                            int index = 0;
                            while (new File(designInfo.getFilePath()).exists()) {
                                designInfo.path = TextFormat.format2("@/%s_%d.rob", roadName.replace('/', '_'), ++index);
                            }
                        }

                        // The label keeps the raw road name, without the '/' replacement used in
                        // the path.
                        designInfo.label = MultiStakeRoadManage.getInstance().getRoadName();
                        designInfo.designValue = MultiStakeRoadManage.getInstance().getTotalLength();
                        designInfo.designType = MultiStakeRoadManage.getInstance().getRoadDesignType();

                        designInfo.elementCount = MultiStakeRoadManage.getInstance().getItemCount();

                        // These summary fields hold counts that their names do not suggest:
                        // startIndex holds the vertical section count, pointCount the broken chain
                        // count, endIndex the cross-section count, count the cross-section surface
                        // count, spanCount the road section count, lineCount the slope
                        // cross-section count, pairCount the bridge count and totalCount the
                        // conical slope count.
                        designInfo.startIndex = MultiStakeRoadManage.getInstance().getVtcSectionCount();
                        designInfo.pointCount = MultiStakeRoadManage.getInstance().getBrokenChainCount();
                        designInfo.endIndex = MultiStakeRoadManage.getInstance().getCrossSectionCount();
                        designInfo.count = MultiStakeRoadManage.getInstance().getCrossSectionSurfCount();
                        designInfo.spanCount = MultiStakeRoadManage.getInstance().getRoadSectionCount();
                        designInfo.lineCount = MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount();
                        designInfo.pairCount = MultiStakeRoadManage.getInstance().getRoadBridgeCount();
                        designInfo.totalCount = MultiStakeRoadManage.getInstance().getConicalSlopeCount();

                        MultiStakeRoadManage.getInstance().saveFile(designInfo.getFilePath());

                        RoadLibraryIndex.getInstance().addItem(designInfo);
                        RoadLibraryIndex.getInstance().saveItems();
                    }
                    // The singleton is cleared only after its data has been copied and saved.
                    MultiStakeRoadManage.getInstance().clear();
                    reloadRoadList();
                } else if (requestCode == R.id.button_Edit) {// 编辑公路设计
                    // The position comes back through the edit intent. If it falls outside
                    // roadItems, the break skips saving.
                    int position = intent.getIntExtra("Position", -1);
                    if (position < 0 || position >= roadItems.size()) {
                        break;
                    }
                    RoadDesignInfo road = roadItems.get(position);
                    // Merged entries refresh only their road count. Single-road entries refresh
                    // every summary field, using the same mapping as a new road, and then call
                    // clearHash.
                    if (road.path.endsWith(".robx")) {
                        road.methodIndex = MultiStakeRoadManage.getInstance().getRoadCount();
                    } else {
                        road.label = MultiStakeRoadManage.getInstance().getRoadName();
                        road.designValue = MultiStakeRoadManage.getInstance().getTotalLength();
                        road.designType = MultiStakeRoadManage.getInstance().getRoadDesignType();

                        road.elementCount = MultiStakeRoadManage.getInstance().getItemCount();

                        road.startIndex = MultiStakeRoadManage.getInstance().getVtcSectionCount();
                        road.pointCount = MultiStakeRoadManage.getInstance().getBrokenChainCount();
                        road.endIndex = MultiStakeRoadManage.getInstance().getCrossSectionCount();
                        road.count = MultiStakeRoadManage.getInstance().getCrossSectionSurfCount();
                        road.spanCount = MultiStakeRoadManage.getInstance().getRoadSectionCount();
                        road.lineCount = MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount();
                        road.pairCount = MultiStakeRoadManage.getInstance().getRoadBridgeCount();
                        road.totalCount = MultiStakeRoadManage.getInstance().getConicalSlopeCount();

                        road.clearHash();
                    }

                    // The edited data is written back to the entry's own path. The index is saved
                    // because the entry object was changed in place.
                    MultiStakeRoadManage.getInstance().saveFile(road.getFilePath());

                    RoadLibraryIndex.getInstance().saveItems();

                    MultiStakeRoadManage.getInstance().clear();
                    reloadRoadList();
                } else if (requestCode == R.id.button_Import) {// 导入公路设计
                    // The import runs on a worker thread, which reports back through messages 1, 5
                    // and 6.
                    int formatKeyId = intent.getIntExtra("FormatKeyId", -1);
                    String rootPath = intent.getStringExtra("RootPath");

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(rootPath);
                            // A missing file returns without any message, so the waiting view is
                            // never shown.
                            if (!file.exists()) {
                                return;
                            }

                            // 查询是否已经存在该文件
                            RoadDesignInfo itemInfo = RoadLibraryIndex.getInstance().findItem(rootPath);
                            // A path already in the index is only marked recent, with no import
                            // and no list reload.
                            if (null != itemInfo) {
                                RoadLibraryIndex.getInstance().addRecentFile(rootPath);
                                return;
                            }

                            messageHandler.sendEmptyMessage(1);

                            // After importing, the code below reads the imported roads from the
                            // MultiStakeRoadManage singleton.
                            if (!DataFormatManager.getInstance().importFile(formatKeyId, rootPath)) {
                                messageHandler.sendEmptyMessage(6);
                            } else {
                                String fileName = file.getName();
                                // The extension is cut at the last dot only when the first dot is
                                // not at position 0: "line.a.rob" becomes "line.a", while ".rob"
                                // stays as it is.
                                if (fileName.indexOf('.') > 0) {
                                    fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                                }

                                RoadDesignInfo designInfo = new RoadDesignInfo();
                                designInfo.methodIndex = MultiStakeRoadManage.getInstance().getRoadCount();

                                // With more than one road the file name becomes the label;
                                // otherwise the road's own name does.
                                if (designInfo.methodIndex > 1) {
                                    designInfo.label = fileName;
                                } else {
                                    designInfo.label = MultiStakeRoadManage.getInstance().getRoadName();
                                }

                                // Native .rob and .robx files are referenced where they are. A
                                // path under the format root has that prefix replaced by "@"; for
                                // example, with root "/data/x", the file "/data/x/r.rob" becomes
                                // "@/r.rob".
                                if (rootPath.toLowerCase().endsWith(".rob") || rootPath.toLowerCase().endsWith(".robx")) {
                                    if (rootPath.indexOf(DataFormatManager.getInstance().getRootPath()) == 0) {
                                        designInfo.path = rootPath.replace(DataFormatManager.getInstance().getRootPath(), "@");
                                    } else {
                                        designInfo.path = rootPath;
                                    }
                                } else {
                                    // Other formats are converted and saved as .robx for several
                                    // roads or .rob for one. The name comes from the label, or
                                    // from the file name when the label is empty.
                                    designInfo.path = TextFormat.format2("@/%s.%s", (designInfo.label.isEmpty() ? fileName : designInfo.label).replace('/', '_'), designInfo.methodIndex > 1 ? "robx" : "rob");
                                    {
                                        int index = 0;
                                        while (new File(designInfo.getFilePath()).exists()) {
                                            designInfo.path = TextFormat.format2("@/%s_%d.%s", fileName, ++index, designInfo.methodIndex > 1 ? "robx" : "rob");
                                        }
                                    }

                                    // 修改公路名
                                    if (designInfo.methodIndex <= 1) {
                                        MultiStakeRoadManage.getInstance().setRoadName(designInfo.label);
                                    }
                                    MultiStakeRoadManage.getInstance().saveFile(designInfo.getFilePath());
                                }

                                // Multi-road entries get DESIGN_TYPE_NULL and no summary counts.
                                // Single-road entries fill the same fields as a newly created
                                // road.
                                if (designInfo.methodIndex > 1) {
                                    designInfo.designType = DesignType.DESIGN_TYPE_NULL;
                                } else {
                                    designInfo.designValue = MultiStakeRoadManage.getInstance().getTotalLength();
                                    designInfo.designType = MultiStakeRoadManage.getInstance().getRoadDesignType();

                                    designInfo.elementCount = MultiStakeRoadManage.getInstance().getItemCount();

                                    designInfo.startIndex = MultiStakeRoadManage.getInstance().getVtcSectionCount();
                                    designInfo.pointCount = MultiStakeRoadManage.getInstance().getBrokenChainCount();
                                    designInfo.endIndex = MultiStakeRoadManage.getInstance().getCrossSectionCount();
                                    designInfo.count = MultiStakeRoadManage.getInstance().getCrossSectionSurfCount();
                                    designInfo.spanCount = MultiStakeRoadManage.getInstance().getRoadSectionCount();
                                    designInfo.lineCount = MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount();
                                    designInfo.pairCount = MultiStakeRoadManage.getInstance().getRoadBridgeCount();
                                    designInfo.totalCount = MultiStakeRoadManage.getInstance().getConicalSlopeCount();
                                }
                                RoadLibraryIndex.getInstance().addItem(designInfo);

                                // The singleton is cleared and the index saved before message 5
                                // reloads the list.
                                MultiStakeRoadManage.getInstance().clear();
                                RoadLibraryIndex.getInstance().saveItems();
                                messageHandler.sendEmptyMessage(5);
                            }
                        }
                    }).start();
                }
            } else if (returnToSurveyMain &&
                    requestCode == com.melvilor.survey.function.FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal()) {
                returnToCaller();
            }
        } while (false);
    }
}
