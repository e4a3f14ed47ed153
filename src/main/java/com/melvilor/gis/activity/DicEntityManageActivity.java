/*
 * Edits the list of styled entity types held either by a dictionary template file or by the shared
 * EntityLayer. initView picks the source: a "DicLibraryIndex" extra of 0 or more selects a
 * template, loaded from its path when DicLibraryManager has an entry at that index and otherwise
 * left empty. Without that extra, the source is the EntityLayer singleton. Adding, editing and
 * copying open DicEntityEditActivity with the entity's fields packed into extras, and
 * onActivityResult writes the returned fields back into currentLibrary. refreshEntityList then
 * rebuilds the list the adapter shows. Export writes XML on a worker thread and reports back
 * through messageHandler. OK either saves and registers the template, or in EntityLayer mode opens
 * DicManageActivity so a template can be loaded.
 */
package com.melvilor.gis.activity;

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
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.GisEntityListAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.entity.table.EntityLayer;
import app.survey.model2.DicLibraryManager;
import app.survey.model2.DictionaryFile;
import app.survey.model2.FeatureTemplate;
import app.survey.model2.StyledEntityList;

import java.io.File;
import java.util.ArrayList;

public class DicEntityManageActivity extends CommonGridBaseActivity {
    /**
     * Snapshot of currentLibrary's entities, rebuilt by refreshEntityList. The adapter is built on
     * this same list object, so it is cleared and refilled in place, never replaced.
     */
    private ArrayList<StyledEntityList> entityList = new ArrayList<>();
    /**
     * Set in initView to either a new DictionaryFile or the EntityLayer singleton. The rest of the
     * class tells the two modes apart by comparing this reference with EntityLayer.getInstance().
     */
    private DictionaryFile currentLibrary = null;
    /**
     * Stays -1 in EntityLayer mode. Otherwise it is a DicLibraryManager index; when getDic returns
     * null for it, onOkClick creates and registers a new template.
     */
    private int libraryIndex = -1;

    @Override
    protected void deleteItem(int iItem) {
        // The entity is removed from the source, and the visible list is then rebuilt from it.
        currentLibrary.removeEntityAt(iItem);
        refreshEntityList();
    }

    @Override
    public void onItemClick(int iItem) {
        // In selection mode a tap only toggles the row's check; otherwise it opens the editor.
        if (adapter.isSelectionMode()) {
            adapter.toggleItem(iItem);
        } else {
            editItem(iItem);
        }
    }

    @Override
    public void shareItem() {
    }

    @Override
    public void selectItem(int xItem) {
    }

    @Override
    protected void onExtraButtonClick() {
    }

    @Override
    protected void addItem() {
        Intent intent = new Intent();
        intent.setClass(this, DicEntityEditActivity.class);
        // No extras are sent, so the editor starts blank; its result is appended as a new entity
        // under the button_Add request code.
        startActivityForResult(intent, R.id.button_Add);
    }

