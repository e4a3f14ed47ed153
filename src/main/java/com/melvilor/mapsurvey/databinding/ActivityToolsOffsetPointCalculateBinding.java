/*
 * Collects typed references to the views of the offset point calculation screen: buttons, start
 * and end coordinate inputs, mileage and offset inputs, a pair of radio buttons, an image and
 * several list layouts. Either inflate overload inflates the layout and passes its root on to
 * bind, and bind can also be called directly on a tree that is already inflated. bind searches for
 * each id in a fixed order and throws on the first required view that is absent. A returned
 * instance therefore has every non-null field present, and inputView is the only field that may be
 * null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * All references are final and filled once by the constructor; later changes to the view hierarchy
 * are not reflected in these fields.
 */
public final class ActivityToolsOffsetPointCalculateBinding implements ViewBinding {
  /**
   * The root view of the layout, returned by getRoot and not exposed as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button calculateButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final CustomActivityTitle titleView;

  @NonNull
  public final CustomEditTextLayout endEastLayout;

  @NonNull
  public final CustomEditTextLayout endElevationLayout;

  @NonNull
  public final CustomEditTextLayout endNorthLayout;

  @NonNull
  public final CustomEditTextLayout mileageLayout;

  @NonNull
  public final CustomEditTextLayout offsetLayout;

  @NonNull
  public final CustomEditTextLayout startEastLayout;

  @NonNull
  public final CustomEditTextLayout startElevationLayout;

  @NonNull
  public final CustomEditTextLayout startNorthLayout;

  @NonNull
  public final ImageView bitmapImage;

  /**
   * bind reads this view without checking it, so the field is null for any tree that lacks
   * inputViewCustom; test it before use.
   */
  @Nullable
  public final CustomInputView inputView;

  /**
   * A plain LinearLayout, unlike the list layouts below, so only the standard LinearLayout methods
   * are available on it.
   */
  @NonNull
  public final LinearLayout offsetLinearLayout;

  @NonNull
  public final CustomTextViewListLayout resultLayout;

  /**
   * leftRadioButton and rightRadioButton are separate required fields; the binding does not group
   * them, and any link between their checked states comes from the layout, not from this class.
   */
  @NonNull
  public final RadioButton leftRadioButton;

  @NonNull
  public final RadioButton rightRadioButton;

  @NonNull
  public final CustomTextViewListLayout endPointLayout;

  @NonNull
  public final CustomTextViewListLayout startPointLayout;

