/*
 * Turns the activity_tools_refresh_adjust_station layout into typed fields, so callers reach its
 * eleven child views without doing their own lookups. Both inflate overloads end in bind, which
 * finds each view by id under the root and passes them, with the root, to the private constructor.
 * An instance therefore exists only when every lookup succeeded; otherwise bind throws a
 * NullPointerException naming the first id it could not find.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityToolsRefreshAdjustStationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final GridView dataListGridView;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final RelativeLayout batchLayout;

  @NonNull
  public final CustomTextViewLayoutEdit endTimeEdit;

  @NonNull
  public final CustomTextViewLayoutEdit startTimeEdit;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityToolsRefreshAdjustStationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView deleteButton,
      @NonNull CheckBox selectAllCheckBox, @NonNull TextView shareButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull GridView dataListGridView,
      @NonNull CustomLabelLayout labelList, @NonNull RelativeLayout batchLayout,
      @NonNull CustomTextViewLayoutEdit endTimeEdit,
      @NonNull CustomTextViewLayoutEdit startTimeEdit,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shareButton = shareButton;
    this.activityTitle = activityTitle;
    this.dataListGridView = dataListGridView;
    this.labelList = labelList;
    this.batchLayout = batchLayout;
    this.endTimeEdit = endTimeEdit;
    this.startTimeEdit = startTimeEdit;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsRefreshAdjustStationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is attached nowhere;
    // the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsRefreshAdjustStationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching: with true, the inflater would return the parent rather
    // than the layout root, and bind would search and cast the wrong view. Passing parent still
    // lets layout parameters be built for it.
    View root = inflater.inflate(R.layout.activity_tools_refresh_adjust_station, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsRefreshAdjustStationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, with id set just before each one. If button_Cancel is
      // found but button_Delete is not, the exception reports R.id.button_Delete, even when later
      // views are absent too.
      id = R.id.button_Cancel;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox selectAllCheckBox = rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView dataListGridView = rootView.findViewById(id);
      if (dataListGridView == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      id = R.id.textViewEndTime;
      CustomTextViewLayoutEdit endTimeEdit = rootView.findViewById(id);
      if (endTimeEdit == null) {
        break missingId;
      }

      id = R.id.textViewStartTime;
      CustomTextViewLayoutEdit startTimeEdit = rootView.findViewById(id);
      if (startTimeEdit == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type raises
      // ClassCastException here, after all lookups have passed.
      return new ActivityToolsRefreshAdjustStationBinding((RelativeLayout) rootView, cancelButton,
          deleteButton, selectAllCheckBox, shareButton, activityTitle, dataListGridView, labelList,
          batchLayout, endTimeEdit, startTimeEdit, waittingLayout);
    }
    // Reached only by a break, so id is the view that failed; getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
