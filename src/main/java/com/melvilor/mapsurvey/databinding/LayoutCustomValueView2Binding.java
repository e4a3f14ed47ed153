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
 * Use the static factory methods to inflate LayoutCustomValueView2Binding from inflater of its
 * hosting Activity or Fragment. To inflate it in hosting Views use the static `inflate` method
 * e.g. LayoutCustomValueView2Binding.inflate(LayoutInflater, ViewGroup, boolean) . To bind layouts from
 * existing hierarchies use LayoutCustomValueView2Binding.bind(view) . To include the layout in
 * another one's hierarchy, inflate it using
 * LayoutCustomValueView2Binding.inflate(LayoutInflater, parent, false) and fill the parent.
 */
public final class LayoutCustomValueView2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextView textValue;

  private LayoutCustomValueView2Binding(@NonNull LinearLayout rootView,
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
  public static LayoutCustomValueView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomValueView2Binding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false lets the parent supply layout params
    // without adding the view twice; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_custom_value_view2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomValueView2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before testing, so a break leaves the id of the first missing
    // view for the error message.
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

      // The cast holds only if the bound view's root is a LinearLayout; any other root type throws
      // a ClassCastException.
      return new LayoutCustomValueView2Binding((LinearLayout) rootView, linearLayout, textLabel,
          textValue);
    }
    // This is reached only on a break, and names the first id that was not found in the hierarchy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
