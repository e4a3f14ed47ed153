/*
 * Binds the six views of the activity_railway_select_code layout, whose root is a LinearLayout, to
 * final fields. inflate creates the view tree and calls bind. Bind fetches each view by id in
 * declaration order and stops with a NullPointerException at the first one missing. Otherwise it
 * builds the binding through the private constructor.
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

public final class ActivityRailwaySelectCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.bButton, so the field and id names differ; search by the id when matching it
   * to the layout.
   */
  @NonNull
  public final LinearLayout bButtonLayout;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The three spinner fields all share the CustomTextViewLayoutSelect type.
   */
  @NonNull
  public final CustomTextViewLayoutSelect spinnerBigClass;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerBridgeMaterials;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerSubClass;

  /**
   * Only bind constructs instances, passing views it has already null-checked.
   */
  private ActivityRailwaySelectCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bButtonLayout, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelect spinnerBigClass,
      @NonNull CustomTextViewLayoutSelect spinnerBridgeMaterials,
      @NonNull CustomTextViewLayoutSelect spinnerSubClass) {
    this.rootView = rootView;
    this.bButtonLayout = bButtonLayout;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.spinnerBigClass = spinnerBigClass;
    this.spinnerBridgeMaterials = spinnerBridgeMaterials;
    this.spinnerSubClass = spinnerSubClass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRailwaySelectCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root returns detached, with no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRailwaySelectCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; attaching, when asked,
    // happens on the next line.
    View root = inflater.inflate(R.layout.activity_railway_select_code, parent, false);
    if (attachToParent) {
      // Needs parent to be non-null; otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRailwaySelectCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // bButton is checked first, so if it is absent the message names it whatever else is
      // missing.
      id = R.id.bButton;
      LinearLayout bButtonLayout = rootView.findViewById(id);
      if (bButtonLayout == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.spinner_big_class;
      CustomTextViewLayoutSelect spinnerBigClass = rootView.findViewById(id);
      if (spinnerBigClass == null) {
        break missingId;
      }

      id = R.id.spinner_bridge_materials;
      CustomTextViewLayoutSelect spinnerBridgeMaterials = rootView.findViewById(id);
      if (spinnerBridgeMaterials == null) {
        break missingId;
      }

      id = R.id.spinner_sub_class;
      CustomTextViewLayoutSelect spinnerSubClass = rootView.findViewById(id);
      if (spinnerSubClass == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast throws ClassCastException when the root is not a
      // LinearLayout.
      return new ActivityRailwaySelectCodeBinding((LinearLayout) rootView, bButtonLayout, buttonOk,
          customActivityTitle, spinnerBigClass, spinnerBridgeMaterials, spinnerSubClass);
    }
    // Reached through break only, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
