/*
 * Binds layout_custom_double_layoutview to an image, a LinearLayout and three TextViews for title,
 * value and unit. inflate produces the tree and bind resolves the five children by id. The private
 * constructor then stores them in final fields alongside the root. Each public factory returns a
 * complete binding or throws, so no instance holds a null view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCustomDoubleLayoutviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewUnit;

  @NonNull
  public final TextView textViewValue;

  private LayoutCustomDoubleLayoutviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout,
      @NonNull TextView textViewTitle, @NonNull TextView textViewUnit,
      @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.textViewTitle = textViewTitle;
    this.textViewUnit = textViewUnit;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDoubleLayoutviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, which also means the root's layout_ attributes get no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDoubleLayoutviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that attaching goes only through the addView call guarded
    // by attachToParent; that call needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_double_layoutview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomDoubleLayoutviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is imageView, linearLayout, textView_Title, textView_Unit, textView_Value,
      // and the first absent view decides the reported id; a layout lacking only the unit text
      // reports textView_Unit.
      ImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }
      LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);
      if (linearLayout == null) {
        id = R.id.linearLayout;
        break missingId;
      }
      TextView textViewTitle = rootView.findViewById(R.id.textView_Title);
      if (textViewTitle == null) {
        id = R.id.textView_Title;
        break missingId;
      }
      TextView textViewUnit = rootView.findViewById(R.id.textView_Unit);
      if (textViewUnit == null) {
        id = R.id.textView_Unit;
        break missingId;
      }
      TextView textViewValue = rootView.findViewById(R.id.textView_Value);
      if (textViewValue == null) {
        id = R.id.textView_Value;
        break missingId;
      }
      // The root must itself be a LinearLayout for this cast to succeed.
      return new LayoutCustomDoubleLayoutviewBinding((LinearLayout) rootView, imageView,
          linearLayout, textViewTitle, textViewUnit, textViewValue);
    }
    // getResourceName converts the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
