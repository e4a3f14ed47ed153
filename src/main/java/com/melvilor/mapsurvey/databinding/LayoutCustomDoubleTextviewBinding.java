/*
 * Binds layout_custom_double_textview to two label/value TextView pairs and a LinearLayout.
 * inflate builds the tree and hands it to bind, which resolves each child by id and passes them to
 * the private constructor. All fields are final and non-null once built, and getRoot returns the
 * LinearLayout root.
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

import com.melvilor.mapsurvey.R;

public final class LayoutCustomDoubleTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewLabel2;

  @NonNull
  public final TextView textViewValue;

  @NonNull
  public final TextView textViewValue2;

  private LayoutCustomDoubleTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView textViewLabel,
      @NonNull TextView textViewLabel2, @NonNull TextView textViewValue,
      @NonNull TextView textViewValue2) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.textViewLabel = textViewLabel;
    this.textViewLabel2 = textViewLabel2;
    this.textViewValue = textViewValue;
    this.textViewValue2 = textViewValue2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDoubleTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to add the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDoubleTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching LayoutParams; the root is attached
    // solely through addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_double_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomDoubleTextviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup leaves the block as soon as it fails; with textView_Label2 and textView_Value2
      // both missing, id ends as textView_Label2 and the second value is never checked.
      LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);
      if (linearLayout == null) {
        id = R.id.linearLayout;
        break missingId;
      }
      TextView textViewLabel = rootView.findViewById(R.id.textView_Label);
      if (textViewLabel == null) {
        id = R.id.textView_Label;
        break missingId;
      }
      TextView textViewLabel2 = rootView.findViewById(R.id.textView_Label2);
      if (textViewLabel2 == null) {
        id = R.id.textView_Label2;
        break missingId;
      }
      TextView textViewValue = rootView.findViewById(R.id.textView_Value);
      if (textViewValue == null) {
        id = R.id.textView_Value;
        break missingId;
      }
      TextView textViewValue2 = rootView.findViewById(R.id.textView_Value2);
      if (textViewValue2 == null) {
        id = R.id.textView_Value2;
        break missingId;
      }
      // The cast requires the root view itself to be a LinearLayout; otherwise ClassCastException
      // is thrown instead of the missing-view error.
      return new LayoutCustomDoubleTextviewBinding((LinearLayout) rootView, linearLayout,
          textViewLabel, textViewLabel2, textViewValue, textViewValue2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full package:type/entry name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
