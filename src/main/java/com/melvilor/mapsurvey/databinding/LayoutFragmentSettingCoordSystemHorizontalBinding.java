/*
 * Gives typed access to the ten widgets of the horizontal coordinate-system settings layout. The
 * inflate overloads inflate that layout and pass its root to bind. bind looks up every view by id
 * in a fixed order. It builds an instance only when all of them exist, and otherwise throws a
 * NullPointerException that names the first absent id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * The constructor is private, so instances come only from bind, directly or through inflate, and
 * every field is therefore non-null.
 */
public final class LayoutFragmentSettingCoordSystemHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkUseRtcm;

  @NonNull
  public final CustomAngleEditTextLayout editCa;

  @NonNull
  public final CustomEditTextLayout editCx;

  @NonNull
  public final CustomEditTextLayout editCy;

  @NonNull
  public final CustomEditTextLayout editK;

  @NonNull
  public final CustomEditTextLayout editOrgx;

  @NonNull
  public final CustomEditTextLayout editOrgy;

  @NonNull
  public final LinearLayout paramLayout;

  /**
   * The field name differs from its id, textView_GridFilePath, and an error message reports the id
   * name.
   */
  @NonNull
  public final CustomTextViewLayoutEdit gridFilePath;

  @NonNull
  public final CustomTextViewLayoutSelect horizontalModeSelect;

  /**
   * Only stores views that bind has already found and null-checked.
   */
  private LayoutFragmentSettingCoordSystemHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkUseRtcm, @NonNull CustomAngleEditTextLayout editCa,
      @NonNull CustomEditTextLayout editCx, @NonNull CustomEditTextLayout editCy,
      @NonNull CustomEditTextLayout editK, @NonNull CustomEditTextLayout editOrgx,
      @NonNull CustomEditTextLayout editOrgy, @NonNull LinearLayout paramLayout,
      @NonNull CustomTextViewLayoutEdit gridFilePath,
      @NonNull CustomTextViewLayoutSelect horizontalModeSelect) {
    this.rootView = rootView;
    this.checkUseRtcm = checkUseRtcm;
    this.editCa = editCa;
    this.editCx = editCx;
    this.editCy = editCy;
    this.editK = editK;
    this.editOrgx = editOrgx;
    this.editOrgy = editOrgy;
    this.paramLayout = paramLayout;
    this.gridFilePath = gridFilePath;
    this.horizontalModeSelect = horizontalModeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemHorizontalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemHorizontalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root. Because
    // attaching is done separately below, the return value is the inflated root and not the
    // parent.
    View root = inflater.inflate(R.layout.layout_fragment_setting_coord_system_horizontal, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemHorizontalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each id is stored before its lookup, so a break leaves id holding the failing view. If
    // editText_Cx and editText_K are both absent, only editText_Cx is reported.
    missingId: {
      id = R.id.checkButton_UseRTCM;
      CustomCheckButton checkUseRtcm = (CustomCheckButton) rootView.findViewById(id);
      if (checkUseRtcm == null) {
        break missingId;
      }

      id = R.id.editText_Ca;
      CustomAngleEditTextLayout editCa = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editCa == null) {
        break missingId;
      }

      id = R.id.editText_Cx;
      CustomEditTextLayout editCx = (CustomEditTextLayout) rootView.findViewById(id);
      if (editCx == null) {
        break missingId;
      }

      id = R.id.editText_Cy;
      CustomEditTextLayout editCy = (CustomEditTextLayout) rootView.findViewById(id);
      if (editCy == null) {
        break missingId;
      }

      id = R.id.editText_K;
      CustomEditTextLayout editK = (CustomEditTextLayout) rootView.findViewById(id);
      if (editK == null) {
        break missingId;
      }

      id = R.id.editText_Orgx;
      CustomEditTextLayout editOrgx = (CustomEditTextLayout) rootView.findViewById(id);
      if (editOrgx == null) {
        break missingId;
      }

      id = R.id.editText_Orgy;
      CustomEditTextLayout editOrgy = (CustomEditTextLayout) rootView.findViewById(id);
      if (editOrgy == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout paramLayout = (LinearLayout) rootView.findViewById(id);
      if (paramLayout == null) {
        break missingId;
      }

      id = R.id.textView_GridFilePath;
      CustomTextViewLayoutEdit gridFilePath = (CustomTextViewLayoutEdit) rootView.findViewById(id);
      if (gridFilePath == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_Horizontal_Mode;
      CustomTextViewLayoutSelect horizontalModeSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (horizontalModeSelect == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException even when
      // every child was found.
      return new LayoutFragmentSettingCoordSystemHorizontalBinding((LinearLayout) rootView,
          checkUseRtcm, editCa, editCx, editCy, editK, editOrgx, editOrgy, paramLayout,
          gridFilePath, horizontalModeSelect);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name, such
    // as one ending in id/editText_Ca.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
