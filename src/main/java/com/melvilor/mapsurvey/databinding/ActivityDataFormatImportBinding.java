/*
 * Binds the views of the activity_data_format_import layout to typed fields, so callers need no
 * findViewById calls of their own. Both inflate overloads end in bind, which can also be called
 * directly on a view that already exists. bind looks up ten required views in a fixed order and
 * passes them to the private constructor. The fields are final, so a binding always points into
 * the one view tree it was built from.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityDataFormatImportBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, and getRoot returns it unchanged; findViewById
   * searches this view and all its descendants.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonResetMileage;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextStartMileage;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final CustomTextViewLayoutSelect listLayoutDataType;

  @NonNull
  public final CustomTextViewListLayout listLayoutImportParam;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor itself checks nothing.
   */
  private ActivityDataFormatImportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonResetMileage,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextStartMileage, @NonNull GridView gridViewDataList,
      @NonNull CustomLabelLayout labelList, @NonNull CustomTextViewLayoutSelect listLayoutDataType,
      @NonNull CustomTextViewListLayout listLayoutImportParam,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonOk = buttonOk;
    this.checkButtonResetMileage = checkButtonResetMileage;
    this.customActivityTitle = customActivityTitle;
    this.editTextStartMileage = editTextStartMileage;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.listLayoutDataType = listLayoutDataType;
    this.listLayoutImportParam = listLayoutImportParam;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataFormatImportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build the root's layout
    // params, and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataFormatImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand below, so the returned
    // binding wraps the inflated root rather than the parent; the parent is still passed so the
    // root gets layout params that suit it.
    View root = inflater.inflate(R.layout.activity_data_format_import, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataFormatImportBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sits in this labeled block, and the first null breaks out with id still holding
    // the failing ID. Only that first missing view is reported, and the views after it are never
    // searched.
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_ResetMileage;
      CustomCheckButton checkButtonResetMileage = rootView.findViewById(id);
      if (checkButtonResetMileage == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_StartMileage;
      CustomEditTextLayout editTextStartMileage = rootView.findViewById(id);
      if (editTextStartMileage == null) {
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

      id = R.id.listLayout_DataType;
      CustomTextViewLayoutSelect listLayoutDataType = rootView.findViewById(id);
      if (listLayoutDataType == null) {
        break missingId;
      }

      id = R.id.listLayout_ImportParam;
      CustomTextViewListLayout listLayoutImportParam = rootView.findViewById(id);
      if (listLayoutImportParam == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivityDataFormatImportBinding((RelativeLayout) rootView, buttonAdd, buttonOk,
          checkButtonResetMileage, customActivityTitle, editTextStartMileage, gridViewDataList,
          labelList, listLayoutDataType, listLayoutImportParam, waittingLayout);
    }
    // Example: if button_Add is found but button_OK is not, id holds R.id.button_OK here, and the
    // message ends with that resource's name in package:type/entry form, ending id/button_OK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
