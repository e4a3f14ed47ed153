/*
 * Inflates activity_edit_conical_slope_item and keeps typed references to its LinearLayout root
 * and seventeen child views. These are a clickable LinearLayout, two buttons, a title bar, an
 * angle field, nine CustomEditTextLayout fields, an optional CustomInputView and two
 * CustomTextViewLayoutSelect rows. The inflate overloads create the tree and hand it to bind. bind
 * looks up each child by id in a fixed order and stores them through the private constructor.
 * Sixteen children are required and make bind throw when absent. inputViewCustom alone may be
 * null, so code using it must check first.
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
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityEditConicalSlopeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Though named as a button, this view is typed as LinearLayout, so only View and ViewGroup
   * methods apply to it without a cast.
   */
  @NonNull
  public final LinearLayout buttonGetMileage;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The angle field uses its own layout class, unlike the nine CustomEditTextLayout fields below.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextAngle;

  @NonNull
  public final CustomEditTextLayout editTextCrossLength;

  @NonNull
  public final CustomEditTextLayout editTextCrossSlope;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextOffsetLength;

  @NonNull
  public final CustomEditTextLayout editTextRoadLength;

  @NonNull
  public final CustomEditTextLayout editTextRoadSlope;

  @NonNull
  public final CustomEditTextLayout editTextSlopeHeight;

  /**
   * The only nullable field. A layout without R.id.inputViewCustom still binds, and this field is
   * then null.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutInputType;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutLocationType;

  private ActivityEditConicalSlopeItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonGetMileage, @NonNull Button buttonNext, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomAngleEditTextLayout editTextAngle,
      @NonNull CustomEditTextLayout editTextCrossLength,
      @NonNull CustomEditTextLayout editTextCrossSlope,
      @NonNull CustomEditTextLayout editTextElevation,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextOffsetLength,
      @NonNull CustomEditTextLayout editTextRoadLength,
      @NonNull CustomEditTextLayout editTextRoadSlope,
      @NonNull CustomEditTextLayout editTextSlopeHeight,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect linearLayoutInputType,
      @NonNull CustomTextViewLayoutSelect linearLayoutLocationType) {
    this.rootView = rootView;
    this.buttonGetMileage = buttonGetMileage;
    this.buttonNext = buttonNext;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextAngle = editTextAngle;
    this.editTextCrossLength = editTextCrossLength;
    this.editTextCrossSlope = editTextCrossSlope;
    this.editTextElevation = editTextElevation;
    this.editTextMileage = editTextMileage;
    this.editTextName = editTextName;
    this.editTextOffsetLength = editTextOffsetLength;
    this.editTextRoadLength = editTextRoadLength;
    this.editTextRoadSlope = editTextRoadSlope;
    this.editTextSlopeHeight = editTextSlopeHeight;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutInputType = linearLayoutInputType;
    this.linearLayoutLocationType = linearLayoutLocationType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditConicalSlopeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditConicalSlopeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the view is attached manually below when
    // attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_conical_slope_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditConicalSlopeItemBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // Required lookups run top to bottom. The first one returning null breaks out with id naming
    // that view, so later views are never looked up.
    missingId: {
      id = R.id.button_getMileage;
      LinearLayout buttonGetMileage = rootView.findViewById(id);
      if (buttonGetMileage == null) {
        break missingId;
      }

      id = R.id.button_Next;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // Each field's declared type must match the element in the layout, since findViewById's
      // result is assigned to it without a check.
      id = R.id.editText_Angle;
      CustomAngleEditTextLayout editTextAngle = rootView.findViewById(id);
      if (editTextAngle == null) {
        break missingId;
      }

      id = R.id.editText_CrossLength;
      CustomEditTextLayout editTextCrossLength = rootView.findViewById(id);
      if (editTextCrossLength == null) {
        break missingId;
      }

      id = R.id.editText_CrossSlope;
      CustomEditTextLayout editTextCrossSlope = rootView.findViewById(id);
      if (editTextCrossSlope == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout editTextElevation = rootView.findViewById(id);
      if (editTextElevation == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_OffsetLength;
      CustomEditTextLayout editTextOffsetLength = rootView.findViewById(id);
      if (editTextOffsetLength == null) {
        break missingId;
      }

      id = R.id.editText_RoadLength;
      CustomEditTextLayout editTextRoadLength = rootView.findViewById(id);
      if (editTextRoadLength == null) {
        break missingId;
      }

      id = R.id.editText_RoadSlope;
      CustomEditTextLayout editTextRoadSlope = rootView.findViewById(id);
      if (editTextRoadSlope == null) {
        break missingId;
      }

      id = R.id.editText_SlopeHeight;
      CustomEditTextLayout editTextSlopeHeight = rootView.findViewById(id);
      if (editTextSlopeHeight == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup above does not assign id, so an absent inputViewCustom never reaches
      // the error path. Until this line, id still holds R.id.editText_SlopeHeight.
      id = R.id.linearLayout_InputType;
      CustomTextViewLayoutSelect linearLayoutInputType = rootView.findViewById(id);
      if (linearLayoutInputType == null) {
        break missingId;
      }

      id = R.id.linearLayout_LocationType;
      CustomTextViewLayoutSelect linearLayoutLocationType = rootView.findViewById(id);
      if (linearLayoutLocationType == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters. Ten arguments share
      // CustomEditTextLayout and two share CustomTextViewLayoutSelect, so a swap would compile yet
      // bind the wrong fields. The cast requires a LinearLayout root.
      return new ActivityEditConicalSlopeItemBinding((LinearLayout) rootView, buttonGetMileage,
          buttonNext, buttonOk, customActivityTitle, editTextAngle, editTextCrossLength,
          editTextCrossSlope, editTextElevation, editTextMileage, editTextName, editTextOffsetLength,
          editTextRoadLength, editTextRoadSlope, editTextSlopeHeight, inputViewCustom,
          linearLayoutInputType, linearLayoutLocationType);
    }
    // Only reached after a break, so id here is always a required view's id and never the optional
    // one's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
