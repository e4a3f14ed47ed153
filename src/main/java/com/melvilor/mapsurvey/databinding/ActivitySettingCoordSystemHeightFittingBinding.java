/*
 * Binds the activity_setting_coord_system_height_fitting layout to typed fields. inflate builds
 * the tree from that layout, bind resolves fourteen required views under its root, and the private
 * constructor stores them with the root. A missing view makes bind throw a NullPointerException
 * carrying that view's ID name, so no partial binding is ever returned.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class ActivitySettingCoordSystemHeightFittingBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and handed out by getRoot. It holds the view given to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonUse;

  @NonNull
  public final CustomCheckButton checkButtonUseRTCM;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * editTextA0 to editTextA5, editTextX0 and editTextY0 are eight CustomEditTextLayout fields,
   * each bound to its own ID. bind looks them up in the order A0 to A5, then X0, then Y0.
   */
  @NonNull
  public final CustomEditTextLayout editTextA0;

  @NonNull
  public final CustomEditTextLayout editTextA1;

  @NonNull
  public final CustomEditTextLayout editTextA2;

  @NonNull
  public final CustomEditTextLayout editTextA3;

  @NonNull
  public final CustomEditTextLayout editTextA4;

  @NonNull
  public final CustomEditTextLayout editTextA5;

  @NonNull
  public final CustomEditTextLayout editTextX0;

  @NonNull
  public final CustomEditTextLayout editTextY0;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutParam;

  /**
   * Private and called only by bind, after every lookup has succeeded. It only copies references
   * into the final fields.
   */
  private ActivitySettingCoordSystemHeightFittingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomCheckButton checkButtonUse,
      @NonNull CustomCheckButton checkButtonUseRTCM, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextA0, @NonNull CustomEditTextLayout editTextA1,
      @NonNull CustomEditTextLayout editTextA2, @NonNull CustomEditTextLayout editTextA3,
      @NonNull CustomEditTextLayout editTextA4, @NonNull CustomEditTextLayout editTextA5,
      @NonNull CustomEditTextLayout editTextX0, @NonNull CustomEditTextLayout editTextY0,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutParam) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkButtonUse = checkButtonUse;
    this.checkButtonUseRTCM = checkButtonUseRTCM;
    this.customActivityTitle = customActivityTitle;
    this.editTextA0 = editTextA0;
    this.editTextA1 = editTextA1;
    this.editTextA2 = editTextA2;
    this.editTextA3 = editTextA3;
    this.editTextA4 = editTextA4;
    this.editTextA5 = editTextA5;
    this.editTextX0 = editTextX0;
    this.editTextY0 = editTextY0;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutParam = linearLayoutParam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind received, cast to LinearLayout. This is the object callers use as the
    // screen content.
    return rootView;
  }

  @NonNull
  public static ActivitySettingCoordSystemHeightFittingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the layout root's layout params are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingCoordSystemHeightFittingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself. A non-null parent is still
    // used to build its layout params.
    View root = inflater.inflate(R.layout.activity_setting_coord_system_height_fitting, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind fails, root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingCoordSystemHeightFittingBinding bind(@NonNull View rootView) {
    // Assigned before each findViewById so that, after a break, it still names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_Use;
      CustomCheckButton checkButtonUse = rootView.findViewById(id);
      if (checkButtonUse == null) {
        break missingId;
      }

      id = R.id.checkButton_UseRTCM;
      CustomCheckButton checkButtonUseRTCM = rootView.findViewById(id);
      if (checkButtonUseRTCM == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // Lookups run one at a time in order. If editText_A3 is absent, A0 to A2 have been found, A4
      // onward are never searched, and the message names editText_A3.
      id = R.id.editText_A0;
      CustomEditTextLayout editTextA0 = rootView.findViewById(id);
      if (editTextA0 == null) {
        break missingId;
      }

      id = R.id.editText_A1;
      CustomEditTextLayout editTextA1 = rootView.findViewById(id);
      if (editTextA1 == null) {
        break missingId;
      }

      id = R.id.editText_A2;
      CustomEditTextLayout editTextA2 = rootView.findViewById(id);
      if (editTextA2 == null) {
        break missingId;
      }

      id = R.id.editText_A3;
      CustomEditTextLayout editTextA3 = rootView.findViewById(id);
      if (editTextA3 == null) {
        break missingId;
      }

      id = R.id.editText_A4;
      CustomEditTextLayout editTextA4 = rootView.findViewById(id);
      if (editTextA4 == null) {
        break missingId;
      }

      id = R.id.editText_A5;
      CustomEditTextLayout editTextA5 = rootView.findViewById(id);
      if (editTextA5 == null) {
        break missingId;
      }

      id = R.id.editText_X0;
      CustomEditTextLayout editTextX0 = rootView.findViewById(id);
      if (editTextX0 == null) {
        break missingId;
      }

      id = R.id.editText_Y0;
      CustomEditTextLayout editTextY0 = rootView.findViewById(id);
      if (editTextY0 == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout linearLayoutParam = rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      // All fourteen views exist at this point. A root that is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivitySettingCoordSystemHeightFittingBinding((LinearLayout) rootView, buttonOK,
          checkButtonUse, checkButtonUseRTCM, customActivityTitle, editTextA0, editTextA1,
          editTextA2, editTextA3, editTextA4, editTextA5, editTextX0, editTextY0, linearLayoutButton,
          linearLayoutParam);
    }
    // getResourceName yields the full name, such as "<package>:id/editText_A3". The
    // NullPointerException below carries it, so callers never get a null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