    @Override
    protected void editItem(int iItem) {
        // A negative index, such as no selection, opens nothing.
        if (iItem < 0)
            return;

        StyledEntityList entity = (StyledEntityList) adapter.getItem(iItem);

        Intent intent = new Intent();
        intent.putExtra("EditMode", true);
        // The editor echoes "Position" back so onActivityResult can find the same entity in
        // currentLibrary.
        intent.putExtra("Position", iItem);
        // The layer is marked editable for every template source. In EntityLayer mode it is marked
        // only when isTableAbsent reports no table for this entity.
        if (currentLibrary != EntityLayer.getInstance() || EntityLayer.getInstance().isTableAbsent(entity)) {
            intent.putExtra("EditableLayer", true);
        }
        intent.putExtra("Name", entity.getName());
        intent.putExtra("Note", entity.getDescription());
        intent.putExtra("Label1", entity.getPrimaryIndex());
        intent.putExtra("Label2", entity.getSecondaryIndex());
        intent.putExtra("EntityStyle", entity.getStyleBytes());
        // Style and attributes travel as byte arrays, decoded by decodeStyle and decodeEntities
        // when the editor returns.
        intent.putExtra("Attributes", entity.encodeEntities());
        intent.setClass(this, DicEntityEditActivity.class);
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void exportItems() {
        // The file picker allows typing a file name and offers only the .gdd template format,
        // starting at the project export directory. The chosen path comes back as "RootPath" with
        // result 998.
        Intent exportintent = new Intent(this, FileSelectActivity.class);

        ArrayList<String> supportformat = new ArrayList<>();
        exportintent.putExtra("InputNameEnable", true);
        supportformat.add(StringUtils.format2("%s(*.gdd)", getString(R.string.title_gis_dic_template)));

        exportintent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
        exportintent.putStringArrayListExtra("FileFormatList", supportformat);

        startActivityForResult(exportintent, R.id.button_Export);
    }

    @Override
    protected void importItems() {
        // Import offers only shapefiles, starting at the project import directory; the path is
        // handled by loadShp in onActivityResult.
        Intent importintent = new Intent(this, FileSelectActivity.class);
        ArrayList<String> supportformat = new ArrayList<>();

        supportformat.add(StringUtils.format2("%s(*.shp)", getString(R.string.label_format_name_shp)));

        importintent.putExtra("RootPath", ProjectManager.getInstance().getImportDir());
        importintent.putStringArrayListExtra("FileFormatList", supportformat);

        startActivityForResult(importintent, R.id.button_Import);
    }

    @Override
    protected void onOkClick() {
        // In EntityLayer mode OK opens the template picker instead of saving. It refuses while any
        // EntityLayer record is not empty, so loading a template cannot disturb existing records.
        if (currentLibrary == EntityLayer.getInstance()) {
            if (!EntityLayer.getInstance().allRecordsEmpty()) {
                showMessage(getString(R.string.string_gis_dic_template_exist));
                return;
            }
            Intent intent = new Intent(this, DicManageActivity.class);
            startActivityForResult(intent, R.id.button_OK);
        } else {
            // Template mode requires a non-empty name, with no line breaks, and at least one
            // entity before saving.
            String name = getTextValue(R.id.editText_Name);
            if (name == null || name.isEmpty()) {
                showMessageById(R.string.string_prompt_input_name_null);
                return;
            }

            if (StringUtils.containsLineBreak(name)) {
                showMessageById(R.string.string_prompt_name_error);
                return;
            }

            if (currentLibrary.getEntityCount() <= 0) {
                showMessageById(R.string.string_prompt_input_can_not_none);
                return;
            }


            FeatureTemplate dictItem = DicLibraryManager.getInstance().getDic(libraryIndex);
            boolean isNewDic = false;
            if (dictItem == null) {
                dictItem = new FeatureTemplate();
                // For a new template, '/' in the name becomes '_' so the name stays a single file
                // name under "@/". Example: "Roads" gives "@/Roads.gdd"; if getPath() of that
                // exists, the loop tries "@/Roads_1.gdd", then "@/Roads_2.gdd", until a free path
                // is found.
                dictItem.path = StringUtils.format2("@/%s.gdd", name.replace('/', '_'));
                for (int index = 0; new File(dictItem.getPath()).exists(); index++) {
                    dictItem.path = StringUtils.format2("@/%s_%d.gdd", name.replace('/', '_'), index + 1);
                }

                // The template is registered only after its file is written to the path just
                // chosen.
                isNewDic = true;
            }

            // The name is set before saving so that the written file carries it.
            currentLibrary.setDicName(name);
            // On a failed save, nothing is registered and the title, count and checksum cache of
            // an existing entry are left unchanged.
            if (!currentLibrary.saveXml(dictItem.getPath())) {
                showMessageById(R.string.string_prompt_export_file_failed);
                return;
            }
            if (isNewDic) {
                DicLibraryManager.getInstance().addDic(dictItem);
            }

            // index holds the entity count, as DicManageActivity also sets on import, and title
            // the typed name.
            dictItem.index = currentLibrary.getEntityCount();
            dictItem.title = name;
            // The checksum cache is cleared because the file was just rewritten.
            dictItem.resetMd5Cache();

            // Result 100 makes DicManageActivity reload its template list.
            setResult(100);

            // The input view is hidden first because the overridden finish() only hides it while
            // it is visible, and would not close the screen.
            setViewVisibility(R.id.inputViewCustom, View.GONE);
            finish();
        }
    }

    //拷贝
    @Override
    protected void onShareButtonClick() {
        // Copy works only when exactly one row is checked. The editor is prefilled from that
        // entity but gets no EditMode or Position, and the button_Add request code makes its
        // result a new appended entity.
        ArrayList<Integer> indexList = adapter.getCheckedItemIds();

        if (indexList.size() == 1) {
            int iCheckIndex = indexList.get(0).intValue();

            StyledEntityList entity = (StyledEntityList) adapter.getItem(iCheckIndex);

            Intent intent = new Intent();
            intent.putExtra("Name", entity.getName());
            intent.putExtra("Note", entity.getDescription());
            intent.putExtra("Label1", entity.getPrimaryIndex());
            intent.putExtra("Label2", entity.getSecondaryIndex());
            intent.putExtra("EntityStyle", entity.getStyleBytes());
            intent.putExtra("Attributes", entity.encodeEntities());
            intent.setClass(this, DicEntityEditActivity.class);

            startActivityForResult(intent, R.id.button_Add);
        }
    }

    @Override
    protected void deleteItems(ArrayList<Integer> indexList) {
        // Removal runs from the end of the id list. For ascending ids such as [1, 3], removing 3
        // before 1 keeps index 1 pointing at the intended entity.
        for (int index = indexList.size() - 1; index >= 0; index--) {
            int i = indexList.get(index).intValue();

            currentLibrary.removeEntityAt(i);
        }

        refreshEntityList();
    }

    @Override
    protected void initView() {
        setViewText(R.id.button_Share, getString(R.string.button_copy));
        setViewVisibility(R.id.button_Import, View.VISIBLE);

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom input view is bound to the name field only when the layout has it and the
        // settings report support.
        if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, inputViewCustom);
        }

