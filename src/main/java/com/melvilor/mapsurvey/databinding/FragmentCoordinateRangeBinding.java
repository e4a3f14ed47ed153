/*
 * Binds the fragment_coordinate_range layout, exposing its root LinearLayout and seventeen child
 * views: batch buttons and a select-all CheckBox, a grid and label list, four CustomEditTextLayout
 * inputs, two radio buttons with a RadioGroup, two LinearLayout containers and a
 * CustomTextViewListLayout. inflate builds the tree and hands it to bind. bind checks all
 * seventeen ids in the fixed order of its steps and only then calls the private constructor. A
 * missing view stops the lookups at that id and raises a NullPointerException naming it, so no
 * partial binding is returned.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class FragmentCoordinateRangeBinding implements ViewBinding {
  /**
   * The root view, cast from the View given to bind and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  /**
   * This and the next three inputs share the type CustomEditTextLayout; bind looks them up in the
   * order East, Elevation, North, Radius.
   */
  @NonNull
  public final CustomEditTextLayout editTextCircleEast;

  @NonNull
  public final CustomEditTextLayout editTextCircleElevation;

  @NonNull
  public final CustomEditTextLayout editTextCircleNorth;

  @NonNull
  public final CustomEditTextLayout editTextRadius;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final RelativeLayout linearLayoutBatch;

  /**
   * Both containers are plain LinearLayouts, while linearLayoutBatch is a RelativeLayout.
   */
  @NonNull
  public final LinearLayout linearLayoutCircle;

  @NonNull
  public final LinearLayout linearLayoutCoordinate;

  /**
   * The two radio buttons and radioGroupSetting are separate fields. bind does not check that the
   * buttons sit inside the group, only that each id exists somewhere under the root.
   */
  @NonNull
  public final RadioButton radioButtonCircle;

  @NonNull
  public final RadioButton radioButtonCoordinate;

  @NonNull
  public final RadioGroup radioGroupSetting;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutCirclePoint;

  /**
   * Parameters follow the field order, and bind must pass them in that order. Several share a type
   * (four CustomEditTextLayout, two LinearLayout, two RadioButton), so a swap would still compile
   * but bind the wrong view to a field.
   */
  private FragmentCoordinateRangeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull CustomEditTextLayout editTextCircleEast,
      @NonNull CustomEditTextLayout editTextCircleElevation,
      @NonNull CustomEditTextLayout editTextCircleNorth,
      @NonNull CustomEditTextLayout editTextRadius, @NonNull GridView gridViewDataList,
      @NonNull CustomLabelLayout labelList, @NonNull RelativeLayout linearLayoutBatch,
      @NonNull LinearLayout linearLayoutCircle, @NonNull LinearLayout linearLayoutCoordinate,
      @NonNull RadioButton radioButtonCircle, @NonNull RadioButton radioButtonCoordinate,
      @NonNull RadioGroup radioGroupSetting,
      @NonNull CustomTextViewListLayout viewListLayoutCirclePoint) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.editTextCircleEast = editTextCircleEast;
    this.editTextCircleElevation = editTextCircleElevation;
    this.editTextCircleNorth = editTextCircleNorth;
    this.editTextRadius = editTextRadius;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutCircle = linearLayoutCircle;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
    this.radioButtonCircle = radioButtonCircle;
    this.radioButtonCoordinate = radioButtonCoordinate;
    this.radioGroupSetting = radioGroupSetting;
    this.viewListLayoutCirclePoint = viewListLayoutCirclePoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Gives back the root stored by the constructor; no lookup happens here.
    return rootView;
  }

  @NonNull
  public static FragmentCoordinateRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinateRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so it returns the layout's own root; parent only contributes
    // layout params here.
    View root = inflater.inflate(R.layout.fragment_coordinate_range, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must supply a parent
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing view throws after the root has already joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinateRangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    // Example: if only radioGroup_Setting is missing, fifteen lookups succeed, id is set to
    // R.id.radioGroup_Setting, the block is left, and viewListLayoutCirclePoint is never searched.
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
      CheckBox buttonSelectAll = rootView.findViewById(id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.editText_CircleEast;
      CustomEditTextLayout editTextCircleEast = rootView.findViewById(id);
      if (editTextCircleEast == null) {
        break missingId;
      }

      id = R.id.editText_CircleElevation;
      CustomEditTextLayout editTextCircleElevation = rootView.findViewById(id);
      if (editTextCircleElevation == null) {
        break missingId;
      }

      id = R.id.editText_CircleNorth;
      CustomEditTextLayout editTextCircleNorth = rootView.findViewById(id);
      if (editTextCircleNorth == null) {
        break missingId;
      }

      id = R.id.editText_Radius;
      CustomEditTextLayout editTextRadius = rootView.findViewById(id);
      if (editTextRadius == null) {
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

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_Circle;
      LinearLayout linearLayoutCircle = rootView.findViewById(id);
      if (linearLayoutCircle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Coordinate;
      LinearLayout linearLayoutCoordinate = rootView.findViewById(id);
      if (linearLayoutCoordinate == null) {
        break missingId;
      }

      id = R.id.radioButton_Circle;
      RadioButton radioButtonCircle = rootView.findViewById(id);
      if (radioButtonCircle == null) {
        break missingId;
      }

      id = R.id.radioButton_Coordinate;
      RadioButton radioButtonCoordinate = rootView.findViewById(id);
      if (radioButtonCoordinate == null) {
        break missingId;
      }

      id = R.id.radioGroup_Setting;
      RadioGroup radioGroupSetting = rootView.findViewById(id);
      if (radioGroupSetting == null) {
        break missingId;
      }

      id = R.id.viewListLayoutCirclePoint;
      CustomTextViewListLayout viewListLayoutCirclePoint = rootView.findViewById(id);
      if (viewListLayoutCirclePoint == null) {
        break missingId;
      }

      // All seventeen lookups passed; the root must be a LinearLayout for this cast to succeed.
      return new FragmentCoordinateRangeBinding((LinearLayout) rootView, buttonCancel, buttonDelete,
          buttonSelectAll, buttonShare, editTextCircleEast, editTextCircleElevation,
          editTextCircleNorth, editTextRadius, gridViewDataList, labelList, linearLayoutBatch,
          linearLayoutCircle, linearLayoutCoordinate, radioButtonCircle, radioButtonCoordinate,
          radioGroupSetting, viewListLayoutCirclePoint);
    }
    // Uses the id left over from the break to build a readable package:type/entry name for the
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
