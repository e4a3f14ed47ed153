/*
 * Edits one standard cross-section item: name, width, slope and height difference. refreshView
 * fills the form from the item given to setSectionItem, and createItem builds a new item from the
 * form, converting the slope between the configured slope unit and the stored ratio. The name can
 * be typed or picked from a list of preset labels, and the picked label is copied into the name
 * field.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.software.settings.SettingsStore;

public class RoadSectionItemFragment extends CommonV4Fragment {
  private tagRoadSectionItem sectionItem = null;

  @Override
  public void refreshView() {
    // Nothing is shown until both the layout and an item exist.
    if (null == rootView || null == sectionItem) {
      return;
    }

    setViewText(R.id.editText_Name, sectionItem.getSectionName());
    setDistanceValue(R.id.editText_Width, sectionItem.getWidth());
    // The stored ratio is shown in the configured slope unit; createItem converts it back with
    // toRatio.
    setFormattedValue(R.id.editText_Slope, SettingsStore.getInstance().getSlopeUnitType().toPercentScale(sectionItem.getSlopeRatio()),
        6);
    setDistanceValue(R.id.editText_HeightDiff, sectionItem.getHeightDiff());
  }

  public tagRoadSectionItem createItem() {
    // A width below 0.0001, including zero or a negative value, gives null instead of an item.
    if (getProjectDoubleValue(R.id.editText_Width) < 0.0001) {
      return null;
    }

    tagRoadSectionItem tagRoadSectionItem = new tagRoadSectionItem();
    tagRoadSectionItem.setSectionName(getTextValue(R.id.editText_Name));
    tagRoadSectionItem.setWidth(getProjectDoubleValue(R.id.editText_Width));
    // The slope is read as a plain number rather than a project distance, then converted from the
    // configured unit to a ratio.
    tagRoadSectionItem.setSlopeRatio(SettingsStore.getInstance().getSlopeUnitType()
        .toRatio(getDoubleValue(R.id.editText_Slope)));
    tagRoadSectionItem.setHeightDiff(getProjectDoubleValue(R.id.editText_HeightDiff));

    return tagRoadSectionItem;
  }

  /**
   * Only stores the item; the form shows it at the next refreshView.
   */
  public void setSectionItem(tagRoadSectionItem sectionItem) {
    this.sectionItem = sectionItem;
    showsToolbar();
  }

  /**
   * Needs the inflated layout, so it runs from onCreateView. The blank first label and the emptied
   * text leave the picker showing nothing until a label is chosen.
   */
  public void initNameSelect() {
    CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Name);
    layoutSelect.addLabel("");
    layoutSelect.addLabel(AppUtils.getStringRes(R.string.string_road_cross_section_name_label_1));
    layoutSelect.addLabel(AppUtils.getStringRes(R.string.string_road_cross_section_name_label_2));
    layoutSelect.addLabel(AppUtils.getStringRes(R.string.string_road_cross_section_name_label_3));
    layoutSelect.addLabel(AppUtils.getStringRes(R.string.string_road_cross_section_name_label_4));
    layoutSelect.addLabel(AppUtils.getStringRes(R.string.string_road_cross_section_name_label_5));
    layoutSelect.addLabel(AppUtils.getStringRes(R.string.string_road_cross_section_name_label_6));
    layoutSelect.addLabel(AppUtils.getStringRes(R.string.string_road_cross_section_name_label_7));
    layoutSelect.setText("");

    RatioUnit slopeUnitType = SettingsStore.getInstance().getSlopeUnitType();
    CustomEditTextLayout editText = (CustomEditTextLayout) rootView.findViewById(R.id.editText_Slope);
    editText.setUnit(slopeUnitType.getAsciiSymbol());
  }

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.title_road_standard_section);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // The request code is mapped back to the name picker's id; the picked label is copied into the
    // name field, and the picker is emptied again.
    if (R.id.layoutSelect_Name == CustomTextViewLayout.mapId(requestCode)) {
      CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Name);
      setViewText(R.id.editText_Name, layoutSelect.getText());

      layoutSelect.setText("");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A view kept from an earlier call is returned as is, so the picker labels are not added
    // twice.
    if (null != rootView) {
      return rootView;
    }

    rootView = inflater.inflate(R.layout.layout_road_standard_section_item, container, false);

    initNameSelect();

    setupInputView(inputView);

    return rootView;
  }

  @Override
  public boolean showsToolbar() {
    return true;
  }

  @Override
  public void setupInputView(CustomInputView inputView) {
    super.setupInputView(inputView);

    // All four fields share the fragment's custom input view.
    bindInputView(R.id.editText_Name, inputView);
    bindInputView(R.id.editText_Width, inputView);
    bindInputView(R.id.editText_Slope, inputView);
    bindInputView(R.id.editText_HeightDiff, inputView);
  }
}
