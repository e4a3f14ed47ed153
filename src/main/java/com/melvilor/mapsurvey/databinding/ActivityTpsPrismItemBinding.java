/*
 * Binds the activity_tps_prism_item layout, whose root is a LinearLayout, to typed fields. The
 * inflate methods create the tree and bind finds each view by id, failing with a
 * NullPointerException that names the first required view it cannot find. Only inputViewCustom may
 * be absent.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsPrismItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * Null when the layout has no view with this id, since bind does not test this lookup.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomEditTextLayout textViewPrismConstant;

  @NonNull
  public final CustomEditTextLayout textViewPrismHL;

  /**
   * Private, so only bind builds instances, after it has rejected null for every required view.
   */
  private ActivityTpsPrismItemBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextName, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomEditTextLayout textViewPrismConstant,
      @NonNull CustomEditTextLayout textViewPrismHL) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.inputViewCustom = inputViewCustom;
    this.textViewPrismConstant = textViewPrismConstant;
    this.textViewPrismHL = textViewPrismHL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsPrismItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsPrismItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; the parent, if any,
    // only supplies layout params until the manual addView below.
    View root = inflater.inflate(R.layout.activity_tps_prism_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsPrismItemBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id still set.
    int id;
    // Checks run in the order button_OK, customActivityTitle, editText_Name,
    // textView_PrismConstant, textView_PrismHL; for instance, if both prism fields were missing,
    // the error would name textView_PrismConstant only.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // A missing view here is tolerated, and its id is replaced by the next assignment, so it is
      // never reported.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.textView_PrismConstant;
      CustomEditTextLayout textViewPrismConstant = rootView.findViewById(id);
      if (textViewPrismConstant == null) {
        break missingId;
      }

      id = R.id.textView_PrismHL;
      CustomEditTextLayout textViewPrismHL = rootView.findViewById(id);
      if (textViewPrismHL == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityTpsPrismItemBinding((LinearLayout) rootView, buttonOk, customActivityTitle,
          editTextName, inputViewCustom, textViewPrismConstant, textViewPrismHL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
