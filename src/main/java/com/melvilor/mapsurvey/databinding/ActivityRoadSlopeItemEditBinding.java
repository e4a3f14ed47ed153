/*
 * Binds the activity_road_slope_item_edit layout's views to typed fields around a LinearLayout
 * root. Either inflate overload inflates that layout and delegates to bind, which looks up
 * twenty-four required children by id in a fixed order plus one optional CustomInputView. Once
 * every required lookup succeeds, all references go to the private constructor by position; the
 * first absent required id ends bind with a NullPointerException naming it, and an absent optional
 * view leaves inputViewCustom null. Radio buttons, text fields and containers are each found from
 * the root rather than through their parent views.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.road.DrawSlopeItemView;

public final class ActivityRoadSlopeItemEditBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout; a layout whose root is another class fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The seven CustomEditTextLayout fields share one type, so the compiler cannot catch two of them
   * swapped in the constructor call; the order in bind must match the parameter order.
   */
  @NonNull
  public final CustomEditTextLayout editTextDepth;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomEditTextLayout editTextInWidth;

  @NonNull
  public final CustomEditTextLayout editTextOutWidth;

  @NonNull
  public final CustomEditTextLayout editTextSlope;

  @NonNull
  public final CustomEditTextLayout editTextSlopeN;

  @NonNull
  public final CustomEditTextLayout editTextWidth;

  /**
   * The only nullable field: bind stores the raw lookup result, so check it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutElevation;

  @NonNull
  public final LinearLayout linearLayoutSlope;

  @NonNull
  public final LinearLayout linearLayoutSlopeN;

  /**
   * A RadioGroup despite its name; it is bound on its own, and the RadioButton fields below are
   * found from the root, not through this group.
   */
  @NonNull
  public final RadioGroup radioButtonButton;

  /**
   * Nine RadioButton fields follow; as with the text fields, their shared type means a swapped
   * constructor argument would compile and bind the wrong button.
   */
  @NonNull
  public final RadioButton radioButtonDitch;

  @NonNull
  public final RadioButton radioButtonPlatform;

  @NonNull
  public final RadioButton radioButtonSlope;

  @NonNull
  public final RadioButton radioPlatformDown;

  @NonNull
  public final RadioButton radioPlatformUp;

  @NonNull
  public final RadioButton radioSlopeDown;

  @NonNull
  public final RadioButton radioSlopeIn;

  @NonNull
  public final RadioButton radioSlopeOut;

  @NonNull
  public final RadioButton radioSlopeUp;

  /**
   * Cast to DrawSlopeItemView from com.melvilor.survey.road; the layout's view with this id must
   * be of that class or the cast throws.
   */
  @NonNull
  public final DrawSlopeItemView slopeItemView;

  /**
   * Twenty-six parameters taken by position: the root, twenty-four required views, and the
   * optional inputViewCustom between editTextWidth and linearLayoutElevation.
   */
  private ActivityRoadSlopeItemEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNext, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextDepth,
      @NonNull CustomEditTextLayout editTextElevation,
      @NonNull CustomEditTextLayout editTextInWidth,
      @NonNull CustomEditTextLayout editTextOutWidth,
      @NonNull CustomEditTextLayout editTextSlope, @NonNull CustomEditTextLayout editTextSlopeN,
      @NonNull CustomEditTextLayout editTextWidth, @Nullable CustomInputView inputViewCustom,
      @NonNull LinearLayout linearLayoutElevation, @NonNull LinearLayout linearLayoutSlope,
      @NonNull LinearLayout linearLayoutSlopeN, @NonNull RadioGroup radioButtonButton,
      @NonNull RadioButton radioButtonDitch, @NonNull RadioButton radioButtonPlatform,
      @NonNull RadioButton radioButtonSlope, @NonNull RadioButton radioPlatformDown,
      @NonNull RadioButton radioPlatformUp, @NonNull RadioButton radioSlopeDown,
      @NonNull RadioButton radioSlopeIn, @NonNull RadioButton radioSlopeOut,
      @NonNull RadioButton radioSlopeUp, @NonNull DrawSlopeItemView slopeItemView) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextDepth = editTextDepth;
    this.editTextElevation = editTextElevation;
    this.editTextInWidth = editTextInWidth;
    this.editTextOutWidth = editTextOutWidth;
    this.editTextSlope = editTextSlope;
    this.editTextSlopeN = editTextSlopeN;
    this.editTextWidth = editTextWidth;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutElevation = linearLayoutElevation;
    this.linearLayoutSlope = linearLayoutSlope;
    this.linearLayoutSlopeN = linearLayoutSlopeN;
    this.radioButtonButton = radioButtonButton;
    this.radioButtonDitch = radioButtonDitch;
    this.radioButtonPlatform = radioButtonPlatform;
    this.radioButtonSlope = radioButtonSlope;
    this.radioPlatformDown = radioPlatformDown;
    this.radioPlatformUp = radioPlatformUp;
    this.radioSlopeDown = radioSlopeDown;
    this.radioSlopeIn = radioSlopeIn;
    this.radioSlopeOut = radioSlopeOut;
    this.radioSlopeUp = radioSlopeUp;
    this.slopeItemView = slopeItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same instance every call; no lookup happens here.
    return rootView;
  }

  @NonNull
  public static ActivityRoadSlopeItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root has no container-derived layout params and is not attached; the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadSlopeItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater would return parent, not this layout's root, if it attached here, so
    // attaching is deferred to addView below.
    View root = inflater.inflate(R.layout.activity_road_slope_item_edit, parent, false);
    // attachToParent true requires a non-null parent, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while root stays in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRoadSlopeItemEditBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookup order sets which id is reported when several are absent: with editText_Depth and
      // slopeItemView both missing, the message names editText_Depth, and nothing after it is
      // searched.
      id = R.id.button_Next;
      Button buttonNext = (Button) rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Depth;
      CustomEditTextLayout editTextDepth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextDepth == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout editTextElevation = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextElevation == null) {
        break missingId;
      }

      id = R.id.editText_InWidth;
      CustomEditTextLayout editTextInWidth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextInWidth == null) {
        break missingId;
      }

      id = R.id.editText_OutWidth;
      CustomEditTextLayout editTextOutWidth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextOutWidth == null) {
        break missingId;
      }

      id = R.id.editText_Slope;
      CustomEditTextLayout editTextSlope = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextSlope == null) {
        break missingId;
      }

      id = R.id.editText_Slope_N;
      CustomEditTextLayout editTextSlopeN = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextSlopeN == null) {
        break missingId;
      }

      id = R.id.editText_Width;
      CustomEditTextLayout editTextWidth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextWidth == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // Lookups resume assigning id after the optional one, so a missing container here reports
      // R.id.linearLayout_Elevation, not the last text field.
      id = R.id.linearLayout_Elevation;
      LinearLayout linearLayoutElevation = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutElevation == null) {
        break missingId;
      }

      id = R.id.linearLayout_Slope;
      LinearLayout linearLayoutSlope = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSlope == null) {
        break missingId;
      }

      id = R.id.linearLayout_Slope_N;
      LinearLayout linearLayoutSlopeN = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSlopeN == null) {
        break missingId;
      }

      // Cast to RadioGroup; a RadioButton or other view under this id fails the cast with
      // ClassCastException.
      id = R.id.radioButton_Button;
      RadioGroup radioButtonButton = (RadioGroup) rootView.findViewById(id);
      if (radioButtonButton == null) {
        break missingId;
      }

      id = R.id.radio_button_ditch;
      RadioButton radioButtonDitch = (RadioButton) rootView.findViewById(id);
      if (radioButtonDitch == null) {
        break missingId;
      }

      id = R.id.radio_button_platform;
      RadioButton radioButtonPlatform = (RadioButton) rootView.findViewById(id);
      if (radioButtonPlatform == null) {
        break missingId;
      }

      id = R.id.radio_button_slope;
      RadioButton radioButtonSlope = (RadioButton) rootView.findViewById(id);
      if (radioButtonSlope == null) {
        break missingId;
      }

      // The platform and slope direction buttons are looked up from the root like all others; if
      // an id occurs twice in the tree, findViewById returns the first match it reaches.
      id = R.id.radio_platform_down;
      RadioButton radioPlatformDown = (RadioButton) rootView.findViewById(id);
      if (radioPlatformDown == null) {
        break missingId;
      }

      id = R.id.radio_platform_up;
      RadioButton radioPlatformUp = (RadioButton) rootView.findViewById(id);
      if (radioPlatformUp == null) {
        break missingId;
      }

      id = R.id.radio_slope_down;
      RadioButton radioSlopeDown = (RadioButton) rootView.findViewById(id);
      if (radioSlopeDown == null) {
        break missingId;
      }

      id = R.id.radio_slope_in;
      RadioButton radioSlopeIn = (RadioButton) rootView.findViewById(id);
      if (radioSlopeIn == null) {
        break missingId;
      }

      id = R.id.radio_slope_out;
      RadioButton radioSlopeOut = (RadioButton) rootView.findViewById(id);
      if (radioSlopeOut == null) {
        break missingId;
      }

      id = R.id.radio_slope_up;
      RadioButton radioSlopeUp = (RadioButton) rootView.findViewById(id);
      if (radioSlopeUp == null) {
        break missingId;
      }

      id = R.id.slopeItemView;
      DrawSlopeItemView slopeItemView = (DrawSlopeItemView) rootView.findViewById(id);
      if (slopeItemView == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order; every one except inputViewCustom
      // is non-null here because its check passed.
      return new ActivityRoadSlopeItemEditBinding((LinearLayout) rootView, buttonNext, buttonOK,
          customActivityTitle, editTextDepth, editTextElevation, editTextInWidth, editTextOutWidth,
          editTextSlope, editTextSlopeN, editTextWidth, inputViewCustom, linearLayoutElevation,
          linearLayoutSlope, linearLayoutSlopeN, radioButtonButton, radioButtonDitch,
          radioButtonPlatform, radioButtonSlope, radioPlatformDown, radioPlatformUp,
          radioSlopeDown, radioSlopeIn, radioSlopeOut, radioSlopeUp, slopeItemView);
    }
    // id is the last required id assigned before the break; getResourceName renders it as a
    // qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception class as a null dereference, so callers cannot tell the two apart by
    // class alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
