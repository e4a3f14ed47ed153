/*
 * Binds the views of the activity_record_static_data_comnav layout to typed final fields for the
 * screen that uses it. Either inflate overload builds the tree from that layout and passes its
 * root to bind. bind looks up each child by id and, if every required one is found, builds the
 * binding through the private constructor. inputViewCustom is the only lookup allowed to return
 * null. Any other missing view ends bind with a NullPointerException naming that view's resource.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Many ids match those in ActivityRecordStaticDataBinding, such as button_Start and
 * layoutSelect_DataFormat, but the two classes are independent. Each bind checks only its own
 * list, so a view required here, such as waittingLayout, is not looked up there.
 */
public final class ActivityRecordStaticDataComnavBinding implements ViewBinding {
  /**
   * Reached through getRoot. bind casts the given root to RelativeLayout, so the layout's top
   * element must be that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final CustomCheckButton checkButtonLoop;

  @NonNull
  public final CustomCheckButton checkButtonStaticRecordAutoRec;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextDiskSize;

  @NonNull
  public final CustomEditTextLayout editTextExtendPoleLength;

  @NonNull
  public final CustomEditTextLayout editTextMeasureHeight;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextRecordName;

  @NonNull
  public final CustomEditTextLayout editTextRecordSpace;

  /**
   * May be null: bind keeps whatever the lookup returns without checking, so test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDataFormat;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMeasureType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectRecord;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectRecordInterval;

  /**
   * Typed as a plain CustomTextViewLayoutSelect here. The element with id layoutSelect_RecordTime
   * in this layout must be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectRecordTime;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final CustomProgressBar progressBarTimeCount;

  /**
   * Looked up last, so if several required views are absent, an earlier id is reported. This one
   * is named only when every other required view is present.
   */
  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityRecordStaticDataComnavBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonStart, @NonNull Button buttonStop,
      @NonNull CustomCheckButton checkButtonLoop,
      @NonNull CustomCheckButton checkButtonStaticRecordAutoRec,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextDiskSize,
      @NonNull CustomEditTextLayout editTextExtendPoleLength,
      @NonNull CustomEditTextLayout editTextMeasureHeight,
      @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextRecordName,
      @NonNull CustomEditTextLayout editTextRecordSpace, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectDataFormat,
      @NonNull CustomTextViewLayoutSelect layoutSelectMeasureType,
      @NonNull CustomTextViewLayoutSelect layoutSelectRecord,
      @NonNull CustomTextViewLayoutSelect layoutSelectRecordInterval,
      @NonNull CustomTextViewLayoutSelect layoutSelectRecordTime,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomProgressBar progressBarTimeCount, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.checkButtonLoop = checkButtonLoop;
    this.checkButtonStaticRecordAutoRec = checkButtonStaticRecordAutoRec;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextDiskSize = editTextDiskSize;
    this.editTextExtendPoleLength = editTextExtendPoleLength;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.editTextName = editTextName;
    this.editTextRecordName = editTextRecordName;
    this.editTextRecordSpace = editTextRecordSpace;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectDataFormat = layoutSelectDataFormat;
    this.layoutSelectMeasureType = layoutSelectMeasureType;
    this.layoutSelectRecord = layoutSelectRecord;
    this.layoutSelectRecordInterval = layoutSelectRecordInterval;
    this.layoutSelectRecordTime = layoutSelectRecordTime;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutButton = linearLayoutButton;
    this.progressBarTimeCount = progressBarTimeCount;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment, so the root gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityRecordStaticDataComnavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false makes the inflater build layout parameters for parent
   * while the tree stays detached. The root is added by hand only when attachToParent is true,
   * which then needs a non-null parent.
   */
  @NonNull
  public static ActivityRecordStaticDataComnavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_record_static_data_comnav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after an attach, the root remains in parent; the attachment is not undone.
    return bind(root);
  }

  /**
   * Works on any tree that contains these ids with matching widget types, searching from rootView
   * downward in the order below.
   */
  @NonNull
  public static ActivityRecordStaticDataComnavBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view, keeping its id for the error.
    int id;
    missingId: {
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

      id = R.id.checkButtonLoop;
      CustomCheckButton checkButtonLoop = rootView.findViewById(id);
      if (checkButtonLoop == null) {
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

      id = R.id.editText_DiskSize;
      CustomEditTextLayout editTextDiskSize = rootView.findViewById(id);
      if (editTextDiskSize == null) {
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

      id = R.id.editText_RecordName;
      CustomEditTextLayout editTextRecordName = rootView.findViewById(id);
      if (editTextRecordName == null) {
        break missingId;
      }

      id = R.id.editText_RecordSpace;
      CustomEditTextLayout editTextRecordSpace = rootView.findViewById(id);
      if (editTextRecordSpace == null) {
        break missingId;
      }

      // Lookup without a null check. id moves on at the next step, so this id never appears in the
      // error message.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_DataFormat;
      CustomTextViewLayoutSelect layoutSelectDataFormat = rootView.findViewById(id);
      if (layoutSelectDataFormat == null) {
        break missingId;
      }

      id = R.id.layoutSelect_MeasureType;
      CustomTextViewLayoutSelect layoutSelectMeasureType = rootView.findViewById(id);
      if (layoutSelectMeasureType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Record;
      CustomTextViewLayoutSelect layoutSelectRecord = rootView.findViewById(id);
      if (layoutSelectRecord == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RecordInterval;
      CustomTextViewLayoutSelect layoutSelectRecordInterval = rootView.findViewById(id);
      if (layoutSelectRecordInterval == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RecordTime;
      CustomTextViewLayoutSelect layoutSelectRecordTime = rootView.findViewById(id);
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

      id = R.id.progressBar_TimeCount;
      CustomProgressBar progressBarTimeCount = rootView.findViewById(id);
      if (progressBarTimeCount == null) {
        break missingId;
      }

      // The last required lookup. Once it passes, every local except inputViewCustom is non-null.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast comes only here, after all lookups, so a wrong root type surfaces
      // as ClassCastException instead of the missing-view error.
      return new ActivityRecordStaticDataComnavBinding((RelativeLayout) rootView, buttonStart,
          buttonStop, checkButtonLoop, checkButtonStaticRecordAutoRec, commandWaittingLayout,
          customActivityTitle, editTextDiskSize, editTextExtendPoleLength, editTextMeasureHeight,
          editTextName, editTextRecordName, editTextRecordSpace, inputViewCustom,
          layoutSelectDataFormat, layoutSelectMeasureType, layoutSelectRecord,
          layoutSelectRecordInterval, layoutSelectRecordTime, linearLayoutAntenna,
          linearLayoutButton, progressBarTimeCount, waittingLayout);
    }
    // Reached only through a break. id still holds the failing lookup's id, for example
    // R.id.editText_DiskSize when only that view is absent, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull return of bind and both inflate overloads: callers receive a
    // complete binding or an exception, never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
