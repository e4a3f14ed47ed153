/*
 * Binds the control-point layout to typed fields: inflate builds the tree from
 * R.layout.activity_mxcad_control_point and passes it to bind, which looks up each view, checks
 * it, and hands the set to the private constructor. Eight child views are required, and bind
 * throws a NullPointerException naming the first one it cannot find. inputViewCustom alone is
 * looked up without a check and may stay null, so code that uses it must test it first.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityMxcadControlPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  /**
   * Nullable because bind stores whatever findViewById returns for R.id.inputViewCustom, including
   * null when the tree has no such view.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutKnownPoint;

  @NonNull
  public final CustomTextViewListLayout linearLayoutMap;

  /**
   * Private so that instances come only from bind; every argument except inputViewCustom has
   * passed a null check by then.
   */
  private ActivityMxcadControlPointBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextEast, @NonNull CustomEditTextLayout editTextElevation,
      @NonNull CustomEditTextLayout editTextName, @NonNull CustomEditTextLayout editTextNorth,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewListLayout linearLayoutKnownPoint,
      @NonNull CustomTextViewListLayout linearLayoutMap) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextEast = editTextEast;
    this.editTextElevation = editTextElevation;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutKnownPoint = linearLayoutKnownPoint;
    this.linearLayoutMap = linearLayoutMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMxcadControlPointBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMxcadControlPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attaching happens afterwards
    // through addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mxcad_control_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMxcadControlPointBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup sets id before searching, so a break leaves id naming the view that was
    // missing.
    missingId: {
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

      id = R.id.editText_East;
      CustomEditTextLayout editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout editTextElevation = rootView.findViewById(id);
      if (editTextElevation == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup above leaves id unchanged, and this line reassigns it before the next
      // required check, so a null inputViewCustom never reaches the error path or affects the
      // reported name.
      id = R.id.linearLayout_KnownPoint;
      CustomTextViewListLayout linearLayoutKnownPoint = rootView.findViewById(id);
      if (linearLayoutKnownPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_Map;
      CustomTextViewListLayout linearLayoutMap = rootView.findViewById(id);
      if (linearLayoutMap == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, and inputViewCustom is passed on
      // as found, null or not.
      return new ActivityMxcadControlPointBinding((LinearLayout) rootView, buttonOK,
          customActivityTitle, editTextEast, editTextElevation, editTextName, editTextNorth,
          inputViewCustom, linearLayoutKnownPoint, linearLayoutMap);
    }
    // For example, if every view through editText_North is found but linearLayout_Map is missing,
    // id is R.id.linearLayout_Map here and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
