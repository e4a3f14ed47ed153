/*
 * Holds typed references to the views of the activity_tools_four_known_point_calculate layout so
 * callers can reach them without repeated lookups. Either inflate overload builds the view tree
 * from that layout and hands its root to bind. bind finds each view by id and is the only caller
 * of the private constructor, so an instance exists only once its required views have been found.
 * The root must be a LinearLayout, and every view except inputViewCustom must be present or bind
 * throws. The fields are final and set once, so an instance keeps pointing at the tree it was
 * bound to and is not refreshed if views change later.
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
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class ActivityToolsFourKnownPointCalculateBinding implements ViewBinding {
  /**
   * The tree's root, reachable only through getRoot; bind casts it to LinearLayout before storing
   * it here.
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
  public final CustomEditTextLayout editTextDEast;

  @NonNull
  public final CustomEditTextLayout editTextDElevation;

  @NonNull
  public final CustomEditTextLayout editTextDNorth;

  @NonNull
  public final ImageView imageViewBitmap;

  /**
   * The only nullable field: bind stores whatever findViewById returns for this id without a
   * check, so callers must test it for null before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutAPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutBPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutCPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutDPoint;

  /**
   * Private so that instances come only from bind, which has already checked every argument except
   * inputViewCustom; the constructor only copies the references and checks nothing.
   */
  private ActivityToolsFourKnownPointCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonSave,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextAEast,
      @NonNull CustomEditTextLayout editTextAElevation,
      @NonNull CustomEditTextLayout editTextANorth, @NonNull CustomEditTextLayout editTextBEast,
      @NonNull CustomEditTextLayout editTextBElevation,
      @NonNull CustomEditTextLayout editTextBNorth, @NonNull CustomEditTextLayout editTextCEast,
      @NonNull CustomEditTextLayout editTextCElevation,
      @NonNull CustomEditTextLayout editTextCNorth, @NonNull CustomEditTextLayout editTextDEast,
      @NonNull CustomEditTextLayout editTextDElevation,
      @NonNull CustomEditTextLayout editTextDNorth, @NonNull ImageView imageViewBitmap,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutAPoint,
      @NonNull CustomTextViewListLayout viewListLayoutBPoint,
      @NonNull CustomTextViewListLayout viewListLayoutCPoint,
      @NonNull CustomTextViewListLayout viewListLayoutDPoint) {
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
    this.editTextDEast = editTextDEast;
    this.editTextDElevation = editTextDElevation;
    this.editTextDNorth = editTextDNorth;
    this.imageViewBitmap = imageViewBitmap;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutResult = linearLayoutResult;
    this.viewListLayoutAPoint = viewListLayoutAPoint;
    this.viewListLayoutBPoint = viewListLayoutBPoint;
    this.viewListLayoutCPoint = viewListLayoutCPoint;
    this.viewListLayoutDPoint = viewListLayoutDPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that was passed to bind, so attaching or detaching it moves the tree
    // that all the fields point into.
    return rootView;
  }

  @NonNull
  public static ActivityToolsFourKnownPointCalculateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout params from a parent, so
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsFourKnownPointCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the layout's own root rather than the
    // parent, which is what bind must receive; a given parent only supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_tools_four_known_point_calculate, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // The lookups in bind search only the freshly inflated subtree, so a view with the same id
    // elsewhere in the parent is never picked up.
    return bind(root);
  }

  /**
   * Works on any already-built tree; rootView must itself be a LinearLayout, or the cast at the
   * end throws ClassCastException after every lookup has passed.
   */
  @NonNull
  public static ActivityToolsFourKnownPointCalculateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // A failed check breaks out of this labeled block and falls through to the error code below
    // it; the return inside the block is the only normal exit.
    missingId: {
      // id is reassigned before each lookup so it always holds the one being tried. For example,
      // if both buttons are found but customActivityTitle is not, the break leaves id equal to
      // R.id.customActivityTitle, and the message names only that view even if later ones are also
      // missing.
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

      // Groups A to D are each checked in the order East, Elevation, North, and this order decides
      // which missing view is reported first.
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

      id = R.id.editText_DEast;
      CustomEditTextLayout editTextDEast = rootView.findViewById(id);
      if (editTextDEast == null) {
        break missingId;
      }

      id = R.id.editText_DElevation;
      CustomEditTextLayout editTextDElevation = rootView.findViewById(id);
      if (editTextDElevation == null) {
        break missingId;
      }

      id = R.id.editText_DNorth;
      CustomEditTextLayout editTextDNorth = rootView.findViewById(id);
      if (editTextDNorth == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView imageViewBitmap = rootView.findViewById(id);
      if (imageViewBitmap == null) {
        break missingId;
      }

      // No null check: a missing inputViewCustom is accepted and stored as null. id is overwritten
      // by the next lookup, so this id can never be the one named in the exception.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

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

      id = R.id.viewListLayoutDPoint;
      CustomTextViewListLayout viewListLayoutDPoint = rootView.findViewById(id);
      if (viewListLayoutDPoint == null) {
        break missingId;
      }

      // All references passed here except inputViewCustom are non-null because of the checks
      // above, which matches their NonNull annotations; only the LinearLayout cast can still fail.
      return new ActivityToolsFourKnownPointCalculateBinding((LinearLayout) rootView, buttonCalculate,
          buttonSave, customActivityTitle, editTextAEast, editTextAElevation, editTextANorth,
          editTextBEast, editTextBElevation, editTextBNorth, editTextCEast, editTextCElevation,
          editTextCNorth, editTextDEast, editTextDElevation, editTextDNorth, imageViewBitmap,
          inputViewCustom, linearLayoutResult, viewListLayoutAPoint, viewListLayoutBPoint,
          viewListLayoutCPoint, viewListLayoutDPoint);
    }
    // getResourceName turns the int id into its package:type/entry name for the message; for an id
    // unknown to the resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a binding
    // with a required field left empty.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
