/*
 * Binds the waiting layout, a LinearLayout root with a stop Button and a label TextView. inflate
 * creates the tree and hands the root to bind, which fails unless both views exist and otherwise
 * exposes them as final public fields.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutWaittingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final TextView labelText;

  private LayoutWaittingBinding(@NonNull LinearLayout rootView, @NonNull Button stopButton,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.stopButton = stopButton;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWaittingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWaittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation instead of being passed through, because the
    // inflater would then return the parent and bind would search from it. A true flag with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_waitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWaittingBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked before the label, so when both are absent the exception names the
    // button's id.
    missingId: {
      id = R.id.button_Stop;
      Button stopButton = rootView.findViewById(id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new LayoutWaittingBinding((LinearLayout) rootView, stopButton, labelText);
    }
    // The id left from the failed step becomes a readable resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
