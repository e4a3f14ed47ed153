/*
 * Shows one cross section, passed in as text, as a list of its nodes and as a drawing. Tapping a
 * node selects it in the list and highlights it in DrawCrossSectionItemView. Tapping the same node
 * again clears the selection in both. The edit, add and delete hooks do nothing, so the screen is
 * read-only.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.SectionNodeAdapter;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagSectionNode;

import java.util.ArrayList;

public class DesignCrossSectionItemActivity extends CommonGridBaseActivity
{
    ArrayList<tagSectionNode> sectionNodes = new ArrayList<>();
    
    @Override
    protected void initContent()
    {
        setViewVisibility(R.id.button_OK, View.GONE);
        setViewVisibility(R.id.button_Import, View.VISIBLE);
        setViewVisibility(R.id.layout_function_normal, View.GONE);
        
        try
        {
            if (null == adapter)
            {
                adapter = new SectionNodeAdapter(this, this, sectionNodes);
            }
            // Long press is turned off so the list never enters multi-selection mode.
            adapter.setLongPressEnabled(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        listView.setAdapter(adapter);
        
        tagCrossSectSurfItem crossSectSurfItem = new tagCrossSectSurfItem();
        // Rebuilds the section from the CrossSectSurfItem text sent by the list screen.
        crossSectSurfItem.parseString(getIntent().getStringExtra("CrossSectSurfItem"));
        
        DrawCrossSectionItemView crossSectionItemView = (DrawCrossSectionItemView) findViewById(R.id.sectionItemView);
        crossSectionItemView.setCrossSectionSurfItem(crossSectSurfItem);
        // Node display is turned on so the drawing can mark the node selected in the list.
        crossSectionItemView.setDisplayNode(true);
        
        // Nodes are copied into the adapter's list in their order in the section, so list
        // positions match node indices in the drawing.
        for (int i = 0; i < crossSectSurfItem.size(); i++)
        {
            sectionNodes.add(crossSectSurfItem.getNode(i));
        }
        adapter.setSelectedPosition(-1);
    }

    @Override
    protected void onAddItem()
    {
    }

    public void onDeleteItem(int nPosition)
    {
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> selectedPositions)
    {
    }

    @Override
    protected void onEditItem(int position)
    {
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
    protected int getLayoutId()
    {
        // This layout must contain the sectionItemView drawing that initContent and onItemClick
        // look up.
        return R.layout.activity_design_cross_section_item;
    }
    
    @Override
    public void onItemClick(int position)
    {
        // Tapping the already selected node deselects it. Example: with node 2 selected, tapping 2
        // sends -1 to both the list and the drawing.
        if (adapter.getSelectedPosition() == position)
        {
            position = -1;
        }
        selectItem(position);
        
        ((DrawCrossSectionItemView) findViewById(R.id.sectionItemView)).setSelectPosition(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

}
