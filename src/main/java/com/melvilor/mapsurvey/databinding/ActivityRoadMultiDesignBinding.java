/*
 * Binds the views of the activity_road_multi_design layout to typed final fields, so callers reach
 * each child without their own lookups. Either inflate overload inflates the layout and passes its
 * root to bind, or a caller calls bind directly on a view already inflated from that layout. bind
 * finds fourteen required children by id, casts each to its declared widget class and hands them
 * with the root to the private constructor; the first absent id ends bind with a
 * NullPointerException naming it.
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
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityRoadMultiDesignBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the view it receives to this class, so a root of any
   * other class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextSelect;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRoad;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument
   * except the root.
   */
  private ActivityRoadMultiDesignBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAdd, @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull Button buttonImport, @NonNull Button buttonOK,
      @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditText editTextSelect,
      @NonNull GridView gridViewDataList, @NonNull CustomLabelLayout labelList,
      @NonNull LinearLayout layoutFunctionNormal, @NonNull RelativeLayout linearLayoutBatch,
      @NonNull CustomTextViewListLayout linearLayoutRoad) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonImport = buttonImport;
    this.buttonOK = buttonOK;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.customActivityTitle = customActivityTitle;
    this.editTextSelect = editTextSelect;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutRoad = linearLayoutRoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoadMultiDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere; the caller must add it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadMultiDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params; attaching is left
    // to the next step because LayoutInflater returns the parent, not the inflated root, when it
    // attaches.
    View root = inflater.inflate(R.layout.activity_road_multi_design, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception is thrown with
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRoadMultiDesignBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Setting id before each lookup keeps it equal to the view being checked, which the error
      // path reports: if button_Add and button_Cancel are found but button_Delete is not, id is
      // R.id.button_Delete when the block is left.
      id = R.id.button_Add;
      // findViewById searches rootView and its descendants; a view with this id but of another
      // widget class fails the cast with ClassCastException instead of giving the missing-view
      // message.
      Button buttonAdd = (Button) rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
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

      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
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

      id = R.id.labelList;
      CustomLabelLayout labelList = (CustomLabelLayout) rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = (LinearLayout) rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = (RelativeLayout) rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_Road;
      CustomTextViewListLayout linearLayoutRoad = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutRoad == null) {
        break missingId;
      }

      return new ActivityRoadMultiDesignBinding((LinearLayout) rootView, buttonAdd, buttonCancel,
          buttonDelete, buttonImport, buttonOK, buttonSelectAll, buttonShare, customActivityTitle,
          editTextSelect, gridViewDataList, labelList, layoutFunctionNormal, linearLayoutBatch,
          linearLayoutRoad);
    }
    // getResourceName turns the integer id into its qualified package:type/entry name, so the
    // message names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; views after it are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
