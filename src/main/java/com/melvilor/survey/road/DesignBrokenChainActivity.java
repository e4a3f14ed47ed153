/*
 * Edits the broken-chain list of MultiStakeRoadManage through a local working copy. Items are
 * added or edited in EditBrokenChainItemActivity and passed as strings. They can be moved up or
 * down, or replaced in full from an imported file. onSaveData clears the manager's list, adds the
 * local items in order and recalculates the road elements. dataChanged tracks unsaved edits, and
 * finish asks whether to save before closing.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.BrokenChainGridAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.RoadBrokenChainFormat;

import java.io.File;
import java.util.ArrayList;

public class DesignBrokenChainActivity extends CommonGridBaseActivity
{
    /**
     * Working copy bound to the adapter; order matters because onSaveData writes the items back in
     * this order.
     */
    private ArrayList<tagBrokenChainItem> items = new ArrayList<>();
    
    /**
     * Set by add, edit, delete, move and import, and cleared only in onSaveData.
     */
    private boolean dataChanged = false;

    @Override
    protected void initContent()
    {
        setTitleText(getString(R.string.dialog_title_road_broken_chain));
        
        setViewVisibility(R.id.button_Import, View.VISIBLE);
        
        try
        {
            // Unlike the sibling screens, a new adapter is always created here, even if one
            // already exists.
            adapter = new BrokenChainGridAdapter(this, this, items);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        listView.setAdapter(adapter);
        
        //加载断链数据
        loadItems();
    }

    @Override
    public void onAddItem()
    {
        Intent intent = new Intent();
        intent.setClass(DesignBrokenChainActivity.this, EditBrokenChainItemActivity.class);
        // The button id is the request code, and onActivityResult uses it to pick the add branch.
        startActivityForResult(intent, R.id.button_Add);
    }

    public void onDeleteItem(int nPosition)
    {
        items.remove(nPosition);
        dataChanged = true;
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> selectedPositions)
    {
        // Removes in descending order so the remaining indices stay valid; the positions are
        // expected in ascending order.
        for (int i = selectedPositions.size() - 1; i >= 0; i--)
        {
            items.remove(selectedPositions.get(i).intValue());
            dataChanged = true;
        }
    }

    @Override
    protected void onEditItem(int position)
    {
        if (position < 0)
        {
            return;
        }
        
        tagBrokenChainItem item = (tagBrokenChainItem)adapter.getItem(position);
        
        Intent intent = new Intent();
        intent.setClass(DesignBrokenChainActivity.this, EditBrokenChainItemActivity.class);
        // Position and item text travel together so the result can replace the same entry.
        intent.putExtra("Position", position);
        intent.putExtra("BrokenChainItem", item.toString());
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onExport()
    {
    }

    @Override
    protected void onImport()
    {
        Intent intent = new Intent();
        // The import screen is told which data format to offer, here the broken-chain format.
        intent.putExtra("DataFormatType", RoadBrokenChainFormat.getInstance().getFormatType().getValue());
        
        // The app setting picks which import screen opens; both are started with the same request
        // code and extras.
        if (AppUtils.getInstance().isNewFormatEnabled())
        {
            intent.setClass(DesignBrokenChainActivity.this, DataFormatImportActivityV2.class);
        }
        else
        {
            intent.setClass(DesignBrokenChainActivity.this, DataFormatImportActivity.class);
        }
        
        startActivityForResult(intent, R.id.button_Import);
    }
    
    @Override
    protected void onClearItems()
    {
    }

    @Override
    protected void onRefresh()
    {
    }

    @Override
    protected void onSaveData()
    {
        // Cleared first so the finish call at the end closes without a save prompt.
        dataChanged = false;
        
        MultiStakeRoadManage.getInstance().clearBrokenChain();
        for (int i = 0; i < items.size(); i++)
        {
            MultiStakeRoadManage.getInstance().addBrokenChainItem(items.get(i));
        }
        // Runs after all items are added, so the derived road elements reflect the full new list.
        MultiStakeRoadManage.getInstance().calculateElement();
        
        setResult(100);
        finish();
    }

    @Override
    public void onMoveDown(int position)
    {
        // A negative position means nothing is selected, so nothing moves.
        if (position < 0)
        {
            return;
        }
        
        tagBrokenChainItem item = (tagBrokenChainItem) adapter.getItem(position);
        
        // The last item cannot move down. Example: with 5 items, position 4 is skipped, while
        // position 2 is removed and reinserted at 3. The selection follows it to 3.
        if (position < items.size() -1)
        {
            items.remove(position);
            items.add(position+1, item);
            dataChanged = true;
            
            adapter.setSelectedPosition(position+1);
        }
    }

    @Override
    public void onMoveUp()
    {
        // onMoveUp reads the selection from the adapter, while onMoveDown gets the position as an
        // argument.
        int position = adapter.getSelectedPosition();
        if (position < 0)
        {
            return;
        }
        
        tagBrokenChainItem item = (tagBrokenChainItem) adapter.getItem(position);
        
        // The first item cannot move up; otherwise it swaps with its predecessor and the selection
        // follows.
        if (position > 0)
        {
            items.remove(position);
            items.add(position-1, item);
            dataChanged = true;
            
            adapter.setSelectedPosition(position-1);
        }
    }

    
    @Override
    public void finish()
    {
        // With unsaved edits, the dialog either saves and recalculates through onSaveData, or
        // closes and discards them.
        if (dataChanged)
        {
            MessageDialog confirmDialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_data_change_cinfirm_save, 
                    R.string.button_save, R.string.button_no, false, true);
            confirmDialog.setListener(new MessageDialog.OnDialogButtonListener()
            {
                @Override
                public void onPositiveClick(View view1, DialogInterface dialog, int which)
                {
                    onSaveData();
                }

                @Override
                public void onNegativeClick(View view2, DialogInterface dialog, int which)
                {
                    finishActivity();
                }
            });
            confirmDialog.showQuietly();
        }
        else
        {
            finishActivity();
        }
    }
    
    private void finishActivity()
    {
        // Calls the base finish, skipping the unsaved-change prompt in the override.
        super.finish();
    }
    
    private void loadItems()
    {
        // Rebuilds the local list from the manager by index; each item is a new object.
        items.clear();
        for (int i = 0; i < MultiStakeRoadManage.getInstance().getBrokenChainCount(); i++)
        {
            tagBrokenChainItem item = new tagBrokenChainItem();
            MultiStakeRoadManage.getInstance().getBrokenChainItem(i, item);
            
            items.add(item);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with code 998 and a data intent are processed.
        if (resultCode != 998)
        {
            return;
        }
        
        if (null == data)
        {
            return;
        }
        
        if (R.id.button_Add == requestCode || R.id.button_Edit == requestCode)
        {
            tagBrokenChainItem adjustPoint = new tagBrokenChainItem();
            // Both add and edit results arrive as text under BrokenChainItem and are parsed into a
            // new item.
            adjustPoint.parseString(data.getStringExtra("BrokenChainItem"));
            
            dataChanged = true;
            if (R.id.button_Add == requestCode)
            {
                items.add(adjustPoint);
                
                // NextItem reopens the add screen at once so several items can be entered in a
                // row.
                if (data.getBooleanExtra("NextItem", false))
                {
                    onAddItem();
                }
            }
            else
            {
                int position = data.getIntExtra("Position", -1);
                // The position echoed back from onEditItem picks which entry is replaced.
                items.set(position, adjustPoint);
            }
            
            adapter.setSelectedPosition(-1);
        }
        else if (R.id.button_Import == requestCode)
        {
            // The chosen format key and file path from the import screen decide how the file is
            // read.
            int nFormatKeyId = data.getIntExtra("FormatKeyId", -1);
            String strRootPath = data.getStringExtra("RootPath");
            if (!((new File(strRootPath)).exists()))
            {
                return;
            }
            
            // The true and false calls to onAdjustStateChanged surround the import work.
            onAdjustStateChanged(true);
            
            // On success the whole local list is replaced by the imported chains and marked
            // unsaved; on failure the list is unchanged and an error message is shown.
            if (RoadBrokenChainFormat.getInstance().applyValue(nFormatKeyId, strRootPath))
            {
                dataChanged = true;
                items.clear();
                items.addAll(RoadBrokenChainFormat.getInstance().getBrokenChains());
                
                showMessageById(R.string.string_prompt_import_file_succeed);
            }
            else
            {
                showMessageById(R.string.note_import_fail);
            }
            
            onAdjustStateChanged(false);
        }
    }

}
