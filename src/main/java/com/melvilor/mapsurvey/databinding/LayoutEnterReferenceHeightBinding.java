/*
 * Binds the reference-height layout. inflate builds the tree from layout_enter_reference_height,
 * and bind finds one CustomEditTextLayout and two RadioButtons by ID. It returns a binding only if
 * all three exist and otherwise throws with the first missing ID's name.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutEnterReferenceHeightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton elevationRadio;

  @NonNull
  public final RadioButton heightDiffRadio;

  @NonNull
  public final CustomEditTextLayout valueEditText;

  /**
   * Reached only from bind after all three lookups succeeded; the value field comes first here
   * though it is declared last.
   */
  private LayoutEnterReferenceHeightBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout valueEditText, @NonNull RadioButton elevationRadio,
      @NonNull RadioButton heightDiffRadio) {
    this.rootView = rootView;
    this.valueEditText = valueEditText;
    this.elevationRadio = elevationRadio;
    this.heightDiffRadio = heightDiffRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnterReferenceHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnterReferenceHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, is returned; parent only shapes its
    // LayoutParams, and attaching with a null parent throws NullPointerException below.
    View root = inflater.inflate(R.layout.layout_enter_reference_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnterReferenceHeightBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup; if radioButton_Elevation is missing, the break leaves
    // id at that ID and radioButton_HeightDiff is never searched.
    missingId: {
      id = R.id.editText_Value;
      CustomEditTextLayout valueEditText = rootView.findViewById(id);
      if (valueEditText == null) {
        break missingId;
      }

      id = R.id.radioButton_Elevation;
      RadioButton elevationRadio = rootView.findViewById(id);
      if (elevationRadio == null) {
        break missingId;
      }

      id = R.id.radioButton_HeightDiff;
      RadioButton heightDiffRadio = rootView.findViewById(id);
      if (heightDiffRadio == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, throwing ClassCastException for any other root type.
      return new LayoutEnterReferenceHeightBinding((LinearLayout) rootView, valueEditText,
          elevationRadio, heightDiffRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
