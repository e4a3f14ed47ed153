/*
 * Gives typed access to the views of the activity_tools_included_angle layout. The inflate
 * overloads create the tree from that layout and pass its root to bind. bind looks each view up by
 * id and builds the instance through the private constructor, so an object exists only once its
 * required views have been found. The root must be a LinearLayout, and every view except
 * inputViewCustom is required. The fields are final, so one instance always points at the same
 * tree.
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
 * Exposes three groups of East, Elevation and North inputs, each group with a matching list
 * layout, plus one result list and a single button.
 */
public final class ActivityToolsIncludedAngleBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextEndEast;

  @NonNull
  public final CustomEditTextLayout editTextEndElevation;

  @NonNull
  public final CustomEditTextLayout editTextEndNorth;

  @NonNull
  public final CustomEditTextLayout editTextOrgEast;

  @NonNull
  public final CustomEditTextLayout editTextOrgElevation;

  @NonNull
  public final CustomEditTextLayout editTextOrgNorth;

  @NonNull
  public final CustomEditTextLayout editTextStartEast;

  @NonNull
  public final CustomEditTextLayout editTextStartElevation;

  @NonNull
  public final CustomEditTextLayout editTextStartNorth;

  @NonNull
  public final ImageView imageViewBitmap;

  /**
   * The only field that bind does not check, so it holds null when the layout has no view with
   * this id; test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutEndPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutOrgPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutStartPoint;

  /**
   * Can be called only from bind, which has already verified every argument except
   * inputViewCustom; no checks are repeated here.
   */
  private ActivityToolsIncludedAngleBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextEndEast,
      @NonNull CustomEditTextLayout editTextEndElevation,
      @NonNull CustomEditTextLayout editTextEndNorth,
      @NonNull CustomEditTextLayout editTextOrgEast,
      @NonNull CustomEditTextLayout editTextOrgElevation,
      @NonNull CustomEditTextLayout editTextOrgNorth,
      @NonNull CustomEditTextLayout editTextStartEast,
      @NonNull CustomEditTextLayout editTextStartElevation,
      @NonNull CustomEditTextLayout editTextStartNorth, @NonNull ImageView imageViewBitmap,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutEndPoint,
      @NonNull CustomTextViewListLayout viewListLayoutOrgPoint,
      @NonNull CustomTextViewListLayout viewListLayoutStartPoint) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.customActivityTitle = customActivityTitle;
    this.editTextEndEast = editTextEndEast;
    this.editTextEndElevation = editTextEndElevation;
    this.editTextEndNorth = editTextEndNorth;
    this.editTextOrgEast = editTextOrgEast;
    this.editTextOrgElevation = editTextOrgElevation;
    this.editTextOrgNorth = editTextOrgNorth;
    this.editTextStartEast = editTextStartEast;
    this.editTextStartElevation = editTextStartElevation;
    this.editTextStartNorth = editTextStartNorth;
    this.imageViewBitmap = imageViewBitmap;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutResult = linearLayoutResult;
    this.viewListLayoutEndPoint = viewListLayoutEndPoint;
    this.viewListLayoutOrgPoint = viewListLayoutOrgPoint;
    this.viewListLayoutStartPoint = viewListLayoutStartPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityToolsIncludedAngleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given parent layout params, so add getRoot()
    // to a hierarchy afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsIncludedAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout's own root rather than the
    // parent, which is what bind must receive; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_tools_included_angle, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    // Lookups in bind search only the inflated subtree, so a view with the same id elsewhere in
    // the parent is never matched.
    return bind(root);
  }

  /**
   * Accepts any view. It fails with NullPointerException if a required id is absent, and with
   * ClassCastException at the end if rootView is not a LinearLayout.
   */
  @NonNull
  public static ActivityToolsIncludedAngleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Every failed check breaks out of this block to the error path below it, and only the return
    // inside the block ends the method normally.
    missingId: {
      // id always holds the lookup being attempted. For example, if button_Calculate is present
      // but customActivityTitle is missing, id equals R.id.customActivityTitle when the break
      // runs, and that is the name reported.
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // The checks run End, then Org, then Start, each in the order East, Elevation, North; this
      // order decides which view is reported when several are absent.
      id = R.id.editText_EndEast;
      CustomEditTextLayout editTextEndEast = rootView.findViewById(id);
      if (editTextEndEast == null) {
        break missingId;
      }

      id = R.id.editText_EndElevation;
      CustomEditTextLayout editTextEndElevation = rootView.findViewById(id);
      if (editTextEndElevation == null) {
        break missingId;
      }

      id = R.id.editText_EndNorth;
      CustomEditTextLayout editTextEndNorth = rootView.findViewById(id);
      if (editTextEndNorth == null) {
        break missingId;
      }

      id = R.id.editText_OrgEast;
      CustomEditTextLayout editTextOrgEast = rootView.findViewById(id);
      if (editTextOrgEast == null) {
        break missingId;
      }

      id = R.id.editText_OrgElevation;
      CustomEditTextLayout editTextOrgElevation = rootView.findViewById(id);
      if (editTextOrgElevation == null) {
        break missingId;
      }

      id = R.id.editText_OrgNorth;
      CustomEditTextLayout editTextOrgNorth = rootView.findViewById(id);
      if (editTextOrgNorth == null) {
        break missingId;
      }

      id = R.id.editText_StartEast;
      CustomEditTextLayout editTextStartEast = rootView.findViewById(id);
      if (editTextStartEast == null) {
        break missingId;
      }

      id = R.id.editText_StartElevation;
      CustomEditTextLayout editTextStartElevation = rootView.findViewById(id);
      if (editTextStartElevation == null) {
        break missingId;
      }

      id = R.id.editText_StartNorth;
      CustomEditTextLayout editTextStartNorth = rootView.findViewById(id);
      if (editTextStartNorth == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView imageViewBitmap = rootView.findViewById(id);
      if (imageViewBitmap == null) {
        break missingId;
      }

      // Not checked: null is stored when this view is absent. id moves on at the next lookup, so
      // this id never appears in the exception.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.viewListLayoutEndPoint;
      CustomTextViewListLayout viewListLayoutEndPoint = rootView.findViewById(id);
      if (viewListLayoutEndPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutOrgPoint;
      CustomTextViewListLayout viewListLayoutOrgPoint = rootView.findViewById(id);
      if (viewListLayoutOrgPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutStartPoint;
      CustomTextViewListLayout viewListLayoutStartPoint = rootView.findViewById(id);
      if (viewListLayoutStartPoint == null) {
        break missingId;
      }

      // Every reference passed here except inputViewCustom is non-null because of the checks
      // above; only the LinearLayout cast can still throw.
      return new ActivityToolsIncludedAngleBinding((LinearLayout) rootView, buttonCalculate,
          customActivityTitle, editTextEndEast, editTextEndElevation, editTextEndNorth,
          editTextOrgEast, editTextOrgElevation, editTextOrgNorth, editTextStartEast,
          editTextStartElevation, editTextStartNorth, imageViewBitmap, inputViewCustom,
          linearLayoutResult, viewListLayoutEndPoint, viewListLayoutOrgPoint,
          viewListLayoutStartPoint);
    }
    // getResourceName gives the id's package:type/entry name; for an id unknown to the resources
    // it throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means no caller receives a binding with required fields
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
