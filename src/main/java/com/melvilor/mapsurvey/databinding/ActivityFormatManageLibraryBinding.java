/*
 * Collects the views of the activity_format_manage_library layout into typed final fields, so
 * callers reach them without repeated lookups. Both inflate overloads inflate the layout and then
 * call bind, which is the only caller of the private constructor. bind finds all thirteen child
 * views in a fixed order and throws a NullPointerException naming the first missing id. No field
 * is optional, so a returned binding has every view set. The root is cast to RelativeLayout.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityFormatManageLibraryBinding implements ViewBinding {
  /**
   * The root given to bind, kept as RelativeLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  /**
   * Typed as TextView, as are buttonDelete and buttonShare, so bind accepts any TextView subclass
   * under these ids.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonOK;

  /**
   * Typed as CheckBox, so the view under button_Select_All must be a CheckBox or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final CustomCheckButton checkButtonTransectData;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  /**
   * Typed as RelativeLayout; bind's typed assignment requires the view under linearLayout_Batch to
   * be of that class.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private so only bind creates instances, after checking every view for null.
   */
  private ActivityFormatManageLibraryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull Button buttonOK, @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull CustomCheckButton checkButtonTransectData,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull GridView gridViewDataList,
      @NonNull CustomLabelLayout labelList, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull RelativeLayout linearLayoutBatch, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonOK = buttonOK;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.checkButtonTransectData = checkButtonTransectData;
    this.customActivityTitle = customActivityTitle;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.linearLayoutBatch = linearLayoutBatch;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows ViewBinding's View return type to RelativeLayout, matching the cast made in bind.
    return rootView;
  }

  @NonNull
  public static ActivityFormatManageLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not attached and its layout_ attributes are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormatManageLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params; attachToRoot is always false, and attaching
    // happens on the next lines.
    View root = inflater.inflate(R.layout.activity_format_manage_library, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    // Runs after attaching, so a missing view throws even though parent already holds the root.
    return bind(root);
  }

  @NonNull
  public static ActivityFormatManageLibraryBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first required view that is missing.
    int id;
    // The lookup order decides which id is named when several are missing. Each result is assigned
    // to a typed local, so a view of a different class under one of these ids throws
    // ClassCastException rather than this message.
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

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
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

      id = R.id.checkButton_Transect_Data;
      CustomCheckButton checkButtonTransectData = rootView.findViewById(id);
      if (checkButtonTransectData == null) {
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

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found; throws ClassCastException if the root
      // given to bind is not a RelativeLayout.
      return new ActivityFormatManageLibraryBinding((RelativeLayout) rootView, buttonAdd,
          buttonCancel, buttonDelete, buttonOK, buttonSelectAll, buttonShare, checkButtonTransectData,
          customActivityTitle, gridViewDataList, labelList, layoutFunctionNormal, linearLayoutBatch,
          waittingLayout);
    }
    // Maps the numeric id left by the break to a resource name such as package:id/button_Add, so
    // the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
