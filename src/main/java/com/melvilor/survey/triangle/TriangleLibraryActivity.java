/*
 * Shows the triangle-net library from the TriangleLibrary singleton and lets the user pick,
 * create, edit, import, share or delete nets. reloadItems rebuilds the shared items list from the
 * library, and the adapter displays it. With the SelectedMode extra, choosing a row returns the
 * net as text with result 998. Otherwise choosing a row makes the net the StakeTriangleLayer
 * source on a worker thread, and messageHandler codes report progress on the UI thread. Editing
 * file-based nets passes the live object through the static EditTriangleFileActivity.sharedData,
 * which onActivityResult reads and then always resets to null.
 */
package com.melvilor.survey.triangle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.TriangleListAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.format.FormatType;
import com.melvilor.project.format.TriangleFileFormat;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode2;

import java.io.File;
import java.util.ArrayList;

/**
 * In normal mode the list first shows only the library's ordered path list, and the full library
 * is shown only once isLibraryEmpty is true.
 */
public class TriangleLibraryActivity extends CommonGridBaseActivity {
    // 选择模式
    private boolean selectMode = false;
    /**
     * reloadItems clears and refills this same list object, which is the one handed to the
     * adapter, rather than replacing it.
     */
    private ArrayList<TriangleNet> items = new ArrayList<TriangleNet>();
    /**
     * When true, rows are not selectable, and a successful stake-source change does not open the
     * survey screen before finishing.
     */
    private boolean returnToSurveyMain = false;

    // 是否显示库中全部数据
    private boolean isLibraryEmpty = false;

    /**
     * dataType 1 to 3 come from the first three entries of the type chooser, and all other values
     * go to the file editor: -1 from select mode, or 4 from the triangle-file entry. Both editors
     * share the R.id.button_Add request code, so onActivityResult tells them apart by the returned
     * DataType.
     */
    private void openEditor(int dataType) {
        if ((dataType == 1) || (dataType == 2) || (dataType == 3)) {
            Intent intent = new Intent(this, AddElevationControlActivity.class);
            intent.putExtra("DataType", dataType);
            startActivityForResult(intent, R.id.button_Add);
        } else {
            // The file editor starts with no shared net, and the Add branch of onActivityResult
            // adds whatever sharedData holds when DataType is 0.
            EditTriangleFileActivity.sharedData = null;
            Intent intent = new Intent(this, EditTriangleFileActivity.class);
            startActivityForResult(intent, R.id.button_Add);
        }
    }

    /**
     * In select mode the list is a "none" row with sourceIndex 0 followed by only file-based nets
     * (formatType 0). Otherwise rows follow the library's path order. Example: with 5 nets and 3
     * found by path, bContinueRead is false, so the list is 3 rows plus one blank row. Once
     * isLibraryEmpty is set, the list is the 3 rows plus the 2 nets missing from the path list.
     */
    private void reloadItems() {
        items.clear();

        if (selectMode) {
            // 检索指定文件
            TriangleNet noneItem = new TriangleNet();
            noneItem.sourceIndex = 0;
            noneItem.surfaceName = AppUtils.getStringRes(R.string.string_none);
            items.add(noneItem);

            for (int i = 0; i < TriangleLibrary.getInstance().count(); ++i) {
                TriangleNet item = TriangleLibrary.getInstance().getTriangle(i);
                if (item.formatType == 0) {
                    items.add(item);
                }
            }
        } else {
            // 使用path list进行排序
            ArrayList<String> paths = TriangleLibrary.getInstance().getPaths();
            for (int i = 0; i < paths.size(); ++i) {
                // A path with no matching net is skipped, so items can end up shorter than the
                // path list.
                TriangleNet item = TriangleLibrary.getInstance().findByName(paths.get(i));
                if (item != null) {
                    items.add(item);
                }
            }

            // 判断和库里面的个数是否相同
            boolean bContinueRead = (items.size() == TriangleLibrary.getInstance().count());

            // 显示库中全部数据
            if (isLibraryEmpty && !bContinueRead) {
                for (int i = 0; i < TriangleLibrary.getInstance().count(); ++i) {
                    TriangleNet item = TriangleLibrary.getInstance().getTriangle(i);

                    // 检索未在路径列表里面的数据
                    if (!paths.contains(item.getFilePath())) {
                        // Only nets whose path is absent from the path list are appended here, so
                        // nets already listed are not added twice.
                        items.add(item);
                    }
                }
            } else if (!bContinueRead && !listAdapter.isSelectionMode()) {
                // 加一个空行
                items.add(new TriangleNet());
            }
        }

        // Row positions may have shifted after the rebuild, so any old selection is dropped.
        listAdapter.setSelectedPosition(-1);
    }

