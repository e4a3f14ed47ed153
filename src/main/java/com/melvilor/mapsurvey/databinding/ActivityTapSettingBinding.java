/*
 * Binds the tap setting screen's layout to typed fields: inflate creates the view tree from the
 * layout resource, and bind fetches each listed child by id in a fixed sequence before handing
 * them all to the private constructor. Every view in this binding is required, so one absent id
 * aborts binding with an exception naming it, and no partly filled object is ever returned. The
 * fields are final, so a binding refers to the one tree it was built from for its whole life.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityTapSettingBinding implements ViewBinding {
  /**
   * The tree's top view, also what getRoot returns; bind obtains it by casting the view it was
   * given, so the layout must have a LinearLayout at its root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonInputVelocity;

  @NonNull
  public final CustomCheckButton checkButtonIrtfType;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextItrfEph;

  @NonNull
  public final CustomEditTextLayout editTextVelocityX;

  @NonNull
  public final CustomEditTextLayout editTextVelocityY;

  @NonNull
  public final CustomEditTextLayout editTextVelocityZ;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectIrtfTarget;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutItrfParam;

  @NonNull
  public final LinearLayout linearLayoutVelocity;

  @NonNull
  public final RadioButton radioButtonStop;

  @NonNull
  public final RadioButton radioButtonTurnOn;

  @NonNull
  public final RadioGroup radioGroupSetting;

  /**
   * Private so that bind is the only path that creates a binding, which means every argument was
   * found non-null before it gets here.
   */
  private ActivityTapSettingBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkButtonInputVelocity,
      @NonNull CustomCheckButton checkButtonIrtfType,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextItrfEph,
      @NonNull CustomEditTextLayout editTextVelocityX,
      @NonNull CustomEditTextLayout editTextVelocityY,
      @NonNull CustomEditTextLayout editTextVelocityZ,
      @NonNull CustomTextViewLayoutSelect layoutSelectIrtfTarget,
      @NonNull LinearLayout linearLayoutContent, @NonNull LinearLayout linearLayoutItrfParam,
      @NonNull LinearLayout linearLayoutVelocity, @NonNull RadioButton radioButtonStop,
      @NonNull RadioButton radioButtonTurnOn, @NonNull RadioGroup radioGroupSetting) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.checkButtonInputVelocity = checkButtonInputVelocity;
    this.checkButtonIrtfType = checkButtonIrtfType;
    this.customActivityTitle = customActivityTitle;
    this.editTextItrfEph = editTextItrfEph;
    this.editTextVelocityX = editTextVelocityX;
    this.editTextVelocityY = editTextVelocityY;
    this.editTextVelocityZ = editTextVelocityZ;
    this.layoutSelectIrtfTarget = layoutSelectIrtfTarget;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutItrfParam = linearLayoutItrfParam;
    this.linearLayoutVelocity = linearLayoutVelocity;
    this.radioButtonStop = radioButtonStop;
    this.radioButtonTurnOn = radioButtonTurnOn;
    this.radioGroupSetting = radioGroupSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTapSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the inflated root carries no layout params derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTapSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call; attaching, when requested, is done by addView
    // just after, so this method's return value stays the layout root. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_tap_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind a tree inflated by other means, as long as it contains every id below somewhere under
   * rootView.
   */
  @NonNull
  public static ActivityTapSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup writes its id before searching; on the first null, the break leaves that id in
    // place for the error message, and later views are not looked up at all.
    missingId: {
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

      // Each view is cast to the type its field expects, so a layout element with a matching id
      // but a different class throws ClassCastException here rather than the missing-view error.
      id = R.id.checkButton_InputVelocity;
      CustomCheckButton checkButtonInputVelocity = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonInputVelocity == null) {
        break missingId;
      }

      id = R.id.checkButton_IrtfType;
      CustomCheckButton checkButtonIrtfType = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonIrtfType == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_ItrfEph;
      CustomEditTextLayout editTextItrfEph = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextItrfEph == null) {
        break missingId;
      }

      id = R.id.editText_VelocityX;
      CustomEditTextLayout editTextVelocityX = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextVelocityX == null) {
        break missingId;
      }

      id = R.id.editText_VelocityY;
      CustomEditTextLayout editTextVelocityY = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextVelocityY == null) {
        break missingId;
      }

      id = R.id.editText_VelocityZ;
      CustomEditTextLayout editTextVelocityZ = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextVelocityZ == null) {
        break missingId;
      }

      id = R.id.layoutSelect_IrtfTarget;
      CustomTextViewLayoutSelect layoutSelectIrtfTarget = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectIrtfTarget == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_ITRFParam;
      LinearLayout linearLayoutItrfParam = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutItrfParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_Velocity;
      LinearLayout linearLayoutVelocity = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutVelocity == null) {
        break missingId;
      }

      id = R.id.radioButton_Stop;
      RadioButton radioButtonStop = (RadioButton) rootView.findViewById(id);
      if (radioButtonStop == null) {
        break missingId;
      }

      id = R.id.radioButton_TurnOn;
      RadioButton radioButtonTurnOn = (RadioButton) rootView.findViewById(id);
      if (radioButtonTurnOn == null) {
        break missingId;
      }

      id = R.id.radioGroup_Setting;
      RadioGroup radioGroupSetting = (RadioGroup) rootView.findViewById(id);
      if (radioGroupSetting == null) {
        break missingId;
      }

      // Only reached after all lookups have succeeded, so no argument here is null.
      return new ActivityTapSettingBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          checkButtonInputVelocity, checkButtonIrtfType, customActivityTitle, editTextItrfEph,
          editTextVelocityX, editTextVelocityY, editTextVelocityZ, layoutSelectIrtfTarget,
          linearLayoutContent, linearLayoutItrfParam, linearLayoutVelocity, radioButtonStop,
          radioButtonTurnOn, radioGroupSetting);
    }
    // Resolves the failing id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and both inflate overloads; when attaching, the view
    // has already been added to parent by then.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
