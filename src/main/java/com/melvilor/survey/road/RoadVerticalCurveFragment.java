/*
 * Shows and edits the vertical curve sections of the shared MultiStakeRoadManage. refreshData
 * copies each section from the manager into sectionItems, which the adapter displays. Adds,
 * inserts and edits open EditVerticalCurveItemActivity with request 203 (add or insert) or 239
 * (edit). Results with code 998 are written back to the manager in onActivityResult, and then the
 * list is rebuilt. The calculation-mode selector writes its choice straight to the manager.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.SectionItemAdapter;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.lineroadlib.SectionCalcMode;
import com.melvilor.lineroadlib.tagVtcSectionItem;

import java.util.ArrayList;

/** 设计数据-竖曲线 */
public class RoadVerticalCurveFragment extends CommonGridBaseFragment {
  /**
   * A display copy only: the manager holds the data, and refreshData rebuilds this list from it.
   */
  private ArrayList<tagVtcSectionItem> sectionItems = new ArrayList<>();
  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.string_design_data);
  }

  @Override
  protected void editItem(int index) {
    if (index < 0) {
      return;
    }

    // The item goes to the editor as a string, and the edited version comes back under the same
    // key to be parsed.
    tagVtcSectionItem item = (tagVtcSectionItem) adapter.getItem(index);

    Intent intent = new Intent(getContext(), EditVerticalCurveItemActivity.class);
    intent.putExtra("Position", index);
    intent.putExtra("VtcSectionItem", item.toString());
    getHostActivity().startActivityForResult(intent, 239);
  }

  @Override
  public void refreshData() {
    // Does nothing before the view exists, since the selector and list live in rootView.
    if (rootView == null) {
      return;
    }

    ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_Type))
        .selectById(MultiStakeRoadManage.getInstance().getVtcSectionCalcMode().getValue());

    sectionItems.clear();
    for (int i = 0; i < MultiStakeRoadManage.getInstance().getVtcSectionCount(); i++) {
      tagVtcSectionItem vtcSectionItem = new tagVtcSectionItem();
      MultiStakeRoadManage.getInstance().getVtcSectionItem(i, vtcSectionItem);
      sectionItems.add(vtcSectionItem);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void insertItem() {
    int position = adapter.getSelectedPosition();
    // Inserting needs a selected row. For a row after the first, the curve length and first slope
    // ratio of the row above are offered as defaults, and Position tells the result where to
    // insert.
    if (position < 0) {
      return;
    }

    Intent intent = new Intent(getContext(), EditVerticalCurveItemActivity.class);
    if (position > 0) {
      intent.putExtra("InputCurveLength", sectionItems.get(position - 1).getCurveLength());
      intent.putExtra("InputSlopeRatio", sectionItems.get(position - 1).getSlopeRatio1());
    }
    intent.putExtra("Position", position);
    getHostActivity().startActivityForResult(intent, 203);
  }

  @Override
  protected void initViews() {
    CustomTextViewLayoutSelect customTextViewLayoutSelect =
        (CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_Type);
    customTextViewLayoutSelect.setVisibility(View.VISIBLE);
    customTextViewLayoutSelect.setTitle(AppUtils.getStringRes(R.string.label_road_vertical_calc_mode));
    customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.label_road_vertical_calc_1), SectionCalcMode.VTC_SECTION_CALC_MODE_CIRCULAR.getValue());
    customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.label_road_vertical_calc_2), SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA.getValue());
    customTextViewLayoutSelect.selectById(MultiStakeRoadManage.getInstance().getVtcSectionCalcMode().getValue());
    customTextViewLayoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
      @Override
      public void onSelected(View view, String text, int id) {
        MultiStakeRoadManage.getInstance().setVtcSectionCalcMode(SectionCalcMode.fromValue(id));
      }
    });

    // If the adapter cannot be built, the list is left without an adapter and no data is loaded.
    try {
      adapter = new SectionItemAdapter(getContext(), this, sectionItems);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    listView.setAdapter(adapter);

    refreshData();
  }

  protected void onPreload() {}

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results with code 998 and data are applied. Position falls back to -1 if the extra is
    // missing.
    if (resultCode == 998 && data != null) {
      if (requestCode == 203 || requestCode == 239) {
        int index = data.getIntExtra("Position", -1);
        tagVtcSectionItem vtcSectionItem = new tagVtcSectionItem();
        vtcSectionItem.parseString(data.getStringExtra("VtcSectionItem"));

        if (requestCode == 203) {
          MultiStakeRoadManage.getInstance().addVtcSectionItem(vtcSectionItem, index);
        } else if (requestCode == 239) {
          MultiStakeRoadManage.getInstance().setVtcSectionItem(index, vtcSectionItem);
        }

        refreshData();

        // When the editor asks for a next item, a fresh add starts at once, so sections can be
        // entered one after another.
        if (data.getBooleanExtra("NextItem", false)) {
          addItem();
        }
      }
    }
  }

  @Override
  public void addItem() {
    Intent intent = new Intent(getContext(), EditVerticalCurveItemActivity.class);
    // Sends no Position. When rows exist, defaults come from the last row.
    if (sectionItems.size() > 0) {
      intent.putExtra("SectionItemCount", sectionItems.size());
      intent.putExtra("InputCurveLength", sectionItems.get(sectionItems.size() - 1).getCurveLength());
      intent.putExtra("InputSlopeRatio", sectionItems.get(sectionItems.size() - 1).getSlopeRatio1());
    }
    getHostActivity().startActivityForResult(intent, 203);
  }

  @Override
  protected void deleteItem(int position) {
    // Removes the section from the manager and from the local list. refreshData then rebuilds the
    // list from the manager anyway.
    MultiStakeRoadManage.getInstance().removeVtcSectionItem(position);
    sectionItems.remove(position);

    refreshData();
  }

  @Override
  protected void deleteItems(ArrayList<Integer> deleteItems) {
    // Works from the end of the list, which keeps indices valid when positions are in ascending
    // order: [1, 3] removes 3 and then 1. intValue() selects remove(int) by index rather than
    // remove(Object).
    for (int i = deleteItems.size() - 1; i >= 0; i--) {
      MultiStakeRoadManage.getInstance().removeVtcSectionItem(deleteItems.get(i).intValue());
      sectionItems.remove(deleteItems.get(i).intValue());
    }

    refreshData();
  }

  @Override
  public void onRelease() {
  }

  @Override
  public boolean supportsMultiSelect() {
    return true;
  }
}
