/*
 * Binds the views of the activity_shape_boundary_info layout to typed final fields, so callers
 * reach them without their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each child by ID in a fixed order. It throws an exception naming the
 * first required view it cannot find, or else passes every view, in field order, to the private
 * constructor. inputViewCustom is the one lookup allowed to come back null. An instance holds only
 * these references and keeps no other state.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityShapeBoundaryInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, so the layout's top
   * element must be a LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonEdit;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The Local and Shape Min/Max N/E fields all share the CustomEditTextLayout type. A swap among
   * them in the constructor call still compiles, so only the argument order keeps each field tied
   * to its own ID.
   */
  @NonNull
  public final CustomEditTextLayout editTextLocalMaxE;

  @NonNull
  public final CustomEditTextLayout editTextLocalMaxN;

  @NonNull
  public final CustomEditTextLayout editTextLocalMinE;

  @NonNull
  public final CustomEditTextLayout editTextLocalMinN;

  @NonNull
  public final CustomAngleEditTextLayout editTextRotateAngle;

  @NonNull
  public final CustomEditTextLayout editTextShapeMaxE;

  @NonNull
  public final CustomAngleEditTextLayout editTextShapeMaxLat;

  @NonNull
  public final CustomAngleEditTextLayout editTextShapeMaxLon;

  @NonNull
  public final CustomEditTextLayout editTextShapeMaxN;

  @NonNull
  public final CustomEditTextLayout editTextShapeMinE;

  @NonNull
  public final CustomAngleEditTextLayout editTextShapeMinLat;

  @NonNull
  public final CustomAngleEditTextLayout editTextShapeMinLon;

  @NonNull
  public final CustomEditTextLayout editTextShapeMinN;

  /**
   * bind stores this lookup without a null check. The field is null whenever the inflated tree
   * holds no inputViewCustom view, so callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutShp;

  private ActivityShapeBoundaryInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonEdit, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextLocalMaxE,
      @NonNull CustomEditTextLayout editTextLocalMaxN,
      @NonNull CustomEditTextLayout editTextLocalMinE,
      @NonNull CustomEditTextLayout editTextLocalMinN,
      @NonNull CustomAngleEditTextLayout editTextRotateAngle,
      @NonNull CustomEditTextLayout editTextShapeMaxE,
      @NonNull CustomAngleEditTextLayout editTextShapeMaxLat,
      @NonNull CustomAngleEditTextLayout editTextShapeMaxLon,
      @NonNull CustomEditTextLayout editTextShapeMaxN,
      @NonNull CustomEditTextLayout editTextShapeMinE,
      @NonNull CustomAngleEditTextLayout editTextShapeMinLat,
      @NonNull CustomAngleEditTextLayout editTextShapeMinLon,
      @NonNull CustomEditTextLayout editTextShapeMinN, @Nullable CustomInputView inputViewCustom,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutShp) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonEdit = buttonEdit;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextLocalMaxE = editTextLocalMaxE;
    this.editTextLocalMaxN = editTextLocalMaxN;
    this.editTextLocalMinE = editTextLocalMinE;
    this.editTextLocalMinN = editTextLocalMinN;
    this.editTextRotateAngle = editTextRotateAngle;
    this.editTextShapeMaxE = editTextShapeMaxE;
    this.editTextShapeMaxLat = editTextShapeMaxLat;
    this.editTextShapeMaxLon = editTextShapeMaxLon;
    this.editTextShapeMaxN = editTextShapeMaxN;
    this.editTextShapeMinE = editTextShapeMinE;
    this.editTextShapeMinLat = editTextShapeMinLat;
    this.editTextShapeMinLon = editTextShapeMinLon;
    this.editTextShapeMinN = editTextShapeMinN;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutShp = linearLayoutShp;
  }

  /**
   * Returns the same view bind received, declared as LinearLayout rather than View, so
   * LinearLayout methods need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout parameters written on the root element are not applied,
   * and the root is not attached anywhere.
   */
  @NonNull
  public static ActivityShapeBoundaryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShapeBoundaryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When a parent is given it only supplies layout parameters for
    // the root. An attaching inflate would return the parent rather than the layout root, and bind
    // needs the root.
    View root = inflater.inflate(R.layout.activity_shape_boundary_info, parent, false);
    // When attachToParent is true, parent must be non-null, since it is used here without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes any view whose subtree holds the required IDs, such as a root inflated elsewhere.
   * findViewById searches the view and its descendants, and if an ID occurs more than once, the
   * first match that search finds is bound.
   */
  @NonNull
  public static ActivityShapeBoundaryInfoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID.
    int id;
    // Each lookup first stores its ID in id. When a check fails and breaks out, id still holds
    // that ID for the code after the block. Reaching the return inside the block skips the throw.
    // Because checks run in this order, only the first missing view is named. For example, if both
    // button_Edit and button_OK are absent, the message names button_Edit.
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Edit;
      Button buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editTextLocalMaxE;
      CustomEditTextLayout editTextLocalMaxE = rootView.findViewById(id);
      if (editTextLocalMaxE == null) {
        break missingId;
      }

      id = R.id.editTextLocalMaxN;
      CustomEditTextLayout editTextLocalMaxN = rootView.findViewById(id);
      if (editTextLocalMaxN == null) {
        break missingId;
      }

      id = R.id.editTextLocalMinE;
      CustomEditTextLayout editTextLocalMinE = rootView.findViewById(id);
      if (editTextLocalMinE == null) {
        break missingId;
      }

      id = R.id.editTextLocalMinN;
      CustomEditTextLayout editTextLocalMinN = rootView.findViewById(id);
      if (editTextLocalMinN == null) {
        break missingId;
      }

      id = R.id.editTextRotateAngle;
      CustomAngleEditTextLayout editTextRotateAngle = rootView.findViewById(id);
      if (editTextRotateAngle == null) {
        break missingId;
      }

      id = R.id.editTextShapeMaxE;
      CustomEditTextLayout editTextShapeMaxE = rootView.findViewById(id);
      if (editTextShapeMaxE == null) {
        break missingId;
      }

      id = R.id.editTextShapeMaxLat;
      CustomAngleEditTextLayout editTextShapeMaxLat = rootView.findViewById(id);
      if (editTextShapeMaxLat == null) {
        break missingId;
      }

      id = R.id.editTextShapeMaxLon;
      CustomAngleEditTextLayout editTextShapeMaxLon = rootView.findViewById(id);
      if (editTextShapeMaxLon == null) {
        break missingId;
      }

      id = R.id.editTextShapeMaxN;
      CustomEditTextLayout editTextShapeMaxN = rootView.findViewById(id);
      if (editTextShapeMaxN == null) {
        break missingId;
      }

      id = R.id.editTextShapeMinE;
      CustomEditTextLayout editTextShapeMinE = rootView.findViewById(id);
      if (editTextShapeMinE == null) {
        break missingId;
      }

      id = R.id.editTextShapeMinLat;
      CustomAngleEditTextLayout editTextShapeMinLat = rootView.findViewById(id);
      if (editTextShapeMinLat == null) {
        break missingId;
      }

      id = R.id.editTextShapeMinLon;
      CustomAngleEditTextLayout editTextShapeMinLon = rootView.findViewById(id);
      if (editTextShapeMinLon == null) {
        break missingId;
      }

      id = R.id.editTextShapeMinN;
      CustomEditTextLayout editTextShapeMinN = rootView.findViewById(id);
      if (editTextShapeMinN == null) {
        break missingId;
      }

      // No null check here, so a missing inputViewCustom does not fail bind. The lookup's result,
      // null or not, goes straight into the binding.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Shp;
      LinearLayout linearLayoutShp = rootView.findViewById(id);
      if (linearLayoutShp == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The LinearLayout cast runs only after
      // all lookups have passed, and it throws ClassCastException if rootView has another type.
      return new ActivityShapeBoundaryInfoBinding((LinearLayout) rootView, buttonCalculate,
          buttonEdit, buttonOk, customActivityTitle, editTextLocalMaxE, editTextLocalMaxN,
          editTextLocalMinE, editTextLocalMinN, editTextRotateAngle, editTextShapeMaxE,
          editTextShapeMaxLat, editTextShapeMaxLon, editTextShapeMaxN, editTextShapeMinE,
          editTextShapeMinLat, editTextShapeMinLon, editTextShapeMinN, inputViewCustom,
          linearLayoutButton, linearLayoutShp);
    }
    // getResourceName turns the numeric ID into its full resource name of the form
    // package:type/entry. For example, a missing button_Calculate is reported by a name ending in
    // :id/button_Calculate rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException carrying that name. Neither bind
    // nor inflate catches it, so it reaches whoever inflated or bound the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
