/*
 * Gives an activity typed, final references to the views of the road measure point calculate
 * layout under a LinearLayout root: edit fields, radio buttons, a check box, list layouts,
 * containers and a title. The inflate overloads inflate the layout detached, optionally add it to
 * a parent, and pass the root to bind. bind looks up thirty-three ids in a fixed order. Thirty-two
 * are required, and the first absent one ends the lookup with an exception naming it;
 * inputViewCustom may come back null and is kept as is. getRoot returns the root bind received.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityRoadMeasurePointCalculateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CheckBox checkboxMidPile;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Held as CustomEditTextCodeSpinner, unlike the other edit fields. The view at this id must be
   * of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditTextLayout editTextHeight;

  @NonNull
  public final CustomEditTextLayout editTextHeightDiff;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextMileageDiff;

  /**
   * Typed CustomEditText rather than CustomEditTextLayout like the neighbouring edit fields, so it
   * exposes that class's methods.
   */
  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  @NonNull
  public final CustomEditTextLayout editTextOffsetDiff;

  @NonNull
  public final CustomEditTextLayout editTextPointCount;

  /**
   * The only field bind does not null-check. It is null when the bound tree lacks this id, so
   * callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelLayoutParam;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutHeightDiff;

  @NonNull
  public final LinearLayout linearLayoutMileageDiff;

  @NonNull
  public final LinearLayout linearLayoutMileageOffset;

  @NonNull
  public final LinearLayout linearLayoutOffset;

  @NonNull
  public final LinearLayout linearLayoutOffsetDiff;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final LinearLayout linearLayoutReferencePoint;

  /**
   * Despite its prefix, this field is held as CustomTextViewListLayout, not as a plain
   * LinearLayout like the other containers.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final LinearLayout linearLayoutSurveySettings;

  /**
   * bind fetches these eight radio buttons one by one and puts them in no group. Nothing in this
   * class decides which of them exclude each other.
   */
  @NonNull
  public final RadioButton radioButtonHeightDown;

  @NonNull
  public final RadioButton radioButtonHeightUp;

  @NonNull
  public final RadioButton radioButtonLeft;

  @NonNull
  public final RadioButton radioButtonMileageBack;

  @NonNull
  public final RadioButton radioButtonMileageFront;

  @NonNull
  public final RadioButton radioButtonOffsetLeft;

  @NonNull
  public final RadioButton radioButtonOffsetRight;

  @NonNull
  public final RadioButton radioButtonRight;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutReferencePoint;

  /**
   * Takes thirty-four views, and several share a class, such as seven CustomEditTextLayout and
   * eight RadioButton. Swapping two arguments of one class still compiles but binds the wrong
   * view, so keep this order in step with the call in bind.
   */
  private ActivityRoadMeasurePointCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CheckBox checkboxMidPile,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextCodeSpinner editTextCode,
      @NonNull CustomEditTextLayout editTextHeight, @NonNull CustomEditTextLayout editTextHeightDiff,
      @NonNull CustomEditTextLayout editTextMileage,
      @NonNull CustomEditTextLayout editTextMileageDiff, @NonNull CustomEditText editTextName,
      @NonNull CustomEditTextLayout editTextOffset, @NonNull CustomEditTextLayout editTextOffsetDiff,
      @NonNull CustomEditTextLayout editTextPointCount, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelLayoutParam,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutHeightDiff,
      @NonNull LinearLayout linearLayoutMileageDiff,
      @NonNull LinearLayout linearLayoutMileageOffset, @NonNull LinearLayout linearLayoutOffset,
      @NonNull LinearLayout linearLayoutOffsetDiff, @NonNull LinearLayout linearLayoutRecord,
      @NonNull LinearLayout linearLayoutReferencePoint,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull LinearLayout linearLayoutSurveySettings,
      @NonNull RadioButton radioButtonHeightDown, @NonNull RadioButton radioButtonHeightUp,
      @NonNull RadioButton radioButtonLeft, @NonNull RadioButton radioButtonMileageBack,
      @NonNull RadioButton radioButtonMileageFront, @NonNull RadioButton radioButtonOffsetLeft,
      @NonNull RadioButton radioButtonOffsetRight, @NonNull RadioButton radioButtonRight,
      @NonNull CustomTextViewListLayout viewListLayoutReferencePoint) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkboxMidPile = checkboxMidPile;
    this.customActivityTitle = customActivityTitle;
    this.editTextCode = editTextCode;
    this.editTextHeight = editTextHeight;
    this.editTextHeightDiff = editTextHeightDiff;
    this.editTextMileage = editTextMileage;
    this.editTextMileageDiff = editTextMileageDiff;
    this.editTextName = editTextName;
    this.editTextOffset = editTextOffset;
    this.editTextOffsetDiff = editTextOffsetDiff;
    this.editTextPointCount = editTextPointCount;
    this.inputViewCustom = inputViewCustom;
    this.labelLayoutParam = labelLayoutParam;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutHeightDiff = linearLayoutHeightDiff;
    this.linearLayoutMileageDiff = linearLayoutMileageDiff;
    this.linearLayoutMileageOffset = linearLayoutMileageOffset;
    this.linearLayoutOffset = linearLayoutOffset;
    this.linearLayoutOffsetDiff = linearLayoutOffsetDiff;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutReferencePoint = linearLayoutReferencePoint;
    this.linearLayoutResult = linearLayoutResult;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.radioButtonHeightDown = radioButtonHeightDown;
    this.radioButtonHeightUp = radioButtonHeightUp;
    this.radioButtonLeft = radioButtonLeft;
    this.radioButtonMileageBack = radioButtonMileageBack;
    this.radioButtonMileageFront = radioButtonMileageFront;
    this.radioButtonOffsetLeft = radioButtonOffsetLeft;
    this.radioButtonOffsetRight = radioButtonOffsetRight;
    this.radioButtonRight = radioButtonRight;
    this.viewListLayoutReferencePoint = viewListLayoutReferencePoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoadMeasurePointCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadMeasurePointCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, not the parent. A given
    // parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_road_measure_point_calculate, parent, false);
    // A true attachToParent needs a non-null parent, otherwise the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoadMeasurePointCalculateBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      // First lookup. Order only affects which id is reported: with button_OK and
      // radio_button_right both absent, for example, the exception names button_OK.
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkbox_MidPile;
      CheckBox checkboxMidPile = rootView.findViewById(id);
      if (checkboxMidPile == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomEditTextLayout editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_HeightDiff;
      CustomEditTextLayout editTextHeightDiff = rootView.findViewById(id);
      if (editTextHeightDiff == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_MileageDiff;
      CustomEditTextLayout editTextMileageDiff = rootView.findViewById(id);
      if (editTextMileageDiff == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = rootView.findViewById(id);
      if (editTextOffset == null) {
        break missingId;
      }

      id = R.id.editText_OffsetDiff;
      CustomEditTextLayout editTextOffsetDiff = rootView.findViewById(id);
      if (editTextOffsetDiff == null) {
        break missingId;
      }

      id = R.id.editText_point_count;
      CustomEditTextLayout editTextPointCount = rootView.findViewById(id);
      if (editTextPointCount == null) {
        break missingId;
      }

      // Optional view. id is updated, but a null result does not break out, so its absence never
      // raises the exception and the constructor receives null.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.labelLayout_Param;
      CustomLabelLayout labelLayoutParam = rootView.findViewById(id);
      if (labelLayoutParam == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.linearLayout_HeightDiff;
      LinearLayout linearLayoutHeightDiff = rootView.findViewById(id);
      if (linearLayoutHeightDiff == null) {
        break missingId;
      }

      id = R.id.linearLayout_MileageDiff;
      LinearLayout linearLayoutMileageDiff = rootView.findViewById(id);
      if (linearLayoutMileageDiff == null) {
        break missingId;
      }

      id = R.id.linearLayout_MileageOffset;
      LinearLayout linearLayoutMileageOffset = rootView.findViewById(id);
      if (linearLayoutMileageOffset == null) {
        break missingId;
      }

      id = R.id.linearLayout_Offset;
      LinearLayout linearLayoutOffset = rootView.findViewById(id);
      if (linearLayoutOffset == null) {
        break missingId;
      }

      id = R.id.linearLayout_OffsetDiff;
      LinearLayout linearLayoutOffsetDiff = rootView.findViewById(id);
      if (linearLayoutOffsetDiff == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.linearLayout_ReferencePoint;
      LinearLayout linearLayoutReferencePoint = rootView.findViewById(id);
      if (linearLayoutReferencePoint == null) {
        break missingId;
      }

      // This id is fetched as CustomTextViewListLayout, so a plain LinearLayout at this id would
      // make the assignment throw ClassCastException.
      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.linearLayout_SurveySettings;
      LinearLayout linearLayoutSurveySettings = rootView.findViewById(id);
      if (linearLayoutSurveySettings == null) {
        break missingId;
      }

      // Radio buttons are fetched individually, in name order, each with its own null check.
      id = R.id.radio_button_height_down;
      RadioButton radioButtonHeightDown = rootView.findViewById(id);
      if (radioButtonHeightDown == null) {
        break missingId;
      }

      id = R.id.radio_button_height_up;
      RadioButton radioButtonHeightUp = rootView.findViewById(id);
      if (radioButtonHeightUp == null) {
        break missingId;
      }

      id = R.id.radio_button_left;
      RadioButton radioButtonLeft = rootView.findViewById(id);
      if (radioButtonLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_mileage_back;
      RadioButton radioButtonMileageBack = rootView.findViewById(id);
      if (radioButtonMileageBack == null) {
        break missingId;
      }

      id = R.id.radio_button_mileage_front;
      RadioButton radioButtonMileageFront = rootView.findViewById(id);
      if (radioButtonMileageFront == null) {
        break missingId;
      }

      id = R.id.radio_button_offset_left;
      RadioButton radioButtonOffsetLeft = rootView.findViewById(id);
      if (radioButtonOffsetLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_offset_right;
      RadioButton radioButtonOffsetRight = rootView.findViewById(id);
      if (radioButtonOffsetRight == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton radioButtonRight = rootView.findViewById(id);
      if (radioButtonRight == null) {
        break missingId;
      }

      // Last required lookup. Passing it means all thirty-two required views were found.
      id = R.id.viewListLayoutReferencePoint;
      CustomTextViewListLayout viewListLayoutReferencePoint = rootView.findViewById(id);
      if (viewListLayoutReferencePoint == null) {
        break missingId;
      }

      // Reached only when no check broke out. The cast needs the root to be a LinearLayout.
      return new ActivityRoadMeasurePointCalculateBinding((LinearLayout) rootView, buttonOK,
          checkboxMidPile, customActivityTitle, editTextCode, editTextHeight, editTextHeightDiff,
          editTextMileage, editTextMileageDiff, editTextName, editTextOffset, editTextOffsetDiff,
          editTextPointCount, inputViewCustom, labelLayoutParam, layoutSelectLayerName,
          linearLayoutHeightDiff, linearLayoutMileageDiff, linearLayoutMileageOffset,
          linearLayoutOffset, linearLayoutOffsetDiff, linearLayoutRecord, linearLayoutReferencePoint,
          linearLayoutResult, linearLayoutSurveySettings, radioButtonHeightDown, radioButtonHeightUp,
          radioButtonLeft, radioButtonMileageBack, radioButtonMileageFront, radioButtonOffsetLeft,
          radioButtonOffsetRight, radioButtonRight, viewListLayoutReferencePoint);
    }
    // Reached only through a break. Since every step assigns id before its lookup, id names the
    // view that failed, and getResourceName turns it into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
