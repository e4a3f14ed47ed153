/*
 * Binds the activity_calculate_offset_point_correct layout, whose root is a LinearLayout, to
 * fifteen required views. These are buttons, the title bar, an info view, an angle input,
 * orientation selection, several point and result lists, assist-device containers and two text
 * views. Both inflate overloads end in bind, which checks each view in field order and throws on
 * the first missing id, so every field of a finished instance is non-null. The object only holds
 * references; reading inputs and filling the lists is left to the code that uses the fields.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCalculateOffsetPointCorrectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomInfoView customDisplayInfoView;

  @NonNull
  public final CustomAngleEditTextLayout editTextAngle;

  /**
   * Typed LinearLayout: whatever view carries this id in the layout must be a LinearLayout or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout imageViewAngleRefresh;

  /**
   * Distinct from listLayoutAssistDevice below: the two use different ids and types, so they must
   * not be swapped when either is changed.
   */
  @NonNull
  public final LinearLayout linearLayoutAssistDevice;

  @NonNull
  public final CustomTextViewListLayout linearLayoutGnssPoint;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutOrientationType;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout linearLayoutTargetPoint;

  @NonNull
  public final CustomTextViewListLayout listLayoutAssistDevice;

  @NonNull
  public final TextView textViewBaselineLength;

  @NonNull
  public final TextView textViewHeading;

  /**
   * Private so that instances come only from bind; the several CustomTextViewListLayout and
   * TextView parameters share types, so their order decides which field each view lands in.
   */
  private ActivityCalculateOffsetPointCorrectBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonClear, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomInfoView customDisplayInfoView,
      @NonNull CustomAngleEditTextLayout editTextAngle,
      @NonNull LinearLayout imageViewAngleRefresh, @NonNull LinearLayout linearLayoutAssistDevice,
      @NonNull CustomTextViewListLayout linearLayoutGnssPoint,
      @NonNull CustomTextViewLayoutSelect linearLayoutOrientationType,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomTextViewListLayout linearLayoutTargetPoint,
      @NonNull CustomTextViewListLayout listLayoutAssistDevice,
      @NonNull TextView textViewBaselineLength, @NonNull TextView textViewHeading) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonClear = buttonClear;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.customDisplayInfoView = customDisplayInfoView;
    this.editTextAngle = editTextAngle;
    this.imageViewAngleRefresh = imageViewAngleRefresh;
    this.linearLayoutAssistDevice = linearLayoutAssistDevice;
    this.linearLayoutGnssPoint = linearLayoutGnssPoint;
    this.linearLayoutOrientationType = linearLayoutOrientationType;
    this.linearLayoutResult = linearLayoutResult;
    this.linearLayoutTargetPoint = linearLayoutTargetPoint;
    this.listLayoutAssistDevice = listLayoutAssistDevice;
    this.textViewBaselineLength = textViewBaselineLength;
    this.textViewHeading = textViewHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attaching, so the root gets no parent-derived layout params and
   * the caller must place it.
   */
  @NonNull
  public static ActivityCalculateOffsetPointCorrectBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Keeps attachToRoot false so that bind receives the layout root rather than parent, then
   * attaches manually; parent must not be null when attachToParent is true.
   */
  @NonNull
  public static ActivityCalculateOffsetPointCorrectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is still used here to build the root's layout params even though the view
    // is not yet attached.
    View root = inflater.inflate(R.layout.activity_calculate_offset_point_correct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids; the root itself must be a LinearLayout or the
   * cast on return throws ClassCastException.
   */
  @NonNull
  public static ActivityCalculateOffsetPointCorrectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For example, if only textView_Heading is absent, all fourteen lookups before it pass, id is
    // left at textView_Heading, and that name goes into the exception.
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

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

      id = R.id.custom_display_info_view;
      CustomInfoView customDisplayInfoView = rootView.findViewById(id);
      if (customDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.editText_Angle;
      CustomAngleEditTextLayout editTextAngle = rootView.findViewById(id);
      if (editTextAngle == null) {
        break missingId;
      }

      // The lookup's result is cast to LinearLayout on assignment, so a different view type under
      // this id fails here with ClassCastException, not at the null check.
      id = R.id.imageView_AngleRefresh;
      LinearLayout imageViewAngleRefresh = rootView.findViewById(id);
      if (imageViewAngleRefresh == null) {
        break missingId;
      }

      id = R.id.linearLayout_AssistDevice;
      LinearLayout linearLayoutAssistDevice = rootView.findViewById(id);
      if (linearLayoutAssistDevice == null) {
        break missingId;
      }

      id = R.id.linearLayout_GnssPoint;
      CustomTextViewListLayout linearLayoutGnssPoint = rootView.findViewById(id);
      if (linearLayoutGnssPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_OrientationType;
      CustomTextViewLayoutSelect linearLayoutOrientationType = rootView.findViewById(id);
      if (linearLayoutOrientationType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.linearLayout_TargetPoint;
      CustomTextViewListLayout linearLayoutTargetPoint = rootView.findViewById(id);
      if (linearLayoutTargetPoint == null) {
        break missingId;
      }

      id = R.id.listLayout_AssistDevice;
      CustomTextViewListLayout listLayoutAssistDevice = rootView.findViewById(id);
      if (listLayoutAssistDevice == null) {
        break missingId;
      }

      id = R.id.textView_BaselineLength;
      TextView textViewBaselineLength = rootView.findViewById(id);
      if (textViewBaselineLength == null) {
        break missingId;
      }

      id = R.id.textView_Heading;
      TextView textViewHeading = rootView.findViewById(id);
      if (textViewHeading == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; each argument's position must match the
      // constructor's parameter list.
      return new ActivityCalculateOffsetPointCorrectBinding((LinearLayout) rootView, buttonCalculate,
          buttonClear, buttonOK, customActivityTitle, customDisplayInfoView, editTextAngle,
          imageViewAngleRefresh, linearLayoutAssistDevice, linearLayoutGnssPoint,
          linearLayoutOrientationType, linearLayoutResult, linearLayoutTargetPoint,
          listLayoutAssistDevice, textViewBaselineLength, textViewHeading);
    }
    // Turns the failing id into its full resource name; only the first missing view is reported,
    // even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
