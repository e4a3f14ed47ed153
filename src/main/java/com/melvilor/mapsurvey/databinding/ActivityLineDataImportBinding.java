/*
 * Binds the nine views of the activity_line_data_import layout to typed fields, so a screen
 * reaches them without repeated lookups. Callers either use inflate, which builds the hierarchy
 * and hands its root to bind, or call bind on a view they already have. bind looks up each view by
 * id in a fixed order and builds the binding only when all nine are found. Otherwise it throws,
 * naming the resource of the first missing id. The root must be a LinearLayout because bind casts
 * it.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * 用于表示视图和变量之间绑定的生成类
 */
public final class ActivityLineDataImportBinding implements ViewBinding {
  /**
   * The view given to bind, returned unchanged by getRoot; its declared type is why bind casts the
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final CustomTextViewLayoutSelect layoutSelectDataType;

  @NonNull
  public final CustomTextViewListLayout listLayoutImportParam;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityLineDataImportBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAdd,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkButtonResetMileage,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextStartMileage, @NonNull GridView gridViewDataList,
      @NonNull CustomLabelLayout labelList, @NonNull CustomTextViewLayoutSelect layoutSelectDataType,
      @NonNull CustomTextViewListLayout listLayoutImportParam) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonOk = buttonOk;
    this.checkButtonResetMileage = checkButtonResetMileage;
    this.customActivityTitle = customActivityTitle;
    this.editTextStartMileage = editTextStartMileage;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.layoutSelectDataType = layoutSelectDataType;
    this.listLayoutImportParam = listLayoutImportParam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLineDataImportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineDataImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent is passed only so its layout params apply, and
    // attaching is done by hand below. If attachToParent is true with a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_line_data_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineDataImportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the failing id. For example, if
      // button_Add is found but button_OK is not, id ends as R.id.button_OK.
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

      id = R.id.layout_select_data_type;
      CustomTextViewLayoutSelect layoutSelectDataType = rootView.findViewById(id);
      if (layoutSelectDataType == null) {
        break missingId;
      }

      id = R.id.listLayout_ImportParam;
      CustomTextViewListLayout listLayoutImportParam = rootView.findViewById(id);
      if (listLayoutImportParam == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityLineDataImportBinding((LinearLayout) rootView, buttonAdd, buttonOk,
          checkButtonResetMileage, customActivityTitle, editTextStartMileage, gridViewDataList,
          labelList, layoutSelectDataType, listLayoutImportParam);
    }
    // Turns the numeric id into its resource name so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
