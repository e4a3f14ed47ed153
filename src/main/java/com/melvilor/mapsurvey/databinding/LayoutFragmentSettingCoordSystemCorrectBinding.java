/*
 * Binds the six required children of a linear-layout root to typed fields: a button, a check
 * button, three custom edit-text layouts and a parameter container. inflate builds the tree
 * unattached, attaches it when asked, and passes the root to bind, the only caller of the private
 * constructor. bind looks the ids up in declaration order and, at the first one missing, throws a
 * NullPointerException carrying that resource's name. A returned binding therefore has every field
 * set.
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

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutFragmentSettingCoordSystemCorrectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final CustomCheckButton checkButtonUseRTCM;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextHeight;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  @NonNull
  public final LinearLayout linearLayoutParam;

  /**
   * The three CustomEditTextLayout arguments share a type, so their order here and in bind's call
   * must stay the same; a swap would compile but bind east, height and north to the wrong views.
   */
  private LayoutFragmentSettingCoordSystemCorrectBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull CustomCheckButton checkButtonUseRTCM,
      @NonNull CustomEditTextLayout editTextEast, @NonNull CustomEditTextLayout editTextHeight,
      @NonNull CustomEditTextLayout editTextNorth, @NonNull LinearLayout linearLayoutParam) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.checkButtonUseRTCM = checkButtonUseRTCM;
    this.editTextEast = editTextEast;
    this.editTextHeight = editTextHeight;
    this.editTextNorth = editTextNorth;
    this.linearLayoutParam = linearLayoutParam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemCorrectBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemCorrectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root, which bind casts to
    // LinearLayout, while the parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_fragment_setting_coord_system_correct, parent, false);
    // With attachToParent true, parent must be non-null, because the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if editText_Height is missing, the calculate, RTCM and east lookups succeed, id is
   * set to R.id.editText_Height, and the block is left at its null check. The north and parameter
   * views are then never searched, and the exception names editText_Height.
   */
  @NonNull
  public static LayoutFragmentSettingCoordSystemCorrectBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.checkButton_UseRTCM;
      CustomCheckButton checkButtonUseRTCM = rootView.findViewById(id);
      if (checkButtonUseRTCM == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomEditTextLayout editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout linearLayoutParam = rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      // This point is reached only when all six lookups succeed. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new LayoutFragmentSettingCoordSystemCorrectBinding((LinearLayout) rootView,
          buttonCalculate, checkButtonUseRTCM, editTextEast, editTextHeight, editTextNorth,
          linearLayoutParam);
    }
    // getResourceName gives the package:type/entry name of the id that failed, so the message
    // identifies it by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
