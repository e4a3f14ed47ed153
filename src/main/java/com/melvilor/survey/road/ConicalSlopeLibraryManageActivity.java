/*
 * Edits the list of conical slope items held by a road manager. The manager is RoadStakeState when
 * the activity is opened with ReturnToSurveyMain, and MultiStakeRoadManage otherwise. Items are
 * copied into a local list, edited in EditConicalSlopeItemActivity and passed both ways as
 * strings. The manager is updated only by onSaveData, which clears it and adds the list back.
 * dataChanged records unsaved edits, and finish asks whether to save them before closing.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.ConicalSlopeListAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagConicalSlopeItem;

import java.io.File;
import java.util.ArrayList;

public class ConicalSlopeLibraryManageActivity extends CommonGridBaseActivity
{
    /**
     * Set by every add, edit and delete and cleared only by onSaveData; finish reads it to decide
     * whether to ask before closing.
     */
    private boolean dataChanged = false;
    
    /// 从主测图界面进入
    private boolean returnToSurveyMain = false;
    
    /**
     * Source for loadItems and target for onSaveData; chosen once in initContent.
     */
    private MultiStakeRoadManage manager = null;
    
    /**
     * Working copy shown by the adapter; the manager keeps its old items until onSaveData runs.
     */
    private ArrayList<tagConicalSlopeItem> items = new ArrayList<>();
    
    /**
     * Returns the chosen position with result code 998 and the conical-slope stake mode, then
     * closes the activity.
     */
    private void returnSelectedItem(int position)
    {
        Intent intent = new Intent();
        intent.putExtra("SelectedPosition", position);
        intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE.getValue());
        setResult(998, intent);
        finish();
    }
    
    @Override
    protected void initContent()
    {
        setTitleText(getString(R.string.title_conical_slope));
        
        try
        {
            // An existing adapter is reused, and it is created only when none is set yet.
            if (null == adapter)
            {
                adapter = new ConicalSlopeListAdapter(this, this, items);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        listView.setAdapter(adapter);
        
        /// 从主测图界面进入
        returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);
        
        // The ReturnToSurveyMain flag decides which manager's conical slopes are loaded and saved.
        if (returnToSurveyMain)
        {
            manager = RoadStakeState.getInstance();
        }
        else
        {
            manager = MultiStakeRoadManage.getInstance();
        }
        
        loadItems();
    }
    
    @Override
    protected void onAddItem()
    {
        Intent intent = new Intent(ConicalSlopeLibraryManageActivity.this, EditConicalSlopeItemActivity.class);
        
        /// 从主测图界面进入
        intent.putExtra("ReturnToSurveyMain", returnToSurveyMain);

        // The button id doubles as the request code so onActivityResult can tell an add from an
        // edit.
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
        // Removes from the highest index down so earlier removals do not shift later ones.
        // Example: with positions [1, 3], index 3 goes first, then 1. In ascending order, removing
        // 1 first would make index 3 point at the old fourth item. The list of positions must be
        // sorted ascending.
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
        
        // The item goes to the editor as its toString text, and onActivityResult reads the
        // returned text back with parseString.
        tagConicalSlopeItem item = (tagConicalSlopeItem) adapter.getItem(position);
        
        Intent intent = new Intent(ConicalSlopeLibraryManageActivity.this, EditConicalSlopeItemActivity.class);
        // The position is sent along so the edited item can replace the same entry when the result
        // comes back.
        intent.putExtra("Position", position);
        
        /// 从主测图界面进入
        intent.putExtra("ReturnToSurveyMain", returnToSurveyMain);
        
        intent.putExtra("ConicalSlopeItem", item.toString());
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onExport()
    {
    }

    @Override
    protected void onImport()
    {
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
        // Cleared before finish is called below, so finish closes without asking again.
        dataChanged = false;
        
        // The manager's list is replaced entirely, in the current order of the local list.
        manager.clearConicalSlope();
        for (int i = 0; i < items.size(); i++)
        {
        	manager.addConicalSlopeItem(items.get(i));
        }
        
        setResult(100);
        finish();
    }

    @Override
    public void onMoveDown(int position)
    {
    }

    @Override
    public void onMoveUp()
    {
    }

    @Override
    public void finish()
    {
        // With unsaved edits, the dialog either saves, where onSaveData itself finishes, or closes
        // and discards the edits.
        if (dataChanged)
        {
            MessageDialog confirmDialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_data_change_cinfirm_save, 
                    R.string.button_save, R.string.button_no, false, true);
            confirmDialog.setListener(new MessageDialog.OnDialogButtonListener()
            {
                @Override
                public void onPositiveClick(View button, DialogInterface dialog, int which)
                {
                    onSaveData();
                }

                @Override
                public void onNegativeClick(View button, DialogInterface dialog, int which)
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
        // Calls the base finish directly, skipping the unsaved-change check in the override.
        super.finish();
    }
    
    private void loadItems()
    {
        // Rebuilds the local list from the manager; each item is a new object filled by index.
        items.clear();
        for (int i = 0; i < manager.getConicalSlopeCount(); i++)
        {
            tagConicalSlopeItem item = new tagConicalSlopeItem();
            manager.getConicalSlopeItem(i, item);
            
            items.add(item);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with code 998 and a data intent are handled; anything else is ignored.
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
        	tagConicalSlopeItem conicalSlopItem = new tagConicalSlopeItem();
        	// The returned item text is parsed into a new object; it is not merged with the old
        	// one.
        	conicalSlopItem.parseString(data.getStringExtra("ConicalSlopeItem"));
            
            dataChanged = true;
            if (R.id.button_Add == requestCode)
            {
            	items.add(conicalSlopItem);
                
                // When the editor sets NextItem, the add screen opens again right away so several
                // items can be entered in a row.
                if (data.getBooleanExtra("NextItem", false))
                {
                    onAddItem();
                }
            }
            else
            {
                // The position is the one sent in onEditItem, so the edited item replaces that
                // entry.
                int position = data.getIntExtra("Position", -1);
                items.set(position, conicalSlopItem);
            }
            
            // Selection is cleared after any add or edit so no stale index stays highlighted.
            adapter.setSelectedPosition(-1);
        }
        else if (R.id.button_Import == requestCode)
        {
            data.getIntExtra("FormatKeyId", -1);
            String strRootPath = data.getStringExtra("RootPath");
            // The import branch returns at once when the root path does not exist.
            if (!((new File(strRootPath)).exists()))
            {
                return;
            }
            
            onAdjustStateChanged(true);
            
            onAdjustStateChanged(false);
        }
    }

    @Override
    public void onItemClick(int position)
    {
        // In selection mode a tap toggles the item; otherwise it opens the editor for that
        // position.
        if (adapter.isSelectionMode())
        {
            adapter.toggleItem(position);
        }
        else
        {
            onEditItem(position);
        }
    }
    
}
