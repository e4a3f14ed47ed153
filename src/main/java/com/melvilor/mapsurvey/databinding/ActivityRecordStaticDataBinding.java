/*
 * Binds the views of the activity_record_static_data layout to typed final fields, so an activity
 * can reach them without repeated lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up each child by id in a fixed order and passes them all to the
 * private constructor in one call. Only inputViewCustom may be missing, and then it stays null.
 * The first other view that is absent stops bind with a NullPointerException naming that view's
 * resource, so a binding never holds a null required field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * The constructor is private, so instances come only from bind. Every public field is final and
 * set once, so a binding keeps the view objects found at bind time and does not track later
 * changes to the tree.
 */
public final class ActivityRecordStaticDataBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root it receives to RelativeLayout, so the
   * layout's top-level element must be that type or a subclass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final CustomCheckButton checkButtonRecordAntenna;

  @NonNull
  public final CustomCheckButton checkButtonStaticRecordAutoRec;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextCutAngle;

  @NonNull
  public final CustomEditTextLayout editTextExtendPoleLength;

  @NonNull
  public final CustomEditTextLayout editTextMeasureHeight;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextPDOP;

  /**
   * The one field that may be null: bind stores whatever the lookup returns without checking it,
   * so callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDataFormat;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectFinishExecute;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMeasureType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectRecordInterval;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectRecordTime;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutState;

  @NonNull
  public final CustomProgressBar progressBarTimeCount;

  /**
   * Typed as CustomEditTextLayout, like the edit fields. The element with id
   * textView_AntennaHeight must be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomEditTextLayout textViewAntennaHeight;

  @NonNull
  public final CustomTextView textViewCount;

  @NonNull
  public final CustomTextView textViewEndTime;

  @NonNull
  public final CustomTextView textViewFileName;

  /**
   * A platform TextView rather than a CustomTextView, so only the standard TextView API applies to
   * it.
   */
  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final CustomTextView textViewRecordState;

  @NonNull
  public final CustomTextView textViewStartTime;

  private ActivityRecordStaticDataBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonStart, @NonNull Button buttonStop,
      @NonNull CustomCheckButton checkButtonRecordAntenna,
      @NonNull CustomCheckButton checkButtonStaticRecordAutoRec,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextCutAngle,
      @NonNull CustomEditTextLayout editTextExtendPoleLength,
      @NonNull CustomEditTextLayout editTextMeasureHeight,
      @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomTextViewLayoutSelectEdit editTextPDOP,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectDataFormat,
      @NonNull CustomTextViewLayoutSelect layoutSelectFinishExecute,
      @NonNull CustomTextViewLayoutSelect layoutSelectMeasureType,
      @NonNull CustomTextViewLayoutSelect layoutSelectRecordInterval,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectRecordTime,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutState, @NonNull CustomProgressBar progressBarTimeCount,
      @NonNull CustomEditTextLayout textViewAntennaHeight, @NonNull CustomTextView textViewCount,
      @NonNull CustomTextView textViewEndTime, @NonNull CustomTextView textViewFileName,
      @NonNull TextView textViewPrompt, @NonNull CustomTextView textViewRecordState,
      @NonNull CustomTextView textViewStartTime) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.checkButtonRecordAntenna = checkButtonRecordAntenna;
    this.checkButtonStaticRecordAutoRec = checkButtonStaticRecordAutoRec;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextCutAngle = editTextCutAngle;
    this.editTextExtendPoleLength = editTextExtendPoleLength;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.editTextName = editTextName;
    this.editTextPDOP = editTextPDOP;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectDataFormat = layoutSelectDataFormat;
    this.layoutSelectFinishExecute = layoutSelectFinishExecute;
    this.layoutSelectMeasureType = layoutSelectMeasureType;
    this.layoutSelectRecordInterval = layoutSelectRecordInterval;
    this.layoutSelectRecordTime = layoutSelectRecordTime;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutState = linearLayoutState;
    this.progressBarTimeCount = progressBarTimeCount;
    this.textViewAntennaHeight = textViewAntennaHeight;
    this.textViewCount = textViewCount;
    this.textViewEndTime = textViewEndTime;
    this.textViewFileName = textViewFileName;
    this.textViewPrompt = textViewPrompt;
    this.textViewRecordState = textViewRecordState;
    this.textViewStartTime = textViewStartTime;
  }

  /**
   * Returns the same object bind received, narrowed to RelativeLayout through the covariant return
   * type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the root gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityRecordStaticDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to inflater.inflate with attachToRoot false, so layout parameters are
   * generated for that parent while the tree stays detached. If attachToParent is true, parent
   * must be non-null, because addView is then called on it.
   */
  @NonNull
  public static ActivityRecordStaticDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_record_static_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached. If bind throws after an attach, the root
    // stays in parent.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, provided it has these ids with matching widget
   * types. Lookups search rootView and its descendants.
   */
  @NonNull
  public static ActivityRecordStaticDataBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view, keeping its id for the error.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it holds exactly the id that came
      // back null. For example, if button_Start exists but button_Stop does not, id is
      // R.id.button_Stop when the break runs.
      id = R.id.button_Start;
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      Button buttonStop = rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.checkButton_RecordAntenna;
      CustomCheckButton checkButtonRecordAntenna = rootView.findViewById(id);
      if (checkButtonRecordAntenna == null) {
        break missingId;
      }

      id = R.id.checkButtonStaticRecordAutoRec;
      CustomCheckButton checkButtonStaticRecordAutoRec = rootView.findViewById(id);
      if (checkButtonStaticRecordAutoRec == null) {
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

      id = R.id.editText_CutAngle;
      CustomTextViewLayoutSelectEdit editTextCutAngle = rootView.findViewById(id);
      if (editTextCutAngle == null) {
        break missingId;
      }

      id = R.id.editText_ExtendPoleLength;
      CustomEditTextLayout editTextExtendPoleLength = rootView.findViewById(id);
      if (editTextExtendPoleLength == null) {
        break missingId;
      }

      id = R.id.editText_MeasureHeight;
      CustomEditTextLayout editTextMeasureHeight = rootView.findViewById(id);
      if (editTextMeasureHeight == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_PDOP;
      CustomTextViewLayoutSelectEdit editTextPDOP = rootView.findViewById(id);
      if (editTextPDOP == null) {
        break missingId;
      }

      // No null check here: a null result is passed straight to the constructor. id is overwritten
      // at the next step, so this id can never be the one named in the error.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_DataFormat;
      CustomTextViewLayoutSelect layoutSelectDataFormat = rootView.findViewById(id);
      if (layoutSelectDataFormat == null) {
        break missingId;
      }

      id = R.id.layoutSelect_FinishExecute;
      CustomTextViewLayoutSelect layoutSelectFinishExecute = rootView.findViewById(id);
      if (layoutSelectFinishExecute == null) {
        break missingId;
      }

      id = R.id.layoutSelect_MeasureType;
      CustomTextViewLayoutSelect layoutSelectMeasureType = rootView.findViewById(id);
      if (layoutSelectMeasureType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RecordInterval;
      CustomTextViewLayoutSelect layoutSelectRecordInterval = rootView.findViewById(id);
      if (layoutSelectRecordInterval == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RecordTime;
      CustomTextViewLayoutSelectCustom layoutSelectRecordTime = rootView.findViewById(id);
      if (layoutSelectRecordTime == null) {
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

      id = R.id.linearLayout_State;
      LinearLayout linearLayoutState = rootView.findViewById(id);
      if (linearLayoutState == null) {
        break missingId;
      }

      id = R.id.progressBar_TimeCount;
      CustomProgressBar progressBarTimeCount = rootView.findViewById(id);
      if (progressBarTimeCount == null) {
        break missingId;
      }

      id = R.id.textView_AntennaHeight;
      CustomEditTextLayout textViewAntennaHeight = rootView.findViewById(id);
      if (textViewAntennaHeight == null) {
        break missingId;
      }

      id = R.id.textView_Count;
      CustomTextView textViewCount = rootView.findViewById(id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textView_EndTime;
      CustomTextView textViewEndTime = rootView.findViewById(id);
      if (textViewEndTime == null) {
        break missingId;
      }

      id = R.id.textView_FileName;
      CustomTextView textViewFileName = rootView.findViewById(id);
      if (textViewFileName == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_RecordState;
      CustomTextView textViewRecordState = rootView.findViewById(id);
      if (textViewRecordState == null) {
        break missingId;
      }

      id = R.id.textView_StartTime;
      CustomTextView textViewStartTime = rootView.findViewById(id);
      if (textViewStartTime == null) {
        break missingId;
      }

      // Reached only when every checked lookup found a view. The RelativeLayout cast happens here,
      // so a wrong root type shows up as ClassCastException, not as the missing-view error.
      return new ActivityRecordStaticDataBinding((RelativeLayout) rootView, buttonStart, buttonStop,
          checkButtonRecordAntenna, checkButtonStaticRecordAutoRec, commandWaittingLayout,
          customActivityTitle, editTextCutAngle, editTextExtendPoleLength, editTextMeasureHeight,
          editTextName, editTextPDOP, inputViewCustom, layoutSelectDataFormat,
          layoutSelectFinishExecute, layoutSelectMeasureType, layoutSelectRecordInterval,
          layoutSelectRecordTime, linearLayoutAntenna, linearLayoutButton, linearLayoutState,
          progressBarTimeCount, textViewAntennaHeight, textViewCount, textViewEndTime,
          textViewFileName, textViewPrompt, textViewRecordState, textViewStartTime);
    }
    // Runs only after a break. getResourceName turns the stored int into the view's full resource
    // name, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and both inflate
    // overloads: callers get a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
