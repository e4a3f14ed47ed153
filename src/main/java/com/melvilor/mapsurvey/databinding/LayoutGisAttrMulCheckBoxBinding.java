/*
 * Wraps the R.layout.layout_gis_attr_mul_check_box layout in a typed holder for five required
 * children: one CustomEditTextLayout, two CustomTextViewLayoutSelect, one CustomTextViewListLayout
 * and one CustomItemListLayout. Either inflate overload builds the tree and passes its root to
 * bind. bind resolves the children by id in order, and either returns a new immutable holder or
 * throws on the first absent view.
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
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutGisAttrMulCheckBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editLength;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDefaultType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectInputType;

  /**
   * linearLayout_Default is typed as CustomTextViewListLayout. Where the date, int, double and
   * menu bindings have an edit_default view, this layout has this list instead.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutDefault;

  /**
   * The item list uses the same id and class as in the menu binding, CustomItemListLayout.
   */
  @NonNull
  public final CustomItemListLayout linearLayoutItemList;

  private LayoutGisAttrMulCheckBoxBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editLength,
      @NonNull CustomTextViewLayoutSelect layoutSelectDefaultType,
      @NonNull CustomTextViewLayoutSelect layoutSelectInputType,
      @NonNull CustomTextViewListLayout linearLayoutDefault,
      @NonNull CustomItemListLayout linearLayoutItemList) {
    this.rootView = rootView;
    this.editLength = editLength;
    this.layoutSelectDefaultType = layoutSelectDefaultType;
    this.layoutSelectInputType = layoutSelectInputType;
    this.linearLayoutDefault = linearLayoutDefault;
    this.linearLayoutItemList = linearLayoutItemList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisAttrMulCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root without parent layout params and detached, so
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGisAttrMulCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added to parent only when the flag is true. A null parent
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_gis_attr_mul_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisAttrMulCheckBoxBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so that a missing view can be named in the error.
    int id;
    // Lookups stop at the first missing id. For example, if the three selectors and edit_length
    // are present but linearLayout_Default is absent, id holds R.id.linearLayout_Default at the
    // break, and linearLayout_ItemList is never searched.
    missingId: {
      id = R.id.edit_length;
      CustomEditTextLayout editLength = rootView.findViewById(id);
      if (editLength == null) {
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

      id = R.id.linearLayout_Default;
      CustomTextViewListLayout linearLayoutDefault = rootView.findViewById(id);
      if (linearLayoutDefault == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemList;
      CustomItemListLayout linearLayoutItemList = rootView.findViewById(id);
      if (linearLayoutItemList == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root class. The two
      // selector arguments share a type, so their order against the constructor is not checked by
      // the compiler.
      return new LayoutGisAttrMulCheckBoxBinding((LinearLayout) rootView, editLength,
          layoutSelectDefaultType, layoutSelectInputType, linearLayoutDefault, linearLayoutItemList);
    }
    // The exception reports only the first absent view's resource name, so a layout missing
    // several children needs repeated runs to reveal them all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
