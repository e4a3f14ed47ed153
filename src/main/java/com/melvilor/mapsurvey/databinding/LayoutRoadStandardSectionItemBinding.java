/*
 * Binds the views of the layout_road_standard_section_item layout into one object with typed,
 * non-null access to four entry fields and one selection field. inflate creates the layout,
 * optionally adds it to a parent, and passes it to bind. bind resolves five ids in a fixed order
 * and throws on the first missing one, so every field of a returned binding is set. The root view
 * must be a LinearLayout, because bind casts it.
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

public final class LayoutRoadStandardSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editHeightDiff;

  @NonNull
  public final CustomEditTextLayout editName;

  @NonNull
  public final CustomEditTextLayout editSlope;

  @NonNull
  public final CustomEditTextLayout editWidth;

  @NonNull
  public final CustomTextViewLayoutSelect selectName;

  private LayoutRoadStandardSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editHeightDiff, @NonNull CustomEditTextLayout editName,
      @NonNull CustomEditTextLayout editSlope, @NonNull CustomEditTextLayout editWidth,
      @NonNull CustomTextViewLayoutSelect selectName) {
    this.rootView = rootView;
    this.editHeightDiff = editHeightDiff;
    this.editName = editName;
    this.editSlope = editSlope;
    this.editWidth = editWidth;
    this.selectName = selectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoadStandardSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container-derived layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoadStandardSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns this layout's root. That root is what
    // bind expects, and the parent is used only for its layout params.
    View root = inflater.inflate(R.layout.layout_road_standard_section_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, in which case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoadStandardSectionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.editText_HeightDiff;
      CustomEditTextLayout editHeightDiff = (CustomEditTextLayout) rootView.findViewById(id);
      if (editHeightDiff == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editText_Slope;
      CustomEditTextLayout editSlope = (CustomEditTextLayout) rootView.findViewById(id);
      if (editSlope == null) {
        break missingId;
      }

      id = R.id.editText_Width;
      CustomEditTextLayout editWidth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editWidth == null) {
        break missingId;
      }

      // Both editText_Name and layoutSelect_Name must be present. They are bound as two separate
      // fields, one of each widget type.
      id = R.id.layoutSelect_Name;
      CustomTextViewLayoutSelect selectName = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectName == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded. The LinearLayout cast fails with
      // ClassCastException for any other root type.
      return new LayoutRoadStandardSectionItemBinding((LinearLayout) rootView, editHeightDiff,
          editName, editSlope, editWidth, selectName);
    }
    // Names the id that broke out of the block, such as one ending in id/editText_Slope, so the
    // exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
