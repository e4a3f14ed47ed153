/*
 * Binds the activity_calculate_grid_to_ground layout, whose root is a RelativeLayout, to twelve
 * views: three buttons, the title bar, four edit fields, reference-point and result lists, a
 * waiting layout and inputViewCustom. Both inflate overloads end in bind, which looks up the views
 * in field order and throws on the first missing required id. inputViewCustom is looked up without
 * a check, so the binding is still built when that view is absent and its field then holds null.
 * Every other field is non-null in a finished instance.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCalculateGridToGroundBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextAltitude;

  @NonNull
  public final CustomAngleEditTextLayout editTextLatitude;

  @NonNull
  public final CustomAngleEditTextLayout editTextLongitude;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * The only field that may be null: bind stores whatever the lookup returned, so callers must
   * test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutReferencePoint;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private so that instances come only from bind; inputViewCustom is the one argument passed
   * through without a null check.
   */
  private ActivityCalculateGridToGroundBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonClear, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextAltitude,
      @NonNull CustomAngleEditTextLayout editTextLatitude,
      @NonNull CustomAngleEditTextLayout editTextLongitude,
      @NonNull CustomEditTextLayout editTextName, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewListLayout linearLayoutReferencePoint,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonClear = buttonClear;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextAltitude = editTextAltitude;
    this.editTextLatitude = editTextLatitude;
    this.editTextLongitude = editTextLongitude;
    this.editTextName = editTextName;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutReferencePoint = linearLayoutReferencePoint;
    this.linearLayoutResult = linearLayoutResult;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller places the returned root.
   */
  @NonNull
  public static ActivityCalculateGridToGroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so bind gets the layout root rather than parent, then
   * attaches by hand; parent must not be null when attachToParent is true.
   */
  @NonNull
  public static ActivityCalculateGridToGroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_calculate_grid_to_ground, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout or the cast on return throws ClassCastException; an absent
   * inputViewCustom never makes this method throw.
   */
  @NonNull
  public static ActivityCalculateGridToGroundBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For example, if only editText_Latitude is absent, the five lookups before it pass, id is
    // left at editText_Latitude, and that name appears in the message.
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

      id = R.id.editText_Altitude;
      CustomEditTextLayout editTextAltitude = rootView.findViewById(id);
      if (editTextAltitude == null) {
        break missingId;
      }

      id = R.id.editText_Latitude;
      CustomAngleEditTextLayout editTextLatitude = rootView.findViewById(id);
      if (editTextLatitude == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomAngleEditTextLayout editTextLongitude = rootView.findViewById(id);
      if (editTextLongitude == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // No check follows: a missing view leaves inputViewCustom null and the lookups go on, and
      // because id is overwritten on the next step, this id can never reach the error message.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.linearLayout_ReferencePoint;
      CustomTextViewListLayout linearLayoutReferencePoint = rootView.findViewById(id);
      if (linearLayoutReferencePoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      // Last required check; a missing waitting layout still throws, even though every other view
      // was found.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached once all eleven required views are found; editTextAltitude and editTextName share
      // a type, as do the latitude and longitude fields, so the argument order must match the
      // constructor.
      return new ActivityCalculateGridToGroundBinding((RelativeLayout) rootView, buttonCalculate,
          buttonClear, buttonOK, customActivityTitle, editTextAltitude, editTextLatitude,
          editTextLongitude, editTextName, inputViewCustom, linearLayoutReferencePoint,
          linearLayoutResult, waittingLayout);
    }
    // Names only the first missing required view; later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
