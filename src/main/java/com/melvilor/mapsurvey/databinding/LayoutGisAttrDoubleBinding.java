/*
 * Wraps the layout for double-valued attributes in a typed holder for eight required children:
 * five CustomEditTextLayout and three CustomTextViewLayoutSelect. Either inflate overload builds
 * the tree from R.layout.layout_gis_attr_double and passes the root to bind. bind finds each child
 * by id in the order the constructor takes them, and returns a holder only when all eight are
 * present.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class LayoutGisAttrDoubleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editAddStep;

  @NonNull
  public final CustomEditTextLayout editDecimalDigits;

  /**
   * Here edit_default is a CustomEditTextLayout, while the date and menu bindings give the same id
   * other classes. A caller switching between these bindings must use each one's own field type.
   */
  @NonNull
  public final CustomEditTextLayout editDefault;

  /**
   * edit_event_index is typed as a selector, CustomTextViewLayoutSelect, like the two layoutSelect
   * fields, not as a text input like its edit-named neighbours.
   */
  @NonNull
  public final CustomTextViewLayoutSelect editEventIndex;

  @NonNull
  public final CustomEditTextLayout editFormula;

  @NonNull
  public final CustomEditTextLayout editUnit;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDefaultType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectInputType;

  private LayoutGisAttrDoubleBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editAddStep, @NonNull CustomEditTextLayout editDecimalDigits,
      @NonNull CustomEditTextLayout editDefault, @NonNull CustomTextViewLayoutSelect editEventIndex,
      @NonNull CustomEditTextLayout editFormula, @NonNull CustomEditTextLayout editUnit,
      @NonNull CustomTextViewLayoutSelect layoutSelectDefaultType,
      @NonNull CustomTextViewLayoutSelect layoutSelectInputType) {
    this.rootView = rootView;
    this.editAddStep = editAddStep;
    this.editDecimalDigits = editDecimalDigits;
    this.editDefault = editDefault;
    this.editEventIndex = editEventIndex;
    this.editFormula = editFormula;
    this.editUnit = editUnit;
    this.layoutSelectDefaultType = layoutSelectDefaultType;
    this.layoutSelectInputType = layoutSelectInputType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisAttrDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-generated layout params and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGisAttrDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets its layout params apply to the
    // root. The caller's flag alone decides attachment, and it needs a non-null parent when true.
    View root = inflater.inflate(R.layout.layout_gis_attr_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisAttrDoubleBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so that a missing view can be named in the error.
    int id;
    // Each id is assigned just before its lookup, so at any break id names the view that failed.
    // When all eight are found, the block returns and the throw below is never reached.
    missingId: {
      id = R.id.edit_add_step;
      CustomEditTextLayout editAddStep = rootView.findViewById(id);
      if (editAddStep == null) {
        break missingId;
      }

      id = R.id.edit_decimal_digits;
      CustomEditTextLayout editDecimalDigits = rootView.findViewById(id);
      if (editDecimalDigits == null) {
        break missingId;
      }

      id = R.id.edit_default;
      CustomEditTextLayout editDefault = rootView.findViewById(id);
      if (editDefault == null) {
        break missingId;
      }

      id = R.id.edit_event_index;
      CustomTextViewLayoutSelect editEventIndex = rootView.findViewById(id);
      if (editEventIndex == null) {
        break missingId;
      }

      id = R.id.edit_formula;
      CustomEditTextLayout editFormula = rootView.findViewById(id);
      if (editFormula == null) {
        break missingId;
      }

      id = R.id.edit_unit;
      CustomEditTextLayout editUnit = rootView.findViewById(id);
      if (editUnit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_default_type;
      CustomTextViewLayoutSelect layoutSelectDefaultType = rootView.findViewById(id);
      if (layoutSelectDefaultType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_InputType;
      CustomTextViewLayoutSelect layoutSelectInputType = rootView.findViewById(id);
      if (layoutSelectInputType == null) {
        break missingId;
      }

      // The argument order must match the private constructor's parameters. Five of them share the
      // CustomEditTextLayout type, so swapping two would still compile but would fill the wrong
      // fields.
      return new LayoutGisAttrDoubleBinding((LinearLayout) rootView, editAddStep, editDecimalDigits,
          editDefault, editEventIndex, editFormula, editUnit, layoutSelectDefaultType,
          layoutSelectInputType);
    }
    // The exception is a NullPointerException carrying the resource name of the first absent view
    // in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
