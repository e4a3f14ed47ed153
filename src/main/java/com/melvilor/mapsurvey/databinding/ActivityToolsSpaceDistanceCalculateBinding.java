/*
 * Exposes the views of the activity_tools_space_distance_calculate layout as typed fields: start
 * and end latitude, longitude and altitude inputs, a calculate button, result and point list
 * layouts, and an image view. Inflate produces the view tree and hands its root to bind, which
 * resolves each field by id in a fixed order and builds the instance through the private
 * constructor. Twelve of the thirteen child views are required, and the first absent one stops
 * bind with a NullPointerException naming its id. Only inputView is optional and may end up null.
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
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityToolsSpaceDistanceCalculateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button calculateButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout endAltitudeEdit;

  @NonNull
  public final CustomAngleEditTextLayout endLatitudeEdit;

  @NonNull
  public final CustomAngleEditTextLayout endLongitudeEdit;

  @NonNull
  public final CustomEditTextLayout startAltitudeEdit;

  @NonNull
  public final CustomAngleEditTextLayout startLatitudeEdit;

  @NonNull
  public final CustomAngleEditTextLayout startLongitudeEdit;

  @NonNull
  public final ImageView bitmapView;

  /**
   * The only field that may be null: bind stores whatever the lookup returns, so code using it
   * must check for null first.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewListLayout resultLayout;

  @NonNull
  public final CustomTextViewListLayout endPointLayout;

  @NonNull
  public final CustomTextViewListLayout startPointLayout;

  /**
   * Reachable only from bind, which supplies non-null views for every parameter except inputView.
   */
  private ActivityToolsSpaceDistanceCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button calculateButton, @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomEditTextLayout endAltitudeEdit,
      @NonNull CustomAngleEditTextLayout endLatitudeEdit,
      @NonNull CustomAngleEditTextLayout endLongitudeEdit,
      @NonNull CustomEditTextLayout startAltitudeEdit,
      @NonNull CustomAngleEditTextLayout startLatitudeEdit,
      @NonNull CustomAngleEditTextLayout startLongitudeEdit, @NonNull ImageView bitmapView,
      @Nullable CustomInputView inputView, @NonNull CustomTextViewListLayout resultLayout,
      @NonNull CustomTextViewListLayout endPointLayout,
      @NonNull CustomTextViewListLayout startPointLayout) {
    this.rootView = rootView;
    this.calculateButton = calculateButton;
    this.activityTitle = activityTitle;
    this.endAltitudeEdit = endAltitudeEdit;
    this.endLatitudeEdit = endLatitudeEdit;
    this.endLongitudeEdit = endLongitudeEdit;
    this.startAltitudeEdit = startAltitudeEdit;
    this.startLatitudeEdit = startLatitudeEdit;
    this.startLongitudeEdit = startLongitudeEdit;
    this.bitmapView = bitmapView;
    this.inputView = inputView;
    this.resultLayout = resultLayout;
    this.endPointLayout = endPointLayout;
    this.startPointLayout = startPointLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsSpaceDistanceCalculateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsSpaceDistanceCalculateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the return value as the layout root rather than parent, which bind
    // needs for its search and its LinearLayout cast; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_tools_space_distance_calculate, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsSpaceDistanceCalculateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each required lookup first stores its id. So a failure at editText_EndLatitude, after
      // editText_EndAltitude succeeded, reports R.id.editText_EndLatitude.
      id = R.id.button_Calculate;
      Button calculateButton = rootView.findViewById(id);
      if (calculateButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_EndAltitude;
      CustomEditTextLayout endAltitudeEdit = rootView.findViewById(id);
      if (endAltitudeEdit == null) {
        break missingId;
      }

      id = R.id.editText_EndLatitude;
      CustomAngleEditTextLayout endLatitudeEdit = rootView.findViewById(id);
      if (endLatitudeEdit == null) {
        break missingId;
      }

      id = R.id.editText_EndLongitude;
      CustomAngleEditTextLayout endLongitudeEdit = rootView.findViewById(id);
      if (endLongitudeEdit == null) {
        break missingId;
      }

      id = R.id.editText_StartAltitude;
      CustomEditTextLayout startAltitudeEdit = rootView.findViewById(id);
      if (startAltitudeEdit == null) {
        break missingId;
      }

      id = R.id.editText_StartLatitude;
      CustomAngleEditTextLayout startLatitudeEdit = rootView.findViewById(id);
      if (startLatitudeEdit == null) {
        break missingId;
      }

      id = R.id.editText_StartLongitude;
      CustomAngleEditTextLayout startLongitudeEdit = rootView.findViewById(id);
      if (startLongitudeEdit == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView bitmapView = rootView.findViewById(id);
      if (bitmapView == null) {
        break missingId;
      }

      // Looked up without updating id and without a null check, so its absence never stops the
      // binding. Id still holds imageView_Bitmap, which does no harm because the next required
      // lookup overwrites it before any break.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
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

      // Casting here assumes the root of the layout is a LinearLayout; otherwise
      // ClassCastException is thrown once all required views are found.
      return new ActivityToolsSpaceDistanceCalculateBinding((LinearLayout) rootView, calculateButton,
          activityTitle, endAltitudeEdit, endLatitudeEdit, endLongitudeEdit, startAltitudeEdit,
          startLatitudeEdit, startLongitudeEdit, bitmapView, inputView, resultLayout, endPointLayout,
          startPointLayout);
    }
    // Only a break from the block arrives here, so id names the required view that was not found,
    // turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
