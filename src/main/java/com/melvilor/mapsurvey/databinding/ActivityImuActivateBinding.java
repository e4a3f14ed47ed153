/*
 * Binds thirteen child views of the activity_imu_activate layout to typed final fields under a
 * RelativeLayout root. Several fields hold types other than the widget kind in their names:
 * buttonCopy and buttonSnCopy are LinearLayouts, editKey is a plain TextView, and labelCode is a
 * CustomLabelLayout. Both inflate overloads create the hierarchy and end in bind. bind checks the
 * IDs in a fixed order, builds the binding only when all of them are present, and otherwise throws
 * NullPointerException naming the first missing ID.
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

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityImuActivateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonActivation;

  /**
   * Typed LinearLayout, so only View and ViewGroup methods apply to it, not Button or TextView
   * ones such as setText; buttonSnCopy is the same.
   */
  @NonNull
  public final LinearLayout buttonCopy;

  @NonNull
  public final LinearLayout buttonSnCopy;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Typed as the custom CustomHexInputView widget, which bind finds under R.id.edit_hex_auth_code.
   */
  @NonNull
  public final CustomHexInputView editHexAuthCode;

  @NonNull
  public final CustomEditTextLayout editInstrumentId;

  /**
   * Typed TextView although its ID is R.id.editText_Key, so EditText-only methods are not
   * available through this field.
   */
  @NonNull
  public final TextView editKey;

  @NonNull
  public final CustomEditTextLayout editPermanentCode;

  @NonNull
  public final CustomEditTextLayout editTemporaryCode;

  @NonNull
  public final CustomLabelLayout labelRegisterInfo;

  /**
   * Bound from R.id.linearLayout_Code, not from an ID matching the field name, and typed
   * CustomLabelLayout.
   */
  @NonNull
  public final CustomLabelLayout labelCode;

  @NonNull
  public final LinearLayout linearLayoutImuKey;

  /**
   * Private, so only bind constructs instances, after confirming that all thirteen views exist.
   */
  private ActivityImuActivateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonActivation, @NonNull LinearLayout buttonCopy,
      @NonNull LinearLayout buttonSnCopy,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomHexInputView editHexAuthCode,
      @NonNull CustomEditTextLayout editInstrumentId, @NonNull TextView editKey,
      @NonNull CustomEditTextLayout editPermanentCode,
      @NonNull CustomEditTextLayout editTemporaryCode,
      @NonNull CustomLabelLayout labelRegisterInfo, @NonNull CustomLabelLayout labelCode,
      @NonNull LinearLayout linearLayoutImuKey) {
    this.rootView = rootView;
    this.buttonActivation = buttonActivation;
    this.buttonCopy = buttonCopy;
    this.buttonSnCopy = buttonSnCopy;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editHexAuthCode = editHexAuthCode;
    this.editInstrumentId = editInstrumentId;
    this.editKey = editKey;
    this.editPermanentCode = editPermanentCode;
    this.editTemporaryCode = editTemporaryCode;
    this.labelRegisterInfo = labelRegisterInfo;
    this.labelCode = labelCode;
    this.linearLayoutImuKey = linearLayoutImuKey;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImuActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImuActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only contributes layout parameters here and attaching is
    // done by the step below.
    View root = inflater.inflate(R.layout.activity_imu_activate, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImuActivateBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the failing ID. For example, if
    // R.id.editText_Key is absent, the five lookups after it are skipped and the exception names
    // editText_Key.
    missingId: {
      id = R.id.button_Activation;
      Button buttonActivation = rootView.findViewById(id);
      if (buttonActivation == null) {
        break missingId;
      }

      id = R.id.button_Copy;
      LinearLayout buttonCopy = rootView.findViewById(id);
      if (buttonCopy == null) {
        break missingId;
      }

      id = R.id.button_SnCopy;
      LinearLayout buttonSnCopy = rootView.findViewById(id);
      if (buttonSnCopy == null) {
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

      id = R.id.edit_hex_auth_code;
      CustomHexInputView editHexAuthCode = rootView.findViewById(id);
      if (editHexAuthCode == null) {
        break missingId;
      }

      id = R.id.editText_InstrumentID;
      CustomEditTextLayout editInstrumentId = rootView.findViewById(id);
      if (editInstrumentId == null) {
        break missingId;
      }

      id = R.id.editText_Key;
      TextView editKey = rootView.findViewById(id);
      if (editKey == null) {
        break missingId;
      }

      id = R.id.editText_PermanentCode;
      CustomEditTextLayout editPermanentCode = rootView.findViewById(id);
      if (editPermanentCode == null) {
        break missingId;
      }

      id = R.id.editText_TemporaryCode;
      CustomEditTextLayout editTemporaryCode = rootView.findViewById(id);
      if (editTemporaryCode == null) {
        break missingId;
      }

      id = R.id.labelRegisterInfo;
      CustomLabelLayout labelRegisterInfo = rootView.findViewById(id);
      if (labelRegisterInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_Code;
      CustomLabelLayout labelCode = rootView.findViewById(id);
      if (labelCode == null) {
        break missingId;
      }

      id = R.id.linearLayout_ImuKey;
      LinearLayout linearLayoutImuKey = rootView.findViewById(id);
      if (linearLayoutImuKey == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityImuActivateBinding((RelativeLayout) rootView, buttonActivation,
          buttonCopy, buttonSnCopy, commandWaittingLayout, customActivityTitle, editHexAuthCode,
          editInstrumentId, editKey, editPermanentCode, editTemporaryCode, labelRegisterInfo,
          labelCode, linearLayoutImuKey);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
