/*
 * Holds typed references to the widgets of the track record management layout, so callers reach
 * each widget through a field rather than a lookup. Both inflate overloads build the view tree
 * from R.layout.activity_track_record_manage and pass it to bind. bind can also be given a tree
 * inflated elsewhere; it finds twenty required children by ID and passes them to the private
 * constructor. If any of them is missing, bind throws instead of returning a partial binding, so
 * every public field of a returned instance is non-null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTrackRecordManageBinding implements ViewBinding {
  /**
   * The top view of the layout, exposed only through getRoot; bind casts it to RelativeLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final LinearLayout buttonSort;

  @NonNull
  public final ImageButton buttonStart;

  @NonNull
  public final ImageButton buttonStop;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextSelect;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelLayoutTitle;

  @NonNull
  public final LinearLayout layoutFunction;

  /**
   * Typed and cast as RelativeLayout; bind fails with ClassCastException if the view carrying this
   * ID is of another type.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewStartTime;

  @NonNull
  public final TextView textViewTimeCount;

  @NonNull
  public final TextView textViewTrackName;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Called only from bind, after every lookup has succeeded; it stores the references it is given,
   * so each field points at the live view inside the tree.
   */
  private ActivityTrackRecordManageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete, @NonNull Button buttonImport,
      @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull LinearLayout buttonSort, @NonNull ImageButton buttonStart,
      @NonNull ImageButton buttonStop, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditText editTextSelect, @NonNull GridView gridViewDataList,
      @NonNull CustomLabelLayout labelLayoutTitle, @NonNull LinearLayout layoutFunction,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull LinearLayout linearLayoutContent,
      @NonNull TextView textViewDistance, @NonNull TextView textViewStartTime,
      @NonNull TextView textViewTimeCount, @NonNull TextView textViewTrackName,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonImport = buttonImport;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.buttonSort = buttonSort;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.customActivityTitle = customActivityTitle;
    this.editTextSelect = editTextSelect;
    this.gridViewDataList = gridViewDataList;
    this.labelLayoutTitle = labelLayoutTitle;
    this.layoutFunction = layoutFunction;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutContent = linearLayoutContent;
    this.textViewDistance = textViewDistance;
    this.textViewStartTime = textViewStartTime;
    this.textViewTimeCount = textViewTimeCount;
    this.textViewTrackName = textViewTrackName;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackRecordManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackRecordManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams that suit it, but attachToRoot
    // is forced to false. With true, inflate would return the parent rather than the layout root,
    // and bind must receive the layout root.
    View root = inflater.inflate(R.layout.activity_track_record_manage, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is attached before the lookups run, so if bind throws, root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTrackRecordManageBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported.
    int id;
    // The labeled block is a single exit for every failed lookup. Each break leaves id holding the
    // ID that was just searched and jumps to the throw below the block; reaching the return means
    // all twenty lookups found a view.
    missingId: {
      id = R.id.button_Cancel;
      // findViewById searches rootView and all of its descendants. A view whose type differs from
      // the cast raises ClassCastException here, not the NullPointerException thrown below.
      TextView buttonCancel = (TextView) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView buttonDelete = (TextView) rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = (Button) rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox buttonSelectAll = (CheckBox) rootView.findViewById(id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = (TextView) rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_Sort;
      LinearLayout buttonSort = (LinearLayout) rootView.findViewById(id);
      if (buttonSort == null) {
        break missingId;
      }

      id = R.id.button_Start;
      ImageButton buttonStart = (ImageButton) rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      ImageButton buttonStop = (ImageButton) rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Select;
      CustomEditText editTextSelect = (CustomEditText) rootView.findViewById(id);
      if (editTextSelect == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = (GridView) rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.labelLayout_Title;
      CustomLabelLayout labelLayoutTitle = (CustomLabelLayout) rootView.findViewById(id);
      if (labelLayoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_function;
      LinearLayout layoutFunction = (LinearLayout) rootView.findViewById(id);
      if (layoutFunction == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = (RelativeLayout) rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.textView_Distance;
      TextView textViewDistance = (TextView) rootView.findViewById(id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textView_StartTime;
      TextView textViewStartTime = (TextView) rootView.findViewById(id);
      if (textViewStartTime == null) {
        break missingId;
      }

      id = R.id.textView_TimeCount;
      TextView textViewTimeCount = (TextView) rootView.findViewById(id);
      if (textViewTimeCount == null) {
        break missingId;
      }

      id = R.id.textView_TrackName;
      TextView textViewTrackName = (TextView) rootView.findViewById(id);
      if (textViewTrackName == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. Many parameters share a
      // type, such as TextView, so a swap would still compile but would wire the wrong widget to a
      // field.
      return new ActivityTrackRecordManageBinding((RelativeLayout) rootView, buttonCancel,
          buttonDelete, buttonImport, buttonSelectAll, buttonShare, buttonSort, buttonStart,
          buttonStop, customActivityTitle, editTextSelect, gridViewDataList, labelLayoutTitle,
          layoutFunction, linearLayoutBatch, linearLayoutContent, textViewDistance,
          textViewStartTime, textViewTimeCount, textViewTrackName, waittingLayout);
    }
    // Example: if button_Share is the first absent view, id still equals R.id.button_Share,
    // getResourceName returns a name of the form package:id/button_Share, and the message names
    // that ID. Only the first missing view is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
