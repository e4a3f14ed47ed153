/*
 * Lists the calibration models held by the CalibrationModelManager singleton in a grid, and lets
 * the user add, edit, delete, pick or share them. itemList mirrors the manager's models in index
 * order and is rebuilt by reloadList after each change, so an adapter position equals a manager
 * index. Add and edit open CalibrationModelSettingActivity, which returns the model as text with
 * result code 998; onActivityResult parses that text into a MeasureRecord. Picking a row returns
 * its index and text to the caller with the same code. Models are saved only in onDestroy.
 */
package com.melvilor.setting.correct;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.SchemeListAdapter;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.MeasureRecord;

import java.util.ArrayList;

public class CalibrationModelManageActivity extends CommonGridBaseActivity
{
    //列表数据源
    private ArrayList<MeasureRecord> itemList = new ArrayList<MeasureRecord>();

    @Override
    protected void setupViews()
    {
        setTitleText(getString(R.string.string_calibration_model_manage));
        setViewVisibility(R.id.button_OK, View.GONE);

        try
        {
            // The adapter is created once and bound to itemList, so later reloads only change the
            // list's contents.
            if(adapter == null)
            {
                adapter = new SchemeListAdapter(this, this, itemList);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);

        reloadList();
    }

    private void reloadList()
    {
        itemList.clear();
        for(int i = 0; i < CalibrationModelManager.getInstance().getModelCount(); ++i)
        {
            itemList.add(CalibrationModelManager.getInstance().getModel(i));
        }
        // Clears the selection, because after a reload a position may point at a different model.
        this.adapter.setSelectedPosition(-1);
    }

    @Override
    protected void onSearch()
    {
    }

    @Override
    protected void onAddClick()
    {
        Intent intent = new Intent(this, CalibrationModelSettingActivity.class);
        intent.putExtra("CalibrationModelLibrary", true);
        // Request code R.id.button_Add makes onActivityResult append the returned model as a new
        // entry.
        startActivityForResult(intent, R.id.button_Add);
    }

    @Override
    protected void onItemDelete(int nPos)
    {
        CalibrationModelManager.getInstance().removeModel(nPos);

        reloadList();
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> nPosList) {
        // Walks the positions from last to first so that removing one does not shift those still
        // to be removed, assuming nPosList is ascending. For positions [1, 3], model 3 is removed
        // first and position 1 still names the same model.
        for(int i = nPosList.size() - 1; i >= 0; --i)
        {
            MeasureRecord record = (MeasureRecord)adapter.getItem(nPosList.get(i).intValue());
            // Rows whose timeCode is empty are left in place.
            if(record.timeCode.length() > 0)
            {
                CalibrationModelManager.getInstance().removeModel(nPosList.get(i).intValue());
            }
        }

        reloadList();
    }

    @Override
    protected void onEditItem(int index)
    {
        if(index < 0)
        {
            return;
        }

        MeasureRecord record = (MeasureRecord)adapter.getItem(index);
        adapter.setSelectedPosition(-1);

        Intent intent = new Intent(this, CalibrationModelSettingActivity.class);
        // Position is echoed back in the result so the edited text is written into the right
        // model.
        intent.putExtra("Position", index);
        intent.putExtra("CalibrationModelLibrary", true);
        intent.putExtra("CalibrationModelParameter", record.toString());
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onCancelClick()
    {
        finish();
    }

    @Override
    protected void onExportClick()
    {
    }

    @Override
    protected void onRefreshClick()
    {
    }

    protected void onFilterClick()
    {
    }

    // 选择一行
    @Override
    public void onSelectItem(int nPos)
    {
        if(nPos < 0)
        {
            return;
        }

        MeasureRecord record = (MeasureRecord)adapter.getItem(nPos);

        Intent intent = new Intent();
        intent.putExtra("SelectIndex", nPos);
        intent.putExtra("CalibrationModelParameter", record.toString());

        // 998 is the same result code this screen accepts from the settings activity; the caller
        // receives the row index and the model as produced by toString.
        setResult(998, intent);
        finish();
    }

    // 共享所选内容
    @Override
    public void onShareClick()
    {
        int nPos = adapter.getSelectedPosition();
        if(nPos < 0)
        {
            return;
        }

        MeasureRecord record = (MeasureRecord)adapter.getItem(nPos);
        String shareContent = record.toString();
        String sharePath = "";
        // Text over 512 characters is written to a cache file named by its MD5 hex digest and sent
        // by path, with an empty ShareContent. If the file cannot be opened, the path is dropped
        // and the full text is sent in the extra instead. Identical text always maps to the same
        // file name.
        if(shareContent.length() > 512)
        {
            sharePath = StringUtils.format("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(shareContent));
            SafeFileWriter fileWriter = new SafeFileWriter(sharePath);
            if(fileWriter.openForWrite())
            {
                fileWriter.writeString(shareContent);
                fileWriter.commit();
                shareContent = "";
            }
            else
            {
                sharePath = "";
            }
        }

        Intent intent = new Intent();
        intent.setClass(this, ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_CALIBRATION_MODEL_ITEM.getCode());

        intent.putExtra("ShareContent", shareContent);

        if(sharePath.length() > 0)
        {
            intent.putExtra("ShareFilePath", sharePath);
        }

        startActivityForResult(intent, R.id.button_Share);
    }

    // The row's Share button (SchemeListAdapter reports it through onMoveUp) shares it too.
    @Override
    public void onMoveUp()
    {
        onShareClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with code 998 and data are handled; a cancel or missing data leaves the
        // list as it is.
        if(998 != resultCode || data == null)
        {
            return;
        }

        if(R.id.button_Add == requestCode)
        {
            MeasureRecord record = new MeasureRecord();
            record.parse(data.getStringExtra("CalibrationModelParameter"));
            CalibrationModelManager.getInstance().addModel(record);
            reloadList();
        }
        else if(R.id.button_Edit == requestCode)
        {
            // A missing Position extra gives -1; if getModel returns null the text is dropped, but
            // the list is still reloaded.
            MeasureRecord record =CalibrationModelManager.getInstance().getModel(data.getIntExtra("Position", -1));
            if(null != record)
            {
                // Parses into the stored record in place rather than replacing it in the manager.
                record.parse(data.getStringExtra("CalibrationModelParameter"));
            }
            reloadList();
        }
    }

    @Override
    public void onDestroy()
    {
        // Models are saved only here, so every add, edit and delete made on this screen is saved
        // together when the screen is destroyed.
        CalibrationModelManager.getInstance().saveModels();

        super.onDestroy();
    }
}