        entityList.clear();

        libraryIndex = getIntent().getIntExtra("DicLibraryIndex", -1);
        // Template mode shows the name/select row without its select icon. The title says edit or
        // add depending on whether an entry exists at libraryIndex.
        if (libraryIndex >= 0) {
            setViewVisibility(R.id.linearLayout_Select, View.VISIBLE);
            setViewVisibility(R.id.imageView_Select, View.GONE);

            currentLibrary = new DictionaryFile();

            FeatureTemplate dicItem = DicLibraryManager.getInstance().getDic(libraryIndex);
            if (dicItem != null) {
                setTitleText(getString(R.string.title_gis_dic_template_edit));
                // The name field is filled from the loaded file, so saving again keeps the stored
                // name unless it is edited.
                currentLibrary.load(dicItem.getPath());

                setViewText(R.id.editText_Name, currentLibrary.getDicName());
            } else {
                setTitleText(getString(R.string.title_gis_dic_template_add));
            }
        } else {
            // EntityLayer mode hides export and relabels OK, whose handler then opens the template
            // picker.
            setTitleText(getString(R.string.title_gis_entity_manage));
            setViewVisibility(R.id.button_Export, View.GONE);
            setViewText(R.id.button_OK, getString(R.string.button_template));

            currentLibrary = EntityLayer.getInstance();
        }

        try {
            // An existing adapter is reused. The per-entity count column is shown only in
            // EntityLayer mode.
            if (adapter == null) {
                adapter = new GisEntityListAdapter(this, this, entityList);
            }
            ((GisEntityListAdapter) adapter).setShowCount((currentLibrary == EntityLayer.getInstance()));
        } catch (Exception ex) {
            ex.printStackTrace();
            // If adapter setup throws, the list is left without an adapter and is not filled.
            return;
        }

        listView.setAdapter(adapter);

