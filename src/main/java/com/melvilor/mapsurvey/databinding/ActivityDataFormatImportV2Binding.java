/*
 * Binds the views of the activity_data_format_import_v2 layout to typed public fields on a
 * RelativeLayout root. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up 23 required views, stops at the first one not found and otherwise builds the binding
 * through the private constructor. Compared with ActivityDataFormatImportBinding, it has no add
 * button or grid, and adds more selector rows, three LinearLayout fields, two radio buttons and
 * two text views; the lookup and failure rules are the same. The fields are final, so a binding
 * stays tied to the tree it was built from.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityDataFormatImportV2Binding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root it was given to that class; getRoot
   * returns this same instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonConvertNehCoord;

  @NonNull
  public final CustomCheckButton checkButtonImportConfirm;

  @NonNull
  public final CustomCheckButton checkButtonResetMileage;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextStartMileage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectAngleFormatType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectHeightDiffType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLatlonFormatType;

  /**
   * The only selector typed CustomTextViewLayoutSelectCustom rather than
   * CustomTextViewLayoutSelect. The layout must declare that class or a subclass for this ID, or
   * the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSortType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectUnitType;

  @NonNull
  public final LinearLayout linearLayoutCadData;

  @NonNull
  public final LinearLayout linearLayoutFormatParam;

  @NonNull
  public final LinearLayout linearLayoutImportParam;

  @NonNull
  public final CustomTextViewLayoutSelect listLayoutDataType;

  /**
   * Both radio buttons are required, so bind fails if either ID is absent; this class does nothing
   * to link their checked states.
   */
  @NonNull
  public final RadioButton radioButtonEntity;

  @NonNull
  public final RadioButton radioButtonPoint;

  @NonNull
  public final TextView textViewFormatDescription;

  @NonNull
  public final TextView textViewFormatName;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectPropertyType;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Takes the root plus the 23 views in the same order bind finds them; it is private, so only
   * bind, which has null-checked each one, can create an instance.
   */
  private ActivityDataFormatImportV2Binding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkButtonConvertNehCoord,
      @NonNull CustomCheckButton checkButtonImportConfirm,
      @NonNull CustomCheckButton checkButtonResetMileage,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextStartMileage, @NonNull ImageView imageView,
      @NonNull CustomTextViewLayoutSelect layoutSelectAngleFormatType,
      @NonNull CustomTextViewLayoutSelect layoutSelectHeightDiffType,
      @NonNull CustomTextViewLayoutSelect layoutSelectLatlonFormatType,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull CustomTextViewLayoutSelect layoutSelectSortType,
      @NonNull CustomTextViewLayoutSelect layoutSelectUnitType,
      @NonNull LinearLayout linearLayoutCadData, @NonNull LinearLayout linearLayoutFormatParam,
      @NonNull LinearLayout linearLayoutImportParam,
      @NonNull CustomTextViewLayoutSelect listLayoutDataType,
      @NonNull RadioButton radioButtonEntity, @NonNull RadioButton radioButtonPoint,
      @NonNull TextView textViewFormatDescription, @NonNull TextView textViewFormatName,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectPropertyType,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkButtonConvertNehCoord = checkButtonConvertNehCoord;
    this.checkButtonImportConfirm = checkButtonImportConfirm;
    this.checkButtonResetMileage = checkButtonResetMileage;
    this.customActivityTitle = customActivityTitle;
    this.editTextStartMileage = editTextStartMileage;
    this.imageView = imageView;
    this.layoutSelectAngleFormatType = layoutSelectAngleFormatType;
    this.layoutSelectHeightDiffType = layoutSelectHeightDiffType;
    this.layoutSelectLatlonFormatType = layoutSelectLatlonFormatType;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.layoutSelectSortType = layoutSelectSortType;
    this.layoutSelectUnitType = layoutSelectUnitType;
    this.linearLayoutCadData = linearLayoutCadData;
    this.linearLayoutFormatParam = linearLayoutFormatParam;
    this.linearLayoutImportParam = linearLayoutImportParam;
    this.listLayoutDataType = listLayoutDataType;
    this.radioButtonEntity = radioButtonEntity;
    this.radioButtonPoint = radioButtonPoint;
    this.textViewFormatDescription = textViewFormatDescription;
    this.textViewFormatName = textViewFormatName;
    this.viewLayoutSelectPropertyType = viewLayoutSelectPropertyType;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Meets the ViewBinding contract with the narrower RelativeLayout return type, so callers get
   * the concrete root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataFormatImportV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back unattached and has no layout
    // params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataFormatImportV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, addView below does
    // it and needs a non-null parent. The binding still wraps the inflated root, not the parent.
    View root = inflater.inflate(R.layout.activity_data_format_import_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: each lookup either succeeds or breaks out of the labeled block, and only a
   * complete set reaches the constructor. Because findViewById searches the whole subtree, the 23
   * views may sit at any depth under the root.
   */
  @NonNull
  public static ActivityDataFormatImportV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.button_OK is the same constant ActivityDataFormatImportBinding looks up, since all
      // layouts share one ID namespace. Each search stays inside its own rootView, so the two
      // bindings never pick up each other's views.
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_ConvertNehCoord;
      CustomCheckButton checkButtonConvertNehCoord = rootView.findViewById(id);
      if (checkButtonConvertNehCoord == null) {
        break missingId;
      }

      id = R.id.checkButton_ImportConfirm;
      CustomCheckButton checkButtonImportConfirm = rootView.findViewById(id);
      if (checkButtonImportConfirm == null) {
        break missingId;
      }

      id = R.id.checkButton_ResetMileage;
      CustomCheckButton checkButtonResetMileage = rootView.findViewById(id);
      if (checkButtonResetMileage == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_StartMileage;
      CustomEditTextLayout editTextStartMileage = rootView.findViewById(id);
      if (editTextStartMileage == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_select_angle_format_type;
      // findViewById returns its result cast to the declared variable type. A view that has this
      // ID but a different class fails here with ClassCastException instead of reaching the null
      // check.
      CustomTextViewLayoutSelect layoutSelectAngleFormatType = rootView.findViewById(id);
      if (layoutSelectAngleFormatType == null) {
        break missingId;
      }

      id = R.id.layout_select_height_diff_type;
      CustomTextViewLayoutSelect layoutSelectHeightDiffType = rootView.findViewById(id);
      if (layoutSelectHeightDiffType == null) {
        break missingId;
      }

      id = R.id.layout_select_latlon_format_type;
      CustomTextViewLayoutSelect layoutSelectLatlonFormatType = rootView.findViewById(id);
      if (layoutSelectLatlonFormatType == null) {
        break missingId;
      }

      // The checks run in field-name alphabetical order rather than on-screen order, which is why
      // this mixed-case ID sits among the layout_select_* ones. When several views are missing,
      // the one earliest in this order is the one reported.
      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.layout_select_sort_type;
      CustomTextViewLayoutSelect layoutSelectSortType = rootView.findViewById(id);
      if (layoutSelectSortType == null) {
        break missingId;
      }

      id = R.id.layout_select_unit_type;
      CustomTextViewLayoutSelect layoutSelectUnitType = rootView.findViewById(id);
      if (layoutSelectUnitType == null) {
        break missingId;
      }

      id = R.id.linearLayout_CadData;
      LinearLayout linearLayoutCadData = rootView.findViewById(id);
      if (linearLayoutCadData == null) {
        break missingId;
      }

      id = R.id.linearLayout_FormatParam;
      LinearLayout linearLayoutFormatParam = rootView.findViewById(id);
      if (linearLayoutFormatParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ImportParam;
      LinearLayout linearLayoutImportParam = rootView.findViewById(id);
      if (linearLayoutImportParam == null) {
        break missingId;
      }

      id = R.id.listLayout_DataType;
      CustomTextViewLayoutSelect listLayoutDataType = rootView.findViewById(id);
      if (listLayoutDataType == null) {
        break missingId;
      }

      id = R.id.radio_button_entity;
      RadioButton radioButtonEntity = rootView.findViewById(id);
      if (radioButtonEntity == null) {
        break missingId;
      }

      id = R.id.radio_button_point;
      RadioButton radioButtonPoint = rootView.findViewById(id);
      if (radioButtonPoint == null) {
        break missingId;
      }

      id = R.id.textView_Format_Description;
      TextView textViewFormatDescription = rootView.findViewById(id);
      if (textViewFormatDescription == null) {
        break missingId;
      }

      id = R.id.textView_Format_Name;
      TextView textViewFormatName = rootView.findViewById(id);
      if (textViewFormatName == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_Property_Type;
      CustomTextViewLayoutSelect viewLayoutSelectPropertyType = rootView.findViewById(id);
      if (viewLayoutSelectPropertyType == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned a view; the cast of rootView is the last point
      // of failure and throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityDataFormatImportV2Binding((RelativeLayout) rootView, buttonOk,
          checkButtonConvertNehCoord, checkButtonImportConfirm, checkButtonResetMileage,
          customActivityTitle, editTextStartMileage, imageView, layoutSelectAngleFormatType,
          layoutSelectHeightDiffType, layoutSelectLatlonFormatType, layoutSelectLayerName,
          layoutSelectSortType, layoutSelectUnitType, linearLayoutCadData, linearLayoutFormatParam,
          linearLayoutImportParam, listLayoutDataType, radioButtonEntity, radioButtonPoint,
          textViewFormatDescription, textViewFormatName, viewLayoutSelectPropertyType,
          waittingLayout);
    }
    // Example: if every view up to linearLayout_FormatParam is found but linearLayout_ImportParam
    // is missing, id still holds R.id.linearLayout_ImportParam and the message names that
    // resource. Views later in the order are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException; bind has no other failure path
    // and never returns a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
