/*
 * Edits a code library held as a list of CadEntity codes. It loads them from the library
 * CodeLibraryManager reports as current, or from the one at an index passed in the intent, and
 * shows them grouped by each entity's text field. codeItems is the working list;
 * refreshDisplayItems rebuilds displayItems from it, with group headers carrying id -1 and code
 * rows carrying their index into codeItems. Add, edit and copy go through CodeEditActivity, which
 * hands the entity back through its static editingItem field; onActivityResult applies the result
 * when the result code is 998. Export runs CodeFormat.validateValue on a worker thread and reports
 * back through messageHandler, and dataChanged makes finish offer to save unsaved edits.
 */
package com.melvilor.project;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.CodeAdapter;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.format.CodeFormat;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EntityCodeLibraryActivity extends CommonGridBaseActivity {
    /**
     * -1 means work on the current library. A value of zero or more picks a library by index, and
     * onSave creates a new library when none exists at that index.
     */
    private int codeLibraryIndex = -1;
    /**
     * Set by every change to codeItems and cleared by loadLibrary and onSave; finish reads it to
     * decide whether to ask about saving.
     */
    private boolean dataChanged = false;

    /**
     * Working list of codes. Each ProjectEntry.id in displayItems indexes into it, so every insert
     * or removal here must be followed by refreshDisplayItems or by fixing those ids.
     */
    private ArrayList<CadEntity> codeItems = new ArrayList<>();

    /**
     * True only when editing the current library and that library is missing or its type is below
     * 0x0100; Add and Export are then hidden and the name field is disabled.
     */
    private boolean readOnly = false;

    private String originalName = "";
    /**
     * Empty selects the top-level view (group headers plus ungrouped codes). Otherwise it holds
     * the group whose codes are listed, and the name field then edits that group's name.
     */
    private String selectedGroup = "";

    /**
     * libraryName and groupName keep the name field's text for each view separately, so switching
     * views restores the right text.
     */
    private String libraryName = "";
    private String groupName = "";

    /**
     * Rows bound to the adapter. The list object is passed to CodeAdapter once, so it is cleared
     * and refilled in place, never replaced.
     */
    private ArrayList<ProjectEntry> displayItems = new ArrayList<ProjectEntry>();

    @Override
    protected void onInitView() {
        setTitleText(getString(R.string.title_code_library));

        setViewVisibility(R.id.linearLayout_Select, View.VISIBLE);
        setViewOnClickListener(R.id.imageView_Select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectFile();
            }
        });
        setViewText(R.id.button_Share, getString(R.string.string_group));

        codeLibraryIndex = getIntent().getIntExtra("CodeLibraryIndex", -1);
        // The file picker is offered only when editing the current library, not a library chosen
        // by index.
        setViewVisibility(R.id.imageView_Select, (codeLibraryIndex >= 0) ? View.GONE : View.VISIBLE);

        // 使用自定义软键盘，需要设置给控件
        CustomInputView customInputView = findViewById(R.id.inputViewCustom);
        if (customInputView != null && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, customInputView);
        }

        // The adapter is built only once. If building it throws, the method returns before the
        // grid gets an adapter and before anything is loaded.
        try {
            if (null == adapter) {
                adapter = new CodeAdapter(this, this, displayItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);

        loadLibrary();
    }

    private void loadLibrary() {
        // The list is emptied first so that reloading after a file pick replaces the old codes
        // instead of appending to them.
        codeItems.clear();

        CodeLibrary codeLibrary = null;

        readOnly = false;
        if (codeLibraryIndex < 0) {
            codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
            // A missing library or a type below 0x0100 puts the screen in read-only mode. Long
            // press and selection callbacks are turned off, so rows cannot be selected for edit,
            // move or copy.
            if (codeLibrary == null || codeLibrary.type < 0x0100) {
                adapter.setLongPressEnabled(false);
                adapter.setSelectionListener(null);

                setViewEnabled(R.id.editText_Name, false);
                setViewVisibility(R.id.button_Add, View.GONE);
                setViewVisibility(R.id.button_Export, View.GONE);
                readOnly = true;
            } else {
                adapter.setLongPressEnabled(true);
                adapter.setSelectionListener(this);

                setViewEnabled(R.id.editText_Name, true);
                setViewVisibility(R.id.button_Add, View.VISIBLE);
                setViewVisibility(R.id.button_Export, View.VISIBLE);
            }
        } else {
            adapter.setLongPressEnabled(true);
            adapter.setSelectionListener(this);
            
            setViewEnabled(R.id.editText_Name, true);
            setViewVisibility(R.id.button_Add, View.VISIBLE);
            setViewVisibility(R.id.button_Export, View.VISIBLE);

            codeLibrary = CodeLibraryManager.getInstance().getLibrary(codeLibraryIndex);

            if (codeLibrary != null) {
                setTitleText(getString(R.string.title_edit_code_library));
                // loadBuiltin runs before getCodes below reads the codes.
                codeLibrary.loadBuiltin();
            } else {
                setTitleText(getString(R.string.title_new_code_library));
            }
        }

        // With no library, the name starts empty, which is the case for a new library at an index
        // that holds none yet.
        if (codeLibrary != null) {
            originalName = codeLibrary.name;
            libraryName = originalName;

            codeItems.addAll(codeLibrary.getCodes());
        } else {
            originalName = "";
            libraryName = "";
        }

        dataChanged = false;

        refreshDisplayItems();
    }


    /**
     * Headers come first, sorted by title ignoring case, followed by the ungrouped codes in list
     * order. For example, codes [A "", B "Roads", C "", D "Roads"] give [Roads(-1), A(0), C(2)] at
     * the top level and [B(1), D(3)] inside "Roads".
     */
    private void refreshDisplayItems() {
        displayItems.clear();

        if (selectedGroup.isEmpty()) {
            // 显示群组，以及不在群组中的所有项目
            ArrayList<String> groupNames = new ArrayList<String>();
            for (int i = 0; i < codeItems.size(); i++) {
                String groupName = codeItems.get(i).text;
                if (!groupName.isEmpty() && !groupNames.contains(groupName)) {
                    groupNames.add(groupName);

                    ProjectEntry projectEntry = new ProjectEntry();
                    projectEntry.id = -1;
                    projectEntry.title = groupName;
                    displayItems.add(projectEntry);
                }
            }

            // Only headers exist in displayItems at this point, so the sort never reorders code
            // rows.
            Collections.sort(displayItems, new Comparator<ProjectEntry>() {
                @Override
                public int compare(ProjectEntry l, ProjectEntry r) {
                    return l.title.compareToIgnoreCase(r.title);
                }
            });

            for (int i = 0; i < codeItems.size(); i++) {
                CadEntity entity = codeItems.get(i);

                if (entity.text.isEmpty()) {
                    ProjectEntry projectEntry = new ProjectEntry();
                    // id stores the index into codeItems, which delete, edit, move and group
                    // assignment use to reach the entity behind a row.
                    projectEntry.id = i;
                    projectEntry.title = entity.getDisplayName();
                    projectEntry.filePath = entity.defaultLabel;
                    projectEntry.remark = entity.layerName;
                    projectEntry.fileInfo = entity.getValidFileInfo();
                    displayItems.add(projectEntry);
                }
            }

        } else {
            // Inside a group no headers are produced, so every row here has id of zero or more;
            // onSave's rename loop relies on this.
            for (int i = 0; i < codeItems.size(); i++) {
                CadEntity entity = codeItems.get(i);

                if (selectedGroup.equals(entity.text)) {
                    ProjectEntry projectEntry = new ProjectEntry();
                    projectEntry.id = i;
                    projectEntry.title = entity.getDisplayName();
                    projectEntry.filePath = entity.defaultLabel;
                    projectEntry.remark = entity.layerName;
                    projectEntry.fileInfo = entity.getValidFileInfo();
                    displayItems.add(projectEntry);
                }
            }
        }

        // Row positions have just changed, so any earlier selection would point at the wrong row.
        adapter.setSelectedPosition(-1);

        {
            CustomEditTextLayout customEditTextLayout = findViewById(R.id.editText_Name);
            // The old listener is detached before new text is set, so it cannot copy that text
            // into the name kept for the view being left.
            customEditTextLayout.setOnTextChanged(null);

            if (selectedGroup.isEmpty()) {
                customEditTextLayout.setHintText(getString(R.string.string_name));
                customEditTextLayout.setTextInternal(libraryName);
                // In read-only mode the library name cannot be edited, but a group name always
                // can, as set in the other branch.
                customEditTextLayout.setEnabled(!readOnly);

                setViewVisibility(R.id.imageView_Select, (codeLibraryIndex < 0) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.button_Export, (!readOnly) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.button_OK, View.VISIBLE);

                customEditTextLayout.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
                    @Override
                    public void onChanged() {
                        libraryName = getTextValue(R.id.editText_Name);
                    }
                });

            } else {
                customEditTextLayout.setHintText(getString(R.string.string_group_name));
                customEditTextLayout.setTextInternal(groupName);
                customEditTextLayout.setEnabled(true);

                setViewVisibility(R.id.imageView_Select, View.GONE);
                setViewVisibility(R.id.button_Export, View.GONE);
                setViewVisibility(R.id.button_OK, View.VISIBLE);

                customEditTextLayout.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
                    @Override
                    public void onChanged() {
                        groupName = getTextValue(R.id.editText_Name);
                    }
                });
            }
        }
    }


    @Override
    public void finish() {
        View viewInput = findViewById(R.id.inputViewCustom);
        if (viewInput != null && viewInput.getVisibility() == View.VISIBLE) {
            viewInput.setVisibility(View.GONE);
            return;
        }

        if (isShowTitleBar()) {
            return;
        }

        if (!selectedGroup.isEmpty()) {
            selectedGroup = "";
            groupName = "";
            refreshDisplayItems();
            return;
        }

        if (dataChanged) {
            // Save runs onSave, which saves and calls finish again with dataChanged cleared; No
            // closes without saving.
            MessageDialog messageDialog = new MessageDialog(
                this, R.string.string_prompt, R.string.string_prompt_data_change_cinfirm_save,
                R.string.button_save, R.string.button_no, false, true);
            messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                    onSave();
                }

                @Override
                public void onNegativeClick(View v, DialogInterface dialog, int which) {
                    finishWithoutConfirm();
                }
            });
            messageDialog.showQuietly();
        } else {
            finishWithoutConfirm();
        }
    }

    private void finishWithoutConfirm() {
        // Calls the base finish directly and skips the staged checks in the overridden finish.
        super.finish();
    }

    @Override
    protected void loadIntentData() {
        ArrayList<String> codenameList = new ArrayList<String>();
        ArrayList<String> groupedList = new ArrayList<String>();
        for (int i = 0; i < codeItems.size(); i++) {
            codenameList.add(codeItems.get(i).defaultLabel);

            String groupName = codeItems.get(i).text;
            if (!groupName.isEmpty() && !groupedList.contains(groupName)) {
                groupedList.add(groupName);
            }
        }

        Intent intent = new Intent(this, CodeEditActivity.class);
        // A null editingItem marks this as a new entry; on return, onActivityResult appends
        // whatever CodeEditActivity left in editingItem.
        CodeEditActivity.editingItem = null;
        // Passes the open group (empty at the top level).
        intent.putExtra("SelectGroup", selectedGroup);
        intent.putStringArrayListExtra("CodeValueItems", codenameList);
        intent.putStringArrayListExtra("GroupedArrayList", groupedList);
        startActivityForResult(intent, R.id.button_Add);
    }


    @Override
    protected void deleteItem(int nPosition) {
        ProjectEntry projectEntry = (ProjectEntry) adapter.getItem(nPosition);
        int nIndex = projectEntry.id;
        // Group headers have id -1 and are not deleted this way.
        if (nIndex < 0) {
            return;
        }

        // Removing shifts the indices of all later codes down by one, so the display ids are
        // rebuilt right after.
        codeItems.remove(nIndex);

        dataChanged = true;

        //删除后刷新
        refreshDisplayItems();
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> nListSelectedItem) {
        // Runs from the last selected position backwards. Code rows list codeItems indices in
        // ascending order, so when the positions are ascending the later index is removed first
        // and earlier ids stay valid. With [Roads(-1), A(0), C(2)] and positions [1, 2], C at 2
        // goes before A at 0.
        for (int i = nListSelectedItem.size() - 1; i >= 0; i--) {
            ProjectEntry entry = (ProjectEntry) adapter.getItem(nListSelectedItem.get(i));
            int nIndex = entry.id;
            if (nIndex < 0) {
                continue;
            }

            dataChanged = true;

            codeItems.remove(nIndex);
        }

        //删除后刷新
        refreshDisplayItems();
    }

    @Override
    protected void onEditItem(int nPosition) {
        if (nPosition < 0) {
            return;
        }

        ArrayList<String> codenameList = new ArrayList<String>();
        ArrayList<String> groupedList = new ArrayList<String>();
        for (int i = 0; i < codeItems.size(); i++) {
            String groupName = codeItems.get(i).text;
            if (!groupName.isEmpty() && !groupedList.contains(groupName)) {
                groupedList.add(groupName);
            }

            if (i == ((ProjectEntry) adapter.getItem(nPosition)).id) {
                continue;
            }
            codenameList.add(codeItems.get(i).defaultLabel);
        }

        ProjectEntry projectEntry = (ProjectEntry) adapter.getItem(nPosition);
        int nIndex = projectEntry.id;
        // A header row has nothing to edit, although the lists above were already built.
        if (nIndex < 0) {
            return;
        }

        CadEntity entity = codeItems.get(nIndex);

        Intent intent = new Intent(this, CodeEditActivity.class);
        // Unlike copy, edit passes the live entity through the static field; onActivityResult then
        // stores the returned editingItem back at Position.
        CodeEditActivity.editingItem = entity;
        intent.putExtra("Position", projectEntry.id);
        intent.putStringArrayListExtra("CodeValueItems", codenameList);
        intent.putStringArrayListExtra("GroupedArrayList", groupedList);
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onExport() {
        // Nothing is exported from an empty library.
        if (codeItems.size() <= 0) {
            return;
        }

        // The codes are handed to the CodeFormat singleton before the export screen opens. Its
        // result returns to onActivityResult under the Export request code.
        CodeFormat.getInstance().setRecords(codeItems);

        Intent intent = new Intent();
        intent.putExtra("DataFormatType", CodeFormat.getInstance().getFormatType().getValue());

        if (AppUtils.getInstance().isExportV2Enabled()) {
            intent.setClass(this, DataFormatExportActivityV2.class);
        } else {
            intent.setClass(this, DataFormatExportActivityV2.class);
        }

        startActivityForResult(intent, R.id.button_Export);
    }


    @Override
    protected void onSave() {
        String itemName = getTextValue(R.id.editText_Name);

        if (!selectedGroup.isEmpty()) {
            // An empty group name is rejected; keeping the same name changes nothing and does not
            // set dataChanged.
            if (itemName.isEmpty()) {
                showMessageById(R.string.string_prompt_input_name_error);
                return;
            } else if (itemName.equals(selectedGroup)) {
                // 不用改
            } else {
                // Every code row in the group view belongs to the selected group, so setting text
                // on each one moves the whole group to the new name. Two groups can merge this way
                // if the new name already exists.
                for (int i = 0; i < displayItems.size(); i++) {
                    ProjectEntry entry = displayItems.get(i);
                    if (entry.id < 0) {
                        continue;
                    }

                    CadEntity entity = codeItems.get(entry.id);
                    entity.text = itemName;
                    codeItems.set(entry.id, entity);
                }
                dataChanged = true;
            }

            selectedGroup = "";
            groupName = "";

            refreshDisplayItems();

            return;
        }
        
        // The name is checked only when there is a library to save. If the current library is
        // missing and no index was given, nothing is checked or saved, and the screen still closes
        // with result 998.
        if (codeLibraryIndex >= 0 || CodeLibraryManager.getInstance().getCurrentLibrary() != null) {
            if (itemName.isEmpty()) {
                showMessageById(R.string.string_prompt_input_name_error);
                return;
            }

            if (TextFormat.containsLineBreak(itemName)) {
                showMessageById(R.string.string_prompt_name_error);
                return;
            }
        }

        CodeLibrary codeLibrary = null;
        if (codeLibraryIndex < 0) {
            codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
        } else {
            codeLibrary = CodeLibraryManager.getInstance().getLibrary(codeLibraryIndex);

            if (codeLibrary == null) {
                codeLibrary = new CodeLibrary();
                // The file name comes from the library name with '/' turned into '_'. If that file
                // exists, a counter is appended: "a/b" tries "@/a_b.cdb", then "@/a_b_1.cdb",
                // "@/a_b_2.cdb" and so on.
                codeLibrary.path = TextFormat.format2("@/%s.cdb", itemName.replace('/', '_'));

                int n = 0;
                while (new File(codeLibrary.getPath()).exists()) {
                    n++;
                    codeLibrary.path = TextFormat.format2("@/%s_%d.cdb", itemName.replace('/', '_'), n);
                }

                CodeLibraryManager.getInstance().addLibrary(codeLibrary);
            }
        }

        if (codeLibrary != null) {
            // Cleared before finish below, so finish closes without asking to save again.
            dataChanged = false;

            codeLibrary.name = getTextValue(R.id.editText_Name);
            codeLibrary.setCodes(codeItems);
            codeLibrary.save();
            // When the saved library is not the current one, clearAll runs on it after saving.
            if (codeLibraryIndex >= 0 && CodeLibraryManager.getInstance().getCurrentLibrary() != codeLibrary) {
                codeLibrary.clearAll();
            }

            // 更新数据项数量显示
            codeLibrary.count = codeItems.size();
            codeLibrary.clearHash();
        }

        setResult(998);

        // The custom keyboard is hidden first; otherwise finish would only hide it and return
        // without closing.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        finish();
    }

    @Override
    protected void onImport() {
    }

    /**
     * Runs on the main thread. what 1 shows the waiting layout, 7 reports a successful export and
     * 8 a failed one; the worker thread in onActivityResult sends 7 or 8.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CustomWaittingLayout waittingLayout = findViewById(R.id.waittingLayout);
                    waittingLayout.setVisibility(View.VISIBLE);
                    break;

                case 7: {
                    onAdjustStateChanged(false);

                    Bundle bundle = msg.getData();
                    String strSharePath = bundle.getString("FileSharePath");
                    // Sharing is offered only for a non-empty path that UsbFileUtils does not
                    // treat as a USB path; otherwise a plain success message is shown.
                    if (strSharePath != null && !UsbFileUtils.isUsbPath(strSharePath) && strSharePath.length() > 0) {
                        LayoutInflater factory = getLayoutInflater();
                        LinearLayout layout = (LinearLayout)factory.inflate(R.layout.layout_custom_affirm_dialog, null);
                        TextView textViewMsg = layout.findViewById(R.id.textView_Message);
                        textViewMsg.setText(R.string.string_prompt_export_file_and_share);

                        CheckBox checkBoxAffirm = layout.findViewById(R.id.checkBox_Affirm);
                        checkBoxAffirm.setChecked(SoftwareSettings.getInstance().isExportShareApp());
                        checkBoxAffirm.setText(getString(R.string.string_share_third_party_software));

                        MessageDialog messageDialog = new MessageDialog(EntityCodeLibraryActivity.this, layout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no));
                        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                            @Override
                            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                // The checkbox choice is written to the settings only when it
                                // differs, and is then saved with saveConfig.
                                if (SoftwareSettings.getInstance().isExportShareApp() != checkBoxAffirm.isChecked()) {
                                    SoftwareSettings.getInstance().setExportShareApp(checkBoxAffirm.isChecked());
                                    SoftwareSettings.getInstance().saveConfig();
                                }

                                // With the share-app setting off, the file goes to
                                // ShareDataUploadActivity. With it on, the system chooser opens
                                // with an ACTION_SEND intent carrying the file's URI.
                                if (!SoftwareSettings.getInstance().isExportShareApp()) {
                                    Intent c = new Intent();
                                    c.setClass(EntityCodeLibraryActivity.this, ShareDataUploadActivity.class);
                                    c.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                    c.putExtra("ShareFilePath", strSharePath);
                                    EntityCodeLibraryActivity.this.startActivity(c);
                                } else {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType(strSharePath.endsWith(".jpg") ? "image/*" : "*/*");
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(EntityCodeLibraryActivity.this, new File(strSharePath)));
                                    startActivity(Intent.createChooser(shareIntent, EntityCodeLibraryActivity.this.getTitle()));
                                }
                            }

                            @Override
                            public void onNegativeClick(View v, DialogInterface dialog, int which) {
                            }
                        });
                        messageDialog.showQuietly();
                    } else {
                        showMessageById(R.string.string_prompt_export_file_succeed);
                    }
                }
                break;

                case 8: // 关闭进度框
                    showMessageById(R.string.string_prompt_export_file_failed);
                    onAdjustStateChanged(false);
                    break;
            }
        }
    };

    /**
     * Opens the library file manager. On return, onActivityResult reloads the library whatever the
     * result code.
     */
    protected void onSelectFile() {
        Intent intent = new Intent();
        intent.setClass(this, EntityCodeFileManageActivity.class);

        startActivityForResult(intent, R.id.imageView_Select);
    }


    @Override
    protected void onShare() {
        ArrayList<Integer> nListSelectedItem = adapter.getCheckedItemIds();
        if (nListSelectedItem.size() <= 0) {
            return;
        }
        
        ArrayList<String> groupedList = new ArrayList<>();
        // Entry 0 is a "(no group)" label and not a real group; onActivityResult turns index 0
        // into an empty group name.
        groupedList.add(TextFormat.format2("(%s)", getString(R.string.string_no_grouped)));
        for (int i = 0; i < codeItems.size(); i++) {
            String groupName = codeItems.get(i).text;
            if (!groupName.isEmpty() && !groupedList.contains(groupName)) {
                groupedList.add(groupName);
            }
        }

        String strUser = "";
        // Preselects the first checked row's group, or the "(no group)" entry if that code is
        // ungrouped. If the first checked row is a header, nothing is preselected.
        ProjectEntry projectEntry = (ProjectEntry) adapter.getItem(nListSelectedItem.get(0));
        int nIndex = projectEntry.id;
        if (nIndex >= 0) {
            strUser = codeItems.get(nIndex).text;
            if (strUser.isEmpty()) {
                strUser = groupedList.get(0);
            }
        }
        
        Intent intent = new Intent();
        intent.putExtra("title", getString(R.string.string_group_name));
        intent.putExtra("mode", 3); // 列表选择
        intent.putStringArrayListExtra("valueList", groupedList);
        intent.putExtra("SelectedValue", strUser);
        intent.setClass(this, CustomInputActivity.class);
        startActivityForResult(intent, R.id.button_Share);
    }


    @Override
    public void onMoveDown() {
        int nIndex = adapter.getSelectedPosition();
        ProjectEntry projectEntry = (ProjectEntry) adapter.getItem(nIndex);
        
        // Moving works only between two codes. When either neighbour is a group header, nothing
        // moves. codeItems is updated first, then both entries get their new stored indices so
        // they point at the new slots without a full refresh.
        if (nIndex < displayItems.size() - 1) {
            ProjectEntry projectEntryBelow = displayItems.get(nIndex + 1);

            if (projectEntry.id >= 0 && projectEntryBelow.id >= 0) {
                CadEntity entity = codeItems.get(projectEntry.id);

                codeItems.remove(projectEntry.id);
                codeItems.add(projectEntryBelow.id, entity);

                // Worked example with codes at indices 3 and 4: removing index 3 shifts the lower
                // code to 3, and inserting at 4 places the moved code at 4, so the ids become 4
                // and 3.
                projectEntry.id = projectEntryBelow.id;
                projectEntryBelow.id = projectEntry.id - 1;

                displayItems.remove(nIndex);
                displayItems.add(nIndex + 1, projectEntry);

                adapter.setSelectedPosition(nIndex + 1);
            }
        }
    }

    @Override
    public void onMoveUp() {
        int nIndex = adapter.getSelectedPosition();
        ProjectEntry projectEntry = (ProjectEntry) adapter.getItem(nIndex);

        if (nIndex > 0) {
            ProjectEntry projectEntryFront = displayItems.get(nIndex - 1);

            if (projectEntry.id >= 0 && projectEntryFront.id >= 0) {
                CadEntity entity = codeItems.get(projectEntry.id);

                codeItems.remove(projectEntry.id);
                codeItems.add(projectEntryFront.id, entity);

                // Worked example with codes at indices 3 and 4, moving the one at 4 up: removing
                // index 4 and inserting at 3 puts it at 3 and pushes the other to 4, so the ids
                // become 3 and 4.
                projectEntry.id = projectEntryFront.id;
                projectEntryFront.id = projectEntry.id + 1;

                displayItems.remove(nIndex);
                displayItems.add(nIndex - 1, projectEntry);

                adapter.setSelectedPosition(nIndex - 1);
            }
        }
    }


    @Override
    protected void onGridItemClick(int position) {
        ProjectEntry projectEntry = (ProjectEntry) adapter.getItem(position);

        if (projectEntry.id < 0) {
            selectedGroup = projectEntry.title;
            groupName = selectedGroup;

            refreshDisplayItems();
        }
    }


    // CodeAdapter reports the row's Copy button through the listener's delete slot.
    @Override
    public void onDelete() {
        onCopyItem();
    }

    /**
     * @brief 复制编码项
     */
    @Override
    public void onCopyItem() {
        // With a header selected, the group opens instead of copying. With a code selected,
        // CodeEditActivity receives a serialized copy of the code.
        int nIndex = adapter.getSelectedPosition();
        if (nIndex < 0) {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        ProjectEntry projectEntry = (ProjectEntry) adapter.getItem(nIndex);
        if (projectEntry.id < 0) {
            groupName = projectEntry.title;
            selectedGroup = groupName;
            
            refreshDisplayItems();
            return;
        }


        ArrayList<String> codenameList = new ArrayList<String>();
        ArrayList<String> groupedList = new ArrayList<String>();
        for (int i = 0; i < codeItems.size(); i++) {
            codenameList.add(codeItems.get(i).defaultLabel);

            String groupName = codeItems.get(i).text;
            if (!groupName.isEmpty() && !groupedList.contains(groupName)) {
                groupedList.add(groupName);
            }
        }

        CadEntity entity = codeItems.get(projectEntry.id);

        Intent intent = new Intent(this, CodeEditActivity.class);
        // editingItem is cleared and the entity goes as bytes from toBytes, so the editor works on
        // a copy while the original stays in the list.
        CodeEditActivity.editingItem = null;
        intent.putExtra("CadEntity", entity.toBytes());
        // Position makes onActivityResult insert the copy right after the original, at Position +
        // 1.
        intent.putExtra("Position", projectEntry.id);
        intent.putStringArrayListExtra("CodeValueItems", codenameList);
        intent.putStringArrayListExtra("GroupedArrayList", groupedList);
        startActivityForResult(intent, R.id.button_Copy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 998 && data != null) {
            if (requestCode == R.id.button_Share) {
                String strGroupName = data.getStringExtra("inputValue");
                // Index 0 is the "(no group)" entry added in onShare, so choosing it removes the
                // codes from any group.
                if (data.getIntExtra("selectedIndex", -1) == 0) {
                    strGroupName = "";
                }

                ArrayList<Integer> nListSelectedItem = adapter.getCheckedItemIds();

                for (int i = 0; i < nListSelectedItem.size(); i++) {

                    ProjectEntry projectEntry = (ProjectEntry) adapter.getItem(nListSelectedItem.get(i));
                    if (projectEntry.id >= 0) {
                        CadEntity entity = codeItems.get(projectEntry.id);
                        entity.text = strGroupName;

                        codeItems.set(projectEntry.id, entity);
                    }
                }

                dataChanged = true;

                // 刷新放在最后
                refreshDisplayItems();

                isShowTitleBar();
                return;
            } else if ( requestCode == R.id.button_Export ) {
                // The export screen returns a format key and a target path. Validation of that
                // path runs off the main thread, and the waiting layout is shown through the
                // handler first.
                final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                final String rootPath = data.getStringExtra("RootPath");

                messageHandler.sendEmptyMessage(1);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean bResult = CodeFormat.getInstance().validateValue(formatKeyId, rootPath);

                        Bundle bundle = new Bundle();
                        bundle.putString("FileSharePath", rootPath); //往Bundle中存放数据

                        Message message = new Message();
                        // Success sends 7 and failure sends 8. The path goes in the bundle in both
                        // cases, and the handler reads it only for 7.
                        message.what = bResult ? 7 : 8;
                        message.setData(bundle);//mes利用Bundle传递数据
                        messageHandler.sendMessage(message);//用activity中的handler发送消息
                    }
                }).start();
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the file manager resets to the top level and reloads. This also clears
        // dataChanged, so unsaved edits to the previous library are dropped.
        if (R.id.imageView_Select == requestCode) {
            selectedGroup = "";
            groupName = "";
            loadLibrary();
            return;
        }

        if (resultCode != 998 || data == null) // 返回数据错误
        {
            return;
        }

        if (requestCode == R.id.button_Add) {
            // Add and copy insert, edit replaces, and each takes the entity from
            // CodeEditActivity.editingItem.
            codeItems.add(CodeEditActivity.editingItem);
        } else if (requestCode == R.id.button_Edit) {
            int nIndex = data.getIntExtra("Position", -1);
            codeItems.set(nIndex, CodeEditActivity.editingItem);
        } else if (requestCode == R.id.button_Copy) {
            int nIndex = data.getIntExtra("Position", -1);
            // Places the copy directly after the code it was made from, using the Position passed
            // in onCopyItem.
            codeItems.add(nIndex + 1, CodeEditActivity.editingItem);
        }

        // Cleared so a later launch of CodeEditActivity does not pick up this entity.
        CodeEditActivity.editingItem = null;

        dataChanged = true;

        // 刷新
        refreshDisplayItems();

        // 保存后直接进入下一条编码输入。
        if (data.getBooleanExtra("NextItem", false)) {
            // When the editor asks for another entry, the Add flow opens again straight away with
            // the lists rebuilt from the updated codes.
            loadIntentData();
        }
    }
}
