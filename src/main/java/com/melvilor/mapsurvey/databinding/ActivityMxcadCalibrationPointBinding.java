/*
 * Wraps the calibration-point layout's view tree so callers reach its ten child views through
 * typed final fields instead of repeated findViewById calls. Callers either use inflate, which
 * builds the tree from R.layout.activity_mxcad_calibration_point and then passes it to bind, or
 * call bind directly on a tree they already have. bind looks up each view once, throws if any is
 * absent, and hands them all to the private constructor, so every public field is set once and is
 * never null afterwards.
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
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityMxcadCalibrationPointBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed only through getRoot, which returns it with the
   * layout's LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonPointCorrect;

  @NonNull
  public final CustomCheckButton checkButtonUseHeight;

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

  @NonNull
  public final CustomTextViewListLayout linearLayoutKnownPoint;

  @NonNull
  public final CustomTextViewListLayout linearLayoutMap;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found in the tree.
   */
  private ActivityMxcadCalibrationPointBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomCheckButton checkButtonPointCorrect,
      @NonNull CustomCheckButton checkButtonUseHeight,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextEast,
      @NonNull CustomEditTextLayout editTextElevation, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextNorth,
      @NonNull CustomTextViewListLayout linearLayoutKnownPoint,
      @NonNull CustomTextViewListLayout linearLayoutMap) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkButtonPointCorrect = checkButtonPointCorrect;
    this.checkButtonUseHeight = checkButtonUseHeight;
    this.customActivityTitle = customActivityTitle;
    this.editTextEast = editTextEast;
    this.editTextElevation = editTextElevation;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.linearLayoutKnownPoint = linearLayoutKnownPoint;
    this.linearLayoutMap = linearLayoutMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMxcadCalibrationPointBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMxcadCalibrationPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters matching it; attaching is
    // always false here and is done by addView below, so the tree is fully inflated before it
    // joins the parent.
    View root = inflater.inflate(R.layout.activity_mxcad_calibration_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMxcadCalibrationPointBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out to one shared error path, with id still
    // holding the identifier that was being searched.
    missingId: {
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_PointCorrect;
      CustomCheckButton checkButtonPointCorrect = rootView.findViewById(id);
      if (checkButtonPointCorrect == null) {
        break missingId;
      }

      id = R.id.checkButton_UseHeight;
      CustomCheckButton checkButtonUseHeight = rootView.findViewById(id);
      if (checkButtonUseHeight == null) {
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

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, even when all ten views exist.
      return new ActivityMxcadCalibrationPointBinding((LinearLayout) rootView, buttonOK,
          checkButtonPointCorrect, checkButtonUseHeight, customActivityTitle, editTextEast,
          editTextElevation, editTextName, editTextNorth, linearLayoutKnownPoint, linearLayoutMap);
    }
    // Reached only through a break. For example, if checkButton_UseHeight is missing, the first
    // two lookups succeed, id is R.id.checkButton_UseHeight at the break, and getResourceName
    // turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
