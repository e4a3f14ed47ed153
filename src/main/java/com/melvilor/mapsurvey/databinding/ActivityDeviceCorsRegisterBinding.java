/*
 * Binds the views of the activity_device_cors_register layout to typed, final fields. Both inflate
 * overloads inflate the layout and then pass its root to bind. bind looks up nine required views
 * in order and throws a NullPointerException naming the first id it cannot find. Each instance it
 * returns holds a RelativeLayout root and non-null references into that root's subtree.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * An immutable holder. The constructor is private, so instances come only from bind, either
 * directly or through inflate.
 */
public final class ActivityDeviceCorsRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonActivation;

  /**
   * The field name differs from the resource it comes from: bind fills it from the id button_Copy
   * and types it as a LinearLayout. The view under that id must be a LinearLayout or a subclass of
   * it.
   */
  @NonNull
  public final LinearLayout copyLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomHexInputView editHexAuthCode;

  @NonNull
  public final CustomEditTextLayout editTextInstrumentId;

  @NonNull
  public final CustomEditTextLayout editTextRegisterTime;

  @NonNull
  public final CustomLabelLayout labelRegisterInfo;

  /**
   * Typed as CustomLabelLayout, and filled from the id linearLayout_Code. A view of any other
   * class there makes bind throw a ClassCastException.
   */
  @NonNull
  public final CustomLabelLayout linearLayoutCode;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Assigns its arguments without checks. bind, the only caller, has already null-tested each one.
   */
  private ActivityDeviceCorsRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonActivation, @NonNull LinearLayout copyLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomHexInputView editHexAuthCode,
      @NonNull CustomEditTextLayout editTextInstrumentId,
      @NonNull CustomEditTextLayout editTextRegisterTime,
      @NonNull CustomLabelLayout labelRegisterInfo, @NonNull CustomLabelLayout linearLayoutCode,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonActivation = buttonActivation;
    this.copyLayout = copyLayout;
    this.customActivityTitle = customActivityTitle;
    this.editHexAuthCode = editHexAuthCode;
    this.editTextInstrumentId = editTextInstrumentId;
    this.editTextRegisterTime = editTextRegisterTime;
    this.labelRegisterInfo = labelRegisterInfo;
    this.linearLayoutCode = linearLayoutCode;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceCorsRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the value returned is the layout's own root. It then adds
   * that root to the parent itself when asked.
   */
  @NonNull
  public static ActivityDeviceCorsRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's LayoutParams during inflation.
    View root = inflater.inflate(R.layout.activity_device_cors_register, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView. Otherwise
    // the root is added before bind runs, so a bind failure leaves it already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById covers the root and all its descendants. Each assignment casts to the declared
   * type, so a wrong view class fails with a ClassCastException, while an absent id takes the
   * break.
   */
  @NonNull
  public static ActivityDeviceCorsRegisterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    missingId: {
      id = R.id.button_Activation;
      Button buttonActivation = rootView.findViewById(id);
      if (buttonActivation == null) {
        break missingId;
      }

      id = R.id.button_Copy;
      LinearLayout copyLayout = rootView.findViewById(id);
      if (copyLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.edit_hex_auth_code;
      CustomHexInputView editHexAuthCode = rootView.findViewById(id);
      if (editHexAuthCode == null) {
        break missingId;
      }

      id = R.id.editText_InstrumentID;
      CustomEditTextLayout editTextInstrumentId = rootView.findViewById(id);
      if (editTextInstrumentId == null) {
        break missingId;
      }

      id = R.id.editText_register_time;
      CustomEditTextLayout editTextRegisterTime = rootView.findViewById(id);
      if (editTextRegisterTime == null) {
        break missingId;
      }

      id = R.id.labelRegisterInfo;
      CustomLabelLayout labelRegisterInfo = rootView.findViewById(id);
      if (labelRegisterInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_Code;
      CustomLabelLayout linearLayoutCode = rootView.findViewById(id);
      if (linearLayoutCode == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed. The cast requires the root to be a
      // RelativeLayout, so any other root throws a ClassCastException here.
      return new ActivityDeviceCorsRegisterBinding((RelativeLayout) rootView, buttonActivation,
          copyLayout, customActivityTitle, editHexAuthCode, editTextInstrumentId,
          editTextRegisterTime, labelRegisterInfo, linearLayoutCode, waittingLayout);
    }
    // getResourceName gives a name in the form package:id/entry. An absent edit_hex_auth_code, for
    // example, is reported by a name ending in id/edit_hex_auth_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
