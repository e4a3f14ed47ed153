/*
 * Binds layout_road_check_coordinate_list to typed references for a Button, three edit fields, a
 * GridView, a label layout, a RadioGroup and two RadioButtons under a LinearLayout root. inflate
 * produces the view tree and passes it to bind. bind looks up the nine ids in a fixed order and
 * throws a NullPointerException naming the first absent one. Otherwise it passes every view to the
 * private constructor, which stores each in a public final field. The binding only holds
 * references: it sets no listeners and reads no values from the views.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class LayoutRoadCheckCoordinateListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  /**
   * The three edit fields have distinct types, CustomTextViewLayoutSelectEdit,
   * CustomEditTextLayout and CustomEditText, and bind's casts must match each one.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextInterval;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  @NonNull
  public final CustomEditText editTextSelect;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelLayoutTitle;

  /**
   * Looked up under R.id.radioButton_Button, so the layout element with that id must be a
   * RadioGroup for the cast in bind to succeed.
   */
  @NonNull
  public final RadioGroup radioGroupButtons;

  /**
   * Both RadioButtons are found by searching the whole tree from rootView, so they need not be
   * direct children of the root; findViewById returns the first match it meets.
   */
  @NonNull
  public final RadioButton radioButtonIntegralMark;

  @NonNull
  public final RadioButton radioButtonIntegralSpace;

  /**
   * The two RadioButton parameters share a type, so their order here and in bind's return must
   * stay aligned or the fields would hold each other's views.
   */
  private LayoutRoadCheckCoordinateListBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull CustomTextViewLayoutSelectEdit editTextInterval,
      @NonNull CustomEditTextLayout editTextOffset, @NonNull CustomEditText editTextSelect,
      @NonNull GridView gridViewDataList, @NonNull CustomLabelLayout labelLayoutTitle,
      @NonNull RadioGroup radioGroupButtons, @NonNull RadioButton radioButtonIntegralMark,
      @NonNull RadioButton radioButtonIntegralSpace) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.editTextInterval = editTextInterval;
    this.editTextOffset = editTextOffset;
    this.editTextSelect = editTextSelect;
    this.gridViewDataList = gridViewDataList;
    this.labelLayoutTitle = labelLayoutTitle;
    this.radioGroupButtons = radioGroupButtons;
    this.radioButtonIntegralMark = radioButtonIntegralMark;
    this.radioButtonIntegralSpace = radioButtonIntegralSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoadCheckCoordinateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoadCheckCoordinateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not parent, is returned for bind.
    View root = inflater.inflate(R.layout.layout_road_check_coordinate_list, parent, false);
    // Parent must be non-null here; with a null parent and attachToParent true, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and its descendants and casts to the field type; a view of the
   * wrong type under an id throws ClassCastException instead of being reported as missing.
   */
  @NonNull
  public static LayoutRoadCheckCoordinateListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = (Button) rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.editText_Interval;
      CustomTextViewLayoutSelectEdit editTextInterval = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (editTextInterval == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextOffset == null) {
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

      id = R.id.labelLayout_Title;
      CustomLabelLayout labelLayoutTitle = (CustomLabelLayout) rootView.findViewById(id);
      if (labelLayoutTitle == null) {
        break missingId;
      }

      // Example: if every view through labelLayout_Title exists but this id is missing, id equals
      // R.id.radioButton_Button at the break, the message names it, and the two
      // radio_button_integral ids are never searched.
      id = R.id.radioButton_Button;
      RadioGroup radioGroupButtons = (RadioGroup) rootView.findViewById(id);
      if (radioGroupButtons == null) {
        break missingId;
      }

      id = R.id.radio_button_integral_mark;
      RadioButton radioButtonIntegralMark = (RadioButton) rootView.findViewById(id);
      if (radioButtonIntegralMark == null) {
        break missingId;
      }

      id = R.id.radio_button_integral_space;
      RadioButton radioButtonIntegralSpace = (RadioButton) rootView.findViewById(id);
      if (radioButtonIntegralSpace == null) {
        break missingId;
      }

      // All nine views are non-null at this point; the root cast to LinearLayout is the last check
      // and throws ClassCastException for any other root type.
      return new LayoutRoadCheckCoordinateListBinding((LinearLayout) rootView, buttonCalculate,
          editTextInterval, editTextOffset, editTextSelect, gridViewDataList, labelLayoutTitle,
          radioGroupButtons, radioButtonIntegralMark, radioButtonIntegralSpace);
    }
    // id still holds the failed lookup. getResourceName converts it to the package:type/entry name
    // for the message, and throws Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
