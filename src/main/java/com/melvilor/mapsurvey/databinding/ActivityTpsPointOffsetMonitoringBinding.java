/*
 * Holds direct references to the child views of the activity_tps_point_offset_monitoring layout,
 * whose outermost view is a RelativeLayout. The inflate methods create the view tree and hand it
 * to bind, and bind can also take a tree inflated elsewhere. bind looks up every view by ID in a
 * fixed order. It either throws, naming the first absent view, or passes all the views to the
 * private constructor, which only stores them. Every lookup here is required, so a constructed
 * binding holds no null view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Field types follow the views' declared types rather than their names. buttonCancel, buttonDelete
 * and buttonShare are TextViews, buttonSelectAll is a CheckBox and linearLayoutBatch is a
 * RelativeLayout, so without a cast callers get only those classes' methods.
 */
public final class ActivityTpsPointOffsetMonitoringBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to RelativeLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonLibrary;

  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final Button buttonSwitch;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditCount;

  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final LinearLayout linearLayoutTip;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Reachable only through bind, after every reference has been checked for null. It assigns each
   * argument to the field of the same name and does nothing else.
   */
  private ActivityTpsPointOffsetMonitoringBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull Button buttonAdd, @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull Button buttonLibrary, @NonNull CheckBox buttonSelectAll,
      @NonNull TextView buttonShare, @NonNull Button buttonStart, @NonNull Button buttonStop,
      @NonNull Button buttonSwitch, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull GridView gridViewDataList, @NonNull CustomLabelLayout labelList,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditCount,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutProgress, @NonNull LinearLayout linearLayoutTip,
      @NonNull CustomTimerView timerView, @NonNull CustomTextViewListLayout viewListLayoutResult,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonLibrary = buttonLibrary;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.buttonSwitch = buttonSwitch;
    this.customActivityTitle = customActivityTitle;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.layoutSelectEditCount = layoutSelectEditCount;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutTip = linearLayoutTip;
    this.timerView = timerView;
    this.viewListLayoutResult = viewListLayoutResult;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the stored root, the same object on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityTpsPointOffsetMonitoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at parent.addView, so callers must pair
   * attachment with a container.
   */
  @NonNull
  public static ActivityTpsPointOffsetMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag stays false so that it returns the new root rather than the
    // parent. The parent still supplies layout parameters, and attachment happens next if
    // requested.
    View root = inflater.inflate(R.layout.activity_tps_point_offset_monitoring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attachment, so a missing view throws after the root has already been added
    // to the parent.
    return bind(root);
  }

  /**
   * Precondition: the root must be a RelativeLayout that holds every ID below at any depth, since
   * findViewById also searches descendants.
   */
  @NonNull
  public static ActivityTpsPointOffsetMonitoringBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the ID of the view that was
    // not found.
    int id;
    // Every lookup breaks out of this block on null, which bypasses the construction and reaches
    // the exception below. Checks run in this order, so when several views are absent only the
    // first is reported: if autoTpsSurveyWaittingLayout exists but button_Add does not, the
    // message names button_Add.
    missingId: {
      id = R.id.autoTpsSurveyWaittingLayout;
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Library;
      Button buttonLibrary = rootView.findViewById(id);
      if (buttonLibrary == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox buttonSelectAll = rootView.findViewById(id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_Start;
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      Button buttonStop = rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.button_Switch;
      Button buttonSwitch = rootView.findViewById(id);
      if (buttonSwitch == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Count;
      CustomTextViewLayoutSelectEdit layoutSelectEditCount = rootView.findViewById(id);
      if (layoutSelectEditCount == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout_Tip;
      LinearLayout linearLayoutTip = rootView.findViewById(id);
      if (linearLayoutTip == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListLayoutResult = rootView.findViewById(id);
      if (viewListLayoutResult == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if the root
      // passed to bind is not a RelativeLayout.
      return new ActivityTpsPointOffsetMonitoringBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, buttonAdd, buttonCancel, buttonDelete, buttonLibrary,
          buttonSelectAll, buttonShare, buttonStart, buttonStop, buttonSwitch, customActivityTitle,
          gridViewDataList, labelList, layoutSelectEditCount, linearLayoutBatch, linearLayoutButton,
          linearLayoutProgress, linearLayoutTip, timerView, viewListLayoutResult, waittingLayout);
    }
    // Converts the numeric ID left in id into its package:type/entry resource name, so the message
    // shows which layout ID is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here stops the binding up front, so no caller ever receives a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
