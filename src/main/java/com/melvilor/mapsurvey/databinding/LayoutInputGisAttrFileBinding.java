/*
 * Binds layout_input_gis_attr_file, a LinearLayout root holding a CustomEventLayout under id
 * event_file and a TextView under textView_Label. bind checks event_file first and then the label,
 * throwing with the first missing id's resource name; the inflate overloads create the tree and
 * hand it to bind.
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

public final class LayoutInputGisAttrFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view under event_file that is not a CustomEventLayout makes bind throw ClassCastException at
   * the assignment.
   */
  @NonNull
  public final CustomEventLayout eventFile;

  @NonNull
  public final TextView textViewLabel;

  private LayoutInputGisAttrFileBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEventLayout eventFile, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.eventFile = eventFile;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputGisAttrFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputGisAttrFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes LayoutParams; with attachToParent true it must be non-null, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.layout_input_gis_attr_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputGisAttrFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If event_file is present but textView_Label is not, id is R.id.textView_Label at the break,
    // and that name is reported.
    missingId: {
      id = R.id.event_file;
      CustomEventLayout eventFile = rootView.findViewById(id);
      if (eventFile == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new LayoutInputGisAttrFileBinding((LinearLayout) rootView, eventFile, textViewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
