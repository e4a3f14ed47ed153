/*
 * Gives typed access to the views of layout_fragment_setting_coord_system_grid. Either inflate
 * overload inflates the layout and passes the root to bind, which looks up nineteen required
 * children by id in a fixed order. Only when every lookup returns a view does bind build an
 * instance through the private constructor. The first missing child stops the search and raises a
 * NullPointerException with that id's resource name, so every field of a returned instance is set.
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

public final class LayoutFragmentSettingCoordSystemGridBinding implements ViewBinding {
  /**
   * Holds the root that bind received, cast to LinearLayout, and is returned as is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field, like each public field after it, is assigned once from bind's lookup in the same
   * view tree, so it is non-null on any instance. R.id.checkButton_UseRTCM and
   * R.id.linearLayout_Param also appear in the other coordinate system layouts, and lookups stay
   * within this binding's own root.
   */
  @NonNull
  public final CustomCheckButton checkButtonUseRTCM;

  @NonNull
  public final CustomEditTextLayout editTextA0;

  @NonNull
  public final CustomEditTextLayout editTextA1;

  @NonNull
  public final CustomEditTextLayout editTextA2;

  @NonNull
  public final CustomEditTextLayout editTextA3;

  @NonNull
  public final CustomEditTextLayout editTextA4;

  @NonNull
  public final CustomEditTextLayout editTextA5;

  @NonNull
  public final CustomEditTextLayout editTextDH;

  @NonNull
  public final CustomEditTextLayout editTextEastSlope;

  @NonNull
  public final CustomEditTextLayout editTextNorthSlope;

  @NonNull
  public final CustomEditTextLayout editTextOrgx;

  @NonNull
  public final CustomEditTextLayout editTextOrgy;

  @NonNull
  public final CustomEditTextLayout editTextX0;

  @NonNull
  public final CustomEditTextLayout editTextY0;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectVerticalMode;

  @NonNull
  public final LinearLayout linearLayoutParam;

  @NonNull
  public final LinearLayout linearLayoutVerticalParam;

  /**
   * This field and textViewGridFilePath are CustomTextViewLayoutEdit views, unlike the
   * CustomEditTextLayout fields above.
   */
  @NonNull
  public final CustomTextViewLayoutEdit textViewGeoidFilePath;

  @NonNull
  public final CustomTextViewLayoutEdit textViewGridFilePath;

  /**
   * The constructor is private, so instances exist only through bind. It takes the nineteen views
   * in the same order bind finds them, after the root.
   */
  private LayoutFragmentSettingCoordSystemGridBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonUseRTCM, @NonNull CustomEditTextLayout editTextA0,
      @NonNull CustomEditTextLayout editTextA1, @NonNull CustomEditTextLayout editTextA2,
      @NonNull CustomEditTextLayout editTextA3, @NonNull CustomEditTextLayout editTextA4,
      @NonNull CustomEditTextLayout editTextA5, @NonNull CustomEditTextLayout editTextDH,
      @NonNull CustomEditTextLayout editTextEastSlope,
      @NonNull CustomEditTextLayout editTextNorthSlope,
      @NonNull CustomEditTextLayout editTextOrgx, @NonNull CustomEditTextLayout editTextOrgy,
      @NonNull CustomEditTextLayout editTextX0, @NonNull CustomEditTextLayout editTextY0,
      @NonNull CustomTextViewLayoutSelect layoutSelectVerticalMode,
      @NonNull LinearLayout linearLayoutParam, @NonNull LinearLayout linearLayoutVerticalParam,
      @NonNull CustomTextViewLayoutEdit textViewGeoidFilePath,
      @NonNull CustomTextViewLayoutEdit textViewGridFilePath) {
    this.rootView = rootView;
    this.checkButtonUseRTCM = checkButtonUseRTCM;
    this.editTextA0 = editTextA0;
    this.editTextA1 = editTextA1;
    this.editTextA2 = editTextA2;
    this.editTextA3 = editTextA3;
    this.editTextA4 = editTextA4;
    this.editTextA5 = editTextA5;
    this.editTextDH = editTextDH;
    this.editTextEastSlope = editTextEastSlope;
    this.editTextNorthSlope = editTextNorthSlope;
    this.editTextOrgx = editTextOrgx;
    this.editTextOrgy = editTextOrgy;
    this.editTextX0 = editTextX0;
    this.editTextY0 = editTextY0;
    this.layoutSelectVerticalMode = layoutSelectVerticalMode;
    this.linearLayoutParam = linearLayoutParam;
    this.linearLayoutVerticalParam = linearLayoutVerticalParam;
    this.textViewGeoidFilePath = textViewGeoidFilePath;
    this.textViewGridFilePath = textViewGridFilePath;
  }

  /**
   * Covariant override that hands back the root as a LinearLayout rather than a plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and without attaching, so the root's layout parameters are not
   * built for any container, and placing the root is up to the caller.
   */
  @NonNull
  public static LayoutFragmentSettingCoordSystemGridBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemGridBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach gives the root layout parameters
    // matching parent's type. The attach is then done by hand below.
    View root = inflater.inflate(R.layout.layout_fragment_setting_coord_system_grid, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only inside root, so the result is the same whether or not root was just
    // attached.
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemGridBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves the block with its id set.
    int id;
    // The order of steps in this block sets which missing view gets reported. Because each step
    // stores its id before looking it up, if editText_A3 and textView_GridFilePath are both
    // absent, the exception names editText_A3, which comes earlier.
    missingId: {
      id = R.id.checkButton_UseRTCM;
      CustomCheckButton checkButtonUseRTCM = rootView.findViewById(id);
      if (checkButtonUseRTCM == null) {
        break missingId;
      }

      id = R.id.editText_A0;
      CustomEditTextLayout editTextA0 = rootView.findViewById(id);
      if (editTextA0 == null) {
        break missingId;
      }

      id = R.id.editText_A1;
      CustomEditTextLayout editTextA1 = rootView.findViewById(id);
      if (editTextA1 == null) {
        break missingId;
      }

      id = R.id.editText_A2;
      CustomEditTextLayout editTextA2 = rootView.findViewById(id);
      if (editTextA2 == null) {
        break missingId;
      }

      id = R.id.editText_A3;
      CustomEditTextLayout editTextA3 = rootView.findViewById(id);
      if (editTextA3 == null) {
        break missingId;
      }

      id = R.id.editText_A4;
      CustomEditTextLayout editTextA4 = rootView.findViewById(id);
      if (editTextA4 == null) {
        break missingId;
      }

      id = R.id.editText_A5;
      CustomEditTextLayout editTextA5 = rootView.findViewById(id);
      if (editTextA5 == null) {
        break missingId;
      }

      id = R.id.editText_DH;
      CustomEditTextLayout editTextDH = rootView.findViewById(id);
      if (editTextDH == null) {
        break missingId;
      }

      id = R.id.editText_EastSlope;
      CustomEditTextLayout editTextEastSlope = rootView.findViewById(id);
      if (editTextEastSlope == null) {
        break missingId;
      }

      id = R.id.editText_NorthSlope;
      CustomEditTextLayout editTextNorthSlope = rootView.findViewById(id);
      if (editTextNorthSlope == null) {
        break missingId;
      }

      id = R.id.editText_Orgx;
      CustomEditTextLayout editTextOrgx = rootView.findViewById(id);
      if (editTextOrgx == null) {
        break missingId;
      }

      id = R.id.editText_Orgy;
      CustomEditTextLayout editTextOrgy = rootView.findViewById(id);
      if (editTextOrgy == null) {
        break missingId;
      }

      id = R.id.editText_X0;
      CustomEditTextLayout editTextX0 = rootView.findViewById(id);
      if (editTextX0 == null) {
        break missingId;
      }

      id = R.id.editText_Y0;
      CustomEditTextLayout editTextY0 = rootView.findViewById(id);
      if (editTextY0 == null) {
        break missingId;
      }

      // This is a CustomTextViewLayoutSelect found by layoutSelect_Vertical_Mode, so its id lacks
      // the viewLayoutSelect prefix used in the other bindings.
      id = R.id.layoutSelect_Vertical_Mode;
      CustomTextViewLayoutSelect layoutSelectVerticalMode = rootView.findViewById(id);
      if (layoutSelectVerticalMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout linearLayoutParam = rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_VerticalParam;
      LinearLayout linearLayoutVerticalParam = rootView.findViewById(id);
      if (linearLayoutVerticalParam == null) {
        break missingId;
      }

      id = R.id.textView_GeoidFilePath;
      CustomTextViewLayoutEdit textViewGeoidFilePath = rootView.findViewById(id);
      if (textViewGeoidFilePath == null) {
        break missingId;
      }

      id = R.id.textView_GridFilePath;
      CustomTextViewLayoutEdit textViewGridFilePath = rootView.findViewById(id);
      if (textViewGridFilePath == null) {
        break missingId;
      }

      // This is reached only when all nineteen lookups produced a view. The cast runs afterwards,
      // so a root that is not a LinearLayout throws ClassCastException here instead of the
      // missing-view exception.
      return new LayoutFragmentSettingCoordSystemGridBinding((LinearLayout) rootView,
          checkButtonUseRTCM, editTextA0, editTextA1, editTextA2, editTextA3, editTextA4, editTextA5,
          editTextDH, editTextEastSlope, editTextNorthSlope, editTextOrgx, editTextOrgy, editTextX0,
          editTextY0, layoutSelectVerticalMode, linearLayoutParam, linearLayoutVerticalParam,
          textViewGeoidFilePath, textViewGridFilePath);
    }
    // Only on failure is the id converted to a package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
