/*
 * Binds the activity_wms_layer_select layout, whose root is a LinearLayout, to eleven typed child
 * views: two buttons, two check boxes, a title, an edit-text layout, an edit text, a GridView, an
 * input view, a label layout and a RelativeLayout section. inflate builds the tree and hands it to
 * bind, which looks up each child by id in a fixed order, and bind also works on a tree that
 * already exists. Ten children are required, and the first absent one ends binding with a
 * NullPointerException naming it. inputView alone may be null.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityWmsLayerSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonOk;

  /**
   * The button_Select_All id must belong to a CheckBox in the layout. The generic findViewById
   * result is cast on assignment, so any other view type throws ClassCastException.
   */
  @NonNull
  public final CheckBox selectAllCheckBox;

  /**
   * The same type rule holds for button_Select_Range.
   */
  @NonNull
  public final CheckBox selectRangeCheckBox;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout nameLayout;

  @NonNull
  public final CustomEditText selectEditText;

  @NonNull
  public final GridView dataGridView;

  /**
   * Optional. bind stores null here when the layout lacks inputViewCustom, so callers must
   * null-check.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomLabelLayout titleLayout;

  /**
   * The lookup must find a RelativeLayout under linearLayout_Batch. Its id does not decide the
   * type, and a mismatch throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout batchLayout;

  private ActivityWmsLayerSelectBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAdd,
      @NonNull Button buttonOk, @NonNull CheckBox selectAllCheckBox,
      @NonNull CheckBox selectRangeCheckBox, @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomEditTextLayout nameLayout, @NonNull CustomEditText selectEditText,
      @NonNull GridView dataGridView, @Nullable CustomInputView inputView,
      @NonNull CustomLabelLayout titleLayout, @NonNull RelativeLayout batchLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonOk = buttonOk;
    this.selectAllCheckBox = selectAllCheckBox;
    this.selectRangeCheckBox = selectRangeCheckBox;
    this.activityTitle = activityTitle;
    this.nameLayout = nameLayout;
    this.selectEditText = selectEditText;
    this.dataGridView = dataGridView;
    this.inputView = inputView;
    this.titleLayout = titleLayout;
    this.batchLayout = batchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWmsLayerSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWmsLayerSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root instead of the parent. The parent, when
    // given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_wms_layer_select, parent, false);
    // parent is required to be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWmsLayerSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      id = R.id.button_Select_All;
      CheckBox selectAllCheckBox = rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.button_Select_Range;
      CheckBox selectRangeCheckBox = rootView.findViewById(id);
      if (selectRangeCheckBox == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.editText_Select;
      CustomEditText selectEditText = rootView.findViewById(id);
      if (selectEditText == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView dataGridView = rootView.findViewById(id);
      if (dataGridView == null) {
        break missingId;
      }

      // There is no null check, so a missing inputViewCustom does not stop binding.
      id = R.id.inputViewCustom;
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.labelLayout_Title;
      CustomLabelLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      // Reached only after the ten required views were all found.
      return new ActivityWmsLayerSelectBinding((LinearLayout) rootView, buttonAdd, buttonOk,
          selectAllCheckBox, selectRangeCheckBox, activityTitle, nameLayout, selectEditText,
          dataGridView, inputView, titleLayout, batchLayout);
    }
    // id names the first required view that was missing. For example, if gridView_DataList is
    // absent, the seven lookups before it succeeded and the message carries that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
