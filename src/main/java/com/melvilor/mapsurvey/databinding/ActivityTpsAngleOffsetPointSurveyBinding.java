/*
 * Wraps the views of the activity_tps_angle_offset_point_survey layout so callers reach each
 * widget through a typed final field instead of repeated ID lookups. Either inflate overload
 * inflates the layout and hands its root to bind. bind looks up every widget by resource ID,
 * throws at the first required one that is absent, and otherwise passes them all to the private
 * constructor. The fields are set once, and getRoot returns the same root view that bind received.
 * Only inputView may be null; bind checks every other field before construction.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances exist only through bind, directly or via inflate, because the constructor is private.
 * Each instance holds direct references to views in the inflated hierarchy, so a binding kept
 * after that hierarchy is discarded still points at the old views.
 */
public final class ActivityTpsAngleOffsetPointSurveyBinding implements ViewBinding {
  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsWaittingLayout;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner codeEditText;

  @NonNull
  public final CustomValueView eastValue;

  @NonNull
  public final CustomValueView heightValue;

  @NonNull
  public final CustomEditText nameEditText;

  @NonNull
  public final CustomValueView northValue;

  @NonNull
  public final ImageButton recordButton;

  @NonNull
  public final CustomImageButton saveButton;

  @NonNull
  public final ImageView antennaImage;

