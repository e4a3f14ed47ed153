/*
 * Binds a text-attribute row that has three children: a LinearLayout acting as a QR-scan button, a
 * CustomEditTextLayout for input, and a TextView label. inflate loads layout_input_gis_attr_text
 * and delegates to bind. bind checks the three IDs in a fixed order and breaks out on the first
 * null. The error therefore reports only the earliest missing view, and no instance is created
 * unless all three exist.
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

public final class LayoutInputGisAttrTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonQrScan;

  @NonNull
  public final CustomEditTextLayout editTextInput;

  @NonNull
  public final TextView textViewLabel;

  private LayoutInputGisAttrTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonQrScan, @NonNull CustomEditTextLayout editTextInput,
      @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.buttonQrScan = buttonQrScan;
    this.editTextInput = editTextInput;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, giving an unattached root.
   */
  @NonNull
  public static LayoutInputGisAttrTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputGisAttrTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when the caller asks for it, because the next lines add the root
    // explicitly.
    View root = inflater.inflate(R.layout.layout_input_gis_attr_text, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputGisAttrTextBinding bind(@NonNull View rootView) {
    // Updated before each lookup so a failure reports its own ID.
    int id;
    missingId: {
      // First of three checks. If button_QR_scan and the label are both absent, only
      // button_QR_scan appears in the message.
      id = R.id.button_QR_scan;
      LinearLayout buttonQrScan = rootView.findViewById(id);
      if (buttonQrScan == null) {
        break missingId;
      }

      // The input field is checked second and is reached only if the scan button was found.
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

      // All three lookups passed; the root must be a LinearLayout for this cast to succeed.
      return new LayoutInputGisAttrTextBinding((LinearLayout) rootView, buttonQrScan, editTextInput,
          textViewLabel);
    }
    // Resolves the failing ID to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
