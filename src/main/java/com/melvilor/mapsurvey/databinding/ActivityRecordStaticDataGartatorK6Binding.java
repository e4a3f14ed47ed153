/*
 * Turns the activity_record_static_data_gartator_k6 layout into a typed set of view references.
 * inflate() builds the view tree from the layout resource and hands it to bind(). bind() looks up
 * each view ID in a fixed order and either builds an instance or throws, naming the first ID it
 * could not find. getRoot() returns the top RelativeLayout of that tree, and every other field
 * points at a view inside it. Instances never change after construction, so they hold no state
 * beyond the views themselves.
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

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * Holds direct references to the views of activity_record_static_data_gartator_k6, resolved once
 * in bind() so callers skip repeated lookups. Every field except inputViewCustom is guaranteed
 * non-null after construction.
 */
public final class ActivityRecordStaticDataGartatorK6Binding implements ViewBinding {
  /**
   * This is the same view object that was passed to bind(), typed as RelativeLayout. It is private
   * and reached only through getRoot().
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextCutAngle;

  @NonNull
  public final CustomEditTextLayout editTextExtendPoleLength;

  @NonNull
  public final CustomEditTextLayout editTextMeasureHeight;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * bind() never null-checks this lookup and stores whatever findViewById returned, so this field
   * is null exactly when the tree has no view with R.id.inputViewCustom.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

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
  public final CustomProgressBar progressBarTimeCount;

  @NonNull
  public final CustomEditTextLayout textViewAntennaHeight;

  @NonNull
  public final CustomTextViewLayoutFilePath textViewFilePath;

  private ActivityRecordStaticDataGartatorK6Binding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonStart, @NonNull Button buttonStop,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextCutAngle,
      @NonNull CustomEditTextLayout editTextExtendPoleLength,
      @NonNull CustomEditTextLayout editTextMeasureHeight,
      @NonNull CustomEditTextLayout editTextName, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectMeasureType,
      @NonNull CustomTextViewLayoutSelect layoutSelectRecordInterval,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectRecordTime,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomProgressBar progressBarTimeCount,
      @NonNull CustomEditTextLayout textViewAntennaHeight,
      @NonNull CustomTextViewLayoutFilePath textViewFilePath) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextCutAngle = editTextCutAngle;
    this.editTextExtendPoleLength = editTextExtendPoleLength;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.editTextName = editTextName;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectMeasureType = layoutSelectMeasureType;
    this.layoutSelectRecordInterval = layoutSelectRecordInterval;
    this.layoutSelectRecordTime = layoutSelectRecordTime;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutButton = linearLayoutButton;
    this.progressBarTimeCount = progressBarTimeCount;
    this.textViewAntennaHeight = textViewAntennaHeight;
    this.textViewFilePath = textViewFilePath;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root gets no parent-derived layout params and
   * stays detached.
   */
  @NonNull
  public static ActivityRecordStaticDataGartatorK6Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so the root's layout params are built for that
   * parent's type. The attach is done separately, so the view passed to bind() is always the
   * layout's own top view and never the parent.
   */
  @NonNull
  public static ActivityRecordStaticDataGartatorK6Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_record_static_data_gartator_k6, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required ID is checked inside the labeled block, and the first null result breaks out
   * with id still holding that ID. For example, if button_Start is found but button_Stop is not,
   * id equals R.id.button_Stop at the break, and the exception names that resource. Each cast
   * assumes the layout declares the view with the matching class; a different class throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ActivityRecordStaticDataGartatorK6Binding bind(@NonNull View rootView) {
    // id is reassigned before every checked lookup, so after a break it holds the ID that failed.
    // The error path below the block depends on this.
    int id;
    missingId: {
      id = R.id.button_Start;
      Button buttonStart = (Button) rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      Button buttonStop = (Button) rootView.findViewById(id);
      if (buttonStop == null) {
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

      id = R.id.editText_CutAngle;
      CustomTextViewLayoutSelectEdit editTextCutAngle = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (editTextCutAngle == null) {
        break missingId;
      }

      id = R.id.editText_ExtendPoleLength;
      CustomEditTextLayout editTextExtendPoleLength = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextExtendPoleLength == null) {
        break missingId;
      }

      id = R.id.editText_MeasureHeight;
      CustomEditTextLayout editTextMeasureHeight = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextMeasureHeight == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup above neither updates id nor breaks out, so a missing inputViewCustom
      // never reaches the error path. Checked lookups resume here.
      id = R.id.layoutSelect_MeasureType;
      CustomTextViewLayoutSelect layoutSelectMeasureType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectMeasureType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RecordInterval;
      CustomTextViewLayoutSelect layoutSelectRecordInterval = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectRecordInterval == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RecordTime;
      CustomTextViewLayoutSelectCustom layoutSelectRecordTime = (CustomTextViewLayoutSelectCustom) rootView.findViewById(id);
      if (layoutSelectRecordTime == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.progressBar_TimeCount;
      CustomProgressBar progressBarTimeCount = (CustomProgressBar) rootView.findViewById(id);
      if (progressBarTimeCount == null) {
        break missingId;
      }

      id = R.id.textView_AntennaHeight;
      CustomEditTextLayout textViewAntennaHeight = (CustomEditTextLayout) rootView.findViewById(id);
      if (textViewAntennaHeight == null) {
        break missingId;
      }

      id = R.id.textView_FilePath;
      CustomTextViewLayoutFilePath textViewFilePath = (CustomTextViewLayoutFilePath) rootView.findViewById(id);
      if (textViewFilePath == null) {
        break missingId;
      }

      // All lookups succeeded by this point. The cast requires the view given to bind() to be a
      // RelativeLayout, or a ClassCastException is thrown here.
      return new ActivityRecordStaticDataGartatorK6Binding((RelativeLayout) rootView, buttonStart,
          buttonStop, commandWaittingLayout, customActivityTitle, editTextCutAngle,
          editTextExtendPoleLength, editTextMeasureHeight, editTextName, inputViewCustom,
          layoutSelectMeasureType, layoutSelectRecordInterval, layoutSelectRecordTime,
          linearLayoutAntenna, linearLayoutButton, progressBarTimeCount, textViewAntennaHeight,
          textViewFilePath);
    }
    // This is reached only through a break, since the block's other exit is the return.
    // getResourceName gives the qualified "package:type/entry" form of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