    @Override
    public void onDeleteItem() {
        // The selected row comes from the adapter, not from an index argument, and a negative
        // value means nothing is selected.
        int selectedPosition = listAdapter.getSelectedPosition();
        if (selectedPosition < 0) {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        final TriangleNet item = (TriangleNet) listAdapter.getItem(selectedPosition);
        if (item == null) {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        // While only the path list is shown, deleting just removes the path from that list and
        // leaves both the library entry and the file alone.
        if (!selectMode && !isLibraryEmpty) {
            TriangleLibrary.getInstance().removePath(item.getFilePath());
            reloadItems();
            return;
        }

        LinearLayout checkBoxLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_delete_dialog, null);
        final CheckBox checkBox = (CheckBox) checkBoxLayout.findViewById(R.id.checkBox_DeleteFile);
        // Deleting the file is the default, and the box is hidden for non-file nets.
        checkBox.setChecked(true);

        if (item.formatType != 0) {
            checkBox.setVisibility(View.GONE);
        }

        MessageDialog deleteDialog =
                new MessageDialog(this, checkBoxLayout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no), false);
        deleteDialog.setListener(new MessageDialog.OnDialogButtonListener() {

            @Override
            public void onPositiveClick(View checkLayout, DialogInterface dialog, int which) {
                // A hidden checkbox stays checked, so the formatType test is what stops a file
                // delete for non-file nets.
                if (checkBox.isChecked() && (item.formatType == 0)) {
                    File file = new File(item.getFilePath());
                    if (file.exists()) {
                        file.delete();
                    }
                }

                // The net leaves the library even when its file is kept or was already gone.
                TriangleLibrary.getInstance().removeByName(item.getFilePath());

                reloadItems();
            }

            @Override
            public void onNegativeClick(View checkLayout, DialogInterface dialog, int which) {
                listAdapter.setSelectedPosition(-1);
            }
        });
        deleteDialog.showQuietly();
    }

    @Override
    protected void onDeleteItem(int index) {
        // The index is ignored, and deletion always acts on the adapter's selected row.
        onDeleteItem();
    }

