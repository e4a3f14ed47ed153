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

/**
 * Use the static factory methods to inflate LayoutCustomValueViewBinding from inflater of its
 * hosting Activity or Fragment. To inflate it in hosting Views use the static `inflate` method
 * e.g. LayoutCustomValueViewBinding.inflate(LayoutInflater, ViewGroup, boolean) . To bind layouts from
 * existing hierarchies use LayoutCustomValueViewBinding.bind(view) . To include the layout in
 * another one's hierarchy, inflate it using
 * LayoutCustomValueViewBinding.inflate(LayoutInflater, parent, false) and fill the parent.
 */
public final class LayoutCustomValueViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextView textValue;

  private LayoutCustomValueViewBinding(@NonNull LinearLayout rootView,
                                       @NonNull LinearLayout linearLayout, @NonNull TextView textLabel,
                                       @NonNull TextView textValue) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.textLabel = textLabel;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomValueViewBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent so it gets layout params, but it is not attached
    // yet, which avoids adding it twice.
    View root = inflater.inflate(R.layout.layout_custom_value_view, parent, false);
    if (attachToParent) {
      // This assumes a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomValueViewBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each lookup, so after a break it still identifies the view that
    // was missing.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textLabel = rootView.findViewById(id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.textView_Value;
      TextView textValue = rootView.findViewById(id);
      if (textValue == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; this cast is not checked first.
      return new LayoutCustomValueViewBinding((LinearLayout) rootView, linearLayout, textLabel,
          textValue);
    }
    // Only the first missing id is reported, even if several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
