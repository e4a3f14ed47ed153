/*
 * Gives typed access to the views of the activity_create_grid_file layout: a title, OK and cancel
 * buttons, two file-path fields and a row value list. The inflate methods build the tree and pass
 * it to bind, which resolves all six child views by id. bind throws naming the first view it
 * cannot find, so every field of a returned binding is non-null.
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
import com.melvilor.base.widget.CustomRowValueListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.mapsurvey.R;

/**
 * All fields are final and set only by the private constructor, so one binding matches one
 * inflated tree.
 */
public final class ActivityCreateGridFileBinding implements ViewBinding {
  /**
   * The layout's top-level view, available only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutEdit textViewEastFilePath;

  @NonNull
  public final CustomTextViewLayoutEdit textViewNorthFilePath;

  @NonNull
  public final CustomRowValueListLayout valueListLayoutValue;

  private ActivityCreateGridFileBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutEdit textViewEastFilePath,
      @NonNull CustomTextViewLayoutEdit textViewNorthFilePath,
      @NonNull CustomRowValueListLayout valueListLayoutValue) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.textViewEastFilePath = textViewEastFilePath;
    this.textViewNorthFilePath = textViewNorthFilePath;
    this.valueListLayoutValue = valueListLayoutValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGridFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has neither container layout parameters nor an
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGridFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only shapes the layout parameters, and addView below
    // attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_create_grid_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGridFileBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id when leaving the block.
    int id;
    // Lookups run in field order and stop at the first null. For example, if
    // textView_NorthFilePath is missing, the three earlier views and textView_EastFilePath are
    // found, then the break leaves id on that path field.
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

      id = R.id.textView_EastFilePath;
      CustomTextViewLayoutEdit textViewEastFilePath = rootView.findViewById(id);
      if (textViewEastFilePath == null) {
        break missingId;
      }

      id = R.id.textView_NorthFilePath;
      CustomTextViewLayoutEdit textViewNorthFilePath = rootView.findViewById(id);
      if (textViewNorthFilePath == null) {
        break missingId;
      }

      id = R.id.valueListLayout_Value;
      CustomRowValueListLayout valueListLayoutValue = rootView.findViewById(id);
      if (valueListLayoutValue == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and fails on any other root type.
      return new ActivityCreateGridFileBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, textViewEastFilePath, textViewNorthFilePath, valueListLayoutValue);
    }
    // The id is turned into its resource name, so the message tells which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
