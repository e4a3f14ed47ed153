/*
 * Gives typed access to the widgets of the data format export screen, whose root is a
 * RelativeLayout. inflate builds the activity_data_format_export layout and passes the root to
 * bind. bind looks up each widget by ID in a fixed order and constructs the binding once all
 * required ones exist. The input view is optional and may be null; any other missing view raises a
 * NullPointerException naming its resource.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityDataFormatExportBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts this layout's root to that type; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout fileNameEditLayout;

  @NonNull
  public final CustomTextViewLayoutFilePath filePathLayout;

  @NonNull
  public final GridView dataListGridView;

  /**
   * Nullable because bind fetches inputViewCustom without checking it, so callers must test it
   * before use.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomLabelLayout labelListLayout;

  @NonNull
  public final CustomTextViewLayoutSelect prefixSelectLayout;

  @NonNull
  public final CustomTextViewListLayout exportParamListLayout;

  /**
   * Bound from the waittingLayout ID and required like the rest, so a layout without it cannot be
   * bound.
   */
  @NonNull
  public final CustomWaittingLayout waitingLayout;

  /**
   * Only bind calls this, after each required lookup has returned a non-null view.
   */
  private ActivityDataFormatExportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addButton, @NonNull Button okButton,
      @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomEditTextLayout fileNameEditLayout,
      @NonNull CustomTextViewLayoutFilePath filePathLayout, @NonNull GridView dataListGridView,
      @Nullable CustomInputView inputView, @NonNull CustomLabelLayout labelListLayout,
      @NonNull CustomTextViewLayoutSelect prefixSelectLayout,
      @NonNull CustomTextViewListLayout exportParamListLayout,
      @NonNull CustomWaittingLayout waitingLayout) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.okButton = okButton;
    this.activityTitle = activityTitle;
    this.fileNameEditLayout = fileNameEditLayout;
    this.filePathLayout = filePathLayout;
    this.dataListGridView = dataListGridView;
    this.inputView = inputView;
    this.labelListLayout = labelListLayout;
    this.prefixSelectLayout = prefixSelectLayout;
    this.exportParamListLayout = exportParamListLayout;
    this.waitingLayout = waitingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached for the caller to place.
   */
  @NonNull
  public static ActivityDataFormatExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataFormatExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned and passed to bind; attaching,
    // if asked for, happens on the next line.
    View root = inflater.inflate(R.layout.activity_data_format_export, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataFormatExportBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves id at the ID that failed. For example, if button_Add and button_OK are
    // found but customActivityTitle is not, id is R.id.customActivityTitle and the message names
    // it.
    missingId: {
      id = R.id.button_Add;
      Button addButton = (Button) rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_FileName;
      CustomEditTextLayout fileNameEditLayout = (CustomEditTextLayout) rootView.findViewById(id);
      if (fileNameEditLayout == null) {
        break missingId;
      }

      id = R.id.editText_FilePath;
      CustomTextViewLayoutFilePath filePathLayout = (CustomTextViewLayoutFilePath) rootView.findViewById(id);
      if (filePathLayout == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView dataListGridView = (GridView) rootView.findViewById(id);
      if (dataListGridView == null) {
        break missingId;
      }

      // Skips both the null check and the id update, so a missing input view is allowed and a
      // later failure still reports its own ID.
      CustomInputView inputView = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      id = R.id.labelList;
      CustomLabelLayout labelListLayout = (CustomLabelLayout) rootView.findViewById(id);
      if (labelListLayout == null) {
        break missingId;
      }

      id = R.id.layoutSelectCustom_Prefix;
      CustomTextViewLayoutSelect prefixSelectLayout = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (prefixSelectLayout == null) {
        break missingId;
      }

      id = R.id.listLayout_ExportParam;
      CustomTextViewListLayout exportParamListLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (exportParamListLayout == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waitingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waitingLayout == null) {
        break missingId;
      }

      // Reached only when every required view exists; the RelativeLayout cast fails with a
      // ClassCastException if the root is of another type.
      return new ActivityDataFormatExportBinding((RelativeLayout) rootView, addButton, okButton,
          activityTitle, fileNameEditLayout, filePathLayout, dataListGridView, inputView,
          labelListLayout, prefixSelectLayout, exportParamListLayout, waitingLayout);
    }
    // getResourceName turns the ID into its full package:type/entry name, so the message
    // identifies the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
