/*
 * Gives typed, non-null access to the twenty-four child views of the activity_laser_calibration_tx
 * layout under its RelativeLayout root: buttons, a grid, list and label widgets, layout
 * containers, text views, a timer, a bottom tool menu and waiting overlays. inflate builds the
 * tree from the layout resource and hands it to bind, and bind can also be called on a tree that
 * already exists. bind resolves each required id in a fixed order and either returns a binding
 * holding every view or throws, naming the first id it could not find. A built instance keeps only
 * these references and adds no behaviour of its own.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances can only come from bind, because the constructor is private, so a caller never sees a
 * partly bound object.
 */
public final class ActivityLaserCalibrationTxBinding implements ViewBinding {
  /**
   * Returned by getRoot for the ViewBinding contract; it is filled by casting the view that was
   * passed to bind.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Each public field is assigned once in the constructor from the lookup in bind. Field names do
   * not always follow their ids, as with customSurveyTitle and scrollViewResult, so match fields
   * by the ids used in bind.
   */
  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final Button buttonKnownApply;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  /**
   * Filled from R.id.customActivityTitle and typed as CustomSurveyTitle, so the view carrying that
   * id in this layout must be a CustomSurveyTitle.
   */
  @NonNull
  public final CustomSurveyTitle customSurveyTitle;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * Looked up under R.id.linearLayout_ins_state, and textViewInsState under R.id.text_ins_state;
   * both ids differ in form from the field names.
   */
  @NonNull
  public final LinearLayout linearLayoutInsState;

  @NonNull
  public final LinearLayout linearLayoutPointList;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  /**
   * Filled from R.id.linearLayout_Result, yet typed as ScrollView, so the view carrying that id
   * must be a ScrollView or a subclass of it.
   */
  @NonNull
  public final ScrollView scrollViewResult;

  @NonNull
  public final TextView textViewInsState;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityLaserCalibrationTxBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Button buttonCalculate, @NonNull Button buttonClear, @NonNull Button buttonContinue,
      @NonNull Button buttonKnownApply, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle customSurveyTitle, @NonNull GridView gridViewDataList,
      @NonNull ImageButton imageButtonRecord, @NonNull CustomLabelLayout labelList,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutInsState, @NonNull LinearLayout linearLayoutPointList,
      @NonNull LinearLayout linearLayoutProgress, @NonNull ScrollView scrollViewResult,
      @NonNull TextView textViewInsState, @NonNull TextView textViewAntennaTitle,
      @NonNull TextView textViewAntennaValue, @NonNull TextView textViewPrompt,
      @NonNull CustomTimerView timerView, @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull CustomTextViewListLayout viewListLayoutPoint,
      @NonNull CustomTextViewListLayout viewListLayoutResult,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootLayout = rootLayout;
    this.buttonCalculate = buttonCalculate;
    this.buttonClear = buttonClear;
    this.buttonContinue = buttonContinue;
    this.buttonKnownApply = buttonKnownApply;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customSurveyTitle = customSurveyTitle;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonRecord = imageButtonRecord;
    this.labelList = labelList;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutInsState = linearLayoutInsState;
    this.linearLayoutPointList = linearLayoutPointList;
    this.linearLayoutProgress = linearLayoutProgress;
    this.scrollViewResult = scrollViewResult;
    this.textViewInsState = textViewInsState;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewPrompt = textViewPrompt;
    this.timerView = timerView;
    this.toolMenuBottom = toolMenuBottom;
    this.viewListLayoutPoint = viewListLayoutPoint;
    this.viewListLayoutResult = viewListLayoutResult;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLaserCalibrationTxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives a root that has no container layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserCalibrationTxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so this call returns the layout root, which bind needs, instead
    // of the parent; the parent, if given, still provides the layout params.
    View root = inflater.inflate(R.layout.activity_laser_calibration_tx, parent, false);
    // Passing true requires a non-null parent, because addView is called on it. The root is
    // attached before bind, so it stays in the parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserCalibrationTxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Assigning id before each findViewById lets a null result break out with id naming exactly
      // the missing view; for example, if only timerView is absent, id holds R.id.timerView at the
      // throw.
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

      id = R.id.button_Continue;
      Button buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.button_KnownApply;
      Button buttonKnownApply = rootView.findViewById(id);
      if (buttonKnownApply == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      // The lookup goes by id alone, and the result is assigned to the CustomSurveyTitle variable
      // with no type check in between.
      id = R.id.customActivityTitle;
      CustomSurveyTitle customSurveyTitle = rootView.findViewById(id);
      if (customSurveyTitle == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_ins_state;
      LinearLayout linearLayoutInsState = rootView.findViewById(id);
      if (linearLayoutInsState == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointList;
      LinearLayout linearLayoutPointList = rootView.findViewById(id);
      if (linearLayoutPointList == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      // The id is linearLayout_Result, but the value is read into a ScrollView variable, so
      // changing this view's type in the layout means changing this type as well.
      id = R.id.linearLayout_Result;
      ScrollView scrollViewResult = rootView.findViewById(id);
      if (scrollViewResult == null) {
        break missingId;
      }

      id = R.id.text_ins_state;
      TextView textViewInsState = rootView.findViewById(id);
      if (textViewInsState == null) {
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

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal toolMenuBottom = rootView.findViewById(id);
      if (toolMenuBottom == null) {
        break missingId;
      }

      id = R.id.viewListLayoutPoint;
      CustomTextViewListLayout viewListLayoutPoint = rootView.findViewById(id);
      if (viewListLayoutPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListLayoutResult = rootView.findViewById(id);
      if (viewListLayoutResult == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast fails with ClassCastException after
      // all twenty-four lookups have passed.
      return new ActivityLaserCalibrationTxBinding((RelativeLayout) rootView, buttonCalculate,
          buttonClear, buttonContinue, buttonKnownApply, commandWaittingLayout, customSurveyTitle,
          gridViewDataList, imageButtonRecord, labelList, linearLayoutAntenna, linearLayoutButton,
          linearLayoutInsState, linearLayoutPointList, linearLayoutProgress, scrollViewResult,
          textViewInsState, textViewAntennaTitle, textViewAntennaValue, textViewPrompt, timerView,
          toolMenuBottom, viewListLayoutPoint, viewListLayoutResult, waittingLayout);
    }
    // Reached only through a break, when id still holds the failing id; getResourceName renders it
    // as a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
