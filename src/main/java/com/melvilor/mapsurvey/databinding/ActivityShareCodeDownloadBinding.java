/*
 * Binds the seven child views of the activity_share_code_download layout, all of them required, to
 * final fields of a LinearLayout-rooted binding. inflate builds the tree and hands its root to
 * bind. bind looks each view up by ID in order, then either builds the binding or throws an
 * exception naming the first ID it could not find.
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

import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.mapsurvey.R;

public final class ActivityShareCodeDownloadBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts its argument to that type when building the
   * binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDownload;

  @NonNull
  public final Button buttonIgnore;

  @NonNull
  public final CustomProgressBar progressBarDownload;

  @NonNull
  public final TextView textAppSize;

  @NonNull
  public final TextView textUpdateLog;

  @NonNull
  public final TextView textVersionNew;

  @NonNull
  public final TextView textViewInfo;

  /**
   * Argument order must match field order. The four TextViews and two Buttons share types, so a
   * swap among them still compiles but binds the wrong view.
   */
  private ActivityShareCodeDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDownload, @NonNull Button buttonIgnore,
      @NonNull CustomProgressBar progressBarDownload, @NonNull TextView textAppSize,
      @NonNull TextView textUpdateLog, @NonNull TextView textVersionNew,
      @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.buttonIgnore = buttonIgnore;
    this.progressBarDownload = progressBarDownload;
    this.textAppSize = textAppSize;
    this.textUpdateLog = textUpdateLog;
    this.textVersionNew = textVersionNew;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareCodeDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareCodeDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false and the root is added to parent separately, so the value bound is the layout
    // root and not the parent an attaching inflate would return. parent, if given, still supplies
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_share_code_download, parent, false);
    // attachToParent true requires a non-null parent, which is used here without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareCodeDownloadBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID.
    int id;
    // The block ends early at the first null lookup. Because id was just set to that lookup's ID,
    // the code after the block reports exactly the view that failed, and later views are not
    // looked up.
    missingId: {
      id = R.id.button_Download;
      Button buttonDownload = rootView.findViewById(id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_ignore;
      Button buttonIgnore = rootView.findViewById(id);
      if (buttonIgnore == null) {
        break missingId;
      }

      id = R.id.progressBar_Download;
      CustomProgressBar progressBarDownload = rootView.findViewById(id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.text_app_size;
      TextView textAppSize = rootView.findViewById(id);
      if (textAppSize == null) {
        break missingId;
      }

      id = R.id.text_update_log;
      TextView textUpdateLog = rootView.findViewById(id);
      if (textUpdateLog == null) {
        break missingId;
      }

      id = R.id.text_version_new;
      TextView textVersionNew = rootView.findViewById(id);
      if (textVersionNew == null) {
        break missingId;
      }

      id = R.id.textView_info;
      TextView textViewInfo = rootView.findViewById(id);
      if (textViewInfo == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityShareCodeDownloadBinding((LinearLayout) rootView, buttonDownload,
          buttonIgnore, progressBarDownload, textAppSize, textUpdateLog, textVersionNew,
          textViewInfo);
    }
    // Converts the numeric ID to its full resource name. For example, a missing text_app_size
    // yields a name ending in :id/text_app_size, which the exception below carries to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
