/*
 * Holds typed references to the views of the layout activity_tools_circle_center_calculate: nine
 * input layouts grouped as east, north and elevation for points A, B and C, calculate and save
 * buttons, an image view, result and per-point list layouts, a title, and an optional input view.
 * inflate builds the tree and passes its root to bind, which resolves each view by id in a fixed
 * order and then calls the private constructor. Every view except inputView is required. A missing
 * required view ends binding with a NullPointerException naming its resource.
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
 * Fields are assigned once in the constructor, so a binding reflects the one view tree bind was
 * given.
 */
public final class ActivityToolsCircleCenterCalculateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The nine CustomEditTextLayout fields are looked up per letter in the order East, Elevation,
   * North, so a gap in point A is reported before any gap in B or C.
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
  public final ImageView imageViewBitmap;

  /**
   * The only field marked Nullable: bind looks it up without a check, so callers must test it
   * before use; layouts lacking inputViewCustom still bind.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutAPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutBPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutCPoint;

  /**
   * inputView is the only argument that may be null; all the others come from lookups that must
   * succeed before bind calls this.
   */
  private ActivityToolsCircleCenterCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonSave,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextAEast,
      @NonNull CustomEditTextLayout editTextAElevation,
      @NonNull CustomEditTextLayout editTextANorth, @NonNull CustomEditTextLayout editTextBEast,
      @NonNull CustomEditTextLayout editTextBElevation,
      @NonNull CustomEditTextLayout editTextBNorth, @NonNull CustomEditTextLayout editTextCEast,
      @NonNull CustomEditTextLayout editTextCElevation,
      @NonNull CustomEditTextLayout editTextCNorth, @NonNull ImageView imageViewBitmap,
      @Nullable CustomInputView inputView, @NonNull CustomTextViewListLayout linearLayoutResult,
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
    this.imageViewBitmap = imageViewBitmap;
    this.inputView = inputView;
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
  public static ActivityToolsCircleCenterCalculateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsCircleCenterCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the parent only supplies layout params; adding to the parent
    // happens just below.
    View root = inflater.inflate(R.layout.activity_tools_circle_center_calculate, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers asking to attach must
    // supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsCircleCenterCalculateBinding bind(@NonNull View rootView) {
    // Holds the id of the latest required lookup; the optional lookup of inputViewCustom does not
    // set it, so a failure is never reported under that id.
    int id;
    // Any break jumps past the return to the throw, and no binding is created.
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = (Button) rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button buttonSave = (Button) rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_AEast;
      CustomEditTextLayout editTextAEast = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextAEast == null) {
        break missingId;
      }

      id = R.id.editText_AElevation;
      CustomEditTextLayout editTextAElevation = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextAElevation == null) {
        break missingId;
      }

      id = R.id.editText_ANorth;
      CustomEditTextLayout editTextANorth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextANorth == null) {
        break missingId;
      }

      id = R.id.editText_BEast;
      CustomEditTextLayout editTextBEast = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextBEast == null) {
        break missingId;
      }

      id = R.id.editText_BElevation;
      CustomEditTextLayout editTextBElevation = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextBElevation == null) {
        break missingId;
      }

      id = R.id.editText_BNorth;
      CustomEditTextLayout editTextBNorth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextBNorth == null) {
        break missingId;
      }

      id = R.id.editText_CEast;
      CustomEditTextLayout editTextCEast = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextCEast == null) {
        break missingId;
      }

      id = R.id.editText_CElevation;
      CustomEditTextLayout editTextCElevation = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextCElevation == null) {
        break missingId;
      }

      id = R.id.editText_CNorth;
      CustomEditTextLayout editTextCNorth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextCNorth == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView imageViewBitmap = (ImageView) rootView.findViewById(id);
      if (imageViewBitmap == null) {
        break missingId;
      }

      // Optional view: may be absent from some layout variants.
      CustomInputView inputView = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // If inputViewCustom is absent, inputView stays null and lookups simply continue here; id
      // still holds R.id.imageView_Bitmap until this assignment, which does no harm because that
      // view was found.
      id = R.id.linearLayout_Result;
      // The cast throws ClassCastException if this id names a view of another type; that failure
      // bypasses the missing-view message.
      CustomTextViewListLayout linearLayoutResult = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.viewListLayoutAPoint;
      CustomTextViewListLayout viewListLayoutAPoint = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListLayoutAPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutBPoint;
      CustomTextViewListLayout viewListLayoutBPoint = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListLayoutBPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutCPoint;
      CustomTextViewListLayout viewListLayoutCPoint = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListLayoutCPoint == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after every required child is found, so a root of
      // another type fails here with ClassCastException.
      return new ActivityToolsCircleCenterCalculateBinding((LinearLayout) rootView, buttonCalculate,
          buttonSave, customActivityTitle, editTextAEast, editTextAElevation, editTextANorth,
          editTextBEast, editTextBElevation, editTextBNorth, editTextCEast, editTextCElevation,
          editTextCNorth, imageViewBitmap, inputView, linearLayoutResult, viewListLayoutAPoint,
          viewListLayoutBPoint, viewListLayoutCPoint);
    }
    // Example: if editText_BNorth is missing, the lookups for A and the first two B fields
    // succeed, id ends as R.id.editText_BNorth, and its resource name, ending in
    // id/editText_BNorth, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is returned; the screen cannot be bound until the layout provides
    // every required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
