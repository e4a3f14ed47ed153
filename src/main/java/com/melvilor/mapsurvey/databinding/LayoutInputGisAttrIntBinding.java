/*
 * Wraps one inflated integer-attribute row, made of an edit field and its label, so callers get
 * typed references instead of searching by ID. Both inflate overloads build the view tree and pass
 * it to bind; callers holding an existing tree can call bind directly. bind finds each child and
 * only then runs the private constructor, so every public field is non-null once an instance
 * exists.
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

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutInputGisAttrIntBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editTextInput;

  @NonNull
  public final TextView textViewLabel;

  private LayoutInputGisAttrIntBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editTextInput, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.editTextInput = editTextInput;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent and no attach, the root comes back detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static LayoutInputGisAttrIntBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputGisAttrIntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params; the manual addView below
    // then performs the attach, so both cases reach bind the same way.
    View root = inflater.inflate(R.layout.layout_input_gis_attr_int, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputGisAttrIntBinding bind(@NonNull View rootView) {
    // Holds whichever ID was looked up last, so after a break the message names the view that was
    // absent.
    int id;
    // Any failed lookup breaks out of this block, skipping the constructor and reaching the throw.
    missingId: {
      id = R.id.editText_Input;
      CustomEditTextLayout editTextInput = rootView.findViewById(id);
      if (editTextInput == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new LayoutInputGisAttrIntBinding((LinearLayout) rootView, editTextInput,
          textViewLabel);
    }
    // Turns the numeric ID back into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
