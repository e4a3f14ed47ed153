/*
 * Inflates or wraps a layout whose root is a LinearLayout holding one TextView label, and exposes
 * that label as a typed field. Each inflate path ends in bind, which looks the label up by id and
 * either builds the holder or throws with the missing id's resource name.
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

public final class LayoutProgressparBluetoothConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView progressLabel;

  private LayoutProgressparBluetoothConnectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView progressLabel) {
    this.rootView = rootView;
    this.progressLabel = progressLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressparBluetoothConnectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no layout params from a parent, so the caller
    // adds it and sets its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressparBluetoothConnectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_progresspar_bluetooth_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressparBluetoothConnectBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // If the label is missing, break skips the return and leaves id set, so the code after the
    // block can name the view that was not found.
    missingId: {
      id = R.id.textView_ProgressLabel;
      TextView progressLabel = rootView.findViewById(id);
      if (progressLabel == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException rather than
      // reaching the missing-view path.
      return new LayoutProgressparBluetoothConnectBinding((LinearLayout) rootView, progressLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
