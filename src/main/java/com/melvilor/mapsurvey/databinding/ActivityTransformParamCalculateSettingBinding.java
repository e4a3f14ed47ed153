/*
 * Binds the thirteen required widgets of the transform parameter calculation settings layout to
 * typed fields. The inflate overloads build the tree from
 * R.layout.activity_transform_param_calculate_setting and hand it to bind, which looks each widget
 * up by ID and then calls the private constructor. A returned instance has every public field
 * non-null and a LinearLayout root. A missing widget ends in a NullPointerException that names the
 * first absent ID.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityTransformParamCalculateSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the view with ID button_OK; field names here do not mirror the layout IDs, so
   * renaming an ID means editing the matching lookup in bind.
   */
  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelect datumModeSelect;

  @NonNull
  public final CustomTextViewLayoutFilePath geoidFilePath;

  @NonNull
  public final CustomTextViewLayoutFilePath gridFilePath;

  @NonNull
  public final CustomTextViewLayoutSelectEdit horizontalEdit;

  @NonNull
  public final CustomTextViewLayoutSelect horizontalModeSelect;

  @NonNull
  public final CustomCheckButton retainHorizontalCheckButton;

  @NonNull
  public final CustomCheckButton retainSevenCheckButton;

  @NonNull
  public final CustomCheckButton retainVerticalCheckButton;

  @NonNull
  public final CustomTextViewLayoutSelect transformTypeSelect;

  @NonNull
  public final CustomTextViewLayoutSelectEdit verticalEdit;

  @NonNull
  public final CustomTextViewLayoutSelect verticalModeSelect;

  /**
   * Parameters follow bind's lookup order, not the field declaration order. Assignment goes by
   * name, so the two orders can differ freely. The call in bind must follow this list exactly,
   * because types repeat: three CustomCheckButton, four CustomTextViewLayoutSelect and two each of
   * the file-path and select-edit layouts. A swap among them would compile yet attach the wrong
   * widget.
   */
  private ActivityTransformParamCalculateSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button okButton, @NonNull CustomCheckButton retainHorizontalCheckButton,
      @NonNull CustomCheckButton retainSevenCheckButton,
      @NonNull CustomCheckButton retainVerticalCheckButton,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelect datumModeSelect,
      @NonNull CustomTextViewLayoutFilePath geoidFilePath,
      @NonNull CustomTextViewLayoutFilePath gridFilePath,
      @NonNull CustomTextViewLayoutSelectEdit horizontalEdit,
      @NonNull CustomTextViewLayoutSelect horizontalModeSelect,
      @NonNull CustomTextViewLayoutSelect transformTypeSelect,
      @NonNull CustomTextViewLayoutSelectEdit verticalEdit,
      @NonNull CustomTextViewLayoutSelect verticalModeSelect) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.customActivityTitle = customActivityTitle;
    this.datumModeSelect = datumModeSelect;
    this.geoidFilePath = geoidFilePath;
    this.gridFilePath = gridFilePath;
    this.horizontalEdit = horizontalEdit;
    this.horizontalModeSelect = horizontalModeSelect;
    this.retainHorizontalCheckButton = retainHorizontalCheckButton;
    this.retainSevenCheckButton = retainSevenCheckButton;
    this.retainVerticalCheckButton = retainVerticalCheckButton;
    this.transformTypeSelect = transformTypeSelect;
    this.verticalEdit = verticalEdit;
    this.verticalModeSelect = verticalModeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransformParamCalculateSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransformParamCalculateSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build fitting LayoutParams. Attaching is done
    // separately so that root stays the layout's top view, which bind needs.
    View root = inflater.inflate(R.layout.activity_transform_param_calculate_setting, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransformParamCalculateSettingBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported.
    int id;
    // Each break leaves id set to the ID just searched and jumps past the return to the throw
    // below; only a tree with all thirteen widgets reaches the return.
    missingId: {
      id = R.id.button_OK;
      // A view with this ID but a different class fails the cast with ClassCastException rather
      // than the NullPointerException below.
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.checkButton_RetainHorizontal;
      CustomCheckButton retainHorizontalCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (retainHorizontalCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_RetainSeven;
      CustomCheckButton retainSevenCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (retainSevenCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_RetainVertical;
      CustomCheckButton retainVerticalCheckButton = (CustomCheckButton) rootView.findViewById(id);
      if (retainVerticalCheckButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Datum_Mode;
      CustomTextViewLayoutSelect datumModeSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (datumModeSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GeoidFile;
      CustomTextViewLayoutFilePath geoidFilePath = (CustomTextViewLayoutFilePath) rootView.findViewById(id);
      if (geoidFilePath == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GridFile;
      CustomTextViewLayoutFilePath gridFilePath = (CustomTextViewLayoutFilePath) rootView.findViewById(id);
      if (gridFilePath == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Horizontal;
      CustomTextViewLayoutSelectEdit horizontalEdit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (horizontalEdit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Horizontal_Mode;
      CustomTextViewLayoutSelect horizontalModeSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (horizontalModeSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Transform_Type;
      CustomTextViewLayoutSelect transformTypeSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (transformTypeSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Vertical;
      CustomTextViewLayoutSelectEdit verticalEdit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (verticalEdit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Vertical_Mode;
      CustomTextViewLayoutSelect verticalModeSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (verticalModeSelect == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new ActivityTransformParamCalculateSettingBinding((LinearLayout) rootView, okButton,
          retainHorizontalCheckButton, retainSevenCheckButton, retainVerticalCheckButton,
          customActivityTitle, datumModeSelect, geoidFilePath, gridFilePath, horizontalEdit,
          horizontalModeSelect, transformTypeSelect, verticalEdit, verticalModeSelect);
    }
    // Example: if layoutSelect_GeoidFile is absent, the six lookups before it succeed, id stays at
    // R.id.layoutSelect_GeoidFile, and the message ends with that ID's resource name. The six
    // lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
