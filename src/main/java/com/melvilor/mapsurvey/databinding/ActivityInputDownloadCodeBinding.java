/*
 * Holds typed references to the views of the download-code input screen so callers need no
 * repeated lookups. Both inflate overloads build the tree from activity_input_download_code and
 * pass its root to bind. bind finds six child views by ID and hands them, with the root, to the
 * private constructor. Because every path to an instance goes through bind, an instance exists
 * only when all six views were found.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomDownloadCodeInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityInputDownloadCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomDownloadCodeInputView editDownloadCodeInput;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityInputDownloadCodeBinding(@NonNull LinearLayout rootView,
                                           @NonNull Button buttonCancel, @NonNull Button buttonOk,
                                           @NonNull CustomActivityTitle customActivityTitle,
                                           @NonNull CustomDownloadCodeInputView editDownloadCodeInput,
                                           @NonNull LinearLayout linearLayoutContent,
                                           @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editDownloadCodeInput = editDownloadCodeInput;
    this.linearLayoutContent = linearLayoutContent;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputDownloadCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this labeled block, skipping the return inside
    // it. The lookups run in a fixed order, so if several views are missing, only the first one in
    // that order is reported.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.edit_download_code_input;
      CustomDownloadCodeInputView editDownloadCodeInput = rootView.findViewById(id);
      if (editDownloadCodeInput == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      return new ActivityInputDownloadCodeBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, editDownloadCodeInput, linearLayoutContent, waittingLayout);
    }
    // getResourceName turns the numeric ID held in id into its full name, in the form
    // package:id/entry, so the exception names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityInputDownloadCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputDownloadCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false and added by hand below. With true,
    // LayoutInflater would return the parent instead of the layout's own root, and bind would then
    // search from the wrong view. The parent is still passed so the root gets layout parameters
    // suited to it.
    View root = inflater.inflate(R.layout.activity_input_download_code, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
