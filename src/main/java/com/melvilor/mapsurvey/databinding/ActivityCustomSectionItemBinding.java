/*
 * Binds the activity_custom_section_item layout, keeping its LinearLayout root and eighteen views.
 * Seventeen are required, and inputViewCustom may be null. The inflate overloads build the tree
 * and pass its root to bind. bind looks up each ID in order, stops at the first required view that
 * is missing, and throws with that view's resource name. Otherwise it hands every reference to the
 * private constructor. After that the binding only holds references, so callers must null-check
 * inputViewCustom before use.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.road.DrawSlopeItemView;

public final class ActivityCustomSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final Button buttonTemplate;

  @NonNull
  public final CustomCheckButton checkButtonRoadSection;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextHeightDiff;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  @NonNull
  public final GridView gridViewDataList;

  /**
   * The only field that can be null, because bind stores whatever findViewById returned for this
   * ID without checking it.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final DrawSlopeItemView slopeItemView;

  /**
   * Private, so instances come only from bind. bind has null-checked every argument except
   * inputViewCustom.
   */
  private ActivityCustomSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAdd, @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull Button buttonOk, @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull Button buttonTemplate, @NonNull CustomCheckButton checkButtonRoadSection,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextHeightDiff,
      @NonNull CustomEditTextLayout editTextName, @NonNull CustomEditTextLayout editTextOffset,
      @NonNull GridView gridViewDataList, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelList, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull DrawSlopeItemView slopeItemView) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonOk = buttonOk;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.buttonTemplate = buttonTemplate;
    this.checkButtonRoadSection = checkButtonRoadSection;
    this.customActivityTitle = customActivityTitle;
    this.editTextHeightDiff = editTextHeightDiff;
    this.editTextName = editTextName;
    this.editTextOffset = editTextOffset;
    this.gridViewDataList = gridViewDataList;
    this.inputViewCustom = inputViewCustom;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.linearLayoutBatch = linearLayoutBatch;
    this.slopeItemView = slopeItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and does not attach, leaving the root's layout parameters
   * unresolved.
   */
  @NonNull
  public static ActivityCustomSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the attach branch calls
   * parent.addView.
   */
  @NonNull
  public static ActivityCustomSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. The
    // optional attach is done separately below.
    View root = inflater.inflate(R.layout.activity_custom_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, so when several required views are missing only the first is
   * reported. The root must be a LinearLayout or the cast in the return statement throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityCustomSectionItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the failed ID. Example:
    // if button_Share is missing, five lookups pass and id is R.id.button_Share at the throw.
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox buttonSelectAll = rootView.findViewById(id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_Template;
      Button buttonTemplate = rootView.findViewById(id);
      if (buttonTemplate == null) {
        break missingId;
      }

      id = R.id.checkButton_RoadSection;
      CustomCheckButton checkButtonRoadSection = rootView.findViewById(id);
      if (checkButtonRoadSection == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_HeightDiff;
      CustomEditTextLayout editTextHeightDiff = rootView.findViewById(id);
      if (editTextHeightDiff == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = rootView.findViewById(id);
      if (editTextOffset == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      // No null check: if the tree has no view with this ID, null is passed on and stored in the
      // Nullable field.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      // Reassigning id straight away means the unchecked inputViewCustom lookup can never be the
      // ID named in the exception.
      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.slopeItemView;
      DrawSlopeItemView slopeItemView = rootView.findViewById(id);
      if (slopeItemView == null) {
        break missingId;
      }

      // Reached only after all seventeen required lookups found a view; inputViewCustom may still
      // be null here.
      return new ActivityCustomSectionItemBinding((LinearLayout) rootView, buttonAdd, buttonCancel,
          buttonDelete, buttonOk, buttonSelectAll, buttonShare, buttonTemplate,
          checkButtonRoadSection, customActivityTitle, editTextHeightDiff, editTextName,
          editTextOffset, gridViewDataList, inputViewCustom, labelList, layoutFunctionNormal,
          linearLayoutBatch, slopeItemView);
    }
    // getResourceName turns the failed ID into its package:type/entry name, which the exception
    // message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
