/*
 * Gives typed handles to the nine required views of the activity_detail_mxcad_parameter layout,
 * whose root is a LinearLayout. The inflate overloads produce the view tree and defer to bind,
 * which fetches the views in a fixed order. bind builds the binding only when every one of them
 * exists. Otherwise it throws a NullPointerException naming the first missing ID. All fields are
 * final and non-null once construction succeeds.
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
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityDetailMxcadParameterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextOffsetEast;

  @NonNull
  public final CustomEditTextLayout editTextOffsetNorth;

  /**
   * Held as a CustomAngleEditTextLayout, unlike the other three edit fields, so the view with ID
   * editText_Rotation must be of that class.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextRotation;

  @NonNull
  public final CustomEditTextLayout editTextScale;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * The view with ID linearLayout_ControlPoint must be a CustomTextViewListLayout, not a
   * LinearLayout, for bind's assignment to succeed.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutControlPoint;

  /**
   * Likewise typed CustomLabelLayout, so the linearLayout_HorizontalParam view must be that class.
   */
  @NonNull
  public final CustomLabelLayout linearLayoutHorizontalParam;

  private ActivityDetailMxcadParameterBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextOffsetEast,
      @NonNull CustomEditTextLayout editTextOffsetNorth,
      @NonNull CustomAngleEditTextLayout editTextRotation,
      @NonNull CustomEditTextLayout editTextScale, @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomTextViewListLayout linearLayoutControlPoint,
      @NonNull CustomLabelLayout linearLayoutHorizontalParam) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextOffsetEast = editTextOffsetEast;
    this.editTextOffsetNorth = editTextOffsetNorth;
    this.editTextRotation = editTextRotation;
    this.editTextScale = editTextScale;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutControlPoint = linearLayoutControlPoint;
    this.linearLayoutHorizontalParam = linearLayoutHorizontalParam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailMxcadParameterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailMxcadParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent while
    // still returning the root itself, which bind requires.
    View root = inflater.inflate(R.layout.activity_detail_mxcad_parameter, parent, false);
    // A null parent combined with attachToParent true fails here, since addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailMxcadParameterBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return, so control reaches the throw with id
    // set to the last ID tried.
    missingId: {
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

      id = R.id.editText_OffsetEast;
      CustomEditTextLayout editTextOffsetEast = rootView.findViewById(id);
      if (editTextOffsetEast == null) {
        break missingId;
      }

      id = R.id.editText_OffsetNorth;
      CustomEditTextLayout editTextOffsetNorth = rootView.findViewById(id);
      if (editTextOffsetNorth == null) {
        break missingId;
      }

      id = R.id.editText_Rotation;
      CustomAngleEditTextLayout editTextRotation = rootView.findViewById(id);
      if (editTextRotation == null) {
        break missingId;
      }

      id = R.id.editText_Scale;
      CustomEditTextLayout editTextScale = rootView.findViewById(id);
      if (editTextScale == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_ControlPoint;
      CustomTextViewListLayout linearLayoutControlPoint = rootView.findViewById(id);
      if (linearLayoutControlPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_HorizontalParam;
      CustomLabelLayout linearLayoutHorizontalParam = rootView.findViewById(id);
      if (linearLayoutHorizontalParam == null) {
        break missingId;
      }

      // The root cast succeeds only when the view passed to bind is a LinearLayout. Otherwise
      // ClassCastException is thrown after all lookups have passed.
      return new ActivityDetailMxcadParameterBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, editTextOffsetEast, editTextOffsetNorth, editTextRotation,
          editTextScale, linearLayoutButton, linearLayoutControlPoint, linearLayoutHorizontalParam);
    }
    // Example: if editText_Scale is absent, id equals R.id.editText_Scale here, and its
    // package:type/entry name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
