/*
 * Binds the views of the activity_tps_orientation_setup_setting layout to typed final fields, so
 * an activity can reach its buttons, coordinate edit fields, lists and waiting overlays without
 * doing its own lookups. Either inflate overload creates the layout from a LayoutInflater and
 * hands its root to bind, or a caller passes an already inflated root straight to bind. bind looks
 * up each view by ID and checks that every required one exists before it calls the private
 * constructor, so an instance never holds null in a field marked NonNull. The three Nullable
 * fields are looked up without a check. A missing required view ends binding with a
 * NullPointerException naming that ID, and a root that is not a RelativeLayout fails a cast
 * instead.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Holds one reference for each bound view plus the root. Every field is final and set once in the
 * constructor, so an instance stays tied to the views of the single root it was bound from. The
 * constructor is private, so instances come only from bind, called directly or through inflate.
 */
public final class ActivityTpsOrientationSetupSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  /**
   * Bound as a TextView, not a Button, under the ID button_Cancel; buttonDelete and buttonShare
   * are TextViews too, so only TextView methods are reachable on these three without a cast.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonObserve;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonRedo;

  /**
   * A platform CheckBox, unlike the two CustomCheckButton fields below, so its checked state is
   * read and set through CheckBox methods.
   */
  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final Button buttonSwitch;

  @NonNull
  public final CustomCheckButton checkButtonLaserLevel;

  @NonNull
  public final CustomCheckButton checkButtonScaleFactor;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  /**
   * A CustomAngleEditTextLayout, while the six coordinate fields and the station height field
   * below are all plain CustomEditTextLayout.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextAzimuth;

  @NonNull
  public final CustomEditTextLayout editTextBackSightEast;

  @NonNull
  public final CustomEditTextLayout editTextBackSightElevation;

  @NonNull
  public final CustomEditTextLayout editTextBackSightNorth;

  @NonNull
  public final CustomEditTextLayout editTextSetupEast;

  @NonNull
  public final CustomEditTextLayout editTextSetupElevation;

  @NonNull
  public final CustomEditTextLayout editTextSetupNorth;

  @NonNull
  public final CustomEditTextLayout editTextStationHeight;

  @NonNull
  public final GridView gridViewDataList;

  /**
   * Despite the ID imageButton_Refresh, this view is bound as a LinearLayout, as is
   * imageViewAzimuth, so only LinearLayout and View methods are reachable from these fields.
   */
  @NonNull
  public final LinearLayout imageButtonRefresh;

  @NonNull
  public final LinearLayout imageViewAzimuth;

  /**
   * May be null, because bind looks it up without a check and succeeds whether or not the inflated
   * tree contains this ID; test for null before each use, as for inputViewCustom2 and
   * linearLayoutBackSightSimple.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @Nullable
  public final CustomInputView inputViewCustom2;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditCount;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  @NonNull
  public final LinearLayout linearLayoutAzimuth;

  @NonNull
  public final LinearLayout linearLayoutBackSight;

  @NonNull
  public final LinearLayout linearLayoutBackSightList;

  /**
   * A ScrollView despite its linearLayout prefix, and Nullable like the two input views, so
   * callers must check it before use.
   */
  @Nullable
  public final ScrollView linearLayoutBackSightSimple;

  @NonNull
  public final LinearLayout linearLayoutBackSightValue;

  /**
   * Bound as a CustomTextViewLayoutSelect, not a LinearLayout, for the ID
   * linearLayout_backsight_Type.
   */
  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutBacksightType;

  /**
   * Bound as a RelativeLayout under the ID linearLayout_Batch.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutSurveyPoint;

  @NonNull
  public final LinearLayout linearLayoutTip;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutBackSightPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutSetupPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutSurveyPoint;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Stores each view it receives without checks; the NonNull contract rests on bind having
   * rejected every missing required view first. Many parameters share a type (several Buttons,
   * TextViews, LinearLayouts and CustomEditTextLayouts), so the compiler cannot catch two swapped
   * arguments. The parameter order here and the argument order in bind must stay aligned, for
   * example buttonObserve before buttonOk in both.
   */
  private ActivityTpsOrientationSetupSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull Button buttonObserve, @NonNull Button buttonOk, @NonNull Button buttonRedo,
      @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare, @NonNull Button buttonSwitch,
      @NonNull CustomCheckButton checkButtonLaserLevel,
      @NonNull CustomCheckButton checkButtonScaleFactor,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomAngleEditTextLayout editTextAzimuth,
      @NonNull CustomEditTextLayout editTextBackSightEast,
      @NonNull CustomEditTextLayout editTextBackSightElevation,
      @NonNull CustomEditTextLayout editTextBackSightNorth,
      @NonNull CustomEditTextLayout editTextSetupEast,
      @NonNull CustomEditTextLayout editTextSetupElevation,
      @NonNull CustomEditTextLayout editTextSetupNorth,
      @NonNull CustomEditTextLayout editTextStationHeight, @NonNull GridView gridViewDataList,
      @NonNull LinearLayout imageButtonRefresh, @NonNull LinearLayout imageViewAzimuth,
      @Nullable CustomInputView inputViewCustom, @Nullable CustomInputView inputViewCustom2,
      @NonNull CustomLabelLayout labelList, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditCount,
      @NonNull LinearLayout linearLayoutAntenna,
      @NonNull LinearLayout linearLayoutAntennaSetting,
      @NonNull LinearLayout linearLayoutAzimuth, @NonNull LinearLayout linearLayoutBackSight,
      @NonNull LinearLayout linearLayoutBackSightList,
      @Nullable ScrollView linearLayoutBackSightSimple,
      @NonNull LinearLayout linearLayoutBackSightValue,
      @NonNull CustomTextViewLayoutSelect linearLayoutBacksightType,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull LinearLayout linearLayoutSurveyPoint,
      @NonNull LinearLayout linearLayoutTip, @NonNull TextView textViewAntennaTitle,
      @NonNull TextView textViewAntennaValue, @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull CustomTextViewListLayout viewListLayoutBackSightPoint,
      @NonNull CustomTextViewListLayout viewListLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutSetupPoint,
      @NonNull CustomTextViewListLayout viewListLayoutSurveyPoint,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonObserve = buttonObserve;
    this.buttonOk = buttonOk;
    this.buttonRedo = buttonRedo;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.buttonSwitch = buttonSwitch;
    this.checkButtonLaserLevel = checkButtonLaserLevel;
    this.checkButtonScaleFactor = checkButtonScaleFactor;
    this.customActivityTitle = customActivityTitle;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.commandWaittingLayout = commandWaittingLayout;
    this.editTextAzimuth = editTextAzimuth;
    this.editTextBackSightEast = editTextBackSightEast;
    this.editTextBackSightElevation = editTextBackSightElevation;
    this.editTextBackSightNorth = editTextBackSightNorth;
    this.editTextSetupEast = editTextSetupEast;
    this.editTextSetupElevation = editTextSetupElevation;
    this.editTextSetupNorth = editTextSetupNorth;
    this.editTextStationHeight = editTextStationHeight;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonRefresh = imageButtonRefresh;
    this.imageViewAzimuth = imageViewAzimuth;
    // These two, and linearLayoutBackSightSimple below, may arrive as null and are stored
    // unchanged.
    this.inputViewCustom = inputViewCustom;
    this.inputViewCustom2 = inputViewCustom2;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.layoutSelectEditCount = layoutSelectEditCount;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.linearLayoutAzimuth = linearLayoutAzimuth;
    this.linearLayoutBackSight = linearLayoutBackSight;
    this.linearLayoutBackSightList = linearLayoutBackSightList;
    this.linearLayoutBackSightSimple = linearLayoutBackSightSimple;
    this.linearLayoutBackSightValue = linearLayoutBackSightValue;
    this.linearLayoutBacksightType = linearLayoutBacksightType;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutSurveyPoint = linearLayoutSurveyPoint;
    this.linearLayoutTip = linearLayoutTip;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.toolMenuBottom = toolMenuBottom;
    this.viewListLayoutBackSightPoint = viewListLayoutBackSightPoint;
    this.viewListLayoutResult = viewListLayoutResult;
    this.viewListLayoutSetupPoint = viewListLayoutSetupPoint;
    this.viewListLayoutSurveyPoint = viewListLayoutSurveyPoint;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the RelativeLayout that bind received, so the type matches the layout's top element
   * and callers need no cast; this root is the view to attach, since findViewById found every
   * bound field in its subtree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsOrientationSetupSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and its layout
    // attributes that need a parent's params are dropped; it suits callers that attach the root
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsOrientationSetupSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from parent while still returning the new root rather than parent, so bind always gets the
    // layout's own top view; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_tps_orientation_setup_setting, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException; with false, parent may be null and only affects the LayoutParams.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception is thrown while
    // the root is already a child of parent.
    return bind(root);
  }

  /**
   * Binds an already inflated tree whose root must be a RelativeLayout holding every required ID;
   * findViewById searches the root and all its descendants, so a view may sit at any depth, and
   * with duplicate IDs the first match found is the one bound.
   */
  @NonNull
  public static ActivityTpsOrientationSetupSettingBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing required view ends the lookup with its ID.
    int id;
    // The labeled block lets each failed lookup jump past the return with break, leaving id set to
    // the missing resource; the label shares its name with the String local after the block, which
    // Java allows because labels and variables live in separate namespaces.
    missingId: {
      id = R.id.autoTpsSurveyWaittingLayout;
      // findViewById is generic, so this assignment casts the match; a view with this ID but an
      // incompatible class fails with ClassCastException here rather than with the missing-view
      // message.
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      // button_OK is looked up before button_Observe, though the fields and constructor list them
      // the other way round; if both were missing, button_OK's name would be the one reported.
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Observe;
      Button buttonObserve = rootView.findViewById(id);
      if (buttonObserve == null) {
        break missingId;
      }

      id = R.id.button_Redo;
      Button buttonRedo = rootView.findViewById(id);
      if (buttonRedo == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox buttonSelectAll = rootView.findViewById(id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_Switch;
      Button buttonSwitch = rootView.findViewById(id);
      if (buttonSwitch == null) {
        break missingId;
      }

      id = R.id.checkButton_LaserLevel;
      CustomCheckButton checkButtonLaserLevel = rootView.findViewById(id);
      if (checkButtonLaserLevel == null) {
        break missingId;
      }

      id = R.id.checkButtonScaleFactor;
      CustomCheckButton checkButtonScaleFactor = rootView.findViewById(id);
      if (checkButtonScaleFactor == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Azimuth;
      CustomAngleEditTextLayout editTextAzimuth = rootView.findViewById(id);
      if (editTextAzimuth == null) {
        break missingId;
      }

      id = R.id.editText_BackSightEast;
      CustomEditTextLayout editTextBackSightEast = rootView.findViewById(id);
      if (editTextBackSightEast == null) {
        break missingId;
      }

      id = R.id.editText_BackSightElevation;
      CustomEditTextLayout editTextBackSightElevation = rootView.findViewById(id);
      if (editTextBackSightElevation == null) {
        break missingId;
      }

      id = R.id.editText_BackSightNorth;
      CustomEditTextLayout editTextBackSightNorth = rootView.findViewById(id);
      if (editTextBackSightNorth == null) {
        break missingId;
      }

      id = R.id.editText_SetupEast;
      CustomEditTextLayout editTextSetupEast = rootView.findViewById(id);
      if (editTextSetupEast == null) {
        break missingId;
      }

      id = R.id.editText_SetupElevation;
      CustomEditTextLayout editTextSetupElevation = rootView.findViewById(id);
      if (editTextSetupElevation == null) {
        break missingId;
      }

      id = R.id.editText_SetupNorth;
      CustomEditTextLayout editTextSetupNorth = rootView.findViewById(id);
      if (editTextSetupNorth == null) {
        break missingId;
      }

      id = R.id.editText_StationHeight;
      CustomEditTextLayout editTextStationHeight = rootView.findViewById(id);
      if (editTextStationHeight == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageButton_Refresh;
      LinearLayout imageButtonRefresh = rootView.findViewById(id);
      if (imageButtonRefresh == null) {
        break missingId;
      }

      id = R.id.imageView_Azimuth;
      LinearLayout imageViewAzimuth = rootView.findViewById(id);
      if (imageViewAzimuth == null) {
        break missingId;
      }

      // No null check here: a missing inputViewCustom leaves the local null and lookup goes on,
      // and id is not updated, so this ID can never be the one an error reports.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      CustomInputView inputViewCustom2 = rootView.findViewById(R.id.inputViewCustom2);

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Count;
      CustomTextViewLayoutSelectEdit layoutSelectEditCount = rootView.findViewById(id);
      if (layoutSelectEditCount == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_AntennaSetting;
      LinearLayout linearLayoutAntennaSetting = rootView.findViewById(id);
      if (linearLayoutAntennaSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_Azimuth;
      LinearLayout linearLayoutAzimuth = rootView.findViewById(id);
      if (linearLayoutAzimuth == null) {
        break missingId;
      }

      id = R.id.linearLayout_BackSight;
      LinearLayout linearLayoutBackSight = rootView.findViewById(id);
      if (linearLayoutBackSight == null) {
        break missingId;
      }

      id = R.id.linearLayout_BackSightList;
      LinearLayout linearLayoutBackSightList = rootView.findViewById(id);
      if (linearLayoutBackSightList == null) {
        break missingId;
      }

      // Optional like the two input views, looked up inline without touching id; a null here is
      // passed on to the constructor as is.
      ScrollView linearLayoutBackSightSimple = rootView.findViewById(R.id.linearLayout_BackSightSimple);

      id = R.id.linearLayout_BackSightValue;
      LinearLayout linearLayoutBackSightValue = rootView.findViewById(id);
      if (linearLayoutBackSightValue == null) {
        break missingId;
      }

      id = R.id.linearLayout_backsight_Type;
      CustomTextViewLayoutSelect linearLayoutBacksightType = rootView.findViewById(id);
      if (linearLayoutBacksightType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_SurveyPoint;
      LinearLayout linearLayoutSurveyPoint = rootView.findViewById(id);
      if (linearLayoutSurveyPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_Tip;
      LinearLayout linearLayoutTip = rootView.findViewById(id);
      if (linearLayoutTip == null) {
        break missingId;
      }

      id = R.id.textView_AntennaTitle;
      TextView textViewAntennaTitle = rootView.findViewById(id);
      if (textViewAntennaTitle == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal toolMenuBottom = rootView.findViewById(id);
      if (toolMenuBottom == null) {
        break missingId;
      }

      id = R.id.viewListLayoutBackSightPoint;
      CustomTextViewListLayout viewListLayoutBackSightPoint = rootView.findViewById(id);
      if (viewListLayoutBackSightPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListLayoutResult = rootView.findViewById(id);
      if (viewListLayoutResult == null) {
        break missingId;
      }

      id = R.id.viewListLayoutSetupPoint;
      CustomTextViewListLayout viewListLayoutSetupPoint = rootView.findViewById(id);
      if (viewListLayoutSetupPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutSurveyPoint;
      CustomTextViewListLayout viewListLayoutSurveyPoint = rootView.findViewById(id);
      if (viewListLayoutSurveyPoint == null) {
        break missingId;
      }

      // Last required lookup; getting past it means every NonNull local has a value.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after every lookup has succeeded, so a root of
      // another class throws ClassCastException here even when all IDs were found. The arguments
      // follow the constructor's parameter order, not the lookup order above.
      return new ActivityTpsOrientationSetupSettingBinding((RelativeLayout) rootView, buttonAdd,
          buttonCancel, buttonDelete, buttonObserve, buttonOk, buttonRedo, buttonSelectAll,
          buttonShare, buttonSwitch, checkButtonLaserLevel, checkButtonScaleFactor,
          customActivityTitle, autoTpsSurveyWaittingLayout, commandWaittingLayout, editTextAzimuth,
          editTextBackSightEast, editTextBackSightElevation, editTextBackSightNorth,
          editTextSetupEast, editTextSetupElevation, editTextSetupNorth, editTextStationHeight,
          gridViewDataList, imageButtonRefresh, imageViewAzimuth, inputViewCustom, inputViewCustom2,
          labelList, layoutFunctionNormal, layoutSelectEditCount, linearLayoutAntenna,
          linearLayoutAntennaSetting, linearLayoutAzimuth, linearLayoutBackSight,
          linearLayoutBackSightList, linearLayoutBackSightSimple, linearLayoutBackSightValue,
          linearLayoutBacksightType, linearLayoutBatch, linearLayoutSurveyPoint, linearLayoutTip,
          textViewAntennaTitle, textViewAntennaValue, toolMenuBottom,
          viewListLayoutBackSightPoint, viewListLayoutResult, viewListLayoutSetupPoint,
          viewListLayoutSurveyPoint, waittingLayout);
    }
    // Reached only through a break, when id holds the first missing required view in lookup order;
    // getResourceName turns it into the full name of the form package:id/entry, so the message
    // shows the ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a binding with nulls in NonNull fields, makes the
    // failure show up at bind time and not at some later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
