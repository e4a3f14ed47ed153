/*
 * Turns the activity_gis_entity_edit layout into typed, final view references. A screen can then
 * reach its action buttons, select-all box, name and remark inputs, type and label selectors, data
 * grid, style and preview areas and waiting overlay without doing its own lookups. Both inflate
 * overloads end in bind: inflate builds the view tree, attaches it to a parent only when asked,
 * and passes the root to bind, which finds each child by id and hands them to the private
 * constructor. Of the 24 child fields, 23 must be present or binding fails with an exception
 * naming the missing id; only inputViewCustom may be null.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances exist only through bind, because the constructor is private, so every non-null field
 * is known to have been found under the same root.
 */
public final class ActivityGisEntityEditBinding implements ViewBinding {
  /**
   * The top of the inflated tree and the very view that bind received; it is private and reached
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final Button importButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  @NonNull
  public final LinearLayout eventStyle;

  @NonNull
  public final GridView gridViewDataList;

  /**
   * Stored straight from its lookup with no check, so it is null whenever the layout lacks
   * inputViewCustom; test it before each use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final LinearLayout layoutPreview;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLabel1;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLabel2;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectType;

  /**
   * Typed as RelativeLayout, like the root, so code must treat it as one whatever its name says.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutLabel;

  @NonNull
  public final LinearLayout linearLayoutStyle;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityGisEntityEditBinding(@NonNull RelativeLayout rootView, @NonNull Button addButton,
      @NonNull TextView cancelButton, @NonNull TextView deleteButton, @NonNull Button exportButton,
      @NonNull Button importButton, @NonNull Button okButton, @NonNull CheckBox selectAllCheckBox,
      @NonNull TextView shareButton, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextName, @NonNull CustomEditTextLayout editTextRemark,
      @NonNull LinearLayout eventStyle, @NonNull GridView gridViewDataList,
      @Nullable CustomInputView inputViewCustom, @NonNull CustomLabelLayout labelList,
      @NonNull LinearLayout layoutFunctionNormal, @NonNull LinearLayout layoutPreview,
      @NonNull CustomTextViewLayoutSelect layoutSelectLabel1,
      @NonNull CustomTextViewLayoutSelect layoutSelectLabel2,
      @NonNull CustomTextViewLayoutSelect layoutSelectType,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull LinearLayout linearLayoutLabel,
      @NonNull LinearLayout linearLayoutStyle, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.exportButton = exportButton;
    this.importButton = importButton;
    this.okButton = okButton;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shareButton = shareButton;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.editTextRemark = editTextRemark;
    this.eventStyle = eventStyle;
    this.gridViewDataList = gridViewDataList;
    this.inputViewCustom = inputViewCustom;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.layoutPreview = layoutPreview;
    this.layoutSelectLabel1 = layoutSelectLabel1;
    this.layoutSelectLabel2 = layoutSelectLabel2;
    this.layoutSelectType = layoutSelectType;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutLabel = linearLayoutLabel;
    this.linearLayoutStyle = linearLayoutStyle;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGisEntityEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching, so the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGisEntityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself; a given parent still lets
    // the root's layout attributes be read against it, and attaching happens below only on
    // request.
    View root = inflater.inflate(R.layout.activity_gis_entity_edit, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    // bind runs after any attaching, so the same root object is searched in both cases and becomes
    // getRoot's result.
    return bind(root);
  }

  @NonNull
  public static ActivityGisEntityEditBinding bind(@NonNull View rootView) {
    // Set before every required lookup and left unchanged on a miss, so after the block it names
    // the view that was not found.
    int id;
    // Any break from this labeled block skips the return and falls through to the exception below;
    // reaching the return means every required lookup succeeded.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: if button_Add is found but
      // button_Cancel is not, id equals R.id.button_Cancel at the break and none of the later
      // views is searched.
      id = R.id.button_Add;
      Button addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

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

      id = R.id.button_Export;
      Button exportButton = rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button importButton = rootView.findViewById(id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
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
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Remark;
      CustomEditTextLayout editTextRemark = rootView.findViewById(id);
      if (editTextRemark == null) {
        break missingId;
      }

      id = R.id.event_style;
      LinearLayout eventStyle = rootView.findViewById(id);
      if (eventStyle == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // Required checks resume here; a missing inputViewCustom above never leaves the block, so it
      // can never be the id reported.
      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      LinearLayout layoutPreview = rootView.findViewById(id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Label1;
      CustomTextViewLayoutSelect layoutSelectLabel1 = rootView.findViewById(id);
      if (layoutSelectLabel1 == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Label2;
      CustomTextViewLayoutSelect layoutSelectLabel2 = rootView.findViewById(id);
      if (layoutSelectLabel2 == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Type;
      CustomTextViewLayoutSelect layoutSelectType = rootView.findViewById(id);
      if (layoutSelectType == null) {
        break missingId;
      }

      // linearLayout_Batch is assigned as a RelativeLayout; if the layout declares another widget
      // type under that id, this fails with a ClassCastException rather than the missing-view
      // exception.
      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_Label;
      LinearLayout linearLayoutLabel = rootView.findViewById(id);
      if (linearLayoutLabel == null) {
        break missingId;
      }

      id = R.id.linearLayout_Style;
      LinearLayout linearLayoutStyle = rootView.findViewById(id);
      if (linearLayoutStyle == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The root is cast without a check, so this layout's root must be a RelativeLayout;
      // otherwise a ClassCastException is thrown here even though every child was found.
      return new ActivityGisEntityEditBinding((RelativeLayout) rootView, addButton, cancelButton,
          deleteButton, exportButton, importButton, okButton, selectAllCheckBox, shareButton,
          customActivityTitle, editTextName, editTextRemark, eventStyle, gridViewDataList,
          inputViewCustom, labelList, layoutFunctionNormal, layoutPreview, layoutSelectLabel1,
          layoutSelectLabel2, layoutSelectType, linearLayoutBatch, linearLayoutLabel,
          linearLayoutStyle, waittingLayout);
    }
    // Converts the numeric id left in id into its full resource name, in package:type/entry form,
    // so the message shows the layout entry instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, means a layout that disagrees with this class is caught when the
    // screen is built rather than at the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
