/*
 * Binds the views of the activity_point_project_download layout to typed final fields, so callers
 * reach them without their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each child by id in a fixed order, then either builds the binding or
 * throws an exception naming the first required view it did not find. The layout's root must be a
 * RelativeLayout, and inputViewCustom is the only child allowed to be absent.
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
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.mapsurvey.R;

public final class ActivityPointProjectDownloadBinding implements ViewBinding {
  /**
   * Root of the bound tree, the same object that was passed to bind; it is private, so callers
   * reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextProjectName;

  @NonNull
  public final CustomTextViewLayoutFilePath editTextProjectPath;

  /**
   * The only field that may be null, because bind stores whatever the lookup for this id returns
   * without checking it.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final TextView textDataContent;

  @NonNull
  public final CustomCommandWaittingLayout waittingLayout;

  /**
   * Private, so instances come only from bind, after every required view has been found; the
   * constructor only stores the references.
   */
  private ActivityPointProjectDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonImport,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextProjectName,
      @NonNull CustomTextViewLayoutFilePath editTextProjectPath,
      @Nullable CustomInputView inputViewCustom, @NonNull LinearLayout linearLayoutContent,
      @NonNull TextView textDataContent, @NonNull CustomCommandWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonImport = buttonImport;
    this.customActivityTitle = customActivityTitle;
    this.editTextProjectName = editTextProjectName;
    this.editTextProjectPath = editTextProjectPath;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutContent = linearLayoutContent;
    this.textDataContent = textDataContent;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointProjectDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places getRoot() itself, for
    // example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointProjectDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout's own root, which bind
    // needs, rather than the parent; the parent still supplies layout parameters, and attaching
    // happens in addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_point_project_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointProjectDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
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

      id = R.id.editText_ProjectPath;
      CustomTextViewLayoutFilePath editTextProjectPath = rootView.findViewById(id);
      if (editTextProjectPath == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // Not checked for null, so a layout without this id still binds, with inputViewCustom left
      // null.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.text_data_content;
      TextView textDataContent = rootView.findViewById(id);
      if (textDataContent == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomCommandWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityPointProjectDownloadBinding((RelativeLayout) rootView, buttonCancel,
          buttonImport, customActivityTitle, editTextProjectName, editTextProjectPath,
          inputViewCustom, linearLayoutContent, textDataContent, waittingLayout);
    }
    // Reached only through a break, so id holds the first missing required view: if button_Cancel
    // is found but button_Import is not, id is R.id.button_Import, and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