        refreshEntityList();
    }

    @Override
    public void finish() {
        View inputView = findViewById(R.id.inputViewCustom);
        // While the custom input view is visible, finish (for example from back) only hides it; a
        // second call really finishes.
        if (null != inputView && inputView.getVisibility() == View.VISIBLE) {
            inputView.setVisibility(View.GONE);
        } else {
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result 998 with data is handled here. Import and export return without calling the
        // superclass; the other branches fall through to it.
        if (resultCode == 998 && intent != null) {
            if (requestCode == R.id.button_Import) {
                String root = intent.getStringExtra("RootPath");

                if (null != root) {
                    // The shapefile's entity definitions are loaded into the current source, and
                    // the list is refreshed only on success.
                    if (currentLibrary.loadShp(root)) {
                        showMessageById(R.string.string_prompt_import_file_succeed);
                        refreshEntityList();
                    } else {
                        showMessageById(R.string.note_import_fail);
                    }
                }
                return;
            } else if (requestCode == R.id.button_Export) {
                //根据路径输出文件
                final String sharePath = intent.getStringExtra("RootPath");

                // The typed name is stored before writing, so the exported file carries what is on
                // screen even if it was never saved.
                currentLibrary.setDicName(getTextValue(R.id.editText_Name));

                // Message 1 shows the waiting overlay; the worker thread later posts 7 on success
                // or 8 on failure, and each of those hides it.
                this.messageHandler.sendEmptyMessage(1);

                Thread shareThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // saveXml runs off the UI thread on the shared currentLibrary, while the
                        // UI thread stays free to handle input.
                        boolean bResult = currentLibrary.saveXml(sharePath);

                        Bundle datebundle = new Bundle();
                        datebundle.putString("FileSharePath", sharePath);

                        Message message = new Message();
                        message.what = bResult ? 7 : 8;
                        message.setData(datebundle);

                        messageHandler.sendMessage(message);
                    }
                });
                shareThread.start();

                return;
            } else if (R.id.button_Add == requestCode || R.id.button_Edit == requestCode) {
                StyledEntityList entity;
                // For edits, the entity fetched at the returned position is changed through its
                // setters. Only in EntityLayer mode is updateEntity called as well; new entities
                // are appended instead.
                if (R.id.button_Edit == requestCode) {
                    int iPosition = intent.getIntExtra("Position", -1);

                    entity = currentLibrary.getEntity(iPosition);
                }else {
                    entity = new StyledEntityList();
                }

                entity.setName(intent.getStringExtra("Name"));
                entity.setDescription(intent.getStringExtra("Note"));
                // Missing label extras fall back to -1.
                entity.setPrimaryIndex(intent.getIntExtra("Label1", -1));
                entity.setSecondaryIndex(intent.getIntExtra("Label2", -1));
                entity.decodeStyle(intent.getByteArrayExtra("EntityStyle"));
                entity.decodeEntities(intent.getByteArrayExtra("Attributes"));

                if (R.id.button_Edit == requestCode) {
                    if (currentLibrary == EntityLayer.getInstance()) {
                        EntityLayer.getInstance().updateEntity(entity);
                    }
                } else {
                    currentLibrary.addEntity(entity);
                }

                refreshEntityList();

            } else if (requestCode == R.id.button_OK) {
                // Result from DicManageActivity.selectItem. A negative index means nothing was
                // chosen; otherwise the chosen template's content is loaded into currentLibrary
                // and shown.
                int iSelectedIndex = intent.getIntExtra("selectedIndex", -1);

                if (iSelectedIndex < 0) {
                    return;
                }

                DicLibraryManager.getInstance().getDic(iSelectedIndex).loadInto(currentLibrary);

                refreshEntityList();
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onItemChecked(int checkedCount) {
        super.onItemChecked(checkedCount);

        // The copy button is visible only with exactly one checked row, which is the case
        // onShareButtonClick acts on.
        setViewVisibility(R.id.button_Share, (checkedCount == 1) ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirrors currentLibrary into entityList by index and clears the adapter's selected position,
     * since old positions may no longer match.
     */
    private void refreshEntityList() {
        entityList.clear();
        for (int index = 0; index < currentLibrary.getEntityCount(); index++) {
            entityList.add(currentLibrary.getEntity(index));
        }

        adapter.setSelectedPosition(-1);
    }

    /**
     * Created with the no-argument constructor during construction, so it runs on the UI thread.
     * That lets the export thread change views through it: 1 shows the waiting overlay, 7 reports
     * success, 8 reports failure.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //正在导出
                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
                    break;
                case 7: {
                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                    //获取数据
                    Bundle bundle = msg.getData();
                    final String sharePath = bundle.getString("FileSharePath");

                    // A missing, empty or USB path gets only a success message. Any other path
                    // gets a dialog offering to share the exported file.
                    if (null == sharePath || Estimator.isUsbPath(sharePath) || sharePath.length() <= 0) {
                        showMessageById(R.string.string_prompt_export_file_succeed);
                    } else {
                        LinearLayout noteLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

                        ((TextView) noteLayout.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);

                        final CheckBox checkBox = (CheckBox) noteLayout.findViewById(R.id.checkBox_Affirm);
                        // The checkbox starts from the saved "share to third-party app" setting.
                        checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
                        checkBox.setText(getString(R.string.string_share_third_party_software));

                        MessageDialog dlg = new MessageDialog(DicEntityManageActivity.this, noteLayout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no));
                        dlg.setListener(new MessageDialog.OnDialogButtonListener() {
                            @Override
                            public void onPositiveClick(View view, DialogInterface dialog, int which) {
                                // The setting is written and saved only when the user changed the
                                // checkbox.
                                if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked()) {
                                    SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());

                                    SoftwareSettings.getInstance().saveConfig();
                                }

                                // When set, the file goes to the system share chooser as a content
                                // URI. Otherwise it goes to ShareDataUploadActivity as a plain
                                // file path.
                                if (SoftwareSettings.getInstance().isExportShareApp()) {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("*/*");
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(DicEntityManageActivity.this, new File(sharePath)));
                                    startActivity(Intent.createChooser(shareIntent, getTitle()));
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(DicEntityManageActivity.this, ShareDataUploadActivity.class);

                                    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                    intent.putExtra("ShareFilePath", sharePath);

                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onNegativeClick(View view, DialogInterface dialog, int which) {
                            }
                        });
                        dlg.showQuietly();
                    }
                }
                break;
                case 8:
                    // The failure message is shown and the waiting overlay hidden; no file path is
                    // used.
                    showMessageById(R.string.string_prompt_export_file_failed);

                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
}
