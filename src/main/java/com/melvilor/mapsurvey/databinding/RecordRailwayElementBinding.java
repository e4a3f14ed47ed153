/*
 * Holds direct references to the views of the record_railway_element layout: one button, a title
 * widget, one edit-text layout and six select widgets under a LinearLayout root. Both inflate
 * methods build the view tree and end in bind, which looks up each child by id. bind either
 * returns a binding holding all of them or throws, naming the first id it could not find. Callers
 * keep the binding and reach the views through its public final fields instead of repeated id
 * lookups.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class RecordRailwayElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextDescribe;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerAccessory;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerBigClass;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerBridgeMaterials;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerExplain;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerMaterials;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerSubClass;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null.
   */
  private RecordRailwayElementBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextDescribe,
      @NonNull CustomTextViewLayoutSelect spinnerAccessory,
      @NonNull CustomTextViewLayoutSelect spinnerBigClass,
      @NonNull CustomTextViewLayoutSelect spinnerBridgeMaterials,
      @NonNull CustomTextViewLayoutSelect spinnerExplain,
      @NonNull CustomTextViewLayoutSelect spinnerMaterials,
      @NonNull CustomTextViewLayoutSelect spinnerSubClass) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextDescribe = editTextDescribe;
    this.spinnerAccessory = spinnerAccessory;
    this.spinnerBigClass = spinnerBigClass;
    this.spinnerBridgeMaterials = spinnerBridgeMaterials;
    this.spinnerExplain = spinnerExplain;
    this.spinnerMaterials = spinnerMaterials;
    this.spinnerSubClass = spinnerSubClass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordRailwayElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordRailwayElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false and the root is added to parent afterwards by hand,
    // so parent must be non-null whenever attachToParent is true; passing a parent still lets
    // layout params be generated for it.
    View root = inflater.inflate(R.layout.record_railway_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordRailwayElementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        // Leaving the labelled block skips the return below and falls through to the throw, with
        // id still holding the id that failed.
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_describe;
      CustomEditTextLayout editTextDescribe = rootView.findViewById(id);
      if (editTextDescribe == null) {
        break missingId;
      }

      id = R.id.spinner_accessory;
      CustomTextViewLayoutSelect spinnerAccessory = rootView.findViewById(id);
      if (spinnerAccessory == null) {
        break missingId;
      }

      id = R.id.spinner_big_class;
      CustomTextViewLayoutSelect spinnerBigClass = rootView.findViewById(id);
      if (spinnerBigClass == null) {
        break missingId;
      }

      id = R.id.spinner_bridge_materials;
      CustomTextViewLayoutSelect spinnerBridgeMaterials = rootView.findViewById(id);
      if (spinnerBridgeMaterials == null) {
        break missingId;
      }

      id = R.id.spinner_explain;
      CustomTextViewLayoutSelect spinnerExplain = rootView.findViewById(id);
      if (spinnerExplain == null) {
        break missingId;
      }

      id = R.id.spinner_materials;
      CustomTextViewLayoutSelect spinnerMaterials = rootView.findViewById(id);
      if (spinnerMaterials == null) {
        break missingId;
      }

      id = R.id.spinner_sub_class;
      CustomTextViewLayoutSelect spinnerSubClass = rootView.findViewById(id);
      if (spinnerSubClass == null) {
        break missingId;
      }

      return new RecordRailwayElementBinding((LinearLayout) rootView, buttonOK, customActivityTitle,
          editTextDescribe, spinnerAccessory, spinnerBigClass, spinnerBridgeMaterials,
          spinnerExplain, spinnerMaterials, spinnerSubClass);
    }
    // getResourceName turns the numeric id into its resource name for the message, so a missing
    // spinner_explain, for example, is reported by that name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
