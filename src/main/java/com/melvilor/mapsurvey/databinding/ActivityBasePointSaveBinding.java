/*
 * Holds typed references to the views of the base-point save layout so a screen can reach them
 * without doing its own lookups. Both inflate overloads end in bind, and so does a caller that
 * already has an inflated tree. bind looks up every view by ID and throws a NullPointerException
 * naming the first required view it cannot find. Otherwise it builds the binding through the
 * private constructor. The layout's top view must be a LinearLayout, because bind casts to it. All
 * fields are final and set once, so a binding stays tied to the tree it was built from.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.mapsurvey.R;

public final class ActivityBasePointSaveBinding implements ViewBinding {
  /**
   * Private; getRoot is its only accessor, and it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonBaseCorrectParam;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The fields named editText for altitude, date-time, east, height, latitude, longitude and north
   * are typed CustomValueView, not CustomEditText, so their API is that of CustomValueView
   * whatever the name suggests.
   */
  @NonNull
  public final CustomValueView editTextAltitude;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomValueView editTextDateTime;

  @NonNull
  public final CustomValueView editTextEast;

  @NonNull
  public final CustomValueView editTextHeight;

  @NonNull
  public final CustomValueView editTextLatitude;

  @NonNull
  public final CustomValueView editTextLongitude;

  @NonNull
  public final CustomEditText editTextMeasureHeight;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomValueView editTextNorth;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  @NonNull
  public final ImageView imageViewAntennaImage;

  /**
   * Not checked in bind: it is null when the inflated tree has no view with this ID, so callers
   * must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final CustomTextViewListLayout linearLayoutCorrectParam;

  @NonNull
  public final LinearLayout linearLayoutMeasureHeight;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final LinearLayout linearLayoutSurveySettings;

  @NonNull
  public final TextView textViewAntennaValue;

  /**
   * Only stores its arguments and runs no checks of its own; it relies on bind to pass the
   * required views non-null and in exactly this parameter order.
   */
  private ActivityBasePointSaveBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonBaseCorrectParam,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomValueView editTextAltitude,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomValueView editTextDateTime,
      @NonNull CustomValueView editTextEast, @NonNull CustomValueView editTextHeight,
      @NonNull CustomValueView editTextLatitude, @NonNull CustomValueView editTextLongitude,
      @NonNull CustomEditText editTextMeasureHeight, @NonNull CustomEditText editTextName,
      @NonNull CustomValueView editTextNorth, @NonNull CustomEditTextLayout editTextRemark,
      @NonNull ImageView imageViewAntennaImage, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutContent,
      @NonNull CustomTextViewListLayout linearLayoutCorrectParam,
      @NonNull LinearLayout linearLayoutMeasureHeight, @NonNull LinearLayout linearLayoutRecord,
      @NonNull LinearLayout linearLayoutSurveySettings, @NonNull TextView textViewAntennaValue) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkButtonBaseCorrectParam = checkButtonBaseCorrectParam;
    this.customActivityTitle = customActivityTitle;
    this.editTextAltitude = editTextAltitude;
    this.editTextCode = editTextCode;
    this.editTextDateTime = editTextDateTime;
    this.editTextEast = editTextEast;
    this.editTextHeight = editTextHeight;
    this.editTextLatitude = editTextLatitude;
    this.editTextLongitude = editTextLongitude;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.editTextRemark = editTextRemark;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutCorrectParam = linearLayoutCorrectParam;
    this.linearLayoutMeasureHeight = linearLayoutMeasureHeight;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.textViewAntennaValue = textViewAntennaValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasePointSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attach, so there is no
    // parent to build layout params for the root from its layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasePointSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and passes parent only so the inflater can create layout
    // params of the parent's type. Attaching is done by hand below because inflating with attach
    // true would return the parent rather than the layout's own top view, which bind needs.
    View root = inflater.inflate(R.layout.activity_base_point_save, parent, false);
    // parent must be non-null whenever attachToParent is true; with a null parent, addView throws
    // a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view is reported here, after root may already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts any inflated tree. Checks run in the order below, so when several required views are
   * absent the exception names only the first one. For example, with both button_OK and
   * editText_Name missing, the message names button_OK.
   */
  @NonNull
  public static ActivityBasePointSaveBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then holds its ID.
    int id;
    missingId: {
      // Each step sets id before its lookup, so after a break id still names the view that was not
      // found.
      id = R.id.button_OK;
      // findViewById searches rootView itself and all of its descendants for the ID.
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButtonBaseCorrectParam;
      CustomCheckButton checkButtonBaseCorrectParam = rootView.findViewById(id);
      if (checkButtonBaseCorrectParam == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Altitude;
      CustomValueView editTextAltitude = rootView.findViewById(id);
      if (editTextAltitude == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_DateTime;
      CustomValueView editTextDateTime = rootView.findViewById(id);
      if (editTextDateTime == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomValueView editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomValueView editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_Latitude;
      CustomValueView editTextLatitude = rootView.findViewById(id);
      if (editTextLatitude == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomValueView editTextLongitude = rootView.findViewById(id);
      if (editTextLongitude == null) {
        break missingId;
      }

      id = R.id.editText_MeasureHeight;
      CustomEditText editTextMeasureHeight = rootView.findViewById(id);
      if (editTextMeasureHeight == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomValueView editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.editText_Remark;
      CustomEditTextLayout editTextRemark = rootView.findViewById(id);
      if (editTextRemark == null) {
        break missingId;
      }

      id = R.id.imageView_AntennaImage;
      ImageView imageViewAntennaImage = rootView.findViewById(id);
      if (imageViewAntennaImage == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No null check follows, so an absent view is passed on as null. id changes here, but no
      // break can happen until the next step sets id again.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_CorrectParam;
      CustomTextViewListLayout linearLayoutCorrectParam = rootView.findViewById(id);
      if (linearLayoutCorrectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_MeasureHeight;
      LinearLayout linearLayoutMeasureHeight = rootView.findViewById(id);
      if (linearLayoutMeasureHeight == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.linearLayout_SurveySettings;
      LinearLayout linearLayoutSurveySettings = rootView.findViewById(id);
      if (linearLayoutSurveySettings == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout. Any other root type throws
      // ClassCastException here, even though every lookup succeeded.
      return new ActivityBasePointSaveBinding((LinearLayout) rootView, buttonOk,
          checkButtonBaseCorrectParam, customActivityTitle, editTextAltitude, editTextCode,
          editTextDateTime, editTextEast, editTextHeight, editTextLatitude, editTextLongitude,
          editTextMeasureHeight, editTextName, editTextNorth, editTextRemark, imageViewAntennaImage,
          inputViewCustom, layoutSelectLayerName, linearLayoutAntenna, linearLayoutContent,
          linearLayoutCorrectParam, linearLayoutMeasureHeight, linearLayoutRecord,
          linearLayoutSurveySettings, textViewAntennaValue);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name for the message. If the ID is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name. A tree lacking editText_Code
    // therefore fails with the name of that entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
