/*
 * Binds the views of the activity_tps_metrology_verification layout to typed final fields. Both
 * inflate overloads create the root and pass it to bind, which finds each child by id and only
 * then calls the private constructor. getRoot hands back that same root. Every field here is
 * @NonNull and checked, so a single absent id makes bind throw, and no partially filled binding is
 * ever built.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsMetrologyVerificationBinding implements ViewBinding {
  /**
   * The view passed to bind, held as a RelativeLayout; bind casts it, so the layout's top element
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonExport;

  /**
   * Held as an ImageButton; a view of an unrelated class under button_QR_scan fails the assignment
   * in bind with ClassCastException.
   */
  @NonNull
  public final ImageButton buttonQrScan;

  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextAirPressure;

  @NonNull
  public final CustomEditTextLayout editTextDeviceId;

  @NonNull
  public final CustomEditTextLayout editTextHumidity;

  @NonNull
  public final CustomEditTextLayout editTextTemperature;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  /**
   * Required in this layout: bind stops with an exception if layout_function_normal is absent, so
   * the field is never null.
   */
  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGrade;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectType;

  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private and check-free; bind is the only caller and has verified every argument before calling
   * it.
   */
  private ActivityTpsMetrologyVerificationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonCalculate, @NonNull TextView buttonCancel,
      @NonNull TextView buttonDelete, @NonNull Button buttonExport, @NonNull ImageButton buttonQrScan,
      @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextAirPressure,
      @NonNull CustomEditTextLayout editTextDeviceId,
      @NonNull CustomEditTextLayout editTextHumidity,
      @NonNull CustomEditTextLayout editTextTemperature, @NonNull GridView gridViewDataList,
      @NonNull CustomLabelLayout labelList, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull CustomTextViewLayoutSelect layoutSelectGrade,
      @NonNull CustomTextViewLayoutSelect layoutSelectType, @NonNull RelativeLayout linearLayoutBatch,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCalculate = buttonCalculate;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonExport = buttonExport;
    this.buttonQrScan = buttonQrScan;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.customActivityTitle = customActivityTitle;
    this.editTextAirPressure = editTextAirPressure;
    this.editTextDeviceId = editTextDeviceId;
    this.editTextHumidity = editTextHumidity;
    this.editTextTemperature = editTextTemperature;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.layoutSelectGrade = layoutSelectGrade;
    this.layoutSelectType = layoutSelectType;
    this.linearLayoutBatch = linearLayoutBatch;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsMetrologyVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply; the
    // caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsMetrologyVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root, not the parent. The
    // parent only supplies layout params, and attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_tps_metrology_verification, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any RelativeLayout whose subtree holds all twenty ids, whether it came from inflate
   * or elsewhere.
   */
  @NonNull
  public static ActivityTpsMetrologyVerificationBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order, and id is updated before each one. If both button_Add and
      // waittingLayout are absent, the break happens at button_Add, and that is the id named in
      // the exception.
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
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

      id = R.id.button_QR_scan;
      ImageButton buttonQrScan = rootView.findViewById(id);
      if (buttonQrScan == null) {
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

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_AirPressure;
      CustomEditTextLayout editTextAirPressure = rootView.findViewById(id);
      if (editTextAirPressure == null) {
        break missingId;
      }

      id = R.id.editText_DeviceId;
      CustomEditTextLayout editTextDeviceId = rootView.findViewById(id);
      if (editTextDeviceId == null) {
        break missingId;
      }

      id = R.id.editText_Humidity;
      CustomEditTextLayout editTextHumidity = rootView.findViewById(id);
      if (editTextHumidity == null) {
        break missingId;
      }

      id = R.id.editText_Temperature;
      CustomEditTextLayout editTextTemperature = rootView.findViewById(id);
      if (editTextTemperature == null) {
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
      // Checked like the others, so a layout without layout_function_normal is rejected rather
      // than bound with a null field.
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Grade;
      CustomTextViewLayoutSelect layoutSelectGrade = rootView.findViewById(id);
      if (layoutSelectGrade == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Type;
      CustomTextViewLayoutSelect layoutSelectType = rootView.findViewById(id);
      if (layoutSelectType == null) {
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

      // Only reached once all twenty lookups are non-null. The cast to RelativeLayout is the last
      // possible failure point.
      return new ActivityTpsMetrologyVerificationBinding((RelativeLayout) rootView, buttonAdd,
          buttonCalculate, buttonCancel, buttonDelete, buttonExport, buttonQrScan, buttonSelectAll,
          buttonShare, customActivityTitle, editTextAirPressure, editTextDeviceId, editTextHumidity,
          editTextTemperature, gridViewDataList, labelList, layoutFunctionNormal,
          layoutSelectGrade, layoutSelectType, linearLayoutBatch, waittingLayout);
    }
    // The numeric id left by the break is resolved to its package:type/name form, so the message
    // reads, for example, with a suffix like id/button_Export.
    String missingId = rootView.getResources().getResourceName(id);
    // Bind fails loudly here instead of returning null, so callers can use every field without a
    // null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
