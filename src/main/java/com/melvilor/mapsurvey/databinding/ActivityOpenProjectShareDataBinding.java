/*
 * Exposes the views of the activity_open_project_share_data layout, whose root is a
 * RelativeLayout: cancel, download, import, OK and stop buttons, a project-name input, file name,
 * size, path, function, info and content texts, a download progress bar, a waiting layout and a
 * title. inflate creates the layout and passes its root to bind, and bind can also wrap a root
 * obtained elsewhere. bind resolves each required view in order, throws naming the first one it
 * cannot find, and tolerates only a missing inputView.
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
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.mapsurvey.R;

public final class ActivityOpenProjectShareDataBinding implements ViewBinding {
  /**
   * Typed RelativeLayout; getRoot returns this narrower type, and bind's cast requires the
   * inflated root to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDownload;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextProjectName;

  /**
   * May be null, because bind does not fail when inputViewCustom is missing; callers must check it
   * first.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutFile;

  @NonNull
  public final CustomProgressBar progressBarDownload;

  @NonNull
  public final TextView textDataContent;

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
  public final CustomCommandWaittingLayout waittingLayout;

  /**
   * Private; bind is the only caller and supplies views it has already found, so every field but
   * inputView is non-null.
   */
  private ActivityOpenProjectShareDataBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonDownload, @NonNull Button buttonImport,
      @NonNull Button buttonOk, @NonNull Button buttonStop,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextProjectName, @Nullable CustomInputView inputView,
      @NonNull LinearLayout linearLayoutContent, @NonNull LinearLayout linearLayoutFile,
      @NonNull CustomProgressBar progressBarDownload, @NonNull TextView textDataContent,
      @NonNull TextView textFileSize, @NonNull TextView textViewFileName,
      @NonNull TextView textViewFunction, @NonNull TextView textViewInfo,
      @NonNull CustomTextViewLayoutFilePath textViewLayoutFilePath,
      @NonNull CustomCommandWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDownload = buttonDownload;
    this.buttonImport = buttonImport;
    this.buttonOk = buttonOk;
    this.buttonStop = buttonStop;
    this.customActivityTitle = customActivityTitle;
    this.editTextProjectName = editTextProjectName;
    this.inputView = inputView;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutFile = linearLayoutFile;
    this.progressBarDownload = progressBarDownload;
    this.textDataContent = textDataContent;
    this.textFileSize = textFileSize;
    this.textViewFileName = textViewFileName;
    this.textViewFunction = textViewFunction;
    this.textViewInfo = textViewInfo;
    this.textViewLayoutFilePath = textViewLayoutFilePath;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers can use
   * RelativeLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenProjectShareDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenProjectShareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a given parent only supplies layout parameters,
    // and the addView below attaches the root before binding. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_open_project_share_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenProjectShareDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so with both button_Cancel and
      // waittingLayout absent, the message names button_Cancel only.
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Download;
      // findViewById casts to the declared type; a view of an incompatible class under this id
      // throws ClassCastException instead of the missing-view exception.
      Button buttonDownload = rootView.findViewById(id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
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

      id = R.id.editText_ProjectName;
      CustomEditTextLayout editTextProjectName = rootView.findViewById(id);
      if (editTextProjectName == null) {
        break missingId;
      }

      // Fetched by R.id.inputViewCustom without touching id, so its absence neither stops binding
      // nor changes which id a later failure reports.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_File;
      LinearLayout linearLayoutFile = rootView.findViewById(id);
      if (linearLayoutFile == null) {
        break missingId;
      }

      id = R.id.progressBar_Download;
      // Typed as CustomProgressBar; only a view of that class, or a subclass, under
      // progressBar_Download passes the cast.
      CustomProgressBar progressBarDownload = rootView.findViewById(id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.text_data_content;
      TextView textDataContent = rootView.findViewById(id);
      if (textDataContent == null) {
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
      // The last required lookup; passing it means every required view was found and the
      // constructor call below runs.
      CustomCommandWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Unlike the other bindings, this cast requires a RelativeLayout root; a LinearLayout root
      // would throw ClassCastException here even with all views present.
      return new ActivityOpenProjectShareDataBinding((RelativeLayout) rootView, buttonCancel,
          buttonDownload, buttonImport, buttonOk, buttonStop, customActivityTitle,
          editTextProjectName, inputView, linearLayoutContent, linearLayoutFile,
          progressBarDownload, textDataContent, textFileSize, textViewFileName, textViewFunction,
          textViewInfo, textViewLayoutFilePath, waittingLayout);
    }
    // id still holds the value set before the failed lookup; getResourceName expands it to the
    // package:type/entry name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
