/*
 * Binds the views of the activity_base_correct_calculate_result layout to typed fields: an OK
 * button, a check button, a title, three offset fields for east, height and north, and a button
 * row. inflate creates the layout and passes its root to bind, and bind may also be given a root
 * that is already inflated. Unlike the other bindings here, every view is required, so bind either
 * returns a fully populated instance or throws a NullPointerException that names the first absent
 * view.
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

public final class ActivityBaseCorrectCalculateResultBinding implements ViewBinding {
  /**
   * This is the view given to bind, kept as a LinearLayout, and getRoot hands it back.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonDisplayBaseChanged;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The three offset fields share one type, and each is found only by its own id. If the ids were
   * swapped in the layout, the fields would be swapped too, with no error.
   */
  @NonNull
  public final CustomEditTextLayout editTextOffsetEast;

  @NonNull
  public final CustomEditTextLayout editTextOffsetHeight;

  @NonNull
  public final CustomEditTextLayout editTextOffsetNorth;

  @NonNull
  public final LinearLayout linearLayoutButton;

  private ActivityBaseCorrectCalculateResultBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomCheckButton checkButtonDisplayBaseChanged,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextOffsetEast,
      @NonNull CustomEditTextLayout editTextOffsetHeight,
      @NonNull CustomEditTextLayout editTextOffsetNorth,
      @NonNull LinearLayout linearLayoutButton) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkButtonDisplayBaseChanged = checkButtonDisplayBaseChanged;
    this.customActivityTitle = customActivityTitle;
    this.editTextOffsetEast = editTextOffsetEast;
    this.editTextOffsetHeight = editTextOffsetHeight;
    this.editTextOffsetNorth = editTextOffsetNorth;
    this.linearLayoutButton = linearLayoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseCorrectCalculateResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller adds getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseCorrectCalculateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root instead of parent. Any parent given
    // still decides the layout params the root receives.
    View root = inflater.inflate(R.layout.activity_base_correct_calculate_result, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseCorrectCalculateResultBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id so the error below can name it.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order. That order decides which view is named
      // when more than one is absent.
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayBaseChanged;
      CustomCheckButton checkButtonDisplayBaseChanged = rootView.findViewById(id);
      if (checkButtonDisplayBaseChanged == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_OffsetEast;
      CustomEditTextLayout editTextOffsetEast = rootView.findViewById(id);
      if (editTextOffsetEast == null) {
        break missingId;
      }

      id = R.id.editText_OffsetHeight;
      CustomEditTextLayout editTextOffsetHeight = rootView.findViewById(id);
      if (editTextOffsetHeight == null) {
        break missingId;
      }

      id = R.id.editText_OffsetNorth;
      CustomEditTextLayout editTextOffsetNorth = rootView.findViewById(id);
      if (editTextOffsetNorth == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      // Every view is non-null by this point. The root must be a LinearLayout, or the cast throws
      // ClassCastException before any instance exists.
      return new ActivityBaseCorrectCalculateResultBinding((LinearLayout) rootView, buttonOK,
          checkButtonDisplayBaseChanged, customActivityTitle, editTextOffsetEast,
          editTextOffsetHeight, editTextOffsetNorth, linearLayoutButton);
    }
    // For example, if button_OK and checkButton_DisplayBaseChanged are found but
    // customActivityTitle is not, id equals R.id.customActivityTitle here. The message then
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
