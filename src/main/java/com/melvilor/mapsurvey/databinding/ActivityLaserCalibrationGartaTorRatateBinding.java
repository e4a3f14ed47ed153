/*
 * Turns the views of one inflated layout into twenty-two public final fields, so an activity reads
 * them directly instead of calling findViewById. Control runs from either inflate overload into
 * bind, and bind alone calls the private constructor. bind checks every required ID in a fixed
 * order and throws on the first one that cannot be found, so a constructed object never holds a
 * null view. The root is stored as a RelativeLayout and returned unchanged by getRoot. Nothing
 * else is kept, so each instance belongs to exactly one view tree.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Binds the activity_laser_calibration_good_survey_ratate layout. It exposes the same field names
 * and types as ActivityLaserCalibrationGartaTorBinding, yet the two classes are not
 * interchangeable, because each inflates its own layout resource.
 */
public final class ActivityLaserCalibrationGartaTorRatateBinding implements ViewBinding {
  /**
   * Set only through the constructor to the view bind received, after the RelativeLayout cast;
   * getRoot hands it out unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and is filled once, from a lookup that bind has proved non-null;
   * this one comes from R.id.button_Apply.
   */
  @NonNull
  public final Button buttonApply;

  /**
   * buttonApply, buttonClear and buttonContinue are all plain Buttons, so the compiler cannot tell
   * them apart; only the IDs button_Apply, button_Clear and button_Continue can.
   */
  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonContinue;

  /**
   * The field name is the ID with its underscores removed and camel-cased: R.id.checkButton_Laser
   * becomes checkButtonLaser, and R.id.tool_menu_bottom becomes toolMenuBottom.
   */
  @NonNull
  public final CustomCheckButton checkButtonLaser;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextProgress;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditLimit;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * linearLayoutInsState and textInsState come from R.id.linearLayout_ins_state and
   * R.id.text_ins_state, whose lower-case parts still map to camel case in the field name.
   */
  @NonNull
  public final LinearLayout linearLayoutInsState;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final TextView textInsState;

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

  /**
   * Shares its type with viewListLayoutResult. The two are told apart only by
   * R.id.viewListLayoutPoint and R.id.viewListLayout_Result, so an exchange between them compiles
   * silently.
   */
  @NonNull
  public final CustomTextViewListLayout viewListLayoutPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Reachable only from bind. It copies each argument into its field, and because many parameters
   * share a type, a change in argument order in bind would be accepted by the compiler and
   * silently misassign views.
   */
  private ActivityLaserCalibrationGartaTorRatateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull Button buttonClear, @NonNull Button buttonContinue,
      @NonNull CustomCheckButton checkButtonLaser,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle customActivityTitle, @NonNull CustomEditTextLayout editTextProgress,
      @NonNull ImageButton imageButtonRecord,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditLimit,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutInsState, @NonNull LinearLayout linearLayoutProgress,
      @NonNull TextView textInsState, @NonNull TextView textViewAntennaTitle,
      @NonNull TextView textViewAntennaValue, @NonNull TextView textViewPrompt,
      @NonNull CustomTimerView timerView, @NonNull CustomToolMenuHorizontal toolMenuBottom,
      @NonNull CustomTextViewListLayout viewListLayoutPoint,
      @NonNull CustomTextViewListLayout viewListLayoutResult,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonClear = buttonClear;
    this.buttonContinue = buttonContinue;
    this.checkButtonLaser = checkButtonLaser;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextProgress = editTextProgress;
    this.imageButtonRecord = imageButtonRecord;
    this.layoutSelectEditLimit = layoutSelectEditLimit;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutInsState = linearLayoutInsState;
    this.linearLayoutProgress = linearLayoutProgress;
    this.textInsState = textInsState;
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
    // Always the object stored at construction; calling getRoot never triggers inflation or a new
    // lookup.
    return rootView;
  }

  @NonNull
  public static ActivityLaserCalibrationGartaTorRatateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller receives a standalone root whose
    // layout_ attributes have no parent LayoutParams applied yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserCalibrationGartaTorRatateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root LayoutParams matching that
    // parent while still returning the root itself. Passing true would return the parent, which
    // bind could not use.
    View root = inflater.inflate(R.layout.activity_laser_calibration_good_survey_ratate, parent, false);
    // A true attachToParent requires a non-null parent. Adding the view by hand after inflation
    // lets bind work on the same root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserCalibrationGartaTorRatateBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // Every failed lookup leaves the block by break, skipping the return and reaching the throw
    // below with id set to the ID that failed. Normal exit is only through the return.
    missingId: {
      // The lookups run in a fixed order, and the first failure ends the search. If, for example,
      // imageButton_Record and waittingLayout were both missing, the error would name
      // imageButton_Record alone.
      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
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

      id = R.id.checkButton_Laser;
      CustomCheckButton checkButtonLaser = rootView.findViewById(id);
      if (checkButtonLaser == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Progress;
      CustomEditTextLayout editTextProgress = rootView.findViewById(id);
      if (editTextProgress == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Limit;
      CustomTextViewLayoutSelectEdit layoutSelectEditLimit = rootView.findViewById(id);
      if (layoutSelectEditLimit == null) {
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

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.text_ins_state;
      TextView textInsState = rootView.findViewById(id);
      if (textInsState == null) {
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

      // The cast holds only when the layout's outermost element is a RelativeLayout. Otherwise a
      // ClassCastException is raised here, after every view has already been found.
      return new ActivityLaserCalibrationGartaTorRatateBinding((RelativeLayout) rootView,
          buttonApply, buttonClear, buttonContinue, checkButtonLaser, commandWaittingLayout,
          customActivityTitle, editTextProgress, imageButtonRecord, layoutSelectEditLimit,
          linearLayoutAntenna, linearLayoutButton, linearLayoutInsState, linearLayoutProgress,
          textInsState, textViewAntennaTitle, textViewAntennaValue, textViewPrompt, timerView,
          toolMenuBottom, viewListLayoutPoint, viewListLayoutResult, waittingLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // for a missing waittingLayout ends in id/waittingLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
