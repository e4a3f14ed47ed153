/*
 * Binds the views of the activity_tps_free_setup layout to typed fields, so callers reach each
 * widget without repeated lookups. Either inflate method builds the view tree and passes its root
 * to bind. bind looks up each child by resource id in a fixed order and hands the results to the
 * private constructor, which only stores them. Every child field except inputViewCustom must exist
 * or bind throws, naming the first missing id. The root itself must be a RelativeLayout, because
 * bind casts it to one.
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
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances hold plain references to views owned by the inflated tree and are built only through
 * bind, so each non-null field is set once and then stays fixed.
 */
public final class ActivityTpsFreeSetupBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, kept so getRoot can return it without another
   * lookup.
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
  public final Button buttonMeasure;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final Button buttonRedo;

  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final Button buttonSwitch;

  @NonNull
  public final CustomCheckButton checkButtonScaleFactor;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextStationHeight;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final LinearLayout imageButtonRefresh;

  /**
   * The only child field that may be null, because bind stores whatever its lookup returns without
   * checking; callers must null-check it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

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

  /**
   * Typed as RelativeLayout, matching the cast in bind; the layout must declare this id on a
   * RelativeLayout or bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutTip;

  @NonNull
  public final CustomTextViewListLayout listLayoutDataList;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityTpsFreeSetupBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout, @NonNull Button buttonAdd,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete, @NonNull Button buttonMeasure,
      @NonNull Button buttonOK, @NonNull Button buttonRedo, @NonNull CheckBox buttonSelectAll,
      @NonNull TextView buttonShare, @NonNull Button buttonSwitch,
      @NonNull CustomCheckButton checkButtonScaleFactor,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextStationHeight, @NonNull GridView gridViewDataList,
      @NonNull LinearLayout imageButtonRefresh, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelList, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditCount,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutAntennaSetting,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull LinearLayout linearLayoutTip,
      @NonNull CustomTextViewListLayout listLayoutDataList, @NonNull TextView textViewAntennaTitle,
      @NonNull TextView textViewAntennaValue, @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull CustomTextViewListLayout viewListLayoutResult,
      @NonNull CustomWaittingLayout waittingLayout) {
    // Assignments only; no view is copied, and no state is read or changed here.
    this.rootView = rootView;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonMeasure = buttonMeasure;
    this.buttonOK = buttonOK;
    this.buttonRedo = buttonRedo;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.buttonSwitch = buttonSwitch;
    this.checkButtonScaleFactor = checkButtonScaleFactor;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextStationHeight = editTextStationHeight;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonRefresh = imageButtonRefresh;
    this.inputViewCustom = inputViewCustom;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.layoutSelectEditCount = layoutSelectEditCount;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutTip = linearLayoutTip;
    this.listLayoutDataList = listLayoutDataList;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.toolMenuBottom = toolMenuBottom;
    this.viewListLayoutResult = viewListLayoutResult;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the RelativeLayout that bind cast from its argument, so the return type is narrower
   * than the View that the interface declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then has no parent to build layout params from, so the
   * layout_ attributes on the root element are not applied.
   */
  @NonNull
  public static ActivityTpsFreeSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsFreeSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so inflate returns the layout's own root and
    // not the parent; attaching is done by hand below, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_tps_free_setup, parent, false);
    // When attachToParent is true the caller must pass a non-null parent; with parent null, the
    // addView call throws NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups in bind run after attaching, but they search only the subtree under root, so the
    // parent's other children are never matched.
    return bind(root);
  }

  @NonNull
  public static ActivityTpsFreeSetupBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so that after a break the code past the block knows
    // which view was missing.
    int id;
    // Labeled block: each failed check breaks out past the return to the error path, so a binding
    // is built only when all required lookups succeed.
    missingId: {
      id = R.id.autoTpsSurveyWaittingLayout;
      // findViewById searches root and all its descendants. A view of another class under this id
      // throws ClassCastException at this cast rather than reaching the missing-id path.
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      // Checks run in field order and stop at the first null. If button_Add and button_OK are both
      // missing, only button_Add is reported.
      id = R.id.button_Add;
      Button buttonAdd = (Button) rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      TextView buttonCancel = (TextView) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView buttonDelete = (TextView) rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Measure;
      Button buttonMeasure = (Button) rootView.findViewById(id);
      if (buttonMeasure == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.button_Redo;
      Button buttonRedo = (Button) rootView.findViewById(id);
      if (buttonRedo == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox buttonSelectAll = (CheckBox) rootView.findViewById(id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = (TextView) rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_Switch;
      Button buttonSwitch = (Button) rootView.findViewById(id);
      if (buttonSwitch == null) {
        break missingId;
      }

      id = R.id.checkButtonScaleFactor;
      CustomCheckButton checkButtonScaleFactor = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonScaleFactor == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_StationHeight;
      CustomEditTextLayout editTextStationHeight = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextStationHeight == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = (GridView) rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageButton_Refresh;
      LinearLayout imageButtonRefresh = (LinearLayout) rootView.findViewById(id);
      if (imageButtonRefresh == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup just above neither assigns id nor checks for null, so an error message
      // can never name inputViewCustom and a null there flows straight into the field.
      id = R.id.labelList;
      CustomLabelLayout labelList = (CustomLabelLayout) rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = (LinearLayout) rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Count;
      CustomTextViewLayoutSelectEdit layoutSelectEditCount = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (layoutSelectEditCount == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_AntennaSetting;
      LinearLayout linearLayoutAntennaSetting = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutAntennaSetting == null) {
        break missingId;
      }

      // linearLayout_Batch is cast to RelativeLayout, unlike the other linearLayout ids, which are
      // cast to LinearLayout.
      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = (RelativeLayout) rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_Tip;
      LinearLayout linearLayoutTip = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutTip == null) {
        break missingId;
      }

      id = R.id.listLayout_DataList;
      CustomTextViewListLayout listLayoutDataList = (CustomTextViewListLayout) rootView.findViewById(id);
      if (listLayoutDataList == null) {
        break missingId;
      }

      id = R.id.textView_AntennaTitle;
      TextView textViewAntennaTitle = (TextView) rootView.findViewById(id);
      if (textViewAntennaTitle == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = (TextView) rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal toolMenuBottom = (CustomToolMenuHorizontal) rootView.findViewById(id);
      if (toolMenuBottom == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListLayoutResult = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListLayoutResult == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only after all 29 required lookups return non-null. The root cast succeeds only if
      // the view passed to bind is a RelativeLayout, whether it came from inflate or from a caller
      // binding an existing tree.
      return new ActivityTpsFreeSetupBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, buttonAdd, buttonCancel, buttonDelete, buttonMeasure,
          buttonOK, buttonRedo, buttonSelectAll, buttonShare, buttonSwitch, checkButtonScaleFactor,
          commandWaittingLayout, customActivityTitle, editTextStationHeight, gridViewDataList,
          imageButtonRefresh, inputViewCustom, labelList, layoutFunctionNormal,
          layoutSelectEditCount, linearLayoutAntenna, linearLayoutAntennaSetting, linearLayoutBatch,
          linearLayoutTip, listLayoutDataList, textViewAntennaTitle, textViewAntennaValue,
          toolMenuBottom, viewListLayoutResult, waittingLayout);
    }
    // id still holds the failed lookup's value. For example, if button_OK is absent, id equals
    // R.id.button_OK and getResourceName gives its full package:type/entry name, which is easier
    // to read than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, not a checked exception, so callers must
    // catch that type if they want to handle a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
