/*
 * Lists the cross-section items of one road side, the left by default or the right after
 * setRight(true), read from the MultiStakeRoadManage singleton. A tap opens an editor for an
 * item's base fields (request 239), and a long tap or the edit action opens one for its super-high
 * and super-widen items (205). The add actions open a blank editor (203). Results with code 998
 * are written back into the manager, and refreshView then rebuilds the list from it.
 */
package com.melvilor.survey.road;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.RoadSectionAdapter;
import com.melvilor.base.custom.RoadSectionAdapter2;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.lineroadlib.tagSuperWidenItem;

import java.util.ArrayList;

public class RoadSectionFragment extends CommonGridBaseFragment {
  /**
   * False means the left side; the flag picks the title and is passed to every manager call.
   */
  private boolean                       right = false;
  
  /**
   * Copy of the manager's items for this side; the adapter is given this same instance, and it is
   * refilled in place.
   */
  private ArrayList<tagRoadSectionItem> items = new ArrayList<tagRoadSectionItem>();

  public int getSectionCount(){
    return MultiStakeRoadManage.getInstance().getRoadSectionCount(right);
  }
  
  public boolean isRight() {
    return right;
  }

  /**
   * Returns false and changes nothing when the current side has no sections; otherwise it asks the
   * manager to reset the symmetric section with the opposite side flag. The side flag itself is
   * left unchanged.
   */
  public boolean swapSide(){

    if (0 >= MultiStakeRoadManage.getInstance().getRoadSectionCount(right))
    {
      return false;
    }
    
    MultiStakeRoadManage.getInstance().resetSymmetrySection(!right);
    
    return true;
  }
    
  @Override
  public String getTitle() {
    return AppUtils.getStringRes(right ? R.string.title_road_cross_section_right : R.string.title_road_cross_section_left);
  }

