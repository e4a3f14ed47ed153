/*
 * Binds the views of the activity_device_cors_login layout to typed, final fields so callers can
 * reach them without looking them up by id. Both inflate overloads build the view tree and then
 * hand its root to bind. bind finds 24 required views in a fixed order and stops at the first one
 * that is absent, throwing a NullPointerException that names its resource. Only bind calls the
 * private constructor, so every instance holds a RelativeLayout root and non-null references into
 * that root's own subtree.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Implements ViewBinding, so getRoot is the single entry to the whole tree. The other fields are
 * shortcuts to views that already live under that root. Nothing here changes after construction.
 */
public final class ActivityDeviceCorsLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the very object bind received, after the
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDetail;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final Button buttonTry;

  /**
   * Typed as CustomCheckButton. If the view carrying this id is of another class, bind fails with
   * a ClassCastException at the lookup rather than through the missing-view path.
   */
  @NonNull
  public final CustomCheckButton checkButtonAuto;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextCutAngle;

  @NonNull
  public final CustomEditTextLayout editTextDateTime;

  @NonNull
  public final CustomEditTextLayout editTextDeviceId;

  @NonNull
  public final CustomEditTextLayout editTextResidual;

  @NonNull
  public final CustomEditTextLayout editTextTryCount;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDataType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSystemType;

  @NonNull
  public final LinearLayout linearLayoutCors;

  @NonNull
  public final LinearLayout linearLayoutDateTime;

  @NonNull
  public final LinearLayout linearLayoutTry;

  @NonNull
  public final RadioButton radioButtonBluetooth;

  @NonNull
  public final RadioButton radioButtonNetwork;

  /**
   * The group and the two radio buttons are each looked up from the root on their own. Their
   * fields hold whatever views carry those ids, and bind does not check that the buttons sit
   * inside this group.
   */
  @NonNull
  public final RadioGroup radioGroupSetting;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final CustomTimerView timerViewRev;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Stores its arguments without checking them. The non-null guarantee rests entirely on bind, its
   * only caller, having tested each view first.
   */
  private ActivityDeviceCorsLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDetail, @NonNull Button buttonRegister, @NonNull Button buttonStart,
      @NonNull Button buttonStop, @NonNull Button buttonTry,
      @NonNull CustomCheckButton checkButtonAuto,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextCutAngle,
      @NonNull CustomEditTextLayout editTextDateTime, @NonNull CustomEditTextLayout editTextDeviceId,
      @NonNull CustomEditTextLayout editTextResidual, @NonNull CustomEditTextLayout editTextTryCount,
      @NonNull CustomTextViewLayoutSelect layoutSelectDataType,
      @NonNull CustomTextViewLayoutSelect layoutSelectSystemType,
      @NonNull LinearLayout linearLayoutCors, @NonNull LinearLayout linearLayoutDateTime,
      @NonNull LinearLayout linearLayoutTry, @NonNull RadioButton radioButtonBluetooth,
      @NonNull RadioButton radioButtonNetwork, @NonNull RadioGroup radioGroupSetting,
      @NonNull TextView textViewPrompt, @NonNull CustomTimerView timerViewRev,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonDetail = buttonDetail;
    this.buttonRegister = buttonRegister;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.buttonTry = buttonTry;
    this.checkButtonAuto = checkButtonAuto;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextCutAngle = editTextCutAngle;
    this.editTextDateTime = editTextDateTime;
    this.editTextDeviceId = editTextDeviceId;
    this.editTextResidual = editTextResidual;
    this.editTextTryCount = editTextTryCount;
    this.layoutSelectDataType = layoutSelectDataType;
    this.layoutSelectSystemType = layoutSelectSystemType;
    this.linearLayoutCors = linearLayoutCors;
    this.linearLayoutDateTime = linearLayoutDateTime;
    this.linearLayoutTry = linearLayoutTry;
    this.radioButtonBluetooth = radioButtonBluetooth;
    this.radioButtonNetwork = radioButtonNetwork;
    this.radioGroupSetting = radioGroupSetting;
    this.textViewPrompt = textViewPrompt;
    this.timerViewRev = timerViewRev;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the same instance on every call. The return type is narrowed to RelativeLayout, which
   * is valid because bind cast the root to that type before construction.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Because there is no parent, the inflater cannot
   * build LayoutParams for the layout's root element, so those stay unset until the root is added
   * to a container.
   */
  @NonNull
  public static ActivityDeviceCorsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then adds the root itself. This way the inflater
   * returns the layout's own root rather than the parent, and that root is what bind needs to
   * search and cast.
   */
  @NonNull
  public static ActivityDeviceCorsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent even though attachToRoot is false lets the inflater create LayoutParams
    // for the root that match the parent's type.
    View root = inflater.inflate(R.layout.activity_device_cors_login, parent, false);
    // A true attachToParent needs a non-null parent. With a null parent, this addView call throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. A layout that is missing a view therefore throws only after its
    // root has already been added to the parent.
    return bind(root);
  }

  /**
   * Works on an existing tree, so it can also wrap a root that was inflated elsewhere.
   * findViewById searches the root itself and all its descendants. The root must be a
   * RelativeLayout, and each of the 24 ids must be present with the expected view class.
   */
  @NonNull
  public static ActivityDeviceCorsLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    // The label marks a plain block, not a loop. A break jumps to the code after the block, with
    // id still holding the lookup that failed. For example, if button_Detail and button_Start are
    // both absent, the block exits at button_Detail, and only that id is reported.
    missingId: {
      id = R.id.button_Detail;
      // findViewById is generic, so the assignment casts to the declared type. A view of the wrong
      // class under this id throws a ClassCastException here instead of taking the break.
      Button buttonDetail = rootView.findViewById(id);
      if (buttonDetail == null) {
        break missingId;
      }

      id = R.id.button_Register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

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

      id = R.id.button_Try;
      Button buttonTry = rootView.findViewById(id);
      if (buttonTry == null) {
        break missingId;
      }

      id = R.id.checkButton_Auto;
      CustomCheckButton checkButtonAuto = rootView.findViewById(id);
      if (checkButtonAuto == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_CutAngle;
      CustomTextViewLayoutSelectEdit editTextCutAngle = rootView.findViewById(id);
      if (editTextCutAngle == null) {
        break missingId;
      }

      id = R.id.editText_DateTime;
      CustomEditTextLayout editTextDateTime = rootView.findViewById(id);
      if (editTextDateTime == null) {
        break missingId;
      }

      id = R.id.editText_DeviceId;
      CustomEditTextLayout editTextDeviceId = rootView.findViewById(id);
      if (editTextDeviceId == null) {
        break missingId;
      }

      id = R.id.editText_Residual;
      CustomEditTextLayout editTextResidual = rootView.findViewById(id);
      if (editTextResidual == null) {
        break missingId;
      }

      id = R.id.editText_TryCount;
      CustomEditTextLayout editTextTryCount = rootView.findViewById(id);
      if (editTextTryCount == null) {
        break missingId;
      }

      id = R.id.layoutSelect_DataType;
      CustomTextViewLayoutSelect layoutSelectDataType = rootView.findViewById(id);
      if (layoutSelectDataType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_SystemType;
      CustomTextViewLayoutSelect layoutSelectSystemType = rootView.findViewById(id);
      if (layoutSelectSystemType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Cors;
      LinearLayout linearLayoutCors = rootView.findViewById(id);
      if (linearLayoutCors == null) {
        break missingId;
      }

      id = R.id.linearLayout_DateTime;
      LinearLayout linearLayoutDateTime = rootView.findViewById(id);
      if (linearLayoutDateTime == null) {
        break missingId;
      }

      id = R.id.linearLayout_Try;
      LinearLayout linearLayoutTry = rootView.findViewById(id);
      if (linearLayoutTry == null) {
        break missingId;
      }

      id = R.id.radioButton_Bluetooth;
      RadioButton radioButtonBluetooth = rootView.findViewById(id);
      if (radioButtonBluetooth == null) {
        break missingId;
      }

      id = R.id.radioButton_Network;
      RadioButton radioButtonNetwork = rootView.findViewById(id);
      if (radioButtonNetwork == null) {
        break missingId;
      }

      id = R.id.radioGroup_Setting;
      RadioGroup radioGroupSetting = rootView.findViewById(id);
      if (radioGroupSetting == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.timerView_Rev;
      CustomTimerView timerViewRev = rootView.findViewById(id);
      if (timerViewRev == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeed. The root is cast only at this point, so a root
      // that is not a RelativeLayout throws a ClassCastException even after every child was found.
      return new ActivityDeviceCorsLoginBinding((RelativeLayout) rootView, buttonDetail,
          buttonRegister, buttonStart, buttonStop, buttonTry, checkButtonAuto,
          commandWaittingLayout, customActivityTitle, editTextCutAngle, editTextDateTime,
          editTextDeviceId, editTextResidual, editTextTryCount, layoutSelectDataType,
          layoutSelectSystemType, linearLayoutCors, linearLayoutDateTime, linearLayoutTry,
          radioButtonBluetooth, radioButtonNetwork, radioGroupSetting, textViewPrompt,
          timerViewRev, waittingLayout);
    }
    // getResourceName gives the name in the form package:type/entry. A missing button_Try, for
    // example, yields a name ending in id/button_Try.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name. This path returns nothing, so a
    // caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
