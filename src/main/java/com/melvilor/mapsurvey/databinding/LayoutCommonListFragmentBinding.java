/*
 * Exposes the seven required children of the layout_common_list_fragment layout as typed fields.
 * These are three text views, a select-all check box, a grid, a CustomLabelLayout and a
 * RelativeLayout. Every path to an instance goes through bind, which resolves the children in
 * declaration order with findViewById. bind then passes them, with the root cast to LinearLayout,
 * to the private constructor. An absent child stops the lookups at that point and raises a
 * NullPointerException carrying that child's resource name, so a returned binding has every field
 * set.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutCommonListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  /**
   * Bound from the id button_Select_All, which must name a CheckBox or subclass in the layout.
   * Otherwise the assignment in bind throws ClassCastException, because findViewById's generic
   * result is cast to the variable's type.
   */
  @NonNull
  public final CheckBox checkBoxSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final RelativeLayout batchLayout;

  private LayoutCommonListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull CheckBox checkBoxSelectAll, @NonNull TextView buttonShare,
      @NonNull GridView gridViewDataList, @NonNull CustomLabelLayout labelList,
      @NonNull RelativeLayout batchLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.checkBoxSelectAll = checkBoxSelectAll;
    this.buttonShare = buttonShare;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.batchLayout = batchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets layout params suited to it, and attaching is left
    // to addView. The three-argument call with attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_common_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonListFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      // The id linearLayout_Batch is stored as a RelativeLayout, so the layout has to declare that
      // element as one, whatever its id suggests. A LinearLayout there would pass the null check
      // but fail with a ClassCastException on this line.
      id = R.id.linearLayout_Batch;
      RelativeLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout. bind called with any
      // other view type throws ClassCastException, but only after all seven lookups succeed.
      return new LayoutCommonListFragmentBinding((LinearLayout) rootView, buttonCancel, buttonDelete,
          checkBoxSelectAll, buttonShare, gridViewDataList, labelList, batchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the first missing lookup. For example, with gridView_DataList and labelList
    // both absent, only gridView_DataList is named, since the labelList lookup is never reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
