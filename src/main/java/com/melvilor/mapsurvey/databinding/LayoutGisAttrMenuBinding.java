/*
 * Wraps the menu attribute layout in a typed holder for seven required children: a check button,
 * an item list, text inputs and selectors. Either inflate overload builds the tree from
 * R.layout.layout_gis_attr_menu and hands the root to bind. bind finds each child by id in a fixed
 * order, and returns a holder only after all seven are found.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class LayoutGisAttrMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * check_editable is typed as CustomCheckButton, the same class the check-box binding uses for
   * its single field.
   */
  @NonNull
  public final CustomCheckButton checkEditable;

  /**
   * In this layout edit_default resolves to a CustomTextViewLayoutSelect, not the text input class
   * the int and double bindings use for the same id.
   */
  @NonNull
  public final CustomTextViewLayoutSelect editDefault;

  @NonNull
  public final CustomEditTextLayout editLength;

  @NonNull
  public final CustomEditTextLayout editTotalStep;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDefaultType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectInputType;

  /**
   * Although its name suggests a plain layout, the field's type is CustomItemListLayout, and that
   * type is what findViewById must return for the assignment.
   */
  @NonNull
  public final CustomItemListLayout linearLayoutItemList;

  private LayoutGisAttrMenuBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkEditable, @NonNull CustomTextViewLayoutSelect editDefault,
      @NonNull CustomEditTextLayout editLength, @NonNull CustomEditTextLayout editTotalStep,
      @NonNull CustomTextViewLayoutSelect layoutSelectDefaultType,
      @NonNull CustomTextViewLayoutSelect layoutSelectInputType,
      @NonNull CustomItemListLayout linearLayoutItemList) {
    this.rootView = rootView;
    this.checkEditable = checkEditable;
    this.editDefault = editDefault;
    this.editLength = editLength;
    this.editTotalStep = editTotalStep;
    this.layoutSelectDefaultType = layoutSelectDefaultType;
    this.layoutSelectInputType = layoutSelectInputType;
    this.linearLayoutItemList = linearLayoutItemList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisAttrMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGisAttrMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflation only borrows the parent's layout params. Adding to the
    // parent is left to the flag check and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_gis_attr_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisAttrMenuBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so that a missing view can be named in the error.
    int id;
    // Seven lookups run in order and break at the first null. For example, a layout lacking only
    // linearLayout_ItemList passes six checks, and then id holds R.id.linearLayout_ItemList when
    // the block exits.
    missingId: {
      id = R.id.check_editable;
      CustomCheckButton checkEditable = rootView.findViewById(id);
      if (checkEditable == null) {
        break missingId;
      }

      id = R.id.edit_default;
      CustomTextViewLayoutSelect editDefault = rootView.findViewById(id);
      if (editDefault == null) {
        break missingId;
      }

      id = R.id.edit_length;
      CustomEditTextLayout editLength = rootView.findViewById(id);
      if (editLength == null) {
        break missingId;
      }

      id = R.id.edit_total_step;
      CustomEditTextLayout editTotalStep = rootView.findViewById(id);
      if (editTotalStep == null) {
        break missingId;
      }

      id = R.id.layoutSelect_default_type;
      CustomTextViewLayoutSelect layoutSelectDefaultType = rootView.findViewById(id);
      if (layoutSelectDefaultType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_InputType;
      CustomTextViewLayoutSelect layoutSelectInputType = rootView.findViewById(id);
      if (layoutSelectInputType == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemList;
      CustomItemListLayout linearLayoutItemList = rootView.findViewById(id);
      if (linearLayoutItemList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Argument order must match the
      // constructor, where editLength and editTotalStep share a type and layoutSelectDefaultType
      // and layoutSelectInputType share another.
      return new LayoutGisAttrMenuBinding((LinearLayout) rootView, checkEditable, editDefault,
          editLength, editTotalStep, layoutSelectDefaultType, layoutSelectInputType,
          linearLayoutItemList);
    }
    // getResourceName turns the saved id into its resource name for the message. This relies on
    // the id belonging to the resources reachable from rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
