/*
 * Wraps the layout for int-valued attributes in a typed holder for six required children. Either
 * inflate overload builds the tree from R.layout.layout_gis_attr_int and delegates to bind. bind
 * resolves each child by id, then passes them to the private constructor in the same order. Unlike
 * the double binding, this one has no lookups for decimal digits or formula.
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

public final class LayoutGisAttrIntBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editAddStep;

  /**
   * edit_default is typed here as CustomEditTextLayout, matching the double binding but not the
   * date or menu bindings, which give the same id other classes.
   */
  @NonNull
  public final CustomEditTextLayout editDefault;

  /**
   * edit_event_index is a CustomTextViewLayoutSelect, the selector class shared with both
   * layoutSelect fields, not a text input.
   */
  @NonNull
  public final CustomTextViewLayoutSelect editEventIndex;

  @NonNull
  public final CustomEditTextLayout editUnit;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDefaultType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectInputType;

  private LayoutGisAttrIntBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editAddStep, @NonNull CustomEditTextLayout editDefault,
      @NonNull CustomTextViewLayoutSelect editEventIndex, @NonNull CustomEditTextLayout editUnit,
      @NonNull CustomTextViewLayoutSelect layoutSelectDefaultType,
      @NonNull CustomTextViewLayoutSelect layoutSelectInputType) {
    this.rootView = rootView;
    this.editAddStep = editAddStep;
    this.editDefault = editDefault;
    this.editEventIndex = editEventIndex;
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
  public static LayoutGisAttrIntBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGisAttrIntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // With a null parent and attachToParent true, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_gis_attr_int, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisAttrIntBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so that a missing view can be named in the error.
    int id;
    // Lookups stop at the first absent view. For example, if edit_add_step, edit_default and
    // edit_event_index are found but edit_unit is not, id holds R.id.edit_unit at the break, and
    // the two remaining selectors are never searched.
    missingId: {
      id = R.id.edit_add_step;
      CustomEditTextLayout editAddStep = rootView.findViewById(id);
      if (editAddStep == null) {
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

      // Three constructor parameters are CustomEditTextLayout and three are
      // CustomTextViewLayoutSelect, so mixing up two of the same type compiles but wires the wrong
      // view.
      return new LayoutGisAttrIntBinding((LinearLayout) rootView, editAddStep, editDefault,
          editEventIndex, editUnit, layoutSelectDefaultType, layoutSelectInputType);
    }
    // The missing id's full resource name becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
