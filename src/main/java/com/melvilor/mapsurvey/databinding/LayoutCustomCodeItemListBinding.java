/*
 * Binds the views of the layout_custom_code_item_list layout to typed fields. inflate builds the
 * view tree and hands it to bind, which looks up each child by id and passes the results to the
 * private constructor, so every instance holds non-null references set once. Callers reach the
 * whole tree through getRoot, which returns the same LinearLayout that bind was given.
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

public final class LayoutCustomCodeItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonClear;

  @NonNull
  public final LinearLayout buttonSort;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutValue;

  @NonNull
  public final TextView textViewTitle;

  private LayoutCustomCodeItemListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonClear, @NonNull LinearLayout buttonSort,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayoutValue,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonClear = buttonClear;
    this.buttonSort = buttonSort;
    this.linearLayout = linearLayout;
    this.linearLayoutValue = linearLayoutValue;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomCodeItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_ attributes get no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomCodeItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams from the parent
    // while leaving the attaching to the explicit addView below; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_custom_code_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomCodeItemListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants, in field order; with button_Clear
      // present and button_Sort absent, id becomes R.id.button_Sort and no later view is checked.
      LinearLayout buttonClear = rootView.findViewById(R.id.button_Clear);
      if (buttonClear == null) {
        id = R.id.button_Clear;
        break missingId;
      }
      LinearLayout buttonSort = rootView.findViewById(R.id.button_Sort);
      if (buttonSort == null) {
        id = R.id.button_Sort;
        break missingId;
      }
      LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);
      if (linearLayout == null) {
        id = R.id.linearLayout;
        break missingId;
      }
      LinearLayout linearLayoutValue = rootView.findViewById(R.id.linearLayout_Value);
      if (linearLayoutValue == null) {
        id = R.id.linearLayout_Value;
        break missingId;
      }
      TextView textViewTitle = rootView.findViewById(R.id.textView_Title);
      if (textViewTitle == null) {
        id = R.id.textView_Title;
        break missingId;
      }
      // The cast requires rootView itself to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new LayoutCustomCodeItemListBinding((LinearLayout) rootView, buttonClear, buttonSort,
          linearLayout, linearLayoutValue, textViewTitle);
    }
    // getResourceName gives the full package:type/entry name, so the message names the exact
    // missing id; the label and this String share the name missingId without clashing, because
    // labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
