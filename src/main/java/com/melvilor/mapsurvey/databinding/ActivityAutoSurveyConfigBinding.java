/*
 * Binds the automatic survey configuration screen: OK and cancel buttons, a title, a length
 * container, four select-edit rows and five radio buttons. The inflate overloads produce a root
 * and pass it to bind. bind resolves thirteen ids one by one in a fixed order and builds the
 * instance only when every one is present. Otherwise it converts the first absent id into a
 * resource name and throws a NullPointerException. The instance only holds the view references,
 * and getRoot returns the enclosing LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityAutoSurveyConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle title;

  /**
   * This is a plain LinearLayout container, unlike the four fields after it, which have the
   * linearLayout prefix in their names but are typed CustomTextViewLayoutSelectEdit.
   */
  @NonNull
  public final LinearLayout linearLayoutLength;

  /**
   * These four select-edit rows are cast to CustomTextViewLayoutSelectEdit in bind; a layout that
   * declares any of them as a plain LinearLayout fails with ClassCastException.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutRecordStepLength;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutRecordStepTime;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutRecordWaitLimit;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutRecordWaitTime;

  /**
   * The five radio buttons are bound as separate fields with no grouping here. Which of them
   * exclude one another depends on the layout or the caller, not on this class.
   */
  @NonNull
  public final RadioButton radioButton2d;

  @NonNull
  public final RadioButton radioButton3d;

  @NonNull
  public final RadioButton radioButtonDistInterval;

  @NonNull
  public final RadioButton radioButtonStopAWhile;

  @NonNull
  public final RadioButton radioButtonTimeInterval;

  private ActivityAutoSurveyConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk, @NonNull CustomActivityTitle title,
      @NonNull LinearLayout linearLayoutLength,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutRecordStepLength,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutRecordStepTime,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutRecordWaitLimit,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutRecordWaitTime,
      @NonNull RadioButton radioButton2d, @NonNull RadioButton radioButton3d,
      @NonNull RadioButton radioButtonDistInterval, @NonNull RadioButton radioButtonStopAWhile,
      @NonNull RadioButton radioButtonTimeInterval) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.title = title;
    this.linearLayoutLength = linearLayoutLength;
    this.linearLayoutRecordStepLength = linearLayoutRecordStepLength;
    this.linearLayoutRecordStepTime = linearLayoutRecordStepTime;
    this.linearLayoutRecordWaitLimit = linearLayoutRecordWaitLimit;
    this.linearLayoutRecordWaitTime = linearLayoutRecordWaitTime;
    this.radioButton2d = radioButton2d;
    this.radioButton3d = radioButton3d;
    this.radioButtonDistInterval = radioButtonDistInterval;
    this.radioButtonStopAWhile = radioButtonStopAWhile;
    this.radioButtonTimeInterval = radioButtonTimeInterval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoSurveyConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoSurveyConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's LinearLayout root. The
    // optional addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_auto_survey_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoSurveyConfigBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so that after a break it names the first view not
    // found.
    int id;
    missingId: {
      // Lookups run in declaration order, and each one depends on every earlier one succeeding, so
      // a missing view hides any later absences.
      id = R.id.button_Cancel;
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle title = (CustomActivityTitle) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.linearLayout_Length;
      LinearLayout linearLayoutLength = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutLength == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record_Step_Length;
      CustomTextViewLayoutSelectEdit linearLayoutRecordStepLength = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutRecordStepLength == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record_Step_Time;
      CustomTextViewLayoutSelectEdit linearLayoutRecordStepTime = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutRecordStepTime == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record_Wait_Limit;
      CustomTextViewLayoutSelectEdit linearLayoutRecordWaitLimit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutRecordWaitLimit == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record_Wait_Time;
      CustomTextViewLayoutSelectEdit linearLayoutRecordWaitTime = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutRecordWaitTime == null) {
        break missingId;
      }

      // The radio lookups use different id naming from the layout ids above. Each constant must
      // match the layout exactly or the lookup returns null and ends the block.
      id = R.id.radio_button_2d;
      RadioButton radioButton2d = (RadioButton) rootView.findViewById(id);
      if (radioButton2d == null) {
        break missingId;
      }

      id = R.id.radio_button_3d;
      RadioButton radioButton3d = (RadioButton) rootView.findViewById(id);
      if (radioButton3d == null) {
        break missingId;
      }

      id = R.id.radio_button_dist_interval;
      RadioButton radioButtonDistInterval = (RadioButton) rootView.findViewById(id);
      if (radioButtonDistInterval == null) {
        break missingId;
      }

      id = R.id.radio_button_stop_a_while;
      RadioButton radioButtonStopAWhile = (RadioButton) rootView.findViewById(id);
      if (radioButtonStopAWhile == null) {
        break missingId;
      }

      id = R.id.radio_button_time_interval;
      RadioButton radioButtonTimeInterval = (RadioButton) rootView.findViewById(id);
      if (radioButtonTimeInterval == null) {
        break missingId;
      }

      // All thirteen lookups succeeded. The root must also be a LinearLayout, or this cast throws
      // ClassCastException after all the lookup work is done.
      return new ActivityAutoSurveyConfigBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          title, linearLayoutLength, linearLayoutRecordStepLength, linearLayoutRecordStepTime,
          linearLayoutRecordWaitLimit, linearLayoutRecordWaitTime, radioButton2d, radioButton3d,
          radioButtonDistInterval, radioButtonStopAWhile, radioButtonTimeInterval);
    }
    // For example, if linearLayout_Record_Wait_Limit is absent, id equals
    // R.id.linearLayout_Record_Wait_Limit at the break. The message names that resource, and the
    // remaining six views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
