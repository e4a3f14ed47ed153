/*
 * Binds a loading layout made of a progress label and a progress bar, so callers can update the
 * message and the bar directly. Inflation and binding follow the same order: inflate always
 * produces a detached root, optionally adds it to the parent, then hands it to bind. Bind
 * validates both children and fails with the first missing id.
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

/** Loading data progress view. */
public final class LayoutLoadingdataBinding implements ViewBinding {
  @NonNull private final LinearLayout rootLayout;

  @NonNull
  public final TextView progressLabel;

  @NonNull
  public final ProgressBar waitingBar;

  private LayoutLoadingdataBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull TextView progressLabel,
      @NonNull ProgressBar waitingBar) {
    this.rootLayout = rootLayout;
    this.progressLabel = progressLabel;
    this.waitingBar = waitingBar;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutLoadingdataBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form produces a root with no layout params; the caller must add it to a
    // container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingdataBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attach) {
    // A parent passed here only shapes the root's layout params. Adding the view is done
    // explicitly below, and that step needs a non-null parent whenever attach is true.
    View root = inflater.inflate(R.layout.layout_loadingdata, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingdataBinding bind(@NonNull View rootView) {
    int id;
    // The label is checked before the bar. If both are absent, the exception reports
    // textView_ProgressLabel, because the block is left on the first failed lookup.
    missingId:
    {
      id = R.id.textView_ProgressLabel;
      TextView progressLabel = rootView.findViewById(id);
      if (progressLabel == null) {
        break missingId;
      }
      id = R.id.waitingbar;
      ProgressBar waitingBar = rootView.findViewById(id);
      if (waitingBar == null) {
        break missingId;
      }
      return new LayoutLoadingdataBinding((LinearLayout) rootView, progressLabel, waitingBar);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
