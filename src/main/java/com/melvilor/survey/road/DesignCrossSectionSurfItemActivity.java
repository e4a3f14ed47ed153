/*
 * Shows one design cross-section's surface items as a list next to a drawing of the section, and
 * keeps the selected row in step with the drawing. initContent hides the OK button and the normal
 * function bar, builds the adapter over sectionItems, parses the "DesignCrossSectSurfItem" string
 * extra, and hands the parsed section to the drawing view. It then copies that section's surface
 * items into the list the adapter shows. A row selection is passed to both the adapter and the
 * drawing view with the same position, and OK simply closes the screen.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.SectionSurfListAdapter;
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;
import com.melvilor.lineroadlib.tagSectionSurfItem;

import java.util.ArrayList;

public class DesignCrossSectionSurfItemActivity extends CommonGridBaseActivity
{
  
  /**
   * The adapter is built with this instance, so initContent clears and refills it in place rather
   * than assigning a new list.
   */
  ArrayList<tagSectionSurfItem> sectionItems = new ArrayList<>();

  @Override
  protected void onRefreshClick() {
    
  }

  @Override
  protected void onAddClick() {
    
  }

  @Override
  protected void onEditClick() {
    
  }

  @Override
  protected void onDeleteClick() {
    
  }

  @Override
  protected void onSelectAllClick() {
    
  }

  @Override
  protected void onItemsSelected(ArrayList<Integer> listSelected) {
    
  }

  @Override
  protected void onOkClick() {
    finish();
  }

  @Override
  protected void onItemDelete(int itemPosition) {
    
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_design_cross_section_surf_item;
  }

  @Override
  protected void onItemMove(int itemPosition) {
    
  }

  @Override
  protected void initContent(){
    setViewVisibility(R.id.button_OK, View.GONE);
    setViewVisibility(R.id.button_Import, View.VISIBLE);
    setViewVisibility(R.id.layout_function_normal, View.GONE);
    
    setTitle(getString(R.string.title_road_cross_section));
    
    try
    {
      if (null == adapter)
      {
        adapter = new SectionSurfListAdapter(this, this, sectionItems);
      }
      adapter.setLongPressEnabled(false);
    } catch (Exception e)
    {
      e.printStackTrace();
      // If building the adapter throws, the method stops here, leaving the list empty and the
      // drawing view without a section.
      return;
    }
    listView.setAdapter(adapter);
    
    tagDesignCrossSectSurfItem crossSectionItem = new tagDesignCrossSectSurfItem();
    crossSectionItem.parse(getIntent().getStringExtra("DesignCrossSectSurfItem"));
    DrawCrossSectionSurfItemView itemView = (DrawCrossSectionSurfItemView)findViewById(R.id.sectionItemView);
    itemView.setCrossSectionItem(crossSectionItem);
    itemView.setDisplayNode(true);
    
    sectionItems.clear();
    for (int i = 0; i < crossSectionItem.size(); i++)
    {
      sectionItems.add(crossSectionItem.getSurfItem(i));
    }
    
    // Position -1 means no row is selected, so neither the list nor the drawing starts with a
    // highlight.
    adapter.setSelectedPosition(-1);
  }
  
  @Override
  public void onItemClick(int itemPosition)
  {
    
  }
  
  @Override
  public void onItemSelected(int itemPosition)
  {
    // Clicking the already selected row clears the selection
    if (adapter.getSelectedPosition() == itemPosition)
    {
      // Example: row 2 is selected and row 2 is tapped again, so -1 goes to both selectItem and
      // setSelectPosition, which clears the highlight in the list and in the drawing together.
      itemPosition = -1; 
    }
    selectItem(itemPosition);
    
    DrawCrossSectionSurfItemView itemView = (DrawCrossSectionSurfItemView)findViewById(R.id.sectionItemView);
    itemView.setSelectPosition(itemPosition);
  }
  
  @Override
  public void onDataChanged()
  {
    
  }
  
  @Override
  public void onActivityResult(int iRequestCode, int resultCode, Intent data)
  {
    
  }
}