  @Override
  protected void initAdapter() {
    // On a failure the error is printed and the method returns before setAdapter, so the list gets
    // no adapter.
    try {
      if (AppUtils.getInstance().isAlternateListStyle()) {
        adapter = new RoadSectionAdapter(getContext(), this, items);
      } else {
        adapter = new RoadSectionAdapter2(getContext(), this, items);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    listView.setAdapter(adapter);

    refreshView();
  }

  @Override
  public void refreshView() {
    if (null == rootView) {
      return;
    }

    // Each entry is a fresh object filled by the manager, and the selection is reset to -1 because
    // old positions may no longer match.
    items.clear();

    for (int i = 0; i < MultiStakeRoadManage.getInstance().getRoadSectionCount(right); ++i) {
      tagRoadSectionItem roadSectionItem = new tagRoadSectionItem();
      MultiStakeRoadManage.getInstance().getRoadSectionItem(right, i, roadSectionItem);
      items.add(roadSectionItem);
    }

    adapter.setSelectedPosition(-1);
  }

  @Override
  public boolean showsToolbar() {
    return true;
  }

  @Override
  public void onItemClick(int position) {
    // A negative position means no row and is ignored.
    if (position < 0) {
      return;
    }

    tagRoadSectionItem roadSectionItem = (tagRoadSectionItem) adapter.getItem(position);
    Intent intent = new Intent(getContext(), EditRoadSectionItemActivity.class);
    intent.putExtra("Position", position);
    // The item is sent as its string form, and the result is parsed back with parseString.
    intent.putExtra("RoadSectionItem", roadSectionItem.toString());

    getHostActivity().startActivityForResult(intent, 239);
  }

  @Override
  public void onItemLongClick(int position) {
    tagRoadSectionItem roadSectionItem = (tagRoadSectionItem) adapter.getItem(position);
    Intent intent = new Intent(getContext(), EditRoadSectionSuperItemActivity.class);
    intent.putExtra("Position", position);
    // The super-high and super-widen extras are added only when the item has such entries.
    if (roadSectionItem.getSuperHighCount() > 0) {
      String[] superHighStrings = new String[roadSectionItem.getSuperHighCount()];
      for (int i = 0; i < roadSectionItem.getSuperHighCount(); ++i) {
        superHighStrings[i] = roadSectionItem.getSuperHighItem(i).toString();
      }
      intent.putExtra("SuperHighItems", superHighStrings);
    }

    if (roadSectionItem.getSuperWidenCount() > 0) {
      String[] superHighStrings = new String[roadSectionItem.getSuperWidenCount()];
      for (int i = 0; i < roadSectionItem.getSuperWidenCount(); ++i) {
        superHighStrings[i] = roadSectionItem.getSuperWidenItem(i).toString();
      }
      intent.putExtra("SuperWidenItems", superHighStrings);
    }

    intent.putExtra("RoadSectionItem", roadSectionItem.toString());
    getHostActivity().startActivityForResult(intent, 205);
  }

  @Override
  public void onSelectionChanged() {

  }

  @Override
  public void onEditItem() {
    // Editing the selected row opens the super-item editor, the same as a long tap, not the base
    // editor.
    int position = adapter.getSelectedPosition();

    if (position < 0) {
      return;
    }

    onItemLongClick(position);
  }

  @Override
  public void onAddItem() {
    int position = adapter.getSelectedPosition();
    if (position < 0) {
      return;
    }

    Intent intent = new Intent(getContext(), EditRoadSectionItemActivity.class);
    // The selected position goes with the request, and on return the item is added at the position
    // read back from the result.
    intent.putExtra("Position", position);
    getHostActivity().startActivityForResult(intent, 203);
  }

  @Override
  public void onItemAdd() {
    // No position is sent here; the result handler reads the position with a default of -1 when
    // the returned intent has none.
    Intent intent = new Intent(getContext(), EditRoadSectionItemActivity.class);
    getHostActivity().startActivityForResult(intent, 203);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Only result code 998 with data is applied; any other code changes nothing.
    if (resultCode != 998 || null == intent) {
      return;
    }

    if (requestCode == 203 || requestCode == 239) {
      int position = intent.getIntExtra("Position", -1);

      tagRoadSectionItem roadSectionItem = new tagRoadSectionItem();
      roadSectionItem.parseString(intent.getStringExtra("RoadSectionItem"));

      if (requestCode == 203) {
        MultiStakeRoadManage.getInstance().addRoadSectionItem(right, roadSectionItem, position);
      } else if (requestCode == 239) {
        // Copy the edited base fields, keeping the existing super-high and super-widen items
        tagRoadSectionItem editedItem = (tagRoadSectionItem) adapter.getItem(position);
        editedItem.setSectionName(roadSectionItem.getSectionName());
        editedItem.setInSideName(roadSectionItem.getInSideName());
        editedItem.setOutSideName(roadSectionItem.getOutSideName());

        editedItem.setWidth(roadSectionItem.getWidth());
        editedItem.setSlopeRatio(roadSectionItem.getSlopeRatio());
        editedItem.setHeightDiff(roadSectionItem.getHeightDiff());

        MultiStakeRoadManage.getInstance().setRoadSectionItem(right, position, editedItem);
      }

      refreshView();

      // A true "NextItem" flag from the editor opens another blank add right after saving.
      if (intent.getBooleanExtra("NextItem", false)) {
        onItemAdd();
      }

    } else if (requestCode == 205) {
      int position = intent.getIntExtra("Position", -1);

      // The adapter's own item has its super lists cleared and refilled, then it is written back,
      // so its base fields are kept. A null or empty array leaves that list empty.
      tagRoadSectionItem roadSectionItem = (tagRoadSectionItem) adapter.getItem(position);

      roadSectionItem.clearSuperHigh();
      String[] superHighStrings = intent.getStringArrayExtra("SuperHighItems");
      if (null != superHighStrings && superHighStrings.length > 0) {
        for (int i = 0; i < superHighStrings.length; ++i) {
          tagSuperHighItem superHighItem = new tagSuperHighItem();
          superHighItem.parseString(superHighStrings[i]);
          roadSectionItem.addSuperHighItem(superHighItem);
        }
      }

      roadSectionItem.clearSuperWiden();
      superHighStrings = intent.getStringArrayExtra("SuperWidenItems");
      if (null != superHighStrings && superHighStrings.length > 0) {
        for (int i = 0; i < superHighStrings.length; ++i) {
          tagSuperWidenItem superWidenItem = new tagSuperWidenItem();
          superWidenItem.parseString(superHighStrings[i]);
          roadSectionItem.addSuperWidenItem(superWidenItem);
        }
      }

      MultiStakeRoadManage.getInstance().setRoadSectionItem(right, position, roadSectionItem);

      refreshView();
    }
  }

  @Override
  public void onDeleteItem(int position) {
    MultiStakeRoadManage.getInstance().removeRoadSectionItem(right, position);
    refreshView();
  }

  @Override
  protected void onDeleteItems(ArrayList<Integer> positions) {
    // Removal runs from the last entry back, so that with positions in ascending order each
    // removal does not shift the indexes still to come: for [1, 3], item 3 is removed first, then
    // item 1.
    for (int i = positions.size() - 1; i >= 0; --i) {
      MultiStakeRoadManage.getInstance().removeRoadSectionItem(right, positions.get(i));
    }

    refreshView();
  }

  /**
   * Only stores the side; it takes effect at the next refreshView.
   */
  public void setRight(boolean right) {
    this.right = right;
  }
}
