/*
 * Binds the rover basic info layout, holding typed references to ten child views under a
 * LinearLayout root. Both inflate methods inflate activity_rover_basic_info and pass its root to
 * bind, which can also wrap an existing tree. bind requires nine of the views and throws a
 * NullPointerException naming the first missing ID. inputViewCustom is optional and is left null
 * when absent.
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
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityRoverBasicInfoBinding implements ViewBinding {
  /**
   * Set from a cast in bind, so the tree's top view must be a LinearLayout. getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonRoverPPK;

  /**
   * Nullable: bind stores null when no view with this ID exists, so code that uses it must check
   * first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextRoverPPKPointName;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectRoverPPKRecordInterval;

  /**
   * Three fields share the CustomTextViewLayoutSelectEdit type, so each one's identity rests only
   * on the ID that bind uses to find it.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextMinSignal;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextRoverDiffAge;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextRoverCutAngle;

  /**
   * Parameters are positional. The constructor takes diff age before cut angle while bind looks
   * them up in the reverse order, and since both share a type, a swap in the call would compile
   * but cross the two views.
   */
  private ActivityRoverBasicInfoBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOK,
      @NonNull CustomCheckButton checkButtonRoverPPK, @Nullable CustomInputView inputViewCustom,
      @NonNull LinearLayout linearLayoutButton, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextRoverPPKPointName,
      @NonNull CustomTextViewLayoutSelect layoutSelectRoverPPKRecordInterval,
      @NonNull CustomTextViewLayoutSelectEdit editTextMinSignal,
      @NonNull CustomTextViewLayoutSelectEdit editTextRoverDiffAge,
      @NonNull CustomTextViewLayoutSelectEdit editTextRoverCutAngle) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkButtonRoverPPK = checkButtonRoverPPK;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutButton = linearLayoutButton;
    this.customActivityTitle = customActivityTitle;
    this.editTextRoverPPKPointName = editTextRoverPPKPointName;
    this.layoutSelectRoverPPKRecordInterval = layoutSelectRoverPPKRecordInterval;
    this.editTextMinSignal = editTextMinSignal;
    this.editTextRoverDiffAge = editTextRoverDiffAge;
    this.editTextRoverCutAngle = editTextRoverCutAngle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoverBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is built without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoverBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_rover_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoverBasicInfoBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup and breaking on the first null lets the code after the block
    // report the exact ID that failed. A view of the wrong class instead throws ClassCastException
    // at its assignment.
    missingId: {
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_RoverPPK;
      CustomCheckButton checkButtonRoverPPK = rootView.findViewById(id);
      if (checkButtonRoverPPK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_MinSignal;
      CustomTextViewLayoutSelectEdit editTextMinSignal = rootView.findViewById(id);
      if (editTextMinSignal == null) {
        break missingId;
      }

      id = R.id.editText_RoverCutAngle;
      CustomTextViewLayoutSelectEdit editTextRoverCutAngle = rootView.findViewById(id);
      if (editTextRoverCutAngle == null) {
        break missingId;
      }

      id = R.id.editText_RoverDiffAge;
      CustomTextViewLayoutSelectEdit editTextRoverDiffAge = rootView.findViewById(id);
      if (editTextRoverDiffAge == null) {
        break missingId;
      }

      id = R.id.editText_RoverPPKPointName;
      CustomEditTextLayout editTextRoverPPKPointName = rootView.findViewById(id);
      if (editTextRoverPPKPointName == null) {
        break missingId;
      }

      // Optional view: present only in some layout variants
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup above neither sets id nor breaks, so a missing inputViewCustom is
      // never reported and binding continues here.
      id = R.id.layoutSelect_RoverPPKRecordInterval;
      CustomTextViewLayoutSelect layoutSelectRoverPPKRecordInterval = rootView.findViewById(id);
      if (layoutSelectRoverPPKRecordInterval == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once every required view is found, so a root of another
      // type fails here with ClassCastException.
      return new ActivityRoverBasicInfoBinding((LinearLayout) rootView, buttonOK,
          checkButtonRoverPPK, inputViewCustom, linearLayoutButton, customActivityTitle,
          editTextRoverPPKPointName, layoutSelectRoverPPKRecordInterval, editTextMinSignal,
          editTextRoverDiffAge, editTextRoverCutAngle);
    }
    // For example, if editText_RoverDiffAge is the first missing ID, id still holds
    // R.id.editText_RoverDiffAge and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
