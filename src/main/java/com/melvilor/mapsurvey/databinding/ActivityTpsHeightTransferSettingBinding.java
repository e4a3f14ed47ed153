/*
 * Holds typed references to the views of the activity_tps_height_transfer_setting layout, so
 * callers need no repeated findViewById calls. Either inflate overload creates the root view and
 * hands it to bind. bind looks up each child by id under that root and passes the results to the
 * private constructor, so the static methods are the only way to get an instance. Every field is
 * final and set once, and getRoot returns the same RelativeLayout that bind received. Three views
 * are annotated @Nullable and may be stored as null; every other view must be present or bind
 * throws.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsHeightTransferSettingBinding implements ViewBinding {
  /**
   * The view that bind received, cast to RelativeLayout, so the layout's top element must be a
   * RelativeLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonObserve;

  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final Button buttonSwitch;

  @NonNull
  public final CustomCheckButton checkButtonMultiple;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextKnownElevation;

  @NonNull
  public final CustomEditTextLayout editTextStationHeight;

  @NonNull
  public final GridView gridViewDataList;

  /**
   * Held as a LinearLayout; bind assigns the found view to this type, so a view of another class
   * under imageButton_Refresh throws ClassCastException there.
   */
  @NonNull
  public final LinearLayout imageButtonRefresh;

  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * Same rule as inputViewCustom: stored as null when the layout has no view with this id.
   */
  @Nullable
  public final CustomInputView inputViewCustom2;

  @NonNull
  public final CustomLabelLayout labelList;

  /**
   * Also optional; stays null when no view with id layout_function_normal exists under the root.
   */
  @Nullable
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditCount;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  /**
   * Held as a RelativeLayout, so bind's assignment requires the view under linearLayout_Batch to
   * be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  /**
   * Typed only as View, so any widget class carrying this id satisfies bind, but callers get no
   * LinearLayout methods without a cast.
   */
  @NonNull
  public final View linearLayoutKnownPoint;

  @NonNull
  public final LinearLayout linearLayoutKnownPointList;

  @NonNull
  public final LinearLayout linearLayoutTip;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutKnownPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutSurveyData;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityTpsHeightTransferSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout, @NonNull Button buttonAdd,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete, @NonNull Button buttonOk,
      @NonNull Button buttonObserve, @NonNull CheckBox buttonSelectAll,
      @NonNull TextView buttonShare, @NonNull Button buttonSwitch,
      @NonNull CustomCheckButton checkButtonMultiple, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextKnownElevation,
      @NonNull CustomEditTextLayout editTextStationHeight, @NonNull GridView gridViewDataList,
      @NonNull LinearLayout imageButtonRefresh, @Nullable CustomInputView inputViewCustom,
      @Nullable CustomInputView inputViewCustom2, @NonNull CustomLabelLayout labelList,
      @Nullable LinearLayout layoutFunctionNormal,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditCount,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutAntennaSetting,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull View linearLayoutKnownPoint,
      @NonNull LinearLayout linearLayoutKnownPointList, @NonNull LinearLayout linearLayoutTip,
      @NonNull TextView textViewAntennaTitle, @NonNull TextView textViewAntennaValue,
      @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull CustomTextViewListLayout viewListLayoutKnownPoint,
      @NonNull CustomTextViewListLayout viewListLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutSurveyData,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonOk = buttonOk;
    this.buttonObserve = buttonObserve;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.buttonSwitch = buttonSwitch;
    this.checkButtonMultiple = checkButtonMultiple;
    this.customActivityTitle = customActivityTitle;
    this.editTextKnownElevation = editTextKnownElevation;
    this.editTextStationHeight = editTextStationHeight;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonRefresh = imageButtonRefresh;
    this.inputViewCustom = inputViewCustom;
    this.inputViewCustom2 = inputViewCustom2;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.layoutSelectEditCount = layoutSelectEditCount;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutKnownPoint = linearLayoutKnownPoint;
    this.linearLayoutKnownPointList = linearLayoutKnownPointList;
    this.linearLayoutTip = linearLayoutTip;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.toolMenuBottom = toolMenuBottom;
    this.viewListLayoutKnownPoint = viewListLayoutKnownPoint;
    this.viewListLayoutResult = viewListLayoutResult;
    this.viewListLayoutSurveyData = viewListLayoutSurveyData;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored field, the same object bind was given, with no fresh lookup.
    return rootView;
  }

  @NonNull
  public static ActivityTpsHeightTransferSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is attached nowhere, so the
    // caller must add it to a container or set it as content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsHeightTransferSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is passed only so the inflater can build
    // layout params from it. Attaching is done separately below, so bind still receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_tps_height_transfer_setting, parent, false);
    // Precondition: attachToParent true needs a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding comes after any attach, so the same root object sits in the parent and is held by
    // the binding.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as it is a RelativeLayout with the required
   * ids somewhere in its subtree, since findViewById searches all descendants.
   */
  @NonNull
  public static ActivityTpsHeightTransferSettingBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // The id is stored before each lookup so that, after a break, it names the view that was not
      // found. Checks run in field order, so when several views are missing only the first is
      // reported: with button_Add and labelList both absent, the message names button_Add.
      id = R.id.autoTpsSurveyWaittingLayout;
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

      id = R.id.checkButton_Multiple;
      CustomCheckButton checkButtonMultiple = rootView.findViewById(id);
      if (checkButtonMultiple == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_KnownElevation;
      CustomEditTextLayout editTextKnownElevation = rootView.findViewById(id);
      if (editTextKnownElevation == null) {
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

      // No null check: inputViewCustom and inputViewCustom2 are optional, so an absent view is
      // passed on as null. id is still overwritten, but no break can follow these two lookups.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.inputViewCustom2;
      CustomInputView inputViewCustom2 = rootView.findViewById(id);

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      // Optional as well; a null result goes straight to the constructor.
      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);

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

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_KnownPoint;
      View linearLayoutKnownPoint = rootView.findViewById(id);
      if (linearLayoutKnownPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_KnownPointList;
      LinearLayout linearLayoutKnownPointList = rootView.findViewById(id);
      if (linearLayoutKnownPointList == null) {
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

      id = R.id.viewListLayoutKnownPoint;
      CustomTextViewListLayout viewListLayoutKnownPoint = rootView.findViewById(id);
      if (viewListLayoutKnownPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListLayoutResult = rootView.findViewById(id);
      if (viewListLayoutResult == null) {
        break missingId;
      }

      id = R.id.viewListLayoutSurveyData;
      CustomTextViewListLayout viewListLayoutSurveyData = rootView.findViewById(id);
      if (viewListLayoutSurveyData == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when every checked lookup succeeded. The RelativeLayout cast runs last, after
      // all lookups, and throws ClassCastException if the root is another type.
      return new ActivityTpsHeightTransferSettingBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, buttonAdd, buttonCancel, buttonDelete, buttonOk,
          buttonObserve, buttonSelectAll, buttonShare, buttonSwitch, checkButtonMultiple,
          customActivityTitle, editTextKnownElevation, editTextStationHeight, gridViewDataList,
          imageButtonRefresh, inputViewCustom, inputViewCustom2, labelList, layoutFunctionNormal,
          layoutSelectEditCount, linearLayoutAntenna, linearLayoutAntennaSetting,
          linearLayoutBatch, linearLayoutKnownPoint, linearLayoutKnownPointList, linearLayoutTip,
          textViewAntennaTitle, textViewAntennaValue, toolMenuBottom, viewListLayoutKnownPoint,
          viewListLayoutResult, viewListLayoutSurveyData, waittingLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/name
    // form, so the message ends with something like id/button_Add.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with a required
    // view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
