/*
 * Binds the layout_qr_scan_title layout to typed references for an ImageButton, a Button and a
 * TextView under a LinearLayout root. inflate produces the view tree and passes it to bind. bind
 * finds each view by id, throws a NullPointerException naming the first missing id, and otherwise
 * builds the binding through the private constructor.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutQrScanTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final Button buttonSelect;

  @NonNull
  public final TextView titleText;

  private LayoutQrScanTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull Button buttonSelect, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonSelect = buttonSelect;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQrScanTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQrScanTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root comes back for bind; when attaching is
    // requested, addView does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_qr_scan_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQrScanTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.button_Back;
      ImageButton buttonBack = (ImageButton) rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_Select;
      Button buttonSelect = (Button) rootView.findViewById(id);
      if (buttonSelect == null) {
        break missingId;
      }

      // The field titleText is looked up under R.id.custom_title_text_title, so renaming that id
      // in the layout must be matched here.
      id = R.id.custom_title_text_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new LayoutQrScanTitleBinding((LinearLayout) rootView, buttonBack, buttonSelect,
          titleText);
    }
    // Only reached through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