  /**
   * Private so that only bind can create an instance, after each argument marked non-null has been
   * found.
   */
  private ActivityToolsOffsetPointCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button calculateButton, @NonNull Button saveButton,
      @NonNull CustomActivityTitle titleView, @NonNull CustomEditTextLayout endEastLayout,
      @NonNull CustomEditTextLayout endElevationLayout, @NonNull CustomEditTextLayout endNorthLayout,
      @NonNull CustomEditTextLayout mileageLayout, @NonNull CustomEditTextLayout offsetLayout,
      @NonNull CustomEditTextLayout startEastLayout,
      @NonNull CustomEditTextLayout startElevationLayout,
      @NonNull CustomEditTextLayout startNorthLayout, @NonNull ImageView bitmapImage,
      @Nullable CustomInputView inputView, @NonNull LinearLayout offsetLinearLayout,
      @NonNull CustomTextViewListLayout resultLayout, @NonNull RadioButton leftRadioButton,
      @NonNull RadioButton rightRadioButton, @NonNull CustomTextViewListLayout endPointLayout,
      @NonNull CustomTextViewListLayout startPointLayout) {
    this.rootView = rootView;
    this.calculateButton = calculateButton;
    this.saveButton = saveButton;
    this.titleView = titleView;
    this.endEastLayout = endEastLayout;
    this.endElevationLayout = endElevationLayout;
    this.endNorthLayout = endNorthLayout;
    this.mileageLayout = mileageLayout;
    this.offsetLayout = offsetLayout;
    this.startEastLayout = startEastLayout;
    this.startElevationLayout = startElevationLayout;
    this.startNorthLayout = startNorthLayout;
    this.bitmapImage = bitmapImage;
    this.inputView = inputView;
    this.offsetLinearLayout = offsetLinearLayout;
    this.resultLayout = resultLayout;
    this.leftRadioButton = leftRadioButton;
    this.rightRadioButton = rightRadioButton;
    this.endPointLayout = endPointLayout;
    this.startPointLayout = startPointLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsOffsetPointCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout_ attributes produce no layout params
    // until the caller attaches the root, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsOffsetPointCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false, because with true the inflater would return the
    // parent instead of the new root, which bind needs. The parent, if given, still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_tools_offset_point_calculate, parent, false);
    // The root is added by hand, so a null parent is only allowed when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in has to be a LinearLayout, as the cast before construction requires, and
   * each id is searched for anywhere in its subtree.
   */
  @NonNull
  public static ActivityToolsOffsetPointCalculateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so the exception names the earliest missing view: with
      // editText_Mileage and radio_button_right both absent, the message names editText_Mileage.
      id = R.id.button_Calculate;
      Button calculateButton = rootView.findViewById(id);
      if (calculateButton == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.editText_EndEast;
      CustomEditTextLayout endEastLayout = rootView.findViewById(id);
      if (endEastLayout == null) {
        break missingId;
      }

      id = R.id.editText_EndElevation;
      CustomEditTextLayout endElevationLayout = rootView.findViewById(id);
      if (endElevationLayout == null) {
        break missingId;
      }

      id = R.id.editText_EndNorth;
      CustomEditTextLayout endNorthLayout = rootView.findViewById(id);
      if (endNorthLayout == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout mileageLayout = rootView.findViewById(id);
      if (mileageLayout == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout offsetLayout = rootView.findViewById(id);
      if (offsetLayout == null) {
        break missingId;
      }

      id = R.id.editText_StartEast;
      CustomEditTextLayout startEastLayout = rootView.findViewById(id);
      if (startEastLayout == null) {
        break missingId;
      }

      id = R.id.editText_StartElevation;
      CustomEditTextLayout startElevationLayout = rootView.findViewById(id);
      if (startElevationLayout == null) {
        break missingId;
      }

      id = R.id.editText_StartNorth;
      CustomEditTextLayout startNorthLayout = rootView.findViewById(id);
      if (startNorthLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView bitmapImage = rootView.findViewById(id);
      if (bitmapImage == null) {
        break missingId;
      }

      // Looked up without setting id or testing for null, so its absence never triggers the
      // exception and never affects which id a later check reports.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      // linearLayout_Offset must resolve to a LinearLayout, and linearLayout_Result two checks
      // below to a CustomTextViewListLayout; the declared variable type fixes what each id has to
      // be.
      id = R.id.linearLayout_Offset;
      LinearLayout offsetLinearLayout = rootView.findViewById(id);
      if (offsetLinearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.radio_button_left;
      RadioButton leftRadioButton = rootView.findViewById(id);
      if (leftRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton rightRadioButton = rootView.findViewById(id);
      if (rightRadioButton == null) {
        break missingId;
      }

      id = R.id.viewListLayoutEndPoint;
      CustomTextViewListLayout endPointLayout = rootView.findViewById(id);
      if (endPointLayout == null) {
        break missingId;
      }

      id = R.id.viewListLayoutStartPoint;
      CustomTextViewListLayout startPointLayout = rootView.findViewById(id);
      if (startPointLayout == null) {
        break missingId;
      }

      // Runs only after all checked lookups have found their views; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityToolsOffsetPointCalculateBinding((LinearLayout) rootView, calculateButton,
          saveButton, titleView, endEastLayout, endElevationLayout, endNorthLayout, mileageLayout,
          offsetLayout, startEastLayout, startElevationLayout, startNorthLayout, bitmapImage,
          inputView, offsetLinearLayout, resultLayout, leftRadioButton, rightRadioButton,
          endPointLayout, startPointLayout);
    }
    // getResourceName gives the full name, such as com.melvilor.mapsurvey:id/button_Save, so the
    // error points to the view by the name the layout uses for it.
    String missingId = rootView.getResources().getResourceName(id);
    // The method ends by throwing and never returns null or an incomplete binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
