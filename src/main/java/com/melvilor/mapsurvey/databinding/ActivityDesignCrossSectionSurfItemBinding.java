/*
 * Binds the activity_design_cross_section_surf_item layout: a RelativeLayout root and fifteen
 * child views, each required and each reachable through a public final field. Callers either
 * inflate the layout through one of the inflate methods or pass an existing tree to bind. bind
 * searches the tree once per view in a fixed order. It returns a fully populated binding only if
 * every search succeeds. Otherwise it throws a NullPointerException naming the first ID it could
 * not find.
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
import com.melvilor.survey.road.DrawCrossSectionSurfItemView;

public final class ActivityDesignCrossSectionSurfItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  /**
   * Typed as TextView, so the button_Cancel view can be any TextView subclass. A non-TextView
   * causes ClassCastException in bind.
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
   * Comes from R.id.button_Select_All. The view behind that ID has to be a CheckBox, or the
   * assignment in bind throws.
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
   * Despite its name, this field is a RelativeLayout, and the linearLayout_Batch view must match
   * that type.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  /**
   * Its type is DrawCrossSectionSurfItemView, so the view with ID sectionItemView must be exactly
   * that class or a subclass.
   */
  @NonNull
  public final DrawCrossSectionSurfItemView sectionItemView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * No validation happens here. Callers outside this class cannot reach the constructor, so only
   * bind, which rejects missing views first, supplies the arguments.
   */
  private ActivityDesignCrossSectionSurfItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull Button buttonExport, @NonNull Button buttonImport, @NonNull Button buttonOk,
      @NonNull CheckBox checkBoxSelectAll, @NonNull TextView buttonShare,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull GridView gridViewDataList,
      @NonNull CustomLabelLayout labelList, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull RelativeLayout linearLayoutBatch,
      @NonNull DrawCrossSectionSurfItemView sectionItemView,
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
  public static ActivityDesignCrossSectionSurfItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent means the root receives no parent-generated layout params and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDesignCrossSectionSurfItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own top view. With true it
    // would return parent, and bind would search the wrong root type.
    View root = inflater.inflate(R.layout.activity_design_cross_section_surf_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since parent.addView runs
    // unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDesignCrossSectionSurfItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out of this block to the throw, so a partially found set of views
    // never reaches the constructor.
    missingId: {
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
      DrawCrossSectionSurfItemView sectionItemView = rootView.findViewById(id);
      if (sectionItemView == null) {
        break missingId;
      }

      // waittingLayout is the last required lookup. If it alone is missing, every earlier view was
      // found and id still names R.id.waittingLayout at the throw.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      return new ActivityDesignCrossSectionSurfItemBinding((RelativeLayout) rootView, buttonAdd,
          buttonCancel, buttonDelete, buttonExport, buttonImport, buttonOk, checkBoxSelectAll,
          buttonShare, customActivityTitle, gridViewDataList, labelList, layoutFunctionNormal,
          linearLayoutBatch, sectionItemView, waittingLayout);
    }
    // Turns the numeric id back into its package:type/entry resource name so the exception message
    // says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
