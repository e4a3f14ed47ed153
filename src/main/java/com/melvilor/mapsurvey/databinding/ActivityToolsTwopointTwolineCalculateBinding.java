/*
 * Binds the views of the activity_tools_twopoint_twoline_calculate layout to typed final fields,
 * so callers reach them without their own lookups. Callers start with one of the inflate
 * overloads, which inflate the layout and hand its root to bind, or they call bind directly on a
 * view tree they already hold. bind looks up each view by id under the root in a fixed order. It
 * throws at the first required view that is missing, and otherwise passes every view to the
 * private constructor. Only inputViewCustom may be absent, so every other field is non-null once
 * an instance exists, and getRoot returns the LinearLayout the tree starts at.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances exist only through bind, because the constructor is private, so every instance has
 * already passed bind's checks for the required views.
 */
public final class ActivityToolsTwopointTwolineCalculateBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the root it is given to LinearLayout, so a layout whose
   * outer element is another view type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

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
  public final CustomEditTextLayout editTextL1;

  @NonNull
  public final CustomEditTextLayout editTextL2;

  @NonNull
  public final CustomEditTextLayout editTextL3;

  /**
   * Held as a LinearLayout, the type bind reads for the id imageButton_Minus; imageButtonPlus
   * below is typed the same way.
   */
  @NonNull
  public final LinearLayout imageButtonMinus;

  @NonNull
  public final LinearLayout imageButtonPlus;

  @NonNull
  public final ImageView imageViewBitmap;

  /**
   * The only nullable field: bind fetches it without a null check, so callers must test it before
   * use when the layout may lack this view.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutMore;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutAPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutBPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutCPoint;

  /**
   * Only stores the references; all null checks for the required views happen in bind before this
   * runs.
   */
  private ActivityToolsTwopointTwolineCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonSave,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextAEast, @NonNull CustomEditTextLayout editTextAElevation,
      @NonNull CustomEditTextLayout editTextANorth, @NonNull CustomEditTextLayout editTextBEast,
      @NonNull CustomEditTextLayout editTextBElevation,
      @NonNull CustomEditTextLayout editTextBNorth, @NonNull CustomEditTextLayout editTextCEast,
      @NonNull CustomEditTextLayout editTextCElevation,
      @NonNull CustomEditTextLayout editTextCNorth, @NonNull CustomEditTextLayout editTextL1,
      @NonNull CustomEditTextLayout editTextL2, @NonNull CustomEditTextLayout editTextL3,
      @NonNull LinearLayout imageButtonMinus, @NonNull LinearLayout imageButtonPlus,
      @NonNull ImageView imageViewBitmap, @Nullable CustomInputView inputViewCustom,
      @NonNull LinearLayout linearLayoutMore, @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutAPoint,
      @NonNull CustomTextViewListLayout viewListLayoutBPoint,
      @NonNull CustomTextViewListLayout viewListLayoutCPoint) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonSave = buttonSave;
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
    this.editTextL1 = editTextL1;
    this.editTextL2 = editTextL2;
    this.editTextL3 = editTextL3;
    this.imageButtonMinus = imageButtonMinus;
    this.imageButtonPlus = imageButtonPlus;
    this.imageViewBitmap = imageViewBitmap;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutMore = linearLayoutMore;
    this.linearLayoutResult = linearLayoutResult;
    this.viewListLayoutAPoint = viewListLayoutAPoint;
    this.viewListLayoutBPoint = viewListLayoutBPoint;
    this.viewListLayoutCPoint = viewListLayoutCPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsTwopointTwolineCalculateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and no attaching mean the root's own layout attributes get no parent to be
    // resolved against, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsTwopointTwolineCalculateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to LayoutInflater only so the root receives layout params suited to it;
    // attaching is always done by the addView below, so root stays the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_tools_twopoint_twoline_calculate, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh tree goes through the same checks as any other, so a layout file lacking a
    // required id fails here with bind's NullPointerException.
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants and returns the first match, so if an
   * id repeats in the tree, the first view found in that search is bound.
   */
  @NonNull
  public static ActivityToolsTwopointTwolineCalculateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every required lookup first stores its id in id, so a break leaves id naming the missing
    // view and skips all later lookups. Example: if editText_BNorth is absent, control breaks out
    // with id equal to R.id.editText_BNorth, and editText_CEast onward are never searched.
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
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

      id = R.id.editText_L1;
      CustomEditTextLayout editTextL1 = rootView.findViewById(id);
      if (editTextL1 == null) {
        break missingId;
      }

      id = R.id.editText_L2;
      CustomEditTextLayout editTextL2 = rootView.findViewById(id);
      if (editTextL2 == null) {
        break missingId;
      }

      id = R.id.editText_L3;
      CustomEditTextLayout editTextL3 = rootView.findViewById(id);
      if (editTextL3 == null) {
        break missingId;
      }

      id = R.id.imageButton_Minus;
      LinearLayout imageButtonMinus = rootView.findViewById(id);
      if (imageButtonMinus == null) {
        break missingId;
      }

      id = R.id.imageButton_Plus;
      LinearLayout imageButtonPlus = rootView.findViewById(id);
      if (imageButtonPlus == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView imageViewBitmap = rootView.findViewById(id);
      if (imageViewBitmap == null) {
        break missingId;
      }

      // Fetched without assigning id or checking null, so a missing inputViewCustom never stops
      // binding and is never named in the error message.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_More;
      LinearLayout linearLayoutMore = rootView.findViewById(id);
      if (linearLayoutMore == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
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

      // Reached only when no required lookup broke out, so every argument except inputViewCustom
      // is non-null here.
      return new ActivityToolsTwopointTwolineCalculateBinding((LinearLayout) rootView,
          buttonCalculate, buttonSave, customActivityTitle, editTextAEast, editTextAElevation,
          editTextANorth, editTextBEast, editTextBElevation, editTextBNorth, editTextCEast,
          editTextCElevation, editTextCNorth, editTextL1, editTextL2, editTextL3, imageButtonMinus,
          imageButtonPlus, imageViewBitmap, inputViewCustom, linearLayoutMore, linearLayoutResult,
          viewListLayoutAPoint, viewListLayoutBPoint, viewListLayoutCPoint);
    }
    // Converts the numeric id into its full resource name, with package, type and entry, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view thus fails at bind time with its name, rather than later as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
