/*
 * Binds the activity_pile_interval_setting layout, whose root is a LinearLayout, to six public
 * view fields in the same way as the photo stakeout binding. inflate builds the tree and passes
 * its root to bind. bind looks up every id in declaration order and then either calls the private
 * constructor or throws for the first id it cannot find.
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

public final class ActivityPileIntervalSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonIncludeKeyPoint;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextPileInterval;

  @NonNull
  public final CustomEditTextLayout editTextStartMileage;

  /**
   * Private so that instances exist only through bind, which passes views already checked to be
   * non-null.
   */
  private ActivityPileIntervalSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonIncludeKeyPoint,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextPileInterval,
      @NonNull CustomEditTextLayout editTextStartMileage) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.checkButtonIncludeKeyPoint = checkButtonIncludeKeyPoint;
    this.customActivityTitle = customActivityTitle;
    this.editTextPileInterval = editTextPileInterval;
    this.editTextStartMileage = editTextStartMileage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPileIntervalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new tree unattached, with no parent for its layout parameters; the caller adds
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPileIntervalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attachToParent true with a null parent fails at
    // addView below with NullPointerException.
    View root = inflater.inflate(R.layout.activity_pile_interval_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPileIntervalSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Cancel is checked first, so if several views are missing the message names button_Cancel
      // before any later id such as editText_StartMileage.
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

      id = R.id.checkButton_IncludeKeyPoint;
      CustomCheckButton checkButtonIncludeKeyPoint = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonIncludeKeyPoint == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      // Cast to CustomActivityTitle here, while the photo stakeout binding casts the same id name
      // to CustomSurveyTitle; a view of the other type under this id throws ClassCastException.
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_PileInterval;
      CustomEditTextLayout editTextPileInterval = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextPileInterval == null) {
        break missingId;
      }

      id = R.id.editText_StartMileage;
      CustomEditTextLayout editTextStartMileage = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextStartMileage == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException when bind gets a tree whose
      // root is of another type.
      return new ActivityPileIntervalSettingBinding((LinearLayout) rootView, buttonCancel,
          buttonOk, checkButtonIncludeKeyPoint, customActivityTitle, editTextPileInterval,
          editTextStartMileage);
    }
    // Reached only after a break, with id holding the lookup that failed; its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
