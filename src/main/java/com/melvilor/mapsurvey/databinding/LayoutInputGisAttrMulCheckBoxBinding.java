/*
 * Binds a multi-choice attribute row whose option list lives in a CustomTextViewListLayout beside
 * a TextView label. The static inflate methods load layout_input_gis_attr_mul_check_box and hand
 * the root to bind. bind resolves the list container and then the label, returning a wrapper only
 * when both are present. Because construction happens only inside bind, holders of this binding
 * can use both public fields without null checks.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutInputGisAttrMulCheckBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextViewListLayout linearLayoutMulCheckBox;

  @NonNull
  public final TextView textViewLabel;

  private LayoutInputGisAttrMulCheckBoxBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextViewListLayout linearLayoutMulCheckBox,
      @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.linearLayoutMulCheckBox = linearLayoutMulCheckBox;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached instance. Adding it to a container is left to the caller.
   */
  @NonNull
  public static LayoutInputGisAttrMulCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputGisAttrMulCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; the actual attach is done by hand below so bind
    // always sees the same root.
    View root = inflater.inflate(R.layout.layout_input_gis_attr_mul_check_box, parent, false);
    // Needs a non-null parent whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputGisAttrMulCheckBoxBinding bind(@NonNull View rootView) {
    // Remembers the current lookup's ID for use in the exception message.
    int id;
    missingId: {
      // Looked up first, so when both children are missing this ID is the one reported.
      id = R.id.linearLayout_MulCheckBox;
      CustomTextViewListLayout linearLayoutMulCheckBox = rootView.findViewById(id);
      if (linearLayoutMulCheckBox == null) {
        break missingId;
      }

      // Reached only after the list container was found.
      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's top element is a LinearLayout; a different root type
      // fails with ClassCastException.
      return new LayoutInputGisAttrMulCheckBoxBinding((LinearLayout) rootView,
          linearLayoutMulCheckBox, textViewLabel);
    }
    // Converts the stored ID to its resource name, for example the textView_Label entry when only
    // the label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
