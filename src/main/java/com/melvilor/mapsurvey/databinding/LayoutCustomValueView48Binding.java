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
 * Use the static factory methods to inflate LayoutCustomValueView48Binding from inflater of its
 * hosting Activity or Fragment. To inflate it in hosting Views use the static `inflate` method
 * e.g. LayoutCustomValueView48Binding.inflate(LayoutInflater, ViewGroup, boolean) . To bind layouts from
 * existing hierarchies use LayoutCustomValueView48Binding.bind(view) . To include the layout in
 * another one's hierarchy, inflate it using
 * LayoutCustomValueView48Binding.inflate(LayoutInflater, parent, false) and fill the parent.
 */
public final class LayoutCustomValueView48Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextView textValue;

  private LayoutCustomValueView48Binding(@NonNull LinearLayout rootView,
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
  public static LayoutCustomValueView48Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomValueView48Binding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is added to the parent below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_value_view48, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomValueView48Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null, and the id left in the variable is
    // the one reported.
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

      // Binding a hierarchy whose root is not a LinearLayout throws a ClassCastException from this
      // cast.
      return new LayoutCustomValueView48Binding((LinearLayout) rootView, linearLayout, textLabel,
          textValue);
    }
    // Reached only when some required view is absent; the lookup resolves the id to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
