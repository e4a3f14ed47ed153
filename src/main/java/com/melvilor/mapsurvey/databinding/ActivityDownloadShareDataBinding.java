/*
 * Inflates activity_download_share_data and holds typed references to its RelativeLayout root and
 * thirteen child views. These are four buttons, a title bar, a file row, a progress bar, four
 * TextViews, a file-path field and a waiting layout. inflate builds the view tree, and bind
 * resolves every child once by id in a fixed order. The private constructor stores the results in
 * public final fields that callers read directly. All thirteen are required, so a returned binding
 * never holds a null field; a layout lacking any of them makes bind throw instead.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityDownloadShareDataBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the interface's View
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDownload;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final LinearLayout linearLayoutFile;

  @NonNull
  public final CustomProgressBar progressBarDownload;

  @NonNull
  public final TextView textFileSize;

  @NonNull
  public final TextView textViewFileName;

  @NonNull
  public final TextView textViewFunction;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final CustomTextViewLayoutFilePath textViewLayoutFilePath;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityDownloadShareDataBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonDownload, @NonNull Button buttonOk,
      @NonNull Button buttonStop, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull LinearLayout linearLayoutFile, @NonNull CustomProgressBar progressBarDownload,
      @NonNull TextView textFileSize, @NonNull TextView textViewFileName,
      @NonNull TextView textViewFunction, @NonNull TextView textViewInfo,
      @NonNull CustomTextViewLayoutFilePath textViewLayoutFilePath,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDownload = buttonDownload;
    this.buttonOk = buttonOk;
    this.buttonStop = buttonStop;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutFile = linearLayoutFile;
    this.progressBarDownload = progressBarDownload;
    this.textFileSize = textFileSize;
    this.textViewFileName = textViewFileName;
    this.textViewFunction = textViewFunction;
    this.textViewInfo = textViewInfo;
    this.textViewLayoutFilePath = textViewLayoutFilePath;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadShareDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadShareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout parameters here; attachment is decided
    // separately below so that bind always receives the inflated layout root.
    View root = inflater.inflate(R.layout.activity_download_share_data, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child throws only after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadShareDataBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // Lookups run in the order written, and id is updated before each one. For example, if
    // button_Cancel is found but button_Download is not, id holds R.id.button_Download when the
    // break runs. The exception then names that view, and the eleven later lookups never happen.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Download;
      Button buttonDownload = rootView.findViewById(id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      Button buttonStop = rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_File;
      LinearLayout linearLayoutFile = rootView.findViewById(id);
      if (linearLayoutFile == null) {
        break missingId;
      }

      id = R.id.progressBar_Download;
      CustomProgressBar progressBarDownload = rootView.findViewById(id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.text_file_size;
      TextView textFileSize = rootView.findViewById(id);
      if (textFileSize == null) {
        break missingId;
      }

      id = R.id.textView_FileName;
      TextView textViewFileName = rootView.findViewById(id);
      if (textViewFileName == null) {
        break missingId;
      }

      id = R.id.textView_Function;
      TextView textViewFunction = rootView.findViewById(id);
      if (textViewFunction == null) {
        break missingId;
      }

      id = R.id.textView_info;
      TextView textViewInfo = rootView.findViewById(id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textViewLayoutFilePath;
      CustomTextViewLayoutFilePath textViewLayoutFilePath = rootView.findViewById(id);
      if (textViewLayoutFilePath == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several arguments share the
      // type Button or TextView, so a swap would still compile but bind the wrong views to the
      // fields. The cast requires the root to be a RelativeLayout.
      return new ActivityDownloadShareDataBinding((RelativeLayout) rootView, buttonCancel,
          buttonDownload, buttonOk, buttonStop, customActivityTitle, linearLayoutFile,
          progressBarDownload, textFileSize, textViewFileName, textViewFunction, textViewInfo,
          textViewLayoutFilePath, waittingLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; this runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
