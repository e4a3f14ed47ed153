/*
 * Gives typed access to the base antenna settings screen, whose root is a LinearLayout. inflate
 * builds the tree from R.layout.activity_setting_antennal_base, and bind fetches seven required
 * views by ID before calling the private constructor. Any absent view stops bind with an exception
 * that names it, so a binding that exists always has every field set.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivitySettingAntennalBaseBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * editTextExtendPoleLength, editTextMeasureHeight and textViewAntennaHeight are all
   * CustomEditTextLayout, despite the textView prefix on the last. bind's casts require the layout
   * to use that class for each of these IDs.
   */
  @NonNull
  public final CustomEditTextLayout editTextExtendPoleLength;

  @NonNull
  public final CustomEditTextLayout editTextMeasureHeight;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMeasureType;

  /**
   * Typed CustomTextViewListLayout even though its ID begins with linearLayout. The cast in bind
   * follows the declared class, not the ID.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutAntenna;

  @NonNull
  public final CustomEditTextLayout textViewAntennaHeight;

  private ActivitySettingAntennalBaseBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextExtendPoleLength,
      @NonNull CustomEditTextLayout editTextMeasureHeight,
      @NonNull CustomTextViewLayoutSelect layoutSelectMeasureType,
      @NonNull CustomTextViewListLayout linearLayoutAntenna,
      @NonNull CustomEditTextLayout textViewAntennaHeight) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextExtendPoleLength = editTextExtendPoleLength;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.layoutSelectMeasureType = layoutSelectMeasureType;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.textViewAntennaHeight = textViewAntennaHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAntennalBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller places the root where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAntennalBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching, when requested, happens next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting_antennal_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAntennalBaseBinding bind(@NonNull View rootView) {
    // Carries the last ID attempted out of the labeled block for the error message.
    int id;
    missingId: {
      // If button_OK itself is missing, the very first break fires and the message names
      // button_OK.
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_ExtendPoleLength;
      CustomEditTextLayout editTextExtendPoleLength = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextExtendPoleLength == null) {
        break missingId;
      }

      id = R.id.editText_MeasureHeight;
      CustomEditTextLayout editTextMeasureHeight = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextMeasureHeight == null) {
        break missingId;
      }

      id = R.id.layoutSelect_MeasureType;
      CustomTextViewLayoutSelect layoutSelectMeasureType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectMeasureType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      CustomTextViewListLayout linearLayoutAntenna = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.textView_AntennaHeight;
      CustomEditTextLayout textViewAntennaHeight = (CustomEditTextLayout) rootView.findViewById(id);
      if (textViewAntennaHeight == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The LinearLayout cast of the root is applied
      // here.
      return new ActivitySettingAntennalBaseBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, editTextExtendPoleLength, editTextMeasureHeight,
          layoutSelectMeasureType, linearLayoutAntenna, textViewAntennaHeight);
    }
    // Resolves the failing ID into its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
