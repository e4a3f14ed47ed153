/*
 * Binds the scan progress layout, a LinearLayout root holding a TextView label and a ProgressBar.
 * bind requires both views by id and returns them with the root, and the two inflate overloads
 * differ only in whether a parent supplies layout parameters and receives the view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutWifiScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView progressLabel;

  @NonNull
  public final ProgressBar waitingBar;

  private LayoutWifiScanBinding(@NonNull LinearLayout rootView, @NonNull TextView progressLabel,
      @NonNull ProgressBar waitingBar) {
    this.rootView = rootView;
    this.progressLabel = progressLabel;
    this.waitingBar = waitingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWifiScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWifiScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, affects only the layout parameters during inflation. The view is
    // added to it afterwards and only on request, which throws NullPointerException if parent is
    // null.
    View root = inflater.inflate(R.layout.layout_wifi_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWifiScanBinding bind(@NonNull View rootView) {
    int id;
    // The label is looked up first; a break leaves id on whichever view was not found first.
    missingId: {
      id = R.id.textView_ProgressLabel;
      TextView progressLabel = rootView.findViewById(id);
      if (progressLabel == null) {
        break missingId;
      }

      id = R.id.waitingbar;
      // The assignment casts to ProgressBar, so a view under this id of another type throws
      // ClassCastException.
      ProgressBar waitingBar = rootView.findViewById(id);
      if (waitingBar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new LayoutWifiScanBinding((LinearLayout) rootView, progressLabel, waitingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
