/*
 * Lists the road's cross sections straight from MultiStakeRoadManage, without a working copy.
 * Deletes act on the manager right away and then reload the list, so onSaveData only closes the
 * screen. Tapping an item opens DesignCrossSectionItemActivity with the item as text. The result
 * code handler here does nothing, so no returned data is used. When sections exist but real cross
 * sections are not supported, a refresh icon offers to reset the node names of every section.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.CrossSectionListAdapter2;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;

import java.util.ArrayList;

//横断面显示
public class DesignCrossSectionActivity extends CommonGridBaseActivity
{
    /**
     * Mirror of the manager's sections, rebuilt by loadSections after every change.
     */
    ArrayList<tagCrossSectSurfItem> sections = new ArrayList<>();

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
                adapter = new CrossSectionListAdapter2(this, this, sections);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        listView.setAdapter(adapter);
        
        // The reset icon appears only when there is at least one section and real cross sections
        // are not supported.
        if (MultiStakeRoadManage.getInstance().getCrossSectionCount() > 0
                 && !MultiStakeRoadManage.getInstance().isSupportRealCrossSection())
        {
            CustomLabelLayout label = (CustomLabelLayout) findViewById(R.id.labelList);
            label.setRightBackground(R.drawable.icon_refresh);
            label.setOnRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    confirmResetNodeNames();
                }
            });
        }
        
        loadSections();
    }
    
    private void confirmResetNodeNames()
    {
        MessageDialog confirmDialog = new MessageDialog(this, R.string.string_prompt, R.string.toast_reset_cross_section_node_name, 
                R.string.button_ok, R.string.button_cancel);
        confirmDialog.setListener(new MessageDialog.OnDialogButtonListener()
        {
            @Override
            public void onPositiveClick(View view1, DialogInterface dialog, int which)
            {
                // One item object is reused for every section: each pass fills it, resets its node
                // names and writes it back at the same index.
                tagCrossSectSurfItem sectionItem = new tagCrossSectSurfItem();
                for (int i = 0; i < MultiStakeRoadManage.getInstance().getCrossSectionCount(); i++)
                {
                    MultiStakeRoadManage.getInstance().getCrossSectionItemAt(i, sectionItem);
                    sectionItem.resetNodeName();
                    
                    MultiStakeRoadManage.getInstance().setCrossSectionItem(i, sectionItem);
                }
                
                CustomLabelLayout label = (CustomLabelLayout) findViewById(R.id.labelList);
                // The icon's listener is removed after a reset, so the reset can run only once
                // while the screen is open.
                label.setOnRightClickListener(null);
                
                loadSections();
            }

            @Override
            public void onNegativeClick(View view2, DialogInterface dialog, int which)
            {
            }
        });
        confirmDialog.showQuietly();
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
        Intent intent = new Intent(DesignCrossSectionActivity.this, EditCrossSectItemActivity.class);
        startActivityForResult(intent, R.id.button_Add);
    }

    public void onDeleteItem(int position)
    {
        // Removes from the manager right away; there is no undo or save prompt on this screen.
        MultiStakeRoadManage.getInstance().removeCrossSectionItem(position);
        loadSections();
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> selectedPositions)
    {
      // Removes from the highest index down so earlier removals do not shift the remaining
      // positions.
      for (int i = selectedPositions.size() - 1; i >= 0; i--)
      {
          MultiStakeRoadManage.getInstance().removeCrossSectionItem(selectedPositions.get(i).intValue());
      }
      
      loadSections();
    }
    
    @Override
    protected void onEditItem(int position)
    {
        if (position < 0)
        {
            return;
        }
        
        tagCrossSectSurfItem item = (tagCrossSectSurfItem) adapter.getItem(position);
        
        Intent intent = new Intent();
        intent.putExtra("Position", position);
        // The section is sent as its toString text under CrossSectSurfItem; the item screen parses
        // it with parseString.
        intent.putExtra("CrossSectSurfItem", item.toString());
        intent.setClass(DesignCrossSectionActivity.this, DesignCrossSectionItemActivity.class);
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
        // Nothing is left to save because deletes and resets already changed the manager.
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
        // In selection mode a tap toggles the item; otherwise it opens the section's detail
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
    
    private void loadSections()
    {
        sections.clear();
        for (int i = 0; i < MultiStakeRoadManage.getInstance().getCrossSectionCount(); i++)
        {
            tagCrossSectSurfItem item = new tagCrossSectSurfItem();
            MultiStakeRoadManage.getInstance().getCrossSectionItemAt(i, item);
            sections.add(item);
        }
        
        // Selection is cleared because indices may have changed after the rebuild.
        adapter.setSelectedPosition(-1);
    }

    /**
     * Overrides without calling the base method and handles no request codes, so results from the
     * add and edit screens are not applied.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

}
