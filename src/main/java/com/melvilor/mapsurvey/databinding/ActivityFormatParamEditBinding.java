/*
 * Wraps the activity_format_param_edit layout, whose root is a LinearLayout, and keeps direct
 * references to its two buttons, its title bar and four CustomTextViewLayoutSelect rows, so
 * callers skip repeated findViewById lookups. An instance comes either from inflate, which builds
 * the view tree and hands its root to bind, or from bind alone on a tree that already exists. bind
 * looks up every required view and calls the private constructor only once all seven are found.
 * Otherwise it throws, so every public field of a returned binding is non-null.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityFormatParamEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectAngleFormatType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectHeightDiffType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSortType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectUnitType;

  private ActivityFormatParamEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDefault, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectAngleFormatType,
      @NonNull CustomTextViewLayoutSelect layoutSelectHeightDiffType,
      @NonNull CustomTextViewLayoutSelect layoutSelectSortType,
      @NonNull CustomTextViewLayoutSelect layoutSelectUnitType) {
    this.rootView = rootView;
    this.buttonDefault = buttonDefault;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectAngleFormatType = layoutSelectAngleFormatType;
    this.layoutSelectHeightDiffType = layoutSelectHeightDiffType;
    this.layoutSelectSortType = layoutSelectSortType;
    this.layoutSelectUnitType = layoutSelectUnitType;
  }

  /**
   * Returns the view that bind received, already cast to LinearLayout, so callers get the top of
   * the bound tree with its concrete type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityFormatParamEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormatParamEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout parameters
    // from the parent without adding the view; adding happens below only on request. With
    // attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_format_param_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormatParamEditBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // Checks run in field order, so when several views are absent only the first one met is
    // reported. For example, if button_Default exists but button_OK does not, the block is left
    // with id set to R.id.button_OK and the remaining five lookups never run. findViewById
    // searches rootView itself and all of its descendants.
    missingId: {
      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.layout_select_angle_format_type;
      CustomTextViewLayoutSelect layoutSelectAngleFormatType = rootView.findViewById(id);
      if (layoutSelectAngleFormatType == null) {
        break missingId;
      }

      id = R.id.layout_select_height_diff_type;
      CustomTextViewLayoutSelect layoutSelectHeightDiffType = rootView.findViewById(id);
      if (layoutSelectHeightDiffType == null) {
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

      // The cast assumes the root is a LinearLayout; a view of any other type that contains all
      // these ids fails here with a ClassCastException rather than the missing-view error.
      return new ActivityFormatParamEditBinding((LinearLayout) rootView, buttonDefault, buttonOK,
          customActivityTitle, layoutSelectAngleFormatType, layoutSelectHeightDiffType,
          layoutSelectSortType, layoutSelectUnitType);
    }
    // getResourceName turns the integer id into a readable name of the form package:id/entry, so
    // the message names the view, for instance ending in id/button_OK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
