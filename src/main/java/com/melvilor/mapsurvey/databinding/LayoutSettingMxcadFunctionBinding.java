/*
 * Binds R.layout.layout_setting_mxcad_function to an object with typed, non-null fields for its
 * LinearLayout root and nineteen child views. These are mostly option toggles, plus two select
 * rows, a point-style container and symbol view, and a title. The inflate overloads inflate the
 * tree detached, optionally add it to a parent, and pass it to bind. bind looks up each child by
 * id in a fixed order and throws on the first one it cannot find. Instances are independent, and
 * each inflate or bind call constructs a new one.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.mapsurvey.R;

public final class LayoutSettingMxcadFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nine checkBox_ fields are plain CheckBox: AnyPoint, CenterPoint, CirclePoint, ClosestPoint,
   * EndPoint, FootPoint, InsertPoint, IntersectionPoint and NodePoint. checkBoxDisplayStakePoint,
   * checkBoxSaveCatchPoint and checkBoxUseTTF are CustomCheckButton instead. The prefix does not
   * tell the type, so check the declaration before using type-specific methods.
   */
  @NonNull
  public final CheckBox checkBoxAnyPoint;

  @NonNull
  public final CheckBox checkBoxCenterPoint;

  @NonNull
  public final CheckBox checkBoxCirclePoint;

  @NonNull
  public final CheckBox checkBoxClosestPoint;

  /**
   * A CustomCheckButton, although it sits among the plain CheckBox fields and shares their prefix.
   */
  @NonNull
  public final CustomCheckButton checkBoxDisplayStakePoint;

  @NonNull
  public final CheckBox checkBoxEndPoint;

  @NonNull
  public final CheckBox checkBoxFootPoint;

  @NonNull
  public final CheckBox checkBoxInsertPoint;

  @NonNull
  public final CheckBox checkBoxIntersectionPoint;

  @NonNull
  public final CheckBox checkBoxNodePoint;

  /**
   * Same id and type as the save-catch option in the cad function binding. This field belongs only
   * to the view tree bound here.
   */
  @NonNull
  public final CustomCheckButton checkBoxSaveCatchPoint;

  /**
   * Also a CustomCheckButton despite the checkBox prefix. bind assigns its lookup to this type, so
   * the layout element must match.
   */
  @NonNull
  public final CustomCheckButton checkBoxUseTTF;

  @NonNull
  public final CustomCheckButton checkButtonDisplayCadMapping;

  @NonNull
  public final CustomCheckButton checkButtonMergeDrawing;

  /**
   * Both select rows are CustomTextViewLayoutSelect. The second keeps a linearLayout prefix in its
   * name and id, but it is not a LinearLayout.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectLengthUnit;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutBackgroundColor;

  /**
   * The only LinearLayout child. It is distinct from the root, which getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayoutPointStyle;

  @NonNull
  public final PointStyleView symbolViewPointStyle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Ten parameters are CheckBox and six are CustomCheckButton. Swapping two same-typed arguments
   * here or in bind's call would still compile but wire views to the wrong fields, so keep both
   * lists in the same order.
   */
  private LayoutSettingMxcadFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxAnyPoint, @NonNull CheckBox checkBoxCenterPoint,
      @NonNull CheckBox checkBoxCirclePoint, @NonNull CheckBox checkBoxClosestPoint,
      @NonNull CustomCheckButton checkBoxDisplayStakePoint, @NonNull CheckBox checkBoxEndPoint,
      @NonNull CheckBox checkBoxFootPoint, @NonNull CheckBox checkBoxInsertPoint,
      @NonNull CheckBox checkBoxIntersectionPoint, @NonNull CheckBox checkBoxNodePoint,
      @NonNull CustomCheckButton checkBoxSaveCatchPoint,
      @NonNull CustomCheckButton checkBoxUseTTF,
      @NonNull CustomCheckButton checkButtonDisplayCadMapping,
      @NonNull CustomCheckButton checkButtonMergeDrawing,
      @NonNull CustomTextViewLayoutSelect layoutSelectLengthUnit,
      @NonNull CustomTextViewLayoutSelect linearLayoutBackgroundColor,
      @NonNull LinearLayout linearLayoutPointStyle, @NonNull PointStyleView symbolViewPointStyle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.checkBoxAnyPoint = checkBoxAnyPoint;
    this.checkBoxCenterPoint = checkBoxCenterPoint;
    this.checkBoxCirclePoint = checkBoxCirclePoint;
    this.checkBoxClosestPoint = checkBoxClosestPoint;
    this.checkBoxDisplayStakePoint = checkBoxDisplayStakePoint;
    this.checkBoxEndPoint = checkBoxEndPoint;
    this.checkBoxFootPoint = checkBoxFootPoint;
    this.checkBoxInsertPoint = checkBoxInsertPoint;
    this.checkBoxIntersectionPoint = checkBoxIntersectionPoint;
    this.checkBoxNodePoint = checkBoxNodePoint;
    this.checkBoxSaveCatchPoint = checkBoxSaveCatchPoint;
    this.checkBoxUseTTF = checkBoxUseTTF;
    this.checkButtonDisplayCadMapping = checkButtonDisplayCadMapping;
    this.checkButtonMergeDrawing = checkButtonMergeDrawing;
    this.layoutSelectLengthUnit = layoutSelectLengthUnit;
    this.linearLayoutBackgroundColor = linearLayoutBackgroundColor;
    this.linearLayoutPointStyle = linearLayoutPointStyle;
    this.symbolViewPointStyle = symbolViewPointStyle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingMxcadFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes produce no layout params and the
    // caller must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingMxcadFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params while inflate still
    // returns this layout's own root. The addView below attaches the root only when requested.
    View root = inflater.inflate(R.layout.layout_setting_mxcad_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingMxcadFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in alphabetical order of the ids. id is overwritten before each one, so a break
    // leaves it naming the first missing view in that order.
    missingId: {
      id = R.id.checkBox_AnyPoint;
      CheckBox checkBoxAnyPoint = rootView.findViewById(id);
      if (checkBoxAnyPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_CenterPoint;
      CheckBox checkBoxCenterPoint = rootView.findViewById(id);
      if (checkBoxCenterPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_CirclePoint;
      CheckBox checkBoxCirclePoint = rootView.findViewById(id);
      if (checkBoxCirclePoint == null) {
        break missingId;
      }

      id = R.id.checkBox_ClosestPoint;
      CheckBox checkBoxClosestPoint = rootView.findViewById(id);
      if (checkBoxClosestPoint == null) {
        break missingId;
      }

      // Assigned to CustomCheckButton, unlike the CheckBox lookups around it. A plain CheckBox
      // under this id would fail the assignment with a ClassCastException.
      id = R.id.checkBox_DisplayStakePoint;
      CustomCheckButton checkBoxDisplayStakePoint = rootView.findViewById(id);
      if (checkBoxDisplayStakePoint == null) {
        break missingId;
      }

      id = R.id.checkBox_EndPoint;
      CheckBox checkBoxEndPoint = rootView.findViewById(id);
      if (checkBoxEndPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_FootPoint;
      CheckBox checkBoxFootPoint = rootView.findViewById(id);
      if (checkBoxFootPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_InsertPoint;
      CheckBox checkBoxInsertPoint = rootView.findViewById(id);
      if (checkBoxInsertPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_IntersectionPoint;
      CheckBox checkBoxIntersectionPoint = rootView.findViewById(id);
      if (checkBoxIntersectionPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_NodePoint;
      CheckBox checkBoxNodePoint = rootView.findViewById(id);
      if (checkBoxNodePoint == null) {
        break missingId;
      }

      id = R.id.checkBox_SaveCatchPoint;
      CustomCheckButton checkBoxSaveCatchPoint = rootView.findViewById(id);
      if (checkBoxSaveCatchPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_UseTTF;
      CustomCheckButton checkBoxUseTTF = rootView.findViewById(id);
      if (checkBoxUseTTF == null) {
        break missingId;
      }

      // The two checkButton_ ids follow the checkBox_ ones here only because of alphabetical
      // order.
      id = R.id.checkButton_DisplayCadMapping;
      CustomCheckButton checkButtonDisplayCadMapping = rootView.findViewById(id);
      if (checkButtonDisplayCadMapping == null) {
        break missingId;
      }

      id = R.id.checkButton_MergeDrawing;
      CustomCheckButton checkButtonMergeDrawing = rootView.findViewById(id);
      if (checkButtonMergeDrawing == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Length_Unit;
      CustomTextViewLayoutSelect layoutSelectLengthUnit = rootView.findViewById(id);
      if (layoutSelectLengthUnit == null) {
        break missingId;
      }

      id = R.id.linearLayout_BackgroundColor;
      CustomTextViewLayoutSelect linearLayoutBackgroundColor = rootView.findViewById(id);
      if (linearLayoutBackgroundColor == null) {
        break missingId;
      }

      // Uses the same R.id constants as the other settings bindings for the point-style row and
      // title. Lookup is scoped to this root view.
      id = R.id.linearLayout_PointStyle;
      LinearLayout linearLayoutPointStyle = rootView.findViewById(id);
      if (linearLayoutPointStyle == null) {
        break missingId;
      }

      id = R.id.symbolView_PointStyle;
      PointStyleView symbolViewPointStyle = rootView.findViewById(id);
      if (symbolViewPointStyle == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The cast requires the bound root to be a
      // LinearLayout.
      return new LayoutSettingMxcadFunctionBinding((LinearLayout) rootView, checkBoxAnyPoint,
          checkBoxCenterPoint, checkBoxCirclePoint, checkBoxClosestPoint, checkBoxDisplayStakePoint,
          checkBoxEndPoint, checkBoxFootPoint, checkBoxInsertPoint, checkBoxIntersectionPoint,
          checkBoxNodePoint, checkBoxSaveCatchPoint, checkBoxUseTTF, checkButtonDisplayCadMapping,
          checkButtonMergeDrawing, layoutSelectLengthUnit, linearLayoutBackgroundColor,
          linearLayoutPointStyle, symbolViewPointStyle, textViewTitle);
    }
    // Example: if checkBox_EndPoint is the first absent view, the five lookups before it pass and
    // id holds R.id.checkBox_EndPoint. The message then ends in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises a NullPointerException right away instead of leaving a null in a field
    // marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
