/*
 * Wraps the project basic-info form layout and holds typed references to its check boxes, custom
 * check buttons, text and select widgets and nested containers, so callers reach each control
 * without their own lookups. Both inflate overloads inflate the layout and hand its root to bind.
 * bind resolves twenty-nine child views in a fixed order and passes them all to the private
 * constructor. Nothing is built unless every child is found; the first missing one stops the walk
 * and is reported by resource name in a NullPointerException. The root itself must be a
 * LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutProjectBasicInfoBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; the caller places this view in a hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six CheckBox fields are plain platform check boxes. The fields from
   * checkButtonBaseCorrectParam on use the project's own widget classes, so their methods can be
   * called without casting.
   */
  @NonNull
  public final CheckBox checkBoxCadLayer;

  @NonNull
  public final CheckBox checkBoxCodeLibrary;

  @NonNull
  public final CheckBox checkBoxControlPoint;

  @NonNull
  public final CheckBox checkBoxCoordSystem;

  @NonNull
  public final CheckBox checkBoxInputPoint;

  @NonNull
  public final CheckBox checkBoxSurveyRange;

  @NonNull
  public final CustomCheckButton checkButtonBaseCorrectParam;

  @NonNull
  public final CustomCheckButton checkButtonCodeLibrary;

  @NonNull
  public final CustomCheckButton checkButtonCoordinateSystemParam;

  @NonNull
  public final CustomCheckButton checkButtonInputFirstPoint;

  @NonNull
  public final CustomCheckButton checkButtonScaleFactor;

  @NonNull
  public final CustomEditTextLayout editTextCreateTime;

  @NonNull
  public final CustomEditTextLayout editTextOperator;

  @NonNull
  public final CustomEditTextLayout editTextProjectName;

  /**
   * Named like the edit-text fields around it but typed as CustomTextViewLayoutFilePath, not
   * CustomEditTextLayout, so code that handles the editText fields alike must allow for the
   * different type.
   */
  @NonNull
  public final CustomTextViewLayoutFilePath editTextProjectPath;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectAngleFormat;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectAreaUnit;

  /**
   * Named as a select layout but typed as CustomTextViewLayoutEdit, as is layoutSelectCoordSystem
   * below.
   */
  @NonNull
  public final CustomTextViewLayoutEdit layoutSelectCodeLibrary;

  @NonNull
  public final CustomTextViewLayoutEdit layoutSelectCoordSystem;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditDefaultPointName;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLatLonFormat;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLengthUnit;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectProject;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectResidualUnit;

  /**
   * Named like the LinearLayout fields that follow but typed as CustomTextViewListLayout.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutCorrectParam;

  @NonNull
  public final LinearLayout linearLayoutMore;

  @NonNull
  public final LinearLayout linearLayoutMoreParam;

  @NonNull
  public final LinearLayout linearLayoutRetainData;

  /**
   * Private, so instances come only from bind, where every argument has been checked non-null. The
   * parameter order matches both the field order and the order of the lookups in bind. Adding a
   * view therefore means changing the field, this parameter, its assignment and the lookup
   * together.
   */
  private LayoutProjectBasicInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxCadLayer, @NonNull CheckBox checkBoxCodeLibrary,
      @NonNull CheckBox checkBoxControlPoint, @NonNull CheckBox checkBoxCoordSystem,
      @NonNull CheckBox checkBoxInputPoint, @NonNull CheckBox checkBoxSurveyRange,
      @NonNull CustomCheckButton checkButtonBaseCorrectParam,
      @NonNull CustomCheckButton checkButtonCodeLibrary,
      @NonNull CustomCheckButton checkButtonCoordinateSystemParam,
      @NonNull CustomCheckButton checkButtonInputFirstPoint,
      @NonNull CustomCheckButton checkButtonScaleFactor,
      @NonNull CustomEditTextLayout editTextCreateTime,
      @NonNull CustomEditTextLayout editTextOperator,
      @NonNull CustomEditTextLayout editTextProjectName,
      @NonNull CustomTextViewLayoutFilePath editTextProjectPath,
      @NonNull CustomEditTextLayout editTextRemark,
      @NonNull CustomTextViewLayoutSelect layoutSelectAngleFormat,
      @NonNull CustomTextViewLayoutSelect layoutSelectAreaUnit,
      @NonNull CustomTextViewLayoutEdit layoutSelectCodeLibrary,
      @NonNull CustomTextViewLayoutEdit layoutSelectCoordSystem,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditDefaultPointName,
      @NonNull CustomTextViewLayoutSelect layoutSelectLatLonFormat,
      @NonNull CustomTextViewLayoutSelect layoutSelectLengthUnit,
      @NonNull CustomTextViewLayoutSelect layoutSelectProject,
      @NonNull CustomTextViewLayoutSelect layoutSelectResidualUnit,
      @NonNull CustomTextViewListLayout linearLayoutCorrectParam,
      @NonNull LinearLayout linearLayoutMore, @NonNull LinearLayout linearLayoutMoreParam,
      @NonNull LinearLayout linearLayoutRetainData) {
    this.rootView = rootView;
    this.checkBoxCadLayer = checkBoxCadLayer;
    this.checkBoxCodeLibrary = checkBoxCodeLibrary;
    this.checkBoxControlPoint = checkBoxControlPoint;
    this.checkBoxCoordSystem = checkBoxCoordSystem;
    this.checkBoxInputPoint = checkBoxInputPoint;
    this.checkBoxSurveyRange = checkBoxSurveyRange;
    this.checkButtonBaseCorrectParam = checkButtonBaseCorrectParam;
    this.checkButtonCodeLibrary = checkButtonCodeLibrary;
    this.checkButtonCoordinateSystemParam = checkButtonCoordinateSystemParam;
    this.checkButtonInputFirstPoint = checkButtonInputFirstPoint;
    this.checkButtonScaleFactor = checkButtonScaleFactor;
    this.editTextCreateTime = editTextCreateTime;
    this.editTextOperator = editTextOperator;
    this.editTextProjectName = editTextProjectName;
    this.editTextProjectPath = editTextProjectPath;
    this.editTextRemark = editTextRemark;
    this.layoutSelectAngleFormat = layoutSelectAngleFormat;
    this.layoutSelectAreaUnit = layoutSelectAreaUnit;
    this.layoutSelectCodeLibrary = layoutSelectCodeLibrary;
    this.layoutSelectCoordSystem = layoutSelectCoordSystem;
    this.layoutSelectEditDefaultPointName = layoutSelectEditDefaultPointName;
    this.layoutSelectLatLonFormat = layoutSelectLatLonFormat;
    this.layoutSelectLengthUnit = layoutSelectLengthUnit;
    this.layoutSelectProject = layoutSelectProject;
    this.layoutSelectResidualUnit = layoutSelectResidualUnit;
    this.linearLayoutCorrectParam = linearLayoutCorrectParam;
    this.linearLayoutMore = linearLayoutMore;
    this.linearLayoutMoreParam = linearLayoutMoreParam;
    this.linearLayoutRetainData = linearLayoutRetainData;
  }

  /**
   * The return type narrows ViewBinding's View to LinearLayout, so callers can use LinearLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProjectBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent, and the
    // caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProjectBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens on the next line. A true
    // attachToParent with a null parent cannot be honored, so callers must pass both or neither.
    View root = inflater.inflate(R.layout.layout_project_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProjectBasicInfoBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // The labeled block gives every lookup one shared exit. A break leaves the block with id still
    // holding the failed lookup's value and skips the return at the end.
    missingId: {
      // Lookups run in field order, and the first null ends the walk. For example, if both
      // checkBox_CadLayer and editText_Remark are absent, id stays at checkBox_CadLayer and only
      // that name appears in the message, because the Remark lookup never runs.
      id = R.id.checkBox_CadLayer;
      CheckBox checkBoxCadLayer = rootView.findViewById(id);
      if (checkBoxCadLayer == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under the root, so views nested inside containers
      // such as linearLayout_More are found directly. If two views share an id, the first match in
      // the traversal is returned.
      id = R.id.checkBox_CodeLibrary;
      CheckBox checkBoxCodeLibrary = rootView.findViewById(id);
      if (checkBoxCodeLibrary == null) {
        break missingId;
      }

      id = R.id.checkBox_ControlPoint;
      CheckBox checkBoxControlPoint = rootView.findViewById(id);
      if (checkBoxControlPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_CoordSystem;
      CheckBox checkBoxCoordSystem = rootView.findViewById(id);
      if (checkBoxCoordSystem == null) {
        break missingId;
      }

      id = R.id.checkBox_InputPoint;
      CheckBox checkBoxInputPoint = rootView.findViewById(id);
      if (checkBoxInputPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_SurveyRange;
      CheckBox checkBoxSurveyRange = rootView.findViewById(id);
      if (checkBoxSurveyRange == null) {
        break missingId;
      }

      id = R.id.checkButtonBaseCorrectParam;
      CustomCheckButton checkButtonBaseCorrectParam = rootView.findViewById(id);
      if (checkButtonBaseCorrectParam == null) {
        break missingId;
      }

      id = R.id.checkButtonCodeLibrary;
      CustomCheckButton checkButtonCodeLibrary = rootView.findViewById(id);
      if (checkButtonCodeLibrary == null) {
        break missingId;
      }

      id = R.id.checkButtonCoordinateSystemParam;
      CustomCheckButton checkButtonCoordinateSystemParam = rootView.findViewById(id);
      if (checkButtonCoordinateSystemParam == null) {
        break missingId;
      }

      id = R.id.checkButtonInputFirstPoint;
      CustomCheckButton checkButtonInputFirstPoint = rootView.findViewById(id);
      if (checkButtonInputFirstPoint == null) {
        break missingId;
      }

      id = R.id.checkButtonScaleFactor;
      CustomCheckButton checkButtonScaleFactor = rootView.findViewById(id);
      if (checkButtonScaleFactor == null) {
        break missingId;
      }

      id = R.id.editText_CreateTime;
      // findViewById's generic result is cast to the variable's type on assignment. A view that
      // has this id but is not a CustomEditTextLayout therefore fails with a ClassCastException
      // instead of taking the missing-view path.
      CustomEditTextLayout editTextCreateTime = rootView.findViewById(id);
      if (editTextCreateTime == null) {
        break missingId;
      }

      id = R.id.editText_Operator;
      CustomEditTextLayout editTextOperator = rootView.findViewById(id);
      if (editTextOperator == null) {
        break missingId;
      }

      id = R.id.editText_ProjectName;
      CustomEditTextLayout editTextProjectName = rootView.findViewById(id);
      if (editTextProjectName == null) {
        break missingId;
      }

      id = R.id.editText_ProjectPath;
      // This id must resolve to a CustomTextViewLayoutFilePath even though the field is named like
      // the CustomEditTextLayout lookups on either side of it.
      CustomTextViewLayoutFilePath editTextProjectPath = rootView.findViewById(id);
      if (editTextProjectPath == null) {
        break missingId;
      }

      id = R.id.editText_Remark;
      CustomEditTextLayout editTextRemark = rootView.findViewById(id);
      if (editTextRemark == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Angle_Format;
      CustomTextViewLayoutSelect layoutSelectAngleFormat = rootView.findViewById(id);
      if (layoutSelectAngleFormat == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Area_Unit;
      CustomTextViewLayoutSelect layoutSelectAreaUnit = rootView.findViewById(id);
      if (layoutSelectAreaUnit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CodeLibrary;
      CustomTextViewLayoutEdit layoutSelectCodeLibrary = rootView.findViewById(id);
      if (layoutSelectCodeLibrary == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CoordSystem;
      CustomTextViewLayoutEdit layoutSelectCoordSystem = rootView.findViewById(id);
      if (layoutSelectCoordSystem == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Default_Point_Name;
      // This id must be a CustomTextViewLayoutSelectEdit, the only field of that type. Another
      // select class under this id would fail the cast.
      CustomTextViewLayoutSelectEdit layoutSelectEditDefaultPointName = rootView.findViewById(id);
      if (layoutSelectEditDefaultPointName == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LatLon_Format;
      CustomTextViewLayoutSelect layoutSelectLatLonFormat = rootView.findViewById(id);
      if (layoutSelectLatLonFormat == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Length_Unit;
      CustomTextViewLayoutSelect layoutSelectLengthUnit = rootView.findViewById(id);
      if (layoutSelectLengthUnit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Project;
      CustomTextViewLayoutSelect layoutSelectProject = rootView.findViewById(id);
      if (layoutSelectProject == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Residual_Unit;
      CustomTextViewLayoutSelect layoutSelectResidualUnit = rootView.findViewById(id);
      if (layoutSelectResidualUnit == null) {
        break missingId;
      }

      id = R.id.linearLayout_CorrectParam;
      // This id is cast to CustomTextViewListLayout, not LinearLayout, unlike the three container
      // lookups after it.
      CustomTextViewListLayout linearLayoutCorrectParam = rootView.findViewById(id);
      if (linearLayoutCorrectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_More;
      LinearLayout linearLayoutMore = rootView.findViewById(id);
      if (linearLayoutMore == null) {
        break missingId;
      }

      id = R.id.linearLayout_MoreParam;
      LinearLayout linearLayoutMoreParam = rootView.findViewById(id);
      if (linearLayoutMoreParam == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all twenty-nine children were found.
      id = R.id.linearLayout_RetainData;
      LinearLayout linearLayoutRetainData = rootView.findViewById(id);
      if (linearLayoutRetainData == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several neighbours share a
      // type, such as the six CheckBoxes in a row, so swapping two of them would still compile and
      // would bind the wrong widget to a field.
      return new LayoutProjectBasicInfoBinding((LinearLayout) rootView, checkBoxCadLayer,
          checkBoxCodeLibrary, checkBoxControlPoint, checkBoxCoordSystem, checkBoxInputPoint,
          checkBoxSurveyRange, checkButtonBaseCorrectParam, checkButtonCodeLibrary,
          checkButtonCoordinateSystemParam, checkButtonInputFirstPoint, checkButtonScaleFactor,
          editTextCreateTime, editTextOperator, editTextProjectName, editTextProjectPath,
          editTextRemark, layoutSelectAngleFormat, layoutSelectAreaUnit, layoutSelectCodeLibrary,
          layoutSelectCoordSystem, layoutSelectEditDefaultPointName, layoutSelectLatLonFormat,
          layoutSelectLengthUnit, layoutSelectProject, layoutSelectResidualUnit,
          linearLayoutCorrectParam, linearLayoutMore, linearLayoutMoreParam, linearLayoutRetainData);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name; for example, it ends in id/linearLayout_RetainData if only that
    // last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as a NullPointerException, so code that wants to recover from a
    // layout lacking a required child must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
