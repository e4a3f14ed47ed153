/*
 * Lists the dictionary templates registered with DicLibraryManager and lets the user pick, open,
 * create, share, delete or import them. libraryList mirrors the manager through reloadLibraryList,
 * so a row position equals a manager index. Creating and editing open DicEntityManageActivity with
 * "DicLibraryIndex", and its result 100 triggers a reload. Picking returns result 998 with
 * "selectedIndex", which DicEntityManageActivity reads for its button_OK request. finish always
 * saves the manager's configuration.
 */
package com.melvilor.gis.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.ItemListAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;

import app.survey.model2.DicLibraryManager;
import app.survey.model2.DictionaryFile;
import app.survey.model2.FeatureTemplate;

import java.io.File;
import java.util.ArrayList;

//选择扩展信息字典
public class DicManageActivity extends CommonGridBaseActivity
{
    /**
     * Kept in DicLibraryManager order, so a row position is passed unchanged as a library index to
     * other screens.
     */
    private ArrayList<FeatureTemplate> libraryList = new ArrayList<>();

    @Override
    public void deleteItem(int iItem)
    {

    }

    @Override
    public void onItemClick(int iItem)
    {
        // The editor opens only outside selection mode and while some row is already selected;
        // every other tap goes to the base class handling.
        if (!adapter.isSelectionMode() && adapter.getSelectedPosition() >= 0)
        {
            editItem(iItem);
        }
        else
        {
            super.onItemClick(iItem);
        }
    }

    // The selected row's buttons (ItemListAdapter): apply picks the template, edit and delete act on it.
    @Override
    public void onApply() { selectItem(adapter.getSelectedPosition()); }

    @Override
    public void onEdit() { editItem(adapter.getSelectedPosition()); }

    @Override
    public void onDelete() { onDeleteClick(); }

