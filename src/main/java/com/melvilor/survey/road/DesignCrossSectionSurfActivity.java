/*
 * Lists the road's design cross-section surfaces straight from MultiStakeRoadManage, without a
 * working copy. Deletes act on the manager right away and reload the list, so onSaveData only
 * closes the screen. Tapping an item opens DesignCrossSectionSurfItemActivity with the surface as
 * text. Adding does nothing, and returned results are not handled.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.CrossSectSurfAdapter;
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;

import java.util.ArrayList;

public class DesignCrossSectionSurfActivity extends CommonGridBaseActivity
{
    /**
     * Mirror of the manager's surface items, rebuilt by loadSurfItems after every change.
     */
    ArrayList<tagDesignCrossSectSurfItem> surfItems = new ArrayList<>();
    
    @Override
    protected void initContent()
    {
        // The OK button and the normal function bar are hidden; refreshFunctionLayout hides the
        // bar again after each base refresh.
        setViewVisibility(R.id.button_OK, View.GONE);
        setViewVisibility(R.id.button_Import, View.VISIBLE);
        setViewVisibility(R.id.layout_function_normal, View.GONE);
        
        setTitleText(getString(R.string.title_road_cross_section));

        try
        {
            if (null == adapter)
            {
                adapter = new CrossSectSurfAdapter(this, this, surfItems);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        listView.setAdapter(adapter);
        
        loadSurfItems();
    }
    
    @Override
    public void refreshFunctionLayout()
    {
        super.refreshFunctionLayout();
        
        // The base refresh may show the normal function bar again, so it is hidden after each
        // call.
        setViewVisibility(R.id.layout_function_normal, View.GONE);
    }

    @Override
    protected void onAddItem()
    {
    }

    public void onDeleteItem(int position)
    {
        // Removes from the manager right away and reloads, so the list and the manager stay in
        // step.
        MultiStakeRoadManage.getInstance().removeCrossSectionSurfItem(position);
        loadSurfItems();
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> selectedPositions)
    {
      // Removes from the highest index down so earlier removals do not shift the remaining
      // positions.
      for (int i = selectedPositions.size() - 1; i >= 0; i--)
      {
          MultiStakeRoadManage.getInstance().removeCrossSectionSurfItem(selectedPositions.get(i).intValue());
      }
      
      loadSurfItems();
    }
    
    @Override
    protected void onEditItem(int position)
    {
        if (position < 0)
        {
            return;
        }
        
        tagDesignCrossSectSurfItem surfItem =  (tagDesignCrossSectSurfItem) adapter.getItem(position);
        
        Intent intent = new Intent();
        intent.putExtra("Position", position);
        // The surface goes to the item screen as its toString text under DesignCrossSectSurfItem,
        // along with its position.
        intent.putExtra("DesignCrossSectSurfItem", surfItem.toString());
        intent.setClass(DesignCrossSectionSurfActivity.this,  DesignCrossSectionSurfItemActivity.class);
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
        // Nothing is left to save because deletions already changed the manager.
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
    public void onItemClick(int position)
    {
        // In selection mode a tap toggles the item; otherwise it opens the surface's detail
        // screen.
        if (adapter.isSelectionMode())
        {
            adapter.toggleItem(position);
        }
        else
        {
            onEditItem(position);
        }
    }
    
    private void loadSurfItems()
    {
        // Rebuilds the list from the manager by index; each item is a new object filled by the
        // manager.
        surfItems.clear();
        for (int i = 0; i < MultiStakeRoadManage.getInstance().getCrossSectionSurfCount(); i++)
        {
            tagDesignCrossSectSurfItem item = new tagDesignCrossSectSurfItem();
            MultiStakeRoadManage.getInstance().getCrossSectionSurfItemAt(i, item);
            surfItems.add(item);
        }
        
        // Selection is cleared because indices may have changed after the rebuild.
        adapter.setSelectedPosition(-1);
    }

    /**
     * Overrides without calling the base method and handles no request codes, so results from the
     * edit screen are not applied.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

}
