/*
 * Gives typed access to the views of one settings screen so callers do not look each one up by id
 * themselves. Callers either inflate the layout through one of the two inflate overloads, both of
 * which end in bind, or pass an existing root view straight to bind. bind looks up each id in a
 * fixed order and stops at the first required view that is absent, throwing with that id's
 * resource name. Only when every required view is found does it call the private constructor, so a
 * built binding has every non-null field filled and only inputView can be null.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityStaticSettingAlphaBinding implements ViewBinding {
  /**
   * Root of the hierarchy that bind searched; every other field is a view found from it, and
   * getRoot hands it back so the caller can attach or show it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final CustomCheckButton autoRecordCheckButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit cutAngleEdit;

  @NonNull
  public final CustomEditTextLayout extendPoleLengthEdit;

  @NonNull
  public final CustomEditTextLayout measureHeightEdit;

  @NonNull
  public final CustomEditTextLayout nameEdit;

  @NonNull
  public final CustomTextViewLayoutSelectEdit pdopEdit;

  /**
   * The one field bind does not check: if the layout holds no view with this id, the binding is
   * still built and this stays null, so callers must null-check it before use.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewLayoutSelect measureTypeSelect;

  @NonNull
  public final CustomTextViewLayoutSelect recordIntervalSelect;

  @NonNull
  public final CustomTextViewLayoutSelectCustom recordTimeSelect;

  @NonNull
  public final LinearLayout antennaLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CustomEditTextLayout antennaHeightEdit;

  /**
   * Private, so the only way to get an instance runs through bind, which has already confirmed
   * that every argument marked non-null is present.
   */
  private ActivityStaticSettingAlphaBinding(@NonNull RelativeLayout rootView,
      @NonNull Button startButton, @NonNull Button stopButton,
      @NonNull CustomCheckButton autoRecordCheckButton,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomTextViewLayoutSelectEdit cutAngleEdit,
      @NonNull CustomEditTextLayout extendPoleLengthEdit,
      @NonNull CustomEditTextLayout measureHeightEdit, @NonNull CustomEditTextLayout nameEdit,
      @NonNull CustomTextViewLayoutSelectEdit pdopEdit, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelect measureTypeSelect,
      @NonNull CustomTextViewLayoutSelect recordIntervalSelect,
      @NonNull CustomTextViewLayoutSelectCustom recordTimeSelect,
      @NonNull LinearLayout antennaLayout, @NonNull LinearLayout buttonLayout,
      @NonNull CustomEditTextLayout antennaHeightEdit) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.autoRecordCheckButton = autoRecordCheckButton;
    this.commandWaittingLayout = commandWaittingLayout;
    this.activityTitle = activityTitle;
    this.cutAngleEdit = cutAngleEdit;
    this.extendPoleLengthEdit = extendPoleLengthEdit;
    this.measureHeightEdit = measureHeightEdit;
    this.nameEdit = nameEdit;
    this.pdopEdit = pdopEdit;
    this.inputView = inputView;
    this.measureTypeSelect = measureTypeSelect;
    this.recordIntervalSelect = recordIntervalSelect;
    this.recordTimeSelect = recordTimeSelect;
    this.antennaLayout = antennaLayout;
    this.buttonLayout = buttonLayout;
    this.antennaHeightEdit = antennaHeightEdit;
  }

  /**
   * Returns the same view passed to bind, already narrowed to RelativeLayout by the cast made
   * there.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout's root gets no layout params built
   * from a container.
   */
  @NonNull
  public static ActivityStaticSettingAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStaticSettingAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below; passing the parent still
    // lets the inflater build layout params that match that parent's type.
    View root = inflater.inflate(R.layout.activity_static_setting_alpha, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so attachToParent
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached, so if a required view is missing the root is already
    // in the parent when the exception leaves this method.
    return bind(root);
  }

  /**
   * Accepts any view, not only one from inflate, but the view must be a RelativeLayout that holds
   * every required id; otherwise the cast or the missing-id check fails.
   */
  @NonNull
  public static ActivityStaticSettingAlphaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding exactly the lookup that
    // failed. Example: if button_Stop and editText_Name are both absent, button_Start passes,
    // button_Stop fails, and the message names button_Stop; editText_Name is never looked up.
    missingId: {
      id = R.id.button_Start;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      Button stopButton = rootView.findViewById(id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.checkButtonStaticRecordAutoRec;
      CustomCheckButton autoRecordCheckButton = rootView.findViewById(id);
      if (autoRecordCheckButton == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_CutAngle;
      CustomTextViewLayoutSelectEdit cutAngleEdit = rootView.findViewById(id);
      if (cutAngleEdit == null) {
        break missingId;
      }

      id = R.id.editText_ExtendPoleLength;
      CustomEditTextLayout extendPoleLengthEdit = rootView.findViewById(id);
      if (extendPoleLengthEdit == null) {
        break missingId;
      }

      id = R.id.editText_MeasureHeight;
      CustomEditTextLayout measureHeightEdit = rootView.findViewById(id);
      if (measureHeightEdit == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameEdit = rootView.findViewById(id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.editText_PDOP;
      CustomTextViewLayoutSelectEdit pdopEdit = rootView.findViewById(id);
      if (pdopEdit == null) {
        break missingId;
      }

      // There is no null check and no break here: a missing input view lets the block go on, and
      // null flows into the constructor.
      id = R.id.inputViewCustom;
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.layoutSelect_MeasureType;
      CustomTextViewLayoutSelect measureTypeSelect = rootView.findViewById(id);
      if (measureTypeSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RecordInterval;
      CustomTextViewLayoutSelect recordIntervalSelect = rootView.findViewById(id);
      if (recordIntervalSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RecordTime;
      CustomTextViewLayoutSelectCustom recordTimeSelect = rootView.findViewById(id);
      if (recordTimeSelect == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout antennaLayout = rootView.findViewById(id);
      if (antennaLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.textView_AntennaHeight;
      CustomEditTextLayout antennaHeightEdit = rootView.findViewById(id);
      if (antennaHeightEdit == null) {
        break missingId;
      }

      // Reached only when all required lookups succeeded; the cast throws ClassCastException if
      // the root is some other view type.
      return new ActivityStaticSettingAlphaBinding((RelativeLayout) rootView, startButton,
          stopButton, autoRecordCheckButton, commandWaittingLayout, activityTitle, cutAngleEdit,
          extendPoleLengthEdit, measureHeightEdit, nameEdit, pdopEdit, inputView, measureTypeSelect,
          recordIntervalSelect, recordTimeSelect, antennaLayout, buttonLayout, antennaHeightEdit);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/name
    // form so the message shows which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the exception goes to whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