    @Override
    public void shareItem()
    {
        // Shares the selected template's file path through ShareDataUploadActivity as a GDD-type
        // file; with no selection it does nothing.
        int selectedIndex = adapter.getSelectedPosition();

        if (selectedIndex < 0)
            return;

        FeatureTemplate dicItem = (FeatureTemplate) adapter.getItem(selectedIndex);

        Intent intent = new Intent();
        intent.setClass(this, ShareDataUploadActivity.class);

        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE_GDD.getCode());
        intent.putExtra("ShareFilePath", dicItem.getPath());
        startActivityForResult(intent, R.id.button_Share);
    }

    @Override
    public void onDeleteClick()
    {
        // With no selected row or no item behind it, only a prompt is shown. Otherwise a
        // confirmation dialog asks, with "also delete file" checked by default.
        final int selectedIndex = adapter.getSelectedPosition();

        if (selectedIndex < 0)
        {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        final FeatureTemplate dicItem = (FeatureTemplate) adapter.getItem(selectedIndex);
        if (null == dicItem)
        {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        LinearLayout noteLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_delete_dialog, null);

        final CheckBox checkBox = (CheckBox) noteLayout.findViewById(R.id.checkBox_DeleteFile);
        checkBox.setChecked(true);

        MessageDialog dlg = new MessageDialog(this, noteLayout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no), false);
        dlg.setListener(new MessageDialog.OnDialogButtonListener()
        {
            @Override
            public void onPositiveClick(View view, DialogInterface dialog, int which)
            {
                // The file on disk is deleted only when the box is checked and the file exists.
                // The registry entry is removed either way.
                if (checkBox.isChecked())
                {
                    File file = new File(dicItem.getPath());
                    if (file.exists())
                    {
                        file.delete();
                    }
                }

                // The entry is removed by passing its path to removeDicByName, and the list is
                // then rebuilt from the manager.
                DicLibraryManager.getInstance().removeDicByName(dicItem.getPath());
                reloadLibraryList();
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialog, int which)
            {
                // Cancelling clears the selection so that no row stays highlighted.
                adapter.setSelectedPosition(-1);
            }
        });
        dlg.showQuietly();
    }

    @Override
    public void selectItem(int xItem)
    {
        Intent intent = new Intent();
        intent.putExtra("selectedIndex", xItem);
        // Result code 998 is what DicEntityManageActivity.onActivityResult requires before it
        // reads "selectedIndex".
        setResult(998, intent);

        finish();
    }

    @Override
    protected void addItem()
    {
        Intent intent = new Intent(this, DicEntityManageActivity.class);
        // getDicCount() is one past the last entry. When DicEntityManageActivity gets no entry for
        // it, it starts an empty template and registers it only after a successful save.
        intent.putExtra("DicLibraryIndex", DicLibraryManager.getInstance().getDicCount());
        startActivityForResult(intent, R.id.button_Add);
    }

    @Override
    protected void editItem(int iItem)
    {
        if (iItem < 0)
            return;

        Intent intent = new Intent(this, DicEntityManageActivity.class);
        intent.putExtra("DicLibraryIndex", iItem);
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void exportItems()
    {
        Intent exportintent = new Intent(this, FileSelectActivity.class);

        ArrayList<String> supportformat = new ArrayList<>();
        exportintent.putExtra("InputNameEnable", true);
        supportformat.add(StringUtils.format2("%s(*.gdd)", getString(R.string.title_gis_dic_template)));

        exportintent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
        exportintent.putStringArrayListExtra("FileFormatList", supportformat);

        startActivityForResult(exportintent, R.id.button_Export);
    }

    @Override
    protected void importItems()
    {
        // Both .gdd and .dic files are accepted; .gdd files are registered in place and others are
        // converted in onActivityResult.
        Intent importintent = new Intent(this, FileSelectActivity.class);
        ArrayList<String> supportformat = new ArrayList<>();

        supportformat.add(StringUtils.format2("%s(*.gdd,*.dic)", getString(R.string.title_gis_dic_template)));

        importintent.putExtra("RootPath", ProjectManager.getInstance().getImportDir());
        importintent.putStringArrayListExtra("FileFormatList", supportformat);

        startActivityForResult(importintent, R.id.button_Import);
    }

    @Override
    protected void onOkClick()
    {

    }

    @Override
    protected void onExtraButtonClick()
    {

    }

    @Override
    protected void deleteItems(ArrayList<Integer> indexList)
    {

    }

    @Override
    protected void onShareButtonClick()
    {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.title_gis_dic_template_manage));
        setViewText(R.id.button_Add, getString(R.string.button_new));
        setViewVisibility(R.id.button_Import, View.VISIBLE);
        // This screen has no OK action; a template is picked through the adapter's apply button.
        setViewVisibility(R.id.button_OK, View.GONE);

        try
        {
            if (adapter == null)
            {
                adapter = new ItemListAdapter(this, this, libraryList);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }

        listView.setAdapter(adapter);

        reloadLibraryList();
    }

    @Override
    public void finish()
    {
        // The configuration is saved on every exit, including after selectItem and after
        // deletions.
        DicLibraryManager.getInstance().saveDicConfig();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only import is handled for result 998; result 100 comes from DicEntityManageActivity
        // after a save.
        if (resultCode == 998 && intent != null)
        {
            if (requestCode == R.id.button_Import)
            {
                String root = intent.getStringExtra("RootPath");

                if (null != root)
                {
                    File dicFile = new File(root);
                    if (!dicFile.exists())
                        return;

                    String titleName = dicFile.getName();
                    // The last extension is dropped only when a dot appears after the first
                    // character. For example "roads.v2.dic" gives "roads.v2", while ".dic" stays
                    // ".dic".
                    if (titleName.indexOf('.') > 0)
                    {
                        titleName = titleName.substring(0, titleName.lastIndexOf('.'));
                    }

                    DictionaryFile loadDic = new DictionaryFile();

                    if (loadDic.load(root))
                    {
                        FeatureTemplate dicItem = new FeatureTemplate();
                        dicItem.title = loadDic.getDicName();
                        dicItem.index = loadDic.getEntityCount();
                        // A file whose stored name is empty takes its file name without extension
                        // as the title.
                        if (dicItem.title.isEmpty())
                        {
                            dicItem.title = titleName;
                        }

                        // A .gdd file is registered where it lies. When it sits under the
                        // dictionary directory, that prefix is replaced by "@", as in the paths
                        // onOkClick creates.
                        if (root.toLowerCase().endsWith(".gdd"))
                        {
                            if (root.indexOf(DicLibraryManager.getInstance().getDicDirectory()) == 0)
                            {
                                dicItem.path = root.replace(DicLibraryManager.getInstance().getDicDirectory(), "@");
                            }
                            else
                            {
                                dicItem.path = root;
                            }
                        }
                        else
                        {
                            // A non-.gdd file is rewritten as a new .gdd under "@/". The first try
                            // uses the title and retries use the file stem. For example, title
                            // "Roads" and stem "r" give "@/Roads.gdd", then "@/r_1.gdd",
                            // "@/r_2.gdd" until one is free.
                            dicItem.path = StringUtils.format2("@/%s.gdd", dicItem.title);
                            for (int index = 0; new File(dicItem.getPath()).exists(); index++)
                            {
                                dicItem.path = StringUtils.format2("@/%s_%d.gdd", titleName, index + 1);
                            }

                            // The converted file is stored with the file stem as its name.
                            loadDic.setDicName(titleName);
                            loadDic.saveXml(dicItem.getPath());
                        }

                        // The configuration is saved right away, so the import is kept even
                        // without a later finish.
                        DicLibraryManager.getInstance().addDic(dicItem);
                        DicLibraryManager.getInstance().saveDicConfig();

                        reloadLibraryList();
                        showMessageById(R.string.string_prompt_import_file_succeed);
                    }
                    else
                    {
                        showMessageById(R.string.note_import_fail);
                    }
                }
                return;
            }

        }
        else if (resultCode == 100)
        {
            if (R.id.button_Add == requestCode || R.id.button_Edit == requestCode)
            {
                reloadLibraryList();
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Rebuilds libraryList from every DicLibraryManager index and clears the selection, because
     * positions may have shifted after add or delete.
     */
    private void reloadLibraryList()
    {
        libraryList.clear();
        for (int index = 0; index < DicLibraryManager.getInstance().getDicCount(); index++)
        {
            libraryList.add(DicLibraryManager.getInstance().getDic(index));
        }

        adapter.setSelectedPosition(-1);
    }
}
