/*
 * Holds typed references to the views of the activity_elevation_control_add layout, so callers
 * reach them as fields instead of looking each one up by id. An instance comes from one of the
 * inflate methods, which build the view tree, or from bind when the tree already exists. inflate
 * always ends by calling bind, so bind is the single place where views are located and checked.
 * bind either returns a binding whose required fields are all set or throws, and only
 * inputViewCustom may end up null.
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
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityElevationControlAddBinding implements ViewBinding {
  /**
   * Top of the tree. bind casts the view it is given to LinearLayout, so the layout's root must be
   * one. Otherwise binding fails with a ClassCastException, and it does so only after every lookup
   * has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The A, B and C groups each have East, North and Elevation inputs, a LinearLayout container and
   * a list layout, all bound from ids of the same pattern. Changing one field means changing its
   * constructor parameter and its lookup block in bind together.
   */
  @NonNull
  public final CustomEditTextLayout editTextAEast;

  @NonNull
  public final CustomEditTextLayout editTextAElevation;

  @NonNull
  public final CustomEditTextLayout editTextANorth;

  @NonNull
  public final CustomEditTextLayout editTextBEast;

  @NonNull
  public final CustomEditTextLayout editTextBElevation;

  @NonNull
  public final CustomEditTextLayout editTextBNorth;

  @NonNull
  public final CustomEditTextLayout editTextCEast;

  @NonNull
  public final CustomEditTextLayout editTextCElevation;

  @NonNull
  public final CustomEditTextLayout editTextCNorth;

  @NonNull
  public final CustomEditTextLayout editTextGrade;

  @NonNull
  public final CustomEditTextLayout editTextGradeEast;

  @NonNull
  public final CustomEditTextLayout editTextGradeNorth;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * The one field that may be null. bind looks it up without a check, so it is null whenever the
   * tree passed to bind has no view with that id. Callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelLayoutParam;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectType;

  @NonNull
  public final LinearLayout linearLayoutAPoint;

  @NonNull
  public final LinearLayout linearLayoutBPoint;

  @NonNull
  public final LinearLayout linearLayoutCPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutAPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutBPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutCPoint;

  /**
   * Private, so instances come only from bind, which has already checked each required view. The
   * constructor itself only stores its arguments and checks nothing.
   */
  private ActivityElevationControlAddBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextAEast,
      @NonNull CustomEditTextLayout editTextAElevation, @NonNull CustomEditTextLayout editTextANorth,
      @NonNull CustomEditTextLayout editTextBEast, @NonNull CustomEditTextLayout editTextBElevation,
      @NonNull CustomEditTextLayout editTextBNorth, @NonNull CustomEditTextLayout editTextCEast,
      @NonNull CustomEditTextLayout editTextCElevation, @NonNull CustomEditTextLayout editTextCNorth,
      @NonNull CustomEditTextLayout editTextGrade, @NonNull CustomEditTextLayout editTextGradeEast,
      @NonNull CustomEditTextLayout editTextGradeNorth, @NonNull CustomEditTextLayout editTextName,
      @Nullable CustomInputView inputViewCustom, @NonNull CustomLabelLayout labelLayoutParam,
      @NonNull CustomTextViewLayoutSelect layoutSelectType, @NonNull LinearLayout linearLayoutAPoint,
      @NonNull LinearLayout linearLayoutBPoint, @NonNull LinearLayout linearLayoutCPoint,
      @NonNull CustomTextViewListLayout viewListLayoutAPoint,
      @NonNull CustomTextViewListLayout viewListLayoutBPoint,
      @NonNull CustomTextViewListLayout viewListLayoutCPoint) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextAEast = editTextAEast;
    this.editTextAElevation = editTextAElevation;
    this.editTextANorth = editTextANorth;
    this.editTextBEast = editTextBEast;
    this.editTextBElevation = editTextBElevation;
    this.editTextBNorth = editTextBNorth;
    this.editTextCEast = editTextCEast;
    this.editTextCElevation = editTextCElevation;
    this.editTextCNorth = editTextCNorth;
    this.editTextGrade = editTextGrade;
    this.editTextGradeEast = editTextGradeEast;
    this.editTextGradeNorth = editTextGradeNorth;
    this.editTextName = editTextName;
    this.inputViewCustom = inputViewCustom;
    this.labelLayoutParam = labelLayoutParam;
    this.layoutSelectType = layoutSelectType;
    this.linearLayoutAPoint = linearLayoutAPoint;
    this.linearLayoutBPoint = linearLayoutBPoint;
    this.linearLayoutCPoint = linearLayoutCPoint;
    this.viewListLayoutAPoint = viewListLayoutAPoint;
    this.viewListLayoutBPoint = viewListLayoutBPoint;
    this.viewListLayoutCPoint = viewListLayoutCPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no LayoutParams from a container and is attached nowhere. The
   * caller must place it itself.
   */
  @NonNull
  public static ActivityElevationControlAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElevationControlAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because attaching here would make the inflater return
    // the parent rather than the new root, and bind needs the root. A non-null parent still lets
    // the root take LayoutParams from it.
    View root = inflater.inflate(R.layout.activity_elevation_control_add, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each view is found with findViewById, which searches rootView and its descendants. The search
   * stops at the first missing required view, so nothing is cast or built until all of them are
   * found.
   */
  @NonNull
  public static ActivityElevationControlAddBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id, which the error then names.
    int id;
    // Example: if editText_CNorth were absent, id would hold R.id.editText_CNorth when the break
    // runs. The lookups from editText_Grade onward would be skipped, and the message would name
    // that id.
    missingId: {
      // Each block sets id before its lookup. Reversing that order would make the error name the
      // previous view instead of the missing one.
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

      id = R.id.editText_AEast;
      CustomEditTextLayout editTextAEast = rootView.findViewById(id);
      if (editTextAEast == null) {
        break missingId;
      }

      id = R.id.editText_AElevation;
      CustomEditTextLayout editTextAElevation = rootView.findViewById(id);
      if (editTextAElevation == null) {
        break missingId;
      }

      id = R.id.editText_ANorth;
      CustomEditTextLayout editTextANorth = rootView.findViewById(id);
      if (editTextANorth == null) {
        break missingId;
      }

      id = R.id.editText_BEast;
      CustomEditTextLayout editTextBEast = rootView.findViewById(id);
      if (editTextBEast == null) {
        break missingId;
      }

      id = R.id.editText_BElevation;
      CustomEditTextLayout editTextBElevation = rootView.findViewById(id);
      if (editTextBElevation == null) {
        break missingId;
      }

      id = R.id.editText_BNorth;
      CustomEditTextLayout editTextBNorth = rootView.findViewById(id);
      if (editTextBNorth == null) {
        break missingId;
      }

      id = R.id.editText_CEast;
      CustomEditTextLayout editTextCEast = rootView.findViewById(id);
      if (editTextCEast == null) {
        break missingId;
      }

      id = R.id.editText_CElevation;
      CustomEditTextLayout editTextCElevation = rootView.findViewById(id);
      if (editTextCElevation == null) {
        break missingId;
      }

      id = R.id.editText_CNorth;
      CustomEditTextLayout editTextCNorth = rootView.findViewById(id);
      if (editTextCNorth == null) {
        break missingId;
      }

      id = R.id.editText_Grade;
      CustomEditTextLayout editTextGrade = rootView.findViewById(id);
      if (editTextGrade == null) {
        break missingId;
      }

      id = R.id.editText_Grade_East;
      CustomEditTextLayout editTextGradeEast = rootView.findViewById(id);
      if (editTextGradeEast == null) {
        break missingId;
      }

      id = R.id.editText_Grade_North;
      CustomEditTextLayout editTextGradeNorth = rootView.findViewById(id);
      if (editTextGradeNorth == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // No null check here, so a missing inputViewCustom is passed on as null instead of failing
      // the bind. The next block reassigns id before any break, so this lookup never ends up named
      // in the error.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.labelLayout_Param;
      CustomLabelLayout labelLayoutParam = rootView.findViewById(id);
      if (labelLayoutParam == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Type;
      CustomTextViewLayoutSelect layoutSelectType = rootView.findViewById(id);
      if (layoutSelectType == null) {
        break missingId;
      }

      id = R.id.linearLayoutAPoint;
      LinearLayout linearLayoutAPoint = rootView.findViewById(id);
      if (linearLayoutAPoint == null) {
        break missingId;
      }

      id = R.id.linearLayoutBPoint;
      LinearLayout linearLayoutBPoint = rootView.findViewById(id);
      if (linearLayoutBPoint == null) {
        break missingId;
      }

      id = R.id.linearLayoutCPoint;
      LinearLayout linearLayoutCPoint = rootView.findViewById(id);
      if (linearLayoutCPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutAPoint;
      CustomTextViewListLayout viewListLayoutAPoint = rootView.findViewById(id);
      if (viewListLayoutAPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutBPoint;
      CustomTextViewListLayout viewListLayoutBPoint = rootView.findViewById(id);
      if (viewListLayoutBPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutCPoint;
      CustomTextViewListLayout viewListLayoutCPoint = rootView.findViewById(id);
      if (viewListLayoutCPoint == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The arguments must follow the
      // constructor's parameter order exactly: many of them share the type CustomEditTextLayout,
      // so a swap would still compile but bind the wrong views.
      return new ActivityElevationControlAddBinding((LinearLayout) rootView, buttonOK,
          customActivityTitle, editTextAEast, editTextAElevation, editTextANorth, editTextBEast,
          editTextBElevation, editTextBNorth, editTextCEast, editTextCElevation, editTextCNorth,
          editTextGrade, editTextGradeEast, editTextGradeNorth, editTextName, inputViewCustom,
          labelLayoutParam, layoutSelectType, linearLayoutAPoint, linearLayoutBPoint,
          linearLayoutCPoint, viewListLayoutAPoint, viewListLayoutBPoint, viewListLayoutCPoint);
    }
    // Reached only through a break, so id is the missing view. getResourceName turns it into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
