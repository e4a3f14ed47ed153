/*
 * Gives typed access to the fifteen required views of the activity_design_cross_section_item
 * layout, which has a RelativeLayout at its root. inflate creates the view tree and forwards its
 * root to bind. bind resolves each view by ID in declaration order and either builds the binding
 * or throws on the first missing one. None of the fields may be null, since bind has no optional
 * lookups. Because every field is final, a binding always reflects the single tree it was built
 * from.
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
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.road.DrawCrossSectionItemView;

public final class ActivityDesignCrossSectionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  /**
   * Declared as TextView, not Button, so the view with ID button_Cancel only has to be some
   * TextView. The assignment in bind throws ClassCastException otherwise.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonOk;

  /**
   * Filled from R.id.button_Select_All, and that view must be a CheckBox for the assignment in
   * bind to succeed.
   */
  @NonNull
  public final CheckBox checkBoxSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  /**
   * Held as a RelativeLayout, so the view with ID linearLayout_Batch must be one, whatever its
   * name suggests.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final DrawCrossSectionItemView sectionItemView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityDesignCrossSectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull Button buttonExport, @NonNull Button buttonImport, @NonNull Button buttonOk,
      @NonNull CheckBox checkBoxSelectAll, @NonNull TextView buttonShare,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull GridView gridViewDataList,
      @NonNull CustomLabelLayout labelList, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull DrawCrossSectionItemView sectionItemView,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.buttonOk = buttonOk;
    this.checkBoxSelectAll = checkBoxSelectAll;
    this.buttonShare = buttonShare;
    this.customActivityTitle = customActivityTitle;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.linearLayoutBatch = linearLayoutBatch;
    this.sectionItemView = sectionItemView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDesignCrossSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDesignCrossSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout's root rather than parent.
    // The manual addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_design_cross_section_item, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDesignCrossSectionItemBinding bind(@NonNull View rootView) {
    int id;
    // The local named missingId further down does not clash with this label, because Java keeps
    // labels and variables in separate namespaces.
    missingId: {
      // id is set before each lookup so that, after any break, it identifies the view that was not
      // found.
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

      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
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

      id = R.id.button_Select_All;
      CheckBox checkBoxSelectAll = rootView.findViewById(id);
      if (checkBoxSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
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

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.sectionItemView;
      DrawCrossSectionItemView sectionItemView = rootView.findViewById(id);
      if (sectionItemView == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is itself a RelativeLayout. A different root type
      // makes this throw ClassCastException even though all lookups passed.
      return new ActivityDesignCrossSectionItemBinding((RelativeLayout) rootView, buttonAdd,
          buttonCancel, buttonDelete, buttonExport, buttonImport, buttonOk, checkBoxSelectAll,
          buttonShare, customActivityTitle, gridViewDataList, labelList, layoutFunctionNormal,
          linearLayoutBatch, sectionItemView, waittingLayout);
    }
    // Example: if every view through gridView_DataList exists but labelList does not, id is
    // R.id.labelList here. The thrown message then ends with that ID's package:type/entry resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
