/*
 * Binds the views of a static-recording settings screen that has an apply button and a data-format
 * selector, exposing each view as a typed field. Both inflate overloads inflate the layout and
 * hand the root to bind. bind can also be called directly on a hierarchy that already exists. bind
 * checks the ids one after another and throws on the first required one it cannot find. An
 * instance is built only when all required views were found, so only inputView may be null
 * afterwards. Fields are final and set once, so a binding always points at the views of the one
 * root it was built from.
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

public final class ActivityStaticSettingBinding implements ViewBinding {
  /**
   * The view bind searched from; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applyButton;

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
   * Optional: bind stores whatever findViewById returned, including null, so code that uses this
   * field must check for null first.
   */
  @Nullable
  public final CustomInputView inputView;

  /**
   * Required like the other selectors; bind checks it right after the optional input view, so its
   * absence is reported before the measure-type selector is looked at.
   */
  @NonNull
  public final CustomTextViewLayoutSelect dataFormatSelect;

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
   * Reachable only from bind, which guarantees every non-null argument has already been checked.
   */
  private ActivityStaticSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button applyButton, @NonNull Button stopButton,
      @NonNull CustomCheckButton autoRecordCheckButton,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomTextViewLayoutSelectEdit cutAngleEdit,
      @NonNull CustomEditTextLayout extendPoleLengthEdit,
      @NonNull CustomEditTextLayout measureHeightEdit, @NonNull CustomEditTextLayout nameEdit,
      @NonNull CustomTextViewLayoutSelectEdit pdopEdit, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelect dataFormatSelect,
      @NonNull CustomTextViewLayoutSelect measureTypeSelect,
      @NonNull CustomTextViewLayoutSelect recordIntervalSelect,
      @NonNull CustomTextViewLayoutSelectCustom recordTimeSelect,
      @NonNull LinearLayout antennaLayout, @NonNull LinearLayout buttonLayout,
      @NonNull CustomEditTextLayout antennaHeightEdit) {
    this.rootView = rootView;
    this.applyButton = applyButton;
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
    this.dataFormatSelect = dataFormatSelect;
    this.measureTypeSelect = measureTypeSelect;
    this.recordIntervalSelect = recordIntervalSelect;
    this.recordTimeSelect = recordTimeSelect;
    this.antennaLayout = antennaLayout;
    this.buttonLayout = buttonLayout;
    this.antennaHeightEdit = antennaHeightEdit;
  }

  /**
   * The cast in bind already narrowed this to RelativeLayout, so callers get that type without
   * casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false, which never touches
   * addView.
   */
  @NonNull
  public static ActivityStaticSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStaticSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params; attaching is left
    // to the explicit addView below, driven by the flag.
    View root = inflater.inflate(R.layout.activity_static_setting, parent, false);
    // With attachToParent true the parent must not be null, or addView throws NullPointerException
    // before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a failed bind leaves the new root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Works on any root, but the root must be a RelativeLayout containing every required id, or the
   * call throws instead of returning.
   */
  @NonNull
  public static ActivityStaticSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every step writes id before looking it up, so breaking out carries the failing id to the
    // error below. Example: with layoutSelect_DataFormat and button_Stop both missing,
    // button_Apply passes, button_Stop fails first, and only button_Stop is named.
    missingId: {
      id = R.id.button_Apply;
      Button applyButton = rootView.findViewById(id);
      if (applyButton == null) {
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

      id = R.id.inputViewCustom;
      // Not checked: absence of this view does not stop the block, and null goes into the
      // constructor.
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.layoutSelect_DataFormat;
      CustomTextViewLayoutSelect dataFormatSelect = rootView.findViewById(id);
      if (dataFormatSelect == null) {
        break missingId;
      }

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

      // Only reached when every required lookup returned a view; casting a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new ActivityStaticSettingBinding((RelativeLayout) rootView, applyButton, stopButton,
          autoRecordCheckButton, commandWaittingLayout, activityTitle, cutAngleEdit,
          extendPoleLengthEdit, measureHeightEdit, nameEdit, pdopEdit, inputView, dataFormatSelect,
          measureTypeSelect, recordIntervalSelect, recordTimeSelect, antennaLayout, buttonLayout,
          antennaHeightEdit);
    }
    // Only reached through a break; getResourceName gives the id's package:type/name form so the
    // message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned for an incomplete layout; the exception goes to the caller of bind or
    // inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
