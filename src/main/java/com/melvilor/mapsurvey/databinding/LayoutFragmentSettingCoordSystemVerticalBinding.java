/*
 * Gives typed access to the eighteen widgets of the vertical coordinate-system settings layout.
 * Both inflate overloads inflate that layout and hand its root to bind. bind finds each view by id
 * in declaration order and casts it to its field's type. It returns an instance only when all are
 * present and otherwise throws a NullPointerException that names the first missing id.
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
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * The constructor is private, so bind is the only way in, which keeps every field non-null.
 */
public final class LayoutFragmentSettingCoordSystemVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkBasedOnAltitude;

  @NonNull
  public final CustomCheckButton checkUseRtcm;

  /**
   * editA0 through editA5 are six separate inputs, looked up in order from A0 to A5. If several
   * are absent, the lowest-numbered one is reported.
   */
  @NonNull
  public final CustomEditTextLayout editA0;

  @NonNull
  public final CustomEditTextLayout editA1;

  @NonNull
  public final CustomEditTextLayout editA2;

  @NonNull
  public final CustomEditTextLayout editA3;

  @NonNull
  public final CustomEditTextLayout editA4;

  @NonNull
  public final CustomEditTextLayout editA5;

  /**
   * The id is editText_DH, in a different case from the field name, and error messages use the id
   * spelling.
   */
  @NonNull
  public final CustomEditTextLayout editDh;

  @NonNull
  public final CustomEditTextLayout editEastSlope;

  @NonNull
  public final CustomEditTextLayout editNorthSlope;

  @NonNull
  public final CustomEditTextLayout editOrgx;

  @NonNull
  public final CustomEditTextLayout editOrgy;

  @NonNull
  public final CustomEditTextLayout editX0;

  @NonNull
  public final CustomEditTextLayout editY0;

  /**
   * Its id is layoutSelect_Vertical_Mode. The horizontal binding uses the prefix viewLayoutSelect_
   * for its mode selector, so the two ids do not follow one pattern.
   */
  @NonNull
  public final CustomTextViewLayoutSelect verticalModeSelect;

  /**
   * The id linearLayout_Param is shared with the other coordinate-system bindings, and each looks
   * it up only within its own root.
   */
  @NonNull
  public final LinearLayout paramLayout;

  /**
   * Its id is textView_GeoidFilePath, and the view must be a CustomTextViewLayoutEdit for the cast
   * in bind to succeed.
   */
  @NonNull
  public final CustomTextViewLayoutEdit geoidFilePath;

  /**
   * Stores views that bind has already located and null-checked, and does no checks of its own.
   */
  private LayoutFragmentSettingCoordSystemVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkBasedOnAltitude, @NonNull CustomCheckButton checkUseRtcm,
      @NonNull CustomEditTextLayout editA0, @NonNull CustomEditTextLayout editA1,
      @NonNull CustomEditTextLayout editA2, @NonNull CustomEditTextLayout editA3,
      @NonNull CustomEditTextLayout editA4, @NonNull CustomEditTextLayout editA5,
      @NonNull CustomEditTextLayout editDh, @NonNull CustomEditTextLayout editEastSlope,
      @NonNull CustomEditTextLayout editNorthSlope, @NonNull CustomEditTextLayout editOrgx,
      @NonNull CustomEditTextLayout editOrgy, @NonNull CustomEditTextLayout editX0,
      @NonNull CustomEditTextLayout editY0,
      @NonNull CustomTextViewLayoutSelect verticalModeSelect,
      @NonNull LinearLayout paramLayout, @NonNull CustomTextViewLayoutEdit geoidFilePath) {
    this.rootView = rootView;
    this.checkBasedOnAltitude = checkBasedOnAltitude;
    this.checkUseRtcm = checkUseRtcm;
    this.editA0 = editA0;
    this.editA1 = editA1;
    this.editA2 = editA2;
    this.editA3 = editA3;
    this.editA4 = editA4;
    this.editA5 = editA5;
    this.editDh = editDh;
    this.editEastSlope = editEastSlope;
    this.editNorthSlope = editNorthSlope;
    this.editOrgx = editOrgx;
    this.editOrgy = editOrgy;
    this.editX0 = editX0;
    this.editY0 = editY0;
    this.verticalModeSelect = verticalModeSelect;
    this.paramLayout = paramLayout;
    this.geoidFilePath = geoidFilePath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemVerticalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root and give it layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemVerticalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters. Attaching happens below, so this
    // call returns the inflated root.
    View root = inflater.inflate(R.layout.layout_fragment_setting_coord_system_vertical, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemVerticalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each id is recorded before its lookup, so a break leaves id naming the view that was not
    // found. If checkButton_UseRTCM and editText_Y0 are both missing, only checkButton_UseRTCM is
    // reported.
    missingId: {
      id = R.id.checkButton_BasedOnAltitude;
      CustomCheckButton checkBasedOnAltitude = (CustomCheckButton) rootView.findViewById(id);
      if (checkBasedOnAltitude == null) {
        break missingId;
      }

      id = R.id.checkButton_UseRTCM;
      CustomCheckButton checkUseRtcm = (CustomCheckButton) rootView.findViewById(id);
      if (checkUseRtcm == null) {
        break missingId;
      }

      id = R.id.editText_A0;
      CustomEditTextLayout editA0 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editA0 == null) {
        break missingId;
      }

      id = R.id.editText_A1;
      CustomEditTextLayout editA1 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editA1 == null) {
        break missingId;
      }

      id = R.id.editText_A2;
      CustomEditTextLayout editA2 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editA2 == null) {
        break missingId;
      }

      id = R.id.editText_A3;
      CustomEditTextLayout editA3 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editA3 == null) {
        break missingId;
      }

      id = R.id.editText_A4;
      CustomEditTextLayout editA4 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editA4 == null) {
        break missingId;
      }

      id = R.id.editText_A5;
      CustomEditTextLayout editA5 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editA5 == null) {
        break missingId;
      }

      id = R.id.editText_DH;
      CustomEditTextLayout editDh = (CustomEditTextLayout) rootView.findViewById(id);
      if (editDh == null) {
        break missingId;
      }

      id = R.id.editText_EastSlope;
      CustomEditTextLayout editEastSlope = (CustomEditTextLayout) rootView.findViewById(id);
      if (editEastSlope == null) {
        break missingId;
      }

      id = R.id.editText_NorthSlope;
      CustomEditTextLayout editNorthSlope = (CustomEditTextLayout) rootView.findViewById(id);
      if (editNorthSlope == null) {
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

      id = R.id.editText_X0;
      CustomEditTextLayout editX0 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editX0 == null) {
        break missingId;
      }

      id = R.id.editText_Y0;
      CustomEditTextLayout editY0 = (CustomEditTextLayout) rootView.findViewById(id);
      if (editY0 == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Vertical_Mode;
      CustomTextViewLayoutSelect verticalModeSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (verticalModeSelect == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout paramLayout = (LinearLayout) rootView.findViewById(id);
      if (paramLayout == null) {
        break missingId;
      }

      id = R.id.textView_GeoidFilePath;
      CustomTextViewLayoutEdit geoidFilePath = (CustomTextViewLayoutEdit) rootView.findViewById(id);
      if (geoidFilePath == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException after all
      // the child lookups have passed.
      return new LayoutFragmentSettingCoordSystemVerticalBinding((LinearLayout) rootView,
          checkBasedOnAltitude, checkUseRtcm, editA0, editA1, editA2, editA3, editA4, editA5,
          editDh, editEastSlope, editNorthSlope, editOrgx, editOrgy, editX0, editY0,
          verticalModeSelect, paramLayout, geoidFilePath);
    }
    // Reached only by a break. getResourceName yields the full package:type/entry name, for
    // example one ending in id/editText_A0.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