  /**
   * This is the one field bind does not require: it is null when the layout has no view with ID
   * inputViewCustom, so any use needs a null check first.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomLabelLayout offsetPointLayout;

  @NonNull
  public final CustomLabelLayout targetPointLayout;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layerNameLayout;

  @NonNull
  public final LinearLayout antennaLayout;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final LinearLayout surveySettingsLayout;

  @NonNull
  public final TextView antennaValueText;

  @NonNull
  public final CustomValueView hAngleValue;

  @NonNull
  public final CustomValueView hdValue;

  @NonNull
  public final CustomValueView offsetHaValue;

  @NonNull
  public final CustomValueView offsetHdValue;

  @NonNull
  public final CustomValueView offsetVaValue;

  @NonNull
  public final CustomValueView offsetVdValue;

  @NonNull
  public final CustomValueView sdValue;

  @NonNull
  public final CustomValueView vAngleValue;

  @NonNull
  public final CustomValueView vdValue;

  @NonNull
  public final CustomToolMenuHorizontal bottomMenu;

  @NonNull
  public final CustomTextViewListLayout setupPointLayout;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Held privately and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout. It is the very view bind was given, after the cast, so a layout whose root is
   * another type cannot be bound.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Stores the arguments without checking them; bind is the only caller and has already rejected a
   * null for every parameter except inputView.
   */
  private ActivityTpsAngleOffsetPointSurveyBinding(@NonNull RelativeLayout rootLayout,
      @NonNull CustomAutoTpsWaittingLayout autoTpsWaittingLayout,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomEditTextCodeSpinner codeEditText,
      @NonNull CustomValueView eastValue, @NonNull CustomValueView heightValue,
      @NonNull CustomEditText nameEditText, @NonNull CustomValueView northValue,
      @NonNull ImageButton recordButton, @NonNull CustomImageButton saveButton,
      @NonNull ImageView antennaImage, @Nullable CustomInputView inputView,
      @NonNull CustomLabelLayout offsetPointLayout, @NonNull CustomLabelLayout targetPointLayout,
      @NonNull CustomTextViewLayoutSelectCustom layerNameLayout,
      @NonNull LinearLayout antennaLayout, @NonNull LinearLayout recordLayout,
      @NonNull LinearLayout surveySettingsLayout, @NonNull TextView antennaValueText,
      @NonNull CustomValueView hAngleValue, @NonNull CustomValueView hdValue,
      @NonNull CustomValueView offsetHaValue, @NonNull CustomValueView offsetHdValue,
      @NonNull CustomValueView offsetVaValue, @NonNull CustomValueView offsetVdValue,
      @NonNull CustomValueView sdValue, @NonNull CustomValueView vAngleValue,
      @NonNull CustomValueView vdValue, @NonNull CustomToolMenuHorizontal bottomMenu,
      @NonNull CustomTextViewListLayout setupPointLayout,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootLayout = rootLayout;
    this.autoTpsWaittingLayout = autoTpsWaittingLayout;
    this.activityTitle = activityTitle;
    this.codeEditText = codeEditText;
    this.eastValue = eastValue;
    this.heightValue = heightValue;
    this.nameEditText = nameEditText;
    this.northValue = northValue;
    this.recordButton = recordButton;
    this.saveButton = saveButton;
    this.antennaImage = antennaImage;
    this.inputView = inputView;
    this.offsetPointLayout = offsetPointLayout;
    this.targetPointLayout = targetPointLayout;
    this.layerNameLayout = layerNameLayout;
    this.antennaLayout = antennaLayout;
    this.recordLayout = recordLayout;
    this.surveySettingsLayout = surveySettingsLayout;
    this.antennaValueText = antennaValueText;
    this.hAngleValue = hAngleValue;
    this.hdValue = hdValue;
    this.offsetHaValue = offsetHaValue;
    this.offsetHdValue = offsetHdValue;
    this.offsetVaValue = offsetVaValue;
    this.offsetVdValue = offsetVdValue;
    this.sdValue = sdValue;
    this.vAngleValue = vAngleValue;
    this.vdValue = vdValue;
    this.bottomMenu = bottomMenu;
    this.setupPointLayout = setupPointLayout;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityTpsAngleOffsetPointSurveyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the root gets no parent-derived layout parameters and
    // is not attached, leaving the caller to place getRoot() in a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsAngleOffsetPointSurveyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed to false so the returned View is the layout's own root,
    // which bind needs. Passing true would return parent instead, and bind would search and cast
    // the wrong view. A non-null parent is still passed so LayoutInflater can build the root's
    // layout parameters for it.
    View root = inflater.inflate(R.layout.activity_tps_angle_offset_point_survey, parent, false);
    // Attaching happens here, after inflation, so the root still joins parent when asked. parent
    // must then be non-null; the one-argument overload avoids this branch by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsAngleOffsetPointSurveyBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so that, after a break out of the block below, the
    // code after it knows which required view was absent.
    int id;
    // Each required view follows one pattern: store its ID in id, look it up in rootView and its
    // descendants, and break out of the labelled block on null. The lookups run in a fixed order,
    // so when several views are absent only the first one in this order is reported.
    missingId: {
      id = R.id.autoTpsSurveyWaittingLayout;
      CustomAutoTpsWaittingLayout autoTpsWaittingLayout = rootView.findViewById(id);
      if (autoTpsWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner codeEditText = rootView.findViewById(id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomValueView eastValue = rootView.findViewById(id);
      if (eastValue == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomValueView heightValue = rootView.findViewById(id);
      if (heightValue == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText nameEditText = rootView.findViewById(id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomValueView northValue = rootView.findViewById(id);
      if (northValue == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton recordButton = rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.imageButton_Save;
      CustomImageButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.imageView_AntennaImage;
      ImageView antennaImage = rootView.findViewById(id);
      if (antennaImage == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      // The optional inputView lookup above neither set id nor could break, so id is simply
      // overwritten here. From this point the pattern resumes for the remaining required views.
      id = R.id.labelLayout_OffsetPoint;
      CustomLabelLayout offsetPointLayout = rootView.findViewById(id);
      if (offsetPointLayout == null) {
        break missingId;
      }

      id = R.id.labelLayout_TargetPoint;
      CustomLabelLayout targetPointLayout = rootView.findViewById(id);
      if (targetPointLayout == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layerNameLayout = rootView.findViewById(id);
      if (layerNameLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout antennaLayout = rootView.findViewById(id);
      if (antennaLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout recordLayout = rootView.findViewById(id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_SurveySettings;
      LinearLayout surveySettingsLayout = rootView.findViewById(id);
      if (surveySettingsLayout == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView antennaValueText = rootView.findViewById(id);
      if (antennaValueText == null) {
        break missingId;
      }

      id = R.id.textView_h_angle;
      CustomValueView hAngleValue = rootView.findViewById(id);
      if (hAngleValue == null) {
        break missingId;
      }

      id = R.id.textView_HD;
      CustomValueView hdValue = rootView.findViewById(id);
      if (hdValue == null) {
        break missingId;
      }

      id = R.id.textView_Offset_HA;
      CustomValueView offsetHaValue = rootView.findViewById(id);
      if (offsetHaValue == null) {
        break missingId;
      }

      id = R.id.textView_Offset_HD;
      CustomValueView offsetHdValue = rootView.findViewById(id);
      if (offsetHdValue == null) {
        break missingId;
      }

      id = R.id.textView_Offset_VA;
      CustomValueView offsetVaValue = rootView.findViewById(id);
      if (offsetVaValue == null) {
        break missingId;
      }

      id = R.id.textView_Offset_VD;
      CustomValueView offsetVdValue = rootView.findViewById(id);
      if (offsetVdValue == null) {
        break missingId;
      }

      id = R.id.textView_SD;
      CustomValueView sdValue = rootView.findViewById(id);
      if (sdValue == null) {
        break missingId;
      }

      id = R.id.textView_v_angle;
      CustomValueView vAngleValue = rootView.findViewById(id);
      if (vAngleValue == null) {
        break missingId;
      }

      id = R.id.textView_VD;
      CustomValueView vdValue = rootView.findViewById(id);
      if (vdValue == null) {
        break missingId;
      }

      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal bottomMenu = rootView.findViewById(id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.viewListLayout_SetupPoint;
      CustomTextViewListLayout setupPointLayout = rootView.findViewById(id);
      if (setupPointLayout == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when every required lookup returned a view. The cast throws
      // ClassCastException if rootView is not a RelativeLayout, so a view of any other type fails
      // here even if it contains all the IDs.
      return new ActivityTpsAngleOffsetPointSurveyBinding((RelativeLayout) rootView,
          autoTpsWaittingLayout, activityTitle, codeEditText, eastValue, heightValue, nameEditText,
          northValue, recordButton, saveButton, antennaImage, inputView, offsetPointLayout,
          targetPointLayout, layerNameLayout, antennaLayout, recordLayout, surveySettingsLayout,
          antennaValueText, hAngleValue, hdValue, offsetHaValue, offsetHdValue, offsetVaValue,
          offsetVdValue, sdValue, vAngleValue, vdValue, bottomMenu, setupPointLayout,
          waittingLayout);
    }
    // Reached only through a break, with id naming the view that was absent. getResourceName turns
    // the integer into its package:type/entry form. For example, if the layout lacked
    // editText_Name, the five lookups before it succeed, id still holds R.id.editText_Name at the
    // break, and the message ends with the package name followed by :id/editText_Name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning a binding with a null field, makes a mismatch between
    // this class and the layout file fail at bind time instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