    @Override
    protected void initViews() {
        // The SelectedMode extra decides both the title and how onItemSelected treats a chosen
        // row.
        selectMode = getIntent().getBooleanExtra("SelectedMode", false);

        if (selectMode) {
            setTitleText(getString(R.string.string_triangle_library));
        } else {
            setTitleText(getString(R.string.main_menu_survey_elevation_stakeout));
        }

        setViewText(R.id.button_Add, getString(R.string.button_new));
        setViewVisibility(R.id.button_Import, View.VISIBLE);
        setViewVisibility(R.id.button_OK, View.GONE);

        // With an empty path list there is nothing to order by, so the whole library is shown at
        // once and deletion goes through the confirmation dialog.
        if (TriangleLibrary.getInstance().getPaths().isEmpty()) {
            isLibraryEmpty = true;
        }


        returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

        try {
            // The adapter is built once, and if construction throws, the method returns before the
            // list view or items are set up.
            if (listAdapter == null) {
                listAdapter = new TriangleListAdapter(this, this, items);
                ((TriangleListAdapter) listAdapter).setSelectMode(selectMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        listView.setAdapter(listAdapter);

        reloadItems();

        // Rows are not selectable when the caller asked to return to the survey screen.
        listAdapter.setSelectable(!returnToSurveyMain);
    }

    @Override
    protected void onSelectionChanged(ArrayList<Integer> selectionList) {}

    @Override
    protected void onRefreshData() {}

    @Override
    protected void onSortChanged() {}

    @Override
    protected void loadIntentData() {
        // Select mode skips the type chooser and opens the file editor directly, because
        // openEditor(-1) falls through to the file branch.
        if (selectMode) {
            openEditor(-1);
        } else {

            ArrayList<String> valueList = new ArrayList<String>();
            valueList.add(AppUtils.getStringRes(R.string.string_elevation_control_type_one_point_area));
            valueList.add(AppUtils.getStringRes(R.string.string_elevation_control_type_two_point_area));
            valueList.add(AppUtils.getStringRes(R.string.string_elevation_control_type_three_point_area));
            valueList.add(AppUtils.getStringRes(R.string.string_elevation_control_type_triangle_file));

            CustomInputActivity.Builder builder = new CustomInputActivity.Builder(this);

            builder.setMode(2)
                    .setValueList(valueList)
                    .setTitle(getString(R.string.string_data_type))
                    .setResultListener(new CustomInputActivity.ResultListener() {
                        @Override
                        public void onResult(String result, int position) {
                            // Chooser positions 0 to 3 become data types 1 to 4, and 4 opens the
                            // file editor.
                            openEditor(position + 1);
                        }
                    })
                    .startActivity();
        }
    }

    @Override
    protected void onCancelAction() {}

    protected void onResetState() {}

    @Override
    protected void onEditItem(int position) {
        // A negative position means no row, so nothing is opened.
        if (position < 0) {
            return;
        }

        TriangleNet item = (TriangleNet) listAdapter.getItem(position);

        if (item.formatType == 0) {
            // Only file-based nets with sourceIndex 256 or more are checked on disk, and a missing
            // file removes the net from the library instead of opening the editor.
            if ((item.sourceIndex >= 256) && !new File(item.getFilePath()).exists()) {
                showMessageById(R.string.string_prompt_file_select_not_exist);
                TriangleLibrary.getInstance().removeTriangle(item);
                reloadItems();
                return;
            }

            // The editor receives the library's own object, so file edits happen in place, and the
            // Edit branch of onActivityResult relies on that.
            EditTriangleFileActivity.sharedData = item;

            Intent intent = new Intent(this, EditTriangleFileActivity.class);
            startActivityForResult(intent, R.id.button_Edit);
        } else {
            Intent intent = new Intent(this, AddElevationControlActivity.class);
            // Non-file nets go out as text plus their library index, and onActivityResult writes
            // the parsed result back to that index with setTriangle.
            intent.putExtra("Position", TriangleLibrary.getInstance().indexOfName(item.getFilePath()));
            intent.putExtra("NetTriangleItem", item.toString());
            startActivityForResult(intent, R.id.button_Edit);
        }
    }

    @Override
    protected void onImport() {
        Intent intent = new Intent(this, FileSelectActivity.class);

        ArrayList<String> functionList = new ArrayList<>();
        // Three filters are offered: triangle files, LandXML and CAD.
        functionList.add(StringUtils.format2("%s(*.tnb,*.sjw)", AppUtils.getStringRes(R.string.string_elevation_control_type_triangle_file)));
        functionList.add(StringUtils.format2("%s(*.xml)", AppUtils.getStringRes(R.string.label_format_name_landxml)));
        functionList.add(StringUtils.format2("%s(*.dxf,*.dwg)", AppUtils.getStringRes(R.string.label_format_export_name_cad)));

        // The CAD entry sits at index 2 in functionList.
        intent.putExtra("CadFormatIndex", 2);

        intent.putExtra("DataFormatType", FormatType.FORMAT_TYPE_TRIANGLE_FILE_IMPORT.getValue());
        intent.putExtra("RootPath", TriangleFileFormat.getInstance().getProjectDirectory());
        intent.putStringArrayListExtra("FileFormatList", functionList);

        // onActivityResult matches 257 after masking to the low 16 bits, so a code carrying extra
        // high bits still matches.
        startActivityForResult(intent, 257);
    }

    @Override
    protected void hideWaiting() {}

    @Override
    public void onItemSelected(int index) {
        final TriangleNet item = (TriangleNet) listAdapter.getItem(index);
        // This is the same missing-file check as in onEditItem, so a deleted file drops its net
        // before it can be returned or staked.
        if ((item.sourceIndex >= 256) && (item.formatType == 0)) {
            if (!new File(item.getFilePath()).exists()) {
                // 对应的网文件已经不存在，需要删除
                showMessageById(R.string.string_prompt_file_select_not_exist);
                TriangleLibrary.getInstance().removeTriangle(item);
                reloadItems();
                return;
            }
        }

        // 仅用于选择
        if (selectMode) {
            Intent intent = new Intent();
            intent.putExtra("NetTriangleItem", item.toString());

            // Result 998 is what onActivityResult in this class treats as success, and finish
            // saves the library before closing.
            setResult(998, intent);
            finish();
        } else // 设置网格
        {
            // The chosen net's path is moved in the ordered path list before staking begins.
            TriangleLibrary.getInstance().promotePath(item.getFilePath());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // setStakeSource runs on this worker thread, so every UI change goes through
                    // messageHandler: 1 shows the busy state, 3 means success, and 4 means the net
                    // could not be loaded and was removed.
                    messageHandler.sendEmptyMessage(1);

                    // 设置当前放样数据
                    if (StakeTriangleLayer.getInstance().setStakeSource(item)) {
                        messageHandler.sendEmptyMessage(3);
                    } else {
                        TriangleLibrary.getInstance().removeTriangle(item);
                        messageHandler.sendEmptyMessage(4);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onPageChanged(int index) {}

    @Override
    public void finish() {
        // The library is saved on every close, including the select-mode return and the finish
        // after a successful stake.
        TriangleLibrary.getInstance().saveTriangles();

        // 关闭Activity
        super.finish();
    }

    @Override
    public void onShareItem() {
        // With nothing selected, sharing does nothing and shows no prompt.
        int position = listAdapter.getSelectedPosition();
        if (position < 0) {
            return;
        }

        TriangleNet item = (TriangleNet) listAdapter.getItem(position);

        // 检索文件是否存在（是否已经被移动或修改）
        if ((item.sourceIndex >= 256) && (item.formatType == 0)) {
            if (!new File(item.getFilePath()).exists()) {
                // 对应的网文件已经不存在，需要删除
                showMessageById(R.string.string_prompt_file_select_not_exist);
                TriangleLibrary.getInstance().removeTriangle(item);
                reloadItems();
                return;
            }
        }

        Intent intent = new Intent();
        intent.setClass(this, ShareDataUploadActivity.class);

        // File-based nets are shared by file path, and other nets by their text form from
        // toString.
        if (item.formatType == 0) {
            intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE_ELEVATION.getCode());
            intent.putExtra("ShareFilePath", item.getFilePath());
        } else {
            intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_ELEVATION_LIST.getCode());
            intent.putExtra("ShareContent", item.toString());
        }

        startActivityForResult(intent, R.id.button_Share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 998 counts as success; any other result just clears sharedData at the
        // end.
        if (resultCode == 998) {
            if ((257 == (requestCode & 0x0000ffff)) && (data != null)) {
                data.getIntExtra("FormatKeyId", -1);
                final String rootPath = data.getStringExtra("RootPath");

                // The import runs on a worker thread and reports its outcome through
                // messageHandler codes 5 and 6.
                if ((rootPath != null) && !rootPath.isEmpty()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(rootPath);
                            if (!file.exists()) {
                                return;
                            }

                            // 显示导入文件
                            String fileName = file.getName();
                            // The extension is cut at the last dot, so "site.v2.tnb" gives
                            // "site.v2". Because the check is indexOf > 0, a name whose only dot
                            // is its first character, such as ".tnb", is kept whole.
                            int extName = fileName.indexOf('.');
                            if (extName > 0) {
                                fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                            }

                            // A file already in the library is not loaded again: outside select
                            // mode its path is promoted, and no message is sent, so no busy state
                            // or prompt appears.
                            if (TriangleLibrary.getInstance().findByName(rootPath) != null) {
                                // 是否仅仅是选择模式
                                if (!selectMode) {
                                    TriangleLibrary.getInstance().promotePath(rootPath);
                                }
                                return;
                            }

                            boolean bContinue = false;
                            messageHandler.sendEmptyMessage(1);

                            // 读取二进制文件
                            String stringBinaryLayer = rootPath.substring(rootPath.length() - 4);
                            TriangleNet triangleNet = new TriangleNet();
                            triangleNet.surfaceName = fileName;

                            if (stringBinaryLayer.equalsIgnoreCase(".tnb")) {
                                if (triangleNet.loadBinaryFile(rootPath)) {
                                    bContinue = true;

                                    // A .tnb inside the project directory is stored relative to it
                                    // with an "@" prefix. Example: project "/data/proj" and file
                                    // "/data/proj/a.tnb" give "@/a.tnb", while a file elsewhere
                                    // keeps its absolute path.
                                    if (rootPath.indexOf(TriangleFileFormat.getInstance().getProjectDirectory()) == 0) {
                                        triangleNet.filePath = "@" + rootPath.substring(TriangleFileFormat.getInstance().getProjectDirectory().length());
                                    } else {
                                        triangleNet.filePath = rootPath;
                                    }

                                    triangleNet.clear();
                                    TriangleLibrary.getInstance().addTriangle(triangleNet);
                                }
                            } else {
                                // Other formats are parsed and then saved as a new .tnb under "@/"
                                // without overwriting. Example: "road.xml" becomes "@/road.tnb",
                                // or "@/road_1.tnb" and then "@/road_2.tnb" if those already
                                // exist, with existence checked through getFilePath().
                                if (triangleNet.loadFile(rootPath)) {
                                    bContinue = true;

                                    int index = 0;
                                    triangleNet.filePath = StringUtils.format2("@/%s.tnb", fileName);

                                    while (new File(triangleNet.getFilePath()).exists()) {
                                        triangleNet.filePath = StringUtils.format2("@/%s_%d.tnb", fileName, ++index);
                                    }

                                    // 保存二进制文件
                                    triangleNet.saveBinaryFile();

                                    triangleNet.clear();
                                    TriangleLibrary.getInstance().addTriangle(triangleNet);
                                }
                            }

                            // Both codes clear the busy state, and only success (5) reloads the
                            // list.
                            messageHandler.sendEmptyMessage(bContinue ? 5 : 6);
                        }
                    }).start();
                }
                return;
            }

            if (R.id.button_Add == requestCode) {
                // A null data Intent counts as DataType 0, so the file editor's sharedData is
                // added.
                int type = data != null ? data.getIntExtra("DataType", 0) : 0;
                if (type == 0) {
                    TriangleLibrary.getInstance().addTriangle(EditTriangleFileActivity.sharedData);
                } else {
                    TriangleNet triangleNet = new TriangleNet();
                    // Control-area nets come back as text and are rebuilt by parseSettings into a
                    // fresh object.
                    triangleNet.parseSettings(data.getStringExtra("NetTriangleItem"));

                    TriangleLibrary.getInstance().addTriangle(triangleNet);
                }
                // New nets are saved straight away instead of waiting for finish.
                TriangleLibrary.getInstance().saveTriangles();
                reloadItems();
            } else if (R.id.button_Edit == requestCode) {
                int type = data != null ? data.getIntExtra("DataType", 0) : 0;
                if (type == 0) {
                    // If the edited net is the current stake source, resetting the source to null
                    // and then back makes the layer take up the edited data; otherwise clear() is
                    // called on the edited net.
                    if (EditTriangleFileActivity.sharedData == StakeTriangleLayer.getInstance().getStakeSource()) {
                        StakeTriangleLayer.getInstance().setStakeSource(null);
                        StakeTriangleLayer.getInstance().setStakeSource(EditTriangleFileActivity.sharedData);
                    } else {
                        EditTriangleFileActivity.sharedData.clear();
                    }
                } else {
                    // Position is read back as sent by onEditItem, and the parsed net replaces the
                    // library entry at that index.
                    int index = data.getIntExtra("Position", -1);
                    TriangleNet triangleNet = new TriangleNet();
                    triangleNet.parseSettings(data.getStringExtra("NetTriangleItem"));

                    TriangleLibrary.getInstance().setTriangle(index, triangleNet);
                }
                reloadItems();
            }
        }

        // This runs after every result, including cancels, so no net stays referenced from the
        // static field.
        EditTriangleFileActivity.sharedData = null;
    }

    @Override
    public void onItemClick(int index) {
        // Only in normal mode with a partial list does a row with an empty surfaceName act as
        // "show all": it sets isLibraryEmpty and reloads instead of selecting.
        if (!isLibraryEmpty && !selectMode) {
            TriangleNet item = (TriangleNet) listAdapter.getItem(index);
            // 点击空行时显示库中全部数据
            if (item != null && item.surfaceName.isEmpty()) {
                isLibraryEmpty = true;
                reloadItems();
                return;
            }
        }
        super.onItemClick(index);
    }

    /**
     * Created with no explicit Looper, so it belongs to the thread that builds the activity, and
     * worker-thread messages are handled there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onAdjustStateChanged(true);
                    break;

                case 2:
                    onAdjustStateChanged(false);
                    break;

                case 3: {
                    onAdjustStateChanged(false);

                    // After a successful stake-source change, the survey screen opens in triangle
                    // stakeout mode unless the caller asked to return there itself, and result 100
                    // is set either way.
                    if (!returnToSurveyMain) {
                        Intent intent = new Intent(TriangleLibraryActivity.this, MainPointSurveyActivity.class);
                        intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE.getValue());

                        startActivity(intent);
                    }

                    setResult(100);

                    finish();
                    break;
                }

                case 4:
                    onAdjustStateChanged(false);
                    // The worker thread has already removed the failed net from the library, so
                    // the list is reloaded to drop its row.
                    showMessageById(R.string.string_prompt_file_select_not_exist);
                    reloadItems();
                    break;

                case 5:
                    onAdjustStateChanged(false);
                    showMessageById(R.string.string_prompt_import_file_succeed);
                    reloadItems();
                    break;
                case 6:
                    onAdjustStateChanged(false);
                    showMessageById(R.string.string_prompt_import_file_failed);
                    break;

                default:
                    break;
            }
        }
    };
}
