/*
 * Binds layout_input_gis_attr_datetime: a LinearLayout root with a CustomEventLayout and a
 * TextView. bind looks up both by id in that order and throws NullPointerException naming the
 * first missing one; inflate creates the tree and delegates to bind.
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

import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutInputGisAttrDatetimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as CustomEventLayout, although its id is editText_DateTime; a view of another type
   * under that id fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final CustomEventLayout editTextDateTime;

  /**
   * The textView_Label id also appears in other layouts here, but the lookup searches only this
   * root, so it finds this layout's own view.
   */
  @NonNull
  public final TextView textViewLabel;

  private LayoutInputGisAttrDatetimeBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEventLayout editTextDateTime, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.editTextDateTime = editTextDateTime;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputGisAttrDatetimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputGisAttrDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only feeds LayoutParams; attachToParent true needs it non-null for addView.
    View root = inflater.inflate(R.layout.layout_input_gis_attr_datetime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputGisAttrDatetimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If both views are missing, editText_DateTime is reported, since its break fires before
    // textView_Label is checked.
    missingId: {
      id = R.id.editText_DateTime;
      CustomEventLayout editTextDateTime = rootView.findViewById(id);
      if (editTextDateTime == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      return new LayoutInputGisAttrDatetimeBinding((LinearLayout) rootView, editTextDateTime,
          textViewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
