/*
 * Gives typed access to the map preview dialog's controls: four check boxes for area and length,
 * two more for units, and a LinearLayout with the unit ID. Construction happens only through bind,
 * reached either directly with an existing root or via the inflate overloads. Each field refers to
 * a view inside the tree returned by getRoot. Nothing here reads or changes the check box states.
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

import com.melvilor.mapsurvey.R;

public final class LayoutCustomPreviewMapDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox areaCheckBox;

  @NonNull
  public final CheckBox area3DCheckBox;

  @NonNull
  public final CheckBox lengthCheckBox;

  @NonNull
  public final CheckBox length3DCheckBox;

  @NonNull
  public final CheckBox unitHaCheckBox;

  @NonNull
  public final CheckBox unitMuCheckBox;

  /**
   * Looked up last, so it is reported missing only when all six check boxes were found.
   */
  @NonNull
  public final LinearLayout unitLayout;

  private LayoutCustomPreviewMapDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox areaCheckBox, @NonNull CheckBox area3DCheckBox,
      @NonNull CheckBox lengthCheckBox, @NonNull CheckBox length3DCheckBox,
      @NonNull CheckBox unitHaCheckBox, @NonNull CheckBox unitMuCheckBox,
      @NonNull LinearLayout unitLayout) {
    this.rootView = rootView;
    this.areaCheckBox = areaCheckBox;
    this.area3DCheckBox = area3DCheckBox;
    this.lengthCheckBox = lengthCheckBox;
    this.length3DCheckBox = length3DCheckBox;
    this.unitHaCheckBox = unitHaCheckBox;
    this.unitMuCheckBox = unitMuCheckBox;
    this.unitLayout = unitLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomPreviewMapDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomPreviewMapDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag stays false so the returned view is the layout root;
    // attachToParent is honored by the addView below instead.
    View root = inflater.inflate(R.layout.layout_custom_preview_map_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomPreviewMapDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups follow the field order; the first null breaks out of the labeled block, skipping
      // every later lookup and the constructor call.
      id = R.id.checkbox_Area;
      CheckBox areaCheckBox = (CheckBox) rootView.findViewById(id);
      if (areaCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_Area3D;
      CheckBox area3DCheckBox = (CheckBox) rootView.findViewById(id);
      if (area3DCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_Length;
      CheckBox lengthCheckBox = (CheckBox) rootView.findViewById(id);
      if (lengthCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_Length3D;
      CheckBox length3DCheckBox = (CheckBox) rootView.findViewById(id);
      if (length3DCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_UnitHa;
      CheckBox unitHaCheckBox = (CheckBox) rootView.findViewById(id);
      if (unitHaCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_UnitMu;
      CheckBox unitMuCheckBox = (CheckBox) rootView.findViewById(id);
      if (unitMuCheckBox == null) {
        break missingId;
      }

      id = R.id.linearLayout_Unit;
      LinearLayout unitLayout = (LinearLayout) rootView.findViewById(id);
      if (unitLayout == null) {
        break missingId;
      }

      // All seven children were non-null to reach this line, which matches the constructor's
      // NonNull contract. The root cast throws ClassCastException for a root that is not a
      // LinearLayout.
      return new LayoutCustomPreviewMapDialogBinding((LinearLayout) rootView, areaCheckBox,
          area3DCheckBox, lengthCheckBox, length3DCheckBox, unitHaCheckBox, unitMuCheckBox,
          unitLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException rather than by returning null, so callers
    // never receive a partly filled binding. For example, a layout without checkbox_UnitHa fails
    // here naming that ID, even though unitMuCheckBox and unitLayout were never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
