/*
 * Binds the views of the activity_tps_display_setting layout to typed final fields; the layout has
 * a LinearLayout root, nine required views and one optional inputViewCustom. inflate builds the
 * tree, optionally attaches it, and passes the root to bind. bind looks up the required views in a
 * fixed order and throws a NullPointerException naming the first one absent. Otherwise it
 * constructs the binding through the private constructor, which keeps the references unchanged for
 * the binding's life.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsDisplaySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextScaleFactor;

  @NonNull
  public final CustomCheckButton editTextVerticalCorrection;

  /**
   * Nullable because bind never checks this lookup; callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectAngleDecimal;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectHorizontalAngleMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectTpsAngleFormat;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectVerticalAngleMode;

  /**
   * Takes arguments positionally; four share the CustomTextViewLayoutSelect type, so swapping two
   * of them in bind's call would still compile but bind the wrong views.
   */
  private ActivityTpsDisplaySettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextScaleFactor,
      @NonNull CustomCheckButton editTextVerticalCorrection,
      @Nullable CustomInputView inputViewCustom, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull CustomTextViewLayoutSelect layoutSelectAngleDecimal,
      @NonNull CustomTextViewLayoutSelect layoutSelectHorizontalAngleMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectTpsAngleFormat,
      @NonNull CustomTextViewLayoutSelect layoutSelectVerticalAngleMode) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextScaleFactor = editTextScaleFactor;
    this.editTextVerticalCorrection = editTextVerticalCorrection;
    this.inputViewCustom = inputViewCustom;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.layoutSelectAngleDecimal = layoutSelectAngleDecimal;
    this.layoutSelectHorizontalAngleMode = layoutSelectHorizontalAngleMode;
    this.layoutSelectTpsAngleFormat = layoutSelectTpsAngleFormat;
    this.layoutSelectVerticalAngleMode = layoutSelectVerticalAngleMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsDisplaySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsDisplaySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout params without attaching; a true attachToParent needs
    // a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_tps_display_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attachment, so if bind throws the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTpsDisplaySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each required lookup sets id first, so a break leaves the failing id behind. If
    // layoutSelect_HorizontalAngleMode is absent, the exception names it and the TpsAngle_Format
    // and VerticalAngleMode lookups never run.
    missingId: {
      id = R.id.button_OK;
      // findViewById infers the Button type from this local, so a view of another class under this
      // id throws ClassCastException rather than returning null.
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_ScaleFactor;
      CustomEditTextLayout editTextScaleFactor = rootView.findViewById(id);
      if (editTextScaleFactor == null) {
        break missingId;
      }

      id = R.id.editText_VerticalCorrection;
      CustomCheckButton editTextVerticalCorrection = rootView.findViewById(id);
      if (editTextVerticalCorrection == null) {
        break missingId;
      }

      // Optional view fetched without changing id or checking for null, so its absence never stops
      // binding.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Angle_Decimal;
      CustomTextViewLayoutSelect layoutSelectAngleDecimal = rootView.findViewById(id);
      if (layoutSelectAngleDecimal == null) {
        break missingId;
      }

      id = R.id.layoutSelect_HorizontalAngleMode;
      CustomTextViewLayoutSelect layoutSelectHorizontalAngleMode = rootView.findViewById(id);
      if (layoutSelectHorizontalAngleMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_TpsAngle_Format;
      CustomTextViewLayoutSelect layoutSelectTpsAngleFormat = rootView.findViewById(id);
      if (layoutSelectTpsAngleFormat == null) {
        break missingId;
      }

      id = R.id.layoutSelect_VerticalAngleMode;
      CustomTextViewLayoutSelect layoutSelectVerticalAngleMode = rootView.findViewById(id);
      if (layoutSelectVerticalAngleMode == null) {
        break missingId;
      }

      // Reached only with every required view found; the LinearLayout cast throws
      // ClassCastException if the root is another type.
      return new ActivityTpsDisplaySettingBinding((LinearLayout) rootView, buttonOK,
          customActivityTitle, editTextScaleFactor, editTextVerticalCorrection, inputViewCustom,
          layoutFunctionNormal, layoutSelectAngleDecimal, layoutSelectHorizontalAngleMode,
          layoutSelectTpsAngleFormat, layoutSelectVerticalAngleMode);
    }
    // Resolves the numeric id to its resource name for the message; an id unknown to these
    // resources makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
