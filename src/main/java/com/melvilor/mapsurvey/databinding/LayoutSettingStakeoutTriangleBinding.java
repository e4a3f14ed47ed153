/*
 * Holds typed references to the two child views of the layout_setting_stakeout_triangle layout and
 * its LinearLayout root; both inflate overloads inflate that layout and hand it to bind, which
 * throws at the first absent view and otherwise calls the private constructor.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class LayoutSettingStakeoutTriangleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkButtonHideTriangle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutRecordRange;

  private LayoutSettingStakeoutTriangleBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonHideTriangle,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutRecordRange) {
    this.rootView = rootView;
    this.checkButtonHideTriangle = checkButtonHideTriangle;
    this.linearLayoutRecordRange = linearLayoutRecordRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingStakeoutTriangleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is needed when attachToParent is true; attachToRoot stays false so the
   * inflated root, not parent, is returned.
   */
  @NonNull
  public static LayoutSettingStakeoutTriangleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_setting_stakeout_triangle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout for the final cast; findViewById also checks rootView itself
   * and all descendants.
   */
  @NonNull
  public static LayoutSettingStakeoutTriangleBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // id is set first so a break reports this view; if both views are absent, the message names
      // checkButton_HideTriangle.
      id = R.id.checkButton_HideTriangle;
      CustomCheckButton checkButtonHideTriangle = rootView.findViewById(id);
      if (checkButtonHideTriangle == null) {
        break missingId;
      }

      id = R.id.linearLayout_RecordRange;
      CustomTextViewLayoutSelectEdit linearLayoutRecordRange = rootView.findViewById(id);
      if (linearLayoutRecordRange == null) {
        break missingId;
      }

      return new LayoutSettingStakeoutTriangleBinding((LinearLayout) rootView,
          checkButtonHideTriangle, linearLayoutRecordRange);
    }
    // getResourceName gives the id's package:type/entry name, and throws
    // Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
